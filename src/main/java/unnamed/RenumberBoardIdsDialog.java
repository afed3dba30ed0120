/*
 * Modal dialog that gathers a renumbering scope, all or selected elements, and a starting number
 * typed into a field with a RangeCheckDocument for 1 to 9999999. OK closes it only when that field
 * is not blank. After it closes the caller reads isCancelled, isAllElements and getStartNumber,
 * the last turning text that does not parse into 1.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 *	This dialog allows the user to choose a starting number and
 *	whether all or only the selected elements get new Board IDs.
 */
public class RenumberBoardIdsDialog extends FocusTrackingDialog
{
	private JPanel contentPanel = null;
	/**
	 * Stays true unless OK closes the dialog with a non-blank number.
	 */
	private boolean cancelled = true;
	private JTextField startField = null;
	/**
	 * Only the All radio is kept; with two buttons in one group, not All means Selected.
	 */
	private JRadioButton allRadio = null;

	private static final int WIDTH = 275;
	private static final int HEIGHT = 195;

public RenumberBoardIdsDialog( JComponent parent, boolean allElements, String seed )
{
	super( parent, true );
	initialize( allElements, seed );
}

public void initialize(boolean all, String start)
{
	setTitle("Renumber Board IDs ");
	setResizable(false);
	// Width 275, or 365 on Mac; since pack runs later and resizes the dialog, these sizes mainly
	// set where it is centered.
	int dialogWidth = WIDTH;
	int dialogHeight = HEIGHT;

	if ( PlatformUtils.isMac() )
	{
		dialogWidth = 365;
	}
	setSize(dialogWidth, dialogHeight);
	Window parent = getOwner();
	setLocation( WindowPlacement.centeredOn( dialogWidth, dialogHeight, parent.getLocation(), parent.getSize() ) );
	getContentPane().setLayout( new BorderLayout() );
	createContentPanel();
	createOptionsPanel( all );
	createButtonPanel();
	pack();
	// Selected and focused so the user can type over the default "1" straight away.
	startField.selectAll();
	startField.requestFocus();
}

private final void createContentPanel()
{
	try
	{
		contentPanel = new JPanel();
		contentPanel.setLayout( new BorderLayout( 5, 5 ) );
		contentPanel.setBorder( javax.swing.BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		getContentPane().setLayout( new BorderLayout( 5, 5 ) );
		getContentPane().add( contentPanel, BorderLayout.CENTER );
	}
	catch ( Exception e )
	{
		TraceLog.trace( "Error in creating main panel!" );
	}
}	

private final void createOptionsPanel( boolean all )
{
	JPanel allPanel = new JPanel( new GridBagLayout() );
	contentPanel.add( allPanel, BorderLayout.CENTER );
	createScopePanel( allPanel, all );
	createStartPanel( allPanel );
	createSeparator( allPanel );
}

private final void createSeparator( JPanel aPanel )
{
	JSeparator separator = new JSeparator( JSeparator.HORIZONTAL );
	Dimension separatorPreferredSize = separator.getPreferredSize();
	// Only the width is forced to 100; the separator keeps its own preferred height.
	separatorPreferredSize.width = 100;
	separator.setPreferredSize( separatorPreferredSize );
	GridBagHelper.addToGrid( aPanel, separator, 0, 1, 0, 0, 0, 0, "W", 'H', 1.0, 1.0, 2, 2, 0, 0 );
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
		rootPane.setDefaultButton( buttonPanel.getOkButton() );
	}
}

private final void createScopePanel( JPanel aPanel, boolean all )
{
	JPanel localPanel = new JPanel( new GridBagLayout() );
	// A titled border with an empty title draws a frame around the radio pair with no caption.
	javax.swing.border.TitledBorder titledBorder = BorderFactory.createTitledBorder( "" );
	localPanel.setBorder( titledBorder );
	ButtonGroup radioGroup = new ButtonGroup();
	allRadio = new JRadioButton( "All Elements" );
	// The button group keeps exactly one radio on, starting from the all argument.
	allRadio.setSelected( all );
	JRadioButton selectedRadio = new JRadioButton( "Selected Elements" );
	selectedRadio.setSelected( !all );
	radioGroup.add( allRadio );
	radioGroup.add( selectedRadio );
	GridBagHelper.addToGrid( localPanel, allRadio, 0, 0 );
	GridBagHelper.addToGrid( localPanel, selectedRadio, 0, 1 );
	GridBagHelper.addToGrid( aPanel, localPanel, 0, 0 );
}

private final void createStartPanel( JPanel aPanel )
{
	JPanel localPanel = new JPanel( new GridBagLayout() );
	JLabel startLabel = new JLabel( "Starting #:", JLabel.LEFT );

	startField = new JTextField();
	startField.setHorizontalAlignment(JTextField.LEFT);
	startField.setColumns( 7 );
	// The range here is the same 1 to 9999999 named in the OK button's message.
	new RangeCheckDocument(1, 9999999).attachTo(startField);
	startField.setText("1");
	GridBagHelper.addToGrid( localPanel, startLabel, 0, 0 );
	GridBagHelper.addToGrid( localPanel, startField, 1, 0 );
	GridBagHelper.addToGrid( aPanel, localPanel, 1, 0 );
}

class CancelListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		cancelled = true;
		dispose();
	}
}

public boolean isCancelled()
{
	return cancelled;
}

public int getStartNumber()
{
	// Blank or non-numeric text throws NumberFormatException and gives 1; so does text beyond int
	// range, such as "99999999999".
	int startNumber = 1;

	try
	{
		startNumber = Integer.parseInt( startField.getText() );
	}
	catch ( NumberFormatException ignore )
	{
		// Fall back to starting at 1.
		startNumber = 1;
	}
	return startNumber;
}

public boolean isAllElements()
{
	return allRadio.isSelected();
}

class OkListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		String denseForm = startField.getText();

		// Only a blank field is refused; any other text closes the dialog and getStartNumber
		// resolves it.
		if ( FileUtils.isBlank( denseForm ) )
		{
			MessageDialogs.showMessage(
				"Please enter a starting number between 1 and 9999999.",
				"APP_NAME",
				2 );
		}
		else
		{
			cancelled = false;
			dispose();
		}
	}
}

/**
 * Static accessors that reach one dialog's private field or result from other code.
 */
public static JTextField getStartField( RenumberBoardIdsDialog local )
{
	return local.startField;
}

public static boolean setCancelled( RenumberBoardIdsDialog local, boolean aCancelled )
{
	local.cancelled = aCancelled;
	return aCancelled;
}
}
