package unnamed;

import com.bradania.eplicenser.client.BrowserLauncher;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Modal welcome dialog shown at startup. Areas of its splash image act as links
 * and actions, and a check box turns the dialog off for later starts.
 */
public class StartScreen extends FocusTrackingDialog implements WindowListener, ItemListener {

	public StartScreenMouseHandler mouseHandler = new StartScreenMouseHandler();
	
    private JLabel logoLabel = null;
    private JPanel contentPanel = null;
    private JCheckBox doNotShowBox = null;
    private JLabel captionLabel = null;
    /**
     * The five hot areas are in the logo label's coordinates, because the mouse handler is
     * attached to the label. They must follow the layout of the splash image. mouseMoved and
     * mouseClicked test them in the same order, so where areas overlap the earlier one wins.
     */
    private Rectangle websiteBounds = new Rectangle(128, 239, 65, 95);
    private Rectangle firstButtonBounds = new Rectangle(202, 239, 67, 95);
    private Rectangle secondButtonBounds = new Rectangle(275, 239, 65, 95);
    private Rectangle videoBounds = new Rectangle(350, 239, 65, 95);
    private Rectangle emailBounds = new Rectangle(340, 208, 75, 12);

    /**
     * Creates the start screen and shows it centered on the screen.
     */
    public static void showStartScreen() {
    	
		// Clamping to the screen affects only the centering arithmetic; the dialog keeps its
		// packed size. For example, a 400x300 dialog on a 1280x800 screen is placed at (440, 250).
		Dimension												screenSize				=
			Toolkit.getDefaultToolkit().getScreenSize();
		StartScreen screen = new StartScreen();
	
		// pack() replaces the 400x300 size set in setWindowProperties with the preferred size of the
		// content.
		screen.pack();
	
		Dimension												size					=
			screen.getSize();
	
		if (size.height > screenSize.height) {
			size.height = screenSize.height;
		}
	
		if (size.width > screenSize.width) {
			size.width = screenSize.width;
		}
	
		screen.setLocation(
			(screenSize.width - size.width) / 2,
			(screenSize.height - size.height) / 2);
	
		// The dialog is modal, so this call blocks until the dialog is hidden by a click or by
		// closing it.
		screen.setVisible(true);
    }
    /**
     * Creates Splash Screen dialog.
     */
    public StartScreen() {
        // If any step of initialize throws, the exception is logged and the dialog may be left
        // only partly built.
        initialize();
    }

    /**
     * Creates and installs the content panel. It must run before addLogoLabel and
     * addDoNotShowBox, which add to contentPanel.
     */
    private final void createContentPanel() {
        try {
            contentPanel = new JPanel();
            contentPanel.setBorder(BorderFactory.createEtchedBorder());
            contentPanel.setLayout(new BorderLayout());
            setContentPane(contentPanel);
        } catch (Exception e) {
            LogHelper.error("Error in getting content Pane in Splash Screen " + e.getMessage(), "APP_NAME");
        }
    }

    private final void addLogoLabel() {
        try {
            logoLabel = new JLabel();
            // If the image cannot be loaded, the Throwable is logged and the label is not added.
            // logoLabel stays null only if the failure happens before it is assigned.
            IconManager iconManager = SchedulerApp.getIconManager();
            logoLabel.setIcon(iconManager.getImageIcon("App/Logo/Welcome_Splash.gif"));
            contentPanel.add(logoLabel, BorderLayout.CENTER);
        }
        catch (Throwable e) {
            LogHelper.error("Error in getting image in Splash Screen " + e.getMessage(), "APP_NAME");
        }
    }

    private final void addDoNotShowBox() {
        try {
            doNotShowBox = new JCheckBox("Do not show at startup");
            doNotShowBox.addItemListener(this);
            contentPanel.add(doNotShowBox, BorderLayout.SOUTH);
        }
        catch (Throwable e) {
            LogHelper.error("Error in getting check box control for Welcome Screen " + e.getMessage(), "APP_NAME");
        }
    }

    /**
     * The order matters: the content panel first, then the logo in the centre, then the check box
     * in the south.
     */
    private final void buildContent() {
        try {
            createContentPanel();
            addLogoLabel();
            addDoNotShowBox();
        } catch (Exception e) {
            LogHelper.error("Error in getting content Pane in Splash Screen " + e.getMessage(), "APP_NAME");
        }
    }

    /**
     * Window properties. setModal(true) is what makes setVisible(true) block in showStartScreen.
     */
    private final void setWindowProperties() {
    	setName("SchedulerStartScreen");
        setTitle(" Select an option below");
        setResizable(false);
        setAlwaysOnTop(true);
        setSize(400,300);
        setModal(true);
        
    }


    /*
     * Initialize the class.
     */
    private final void initialize() {
        try {
            setWindowProperties();
            buildContent();
            // The listeners go on the label, so event points are relative to the image. If
            // logoLabel is null, this line throws and addWindowListener below is skipped.
            logoLabel.addMouseListener(mouseHandler);
            logoLabel.addMouseMotionListener(mouseHandler);
            addWindowListener(this);
        }
        catch (Exception e)
        {
            LogHelper.error("Exception occurred in SchedulerSplashScreen.handleException " +e.getMessage(), "APP_NAME");
        }
    }

    /**
     * The window is only hidden, never disposed, so the same instance keeps its state and
     * listeners.
     */
    private final void hideWindow() {
        try {
            setVisible(false);
        } catch (Exception e) {
            LogHelper.error("Error in disposing Splash Screen " + e.getMessage(), "APP_NAME");
        }
    }

    /**
     * Event that is fired when the window is closed.
     */
    public void windowClosed(WindowEvent e) {
    }

    /**
     * Event that is fired when the window is opened.
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Event that is fired when the window is being closed.
     */
    public void windowClosing(WindowEvent e) {
    	// Hiding on close ends the blocking setVisible(true) in showStartScreen.
    	setVisible(false);
    } 	

    /**
     * Event that is fired when the window is iconified.
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * Event that is fired when the window is deiconified.
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Event that is fired when the window is activated.
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Event that is fired when the window is deactivated.
     */
    public void windowDeactivated(WindowEvent e) {
    }

    public void itemStateChanged(ItemEvent itemEvent) {

        if (itemEvent.getItemSelectable() == doNotShowBox) {
            // The stored flag is the inverse of the box. A checked box means the screen is not
            // shown. Unchecking it fires again and restores the setting.
            AppConfig.setWelcomeScreenShown(!doNotShowBox.isSelected());
        }
    }

    public final String doNotShowText = "Do not show at startup";
	/**
	 * Inner class, so it reads the hot areas and hides the dialog through StartScreen.this.
	 */
	class StartScreenMouseHandler implements MouseListener, MouseMotionListener 
	{
	
	    /**
	     * Creates the mouse handler for the start screen.
	     */
	    public StartScreenMouseHandler() 
	    {
	        super();
	    }

		public void mouseDragged(MouseEvent e) {
			
		}

		/**
		 * Shows a hand cursor over any of the five areas and the default cursor elsewhere. The
		 * cursor is set on the dialog reached through the label's root pane, and the cast assumes
		 * that parent is a StartScreen.
		 */
		public void mouseMoved(MouseEvent mouseEvent) {

	        if (getWebsiteBounds(StartScreen.this).contains(mouseEvent.getPoint())) {

	            Component element = mouseEvent.getComponent();
	            if (element instanceof JLabel) {
	                JRootPane rootPane = ((JLabel) element).getRootPane();
	                StartScreen startScreen = (StartScreen) rootPane.getParent();
	                Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
	                startScreen.setCursor(cursor);
	            }
	            
	        }
	        else if (getFirstButtonBounds(StartScreen.this).contains(mouseEvent.getPoint())) {

	            Component element = mouseEvent.getComponent();
	            if (element instanceof JLabel) {
	                JRootPane rootPane = ((JLabel) element).getRootPane();
	                StartScreen startScreen = (StartScreen) rootPane.getParent();
	                Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
	                startScreen.setCursor(cursor);
	            }
	            
	        }	        
	        else if (getSecondButtonBounds(StartScreen.this).contains(mouseEvent.getPoint())) {

	            Component element = mouseEvent.getComponent();
	            if (element instanceof JLabel) {
	                JRootPane rootPane = ((JLabel) element).getRootPane();
	                StartScreen startScreen = (StartScreen) rootPane.getParent();
	                Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
	                startScreen.setCursor(cursor);
	            }
	            
	        }
	        else if (getVideoBounds(StartScreen.this).contains(mouseEvent.getPoint())) {

	            Component element = mouseEvent.getComponent();
	            if (element instanceof JLabel) {
	                JRootPane rootPane = ((JLabel) element).getRootPane();
	                StartScreen startScreen = (StartScreen) rootPane.getParent();
	                Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
	                startScreen.setCursor(cursor);
	            }
	            
	        }
	        else if (getEmailBounds(StartScreen.this).contains(mouseEvent.getPoint())) {

	            Component element = mouseEvent.getComponent();
	            if (element instanceof JLabel) {
	                JRootPane rootPane = ((JLabel) element).getRootPane();
	                StartScreen startScreen = (StartScreen) rootPane.getParent();
	                Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
	                startScreen.setCursor(cursor);
	            }
	            
	        }
	        else {
	            Component element = mouseEvent.getComponent();
	            if (element instanceof JLabel) {
	                JRootPane rootPane = ((JLabel) element).getRootPane();
	                StartScreen startScreen = (StartScreen) rootPane.getParent();
	                Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
	                startScreen.setCursor(cursor);
	            }
	        }
			
		}

		/**
	     * Event which is fired when the mouse is clicked.
	     *
	     * @param mouseEvent The event that generated the mouse click.
	     */
	    public void mouseClicked(MouseEvent mouseEvent) 
	    {
	    	
	    	// Clicks are ignored, and the dialog stays open, while the application has no
	    	// instance.
	    	if(SchedulerApp.getInstance() == null)
	    		return;
	    	
	        // Every branch hides the dialog first, which releases the blocked caller of
	        // showStartScreen, and then opens the link or changes the view.
	        if (getWebsiteBounds(StartScreen.this).contains(mouseEvent.getPoint()))
	        {
	            StartScreen.hideStartScreen(StartScreen.this);
	            openLink("http://www.vendor.example/Content/Products/Scheduling.aspx");
	        }
	        else if (getFirstButtonBounds(StartScreen.this).contains(mouseEvent.getPoint()))
	        {
	            try {
	                StartScreen.hideStartScreen(StartScreen.this);
	                // A NullPointerException from hiding or from setViewMode is swallowed, so the
	                // click then has no further effect.
	                SchedulerApp.setViewMode(11);
	            }
	            catch(NullPointerException exception) {
	            }
	        }
	        else if (getSecondButtonBounds(StartScreen.this).contains(mouseEvent.getPoint())) {
            
	            try {
	                StartScreen.hideStartScreen(StartScreen.this);
	                SchedulerApp.setViewMode(12);
	            }
	            catch(NullPointerException exception)
	            {}
	        }            
	        else if (getVideoBounds(StartScreen.this).contains(mouseEvent.getPoint())) {
            
	            StartScreen.hideStartScreen(StartScreen.this);
	            openLink("http://www.youtube.com/view_play_list?p=E2EC01DA7ACE985F");
	        }            
	        else if (getEmailBounds(StartScreen.this).contains(mouseEvent.getPoint())) {
		        StartScreen.hideStartScreen(StartScreen.this);
		        openLink("mailto:support@vendor.example");
	        }
	        else
	        {
	                // A click outside every area just dismisses the dialog.
	                StartScreen.hideStartScreen(StartScreen.this);
	        }
	        
	    }

	    /**
	     * Event that is fired when the mouse is pressed; nothing happens.
	     *
	     * @param mouseEvent Parameter is not used in the method body.
	     */
	    public void mousePressed(MouseEvent mouseEvent)
	    {
	    }

	    /**
	     * Event that is fired when the mouse is released; nothing happens.
	     *
	     * @param mouseEvent parameter is not used in the method body.
	     */
	    public void mouseReleased(MouseEvent mouseEvent)
	    {
	    }


	    /**
	     * Event that fires when the mouse enters the label; nothing happens.
	     * @param mouseEvent parameter is not used in the method body
	     *
	     */
	    public void mouseEntered(MouseEvent mouseEvent) 
	    {
	    }

	    /**
	     * Event that is fired when the mouse exits the label; nothing happens.
	     *
	     * @param mouseEvent The event that generated the call.
	     */
	    public void mouseExited(MouseEvent mouseEvent) 
	    {
	    }

	}
	
	/**
	 * Returns the live Rectangle, not a copy. Changing it moves the hot area for both hover and
	 * click.
	 */
	public static Rectangle getWebsiteBounds(StartScreen startScreen) {
        return startScreen.websiteBounds;
    }

    public static Rectangle getFirstButtonBounds(StartScreen startScreen) {
        return startScreen.firstButtonBounds;
    }

    public static Rectangle getSecondButtonBounds(StartScreen startScreen) {
        return startScreen.secondButtonBounds;
    }

    public static Rectangle getVideoBounds(StartScreen startScreen) {
        return startScreen.videoBounds;
    }

    public static Rectangle getEmailBounds(StartScreen startScreen) {
        return startScreen.emailBounds;
    }

    public static void hideStartScreen(StartScreen startScreen) {
        startScreen.hideWindow();
    }

    /**
     * Opens the address in the desktop's browser or mail program; a machine without one only
     * logs it.
     */
    private static void openLink(String url) {
        try {
            BrowserLauncher.openUrl(url);
        } catch (IOException e) {
            TraceLog.trace("Can't open " + url, "StartScreen", "openLink", e);
        }
    }
}
