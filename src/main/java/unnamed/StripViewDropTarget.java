/*
 * Receives a non-null drop location and packet from StripViewDropListener, and reports whether it
 * took the drop.
 */
package unnamed;

public interface StripViewDropTarget<T> {
  public boolean acceptDrop(T drop, ItemGroup pt);
}
