package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * Top level class holding all of the document data.
 *
 */
public class ScheduleDocument
{
	/** Property name fired when the displayed view of the StripBoard changes */
	public static final String STRIPBOARD_VIEW_PROPERTY = "StripboardView";

	/**
	 * The directory and name are kept apart and joined by getScheduleFilePath.
	 */
	private String scheduleDir;
	private String scheduleName;

	/** modified state of the current document */
	private boolean documentModified;

	/** The serializable state of the current page format. */
	private SerializablePageFormat pageFormatHolder;

	private PropertyChangeSupport propertySupport;

	private CalendarRegistry calendars;
	private ElementStore elements;
	private StripList3 breakdownSheets;
	private StripBoardManager stripBoards;
	private SchedulePreferences2 scheduleProperties;
	private SchedulePreferences doodPreferences;
	private ColorSettings colorSettings;
	private ProdInfo prodInfoModel;
	private SchedulePrintOptions printModel;
	private StripDesignRegistry stripDesigns;
	private ReportRegistry reportDesign;
	private CategoryList categories;
	private ScheduleStore stripSettings;
	private FlagStore stripOptions;

	private FormatList calendarFormats;
	private UndoManager undoManager;
	private SearchManager searchManager;
	private EditorMode viewMode;

	/**
	 * Constructor
	 */
	public ScheduleDocument(String scheduleDir, String scheduleName)
	{
		this.scheduleDir = scheduleDir;
		this.scheduleName = scheduleName;
		// The calendar format list is made with this document, so it is replaced whenever the
		// document is reset.
		calendarFormats = new FormatList(this);
		viewMode = EditorMode.STRIP_DESIGN;
		propertySupport = new PropertyChangeSupport(this);
	}


	/**
	 * Returns the modified state of the current document.
	 */
	public boolean isDocumentModified()
	{
		return documentModified;
	}


	/**
	 * Set the current modified state of the document.
	 */
	public void setDocumentModified(boolean modState)
	{
		// The flag is stored before the updaters run, so they read the new state.
		this.documentModified = modState;

		// Update toolbar and menu item states and notify modification state listeners.
		ItemStateUpdater.applyAllStates();
		// The app-wide activity state follows every call, even when the value did not change.
		SchedulerApp.setActivityState(
							(this.documentModified ? ModificationState.MODIFIED : ModificationState.UNMODIFIED));
	}


	public void addChangeListener(PropertyChangeListener pl)
	{
		propertySupport.addPropertyChangeListener(pl);
	}


	public void removeChangeListener(PropertyChangeListener pl)
	{
		propertySupport.removePropertyChangeListener(pl);
	}


	/**
	 * Retrieves scheduleDir
	 */
	public String getScheduleDir()
	{
		return scheduleDir;
	}


	/**
	 * Returns a full path to the schedule file.
	 */
	public String getScheduleFilePath()
	{
			return FileNames.joinPath(scheduleDir, scheduleName);
	}


	/**
	 * Alter scheduleDir
	 */
	public void setScheduleDir(String inPath)
	{
		scheduleDir = inPath;
	}


	/**
	 * Retrieves scheduleName
	 */
	public String getScheduleName()
	{
		return scheduleName;
	}


	/**
	 * Modifies scheduleName
	 */
	public void setScheduleName(String inName)
	{
		scheduleName = inName;
	}


	/**
	 * Accessor method
	 */
	public java.awt.print.PageFormat getPageFormat()
	{
		// A default page format is created on first use, so this never returns null.
		if (pageFormatHolder == null)
		{
			setPageFormat(new java.awt.print.PageFormat());
		}

		return pageFormatHolder.getPageFormat();
	}


	/**
	 * Method to set the internal serializable page format state object.
	 */
	public void setPageFormat(java.awt.print.PageFormat pageFormat)
	{
		// A null page format is ignored and the current one is kept.
		if (pageFormat == null)
			return;

		if (pageFormatHolder == null)
		{
			pageFormatHolder = new SerializablePageFormat();
		}

		pageFormatHolder.setPageFormat(pageFormat);
	}


	/**
	 * Method resets the document to a defined state with blank defaults.
	 */
	public void resetDocument()
	{
		// With no schedule directory, the default open path is used.
		if (null == scheduleDir)
		{
			scheduleDir = AppConfig.getOpenPath();
		}

		// Each part is replaced with a fresh object; the stripSettings and stripOptions fields are
		// left untouched by a reset.
		createScheduleProperties();
		createDoodPreferences();
		createCalendars();
		createElements();
		createBreakdownSheets();
		createStripBoards();
		createColorSettings();
		createProdInfoModel();
		createPrintModel();
		createStripDesigns();
		createReportDesign();
		createCategories();

		// The calendar formats and the undo history are recreated last, so history from before the
		// reset is dropped.
		calendarFormats = new FormatList(this);
		undoManager = new UndoManager();
	}


	/**
	 * Resets the document and then loads the color settings.
	 */
	public final void refreshDocument()
	{
		resetDocument();
		// The reset must come first so the loaded settings go into the fresh color settings
		// object.
		getColorSettings().loadSettings();
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final ColorSettings createColorSettings()
	{
		colorSettings = null;
		colorSettings = new ColorSettings();
		return colorSettings;
	}


	/**
	 * Accessor method
	 */
	public ColorSettings getColorSettings()
	{
		// Each accessor creates its part lazily, so callers get an object even before
		// resetDocument has run.
		if (null == colorSettings)
		{
			colorSettings = new ColorSettings();
		}
		return colorSettings;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final ProdInfo createProdInfoModel()
	{
		prodInfoModel = null;
		prodInfoModel = new ProdInfo();
		return prodInfoModel;
	}


	/**
	 * Accessor method
	 */
	public ProdInfo getProdInfoModel()
	{
		if (null == prodInfoModel)
		{
			prodInfoModel = new ProdInfo();
		}
		return prodInfoModel;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final SchedulePrintOptions createPrintModel()
	{
		printModel = null;
		printModel = new SchedulePrintOptions();
		return printModel;
	}


	/**
	 * Accessor method
	 */
	public SchedulePrintOptions getPrintModel()
	{
		if (null == printModel)
		{
			printModel = new SchedulePrintOptions();
		}
		return printModel;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final SchedulePreferences2 createScheduleProperties()
	{
		scheduleProperties = null;
		scheduleProperties = new SchedulePreferences2();
		return scheduleProperties;
	}


	/**
	 * Accessor method
	 */
	public SchedulePreferences2 getScheduleProperties()
	{
		if (null == scheduleProperties)
		{
			scheduleProperties = new SchedulePreferences2();
		}
		return scheduleProperties;
	}

	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final SchedulePreferences createDoodPreferences()
	{
		// Unlike the other factories this one does not clear the field first; the result is the
		// same, a new object.
		doodPreferences = new SchedulePreferences();
		return doodPreferences;
	}


	/**
	 * Accessor method
	 */
	public SchedulePreferences getDoodPreferences()
	{
		if (doodPreferences == null)
			doodPreferences = new SchedulePreferences();
		return doodPreferences;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final CalendarRegistry createCalendars()
	{
		calendars = null;
		calendars = new CalendarRegistry();
		return calendars;
	}


	/**
	 * Accessor method
	 */
	public CalendarRegistry getCalendars()
	{
		if (null == calendars)
		{
			calendars = new CalendarRegistry();
		}
		return calendars;
	}


	/**
	 * Returns the formatter that the application configuration holds for
	 * the given date style.
	 *
	 * @param style
	 */
	public TextDateFormat getDateFormatter(DateFormats style)
	{
		// No document state is used; the formatter comes from the application configuration alone.
		return AppConfig.getDateFormatter(style);
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final ElementStore createElements()
	{
		elements = null;
		elements = new ElementStore();
		return elements;
	}

	/**
	 * Accessor method
	 */
	public ElementStore getElements()
	{
		if (null == elements)
		{
			elements = new ElementStore();
		}
		return elements;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final StripList3 createBreakdownSheets()
	{
		breakdownSheets = null;
		breakdownSheets = new StripList3();
		return breakdownSheets;
	}


	/**
	 * Accessor method
	 */
	public StripList3 getBreakdownSheets()
	{
		if (null == breakdownSheets)
		{
			breakdownSheets = new StripList3();
		}
		return breakdownSheets;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	private final StripBoardManager createStripBoards()
	{
		stripBoards = null;
		stripBoards = new StripBoardManager();
		return stripBoards;
	}

	/**
	 * Accessor method
	 */
	public StripBoardManager getStripBoards()
	{
		if (null == stripBoards)
		{
			stripBoards = new StripBoardManager();
		}
		return stripBoards;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	public final StripDesignRegistry createStripDesigns()
	{
		stripDesigns = null;
		stripDesigns = new StripDesignRegistry();
		return stripDesigns;
	}

	/**
	 * Accessor method
	 */
	public StripDesignRegistry getStripDesigns()
	{
		if (null == stripDesigns)
		{
			stripDesigns = new StripDesignRegistry();
		}
		return stripDesigns;
	}


	/**
	 * Factory method: replaces the object with a new one.
	 */
	public final ReportRegistry createReportDesign()
	{
		reportDesign = null;
		reportDesign = new ReportRegistry();
		return reportDesign;
	}


	/**
	 * Accessor method
	 */
	public ReportRegistry getReportDesign()
	{
		if (null == reportDesign)
		{
			reportDesign = new ReportRegistry();
		}
		return reportDesign;
	}

	/**
	 * Factory method: replaces the object with a new one.
	 */
	public final CategoryList createCategories()
	{
		categories = null;
		categories = new CategoryList();
		return categories;
	}


	/**
	 * Accessor method
	 */
	public CategoryList getCategories()
	{
		if (null == categories)
		{
			categories = new CategoryList();
		}
		return categories;
	}


	/**
	 * Accessor method
	 */
	public ScheduleStore getStripSettings()
	{
		if (null == stripSettings)
		{
			stripSettings = new ScheduleStore();
		}
		return stripSettings;
	}


	/**
	 * Modifier method
	 */
	public void setStripSettings(ScheduleStore newStripSettings)
	{
		stripSettings = newStripSettings;
	}


	public FlagStore getStripOptions()
	{
		if (null == stripOptions)
		{
			stripOptions = new FlagStore();
		}
		return stripOptions;
	}


	/**
	 * This utility method returns a structure containing both
	 * Strips and other Elements for use in printing.
	 */
	public List<? extends Attachment2>[] getPrintLists()
	{
		// Java cannot create an array of a generic type, so a raw List array is made and cast,
		// hence the suppressed warning.
		@SuppressWarnings("unchecked")
        List<? extends Attachment2>[] printLists = (List<? extends Attachment2>[]) new List[2];
		// Index 0 holds the strips and index 1 the sorted elements; callers depend on this order.
		printLists[0] = getBreakdownSheets().getStrips();
		printLists[1] = getElements().getAllElementsSorted();
		return printLists;
	}


	/**
	 * Accessor method
	 */
	public FormatList getCalendarFormats()
	{
		return calendarFormats;
	}


	/**
	 * Accessor method: the edits that can be undone and redone.
	 */
	public UndoManager getUndoManager()
	{
		if (null == undoManager)
		{
			undoManager = new UndoManager();
		}
		return undoManager;
	}


	/**
	 * Accessor method: the strip views that take part in finding strips.
	 */
	public SearchManager getSearchManager()
	{
		if (null == searchManager)
		{
			searchManager = new SearchManager();
		}
		return searchManager;
	}


	public EditorMode getViewMode()
	{
		return this.viewMode;
	}


	public void setViewMode(EditorMode mode)
	{
		EditorMode oldMode = this.viewMode;
		this.viewMode = mode;
		// No event fires when old and new modes are equal, as PropertyChangeSupport skips equal
		// non-null values.
		propertySupport.firePropertyChange(STRIPBOARD_VIEW_PROPERTY, oldMode, this.viewMode);
	}


	//---------------------------------------------------------------------------------
	/**
	 * Returns a text dump of the document state.
	 */
	@Override
    public String toString()
	{
		StringBuffer strBuf = new StringBuffer(1024);

		strBuf.append("scheduleDir = "+scheduleDir+"\n");
		strBuf.append("scheduleName = "+scheduleName+"\n");
		strBuf.append("documentModified = "+documentModified+"\n");
		// The fields are read directly, not through the lazy accessors, so a document that was
		// never reset gives null for most parts, and this line throws if stripDesigns is null.
		strBuf.append("lastStripDesignId = "+stripDesigns.getActiveName()+"\n");
		strBuf.append("calendars:\n"+calendars+"\n");
		strBuf.append("breakdownSheets:\n"+breakdownSheets+"\n");
		strBuf.append("categories:\n"+categories+"\n");
		strBuf.append("elements:\n"+elements+"\n");
		strBuf.append("stripBoards:\n"+stripBoards+"\n");
		strBuf.append("scheduleProp:\n"+scheduleProperties+"\n");
		strBuf.append("doodPreferences:\n"+doodPreferences+"\n");
		strBuf.append("colorSettings:\n"+colorSettings+"\n");
		strBuf.append("stripDesigns:\n"+stripDesigns+"\n");
		strBuf.append("reportDesign:\n"+reportDesign+"\n");
		strBuf.append("schedulerProdInfoViewModel:\n"+prodInfoModel+"\n");
		strBuf.append("schedulePrintViewModel:\n"+printModel+"\n");
		strBuf.append("doodPageFormat:\n"+pageFormatHolder+"\n");

		return strBuf.toString();
	}


	/**
	 * Creates a new calendar and a new strip board from the given names, and
	 * adds them to the model.  The strip board uses the new calendar.
	 */
	public void setScheduleLocation(String calName, String stripboardName)
	{
		CalendarModel2 cal = new CalendarModel2(calName);
		getCalendars().addCalendar(cal);

		// The strip board is tied to the calendar created above; addOrReplace lets it replace an
		// existing board, while the calendar is always added.
		StripBoard2 stripboard = new StripBoard2(stripboardName);
		stripboard.setCalendar(cal);
		getStripBoards().addOrReplace(stripboard);
	}
}
