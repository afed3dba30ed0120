/*
 * Window-property listener also notified when menu commands are added, removed, changed, moved or
 * selected.
 */
package unnamed;

public interface ViewListener2
    extends WindowPropertyListener {
  void onAdded(MenuCommand command);
  void onRemoved(MenuCommand command);
  void onChanged(MenuCommand command);
  void onMoved(MenuCommand command);
  void onSelected(MenuCommand command);
}
