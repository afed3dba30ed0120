/*
 * Base for drop listeners on strip views, accepting only move drops. Subclasses turn a point and a
 * packet into a drop location (hitTest) and show it (highlight). While dragging, canAcceptDrag
 * reads the packet, hit-tests it and highlights the result. On a drop, the highlight is cleared
 * first, then dropAt hit-tests again and asks the component's acceptDrop. Leaving the component
 * and a rejected drop both clear the highlight.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;

public abstract class StripViewDropListener<T extends Component & StripViewDropTarget, U>
    extends AbstractDropListener<T> {

  private static final String LOG_TAG = "StripViewDropListener";

  public StripViewDropListener(T target) {
    super(target, DnDConstants.ACTION_MOVE);
  }

  @Override
  public void dragExit(DropTargetEvent dte) {
    clearHighlight();
    super.dragExit(dte);
  }

  public abstract U hitTest(Point p, ItemGroup pt);

  public abstract void highlight(U drop);

  public boolean dropAt(Point p, ItemGroup pt) {
    Component c = getComponent();
    if (!(c instanceof StripViewDropTarget)) {
      throw new AssertionError(c.getClass().getName()
          + " is not StripViewDropTarget.");
    }
    U drop = hitTest(p, pt);
    // Short-circuiting means acceptDrop is called only with a non-null location.
    return (drop != null) && ((StripViewDropTarget)c).acceptDrop(drop, pt);
  }

  public void clearHighlight() {
    highlight(null);
  }

  @Override
  public void onDropRejected() {
    clearHighlight();
  }

  @Override
  public boolean canAcceptDrag(DropTargetDragEvent dtde) throws IOException {
    ItemGroup pt = readPacket(dtde.getTransferable());
    // The packet may be null here when the transfer lacks the strip flavor, and it is still passed
    // to hitTest.
    U drop = hitTest(dtde.getLocation(), pt);
    highlight(drop);
    return (drop != null);
  }

  @Override
  public boolean canAcceptDrop(DropTargetDropEvent dtde) throws IOException {
    ItemGroup pt = readPacket(dtde.getTransferable());
    // The highlight is cleared before the drop is tried, so it disappears whether or not the drop
    // is accepted.
    clearHighlight();
    return (pt != null) && dropAt(dtde.getLocation(), pt);
  }

  /**
   * A missing strip flavor is traced and gives null; an IOException from the transfer passes up to
   * the caller.
   */
  private final ItemGroup readPacket(Transferable t) throws IOException {
    try {
      return (ItemGroup)t.getTransferData(
          StripDragTransferable.stripDragFlavor);
    } catch (UnsupportedFlavorException e) {
      TraceLog.trace("Drag has no StripViewPacket?", LOG_TAG, "getStripViewPacket", e);
    }
    return null;
  }
}
