package unnamed;

/**
 * Target of a strip drag; drop() reports whether the drop was accepted.
 */
public interface StripViewDropTarget<T> {
  public boolean drop(T drop, ItemGroup pt);
}
