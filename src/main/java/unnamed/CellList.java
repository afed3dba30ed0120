package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.CellRendererPane;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

/**
 * A lightweight list that lays out its cells in a single row
 * (HORIZONTAL) or a single column (VERTICAL), with single selection.
 * Each cell's size is supplied by {@link #measureCell}.
 */
public abstract class CellList extends JPanel implements
 SwingConstants,
 Scrollable
{
 /**
 * Index returned when no cell is found.
 */
private static final int
 NO_INDEX
 = -1;

/**
 * One of SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
 */
private int
 orientation;

 /**
 * Bounds of each cell, kept in step with the model's size.
 */
private ArrayList<Rectangle>
 cellBounds;

/**
 * While null, paintComponent paints no cells.
 */
private ComponentFactory
 cellRenderer;

private ListModel
 model;

private ListSelectionModel
 selectionModel;

/**
 * The same instance must be removed that was added, so one listener serves every model.
 */
private DataListener dataListener
 = new DataListener();

private CellRendererPane
 rendererPane;

private MouseHandler
 mouseHandler;

 /**
 * Created on the first added action listener.
 */
private ActionDispatcher
 actionSupport;

public CellList(ListModel model) {
  // The cell bounds list must exist before setModel, since the list starts empty and is only
  // filled by syncCellCount.
  cellBounds = new ArrayList<>();

  rendererPane = new CellRendererPane();
  // The renderer pane must be a child so stamped cell components are parented without joining the
  // layout.
  add(rendererPane);

  selectionModel = new DefaultListSelectionModel();
  selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

  // Orientation is set before the model so the first relayout already knows the axis.
  setOrientation(SwingConstants.HORIZONTAL);
  setModel(model);
  // The JList defaults from the look and feel, so the cells match other lists.
  setForeground(UIManager.getColor("List.foreground"));
  setBackground(UIManager.getColor("List.background"));
  setFont(UIManager.getFont("List.font"));

  // The mouse handler is created last, yet doLayout calls its refresh, so a layout run before this
  // point would fail.
  mouseHandler = new MouseHandler();
  addMouseListener(mouseHandler);
  addMouseMotionListener(mouseHandler);
  }

public ListModel
  getModel()
  { return model;}

public void
  setModel(ListModel model)
  {
  // Detaching from the old model first keeps it from driving this list after a swap.
  if (this.model != null)
    this.model.removeListDataListener(dataListener);
  this.model = model;
  // A new model's cells are counted here, and cell bounds then follow its data events.
  if (this.model != null) {
    this.model.addListDataListener(dataListener);
    syncCellCount();
    }
  }

public int
  getOrientation()
  { return orientation;}

public void
  setOrientation(int orientation)
  {
  if (orientation != SwingConstants.HORIZONTAL && orientation != SwingConstants.VERTICAL)
    throw new IllegalArgumentException("Orientation must be HORIZONTAL or VERTICAL");
  this.orientation = orientation;
  revalidate();
  }

public ComponentFactory
  getCellRenderer()
  { return cellRenderer;}

public void
  setCellRenderer(ComponentFactory cellRenderer)
  {
  this.cellRenderer = cellRenderer;
  repaint();
  }

public ListSelectionModel
  getSelectionModel()
  { return selectionModel;}

public void
  addSelectionListener(ListSelectionListener listener)
  { selectionModel.addListSelectionListener(listener);}

public void
  removeSelectionListener(ListSelectionListener listener)
  { selectionModel.removeListSelectionListener(listener);}

public void
  addActionListener(ActionListener listener)
  {
  // Created lazily; removing a listener before any add does nothing.
  if (actionSupport == null)
  actionSupport = new ActionDispatcher();
  actionSupport.add(listener);
  }

public void
  removeActionListener(ActionListener listener)
  {
  if (actionSupport != null)
  actionSupport.remove(listener);
  }

 /**
 * Places the cells one after another along the orientation
 * and gives them all the largest size across it.
 */
public void
  doLayout()
  {
  // Layout works only on cellBounds, so a model that changed without an event is laid out at the
  // old count.
  super.doLayout();

  int cellX = 0;
  int cellY = 0;
  int maxCellWidth = 0;
  int maxCellHeight = 0;

  Dimension cellSize = new Dimension();

  for (int index = 0, count = cellBounds.size(); index < count; index++) {
    Rectangle cell = cellBounds.get(index);

    // Cells abut with no gap: in HORIZONTAL, widths 30, 50, 20 give x of 0, 30 and 80.
    cell.x = cellX;
    cell.y = cellY;

    // One Dimension is reused for every cell, so measureCell must set both width and height each
    // time.
    measureCell(model.getElementAt(index), index, cellSize);
    cell.width = cellSize.width;
    cell.height = cellSize.height;

    maxCellWidth = Math.max(maxCellWidth, cell.width);
    maxCellHeight = Math.max(maxCellHeight, cell.height);
    // Only the coordinate along the orientation advances, so all cells share one row or column.
    if (orientation == SwingConstants.HORIZONTAL) {
      cellX += cell.width;
      } else {
      cellY += cell.height;
    }
  }

  // A second pass is needed because the largest cross size is known only after every cell is
  // measured.
  if (orientation == SwingConstants.HORIZONTAL) {
    for (int index = 0, count = cellBounds.size(); index < count; index++) {
      cellBounds.get(index).height = maxCellHeight;
      }
    } else {
    for (int index = 0, count = cellBounds.size(); index < count; index++) {
      cellBounds.get(index).width = maxCellWidth;
      }
    }
  // The pressed cell may have moved, so the mouse handler rereads its bounds before the repaint.
  mouseHandler.refresh();
  repaint();
  }

 /**
 * Returns the union of the bounds of the two cells,
 * in either order, or null if either index is out of range.
 */
public Rectangle
  getCellBounds(int index0, int index1)
  {
  int size = cellBounds.size();
  if ((index0 >= 0) && (index1 >= 0) && (index0 < size) && (index1 < size)) {
    int min = Math.min(index0, index1);
    int max = Math.max(index0, index1);
    // A clone is taken so that adding the second cell cannot alter the stored bounds.
    Rectangle r = (Rectangle) (cellBounds.get(min)).clone();

    // The union also covers any cells in between: (0,0,30,20) and (80,0,20,20) give (0,0,100,20).
    if (min != max)
    r.add(cellBounds.get(max));

    return r;
    }
  return null;
  }

public Dimension
  getCellSize(int index)
  {
  // An out-of-range index throws from the list rather than returning null.
  Rectangle cellBounds = this.cellBounds.get(index);
  // A new Dimension, so callers cannot resize the stored bounds.
  return new Dimension(cellBounds.width, cellBounds.height);
  }

 /**
 * Stores the size of the given cell in dim.
 */
public abstract void
  measureCell(Object value, int index, Dimension dim);

public void
  paintComponent(Graphics graphics)
  {
  super.paintComponent(graphics);
  if (cellRenderer != null) {
    // The model size is used here, so it must match the cell bounds count or get fails past the
    // end.
    int size = model.getSize();

    for (int index = 0; index < size; index++) {
      Component component = cellRenderer.createComponent(
        this, model.getElementAt(index),
        index,
        selectionModel.isSelectedIndex(index),
        false);

      Rectangle bounds = cellBounds.get(index);

      // The final false keeps the pane from validating the stamped component for every cell.
      rendererPane.paintComponent(
        graphics, component, this,
        bounds.x, bounds.y,
        bounds.width, bounds.height,
        false);
      }
    }
  }

 /**
 * Adds or removes cell bounds to match the model's size,
 * drops selection beyond the end, and relays out.
 */
private final void
  syncCellCount()
  {
  int cellCount = cellBounds.size();
  int modelSize = model.getSize();

  // Removing at modelSize each time drops the tail one entry at a time; from 5 cells to 3 it
  // removes index 3 twice.
  for (int i = modelSize; i < cellCount; i++)
    cellBounds.remove(modelSize);

  // New cells start as empty rectangles and get their size at the next doLayout.
  for (int i = cellCount; i < modelSize; i++)
    cellBounds.add(new Rectangle());

  // Only selection past the new end is dropped; indices still in range keep their selection.
  if (cellCount > modelSize)
    selectionModel.removeIndexInterval(modelSize, cellCount - 1);

  // Relayout is deferred through revalidate, so bounds stay stale until doLayout runs.
  revalidate();
  }

/**
 * A horizontal list fills the viewport height and scrolls only sideways; a vertical one is the
 * reverse.
 */
public boolean
  getScrollableTracksViewportHeight()
  { return orientation == SwingConstants.HORIZONTAL;}

public boolean
  getScrollableTracksViewportWidth()
  { return orientation == SwingConstants.VERTICAL;}

public int
  getScrollableBlockIncrement(Rectangle visibleRect, int scrollOrientation, int direction)
  {
  int extent = (scrollOrientation == SwingConstants.HORIZONTAL) ? visibleRect.height : visibleRect.width;
  // The block step is nine tenths of the extent, rounded up: 250 gives 250 - 25 = 225.
  return extent - extent / 10;
  }

/**
 * Unit scrolling moves one pixel per step.
 */
public int
  getScrollableUnitIncrement(Rectangle visibleRect, int scrollOrientation, int direction)
  { return 1;}

public Dimension
  getPreferredScrollableViewportSize()
  { return getPreferredSize();}

 /**
 * Sums the cell sizes along the orientation;
 * across it, the current size is kept.
 */
public Dimension
  getPreferredSize()
  {
  int height = 0;
  int width = 0;
  Dimension cellSize = new Dimension();

  // Both axes are summed, but only the one along the orientation is used.
  for (int index = 0, count = model.getSize(); index < count; index++) {
    measureCell(model.getElementAt(index), index, cellSize);
    width += cellSize.width;
    height += cellSize.height;
    }

  // Across the orientation the current size is reported, which is 0 before the first layout.
  if (orientation == SwingConstants.HORIZONTAL)
    height = getHeight();
  else
    width = getWidth();

  return new Dimension(width, height);
  }

 /**
 * Keeps the selection and cell bounds in step with the model.
 */
private class DataListener
implements ListDataListener
 {
 /**
  * Only the count is resynced; the selection is not moved for changed contents.
  */
 public void
   contentsChanged(final ListDataEvent e)
   { syncCellCount();}

 public void
   intervalAdded(final ListDataEvent e)
   {
   // The event's indices may come in either order, so both ends are normalized.
   int first = Math.min(e.getIndex0(), e.getIndex1());
   int last = Math.max(e.getIndex0(), e.getIndex1());

   // Selection is shifted before the cell count grows so selected items keep their place.
   selectionModel.insertIndexInterval(first, last - first + 1, true);
   syncCellCount();
   }

 public void
   intervalRemoved(final ListDataEvent e)
   {
   // The selection model takes the two ends in either order, so no normalizing is needed here.
   selectionModel.removeIndexInterval(e.getIndex0(), e.getIndex1());
   syncCellCount();
   }
  }

public static void
  syncCells(CellList target)
  { target.syncCellCount();}

public static ListSelectionModel
  selectionOf(CellList target)
  { return target.selectionModel;}

public static ActionDispatcher
  actionSupportOf(CellList target)
  { return target.actionSupport;}

/**
 * Selects the pressed cell while the mouse is over it;
 * on release outside it, the selection from before the press is restored.
 */
private class MouseHandler
 implements MouseListener,
 MouseMotionListener
 {
 /**
 * Selection at the time of the last press.
 */
private int[]
  savedSelection;

private int
  pressedIndex = CellList.NO_INDEX;

private Rectangle
  pressedBounds = null;

private Point
  lastPoint = null;

 /**
 * Whether the mouse is over the pressed cell.
 */
private boolean
  inside = false;

public void mousePressed(MouseEvent e) {
  // A press outside every cell gives -1, and getCellBounds turns that into null bounds.
  pressedIndex = indexAt(e.getPoint());
  pressedBounds = getCellBounds(pressedIndex, pressedIndex);
  // The selection is saved even on a press outside every cell, so release always has something to
  // restore.
  savedSelection = getSelectedIndices();

  if (pressedBounds != null) {
    // Adjusting stays on during the drag so listeners can tell the final release apart.
    CellList.selectionOf(CellList.this).setValueIsAdjusting(true);
    // The pressed cell is selected at once, before any drag.
    setInside(true);
    repaint();
  }
 }

 /**
 * Picks up the pressed cell's bounds after a relayout.
 */
public void refresh() {
  if (pressedBounds != null) {
    // After a relayout the index may be out of range, making bounds null and ending the press.
    pressedBounds = getCellBounds(pressedIndex, pressedIndex);
    updateState();
    repaint();
  }
 }

public void mouseReleased(MouseEvent e) {
  // Adjusting is turned off before the final set so listeners see a settled selection.
  CellList.selectionOf(CellList.this).setValueIsAdjusting(false);
  // Releasing over the pressed cell keeps it selected; releasing elsewhere restores the selection
  // from before the press.
  if (inside)
  setSelectedIndex(pressedIndex);
  else
  setSelectedIndices(savedSelection);
  // Clearing the bounds ends the press, so later exits and drags leave the selection alone.
  pressedBounds = null;
  inside = false;
 }

public void mouseClicked(MouseEvent e) {
  // An action is sent on every click, even one outside all cells.
  if (CellList.actionSupportOf(CellList.this) != null)
  CellList.actionSupportOf(CellList.this).sendEvent(
  new CloneableActionEvent(CellList.this,
  "", e));
 }

public void
  mouseEntered(MouseEvent e)
  { recordPoint(e);}

public void
  mouseExited(MouseEvent e)
  { if (pressedBounds != null) setInside(false);}

public void
  mouseMoved(MouseEvent e)
  {}

public void mouseDragged(MouseEvent e) {
  recordPoint(e);
 }

private final void
  recordPoint(MouseEvent e)
  {
  lastPoint = e.getPoint();
  updateState();
  }

private final void updateState() {
  // Without an active press, the point is recorded but the selection is left alone.
  if (pressedBounds != null)
  setInside(pressedBounds.contains(lastPoint));
 }

private final void
  setInside(boolean insideState) {
    inside = insideState;
  applyHighlight(inside);
 }

private final void
  applyHighlight(boolean armed) {
  if (armed)
  setSelectedIndex(pressedIndex);
  else
  clearSelection();
 }

private final void
  endDrag() {
  CellList.selectionOf(CellList.this).setValueIsAdjusting(false);
  applyHighlight(inside);
 }
 }

/**
 * -1 when nothing is selected.
 */
public int
  getFirstSelectedIndex()
  { return selectionModel.getMinSelectionIndex();}

 /**
 * Returns the selected indices in ascending order.
 */
public int[]
  getSelectedIndices()
  {
  int min = selectionModel.getMinSelectionIndex();
  int max = selectionModel.getMaxSelectionIndex();

  if ((min >= 0) && (max >= 0)) {
  // The scratch array spans min to max, since single selection leaves at most one index set.
  int[] indices = new int[1 + (max - min)];
  int count = 0;

  for (int i = min; i <= max; i++)
    if (selectionModel.isSelectedIndex(i))
    indices[count++] = i;
  int[] selected = new int[count];

  System.arraycopy(indices, 0, selected, 0, count);
  return selected;
  }
  return new int[0];
  }

public void
  clearSelection()
  { setSelectedIndices(new int[0]);}

 /**
 * Replaces the selection and repaints only the cells whose
 * state changed; both index arrays are taken as sorted.
 */
public void
  setSelectedIndices(int[] indices)
  {
  // The old selection is read first so the merge below can repaint only what changed.
  int[] previous = getSelectedIndices();

  int size = model.getSize();

  // All indices are checked before anything changes, so a bad index leaves the selection
  // untouched.
  for (int i = 0; i < indices.length; i++) {
    int index = indices[i];
      if ((index < 0) || (index >= size))
      throw new IllegalArgumentException("Strip index " + index + " must be within 0.." + (size - 1));
  }

  boolean adjusting = selectionModel.getValueIsAdjusting();

  // Adjusting is held while clearing and re-adding so listeners see one change, then the caller's
  // flag is put back.
  selectionModel.setValueIsAdjusting(true);
  selectionModel.clearSelection();

  for (int i = 0; i < indices.length; i++)
    selectionModel.addSelectionInterval(indices[i], indices[i]);
  selectionModel.setValueIsAdjusting(adjusting);

  int i = 0;
  int j = 0;

  // A sorted merge: cells in only one of the two arrays changed and are repainted, cells in both
  // are skipped.
  while ((i < indices.length) && (j < previous.length)) {
    int index = indices[i];
    int prevIndex = previous[j];

    if (index < prevIndex) {
      // Only the area of the changed cell is repainted.
      repaint(cellBounds.get(index));
      i++;
      }
    else if (prevIndex < index) {
      repaint(cellBounds.get(prevIndex));
      j++;
      } else {
      i++;
      j++;
      }
  }

  while (i < indices.length)
    repaint(cellBounds.get(indices[i++]));

  while (j < previous.length)
    repaint(cellBounds.get(previous[j++]));
  }

 /**
 * A negative index clears the selection.
 */
public void
  setSelectedIndex(int index)
  {
  // -1 and other negatives clear rather than throw.
  if (index < 0)
    clearSelection();
    else
    setSelectedIndices(new int[] { index });
  }

 /**
 * Returns the index of the cell containing p, or -1.
 */
public int
  indexAt(Point p)
  {
  // The first containing cell wins. Rectangle.contains excludes the right and bottom edges, so
  // with widths 30 and 50, x = 30 falls in cell 1.
  for (int i = 0, count = cellBounds.size(); i < count; i++)
    if (cellBounds.get(i).contains(p))
      return i;
  return CellList.NO_INDEX;
  }
 }
