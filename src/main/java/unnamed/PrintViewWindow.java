/*
 * Lets the user print or preview the current schedule, with one tab each for strip layouts, report
 * layouts, image proof sheets and per-category Day Out of Days output. The constructor first calls
 * isActive, which scans the document and sets an enabled flag for each tab. buildTabs and
 * addListeners then create and wire only the enabled tabs, so later methods check the same flags
 * before touching a tab's controls. Strip and report options live in the document's shared print
 * model: loadSettings and loadReportOptions copy it into the controls when the frame is shown, and
 * saveSettings and saveReportOptions write it back and mark the document modified. Print and View
 * dispatch on the selected tab's title.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class PrintViewWindow extends BaseSchedulerPanel implements Refreshable, FlagState
{
	/**
	 * Tab titles. printSelected and viewSelected compare the selected tab's title against these,
	 * so changing one changes both the visible text and the dispatch.
	 */
	private static final String STRIPS_TAB = "Strips";
	private static final String REPORTS_TAB = "Reports";
	private static final String IMAGES_TAB = "Images";
	private static final String DAY_OUT_OF_DAYS_TAB = "Day Out of Days";

	/**
	 * Shown by openSelectedStrip when the renderer built for the chosen strip layout has no pages.
	 */
	private static final String NO_STRIPS_MESSAGE
		= "No strips are available matching your selection parameters.";

	private static final String NO_REPORTS_MESSAGE
		= "No report records are available matching your selection criteria.";

	/**
	 * Range controls for the strips tab are built with this window; the reports tab's range panel
	 * is built with null. Both write into the same document print model.
	 */
	private RangePanel stripOptions = new RangePanel(this);
	private RangePanel reportOptions = new RangePanel(null);

	/**
	 * Key passed to WindowPropertyHelper when saving and restoring this window's state.
	 */
	private static final String WINDOW_KEY = "SchedulePrintViewWindow";

	/**
	 * Set by isActive and scanData. hasStripData is true when the horizontal strips, or failing
	 * that the vertical strips, are non-empty. hasPrintableStrips is true when collectStrips(true)
	 * on the horizontal strips returns anything. The three tab flags decide which tabs buildTabs
	 * creates and which listeners addListeners attaches.
	 */
	private boolean hasStripData,
					hasPrintableStrips,
					hasOutput,
					stripsTabEnabled,
					reportsTabEnabled,
					daysTabEnabled;

	/**
	 * Assigned only when collectReportLayouts keeps at least one layout; otherwise left null and
	 * the reports tab is not built.
	 */
	private ReportDesign[]	reportLayouts;
	/**
	 * Category names with at least one element whose name is not blank; these are the rows of the
	 * Day Out of Days list.
	 */
	private String[]	categories;

	/**
	 * Set on the first onReady so the frame is resized to its packed size once only.
	 */
	private boolean sizedOnce;

	private JTabbedPane tabbedPane;
	private JCheckBox colorCheck;
	private JTextField stripOffsetField, spaceBetweenField;
	private JCheckBox lineBetweenCheck, blackDayBreaksCheck, stripboardCheck,
					  boneyardCheck, areaHeaderCheck, bannersCheck, dayBreaksCheck,
					  headerBoardCheck;
	private JList stripList, reportList, categoryList;
	private JButton printButton, viewButton, closeButton;
	/**
	 * Base row count: the strip list shows one more row than this and the report list three more.
	 */
	public static final int DEFAULT_VISIBLE_ROWS = 5;

	private JCheckBox reportDayBreaksCheck, pageBreakCheck, reportBannersCheck, keepOnOnePageCheck;

	/**
	 * Created only when the reports tab is enabled. It is the Images tab itself and supplies the
	 * range and proof sheet settings used by openReport.
	 */
	private PrintOptionsPanel reportImagePanel;

	private static final Icon stripLayoutIcon, calendarLayoutIcon;

	/**
	 * Loaded once for the class from the application's icon manager; LayoutIconRenderer puts them
	 * on the strip layout list rows.
	 */
	static
	{
		final IconManager l = SchedulerApp.getIconManager();
		stripLayoutIcon = l.getImageIcon("Stripboard/StripDesignLayout.png");
		calendarLayoutIcon = l.getImageIcon("Stripboard/CalendarLayout.png");
	}


	public PrintViewWindow()
	{
		super("Print/View", false, true, false, true);

		// When isActive finds nothing printable, no tabs or listeners are built, and
		// setFrameVisible later refuses to show the frame.
		if(isActive())
		{
			buildTabs();
			addListeners();

			// Selecting only after addListeners lets the report selection listener run for the
			// first layout, so the report Include checkboxes start out matching it.
			if(reportsTabEnabled)
			{
				reportList.setSelectedIndex(0);
			}
		}

	}

	public int getWindowKind()
	{
		return 2;
	}

	public void saveWindowState()
	{
		WindowPropertyHelper.saveWindow(this, WINDOW_KEY);
	}

	public void restoreWindowState()
	{
		WindowPropertyHelper.restoreWindow(this, WINDOW_KEY, null);
	}

	public boolean hasOutput()
	{
		return hasOutput;
	}

	/**
	 * Rescans the document on each call and recomputes the tab flags and hasOutput, logging an
	 * error when none of the three tabs has anything to show.
	 */
	public boolean isActive()
	{
		final ScheduleDocument document = SchedulerApp.getDocument();

		// Must run first: collectReportLayouts reads hasPrintableStrips, and the strips and days
		// flags read hasStripData.
		scanData(document);

		// The strips tab needs strip data on the board and at least one layout to list, either a
		// strip design or a calendar format. Both sources feed the strip list built
		// in buildStripsPanel.
		stripsTabEnabled
			= hasStripData
			  && hasStripsToPrint(document);

		// The reports tab does not need hasStripData, only at least one layout kept by
		// collectReportLayouts.
		reportsTabEnabled
			= collectReportLayouts(document);

		daysTabEnabled
			= hasStripData
			  && collectCategories(document);

		hasOutput = stripsTabEnabled
					|| reportsTabEnabled
					|| daysTabEnabled;

		if(!hasOutput)
		{
			LogHelper.error("No data is available for printing.", "Print/View - Error");
		}

		return hasOutput;
	}

	/**
	 * Walks document, selected strip board, then its horizontal strips; the vertical strips are
	 * consulted only when the horizontal count is zero. If any link in the chain is null, the
	 * flags keep their previous values, which are false on a new window.
	 */
	private final void scanData(final ScheduleDocument document)
	{
		final StripBoardManager project = document.getStripBoards();

		if(project != null)
		{
			final StripBoard2 strips = project.getSelected();

			if(strips != null)
			{
				final TaskList h = strips.getHorizontalStrips();

				if(h != null)
				{
					hasStripData = h.getStripCount() > 0;

					if(!hasStripData)
					{
						final CircularNodeList v = strips.getVerticalStrips();

						if(v != null)
						{
							hasStripData = v.getStripCount() > 0;
						}
					}

					// Printable strips are taken from the horizontal strips only, even when
					// hasStripData came from the vertical strips.
					hasPrintableStrips = h.collectStrips(true).size() > 0;
				}
			}
		}
	}

	/**
	 * Either source alone is enough, because buildStripsPanel lists strip designs and calendar
	 * formats in the same list.
	 */
	private final boolean hasStripsToPrint(final ScheduleDocument document)
	{
		return document.getStripDesigns().size() > 0
			   || document.getCalendarFormats().size() > 0;
	}

	/**
	 * Filters the registry's sorted report layouts by type. Type 10 is kept only when the
	 * breakdown sheets hold at least one strip; type 9 and every other type are kept only when
	 * hasPrintableStrips is set. Example: with printable strips but no breakdown strips, layouts
	 * of types 1, 9 and 10 give a kept list of types 1 and 9.
	 */
	private final boolean collectReportLayouts(final ScheduleDocument document)
	{
		final ArrayList<ReportDesign> filtered = new ArrayList<ReportDesign>();

		if(document != null)
		{
			final ReportRegistry rd = document.getReportDesign();

			if(rd != null)
			{
				final ReportDesign[] layouts = rd.getSortedReports();

				if(layouts != null && layouts.length > 0)
				{
					boolean hasShootingSchedules = false;

					final StripList3 breakdownSheets = document.getBreakdownSheets();

					if(breakdownSheets != null)
					{
						hasShootingSchedules = breakdownSheets.getStrips().size() > 0;
					}

					for(ReportDesign layout : layouts)
					{
						switch(layout.getReportType())
						{
							case 9:

								if(hasPrintableStrips)
								{
									filtered.add(layout);
								}

								break;

							case 10:

								if(hasShootingSchedules)
								{
									filtered.add(layout);
								}

								break;

							default:

								if(hasPrintableStrips)
								{
									filtered.add(layout);
								}

								break;
						}
					}

					// An empty filtered list leaves reportLayouts unassigned, so the result below
					// depends on what the field already holds.
					if(filtered.size() > 0)
					{
						reportLayouts = filtered.toArray(new ReportDesign[0]);
					}
				}
			}
		}

		return reportLayouts != null && reportLayouts.length > 0;
	}

	/**
	 * For each name from getCategoryNamesFiltered(true), fetches that category's sorted elements
	 * and keeps the category if any element has a name that FileUtils.isBlank rejects. Categories
	 * are read only when document.getElements() is non-null.
	 */
	private final boolean collectCategories(final ScheduleDocument document)
	{
		final ArrayList<String> filtered = new ArrayList<String>();

		if(document != null)
		{
			final ElementStore elements = document.getElements();

			if(elements != null)
			{
				final CategoryList categories = document.getCategories();

				if(categories != null)
				{
					final String[] raw = categories.getCategoryNamesFiltered(true);

					if(raw != null && raw.length > 0)
					{
						Vector<ElementData2> series;

						for(String category : raw)
						{
							series = elements.getSortedElements(category);

							if(series.size() > 0)
							{
								int i = 0, ln =series.size();
								boolean allBlank = true;

								// The loop stops at the first non-blank name. Example: with three
								// elements where only the second has a non-blank name, indexes 0
								// and 1 are checked and the category is kept.
								for(; i < ln && allBlank; i++)
								{
									allBlank = FileUtils.isBlank(series.get(i).getName());
								}

								if(!allBlank)
								{
									filtered.add(category);
								}
							}
						}

						if(filtered.size() > 0)
						{
							this.categories = filtered.toArray(new String[0]);
						}
					}
				}
			}
		}

		// The local CategoryList is out of scope here, so categories refers to the field.
		return categories != null && categories.length > 0;
	}

	/**
	 * Tabs are added in the order strips, reports, images, days, each only if its flag is set, and
	 * Images always follows Reports because both depend on reportsTabEnabled. packFrame runs after
	 * all content is added, and Print becomes the default button so Enter triggers it.
	 */
	private final void buildTabs()
	{
		final Container c = getContentPane();
		c.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane();

		if(stripsTabEnabled)
		{
			tabbedPane.add(STRIPS_TAB, buildStripsPanel());
		}

		if(reportsTabEnabled)
		{
			reportImagePanel = new PrintOptionsPanel();

			tabbedPane.add(REPORTS_TAB, buildReportsPanel());
			tabbedPane.add(IMAGES_TAB, reportImagePanel);
		}

		if(daysTabEnabled)
		{
			tabbedPane.add(DAY_OUT_OF_DAYS_TAB, buildDaysPanel());
		}

		tabbedPane.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));

		c.add(tabbedPane, BorderLayout.CENTER);

		final JPanel buttonPanel = buildButtonPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 16, 16));
		c.add(buttonPanel, BorderLayout.SOUTH);

		packFrame();

		getRootPane().setDefaultButton(printButton);
	}

	/**
	 * Builds the strip layout list from all strip designs and calendar formats and stacks it above
	 * the option, Include and range panels. Each selection change calls refreshOptionStates to
	 * enable or disable the controls for that layout kind.
	 */
	private final JPanel buildStripsPanel()
	{
		final JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		final ScheduleDocument document = SchedulerApp.getDocument();

		final ObservableArrayList stripLayouts = new ObservableArrayList();

		final StripDesign2[] stripFormats = document.getStripDesigns().getAllDesigns();

		for(StripDesign2 sf : stripFormats)
		{
			stripLayouts.addElement(sf);
		}

		for(DisplayFormat format : document.getCalendarFormats())
		{
			stripLayouts.addElement(format);
		}

		// Strip designs and calendar formats are merged into one list, sorted
		// case-insensitively by their display text.
		Collections.sort(stripLayouts, new Comparator()
		{
			public int compare(Object lhs, Object rhs)
			{
				return lhs.toString().compareToIgnoreCase(rhs.toString());
			}
		});

		stripList = new JList(stripLayouts);
		stripList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The selection listener is attached after this call, so refreshOptionStates does not run
		// yet; setFrameVisible calls it when the frame is shown.
		stripList.setSelectedIndex(0);
		stripList.setVisibleRowCount(DEFAULT_VISIBLE_ROWS + 1);
		stripList.setCellRenderer(new LayoutIconRenderer(stripList));
		stripList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(final ListSelectionEvent lse)
			{
				refreshOptionStates();
			}
		});

		GridBagHelper.addToGrid(p, new JLabel("Strip Layouts:", SwingConstants.LEFT), 0, 0, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, new JScrollPane(stripList), 0, 1, 0, 0, 10, 0, "NW", 'B', 1, 1, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, buildStripOptionsPanel(), 0, 2, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, buildIncludePanel(), 0, 3, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, stripOptions, 0, 4, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);

		return p;
	}

	/**
	 * Color, line and day-break checkboxes plus two numeric fields; saveSettings parses the fields
	 * with parseFieldInt.
	 */
	private final JPanel buildStripOptionsPanel()
	{
		final JPanel p = new JPanel(new GridBagLayout());

		colorCheck = new JCheckBox("Print Strips in Color");
		lineBetweenCheck = new JCheckBox("Print Line Between Strips");
		blackDayBreaksCheck = new JCheckBox("Print Black Day Breaks");

		stripOffsetField = new JTextField(5);
		spaceBetweenField = new JTextField(5);

		GridBagHelper.addToGrid(p, colorCheck, 0, 0, 0, 0, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, lineBetweenCheck, 0, 1, 0, 0, 0, 10, "W", 'H', 1, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, blackDayBreaksCheck, 0, 2, 0, 0, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, new JLabel("Strip Left Margin Offset:"), 1, 0, 0, 0, 0, 0, "E", 'N', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, new JLabel("Space Between Strips:"), 1, 1, 0, 0, 0, 0, "E", 'N', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, stripOffsetField, 2, 0, 0, 4, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, spaceBetweenField, 2, 1, 0, 4, 0, 0, "W", 'H', 0, 0, 1, 1, 0, 0);

		return p;
	}

	/**
	 * These checkboxes mirror the print model's include flags: loadSettings reads them and
	 * saveSettings writes them back.
	 */
	private final JPanel buildIncludePanel()
	{
		final JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createTitledBorder("Include"));

		stripboardCheck = new JCheckBox("Stripboard");
		boneyardCheck = new JCheckBox("Boneyard");
		areaHeaderCheck = new JCheckBox("Area Header");
		bannersCheck = new JCheckBox("Banners");
		dayBreaksCheck = new JCheckBox("Day Breaks");
		headerBoardCheck = new JCheckBox("Header Board");

		GridBagHelper.addToGrid(p, stripboardCheck, 0, 0, 0, 0, 0, 0, "NW", 'H', .5, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, boneyardCheck, 0, 1, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, areaHeaderCheck, 0, 2, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, bannersCheck, 1, 0, 0, 0, 0, 0, "NW", 'H', .5, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, dayBreaksCheck, 1, 1, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, headerBoardCheck, 1, 2, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);

		return p;
	}

	/**
	 * The report Include checkboxes are not read from the print model. The report selection
	 * listener sets them from the selected ReportDesign, and their action listeners write changes
	 * back into that design.
	 */
	private final JPanel buildReportIncludePanel()
	{
		final JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createTitledBorder("Include"));

		reportBannersCheck = new JCheckBox("Banners");
		reportDayBreaksCheck = new JCheckBox("Day Breaks");
		pageBreakCheck = new JCheckBox("Page Break on Each Record");
		keepOnOnePageCheck = new JCheckBox("Keep Records on One Page");

		GridBagHelper.addToGrid(p, reportBannersCheck, 0, 0, 0, 0, 0, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, reportDayBreaksCheck, 0, 1, 0, 0, 0, 0, "NW", 'H', .5, 0, 1, 1, 0, 0);

		GridBagHelper.addToGrid(p, pageBreakCheck, 1, 0, 0, 30, 0, 0, "NW", 'H', .5, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, keepOnOnePageCheck, 1, 1, 0, 30, 0, 0, "NW", 'H', .5, 0, 1, 1, 0, 0);

		return p;
	}

	/**
	 * Sorts reportLayouts in place by ReportDesign's natural ordering, then copies them into the
	 * list model in that order.
	 */
	private final JPanel buildReportsPanel()
	{
		final JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		Arrays.sort(reportLayouts);

		final DefaultListModel reportListModel = new DefaultListModel();

		for(int i = 0, ln = reportLayouts.length; i < ln; i++)
		{
			reportListModel.addElement(reportLayouts[i]);
		}

		// No row is selected here; the constructor selects the first one after listeners are
		// attached.
		reportList = new JList(reportListModel);
		reportList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reportList.setVisibleRowCount(DEFAULT_VISIBLE_ROWS + 3);

		GridBagHelper.addToGrid(p, new JLabel("Report Layouts:", SwingConstants.LEFT), 0, 0, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, new JScrollPane(reportList), 0, 1, 0, 0, 10, 0, "NW", 'B', 1, 1, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, buildReportIncludePanel(), 0, 2, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, reportOptions, 0, 3, 0, 0, 10, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);

		return p;
	}

	private final JPanel buildDaysPanel()
	{
		final JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// The list is built straight from the categories array, and the first category is
		// preselected so Print and View always have a value.
		categoryList = new JList(categories);
		categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		categoryList.setSelectedIndex(0);

		GridBagHelper.addToGrid(p, new JLabel("Categories:", SwingConstants.LEFT), 0, 0, 0, 0, 5, 0, "NW", 'H', 0, 0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(p, new JScrollPane(categoryList), 0, 1, 0, 0, 0, 0, "NW", 'B', 1, 1, 1, 1, 0, 0);

		return p;
	}

	private final JPanel buildButtonPanel()
	{
		final JPanel p = new JPanel(new BorderLayout());

		// Three equal-width cells with 10-pixel gaps, placed at the right edge. On Windows the
		// order is Print, View, Close; elsewhere it is Close, View, Print.
		final JPanel pp = new JPanel(new GridLayout(1, 3, 10, 0));

		printButton = new JButton("Print");
		viewButton = new JButton("View");
		closeButton = new JButton("Close");

		final boolean windowsHack = PlatformUtils.isWindows();

		pp.add(windowsHack ? printButton : closeButton);
		pp.add(viewButton);
		pp.add(windowsHack ? closeButton : printButton);

		p.add(pp, BorderLayout.EAST);

		return p;
	}

	/**
	 * Attaches listeners only for enabled tabs, because a disabled tab's controls were never
	 * created. The three buttons are always wired.
	 */
	private final void addListeners()
	{
		// Shared by every list. A double click with a selection presses Print, which acts on the
		// current tab, the one holding the clicked list.
		final MouseAdapter printSelectedAdapter
			= new MouseAdapter()
			{
				@Override
				public void mouseClicked(final MouseEvent me)
				{
					// only a double click while an entry is selected triggers printing

					if(me.getClickCount() > 1
					&& ((JList)(me.getSource())).getSelectedIndex() != -1)
					{
						printButton.doClick();
					}
				}
			};

		if(stripsTabEnabled)
		{
			stripList.addMouseListener(printSelectedAdapter);

			// Any strip option change revalidates the range panel and writes every strip setting
			// into the print model. Text fields fire this only on Enter.
			final ActionListener stripValidationListener
				= new ActionListener()
				{
					public void actionPerformed(final ActionEvent ae)
					{
						stripOptions.validateRange();
						saveSettings();
					}
				};

			colorCheck.addActionListener(stripValidationListener);
			stripOffsetField.addActionListener(stripValidationListener);
			spaceBetweenField.addActionListener(stripValidationListener);
			lineBetweenCheck.addActionListener(stripValidationListener);
			blackDayBreaksCheck.addActionListener(stripValidationListener);
			stripboardCheck.addActionListener(stripValidationListener);
			boneyardCheck.addActionListener(stripValidationListener);
			areaHeaderCheck.addActionListener(stripValidationListener);
			bannersCheck.addActionListener(stripValidationListener);
			dayBreaksCheck.addActionListener(stripValidationListener);
			headerBoardCheck.addActionListener(stripValidationListener);

			// Saves edits to the two numeric fields and the range panel when focus leaves them
			// without Enter being pressed.
			final FocusAdapter fa
				= new FocusAdapter()
				{
					@Override
					public void focusLost(final FocusEvent fe)
					{
						saveSettings();
					}
				};

			stripOffsetField.addFocusListener(fa);
			spaceBetweenField.addFocusListener(fa);
			stripOptions.addListeners(stripValidationListener, fa);
		}

		if(reportsTabEnabled)
		{
			reportList.addMouseListener(printSelectedAdapter);

			// Once the selection settles, the Include checkboxes are synced to the chosen design.
			// Page break and keep-on-one-page always follow the design. Type 10 disables and
			// clears day breaks but leaves banners alone. Types 1 and 6 enable both from the
			// design. Type 9 clears banners and takes day breaks from the design. Type 3 disables
			// and clears both. Any other type leaves banners and day breaks as they were.
			reportList.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(final ListSelectionEvent se)
				{
					if(!se.getValueIsAdjusting())
					{
						final ReportDesign s = (ReportDesign)reportList.getSelectedValue();

						// setSelected fires no ActionEvent, so this sync does not trigger the
						// listeners below that write back to the design.
						pageBreakCheck.setSelected(s.isPageBreak());
						keepOnOnePageCheck.setSelected(s.isRepeating());

						switch(s.getReportType())
						{
							case 10:

								reportDayBreaksCheck.setEnabled(false);
								reportDayBreaksCheck.setSelected(false);

								break;

							case 1:
							case 6:

								reportBannersCheck.setEnabled(true);
								reportBannersCheck.setSelected(s.isBanners());

								reportDayBreaksCheck.setEnabled(true);
								reportDayBreaksCheck.setSelected(s.isDayBreaks());

								break;

							case 9:

								reportBannersCheck.setEnabled(false);
								reportBannersCheck.setSelected(false);

								reportDayBreaksCheck.setEnabled(true);
								reportDayBreaksCheck.setSelected(s.isDayBreaks());

								break;

							case 3:

								reportBannersCheck.setEnabled(false);
								reportBannersCheck.setSelected(false);

								reportDayBreaksCheck.setEnabled(false);
								reportDayBreaksCheck.setSelected(false);

								break;
						}
					}
				}
			});

			// Each of these writes its checkbox into the selected design, stores the design in the
			// report registry and marks the document modified.
			reportDayBreaksCheck.addActionListener(
				new ActionListener() { public void actionPerformed(final ActionEvent ae) { updateReportDayBreaks(); } });

			pageBreakCheck.addActionListener(
				new ActionListener() { public void actionPerformed(final ActionEvent ae) { updatePageBreak(); } });

			reportBannersCheck.addActionListener(
				new ActionListener() { public void actionPerformed(final ActionEvent ae) { updateReportBanners(); } });

			// Keep Records on One Page maps to the design's repeating flag.
			keepOnOnePageCheck.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(final ActionEvent ae)
					{
						final ReportDesign s = (ReportDesign)reportList.getSelectedValue();

						s.setRepeating(keepOnOnePageCheck.isSelected());

						SchedulerApp.getDocument().getReportDesign().putReport(s);
						SchedulerApp.setDocumentModified(true);
					}
				});

			// On the reports tab, range changes and focus loss write the range straight into the
			// print model.
			final ActionListener reportOptionsListener
				= new ActionListener()
				{
					public void actionPerformed(final ActionEvent ae) { saveReportOptions(); }
				};

			final FocusAdapter reportOptionsFocusAdapter
				= new FocusAdapter() { @Override public void focusLost(final FocusEvent fe) { saveReportOptions(); } };

			reportOptions.addListeners(reportOptionsListener, reportOptionsFocusAdapter);
		}

		// The days tab has no options, so it only gets the double-click handler.
		if(daysTabEnabled)
		{
			categoryList.addMouseListener(printSelectedAdapter);
		}

		printButton.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent e) { printSelected(); } });
		viewButton.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent e) { viewSelected(); } });
		closeButton.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent e) { closeFrame(); } });
	}

	/**
	 * When there is nothing to print, a request to show becomes a hide. When showing, the strip
	 * and report controls are first reloaded from the print model. refreshOptionStates runs after
	 * the superclass call in both directions, so strip controls always match the current layout
	 * selection.
	 */
	@Override
	public void setFrameVisible(boolean visible)
	{
		if(hasOutput)
		{
			if(visible)
			{
				if(stripsTabEnabled)
				{
					loadSettings();
				}

				if(reportsTabEnabled)
				{
					loadReportOptions();
				}
			}
		}
		else
		{
			if(visible)
			{
				visible = false;
			}
		}

		super.setFrameVisible(visible);

		if(stripsTabEnabled)
		{
			refreshOptionStates();
		}
	}

	/**
	 * Builds and shows the window on its own; isActive still reads SchedulerApp's current
	 * document.
	 */
	public static void main(final String[] args)
	{
		new PrintViewWindow().setFrameVisible(true);
	}

	/**
	 * Reads the frame size before calling super.onReady. Only on the first call is the frame set
	 * to that size plus its insets. Example: 400x300 with left and right insets of 4, top 24 and
	 * bottom 4 becomes 408x328.
	 */
	@Override
	public void onReady()
	{
		final Dimension pack = getFrameSize();

		super.onReady();

		// resize the frame to its packed size only the first time

		if(sizedOnce)
		{
			return;
		}

		sizedOnce = true;

		final Insets i = getFrameInsets();

		setFrameSize(i.left + i.right + pack.width, i.top + i.bottom + pack.height);
	}

	/**
	 * Changes the design object held in the list model, so the list reflects the change even
	 * without a document. The registry copy is updated only when a document exists, but the
	 * modified flag is always set.
	 */
	private final void updateReportDayBreaks()
	{
		final ReportDesign s
			= (ReportDesign)reportList.getSelectedValue();

		s.setDayBreaks(reportDayBreaksCheck.isSelected());

		if(SchedulerApp.hasDocument())
		{
			SchedulerApp.getDocument().getReportDesign().putReport(s);
		}

		SchedulerApp.setDocumentModified(true);
	}

	private final void updateReportBanners()
	{
		final ReportDesign s
			= (ReportDesign)reportList.getSelectedValue();

		s.setBanners(reportBannersCheck.isSelected());

		if(SchedulerApp.hasDocument())
		{
			SchedulerApp.getDocument().getReportDesign().putReport(s);
		}

		SchedulerApp.setDocumentModified(true);
	}

	/**
	 * The design has separate set and clear calls for page break, so the checkbox state picks one
	 * of them.
	 */
	private final void updatePageBreak()
	{
		final ReportDesign s
			= (ReportDesign)reportList.getSelectedValue();

		if(pageBreakCheck.isSelected())
		{
			s.setPageBreak();
		}
		else
		{
			s.clearPageBreak();
		}

		if(SchedulerApp.hasDocument())
		{
			SchedulerApp.getDocument().getReportDesign().putReport(s);
		}

		SchedulerApp.setDocumentModified(true);
	}

	/**
	 * Dispatches on the tab title, not the index, because the set of tabs depends on the enabled
	 * flags and indexes shift. The strips tab saves first and needs Stripboard or Boneyard
	 * checked. The reports tab saves its range first. The frame is brought forward afterwards,
	 * even when nothing was printed.
	 */
	private final void printSelected()
	{
		final int i = tabbedPane.getSelectedIndex();

		// A selected index of -1, meaning no tab is selected, skips printing.
		if(i >= 0 && i < tabbedPane.getTabCount())
		{
			final String tabName = tabbedPane.getTitleAt(i);

			if(tabName.equals(STRIPS_TAB))
			{
				saveSettings();

				if(hasStripboardSelection())
				{
					openSelectedStrip(stripList, NO_STRIPS_MESSAGE, true);
				}
			}
			else if(tabName.equals(REPORTS_TAB))
			{
				saveReportOptions();
				openSelectedStrip(reportList, NO_REPORTS_MESSAGE, true);
			}
			else if(tabName.equals(DAY_OUT_OF_DAYS_TAB))
			{
				DoodReportActions.print((String)categoryList.getSelectedValue());
			}
			else if(tabName.equals(IMAGES_TAB))
			{
				openReport(true);
			}
		}

		bringForward();
	}

	/**
	 * Same dispatch as printSelected but previews instead of printing and does not bring the frame
	 * forward.
	 */
	private final void viewSelected()
	{
		final int i = tabbedPane.getSelectedIndex();

		if(i >= 0 && i < tabbedPane.getTabCount())
		{
			final String tabName = tabbedPane.getTitleAt(i);

			if(tabName.equals(STRIPS_TAB))
			{
				saveSettings();

				if(hasStripboardSelection())
				{
					openSelectedStrip(stripList, NO_STRIPS_MESSAGE, false);
				}
			}
			else if(tabName.equals(REPORTS_TAB))
			{
				saveReportOptions();
				openSelectedStrip(reportList, NO_REPORTS_MESSAGE, false);
			}
			else if(tabName.equals(DAY_OUT_OF_DAYS_TAB))
			{
				DoodReportActions.preview((String)categoryList.getSelectedValue());
			}
			else if(tabName.equals(IMAGES_TAB))
			{
				openReport(false);
			}
		}
	}

	/**
	 * Builds a renderer from the selected value's type. StripDesign2 gives a PrintPreview,
	 * DisplayFormat gives a PrintablePage2 using the filter's schedule mode, and ViewSettings goes
	 * through DocumentView.createRenderer. A renderer with no pages shows the given message
	 * instead of printing or previewing.
	 */
	private final void openSelectedStrip(final JList source, final String errorMessage, final boolean print)
	{
		// The range is validated before any renderer is built, so an invalid range shows an error
		// and produces nothing.
		if(isDateRangeValid())
		{
			final Object selected = source.getSelectedValue();

			if(selected != null)
			{
				// The print model is used here only for the schedule mode handed to calendar
				// format pages.
				final SchedulePrintOptions filter = SchedulerApp.getDocument().getPrintModel();

				DocumentView r = null;

				if(selected instanceof StripDesign2)
				{
					r = new PrintPreview((StripDesign2)selected);
				}
				else if(selected instanceof DisplayFormat)
				{
					r = new PrintablePage2((DisplayFormat)selected, filter.getScheduleMode());
				}
				else if(selected instanceof ViewSettings)
				{
					r = DocumentView.createRenderer((ViewSettings)selected);
				}

				if(!r.hasPages())
				{
					LogHelper.error(errorMessage, "Error");
				}
				else
				{
					if(print)
					{
						PrintPreviewFrame.printDirectly(r);
					}
					else
					{
						PrintPreviewFrame.showPreview(r);
					}
				}
			}
		}
	}

	/**
	 * The image panel's range is written to the print model and the document marked modified
	 * before validation, so an invalid range is still stored. A null from saveSettings stops
	 * without a message.
	 */
	private final void openReport(final boolean print)
	{
		reportImagePanel.writeRangeTo(SchedulerApp.getDocument().getPrintModel());
		SchedulerApp.setDocumentModified(true);

		if(isDateRangeValid())
		{
			final ProofSheetSettings settings = reportImagePanel.saveSettings();

			if(settings != null)
			{
				final DocumentView r = new ProofSheetLayout(reportImagePanel, settings);

				if(!r.hasPages())
				{
					LogHelper.error(NO_REPORTS_MESSAGE, "Error");
				}
				else
				{
					if(print)
					{
						PrintPreviewFrame.printDirectly(r);
					}
					else
					{
						PrintPreviewFrame.showPreview(r);
					}
				}
			}
		}
	}

	/**
	 * Checks that From is not after To for whichever range kind the print model holds. Dates are
	 * compared in milliseconds; day numbers treat zero as not entered; other kinds compare text
	 * keys.
	 */
	private final boolean isDateRangeValid()
	{
		final SchedulePrintOptions filter = SchedulerApp.getDocument().getPrintModel();

		// the "all" and "selected" ranges need no check

		if(!filter.isRangeAll() && !filter.isRangeSelected())
		{
			if(filter.isRangeDates())
			{
				if(filter.getDateRangeFrom().getTime() > filter.getDateRangeTo().getTime())
				{
					showInvalidRangeError();
					return false;
				}
			}
			else if(filter.isRangeDays())
			{
				// note: only check if both values are entered
				int a = filter.getTxtRangeFromValue();
				int b = filter.getTxtRangeToValue();

				// Example: from 5 to 3 fails; from 0 to 3 passes because zero counts as empty.
				if(a != 0 && b != 0 && a > b)
				{
					showInvalidRangeError();
					return false;
				}
			}
			else
			{
				// AlphaNumericKey.compare returning a positive value means From sorts after To.
				if(filter.getTxtRangeFrom().length() != 0 && filter.getTxtRangeTo().length() != 0)
				{
					if(AlphaNumericKey.compare(filter.getTxtRangeFrom(), filter.getTxtRangeTo()) > 0)
					{
						showInvalidRangeError();
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Enables the strip controls for the selected layout kind and resets Stripboard, Boneyard and
	 * the range panel's items. Calendar formats force Stripboard on, Boneyard off and the items
	 * "Selected", "Scenes", "Sheets". Other layouts restore the two checkboxes from the print
	 * model and pass an empty item list. The range is revalidated last, against the new items.
	 */
	private final void refreshOptionStates()
	{
		final Object selected = stripList.getSelectedValue();

		final boolean isFieldList = selected instanceof StripDesign2;
		final boolean isScene = selected instanceof DisplayFormat;

		// Color and banners apply to every layout; the remaining strip controls apply only to
		// StripDesign2 layouts.
		colorCheck.setEnabled(true);
		lineBetweenCheck.setEnabled(isFieldList);
		stripboardCheck.setEnabled(isFieldList);
		boneyardCheck.setEnabled(isFieldList);
		areaHeaderCheck.setEnabled(isFieldList);
		bannersCheck.setEnabled(true);
		dayBreaksCheck.setEnabled(isFieldList);
		headerBoardCheck.setEnabled(isFieldList);
		stripOffsetField.setEnabled(isFieldList);
		spaceBetweenField.setEnabled(isFieldList);

		if(isScene)
		{
			// These forced values are not written here; saveSettings stores them on the next
			// option change, print or view.
			stripboardCheck.setSelected(true);
			boneyardCheck.setSelected(false);

			stripOptions.setItems("Selected", "Scenes", "Sheets");
		}
		else
		{
			final SchedulePrintOptions filter = SchedulerApp.getDocument().getPrintModel();

			stripboardCheck.setSelected(filter.isIncludeSchedule());
			boneyardCheck.setSelected(filter.isIncludeUnschedule());

			stripOptions.setItems(new String[0]);
		}

		stripOptions.validateRange();
	}

	/**
	 * Copies every strip option from the print model into the controls. setSelected and setText
	 * fire no ActionEvent, so this does not trigger saveSettings.
	 */
	private final void loadSettings()
	{
		final SchedulePrintOptions filter = SchedulerApp.getDocument().getPrintModel();

		colorCheck.setSelected(filter.isStripsColor());
		lineBetweenCheck.setSelected(filter.isStripsLine());
		blackDayBreaksCheck.setSelected(filter.isBlackDayBreaks());
		stripboardCheck.setSelected(filter.isIncludeSchedule());
		boneyardCheck.setSelected(filter.isIncludeUnschedule());
		areaHeaderCheck.setSelected(filter.isIncludeAreaHeader());
		bannersCheck.setSelected(filter.isIncludeBanner());
		dayBreaksCheck.setSelected(filter.isIncludeDayBreaks());
		headerBoardCheck.setSelected(filter.isIncludeHeaderBoard());

		stripOffsetField.setText(String.valueOf(filter.getLeftOffset()));
		spaceBetweenField.setText(String.valueOf(filter.getStripsSpace()));

		readRange(stripOptions, filter);
	}

	/**
	 * The range combo saves the settings on every selection, readFrom's own included, so the panel
	 * reads a copy of the model and then writes the stored range back.
	 */
	private static void readRange(final RangePanel panel, final SchedulePrintOptions filter)
	{
		panel.readFrom((SchedulePrintOptions)filter.clone());
		panel.writeTo(filter);
	}

	/**
	 * Writes every strip control into the print model, disabled ones included, and marks the
	 * document modified. Unparseable numeric fields are stored as 0.
	 */
	private final void saveSettings()
	{
		final SchedulePrintOptions filter = SchedulerApp.getDocument().getPrintModel();

		filter.setStripsColor(colorCheck.isSelected());
		filter.setStripsLine(lineBetweenCheck.isSelected());
		filter.setBlackDayBreaks(blackDayBreaksCheck.isSelected());
		filter.setIncludeSchedule(stripboardCheck.isSelected());
		filter.setIncludeUnschedule(boneyardCheck.isSelected());
		filter.setIncludeAreaHeader(areaHeaderCheck.isSelected());
		filter.setIncludeBanner(bannersCheck.isSelected());
		filter.setIncludeDayBreaks(dayBreaksCheck.isSelected());
		filter.setIncludeHeaderBoard(headerBoardCheck.isSelected());

		filter.setLeftOffset(parseFieldInt(stripOffsetField));
		filter.setStripsSpace(parseFieldInt(spaceBetweenField));

		stripOptions.writeTo(filter);

		SchedulerApp.setDocumentModified(true);
	}

	private final void loadReportOptions()
	{
		final SchedulePrintOptions filter = SchedulerApp.getDocument().getPrintModel();

		readRange(reportOptions, filter);
	}

	private final void saveReportOptions()
	{
		final SchedulePrintOptions filter = SchedulerApp.getDocument().getPrintModel();

		reportOptions.writeTo(filter);

		SchedulerApp.setDocumentModified(true);
	}

	/**
	 * Trims the field text and parses it as a base-10 int. Non-numeric or out-of-range text gives
	 * 0; for example " 12 " gives 12 and "1.5" gives 0.
	 */
	private static int parseFieldInt(final JTextField field)
	{
		int result = 0;

		try
		{
			result = Integer.parseInt(field.getText().trim());
		}
		catch(NumberFormatException e)
		{
		}

		return result;
	}

	/**
	 * At least one of Stripboard and Boneyard must be checked. The error message is built from the
	 * two checkboxes' own labels.
	 */
	private final boolean hasStripboardSelection()
	{
		if(!stripboardCheck.isSelected()
		&& !boneyardCheck.isSelected())
		{
			LogHelper.error("Either \"" + stripboardCheck.getText()
							  + "\" or\n" + '\"' + boneyardCheck.getText() + "\" must be selected.\n"
							  + "Please re-enter.", "Error");

			return false;
		}
		else
		{
			return true;
		}
	}

	private final void showInvalidRangeError()
	{
		LogHelper.error("Invalid range. Please make sure "
						  + "that the \u201c"
						  + "From"
						  + "\u201d field is less than or equal to the \u201c"
						  + "To"
						  + "\u201d field.", "Error");
	}

	/**
	 * Read-only whenever a newly created ItemDayChecker reports itself active.
	 */
	public boolean isReadOnly()
	{
		return ItemDayChecker.create().isActive();
	}

	public static Icon getStripLayoutIcon()
	{
		return stripLayoutIcon;
	}

	public static Icon getCalendarLayoutIcon()
	{
		return calendarLayoutIcon;
	}

	/**
	 * Hooks NotifyingCellRenderer's notifyRendered to set an icon on each rendered strip layout
	 * row. Renderers that are not JLabels are left unchanged.
	 */
	private static class LayoutIconRenderer extends NotifyingCellRenderer
	{
		public LayoutIconRenderer(final JList parent)
		{
			super(parent, null);
		}

		@Override
		public void notifyRendered(final Component renderer, final JList list, final Object value, final int index, final boolean selected, final boolean cellHasFocus)
		{
			if(renderer instanceof JLabel)
			{
				final JLabel l
					= (JLabel)renderer;

				// StripDesign2 layouts get the strip icon; every other value, including scene
				// layouts, gets the calendar icon.
				if(value instanceof StripDesign2)
				{
					l.setIcon(getStripLayoutIcon());
				}
				else // all other layouts get the calendar icon
				{
					l.setIcon(getCalendarLayoutIcon());
				}
			}
		}
	}

}
