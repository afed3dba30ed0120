package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Modal dialog that chooses the breakdown sheet to merge into the selected one.
 */
public class MergeSheetsDialog extends FocusTrackingDialog
{
	/**
	 * Status values: OK pressed, cancelled (also closing the window), and no other sheet to
	 * merge, in which case the dialog is not shown at all.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_CANCELLED = 2;
	public static final int STATUS_NO_SHEETS = 64;

	private JPanel contentPanel = null;
	private JComboBox sheetCombo = null;
	/**
	 * Starts as cancelled, so closing the window without a button reports STATUS_CANCELLED.
	 */
	private int status = STATUS_CANCELLED;

	private static final int WIDTH = 350;
	private static final int HEIGHT = 150;

public MergeSheetsDialog( BreakdownSheetView parent, Strip2 selectedSheet )
{
	super( parent, true );
	initialize( selectedSheet );
}

private final void initialize( Strip2 selectedSheet )
{
	setTitle( "Merge Sheets" );
	setResizable( false );

	Window parent = getOwner();
	// Centred on the owner using the fixed WIDTH and HEIGHT. pack afterwards sets the real size,
	// so the centring is approximate.
	setLocation( WindowPlacement.centeredOn( WIDTH, HEIGHT, parent.getLocation(), parent.getSize() ) );
	getContentPane().setLayout( new BorderLayout() );
	createContentPanel();
	createChoicePanel( selectedSheet );
	createButtonPanel();
	pack();
}

private final void createContentPanel()
{
	contentPanel = new JPanel();
	contentPanel.setLayout( new BorderLayout( 5, 5 ) );
	contentPanel.setBorder( javax.swing.BorderFactory.createEmptyBorder( 10, 20, 10, 20 ) );
	getContentPane().add( contentPanel, BorderLayout.CENTER );
}

/**
 * Lists every other sheet in sheet order; with none left the status says there is nothing to
 * merge.
 */
private final void createChoicePanel( Strip2 selectedSheet )
{
	JPanel choicePanel = new JPanel( new GridLayout( 0, 1, 5, 5 ) );
	contentPanel.add( choicePanel, BorderLayout.NORTH );
	// A null selected sheet leaves the name out of the prompt.
	String target = ( selectedSheet == null ) ? "" : selectedSheet.getName();
	choicePanel.add( new JLabel( "Please choose a sheet to merge into sheet " + target + ".", JLabel.LEFT ) );
	sheetCombo = new PopupComboBox();
	sheetCombo.setRenderer( new DefaultListCellRenderer() {
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean selected, boolean focused )
		{
			Object text = ( value instanceof Strip2 ) ? ( (Strip2) value ).getName() : value;
			return super.getListCellRendererComponent( list, text, index, selected, focused );
		}
	} );
	ArrayList sheets = SchedulerApp.getDocument().getBreakdownSheets().getSortedStrips();
	for ( int i = 0; sheets != null && i < sheets.size(); i++ )
	{
		// Compared by identity, so only the selected sheet object itself is left out.
		if ( sheets.get( i ) != selectedSheet )
		{
			sheetCombo.addItem( sheets.get( i ) );
		}
	}
	if ( sheetCombo.getItemCount() == 0 )
	{
		// This is set while the dialog is built, so the caller can read it before showing the
		// dialog. A later OK or Cancel overwrites it.
		status = STATUS_NO_SHEETS;
	}
	choicePanel.add( sheetCombo );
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

/**
 * Returns the dialog's status: STATUS_NO_SHEETS before it is shown when there is nothing to
 * merge, afterwards STATUS_OK or STATUS_CANCELLED.
 */
public int getStatus()
{
	return status;
}

/**
 * Returns the sheet chosen to merge into the selected one, or null when none is chosen.
 */
public Strip2 getSelectedSheet()
{
	// This is null when the list is empty, that is, when the status is STATUS_NO_SHEETS.
	return (Strip2) sheetCombo.getSelectedItem();
}

class CancelListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		status = STATUS_CANCELLED;
		dispose();
	}
}

class OkListener implements ActionListener
{
	public void actionPerformed( ActionEvent e )
	{
		status = STATUS_OK;
		dispose();
	}
}
}
