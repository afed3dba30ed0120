/*
 * Swing panel that paints a scrolling window of strips from the current stripboard's task list and
 * handles selection, keyboard navigation, popup menus, strip editing and drag-and-drop reordering.
 * The constructor builds listeners, actions, menus and key bindings through refreshCurrentStrip.
 * createMoveCursor then binds the host's scroll bars and viewports, loads the selected board and
 * creates the auto-scroll timer. showStrip swaps in a board's horizontal list, and
 * setStripboardSettings derives unit sizes, orientation and how many strips fit. Commands arrive
 * as property-change events routed by name in propertyChange; most edits snapshot undo state, mark
 * the document modified and fire a BoardModified event. Drag state (dragRect, dropTarget,
 * dropIndicator, dragCount) is shared by startDrag, dragStrip or showPopupAt, the autoScroll
 * timer, and endDrag or selectStripList, which reset it.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

/**
 * Affiche un strip dans une zone de dessin avec barres de d?filement
 */


public final class StripsPanel
	extends StripboardPanel
	implements PropertyChangeListener, FindListener, ActionCodes, StateHandler, EventSource
{
	/**
	 * vis available en horizontal.
	 */
	public static final int HORIZONTAL = 0;
	/**
	 * vis available en vertical.
	 */
	public static final int VERTICAL = 1;
	private static final int DEFAULT_BORDER = 5;
	private static final int DEFAULT_MARGIN = 4;

	/**
	 * Fonte de petite taille.
	 */
	public static final Font SMALL_FONT = new Font("Arial", Font.PLAIN, 9);
	/**
	 * Fonte grasse de taille moyenne.
	 */
	public static final Font TITLE_FONT = new Font("Arial", Font.BOLD, 14);
	/**
	 * Fonte normale.
	 */
	public static final Font NORMAL_FONT = new Font("Arial", Font.PLAIN, 14);
	/**
	 * Fonte large.
	 */
	public static final Font LARGE_FONT = new Font("Arial", Font.PLAIN, 18);

	// the drop position indicator painted while dragging
	private final Rectangle dropIndicator = new Rectangle();

	/**
	 * Last coordinates captured while dragging.
	 */
	private Point lastPoint;

	/**
	 * Le dernier strip. Important car les action comme d?placer les strip ou les ins?rer se font toujours par rapport au dernier strip cliqu?
	 */
	private StripView2 currentStrip;

	// Les barres de d?filement
	private JScrollBar verticalScrollBar;
	private JScrollBar horizontalScrollBar;

	// Les vis ouvertures associ?es aux barres de d?filement
	private JViewport horizontalViewport;
	/**
	 * Viewport taken from host.getViewport(); in horizontal mode it is shown only while the
	 * board's header is not hidden, and in vertical mode it is always hidden.
	 */
	private JViewport headerViewport;

	// le dimensions d'un affichage de strip
	public int unitWidth;

	/**
	 * Derived in setStripboardSettings: the paper height in vertical mode, or the window height
	 * minus fixed allowances in horizontal mode.
	 */
	public int unitHeight;

	// the height of the header board
	public int headerHeight;

	// The popup menu associated to the strips
	public final JPopupMenu stripPopupMenu;

	// The popup menu associated to the day breaks
	public final JPopupMenu dayBreakPopupMenu;

	// The popup menu associated to the banners
	public final JPopupMenu bannerPopupMenu;

	// The popup menu associated to the areas
	public final JPopupMenu areaPopupMenu;

	// list of strips
	private TaskList stripList = new TaskList();

	// list of selected strips
	private final ArrayList selectedStrips = new ArrayList();

	// the last selected strip, reported through CurrentIndexChanged events
	private StripView2 focusedStrip = null;

	// Index du premier strip affich?
	private int firstVisibleIndex;

	/**
	 * Number of strips painted and hit-tested from firstVisibleIndex on; it stays 10 until
	 * setStripboardSettings or toggleHeaderVisibility recompute it through host.computeStripCount.
	 */
	private int visibleCount = 10;

	// l'orientation (horizontal ou vertical)
	public int orientation = HORIZONTAL;

	// Place ou on doit d?placer un ListStrip
	private StripView2 dropTarget;

	// strip under the pointer when the drag started
	private StripView2 anchorStrip;

	/**
	 * Strip design in use; null until setStripboardSettings runs, which is why getPreferredSize
	 * and updateHeaderHeight check it before reading paper sizes.
	 */
	private StripDesign2 stripboardSettings;

	/**
	 * Board set by showStrip; updateScrollBars returns early while it is null.
	 */
	private StripBoard2 stripboard;

	// when set, the strip designs are refreshed on the next paint
	private volatile boolean repaintNeeded = true;

	/**
	 * Set true by an autoScroll tick that actually moved the view; findStripAtCoordinates then
	 * keeps the current dropTarget when the pointer is over no strip.
	 */
	private volatile boolean autoScrolling;

	/**
	 * Window that owns the scroll bars, viewports, toolbar and the shared window size; most view
	 * refreshes are delegated to it.
	 */
	private final StripboardWindow host;

	/**
	 * Created in createMoveCursor with a 50 ms period; the first drag movement starts it and every
	 * path that ends or abandons a drag stops it, so createMoveCursor must have succeeded before a
	 * drag.
	 */
	private Timer autoScrollTimer;

	/**
	 * Indicator bounds from the previous drag event, merged into the repaint region so the old bar
	 * is erased when the indicator moves.
	 */
	private final Rectangle previousDropRect = new Rectangle();

	// bounds of the strip being dragged
	private Rectangle dragRect;

	// previous bounds of the dragged strip, used for the repaint region
	private final Rectangle dragBounds = new Rectangle();

	// the number of drag events since the drag started
	private static int dragCount;

	// KeyHandler
	public StripKeyHandler keyHandler;

	// Action f?r boutons
	private StripAreaAction nextStripDesignAction = null;
	private StripAreaAction prevStripDesignAction = null;

	// Stripboard
	private StripAreaAction nextStripboardAction = null;
	private StripAreaAction prevStripboardAction = null;

	// calendar
	private StripAreaAction nextCalendarAction = null;
	private StripAreaAction prevCalendarAction = null;

	/**
	 * Navigation actions built in createNavigationActions; the same instances back the Goto menu
	 * items and the shortcut bindings in registerKeyboardActions.
	 */
	private StripAreaAction nextAction = null;
	private StripAreaAction prevAction = null;
	private StripAreaAction firstAction = null;
	private StripAreaAction lastAction = null;
	private StripAreaAction boneyardAction = null;

	/**
	 * Insert actions shared by all four popup menus, so enabling or disabling one affects every
	 * menu item that wraps it.
	 */
	private StripAreaAction insertBannerAction = null;
	private StripAreaAction insertDayBreakAction = null;

	/**
	 * Enabled by updateDeleteStripEnabled only when the focused strip is a fixed node of the list.
	 */
	private StripAreaAction moveToBoneyardAction = null;

	private StripAreaAction hideAction = null;

	private StripAreaAction deleteAllDayBreaksAction = null;

	/**
	 * Submenus of stripPopupMenu, filled by createMainMenus.
	 */
	private JMenu editMenu = null;

	private JMenu gotoMenu = null;

	private JMenu selectMenu = null;

	private JMenu extraMenu = null;

	/**
	 * Kept in a field so the same adapter instance stays registered with the change notifier for
	 * ScheduleListener events.
	 */
	private ScheduleListener stripboardListener;

	/**
	 * Shown by insertStrip, insertDayBreak and insertBanner when there is no strip to insert
	 * after.
	 */
	private static final String SELECT_STRIP_PROMPT = "Select a strip to insert a Day Break / Banner after it.";

	/**
	 * Cr?e une nouvelle zone de dessin avec son mod?le pour le modele-vue.
	 *
	 * @param host la fen?tre parent
	 */
	public StripsPanel(final StripboardWindow host)
	{
		// The popup menus are assigned before refreshCurrentStrip below, because createPopupMenus
		// adds items to them and would otherwise hit null fields.
		super();
		this.host = host;
		stripPopupMenu = new JPopupMenu();
		dayBreakPopupMenu = new JPopupMenu();
		bannerPopupMenu = new JPopupMenu();
		areaPopupMenu = new JPopupMenu();

		// Registration makes Swing query getToolTipText(MouseEvent) while the pointer hovers over
		// the panel.
		ToolTipManager.sharedInstance().registerComponent(this);

		refreshCurrentStrip();

		// On a resume notification the board, the strip list and any open breakdown sheet window
		// are reloaded through refreshBoardAndSheets.
		stripboardListener = new SchedulerListenerAdapter()
		{
			@Override
			public void onResume(final CalendarEntry entry)
			{
				refreshBoardAndSheets();
			}
		};

		SchedulerApp.getChangeNotifier().addListener(ScheduleListener.class, stripboardListener);

		installBoardListener();
	}

	private final void installKeyListener()
	{
		// The handler gets a reference back to this panel before it is attached, so it can act on
		// the strips as soon as key events arrive.
		keyHandler = new StripKeyHandler();
		keyHandler.setStripboard(this);
		addKeyListener(keyHandler);
	}

	private final void installMouseListeners()
	{
		// One listener object receives both button and motion events, so press, drag and release
		// go through a single handler with shared state.
		CanvasMouseListener mouseListener = new CanvasMouseListener(this);
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);
	}

	private final void installListeners()
	{
		installMouseListeners();
		installKeyListener();
		SchedulerApp.getCommandManager().addListener(this, host);

		// Removing first and adding again lets installListeners run a second time, as
		// refreshCurrentStrip is public, without relying on the notifier to reject a duplicate
		// EventSource registration.
		SchedulerApp.getChangeNotifier().removeListener(EventSource.class, this);
		SchedulerApp.getChangeNotifier().addListener(EventSource.class, this);
	}

	private final void createStripDesignActions()
	{
		// Each action is built from a numeric code and a label; this panel listens to its property
		// changes, which propertyChange dispatches by property name.
		nextStripDesignAction = new StripAreaAction(8, "Next Strip Design");
		prevStripDesignAction = new StripAreaAction(9, "Prev Strip Design");
		nextStripDesignAction.addPropertyChangeListener(this);
		prevStripDesignAction.addPropertyChangeListener(this);
	}

	private final void createStripboardActions()
	{
		nextStripboardAction = new StripAreaAction(16, "Next Stripboard");
		prevStripboardAction = new StripAreaAction(17, "Prev Stripboard");
		prevStripboardAction.addPropertyChangeListener(this);
		nextStripboardAction.addPropertyChangeListener(this);
	}

	private final void createCalendarActions()
	{
		nextCalendarAction = new StripAreaAction(23, "Next Calendar");
		prevCalendarAction = new StripAreaAction(24, "Prev Calendar");
		prevCalendarAction.addPropertyChangeListener(this);
		nextCalendarAction.addPropertyChangeListener(this);
	}

	private final void createNavigationActions()
	{
		nextAction = new StripAreaAction(12, "Next");
		prevAction = new StripAreaAction(13, "Prev");
		firstAction = new StripAreaAction(14, "First");
		lastAction = new StripAreaAction(15, "Last");
		boneyardAction = new StripAreaAction(19, "Boneyard");

		nextAction.addPropertyChangeListener(this);
		prevAction.addPropertyChangeListener(this);
		firstAction.addPropertyChangeListener(this);
		lastAction.addPropertyChangeListener(this);
		boneyardAction.addPropertyChangeListener(this);
	}

	private final void createEditActions()
	{
		insertBannerAction = new StripAreaAction(10, "Insert Banner");
		insertDayBreakAction = new StripAreaAction(11, "Insert Day Break");
		insertBannerAction.addPropertyChangeListener(this);
		insertDayBreakAction.addPropertyChangeListener(this);

		deleteAllDayBreaksAction = new StripAreaAction(20, "Delete All Day Breaks");
		deleteAllDayBreaksAction.addPropertyChangeListener(this);

		moveToBoneyardAction = new StripAreaAction(2, "Move To Boneyard");
		moveToBoneyardAction.addPropertyChangeListener(this);

		hideAction = new StripAreaAction(7, "Hide");
		hideAction.addPropertyChangeListener(this);
	}

	private final KeyStroke createKeyStroke(final int keycode, final int modifiers)
	{
		// The false argument makes the stroke fire on key press rather than on key release.
		return KeyStroke.getKeyStroke(keycode, modifiers, false);
	}

	private final KeyStroke createShortcutKeyStroke(final int keycode)
	{
		// The platform's menu shortcut modifier is Ctrl on most systems and Command on macOS, so
		// the same code yields the expected shortcut everywhere.
		return createKeyStroke(keycode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	}

	private final JMenuItem createMenuItem(final AbstractAction action, final String name,
			final int keycode)
	{
		// The accelerator only labels the item; the matching strokes are bound to actions on the
		// panel itself in registerKeyboardActions.
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setText(name);
		KeyStroke keyStroke = createShortcutKeyStroke(keycode);
		if (keyStroke != null) menuItem.setAccelerator(keyStroke);
		return menuItem;
	}

	private final JMenuItem createMenuItem(final AbstractAction action, final String name)
	{
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setText(name);
		return menuItem;
	}

	private final void addInsertItems()
	{
		// These two items and the separator open stripPopupMenu, since createMainMenus calls this
		// first.
		JMenuItem item = null;
		item = createMenuItem(insertBannerAction, "Insert Banner", KeyEvent.VK_B);
		stripPopupMenu.add(item);
		item = createMenuItem(insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
		stripPopupMenu.add(item);
		stripPopupMenu.addSeparator();
	}

	private final void addDeleteDayBreaksItem()
	{
		JMenuItem item = null;
		item = createMenuItem(deleteAllDayBreaksAction, "Delete All Day Breaks");
		stripPopupMenu.add(item);
	}

	private final void addBoneyardItem()
	{
		JMenuItem item = null;
		// No setText call here, so the item shows the label the action was created with.
		item = new JMenuItem(moveToBoneyardAction);
		stripPopupMenu.add(item);
		stripPopupMenu.addSeparator();
	}

	private final void createEditMenu()
	{
		// Cut, copy, paste, delete and select-all come from the command manager; their enabled
		// state is set by the update methods near propertyChange.
		editMenu = new JMenu("Edit");
		editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().cutAction));
		editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().copyAction));
		editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
		editMenu.addSeparator();
		editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().deleteAction));
		editMenu.addSeparator();
		editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().selectAllAction));
		stripPopupMenu.add(editMenu);
	}

	private final void createGotoMenu()
	{
		JMenuItem item = null;
		// The accelerators shown in this submenu match the top-row bindings made in
		// registerKeyboardActions.
		gotoMenu = new JMenu("Goto");
		item = createMenuItem(firstAction, "First Strip", KeyEvent.VK_1);
		gotoMenu.add(item);
		item = createMenuItem(prevAction, "Previous Strip", KeyEvent.VK_LEFT);
		gotoMenu.add(item);
		item = createMenuItem(nextAction, "Next Strip", KeyEvent.VK_RIGHT);
		gotoMenu.add(item);
		item = createMenuItem(lastAction, "Last Strip", KeyEvent.VK_4);
		gotoMenu.add(item);
		gotoMenu.addSeparator();
		item = createMenuItem(boneyardAction, "Boneyard", KeyEvent.VK_5);
		gotoMenu.add(item);
		stripPopupMenu.add(gotoMenu);
	}

	private final void createSelectMenu()
	{
		JMenuItem item = null;
		// Items for switching strip design, stripboard and calendar; each delegates to the host
		// toolbar through its action.
		selectMenu = new JMenu("Select");
		// Strip Design System
		item = createMenuItem(prevStripDesignAction, "Previous Strip Design", KeyEvent.VK_7);
		selectMenu.add(item);
		item = createMenuItem(nextStripDesignAction, "Next Strip Design", KeyEvent.VK_8);
		selectMenu.add(item);
		selectMenu.addSeparator();
		// Stripboard
		item = createMenuItem(prevStripboardAction, "Previous Stripboard", KeyEvent.VK_9);
		selectMenu.add(item);
		item = createMenuItem(nextStripboardAction, "Next Stripboard", KeyEvent.VK_0);
		selectMenu.add(item);
		selectMenu.addSeparator();
		item = createMenuItem(prevCalendarAction, "Previous Calendar", KeyEvent.VK_2);
		selectMenu.add(item);
		item = createMenuItem(nextCalendarAction, "Next Calendar", KeyEvent.VK_3);
		selectMenu.add(item);
		stripPopupMenu.add(selectMenu);
	}

	private final void createMainMenus()
	{
		// The call order fixes the top-to-bottom order of stripPopupMenu: insert items,
		// delete-all-day-breaks, boneyard, then the Edit, Goto and Select submenus.
		addInsertItems();
		addDeleteDayBreaksItem();
		addBoneyardItem();
		createEditMenu();
		createGotoMenu();
		createSelectMenu();
	}

	private final void createAreaPopupMenu()
	{
		// The area menu adds both paste and delete after the insert items, while the banner and
		// day-break menus below add only paste.
		JMenuItem item = null;
		item = createMenuItem(insertBannerAction, "Insert Banner", KeyEvent.VK_B);
		areaPopupMenu.add(item);
		item = createMenuItem(insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
		areaPopupMenu.add(item);
		areaPopupMenu.addSeparator();
		areaPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
		areaPopupMenu.addSeparator();
		areaPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().deleteAction));
	}

	private final void createBannerPopupMenu()
	{
		JMenuItem item = null;
		item = createMenuItem(insertBannerAction, "Insert Banner", KeyEvent.VK_B);
		bannerPopupMenu.add(item);
		item = createMenuItem(insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
		bannerPopupMenu.add(item);
		bannerPopupMenu.addSeparator();
		bannerPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
	}

	private final void createDayBreakPopupMenu()
	{
		JMenuItem item = null;
		item = createMenuItem(insertBannerAction, "Insert Banner", KeyEvent.VK_B);
		dayBreakPopupMenu.add(item);
		item = createMenuItem(insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
		dayBreakPopupMenu.add(item);
		dayBreakPopupMenu.addSeparator();
		dayBreakPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
	}

	private final void createPopupMenus()
	{
		// Relies on createActions having run first, because every menu item wraps one of the
		// action fields; refreshCurrentStrip keeps that order.
		createMainMenus();
		createDayBreakPopupMenu();
		createAreaPopupMenu();
		createBannerPopupMenu();
	}

	private final void registerKeyboardActions()
	{
		// Bindings use WHEN_IN_FOCUSED_WINDOW, so they fire while any component of the window has
		// focus, not only this panel. The keypad block maps differently from the top row: keypad 7
		// and 8 switch stripboards while 9 and 0 switch strip designs, the reverse of the top-row
		// digits, and keypad 6 rather than 5 goes to the boneyard.
		registerKeyboardAction(firstAction, KeyStroke.getKeyStroke(KeyEvent.VK_1, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(prevAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(nextAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(lastAction, KeyStroke.getKeyStroke(KeyEvent.VK_4, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(boneyardAction, KeyStroke.getKeyStroke(KeyEvent.VK_5, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(prevStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_7, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(nextStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_8, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(prevStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_9, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(nextStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_0, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(prevCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_2, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(nextCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_3, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Numeric Keypad
		registerKeyboardAction(firstAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(lastAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(boneyardAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(prevStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD7, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(nextStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD8, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(prevStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD9, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(nextStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(prevCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(nextCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD3, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private final void createActions()
	{
		// The actions must exist before createPopupMenus and registerKeyboardActions, which read
		// these fields.
		createStripDesignActions();
		createStripboardActions();
		createCalendarActions();
		createNavigationActions();
		createEditActions();
	}

	private final void registerWithSettings()
	{
		// Without an open document no find listener is added, so search events do not reach this
		// panel until the wiring is run again.
		if (SchedulerApp.hasDocument()) SchedulerApp.getDocument().getSearchManager().addFindListener(this);
	}

	public void refreshCurrentStrip()
	{
		// Builds all of the panel's wiring in a fixed order: layout, listeners, actions, menus
		// that wrap the actions, key bindings, find registration, then a focus request.
		setLayout(new BorderLayout());
		installListeners();
		createActions();
		createPopupMenus();
		registerKeyboardActions();
		registerWithSettings();
		requestFocusOnPanel();
	}

	public boolean createMoveCursor()
	{
		// get the boards
		if (SchedulerApp.hasNoDocument()) return false;

		// set the scrollbars
		verticalScrollBar = host.getVerticalScrollBar();
		horizontalScrollBar = host.getHorizontalScrollBar();
		horizontalViewport = host.getStripsViewport();
		headerViewport = host.getViewport();

		// Get the board manager
		StripBoardManager boardManager = SchedulerApp.getDocument().getStripBoards();
		// The manager's selected board is loaded; with none selected the method logs a warning and
		// returns false without creating the timer.
		StripBoard2 board = boardManager.getSelected();
		if (board != null)
		{
			// After the board is set the list is refreshed and repainted, so the first paint shows
			// the new board.
			setCurrentStrip(board);
			stripList.refresh();
			repaint();

			// Each tick runs autoScroll; the timer is only created here and is started later by
			// the first drag movement.
			autoScrollTimer = new Timer(50, new ActionListener()
			{
				public void actionPerformed(final ActionEvent event)
				{
					autoScroll();
				}
			});

			return true;
		}
		else
		{
			// An empty manager and a manager with no selected board get different warnings; both
			// cases return false.
			if (boardManager.size() == 0)
				LogHelper.warn("No boards defined yet in the system.", "Stripboard - Error");
			else
				LogHelper.warn("No active board defined yet in the system.", "Stripboard - Error");
		}
		return false;
	}

	/**
	 * Retourne le stripboard courant.
	 */
	@Override
	public StripBoard2 getCurrentStrip()
	{
		return stripboard;
	}

	private final void autoScroll()
	{
		// The flag is cleared on every tick so it stays true only while the latest tick actually
		// scrolled.
		autoScrolling = false;

		// Both sizes come from the strips viewport's visible rectangle, not from the panel, so the
		// edge tests compare the dragged rectangle with what is on screen.
		int width = horizontalViewport.getViewRect().width;
		int height = horizontalViewport.getViewRect().height;

		if (orientation == HORIZONTAL)
		{
			if (dragRect.x + dragRect.width > width)
			{
				// The index is compared before and after scrolling: when the scroll bar is already
				// at its limit, the value is clamped and the index stays the same, so the tick
				// stops. For example, with paper width 100 and value 300 the index is 3; a step to
				// 400 gives index 4, but a clamped value of 300 keeps index 3 and returns.
				int z = firstVisibleIndex;
				horizontalScrollBar.setValue(horizontalScrollBar.getValue() + unitWidth);
				updateFirstVisibleIndex();
				if (z == firstVisibleIndex)
				{
					autoScrolling = false;
					return;
				}

				// After a real scroll the drop target steps one node back through prev unless it
				// is already the tail.
				if (dropTarget != stripList.getTail()) dropTarget = dropTarget.prev;
				// The indicator becomes a 4-pixel bar at the right edge of the view: with a view
				// width of 800 it covers x 797 to 800 over the full height.
				dropIndicator.setLocation(width - 3, 0);
				dropIndicator.setSize(4, height);
				autoScrolling = true;
			}
			else if (dragRect.x <= 0)
			{
				// Mirror of the far-edge case: the view scrolls back one unit when the dragged
				// rectangle reaches the left edge or goes beyond it.
				int z = firstVisibleIndex;
				horizontalScrollBar.setValue(horizontalScrollBar.getValue() - unitWidth);
				updateFirstVisibleIndex();
				if (z == firstVisibleIndex)
				{
					autoScrolling = false;
					return;
				}

				// The target steps one node forward through next unless it is already the head of
				// the list.
				if (dropTarget != ((StripList) stripList).head) dropTarget = dropTarget.next;
				dropIndicator.setLocation(0, 0);
				dropIndicator.setSize(4, height);
				autoScrolling = true;
			}
		}
		else if (orientation == VERTICAL)
		{
			// The vertical branch repeats the same logic on the y axis, using unitHeight for the
			// step and a horizontal bar for the indicator.
			if (dragRect.y + dragRect.height > height)
			{
				int z = firstVisibleIndex;
				verticalScrollBar.setValue(verticalScrollBar.getValue() + unitHeight);
				updateFirstVisibleIndex();
				if (z == firstVisibleIndex)
				{
					autoScrolling = false;
					return;
				}

				if (dropTarget != stripList.getTail()) dropTarget = dropTarget.prev;
				dropIndicator.setLocation(0, height - 3);
				dropIndicator.setSize(width, 4);
				autoScrolling = true;
			}
			else if (dragRect.y <= 0)
			{
				// Scrolls up one unit when the dragged rectangle touches or passes the top edge,
				// with the same stop-at-limit check as above.
				int z = firstVisibleIndex;
				verticalScrollBar.setValue(verticalScrollBar.getValue() - unitHeight);
				updateFirstVisibleIndex();
				if (z == firstVisibleIndex)
				{
					autoScrolling = false;
					return;
				}

				if (dropTarget != ((StripList) stripList).head) dropTarget = dropTarget.next;
				dropIndicator.setLocation(0, 0);
				dropIndicator.setSize(width, 4);
				autoScrolling = true;
			}
		}
	}

	@Override
	public TaskList getSheetModel()
	{
		// Returns the live list installed by showStrip or restore, not a copy.
		return stripList;
	}

	@Override
	public TaskList findSheetForStrip(final StripBoard2 board)
	{
		// The horizontal strip list of the given board, the same list showStrip installs as
		// stripList.
		return board.getHorizontalStrips();
	}

	public int getStripCount()
	{
		return stripList.getStripCount();
	}

	@Override
	public List<StripView2> getStrips()
	{
		return stripList.getStrips();
	}

	public final int getFirstVisibleIndex()
	{
		return firstVisibleIndex;
	}

	public int getVisibleCount()
	{
		return visibleCount;
	}

	public void setVisibleCount(final int visibleCount)
	{
		this.visibleCount = visibleCount;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public JScrollBar getHorizontalScrollBar()
	{
		return horizontalScrollBar;
	}

	public JScrollBar getVerticalScrollBar()
	{
		return verticalScrollBar;
	}

	public JViewport getHorizontalViewport()
	{
		return horizontalViewport;
	}

	public JViewport getHeaderViewport()
	{
		return headerViewport;
	}

	public StripView2 getCurrentStripView()
	{
		return currentStrip;
	}

	public boolean isAutoScrolling()
	{
		return autoScrolling;
	}

	public void setAutoScrolling(final boolean autoScrolling)
	{
		this.autoScrolling = autoScrolling;
	}

	public StripView2 getHoverStrip()
	{
		return dropTarget;
	}

	public void setHoverStrip(final StripView2 dropTarget)
	{
		this.dropTarget = dropTarget;
	}

	public StripView2 getAnchorStrip()
	{
		return anchorStrip;
	}

	public void setAnchorStrip(final StripView2 anchorStrip)
	{
		this.anchorStrip = anchorStrip;
	}

	public Point getLastPoint()
	{
		return lastPoint;
	}

	public void setLastPoint(final Point lastPoint)
	{
		this.lastPoint = lastPoint;
	}

	public final JPopupMenu getStripPopupMenu()
	{
		return stripPopupMenu;
	}

	public final JPopupMenu getDayBreakPopupMenu()
	{
		return dayBreakPopupMenu;
	}

	public final JPopupMenu getBannerPopupMenu()
	{
		return bannerPopupMenu;
	}

	public final JPopupMenu getAreaPopupMenu()
	{
		return areaPopupMenu;
	}

	@Override
	public ArrayList getSelectedStrips()
	{
		// The live selection list is returned, so callers such as the clipboard code act directly
		// on the panel's selection.
		return selectedStrips;
	}

	public int getUnitWidth()
	{
		return unitWidth;
	}

	public int getUnitHeight()
	{
		return unitHeight;
	}

	public boolean isRepaintNeeded()
	{
		return repaintNeeded;
	}

	@Override
	public void setRepaintNeeded(final boolean repaintNeeded)
	{
		this.repaintNeeded = repaintNeeded;
	}

	@Override
	public void refreshStrips()
	{
		host.refreshStrips();
	}

	public boolean isMultiDragging()
	{
		// True from the third drag event after a reset; dragStrip and showPopupAt both count
		// events, and endDrag, selectStripList and showPopupAt reset the count.
		return dragCount > 2;
	}

	@Override
	public StripPanel getBoardComponent()
	{
		return host;
	}

	public boolean canInsertDayBreak()
	{
		return stripList.isAreaVisible(20);
	}

	public boolean canInsertBanner()
	{
		return stripList.isAreaVisible(10);
	}

	public ArrayList getStripsAsList(final ArrayList names)
	{
		return stripList.filterByNames(names);
	}

	private final int firstSelectedIndex()
	{
		// Returns -1 for an empty selection, which makes selectNextMatching start its search at
		// position 0.
		if (selectedStrips.size() == 0) return -1;
		// The sort reorders selectedStrips in place, so after this call getFocusedStrip, which
		// reads the last element, may return a different strip.
		Collections.sort(selectedStrips, new StripComparator(1));
		return ((StripView2) selectedStrips.get(0)).getOrder();
	}

	public void updateFirstVisibleIndex()
	{
		// Skipped while the host is updating; otherwise the index is the scroll value divided by
		// the paper size, with integer division. For example, a value of 450 with paper width 100
		// gives index 4.
		if (!host.updating) if (orientation == HORIZONTAL)
		{
			firstVisibleIndex = horizontalScrollBar.getValue() / stripboardSettings.paperWidth;
		}
		else if (orientation == VERTICAL) firstVisibleIndex = verticalScrollBar
				.getValue()
				/ stripboardSettings.paperHeight;
	}

	/**
	 * Renvoie la dimension pr?f?r?e pour le mod?le.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// Before any strip design is set, the inherited preferred size is used.
		if (stripboardSettings == null) return super.getPreferredSize();
		if (orientation == HORIZONTAL)
		{
			// Horizontal mode is one paper width per visible strip plus 30 pixels of height: paper
			// 100 by 600 with 10 visible strips gives 1000 by 630.
			return new Dimension(stripboardSettings.paperWidth * visibleCount,
					stripboardSettings.paperHeight + 30);
		}
		else if (orientation == VERTICAL)
		{
			return new Dimension(stripboardSettings.paperWidth + 30, stripboardSettings.paperHeight
					* visibleCount);
		}
		else
		{
			// An orientation other than the two constants yields null.
			return null;
		}
	}

	public void setStripboardSettings(final StripDesign2 stripboardSettings)
	{
		// set the strip design settings
		this.stripboardSettings = stripboardSettings;

		// set the height of the header area
		updateHeaderHeight();

		// read the current window dimensions
		updateDimensions();

		// set the width and the height of a drawing unit : a normal strip if in
		// vertical and an header strip if in horizontal
		if (stripboardSettings.orientation == VERTICAL)
		{
			// Vertical unit width is the window width minus the header height and fixed pixel
			// allowances totalling 33: a width of 900 with no header gives 867.
			unitWidth = StripboardWindow.width;
			unitWidth = unitWidth - headerHeight - 3 - 7 - 16 - 7;
			unitHeight = stripboardSettings.paperHeight;
		}
		else if (stripboardSettings.orientation == HORIZONTAL)
		{
			// Horizontal unit height is the window height minus fixed allowances totalling 82: a
			// height of 700 gives 618.
			unitWidth = stripboardSettings.paperWidth;
			unitHeight = StripboardWindow.height;
			unitHeight = unitHeight - 2 - 57 - 16 - 7;
		}

		orientation = stripboardSettings.orientation;

		// Compute how many strips can be showed in the view port
		int w = StripboardWindow.width;
		int h = StripboardWindow.height;
		// The window size is reduced by 7 in each direction, and by 16 more where a scroll bar
		// will be needed but is not yet visible, before the strip count is computed. The scroll
		// bars must already be bound by createMoveCursor.
		w = w - 7;
		h = h - 7;

		// For example, paper height 650 plus 30 exceeds a unit height of 618, so with the bar
		// still hidden 16 is taken from w before the count is computed.
		if (stripboardSettings.paperWidth + 30 > unitWidth && !horizontalScrollBar.isVisible()) h = h - 16; // scrollbar
																											// width
		if (stripboardSettings.paperHeight + 30 > unitHeight && !verticalScrollBar.isVisible()) w = w - 16; // scrollbar
																											// width

		visibleCount = host.computeStripCount(w, h, stripboardSettings);

		// Update scrollbars
		updateVisibleCount();

		// Les ent?te de strips
		horizontalViewport.setViewPosition(new Point(0, 0));
		// Both viewports move back to their origin so the new design is shown from its start;
		// firstVisibleIndex itself is not reset here.
		headerViewport.setViewPosition(new Point(0, 0));

		// the header board is enabled only if horizontal
		firePropertyChange("StripToolBar:HeaderBoardEnabled", null,
				(stripboardSettings.orientation == HORIZONTAL) ? new Integer(1) : new Integer(0));

		// The refreshes run after the unit sizes and scroll bars are updated, so the host lays out
		// with the new values; banner fonts are applied last.
		host.refreshStrips();
		host.refreshHeader();
		// apply the design font to the banners
		refreshStripDesignSettings();

		// the toggle button for header visibility turned off if vertical
		host.getToolbar().setHeaderBoardEnabled((stripboardSettings.orientation == HORIZONTAL));
	}

	/**
	 * Change le stripboard affich?.
	 *
	 * @param stripboard the stripboard to show
	 * @param resetIndex whether the first visible index is reset
	 */
	@Override
	public void showStrip(final StripBoard2 stripboard, final boolean resetIndex)
	{
		// A null board, or no open document, leaves the panel unchanged.
		if (stripboard == null || !SchedulerApp.hasDocument()) return;

		// Enregistrer le strip board
		this.stripboard = stripboard;

		// update the header height
		updateHeaderHeight();
		// The header height is computed before the list swap, using the new board's hidden flag;
		// the selection is then cleared because the old entries belong to the previous list.
		this.stripList = stripboard.horizontalStrips;

		// Clearing also fires a CurrentIndexChanged event through setFocusedStrip when a strip had
		// focus.
		clearSelection();

		firePropertyChange("StripToolBar:HeaderBoardSelected", null, (stripboard.isHidden()) ? new Integer(1)
				: new Integer(0));

		host.setTitle("Stripboard - " + stripboard.name);
		// With resetIndex false the previous first visible index is kept for the new board.
		if (resetIndex) firstVisibleIndex = 0;
	}

	public StripView2 findStripAt(final Point p)
	{
		// Only the visible window is searched, from firstVisibleIndex for at most visibleCount
		// nodes. With first index 5 and 3 visible, nodes 5, 6 and 7 are tested and the loop
		// returns null on reaching 8.
		StripView2 e = stripList.findNodeByKey(firstVisibleIndex);
		int i = firstVisibleIndex;

		while (stripList.hasSuccessor(e))
		{
			if (e.contains(p)) return e;

			i++;
			if (i > firstVisibleIndex + visibleCount - 1) return null;

			e = TaskList.nextOf(e);
		}

		// The loop exits at the last node without testing it, so that node is checked here.
		if (e.contains(p)) return e;
		else return null;
	}

	// Get the header height
	private final void updateHeaderHeight()
	{
		// if stripboard settings are not available, then just return
		if (stripboardSettings == null) return;
		// the header height is zero if vertical
		if (stripboardSettings.orientation == VERTICAL) headerHeight = 0;
		else
		{
			// In the event of the stripboard not being available
			// just return
			if (stripboard == null) return;

			// The header takes no space in vertical mode or when the board's header is hidden;
			// otherwise its height is the design's scrollOffset. With no settings or no board the
			// old value is kept.
			if (stripboard.isHidden()) headerHeight = 0;
			else headerHeight = stripboardSettings.scrollOffset;
		}
	}

	private final void refreshStripDesigns()
	{
		// Refreshing the designs goes through ItemStateUpdater.refreshAllItems; paintComponent
		// calls this once per repaintNeeded request.
		ItemStateUpdater.refreshAllItems();
	}

	public void updateScrollBars()
	{
		// Check whether it is initialized properlly.
		if (stripboard == null) return;

		int w = host.getWidth();
		int h = host.getHeight();

		// In horizontal mode strips run left to right, so only the vertical bar depends on whether
		// the paper fits the unit height; it is reset to the top whenever it is shown.
		if (orientation == HORIZONTAL)
		{
			// the header viewport visible only if header is visible
			headerViewport.setVisible(!stripboard.isHidden());

			// For example, paper height 650 plus 30 is 680, more than a unit height of 618, so the
			// vertical bar is shown.
			if (null != stripboardSettings && stripboardSettings.paperHeight + 30 > unitHeight)
			{
				verticalScrollBar.setVisible(true);
				verticalScrollBar.setValue(0);
			}
			else
			{
				verticalScrollBar.setVisible(false);
			}

			// One scroll step equals one strip unit, which keeps the scroll value a multiple of
			// the paper size that updateFirstVisibleIndex divides by.
			horizontalScrollBar.setUnitIncrement(unitWidth);
		}
		else if (orientation == VERTICAL)
		{
			headerViewport.setVisible(false);

			if (null != stripboardSettings && stripboardSettings.paperWidth + 30 > unitWidth)
			{
				horizontalScrollBar.setVisible(true);
				horizontalScrollBar.setValue(0);
			}
			else
			{
				horizontalScrollBar.setVisible(false);
			}

			verticalScrollBar.setUnitIncrement(unitHeight);
		}

		host.updateScrollPanes();
		host.refreshHeader();
	}

	private final void updateVisibleCount()
	{
		// Copies the design orientation into the panel before the scroll bars are updated, since
		// updateScrollBars branches on it.
		orientation = stripboardSettings.orientation;
		updateScrollBars();
	}

	public void updateDeleteStripEnabled()
	{
		// With no focused strip the action keeps its current state.
		StripView2 e = getFocusedStrip();
		if (e == null) return;
		moveToBoneyardAction.setEnabled(false);
		// The action is first disabled, then enabled only when the list reports the focused strip
		// as a fixed node.
		if (stripList.isFixedNode(e)) moveToBoneyardAction.setEnabled(true);
	}

	@Override
	public void paint(final Graphics g)
	{
		// The hints favour speed over quality and are set on the graphics passed to super.paint,
		// so the component and its children are drawn with them.
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		super.paint(g2d);
	}

	/**
	 * Affiche la liste des strips dans la zone de travail.
	 */
	@Override
	public void paintComponent(final Graphics g)
	{
		// The inherited painting runs first; the strips and the drop indicator are then drawn over
		// it.
		super.paintComponent(g);

		Graphics2D g2d = (Graphics2D) g;
		Font oldFont = g2d.getFont();
		g2d.setFont(SMALL_FONT);

		// Design refresh is deferred to painting: setters only raise repaintNeeded and the refresh
		// runs once here.
		if (repaintNeeded)
		{
			refreshStripDesigns();
			repaintNeeded = false;
		}

		// value of the previously painted strip, passed to the next one
		int y = 0;

		// Painting starts at the node keyed by firstVisibleIndex and each strip receives its slot
		// number i.
		StripView2 e = stripList.findNodeByKey(firstVisibleIndex);
		StripView2 lastNode = stripList.getTail();
		StripView2 nextNode;

		for (int i = 0; i < visibleCount && e != null;)
		{
			// The next node is null at the tail or in the last slot, so the last visible strip
			// gets a next span length of 0. With 3 visible strips, slots 0, 1 and 2 are painted
			// and slot 2 sees no next node.
			nextNode = (e == lastNode || i + 1 == visibleCount ? null : TaskList.nextOf(e));
			int nextVertexHeight = (nextNode == null ? 0 : nextNode.getSpanLength());
			e.paintStripBody(g2d, i, y, stripboardSettings, nextVertexHeight, unitWidth, unitHeight);
			// y carries the span length of the strip just painted into the next call.
			y = e.getSpanLength();

			e = nextNode;

			// move to next strip
			i++;
		}

		// The caller's font is restored so later painting is not left in the small font.
		g2d.setFont(oldFont);

		// paint the drop indicator
		if (!dropIndicator.isEmpty())
		{
			// The indicator is empty outside a drag; while dragging it is filled yellow and
			// outlined in black.
			g.setColor(Color.yellow);
			g.fillRect(dropIndicator.x, dropIndicator.y, dropIndicator.width, dropIndicator.height);
			g.setColor(Color.black);
			g.drawRect(dropIndicator.x, dropIndicator.y, dropIndicator.width, dropIndicator.height);
		}
	}

	public void openStrip(final StripView2 strip)
	{
		// A span length of 4 is handled as a banner, whose model is cast to BannerStrip; a span
		// length of 2 opens the breakdown sheet; any other span length does nothing.
		if (strip.getSpanLength() == 4)
		{
			editBanner((BannerStrip) strip.model);
			updateStripView();
		}
		else if (strip.getSpanLength() == 2)
		{
			// Show the strip
			SchedulerApp.getInstance();
			// The sheet window is fetched after switching to view mode 51 and shows this strip's
			// model before a full refresh.
			SchedulerApp.setViewMode(51);

			BreakdownSheetWindow sheetFrame = (BreakdownSheetWindow) SchedulerApp
					.getWindow(51);
			BreakdownSheetView sheetPanel = sheetFrame.getSheetPanel();
			sheetPanel.setCurrentStrip(strip.model);

			// refresh the breakdown sheet
			sheetPanel.refreshAll();
		}
	}

	public BannerStrip editBanner(BannerStrip strip)
	{
		// A null banner means a new one is created after the dialog is confirmed.
		String stripType = "";
		String name1 = "";
		String name2 = "";
		if (null != strip)
		{
			name1 = strip.getBannerText();
			name2 = strip.getSuffix();
			strip.getNumber();
		}

		BannerDialog eb = new BannerDialog(host, strip);
		// The design's second font is preset in the dialog for a new banner or for one whose
		// inherited-colour flag is off.
		if (null == strip || !strip.isUseInheritedColor())
		{
			Font font = stripboardSettings.getSecondFont();
			eb.setBannerFont(font);
		}
		eb.setVisible(true);
		// Cancelling returns null and changes nothing.
		if (eb.isCancelled() == true) strip = null;
		else
		{
			// A new banner is inserted at currentStrip through insertStrip; when there is no
			// current strip that method prompts and returns null, and so does this method.
			if (null == strip)
			{
				StripView2 newStrip = insertStrip(new StripView2(new BannerStrip()));
				if (newStrip == null) return null;
				strip = (BannerStrip) newStrip.model;
			}

			strip.setBannerText(eb.getDescription());
			strip.setFontColor(eb.getTextColor());
			strip.setBackground(eb.getBackgroundColor());
			strip.setFontName(eb.getFontName());
			strip.setFontSize(eb.getFontSize());
			strip.setFontStyle(eb.getFontStyle());
			strip.setFontStyle(eb.getFontStyle());
			// Setting the flag true keeps refreshStripDesignSettings, which only overwrites
			// banners with the flag off, from replacing the font chosen in the dialog.
			strip.setUseInheritedColor(true);

			// After the edit the panel repaints, marks the document modified and fires
			// BoardModified for the current board.
			repaint();
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
					new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
		}

		return strip;
	}

	// adds a banner after the current strip
	public BannerStrip insertBannerStrip()
	{
		BannerStrip newStrip = null;
		String name1 = "";
		int index = 0;

		// The dialog opens before anything is inserted, with the second font of the host's
		// selected design preset.
		BannerDialog eb = new BannerDialog(host, name1);
		Font font = host.getSelectedStrip().getSecondFont();
		eb.setBannerFont(font);
		eb.setVisible(true);

		// Cancel returns null; insertStrip may also return null when there is no current strip.
		if (eb.isCancelled() == true) return newStrip;
		else
		{
			StripView2 strip = insertStrip(new StripView2(new BannerStrip()));
			if (strip == null) return newStrip;

			newStrip = (BannerStrip) strip.model;
			newStrip.setBannerText(eb.getDescription());
			// The new banner still holds its default values here; a default style or font that
			// differs from the dialog's style or the design's font turns the inherited-colour flag
			// on, before the dialog values are copied in.
			if (!((newStrip.getFontStyleName()).equals(eb.getStyle()))) newStrip.setUseInheritedColor(true);
			if (!(host.getSelectedStrip().getSecondFont().toString()).equalsIgnoreCase((newStrip.getBannerFont()
					.toString()))) newStrip.setUseInheritedColor(true);
			newStrip.setBannerText(eb.getDescription());
			newStrip.setFontColor(eb.getTextColor());
			newStrip.setBackground(eb.getBackgroundColor());
			newStrip.setFontName(eb.getFontName());
			newStrip.setFontSize(eb.getFontSize());
			newStrip.setFontStyle(eb.getFontStyle());
			newStrip.setFontStyle(eb.getFontStyle());

			// selectSheet clears the selection, selects the new banner, scrolls to it and requests
			// focus.
			selectSheet(newStrip);
			repaint();
		}
		return newStrip;
	}

	// Add a set of strips to the list at the position of the current strip
	public void insertStripList(final ArrayList newStrips)
	{
		// New strips go in at currentStrip, the strip last set by a click, a selection or an
		// insertion; repaintNeeded makes the next paint refresh the designs.
		stripList.insertList(newStrips, currentStrip);
		repaintNeeded = true;
		repaint();
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
				new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
	}

	/**
	 * Places the provided strips into the current list at the position of the current strip.
	 *
	 * @param newStrips the new strip group to place into the current list.
	 */
	public void reorderStripList(final ArrayList newStrips)
	{
		// The strips are moved as a cascade at currentStrip for the current board, then the view
		// and the listeners are refreshed in the same way as an insertion.
		stripList.reorderCascade(newStrips, currentStrip, getCurrentStrip());
		repaintNeeded = true;
		repaint();
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
				new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
	}

	/**
	 * Supprime les strips selectionni?.
	 */
	private final void removeSelectedStrips()
	{
		// The walk runs from the end so iter.remove does not disturb the entries not yet visited.
		ListIterator iter = selectedStrips.listIterator(selectedStrips.size());
		StripView2 s;

		while (iter.hasPrevious())
		{
			s = (StripView2) iter.previous();
			// Only span lengths 1 and 4 are removed from the list and the selection; other strips
			// stay selected, and deleteBreakdownSheets then handles those with span length 2.
			if (s.getSpanLength() == 1 || s.getSpanLength() == 4)
			{
				stripList.removeStrip(s);
				iter.remove();
			}
		}

		// After removal the designs, scroll bars, strips and header are refreshed, then
		// BoardModified is fired.
		repaintNeeded = true;
		updateScrollBars();
		host.refreshStrips();
		host.refreshHeader();

		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
				new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
	}

	/**
	 * Supprime tout les strips selectionni?.
	 */
	@Override
	public void clearSelection()
	{
		// Entries are removed through the iterator from the end; highlight flags on the strips are
		// left unchanged.
		ListIterator iter = selectedStrips.listIterator(selectedStrips.size());
		StripView2 s;

		// Supprimer tous les strips selectionn?s
		while (iter.hasPrevious())
		{
			s = (StripView2) iter.previous();
			iter.remove();
		}

		// Focus is cleared last, firing CurrentIndexChanged only if a strip had focus.
		setFocusedStrip(null);
	}

	@Override
	public void removeSelectedStrip(final StripView2 strip)
	{
		// Focus is cleared even when the removed strip was not the focused one.
		setFocusedStrip(null);
		selectedStrips.remove(strip);
	}

	@Override
	public void addSelectedStrip(final StripView2 strip)
	{
		// Area headers the list reports as placeholders cannot be selected; the call is traced and
		// ignored.
		if (stripList.isPlaceholder(strip))
		{
			TraceLog.trace("Area header is selected. Invalid selection!");
			return;
		}

		// currentStrip and focus move to the strip even when it is already selected.
		currentStrip = strip;
		setFocusedStrip(strip);

		// A strip already in the list is not appended again, so re-selecting it does not move it
		// to the end that getFocusedStrip reads.
		if (selectedStrips.contains(strip)) return;
		selectedStrips.add(strip);
	}

	public void selectSheet(final Strip2 model)
	{
		// Replaces the selection with the strip's view, scrolls to it and takes keyboard focus.
		showSheet(model, true);
		requestFocus();
	}

	@Override
	public void showSheet(final Strip2 strip, final boolean clear)
	{
		if (null != strip)
		{
			// The view is looked up by model in the current list; a model not on this board is
			// only traced.
			StripView2 e = getSheetModel().findNodeByStrip(strip);
			if (null != e)
			{
				// clear chooses between replacing the selection and adding to it.
				if (clear) clearSelection();
				addSelectedStrip(e);
				scrollToStrip(e);
			}
			else TraceLog.trace("StripsPanel.selectStrip No strip found with key:" + strip.getKey());
		}
		else
			TraceLog.trace("StripsPanel.selectStrip No strip to select.");
	}

	public void setFocusedStrip(final StripView2 strip)
	{
		// Strips are compared by order, not identity, with null counted as -1; moving focus
		// between two views with the same order fires no event.
		int newIndex = null != strip ? strip.getOrder() : -1;
		int oldIndex = null != focusedStrip ? focusedStrip.getOrder() : -1;
		// The event carries the old and new orders, for example -1 and 7 when the first strip
		// gains focus.
		if (newIndex != oldIndex)
		{
			focusedStrip = strip;

			// issue a CurrentIndexChanged event
			BoardEvent event = new BoardEvent(this, "CurrentIndexChanged", new Integer(oldIndex),
					new Integer(newIndex));
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1, event);
		}
	}

	/*
	 * Highlights all selected strips.
	 */
	public void selectAllVisible()
	{
		// Only strips already in the selection get highlighted, not every visible strip.
		for (int x = 0; x < selectedStrips.size(); x++)
		{
			((StripView2) selectedStrips.get(x)).setHighlighted(true);
		}
		repaint();
	}

	/*
	 * Function that adds strips to the selection.
	 */
	public void addStripsToSelection(final ArrayList stripsToSelect)
	{
		// Each strip goes through addSelectedStrip, so placeholders are skipped and focus ends on
		// the last added strip; its highlight is turned off.
		for (int x = 0; x < stripsToSelect.size(); x++)
		{
			StripView2 e = (StripView2) stripsToSelect.get(x);
			addSelectedStrip(e);
			e.setHighlighted(false);
		}
	}

	/*
	 * Turns off the highlight of the selected strips.
	 */
	public void deselectHidden()
	{
		// Clears highlights on selected strips only; strips outside the selection keep theirs.
		for (int x = 0; x < selectedStrips.size(); x++)
		{
			StripView2 strip = (StripView2) selectedStrips.get(x);
			if (strip.isHighlighted()) strip.setHighlighted(false);
		}
		repaint();
	}

	private final void hideArea()
	{
		// Only acts when the current strip has span length 3; that strip's type is collapsed and
		// the toolbar action for the type is set off.
		if (currentStrip.getSpanLength() != 3) return;
		stripList.collapse(currentStrip.getStripType());
		refreshSheetList();
		host.getToolbar().syncActionState(currentStrip.getStripType(), false);
	}

	private final void insertNewStrip()
	{
		// The DateStrip view goes in at currentStrip through insertStrip, which also records undo
		// and fires the events.
		insertStrip(new StripView2(new DateStrip()));
	}

	public StripView2 insertStrip(final StripView2 strip)
	{
		StripView2 cur = null;
		ListIterator iter = selectedStrips.listIterator(selectedStrips.size());
		if (iter.hasPrevious()) cur = (StripView2) iter.previous();
		// The insertion point is currentStrip, the strip set by the last click, selection or
		// insertion.
		cur = currentStrip;

		Strip2 model = strip.getModel();

		if (cur != null)
		{
			// For a model placed BEFORE, the new strip is inserted after the previous node, which
			// puts it in front of the current one.
			if ("BEFORE" == model.placement) cur = cur.prev;
			// The undo snapshot is taken before the list changes, so undo restores the board
			// without the new strip.
			UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
			stripList.insertAfter(strip, cur);
			stripList.refresh();

			// The new strip is added to the selection and the old current strip removed from it;
			// removeSelectedStrip also clears focus.
			addSelectedStrip(strip);
			removeSelectedStrip(cur);

			updateStripView();
			// currentStrip is set to the new strip after the view refresh, so the next insertion
			// follows it.
			currentStrip = strip;
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
					new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
			return strip;
		}
		else
		{
			// Selectionner un strip d'abord
			LogHelper.info(SELECT_STRIP_PROMPT, "Error Message");
			// Without a current strip the user is prompted and nothing is inserted.
			return null;
		}
	}

	@Override
	public void updateStripView()
	{
		// Designs, scroll bars and banner fonts are updated before the host repaints the strips
		// and the header.
		refreshStripDesigns();
		updateScrollBars();
		refreshStripDesignSettings();
		host.refreshStrips();
		host.refreshHeader();
	}

	public void refreshStripDesignSettings()
	{
		// The walk runs from the head while the list reports a successor, copying the design's
		// second font into banners whose inherited-colour flag is off.
		StripView2 e = stripList.getHead();
		while (stripList.hasSuccessor(e))
		{
			if (e.getSpanLength() == 4)
			{
				Strip2 m = e.getModel();
				if (m instanceof BannerStrip)
				{
					BannerStrip area = (BannerStrip) m;
					if (!area.isUseInheritedColor())
					{
						// Strip design font
						Font font = stripboardSettings.getSecondFont();
						area.setFontName(font.getName());
						area.setFontSize(font.getSize());
						area.setFontStyle(font.getStyle());
					}
				}
			}
			e = TaskList.nextOf(e);
		}
	}

	@Override
	public final void refreshSheetList()
	{
		// The view goes back to the first strip and designs are refreshed on the next paint; the
		// scroll bar value is not changed here.
		firstVisibleIndex = 0;
		repaintNeeded = true;
		host.refreshStrips();
		host.refreshHeader();
	}

	public void applyStripFont(final Font font)
	{
		stripList.applyBannerFont(font);
	}

	/**
	 * Banners that follow the design take the font of the design's banner style.
	 */
	public void setStyleMap(final StyleFontMap styles)
	{
		// Only the banner style is used; a map without it leaves the banner fonts unchanged.
		FontSetting banner = styles.get(TextStyle.STYLE_BANNER);
		if (banner != null) applyStripFont(banner.getFont());
	}

	/**
	 * D?place un strip par exemple lorsqu'un day break est d?plac?.
	 */
	private final void moveStrip(final int index)
	{
		// The list toggles the entry at the given index, then the view resets to the first strip.
		stripList.toggle(index);
		refreshSheetList();
	}

	private final void insertDayBreak()
	{
		// Must have a selected strip
		if (!hasSelection())
		{
			LogHelper.info(SELECT_STRIP_PROMPT, "Error Message");
		}
		else
		{
			// Limit checking
			DayBreakLimits licenseInfo = SchedulerApp.getLicenseInfo();
			// The limit compares the board's pin count with the licence maximum: with a maximum of
			// 50 and 50 pins, the error is shown and nothing is inserted.
			if (stripboard.getPinCount() >= licenseInfo.getMaxDayBreaks())
			{
				LogHelper.error("More than " + licenseInfo.getMaxDayBreaks() + " day breaks are not allowed",
						licenseInfo.getTitle());
				return;
			}

			insertNewStrip();
		}
	}

	private final void insertBanner()
	{
		// Must have a selected strip
		if (!hasSelection())
		{
			LogHelper.info(SELECT_STRIP_PROMPT, "Error Message");
		}
		else
		{
			// A selection is required; the banner then goes in at currentStrip after the dialog.
			insertBannerStrip();
		}
	}

	private final void deleteDayBreaksFromSelection()
	{
		ListIterator iter = null;
		try
		{
			TaskList copy = (TaskList) stripList.clone();
			boolean strip_deleted = false;

			// Leaf nodes are taken out of the selection only, not out of the list; an undo state
			// is recorded when at least one was removed, and any exception is only traced.
			iter = selectedStrips.listIterator();

			while (iter.hasNext())
			{
				StripView2 s = (StripView2) iter.next();
				if (stripList.isLeafNode(s))
				{
					iter.remove();
					strip_deleted = true;
				}
			}

			if (strip_deleted)
			{
				UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
			}
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in delete day breaks from Selected Strips!");
		}
	}

	private final void deleteAllDayBreaks()
	{
		// Anything but Yes leaves the board unchanged.
		if (MessageDialogs.askYesNo(
				"This will remove all Day Breaks from the Stripboard. Continue?",
				"Delete All Day Breaks - Confirm") != JOptionPane.YES_OPTION) return;

		// The application-wide single selection is cleared before the day breaks are removed.
		SingleSelectionHolder.getInstance().clearSelection();
		if (stripList.hasDayBreaks())
		{
			// Leaf nodes are removed from the selection, then the day breaks from the board. The undo
			// state is recorded only if at least one entry was taken out of the selection.
			deleteDayBreaksFromSelection();
			stripList.unscheduleAll();

			deselectHidden();

			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
					new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
		}
		// The view is reset to the first strip whether or not there were day breaks.
		refreshSheetList();
	}

	// event handler
	private final void moveStripToIndex(final PropertyChangeEvent event)
	{
		// The event's new value must be an Integer holding the index to move.
		moveStrip(((Integer) event.getNewValue()).intValue());
	}

	private final void refreshBoardAndSheets()
	{
		// Reloads the current board into the panel, then refreshes the breakdown sheet window if
		// one is open, then the strip view.
		setCurrentStrip(stripboard);
		stripList.refresh();
		BreakdownSheetWindow sheetFrame = (BreakdownSheetWindow) SchedulerApp
				.getWindow(51);
		if (null != sheetFrame) sheetFrame.getSheetPanel().refreshAll();
		updateStripView();
	}

	private final void toggleHeaderVisibility(final PropertyChangeEvent e)
	{
		// Only horizontal designs have a header to toggle; in vertical mode the event is ignored.
		if (stripboardSettings.orientation == HORIZONTAL)
		{
			StripBoard2 board = this.stripboard;
			board.setHidden(!board.isHidden());
			updateHeaderHeight();
			updateDimensions();
			// Unlike setStripboardSettings, the count here uses the full window size with no
			// scroll bar allowance.
			visibleCount = host.computeStripCount(StripboardWindow.width, StripboardWindow.height,
					stripboardSettings);
			updateVisibleCount();
			host.refreshStrips();
			host.refreshHeader();
		}
	}

	private final void autoAssignDayBreaks()
	{
		AutoDayBreaksDialog dlg = new AutoDayBreaksDialog(host);
		dlg.setVisible(true);

		// Check if its cancel
		if (dlg.isCancelled() == false)
		{
			// Check for "time per day"
			String selOption = dlg.getSelectedMode();

			// The two modes are told apart by the dialog's labels; a mode that matches neither
			// does nothing.
			if (selOption.equalsIgnoreCase(AutoDayBreaksDialog.TIME_PER_DAY_LABEL))
			{
				String hours = dlg.getHoursText();
				int h = 0;
				// Missing text counts as 0, while unparsable text ends the method silently; the
				// hours are saved before the minutes are parsed.
				if (hours != null)
				{
					try
					{
						h = Integer.parseInt(hours);
					}
					catch (NumberFormatException ex)
					{
						return;
					}
				}

				// Save in AppConfig
				AppConfig.setAutoDayBreakEstTimeA(h);

				// Get the mins part also
				String mins = dlg.getMinutesText();
				int m = 0;
				if (mins != null)
				{
					try
					{
						m = Integer.parseInt(mins);
					}
					catch (NumberFormatException ex)
					{
						return;
					}
				}
				// Both parts are saved to AppConfig before the limit check, so they are kept even
				// when the split is refused.
				AppConfig.setAutoDayBreakEstTimeB(m);
				int ct = 0;
				// The count is the list's time batches plus pending entries of the board's
				// vertical list: 12 batches and 3 pending give 15.
				ct = stripList.countTimeBatches(h, m) + stripboard.verticalStrips.getPendingCount();

				// Limit checking
				DayBreakLimits licenseInfo = SchedulerApp.getLicenseInfo();
				// With that count of 15 and a licence maximum of 10, an error is shown and no day
				// breaks are made.
				if (ct > licenseInfo.getMaxDayBreaks())
				{
					LogHelper.error("More than " + licenseInfo.getMaxDayBreaks() + " day breaks are not allowed",
							licenseInfo.getTitle());
					return;
				}

				// The document is marked modified and BoardModified fired only when the split
				// reports a change; the view is refreshed in both cases.
				if (stripList.splitByTime(h, m))
				{

					SchedulerApp.setDocumentModified(true);
					updateStripView();
					SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
							new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
				}
				else
				{
					updateStripView();
				}
			}
			// The pages mode follows the same steps with a float page count; 0 is used when the
			// text is missing.
			if (selOption.equalsIgnoreCase(AutoDayBreaksDialog.PAGES_PER_DAY_LABEL))
			{
				String text = dlg.getPagesText();
				float pages = 0;
				if (text != null)
				{
					try
					{
						pages = Float.parseFloat(text);
					}
					catch (NumberFormatException ex)
					{
						return;
					}
				}
				// The pages value is saved before the limit check, as in the time mode.
				AppConfig.setPagesPerDay(pages);

				// Limit checking
				int ct = stripList.countPageBatches(pages) + stripboard.verticalStrips.getPendingCount();
				DayBreakLimits licenseInfo = SchedulerApp.getLicenseInfo();
				// The count compared here is the page batches plus pending entries of the vertical
				// list, as in the time mode.
				if (ct > licenseInfo.getMaxDayBreaks())
				{
					LogHelper.error("More than " + licenseInfo.getMaxDayBreaks() + " day breaks are not allowed",
							licenseInfo.getTitle());
					return;
				}

				// Only a split that reports a change marks the document modified and fires
				// BoardModified.
				if (stripList.splitByPages(pages))
				{
					SchedulerApp.setDocumentModified(true);
					updateStripView();
					SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
							new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
				}
				else
				{
					updateStripView();
				}
			}
		}
	}

	private final void reorderStrips()
	{
		// Only a dialog result of 0 goes on; any other result leaves the board as it is.
		ReorderDialog dlg = new ReorderDialog(host);
		dlg.setVisible(true);
		int code = dlg.getResult();
		if (code == 0)
		{
			UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
			// The undo snapshot is taken first; the strips whose names the dialog returns are then
			// selected, in the order filterByNames gives.
			ArrayList strips = stripList.filterByNames(new ArrayList(java.util.Arrays.asList(dlg.getSheetNumbers())));

			clearSelection();
			int len = strips.size();
			for (int i = 0; i < len; i++)
			{
				StripView2 e = (StripView2) strips.get(i);
				addSelectedStrip(e);
			}

			// The view returns to the first strip and listeners are told the board changed.
			firstVisibleIndex = 0;

			SchedulerApp.setDocumentModified(true);
			updateStripView();
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
					new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
		}
	}

	private final void hideAreaAction()
	{
		hideArea();
	}

	private final void moveSelectedStrip(final PropertyChangeEvent event)
	{

		// The event's old value must be an Integer; its value is read but not used further.
		int type = ((Integer) event.getOldValue()).intValue();

		StripView2 selectedStrip = getFocusedStrip();
		if (selectedStrip == null) return;
		// The replacement is found before the move, so the search starts from the focused strip's
		// current position.
		StripView2 replacement = findReplacementStrip(selectedStrip);

		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());

		// Get the vertical strip circular list
		CircularNodeList vl = stripboard.getVerticalStrips();
		// All selected views, not only the focused one, are moved to the tail of the board's
		// vertical list.
		vl.moveNodesTo(selectedStrips, vl.getTail(), stripboard);

		repaintNeeded = true;
		repaint();

		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
				new BoardEvent(this, "BoardModified", null, getCurrentStrip()));

		ItemStateUpdater.finishItem(115);

		// restore a valid selection
		if (replacement == null) return;
		// When a replacement exists it becomes the only selected strip and is scrolled into view.
		clearSelection();
		addSelectedStrip(replacement);
		scrollToStrip(replacement);
		repaint();
	}

	public void previousCalendar()
	{
		host.getToolbar().selectPreviousCalendar();
	}

	public void nextCalendar()
	{
		host.getToolbar().selectNextCalendar();
	}

	// Action handlers for strip area
	private final void nextStripDesignAction()
	{
		// The strip design, stripboard and calendar switches are handled by the host toolbar,
		// which picks the neighbouring entry.
		host.getToolbar().nextLayout();
	}

	private final void prevStripDesignAction()
	{
		host.getToolbar().previousLayout();
	}

	private final void nextStripboardAction()
	{
		host.getToolbar().nextBoard();
	}

	private final void prevStripboardAction()
	{
		host.getToolbar().previousBoard();
	}

	private final void selectFirstSeparator(final int dow)
	{
		// The selection is cleared even when no strip ends up selected.
		clearSelection();

		// The walk starts after the head and stops at the first span length of 2; without one it
		// ends on the last node.
		StripView2 e = stripList.getHead();

		// find the first breakdown sheet strip
		while (stripList.hasSuccessor(e))
		{
			e = TaskList.nextOf(e);
			if (e.getSpanLength() == 2) break;
		}

		// A strip of type 3 at the end of the walk is not selected.
		if (e.getStripType() == 3) return;

		addSelectedStrip(e);
		scrollToStrip(e);
		repaint();
	}

	public StripView2 getFocusedStrip()
	{
		// The focused strip here is the last entry of the selection list, which can differ from
		// the focusedStrip field returned by getDragSource.
		StripView2 e = null;

		if (selectedStrips.isEmpty()) return e;

		int index = selectedStrips.size() - 1;
		return (StripView2) selectedStrips.get(index);
	}

	public boolean hasSelection()
	{
		// True whenever the selection list has an entry.
		return getFocusedStrip() != null;
	}

	public void selectPrevious()
	{
		StripView2 currentStrip = getFocusedStrip();
		if (currentStrip == null) return;

		StripView2 targetRow = null;

		// The step is one page of visible strips: from order 25 with 10 visible the target key is
		// 15.
		int key = currentStrip.getOrder();
		int step = getVisibleCount();

		// A missing key falls back to the first selectable strip of the timeline; a summary node
		// falls back to the last, and a hidden node to the first.
		targetRow = stripList.findNodeByKey(key - step);
		if (null == targetRow)
		{
			targetRow = stripList.getTimeline().findFirstSelectable();
			if (targetRow == null) return;
		}
		if (stripList.isSummaryNode(targetRow))
		{
			targetRow = stripList.getTimeline().findLastSelectable();
			if (targetRow == null) return;
		}
		if (stripList.isHiddenNode(targetRow))
		{
			targetRow = stripList.getTimeline().findFirstSelectable();
			if (targetRow == null) return;
		}

		clearSelection();
		addSelectedStrip(targetRow);
		scrollToStrip(targetRow);
		repaint();
	}

	public void selectNext()
	{
		StripView2 currentStrip = getFocusedStrip();
		if (currentStrip == null) return;

		StripView2 targetRow = null;

		int step = getVisibleCount();
		int key = currentStrip.getOrder();
		// Moves forward one page; past the end it falls back to the last selectable strip, and a
		// hidden target to the first selectable one.
		targetRow = stripList.findNodeByKey(key + step);
		if (null == targetRow)
		{
			targetRow = stripList.getTimeline().findLastSelectable();
			if (targetRow == null) return;
		}

		if (stripList.isHiddenNode(targetRow))
		{
			targetRow = stripList.getTimeline().findFirstSelectable();
			if (targetRow == null) return;
		}

		clearSelection();
		addSelectedStrip(targetRow);
		scrollToStrip(targetRow);
		repaint();
	}

	public void selectLast()
	{
		// Selects the tail of the list and scrolls to it.
		StripView2 lastStrip = stripList.getTail();
		clearSelection();
		addSelectedStrip(lastStrip);
		scrollToStrip(lastStrip);

		repaint();
	}

	public void selectFirst()
	{
		// Uses the timeline's first strip and does nothing when the timeline has none.
		StripView2 firstStrip = stripList.getTimeline().findFirst();
		if (firstStrip == null) return;
		clearSelection();
		addSelectedStrip(firstStrip);
		scrollToStrip(firstStrip);
		repaint();
	}

	public void selectNextLevel()
	{
		StripView2 selectedStrip = getFocusedStrip();
		if (selectedStrip == null) return;

		// The next node in list order becomes selected unless there is none or its model's mode is
		// 3.
		StripView2 firstChild = TaskList.nextOf(selectedStrip);

		if (firstChild == null) return;
		// A mode-3 neighbour keeps the current selection.
		if (firstChild.getModel().getMode() == 3) return;

		clearSelection();
		addSelectedStrip(firstChild);
		scrollToStrip(firstChild);
		repaint();
	}

	public void selectNextSibling()
	{
		StripView2 currentRow1 = getFocusedStrip();
		if (currentRow1 == null) return;

		// The list's next group is chosen; propertyChange sends the Next action here rather than
		// to the page-wise selectNext.
		StripView2 next = stripList.nextGroup(currentRow1);
		if (next == null) return;
		clearSelection();
		addSelectedStrip(next);
		scrollToStrip(next);
		repaint();
	}

	public void selectPrevLevel()
	{
		StripView2 selectedStrip = getFocusedStrip();
		if (selectedStrip == null) return;

		// The previous node is selected unless there is none or its model's mode is 3.
		StripView2 previousSibling = TaskList.previousOf(selectedStrip);
		if (previousSibling == null) return;
		if (previousSibling.getModel().getMode() == 3) return;

		clearSelection();
		addSelectedStrip(previousSibling);
		scrollToStrip(previousSibling);
		repaint();
	}

	public void selectPrevSibling()
	{
		StripView2 currentRow1 = getFocusedStrip();
		if (currentRow1 == null) return;

		StripView2 next = stripList.previousGroup(currentRow1);
		if (next == null) return;
		clearSelection();
		addSelectedStrip(next);
		scrollToStrip(next);
		repaint();
	}

	public void selectLastOfArea()
	{
		// Selects the tail of the list; an empty list leaves the selection as it is.
		StripView2 last = stripList.getTail();
		if (last == null) return;
		clearSelection();
		addSelectedStrip(last);
		scrollToStrip(last);
		repaint();
	}

	public void selectLastStrip()
	{
		// Same as selectLastOfArea; this is the method the Last action reaches through
		// propertyChange.
		StripView2 last = stripList.getTail();
		if (last == null) return;
		clearSelection();
		addSelectedStrip(last);
		scrollToStrip(last);
		repaint();
	}

	private final void selectTimelineStart()
	{
		// Starts from the timeline's first selectable strip.
		StripView2 first = stripList.getTimeline().findFirstSelectable();
		if (first == null) return;
		clearSelection();
		addSelectedStrip(first);
		scrollToStrip(first);
		repaint();
	}

	private final void selectSecondaryTimelineStart()
	{
		// Starts from the first selectable strip of the list's layout rather than its timeline.
		StripView2 first = stripList.getLayout().findFirstSelectable();
		if (first == null) return;
		clearSelection();
		addSelectedStrip(first);
		scrollToStrip(first);
		repaint();
	}

	public void cutStrips()
	{
		// Each clipboard operation creates a StripClipboard and hands it this panel, which
		// supplies the selection and the list.
		new StripClipboard().cut(this);
	}

	public void copyStrips()
	{
		new StripClipboard().copy(this);
	}

	public void pasteStrips()
	{
		// The undo snapshot is taken only when a paste is possible, just before it runs.
		if (!canPaste()) return;
		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
		new StripClipboard().paste(this);
		ItemStateUpdater.finishItem(115);
	}

	public boolean canPaste()
	{
		// Asks a new StripClipboard whether this panel can accept a paste.
		return new StripClipboard().canPaste(this);
	}

	private final StripView2 findReplacementStrip(final StripView2 nodeToBeRemoved)
	{
		StripView2 replacement;

		// look for the next selectable strip
		replacement = stripList.getTimeline().findNextSelectable(nodeToBeRemoved);
		// Fixed nodes are skipped while walking forward from the strip being removed.
		while (replacement != null && stripList.isFixedNode(replacement))
			replacement = stripList.getTimeline().findNextSelectable(replacement);
		if (replacement != null) return replacement;

		// no more strips following, then try a previous one
		replacement = stripList.getTimeline().findPreviousSelectable(nodeToBeRemoved);
		// Without a later candidate the search walks backward, again skipping fixed nodes; null
		// means no replacement exists.
		while (replacement != null && stripList.isFixedNode(replacement))
			replacement = stripList.getTimeline().findPreviousSelectable(replacement);
		return replacement;
	}

	public void deleteStrip()
	{
		confirmAndDeleteStrip();
	}

	private final void confirmAndDeleteStrip()
	{
		// Nothing happens without a focused strip.
		StripView2 selectedStrip = getFocusedStrip();
		if (selectedStrip == null) return;

		String warningMsg;
		// The warning mentions breakdown sheets when any selected strip has span length 2.
		if (hasBreakdownSheet())
		{
			warningMsg = "  Are you sure you want to delete the selected \n Strip view(s) and associated Breakdown Sheet? \n\n";
		}
		else
		{
			warningMsg = "  Are you sure you want to delete the selected Strip view(s)? \n\n";
		}
		int answ = MessageDialogs.showWarning(warningMsg + "       Click Cancel or OK to continue.\n",
				"Warning Message");

		// Only OK goes on; Cancel or closing the dialog leaves the board unchanged.
		if (answ != JOptionPane.OK_OPTION) return;

		// The replacement is found before anything is deleted, while the focused strip is still in
		// the list.
		StripView2 replacement = findReplacementStrip(selectedStrip);

		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
		// The order matters: removeSelectedStrips takes out span lengths 1 and 4 and leaves the
		// others selected, so deleteBreakdownSheets then finds the span-2 strips still in the
		// selection.
		removeSelectedStrips();
		deleteBreakdownSheets();

		// The final refresh is skipped when no replacement exists or it has span length 3.
		if (replacement == null || 3 == replacement.getSpanLength()) return;
		ItemStateUpdater.refreshAll();
	}

	// breakdown sheet delete.
	private final void deleteBreakdownSheets()
	{
		try
		{
			Strip2 model = null;
			Strip2 bsBefore = null, bsAfter = null;
			BreakdownSheetWindow sheetFrame;
			boolean hasSheet = false;

			// Each selected strip with span length 2 has its model removed from the sheet store
			// and from the stripboards, and is dropped from the selection.
			Iterator iter = selectedStrips.iterator();
			while (iter.hasNext())
			{
				StripView2 strip = (StripView2) iter.next();
				if (strip.getSpanLength() == 2)
				{
					hasSheet = true;
					model = strip.getModel();
					StripList3 sm = SchedulerApp.getDocument().getBreakdownSheets();
					// A further undo snapshot is recorded when the store holds a single strip
					// before removal.
					if (sm.getStripCount() == 1)
						UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
					sm.removeStrip(model);
					// The neighbours are read after the removal, and each is reset to null below
					// if the store returns the removed model itself.
					bsBefore = sm.previousStrip(model);
					bsAfter = sm.nextStrip(model);
					SchedulerApp.getDocument().getStripBoards().removeStrip(model);
					iter.remove();
				}
			}

			// With no sheet strip in the selection nothing else is done.
			if (!hasSheet) return;

			if (bsBefore == model) bsBefore = null;
			if (bsAfter == model) bsAfter = null;

			SchedulerApp.setDocumentModified(true);

			// When a neighbour remains, the sheet window, if open, switches to the earlier one, or
			// else the later one; with no neighbour the registered add-sheet action runs with a
			// null event.
			if (bsBefore != null || bsAfter != null)
			{
				sheetFrame = (BreakdownSheetWindow) SchedulerApp.getWindow(51);

				if (null != sheetFrame)
				{
					BreakdownSheetView sheetPanel = sheetFrame.getSheetPanel();
					if (bsBefore != null) sheetPanel.setCurrentStrip(bsBefore);
					else if (bsAfter != null) sheetPanel.setCurrentStrip(bsAfter);
					sheetPanel.notifyBoardModified();
					SchedulerApp.setDocumentModified(true);

				}
			}
			else
			{
				ActionRegistry.getInstance().getAddSheetAction().actionPerformed(null);
			}
		}
		catch (Exception e)
		{
			TraceLog.trace("StipsPanel -- Error in deleting breakdown sheet and strip!" + e);
		}
	}

	private final boolean hasBreakdownSheet()
	{
		boolean result = false;
		// The loop checks every selected strip; any span length of 2 makes the result true.
		Iterator iter = selectedStrips.iterator();
		while (iter.hasNext())
		{
			StripView2 strip = (StripView2) iter.next();
			if (strip.getSpanLength() == 2) result = true;
		}
		return result;
	}

	public void selectAllStrips()
	{
		new StripClipboard().selectAll(this);
	}

	private final void undoFromEditMenu()
	{
		undo();
	}

	// Action state update functions
	private final void updateCutEnabled()
	{
		// These update methods run on the SchedulerActions:Update events and set the shared
		// command actions from the selection, the clipboard or the undo helper.
		boolean enabled = !(selectedStrips.size() == 0);
		SchedulerApp.getCommandManager().cutAction.setEnabled(enabled);
	}

	private final void updateCopyEnabled()
	{
		boolean enabled = !(selectedStrips.size() == 0);
		SchedulerApp.getCommandManager().copyAction.setEnabled(enabled);
	}

	private final void updatePasteEnabled()
	{
		// Paste needs both the application selection allowing strips and the clipboard reporting a
		// paste it can perform.
		boolean enabled = SingleSelectionHolder.getInstance().isElementSelectable(ItemKind.STRIPS);
		if (enabled) enabled = new StripClipboard().isPasteEnabled(this);
		SchedulerApp.getCommandManager().pasteAction.setEnabled(enabled);
	}

	private final void updateSelectAllEnabled()
	{
		boolean enabled = !(stripList.getStripCount() == 0);
		SchedulerApp.getCommandManager().selectAllAction.setEnabled(enabled);
	}

	private final void updateDeleteEnabled()
	{
		boolean enabled = !(selectedStrips.isEmpty());
		SchedulerApp.getCommandManager().deleteAction.setEnabled(enabled);
	}

	private final void updateUndoEnabled()
	{
		boolean enabled = UndoRedoHelper.canUndo();
		SchedulerApp.getCommandManager().undoAction.setEnabled(enabled);
	}

	private final void updateRedoEnabled()
	{
		boolean enabled = UndoRedoHelper.canRedo();
		SchedulerApp.getCommandManager().redoAction.setEnabled(enabled);
	}

	/**
	 * D?finit les actions des boutons accessibles par keystroke.
	 */
	public void propertyChange(final PropertyChangeEvent e)
	{
		// Events are matched by exact property name; unknown names are ignored and several names
		// lead to the same handler, as with the three delete-strip names that all call
		// confirmAndDeleteStrip.
		String property = e.getPropertyName();

		// Toolbar actions
		if (property.equals("StripToolBar:InsertDayBreak") || property.equals("StripAreaActions:InsertDayBreak"))
			insertDayBreak();
		else if (property.equals("StripToolBar:InsertBanner")
				|| property.equals("StripAreaActions:InsertBanner")) insertBanner();
		else if (property.equals("StripToolBar:DeleteAllDayBreaks")) deleteAllDayBreaks();
		else if (property.equals("StripToolBar:HideShowArea"))
		{
			// HideShowArea and UnScheduleBegining both switch the application to view mode 115 and
			// do nothing else here.
			SchedulerApp.getInstance();
			SchedulerApp.setViewMode(115);
		}
		else if (property.equals("StripToolBar:SHOW_HIDE_HEADER")) toggleHeaderVisibility(e);
		else if (property.equals("StripToolBar:AutoAssignDayBreaks")) autoAssignDayBreaks();
		else if (property.equals("StripToolBar:REORDER_STRIPS")) reorderStrips();
		else if (property.equals("StripToolBar:Sort")) sortStrips();
		else if (property.equals("StripToolBar:DeleteStrip")) confirmAndDeleteStrip();
		else if (property.equals("StripToolBar:MoveStrip")) moveSelectedStrip(e);
		else if (property.equals("StripAreaActions:HideArea")) hideAreaAction();
		else if (property.equals("StripAreaActions:PasteAllFromCutArea"))
		{
		}
		else if (property.equals("StripAreaActions:MoveStripView")) moveSelectedStrip(e);
		else if (property.equals("StripAreaActions:NextStripDesign")) nextStripDesignAction();
		else if (property.equals("StripAreaActions:PrevStripDesign")) prevStripDesignAction();
		else if (property.equals("StripAreaActions:NextStripBoard")) nextStripboardAction();
		else if (property.equals("StripAreaActions:PrevStripBoard")) prevStripboardAction();
		else if (property.equals("StripAreaActions:NextCalendar")) nextCalendar();
		else if (property.equals("StripAreaActions:PrevCalendar")) previousCalendar();
		else if (property.equals("StripAreaActions:Next")) selectNextSibling();
		else if (property.equals("StripAreaActions:Prev")) selectPrevSibling();
		else if (property.equals("StripAreaActions:First")) selectFirst();
		else if (property.equals("StripAreaActions:Last")) selectLastStrip();
		else if (property.equals("StripAreaActions:UnScheduleBegining"))
		{
			SchedulerApp.getInstance();
			SchedulerApp.setViewMode(115);
		}
		else if (property.equals("StripAreaActions:DELETE_ALL_DAYBREAKS")) deleteAllDayBreaks();
		else if (property.equals("StripAreaActions:DELETE_STRIP")) confirmAndDeleteStrip();
		// ----
		else if (property.equals("ColorSettings:ColorChange")) repaintColorChange();
		else if (property.equals("ColorSettings:DayStripsColorChange")) repaintDayStripsColorChange();
		else if (property.equals("ColorSettings:BannerColorChange")) repaintBannerColorChange();
		else if (property.equals("ColorSettings:HiliteColorChange")) repaintHiliteColorChange();
		// Add listener for Scheduler Actions
		else if (property.equals("SchedulerActions:Cut")) cutStrips();
		else if (property.equals("SchedulerActions:Copy")) copyStrips();
		else if (property.equals("SchedulerActions:Paste")) pasteStrips();
		else if (property.equals("SchedulerActions:Delete")) confirmAndDeleteStrip();
		else if (property.equals("SchedulerActions:SelectAll")) selectAllStrips();
		else if (property.equals("SchedulerActions:Undo")) undoFromEditMenu();
		else if (property.equals("SchedulerActions:Redo")) redoFromEditMenu();
		else if (property.equals("SchedulerActions:UpdateCopy")) updateCopyEnabled();
		else if (property.equals("SchedulerActions:UpdateCut")) updateCutEnabled();
		else if (property.equals("SchedulerActions:UpdateDelete")) updateDeleteEnabled();
		else if (property.equals("SchedulerActions:UpdateSelectAll")) updateSelectAllEnabled();
		else if (property.equals("SchedulerActions:UpdatePaste")) updatePasteEnabled();
		else if (property.equals("SchedulerActions:UpdateUndo")) updateUndoEnabled();
		else if (property.equals("SchedulerActions:UpdateRedo")) updateRedoEnabled();
		// This will update the corresponding undo and redo button on the tool bar
		else if (property.equals("StripToolBar:Undo")) undo();
		else if (property.equals("StripToolBar:Redo")) redo();
	}

	private final void redoFromEditMenu()
	{
		redo();
	}

	// selects the strip found from the given position of the strip list
	private final boolean selectMatch(final SortSelectCriteria2 finder, final int flag)
	{
		// Without a document nothing is searched and false is returned.
		if (SchedulerApp.hasNoDocument()) return false;
		// The flag is passed to findStripFrom as the search start, so selectFirstMatching gives 0
		// and selectNextMatching the position after the first selected strip.
		Strip2 s = StripList3.findStripFrom(finder, flag, stripList.getItems());
		if (s != null)
		{
			// A match replaces the selection with its view and scrolls to it.
			StripView2 e = stripList.findNodeByStrip(s);

			// select specified match
			clearSelection();
			addSelectedStrip(e);
			scrollToStrip(e);
			return true;
		}
		return false;
	}

	// jump to the first match according to given criteria
	public boolean selectFirstMatching(final SortSelectCriteria2 search)
	{
		return selectMatch(search, 0);
	}

	public boolean selectNextMatching(final SortSelectCriteria2 search)
	{
		// firstSelectedIndex sorts the selection; with nothing selected it gives -1, so the search
		// starts at 0.
		return selectMatch(search, firstSelectedIndex() + 1);
	}

	// select all strips matching the given criteria
	public boolean selectMatchingStrips(final SortSelectCriteria2 search)
	{
		// retrieve document manager from the application
		if (SchedulerApp.hasNoDocument()) return false;
		// retrieve matches from the strip list using the provided search criteria
		ArrayList matchList = StripList3.filterSheets(search, stripList.getStrips(), true);
		// The filtered list is checked again strip by strip with appliesTo before selection.
		if (matchList != null)
		{
			clearSelection();
			int size = matchList.size();
			for (int i = 0; i < size; i++)
			{
				StripView2 strip = (StripView2) matchList.get(i);
				if (search.appliesTo(strip)) addSelectedStrip(strip);
			}
			// True is returned whenever a match list exists, even if no strip passed appliesTo.
			return true;
		}
		return false;
	}

	// StateHandler implementation

	public void save(final HashMap state)
	{
		// The list is stored as a clone, and the selection as the order of each selected strip in
		// selection order.
		if (stripList != null)
		{
			// store strip list as a serializable implementation
			state.put("StripsList", stripList.clone());

			// store selected strips positions
			int selectionCount = selectedStrips.size();
			// For example, a selection of the strips at orders 4 and 9 is saved as [4, 9].
			int[] selectedPositions = new int[selectionCount];
			for (int i = 0; i < selectionCount; i++)
				selectedPositions[i] = ((StripView2) selectedStrips.get(i)).getOrder();

			state.put("SelectedPos", selectedPositions);
		}
	}

	public void restore(final HashMap state)
	{
		// Only a state holding a StripsList is applied; it must then also hold SelectedPos.
		TaskList stripList = (TaskList) state.get("StripsList");
		// restore item list
		if (stripList != null)
		{
			TaskList restored = stripList;
			// The saved list becomes the panel's list, and each saved order is looked up again in
			// it; addSelectedStrip rejects placeholders.
			this.stripList = restored;

			// restore selection
			clearSelection();
			int[] selectedPositions = (int[]) state.get("SelectedPos");
			for (int i = 0; i < selectedPositions.length; i++)
				addSelectedStrip(this.stripList.findNodeByKey(selectedPositions[i]));

			// update view
			updateStripView();
		}
	}

	public void requestFocusOnPanel()
	{
		// Asks for focus so the key handler receives keys after clicks and drags.
		this.requestFocus();
	}

	// method overwritten to make sure this panel will be focusable
	@Override
	public boolean isFocusable()
	{
		// Always true so requestFocus can succeed and the key listener gets events.
		return true;
	}

	@Override
	public void scrollToStrip(final StripView2 strip)
	{
		strip.getBounds();

		// A strip inside the visible window is only repainted: with first index 10 and 5 visible,
		// orders 10 to 14 need no scroll.
		if (strip.getOrder() >= firstVisibleIndex
				&& strip.getOrder() <= firstVisibleIndex + visibleCount - 1)
		{
			repaint();
			return;
		}

		// Otherwise the scroll value becomes order times paper size, so order 20 with width 100
		// scrolls to 2000 and the index becomes 20 unless the bar clamps it.
		if (orientation == HORIZONTAL) horizontalScrollBar.setValue(strip.getOrder()
				* stripboardSettings.paperWidth);
		else if (orientation == VERTICAL) verticalScrollBar.setValue(strip.getOrder()
				* stripboardSettings.paperHeight);

		updateFirstVisibleIndex();
	}

	/**
	 * Initializes drag and drop variables
	 */
	public boolean startDrag(final MouseEvent me)
	{
		// Holds false until a strip is found under the pointer.
		boolean isMouseOverStrip = false;
		// Set focus on the panel
		requestFocusOnPanel();
		// Each press resets auto-scroll and stores the press point, which dragStrip uses for its
		// first movement offset.
		autoScrolling = false;
		anchorStrip = null;
		lastPoint = me.getPoint();
		// currentStrip and the anchor both become the strip under the pointer; a press on empty
		// space sets both to null, so later insertions prompt for a strip.
		currentStrip = findStripAt(lastPoint);
		anchorStrip = currentStrip;

		if (currentStrip == null)
		{
			return isMouseOverStrip;
		}

		return true;
	}

	/**
	 * get the strip location under a specified panel pixel
	 *
	 * @param x x coordinate of the tested pixel
	 * @param y y coordinate of the tested pixel
	 * @return strip under pixel or dropTarget if autoScrolling in progress
	 */
	public StripView2 findStripAtCoordinates(final int x, final int y)
	{
		// A strip under the point is returned as is; otherwise the result depends on auto-scroll
		// and on which edge the point is past.
		StripView2 h = findStripAt(new Point(x, y));
		if (autoScrolling && h == null) return dropTarget;
		else if (!autoScrolling && h == null)
		{
			// Past the start edge, the head is returned while the view is at the first strip;
			// otherwise the current drop target is kept.
			if (x < 0 && orientation == HORIZONTAL)
			{
				if (firstVisibleIndex == 0) return ((StripList) stripList).head;
				else return dropTarget;
			}
			else if (y < 0 && orientation == VERTICAL)
			{
				if (firstVisibleIndex == 0) return ((StripList) stripList).head;
				else return dropTarget;
			}
			else
			{
				// Past the other edges, the tail is returned once the view is at its last page: 30
				// strips with 10 visible give a last index of 20. Below 0 it is raised to 0.
				int maxIndex = stripList.getStripCount() - visibleCount;
				if (maxIndex < 0) maxIndex = 0;
				if (firstVisibleIndex == maxIndex) return stripList.getTail();
				else return dropTarget;
			}
		}
		else
			return h;
	}

	public StripDesign2 getStripboardSettingsFor(final StripBoard2 stripboard)
	{
		// Reads the design from the given board's horizontal list rather than from the panel.
		return stripboard.horizontalStrips.getSettings();
	}

	public StripView2 getDragSource()
	{
		// The drag source is the focusedStrip field, not the last selected entry.
		return focusedStrip;
	}

	public StripDesign2 getStripboardSettings()
	{
		return stripboardSettings;
	}

	/*
	 * Called multiple times when dragging. It finds the strip node affected by current mouse position and moves the
	 * drop indicator there.
	 */
	public void dragStrip(final MouseEvent me)
	{
		// Holds whether the pointer is still inside the visible strip area.
		boolean isInLimits = true;

		Point point = new Point(me.getX(), me.getY());
		isInLimits = isPointVisible(point);

		// Outside the visible area the event goes to other panels with code 1, the point and the
		// selection, and this panel does no more tracking.
		if (!isInLimits)
		{
			fireEvent(1, point, selectedStrips);
			return;
		}

		// The default popup is shown and the frame repainted with the drag cursor.
		showDefaultPopup();

		// set the drag cursor in the period of dragging
		getBoardComponent().repaintFrame();

		// The count rises before the popup-trigger check, so such events still count toward a
		// multi-drag.
		dragCount++;

		if (PlatformUtils.isPopupTrigger(me)) return;

		// movement offset
		int x = me.getX() - lastPoint.x;
		// The offset is measured from the last recorded point, which startDrag must have set: from
		// (100, 40) to (112, 38) gives 12 and -2.
		int y = me.getY() - lastPoint.y;

		// process the drag operation
		applyMoveCursor();
		if (selectedStrips.size() != 0)
		{
			// The first movement over a strip copies that strip's bounds into dragRect and starts
			// the auto-scroll timer; over empty space nothing is tracked yet.
			if (dragRect == null)
			{
				if (findStripAt(me.getPoint()) == null) return;

				dragRect = new Rectangle(findStripAt(me.getPoint()).getBounds());
				autoScrollTimer.start();
			}

			// The new point is stored, the old bounds kept for the repaint region, and the dragged
			// rectangle moved by the offset.
			lastPoint.setLocation(me.getX(), me.getY());
			dragBounds.setBounds(dragRect);
			dragRect.setLocation(dragRect.x + x, dragRect.y + y);
			Rectangle updateRegion = dragRect.union(dragBounds);

			// The drop target is the strip under the pointer, or the edge fallback from
			// findStripAtCoordinates.
			dropTarget = findStripAtCoordinates(lastPoint.x, lastPoint.y);
			// From the third event the target is refined by overlap: it moves to next when next
			// overlaps the dragged rectangle and the target is not the head, or to prev when the
			// target does not overlap, prev does and the target is not the tail.
			if (dragCount > 2)
				if (dropTarget.next.getBounds().intersects(dragRect) && dropTarget != ((StripList) stripList).head)
					dropTarget = dropTarget.next;
				else if (!dropTarget.getBounds().intersects(dragRect)
						&& (dropTarget.prev.getBounds().intersects(dragRect) && dropTarget != stripList.getTail()))
					dropTarget = dropTarget.prev;

			// The indicator becomes a 4-pixel bar at the far edge of the target: a target at x 200
			// and width 100 gives a bar at x 300 in horizontal mode.
			dropIndicator.setBounds(dropTarget.getBounds());
			if (orientation == HORIZONTAL)
			{
				dropIndicator.setLocation(dropIndicator.x + dropIndicator.width, dropIndicator.y);
				dropIndicator.setSize(4, dropIndicator.height);
			}
			else if (orientation == VERTICAL)
			{
				dropIndicator.setLocation(dropIndicator.x, dropIndicator.y + dropIndicator.height);
				dropIndicator.setSize(dropIndicator.width, 4);
			}

			// The repaint region covers the old and new dragged rectangle, the new indicator and
			// the previous one, widened by one pixel on each side.
			updateRegion = updateRegion.union(dropIndicator);
			if (dropIndicator != previousDropRect)
			{
				updateRegion = updateRegion.union(previousDropRect);
				previousDropRect.setBounds(dropIndicator);
			}

			repaint(updateRegion.x - 1, updateRegion.y - 1, updateRegion.width + 2, updateRegion.height + 2);
		}
	}

	@Override
	public void showPopupAt(final Point p, final int what)
	{
		boolean isInLimits = true;

		// A null point counts as outside the strips.
		if (p == null) isInLimits = false;
		else
			isInLimits = isPointVisible(p);

		// Outside the strips the drag state is reset, the timer stopped and the designs refreshed
		// on the next paint, with no drop.
		if (!isInLimits)
		{
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;

			autoScrollTimer.stop();
			repaintNeeded = true;
			repaint();

			return;
		}

		// set the drag cursor in the period of dragging
		getBoardComponent().repaintFrame();

		dragCount++;

		// Without an earlier point the first call measures its offset from itself, giving a
		// movement of zero.
		if (lastPoint == null) lastPoint = p;

		// movement offset
		int x = p.x - lastPoint.x;
		int y = p.y - lastPoint.y;

		applyMoveCursor();
		// A what of 0 stops after the cursor change; any other value tracks the point the same way
		// dragStrip tracks the mouse.
		if (what != 0)
		{
			if (dragRect == null)
			{
				if (findStripAt(p) == null) return;

				dragRect = new Rectangle(findStripAt(p).getBounds());
				autoScrollTimer.start();
			}

			lastPoint.setLocation(p.x, p.y);
			dragBounds.setBounds(dragRect);
			dragRect.setLocation(dragRect.x + x, dragRect.y + y);
			Rectangle updateRegion = dragRect.union(dragBounds);

			dropTarget = findStripAtCoordinates(lastPoint.x, lastPoint.y);
			if (dragCount > 2)
				if (dropTarget.next.getBounds().intersects(dragRect) && dropTarget != ((StripList) stripList).head)
					dropTarget = dropTarget.next;
				else if (!dropTarget.getBounds().intersects(dragRect)
						&& (dropTarget.prev.getBounds().intersects(dragRect) && dropTarget != stripList.getTail()))
					dropTarget = dropTarget.prev;

			dropIndicator.setBounds(dropTarget.getBounds());
			if (orientation == HORIZONTAL)
			{
				dropIndicator.setLocation(dropIndicator.x + dropIndicator.width, dropIndicator.y);
				dropIndicator.setSize(4, dropIndicator.height);
			}
			else if (orientation == VERTICAL)
			{
				dropIndicator.setLocation(dropIndicator.x, dropIndicator.y + dropIndicator.height);
				dropIndicator.setSize(dropIndicator.width, 4);
			}

			updateRegion = updateRegion.union(dropIndicator);
			if (dropIndicator != previousDropRect)
			{
				updateRegion = updateRegion.union(previousDropRect);
				previousDropRect.setBounds(dropIndicator);
			}

			repaint(updateRegion.x - 1, updateRegion.y - 1, updateRegion.width + 2, updateRegion.height + 2);
		}
	}

	// Move the strip(s) to the target location
	public void endDrag(final MouseEvent m)
	{
		requestFocusOnPanel();
		// The board component is kept for repainting the frame after the drop or the reset.
		StripPanel board = getBoardComponent();

		Point p = new Point(m.getX(), m.getY());
		boolean isOverStrip = isPointVisible(p);

		// A release outside the strips is sent to the other panels and then clears all drag state,
		// the same as a normal drop does.
		if (!isOverStrip)
		{
			// A release outside the strips goes to other panels with code 2, the point and the
			// selection.
			fireEvent(2, p, selectedStrips);
			showDefaultPopup();
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;

			autoScrollTimer.stop();
			repaintNeeded = true;
			updateStripView();
			restoreDefaultCursor();
			board.repaintFrame();
			return;
		}

		if (selectedStrips.size() != 0 && dragRect != null)
		{
			// A drop happens only after more than two drag events or when the target differs from
			// the anchor, so a click without movement does not reorder.
			if (dragCount > 2 || dropTarget != anchorStrip)
			{
				// The snapshot is taken before the insertion and recorded only when the helper
				// finds no conflicting strip between the two states; only then is the document
				// marked modified.
				ScheduleState undoBefore = UndoRedoHelper.snapshotBoards();

				stripList.insertList(selectedStrips, dropTarget);

				if (!UndoRedoHelper.hasConflictingStrip(undoBefore, UndoRedoHelper.snapshotBoards()))
				{
					UndoRedoHelper.recordUndoState(undoBefore);
					SchedulerApp.setDocumentModified(true);
					SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
							new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
				}
			}

			// Whether or not strips moved, the indicator, dragged rectangle and counter are reset
			// and the timer stopped.
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;

			autoScrollTimer.stop();
			repaintNeeded = true;
			repaint();
			board.repaintFrame();
		}
		// The default cursor comes back even when no drag was under way.
		restoreDefaultCursor();
	}

	/**
	 * Moves the given strips to the drop target and selects them
	 */
	@Override
	public void selectStripList(final List<StripView2> strips)
	{
		requestFocusOnPanel();
		// Works only while a drag is tracked; otherwise just the cursor is restored.
		if (strips.size() != 0 && dragRect != null)
		{
			// Uses the same drop test and undo handling as endDrag, but moves the given strips
			// with reorderCascade on the current board.
			if (dragCount > 2 || dropTarget != anchorStrip)
			{
				ScheduleState undoBefore = UndoRedoHelper.snapshotBoards();

				stripList.reorderCascade(strips, dropTarget, stripboard);

				if (!UndoRedoHelper.hasConflictingStrip(undoBefore, UndoRedoHelper.snapshotBoards()))
				{
					UndoRedoHelper.recordUndoState(undoBefore);
					SchedulerApp.setDocumentModified(true);
					SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1,
							new BoardEvent(this, "BoardModified", null, getCurrentStrip()));
				}
			}
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;
			autoScrollTimer.stop();
			repaintNeeded = true;
			updateStripView();
			clearSelection();

			// The new selection is filled directly with addAll, so addSelectedStrip's placeholder
			// check, focus change and currentStrip update do not happen.
			selectedStrips.addAll(strips);
		}
		restoreDefaultCursor();
	}

	private final void updateDimensions()
	{
		// The viewport size is written to the shared StripboardWindow width and height that
		// setStripboardSettings and toggleHeaderVisibility read; a null size keeps the old values.
		Dimension dimension = host.getViewportSize();
		if (dimension != null)
		{
			StripboardWindow.width = dimension.width;
			StripboardWindow.height = dimension.height;
		}
	}

	private final void repaintColorChange()
	{
		// Colour changes refresh the list before repainting; the highlight colour change only
		// repaints.
		stripList.refresh();
		repaint();
	}

	private final void repaintDayStripsColorChange()
	{
		stripList.refresh();
		repaint();
	}

	private final void repaintBannerColorChange()
	{
		stripList.refresh();
		repaint();
	}

	private final void repaintHiliteColorChange()
	{
		repaint();
	}

	public void addHandler(final ScheduleLink selection)
	{
		// Each of the three notifications refreshes all item states, whatever selection it
		// carries.
		ItemStateUpdater.refreshAll();
	}

	public void removeHandler(final ScheduleLink selection)
	{
		ItemStateUpdater.refreshAll();
	}

	public void dispatch(final ScheduleLink selection)
	{
		ItemStateUpdater.refreshAll();
	}

	public void debugDump(final String title)
	{
		// A null list is reported as empty; otherwise each strip is traced with its scheduling
		// state and a prefix chosen from its model's mode.
		List strips = stripList.getStrips();
		if (strips == null)
		{
			TraceLog.trace("StripsList is empty ");
			return;
		}

		TraceLog.trace("");

		TraceLog.trace(title + ": " + stripboard.getName() + " - " + strips.size());
		for (int i = 0; i < strips.size(); i++)
		{

			StripView2 e = (StripView2) strips.get(i);
			Strip2 s = e.getModel();

			// isBlank selects the UnSch label, any other strip Schd.
			String statusLabel = (e.isBlank()) ? "UnSch " : "Schd ";

			int type = s.getMode();

			String placeFlag = "";
			String show = "";

			// Modes 3, 2, 4 and 1 get the prefixes written below; any other mode gets none.
			if (type == 3)
			{
				placeFlag = "Area - ";
			}
			else if (type == 2)
			{
				placeFlag = "BS - ";
			}
			else if (type == 4)
			{
				placeFlag = "Banner - ";
			}
			else if (type == 1)
			{
				placeFlag = "DB - ";
			}

			TraceLog.trace("Strip: " + statusLabel + placeFlag + s);
		}
	}

	@Override
	public String getToolTipText(final MouseEvent me)
	{
		// A tooltip appears only when the pointer is over the grouped field of a strip with
		// related items.
		if (isOverScheduledItem(me))
		{
			// The strip under the pointer is looked up again here to read its related items.
			List list = findStripAt(me.getPoint()).getModel().getRelatedItems();
			if (list.size() == 0)
			{
				return null;
			}
			else if (list.size() != 0)
			{
				String Result = "";
				ElementStore elementCollection = SchedulerApp.getDocument().getElements();

				for (int i = 0; i < list.size(); i++)
				{
					String s = (i > 0) ? ",  " : "";
					FlagEntry item = (FlagEntry) list.get(i);
					ElementData2 e = elementCollection.findElementByNameAndCategory(item.getCategory(),
							item.getElement());

					// Each entry is the category followed by a full stop, the element and the flag
					// in brackets, joined by a comma and two spaces; for example "Props. Lamp
					// (Hold),  Set. Chair (Rent)". An element that is not found gets the Date Only
					// label, and an empty category gives no prefix.
					String category = "Date Only";
					if (null != e) category = e.getCategory().equalsIgnoreCase("") ? "" : e.getCategory()
							+ ". ";
					Result = Result
							+ s
							+ category
							+ item.getElement()
							+ " "
							+ "("
							+ item.getFlagName()
							+ ")";

				}
				return Result;
			}
		}
		return null;
	}

	private final boolean isOverScheduledItem(final MouseEvent me)
	{
		try
		{
			// Holds the result until a field containing the pointer is found.
			boolean temp = false;
			// The strip under the pointer is only looked up: a tooltip query leaves the current
			// strip, the anchor and the drag point as they are.
			StripView2 hovered = findStripAt(me.getPoint());
			// Only the lookup is done here, so hovering does not change the current strip.
			if (hovered == null) return temp;
			Strip2 strip = hovered.getModel();
			List itemList = getStripboardSettings().getItems();
			int height = getUnitHeight();
			int width = getUnitWidth();
			int offset = 15;
			// Only strips whose model has mode 2 are tested, and only StripField items labelled
			// with the group field when the strip has related items.
			if (strip.getMode() == 2)
			{
				for (int i = 0; i < itemList.size(); i++)
				{
					if (itemList.get(i) instanceof StripField)
					{
						StripField textblock = (StripField) itemList.get(i);
						if (ScriptElement.GROUP_FIELD.equals(textblock.getLabel())
								&& strip.getRelatedItems().size() != 0)
						{
							int intersectHeight;
							Shape object = textblock.getShape();
							Rectangle itemRect = new Rectangle(object.getBounds());
							// The field's shape is moved into the slot under the pointer: in
							// horizontal mode, with unit width 100, x 345 gives slot start 300, so
							// a field at (10, 20) is tested at (310, 35).
							if (getOrientation() == 0)
							{
								intersectHeight = (int) me.getPoint().getX();
								intersectHeight = intersectHeight / width;
								intersectHeight = intersectHeight * width;
								itemRect.setLocation(
										(int) itemRect.getX() + intersectHeight,
										(int) itemRect.getY() + offset);
							}
							else
							{
								// Vertical mode shifts x by the 15-pixel offset and y by the start
								// of the row under the pointer, rounded down to a multiple of the
								// unit height.
								intersectHeight = (int) me.getPoint().getY();
								intersectHeight = intersectHeight / height;
								itemRect.setLocation((int) object.getBounds().getX() + offset,
										(int) object.getBounds().getY() + intersectHeight * height);
							}
							if (itemRect.contains(me.getPoint()))
							{
								temp = true;
								return true;
							}
						}
					}
				}
			}

			return false;
		}
		catch (Exception e)
		{
			// Any exception during the test is treated as not over an item.
			return false;
		}

	}
}
