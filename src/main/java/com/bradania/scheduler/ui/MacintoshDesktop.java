package com.bradania.scheduler.ui;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.AppDesktop;
import unnamed.DocumentFrame;
import unnamed.DocumentWindow;
import unnamed.FrameProxy;
import unnamed.NativeFileChooser;
import unnamed.PageFormatter;
import unnamed.PageSetupDialog;
import unnamed.ReferenceCountedDialog;
import unnamed.Refreshable;
import unnamed.ScheduleFileHelper;
import unnamed.SeparatorLabel;
import unnamed.StatusBar;
import unnamed.SwingUtils;
import unnamed.WindowRegistry;
import unnamed.AppConfig;

/**
 * A {@link AppDesktop} implementation which uses the
 * {@link com.apple.eawt.Application} class to present
 * {@link javax.swing.JFrame JFrame}s as standalone windows on the Macintosh.
 */
public class MacintoshDesktop implements AppDesktop {

    /**
     * Handles the application menu events from the Macintosh application object and forwards them
     * to the scheduler application.
     */
    private static class AppEventHandler extends ApplicationAdapter {
        /**
         * The event is not marked handled here, unlike the other handlers in this class.
         */
        public void handleQuit(final ApplicationEvent event) {
            SchedulerApp.exitIfAllowed();
        }

        public void handlePreferences(final ApplicationEvent event) {
            SchedulerApp.setViewMode(43);
            event.setHandled(true);
        }

        public void handleAbout(final ApplicationEvent event) {
            SchedulerApp.showAboutDialog();
            event.setHandled(true);
        }

        /**
         * Splits the full path into its directory and file name at the last separator, then closes
         * the current schedule before opening this one.
         */
        public void handleOpenFile(final ApplicationEvent event) {
            final String filename = event.getFilename();
            // For a path such as "a/b.mst" with a one-character separator, v is 1, so the
            // directory is "a" and the name starts at index 2.
            int v = filename.lastIndexOf(File.separator);
            int i; // index of first non-separator filename character

            // With no separator the directory part is empty and the whole string is the name.
            if (v < 0) {
                v = 0;
                i = v;

            } else {
                i = v + 1;
            }

            SchedulerApp.getInstance();
            final ScheduleFileHelper ppu = SchedulerApp.getDocumentManager();

            // Opening is skipped when the user cancels closing the current schedule; any other
            // answer goes ahead.
            if (ppu.closeSchedule() != JOptionPane.CANCEL_OPTION) {
                ppu.openSchedule(filename.substring(0, v),
                                 filename.substring(i),
                                 AppConfig.isMstFile(filename));
            }
            event.setHandled(true);
        }

    }

    /**
     * A fixed-size spacer that collapses to zero size when its enclosing frame can't be resized.
     */
    private class ResizeSpacer extends Spacer {

        public ResizeSpacer(final int w, final int h) {
            super(w, h);
        }

        @Override
        public Dimension getPreferredSize() {
            // The cast assumes the nearest root pane container is a DocumentFrame; any other
            // ancestor throws ClassCastException, and none at all throws NullPointerException.
            if (((DocumentFrame) SwingUtilities.getAncestorOfClass( RootPaneContainer.class,
                                                                   this)).isResizable()) {
                return super.getPreferredSize();
            } else {
                return new Dimension(0, 0);
            }
        }

    }

    /**
     * Holds one keyboard binding so it can be registered again on each document frame created
     * later.
     */
    private static class KeyboardActionEntry {

        private ActionListener listener;
        private KeyStroke stroke;
        private int modifiers;

        public KeyboardActionEntry(final ActionListener l, final KeyStroke ks, final int condition) {
            listener = l;
            stroke = ks;
            modifiers = condition;
        }

        public void applyTo(final DocumentFrame frame) {
            frame.registerKeyboardAction(listener, null, stroke, modifiers);
        }

    }

    /**
     * Key code 0x7F with no modifiers, fired on key press.
     */
    public static final KeyStroke DELETE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);

    /**
     * Ordered most recently activated first; windowListener keeps this order.
     */
    private java.util.ArrayList windowList = new java.util.ArrayList();

    private java.util.ArrayList keyboardActions = new java.util.ArrayList();

    private FrameProxy defaultWindow;

    private KeyStroke preferencesKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0);

    private ReferenceCountedDialog progressDialog;

    /**
     * Moves activated frames to the front of the list of shown frames, and
     * removes them when they are closed.
     */
    private WindowAdapter windowListener = new WindowAdapter() {

        @Override
        public void windowActivated(final WindowEvent e) {
            final FrameProxy pac = frameOf(e);

            // Only frames already in the list move to the front, so frames that were never added
            // through setContent stay out.
            if (pac != null && MacintoshDesktop.getWindowList(MacintoshDesktop.this).remove(pac)) {
                MacintoshDesktop.getWindowList(MacintoshDesktop.this).add(0, pac);
            }

        }

        @Override
        public void windowClosed(final WindowEvent e) {
            final FrameProxy pac = frameOf(e);

            if (pac != null) {
                MacintoshDesktop.getWindowList(MacintoshDesktop.this).remove(pac);
                // Every frame that closes releases the progress dialog once, which lets reload
                // count its closes down.
                if (MacintoshDesktop.getProgressDialog(MacintoshDesktop.this) !=
                                                       null) {
                    MacintoshDesktop.getProgressDialog(MacintoshDesktop.this).release();
                }
            }
        }

        private final FrameProxy frameOf(final WindowEvent e) {
            final Object s = e.getSource();

            // Events from any other source produce null and are ignored.
            if (s instanceof DocumentWindow) {
                return ((DocumentWindow) s).getDocument();
            }

            return null;
        }

    };

    /**
     * @param pac
     *
     * @see AppDesktop#setContent(FrameProxy)
     */
    public void setContent(final FrameProxy pac) {
        // The component must be a JFrame, or the cast throws ClassCastException.
        final JFrame f = (JFrame) pac.asComponent();

        f.pack();

        // The frame is packed and registered before the listener is added, so its activation and
        // close events are tracked only after it is in windowList.
        WindowRegistry.register(f);
        windowList.add(pac);
        pac.onReady();

        f.addWindowListener(windowListener);
    }

    /**
     * Closes all shown frames. A {@link ReferenceCountedDialog} is created
     * with its release counter set to the number of frames being closed;
     * {@link #windowListener} releases it as each frame closes.
     *
     * @see #windowListener
     */
    public synchronized void reload() {
        // The counter is set to the number of frames before any of them is closed, because each
        // close releases it once.
        if (windowList.size() > 0) {
            progressDialog = new ReferenceCountedDialog( SchedulerApp.getInstance(),
                                              windowList.size());
        }

        // windowList.size() is checked on every pass because closing a frame can remove it from
        // the list while this loop runs.
        for (int i = 0; i < windowList.size(); i++) {
            final FrameProxy pac = (FrameProxy) windowList.get(i);

            if ((pac instanceof Refreshable)) {
                ((Refreshable) pac).saveWindowState();
            }

            // A vetoed close is ignored; the frame stays open and the dialog is not released for
            // it.
            try {
                pac.setClosed(true);
            } catch (PropertyVetoException x) {
                // window refuses to close!
            }
        }

        if (progressDialog != null) {
            progressDialog.setVisible(true);
        }

        // Clearing the field means closes that happen later don't release a dialog that is already
        // finished.
        progressDialog = null;
    }

    /**
     * @return the documents currently open
     *
     * @see AppDesktop#getDocuments()
     */
    public FrameProxy[] getDocuments() {
        final FrameProxy[] a = new FrameProxy[windowList.size()];

        windowList.toArray(a);
        return a;
    }

    /**
     * @return the area to layout windows in
     *
     * @see AppDesktop#getWorkArea()
     */
    public Rectangle getWorkArea() {

        // The work area is the screen size minus the insets. For example, a 1440x900 screen with a
        // top inset of 22 gives 0,22,1440,878.
        final Toolkit t = Toolkit.getDefaultToolkit();
        final Insets i = t.getScreenInsets(SchedulerApp.getInstance().getGraphicsConfiguration());
        final Dimension d = t.getScreenSize();

        return new Rectangle( i.left,
                              i.top,
                              d.width - i.left - i.right,
                              d.height - i.top - i.bottom);
    }

    /**
     * @return the JFrame to use as a parent for new dialogs and frames
     *
     * @see AppDesktop#getFrame()
     */
    public JFrame getFrame() {
        // The first visible frame in most-recent order is used, and the main application frame is
        // the fallback.
        final int l = windowList.size();

        for (int i = 0; i < l; i++) {
            final FrameProxy pac = (FrameProxy) windowList.get(i);

            if (pac.isFrameVisible()) {
                return (JFrame) pac.asComponent();
            }
        }

        return SchedulerApp.getInstance();
    }

    /**
     * @return the height of the screen
     *
     * @see AppDesktop#getHeight()
     */
    public int getHeight() {
        return getScreenSize().height;
    }

    /**
     * @return (0,0)
     *
     * @see AppDesktop#getLocationOnScreen()
     */
    public Point getLocationOnScreen() {
        return new Point(0, 0);
    }

    /**
     * @return the size of the desktop.
     */
    private final Dimension getScreenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * @return the widht of the screen
     *
     * @see AppDesktop#getWidth()
     */
    public int getWidth() {
        return getScreenSize().width;
    }

    /**
     * @return the active document, if it is selected, otherwise `null'
     *
     * @see AppDesktop#getActiveDocument()
     */
    public FrameProxy getActiveDocument() {
        // Scans from the end of the list, that is, from the least recently activated frame.
        int i = windowList.size();

        while (--i >= 0) {
            final FrameProxy pac = (FrameProxy) windowList.get(i);

            if (pac.isSelectedFrame()) {
                return pac;
            }
        }

        // The default window is checked only when no listed frame is selected.
        return (defaultWindow != null && defaultWindow.isSelectedFrame())
               ? defaultWindow
               : null;
    }

    /**
     * Does nothing on the Macintosh.
     *
     * @param f
     * @param sb
     *
     * @see AppDesktop#attachFrame(JFrame, StatusBar)
     */
    public void attachFrame(final JFrame f, final StatusBar sb) {

    }

    /**
     * @return the default document, if any
     *
     * @see AppDesktop#getDefaultDocument()
     */
    public FrameProxy getDefaultDocument() {
        return defaultWindow;
    }

    /**
     * Installs the application event handler and sets up the main frame,
     * which stays invisible unless a debug property asks for it.
     *
     * @param f
     *
     * @see AppDesktop#setFrame(JFrame)
     */
    public void setFrame(final JFrame f) {
        final Application app = new Application();

        app.addApplicationListener(new AppEventHandler());
        app.setEnabledPreferencesMenu(true);

        JDialog tw = null;

        // For debugging, moves the first toolbar of the main frame into its own floating non-modal
        // dialog.
        if (AppConfig.getBooleanProperty( "MacintoshDebug_toolbar",
                                           false)) {
            final int l = f.getContentPane().getComponentCount();

            for (int i = 0; i < l; i++) {
                final Component c = f.getContentPane().getComponents()[i];

                if (c instanceof JToolBar) {
                    final JToolBar t = (JToolBar) c;

                    tw = new JDialog(f);

                    tw.setModal(false);
                    tw.getContentPane().add(t, BorderLayout.NORTH);
                    tw.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    tw.setResizable(false);
                    tw.setAlwaysOnTop(true);

                    // Drops a trailing separator label so the floating toolbar does not end with
                    // one.
                    final int l2 = t.getComponentCount() - 1;

                    if (t.getComponentAtIndex(l2) instanceof SeparatorLabel) {
                        t.remove(l2);
                    }

                    // Repacks the floating window whenever the toolbar changes size.
                    t.addComponentListener(new ComponentAdapter() {

                        @Override
                        public void componentResized(final ComponentEvent e) {
                            SwingUtilities.getWindowAncestor(e.getComponent())
                                          .pack();
                        }

                    });
                    break;
                }
            }
        }

        // By default the main frame is made undecorated, transparent and zero-sized, so it is
        // never seen but still holds the application.
        if (!AppConfig.getBooleanProperty( "MacintoshDebug_appWindowVisible",
                                           false)) {
            f.setUndecorated(true);
            f.setBackground(new Color(0, 0, 0, 0));
            f.setSize(0, 0);

        } else {
            final Container c = f.getContentPane();

            // Placeholder text gives a debug-visible frame that is otherwise empty a visible size
            // of at least 300x100.
            if (c.getComponentCount() == 0) {
                final JTextArea ta = new JTextArea("Lorem ipsum dolor sit amet, consectetur adipisicing elit," +
                                                   " sed do eiusmod tempor incididunt ut labore et dolore magna aliqua." +
                                                   " Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi" +
                                                   " ut aliquip ex ea commodo consequat.") {
                    @Override
                    public Dimension getPreferredSize() {
                        final Dimension d = super.getPreferredSize();
                        return new Dimension(300,
                                             Math.max(100, d.height));
                    }
                };

                ta.setEditable(false);
                ta.setLineWrap(true);
                ta.setWrapStyleWord(true);
                c.add(ta);
            }

            f.pack();
        }

        // The main frame is shown before the toolbar window and the default window, so they appear
        // on top of it.
        f.setVisible(true);

        if (tw != null) {
            tw.pack();
            tw.setVisible(true);
        }

        if (defaultWindow != null) {
            final DocumentFrame frame = (DocumentFrame) defaultWindow.asComponent();

            frame.setVisible(true);
            applyKeyActions(frame);
            frame.installMenuBar();
        }

    }

    /**
     * @param pac
     * @param title
     * @param titled
     * @param closeable
     * @param maximizable
     * @param resizable
     * @return a new document frame with the registered keyboard actions
     *
     * @see AppDesktop#createInternalFrame(FrameProxy,
     *  String,
     *  boolean,
     *  boolean,
     *  boolean,
     *  boolean)
     */
    public DocumentWindow createInternalFrame( final FrameProxy pac,
                                             final String title,
                                             final boolean titled,
                                             final boolean closeable,
                                             final boolean maximizable,
                                             final boolean resizable) {
        final DocumentFrame result;

        result = new DocumentFrame(pac, title, titled, closeable, maximizable, resizable);
        // Every new frame gets all keyboard actions registered so far; actions registered later
        // don't reach frames that already exist.
        applyKeyActions(result);
        return result;
    }

    /**
     * @return a JMenuBar which ignores {@link #preferencesKeyStroke}
     *
     * @see AppDesktop#getMenuBar()
     */
    public JMenuBar getMenuBar() {
        return new JMenuBar() {

            @Override
            public boolean processKeyBinding( final KeyStroke ks,
                                              final KeyEvent e,
                                              int i,
                                              final boolean b) {
                // The preferences keystroke is not consumed by the menu bar, so it can go on to
                // other handlers.
                if (ks.equals(MacintoshDesktop.getPreferencesKey(MacintoshDesktop.this))) {
                    return false;
                } else {
                    return super.processKeyBinding(ks, e, i, b);
                }
            }

        };
    }

    /**
     *
     * @param l
     * @param k
     * @param modifiers
     *
     * @see AppDesktop#registerKeyboardAction(ActionListener, KeyStroke, int)
     */
    public void registerKeyboardAction( final ActionListener l,
                                        final KeyStroke k,
                                        final int modifiers) {
        keyboardActions.add(new KeyboardActionEntry(l, k, modifiers));
    }

    /**
     * @return always false
     *
     * @see AppDesktop#isBusy()
     */
    public boolean isBusy() {
        return false;
    }

    /**
     * Registers all of the {@link #keyboardActions} on the given
     * {@link DocumentFrame}.
     */
    private final void applyKeyActions(final DocumentFrame frame) {
        for (int i = 0, l = keyboardActions.size(); i < l; ++i) {
            ((KeyboardActionEntry) keyboardActions.get(i)).applyTo(frame);
        }
    }

    /**
     * @param t title
     * @return The FileChooser dialog to show.
     *
     * @see AppDesktop#createFileChooser(String)
     */
    public PlatformFileChooser createFileChooser(final String t) {
        return new NativeFileChooser(getFrame(), t);
    }

    /**
     * Displays a page setup dialog and sets the chosen page format on a
     * document.
     *
     * @param pac a document or view
     * @param pf  the initial format it should pass to the page
     *
     * @see AppDesktop#printDocument(FrameProxy, PageFormat)
     */
    public void printDocument(final FrameProxy pac, final PageFormat pf) {
        // Only documents that implement PageFormatter are accepted; anything else throws
        // IllegalArgumentException.
        if (pac instanceof PageFormatter) {
            final PageSetupDialog dlg;
            final PageFormat pf2;

            dlg = new PageSetupDialog(pac, pf);
            dlg.setVisible(true);
            // The format the dialog returns is applied to the document as given.
            pf2 = dlg.getPageFormat();
            ((PageFormatter) pac).setPageFormat(pf2);

        } else {
            throw new IllegalArgumentException("FrameProxy argument " +
                                               "must implement PageSetupDialogOwner");
        }
    }

    /**
     *
     * @param co
     * @param pf
     *
     * @see AppDesktop#printComponent(JComponent, PageFormat)
     */
    public void printComponent(final JComponent co, final PageFormat pf) {
        // The same rule applies as in printDocument, but for a component.
        if (co instanceof PageFormatter) {
            final PageSetupDialog dlg;
            final PageFormat pf2;

            dlg = new PageSetupDialog(co, pf);
            dlg.setVisible(true);
            pf2 = dlg.getPageFormat();
            ((PageFormatter) co).setPageFormat(pf2);

        } else {
            throw new IllegalArgumentException("JComponent argument " +
                                               "must implement PageSetupDialogOwner");
        }
    }

    /**
     * This method calls {@link FrameProxy#setTitleText} on all of the
     * document frames currently shown.
     *
     * @param msg
     *
     * @see AppDesktop#setTitleText(String)
     */
    public void setTitleText(final String msg) {
        final int l = windowList.size();

        for (int i = 0; i < l; i++) {
            ((FrameProxy) windowList.get(i)).setTitleText(msg);
        }
    }

    /**
     * @return the delete key stroke
     *
     * @see AppDesktop#getDeleteKey()
     */
    public KeyStroke getDeleteKey() {
        return DELETE_KEY;
    }

    /**
     * @return a {@link ResizeSpacer}, which collapses when its frame is not
     *         resizable
     *
     * @see AppDesktop#createResizeSpacer()
     */
    public Component createResizeSpacer() {
        // The spacer is one pixel narrower than the scroll bar width, in both width and height.
        final int size = SwingUtils.getScrollBarWidth() - 1;

        return new ResizeSpacer(size, size);
    }

    public static KeyStroke getPreferencesKey( final MacintoshDesktop desktop) {
        return desktop.preferencesKeyStroke;
    }

    /**
     * This returns the live list, not a copy, so changes made through it change the desktop's
     * window list.
     */
    public static java.util.ArrayList getWindowList( final MacintoshDesktop desktop) {
        return desktop.windowList;
    }

    public static ReferenceCountedDialog getProgressDialog( final MacintoshDesktop desktop) {
        return desktop.progressDialog;
    }

}
