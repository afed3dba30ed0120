/*
 * A modal trial dialog that loads a local HTML usage page, writes the run count into its "usage"
 * element, and acts on clicked links. Purchase and register links open a browser, an "activate"
 * link runs license activation, a "trial" link declines, and any other link opens its own URL.
 * Results go to the static trialStatus, which is reset to -1 at each construction, so callers read
 * it after the dialog is done.
 */
package unnamed;

import com.bradania.eplicenser.client.BrowserLauncher;
import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;

//////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////  TrialDialog /////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////

/**

Main dialog to display trial-time messages.

*/

public class TrialDialog extends JDialog
{
	// -----------------------------------
	// DATA MEMBERS
	// -----------------------------------
	
        private int   runCount;
        /**
         * A file path that the message panel turns into a "file:" URL while the constructor runs.
         */
        private String usageUrl;
        private TrialMessagePanel  messagePanel;
        private HyperlinkHandler linkHandler;
        
        private final String purchaseLink = "purchaseMe";
        private final String registerLink = "registerMe";
        
        /**
         * Passed to LicenseActivator2 when the user activates from the dialog.
         */
        private int trialDays = 0;

	/**
 	* Result of the trial dialog.
	* Values:
        *  -1  - unknown
        *   0  - user declined
        *   2  - license locked
	* 99  - canceled by user (i.e. clicked upper right X)
	*/
	public static int trialStatus;
	
        /**
         * Used for the window title and for license activation.
         */
        private String productName;
	
	// -----------------------------------
	// CONSTRUCTOR
	// -----------------------------------
              
    public TrialDialog
    (
       JFrame  owner, 
       String  productName, 
       int     runCount, 
       int     trialDays,
       String  usageUrl
    )
    {
       // The true flag makes the dialog modal to its owner frame.
       super(owner, productName+" Trial", true);
       
       // ---------- Remember parameters ----------
       this.runCount = runCount;
       this.productName = productName;
       // Must be set before the message panel is created, because that panel reads usageUrl
       // through getUsageUrl inside its constructor.
       this.usageUrl = usageUrl;
       this.trialDays = trialDays;
       
	// ---------- Initially unknown ---------
	trialStatus = -1;
		
       // ---------- Create panel components ----------
       messagePanel = new TrialMessagePanel();
       // One handler instance is kept so closeDialog can remove the same listener it added.
       linkHandler  = new HyperlinkHandler();
       
       // ---------- Add handlers ----------
       messagePanel.getEditor().addHyperlinkListener(linkHandler);
       
       // ---------- Get the holding component ----------
       Container ppComp = this.getContentPane();
       // Lays out the content vertically, though only the message panel is added.
       ppComp.setLayout( new BoxLayout( ppComp, BoxLayout.Y_AXIS));

       // ---------- Add components ----------
       ppComp.add(messagePanel); 
       
       // A fixed size in pixels: 500 wide and 590 high.
       this.setSize(500, 590);
       // This listener only records a title-bar close as status 99.
       WindowCloseHandler closeHandler = new WindowCloseHandler();
       this.addWindowListener(closeHandler);
       
    }   // TrialDialog()
          
    ////////////////////////////////////////////////////////////////////////////
    ///
    /// Hold the message panel that displays product usage information
    ///
    ////////////////////////////////////////////////////////////////////////////
    
    private class TrialMessagePanel extends JPanel
    {
        /**
         * Assigned inside the try block of the constructor, once the URL is built.
         */
        private JEditorPane  editor;

        public TrialMessagePanel()
        {
            JEditorPane      usagePane = null;
            URL                    url = null;
            
            // Create the usage html renderer
                       
            try
            {
                // The path is appended after "file:", so a usageUrl of "/opt/app/usage.html"
                // becomes "file:/opt/app/usage.html".
                url = new URL("file:"+TrialDialog.getUsageUrl(TrialDialog.this));
                
				editor = new JEditorPane();
				editor.setEditable( false);
                // Swing can load an HTML page in the background, so the "usage" element may not
                // exist yet when this returns; the loop below polls for it.
                editor.setPage(url);
                editor.setBorder(new EmptyBorder(5,5,5,5));
				HTMLDocument doc = (HTMLDocument) editor.getDocument();
				Element elem;
				elem = null;
                
                // wait up to 10 seconds for the "usage" element to appear
                int i = 0;
				// Each pass sleeps one second even when the element was just found, so
				// construction waits at least one second and about ten at most. An interrupted
				// sleep skips i++, so that pass does not count toward the ten.
				while (elem == null && i < 10)
				{
					// HTMLDocument.getElement(String) matches on the id attribute, so the page
					// needs an element with id "usage".
					elem = doc.getElement("usage");
				 	try
					{
						Thread.sleep(1000);
						i++;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}                
				
				// If the element never appeared, the page is shown unchanged without the run
				// count.
				if (elem != null)
				{
					try
					{
					    /*
					     * pick the colour used to display the run count
					     */					     
					    String startHTML, sColor;					    
					    // The first colour is used unless the run count equals the limit. For
					    // example, with a limit of 7 and a run count of 7, the second colour is
					    // chosen.
					    short max = LicenseManager2.getLimit();
					    if (max != TrialDialog.getRunCount(TrialDialog.this))
					    {					    
					        sColor = "#199A04";
					    }
					    else sColor = "#ED003D";
					    
						 // The run count is inserted inside a larger bold font nested in the outer
						 // font.
						 startHTML = "<font face = \"arial, verdana, sans-serif\"" +
									" color = \"#000000\" size = \"2\">\n" +
						 			"You have run the program \n" +
						 			"<font size = \"4\" color = \"" + 
									sColor + "\"><b> " +
									TrialDialog.getRunCount(TrialDialog.this)+ " </b></font> times.\n" +
						 				  "</font>";
						 // Replaces the element's current contents with the generated markup.
						 doc.setInnerHTML(elem, startHTML);					    
					}
					catch (BadLocationException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}                
            } 
            catch (MalformedURLException e)
            {
                e.printStackTrace();
                
                // Shows the error with a context tag, then falls through to the layout code.
                ErrorDialog.showErrorDialog(TrialDialog.this, e, "EPLTrialDialog.TrialMsgPanel", "MalformedURLException");
            }
            catch (IOException e)
            {
                e.printStackTrace();
                
                ErrorDialog.showErrorDialog(TrialDialog.this, e, "EPLTrialDialog.TrialMsgPanel", "IOException");
            }
            
            // Layout components
            
            setLayout(new BorderLayout());
            
            // Overrides the five-pixel border set when the editor was created, leaving no border.
            editor.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            add(editor, BorderLayout.CENTER);
        }
        
        public JEditorPane getEditor() {return editor;}
        
        
    } // class TrialMessagePanel
    
    class HyperlinkHandler implements HyperlinkListener
    {
        public HyperlinkHandler() {}

        /**
         * Only ACTIVATED (clicked) events are handled; hover enter and exit events are ignored.
         */
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
	        System.out.println(e.getURL().toString());	        
                try
                {
                    // Links are matched by URL suffix, tested in order: purchaseMe, registerMe,
                    // activate, trial. A URL matching none of them is opened in the browser as it
                    // is.
                    if(e.getURL().toString().endsWith("purchaseMe")){
                    	BrowserLauncher.openUrl(UiStrings.WEBSITE_URL_ALT);
                    }else if(e.getURL().toString().endsWith("registerMe")){
                    	// The label and the encoded contents of the host file are added to the
                    	// register URL as query parameters.
                    	String codeCdkey = LicenseManager.label;
                    	String codeHostid = Codec.encode(Codec.read(LicenseManager.getHostFile()));                    	
                    	                    	
                    	StringBuffer sb = new StringBuffer();
                    	sb.append(UiStrings.WEBSITE_URL);
                    	// Both values must be present; otherwise the plain website URL is opened
                    	// with no query.
                    	if ( codeCdkey != null && codeHostid != null ){
                    		sb.append("?cdkey="+codeCdkey+"&hostid="+codeHostid);
                    	}
                    	BrowserLauncher.openUrl(sb.toString());
                    }else  if(e.getURL().toString().endsWith("activate")){
                    	refreshFrom(TrialDialog.this);
                    } else if(e.getURL().toString().endsWith("trial")){
                    	declineFrom(TrialDialog.this);
                    } else{
                    	BrowserLauncher.openUrl(e.getURL().toString());
                    }
                }
                catch (IOException ie)
                {
                    ie.printStackTrace();
                    
                    ErrorDialog.showErrorDialog(TrialDialog.this, ie, "EPLTrialDialog.Hyperactive", "IOException");
                }
            }
        }        
    }
    
    ////////////////////////////////////////////////////////////////////////////
    ///
    /// Methods
    ///
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * Runs the license activation and closes the dialog if the
     * resulting code is the lock code.
     */
	private final void refreshLicenseStatus()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// activate returns an error message for display, or null.
		String errorMsg = new LicenseActivator2(productName, trialDays).activate("Trial");
		
    	// Beeps whether or not activation returned a message.
    	Toolkit.getDefaultToolkit().beep();
		
		if (errorMsg != null)
		{
			JOptionPane.showMessageDialog(TrialDialog.this, errorMsg, "EP License", JOptionPane.PLAIN_MESSAGE);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		// The outcome is decided by LicenseManager's last code, not by errorMsg. The lock code
		// gives status 2 and closes the dialog; any other code keeps the dialog open at -1.
		if (LicenseManager.getLastCode() == LicenseManager.lockCode)
		{
			TrialDialog.trialStatus = 2;
			
			closeDialog();
		}
		else
		{
		    TrialDialog.trialStatus = -1;
		}
	}    	
    
    /**
     * Indicates that customer does not yet own product
     */
	private final void declineTrial()
	{
		// 0 marks a decline, which survives the later close because windowClosing only overwrites
		// -1.
		trialStatus = 0;
		
		closeDialog();
	}

	public void closeDialog()
	{
		// Detaching the listener first stops further link events from reaching a disposed dialog.
		messagePanel.getEditor().removeHyperlinkListener(linkHandler);
		// On Mac the dialog waits 500 ms before dispose.
		if (PlatformUtils.isMac())
		{
			try
			{
				Thread.sleep(500);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}       
		dispose();
	}

	// -----------------------------------
	// ACCESS METHODS
	// -----------------------------------

	// ---------- Access message panel ----------
	public TrialMessagePanel getMessagePanel()
	{ return messagePanel; }

    /**
     * Static forwarders let the inner classes call the private methods of a given dialog.
     */
    public static void refreshFrom(TrialDialog dlg) { dlg.refreshLicenseStatus(); }
	
	public static void declineFrom(TrialDialog dlg) { dlg.declineTrial(); }

	public static String getUsageUrl(TrialDialog dlg) { return dlg.usageUrl;  }

	public static int getRunCount(TrialDialog dlg) { return dlg.runCount;  }
	
    class WindowCloseHandler implements WindowListener
    {
        public WindowCloseHandler() {}

        public void windowActivated(WindowEvent evt)    {}
        public void windowClosed(WindowEvent evt)       {}
        public void windowDeactivated(WindowEvent evt)  {}
        public void windowDeiconified(WindowEvent evt)  {}
        public void windowIconified(WindowEvent evt)    {}
	public void windowOpened(WindowEvent evt)       {}
        
        public void windowClosing(WindowEvent evt)
        {
		// Only an unset status becomes 99, so 0 or 2 recorded by a link action is kept if the
		// window is later closed.
		if (trialStatus == -1)
		{
	        	trialStatus = 99;
		}
        }
                
    }
}
