package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Keeps track of the application's internal frames by their form ID.<br><br>
 * <div1>Implements ActionCodes</div1>
 * @see ActionCodes
 */
public class  WindowManager
implements ActionCodes {
    /**
     * Maps form ID (Integer) to its FrameProxy; a key with a null value means the ID is registered
     * but no frame is stored for it.
     */
    private HashMap frames;
    private ImageIcon icon;

    /**
     * Tag under which this class's failures are passed to TraceLog.
     */
    private static final String logTag = "AppWindowManager";
    // Form IDs of the content frames
    private static final int frameIds[] =
        {91, 116, 115};

    /**
     * Repaints each content frame currently registered; nothing is removed from the map or closed.
     */
    public static void repaintContentFrames() {
        StripPanel2[] swingframes
        = SchedulerApp.getWindowManager().getContentFrames();
        for (StripPanel2 swingframe : swingframes) {
            swingframe.repaintFrame();
        }
    }

    public WindowManager() {
        frames = new HashMap();
    }

/**
 * Appends the given form frame to the list of forms the application manages.
 * This method also sets an internal form Id for the frame.
 * @param swingFrame the FrameProxy to add
 * @param frameId the frames form ID
 * @param toMax whether the frame should have a normal state or be maximized
 * upon entering the application.  This parameter has no effect if swingFrame
 * is in fact an instance of Refreshable.
 */
    public void addFrameWithId (FrameProxy swingFrame, int frameId,
                                    boolean toMax) {
        // Form 55 shares the frame registered under 119
        if (frameId == 55) {
            // Form 55 is stored under 119, so both IDs reach the same map entry; every lookup
            // method repeats this remapping to stay consistent.
            frameId = 119;
        }
        Integer idNum = new Integer(frameId);
        // The ID goes into the frame's own client properties so listeners can find the map key
        // later through idOf.
        swingFrame.putClientProperty("ID", idNum);
        frames.put(idNum, swingFrame);
        // This listener is added on top of the ones showFrame adds, so a frame registered here
        // carries two frameClosing handlers.
        swingFrame.attachListener(new SessionAdapter() {
            public void frameClosed(SessionEvent e) {
                // Closing clears the entry but keeps the key, so containsFrame stays true
                // while getFrame returns null.
                FrameProxy f = e.getFrameProxy();
                // The ID stays registered, only its frame is cleared
                frames.put(idOf(f), null);
            }
            public void frameClosing(SessionEvent e) {
                FrameProxy f = e.getFrameProxy();
                if (f instanceof Refreshable) {
                    ((Refreshable)f).saveWindowState();
                }
            }
        });
        // Showing comes after the put, so the frame is already findable by ID when its listeners
        // first fire.
        showFrame(swingFrame, toMax);
    } // addFrameWithId

/**
 * Calls the createFrame()
 * @param swingframe A FrameProxy to make visible in the DocumentDesktop
 * @param toMax whether the frame should have a normal state or be maximized
 * upon entering the application.  This parameter has no effect if swingFrame
 * is in fact an instance of Refreshable.
 * @see createFrame()
 */
    public void showFrame (FrameProxy swingframe, boolean toMax) {
        // Passing false means a frame shown this way is never centered.
        createFrame(swingframe, toMax, false);
    }

/**
 * Adds a single instance of a FrameProxy to the DocumentDesktop, and makes it
 * visible.
 * @param swingframe the FrameProxy to add
 * @param toMax whether the frame should have a normal state or be maximized
 * upon entering the application.  This parameter has no effect if swingFrame
 * is in fact an instance of Refreshable.
 * @param determineContent whether a frame that is not a Refreshable should be
 * centered in the application window
 * @see createFrame()
 */
    public void createFrame (FrameProxy swingframe, boolean toMax,
                                boolean determineContent) {
        // Each call attaches new listeners; showing the same frame twice makes every handler run
        // twice.
        swingframe.attachListener(new SessionAdapter() {
            public void frameDeiconified(SessionEvent e) {
                try {
                    FrameProxy f = e.getFrameProxy();
                    if (f instanceof Refreshable) {
                        ((Refreshable)f).saveWindowState();
                    }
                    else {
                        // This throws if the "max" property was never set or is not a Boolean; the
                        // catch below logs it instead of letting it escape.
                        Boolean maxProp = (Boolean)f.getClientProperty("max");
                        f.setMaximized(maxProp.booleanValue());
                    }
                } catch (Throwable t) {
                    TraceLog.trace("Can't save window state", logTag,
                                    "createFrame(FrameProxy,boolean,boolean)", t);
                }
            }

            public void frameClosing(SessionEvent e) {
                FrameProxy f = e.getFrameProxy();
                if (f instanceof Refreshable) {
                    ((Refreshable)f).saveWindowState();
                }
            }
        });
        swingframe.addPropertyListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("maximum")) {
                    FrameProxy f = (FrameProxy)e.getSource();
                    // Maximize changes while iconified are ignored, so minimizing does not
                    // overwrite the remembered max state.
                    if (f.isIconified()) {
                        return;
                    }
                    boolean maxProp = ((Boolean)e.getNewValue()).booleanValue();
                    if (f instanceof Refreshable) {
                        // Don't flag Refreshables for preserving max state
                    }
                    else {
                        // Keeps the latest maximized state so frameDeiconified can restore it.
                        f.putClientProperty("max", new Boolean(maxProp));
                    }
                }
            }
        });
        try {
            AppDesktop desktop  = SchedulerApp.getViewManager();
            String fileTitle = SchedulerApp.getCurrentFileName();
            // Content is set on the desktop before the title, icon and state are applied; any
            // failure partway is only logged, and the frame may be left half set up.
            desktop.setContent(swingframe);
            swingframe.setFrameVisible(true);
            swingframe.setTitleText(fileTitle);
            try {
                swingframe.setSelected(true);
            } catch (PropertyVetoException e) {
                // A floatable frame refuses the selection; it is only brought to the front.
            }
            swingframe.setFrameIcon(icon);
            // Refreshables get a bounds listener instead of the toMax and centering handling.
            if (swingframe instanceof Refreshable) {
                ((Refreshable)swingframe).restoreWindowState();
                swingframe.addBoundsListener((TransitionListener)
                        SchedulerApp.getInstance());
            }
            else {
                swingframe.setMaximized(toMax);
                // Seeds "max" so frameDeiconified has a value even if the user never maximizes or
                // restores.
                swingframe.putClientProperty("max", new Boolean(toMax));
                if (determineContent) {
                    PageTimeUtil.centerInFrame(SchedulerApp.getInstance(), swingframe);
                }
            }
        }
        catch (Throwable t) {
            TraceLog.trace("Can't create frame", logTag,
                "createFrame(FrameProxy,boolean,boolean)", t);
        }
    } // createFrame

/**
 * Clears the frame stored under the given form ID; the ID itself stays
 * registered.
 */
    public void removeFrame (int frameID) {
        if (frameID == 55) {
            frameID = 119;
        }
        // Keys are put without checking, so an unknown ID becomes registered after this call.
        if (null != frames) {
            Integer frameIdInt = new Integer(frameID);
            frames.put(frameIdInt, null);
        }
    }

/**
 * Query to see if the given form ID is registered with this manager.
 * @param frameID the ID of the form to check
 * @return whether the form ID is registered, even if no frame is stored for it.
 */
    public boolean containsFrame (int frameID) {
        if (frameID == 55) {
            frameID = 119;
        }
        Integer frameidInt = new Integer(frameID);
        return frames.containsKey(frameidInt);
    }

/**
 * Returns a the form corresponding to frameId, if such a form exists in
     * the   DocumentDesktop.
 * <p>Returns null if the specified form is not in the desktop.
 * @param frameID the identification number of the form
 * @return the specified form
 */
    // Retrieve the frame in question.
    public FrameProxy getFrame (int frameID) {
        if (frameID == 55) {
            frameID = 119;
        }
        Integer idnum = new Integer(frameID);
        // Returns null both for an unknown ID and for a registered ID with no frame; use
        // containsFrame to tell them apart.
        return (FrameProxy) frames.get(idnum);
    }

/**
 * Repaints the frame registered under the given form ID, if there is one.
 */
    public void disposeFrame (int frameID) {
        FrameProxy view = getFrame(frameID);
        if (view != null) {
              view.repaintFrame();
        }
    }

/**
 * Moves the given frame to the top: brings it to the front, restores it from its icon
 * and selects it.
 * @param swingFrame the FrameProxy to move to the front
 */
    public void moveFrameToFront (FrameProxy swingFrame) {
        if (swingFrame == null) return;
        try {
            // toFront runs before de-iconifying and selecting; any exception is logged and
            // the remaining steps are skipped.
            swingFrame.toFront();
            if (swingFrame.isIconified()) {
                swingFrame.setIconified(false);
            }
            swingFrame.setSelected(true);
            if (swingFrame instanceof Refreshable) {
                ((Refreshable)swingFrame).saveWindowState();
            }
        } catch (Throwable t) {
            TraceLog.trace("Can't move frame to front", logTag,
                          "moveFrameToFront()", t);
        }
    } // moveFrameToFront

/**
 * Resets the frame table, sets the application icon and registers the
 * known form IDs without frames.
 */
    public void initialize() {
        // Replacing the map drops every frame stored before, while their listeners still hold
        // references to this manager.
        frames = new HashMap();
        SchedulerApp.getInstance().setFileTitle(null, "");
        icon = SchedulerApp.getIconManager().getImageIcon("App/Logo/App_Icon.gif");
        SchedulerApp.getInstance().setIconImage(icon.getImage());
        // These IDs start out registered with no frame, so containsFrame is true for them before
        // any frame is added.
        frames.put(new Integer(51), null);
        frames.put(new Integer(52), null);
        frames.put(new Integer(54), null);
        frames.put(new Integer(119), null);
        frames.put(new Integer(53), null);
        frames.put(new Integer(91), null);
        frames.put(new Integer(116), null);
        frames.put(new Integer(115), null);
        frames.put(new Integer(92), null);
        frames.put(new Integer(93), null);
        frames.put(new Integer(117), null);
        frames.put(new Integer(72), null);
        frames.put(new Integer(71), null);
        frames.put(new Integer(73), null);
        frames.put(new Integer(76), null);
        frames.put(new Integer(118), null);
        frames.put(new Integer(37), null);
    }

/**
 * Shows a text in a message window with the given title.
 */
    public void showDialog (Component parent, String title, String text) {
        JOptionPane.showMessageDialog(parent, text, title, JOptionPane.INFORMATION_MESSAGE);
    }

/**
 * Shows the red flag text of a breakdown element, titled with its label.
 */
    public void showFlagDetails (Component parent, String text, String label) {
        showDialog(parent, label, text);
    }

/**
 * Detects the first StripPanel2 it can find in the list of DocmentDesktop
 * children.
 * @see StripPanel2
 */
    public StripPanel2 findContentFrame( )
    {
        StripPanel2 contentView = null;
        // Returns the first StripPanel2 in desktop order, not necessarily the one registered in
        // frames.
        FrameProxy[] desktopFrames = SchedulerApp.getViewManager(  ).getDocuments(  );
        for (FrameProxy desktopFrame : desktopFrames) {
            if (desktopFrame instanceof StripPanel2) {
                return (StripPanel2)desktopFrame;
            }
        }
        return null;
    }

/**
 * Returns the content frames currently registered under the IDs in frameIds.
 */
    public StripPanel2[] getContentFrames( )
    {
        // Two passes: the first sizes the array, the second fills it in frameIds order. Each
        // stored frame must be a StripPanel2, or the cast throws ClassCastException.
        int numberOfFrames = 0;
        int[] ids = frameIds;
        for (int frameId : ids) {
            Object currentObj = getFrame(frameId);
            if (currentObj != null) {
                numberOfFrames++;
            }
        }
        StripPanel2[] strips = new StripPanel2[numberOfFrames];
        int i = 0;
        int[] ids1 = frameIds;
        for (int frameId : ids1) {
            Object currentObj = getFrame(frameId);
            if (currentObj != null) {
                strips[i++] = (StripPanel2) currentObj;
            }
        }
        return strips;
    } //getContentFrames

/**
 * Switches to the RedFlag part of the BinderPanel and defaults the configuration
 * based on parameters.
 * @param day as displayed on the BinderPanel
 * @param bracketLabel the label of the bracket
 * @param categoryName the name of the category
 */
    public void addTask (Date day, String bracketLabel, String categoryName )
    {
        // Switches view mode first, then expects a RedFlagEntryPanel under 119; if none is stored,
        // the next call throws NullPointerException.
        SchedulerApp.setViewMode(119);
        RedFlagEntryPanel flagPanel
            = (RedFlagEntryPanel)getFrame(119);
        flagPanel.loadDefaults(categoryName, bracketLabel );
        flagPanel.loadFlagsFor(categoryName, bracketLabel, day);
    } // addTask

/**
 * Reads the form ID from the client properties of the specified FrameProxy.
 * Returns -1 if no ID is set.
 */
    public int getFrameId (FrameProxy swingFrame) {
        // -1 is the sentinel for a frame without an ID property.
        int id = -1;
        Integer idInt = readFrameId(swingFrame);
        if (idInt != null) {
            id = idInt.intValue();
        }
        return id;
    }

/**
 * Accesses the client property list of the specified FrameProxy. 
 */
    private static Integer readFrameId (FrameProxy swingFrame) {
        return (Integer) swingFrame.getClientProperty("ID");
    }

/**
 * Returns the form ID stored in the client properties of the specified
 * FrameProxy, or null if none is set.
 */
    public static Integer idOf (FrameProxy frame) {
        return readFrameId(frame);
    }

    /**
     * Returns the live map, not a copy, so caller changes affect this manager.
     */
    public static HashMap getFrames(WindowManager windowManager) {
        return windowManager.frames;
    }
} // WindowManager
