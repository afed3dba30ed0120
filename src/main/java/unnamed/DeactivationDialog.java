/*
 * Shows a modal dialog that reports a deactivation key, explains how to return the license, and
 * offers a button that hands the key to a browser-launch listener. DeactivationDialog stacks a
 * DeactivationMessagePanel above a DialogButtonPanel whose Cancel button is hidden. That leaves OK
 * and the window close box as the ways out, and both dispose the dialog. The key passed to the
 * constructor goes into the first label and into the listener's host id. Nothing is returned to
 * the caller.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class DeactivationDialog extends JDialog
{
	private DeactivationMessagePanel infoPanel;
	private DialogButtonPanel buttonPanel;

	/**
	 * activationKey is shown as given in the first message line. Because it is
	 * string-concatenated, a null would appear as the text "null".
	 */
	public DeactivationDialog(JDialog owner, String activationKey)
	{
		super(owner, "Deactivation  Confirmation", true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		infoPanel = new DeactivationMessagePanel(activationKey);
		buttonPanel = new DialogButtonPanel();
		// Hidden so the panel offers a single OK button. The Cancel button object still exists and
		// can be reached through getCancelButton.
		buttonPanel.getCancelButton().setVisible(false);
		
		buttonPanel.getOkButton().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Disposing ends the modal state, so the code that made this dialog visible
				// resumes.
				DeactivationDialog.this.dispose();
			}
		});

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridBagLayout());
		// The message panel takes grid rows 1 to 7 and the buttons take row 8, so the buttons sit
		// directly under the text. Both span two columns with horizontal fill, so they share one
		// width.
		contentPane.add(infoPanel,
				new GridBagConstraints(1, 1, 2, 7, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		contentPane.add(buttonPanel, new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0,
				0));
	}

	/**
	 * Inner (non-static) panel that lays out nine text lines in a three-column grid, with a button
	 * placed mid-sentence in the fourth row.
	 */
	class DeactivationMessagePanel extends JPanel
	{
		/**
		 * Must match the number of setText calls below; each index from 0 to 8 is filled and added
		 * exactly once.
		 */
		private final int messageLineCount = 9;
		private JLabel[] messageLabels = new JLabel[messageLineCount];
		private JButton returnKeyButton;

		public DeactivationMessagePanel(String deactivationKey)
		{
			for(int i = 0; i < messageLineCount; i++)
			{
				messageLabels[i] = new JLabel();
			}

			returnKeyButton = new JButton("Return Activation Key");
			returnKeyButton.setForeground(Color.blue);
			returnKeyButton.setFont(returnKeyButton.getFont().deriveFont(Font.PLAIN));
			returnKeyButton.setBorder(new LineBorder(Color.lightGray.brighter(), 1));

			messageLabels[0].setText("Deactivation key is " + deactivationKey + ".");
			messageLabels[1].setText("This code will also appear in your 'About Dialog'");
			messageLabels[2].setText("Click on ");
			messageLabels[3].setText(" to complete the license");
			messageLabels[4].setText("deactivation. Once you have returned the license to the");
			messageLabels[5].setText("EP Web-Server you will be able to activate it again in");
			messageLabels[6].setText("the future from this or another computer.");
			messageLabels[7].setText("If you do not have an internet connection you may contact");
			messageLabels[8].setText("our Customer Support at 800-555-0100 or 818-555-0102.");

			this.setBorder(EPUI.createTitledBorder(""));
			this.setLayout(new GridBagLayout());

			this.add(messageLabels[0], new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			this.add(messageLabels[1], new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			// A 5-pixel strut at grid row 2 separates the key lines from the instructions. The
			// strut at row 7 does the same before the contact lines.
			this.add(Box.createVerticalStrut(5), new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));

			// Row 3 uses single-column cells (columns 1, 2 and 3) instead of the three-column span
			// used by the other rows, which puts the button inline between two labels.
			this.add(messageLabels[2], new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			this.add(returnKeyButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			this.add(messageLabels[3], new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));

			this.add(messageLabels[4], new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			this.add(messageLabels[5], new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			this.add(messageLabels[6], new GridBagConstraints(1, 6, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));

			this.add(Box.createVerticalStrut(5), new GridBagConstraints(1, 7, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			this.add(messageLabels[7], new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));
			this.add(messageLabels[8], new GridBagConstraints(1, 9, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
					0, 0));

			// The listener receives the deactivation key as its host id, so clicking the button
			// acts on this same key.
			BrowserLaunchListener buyButtonListener = new BrowserLaunchListener("Deactivate",
					UiStrings.WEBSITE_URL, LicenseManager.label);
			buyButtonListener.setHostId(deactivationKey);
			returnKeyButton.addActionListener(buyButtonListener);
		}
	}
}
