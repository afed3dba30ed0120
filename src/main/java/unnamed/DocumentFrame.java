/*
 * Wraps a top-level Swing frame in a window API that is otherwise used for internal frames. It
 * keeps a title and a caption and joins them into the real frame title. It caches the extended
 * state reported by window-state events and keeps its own client property map. Window events go to
 * registered session listeners through one nested dispatcher, created on the first bind. Closing
 * happens in two steps: close marks the frame hidden and clears its menu bar at once, then queues
 * dispose on the event thread. The root pane is always a StatusRootPane, and the status bar
 * accessors rely on that when they cast it.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A top-level frame that offers an internal-frame style API.
 */
public class DocumentFrame extends JFrame implements DocumentWindow {
    
    private static final String WINDOW_MODIFIED = 
        "windowModified";
    
    private static final boolean debugFlag = false;
   
    /**
     * Backs getClientProperty and putClientProperty; lookups never fall through to the root pane's
     * own properties.
     */
    private HashMap clientProperties = new HashMap();
    
    /**
     * Null until the first bindDocument call, which creates it and registers it as the window
     * listener.
     */
    private WindowEventDispatcher listeners; 
    private ImageIcon frameIcon;
    private String title = "";
    private String subtitle = "";
    private FrameProxy context;
    
    private boolean dismissed = false;
    /**
     * Set only by close and never reset afterwards.
     */
    private boolean hidden;
    /**
     * Cached copy of the frame's extended state, updated only by the window-state listener; it
     * stays 0 until the first state change event arrives.
     */
    private int extendedState;
    
    public DocumentFrame(FrameProxy context,
                     final String title,
                     boolean resizable,
                     boolean disableZoom, 
                     boolean disableClose,
                     boolean includeTrailer)  {
    	super( title );
        this.context = context;
        
        this.title = title;
        // Calls the overridden setResizable, which revalidates the status bar, so the
        // StatusRootPane from createRootPane must already exist here.
        setResizable(resizable);

        installMenuBar();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Keeps the cached extendedState in step with the real one, because getExtendedState is
        // overridden to return the cache.
        addWindowStateListener(new WindowStateListener() {
            public void windowStateChanged(WindowEvent e) {
                ((DocumentFrame) e.getSource())
                .captureExtendedState();    
            }
        });
        addComponentListener(new PopupDismissListener());       
    }
    
    /*  (non-Javadoc)
     * @see java.awt.Window#dispose()
     */
    public void dispose() {
        // Makes the window focusable again before its native resources are released.
        setFloatable(false);
        super.dispose();
    }
    
     public void installMenuBar()  {
        try  {
        	// Any Throwable from the application's menu creation is swallowed, which leaves the
        	// frame with no menu bar.
        	this.setJMenuBar(SchedulerApp.getInstance().createMenuBar());
        }  
        catch ( Throwable t )  {}
    }
    
    public void bindDocument(FrameProxy context,
                             SessionListener newListener) {
        // Only the first call creates the dispatcher, so its SessionEvent wraps the first context
        // passed in; the context argument of later calls is not used.
        if (listeners == null) {
            listeners = new WindowEventDispatcher(context);
            addWindowListener(listeners);
        }
        listeners.addListener(newListener);
    }
    
    public void removeDocumentListener(SessionListener listener) {
        if (listeners != null) {
            listeners.removeListener(listener);
        }
    }
    
    public Object getClientProperty(Object key) {
        // Reads only this frame's map, not the root pane's properties.
        return clientProperties.get(key);
    }
    
    public Dimension getDefaultSize() {
    	// The default size is the whole screen, taken from the frame's toolkit.
    	return getToolkit().getScreenSize();
    }

    public int getExtendedState() {
        return extendedState;
    }
    
    public FrameProxy getDocument() {
        return context;
    }
    
    public ImageIcon getFrameIcon2() {
        return frameIcon;
    }
   
    public JFrame getOwnerFrame() {
        return this;
    }
    
    /**
     * Both state tests read the cached extendedState, so they reflect the last state event the
     * listener saw. isMaximum is true when either maximized bit is set, so MAXIMIZED_HORIZ alone
     * counts.
     */
    public boolean isIcon() {
        return ((getExtendedState() & Frame.ICONIFIED) != 0); 
    }
    
    public boolean isMaximum() {
        return ((getExtendedState() & 
                (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) != 0);
    }
    
    public boolean isSelected() {
        return isFocused();
    }
    
    /*  (non-Javadoc)
     * @see java.awt.Component#isVisible()
     */
    public boolean isVisible() {
        // Reports false once close has run, even before the queued dispose takes effect.
        return !hidden && super.isVisible();
    }
    
    /**
     * The key must not be null, because key.equals is called after the put. The windowModified
     * value is also copied to the root pane so that code reading the root pane's properties sees
     * it.
     */
    public void putClientProperty(Object key, Object value) {
        clientProperties.put(key, value);
        if (key.equals(WINDOW_MODIFIED)) {
            getRootPane().putClientProperty(WINDOW_MODIFIED, value);
        }
    }
    
    public void registerKeyboardAction(ActionListener anAction, 
                                       String aCommand,
                                       KeyStroke aKeyStroke, 
                                       int aCondition)  {
        getRootPane().registerKeyboardAction(anAction, 
                                             aCommand, 
                                             aKeyStroke, 
                                             aCondition);
    }

    /*  (non-Javadoc)
     * @see java.awt.Component#setBounds(int, int, int, int)
     */
    public void setBounds(int x, int y, int width, int height) {
        // setUndecorated may only change while the frame is not displayable, so decoration is
        // decided by bounds set before the frame is shown. The test area is centred on the
        // requested bounds and is three times their size: x=100, y=50, width=200, height=100 gives
        // (-100, -50, 600, 300). If SwingUtils.isVisibleOnScreen rejects that area, the frame is
        // made undecorated. Math.max keeps a zero size at 1.
        if (!isDisplayable()) {
            setUndecorated(!SwingUtils.isVisibleOnScreen(
                new Rectangle(x - width, 
                        y - height, 
                        Math.max(1, 3 * width), 
                        Math.max(1, 3 * height)))) ;          
        }
        
        super.setBounds(x, y, width, height);        
    }
    
    public void setClosed(boolean set) {
        // The argument is not read; any call closes the frame.
        close();
    }
    
    public void close() {
        // Makes the window focusable again, and the hidden flag makes isVisible report false at
        // once. Focus goes first to the application and then to this frame.
        setFloatable(false);
        hidden = true;
        setJMenuBar(null);
        SchedulerApp.getInstance().requestFocus();
        requestFocus();
        // Dispose is queued with invokeLater, so it runs only after the current event has been
        // handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }
    
    public void setCaption(String subtitle) {
        // A null caption is stored as an empty string.
        this.subtitle = (subtitle == null) ? "" : subtitle;
        updateTitle();
    }

    public void setFrameIcon2(ImageIcon anImage) {
        frameIcon = anImage;
        // anImage must not be null, because its image is read at once.
        setIconImage(frameIcon.getImage());
    }

    public void setIcon(boolean flag) {
    }

    public void setMaximum(boolean flag) {
        // Both maximized bits are set or cleared together, leaving any other state bits as they
        // were.
        setExtendedFlag(flag, 
                Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
    }
    
    public void setSelected(boolean flag) {
        // A visible frame comes to the front whatever the flag. A hidden frame is shown only when
        // the flag is true; otherwise nothing happens.
        if (isVisible()) {
            toFront();
        }else if (flag) {
            setVisible(true);
        }
    }

    public void setTitle(String title) {
        // Stores the raw title and rebuilds the displayed one, so the frame's real title is always
        // the combined title and caption.
        this.title = title;
        updateTitle();
    }
    
    public BasePanel getStatusBar() {
        // The cast holds because createRootPane always supplies a StatusRootPane.
        return ((StatusRootPane) getRootPane()).getStatusBar();
    }

    public void setStatusBar(BasePanel statusBar) {
        ((StatusRootPane) getRootPane()).setStatusBar(statusBar);
    }    
    
    /*(non-Javadoc)
     * @see java.awt.Frame#setResizable(boolean)
     */
    public void setResizable(boolean resizable) {
        super.setResizable(resizable);
        getStatusBar().revalidate();                
    }
    
    public void setFloatable(boolean flag) {
        // While floatable, the window cannot take focus.
        setFocusableWindowState(!flag);
    }

    public void setOnTop(boolean flag) {
        setAlwaysOnTop(flag);        
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JFrame#createRootPane()
     */
    public JRootPane createRootPane() {
        return new StatusRootPane();
    }
    
    private final void updateTitle() {
        String title1 = (title == null) ? "" : title;
        String separator = " - ";
        
        // The separator is dropped when either part is blank. Title Schedule with caption Day 3
        // gives Schedule - Day 3, while an empty caption gives just Schedule.
        if (FileUtils.isBlank(subtitle) || 
                FileUtils.isBlank(title)) {
            separator = "";
        }
        
        super.setTitle(title1 + separator + subtitle);
    }

    private final void captureExtendedState() {
        extendedState = super.getExtendedState();
    }
    
    private final void setExtendedFlag(boolean set, int flag) {
        // Clears the given bits in the cached state and sets them again only when set is true.
        // With a cached MAXIMIZED_BOTH (6) and flag 6, set=false gives 6 & ~6 = 0, a normal
        // window.
        setExtendedState((getExtendedState() & ~flag)
                | (set ? flag : 0));
    }
    
    /**
     * Turns each of the seven WindowListener callbacks into the matching frame callback on every
     * registered session listener. The same SessionEvent instance is passed every time.
     */
    private static class WindowEventDispatcher implements WindowListener {
        
        private SessionEvent adapter;
        private ArrayList listeners = new ArrayList();
        
        public WindowEventDispatcher(FrameProxy context) {
            adapter = new SessionEvent(context);
        }
        
        public void addListener(SessionListener listener) {
            listeners.add(listener);
        }
        
        public void removeListener(SessionListener listener) {
            listeners.remove(listener);
        }
        
        public void windowClosed(WindowEvent arg0) {
            // Walks the list from the last index down, so the most recently added listener hears
            // first. A listener that removes itself during its callback does not shift the ones
            // still waiting. The other callbacks below loop the same way.
            for (int i = listeners.size(); 
                 --i >= 0; /* nothing */) {
                ((SessionListener) listeners.get(i)).frameClosed(adapter);
            }
        }
        public void windowClosing(WindowEvent arg0) {
        	for (int i = listeners.size(); 
                 --i >= 0; /* nothing */) {
                ((SessionListener) listeners.get(i)).frameClosing(adapter);
            }
        }
        public void windowOpened(WindowEvent arg0) {
            for (int i = listeners.size(); 
                --i >= 0; /* nothing */) {
               ((SessionListener) listeners.get(i)).frameOpened(adapter);
           }
        }
        public void windowIconified(WindowEvent arg0) {
        	for (int i = listeners.size(); 
                --i >= 0; /* nothing */) {
               ((SessionListener) listeners.get(i)).frameIconified(adapter);
           }
        }
        public void windowDeiconified(WindowEvent arg0) {
        	for (int i = listeners.size(); 
                --i >= 0; /* nothing */) {
               ((SessionListener) listeners.get(i)).frameDeiconified(adapter);
           }
        }
        public void windowActivated(WindowEvent arg0) {
        	for (int i = listeners.size(); 
                --i >= 0; /* nothing */) {
               ((SessionListener) listeners.get(i)).frameActivated(adapter);
           }
        }
        public void windowDeactivated(WindowEvent arg0) {
        	for (int i = listeners.size(); 
                --i >= 0; /* nothing */) {
               ((SessionListener) listeners.get(i)).frameDeactivated(adapter);
           }
        }
        private final void logEvent(WindowEvent event, String message) {
            FrameProxy.logMessage(event.getSource(), message);
        }
    }
}
