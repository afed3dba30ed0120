/*
 * Shows the document's calendar formats as a sorted, single-column table of names inside a frame,
 * with add, edit and remove actions on both a toolbar and a menu. User gestures go through the
 * static on...Requested and onSelectionChanged methods to private workers that open a shared
 * CalendarFormatsDialog and change the FormatList. The table model reads its rows from that
 * FormatList. A registered listener calls refreshSelection, which reloads the model from the list
 * and keeps the same formats selected. Action enablement follows the selection: removal needs at
 * least one selected row and editing needs exactly one.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Provides the main-view for the various supported Calendar Formats.
 * 
 * <p>This frame is basically a table-list of Calendar Formats that provides
 * all garden-variety Change Actions (Creation/Removal/Editing).
 * </p>
 */
public class CalendarFormatsFrame extends FrameProxy implements ItemSource2,
      Refreshable
   {
   /**
    * Window state is saved and restored under this same key, so the two methods must keep using
    * one value.
    */
   private static final String FORMAT_MGR_KEY = "CalendarFormatMgr";
   
   /**
    * Shared by the table model and the format dialog, so edits made here are what the model
    * reloads.
    */
   private FormatList formatManager;
   
   private DisplayAction addAction;
   private DisplayAction removeAction;
   private DisplayAction editAction;
   
   private JTable table;
   private CalendarFormatTableModel model;   
   private ListenerAdapter changeListener;
   private CalendarFormatsDialog formatChooser;
   
   /**
    * initTable must run before initActions, because initActions wraps the table in the scroll
    * pane. updateButtons needs both the table and the actions, and with nothing selected yet it
    * starts with edit and remove disabled.
    */
   public CalendarFormatsFrame()
      {
      super(MessageResources.translate("CAL_FORMATS_TITLE"), true, true, true, true);
      initTable();
      initActions();      
      packFrame();
      updateButtons();
      
      // When the listener reports a finished or refreshed action, the table is rebuilt from the
      // format list and the prior selection is kept by format id.
      changeListener = new ListenerAdapter()
         {
         public void onFinish(StripMoveAction action)
            {
            refreshSelection(CalendarFormatsFrame.this);
            }
         
         public void onRefresh(StripMoveAction action)
            {
            refreshSelection(CalendarFormatsFrame.this);            
            }
         };
      changeListener.register();
      }
   
   public void saveWindowState()
      {
      WindowPropertyHelper.saveWindow(this, FORMAT_MGR_KEY);
      }

   public void restoreWindowState()
      {
      WindowPropertyHelper.restoreWindow(this, FORMAT_MGR_KEY,
            new WindowProperties(10, 10, 200, 300));
      }
   
   /**
    * Returns fresh menu items in the same add, edit, remove order as the toolbar buttons.
    */
   public ArrayList getItems()
      {
      ArrayList list = new ArrayList();
      list.add(addAction.createMenuItem(ActionAppearance.NAME_ONLY));
      list.add(editAction.createMenuItem(ActionAppearance.NAME_ONLY));
      list.add(removeAction.createMenuItem(ActionAppearance.NAME_ONLY));
      return(list);
      }

   private final void addFormat()
      {
      // A null argument asks the dialog for a new format. A null result means nothing is added.
      DisplayFormat format = getFormatChooser().editFormat(null);
      if (null != format)
         {
         formatManager.add(format);
         }
      }
   
   private final void removeFormats()
      {
      // Selected formats are collected before any dialog opens, so the list matches what the user
      // had selected at the moment of the request.
      ArrayList formats = new ArrayList();
      
      for (int ii=0, max=table.getRowCount(); ii < max; ii++)
         {
         if (table.isRowSelected(ii))
            {
            formats.add(model.getFormat(ii));            
            }
         }
      
      DisplayFormat defaultFormat = formatManager.getDefault();
      
      // If the default format is among the selection, the whole removal is refused and nothing is
      // removed, not even the other selected formats.
      if (true == formats.contains(formatManager.getDefault()))
         {
         String title = MessageResources.translate("CAL_FORMATS_CANT_REMOVE_TITLE");
         String message = String.format(MessageResources.translate(
               "CAL_FORMATS_CANT_REMOVE_FORMAT"), defaultFormat.getName());
         JOptionPane.showMessageDialog(null, message, title,
               JOptionPane.ERROR_MESSAGE);
         }      
      else
         {
         String title = MessageResources.translate(
               "CAL_FORMATS_CONFIRM_REMOVAL_TITLE");
         String message = MessageResources.translate(
               "CAL_FORMATS_CONFIRM_REMOVAL_MESSAGE");
         String removeOption = MessageResources.translate(
               "CAL_FORMATS_REMOVE_OPTION_TITLE");
         String dontRemoveOption = MessageResources.translate(
               "CAL_FORMATS_DONT_REMOVE_OPTION_TITLE");
         Object[] options = new Object[] { removeOption, dontRemoveOption };      
         // The "don't remove" option is the initial choice, so pressing Enter keeps the formats.
         int action = JOptionPane.showOptionDialog
            (null, message, title, JOptionPane.YES_NO_OPTION,
                  JOptionPane.QUESTION_MESSAGE, null, options, dontRemoveOption);
         // JOptionPane returns -1 (CLOSED_OPTION) when the dialog is closed without a choice,
         // which must not be used as an index into options.
         if (-1 != action)
            {
            if (true == options[action].equals(removeOption))
               {
               for (DisplayFormat format :  (ArrayList<DisplayFormat>)formats)
                  {
                  formatManager.remove(format);
                  }
               }
            }
         }
      }
   
   private final void editFormat()
      {
      // Uses the first selected row. The edit action is enabled only when exactly one row is
      // selected.
      DisplayFormat format = model.getFormat(table.getSelectedRow());
      DisplayFormat editedFormat = getFormatChooser().editFormat(format);
      if (null != editedFormat)
         {
         // Replaces the original object in the manager rather than mutating it, so the table only
         // shows the change after reloadFormats runs.
         formatManager.replace(format, editedFormat);
         }
      }
   
   private final void initTable()
      {
      formatManager = SchedulerApp.getDocument().getCalendarFormats();
      model = new CalendarFormatTableModel(formatManager);
      table = new JTable(model);
      table.getSelectionModel().addListSelectionListener
         (new ListSelectionListener()
            {
            public void valueChanged(ListSelectionEvent event)
               {
               onSelectionChanged(CalendarFormatsFrame.this);
               }
            });      
      // A double-click runs the same path as the edit action.
      table.addMouseListener(new MouseAdapter()
         {
         public void mouseClicked(MouseEvent event)
            {
            if (2 == event.getClickCount())
               {
               onEditRequested(CalendarFormatsFrame.this);            
               }
            }
         });
      }
   
   private final void initActions()
      {      
      addAction = new DisplayAction
         ("CAL_FORMATS_ADD_NAME", "CAL_FORMATS_ADD_TOOLTIP",
               "Document/Doc_New_Document_L.gif")
         {
         public void actionPerformed(ActionEvent event)
            {
            onAddRequested(CalendarFormatsFrame.this);
            }
         };
      addAction.setConvertedValue(DisplayAction.shortNameKey,
            "CAL_FORMATS_ADD_SHORT_NAME");
      
      removeAction = new DisplayAction
         ("CAL_FORMATS_REMOVE_NAME", "CAL_FORMATS_REMOVE_TOOLTIP",
               "Edit/Edit_Delete_L.gif")
         {
         public void actionPerformed(ActionEvent event)
            {
            onRemoveRequested(CalendarFormatsFrame.this);
            }
         };
      removeAction.setConvertedValue(DisplayAction.shortNameKey,
            "CAL_FORMATS_REMOVE_SHORT_NAME");
      
      editAction = new DisplayAction
         ("CAL_FORMATS_EDIT_NAME", "CAL_FORMATS_EDIT_TOOLTIP",
               "Document/Doc_Revert_L.gif")
         {
         public void actionPerformed(ActionEvent event)
            {
            onEditRequested(CalendarFormatsFrame.this);
            }
         };
      editAction.setConvertedValue(DisplayAction.shortNameKey,
            "CAL_FORMATS_EDIT_SHORT_NAME");      
   
      StyledToolBar toolBar = new StyledToolBar();
      toolBar.add(addAction.createButton(ActionAppearance.ICON_ONLY));
      toolBar.add(editAction.createButton(ActionAppearance.ICON_ONLY));
      toolBar.add(removeAction.createButton(ActionAppearance.ICON_ONLY));
      
      Container container = getContentPane();
      container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
      container.add(toolBar);
      container.add(new JScrollPane(table));
      }
   
   /**
    * Runs on every selection change. For example, three selected rows enable remove and disable
    * edit, and one selected row enables both.
    */
   private final void updateButtons()
      {      
      int selectedRows = table.getSelectedRowCount();
      removeAction.setEnabled(0 != selectedRows);      
      editAction.setEnabled(1 == selectedRows);
      }
   
   /**
    * Row indices can shift after a reload re-sorts the list, and the data-changed event drops the
    * table's selection. So the ids of the selected formats are recorded first and matched
    * afterwards. For example, with rows [A id 4, B id 7] and B selected, bit 7 is set; after
    * reloading to [C id 2, A id 4, B id 7], row 2 is reselected. BitSet.set rejects negative
    * indexes, so format ids must be zero or more.
    */
   private final void restoreSelection()
      {
      ListSelectionModel selModel = table.getSelectionModel();
      BitSet selected = new BitSet();
      
      for (int ii=0, max=model.getRowCount(); ii < max; ii++)
         {
         if (true == selModel.isSelectedIndex(ii))
            {
            selected.set(model.getFormat(ii).getId());
            }
         }            
      
      model.reloadFormats();
      // Clearing the selection fires the selection listener, so the buttons are updated again as
      // rows are re-added.
      selModel.clearSelection();
      
      for (int ii=0, max=model.getRowCount(); ii < max; ii++)
         {
         if (true == selected.get(model.getFormat(ii).getId()))
            {
            selModel.addSelectionInterval(ii, ii);
            }
         }
      }
   
   /**
    * The dialog is created on first use and then reused for every later add and edit.
    */
   private final CalendarFormatsDialog getFormatChooser()
      {
      if (null == formatChooser)
         {
         formatChooser = new CalendarFormatsDialog(this, formatManager);
         }
      return(formatChooser);
      }
   
   /**
    * Keeps its own sorted snapshot of the manager's formats. Row indices refer to that snapshot
    * until the next reloadFormats.
    */
   private static class CalendarFormatTableModel extends AbstractTableModel
      {
      private FormatList manager;
      private List<DisplayFormat> formats;    
      private String columnName;
      
      public CalendarFormatTableModel(FormatList formatManager)
         {
         manager = formatManager;
         columnName = MessageResources.translate("CAL_FORMATS_NAME_COLUMN_TITLE");
         reloadFormats();
         }
      
      public int getColumnCount()
         {
         return(1);            
         }
      
      @Override
      public String getColumnName(int col)
         {
         return(columnName);         
         }

      public int getRowCount()
         {
         return(formats.size());         
         }      

      public DisplayFormat getFormat(int row)
         {
         return(formats.get(row));
         }
      
      /**
       * There is only one column, so col is ignored and every cell shows the format's name.
       */
      public Object getValueAt(int row, int col)
         {
         return(formats.get(row).getName());            
         }
      
      /**
       * Replaces the snapshot with manager.sorted() and fires a full data-changed event, so the
       * table re-reads every row.
       */
      public void reloadFormats()
         {         
         formats = (List<DisplayFormat>)(List) manager.sorted();
         fireTableDataChanged();
         }
      }      
   
   /**
    * The static entry points take the frame explicitly so anonymous listeners can reach the
    * private workers.
    */
   public static void refreshSelection(CalendarFormatsFrame frame) 
      {  
      frame.restoreSelection();
      }

   public static void onSelectionChanged(CalendarFormatsFrame frame) 
      { 
      frame.updateButtons();
      }

   public static void onEditRequested(CalendarFormatsFrame frame) 
      {  
      frame.editFormat();
      }

   public static void onAddRequested(CalendarFormatsFrame frame) 
      { 
      frame.addFormat();
      }

   public static void onRemoveRequested(CalendarFormatsFrame frame) 
      {  
      frame.removeFormats();
      }
   }
