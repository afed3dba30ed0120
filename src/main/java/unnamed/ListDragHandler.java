/*
 * Lets items of a JList be dragged onto a DesignCanvas: the constructor registers this object as
 * the list's move-gesture listener and as the canvas's drop target listener. A gesture on a
 * selected Transferable item renders a 50 by 17 preview and starts the drag with the item itself
 * as payload. On Windows, dragOver paints that preview onto the canvas by hand, and the drop is
 * passed to the canvas.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JList;

public final class ListDragHandler implements DragSourceListener, DragGestureListener, DropTargetListener
{
  private final JList list;
  private final DesignCanvas canvas;
  private BufferedImage dragImage;
  /**
   * Subtracted from the pointer to place the preview; nothing here changes it, so the preview's
   * top-left corner sits at the pointer.
   */
  private final Point dragOffset = new Point();
  /**
   * Canvas area where the preview was last painted, erased before each repaint and on exit.
   */
  private final Rectangle dragBounds = new Rectangle();
  /**
   * Pointer location of the last dragOver handled, so repeated events at the same spot skip
   * repainting.
   */
  private Point lastLocation = new Point();
  private boolean imageShown = false;

  public ListDragHandler(JList list, DesignCanvas canvas)
  {
    this.list = list;
    this.canvas = canvas;
    DragSource dragSource = DragSource.getDefaultDragSource();
    dragSource.createDefaultDragGestureRecognizer(list, DnDConstants.ACTION_MOVE, this);
    DropTarget dt = new DropTarget(canvas, this);
  }

  public void dragGestureRecognized(DragGestureEvent dge)
  {
      Object selectedValue = list.getSelectedValue();
      if (selectedValue == null)
      {
        return;
      }
      if (selectedValue instanceof Transferable)
      {
        String text = selectedValue.toString();
        Point mousePosition = dge.getDragOrigin();
        // A gesture that maps to no row, as in an empty list, starts no drag.
        int mouseIndex = list.locationToIndex(mousePosition);
        if (mouseIndex < 0)
          return;
        int width = 50;
        int height = 17;
        ViewSettings printSettings = canvas.getPrintSettings();
        String sort = null;
        // sort is non-null only for a ReportDesign showing report types over a StripboardSummary
        // view; it then holds the first criterion's value, or an empty string when there are none.
        if (printSettings instanceof ReportDesign)
        {
          ReportDesign pr = (ReportDesign) printSettings;
          if (pr.isShowReportTypes() && pr.getView() instanceof StripboardSummary)
          {
            sort = "";
            SortSelectCriteria2 selectCriteria = pr.getSortCriteria();
            // getCriterion(0) is reached only when the criteria list has at least one entry.
            if (selectCriteria != null && selectCriteria.countCriteria() > 0)
            {
              sort = (String) selectCriteria.getCriterion(0).getValue();
            }
          }
        }
        // Build the shape that is drawn into the drag image.
        DesignShape vr = null;
        // Type 11 becomes an image element sized by the row count; any other text becomes a
        // StripField, with 9 instead of 1 as its second argument when sort is non-null.
        switch (DesignCanvas.elementTypeOf(text))
        {
            case 11:
                vr = new ReportImageElement(printSettings.getRowCount());
                break;
            default:
                vr = new StripField(1, (sort != null ? 9 : 1), text);
        }
        dragImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dragImage.createGraphics();
        Font f = printSettings.getFirstFont();
        g.setFont(f);
        g.setColor(Color.black);
        Graphics2D g1 = (Graphics2D) g.create();
        vr.renderToDragImage(g1, sort, width, height);
        g1.dispose();
        g.drawRect(0, 0, width - 1, height - 1);
        g.dispose();
        dge.startDrag(null, dragImage, new Point(0, 0), (Transferable) selectedValue, this);
      }
  }

  public void dragDropEnd(DragSourceDropEvent dsde)
  {
    
  }

  public void dragEnter(DragSourceDragEvent dsde)
  {
    
  }

  public void dragExit(DragSourceEvent dse)
  {
    
  }

  public void dragOver(DragSourceDragEvent dsde)
  {
    
  }

  public void dropActionChanged(DragSourceDragEvent dsde)
  {
    
  }

  public void dropActionChanged(DropTargetDragEvent dtde)
  {
    
  }

  public void dragOver(DropTargetDragEvent dtde)
  {
    // On Windows the drag image is painted onto the canvas by hand.
    if (PlatformUtils.isWindows())
    {
      Point newLocation = dtde.getLocation();
      // Same point as last time: repeat the previous accept or reject without repainting.
      if (newLocation.equals(lastLocation))
      {
        if ((imageShown))
        {
          dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        } else
        {
          dtde.rejectDrag();
        }
        return;
      }
      lastLocation = new Point(newLocation);

      // The point is unscaled before the page test; off the page any shown preview is erased and
      // the drag rejected.
      if (!canvas.isOnPage(canvas.unscalePoint(dtde.getLocation())))
      {
        if ((imageShown))
        {
          clearDragImage();
        }
        imageShown = false;
        dtde.rejectDrag();
        return;
      }
      Graphics2D graphics = (Graphics2D) canvas.getGraphics();
      // Erase the previous preview at once, then move the bounds; a pointer at (120, 40) with a
      // zero offset gives bounds (120, 40, 50, 17).
      canvas.paintImmediately(dragBounds);
      dragBounds.setBounds(newLocation.x - dragOffset.x, newLocation.y - dragOffset.y, dragImage.getWidth(), dragImage.getHeight());

      graphics.drawImage(dragImage, AffineTransform.getTranslateInstance(dragBounds.x, dragBounds.y), null);
      graphics.dispose();
      imageShown = true;
      dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }
  }

  public void drop(DropTargetDropEvent dtde)
  {
    canvas.handleDrop(dtde);
  }

  public void dragEnter(DropTargetDragEvent dtde)
  {
    // Entry is always accepted; on Windows, dragOver then decides whether the position is on the
    // page.
    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
  }

  public void dragExit(DropTargetEvent dte)
  {
    clearDragImage();
  }

  private final void clearDragImage()
  {
    // Repaints the unscaled preview bounds so the canvas draws over the painted preview.
    canvas.repaint(canvas.unscaleRectangle(dragBounds));
  }

}
