package unnamed;

public interface Refreshable {
    /**
     * Paired with consumeDeferredHide to postpone hiding.
     */
    void tryDeferHide();

    void consumeDeferredHide();
}
