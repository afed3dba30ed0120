/*
 * Shows the elements of one category from the scheduler application's open document in a
 * two-column JTable: the first column packs several key/value entries into each row, and the
 * second is kept zero-wide. Each load method asks the document for the category's sorted elements,
 * builds a PenTableModel that drops locked elements and those outside the two filter bounds, and
 * binds it through bindModel, which also installs a fresh CellRenderer. getValueAt hands each
 * row's entries to that renderer as a map, and the renderer lays them out as pairs of labels. The
 * model and renderer are public fields replaced on every load, so their row height, split row and
 * entries per row are kept in step through setRowHeight, setVisibleRows and setSpacing. Row count
 * and fixed rows are only worked out by applyPageHeight, which refresh calls with
 * getContentHeight, so a refresh sizes the page from the current height and bottom margin.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.AbstractBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PenTable
    extends JTable
{

  public PenTable() {
    // Field initializers have already run here, so model is the initial empty model and its
    // default row height of 11 goes through JTable's own setter rather than the override below.
    super.setRowHeight(PenTableModel.rowHeightOf(model));
    loadDefault();
  }


  public PenTable(String penName) {
    super.setRowHeight(PenTableModel.rowHeightOf(model));
    this.penName = penName;
    loadByName(this.penName);
  }


  /**
   * The arguments are first written into the initial model and then read back to build the real
   * one. Its renderer column count is set here, but bindModel later replaces that renderer.
   */
  public PenTable(String penName, int entriesPerPage, String firstIndex,
                  String lastIndex) {
    super.setRowHeight(PenTableModel.rowHeightOf(model));
    this.penName = penName;
    PenTableModel.assignItemsPerPage(model, entriesPerPage);
    model.setNameFilter(firstIndex);
    model.setSecondaryFilter(lastIndex);
    CellRenderer.assignColumnCount(cellRenderer, entriesPerPage);
    loadWithParams(this.penName, PenTableModel.itemsPerPageOf(model),
                   PenTableModel.nameFilterOf(model),
                   PenTableModel.secondaryFilterOf(model));
  }


  /**
   * A null bound leaves the model's default empty string, which matchesFilter treats as open. The
   * load uses resetDefaults false, so the filters and items per page survive bindModel. fixedRows
   * and pagingFlag both stay 0, so updatePaging never computes fixed rows for this table.
   */
  public PenTable(int entriesPerPage, String firstIndex, String lastIndex) {
    super.setRowHeight(PenTableModel.rowHeightOf(model));
    PenTableModel.applyItemsPerPage(model, entriesPerPage);

    if (firstIndex != null) {
      model.setNameFilter(firstIndex);
    }

    if (lastIndex != null) {
      model.setSecondaryFilter(lastIndex);
    }
    loadWithFilter(PenTableModel.itemsPerPageOf(model), PenTableModel.nameFilterOf(model),
                   PenTableModel.secondaryFilterOf(model)
    );
  }


  /**
   * The new model is filtered in its constructor, but bindModel with resetDefaults clears its
   * filters and sets two entries per row. Both are put back afterwards so that a later refresh
   * filters the same way and each row holds the requested number of entries.
   */
  private final void loadWithParams(String pen, int entries, String
                                    firstEntry, String lastEntry) {
    Vector penData;
    if (SchedulerApp.hasDocument()) {
      penData = SchedulerApp.getDocument().getElements().getSortedElements(pen);
      model = new PenTableModel(penData, entries, firstEntry, lastEntry);
      bindModel(model, true);
      setSpacing(entries);
      model.setNameFilter(firstEntry);
      model.setSecondaryFilter(lastEntry);
    }
  }


  /**
   * Does nothing without an open document. Otherwise it reloads the current category through the
   * model's present filters and then recomputes rows and fixed rows for the height left above the
   * bottom margin.
   */
  public void refresh() {
    if (SchedulerApp.hasDocument()) {
      model.loadEntries(SchedulerApp.getDocument().getElements().getSortedElements(penName));
      applyPageHeight(getContentHeight());
    }
  }


  /**
   * Entries are filtered by the style's ID bounds when the model is built. bindModel with
   * resetDefaults then clears those filters and resets the entries per row to 2, so a later
   * refresh is no longer limited by them.
   */
  private final void loadFromStyle(ColumnView style) {
    if (style == null) {
      throw new NullPointerException();
    }
    Vector penData;
    if (SchedulerApp.hasDocument()) {
      penData = SchedulerApp.getDocument().getElements().getSortedElements(style.getCategoryName());
      model = new PenTableModel(penData, style.getCols(), style.firstID, style.lastID
          );
      bindModel(model, true);
    }
  }


  private final void loadByName(String pen) {
    Vector penData;
    if (SchedulerApp.hasDocument()) {
      penData = SchedulerApp.getDocument().getElements().getSortedElements(pen);
      // The one-argument model keeps its empty filters, so every element that is not locked is
      // listed.
      model = new PenTableModel(penData);
      bindModel(model, true);
    }
  }


  private final void loadWithFilter(int entriesPerPage, String firstEntry, String
                                    lastEntry) {
    Vector penData;
    if (SchedulerApp.hasDocument()) {
      penData = SchedulerApp.getDocument().getElements().getSortedElements(penName);
      model = new PenTableModel(penData, entriesPerPage, firstEntry, lastEntry);
      // resetDefaults is false, so the caller's items per page and filters stay on the model and
      // the renderer gets that many label pairs.
      bindModel(model, false);
    }
  }


  private final void loadDefault() {
    Vector penData;
    if (SchedulerApp.hasDocument()) {
      penData = SchedulerApp.getDocument().getElements().getSortedElements(penName);
      model = new PenTableModel(penData);
      bindModel(model, true);
    }
  }


  /**
   * Replacing the model recreates the columns, so the renderer has to be installed again
   * afterwards. When resetDefaults is true, the filters are cleared and fixedRows and pagingFlag are
   * set to -1, so updatePaging works out the fixed rows itself.
   */
  private final void bindModel(PenTableModel pmt, boolean resetDefaults) {
    setModel(pmt);
    final TableColumn label = getColumn(CHARACTER_COLUMN);
    cellRenderer = new CellRenderer();
    label.setCellRenderer(cellRenderer);

    if (resetDefaults) {
      // This reads model rather than pmt; every caller assigns model to pmt just before calling,
      // so both refer to the same object.
      PenTableModel.assignRowHeight(model, getRowHeight());
      rowHeight = PenTableModel.rowHeightOf(model);

      if (cellRenderer != null) {
        CellRenderer.assignLabelHeight(cellRenderer, PenTableModel.rowHeightOf(model));
      }
      // With resetDefaults each row holds two entries, and the renderer gets two label pairs to
      // match.
      setSpacing(2);
      PenTableModel.assignNameFilter(model, "");
      PenTableModel.assignSecondaryFilter(model, "");
      PenTableModel.assignFixedRows(model, -1);
      // This copies the -1 just stored, marking the paging as automatic.
      PenTableModel.assignPagingFlag(model, PenTableModel.fixedRowsOf(model));
      PenTableModel.assignLayoutMode(model, PenTableModel.PAGE_LAYOUT_FLAG);
    } else {
      CellRenderer.rebuildLabels(cellRenderer, PenTableModel.itemsPerPageOf(pmt));
    }
    // This also passes fixedRows to the renderer as its split index. After a reset it is -1, so no
    // row is treated as above the split until applyPageHeight runs.
    setVisibleRows(PenTableModel.fixedRowsOf(pmt));
    setRowHeight(PenTableModel.rowHeightValueOf(pmt));
    installBorder();
    setShowGrid(false);
    setOpaque(false);
    // A null handler leaves the table with no drag or copy transfer.
    setTransferHandler(null);
  }


  /**
   * The black line is drawn through the table's scale and framed to the table width minus the
   * hidden column, and to the content height rather than the full height.
   */
  private final void installBorder() {
    setBorder(new LineBorder(Color.black) {
      public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        super.paintBorder(c,

                          scaleGraphicsFor(PenTable.this, g),
                          x, y, PenTable.this.getWidth() - PenTable.this.getSecretWidth(),
                          PenTable.this.getContentHeight()
                          );
      }
    });
  }


  public void setPenName(String name) {
    penName = name;
  }


  /**
   * Keeps the renderer's label pairs equal to the entries per row. getTableCellRendererComponent
   * indexes one label pair per entry, so a row with more entries than pairs would run past the
   * label lists.
   */
  public void setSpacing(int columns) {
    CellRenderer.rebuildLabels(cellRenderer, columns);
    PenTableModel.applyItemsPerPage(model, columns);
  }


  public Color getGridColor() {
    return Color.black;
  }


  /**
   * A null style is ignored. The style supplies the font, line height, split row, entries per row,
   * filter bounds, layout mode and category, and refresh then reloads with all of them.
   */
  public void applyStyle(ColumnView ps) {
    if (ps == null) {
      return;
    }
    final Font f = ps.getFont();
    setFont(f);
    int lineHeight = ps.getLineHeight();

    // A line height below 1 means the style gave none, so the height of the font's line metrics
    // over the letter sample is used, measured with an identity transform and no antialiasing or
    // fractional metrics.
    if (lineHeight < 1) {
      final FontRenderContext frc = new FontRenderContext(null, false,
          false);
      final LineMetrics lm = f.getLineMetrics(ALPHABET,
                                              frc);
      lineHeight = (int) lm.getHeight();
    }
    model.setFixedRows(ps.getSplitRow());
    model.setRowHeight(lineHeight);
    setRowHeight(PenTableModel.rowHeightValueOf(model));
    setSpacing(ps.cols);

    // A null bound keeps the filter already on the model instead of clearing it.
    if (ps.firstID != null) {
      model.setNameFilter(ps.firstID);
    }

    if (ps.lastID != null) {
      model.setSecondaryFilter(ps.lastID);
    }
    model.setFixedRows(ps.splitRow);

    // The paging flag becomes the style's split row. A split row of -1 lets updatePaging compute
    // the fixed rows; any other value pins them.
    PenTableModel
    .assignPagingFlagFrom(model, PenTableModel.visibleFixedRowsOf(model));

    model.setLayoutMode(ps.snaking);
    penName = ps.getCategoryName();
    refresh();
  }


  /**
   * Recomputes row count and fixed rows, then tells the table that all rows changed so it asks for
   * the new row count. The renderer's split index and label height are copied from the model
   * afterwards.
   */
  public void applyPageHeight(int pageHeight) {
    PenTableModel.updatePagingOf(model, pageHeight);
    model.fireTableDataChanged();
    cellRenderer.setSplitIndex(PenTableModel.visibleFixedRowsOf(model));
    cellRenderer.setLabelHeight(PenTableModel.rowHeightValueOf(model));
  }


  /**
   * Writes JTable's own rowHeight field directly instead of calling the inherited setter, and
   * passes the height to the model and renderer when they exist. Either may still be null while
   * field initializers run.
   */
  public void setRowHeight(int i) {
    this.rowHeight = i;

    if (model != null) {
      PenTableModel.assignRowHeight(model, i);
    }

    if (cellRenderer != null) {
      CellRenderer.assignLabelHeight(cellRenderer, i);
    }
  }


  /**
   * Builds that row's entry map afresh through getValueAt and checks it for the key. Keys are
   * element categories, with a null category stored as the empty string.
   */
  public boolean hasKeyInRow(String key, int row) {
    return ( (HashMap) model.getValueAt(row, 0)).
        containsKey(key);
  }


  public int getModelRowCount() {
    return model.getEntryCount();
  }


  public PenTableModel getPenModel() {
    return model;
  }


  /**
   * Sets fixed rows, paging flag and renderer split index together. A value of -1 makes the next
   * updatePaging compute the fixed rows, and any other value pins them.
   */
  public void setVisibleRows(int value) {
    if (model != null) {
      PenTableModel.assignFixedRows(model, value);
      PenTableModel.assignPagingFlag(model, value);
    }

    if (cellRenderer != null) {
      CellRenderer.assignSplitIndex(cellRenderer, value);
    }
  }


  /**
   * The next updatePaging overwrites this, since it always recomputes the row count from the page
   * height.
   */
  public void setRowCount(int rowCount) {
    model.setRowCount(rowCount);
  }


  public void setScale(double scale) {
    this.scale = scale;
  }


  /**
   * After the scaled default painting, a line is drawn along the last pixel row of each row,
   * stopping at the right edge of the entry column. With rows 11 high the lines fall at y 10, 21,
   * 32 and so on. The scaled copy is disposed only when scaleGraphics created one.
   */
  public void paintComponent(Graphics g) {
    final Graphics scaledGraphics = scaleGraphics(g);
    super.paintComponent(scaledGraphics);
    int k = -1;
    final int rightBorder = getColumn(CHARACTER_COLUMN).getWidth() - 1;

    for (int j = 0; j < getRowCount(); ++j) {
      final int rowHeight = getRowHeight(j);
      k += rowHeight;
      scaledGraphics.drawLine(0, k, rightBorder, k);
    }

    if (scaledGraphics != g) {
      scaledGraphics.dispose();
    }
  }


  /**
   * JTable calls this when a model is set. For a PenTableModel the column named Secret gets the
   * blank renderer and a width of 0.
   */
  public void createDefaultColumnsFromModel() {
    super.createDefaultColumnsFromModel();

    if (getModel() instanceof PenTableModel) {
      final TableColumn secretColumn = getColumn(SECRET_COLUMN);
      secretColumn.setCellRenderer(new SecretRenderer());
      setSecretWidth(0);
    }
  }


  /**
   * Setting minimum, maximum and preferred width to the same value stops the column being resized
   * to anything else.
   */
  public void setSecretWidth(int width) {
    final TableColumn secretColumn = getColumn(SECRET_COLUMN);
    secretColumn.setMinWidth(width);
    secretColumn.setMaxWidth(width);
    secretColumn.setPreferredWidth(width);
  }


  public int getSecretWidth() {
    final TableColumn secretColumn = getColumn(SECRET_COLUMN);
    return secretColumn.getPreferredWidth();
  }


  /**
   * Stores the current height minus the argument, so the content height equals the argument while
   * the height stays the same. At a height of 500, setBottomMargin(400) stores 100 and
   * getContentHeight returns 400; if the height then grows to 550, it returns 450.
   */
  public void setBottomMargin(int margin) {
    bottomMargin = getHeight() - margin;
  }


  public int getContentHeight() {
    return getHeight() - bottomMargin;
  }


  /**
   * Scales only when the factor is not 1 and the context is a Graphics2D, and then works on a copy
   * so the caller's context keeps its transform. The caller must dispose the result only if it
   * differs from g.
   */
  private final Graphics scaleGraphics(Graphics g) {
    if (scale != 1.0d && g instanceof Graphics2D) {
      final Graphics2D scaledGraphics = (Graphics2D) g.create();
      scaledGraphics.scale(scale, scale);
      g = scaledGraphics;
    }
    return g;
  }


  /**
   * Empty overrides: the values and listeners passed to these three methods are dropped, so mouse
   * events never reach them.
   */
  public void setAutoscrolls(boolean autoscrolls) {
  }


  public void addMouseListener(MouseListener ml) {
  }


  public void addMouseMotionListener(MouseMotionListener ml) {
  }


  public static Graphics scaleGraphicsFor(PenTable pt, Graphics g) {
    return pt.scaleGraphics(g);
  }

  private static final String CHARACTER_COLUMN = "Character";
  private static final String SECRET_COLUMN = "Secret";
  public PenTableModel model = new PenTableModel();
  public PenTable.CellRenderer cellRenderer = new PenTable.CellRenderer();
  /**
   * This runs for every constructor, even those that then replace penName, so it needs the
   * application's document and its categories at construction time.
   */
  private String penName = SchedulerApp.getDocument().getCategories().getDefaultCategory();
  private double scale = 1.0d;
  private int bottomMargin = 0;
  private static final String ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";


  /**
   * Holds the filtered entries as KeyValuePairs and serves them as rows that each carry up to
   * itemsPerPage entries. The first fixedRows rows carry one entry each. Entries run across a row
   * in page layout or down the rows in column layout.
   */
  protected class PenTableModel
      extends AbstractTableModel
      implements Cloneable {

    private PenTableModel() {
      entries = new ArrayList<PenTable.KeyValuePair> ();
    }


    /**
     * Copies the settings and clones each pair into a new list. It also trims the source list's
     * capacity.
     */
    private PenTableModel(PenTableModel ptm) {
      itemsPerPage = ptm.itemsPerPage;

      if (ptm.nameFilter != null) {
        nameFilter = ptm.nameFilter;
      }

      if (ptm.secondaryFilter != null) {
        secondaryFilter = ptm.secondaryFilter;
      }
      rowCount = ptm.rowCount;
      rowHeight = ptm.rowHeight;
      fixedRows = ptm.fixedRows;
      pagingFlag = ptm.pagingFlag;
      layoutMode = ptm.layoutMode;

      if (ptm == null) {
        throw new NullPointerException();
      }

      if (ptm.entries == null) {
        entries = new ArrayList<PenTable.KeyValuePair> ();
      } else {

        // clone the source list
        ptm.entries.trimToSize();
        entries = new ArrayList<PenTable.KeyValuePair> (ptm.entries.size());
        final int m = ptm.entries.size();

        for (int k = 0; k < m; ++k) {
          entries.add(k,
                      ( (PenTable.KeyValuePair) ptm.entries.get(k)).
                      clone());
        }
      }
    }


    private PenTableModel(Vector pld) {
      entries = new ArrayList<PenTable.KeyValuePair> ();
      loadEntries(pld);
    }


    /**
     * fixedRows and pagingFlag keep their default of 0 here, so updatePaging will leave the fixed
     * rows at 0.
     */
    private PenTableModel(Vector pld, int entriesPerPage, String firstEntry,
                         String lastEntry) {
      itemsPerPage = entriesPerPage;

      if (firstEntry != null) {
        nameFilter = firstEntry;
      }

      if (lastEntry != null) {
        secondaryFilter = lastEntry;
      }
      entries = new ArrayList<PenTable.KeyValuePair> ();
      entries = filterEntries(pld, nameFilter, secondaryFilter);
    }


    /**
     * A null vector leaves the current entries untouched. Otherwise the list is rebuilt from
     * scratch: locked elements are skipped, a category outside the model's filters is skipped, and
     * a null category is stored as the empty string.
     */
    public void loadEntries(Vector pld) {
      if (pld == null) {
        return;
      }
      entries = new ArrayList<PenTable.KeyValuePair> ();
      ElementData2 light = null;
      final int m = pld.size();

      for (int k = 0; k < m; ++k) {
        light = (ElementData2) pld.get(k);
        String substitute = light.getCategory();

        if (light.isLocked()) {
          continue;
        }

        if (! (matchesFilter(nameFilter, substitute, secondaryFilter))) {
          continue;
        }

        if (substitute == null) {
          substitute = "";
        }
        entries.add(new PenTable.KeyValuePair(substitute, light.getName()));
      }
    }


    /**
     * Works like loadEntries but takes the bounds as arguments and returns a new list instead of
     * replacing entries, and returns an empty list for a null vector.
     */
    public ArrayList filterEntries(Vector pld, String firstEntry,
                                   String lastEntry) {
      ArrayList entryNames = new ArrayList();
      if (pld == null) {
        return entryNames;
      }
      ElementData2 light = null;
      final int m = pld.size();

      for (int k = 0; k < m; ++k) {
        light = (ElementData2) pld.get(k);

        if (light.isLocked()) {
          continue;
        }
        String substitute = light.getCategory();

        if (! (matchesFilter(firstEntry, substitute, lastEntry))) {
          continue;
        }

        if (substitute == null) {
          substitute = "";
        }
        entryNames.add(new PenTable.KeyValuePair(substitute, light.getName()));
      }
      return entryNames;
    }


    /**
     * Keeps a category lying between the two bounds inclusive, as ranked by
     * AlphaNumericKey.compare. When both bounds are empty every category passes. Only results of
     * exactly 1, 0 or -1 are tested, so any other result falls through to the final true.
     */
    private final boolean matchesFilter(String firstEntry, String nameString,
                                        String
                                        lastEntry) {
      if (firstEntry.equalsIgnoreCase("")) {
        if (lastEntry.equalsIgnoreCase("")) {
          return true;
        }
        if (AlphaNumericKey.compare(nameString, lastEntry) == 1) {
          return false;
        } else if (AlphaNumericKey.compare(nameString, lastEntry) == - 1 ||
            AlphaNumericKey.compare(nameString, lastEntry) == 0) {
          if (AlphaNumericKey.compare(firstEntry, nameString)
              == 1) {
            return false;
          }
          return true;
        }
      } else if (AlphaNumericKey.compare(firstEntry, nameString) == 1) {
        return false;
      } else if (AlphaNumericKey.compare(firstEntry, nameString) == - 1 ||
          AlphaNumericKey.compare(firstEntry, nameString) == 0) {
        if (AlphaNumericKey.compare(nameString, lastEntry)
            == 1) {
          return false;
        }
        return true;
      }
      return true;
    }


    private final int countEntries() {
      return entries == null ? 0 : entries.size();
    }


    /**
     * Row count is the page height divided by the row height, at least 1, and 1 again if the row
     * height is 0. With pagingFlag -1, fixed rows are 0 for a full page; otherwise one row is
     * given up per extra entry until the rest fit. Page 100, row height 11, 2 per row, 12 entries:
     * 9 rows and capacity 18. The loop moves from 9 against 12, to 8 against 10, 7 against 8, and
     * stops at 6 against 6, so rows 0 to 5 hold one entry each and rows 6 to 8 hold two each,
     * twelve in total.
     */
    private final void updatePaging(int pageHeight) {
      // This local count shadows the entries list field for the rest of the method.
      final int entries = countEntries();
      try {
        rowCount = Math.max(pageHeight / rowHeight, 1);
      } catch (ArithmeticException ae) {
        rowCount = 1;
      }
      int effectiveCapacity = rowCount * itemsPerPage;
      if (pagingFlag == - 1) {
        if (entries >= effectiveCapacity) {
          fixedRows = 0;
        } else {
          // fewer entries than a full page: work out how many leading rows hold a single entry
          int topFixed = rowCount;
          int testEntries = entries;

          while (topFixed < testEntries) {
            testEntries -= itemsPerPage;
            --topFixed;
          }
          fixedRows = topFixed;
        }
      }
    }


    /**
     * Column 1 is the hidden column and always gets "--". Column 0 gets a new map from key to
     * value, and entries sharing a key in one row collapse into one map entry, the later one
     * winning. Rows past the last entry get an empty map.
     */
    public Object getValueAt(int r, int c) {
      if (c == 1) {
        return "--";
      }
      final HashMap captiveEntries = new HashMap();
      if (r < fixedRows) { // fixed area
        final int firstEntry = r;
        if (firstEntry >= entries.size()) {
          return captiveEntries;
        }
        KeyValuePair snippet = (KeyValuePair) entries.get(firstEntry);
        captiveEntries.put(snippet.key, snippet.value);
      } else { // paged area
        int firstEntry;
        // Page layout packs consecutive entries, with paged row r starting at fixedRows + (r -
        // fixedRows) * itemsPerPage. With 6 fixed rows and 2 per row, row 6 holds entries 6 and 7
        // and row 8 holds 10 and 11.
        if (layoutMode == PAGE_LAYOUT_FLAG) {
          if (r == 0) {
            firstEntry = 0;
          } else {
            firstEntry = fixedRows + (r - fixedRows) * itemsPerPage;
          }
        } else {
          // Column layout starts at entry r and steps by the number of paged rows. With 9 rows and
          // 6 fixed, row 6 holds entries 6 and 9 and row 8 holds 8 and 11.
          firstEntry = r; // newspaper layout
        }

        for (int h = 0; h < itemsPerPage; ++h) {
          if (firstEntry >= entries.size()) {
            return captiveEntries;
          }
          KeyValuePair snippet = (KeyValuePair) entries.get(firstEntry);
          captiveEntries.put(snippet.key, snippet.value);

          if (layoutMode == PAGE_LAYOUT_FLAG) {
            ++firstEntry;
          } else {
            firstEntry += rowCount - fixedRows;
          }
        }
      }
      return captiveEntries;
    }


    public int getColumnCount() {
      return 2;
    }


    public String getColumnName(int c) {
      return c == 0 ? CHARACTER_COLUMN : SECRET_COLUMN;
    }


    public int getRowCount() {
      return rowCount;
    }


    private final int getRowHeightValue() {
      return rowHeight;
    }


    public void setRowHeight(int rowHeight) {
      this.rowHeight = rowHeight;
    }


    public void setRowCount(int count) {
      rowCount = count;
    }


    public String getNameFilter() {
      return nameFilter == null ? "" : nameFilter;
    }


    /**
     * A null argument becomes the empty string, so the getters and matchesFilter see an open
     * bound.
     */
    public void setNameFilter(String lastEntry) {
      try {
        if (lastEntry != null) {
          nameFilter = lastEntry;
        } else {
          nameFilter = "";
        }
      } catch (Exception nfe) {
        nameFilter = "";
      }
    }


    public String getSecondaryFilter() {
      return secondaryFilter == null ? "" : secondaryFilter;
    }


    public void setSecondaryFilter(String lastEntry) {
      try {
        if (lastEntry != null) {
          secondaryFilter = lastEntry;
        } else {
          secondaryFilter = "";
        }
      } catch (NumberFormatException nfe) {
        secondaryFilter = "";
      }
    }


    private final int getFixedRows() {
      return fixedRows;
    }


    public void setFixedRows(int value) {
      fixedRows = value;
    }


    /**
     * -1 means updatePaging computes the fixed rows; any other value leaves them as set.
     */
    public int getPagingFlag() {
      return pagingFlag;
    }


    private final void setPagingFlag(int value) {
      pagingFlag = value;
    }


    public int getLayoutMode() {
      return layoutMode;
    }


    public void setLayoutMode(int i) {
      layoutMode = i;
    }


    public int getItemsPerPage() {
      return itemsPerPage;
    }


    private final void setItemsPerPage(int i) {
      itemsPerPage = i;
    }


    public int getEntryCount() {
      if (entries == null) {
        return 0;
      }
      return entries.size();
    }


    public Object clone() {
      return new PenTableModel(this);
    }

    private String nameFilter = "";
    private String secondaryFilter = "";
    private int layoutMode = PAGE_LAYOUT_FLAG;
    private int rowHeight = 11;
    private int fixedRows;
    private ArrayList entries;
    private int itemsPerPage = 2;
    private int pagingFlag;
    private int rowCount;
    public static final int PAGE_LAYOUT_FLAG = 0;
    public static final int COLUMN_LAYOUT_FLAG = 1;


    /**
     * These static helpers let the enclosing table read and write the private settings without the
     * model's own setters or any event being fired.
     */
    public static int rowHeightOf(PenTableModel ptm) {
      return ptm.rowHeight;
    }


    public static int assignItemsPerPage(PenTableModel ptm, int capacity) {
      return ptm.itemsPerPage = capacity;
    }


    public static int itemsPerPageOf(PenTableModel ptm) {
      return ptm.itemsPerPage;
    }


    public static String nameFilterOf(PenTableModel ptm) {
      return ptm.nameFilter;
    }


    public static String secondaryFilterOf(PenTableModel ptm) {
      return ptm.secondaryFilter;
    }


    public static void applyItemsPerPage(PenTableModel ptm, int capacity) {
      ptm.setItemsPerPage(capacity);
    }


    public static int assignRowHeight(PenTableModel ptm, int height) {
      return ptm.rowHeight = height;
    }


    public static String assignNameFilter(PenTableModel ptm, String value) {
      return ptm.nameFilter = value;
    }


    public static String assignSecondaryFilter(PenTableModel ptm, String value) {
      return ptm.secondaryFilter = value;
    }


    public static int assignFixedRows(PenTableModel ptm, int value) {
      return ptm.fixedRows = value;
    }


    public static int assignPagingFlag(PenTableModel ptm, int value) {
      return ptm.pagingFlag = value;
    }


    public static int fixedRowsOf(PenTableModel ptm) {
      return ptm.fixedRows;
    }


    public static int assignLayoutMode(PenTableModel ptm, int layoutMode) {
      return ptm.layoutMode = layoutMode;
    }


    public static int rowHeightValueOf(PenTableModel ptm) {
      return ptm.getRowHeightValue();
    }


    public static int visibleFixedRowsOf(PenTableModel ptm) {
      return ptm.getFixedRows();
    }


    public static void assignPagingFlagFrom(PenTableModel ptm, int pagingFlag) {
      ptm.setPagingFlag(pagingFlag);
    }


    public static void updatePagingOf(PenTableModel ptm, int pageHeight) {
      ptm.updatePaging(pageHeight);
    }

  }



  /**
   * Draws a vertical line on the left edge, the right edge or both, according to the bit flags in
   * sides, and always reports a 2-pixel inset on every side. The default is both edges.
   */
  protected class SideBorder
      extends AbstractBorder {


    public SideBorder() {
    }


    public SideBorder(int sides) {
      this.sides = sides;
    }



    /**
     * Drawing happens in a translated copy of the context, disposed in the finally block, so the
     * caller's origin is left unchanged.
     */
    public void paintBorder(Component tc, Graphics g, int x, int y, int w, int h) {
      final Graphics lineGraphics = g.create();
      if (lineGraphics != null) {
        try {
          lineGraphics.translate(x, y);
          if ( (sides & LEFT) > 0) {
            lineGraphics.drawLine(0, 0, 0, h);
          }
          if ( (sides & RIGHT) > 0) {
            lineGraphics.drawLine(w, 0, w, h);
          }
        } finally {
          lineGraphics.dispose();
        }
      }
    }


    public Insets getBorderInsets(Component tc) {
      return new Insets(2, 2, 2, 2);
    }


    public Insets getBorderInsets(Component tc, Insets i) {
      i.bottom = 2;
      i.top = 2;
      i.right = 2;
      i.left = 2;
      return i;
    }

    private int sides = LEFT | RIGHT;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
  }



  /**
   * One reusable panel that paints every entry-column cell. It holds one wide label and one narrow
   * label per region, places them by hand with a null layout, and fills them from the row's map on
   * each call.
   */
  protected class CellRenderer
      extends JPanel
      implements TableCellRenderer, Cloneable {

    private CellRenderer() {
      setBackground(Color.white);
      setLayout(null); //custom composite layout
    }



    /**
     * The copy's lists hold the same JLabel instances as the source, and those labels remain
     * children of the source panel, not of the copy.
     */
    private CellRenderer(CellRenderer source) {
      if (source == null) {
        throw new NullPointerException();
      }

      if (source.keyLabels == null) {
        source.keyLabels = new ArrayList<JLabel> ();
      } else {
        keyLabels = new ArrayList<JLabel> (source.keyLabels);
      }

      if (source.valueLabels == null) {
        source.valueLabels = new ArrayList<JLabel> ();
      } else {
        valueLabels = new ArrayList<JLabel> (source.valueLabels);
      }
      splitIndex = source.splitIndex;
      labelHeight = source.labelHeight;
      columnCount = source.columnCount;
    }


    public Object clone() {
      return new CellRenderer(this);
    }


    /**
     * Removes the old labels and adds columnCount pairs, all hidden. Index k in both lists belongs
     * to region k.
     */
    private final void createLabels(int n) {
      super.removeAll();
      columnCount = n;
      keyLabels = new ArrayList<JLabel> (columnCount);
      valueLabels = new ArrayList<JLabel> (columnCount);

      for (int k = 0; k < columnCount; ++k) {
        final JLabel newKeyLabel = new JLabel();
        newKeyLabel.setForeground(Color.black);
        newKeyLabel.setVisible(false);
        keyLabels.add(newKeyLabel);
        add(newKeyLabel);
        final JLabel newValueLabel = new JLabel();
        newValueLabel.setForeground(Color.black);
        newValueLabel.setVisible(false);
        valueLabels.add(newValueLabel);
        add(newValueLabel);
      }
    }


    /**
     * An empty map returns null instead of the panel. Otherwise every label is first hidden,
     * cleared and placed, and then one label pair is filled per entry in key order.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column
                                                   ) {
      final HashMap entries = (HashMap) value;
      if (entries.size() == 0) {
        return null;
      }
      // Each region is the column width divided by the number of regions. The narrow label is as
      // wide as the sample digits in the table font, and the wide label takes the rest. With a
      // 300-pixel column, 2 regions and digits 30 pixels wide, the labels sit at x 0 (120 wide),
      // 120 (30), 150 (120) and 270 (30).
      final int regionWidth = table.getColumn(CHARACTER_COLUMN).getWidth()
          / columnCount;
      final Font font = table.getFont();
      final int spaceWidth = (int)
          font.getStringBounds(
          SAMPLE_TEXT,
          new FontRenderContext(null, false, false)
          )
          .getWidth();
      int positionX = 0;

      for (int k = 0; k < columnCount; ++k) {
        final JLabel keyLabel = (JLabel) keyLabels.get(k);
        final JLabel valueLabel = (JLabel) valueLabels.get(k);
        keyLabel.setVisible(false);
        keyLabel.setText("");
        keyLabel.setBounds(positionX,
                           0,
                           regionWidth - spaceWidth,
                           labelHeight
                           );
        positionX += regionWidth - spaceWidth;

        valueLabel.setVisible(false);
        valueLabel.setText("");
        valueLabel.setBounds(positionX,
                             0,
                             spaceWidth,
                             labelHeight
                             );
        positionX += spaceWidth;
      }
      final ArrayList keys = new ArrayList(entries.keySet());
      // Sorting orders a row's entries by AlphaNumericKey.compare on their keys, not by their
      // place in the model's list.
      java.util.Collections.sort(keys, new Comparator() {
        public int compare(Object o1, Object o2) {
          return AlphaNumericKey.compare( (String) o1, (String) o2);
        }
      }
      );
      final int entryCount = keys.size();
      for (int k = 0; k < entryCount; ++k) {
        String key = (String) keys.get(k);
        if (key == null) {
          continue;
        }
        // Entry k goes in region k, so a row must not hold more entries than there are regions.
        int keyRegion = k;
        int valueRegion = k;

        if (entryCount == 1 && row < splitIndex) {
          // a single entry above the split row shows its value in the last region
          valueRegion = columnCount - 1;
        }
        final JLabel keyLabel = (JLabel) keyLabels.get(keyRegion);
        final JLabel valueLabel = (JLabel) valueLabels.get(valueRegion);
        keyLabel.setFont(font);
        // The wide label shows the map value and the narrow label shows the key.
        keyLabel.setText( (String) entries.get(key));
        keyLabel.setVisible(true);
        keyLabel.setBorder(lineBorder);
        valueLabel.setFont(font);
        valueLabel.setText(key);
        valueLabel.setVisible(true);

        // Every entry but the last gets only a left line; the last also gets a right line.
        if (k != entryCount - 1) {
          valueLabel.setBorder(lineBorder);
        } else {
          valueLabel.setBorder(bottomBorder);

          // In a paged row with spare regions, the wide label after the last entry is shown empty
          // with a left line.
          if (k < columnCount - 1 && row >= splitIndex) {
            final JLabel nextKeyLabel = (JLabel) keyLabels.get(k + 1);
            nextKeyLabel.setFont(font);
            nextKeyLabel.setBorder(lineBorder);
            nextKeyLabel.setVisible(true);
          }
        }
      }
      validate();
      return this;
    }


    public int getLabelHeight() {
      return labelHeight;
    }


    public void setLabelHeight(int labelHeight) {
      this.labelHeight = labelHeight;
    }


    public int getSplitIndex() {
      return splitIndex;
    }


    public void setSplitIndex(int splitIndex) {
      this.splitIndex = splitIndex;
    }


    /**
     * Only the stored count changes here; no labels are rebuilt, unlike rebuildLabels.
     */
    public static int assignColumnCount(CellRenderer cr, int columnCount) {
      return cr.columnCount = columnCount;
    }


    public static int assignLabelHeight(CellRenderer cr, int labelHeight) {
      return cr.labelHeight = labelHeight;
    }


    public static void rebuildLabels(CellRenderer cr, int columns) {
      cr.createLabels(columns);
    }


    public static int assignSplitIndex(CellRenderer cr, int row) {
      return cr.splitIndex = row;
    }

    private SideBorder bottomBorder = new SideBorder();
    private SideBorder lineBorder = new SideBorder(1);
    private ArrayList keyLabels = new ArrayList();
    private ArrayList valueLabels = new ArrayList();
    private static final String SAMPLE_TEXT = "99999";
    private int splitIndex;
    private int labelHeight;
    private int columnCount;
  }



  /**
   * Renders the hidden column as a label that paints nothing, so the "--" values never show.
   */
  private static class SecretRenderer
      extends JLabel
      implements TableCellRenderer {

    public SecretRenderer() {
      super("");
    }


    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column
                                                   ) {
      return this;
    }


    public void paintComponent(Graphics g) {
    }

    private static final boolean SECRET_HOMES = false;
  }



  /**
   * An immutable entry whose value is never null, since a null value becomes the empty string. A
   * null key is kept as is.
   */
  protected class KeyValuePair
      implements Cloneable {


    public KeyValuePair() {
      this("", "");
    }


    public KeyValuePair(KeyValuePair pair) {
      this(pair.key, pair.value);
    }


    public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value == null ? "" : value;
    }


    public String toString() {
      return key + ":" + value;
    }


    public Object clone() {
      return new KeyValuePair(key, value);
    }

    public final String key;
    public final String value;
  }

}
