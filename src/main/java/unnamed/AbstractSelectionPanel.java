package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Panel that tracks the active frame and binds to it when isAccepted approves it.
 */
public abstract class AbstractSelectionPanel extends FrameProxy implements Refreshable {
    private FocusWatcher selectionListener = new FocusWatcher() {
        public void focusCycleRootChanged(FrameProxy previousFrame, FrameProxy currentFrame) {
            AbstractSelectionPanel.dispatchSelectionChange(AbstractSelectionPanel.this, previousFrame, currentFrame);
        }
    };

    private FrameProxy current;
    /**
     * When the current frame fires frameClosing, this panel closes.
     */
    private SessionListener sessionListener = new SessionAdapter() {
        public void frameClosing(SessionEvent e) {
            AbstractSelectionPanel.this.closeFrame();
        }
    };

    public AbstractSelectionPanel(String name) {
        super(name, true, true, true, true);
        setFloatable(true);

        // Attached while the panel is open; onFrameClosed detaches it.
        this.selectionListener.attach();
    }

    public void onFrameClosed() {
        super.onFrameClosed();
        this.selectionListener.detach();
    }

    public void onReady() {
        super.onReady();
        // Handles a frame that was already active before this panel became ready, as if the
        // selection had just moved to it from nothing.
        FrameProxy current = SchedulerApp.getViewManager().getActiveDocument();
        if ((current != null) && (isAccepted(current)))
            onSelectionChanged(null, current);
    }

    public void saveWindowState()
    {
        WindowPropertyHelper.saveWindow(this, getWindowId());
    }

    public void restoreWindowState() {
        WindowPropertyHelper.restoreWindow(this, getWindowId(), defaultBounds());
    }

    public FrameProxy getCurrent()
    {
        return this.current;
    }

    /**
     * Moves the session listener from the old frame to the new one so that only the current frame
     * can close this panel.
     */
    public void setCurrent(FrameProxy current) {
        if (this.current != null) {
            this.current.detachListener(this.sessionListener);
        }
        this.current = current;
        if (this.current != null)
            this.current.attachListener(this.sessionListener);
    }

    public WindowProperties defaultBounds()
    {
        return new WindowProperties(10, 10, 200, 300);
    }

    public abstract boolean isAccepted(FrameProxy paramFrameProxy);

    public abstract String getWindowId();

    /**
     * Behaviour depends on the platform: the Mac switches, the others refresh.
     */
    private final void onSelectionChanged(FrameProxy previousFrame, FrameProxy currentFrame)
    {
        if (PlatformUtils.isMac()) switchSelection(previousFrame, currentFrame);
        else refreshSelection(previousFrame, currentFrame);
    }

    /**
     * A previous accepted frame takes this panel off the top before the new frame is checked. A rejected
     * current frame is brought to the front but does not replace the current one.
     */
    private final void switchSelection(FrameProxy previousFrame, FrameProxy currentFrame)
    {
        if ((previousFrame != null) && (isAccepted(previousFrame))) {
            setOnTop(false);
            toFront();
        }
        if (currentFrame != null)
            if (isAccepted(currentFrame)) {
                setOnTop(true);

                setCurrent(currentFrame);
            }
            else {
                currentFrame.toFront();
                currentFrame = null;
            }
    }

    /**
     * This panel stays on top only while the new frame is accepted. A null frame changes nothing.
     */
    private final void refreshSelection(FrameProxy previousFrame, FrameProxy currentFrame)
    {
        if (currentFrame != null) {
            boolean accepted = isAccepted(currentFrame);
            setOnTop(accepted);
            if (accepted)
                setCurrent(currentFrame);
            else if ((currentFrame != null) && (currentFrame.isSelectedFrame()))
                currentFrame.toFront();
        }
    }

    public static void dispatchSelectionChange(AbstractSelectionPanel p, FrameProxy previousFrame, FrameProxy currentFrame) {
        p.onSelectionChanged(previousFrame, currentFrame);
    }
}
