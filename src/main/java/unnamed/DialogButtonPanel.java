/*
 * Builds a right-aligned OK and Cancel button pair inside a titled border for dialogs to reuse.
 * Callers attach their own listeners through the getters.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public class DialogButtonPanel extends JPanel
{
	public JButton okButton = new JButton("OK");
	public JButton cancelButton = new JButton("Cancel");
	
	public DialogButtonPanel()
	{
		// Replaces the buttons created by the field initializers, so the OK button that is
		// actually displayed reads "Ok".
		okButton = new JButton("Ok");
		cancelButton = new JButton("Cancel");
		okButton.setMnemonic('o');
		cancelButton.setMnemonic('c');
		
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(cancelButton);

		this.setBorder(EPUI.createTitledBorder(""));
		this.setLayout(new BorderLayout());
		this.add(buttonBox,BorderLayout.EAST);
	}
	
	public JButton getCancelButton()
	{
		return cancelButton;
	}
	/**
	 * Only replaces the field. The button that the constructor already placed in the box stays on
	 * screen.
	 */
	public void setCancelButton(JButton cancelButton)
	{
		this.cancelButton = cancelButton;
	}
	public JButton getOkButton()
	{
		return okButton;
	}
	public void setOkButton(JButton okButton)
	{
		this.okButton = okButton;
	}

}
