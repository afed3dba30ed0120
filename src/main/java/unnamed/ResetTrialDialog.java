package unnamed;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 *  /////////////////////////////////////////////////////////////////
 *
 *                            R e s e t T r i a l D i a l o g
 *
 *            Modal dialog that lets the user enter a key to reset
 *            the trial counter.
 *
 *  ////////////////////////////////////////////////////////////////
 */
public class ResetTrialDialog
	extends JDialog
{
	// ---------- Inner Classes ----------
	
    /////////////////////
    /// Key Button Panel
    /////////////////////
	class ButtonPanel
		extends OkCancelPanel
	{
		public ButtonPanel()
		{
			super();

			// ---------- Events ----------
			// on ok...
			okButton.addActionListener
	    		(
	    		   new ActionListener()
	    		   {
	    		      public void actionPerformed(ActionEvent e)
	    		      {
	    		      	try
	    		      	{
	    		      		// NumberFormatException from parsing the key shows the same message as
	    		      		// any other failure.
	    		      		ResetTrialDialog.submitFromButton( ResetTrialDialog.this);
	    		      	}
	    		      	catch( NumberFormatException e2)
	    		      	{
	    		      		ErrorDialog.showErrorDialog( ResetTrialDialog.this, e2, 
	    		      			"EPLResetCounter", "Reset Key is invalid");
	    		      	}
	    		      	catch( Exception e2)
	    		      	{
	    		      		ErrorDialog.showErrorDialog( ResetTrialDialog.this, e2, 
	    		      			"EPLResetCounter", "Reset Key is invalid");
	    		      	}
	    		      }
	    		   }
	    		);
			
			// on cancel...
			cancelButton.addActionListener
			(
			   new ActionListener()
			   {
			      public void actionPerformed(ActionEvent e)
			      { ResetTrialDialog.cancelFromButton( ResetTrialDialog.this); }
			   }
			);
			
		}   // ButtonPanel()

	}   // class ButtonPanel

	/////////////////////
	/// Reset key entry
	/////////////////////
	class ResetKeyPanel
		extends JPanel
	{
		/**
		 * Reset key field
		 */
		private JTextField keyField
			= new JTextField( 30);

		/**
		 * The default constructor
		 */
		public ResetKeyPanel()
		{
            JLabel helpLabel2 = new JLabel( "Enter reset key : ");
            
            Box box2 = Box.createVerticalBox();
            box2.add( helpLabel2);
            box2.add( keyField);
            
            add( box2);
		}

        /** @param panel the panel to get the field from */
		public static JTextField getKeyField( ResetKeyPanel panel)
        { return panel.keyField; }
	}

	////////////////////////////////////////////////////////////////////////////
	///
	///  Utility Routines
	///
	////////////////////////////////////////////////////////////////////////////

	private final void close()
	{
		dispose();
	}

    /**
     * Checks the reset key entered by the user and resets the trial counter
     * if user id, version and host id match.
     *
     */
    private final void submitResetKey() throws NumberFormatException
    {
		// Parses the typed key; malformed text throws, and the button handler reports that as an
		// invalid key.
		LicenseKey eplKey = new LicenseKey( 0);

		String key = ResetKeyPanel.getKeyField( keyPanel).getText();
    	eplKey.parse( key);
    	
		String newUserId = eplKey.getUserId();
		int ver = eplKey.getVersion();
		String newHostId = Codec.encode( eplKey.getHostId());
		// The typed key's host ID and the stored one are compared in the same encoded form.
		String currentHostId = Codec.encode( Codec.read( LicenseManager.getHostFile()));

		String openingMessage = "";
		
		// The checks run in order: user ID, then version, then host ID. The first mismatch decides
		// the message.
		if ( newUserId != null && newHostId != null && newUserId.equals( LicenseManager.demoKey))
		{
			if ( ver == LicenseManager.formatVersion)
			{
				if ( newHostId.equals( currentHostId))
				{
					// resetSucceeded is static and is never cleared here, so once it is set, later
					// dialogs in the same VM skip the warning even on a failed check.
					resetSucceeded = true;
					// reset the trial counter
					Codec.write( 7, LicenseManager.getHostFile());
				}
				else
				{
					openingMessage = "This reset key has a wrong host id."; 	
				}
			}
			else
			{
				openingMessage = "This reset key has a wrong version."; 
			}
		}
		else
		{
			openingMessage = "This reset key has a wrong user id."; 
		}
		
		if(!resetSucceeded)
		{
			// The dialog stays open after a failed check so the user can edit the key.
			JOptionPane.showMessageDialog(ResetTrialDialog.this, openingMessage + "\nCannot Reset Trial Counter", "Error", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			close();
		}
    }
	
	private final void cancel()
	{
		
		close();
	}
    
    // ================================================================================================
    // ==================================== Main Dialog Panel==========================================
    // ================================================================================================

	// --- Private Data ----------------------------------------------------

    /**
     * Key panel
     */
    private ResetKeyPanel keyPanel;
	
	/**
	 * button panel
	 */
	private ButtonPanel buttonPanel;
	
	/**
	 * This is static, so the result outlives the dialog and can be read after dispose.
	 */
	public static boolean resetSucceeded = false;

	/**
	 * Constructor
	 */
	public ResetTrialDialog( JDialog parent)
	{
		// The dialog is modal, so the caller blocks until it closes.
		super( parent, "Reset Trial Counter", true);

		initComponents();

	}   // ResetTrialDialog()

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * 
	 */
	private void initComponents()
	{
		// ---------- Initialize ----------
	    keyPanel = new ResetKeyPanel();
	    
	    buttonPanel = new ButtonPanel();

		// ---------- Get the holding component ----------
		Container ppComp = this.getContentPane();
		ppComp.setLayout( new BoxLayout( ppComp, BoxLayout.Y_AXIS));

        // ---------- Add components ----------
        ppComp.add( keyPanel);
        ppComp.add( buttonPanel);

	}   // initComponents()

    // ================= forwards for submit and cancel ======================
    
    /** 
     * @param panel the dialog to submit from 
     */
	public static void submitFromButton( ResetTrialDialog panel)
		throws NumberFormatException
	{
		panel.submitResetKey();        
	}
	
    /** 
     * @param panel the dialog to cancel 
     */
	public static void cancelFromButton( ResetTrialDialog panel)
	{
        panel.cancel();        
	}

}   // class ResetTrialDialog
