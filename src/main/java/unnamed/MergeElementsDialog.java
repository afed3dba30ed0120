/*
 * Modal dialog asking which of several elements to keep in a merge, with a label, a combo box
 * holding the given elements, and OK and Cancel buttons. The caller shows it, then after it closes
 * reads isCancelled and, when that is false, getSelectedElement. Closing the window any way other
 * than OK leaves cancelled true.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class MergeElementsDialog extends FocusTrackingDialog
{
	private JPanel contentPanel = null;
	/**
	 * Stays true unless OK is pressed.
	 */
	private boolean cancelled = true;
	private JComboBox elementCombo = null;

	private static final int WIDTH = 350;
	private static final int HEIGHT = 150;

public MergeElementsDialog( JComponent parent, ElementData2[] elementsToMerge )
{
	super( parent, true );
	initialize( elementsToMerge );
}

private final void initialize( ElementData2[] elementsToMerge )
{
	setTitle( "Merge Elements" );
	setResizable( false );

	Window parent = getOwner();
	// Centering uses the fixed WIDTH and HEIGHT, not the size that pack later gives.
	setLocation( WindowPlacement.centeredOn( WIDTH, HEIGHT, parent.getLocation(), parent.getSize() ) );
	getContentPane().setLayout( new BorderLayout() );
	// Must run before the two panels below, which both add to contentPanel.
	createContentPanel();
	createChoicePanel( elementsToMerge );
	createButtonPanel();
	pack();
}

private final void createContentPanel()
{
	try
	{
		contentPanel = new JPanel();
		contentPanel.setLayout( new BorderLayout( 5, 5 ) );
		contentPanel.setBorder( javax.swing.BorderFactory.createEmptyBorder( 10, 20, 10, 20 ) );
		getContentPane().setLayout( new BorderLayout( 5, 5 ) );
		getContentPane().add( contentPanel, BorderLayout.CENTER );
	}
	catch ( Exception e )
	{
		TraceLog.trace( "Error in creating main panel!" );
	}
}	

private final void createChoicePanel( ElementData2[] elementsToMerge )
{
	JPanel choicePanel = new JPanel( new GridLayout( 0, 1, 5, 5 ) );
	contentPanel.add( choicePanel, BorderLayout.NORTH );
	JLabel instructionLabel = new JLabel( "Please choose an element to maintain.", JLabel.LEFT );
	choicePanel.add( instructionLabel );
	elementCombo = new PopupComboBox( elementsToMerge );
	choicePanel.add( elementCombo );
}

public void createButtonPanel()
{
	ConfirmationPanel buttonPanel = new ConfirmationPanel();
	contentPanel.add( buttonPanel, BorderLayout.SOUTH );
	buttonPanel.getOkButton().addActionListener( new OkListener() );
	buttonPanel.getCancelButton().addActionListener( new CancelListener() );
	JRootPane rootPane = getRootPane();

	if ( null != rootPane )
	{
		// Makes Enter act as OK.
		rootPane.setDefaultButton( buttonPanel.getOkButton() );
	}
}

public boolean isCancelled()
{
	return cancelled;
}

public ElementData2 getSelectedElement()
{
	return (ElementData2)elementCombo.getSelectedItem();
}

class CancelListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		cancelled = true;
		dispose();
	}
}

class OkListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		cancelled = false;
		dispose();
	}
}

/**
 * Static setter that sets the result on a given dialog and returns the value it set.
 */
public static boolean setCancelled( MergeElementsDialog local, boolean aCancelled )
{
	local.cancelled = aCancelled;
	return aCancelled;
}
}
