/*
 * Decides where a strip view may start a drag, and creates the packet for a dragged row.
 * canStartDragAt hit-tests the view and allows a drag only on an existing strip that the view's
 * RowFilter accepts. createDropTarget asks the view, as a SlotProvider, to build the slot for the
 * chosen index.
 */
package unnamed;

import java.awt.Point;

public class StripViewDragSourceAdapter<T extends StripViewPanel<StripList2> & SlotProvider>
    extends StripDragSource<T> {

  public StripViewDragSourceAdapter(T stripView) {
    super(stripView);
  }

  @Override
  public boolean canStartDragAt(Point p) {
    StripViewPanel view = (StripViewPanel)getComponent();
    StripList2 strips = view.getDayModel();
    int index = view.hitTest(p.x, p.y);
    // Dragging starts only on a strip that the view's filter accepts; any other point gives
    // -1.
    if (!strips.hasStripAt(index)) {
      index = -1;
    } else {
      // The view is cast to CalendarView to get its strip set, so this path requires a
      // CalendarView.
      RowFilter filter = ((CalendarView) view).getStripSet();
      if (!filter.matches(strips.getStrip(index))) {
        index = -1;
      }
    }
    return index >= 0;
  }

  @Override
  public ItemGroup createDropTarget(int index) {
    StripViewPanel c = (StripViewPanel)getComponent();
    // A component that is not a SlotProvider causes an AssertionError naming its class.
    if (!(c instanceof SlotProvider)) {
      throw new AssertionError(c.getClass().getName()
          + " is not StripViewDragSource.");
    }
    return ((SlotProvider)getComponent()).createSlot(index);
  }
}
