package unnamed;

/**
 * Forwards session events to the element linking panel.
 */
public class ElementEventForwarder implements SessionListener {
    private ElementLinkingPanel target = null;

    public ElementEventForwarder(ElementLinkingPanel panel) {
        target = panel;
    }

    /**
     * Called when the frame is closing.
     *
     * @param event the session event.
     */
    public void frameClosing(SessionEvent event) {
        // A closing frame calls the panel's saveWindowState.
        target.saveWindowState();
    }

    /**
     * The <b>frameClosed</b> event is fired off
     * when the frame has closed.
     *
     * @param event the session data.
     */
    public void frameClosed(SessionEvent event) {
        // The panel's listeners are released when its frame has closed.
        target.unregisterListeners();
    }

    /**
     * Does nothing.
     *
     * @param event the session event.
     */
    public void frameActivated(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the session data.
     */
    public void frameDeactivated(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the session data.
     */
    public void frameDeiconified(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the session data.
     */
    public void frameIconified(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the event.
     */
    public void frameOpened(SessionEvent event) {
    } // frameOpened
}
