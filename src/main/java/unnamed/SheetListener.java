package unnamed;

/**
 * Listener for sheet open, close, save and delete events, each carrying its StripMoveAction.
 */
public interface SheetListener extends WindowPropertyListener {
    /**
     * Handles an open event.
     *
     * @param action the associated action
     */
    public abstract void onOpen(StripMoveAction action);

    /**
     * Handles a close event.
     *
     * @param action the associated action
     */
    public abstract void onClose(StripMoveAction action);

    /**
     * Handles a save event.
     *
     * @param action the associated action
     */
    public abstract void onSave(StripMoveAction action);

    /**
     * Handles a delete event.
     *
     * @param action the associated action
     */
    public abstract void onDelete(StripMoveAction action);
} // SheetListener
