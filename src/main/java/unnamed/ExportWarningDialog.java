/*
 * Shows export warnings in a dialog. A bold header label sits on top, a read-only
 * ExportWarningPane inside a scroll pane fills the middle, and a ConfirmationPanel of buttons sits
 * at the bottom, all inside a padded main panel. The constructor stores the version string and
 * then calls buildDialog, whose steps must keep their fixed order because each later step uses
 * components that earlier steps created. Both buttons only hide the dialog and set dismissOnClose,
 * so a caller can read isDismissOnClose after the dialog hides to learn which button was pressed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ExportWarningDialog extends FocusTrackingDialog
{
	/**
	 * Starts true and is rewritten by every button press: closeDialog stores false and
	 * closeAndAccept stores true.
	 */
	public boolean dismissOnClose = true;
	
	public JPanel mainPanel = null;
	public ConfirmationPanel buttonPanel = null;

	public JPanel centerPanel = null;

	public ExportWarningPane warningPane = null;
	public JScrollPane scrollPane = null;	
	
	public JPanel headerPanel = null;
	public JLabel headerLabel = null;
	
	public String dialogTitle = "Generic Export - Warning";
	public String headerText = " Warning Details";
	
	private String exportTag = "MM Scheduling 5.3 Export";
	private String exportVersion = null;

	/** Creates a new instance of ExportWarningDialog */
	public ExportWarningDialog(String version)
	{
		super(true);
		// Must be set before buildDialog, because createWarningComponents passes it to
		// ExportWarningPane, which picks its notices from it.
		exportVersion = version;
		buildDialog();
	}

	/**
	 * createPanels and createWarningComponents must run before the layout steps, which add the
	 * fields they fill, and updateHeader needs headerLabel to exist. pack runs after everything is
	 * added, so the computed size includes the 500x200 scroll pane.
	 */
	public void buildDialog()
	{
		applyTitle();
		createPanels();
		createWarningComponents();		
		layoutMainPanel();
		layoutCenterAndHeader();
		updateHeader();
		addButtonListeners();
		pack();
		attachToOwner();
	}

	/**
	 * Only the style changes to bold; the face name and point size are copied from the label's
	 * current font.
	 */
	public void boldenLabel(JLabel label)
	{
		Font font = label.getFont();
		label.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
	}

	/**
	 * Unlike applyTitle, this also stores the title, so getDialogTitle returns it afterwards.
	 */
	public void setDialogTitle(String title)
	{
		dialogTitle = title;
		setTitle(dialogTitle);
	}

	public void createPanels()
	{
		mainPanel = new JPanel();
		buttonPanel = new ConfirmationPanel();		

		centerPanel = new JPanel();
		headerPanel = new JPanel();
		
		// Leaves a 10-pixel empty margin on every side, around the header, the warnings and the
		// buttons.
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}

	public void createWarningComponents()
	{
		warningPane = new ExportWarningPane(exportVersion);
		warningPane.setEditable(false);
		scrollPane = new JScrollPane(warningPane);
		headerLabel = new JLabel();
	}
	
	public void layoutMainPanel()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(headerPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	public void layoutCenterAndHeader()
	{
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(scrollPane, BorderLayout.CENTER);

		// This preferred size is what pack uses to size the warning area.
		scrollPane.setPreferredSize(new Dimension(500, 200));

		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(headerLabel, BorderLayout.CENTER);
	}
	
	public String getDialogTitle()
	{
		return dialogTitle;
	}

	/**
	 * Stores the text only; the label shows it after the next updateHeader call.
	 */
	public void setHeaderText(String string)
	{
		headerText = string;
	}	

	public String getHeaderText()
	{
		return headerText;
	}

	/**
	 * boldenLabel builds its font from the label's current font, so repeated calls keep the label
	 * bold without changing it further.
	 */
	public void updateHeader()
	{
		headerLabel.setText(headerText);
		boldenLabel(headerLabel);
	}
	
	public void addButtonListeners()
	{
		buttonPanel.getOkButton().addActionListener(new CloseListener());
		buttonPanel.getCancelButton().addActionListener(new AcceptListener());
	}	

	public void applyTitle()
	{
		setTitle(dialogTitle);
	}

	protected class AcceptListener implements ActionListener
	{
		public AcceptListener() {}

		public void actionPerformed(ActionEvent aEvt) {
			closeAndAccept();
		}
	}
	
	protected class CloseListener implements ActionListener
	{
		public CloseListener() {}

		public void actionPerformed(ActionEvent aEvt) {
			closeDialog();
		}
	}	

	public boolean isDismissOnClose()
	{
		return dismissOnClose;
	}
	
	public void setDismissOnClose(boolean willDismiss)
	{
		dismissOnClose = willDismiss;		
	}	

	/**
	 * Hides the dialog without disposing it, so the dialog and its flag can still be read
	 * afterwards.
	 */
	public void closeDialog()
	{
		setDismissOnClose(false);		
		setVisible(false);		
	}

	public void closeAndAccept()
	{
        setDismissOnClose(true);		
		setVisible(false);		
	}
}
