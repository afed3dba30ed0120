/*
 * Builds a right-aligned row holding OK and Cancel buttons, ordered by platform, and exposes both
 * buttons so callers attach their own listeners.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ConfirmationPanel
    extends JPanel
{
    private JButton okButton     = null;
   
    private JButton cancelButton = null;

    public ConfirmationPanel()
    {
	layoutButtons();
    }

    /**
     * Lays out OK and Cancel; on Mac, Cancel comes first.
     */
    public void layoutButtons()
    {
	setLayout(new FlowLayout(FlowLayout.RIGHT));

	final JPanel buttonPanel = new JPanel();
	
	// One row with as many columns as buttons, giving both buttons equal width and a 10-pixel
	// horizontal gap.
	buttonPanel.setLayout
	    (new GridLayout(1, 0, 10, 5));

	okButton     = new JButton("OK");
	cancelButton = new JButton("Cancel");
	
	if (PlatformUtils.isMac())
	{
	    buttonPanel.add(cancelButton);
	    buttonPanel.add(okButton);
	}
	else
	{
	    buttonPanel.add(okButton);
	    buttonPanel.add(cancelButton);
	}
	
	add(buttonPanel, BorderLayout.EAST);
    }

    public JButton getOkButton()
    {
	return okButton;
    }

    public JButton getCancelButton()
    {
	return cancelButton;
    }
}
