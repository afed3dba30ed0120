/*
 * Maps a drop point in a strip view to a row index and marks that row with an overlay. hitTest
 * accepts only packets containing StripView2 items and clamps the row against the day model's
 * size. highlight turns the row bounds into the indicator host's coordinates; a null drop sets
 * null bounds, which clears the overlay.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

public class IndexedDropListener<T extends StripViewPanel<StripList2> & StripViewDropTarget>
    extends StripViewDropListener<T,Integer> {

  public IndexedDropListener(T view) {
    super(view);
  }

  @Override
  public Integer hitTest(Point p, ItemGroup pt) {
    if (pt.containsClass(new Class[] { StripView2.class })) {
      StripViewPanel stripView = (StripViewPanel)getComponent();
      int index = stripView.clampedRowAt(
          p.x, p.y, stripView.getDayModel().size());
      // A negative index becomes null, which the base listener treats as no valid drop.
      if (index >= 0) {
        return new Integer(index);
      }
    }
    return null;
  }

  @Override
  public void highlight(Integer drop) {
    StripViewPanel view = (StripViewPanel)getComponent();
    DropIndicatorHost indHost = DropIndicatorHost.findIn(view);
    // Without an indicator host, nothing is drawn, even for a valid drop.
    if (indHost == null) {
      return;
    }
    Rectangle r = null;
    if (drop != null) {
      r = view.getRowBounds(drop.intValue());
      if (r != null) {
        ScheduleHelper.addRectangleOffsets(r, view, indHost);
      }
    }
    indHost.setOverlayBounds(r);
  }
}
