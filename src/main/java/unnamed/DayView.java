package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A calendar strip view.
 */
public class DayView extends AbstractDisplayPanel
   implements CalendarView, BoardContext, RecordListener, SnapshotListener, PageSurface
{
   public static final String DAY_MOVEMENT_ANIMATION = "DayMovementAnimation";

   private static final Color GRID_COLOR = Color.GRAY;

   private SelectionSet context;

   private CalendarTable table;

   private StripComponent unscheduledTable;

   private MonthHeaderView rowHeaders;

   private StripFormatType board;

   private boolean initialized;

   private ArrayList<PageInfo> pageInfos;

   public DayView(StripFormatType aBoard, SelectionSet aContext)
   {
      context = aContext;
      board = aBoard;

      // Create UI.
      initialized = false;
      // PageLayout expects the main table as the first child and the unscheduled pane second.
      setLayout(new PageLayout());
      add(createTable());
      add(createUnscheduledPane());
   }
   // End DayView(StripFormatType, SelectionSet)

   public void initialize()
   {
      setBackground(Color.WHITE);
      table.refresh();
      styleScrollPane(SwingUtils.getScrollPane(table));

      unscheduledTable.clearSelection();
      styleScrollPane(SwingUtils.getScrollPane(unscheduledTable));
      // Page computation in validateTree runs only after this flag is set.
      initialized = true;
   }
   // End initialize()

   public void setPageNumber(int pageNumber)
   {
      // Page numbers start at 1 and are capped at the last page; zero or no pages computed fails.
      PageInfo info = pageInfos.get(Math.min(pageNumber, getPageNumber()) - 1);

      ScheduleHelper.setRowAndScroll(table, info.table);
      ScheduleHelper.setRowAndScroll(unscheduledTable, info.unscheduled);
      ScheduleHelper.alignRowHeader(rowHeaders, info.table);
   }
   // End setPageNumber(int)

   public int getPageNumber()
   {
      return pageInfos != null ? pageInfos.size() : 0;
   }
   // End getPageNumber()

   public CalendarView getController()
   {
      return this;
   }
   // End getController()

   public RowFilter getStripSet()
   {
      return table.getStripSet();
   }
   // End getStripSet()

   public JComponent getView()
   {
      // Get currently focused component.
      FrameProxy proxy = SwingUtils.findAncestor(this, FrameProxy.class);
      Component focusOwner = proxy.getCurrentComponent();

      // Only the two tables count as views; any other focus owner falls back to this panel.
      if (focusOwner != table && focusOwner != unscheduledTable)
      {
         focusOwner = this;
      } // End if (focus owner not valid)

      return (JComponent) focusOwner;
   }
   // End getView()

   public StripFormatType getContext()
   {
      return board;
   }
   // End getContext()

   public SelectionSet getSelectionSet()
   {
      return context;
   }
   // End getSelectionSet()

   public ScheduleStrips getStripModel()
   {
      return table.getModel2();
   }
   // End getStripModel()

   public CalendarModel2 getCalendar()
   {
      return getStripModel().getRule();
   }
   // End getCalendar()

   /**
    * {@inheritDoc}
    */
   public void onSnapshot(DisplayFormat aFormat)
   {
      // Period and pattern go to the main table; the unscheduled table only uses the pattern.
      table.setViewMode(aFormat.getPeriod());
      table.setFormat(aFormat.getPattern());
      unscheduledTable.setFormat(aFormat.getPattern());
      revalidate();
   }
   // End onSnapshot(DisplayFormat)

   public BarPaints getDisplayMode()
   {
      return table.getDisplayMode();
   }
   // End getDisplayMode()

   public void setDisplayMode(BarPaints aDisplayMode)
   {
      table.setDisplayMode(aDisplayMode);
      unscheduledTable.setSelectionMode(aDisplayMode);
   }
   // End setDisplayMode(BarPaints)

   public StripBoard2 getSchedule()
   {
      return table.getSchedule();
   }
   // End getSchedule()

   public void setModel(StripBoard2 aSchedule)
   {
      table.setSchedule(aSchedule);
      unscheduledTable.setContext(aSchedule);
   }
   // End setModel(StripBoard2)

   public void onRecord(CalendarModel2 aCalendar)
   {
      table.getModel2().update();
   }
   // End onRecord(CalendarModel2)

   public EditableStripList getStripLayout()
   {
      return getContext().getStripLayout(getSchedule());
   }
   // End getStripLayout()

   public StripList2 getFilter()
   {
      return getStripLayout();
   }
   // End getFilter()

   public <T extends ValueHolder> void setItems(Iterable<T> items)
   {
      table.scrollToFirst(items);
      unscheduledTable.scrollItemIntoView(items);
   }
   // End setItems(Iterable)

   /* (non-Javadoc)
    * @see javax.swing.JComponent#addNotify()
    */
   public void addNotify()
   {
      super.addNotify();

      CalendarActions actions = ScheduleHelper.findStripViewOf(this);
      ActionMap map;

      // The unscheduled pane gets page scrolling too; the calendar pane gets only home, end and
      // unit scroll.
      map = SwingUtils.getScrollPane(unscheduledTable).getActionMap();
      map.put("scrollHome", actions.gotoFirstUnscheduledStripAction);
      map.put("scrollEnd", actions.gotoLastUnscheduledStripAction);
      map.put("unitScrollUp", actions.gotoPreviousUnscheduledStripAction);
      map.put("unitScrollDown", actions.gotoNextUnscheduledStripAction);
      map.put("scrollUp", actions.gotoPreviousUnscheduledStripPageAction);
      map.put("scrollDown", actions.gotoNextUnscheduledStripPageAction);

      map = SwingUtils.getScrollPane(table).getActionMap();
      map.put("scrollHome", actions.gotoFirstScheduledStripAction);
      map.put("scrollEnd", actions.gotoLastScheduledStripAction);
      map.put("unitScrollUp", actions.gotoPreviousScheduledStripAction);
      map.put("unitScrollDown", actions.gotoNextScheduledStripAction);
   }
   // End addNotify()

   /* (non-Javadoc)
    * @see javax.swing.JComponent#removeNotify()
    */
   public void removeNotify()
   {
      super.removeNotify();

      // Undoes the key bindings set in addNotify so the pane does not keep this view's actions.
      SwingUtils.getScrollPane(table).resetKeyboardActions();
      SwingUtils.getScrollPane(unscheduledTable).resetKeyboardActions();
   }
   // End removeNotify()

   /* (non-Javadoc)
    * @see java.awt.Container#validateTree()
    */
   public void validateTree()
   {
      super.validateTree();
      // Pages are recomputed after every validation once initialized, since row heights may have
      // changed.
      if (initialized)
         computePages();
   }
   // End validateTree()

   /**
    * Create the main table.
    *
    * @return the table
    */
   private final Component createTable()
   {
      // Main table.
      table = new CalendarTable(board, context)
         {
            public void tableChanged(TableModelEvent e)
            {
               super.tableChanged(e);
               // Keeps the row headers and unscheduled table in step with every model change.
               DayView.refreshLayout(DayView.this);
            }
            // End tableChanged(TableModelEvent)
         };

      table.setGridColor(GRID_COLOR);
      table.getTableHeader().setDefaultRenderer(new HeaderRenderer());
      table.getTableHeader().setReorderingAllowed(false);

      // Main scroll pane, including the drop indicator.
      JScrollPane pane = new JScrollPane(new DropIndicatorHost(
         new NamedWrapperPanel(DAY_MOVEMENT_ANIMATION, new BlueHighlight(table))));
      pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      pane.setColumnHeaderView(table.getTableHeader());
      rowHeaders = new MonthHeaderView();

      // Sized to its row header child so the scroll pane row header follows rowHeaders' current
      // size.
      JComponent comp = new JComponent()
      {
         /* (non-Javadoc)
          * @see javax.swing.JComponent#getPreferredSize()
          */
         public Dimension getPreferredSize()
         {
            // Use the current size of the row header view.
            return getComponent(0).getSize();
         }
         // End getPreferredSize()
      };

      comp.add(rowHeaders);
      pane.setRowHeaderView(comp);
      return pane;
   }
   // End createTable()

   /**
    * Create the unscheduled table.
    *
    * @return the table
    */
   private final Component createUnscheduledPane()
   {
      unscheduledTable = new StripComponent(board, context);

      JScrollPane pane = new JScrollPane(new BlueHighlight(
         new DropIndicatorHost(unscheduledTable)));
      String text = MessageResources.translate("CalendarViewUnscheduledColumnTitle");
      HeaderRenderer renderer = new HeaderRenderer();
      // Row -1 renders a standalone header cell styled like the main table header.
      Component header = renderer.getTableCellRendererComponent(
         table, text, false, false, -1, 0);

      pane.setColumnHeaderView(header);
      return pane;
   }
   // End createUnscheduledPane()

   /**
    * Update the unscheduled table and the row headers.
    */
   private final void updatePageInfo()
   {
      int ii;
      int count;

      // Guards calls made while the constructor is still building the children.
      if (unscheduledTable != null)
      {
         unscheduledTable.setDayModel((StripList2) table.getUnscheduled());
         unscheduledTable.setSelectedEntry(table.getCurrentDay());
      } // End if (unscheduled table not null)

      if (rowHeaders != null)
      {
         ScheduleStrips pta = table.getModel2();
         Point point;
         double weight;

         // Update position headers.
         count = pta.getRowCount();
         rowHeaders.resizeValues(count);

         for (ii = 0; ii < count; ii++)
         {
            // Each row header entry mirrors its table row height.
            rowHeaders.setValue(ii, table.getRowHeight(ii));
         } // End for (each table row)

         List<Date> dates = pta.getMonthStarts();
         rowHeaders.resizeEntries(dates.size());

         // Rescale dates.
         ii = 0;
         Date previousDate = null;
         double previousPosition = 0d;

         for (Date date1: dates)
         {
            // The first date has no previous date, so it only sets the starting position.
            double currentPosition = previousPosition;

            if (previousDate != null)
            {
               // Compute the row (integer part) plus the column fraction
               // (decimal part).
               point = pta.locateDate(date1);
               // Row plus column fraction: row 2, column 3 of 7 gives about 2.43.
               currentPosition = point.y + (double) point.x / pta.getColumnCount();

               // A fractional position is rounded to the half row.
               weight = Math.floor(currentPosition);

               // Fractions snap to half a row, so 2.43 becomes 2.5 and 2.0 stays 2.0.
               if (currentPosition != weight)
                  currentPosition = weight + 0.5;

               // Each entry spans from the previous date's position to this date's position.
               rowHeaders.setEntry(ii++, previousDate, currentPosition - previousPosition);
            } // End if (previous date not null)

            previousPosition = currentPosition;
            previousDate = date1;
         } // End for (each date)

         // The last date runs to the end of the table rows.
         rowHeaders.setEntry(ii, previousDate, pta.getRowCount() - previousPosition);
      } // End if (row header list in use)

      revalidate();
   }
   // End updatePageInfo()

   public void refresh()
   {
      table.requestFocusInWindow();
   }
   // End refresh()

   /**
    * {@inheritDoc}
    */
   public ItemList getNavigator()
   {
      return table.createSnapshot();
   }
   // End getNavigator()

   /**
    * Set default scroll pane properties.
    * @param aPane The non-null scroll pane.
    */
   private final void styleScrollPane(JScrollPane aPane)
   {
      aPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      aPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      aPane.setBackground(null);
      aPane.setBorder(null);
   }
   // End styleScrollPane(JScrollPane)

   /**
    * Compute the page bounds.
    */
   private final void computePages()
   {
      int pageHeight = getHeight();
      Span[] tableBounds = ScheduleHelper.computeRowBounds(table, pageHeight);
      Span[] unscheduledBounds = ScheduleHelper.computeRowBounds(unscheduledTable, pageHeight);

      // Convert to page infos.
      int count = (int) Math.ceil(Math.max(tableBounds.length, unscheduledBounds.length));
      pageInfos = new ArrayList<PageInfo>(count);

      for (int ii = 0; ii < count; ii++)
      {
         PageInfo info = new PageInfo();

         if (ii < tableBounds.length)
            info.table = tableBounds[ii];
         // End if (table bounds present)

         if (ii < unscheduledBounds.length)
            info.unscheduled = unscheduledBounds[ii];
         // End if (unscheduled bounds present)

         pageInfos.add(info);
      } // End for (each index)
   }
   // End computePages()

   /**
    * Refresh a calendar view layout.
    *
    * @param aView The view to update.
    */
   public static void refreshLayout(DayView aView)
   {
      aView.updatePageInfo();
   }
   // End refreshLayout(DayView)

   /**
    * Returns whether a calendar view is initialized.
    * @param aView The view to test.
    * @return true or false.
    */
   public static boolean isInitialized(DayView aView)
   {
      return aView.initialized;
   }
   // End isInitialized(DayView)

   /**
    * Returns a calendar view's main table.
    * @param aView
    * @return
    */
   public static CalendarTable getTable(DayView aView)
   {
      return aView.table;
   }
   // End getTable(DayView)

   /**
    * Returns a calendar view's unscheduled table.
    * @param aView
    * @return
    */
   public static StripComponent getUnscheduledTable(DayView aView)
   {
      return aView.unscheduledTable;
   }
   // End getUnscheduledTable(DayView)

   /**
    * This class defines the layout of the day view.
    *
    * <P>The children are laid out side by side. The first one (the table) gets
    * seven eighths of the width, the others one eighth each.
    * 
    */
   private class PageLayout implements LayoutManager
   {
      public void addLayoutComponent(String aName, Component component)
      {
         // No code.
      }
      // End addLayoutComponent(String, Component)

      public void removeLayoutComponent(Component component)
      {
         // No code.
      }
      // End removeLayoutComponent(Component)

      public void layoutContainer(Container aParent)
      {
         int currentX = 0;
         int width = aParent.getWidth();
         int height = aParent.getHeight();
         // One eighth of the width goes to each later child, the rest to the table; for 800
         // pixels, 700 and 100.
         int unscheduledWidth = width / 8;
         int tableWidth = width - unscheduledWidth;

         for (int ii = 0, count = aParent.getComponentCount(); ii < count; ii++)
         {
            Component child = aParent.getComponent(ii);

            // One pixel is held back between children as a gap.
            child.setBounds(currentX, 0,
               (ii == 0 ? tableWidth : unscheduledWidth) - 1, height);
            currentX += child.getWidth() + 1;
         } // End for (each child)

         // Before initialize, the tables are not invalidated, so the layout makes no early page
         // passes.
         if (DayView.isInitialized(DayView.this))
         {
            DayView.getTable(DayView.this).invalidate();
            DayView.getUnscheduledTable(DayView.this).invalidate();
         } // End if (views initialized)
      }
      // End layoutContainer(Container)

      public Dimension minimumLayoutSize(Container aParent)
      {
         Dimension size = new Dimension(0, 0);

         for (int ii = 0, count = aParent.getComponentCount(); ii < count; ii++)
         {
            addSize(size, aParent.getComponent(ii).getMinimumSize());
         } // End for (each child)

         return size;
      }
      // End minimumLayoutSize(Container)

      public Dimension preferredLayoutSize(Container aParent)
      {
         Dimension size = new Dimension(0, 0);

         for (int ii = 0, count = aParent.getComponentCount(); ii < count; ii++)
         {
            addSize(size, aParent.getComponent(ii).getPreferredSize());
         } // End for (each child)

         return size;
      }
      // End preferredLayoutSize(Container)

      /**
       * Compute the layout size for a child component.
       * @param aParentSize The parent size to update.
       * @param aChildSize The child size.
       */
      private final void addSize(Dimension aParentSize, Dimension aChildSize)
      {
         // Children sit side by side: widths add up, height is the tallest child.
         aParentSize.width += aChildSize.width;
         aParentSize.height = Math.max(aParentSize.height, aChildSize.height);
      }
      // End addSize(Dimension, Dimension)
   }
   // End PageLayout

   /**
    * Renders cells styled like the table header.
    */
   private static class HeaderRenderer extends DefaultTableCellRenderer
   {
      public Component getTableCellRendererComponent(
         JTable aTable,
         Object aValue,
         boolean isSelected,
         boolean hasFocus,
         int row,
         int column)
      {
         if (aTable != null)
         {
            JTableHeader header = aTable.getTableHeader();

            if (header != null)
            {
               setForeground(header.getForeground());
               setBackground(header.getBackground());
               setFont(header.getFont());
            } // End if (header not null)
         } // End if (table not null)

         // A null value shows as empty text.
         setText(aValue == null ? "" : aValue.toString());
         setHorizontalAlignment(CENTER);
         setBorder(UIManager.getBorder("TableHeader.cellBorder"));
         return this;
      }
      // End getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
   }
   // End HeaderRenderer

   /**
    * This record holds the bounds of a given calendar page.
    */
   private static class PageInfo
   {
      public Span unscheduled;

      public Span table;
   }
   // End PageInfo
}
// End DayView
