/*
 * Shows a schedule as a grid of date cells, backed by a ScheduleStrips model and drawn by
 * CalendarCellRenderer, and handles dropping strips and days onto those cells. A drop goes through
 * acceptDrop, then performDrop, which picks insertDroppedStripViews or insertDroppedScheduleDays.
 * Both hand the target date to scheduleDrop, which lets the DragDropHandler decide when
 * insertDropped runs. insertDropped edits the strip layout and records the edit. The schedule
 * listener is registered only while the component is displayable. After each model change,
 * tableChanged re-selects the day items for the same dates.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class CalendarTable
   extends DateTable<CalendarCellRenderer>
   implements PointTarget, StripViewDropTarget<unnamed.DropLocation>, CalendarView, CellScrollable
   {
   private static final boolean DEBUG = false;

   private StripHitTester mouseHandler;
   private DragDropHandler dragHandler;
   private SelectionHandler5 selectionHandler;
   private ScheduleListeners listener;

   public CalendarTable(StripFormatType format, SelectionSet selection)
      {
      super(format, selection);
      setLiveUpdate(true);

      // Schedule changes rebuild the model and re-layout the table; view changes only repaint;
      // refresh drops the renderer's cached selection gradient so it is rebuilt from the current
      // color setting.
      listener = new ScheduleListeners()
         {
         public void onScheduleChanged()
            {
            refreshModel();
            revalidate();
            }
         public void onViewChanged()
            {
            CalendarTable.this.repaint();
            }
         public void onRefresh()
            {
            getRenderer().clearSelectedScheme();
            }
         };
      getModel2().setSource(format);
      getModel2().setSelection(selection);
      mouseHandler = new StripHitTester(this, this);
      addMouseListener(mouseHandler);
      addMouseMotionListener(mouseHandler);
      mouseHandler.setDragTracking(true);
      // Resets the hit tester once a drag begins, so it stops acting on the press that started the
      // drag.
      dragHandler = new DragDropHandler(this, selection)
         {
         public void startDrag(DragGestureEvent event)
            {
            super.startDrag(event);
            mouseHandler.reset();
            }
         };
      selectionHandler = new SelectionHandler5(this);
      /* start with an empty action map and empty input maps */
      setActionMap(new ActionMap());
      // Swing accepts only a ComponentInputMap for WHEN_IN_FOCUSED_WINDOW, so that map cannot be a
      // plain InputMap.
      setInputMap(
         WHEN_IN_FOCUSED_WINDOW, new ComponentInputMap(this));
      setInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, new InputMap());
      setInputMap(WHEN_FOCUSED, new InputMap());
      }

   public void addNotify()
      {
      // Registration comes before super.addNotify and removal comes after super.removeNotify, so
      // the listener is live for the whole time the table is displayable.
      listener.register();
      super.addNotify();
      }

   public void removeNotify()
      {
      super.removeNotify();
      listener.unregister();
      }
   
   public StripBoard2 getSchedule()
      {
      return getModel2().getSchedule();
      }
   
   public void setSchedule(StripBoard2 schedule)
      {
      getModel2().setSchedule(schedule);
      }
      
   public StripView2 getCurrentDay()
      {
      return getModel2().getLastStrip();
      }

   public ScheduleDateModel getUnscheduled()
      {
      return getModel2().getUnscheduled();
      }

   public void tableChanged(TableModelEvent event)
      {
      super.tableChanged(event);
      // Row heights are recomputed on every model change, before the selection is remapped.
      adjustRowHeights();
      ScheduleStrips model = (ScheduleStrips)getModel();
      SelectionSet selection = getSelectionSet();
      if (selection != null)
         {
         // Copied first because the loop deselects and selects in the live set. For a selected
         // item dated D, the new item at D takes its place; if D now has no item, the old one is
         // simply removed from the selection.
         List<ScheduleItem2> selected = new ArrayList<ScheduleItem2>(
            selection.getSelectedOfType(ScheduleItem2.class));
         for (ScheduleItem2 oldItem : selected)
            {
            Date date = oldItem.getDate();
            ScheduleItem2 item = model.itemAt(date);
            selection.deselect(oldItem);
            if (item != null)
               {
               selection.select(item);
               }
            }
         }
      }

   public boolean acceptDrop(unnamed.DropLocation location, ItemGroup group)
      {
      boolean accepted = false;
      // Groups from another schedule are refused; the check compares by identity, not equality.
      if (group.getSchedule() != getSchedule())
         {
         return accepted;
         }
      Date date = getModel2().dateAtCell(
         location.row, location.column, true);
      if (date != null)
         {
         ScheduleItem2 item = getModel2().itemAtCell(
            location.row, location.column);
         // A cell with no date or no item refuses every drop, and so does a BlankTask item.
         if (item != null)
            {
            if (item instanceof BlankTask)
               {
               return false;
               }
            boolean notOff = !getModel2().getRule().isDayOff(item.getDate());
            // Days are checked first: a group with any ScheduleItem2 may go only to a working day
            // at index Integer.MAX_VALUE, while a group of strips may go onto any working day.
            if (group.containsClass(ScheduleItem2.class))
               {
               accepted = notOff && location.index == Integer.MAX_VALUE;
               }
            else if (group.containsClass(StripView2.class))
               {
               accepted = notOff;
               }
            }
         }
      return accepted;
      }

   public boolean performDrop(unnamed.DropLocation location, ItemGroup group)
      {
      if (group.getSchedule() != getSchedule())
         {
         return false;
         }
      // Strips are checked first here, so a group holding both strips and days takes the strip
      // path.
      if (group.containsClass(StripView2.class))
         {
         return insertDroppedStripViews(location, group);
         }
      else if (group.containsClass(ScheduleItem2.class))
         {
         return insertDroppedScheduleDays(location, group);
         }
      return false;
      }

   /**
    * insertDroppedStripViews refuses the whole drop if any dragged strip does not match this
    * filter.
    */
   public RowFilter getStripSet()
      {
      return RowFilter.NOT_ONE;
      }

   public JComponent getView()
      {
      return this;
      }

   public ScheduleStrips getModel2()
      {
      return (ScheduleStrips)getModel();
      }
   
   public EditableStripList getStripLayout(){
	   return getContext().getStripLayout(getSchedule());
   }

   public void refresh()
      {
      configureEnclosingScrollPane();
      // Lowers the renderer's minimum height from 3 to 0 before firing, so clampHeight stops
      // raising heights below 3.
      getRenderer().resetMinHeight();
      getModel2().fireTableDataChanged(); // includes repaint
      }

   public void scrollToSpan(Span span)
      {
      }

   /* spans are grouped by row */
   
   public Span[] getSpans(int axis)
      {
      // In each row, the day with the most strips sets that row's spans, since all cells in a
      // table row share one height.
      SpanBuilder spanBuilder = new SpanBuilder(axis);
      CalendarCellRenderer renderer = getRenderer();
      ScheduleStrips model = getModel2();
      int y = 0;
      int y2 = 0;
      int imageHeight = renderer.getCellSize().height;
      int gap = renderer.getGapSize().height;
      int rows = getRowCount();
      for (int i = 0; i < rows; i++)
         {
         ScheduleItem2 largest = null;
         int columns = getColumnCount();
         for (int j = 0; j < columns; j++)
            {
            ScheduleItem2 item = model.itemAtCell(i, j);
            if (item != null
               && (largest == null || item.size() > largest.size()))
               {
               largest = item;
               }
            }
         // An empty row yields one span of cell height plus gap plus the renderer's extra height,
         // so a cell of 37 and a gap of 2 give 39 plus that extra.
         if (largest == null || largest.size() == 0)
            {
            int rowHeight = imageHeight + gap + renderer.getExtraHeight();
            spanBuilder.addSpan(y, rowHeight);
            y2 = y + rowHeight;
            }
         else
            {
            Rectangle bounds = getCellRect(i, 0, false);
            // This replaces the renderer's day model, so after the call the renderer still holds
            // the largest day of the last non-empty row.
            renderer.setDayModel((StripList2)largest);
            int lastIndex = largest.size() - 1;
            Rectangle bounds2 = null;
            for (int k = 0; k <= lastIndex; k++)
               {
               bounds2 = renderer.getRowBounds(
                  k, true, bounds.width, bounds.height);
               // The first strip's span is stretched up to the cell top and the last is extended
               // by the gap, so the row's spans start at the cell top and end after the gap.
               if (k == 0)
                  {
                  bounds2.height += bounds2.y;
                  bounds2.y = 0;
                  }
               if (k == lastIndex)
                  {
                  bounds2.height += gap;
                  }
               spanBuilder.addSpan(y + bounds2.y, bounds2.height);
               }
            y2 = y + (bounds2.y + bounds2.height);
            }
         // The next row starts at the end of this row plus the table's vertical intercell spacing.
         y = y2 + getIntercellSpacing().height;
         }
      return spanBuilder.getSpans();
      }

   public ValueHolder getItemFromRenderer(
      CalendarCellRenderer calCellRenderer, int tag)
      {
      // For tag -2, the renderer's day model is returned when it is a ScheduleItem2 and null
      // otherwise; every other tag goes to the superclass.
      if (tag != -2)
         {
         return super.getItemFromRenderer(calCellRenderer, tag);
         }
      StripList2 dayModel = calCellRenderer.getDayModel();
      return (dayModel instanceof ScheduleItem2) ? (ScheduleItem2)dayModel : null;
      }

   public Rectangle getItemBounds(ValueHolder value, boolean onScreen)
      {
      if (value instanceof ScheduleItem2)
         {
         CalendarTableModel2 model = (CalendarTableModel2)getModel();
         // locateValue gives the column as x and the row as y; a day that is not in the grid
         // yields null bounds.
         Point point = model.locateValue(value);
         if (point != null)
            {
            return getCellRect(point.y, point.x, onScreen);
            }
         return null;
         }
      else
         {
         return super.getItemBounds(value, onScreen);
         }
      }

   public ItemList createSnapshot()
      {
      // The snapshot holds two groups in order: the strip layout, then the days that have items,
      // in getDates order.
      ItemList snapshot = new ItemList();
      snapshot.addGroup(getStripLayout());
      ScheduleStrips model = getModel2();
      List days = new ArrayList(); 
      for (Date date : model.getDates())
         {
         ScheduleItem2 item = model.itemAt(date);
         if (item != null)
            {
            days.add(item);
            }
         }
      snapshot.addGroup(days);
      return snapshot;
      }

   /**
    * A model that is not a ScheduleStrips throws ClassCastException; createDefaultDataModel
    * supplies a ScheduleStrips, so the default model passes.
    */
   public void setModel(TableModel model)
      {
      /* restricts valid models to ScheduleStrips */
      super.setModel((ScheduleStrips)model);
      }

   public boolean isDraggable(ValueHolder value)
      {
      if (value instanceof StripView2)
         {
         return true;
         }
      if (value instanceof ScheduleItem2)
         {
         // Days can be dragged only once they are accepted, and values of any other type are never
         // draggable.
         return ((ScheduleItem2)value).isAccepted();
         }
      return false;
      }

   public TableModel createDefaultDataModel()
      {
      return new ScheduleStrips();
      }

   public CalendarCellRenderer createRenderer()
      {
      return new CalendarCellRenderer();
      }

   private final boolean insertDroppedStripViews(
      unnamed.DropLocation location, ItemGroup group)
      {
      // The whole drop fails if even one strip falls outside getStripSet.
      if (ScheduleHelper.countNotMatching(
         group.itemsOf(StripView2.class), getStripSet()) != 0)
         {
         return false;
         }
      ScheduleStrips model = getModel2();
      Date date = model.dateAtCell(
         location.row, location.column, true);
      if (date == null)
         {
         return false;
         }
      ScheduleItem2 item = model.itemAt(date);
      // A DateEntry day, or an empty last date, passes index Integer.MAX_VALUE; a
      // ScheduleDateModel day passes the drop index; a DateDay refuses the drop; any other item
      // type throws AssertionError.
      if (item instanceof DateEntry
         || (item == null && date.equals(model.getLastDate())))
         {
         scheduleDrop(date, Integer.MAX_VALUE, group);
         return true;
         }
      if (item instanceof ScheduleDateModel)
         {
         scheduleDrop(date, location.index, group);
         return true;
         }
      if (item instanceof DateDay)
         {
         return false;
         }
      throw new AssertionError(
         "CalendarTable.insertDroppedStripViews()"
         + " doesn't handle " + item);
      }

   private final boolean insertDroppedScheduleDays(
      unnamed.DropLocation location, ItemGroup group)
      {
      // Days are placed only when the index is Integer.MAX_VALUE, and they then go in at offset 0
      // of the target date; any other index is refused.
      if (location.index == Integer.MAX_VALUE)
         {
         Date date = getModel2().dateAtCell(
            location.row, location.column, true);
         if (date != null)
            {
            scheduleDrop(date, 0, group);
            return true;
            }
         else
            {
            throw new AssertionError(
               "CalendarTable.insertDroppedScheduleDays():"
               + " no target date");
            }
         }
      return false;
      }

   private final void scheduleDrop(
      Date date, final int index, final ItemGroup items)
      {
      // Insertion runs in the callback: at once when the handler has no drop session, and
      // otherwise whenever that session's accept reports a date.
      dragHandler.dropOnDate(date, new DateCallback()
         {
         public void onDate(Date date)
            {
            insertDropped(date, index, items);
            }
         });
      }

   private final void insertDropped(
      Date date, int i, ItemGroup group)
      {
      List<StripView2> strips = group.getStrips();
      // An empty strip group changes nothing and records no edit.
      if (strips.size() == 0)
         {
         return;
         }
      ScheduleStrips model = getModel2();
      // Read, together with the edit state, before fillUntil and rebuild run, so both the
      // comparison below and recordEdit use the state from before the drop.
      Date date2 = model.getNextDayDate();
      ScheduleState editState = ScheduleHelper.currentEditState();
      model.fillUntil(DateUtils.previousDay(date));
      model.rebuild();
      EditableStripList layout = getStripLayout();
      int index;
      // Dates before that next-day date insert at the layout position of their day's entry; later
      // dates use the model's insert index.
      if (date.before(date2))
         {
         index = layout.indexOf(
            model.itemAt(date).getEntry());
         }
      else
         {
         index = model.getInsertIndex();
         }
      // For Integer.MAX_VALUE, a new DateStrip view goes in at the index first and the dropped
      // strips then move to that same index; otherwise the index is offset by i, so an entry at 12
      // with i of 3 gives 15.
      if (i == Integer.MAX_VALUE)
         {
         ScheduleHelper.insertStrips(this,
        	index, Collections.singletonList(new StripView2(new DateStrip())));
         }
      else
         {
         index += i;
         }
      StripBoard2 schedule = getSchedule();
      // Moves the strips from the group's source layout into this table's layout; recordEdit then
      // receives the state captured before the fill and the move.
      ScheduleHelper.moveStrips(
    	 getContext().getStripLayout(schedule), index,
         group.getSource().getStripLayout(schedule), strips);
      ScheduleHelper.recordEdit(this, editState);
      }

   private final void refreshModel()
      {
      ScheduleStrips model = getModel2();
      model.rebuild();
      }

   private final <T extends ValueHolder> ItemGroup makeTransfer(
      Class<T> clazz, int position, Comparator<T> comparator)
      {
      SelectionSet selection = getSelectionSet();
      if (selection.countOfType(clazz) != 0)
         {
         return new ItemGroup(getSchedule(), getContext(), ScheduleHelper
            .sortedCopy(selection.getSelectedOfType(clazz), comparator), position);
         }
      return null;
      }

	public boolean canDropObject(Object object, ItemGroup group)
	{
		return performDrop((unnamed.DropLocation) object, group);
	}
}
