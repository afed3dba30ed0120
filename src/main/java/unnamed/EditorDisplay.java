/*
 * Operations an editor panel calls on its central display, such as model, filter and refresh.
 */
package unnamed;

public interface EditorDisplay {

  void setModel(StripBoard2 board);

  StripList2 getFilter();

  <T extends ValueHolder> void setItems(Iterable<T> items);

  CalendarView getController();

  void refresh();

  void repaint();

  ItemList getNavigator();
}
