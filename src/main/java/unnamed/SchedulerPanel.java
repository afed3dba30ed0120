/*
 * Hosts one manager editor and its toolbar in a window, both picked by the integer type code given
 * to the constructor. Construction creates the editor first (setting the title and loading sort
 * state from the document), then a matching toolbar, wires each to receive the other's property
 * changes and lays them out. When the frame closes, and before window state is saved,
 * syncToScheduler writes the editor's sort column and direction back to the document. windowKey,
 * taken from the title argument, keys the stored window placement and column widths.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.util.ArrayList;

public class SchedulerPanel 
                              extends BaseSchedulerPanel
                              implements Refreshable, ItemSource2 {

    /**
     * Type codes: each picks an editor in createEditor and a toolbar in createToolBar;
     * syncToScheduler handles only strips, reports, calendars and categories.
     */
    public static final int DESIGN_STRIPS            = 0;
    public static final int DESIGN_REPORTS           = 1;
    public static final int SCHEDULE_BOARDS          = 2;
    public static final int SCHEDULE_CALENDARS       = 3;
    public static final int DESIGN_CATEGORIES        = 4;
    public static final int BREAKDOWN_ELEMENTS       = 5;
    public static final int RED_FLAG_SCHEDULE        = 6;

    /**
     * Stays -1 until the constructor sets it; an unknown code leaves editor null and gives a plain
     * ActionToolBar.
     */
    public int                      type      = -1;
    /**
     * Set from the constructor's title argument; the visible title is set by createEditor with a
     * translated string.
     */
    public String               windowKey = null;
    
    public ActionToolBar      toolBar = null;
    
    public ManagerSplitPane       editor;
    /**
     * Passed to WindowPropertyHelper.restoreWindow along with windowKey.
     */
    public WindowProperties   owner = null;
    
    
    public SchedulerPanel(int type, String title, WindowProperties owner) {
        super("", true, true, true, true);
        
        this.owner = owner;
         this.windowKey    = title;

        this.type       = type;

        // type must be set before this call, since createEditor switches on it.
        this.editor    = createEditor();
        
        attachEditor(editor);

        this.toolBar    = createToolBar();
        
        // The editor receives the toolbar's property changes; layoutComponents adds the reverse
        // link, so the toolbar hears the editor's events, such as the flag sets ReportDesignPanel
        // fires.
        toolBar.addPropertyChangeListener(editor);
        
       // On frame close, sort state is synced before the editor is told the panel closed.
       addRefreshListener();
        
       layoutComponents();
    }

    public void saveWindowState()  {
        // Writes the editor's sort state back to the document before the window state is stored
        // under windowKey.
        syncToScheduler();
        WindowPropertyHelper.saveWindow(this, windowKey);
        // Column widths come from the editor's column model.
        TableUtils.saveColumnWidths(windowKey, editor.getColumnModel());
    }
        
    public void restoreWindowState()  {
        // Restores placement and column widths under the same windowKey that saveWindowState
        // writes.
        WindowPropertyHelper.restoreWindow(this, windowKey, owner);
        TableUtils.restoreColumnWidths(windowKey, editor.getColumnModel());
    }
    
    private final void layoutComponents()  {
        // Without an editor nothing is added to the content pane, not even the toolbar.
        if (null == editor)
            return;
        
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(toolBar,  BorderLayout.NORTH);
        getContentPane().add(editor,   BorderLayout.CENTER);
        
        editor.addPropertyChangeListener(toolBar);
        
        // Once both are in place and linked, the editor refreshes its selection and the toolbar
        // its buttons, so the buttons start in step with the editor.
        editor.refreshSelection();
        toolBar.refreshButtons();
    }

    private final void addRefreshListener() {
        attachListener(new SessionAdapter() {
                            @Override
                            public void frameClosed(SessionEvent session) {
                                syncToScheduler();
                                editor.onPanelClosed(session);
                            }
                        }
                      );
    }
    
    
    /**
     * Copies the editor's sort state into the document's matching registry; a null registry is
     * skipped.
     */
    public void syncToScheduler() {
        // A schedule being closed has already let go of its document.
        if (SchedulerApp.hasNoDocument()) {
            return;
        }
        // Boards, elements, red flags and unknown codes fall to default and save no sort state.
        switch (this.type) {
            
            case DESIGN_STRIPS  : {
                                    StripDesignRegistry sm=SchedulerApp.getDocument().getStripDesigns();
                                    if (null != sm) {
                                        sm.setSortColumn( ((StripDesignPanel)editor).sortState.getSortColumn() );
                                        sm.setSortDirection( ((StripDesignPanel)editor).sortState.getSortDirection() );
                                   }
                                  }
                                  break;

            case DESIGN_REPORTS : {
                                    ReportRegistry sm=SchedulerApp.getDocument().getReportDesign();
                                    if (null != sm) {
                                       // The report registry keeps sort column and direction
                                       // through setColumnCount and setScale; createEditor reads
                                       // them back with getColumnCount and getScale, so both sides
                                       // must change together.
                                       sm.setColumnCount( ((ReportDesignPanel)editor).sortState.getSortColumn() );
                                       sm.setScale( ((ReportDesignPanel)editor).sortState.getSortDirection() );
                                   }
                                  }
                                  break;

            case SCHEDULE_CALENDARS : {
                                     // Calendars take their registry from the editor rather than
                                     // the document.
                                     CalendarRegistry sm=((CalendarsPanel)editor).getCalendarRegistry();
                                     if (null != sm) {
                                         sm.setSortColumn( ((CalendarsPanel)editor).sortState.getSortColumn() );
                                         sm.setSortDirection( ((CalendarsPanel)editor).sortState.getSortDirection() );
                                    }
                                    }
                                    break;

            case DESIGN_CATEGORIES : {
                                        CategoryList sm=SchedulerApp.getDocument().getCategories();
                                        if (null != sm) {
                                            sm.setSortColumn( ((CategoriesPanel)editor).sortState.getSortColumn() );
                                            sm.setSortDirection( ((CategoriesPanel)editor).sortState.getSortDirection() );
                                       }
                                      }
                                      break;

            default : break;
        }
    }
    
    public ManagerSplitPane createEditor() {
        // Returns the editor already built, so a second call never replaces it.
        if (null != this.editor)
            return this.editor;
        
        
        // Each known code sets a translated title and builds its editor. Where the document's
        // registry is present, its saved sort column and direction are copied into the editor's
        // sortState; strips, reports, boards and calendars then applySort at once.
        switch (type) {
            case DESIGN_STRIPS  :   {
                                        setTitle(MessageResources.translate("MENU_DESIGN_STRIPS"));

                                        this.editor = new StripDesignPanel(this);
                                       
                                        StripDesignRegistry sm=SchedulerApp.getDocument().getStripDesigns();
                                        if (null != sm) {
                                           ((StripDesignPanel)editor).sortState.setSortColumn(sm.getSortColumn());
                                           ((StripDesignPanel)editor).sortState.setSortDirection(sm.getSortDirection() );
                                           editor.applySort();
                                        }
                                    }
                                    break;
                                    
            case DESIGN_REPORTS  :  {
                                        setTitle(MessageResources.translate("MENU_DESIGN_REPORTS"));

                                        this.editor = new ReportDesignPanel(this);
                                       
                                        ReportRegistry sm=SchedulerApp.getDocument().getReportDesign();
                                        if (null != sm) {
                                           ((ReportDesignPanel)editor).sortState.setSortColumn(sm.getColumnCount());
                                           ((ReportDesignPanel)editor).sortState.setSortDirection(sm.getScale() );
                                           editor.applySort();
                                        }                    
                                    }
                                    break;
                                    
            case SCHEDULE_BOARDS  : {
                                        setTitle(MessageResources.translate("MENU_SCHEDULE_BOARDS"));

                                        this.editor = new StripboardManager(this);
                                       
                                        // Boards read the saved column through getSortField.
                                        StripBoardManager sm=SchedulerApp.getDocument().getStripBoards();
                                        if (null != sm) {    
                                           ((StripboardManager)editor).sortState.setSortColumn(sm.getSortField());
                                           ((StripboardManager)editor).sortState.setSortDirection(sm.getSortDirection());
                                           editor.applySort();
                                        }
                                    }        
                                    break;                        
                                    
            case SCHEDULE_CALENDARS : {
                                        setTitle(MessageResources.translate("MENU_SCHEDULE_CALENDARS"));

                                        this.editor = new CalendarsPanel(this);
                                        
                                        CalendarRegistry sm=((CalendarsPanel)editor).getCalendarRegistry();
                                        if (null != sm) {
                                         ((CalendarsPanel)editor).sortState.setSortColumn(sm.getSortColumn());
                                         ((CalendarsPanel)editor).sortState.setSortDirection(sm.getSortDirection() );
                                        editor.applySort();
                                     }                  
                                  }        
                                  break;                       
                                        
            case DESIGN_CATEGORIES : {
                                        setTitle(MessageResources.translate("MENU_DESIGN_CATEGORIES"));

                                        this.editor = new CategoriesPanel(this);
                                        
                                        CategoryList sm= SchedulerApp.getDocument().getCategories();
                                        if (null != sm) {
                                          ((CategoriesPanel)editor).sortState.setSortColumn(sm.getSortColumn());
                                          ((CategoriesPanel)editor).sortState.setSortDirection(sm.getSortDirection());
                                       }
                                     }
                                     break;
                                     
            // Elements and red flags restore no sort state.
            case BREAKDOWN_ELEMENTS : {
                                         setTitle(MessageResources.translate("MENU_BREAKDOWN_ELEMENTS"));

                                         this.editor = new ElementPanel(this);
                                      }
                                      break;

            case RED_FLAG_SCHEDULE : {
                                        setTitle(MessageResources.translate("MENU_SCHEDULE_RED_FLAG"));

                                        this.editor = new RedFlagPanel(this);
                                   }
                                   break;

            // An unknown code leaves the title unchanged and returns null.
            default : break;
        }
        
        
        return this.editor;
    }
    
    public ActionToolBar getToolBar() {
        return toolBar;
    }
    
    public ActionToolBar createToolBar() {
        // Every code maps to its own toolbar, and unknown codes get a base ActionToolBar. The
        // toolbar is therefore never null, although the editor can be.
        ActionToolBar pow = null;

        switch (type) {
            case DESIGN_STRIPS        : pow = new StripLayoutActionMenu(); break;
             
            case DESIGN_REPORTS       : pow = new ReportLayoutActionMenu();break;
            
            case SCHEDULE_BOARDS      : pow = new StripboardToolBar();     break;  
            
            case SCHEDULE_CALENDARS   : pow = new CalendarToolBar();       break;
            
            case DESIGN_CATEGORIES    : pow = new CategoryToolBar();       break;
            
            case BREAKDOWN_ELEMENTS   : pow = new ElementActionMenu();     break;
            
            case RED_FLAG_SCHEDULE    : pow = new FlagActionMenu();        break;

            default :                   pow = new ActionToolBar(); break;
       }
        
        return pow;
    }
    
    public int getType() {
        return type;
    }

    /**
     * Changing type after construction rebuilds neither editor nor toolbar; later syncToScheduler
     * calls switch on the new value and cast the existing editor to match it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public ManagerSplitPane getEditor() {
        return editor;
    }

    /**
     * Reloads by asking the editor to load its data again; for RedFlagPanel that re-registers it
     * for change events.
     */
    public void refresh() {
         editor.loadData();
    }

    public boolean isAvailable() {
         return true;
    }

    /**
     * Returns the toolbar's menu items, or an empty list if there is no toolbar.
     */
    public ArrayList getItems() {
       ArrayList list = new ArrayList();
       
       ActionToolBar pow = getToolBar();
       if (null != pow) {
           list = pow.getMenuItems();
       }
       
       return list;
    }
}
