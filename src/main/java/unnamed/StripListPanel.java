/*
 * Draws a strip design's secondary shapes and holds one child component per barcode column of the
 * design. setStrip replaces the children and positions each one from its column bounds shifted by
 * the scroll offset. setScroll moves the existing children by the change in offset and resizes the
 * panel. Painting translates by the same offset, so drawn shapes and children stay aligned. The
 * panel's width comes from the design's scaled offset, and its height from setScroll.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.JPanel;

public class StripListPanel extends JPanel
{
  private StripDesign2 strip;
  private PenTable pens[] = new PenTable[0];
  private int scrollOffset;
  private int height;

  /**
   * The null layout keeps children where setBounds places them.
   */
  public StripListPanel() { setLayout(null);
  }

  public void setScroll(int scrollOffset, int height) {
    // For example, moving the offset from 4 to 10 shifts each pen down by 6.
    int delta = scrollOffset - this.scrollOffset;
    this.scrollOffset = scrollOffset;
    this.height = height;
    updateBounds();

    PenTable[] currentPens = this.pens; int j = currentPens.length; for (int k = 0; k < j; k++) { PenTable pen = currentPens[k];
      pen.setLocation(pen.getX(), pen.getY() + delta);
    }
  }

  @Override
  public void paintComponent(Graphics graphics) {
    if ((graphics instanceof Graphics2D)) {
      Graphics2D g2 = (Graphics2D)graphics;
      try {
        // The finally block undoes the translation, so later painting on the same Graphics is not
        // shifted.
        g2.translate(0, this.scrollOffset);
        paintStrip((Graphics2D)graphics, this.strip);
      }
      finally {
        g2.translate(0, -this.scrollOffset);
      }
    }
  }

  public void setStrip(StripDesign2 strip) {
    this.strip = strip;
    updateBounds();

    // columns is null when there is no design; pens then stays empty, so the positioning loop
    // below never indexes columns.
    ColumnView[] columns = this.strip != null ? this.strip.getBarcodes() : null;

    setBackground(Color.white);
    PenTable[] oldPens = this.pens;
    // Old pens are removed before the new ones are added, so no stale children remain.
    int i = oldPens.length; for (int j = 0; j < i; j++) { PenTable pen = oldPens[j];
      remove(pen);
    }
    if (columns == null) {
      this.pens = new PenTable[0];
    } else {
      this.pens = new PenTable[columns.length];
      int k = columns.length;
      for (int m = 0; m < k; m++) { this.pens[m] = columns[m].getPen();
      }
      PenTable[] newPens = this.pens; int n = newPens.length; for (int i1 = 0; i1 < n; i1++) { PenTable pen = newPens[i1];
        add(pen);
      }
    }
    // Read after updateBounds, so each pen spans the panel width set for the new design.
    int width = getWidth();
    for (int n = 0; n < this.pens.length; n++) {
      Rectangle bounds = columns[n].getBounds();
      this.pens[n].setBounds(0, bounds.y + this.scrollOffset, width, bounds.height);
      this.pens[n].applyStyle(columns[n]);
    }
    repaint();
  }

  public StripDesign2 getStrip() {
    return this.strip;
  }

  public static void paintStrip(Graphics2D graphics, StripDesign2 design) {
    // With no design or no secondary items there is nothing to draw.
    if ((design == null) || (design.secondaryItems == null) || (design.secondaryItems.size() <= 0)) {
      return;
    }
    // Draws on a copy so paint changes do not reach the caller's Graphics; the copy is disposed at
    // the end.
    Graphics2D g2 = (Graphics2D)graphics.create();
    g2.setPaint(Color.black);
    Iterator iterator = design.secondaryItems.iterator();
    while (iterator.hasNext()) {
      DesignShape shape = (DesignShape)iterator.next();
      String label = shape.getLabel();

      // Shapes of type 1 are skipped unless they are in group 1 or their label is a report field.
      if ((shape.typeId == 1) && (
        (shape.getGroupId() != 1) && 
        (!FieldConstants.isReportField(label))))
        continue;
      // The design-name label shows the design's own name; any other label is filled by
      // FieldConstants.fillValue.
      if (label.equals(ScriptElement.DESIGN_NAME_LABEL))
        shape.setData(design.getName());
      else {
        FieldConstants.fillValue(shape);
      }
      shape.paintOverlay(g2);
    }
    g2.dispose();
  }

  private final void updateBounds() {
    // The width is rounded up from the scaled offset, so 80.4 gives 81, and it is 0 without a
    // design.
    setBounds(0, 0, ScheduleHelper.ceilToInt(this.strip != null ? this.strip.getScaledOffset() : 0.0D), this.height);
  }
}
