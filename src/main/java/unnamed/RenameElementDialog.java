/*
 * Modal dialog that edits an element's name in a single text field held to 256 characters by a
 * length filter. OK takes the text after StringUtils.collapseSpaces and, only when
 * ElementStore.isNameValid accepts it, writes it onto the element passed in and closes; otherwise
 * the dialog stays open and nothing changes. The element is changed in place, so the caller checks
 * isCancelled to learn whether getElement now carries a new name.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

public class RenameElementDialog extends FocusTrackingDialog
{
	private JPanel contentPanel = null;
	private ConfirmationPanel buttonPanel = null;
	private JPanel namePanel = null;
	private boolean cancelled = true;
	private JTextField nameField = null;
	/**
	 * Attached to the name field in createNameField.
	 */
	private MaxLengthFilter nameFilter = new MaxLengthFilter( 256 );
	private ElementData2 element = null;

	private static final int WIDTH = 340;
	private static final int HEIGHT = 125;

/**
 *	Constructor with a parent frame.
 */
public RenameElementDialog( FrameProxy parent, ElementData2 element, String forSheet )
{
	// The string argument becomes the dialog title.
	super( parent, true );
	initialize( element, forSheet );
}

/**
 *	Constructor with a parent component.
 */
public RenameElementDialog( JComponent parent, ElementData2 element, String forLabel )
{
	super( parent, true );
	initialize( element, forLabel );
}

/**
 * Always returns true; the title comes from forLabel and the field starts with the element's
 * current name.
 */
public boolean initialize( ElementData2 element, String forLabel )
{
	boolean initialized = true;
	this.element = element;
	setTitle( forLabel );
	setResizable( false );

	Window parent = getOwner();
	// Centering uses the fixed WIDTH and HEIGHT, not the size that pack later gives.
	setLocation( WindowPlacement.centeredOn( WIDTH, HEIGHT, parent.getLocation(), parent.getSize() ) );
	getContentPane().setLayout( new BorderLayout() );
	createContentPanel();
	createNameField( element.getName() );
	createButtonPanel();
	pack();
	// Selected after pack so typing replaces the old name at once.
	nameField.selectAll();
	return initialized;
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

private final void createNameField( String elementName )
{
	namePanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
	contentPanel.add( namePanel, BorderLayout.NORTH );
	JLabel nameLabel = new JLabel( "Name:", JLabel.LEFT );
	namePanel.add( nameLabel );
	nameField = new JTextField( elementName );
	// Sets only the preferred width; the filter sets the real length limit.
	nameField.setColumns( 32 );

	if ( SchedulerApp.useTextFieldFont )
	{
		nameField.setFont( SchedulerApp.TEXT_FIELD_FONT );
	}

	nameFilter.configure( nameField );
	nameFilter.setMaxLines( 1 );
	namePanel.add( nameField );
}

public void createButtonPanel()
{
	buttonPanel = new ConfirmationPanel();
	contentPanel.add( buttonPanel, BorderLayout.SOUTH );
	buttonPanel.getOkButton().addActionListener( new OkListener() );
	buttonPanel.getCancelButton().addActionListener( new CancelListener() );
	JRootPane rootPane = getRootPane();

	if ( null != rootPane )
	{
		// Makes Enter act as OK, so it runs the same name check.
		rootPane.setDefaultButton( buttonPanel.getOkButton() );
	}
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

public ElementData2 getElement()
{
	return element;
}

class OkListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		// The cleaned text, not the raw field text, is what gets checked and stored.
		String newName = StringUtils.collapseSpaces( nameField.getText() );

		if ( ElementStore.isNameValid( element, newName, false, true ) )
		{
			cancelled = false;
			// Writes onto the very object the caller passed in, before the dialog closes.
			element.setName( newName );
			dispose();
		}
	}
}

/**
 * Static accessors that reach one dialog's private field or result from other code.
 */
public static JTextField getNameField( RenameElementDialog local )
{
	return local.nameField;
}

public static ElementData2 getElement( RenameElementDialog local )
{
	return local.element;
}

public static boolean setCancelled( RenameElementDialog local, boolean aCancelled )
{
	local.cancelled = aCancelled;
	return aCancelled;
}
}
