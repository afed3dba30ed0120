package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;

/**
 * Modal dialog that asks in which order the breakdown sheets are renumbered: the order of the
 * strips on the current stripboard, or the sheets' own order.
 */
public class RenumberSheetsDialog extends FocusTrackingDialog
{
	private JPanel contentPanel = null;
	private JRadioButton boardOrderRadio = null;
	/**
	 * Stays true unless OK is pressed, so closing the window counts as a cancel.
	 */
	private boolean cancelled = true;

	/**
	 * Used only to place the dialog; the final size comes from pack.
	 */
	private static final int WIDTH = 300;
	private static final int HEIGHT = 150;

public RenumberSheetsDialog( BreakdownSheetView parent )
{
	// The caller reads isCancelled and isStripboardOrder once the dialog has been disposed.
	super( parent, true );
	initialize();
}

private final void initialize()
{
	setTitle( "Renumber Sheets" );
	setResizable( false );

	Window parent = getOwner();
	// Placed from the fixed 300 by 150 size, since pack runs only later.
	setLocation( WindowPlacement.centeredOn( WIDTH, HEIGHT, parent.getLocation(), parent.getSize() ) );
	getContentPane().setLayout( new BorderLayout() );
	contentPanel = new JPanel( new BorderLayout( 5, 5 ) );
	contentPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
	getContentPane().add( contentPanel, BorderLayout.CENTER );
	// Both panels go into contentPanel, which must exist before either is built.
	createOrderPanel();
	createButtonPanel();
	pack();
}

private final void createOrderPanel()
{
	JPanel orderPanel = new JPanel( new GridLayout( 0, 1, 5, 5 ) );
	orderPanel.setBorder( BorderFactory.createTitledBorder( "Renumber sheets in" ) );
	ButtonGroup radioGroup = new ButtonGroup();
	boardOrderRadio = new JRadioButton( "Stripboard order" );
	// Stripboard order is the default, so OK with no change chooses it.
	boardOrderRadio.setSelected( true );
	JRadioButton sheetOrderRadio = new JRadioButton( "Sheet order" );
	radioGroup.add( boardOrderRadio );
	radioGroup.add( sheetOrderRadio );
	orderPanel.add( boardOrderRadio );
	orderPanel.add( sheetOrderRadio );
	contentPanel.add( orderPanel, BorderLayout.CENTER );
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
		// Enter presses OK.
		rootPane.setDefaultButton( buttonPanel.getOkButton() );
	}
}

public boolean isCancelled()
{
	return cancelled;
}

/**
 * True when the sheets are renumbered in the order of the current stripboard's strips.
 */
public boolean isStripboardOrder()
{
	return boardOrderRadio.isSelected();
}

class CancelListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		// Closing the window without either button leaves cancelled true as well.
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
}
