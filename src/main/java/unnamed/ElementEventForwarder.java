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
     * Called when a session is activated.
     *
     * @param event the session event.
     */
    public void onActivated(SessionEvent event) {
        // Activating a session calls the panel's saveWindowState.
        target.saveWindowState();
    }

    /**
     * The <b>onDeactivated</b> event is fired off
     * when a session is deactivated.
     *
     * @param event the session data.
     */
    public void onDeactivated(SessionEvent event) {
        // The panel's listeners are released when its session is deactivated.
        target.unregisterListeners();
    }

    /**
     * Does nothing.
     *
     * @param event the session event.
     */
    public void onSaved(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the session data.
     */
    public void onClosed(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the session data.
     */
    public void onRemoved(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the session data.
     */
    public void onUpdated(SessionEvent event) {
    }

    /**
     * Does nothing.
     *
     * @param event the event.
     */
    public void onCreated(SessionEvent event) {
    } // onCreated
}
