/*
 * Lets callers register a listener for selection events.
 */
package unnamed;

public interface SelectionSource  {
    public void addSelectionListener(StripEventListener selectionListener);
}
