/*
 * Callbacks that report a StripNode added, removed or moved, with its index positions.
 */
package unnamed;

public interface EventHandler
{
  public void onItemAdded(StripNode item, int index);

  public void onItemRemoved(StripNode item, int oldIndex);

  public void onItemMoved(StripNode item, int oldIndex, int newIndex);
}
