/*
 * Builds and runs a Swing window for placing red flags on schedule elements and dates, and for
 * editing, deleting and sorting flags already placed. The user picks a category or the date-only
 * entry and elements on the left, a date or range in the month calendar in the middle, and a flag
 * name plus note on the right. addFlag and updateFlag check those choices, write FlagEntry objects
 * to the document's flag store and mirror them in the flag table below. Change-notifier listeners
 * call back into the public reload methods, and each reload ends by resorting the table and
 * refreshing the buttons. The isEdit flag splits the window into add mode and single-flag edit
 * mode. The sort column and direction are stored in the flag store so initSorting can restore
 * them.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Red flag entry panel.
 *
 */
public class RedFlagEntryPanel extends FrameProxy implements Refreshable, MouseListener
{
    /** Whether a flag is being edited. */
    public boolean isEdit = false;


    /** The editing red flag entry id if operating in edit mode */
    private String editingFlagId = null;

    /** The modified. */
    private boolean modified = false;

    /** The main panel. */
    private JPanel mainPanel = null;

    /** The left panel. */
    private JPanel leftPanel   = null;
    
    /** The red flag panel. */
    private JPanel flagPanel   = null;
    
    /** The right panel. */
    private JPanel rightPanel  = null;

    /** The category panel. */
    private JPanel categoryPanel = null;

    /** The summary panel. */
    private JPanel summaryPanel = null;

    /** The table panel. */
    private JPanel tablePanel = null;

    /** The button panel. */
    private JPanel buttonPanel = null;

    /** The center panel holding the calendar panel. */
    private JPanel centerPanel = null;

    /** The calendar manager panel. */
    private JPanel calendarPanel = null;

    /** The element list. */
    private JList elementList = null;

    /** The element model. */
    private DefaultListModel elementModel = new DefaultListModel();

    /** The category combo. */
    private JComboBox categoryCombo = null;

    /** The calendar combo. */
    private JComboBox monthCombo = null;
    
    /** The note area. */
    private JTextArea noteArea = null;
    
    /** The Red flag option list. */
    private JList flagList = null;
    
    /** The Red flag option model. */
    private DefaultListModel flagListModel = new DefaultListModel();

    /** The add button. */
    private JButton addButton = null;

    /** The edit button. */
    private JButton editButton = null;
    
    /** The update button. */
    private JButton updateButton = null;

    /** The cancel button. */
    private JButton cancelButton = null;

    /** The delete button. */
    private JButton deleteButton = null;

    /** The manager button. */
    private JButton managerButton = null;

    /** The close button. */
    private JButton closeButton = null;

    /** The table scroll panel. */
    private JScrollPane tableScroll = null;
    
    /** The flag table. */
    private JTable flagTable = new JTable();
    
    /** The flag table model. */
    public ScheduleTableModel flagTableModel = null;
    
    /** The schedule's calendar. */
    private CalendarModel2 productCalendar;

    /** The sub-panel for the calendar. */
    private RedFlagCalendarView calendarView;
    
    /** The panel holding the navigation panel and the calendar. */
    private JPanel calendarWrapper = null;
    
    /** The sub-panel for the calendar navigation buttons. */
    private JPanel navigationPanel = null;

    /**  The previous month button. */
    private JButton previousMonthButton;

    /** The next month button. */
    private JButton nextMonthButton;
    
    /** The month and year label. */
    private JLabel monthLabel = new JLabel();
    
    /** The label */
    private JLabel selectedCountLabel;

    /** The label */
    private JLabel inUseLabel;

    /** The section visible. */
    private boolean[] sectionVisible = new boolean[] { false, true, true, true, true, true };
    
    /** The initialized. */
    private boolean initialized = false;

    /** The default category */
    private String defaultCategory = SchedulerApp.getDocument().getCategories().getDefaultCategory();
    
    /** The default element */
    private String defaultElement = null;
    
    /** Labels */
    private static final String RED_FLAG_ENTRY_TITLE = "Red Flag Entry";
    /**
     * Label of the first entry in the calendar combo, paired there with value "0";
     * loadMonthOptions also hands it to loadProductCalendar when the previously selected calendar
     * is no longer listed.
     */
    private static final String NONE_ELEMENT_LABEL   = "None (red flags only)";
    /**
     * Always the first entry of the category combo; addFlag, updateFlag and loadFlagForEdit
     * compare against it case-insensitively to switch to entries that carry an empty category and
     * element.
     */
    private static final String DATE_ONLY_LABEL      = "Date Only Flag (no element)";

    /** The sort state. */
    private ColumnSortComparator sortState;
    
    /** The header rend. */
    private SortHeaderRenderer headerRenderer;
    
    /** The category combo listener. */
    private RedFlagActionListener categoryListener = new RedFlagActionListener(this);
    
    /** The calendar combo listener. */
    private ChooserActionListener monthListener = new ChooserActionListener(this);
    
    /**
     * Listener objects are held in fields so unregisterListeners can remove the very instances
     * registerListeners added; each is built with this panel as the target it calls back into.
     */
    private RedFlagFlagListener elementListener   = new RedFlagFlagListener(this);
    private RedFlagTableListener categoryUpdateListener = new RedFlagTableListener(this);
    private RefreshListener flagChangeListener  = new RefreshListener(this);
    private ElementChangeListener calendarListener = new ElementChangeListener(this);
    private PlaybackListener tableSortListener        = new PlaybackListener(this);
    private SelectionHandler2 selectionListener        = new SelectionHandler2(this);
    private RedFlagColumnLayout refreshHandler       = new RedFlagColumnLayout(this);
    
    
    /**
     * Creates a new Red Flag Entry Panel.
     *
     * @param category the category
     * @param element the element
     */
    public RedFlagEntryPanel(String category, String element)
    {
    	super(MessageResources.translate(RED_FLAG_ENTRY_TITLE), true, true, true, true);
    	        
    	// A null or empty category falls back to the document's default category, which
    	// reloadCategories selects when the combo has no selection yet.
    	if((category == null) || (category.length() == 0))
    		this.defaultCategory =  SchedulerApp.getDocument().getCategories().getDefaultCategory();
    	else
          this.defaultCategory = category;
 
        // May be null; selectElement ignores null, so in that case no element beyond the first of
        // the list is preselected.
        this.defaultElement = element;

        
        setCloseOperation(2);
        // initialize must run before registerListeners because addTableMouseListener and the
        // callbacks work on the table, lists and combos that initialize creates.
        initialize();
        registerListeners();
        
        // Set only after both steps finish, so isInitialized reports false while construction is
        // still running.
        initialized = true;
     }
    
    /**
     * Register listeners.
     */
    private final void registerListeners()
    {
        // Each subscription is keyed by a listener interface class; the same class and instance
        // pairs are passed to removeListener in unregisterListeners.
        SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class, this.elementListener);
        SchedulerApp.getChangeNotifier().addListener(ViewListener2.class, this.categoryUpdateListener);
        
        SchedulerApp.getChangeNotifier().addListener(PickerListener.class, flagChangeListener);
        SchedulerApp.getChangeNotifier().addListener(EntryListener.class, calendarListener);
        
        // These two attach to the table and to the frame itself rather than to the change
        // notifier.
        addTableMouseListener();
            
        attachListener(tableSortListener);
    }

    /**
     * Removes all listeners
     */
    public void unregisterListeners()
    {
        // Removes the four change-notifier subscriptions made in registerListeners, matched by
        // class and instance.
        SchedulerApp.getChangeNotifier().removeListener(ElementActionListener.class, this.elementListener);
        SchedulerApp.getChangeNotifier().removeListener(ViewListener2.class, this.categoryUpdateListener);
        SchedulerApp.getChangeNotifier().removeListener(PickerListener.class, flagChangeListener);
        SchedulerApp.getChangeNotifier().removeListener(EntryListener.class, this.calendarListener);
    }
    
    /**
     * Saving and restoring the window's place and column widths are delegated to the column layout
     * helper built with this panel.
     */
    public void saveWindowState()
    {
        refreshHandler.saveWindowState();
    }

    public void restoreWindowState()
    {
        refreshHandler.restoreWindowState();
    }
    
    /**
     * Initialize the dialog box
     * @return whether initialization is successful
     */
    private final boolean initialize()
    {
        boolean result = true;

        // The model receives the table's column model before it becomes the table's model; rows
        // are loaded here, before any panel, list or sort state exists.
        flagTableModel = new ScheduleTableModel(flagTable.getColumnModel());
        flagTable.setModel(flagTableModel);
        if(SchedulerApp.useTextFieldFont) {
        	flagTable.setFont(SchedulerApp.TEXT_FIELD_FONT);
        }
        // Multiple selection lets Delete remove several rows at once, while updateButtonStates
        // enables Edit only when exactly one row is selected.
        flagTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        flagTableModel.reloadRows();
        
        // Order matters: buildMainPanel creates leftPanel, centerPanel and rightPanel that the
        // next two builders add into, and the combo and flag list must exist before
        // reloadCategories and refreshFlags fill them.
        buildMainPanel();
        buildCategoryPanel();
        buildFlagPanel();
        reloadCategories();
        // refreshFlags calls resortFlags, which does nothing at this point because sortState stays
        // null until initSorting runs below.
        refreshFlags();
        
        // Added after the initial loads, so filling the table and lists does not reach the
        // selection listener.
        flagTable.getSelectionModel().addListSelectionListener(selectionListener);
        enableAllSections();
        // initSorting restores the stored sort and starts the first real sort; updateMonthLabel
        // then replaces the placeholder month text.
        initSorting();
        updateMonthLabel();
        
        return result;
    }

    /**
     * Builds the main panel.
     */
    private final void buildMainPanel()
    {
    	// Creates all the panels 
    	try {
    		// creates main panel
    		flagTable.getTableHeader().setReorderingAllowed(false);
    		// The grid has three columns in row 0 (elements, calendar, flag choice), the table
    		// section spanning all three in row 1, and the manager and close buttons in row 2.
    		mainPanel = new JPanel(new GridBagLayout());
    		mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    		
    		// create & add left panel
    		leftPanel = new JPanel(new BorderLayout(10, 10));
    		// A minimum width keeps the element column from collapsing when the window is
    		// narrowed.
    		leftPanel.setMinimumSize(new Dimension(200, 100));
    		GridBagHelper.addToGrid(mainPanel, leftPanel, 0, 0, 5, 5, 5, 5, "N", 'B', 0.0, 0.0, 1, 1, 0, 0);

    		// create calendar panel
    		centerPanel = new JPanel(new BorderLayout(10,10));
    		// buildCalendarPanel adds into centerPanel, so centerPanel has to be created on the
    		// line above first.
    		buildCalendarPanel();
    		
    		// add centerPanel to grid
      		GridBagHelper.addToGrid(mainPanel, centerPanel, 1, 0, 5, 5, 5, 5, "N", 'N');
    		
    		// create right panel
    		rightPanel = new JPanel(new BorderLayout(10,10));
  			GridBagHelper.addToGrid(mainPanel, rightPanel, 2, 0, 5, 5, 5, 5, "N", 'B', 10.0, 0.0, 1, 1, 0, 0);

    		// create summary and table panel
    		JPanel middlePanel = new JPanel(new GridBagLayout());
    		middlePanel.setBorder(BorderFactory.createEtchedBorder());

    		// Add summary info
    		buildSummaryPanel();
    		GridBagHelper.addToGrid(middlePanel, summaryPanel, 0, 0, 5, 8, 2, 2, "NW", 'N', 0.0, 0.0, 3, 1, 0, 0);

    		// Add flag table scrollable panel
    		buildTablePanel();
    		GridBagHelper.addToGrid(middlePanel, tablePanel, 0, 1, 2, 2, 2, 2, "NW", 'B', 10.0, 10.0, 3, 1, 0, 0);
    		

    		// Add button panel for modifying flags
    		buildButtonPanel();
    		GridBagHelper.addToGrid(middlePanel, buttonPanel, 0, 2, 5, 5, 5, 5, "NW", 'N', 0.0, 0.0, 2, 1, 0, 0);

    		// add middle panel to grid
    		GridBagHelper.addToGrid(mainPanel, middlePanel, 0, 1, 5, 8, 2, 2, "NW", 'B', 10.0, 10.0, 3, 1, 0, 0);

    		// Add the manager and close buttons
    		buildManagerPanel();
    		GridBagHelper.addToGrid(mainPanel, managerButton, 0, 2, 5, 5, 5, 5, "W", 'N', 1.0, 0.0, 2, 1, 0, 0);
    		GridBagHelper.addToGrid(mainPanel, closeButton, 2, 2, 5, 5, 5, 5, "E", 'N', 1.0, 0.0, 1, 1, 0, 0);
    		
    		// setup layout of content pane and add main panel to content pane
    		this.getContentPane().setLayout(new BorderLayout(10,10));
    		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    	} catch(Exception e) {
    		// Any exception while building is only traced; the constructor carries on, and later
    		// steps may find some components missing.
    		TraceLog.trace("Error in creating Main panel!");
    	}
     }
    
   /**
    * Builds the category panel.
    */
   private final void buildCategoryPanel()
   {
      // create category panel
      categoryPanel = new JPanel(new BorderLayout(10,10));
      // The label, combo and element list are stacked in one grid container placed at the north of
      // the category panel.
      JPanel categContainer = new JPanel(new GridBagLayout());
      categoryPanel.add(categContainer, BorderLayout.NORTH);
      leftPanel.add(categoryPanel, BorderLayout.NORTH);
      
      // Adds elements list container to category panel
      elementList = new JList(elementModel);
      // Several elements may be chosen so one Add places the flag on each; the Edit handler
      // switches this to single selection and Update and Cancel switch it back.
      elementList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      JScrollPane elemListContainer = new JScrollPane(elementList);
      if(SchedulerApp.useTextFieldFont) {
      	elementList.setFont(SchedulerApp.TEXT_FIELD_FONT);
      }
      // The element scroller is pinned to one size for minimum, maximum and preferred, so the
      // layout can neither stretch nor shrink it.
      Dimension elScroll = new Dimension(200,249);
      elemListContainer.setMinimumSize(elScroll);
      elemListContainer.setMaximumSize(elScroll);
      elemListContainer.setPreferredSize(elScroll);

      // Adds label & combo to category panel
      JLabel catLbl = new JLabel("1. Select:");
      categoryCombo = new PopupComboBox();
      // The minimum size is taken from the combo's preferred size while it is still empty.
      categoryCombo.setMinimumSize(categoryCombo.getPreferredSize());
      if(SchedulerApp.useTextFieldFont) {
      	categoryCombo.setFont(SchedulerApp.TEXT_FIELD_FONT);
      }

      GridBagHelper.addToGrid(categContainer, catLbl, 0, 0, 5, 5, 2, 5, "W", 'N', 0.0, 0.0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(categContainer, categoryCombo, 0, 1, 5, 5, 5, 5, "W", 'H', 10.0, 0.0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(categContainer, elemListContainer, 0, 2, 5, 5, 5, 5, "W", 'B', 10.0, 0.0, 1, 1, 0, 0);
   }
   
  /**
    * Builds the calendar panel.
    */
   private final void buildCalendarPanel()
   {
      calendarWrapper = new JPanel(new BorderLayout(5, 5));
      
      // The product calendar for this schedule
      productCalendar = new CalendarModel2();

      calendarView = new RedFlagCalendarView(productCalendar);
      
      // Calendar navigation buttons.  
      navigationPanel = new JPanel(new BorderLayout(5, 5));
      monthLabel.setText("Month & Year");
      monthLabel.setFont(SwingUtils.getFont("Label", 18));
      monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
      navigationPanel.add(monthLabel, BorderLayout.CENTER);

      // The two arrow buttons step the view one month back or forward and rewrite the month label;
      // see previousMonth and nextMonth.
      previousMonthButton = new JButton();
      previousMonthButton.addActionListener(
              new ActionListener() {
                  public void actionPerformed(ActionEvent e)
                  {
                	  previousMonth();
                  }
              });
      IconManager im = SchedulerApp.getIconManager();
      previousMonthButton.setIcon(im.getIcon("Navigation/Move_Previous_L.gif"));
      Dimension buttonSize = new Dimension(32,32);
      previousMonthButton.setPreferredSize(buttonSize);
      previousMonthButton.setMinimumSize(buttonSize);
      previousMonthButton.setMaximumSize(buttonSize);
      previousMonthButton.setToolTipText("Previous Month");
      
      navigationPanel.add(previousMonthButton, BorderLayout.WEST);
      
      nextMonthButton = new JButton();
      nextMonthButton.addActionListener(
              new ActionListener() {
                  public void actionPerformed(ActionEvent e)
                  {
                	  nextMonth();
                  }
              });
      nextMonthButton.setIcon(im.getIcon("Navigation/Move_Next_L.gif"));
      nextMonthButton.setPreferredSize(buttonSize);
      nextMonthButton.setMinimumSize(buttonSize);
      nextMonthButton.setMaximumSize(buttonSize);
      nextMonthButton.setToolTipText("Next Month");
      
      navigationPanel.add(nextMonthButton, BorderLayout.EAST);

      // The navigation row is given a height equal to the 32-pixel button width so it is exactly
      // as tall as the square arrow buttons, while its width stays at the preferred width of its
      // current contents.
      Dimension size = new Dimension((int) navigationPanel.getPreferredSize().getWidth(), (int) buttonSize.getWidth());
      navigationPanel.setPreferredSize(size);
      navigationPanel.setMinimumSize(size);
      navigationPanel.setMaximumSize(size);

      // The calendar itself
      calendarView.setLayout(null);
      // The calendar view is frozen at its own preferred size with a null layout, so the wrapper's
      // BorderLayout cannot resize it.
      Dimension calendarSize = new Dimension((int) calendarView.getPreferredSize().getWidth(), (int) calendarView.getPreferredSize().getHeight());
      calendarView.setPreferredSize(calendarSize);
      calendarView.setMinimumSize(calendarSize);
      calendarView.setMaximumSize(calendarSize);
      
      calendarWrapper.add(navigationPanel, BorderLayout.NORTH);
      calendarWrapper.add(calendarView, BorderLayout.CENTER);
      
      // create calendar panel
      calendarPanel = new JPanel(new BorderLayout(10,10));
      JPanel calContainer = new JPanel(new GridBagLayout());
      calendarPanel.add(calContainer, BorderLayout.NORTH);
      // centerPanel must already exist; buildMainPanel creates it just before calling this method.
      centerPanel.add(calendarPanel, BorderLayout.CENTER);

      // Add label & combo and calendar container to calendar panel
      JLabel monthLbl = new JLabel("Calendar:", SwingConstants.LEFT);
      monthCombo = new PopupComboBox();
      if(SchedulerApp.useTextFieldFont) {
      	monthCombo.setFont(SchedulerApp.TEXT_FIELD_FONT);
      }
      // Runs only after monthCombo and calendarView exist, because loadMonthOptions reads the
      // view's year and month through loadProductCalendar.
      loadMonthOptions();
      
      monthCombo.setMinimumSize(new Dimension(175, 21));

      GridBagHelper.addToGrid(calContainer, new JLabel("2. Select Date or Range:", SwingConstants.LEFT), 0, 0, 5, 5, 5, 5, "W", 'H', 0.0, 0.0, 2, 1, 0, 0);
      GridBagHelper.addToGrid(calContainer, calendarWrapper, 0, 1, 5, 5, 5, 5, "W", 'H', 0.0, 0.0, 2, 1, 0 ,0);
      GridBagHelper.addToGrid(calContainer, monthLbl, 0, 3, 5, 5, 5, 5, "W", 'N');
      GridBagHelper.addToGrid(calContainer, monthCombo, 1, 3, 5, 5, 5, 5, "W", 'H');
    }
   
   /**
    * Builds the flag option panel.
    */
   private final void buildFlagPanel()
   {
      // create flag panel
	  flagPanel = new JPanel(new BorderLayout(10,10));
      JPanel flagContainer = new JPanel(new GridBagLayout());
      // The Add button is made here rather than in buildButtonPanel because it sits under the note
      // area in the right column.
      addButton = createButtonFactory().createButton("Add", "Add new red flag entry to schedule", new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
        	  addFlag();
          }});
      flagPanel.add(flagContainer, BorderLayout.NORTH);
      // rightPanel comes from buildMainPanel, so this method has to run after it.
      rightPanel.add(flagPanel, BorderLayout.NORTH);

      // Add label 
      JLabel flagLbl = new JLabel("3. Select Flag:", SwingConstants.LEFT);
      
      // Add option list and container
      flagList = new JList(flagListModel);
      // One flag name per Add or Update; getSelectedFlag returns null when nothing is chosen,
      // which both methods reject with a message.
      flagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JScrollPane flagListContainer = new JScrollPane(flagList);
      if(SchedulerApp.useTextFieldFont) {
      	flagList.setFont(SchedulerApp.TEXT_FIELD_FONT);
      }
      flagListContainer.setMinimumSize(new Dimension(200, 177));
      flagListContainer.setMaximumSize(new Dimension(200, 177));
      flagListContainer.setPreferredSize(new Dimension(200, 177));

      // Build note label
      JLabel noteLbl = new JLabel("Enter Note:", SwingConstants.LEFT);
      
      // Build note entry area
      noteArea = new JTextArea("");
      noteArea.setRows(3);
      noteArea.setLineWrap(true);
      
      // The note's restricting document is built with a limit of 255 and refuses tab characters.
      TextRestrictDocument rdoc = new TextRestrictDocument(255);
	  rdoc.attachTo(noteArea);
	  rdoc.setForbiddenChars("\t");

      // Build note entry container
      JScrollPane noteContainer = new JScrollPane(noteArea);
      // The note scroller is frozen at the size computed for three rows; horizontal scrolling is
      // off because lines wrap.
      Dimension noteSize = new Dimension((int) noteContainer.getPreferredSize().getWidth(), (int) noteContainer.getPreferredSize().getHeight());
      noteContainer.setMinimumSize(noteSize);
      noteContainer.setMaximumSize(noteSize);
      noteContainer.setPreferredSize(noteSize);
      noteContainer.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      noteContainer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

      // Add all elements to layout
      GridBagHelper.addToGrid(flagContainer, flagLbl, 0, 0, 5, 5, 5, 5, "NW", 'N');
      GridBagHelper.addToGrid(flagContainer, flagListContainer, 0, 1, 2, 5, 2, 5, "NW", 'H', 10.0, 0.0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(flagContainer, noteLbl, 0, 3, 5, 5, 0, 5, "W", 'H');
      GridBagHelper.addToGrid(flagContainer, noteContainer, 0, 4, 2, 5, 1, 5, "W", 'H', 0.0, 0.0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(flagContainer, addButton, 0, 5, 4, 5, 0, 5, "E", 'N');
   }

    /**
     * Builds the summary panel.
     */
    private final void buildSummaryPanel()
    {
        // One row with two cells: the number of table rows and the number selected, both rewritten
        // by updateButtonStates.
        summaryPanel = new JPanel(new GridLayout(1, 2, 5, 1));
        inUseLabel = new JLabel("Red Flags In Use: ");
        selectedCountLabel = new JLabel("(0 Flags Selected)");

        summaryPanel.add(inUseLabel);
        summaryPanel.add(selectedCountLabel);
    }

    /**
     * Builds the table panel.
     */
    private final void buildTablePanel()
    {
    	tablePanel = new JPanel(new BorderLayout(2, 2));
    	Border outside = BorderFactory.createEmptyBorder();
    	tablePanel.setBorder(BorderFactory.createTitledBorder(outside, ""));
    	// The table scroller is pinned at 200 by 150 for minimum, maximum and preferred size.
    	tableScroll = new JScrollPane(flagTable);
    	tableScroll.setMinimumSize(new Dimension(200,150));
    	tableScroll.setMaximumSize(new Dimension(200,150));
    	tableScroll.setPreferredSize(new Dimension(200,150));
    	tableScroll.setOpaque(true);
    	tablePanel.add(tableScroll, BorderLayout.CENTER);
    }

    /**
     * Builds the button panel.
     */
    private final void buildButtonPanel()
    {
        // Four buttons in one row; each sits in its own FlowLayout wrapper so the grid cell does
        // not stretch the button itself.
        buttonPanel = new JPanel(new GridLayout(1, 4, 5, 1));
        
        ButtonFactory buttonFactory = createButtonFactory();

        editButton = buttonFactory.createButton("Edit", "Edit the selected red flag", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Disabling all buttons and editing the single selected flag
            	editButton.setEnabled(false);
            	updateButton.setEnabled(true);
            	cancelButton.setEnabled(true);
            	deleteButton.setEnabled(false);
            	addButton.setEnabled(false);

            	elementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            	isEdit = true;
            	
            	calendarView.setEditing(true);

            	// getSingleSelectedFlagId yields null unless exactly one row is selected;
            	// loadFlagForEdit then does nothing and updateFlag later returns false.
            	editingFlagId = getSingleSelectedFlagId();
            	loadFlagForEdit();
            }});

        JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5 ));
        wrapper.add(editButton);
       
        buttonPanel.add(wrapper);
 
        updateButton = buttonFactory.createButton("Update", "Update the editing red flag", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	// Edit mode ends only when updateFlag returns true; on a rejected choice a message
            	// was shown and Update and Cancel remain enabled.
            	if (updateFlag()) {
	            	isEdit = false;
	
	            	calendarView.setEditing(false);
	            	addButton.setEnabled(true);
	            	elementList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	            	// Runs after isEdit is cleared, since updateButtonStates leaves the buttons
	            	// untouched while isEdit is true.
	            	updateButtonStates();
            	}
            }});

        wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5 ));
        wrapper.add(updateButton);
       
        buttonPanel.add(wrapper);
 
        cancelButton = buttonFactory.createButton("Cancel", "Cancel the editing of red flag", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	// Cancel leaves the store untouched and returns to add mode; isEdit is cleared
            	// before updateButtonStates for the same reason as in Update.
            	isEdit = false;
            	
            	calendarView.setEditing(false);
            	updateButtonStates();
            	addButton.setEnabled(true);
            	elementList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            	noteArea.setText("");
            }});

        wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5 ));
        wrapper.add(cancelButton);
       
        buttonPanel.add(wrapper);
 
        deleteButton = buttonFactory.createButton("Delete", "Delete the selected red flags", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	// The delete method asks for confirmation and may return without change; the
            	// button states and counts are refreshed either way.
            	deleteSelectedFlagsInternal();
            	updateButtonStates();
            }});

        wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5 ));
        wrapper.add(deleteButton);
       
        buttonPanel.add(wrapper);
        // The state manager equalizes the sizes of the four buttons.
        ButtonStateManager group = new ButtonStateManager();
        group.addComponent(editButton);
        group.addComponent(updateButton);
        group.addComponent(cancelButton);
        group.addComponent(deleteButton);
        group.equalizeSizes();
        // Requires inUseLabel and selectedCountLabel from buildSummaryPanel, which buildMainPanel
        // calls earlier.
        updateButtonStates();
    }

    /**
     * Builds the manager panel.
     */
    private final void buildManagerPanel()
    {
        ButtonFactory buttonFactory = createButtonFactory();
        
        managerButton = buttonFactory.createButton("Red Flag Manager", "Invoke Red Flag Manager", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	SchedulerApp.setViewMode(94);
            }});

        closeButton = buttonFactory.createButton("Close", "Close the Red Flag Entry window", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The window's place and column widths are saved before closeFrame, while the
                // window is still open.
                saveWindowState();
            	closeFrame();
            }});
    }
    
    private final void nextMonth()
    {
    	// The range anchor and the date selection are cleared before the month changes, so no
    	// dates stay selected in a month that is no longer shown.
    	calendarView.setAnchorCell((RedFlagIconRenderer)null);
        calendarView.clearSelection();

        // The month value is zero-based like Calendar months: month 11 becomes 12, which wraps to
        // January of the next year; any lower value just moves forward within the same year.
        int month = calendarView.getMonth();
        month++;
        
        try {
        	if (month >= 12) {
        		calendarView.setYearMonth(calendarView.getYear()+1, Calendar.JANUARY);
        	} else {
        		calendarView.setYearMonth(calendarView.getYear(), month);
        	}
        	// The label changes only when setYearMonth did not throw; errors are logged and the
        	// view keeps its former month.
        	updateMonthLabel();
		} catch (Exception ex) {
            LogHelper.error("RedFlagCalendar.nextMonth " + ex.getMessage(), "APP_NAME");
		} 
    }

    private final void previousMonth()
    {
    	// Same clearing as in nextMonth, for the same reason.
    	calendarView.setAnchorCell((RedFlagIconRenderer)null);
        calendarView.clearSelection();

        int month = calendarView.getMonth();
        month--;
        
        try {
        	// Month 0 becomes -1, which wraps to December of the previous year.
        	if (month < 0) {
        		calendarView.setYearMonth(calendarView.getYear()-1, Calendar.DECEMBER);
        	} else {
        		calendarView.setYearMonth(calendarView.getYear(), month);
        	}
        	updateMonthLabel();
		} catch (Exception ex) {
            LogHelper.error("RedFlagCalendar.prevMonth " + ex.getMessage(), "APP_NAME");
		} 
    }

    private final void updateMonthLabel()
    {
    	// Formats the time of the view's calendar with the shared calendar title format.
    	monthLabel.setText(DateFormats.CALENDAR_TITLE.format(calendarView.getCalendar().getTime()));
    }
    
    /**
     * @return the selected elements
     */
    private final String[] getSelectedElements()
    {
        // Returns the names in list order as strings, and an empty array when nothing is selected.
        Object[] elements = elementList.getSelectedValues();
        String[] list = new String[elements.length];

        for (int i=0; i < elements.length; i++)
            list[i] = elements[i].toString();

        return list;
    }
    
    /**
     * Adds the red flag(s) to the selected element(s).
     */
    public void addFlag()
	{
		// Checks run in the order category, elements, dates, flag name; the first failure shows a
		// message and returns before anything is written.
		FlagStore flagStore = SchedulerApp.getDocument().getStripOptions();
		
		// Check if a category or date only was selected
		String category = getSelectedCategory();
        
		if((category == null) || (category.trim().length() == 0))
		{
			MessageDialogs.showInfo("No Category or Date Only Flag was selected. Please select one.", "Category or Date Only Flag Selection");
			return;
		}
		
        // Check if an element was selected
        String[] elements = getSelectedElements();

        // Only the date-only entry may proceed with no element selected.
        if(!category.equalsIgnoreCase(DATE_ONLY_LABEL) && (elements.length == 0))
		{
			MessageDialogs.showInfo("No element was selected. Please select an element.", "Element Selection");
			return;
		}
		
        // Check if a date was selected
        List dates = calendarView.getSelectedDates();
		
		if(dates.size() <= 0)
		{
			MessageDialogs.showInfo("No date was selected. Please select a date.", "Date Selection");
			return;
		}
		
        // Check if a red flag was selected.
		String flagName = getSelectedFlag();
		
		if(flagName == null)
		{
			MessageDialogs.showInfo("No Red Flag was selected. Please select a Red Flag.", "Red Flag Selection");
			return;
		}
    	ResourceItem item = new ResourceItem();
    	// isReserved decides whether the one-per-element-per-day rule applies further down;
    	// date-only entries skip that rule entirely.
    	boolean isReservedFlag = item.isReserved(flagName);

    	// The table selection is captured before rows are added so selectRows can restore it
    	// afterwards; the new rows themselves are not selected.
    	String[] flagIds = this.getSelectedFlagIds();
    	
    	// Add selected flag to selected elements and date(s)
    	boolean clearNote = true;
    	// Date-only entries get empty category and element strings, which is how loadFlagForEdit
    	// later recognizes them.
    	if(category.equalsIgnoreCase(DATE_ONLY_LABEL))
    	{
	    	// Adding Red Flags on Dates Only
	 		for(int k = 0; k < dates.size(); k++)
			{
	 			FlagEntry is = new FlagEntry();
	 			is.setFlagName(flagName);
	 			// Each selected calendar day yields one entry, so a three-day range adds three
	 			// rows.
	 			is.setDate(((Calendar) dates.get(k)).getTime());
	 			is.setNote(noteArea.getText().trim());
	 			is.setCategory("");
	 			is.setElement("");
	 			flagStore.add(is);
	 			flagTableModel.addRow(is);
	 			// setModified(true) also marks the whole document modified.
	 			this.setModified(true);
			}
    	}
    	else
    	{
    		// Adding Red Flags on Elements and Dates
	    	if(SchedulerApp.getDocument().getCategories().getCategory(category) == null)
	    	{
				MessageDialogs.showInfo("Invalid category selected.", "Category Selection");
				return;
	    	}
	    	
	    	// Each element is paired with each date, so two elements and three dates give six
	    	// entries. An unknown element stops the loop with a message, leaving the entries
	    	// already added for earlier elements in place.
	    	for(int i = 0; i < elements.length; i++)
		    {
	    		ElementData2 element = SchedulerApp.getDocument().getElements().findElementInCategory(category, elements[i]);
	    		
	    		if(element == null)
	    		{
					MessageDialogs.showInfo("Invalid element selected.", "Element Selection");
					return;
	    		}
	    		
		        for(int j = 0; j < dates.size(); j++)
		    	{
		            FlagEntry si = new FlagEntry();
	 	            si.setFlagName(flagName);
		            Calendar c = (Calendar) dates.get(j);
		            si.setDate(c.getTime());
		            si.setNote(noteArea.getText().trim());
		            si.setCategory(category);
		            si.setElement(elements[i]);
		            // Called once category and element have been set on the entry.
		            si.deriveFlagsFromCategory();
		            
		            if (isReservedFlag) {
			            
			            // For a reserved flag, a pair that already holds one is skipped with a
			            // message rather than ending the loop, so other elements and dates still
			            // get entries; clearNote is set false so the typed note survives.
			            if (flagStore.hasTypedFlagOn(elements[i], category, c.getTime())) {
			            	String message = "The Red Flag \"" + flagName + "\" for " + elements[i];
			            	message = message +  "(" + category + ") on " + DateFormats.STANDARD_DATE.format(c.getTime()) + " cannot be added.\n\n";
			            	MessageDialogs.showInfo(message + "Only one Day Out of Days Red Flag can be added to an element on a particular day.","Day Out of Days Red Flag Assignment");
			            	clearNote = false;
			            	continue;
			            }
		            }
		            flagStore.add(si);
		            flagTableModel.addRow(si);
		            this.setModified(true);
		    	}
		    }
    	}
        // The note is cleared only when no element and date pair was skipped.
        if(clearNote)
        	noteArea.setText("");
        
        // Restores the earlier selection, then the sort, calendar view and buttons are brought up
        // to date with the new rows.
        selectRows(flagIds);
        resortFlags();
        calendarView.refresh();
        updateButtonStates();
	}

    /**
     * Update the red flag being edited.
     *
     * @return true, if the flag was updated
     */
    private final boolean updateFlag()
	{
    	String[] flagIds = null;
    	// Without an editing id, nothing is changed and the window stays in edit mode.
    	if (editingFlagId == null) {
    		return false;
    	}

    	FlagStore flagStore = SchedulerApp.getDocument().getStripOptions();

    	// Look up the flag being edited
    	flagStore.get(editingFlagId);
   	
		// Check if a category or date only was selected
		String category = getSelectedCategory();
        
		if((category == null) || (category.trim().length() == 0))
		{
			MessageDialogs.showInfo("No Category or Date Only Flag was selected. Please select one.", "Category or Date Only Flag Selection");
			return false;
		}
		
        // Check if an element was selected
        String[] elements = getSelectedElements();

        if(!category.equalsIgnoreCase(DATE_ONLY_LABEL) && (elements.length == 0))
		{
			MessageDialogs.showInfo("No element was selected. Please select an element.", "Element Selection");
			return false;
		}
        
        // Update changes exactly one entry, so more than one element is rejected; zero elements
        // passed the check above only for the date-only entry.
        if (elements.length > 1) {
			MessageDialogs.showInfo("Only one element can be updated. Please select an element.", "Element Selection");
			return false;
        }
        // Date only flags may have no element selected
        String element = elements.length > 0 ? elements[0] : "";
		
        // Check if a red flag was selected.
		String flagName = getSelectedFlag();
		
		if(flagName == null)
		{
			MessageDialogs.showInfo("No Red Flag was selected. Please select a Red Flag.", "Red Flag Selection");
			return false;
		}

    	ResourceItem item = new ResourceItem();
    	boolean isReservedFlag = item.isReserved(flagName);

        // Check if a date was selected
        List dates = calendarView.getSelectedDates();
		
		if(dates.size() <= 0)
		{
			MessageDialogs.showInfo("No date was selected. Please select a date.", "Date Selection");
			return false;
		}
		

        // Likewise only one date may be selected, since one entry holds one date.
        if (dates.size() > 1) {
			MessageDialogs.showInfo("Only one date can be updated. Please select a date.", "Date Selection");
			return false;
        }
			
        flagIds = this.getSelectedFlagIds();

        Calendar c = (Calendar) dates.get(0);
		if(category.equalsIgnoreCase(DATE_ONLY_LABEL))
		{
			// Date-only forces empty element and category even if an element is still selected in
			// the list.
			element = "";
			category = "";
		}
		else
		{
	    	if(SchedulerApp.getDocument().getCategories().getCategory(category) == null)
	    	{
				MessageDialogs.showInfo("Invalid category selected.", "Category Selection");
				return false;
	    	}

	    	
    		ElementData2 ed = SchedulerApp.getDocument().getElements().findElementInCategory(category, element);
    		
    		if(ed == null)
    		{
				MessageDialogs.showInfo("Invalid element selected.", "Element Selection");
				return false;
    		}
		    
    		if (isReservedFlag) {

		            // The Except variant leaves the edited entry out of the check, so keeping a
		            // reserved flag on its own element and day is not counted as a second one.
		            if (flagStore.hasTypedFlagOnExcept(element, category, c.getTime(), editingFlagId)) {
		            	String message = "The Red Flag \"" + flagName + "\" for " + element;
		            	message = message +  "(" + category + ") on " + DateFormats.STANDARD_DATE.format(c.getTime()) + " cannot be updated.\n\n";
		            	MessageDialogs.showInfo(message + "Only one Day Out of Days Red Flag can be assigned to an element on a particular day.","Day Out of Days Red Flag Assignment");
		            	return false;
		            }
	            
	        }
		}
		
		FlagEntry replacement = new FlagEntry();
		// The replacement reuses editingFlagId as its position id, so replace and updateRow can
		// match it to the entry being edited instead of adding a new one.
		replacement.setPositionId(editingFlagId);
		replacement.setFlagName(flagName);
		replacement.setDate(c.getTime());
		replacement.setNote(noteArea.getText().trim());
		replacement.setCategory(category);
		replacement.setElement(element);
		flagStore.replace(replacement);
		flagTableModel.updateRow(replacement);
		this.setModified(true);

        // The note is cleared, the earlier selection restored and the table resorted; the caller
        // then leaves edit mode because true is returned.
        noteArea.setText("");
        selectRows(flagIds);
        resortFlags();
        calendarView.refresh();
        return true;
	}

    /**
     * @return the selected flag
     */
    private final String getSelectedFlag()
    {
        // Returns null when no flag is selected.
        return (String) flagList.getSelectedValue();
    }

    /**
     * Reload categories.
     */
    public void reloadCategories()
    {
        // A reload keeps the current category; only when nothing is selected, as on the first call
        // from initialize, are the constructor's defaults used.
        String oldCategory = (String)categoryCombo.getSelectedItem();
        String category = (null == oldCategory) ? defaultCategory : oldCategory;
        Object oldElement = null;
        
        // The default element is applied only together with the default category; otherwise
        // loadElements' choice of the first element stands.
        if(oldCategory == null)
            oldElement = defaultElement;
        
        loadCategories(category, (String) oldElement);
    }

    /**
     * Load categories in the tool window.
     *
     * @param category the category
     * @param element the element
     */
    private final void loadCategories(String category, String element)
	{
        if(!SchedulerApp.hasDocument())
        	return;
        
		try
		{
			// The current selection is remembered for the case where the category argument is null
			// or empty.
			String editCategory = (String)categoryCombo.getSelectedItem();
			List categories = SchedulerApp.getDocument().getCategories().getCategoryList(false);
            // The listener is detached while items are removed, added and selected, since those
            // calls change the selection; it is re-attached before the explicit loadElements
            // below.
            categoryCombo.removeActionListener(categoryListener);
			categoryCombo.removeAllItems();
			
            ElementStore elementStore = SchedulerApp.getDocument().getElements();
			
			// Add date only option
			categoryCombo.addItem(DATE_ONLY_LABEL);
			
			// Add category options
			ListIterator cursor = categories.listIterator();
			while(cursor.hasNext())
			{
				Category2 cat = (Category2) cursor.next();
				List els = elementStore.getSortedElements(cat.getCategoryName());
				if(els != null && els.size() > 0)
					categoryCombo.addItem(cat.getCategoryName());
			}

			// Add default category
			List els = elementStore.getSortedElements(ScriptElement.DEFAULT_CATEGORY);
			
			if(els != null && els.size() > 0)
				categoryCombo.addItem(ScriptElement.DEFAULT_CATEGORY);
	    
			if((category == null) || (category.length() == 0))
				categoryCombo.setSelectedItem(editCategory);
			else
				categoryCombo.setSelectedItem(category);

			categoryCombo.addActionListener(categoryListener);
			
			// Elements are loaded explicitly because the listener was detached while the selection
			// changed; selectElement then replaces loadElements' first-element selection with the
			// requested element when one is given and listed.
			loadElements((String)categoryCombo.getSelectedItem());
			selectElement(element);
            enableAllSections();
		}
		catch(Exception ex)
		{
			// Errors are only traced.
			TraceLog.trace("RedFlagCalendar.loadCategories: Error in creating categories combo box! " + ex);
		}
	}
   
    /**
     * Load defaults.
     *
     * @param category the category
     * @param element the element
     */
    public void loadDefaults(String category, String element)
    { 
        if(!SchedulerApp.hasDocument())
        	return;
        
    	try
		{
            // Index 1 is the first real category, because index 0 is always the date-only entry.
            if(categoryCombo.getItemCount() > 1)
                categoryCombo.setSelectedIndex(1);
            
            // Element, flag and table selections are cleared and the flag list and table are
            // scrolled back to their first rows.
            elementList.clearSelection();
  
            this.flagList.clearSelection();
            this.flagList.ensureIndexIsVisible(0);
            flagTable.clearSelection();

            if(flagTable.getRowCount() > 0)
                TableUtils.scrollRowToVisible(flagTable, 0);

            loadCategories(element, category);

  		   // A schedule without a default calendar starts at today's date.
  		   CalendarModel2 defaultCalendar = SchedulerApp.getDocument().getCalendars().getDefaultCalendar();
		   Calendar tempCal = Calendar.getInstance();
		   // Uses the default calendar's start date when one exists, otherwise today's date from
		   // Calendar.getInstance.
		   if(defaultCalendar != null)
		       tempCal.setTime(defaultCalendar.getStartDate());
		   
		   try
		   {
			   calendarView.clearSelection();
			   // Calendar months are zero-based and passed as they are; a failure here is ignored
			   // so the rest of the defaults stay in place.
			   calendarView.selectDate(tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH), tempCal.get(Calendar.DAY_OF_MONTH), true);
			   updateMonthLabel();
		   }
		   catch(Exception ex)
		   {
		   }
		}
		catch(Exception ex)
		{
			TraceLog.trace("RedFlagCalendar.loadDefault: Error in loading default Red Flag Entry! " + ex);
		}
    }
    
    public void refreshElements(String category, String element)
    {
    	// Rebuilds the combo and element list, then reloads the table rows, resorts them and
    	// refreshes the buttons.
    	loadCategories(element, "");
        flagTableModel.reloadRows();
        resortFlags();
        this.updateButtonStates();
    }

    /**
     * Load elements.
     *
     * @param category the category
     */
    private final void loadElements(String category)
	{   		
		// Load all elements
    	elementModel.removeAllElements();
		// The model is emptied first so the list never mixes categories; a null list from the
		// store leaves it empty.
		List elements = SchedulerApp.getDocument().getElements().getSortedElements(category);
		
		if(elements != null)
		{
			int size = elements.size();
			for(int i = 0; i < size; i++)
			{
		         ElementData2 ed = (ElementData2) elements.get(i);
		         elementModel.addElement(ed.getName());
			}
		}
		
		// The first element is selected by default so Add has an element to use; an empty category
		// disables the list.
		if (elementModel.getSize()>0)
		{
			elementList.setEnabled(true);
			elementList.setSelectedIndex(0);
		} else
			elementList.setEnabled(false);
	}
    
    
    /**
     * Refresh flag options in the tool window.
     */
    public void refreshFlags() 
    {
		if (flagListModel != null) {
		    // The selected flag name is remembered by value and selected again after the rebuild
		    // if it is still defined, with scrolling into view.
		    String currentlySelected = (String)flagList.getSelectedValue();
			flagListModel.removeAllElements();
		    // The flags to choose from are the ones the red flag manager defines.
		    List<ResourceItem> flagTypes = SchedulerApp.getDocument().getStripSettings().getSortedItems();
			for(ResourceItem flagType : flagTypes)
			{
				flagListModel.addElement(flagType.getName());
			}
			// repaint list with selected value highlighted
		     flagList.setSelectedValue(currentlySelected, true); 
		}

		// Table rows are reloaded on every refresh, followed by the resort and the button update.
		flagTableModel.reloadRows();
        resortFlags();
        this.updateButtonStates();
	}
    
    /**
     * Load Product Calendar names.
     */
    public void loadMonthOptions()
    {
  	   // The listener is detached so rebuilding and reselecting items does not reach it; it is
  	   // re-attached at the end.
  	   monthCombo.removeActionListener(monthListener);
  	   
  	   // Captured before clearing; it is the empty string when nothing is selected, which matches
  	   // no item.
  	   String previousCalendar = getSelectedCalendarId();
  	   String calendarName = NONE_ELEMENT_LABEL;
       
  	   monthCombo.removeAllItems();
       // The none entry always comes first with value "0".
       OptionItem noneCalendarItem = new OptionItem("0", NONE_ELEMENT_LABEL);
       monthCombo.addItem(noneCalendarItem);
       
       CalendarRegistry calendarStore = SchedulerApp.getDocument().getCalendars();
       
	   List names = calendarStore.getCalendarNames();
	   
	   if(names != null)
	   {
		   ListIterator cursor = names.listIterator();
		   while(cursor.hasNext())
		   {
			   // Each name from getCalendarNames is used as a lookup key, and each item pairs the
			   // calendar's unique id with its display name.
			   String calendarId = (String) cursor.next();
			   CalendarModel2 cd = calendarStore.getCalendar(calendarId);
			   OptionItem calendarItem = new OptionItem(cd.getUniqueId(), cd.name);
			   monthCombo.addItem(calendarItem);
		   }
	   }
	   
		// Reselect the previously selected calendar
		int entries = monthCombo.getItemCount();

		// Reselects by value; when no item matches, calendarName keeps the none label, so
		// loadProductCalendar receives that label.
		for(int i = 0; i < entries; i++)
	    {
	        OptionItem item = (OptionItem) monthCombo.getItemAt(i);
	        
	        if( item.value.equals(previousCalendar) )
	        {
	        	monthCombo.setSelectedItem(item);
	        	calendarName = item.label;
	        	break;
	        }
	     }

	     // show the selected calendar
	     loadProductCalendar(calendarName);

	   monthCombo.addActionListener(monthListener);
    }
    
    /**
     * Reloads the categories if the category of the given element is not listed.
     * @param element the given element.
     */
    public void selectCategoryOf(ElementData2 element) 
    {
		// Case-insensitive linear search of the combo; found ends equal to entries when the
		// category is absent.
		String category = element.getCategoryDefinition().getCategoryName();
		
	    int entries = categoryCombo.getItemCount();
	    int found = 0;

	    while((found < entries) 
          && !((String) categoryCombo.getItemAt(found)).equalsIgnoreCase(category))
			found++;
	    
	    // The current selection is remembered so it can be set again after reloadCategories
	    // rebuilds the combo.
	    String oldCategory = (String) categoryCombo.getSelectedItem();
	    
		// The category was not found
		if(found >= entries) 
			reloadCategories();

		// Runs whether or not a reload happened.
		categoryCombo.setSelectedItem(oldCategory);
    }
    
	/**
	 * Called when an element is updated.
	 *
	 * @param element the element
	 */
    public void onElementUpdated(ElementData2 element)
    {
        Category2 catDef = element.getCategoryDefinition();
        String category = (String) categoryCombo.getSelectedItem();
        String[] oldSelectedElements = getSelectedElements();
        
        // The element list is rebuilt only when the changed element belongs to the category now
        // shown; table rows are reloaded and resorted in every case.
        if(category.equalsIgnoreCase(catDef.getCategoryName()))
        {
            loadElements(category);
            
            if(oldSelectedElements != null)
            {
                for(int i = 0; i < oldSelectedElements.length; i++)
                    elementList.setSelectedValue(oldSelectedElements[i], false);
            }
        }
        flagTableModel.reloadRows();
        resortFlags();
        updateButtonStates();
    }
    
	/**
	 * Call this when an element is deleted.
	 *
	 * @param element the element
	 */
    public void onElementDeleted(ElementData2 element)
    {
        Category2 catDef = element.getCategoryDefinition();
        String category = (String) categoryCombo.getSelectedItem();
        String[] oldSelectedElements = getSelectedElements();
        
        // Same handling as onElementUpdated: the list is rebuilt only for the shown category,
        // while table rows are always reloaded.
        if(category.equalsIgnoreCase(catDef.getCategoryName()))
        {
            loadElements(category);
            
            if(oldSelectedElements != null)
            {
                for(int i = 0; i < oldSelectedElements.length; i++)
                    elementList.setSelectedValue(oldSelectedElements[i], false);
            }
        }
        flagTableModel.reloadRows();
        resortFlags();
        this.updateButtonStates();
    }

    /**
     * Select element.
     *
     * @param element the element
     */
    private final void selectElement(String element)
    {
    	// A null name leaves the selection made by loadElements; setSelectedValue replaces the
    	// current selection with the named element.
    	if(element != null)
    		elementList.setSelectedValue(element, true);
    }
    
    /**
     * Delete selected flags.
     */
    private final void deleteSelectedFlagsInternal() 
    {
    	
    	// With no selected row it returns without asking.
    	int selected = flagTable.getSelectedRowCount();
        if(selected < 1)
        	return;
        
    	// The count goes into the question, for example "the selected 3 flag(s)"; only OK_OPTION
    	// goes on to delete.
    	int flag = MessageDialogs.askYesNo("Do you want to delete the selected " + Integer.toString(selected) + " flag(s)?", "Delete");
    	
    	if(flag != JOptionPane.OK_OPTION)
    		return;

        // Ids are gathered before removal because removing a row shifts later indices: with rows 2
        // and 5 selected, the old row 5 is at index 4 once row 2 is gone, but its id is unchanged.
        int[] rows = flagTable.getSelectedRows();
        String[] selectedRowIds = new String[rows.length];
        for(int i = 0; i < rows.length; i++) { 
        	selectedRowIds[i] = flagTableModel.getIdAt(rows[i]);
        }
        for(int i = 0; i < selectedRowIds.length; i++)
        	flagTableModel.removeRowById(selectedRowIds[i]);
        calendarView.refresh();
   }

    /**
     * Returns the ids of the selected flag table rows
     * @return the selected ids
     */
    private final String[] getSelectedFlagIds()
    {
        // View row indices go straight to the model's getIdAt; scheduleSort reorders the model's
        // own data vector, so both use the same row order.
        int[] rows = flagTable.getSelectedRows();
        String[] selectedRowIds = new String[rows.length];
        for(int i = 0; i < rows.length; i++) { 
          selectedRowIds[i] = flagTableModel.getIdAt(rows[i]);
        }
        return selectedRowIds;
    }
    
	/**
	 * Selects the flags of the given element, or of the given date.
	 *
	 * @param category the category
	 * @param element the element
	 * @param date the date
	 */
    public void loadFlagsFor(String category, String element, Date date)
    {
        // Ignored in edit mode so selections made elsewhere do not disturb the entry being edited.
        if(isEdit)
        	return;
	        
    	FlagStore store = SchedulerApp.getDocument().getStripOptions();
        List flags = null;
        // Both category and element are needed to select by element; if either is null, the flags
        // on the given date are used instead.
        if((category != null) && (element != null))
            flags = store.flagsFor(element, category);
        else
    		flags = store.flagsOn(date);
       
        String[] selectedRowIds = new String[flags.size()];
        for(int k = 0; k < flags.size(); k++) { 
        	selectedRowIds[k] = ((FlagEntry)flags.get(k)).getPositionId();
        }
        // The selection is cleared first because selectRows only adds, so the result is exactly
        // these rows.
        flagTable.getSelectionModel().clearSelection();
        selectRows(selectedRowIds);
        // The resort also copies the first selected row into the editors.
        resortFlags();
	}

    /**
     * Handle the period selection listener
     * @param pis the pi for the selected time period
     */
    public void selectFlagsForPeriod(Strip2 pis)
    {
        // As in loadFlagsFor, outside selections are ignored while editing.
        if(isEdit)
            return;
        
        FlagStore store = SchedulerApp.getDocument().getStripOptions();
        // The entries collected for the period are selected by their position ids, replacing the
        // current selection.
        List flags = store.collectFor(pis);
        
        String[] selectedRowIds = new String[flags.size()];
        for(int k = 0; k < flags.size(); k++) { 
        	selectedRowIds[k] = ((FlagEntry)flags.get(k)).getPositionId();
        }
        flagTable.getSelectionModel().clearSelection();
        selectRows(selectedRowIds);
        resortFlags();
    }
    
    /**
     * @param selectedRowIds the ids of the rows to select
     */
    public void selectRows(String[] selectedRowIds)
	{
		// Highlight cells
		if(selectedRowIds == null)
			return;

		// Adds to the current selection rather than replacing it; ids that findRowById cannot
		// place in the table are skipped.
		for(int i = 0; i < selectedRowIds.length; i++)
		{
			int row = flagTableModel.findRowById(selectedRowIds[i]);

			if((row >= 0) && (row < flagTableModel.getRowCount()))
				flagTable.getSelectionModel().addSelectionInterval(row, row);
		}
	}

    
    /**
     * Update button states.
     */
    public void updateButtonStates()
    {   
        // The in-use count covers every row in the table, while selectedCount drives the button
        // rules below.
        int rowCount = flagTable.getRowCount();

        int selectedCount = flagTable.getSelectedRowCount();
        
        inUseLabel.setText("Red Flags In Use: " + Integer.toString(rowCount));
        // Outside edit mode: exactly one selected row enables Edit and Delete, several enable only
        // Delete, and none disables all four. Update and Cancel stay disabled unless editing. In
        // edit mode only the labels change.
        if (selectedCount == 1) {
        	if (!isEdit) {
	    		editButton.setEnabled(true);
	    		updateButton.setEnabled(false);
	    		cancelButton.setEnabled(false);
	            deleteButton.setEnabled(true);
        	}
            selectedCountLabel.setText("(1 Flag Selected)");
        } else if (selectedCount > 1) {
        	if (!isEdit) {
	    		editButton.setEnabled(false);
	    		updateButton.setEnabled(false);
	    		cancelButton.setEnabled(false);
	        	deleteButton.setEnabled(true);
        	}
            selectedCountLabel.setText("(" + Integer.toString(selectedCount) + " Flags Selected)");
        } else {
        	if (!isEdit) {
	    		editButton.setEnabled(false);
	    		updateButton.setEnabled(false);
	    		cancelButton.setEnabled(false);
	        	deleteButton.setEnabled(false);
        	}
            selectedCountLabel.setText("(0 Flags Selected)");
        }
    }
     
    /**
     * Adds the table mouse listener.
     */
    private final void addTableMouseListener()
	{
		flagTable.addMouseListener(new MouseInputAdapter()
		{
           @Override
           public void mousePressed(MouseEvent e)
           {
				// Single click
				if(e.getClickCount() == 1)
				{
				}

				// Double click
				if(e.getClickCount() > 1)
				{
				}
           }

           @Override
           public void mouseReleased(MouseEvent e)
           {
           }

		});
	}

    /**
     * @return the selected category
     */
    public String getSelectedCategory()
    {
        // Returns null while the combo is empty.
        return (String) categoryCombo.getSelectedItem();
    }
    
    /**
     * Gets the selected calendar.
     *
     * @return the selected calendar
     */
    public String getSelectedCalendarId()
    {
        // The empty string when nothing is selected, otherwise the item's value, which is "0" for
        // the none entry.
        String value = "";
        
        OptionItem calendar = (OptionItem) monthCombo.getSelectedItem();
        
        if(calendar != null)
        	value = calendar.value;
        
        return value;
    }
    
    /**
     * Gets the selected calendar name.
     *
     * @return the selected calendar name
     */
    public String getSelectedCalendarName()
    {
        // The empty string when nothing is selected, otherwise the label shown in the combo.
        String value = "";
        
        OptionItem calendar = (OptionItem) monthCombo.getSelectedItem();
        
        if(calendar != null)
        	value = calendar.label;
        
        return value;
    }
    
    /**
     * Load product calendar for the given calendar.
     * @param calendar the calendar to be shown in the calendar view.
     */
    public void loadProductCalendar(String calendar)
    {
        // Looked up by name ignoring case; an unknown name or the none label gives a fresh empty
        // model, so the view always has some calendar.
        productCalendar = SchedulerApp.getDocument().getCalendars().findCalendarIgnoreCase(calendar);
        	
		if(productCalendar == null)		
			productCalendar = new CalendarModel2();
		
        // Year and month are read before setCalendar and set again afterwards, so switching
        // calendars keeps the displayed month.
        int month = calendarView.getMonth();
        int year  = calendarView.getYear();
        calendarView.setCalendar(productCalendar);
        
		try
		{
			calendarView.setYearMonth(year, month);
		}
		catch(Exception ex)
		{
            LogHelper.error("RedFlagCalendar.populateProdCalendar " + ex.getMessage(), "APP_NAME");
		}

  	   calendarView.repaint();
    }
 
    /**
     * Clears the flag table.
     */
    public void clearTable()
    {
        // Only the table model is emptied; the store is not touched here.
        flagTableModel.clearItems();
    }
    
 	/**
 	 * Call this to change the category.
 	 *
 	 * @param category the category
 	 */
    public void onCategorySelected(String category)
    {
        // Only the element list reloads; the table keeps its rows.
        loadElements(category);
    }
 	/**
 	 * Checks if is section visible.
 	 *
 	 * @param section the section
 	 * @return true, if is section visible
 	 */
	public boolean isSectionVisible(int section)
	{
		// Valid indexes are 0 to 5; index 0 starts false and enableAllSections never sets it, and
		// any other index throws ArrayIndexOutOfBoundsException.
		return sectionVisible[section];
	}
    
	/**
	 * Enable section.
	 *
	 * @param section the section
	 * @param flag the flag
	 */
	private final void setSectionVisible(int section, boolean flag)
	{
		sectionVisible[section] = flag;
	}
   
	/**
	 * Enable all sections.
	 */
	public void enableAllSections()
	{
		// Sets indexes 1 to 5 to true; the order of these calls has no effect.
		setSectionVisible(1, true);  
		setSectionVisible(4, true);
		setSectionVisible(5, true);
		setSectionVisible(3, true);
		setSectionVisible(2, true);    
	}
	/**
	 * Restore focus.
	 */
	public void restoreFocus()
    {
    	// Focus goes to the table only when this frame is the component the tracker holds.
    	if(this == ComponentTracker.getInstance().getComponent())
    		flagTable.requestFocus();
    }
    
	/**
	 * Checks if is initialized.
	 *
	 * @return true, if is initialized
	 */
	public boolean isInitialized()
    {
        return initialized;
    }
    
	/**
	 * Sets the initialized.
	 *
	 * @param flag the new initialized
	 */
	public void setInitialized(boolean flag)
    {
        this.initialized = flag;
    }
    	
	/**
	 * Gets the table width.
	 *
	 * @return the table width
	 */
	public int getTableWidth() 
	{
		// Width in pixels; zero before the table has been laid out.
		return flagTable.getWidth();
	}
 
	/**
	 * getColumnModel
	 *
	 * @return the column model
	 */
	public TableColumnModel getColumnModel()
	{
		return flagTable.getColumnModel();
	}
	
  	/**
  	 * Gets the column.
  	 *
  	 * @return the column
  	 */
  	public TableColumn getColumn( int columnIndex)
	{
		// The column comes from the table model, which was built over the table's column model.
		return flagTableModel.getColumn(columnIndex);
	}

  	/**
  	 * Checks if is modified.
  	 *
  	 * @return true, if is modified
  	 */
  	public boolean isModified() 
	{
		return modified;
	}
      
    /**
     * Sets the modified.
     *
     * @param flag the new modified
     */
    private final void setModified(boolean flag)
    {
    	// True also marks the document modified; false resets only this panel's flag.
    	modified = flag;
    	if(flag) 
    		SchedulerApp.setDocumentModified(true);
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e)
    {
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
        // Header clicks only: the column index comes from the event, -1 means no column was hit,
        // and tables with fewer than two rows are not sorted.
        int col = TableUtils.headerColumnAt(e);
        
        if ((col == -1) || (flagTable.getRowCount() < 2)) {
            return;
        }
        
    	// Clicking the sort column flips the direction; another column keeps the current
    	// direction. Ascending on column 1, a click on 1 gives descending, and a later click on 3
    	// sorts column 3 descending.
    	if (col == this.sortState.getSortColumn()) {
    		// toggle ascending flag
    		sortState.setAscending(!(sortState.isAscending()));
    	}
    	scheduleSort(col);
    	
    	FlagStore flagStore = SchedulerApp.getDocument().getStripOptions();
    	// The sort column goes to setVersion and the direction to setChanged; initSorting reads
    	// them back with getVersion and isChanged, and the document is marked modified because the
    	// store changed.
    	flagStore.setVersion(col);
    	flagStore.setChanged(this.sortState.isAscending());
        SchedulerApp.setDocumentModified(true);
    }

    public void resortFlags() 
    {
       // Skipped until initSorting has created sortState.
       if (sortState != null)
          scheduleSort(this.sortState.getSortColumn());
    }
    
    private final void scheduleSort(int column) 
    {
        // The sort runs later on the event thread through invokeLater, after the current event
        // finishes; sortState's column is set before it runs.
        Runnable syncTask = new Runnable()
        {
            public void run()
            {
        		if(null != flagTableModel) {
        	        ListSelectionModel lsm = flagTable.getSelectionModel();
        	        // Selected rows are remembered by the id in column 0, since their positions
        	        // change once the rows are sorted.
        	        int[] rows = flagTable.getSelectedRows();
        	        String[] selectedRowIds = new String[rows.length];
        	        for(int i = 0; i < rows.length; i++) { 
        	        	selectedRowIds[i] = (String)flagTable.getValueAt(rows[i], 0);
        	        }			        	   	
        	        // Sorts the model's data vector in place with the shared comparator;
        	        // fireTableDataChanged drops the table selection, so it is restored by id
        	        // right after.
        	        Collections.sort(flagTableModel.getDataVector(), sortState);
            		flagTableModel.fireTableDataChanged();
        	        for(int i = 0; i < selectedRowIds.length; i++) { 
        	        	int row = flagTableModel.findRowById(selectedRowIds[i]);
        	        	lsm.addSelectionInterval(row, row);
        	        }
        	        // When a row is selected, the first one is copied into the editors: column 2
        	        // category, 3 element, 4 flag name, 5 note, and column 1's text is parsed as
        	        // MM/dd/yyyy to select that day.
        	        if (flagTable.getSelectedRow() != -1) {
        	          		JTable table = flagTable;
        	          		int row = table.getSelectedRow();
        	          		String date = (String)table.getValueAt(row, 1);
        	          		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        	          		try {
    	          				categoryCombo.setSelectedItem(table.getValueAt(row, 2));
    	          				elementList.setSelectedValue(table.getValueAt(row, 3), true);
    	          				flagList.setSelectedValue(table.getValueAt(row, 4), true);
    	          				noteArea.setText((String)table.getValueAt(row, 5));
    	          				// Text that does not parse ends the block silently; the combo,
    	          				// lists and note already set keep their new values.
    	          				Date exportDate = sdf.parse(date);
    	          				Calendar tempCal = Calendar.getInstance();
    	          		   		tempCal.setTime(exportDate);
    	          		   		try {
    		          			   calendarView.clearSelection();
    		          			   // Calendar months are zero-based and passed as they are;
    		          			   // selection failures are ignored.
    		          			   calendarView.selectDate(tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH), tempCal.get(Calendar.DAY_OF_MONTH), true);
    		          		   		updateMonthLabel();
    		          		   } catch(Exception ex) {
    		          		   }
    	          		} catch (ParseException pe) {}
        	        }
	   	    		flagTable.getTableHeader().repaint();
	   	    		flagTable.repaint();
	   	    		// Both lists scroll to their selection, or to the top when nothing is
	   	    		// selected.
	   	    		int selElIndex = elementList.getSelectedIndex() < 0 ? 0 : elementList.getSelectedIndex();
	    	        elementList.ensureIndexIsVisible(selElIndex);
	   	    		int selFlIndex = flagList.getSelectedIndex() < 0 ? 0 : flagList.getSelectedIndex();
	    	        flagList.ensureIndexIsVisible(selFlIndex);
	   	    		// The table scrolls only when the first selected row is not row 0; no
	   	    		// selection or row 0 leaves the scroll position alone.
	   	    		int scrollRow = lsm.getMinSelectionIndex() < 0 ? 0 : lsm.getMinSelectionIndex();
	   	    		if(scrollRow != 0)
		   	    		TableUtils.scrollRowToVisible(flagTable, scrollRow);
        		}
            }
        };

		sortState.setSortColumn(column);
        SwingUtilities.invokeLater(syncTask);
	}

    /**
     * Initialize sorting states and renderer.
     */
    public void initSorting()
    {
    	// A stored column of 0 is treated as no stored sort, giving column 1 ascending.
    	FlagStore flagStore = SchedulerApp.getDocument().getStripOptions();
		int version = flagStore.getVersion();
        boolean ascending = flagStore.isChanged();
        if (version == 0) {
        	version = 1;
        	ascending = true;
        }
        // The comparator is shared by the sort and the header renderer, so the headers show the
        // current column and direction.
        sortState = new ColumnSortComparator(version, ascending);
        headerRenderer = new SortHeaderRenderer(sortState);
        
    	TableColumnModel colModel = flagTable.getColumnModel();
    	for (int i = 0 ; i < colModel.getColumnCount() ; i++) {
    	    colModel.getColumn(i).setHeaderRenderer(headerRenderer);
    	}
    	JTableHeader colHeader = flagTable.getTableHeader();
    	// Removed before being added so calling initSorting again does not register this panel
    	// twice.
    	colHeader.removeMouseListener(this);
    	colHeader.addMouseListener(this);
    	// Performs the first sort now that sortState exists.
    	this.resortFlags();
    }
    
	/**
	 * @return Red Flag Table
	 */
	public JTable getFlagTable()
	{
		return flagTable;
	}

	/**
	 * Returns the TableColumnModel for the table.
	 * @return the column model
	 */
	public TableColumnModel getTableColumnModel()
	{
		return flagTable.getColumnModel();
	}

    private final String getSingleSelectedFlagId() {
    	String[] selectedFlagIds = getSelectedFlagIds();
    	// Returns null for no selected row or several, so editing needs exactly one.
    	if(selectedFlagIds.length != 1) {
    		return null;
    	} else {
    		return selectedFlagIds[0];
    	}
    }
    
    private final void loadFlagForEdit() {
    	// Does nothing when no single row was chosen.
    	if(editingFlagId == null) {
    		return;
    	}
    	FlagEntry si = SchedulerApp.getDocument().getStripOptions().get(editingFlagId);

		String category = si.getCategory();
		// An empty category marks a date-only entry; the element list is left as it is in that
		// case.
		if(category.length() == 0) {	
			 this.categoryCombo.setSelectedItem(DATE_ONLY_LABEL);
		} else {
			this.categoryCombo.setSelectedItem(category);
			elementList.setSelectedValue(si.getElement(), true);
		}
		// The flag and note are shown, then the entry's date is selected in the calendar, moving
		// the view to its month; selection failures are ignored.
		this.flagList.setSelectedValue(si.getFlagName(), true);
		noteArea.setText(si.getNote());
   		Calendar tempCal = Calendar.getInstance();
   		tempCal.setTime(si.getDate());
   		try {
   			this.calendarView.clearSelection();
   			this.calendarView.selectDate(tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH), tempCal.get(Calendar.DAY_OF_MONTH), true);
   			updateMonthLabel();
   		} catch(Exception ex) {
   		}
    }
    
    private final ButtonFactory createButtonFactory() {
    	return new ButtonFactory(false, (PlatformUtils.isWindows()?10:0), 0);
    }
    /**
     * The Class OptionItem.
     */
    class OptionItem
    {
        
        /** The value. */
        public String value;
        
        /** The label. */
        public String label;

        /**
         * Creates a new OptionItem object.
         *
         * @param value the value
         * @param label the label
         */
        public OptionItem(String value, String label)
        {
            this.value = value;
            this.label = label;
        }
        
        /**
         * Gets the string value.
         *
         * @return the string value
         */
        @Override
        public String toString()
        {
            // The combo renders items through toString, so it shows the label while the code reads
            // value, the calendar's unique id or "0" for the none entry.
            return label;
        }
    }
}
