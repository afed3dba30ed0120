/*
 * Reusable button strip: Ok and Cancel buttons with mnemonics o and c, 5 pixels apart, pinned to
 * the right of a panel with an empty-titled EPUI border; callers attach listeners through the
 * public fields.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OkCancelPanel
    extends JPanel {

    /**
     * Padded label widens Ok toward Cancel's width.
     */
    public JButton okButton =	new JButton("    Ok      ");
    public JButton cancelButton = new JButton("Cancel");

    public OkCancelPanel() {
	okButton.setMnemonic('o');
	cancelButton.setMnemonic('c');

	Box buttonPanel = Box.createHorizontalBox();

	buttonPanel.add(okButton);
	buttonPanel.add(Box.createHorizontalStrut(5));
	buttonPanel.add(cancelButton);

	setBorder(EPUI.createTitledBorder(""));

	setLayout(new BorderLayout());
	add(buttonPanel, BorderLayout.EAST);
    }
}
