/*
 * Renders a vertical column of row labels beside a PenTable and keeps that table configured from
 * the view's own settings. setItems builds one text entry per model row from the keys the table
 * matches in that row, and joins several keys with "/" after sorting them with
 * AlphaNumericKey.compare. drawContent then paints those entries centred in a column, with a thin
 * rule under each row, and stops at the table's content height. The setters for columns, scale,
 * split row, layout mode and the two ID filters pass each value on to the table's model or
 * renderer, and the constructor and createCopy rebuild the table from another view's settings.
 * setItems must run before drawContent, because lines is only created there.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ColumnView extends WrappedTextCell implements ViewListener2 {

  /**
   * Sample text whose line metrics give the row height when no explicit line height is set.
   */
  private final static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

  public static final int               KIND_PLAIN            = 0, KIND_LINKED = 1;

  public int                            cols                  = 2; //number of columns

  public String                         firstID               = "", lastID = "";

  /**
   * Passed to the model as its fixed row count and to the renderer as its split index; -1 is the
   * initial value.
   */
  public int                            splitRow              = -1;

  private int                           columnWidth;

  /**
   * Row height in points; any value below 1 makes drawContent measure the font instead, and
   * setScale sets it to -1 for a negative scale.
   */
  private int                           lineHeight            = -1;

  private double                        scale;

  /**
   * Layout mode passed to the table model by the constructor, setSnaking and createCopy.
   */
  public int                            snaking               = 0;

  private String                        categoryName          = SchedulerApp.getDocument().getCategories().getDefaultName();

  /**
   * Holds one entry per model row, rebuilt by setItems: a single key, several keys joined by "/",
   * or null when no key matched that row.
   */
  private ArrayList                     lines;

  private PenTable                      pen;

  public ColumnView(final DesignShape owner) {
    super(owner);
    // Removing the listener before adding it keeps this view registered with the notifier only
    // once.
    SchedulerApp.getChangeNotifier().removeListener(ViewListener2.class, this);
    SchedulerApp.getChangeNotifier().addListener(ViewListener2.class, this);
    super.spacing = 2;
    // When the owner already carries a ColumnView format, its column count, IDs, layout mode, line
    // height and row count seed the new table; otherwise the table starts with default settings.
    if (owner.getFormat() != null) {
      if (owner.getFormat() instanceof ColumnView) {
        final ColumnView source = (ColumnView) owner.getFormat();
        if (source.getPen() != null) {
          pen = new PenTable(source.getCols(), source.getFirstID(), source.getLastID());
          if (source.getPen().getModel() != null) {
            snaking = ((PenTable.PenTableModel) source.getPen().getModel()).getLayoutMode();
            pen.model.setLayoutMode(snaking);
            pen.model.setRowHeight(source.getLineHeight());
            pen.model.setRowCount(((PenTable.PenTableModel) source.getPen().getModel()).getRowCount());
            pen.model.setNameFilter(source.getFirstID());
            pen.model.setSecondaryFilter(source.getLastID());
          }
        } else {
          pen = new PenTable();
          if (pen.getModel() != null) {
            ((PenTable.PenTableModel) pen.getModel()).setLayoutMode(snaking);
            pen.model.setRowHeight(source.getLineHeight());
            pen.model.setRowCount(((PenTable.PenTableModel) source.getPen().getModel()).getRowCount());
          }
        }
      } else {
        pen = new PenTable();
        if (pen.getModel() != null) {
          ((PenTable.PenTableModel) pen.getModel()).setLayoutMode(snaking);
        }
      }
    } else {
      pen = new PenTable();
      if (pen.getModel() != null) {
        ((PenTable.PenTableModel) pen.getModel()).setLayoutMode(snaking);
      }
    }
    // Default table bounds and column width; setItems later replaces columnWidth with the cell
    // width.
    pen.setBounds(0, 0, 300, 70);
    columnWidth = 27;
  }

  @Override
  public void drawContent(final Graphics2D g) {
    // Starting at -3 puts the top rule at -1, because each rule is drawn two units below posY.
    float posY = -3;
    final Font savedFont = g.getFont(), th = getFont(),
                                   ruleFont = new Font("Helvetica", Font.PLAIN, 2);
    int h, size, tw, th2;

    // calculate TextLayouts for lines and draw them
    g.setFont(th);

    // Drawing is done relative to the cell's top; the translation is undone at the end.
    g.translate(0, getY());
    final Line2D line = new Line2D.Float(0, posY, columnWidth + 2, posY);
    g.setFont(ruleFont);
    line.setLine(0, posY + 2, columnWidth + 2, posY + 2);
    g.draw(line);
    g.setFont(th);

    // For example, with lineHeight -1 the row height comes from the cell font's line height
    // measured on ALPHABET.
    if (lineHeight < 1) {
      h = (int) th.getLineMetrics(ALPHABET, new FontRenderContext(null, false, false)).getHeight();
    } else {
      h = lineHeight;
    }

    size = lines.size();
    for (int i = 0; i < size; i++) {
      String s = null;
      try {
        s = (String) lines.get(i);
      } catch (final IndexOutOfBoundsException e) {
        System.out.println(i);
      } catch (final ClassCastException e) {
        System.out.println(i);
      } catch (final Exception e) {
        System.out.println(i);
      }
      if (s != null) {
        final Dimension td = PageTimeUtil.textSize(s, g);
        th2 = td.height;
        tw = td.width;
        // Horizontal offset that centres the text in the column; for a width of 27 and text 15
        // wide it is 6, and text wider than the column starts at 1.
        tw = Math.max((columnWidth - tw) / 2, 1);
        // baseline that centers the text vertically within its row
        final float textY = posY + h - (h - th2) / 2;

        // Text is drawn only while its row ends above the table's content height; when that height
        // is 0, the cell's own height is the limit instead.
        if (posY + 2 < pen.getContentHeight() - h) {
          if (s != null && !s.equalsIgnoreCase("")) {
            new TextLayout(s, g.getFont(), g.getFontRenderContext()).draw(g, tw, textY);
          } else {
            g.drawString(s, tw, textY);
          }
        } else {
          if (pen.getContentHeight() == 0 && posY < this.getHeight() - th2) {
            if (s != null && !s.equalsIgnoreCase("")) {
              new TextLayout(s, g.getFont(), g.getFontRenderContext()).draw(g, tw, textY);
            } else {
              g.drawString(s, tw, textY);
            }
          }
        }

      }
      // Each row moves posY down by one row height; with h = 12 the rules fall at -1, 11, 23 and
      // so on.
      posY += h;
      line.setLine(0, posY + 2, columnWidth + 2, posY + 2);
      // Rules use the same limit as the text: the table's content height, or the cell height when
      // that is 0.
      if (posY < pen.getContentHeight()) {
        g.setFont(ruleFont);
        g.draw(line);
        g.setFont(th);
      } else {
        if (pen.getContentHeight() == 0 && posY < this.getHeight()) {
          g.setFont(ruleFont);
          g.draw(line);
          g.setFont(th);
        }
      }
    }

    g.translate(0, -getY());
    g.setFont(savedFont);
  }

  @Override
  public void drawAt(final Graphics2D g, final int x, final int y) {
    drawContent(g);
  }

  /**
   * Shows the table only when the cell's x is at least maxHeight, sets the table's height and y to
   * the cell's bounds and its width to maxHeight - 1, then passes the cell height to the table as
   * its page height.
   */
  public void fitPenTo(final int maxHeight) {
    final Rectangle2D bounds = getBounds();
    if ((int) bounds.getX() >= maxHeight)
      getPen().setVisible(true);
    else getPen().setVisible(false);
    getPen().setBounds(getPen().getX(), (int) bounds.getY(), maxHeight - 1, (int) bounds.getHeight());
    getPen().applyPageHeight((int) bounds.getHeight());
  }

  /**
   * Any value that is not a String[] is treated as empty, which gives a null entry for every model
   * row.
   */
  public void setItems(final Object value) {
    columnWidth = getWidth();
    final ArrayList linked = new ArrayList(); //Strings
    final StringBuffer name = new StringBuffer();
    final String[] items;
    lines = new ArrayList();
    if (value instanceof String[])
      items = (String[]) value;
    else items = new String[0];

    // Produces exactly one entry per model row, so entry i lines up with table row i when drawn.
    for (int i = 0, numRows = pen.getModelRowCount(); i < numRows; i += 1) {
      linked.clear();
      name.setLength(0);
      for (int j = 0, len = items.length; j < len; j += 1) {
        final String item = items[j];
        // Only non-blank items that the table reports as keys of this row are collected.
        if (pen.hasKeyInRow(item, i) && !FileUtils.isBlank(item)) {
          linked.add(item);
        }
      }
      switch (linked.size()) {
      case 0:
        lines.add(null);
        break;
      case 1:
        lines.add(linked.get(0));
        break;
      default:
        Collections.sort(linked, new Comparator() {

          @Override
          public int compare(Object obj, final Object obj1) {
            final String s = (String) obj;
            final String s1 = (String) obj1;

            return AlphaNumericKey.compare(s, s1);
          }

        });
        for (int k = 0, knum = linked.size(); k < knum; k += 1) {
          name.append((String) linked.get(k));
          name.append("/");
        }
        // Drops the trailing "/", so the keys "X" and "Y" become "X/Y" in sorted order.
        lines.add(name.substring(0, name.length() - 1));
      }
    }

  }

  @Override
  public Object createCopy(final DesignShape owner) {
    final ColumnView copy = new ColumnView(owner);

    copy.cols = cols;
    copy.firstID = firstID;
    copy.lastID = lastID;
    copy.splitRow = splitRow;
    copy.lineHeight = lineHeight;
    copy.scale = scale;
    copy.snaking = snaking;
    copy.categoryName = categoryName;
    copy.fieldName = fieldName;
    copy.spacing = super.spacing;
    // The copy gets a table built from the category name and the copied IDs and column count; the
    // row count is taken from this view's model when it has one.
    copy.pen = new PenTable(categoryName, copy.cols, copy.firstID, copy.lastID);
    if (copy.pen.getModel() != null) {
      ((PenTable.PenTableModel) copy.pen.getModel()).setLayoutMode(snaking);
      if (pen.model != null) {
        ((PenTable.PenTableModel) copy.pen.getModel()).setRowCount(pen.model.getRowCount());
      }
    }
    return super.copyFrom(copy);
  }

  @Override
  public boolean isLayoutEnabled() {
    return false;
  }

  @Override
  public boolean isPaintable() {
    return false;
  }

  @Override
  public String toString() {
    return "cols=" + cols + "\n" + "firstID=" + firstID + "\n" + "lastID=" + lastID
        + "\n" + "splitRow=" + splitRow + "\n" + "snaking=" + snaking + "\n" + "categoryName=" + categoryName;
  }

  public int getCols() {
    return cols;
  }

  public void setCols(final int cols) {
    this.cols = cols;
    // The column count is also passed to the table as its spacing.
    pen.setSpacing(cols);
  }

  public int getLineHeight() {
    return lineHeight;
  }

  public void setLineHeight(final int lineHeight) {
    this.lineHeight = lineHeight;
  }

  public double getScale() {
    return scale;
  }

  @Override
  public DesignShape getOwner() {
    return owner;
  }

  public void setScale(final double scale) {
    this.scale = scale;
    // A negative scale gives -1, so drawContent falls back to font metrics; otherwise the scale is
    // converted to points and sent to both the model and the renderer.
    lineHeight = this.scale < 0 ? -1 : (int) UnitConverter.toPoints(this.scale);
    if (pen.model != null) {
      pen.model.setRowHeight(lineHeight);
    }
    if (pen.cellRenderer != null) {
      pen.cellRenderer.setLabelHeight(lineHeight);
    }
  }

  public int getSplitRow() {
    return splitRow;
  }

  public void setSplitRow(final int splitRow) {
    this.splitRow = splitRow;
    if (pen.model != null) {
      pen.model.setFixedRows(splitRow);
    }
    if (pen.cellRenderer != null) {
      pen.cellRenderer.setSplitIndex(splitRow);
    }
  }

  public int getSnaking() {
    return snaking;
  }

  public void setSnaking(final int snaking) {
    this.snaking = snaking;
    pen.model.setLayoutMode(snaking);
  }

  public String getFirstID() {
    return firstID;
  }

  public void setFirstID(final String id) {
    firstID = id;
    pen.model.setNameFilter(id);
  }

  public String getLastID() {
    return lastID;
  }

  public void setLastID(final String id) {
    lastID = id;
    pen.model.setSecondaryFilter(id);
  }

  public String getCategoryName() {
    return categoryName;
  }

  @Override
  public void onTextChanged(final String name) {
    // A null name falls back to the document's default category, while the table receives the name
    // exactly as passed.
    categoryName = name != null ? name : SchedulerApp.getDocument().getCategories().getDefaultName();
    fieldName = categoryName;
    pen.setPenName(name);
  }

  public PenTable getPen() {
    return pen;
  }

  public PenTable createPen() {
    return new PenTable(categoryName);
  }

  public void attachTo(final ColumnView view) {
    pen.applyStyle(view);
  }

  public void setPenSize(final int width, final int height) {
    pen.setBounds(0, 0, width, height);
  }

  public void setPenLocation(final int x, final int y) {
    pen.setLocation(x, y);
  }

  @Override
  public void onAdded(final MenuCommand command) {}

  @Override
  public void onRemoved(final MenuCommand command) {
    // The table is refreshed only when the removed command's element has a category definition.
    if (command != null && command.getElement() != null && command.getElement().getCategoryDefinition() != null) {
      pen.refresh();
    }
  }

  @Override
  public void onChanged(final MenuCommand command) {}

  @Override
  public void onMoved(final MenuCommand command) {}

  @Override
  public void onSelected(final MenuCommand command) {}

}
