package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.eplicenser.client.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class AboutDialog extends FocusTrackingDialog
{
    /**
     * Set by createInstance to the most recently created dialog; the public constructor does not
     * touch it.
     */
    private static AboutDialog instance = null;
    private Color backgroundColor = Color.black;
    private Color foregroundColor = Color.white;
    private JPanel mainPanel = null;
    private JLabel logoLabel = null;
    private JButton creditsButton = null;
    private JButton supportButton = null;
    private AboutPane helpPanel = null;
    private JPanel topPanel = null;
    private JLabel copyrightLabel = null;
    private JPanel footerPanel = null;
    private JPanel buttonPanel = null;
    /**
     * Resolved once per dialog when the field initializer runs, before the constructor body, and
     * read by the support button's listener through getSupportUrl.
     */
    private String supportUrl = MessageResources.translate("EPS_CUSTOMER_SUPPORT_URI");

    /**
     * Creates a new dialog and keeps it as the current instance.
     *
     * @return AboutDialog
     */
    public static AboutDialog createInstance()
    {
        // Each call builds a new dialog and replaces the stored one rather than reusing it.
        instance = new AboutDialog();
        return instance;
    }

    /**
     * Constructor for AboutDialog.
     */
    public AboutDialog()
    {
        super(true);
        setTitle("About " + MessageResources.translate("107"));
        // Closing hides the dialog instead of disposing it, so the same window and its components
        // can be shown again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setResizable(false);
        // Components must exist before pack, which sizes the window from their preferred sizes;
        // packing first would size it for an empty content pane.
        initComponents();

        addCloseListener();
        pack();
    }
    
    /**
     * Centres the dialog over the main window.
     */
    public void initialize()
    {
        // Not called by the constructor, so the dialog keeps its default position until this runs;
        // with no main window it stays where it is.
        positionRelativeTo(SchedulerApp.getInstance());
    }

    private final void positionRelativeTo(JFrame parent) {
    	// The main window may not exist yet, in which case the location is left unchanged.
    	if (parent == null) {
    		return;
    	}
    	
    	setLocationRelativeTo(parent);
    }

    private final void addCloseListener()
    {
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
            }
        });
    }

    /**
     * This method initializes copyrightLabel
     */
    private final void buildCopyrightLabel()
    {
        copyrightLabel = new JLabel("Copyright \u00a9 2013, Example Studios, All Rights Reserved.");
        copyrightLabel.setHorizontalAlignment(JLabel.LEFT);
        // The label keeps its default font family and size and only becomes bold.
        Font fnt1 = copyrightLabel.getFont().deriveFont(Font.BOLD);

        Font fntText = new Font(fnt1.getFontName(), fnt1.getStyle(), fnt1.getSize() - 0);
        copyrightLabel.setFont(fntText);
    }

    /**
     * This method initializes creditsButton
     */
    private final void buildCreditsButton()
    {
        creditsButton = new JButton("Credits...");
        creditsButton.addActionListener(new CreditsListener());
    }

    /**
     * This method initializes supportButton
     */
    private final void buildSupportButton()
    {
        supportButton = new JButton(MessageResources.translate("ID_MENU_CUSTOMER_SUPPORT"));
        supportButton.addActionListener(new SupportLinkListener());
    }

    /**
     * This method initializes footerPanel
     */
    private final void buildFooterPanel()
    {
        footerPanel = new JPanel();
        footerPanel.setLayout(new BorderLayout());
        Border footerBorder = BorderFactory.createEmptyBorder(5, 10, 5, 10);
        footerPanel.setBorder(footerBorder);
    }

    /**
     * This method initializes buttonPanel
     */
    private final void buildButtonPanel()
    {
        buttonPanel = new JPanel();
        // Zero rows and one column let the grid grow one row per added button, with a five pixel
        // gap between rows.
        buttonPanel.setLayout(new GridLayout(0, 1, 0, 5));
    }


    /**
     * This method initializes logoLabel
     */
    private final void buildLogoLabel()
    {
        // The logo is loaded through the application's shared icon manager by its resource path.
        ImageIcon splashImage =
            SchedulerApp.getIconManager().getImageIcon("App/Logo/App_Splash.gif");
        logoLabel = new JLabel(splashImage);
        logoLabel.setBackground(backgroundColor);
        logoLabel.setForeground(foregroundColor);
        Border logoBorder = BorderFactory.createEmptyBorder(5, 10, 5, 10);
        logoLabel.setBorder(logoBorder);
    }

    /**
     * This method initializes helpPanel
     */
    private final void buildHelpPanel()
    {
        helpPanel = new AboutPane();
        Insets textInsets = new Insets(5, 10, 5, 10);
        helpPanel.setMargin(textInsets);
    }
    
    /**
     * This method initializes topPanel
     */
    private final void buildTopPanel()
    {
        topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.setBackground(backgroundColor);
        topPanel.setForeground(foregroundColor);
    }

    /**
     * This method initializes mainPanel
     */
    private final void buildMainPanel()
    {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(backgroundColor);
        mainPanel.setForeground(foregroundColor);
    }
    
    /**
     * this method creates the layout for this class
     */
    private final void initLayout()
    {
        getContentPane().setLayout(new BorderLayout());
    }

    private final void layoutComponents()
    {
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        mainPanel.add(topPanel, BorderLayout.CENTER);
        mainPanel.add(footerPanel, BorderLayout.SOUTH);
        
        topPanel.add(logoLabel, BorderLayout.WEST);
        topPanel.add(helpPanel, BorderLayout.CENTER);

        footerPanel.add(copyrightLabel, BorderLayout.CENTER);
        footerPanel.add(buttonPanel, BorderLayout.EAST);

        // Add order sets the grid order, so the support button sits above the credits button.
        buttonPanel.add(supportButton);
        buttonPanel.add(creditsButton);
    }

    private final void initComponents()
    {
        // The content pane layout is set first and layoutComponents runs last; each build call
        // between them only creates its own component, so their order among themselves does not
        // matter.
        initLayout();
        buildMainPanel();
        buildTopPanel();

        buildFooterPanel();
        buildButtonPanel();
        buildLogoLabel();
        buildHelpPanel();
        
        buildCopyrightLabel();

        buildCreditsButton();
        buildSupportButton();
        
        layoutComponents();
    }

    /**
     * Shows the same hard-coded credits text in an information dialog each time the button is
     * pressed.
     */
    private class CreditsListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String message =
                "XML Parser Credit To: The DOM4J Project (http://dom4j.org/).\n" +
                "Copyright 2001 (C) MetaStuff, Ltd. All Rights Reserved.\n"+
                "\niText - A Free Java-PDF library\n" +
            "Copyright \u00a9 1999, 2000, 2001 by Alex Sample,1 Example Lane, 0000 Sampletown, BELGIUM\n" +
            "Source and Compiled versions available at: http://www.sample-author.example/iText/\n"+

            "\nTable Generator(JCLASS SOFTWARE) Credit To: Quest Software ( http://www.quest.com/)\n" +
            "Copyright \u00a9 1985 - 2004 Quest Software, Inc. All rights reserved\n" +

            "\nJava SDK, Java Help 2.0 Credits to Sun Microsystems, Inc( http://www.sun.com )\n" +
            "Copyright  2003 Sun Microsystems, Inc., 4150 Network Circle, Santa Clara,\n" +
            "California 95054, U.S.A. All rights reserved.\n\n";
            
            MessageDialogs.showInfo(message, "Credits");
        }
    }
    
    /**
     * Static accessor used by the support listener to read the address of the dialog that owns it.
     */
    public static String getSupportUrl(AboutDialog dialog) {
    	return dialog.supportUrl;
    }
   
    private class SupportLinkListener implements ActionListener
    {
    	
        public void actionPerformed(ActionEvent e)
        {
        	String exceptionStr = "Unable to open the Internet Browser";
        	
            try
            {
                // Uses the enclosing dialog's address, so each dialog opens the address resolved
                // when it was built.
                BrowserLauncher.openURL(getSupportUrl(AboutDialog.this));
            }
            catch (IOException ex)
            {
                // A browser failure is only logged under the application name; the user sees no
                // message and the dialog stays open.
                LogHelper.error(exceptionStr, SchedulerApp.getAppName());
            }
        }
    }
    
}
