/*
 * A Swing internal frame that stands for a document window inside a desktop pane. It holds the
 * document proxy and passes its frame events on to session listeners through one private
 * dispatcher, created on the first bindDocument call. A custom root pane provides the status bar.
 * When the frame is floatable, a shared veto listener refuses selection and raises the frame to
 * the front. close fires the closed-property events itself and then disposes the frame.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * <code>InternalDocumentFrame</code> is an internal frame that displays a
 * document.
 */

public class InternalDocumentFrame
    extends JInternalFrame
    implements DocumentWindow
{
    /**
     * Build a tracing flag.
     */

    private static final boolean DEBUG = false;


    /**
     * Constructs a new <code>InternalDocumentFrame</code>.
     */

    public InternalDocumentFrame(FrameProxy document, String title,
                 boolean resizable, boolean closable,
                 boolean maximizable, boolean iconifiable)
    {
        super(title, resizable, closable, maximizable, iconifiable);

        // Save the workspace.

        workspace = document;
    }


    /**
     * The dispatcher keeps the document passed on the first call; later calls only add handlers
     * and ignore their document argument.
     */
    public void bindDocument(FrameProxy                  document,
                             final SessionListener dh)
    {
        // Create the dispatcher if necessary.

        if (dispatcher == null) {
            dispatcher = new FrameEventDispatcher(document);
            // The frame registers the dispatcher once, so each frame event reaches it a single
            // time and it fans the event out to every handler.
            addInternalFrameListener(dispatcher);
        }

        // Add the handler.

        dispatcher.addListener(dh);
    }


    /**
     * Removes the handler from the dispatcher; it does nothing before
     * bindDocument has created one.
     */
    public void removeDocumentListener(SessionListener dh)
    {
        // Remove the handler.

        if (dispatcher != null) {
            dispatcher.removeListener(dh);
        }
    }


    public Dimension getDefaultSize()
    {
        JDesktopPane desktopPane = getDesktopPane();

        // Null when the frame is not inside a desktop pane; otherwise the full size of that pane.
        return desktopPane == null
                ? null
                : desktopPane.getSize();
    }


    public JFrame getOwnerFrame()
    {
        return null;
    }


    public ImageIcon getFrameIcon2()
    {
        Icon frameIcon = getFrameIcon();

        // Null when the icon is some other Icon type.
        return frameIcon instanceof ImageIcon
                ? (ImageIcon) frameIcon
                : null;
    }


    public FrameProxy getDocument()
    {
        return workspace;
    }


    public void close()
    {
        Boolean oldValue = isClosed
                             ? Boolean.TRUE
                             : Boolean.FALSE;

        try {
            // A veto is caught and ignored, so the frame still closes.
            fireVetoableChange(IS_CLOSED_PROPERTY, oldValue, Boolean.TRUE);
        }
        catch (PropertyVetoException e) {
        }

        // isClosed is set before the property change fires, so listeners that query the frame
        // already see it as closed.
        isClosed = true;
        firePropertyChange(IS_CLOSED_PROPERTY, oldValue, Boolean.TRUE);
        dispose();
    }


    /**
     * Does nothing.
     */

    public void setCaption(String caption) { }


    public void setFrameIcon2(ImageIcon icon)
    {
        setFrameIcon(icon);
    }


    public BasePanel getStatusBar()
    {
        // The cast relies on createRootPane returning a StatusRootPane; any other root pane set
        // later makes it throw ClassCastException.
        return ((StatusRootPane) getRootPane()).getStatusBar();
    }


    public void setStatusBar(BasePanel statusBar)
    {
        ((StatusRootPane) getRootPane()).setStatusBar(statusBar);
    }


    public void setFloatable(boolean visible)
    {
        // The listener is added only on a change from false to true and removed only on a change
        // from true to false, so repeated calls never register it twice.
        if (floatable) {
            if (!visible) {
                removeVetoableChangeListener(SELECTION_VETO);
            }
        }
        else if (visible) {
            addVetoableChangeListener(SELECTION_VETO);
        }

        floatable = visible;
    }


    public void setOnTop(boolean visible)
    {
        // The palette layer keeps the frame above frames on the default layer of the same desktop
        // pane.
        setLayer(visible ? JLayeredPane.PALETTE_LAYER : JLayeredPane.DEFAULT_LAYER);
    }


    /**
     * Creates a root pane for use by the frame.
     */

    public JRootPane createRootPane()
    {
        return new StatusRootPane();
    }


    /**
     * Shared by all floatable frames; it finds the frame through the event source. Deselection
     * passes, but any attempt to select brings the frame to the front and is then refused.
     */
    private static final VetoableChangeListener SELECTION_VETO =
        new VetoableChangeListener()
        {
            public void vetoableChange(PropertyChangeEvent e)
                throws PropertyVetoException
            {
                if (e.getPropertyName().equals(IS_SELECTED_PROPERTY)) {
                    if (Boolean.TRUE.equals(e.getNewValue())) {
                        InternalDocumentFrame frame = (InternalDocumentFrame) e.getSource();
                        frame.toFront();
                        throw new PropertyVetoException(
                                        "Floatable can't be selected", e);
                    }
                }
            }
        };

    private FrameEventDispatcher dispatcher;
    private FrameProxy           workspace;
    private boolean              floatable;

    /**
     * One SessionEvent is built from the document and passed as-is to every handler for every
     * event. The AWT event itself is not passed on.
     */
    private static class FrameEventDispatcher
        implements InternalFrameListener
    {
        private SessionEvent helper;
        private ArrayList                           listeners = new ArrayList();

        public FrameEventDispatcher(FrameProxy document)
        {
            helper = new SessionEvent(document);
        }

        public void addListener(SessionListener dh)
        {
            listeners.add(dh);
        }

        public void removeListener(SessionListener dh)
        {
            listeners.remove(dh);
        }

        public void internalFrameClosed(InternalFrameEvent e)
        {
            // The loop runs from last to first, so handlers run in reverse order of addition. A
            // handler that removes itself during dispatch does not shift the handlers still to be
            // called. The other event methods loop the same way.
            for (int i = listeners.size(); --i >= 0;) {
                ((SessionListener) listeners.get(i)).frameClosed(
                    helper);
            }
        }

        public void internalFrameClosing(InternalFrameEvent e)
        {
            for (int i = listeners.size(); --i >= 0;) {
                ((SessionListener) listeners.get(i)).frameClosing(helper);
            }
        }

        public void internalFrameOpened(InternalFrameEvent e)
        {
            for (int i = listeners.size(); --i >= 0;) {
                ((SessionListener) listeners.get(i)).frameOpened(helper);
            }
        }

        public void internalFrameIconified(InternalFrameEvent e)
        {
            for (int i = listeners.size(); --i >= 0;) {
                ((SessionListener) listeners.get(i)).frameIconified(helper);
            }
        }

        public void internalFrameDeiconified(InternalFrameEvent e)
        {
            for (int i = listeners.size(); --i >= 0;) {
                ((SessionListener) listeners.get(i)).frameDeiconified(helper);
            }
        }

        public void internalFrameActivated(InternalFrameEvent e)
        {
            for (int i = listeners.size(); --i >= 0;) {
                ((SessionListener) listeners.get(i)).frameActivated(helper);
            }
        }

        public void internalFrameDeactivated(InternalFrameEvent e)
        {
            for (int i = listeners.size(); --i >= 0;) {
                ((SessionListener) listeners.get(i)).frameDeactivated(helper);
            }
        }

        private final void logEvent(
            InternalFrameEvent e,
            String text)
        {
            FrameProxy.logMessage(e.getSource(), text);
        }
    }
}

/* end of source file */
