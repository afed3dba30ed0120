package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edits the day break texts and spacing of the proof sheet settings. The settings change only
 * when OK is pressed with valid fields that differ from what was loaded.
 */
public class ProofSheetSettingsDialog extends HeaderFooterDialog
{
	/**
	 * The settings object edited in place when OK applies changes.
	 */
	private final ProofSheetSettings settings;
	/**
	 * Holds the values as opened, so applyChanges can tell whether anything was edited.
	 */
	private final HeaderFooterSettings loaded = new HeaderFooterSettings();

	public ProofSheetSettingsDialog(JComponent parent, ProofSheetSettings settings)
	{
		super(parent, true);
		this.settings = settings;
		setTitle("Day Break Settings");
		setResizable(false);
		JPanel outer = new JPanel(new BorderLayout(0, 10));
		outer.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		setContentPane(outer);
		outer.add(createPanel(false), BorderLayout.CENTER);
		outer.add(createButtonPanel(), BorderLayout.SOUTH);
		loadSettings(loaded, settings);
		pack();
	}

	public boolean validateInput()
	{
		return validateFields();
	}

	/**
	 * Applies the edited fields to the settings when they differ from the loaded ones.
	 */
	public boolean applyChanges()
	{
		HeaderFooterSettings edited;
		try {
			// Edits go into a copy so that loaded keeps the opening values for the comparison
			// below.
			edited = (HeaderFooterSettings) loaded.clone();
		}
		catch (CloneNotSupportedException e) {
			edited = loaded;
		}
		forEachFont(edited);
		// Unchanged fields return false and leave the settings untouched.
		if (edited.equals(loaded)) {
			return false;
		}
		applySettings(edited, settings);
		return true;
	}
}
