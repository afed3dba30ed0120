/*
 * Callback for row insert, remove, move and update operations, each receiving its RowOperation, on
 * top of the window property callbacks.
 */
package unnamed;

public interface EditListener extends WindowPropertyListener
{
    public void onInsert (RowOperation source);

    public void onRemove (RowOperation source);

    public void onMove (RowOperation source);

    public void onUpdate (RowOperation source);
}
