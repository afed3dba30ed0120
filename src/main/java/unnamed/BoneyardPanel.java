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
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Timer;

public final class BoneyardPanel extends StripboardPanel implements PropertyChangeListener, FindListener, ActionCodes, StateHandler, EventSource {
	// This is the horizontal orientation mode.
	public static final int HORIZONTAL = 0;
	// This is the vertical orientation mode.
	public static final int VERTICAL = 1;
	
	private static final int DRAG_THRESHOLD = 5;
	private static final int BANNER_STRIP_TYPE = 4; 
	// The fonts used by the boneyard; the small one paints the strips.
	public static final Font SMALL_FONT = new Font("Arial",Font.PLAIN,9);
	public static final Font TITLE_FONT = new Font("Arial",Font.BOLD,14);
	public static final Font MEDIUM_FONT = new Font("Arial",Font.PLAIN,14);
	public static final Font LARGE_FONT = new Font("Arial",Font.PLAIN,18);
	// The drop indicator shown while strips are dragged.
	private final Rectangle dropIndicator = new Rectangle();
	// The last mouse position of a press or drag.
	private Point mousePoint;
	// The strip that was selected.
	private StripView2 selectedStrip;
	// The vertical scroll bar component for the boneyard.
	private JScrollBar verticalScrollBar;
	// The horizontal scroll bar component for the boneyard.
	private JScrollBar horizontalScrollBar;
	// The viewport showing the strips.
	private JViewport stripViewport;
	// The viewport showing the strip header.
	private JViewport headerViewport;
	// The width of a strip cell.
	public int unitWidth;
	// The height of a strip cell.
	public int unitHeight;
	// The size of the strip header.
	public int headerSize;	
	// The main popup menu of this stripboard panel.
	public final JPopupMenu mainPopupMenu;
	// The popup menu for strip cells.
	public final JPopupMenu stripPopupMenu;
	// The popup menu for compact mode of the stripboard.
	public final JPopupMenu compactPopupMenu;
	// The popup menu for strip cell headers.
	public final JPopupMenu headerPopupMenu;
	// The list of strips on the current boneyard.
	public CircularNodeList strips = new CircularNodeList();
	// The list of selected strips.
	private final ArrayList selectedStrips = new ArrayList();
	// The current selected strip.
	private StripView2 currentStrip = null;
	// The index of the first visible strip.
	private int firstVisibleIndex;
	// The total number of visible cells on the current boneyard.
	private int visibleCount=10;
	// The orientation mode of the boneyard (horizontal = 0, vertical = 1).
	public int orientation = HORIZONTAL;
	// The strip under the mouse during a drag.
	private StripView2 hoverStrip;
	// The strip the mouse was pressed on.
	private StripView2 pressedStrip;
	// This is the current boneyard setting for this editor.
	private StripDesign2 boneyardSettings;
	// This is the reference to the current stripboard displayed by this panel.
	private StripBoard2 stripboard;
	// Flag that tells if the boneyard must be refreshed before the next paint.
	private volatile boolean needsRedraw = true;
	// Flag that indicates auto scroll action.
	private volatile boolean autoScrolling;
	// Reference to the parent boneyard window of this panel.
	private final BoneyardWindow parentWindow;
	// The timer for auto scrolling during drag and drop operation.
	private Timer autoScrollTimer;
	private final Rectangle previousDropIndicator = new Rectangle();
	private Rectangle dragBounds;
	// The previous bounds of the strip being dragged.
	private final Rectangle dragSourceRect = new Rectangle();
	private static int dragEventCount;
	public BoneyardKeyHandler keyHandler;
	private StripAreaAction nextStripDesignAction = null;
	private StripAreaAction prevStripDesignAction = null;
	private StripAreaAction nextStripboardAction = null;
	private StripAreaAction prevStripboardAction = null;
	private StripAreaAction nextStripAction = null;
	private StripAreaAction prevStripAction = null;
	private StripAreaAction firstStripAction = null;
	private StripAreaAction lastStripAction = null;
	private StripAreaAction stripboardAction = null;
	private StripAreaAction insertBannerAction = null;
	private StripAreaAction insertDayBreakAction = null;
	private StripAreaAction moveToStripboardAction = null;
	private StripAreaAction hideAction = null;
	private StripAreaAction deleteAllDayBreaksAction = null;
	
	private JMenu editMenu = null;
	private JMenu gotoMenu = null;
	private JMenu selectMenu = null;
	private JMenu insertMenu = null;	
	
	private String noSelectionMessage = "Select a strip to insert a Day Break / Banner after it.";
		
	/**
	 * Constructs a new boneyard panel.
	 *
	 * @param parentWindow The parent boneyard window.
	 */
	public BoneyardPanel(BoneyardWindow parentWindow) {
		this.parentWindow = parentWindow;
		this.mainPopupMenu = new JPopupMenu();
		this.stripPopupMenu = new JPopupMenu();
		this.compactPopupMenu = new JPopupMenu();
		this.headerPopupMenu = new JPopupMenu();
		this.refreshCurrentStrip();
		this.installBoardListener();
	}	
	/**
	 * Registers the key handler of this panel.
	 */
	private final void initKeyHandler() {
		this.keyHandler = new BoneyardKeyHandler();
		this.keyHandler.setEditor(this);
		this.addKeyListener(this.keyHandler);
	}
	/**
	 * Initializes the mouse handler for this panel.
	 */
	private final void initMouseHandler() {
		StripBoardMouseListener mouseListener = new StripBoardMouseListener(this);
		this.addMouseListener(mouseListener);
		this.addMouseMotionListener(mouseListener);
	}		
	/**
	 * Initializes the listeners that the panel will use during user requests and modifications.
	 */
	private final void initListeners() {
		this.initMouseHandler();
		this.initKeyHandler();
		// Registers the panel to allow global access to menu actions...
		SchedulerApp.getCommandManager().addListener(this, this.parentWindow);
		// Initializes the application listener...
		SchedulerApp.getChangeNotifier().removeListener(EventSource.class, this);
		SchedulerApp.getChangeNotifier().addListener(EventSource.class, this);
	}
	private final void createStripDesignActions() {
		this.nextStripDesignAction = new StripAreaAction(8,"Next Strip Design");
		this.prevStripDesignAction = new StripAreaAction(9,"Prev Strip Design");
		this.nextStripDesignAction.addPropertyChangeListener(this);
		this.prevStripDesignAction.addPropertyChangeListener(this);
	}
	private final void createStripboardActions() {
		this.nextStripboardAction = new StripAreaAction(16,"Next Stripboard");
		this.prevStripboardAction = new StripAreaAction(17,"Prev Stripboard");
		this.prevStripboardAction.addPropertyChangeListener(this);
		this.nextStripboardAction.addPropertyChangeListener(this);
	}
	private final void createGotoActions() {
		this.nextStripAction = new StripAreaAction(12,"Next");
		this.prevStripAction = new StripAreaAction(13,"Prev");
		this.firstStripAction = new StripAreaAction(14,"First");
		this.lastStripAction = new StripAreaAction(15,"Last");
		this.stripboardAction = new StripAreaAction(18,"Stripboard");
		this.nextStripAction.addPropertyChangeListener(this);
		this.prevStripAction.addPropertyChangeListener(this);
		this.firstStripAction.addPropertyChangeListener(this);
		this.lastStripAction.addPropertyChangeListener(this);
		this.stripboardAction.addPropertyChangeListener(this);
	}	
	private final void createBannerActions() {
		this.insertBannerAction = new StripAreaAction(10,"Insert Banner");
		this.insertDayBreakAction = new StripAreaAction(11,"Insert Day Break");
		this.insertBannerAction.addPropertyChangeListener(this);
		this.insertDayBreakAction.addPropertyChangeListener(this);
		this.deleteAllDayBreaksAction = new StripAreaAction(20,"Delete All Day Breaks");
		this.deleteAllDayBreaksAction.addPropertyChangeListener(this);
		this.moveToStripboardAction = new StripAreaAction(1,"Move To Stripboard");
		this.moveToStripboardAction.addPropertyChangeListener(this);
		this.hideAction = new StripAreaAction(7,"Hide");
		this.hideAction.addPropertyChangeListener(this);
	}
	private final KeyStroke createKeyStroke(int key,int modifier) {
		return KeyStroke.getKeyStroke(key,modifier,false);
	}
	private final KeyStroke createMenuKeyStroke(int key) {
		return this.createKeyStroke(key,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());				
	}
	private final JMenuItem createMenuItem(AbstractAction action,String text,int key) {
		JMenuItem item = new JMenuItem(action);
		item.setText(text);
		KeyStroke stroke = this.createMenuKeyStroke(key);
		// The accelerator is set only when a key stroke was created.
		if(stroke != null) {
			item.setAccelerator(stroke);						
		}
		return item;		
	}	
	private final JMenuItem createMenuItem(AbstractAction action,String text) {
		JMenuItem item = new JMenuItem(action);
		item.setText(text);		
		return item;		
	}	
	private final void addInsertItems() {
		JMenuItem item = null;
		item = this.createMenuItem(this.insertBannerAction,"Insert Banner",KeyEvent.VK_B); // B
		this.mainPopupMenu.add(item);
		item = this.createMenuItem(this.insertDayBreakAction,"Insert Day Break",KeyEvent.VK_COMMA); // ,
		this.mainPopupMenu.add(item);		
		this.mainPopupMenu.addSeparator();					
	}
	private final void addDeleteAllItem() {
		JMenuItem item = null;
		item = this.createMenuItem(this.deleteAllDayBreaksAction,"Delete All Day Breaks");
		this.mainPopupMenu.add(item);				
	}
	private final void addMoveItem() {
		this.mainPopupMenu.add(new JMenuItem(this.moveToStripboardAction));	
		this.mainPopupMenu.addSeparator();					
	}
	private final void buildEditMenu() {
		this.editMenu = new JMenu("Edit");
		this.editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().cutAction));
		this.editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().copyAction));
		this.editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
		this.editMenu.addSeparator();
		this.editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().deleteAction));
		this.editMenu.addSeparator();
		this.editMenu.add(new JMenuItem(SchedulerApp.getCommandManager().selectAllAction));
		this.mainPopupMenu.add(this.editMenu);					
	}
	private final void buildGotoMenu() {
		JMenuItem item = null;
		this.gotoMenu = new JMenu("Goto");		
		item = this.createMenuItem(this.firstStripAction,"First Strip",KeyEvent.VK_1); // 1
		this.gotoMenu.add(item);
		item = this.createMenuItem(this.prevStripAction,"Previous Strip",KeyEvent.VK_LEFT); // Left
		this.gotoMenu.add(item);		
		item = this.createMenuItem(this.nextStripAction,"Next Strip",KeyEvent.VK_RIGHT); // Right
		this.gotoMenu.add(item);		
		item = this.createMenuItem(this.lastStripAction,"Last Strip",KeyEvent.VK_4); // 4
		this.gotoMenu.add(item);
		this.gotoMenu.addSeparator();
		item = this.createMenuItem(this.stripboardAction,"Stripboard",KeyEvent.VK_5); // 5
		this.gotoMenu.add(item);
		this.mainPopupMenu.add(this.gotoMenu);					
	}
	private final void buildSelectMenu() {
		JMenuItem item = null;
		this.selectMenu = new JMenu("Select");		
		item = this.createMenuItem(this.prevStripDesignAction,"Previous Strip Design",KeyEvent.VK_7); // 7
		this.selectMenu.add(item);
		item = this.createMenuItem(this.nextStripDesignAction,"Next Strip Design",KeyEvent.VK_8); // 8
		this.selectMenu.add(item);		
		this.selectMenu.addSeparator();
		item = this.createMenuItem(this.prevStripboardAction,"Previous Stripboard",KeyEvent.VK_9); // 9
		this.selectMenu.add(item);
		item = this.createMenuItem(this.nextStripboardAction,"Next Stripboard",KeyEvent.VK_0); // 0
		this.selectMenu.add(item);
		this.selectMenu.add(item);		
		this.mainPopupMenu.add(this.selectMenu);			
	}
	private final void buildMainMenu() {
		this.addInsertItems();
		this.addDeleteAllItem();		
		this.addMoveItem();
		this.buildEditMenu();
		this.buildGotoMenu();
		this.buildSelectMenu();
	}
	private final void buildHeaderPopup() {
		JMenuItem item = null;		
		item = this.createMenuItem(this.insertBannerAction,"Insert Banner",KeyEvent.VK_B); // B
		this.headerPopupMenu.add(item);
		item = this.createMenuItem(this.insertDayBreakAction,"Insert Day Break",KeyEvent.VK_COMMA); // ,
		this.headerPopupMenu.add(item);
		this.headerPopupMenu.addSeparator();	
		this.headerPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
		this.headerPopupMenu.addSeparator();
		this.headerPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().deleteAction));
	}	
	private final void buildCompactPopup() {
		JMenuItem item = null;		
		item = this.createMenuItem(this.insertBannerAction,"Insert Banner",KeyEvent.VK_B); // B
		this.compactPopupMenu.add(item);
		item = this.createMenuItem(this.insertDayBreakAction,"Insert Day Break",KeyEvent.VK_COMMA); // ,
		this.compactPopupMenu.add(item);
		this.compactPopupMenu.addSeparator();	
		this.compactPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));		
	}	
	private final void buildStripPopup() {
		JMenuItem item = null;		
		item = this.createMenuItem(this.insertBannerAction,"Insert Banner",KeyEvent.VK_B); // B
		this.stripPopupMenu.add(item);
		item = this.createMenuItem(this.insertDayBreakAction,"Insert Day Break",KeyEvent.VK_COMMA); // ,
		this.stripPopupMenu.add(item);	
		this.stripPopupMenu.addSeparator();	
		this.stripPopupMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
	}	
	private final void buildPopupMenus() {
		this.buildMainMenu();
		this.buildStripPopup();
		this.buildHeaderPopup();
		this.buildCompactPopup();
	}	
	private final void registerKeyboardShortcuts() {
		// Shortcuts are bound with WHEN_IN_FOCUSED_WINDOW, so they fire whenever the window has
		// focus, not only this panel. Each uses the platform menu shortcut modifier, matching the
		// popup accelerators.
		this.registerKeyboardAction(this.firstStripAction,KeyStroke.getKeyStroke(KeyEvent.VK_1,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);		
		this.registerKeyboardAction(this.prevStripAction,KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.nextStripAction,KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.lastStripAction,KeyStroke.getKeyStroke(KeyEvent.VK_4,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.stripboardAction,KeyStroke.getKeyStroke(KeyEvent.VK_5,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.prevStripDesignAction,KeyStroke.getKeyStroke(KeyEvent.VK_7,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.nextStripDesignAction,KeyStroke.getKeyStroke(KeyEvent.VK_8,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.prevStripboardAction,KeyStroke.getKeyStroke(KeyEvent.VK_9,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.nextStripboardAction,KeyStroke.getKeyStroke(KeyEvent.VK_0,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		// Numpad keys repeat the number-row bindings, but numpad 7 and 8 map to stripboards and 9
		// and 0 to designs, the reverse of the row keys.
		this.registerKeyboardAction(this.firstStripAction,KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);		
		this.registerKeyboardAction(this.lastStripAction,KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);		
		this.registerKeyboardAction(this.stripboardAction,KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD5,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.prevStripboardAction,KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD7,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.nextStripboardAction,KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD8,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.prevStripDesignAction,KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD9,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
		this.registerKeyboardAction(this.nextStripDesignAction,KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),false),WHEN_IN_FOCUSED_WINDOW);
	}	
	private final void createActions() {
		this.createStripDesignActions();
		this.createStripboardActions();
		this.createGotoActions();
		this.createBannerActions();
	}
	private final void registerWithScheduler() {
		if(SchedulerApp.hasDocument()) {
			SchedulerApp.getDocument().getSearchManager().addFindListener(this);									
		}		
	}	
	/**
	 * Creates the GUI components for the boneyard.
	 */
	public void refreshCurrentStrip() {
		// Binds the layout to the panel...
		this.setLayout(new BorderLayout());
		this.initListeners();
		this.createActions();
		this.buildPopupMenus();
		this.registerKeyboardShortcuts();	
		this.registerWithScheduler();
		this.focusBoard();
	}	
	/**
	 * Binds the scroll bars and viewports of the parent window and shows the active stripboard.
	 *
	 * @return true if an active stripboard was found.
	 */
	public boolean createMoveCursor() {
		if(SchedulerApp.hasNoDocument()) return false;
		this.verticalScrollBar = this.parentWindow.getVerticalScrollBar();
		this.horizontalScrollBar = this.parentWindow.getHorizontalScrollBar();
		this.stripViewport = this.parentWindow.getStripsViewport();
		this.headerViewport = parentWindow.getViewport();
    	// Selects the active stripboard.
    	StripBoardManager boardManager = SchedulerApp.getDocument().getStripBoards();
    	this.stripboard = boardManager.getSelected();
    	// Without an active board the panel keeps its old state and returns false. The warning
    	// tells whether no boards exist at all or only none is active.
    	if(null == this.stripboard) {
    		// Error message...
    		if(boardManager.size() == 0) {
    			LogHelper.warn("No boards defined yet in the system.","Stripboard - Error");		    			    		
    		}else {
    			LogHelper.warn("No active board defined yet in the system.","Stripboard - Error");
    		}
    		return false;			
    	}
    	this.setCurrentStrip(this.stripboard);
    	this.strips.renumber();
    	this.repaint();
    	// Creates auto scroll timer...
    	this.autoScrollTimer = new Timer(50,new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			BoneyardPanel.autoScroll(BoneyardPanel.this);
    		}
    	});
		return true;		
	}	
	/**
	 * Returns the current stripboard of this boneyard.
	 *
	 * @return The current stripboard used to paint this boneyard window.
	 */
	@Override
	public StripBoard2 getCurrentStrip() {
		return this.stripboard;
	}
	private final void scrollToEdge() {
		// needsRedraw is cleared first and set true only when the view really scrolled by one
		// cell, so a timer tick at the edge triggers no extra refresh.
		this.needsRedraw = false;
		int w = this.stripViewport.getViewRect().width;
		int h = this.stripViewport.getViewRect().height;
		if(this.orientation == HORIZONTAL) {
			if(this.dragBounds.x + this.dragBounds.width > w) {
				int z = this.firstVisibleIndex;
				// Each tick scrolls exactly one cell width. With a cell width of 90 and a value of
				// 450, the value becomes 540.
				this.horizontalScrollBar.setValue(this.horizontalScrollBar.getValue()+this.unitWidth);
				this.updateFirstVisible();
				// If the first visible index did not change, the scroll bar was already at its
				// end. The hover strip and indicator are then left as they are.
				if(z == this.firstVisibleIndex) {
					this.needsRedraw = false;
					return;
				}
				// The hover target follows the scroll by one strip but stops at the tail.
				if(this.hoverStrip != this.strips.getTail()) {
					this.hoverStrip = this.hoverStrip.prev;
				}		
				// The indicator is pinned 3 pixels inside the right edge with a width of 4, so it
				// stays visible while the view scrolls.
				this.dropIndicator.setLocation(w-3,0);
				this.dropIndicator.setSize(4,h);
				this.needsRedraw = true;
				return;			
			}else if(this.dragBounds.x <= 0) {
				int z = this.firstVisibleIndex;
				this.horizontalScrollBar.setValue(this.horizontalScrollBar.getValue()-this.unitWidth);
				this.updateFirstVisible();
				if(z == this.firstVisibleIndex) {
					this.needsRedraw = false;
					return;
				}
				// At the start of the list the hover target stays on the first strip.
				if(this.hoverStrip != this.strips.head) {
					this.hoverStrip = this.hoverStrip.next;
				}		
				this.dropIndicator.setLocation(0,0);
				this.dropIndicator.setSize(4,h);
				this.needsRedraw = true;
				return;				
			}
		}else if(this.orientation == VERTICAL) {
			// Vertical mode mirrors the horizontal rules, using heights and the vertical scroll
			// bar.
			if(this.dragBounds.y + this.dragBounds.height > h) {
				int z = this.firstVisibleIndex;
				this.verticalScrollBar.setValue(this.verticalScrollBar.getValue()+this.unitHeight);
				this.updateFirstVisible();
				if(z == this.firstVisibleIndex) {
					this.needsRedraw = false;
					return;
				}
				if(this.hoverStrip != this.strips.getTail()) {
					this.hoverStrip = this.hoverStrip.prev;
				}		
				this.dropIndicator.setLocation(0,h-3);
				this.dropIndicator.setSize(w,4);
				this.needsRedraw = true;
				return;				
			}else if(this.dragBounds.y <= 0) {
				int z = this.firstVisibleIndex;
				this.verticalScrollBar.setValue(this.verticalScrollBar.getValue()-this.unitHeight);
				this.updateFirstVisible();
				if(z == this.firstVisibleIndex) {
					this.needsRedraw = false;
					return;
				}
				if(this.hoverStrip != this.strips.head) {
					this.hoverStrip = this.hoverStrip.next;
				}		
				this.dropIndicator.setLocation(0,0);
				this.dropIndicator.setSize(w,4);
				this.needsRedraw = true;
				return;
			}
		}		
	}	
	/**
	 * Returns the strip list displayed by the boneyard.
	 *
	 * @return The list on which the boneyard is based.
	 */
	@Override
	public CircularNodeList getSheetModel() {
		return this.strips;
	}	
	/**
	 * Returns the strip list of the specified stripboard.
	 *
	 * @param board The stripboard where the strips are stored.
	 *
	 * @return The list of strips of the specified stripboard.
	 */
	@Override
	public CircularNodeList findSheetForStrip(StripBoard2 board) {
		return board.getVerticalStrips();
	}
	/**
	 * Returns the strips of the boneyard as a list.
	 *
	 * @return The strips of the boneyard.
	 */
	@Override
	public List<StripView2> getStrips() {
		return this.strips.toList();
	}	
	/**
	 * Returns the number of strips on the boneyard.
	 *
	 * @return The number of strips on the boneyard.
	 */
	public int getStripCount() {
		return this.strips.getStripCount();
	}
	public final int getFirstVisibleIndex() {
		return firstVisibleIndex;
	}
	/**
	 * Returns the total number of visible cells in this boneyard.
	 *
	 * @return The total number of visible cells for this boneyard.
	 */
	public int getVisibleCount() {
		return visibleCount;
	}
	/**
	 * Sets the total number of visible cells in this boneyard.
	 *
	 * @param visibleCount The new total visible count.
	 */
	public void setVisibleCount(int visibleCount) {
		this.visibleCount = visibleCount;
	}
	/**
	 * Returns the orientation of this boneyard.
	 *
	 * @return The orientation of the boneyard view.
	 */
	public int getOrientation() {
		return this.orientation;
	}
	/**
	 * Returns the vertical scroll bar used by this boneyard.
	 *
	 * @return The vertical scroll bar reference.
	 */
	public JScrollBar getVerticalScrollBar() {
		return verticalScrollBar;
	}
	/**
	 * Returns the horizontal scroll bar used by this boneyard.
	 *
	 * @return The horizontal scroll bar reference.
	 */
	public JScrollBar getHorizontalScrollBar() {
		return horizontalScrollBar;
	}
	/**
	 * Returns the strip viewport on this boneyard.
	 *
	 * @return The strip viewport on this boneyard.
	 */
	public JViewport getStripViewport() {
		return stripViewport;
	}
	/**
	 * Returns the header viewport on this boneyard.
	 *
	 * @return The header viewport on this boneyard.
	 */
	public JViewport getHeaderViewport() {
		return headerViewport;
	}
	/**
	 * Returns the strip that was selected by the last mouse press.
	 *
	 * @return The selected strip.
	 */
	public StripView2 getSelectedStrip() {
		return selectedStrip;
	}
	/**
	 * Checks if there is an auto scroll action in progress.
	 *
	 * @return The auto scroll flag.
	 */
	public boolean isAutoScrolling() {
		return autoScrolling;
	}
	/**
	 * Sets the auto scrolling flag to the specified value.
	 *
	 * @param autoScrolling The auto scroll flag.
	 */
	public void setAutoScrolling(boolean autoScrolling) {
		this.autoScrolling = autoScrolling;
	}
	/**
	 * Returns the strip currently hovered during a drag.
	 *
	 * @return The hovered strip.
	 */
	public StripView2 getHoverStrip() {
		return hoverStrip;
	}
	/**
	 * Sets the current strip to be hovered.
	 *
	 * @param hoverStrip The current hover strip.
	 */
	public void setHoverStrip(StripView2 hoverStrip) {
		this.hoverStrip = hoverStrip;
	}
	/**
	 * Returns the strip the mouse was pressed on.
	 *
	 * @return The strip clicked on.
	 */
	public StripView2 getPressedStrip() {
		return pressedStrip;
	}
	/**
	 * Sets the pressed strip to the specified value.
	 *
	 * @param pressedStrip The pressed strip.
	 */
	public void setPressedStrip(StripView2 pressedStrip) {
		this.pressedStrip = pressedStrip;
	}
	/**
	 * Returns the current mouse point or press event position.
	 *
	 * @return The mouse position point.
	 */
	public Point getMousePoint() {
		return mousePoint;
	}
	/**
	 * Sets the current mouse position.
	 *
	 * @param mousePoint The new mouse point.
	 */
	public void setMousePoint(Point mousePoint) {
		this.mousePoint = mousePoint;
	}
	/**
	 * Returns the default popup menu associated with the boneyard editor.
	 *
	 * @return The default popup menu.
	 */
	public final JPopupMenu getMainPopupMenu() {
		return mainPopupMenu;
	}
	/**
	 * Returns the strip popup menu associated with the boneyard editor.
	 *
	 * @return The strip popup menu.
	 */
	public final JPopupMenu getStripPopupMenu() {
		return stripPopupMenu;
	}	
	/**
	 * Returns the compact popup menu used for compact boneyard mode.
	 *
	 * @return The compact popup menu.
	 */
	public final JPopupMenu getCompactPopupMenu() {
		return compactPopupMenu;
	}
	/**
	 * Returns the header popup menu associated with the boneyard editor.
	 *
	 * @return The header popup menu.
	 */
	public final JPopupMenu getHeaderPopupMenu() {
		return headerPopupMenu;
	}	
	/**
	 * Returns the list of currently selected strips.
	 *
	 * @return The list of selected strips.
	 */
	@Override
	public ArrayList getSelectedStrips() {
		return selectedStrips;
	}
	/**
	 * Returns the unit width for a strip.
	 *
	 * @return The strip width.
	 */
	public int getUnitWidth() {
		return unitWidth;
	}
	/**
	 * Returns the unit height for a strip.
	 *
	 * @return The strip height.
	 */
	public int getUnitHeight() {
		return unitHeight;
	}
	/**
	 * Checks if this boneyard needs to be refreshed before the next paint.
	 *
	 * @return The redraw flag.
	 */
	public boolean isNeedsRedraw() {
		return needsRedraw;
	}
	/**
	 * Sets whether this boneyard needs to be refreshed before the next paint.
	 *
	 * @param needsRedraw The redraw flag.
	 */
	@Override
	public void setRepaintNeeded(boolean needsRedraw) {
		this.needsRedraw = needsRedraw;
	}
	/**
	 * Refreshes the strips of the parent window.
	 */
	@Override
	public void refreshStrips() {
		this.parentWindow.refreshStrips();
	}
	/**
	 * Checks if more than two drag events occurred during the current drag.
	 */
	public boolean isDragged() {
		return dragEventCount > 2;
	}
	/**
	 * Returns the boneyard parent window of this boneyard panel.
	 *
	 * @return The boneyard parent container object.
	 */
	@Override
	public StripPanel getBoardComponent() {
		return this.parentWindow;
	}
	/**
	 * Finds the strip nodes matching the specified list. If none is found on this boneyard,
	 * the horizontal strips of the stripboard are searched.
	 *
	 * @param areas The list of strips to find on this boneyard.
	 *
	 * @return The list of strip nodes found.
	 */
	public ArrayList getStripsWithin(ArrayList areas) {
		ArrayList list =	this.strips.findNodesMatching(areas);
		// The stripboard's horizontal strips are searched only when the boneyard search returns an
		// empty list, not when it returns null.
		if(list != null && list.size() < 1) {
			list =	this.stripboard.getHorizontalStrips().filterByNames(areas);
		}
		return list;
	}
	/**
	 * Gets the index of the first selected strip. If no strip has been selected, then a -1 is returned.
	 *
	 * @return The index of the first selected strip.
	 */
	private final int getSelectedIndex() {
		// An empty selection gives -1, so a search "after selection" then starts at offset 0.
		if(this.selectedStrips.size() == 0) return -1;
		// Sorting reorders the selection list itself. Since getLastInSelection reads the last
		// element, this can change which strip counts as current.
		Collections.sort(this.selectedStrips,new StripComparator(1));
		return ((StripView2)this.selectedStrips.get(0)).getOrder();
	}
	/**
	 * Updates the index of the first visible strip from the scroll bar position.
	 */
	public void updateFirstVisible() {
		// No index is recomputed while the parent window is updating strips, so scroll values set
		// in the middle of an update do not move the first visible index.
		if(!this.parentWindow.updatingStrip) {
			if(this.orientation == HORIZONTAL) {
				// The first visible index is the scroll offset divided by the paper size. For
				// example, a value of 450 with a paperWidth of 90 gives index 5. The division
				// truncates, so a partly scrolled cell counts as the visible one.
				this.firstVisibleIndex =  this.horizontalScrollBar.getValue() / this.boneyardSettings.paperWidth;
			}else if(this.orientation == VERTICAL) {
				this.firstVisibleIndex =  this.verticalScrollBar.getValue() / this.boneyardSettings.paperHeight;
			}	
		}
	}
	/**
	 * The preferred size of this boneyard.
	 *
	 * @return The desired boneyard dimension size.
	 */
	@Override
	public Dimension getPreferredSize() {
		// Before settings are applied, the panel falls back to the superclass size.
		if(null == this.boneyardSettings) {
			return super.getPreferredSize();
		}else{
			if(this.orientation == HORIZONTAL) {
				// The preferred length is one paper size per visible cell plus 30 for the cross
				// axis. For example, a paperWidth of 90, 10 cells and a paperHeight of 400 give
				// 900 x 430.
				return new Dimension(this.boneyardSettings.paperWidth * this.visibleCount,this.boneyardSettings.paperHeight + 30);
			}else if(this.orientation == VERTICAL) {
				return new Dimension(this.boneyardSettings.paperWidth + 30,this.boneyardSettings.paperHeight * this.visibleCount);
			}
		}
		// Only reached when the orientation is neither 0 nor 1.
		return null;
	}
	/**
	 * Sets the desired boneyard settings for this editor.
	 *
	 * @param settings The new visual settings for this panel.
	 */
	public void applySettings(StripDesign2 settings) {
		this.boneyardSettings = settings;
		this.updateHeaderSize();
		this.updateDimensions();
		if(settings.orientation == VERTICAL) {
			// In vertical mode a cell fills the window width minus the header and fixed margins.
			// For example, a width of 800 with a header of 0 gives 800-3-7-16-7 = 767.
			this.unitWidth = StripboardWindow.width - this.headerSize - 3 - 7 - 16 - 7;
			this.unitHeight = settings.paperHeight;
		}else if(settings.orientation == HORIZONTAL) {
			this.unitWidth = settings.paperWidth;
			// In horizontal mode a cell fills the window height minus fixed margins. For example,
			// a height of 600 gives 600-2-57-16-7 = 518.
			this.unitHeight = StripboardWindow.height - 2 - 57 - 16 - 7;
		}
		this.orientation = settings.orientation;
		int w = StripboardWindow.width - 7;
		int h = StripboardWindow.height - 7;
		// When a paper edge plus 30 exceeds the cell size, a scroll bar will be needed. 16 pixels
		// are taken off the space used for counting cells, but only if that bar is not already
		// showing, so its room is not subtracted twice.
		if(settings.paperWidth + 30 > this.unitWidth) {
			if(!this.horizontalScrollBar.isVisible()) {
				h -= 16;					
			}
		}
		if(settings.paperHeight + 30 > this.unitHeight) {
			if(!this.verticalScrollBar.isVisible()) {
				w -= 16;						
			}
		}
		// Computes the total visible strips...
		this.visibleCount = this.parentWindow.computeCellCount(w,h,settings);
		// Positions the scroll bars according to the orientation and visual settings...
		this.updateLayout();
		// Both viewports return to the origin together so the header and the strips stay aligned.
		this.stripViewport.setViewPosition(new Point(0,0));
		this.headerViewport.setViewPosition(new Point(0,0));
		// The toolbar receives 1 for horizontal and 0 for vertical. Since the old value is null,
		// the event always fires.
		this.firePropertyChange("BoneyardToolBar:HeaderBoardEnabled",null,(settings.orientation == HORIZONTAL) ? new Integer(1) : new Integer(0));
		this.parentWindow.refreshStrips();
		this.parentWindow.repaintFrame();
		this.updateFontsToBanners();
		this.parentWindow.getToolBar().setHeaderEnabled((settings.orientation == HORIZONTAL));
		this.refreshStrips();
	}
	/**
	 * Shows the specified strip board on the boneyard view.
	 *
	 * @param item The stripboard to display.
	 * @param reset Whether to scroll back to the first strip.
	 */
	@Override
	public void showStrip(StripBoard2 item,boolean reset) {
		if(null == item) return;
		if(!SchedulerApp.hasDocument()) return;
		this.stripboard = item;
		this.updateHeaderSize();
		this.strips = item.getVerticalStrips();
		this.clearSelection();
		// The toolbar receives 1 when the board is hidden and 0 otherwise.
		this.firePropertyChange("BoneyardToolBar:HeaderBoardSelected",null,new Integer((item.isHidden() == true)? 1: 0));
		this.parentWindow.setTitle("Boneyard - "+item.name);
		if(reset) {
			this.firstVisibleIndex = 0;
		}
	}
	/**
	 * Gets the visible strip at the specified point.
	 *
	 * @param point The point location to check.
	 *
	 * @return The strip found at this position; a null reference if not found.
	 */
	public StripView2 findStripAt(Point point) {
		// The search starts at the first visible strip and checks at most visibleCount strips.
		// Strips scrolled out of view are never hit, even if their stale bounds contain the point.
		StripView2 p = this.strips.findByOrder(this.firstVisibleIndex);
		int z = this.firstVisibleIndex;
		// Searches for a strip that is within the visible area...
		while(this.strips.hasSuccessor(p)) {
			if(p.contains(point)) {
				return p;
			}else if(++z > (this.firstVisibleIndex + this.visibleCount-1) ) {
				return null;
			}
			p = CircularNodeList.nextOf(p);
		}
		// After the loop p is no longer a member of the list; this final check covers that last
		// node.
		if(p.contains(point)) {
			return p;
		}
		return null;
	}
	/**
	 * Updates the boneyard header size based on the current layout.
	 */
	private final void updateHeaderSize() {
		if(null == this.boneyardSettings) return;
		// Vertical layout has no header...
		if(this.boneyardSettings.orientation == VERTICAL) {
			this.headerSize = 0;
			return;
		}
		if(null == this.stripboard) return;
		if(this.stripboard.isHidden()) {
			this.headerSize = 0;
			return;
		}
		this.headerSize = this.boneyardSettings.scrollOffset;
	}
	/**
	 * Refreshes the views of the boneyard.
	 */
	public void refreshBoneyard() {
		ItemStateUpdater.refreshAllItems();
	}
	/**
	 * Updates the scroll bars on this boneyard.
	 */
	public void updateScrollBars() {
		if(null == this.stripboard) return;
		int w = this.parentWindow.getWidth();
		int h = this.parentWindow.getHeight();
		if(this.orientation == HORIZONTAL) {
			// In horizontal mode the header viewport follows the board's hidden flag. The vertical
			// bar appears, reset to the top, only when the paper height plus 30 exceeds the cell
			// height.
			this.headerViewport.setVisible( (!this.stripboard.isHidden()) ? true : false);
			if(null != this.boneyardSettings && this.boneyardSettings.paperHeight + 30 > this.unitHeight) {
				// Update vertical scroll bar
				this.verticalScrollBar.setVisible(true);
				this.verticalScrollBar.setValue(0);
			}else{
				this.verticalScrollBar.setVisible(false);
			}
			// Update the horizontal scroll bar...
			this.horizontalScrollBar.setUnitIncrement(this.unitWidth);
		}else if(this.orientation == VERTICAL) {
			this.headerViewport.setVisible(false);
			if(null != this.boneyardSettings && this.boneyardSettings.paperWidth + 30 > this.unitWidth) {
				// Update horizontal scroll bar
				this.horizontalScrollBar.setVisible(true);
				this.horizontalScrollBar.setValue(0);
			}else{
				this.horizontalScrollBar.setVisible(false);
			}
			this.verticalScrollBar.setUnitIncrement(this.unitHeight);	
		}
		this.parentWindow.validateFrame();
		this.parentWindow.repaintFrame();
	}
	/**
	 * Updates the boneyard UI layout.
	 */
	private final void updateLayout() {
		// Adjusts the scroll bars...
		this.orientation = this.boneyardSettings.orientation;
		this.updateScrollBars();
	}	
	public void enableMoveToStripboard() {
		StripView2 currentStrip = this.getLastInSelection();
		if(currentStrip == null) return;
		this.moveToStripboardAction.setEnabled(true);
	}	
	/**
	 * Paints this boneyard onto the specified graphics context.
	 *
	 * @param source The graphics context to draw this component on.
	 */
	@Override
	public void paint(Graphics source) {
		Graphics2D g = null;
		g = (Graphics2D)source;
		g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_DITHERING,RenderingHints.VALUE_DITHER_DISABLE);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		// Draws the contents optimized for speed.  The colors used are approximated...
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		super.paint(g);
	}
	/**
	 * Paints the visible strips and the drop indicator using the supplied graphics context.
	 *
	 * @param source The graphics context to draw the strip component on.
	 */
	@Override
	public void paintComponent(Graphics source) {
		super.paintComponent(source);
		Graphics2D g = (Graphics2D)source;
		Font old = g.getFont();
		g.setFont(SMALL_FONT);		
		// The views are refreshed at most once per pending change; the flag is cleared right away
		// so later paints skip that work.
		if(this.needsRedraw) {
			this.refreshBoneyard();
			this.needsRedraw = false;
		}
		int x = 0;
		// Paints the visible strips on the boneyard.
		StripView2 p = this.strips.findByOrder(this.firstVisibleIndex);
		StripView2 end = this.strips.getTail();
		StripView2 q = null;
		// q is the next strip to paint. It is null when p is the tail or fills the last visible
		// cell, which ends the loop without wrapping around the circular list.
		for(int i=0;i < this.visibleCount && null != p;p=q) {
			q = ((p != end) && (i+1 != this.visibleCount)) ? CircularNodeList.nextOf(p) : null;
			// Each strip is passed the span length of its follower, or 0 when nothing follows, so
			// it can draw its trailing edge.
			int len = (null == q) ? 0 : q.getSpanLength();
			p.paintStripBody(g,i,x,this.boneyardSettings,len,this.unitWidth,this.unitHeight);
			x = p.getSpanLength();
			i++;
		}
		g.setFont(old);
		// An empty indicator (size 0,0 after a drag ends) is not drawn. Resetting its size is what
		// hides it.
		if(this.dropIndicator.isEmpty() != true) {
			source.setColor(Color.yellow);
			source.fillRect(this.dropIndicator.x,this.dropIndicator.y,this.dropIndicator.width,this.dropIndicator.height);
			source.setColor(Color.black);
			source.drawRect(this.dropIndicator.x,this.dropIndicator.y,this.dropIndicator.width,this.dropIndicator.height);
		}
	}
	/**
	 * Activates the default behaviour of a strip: a banner is edited, a breakdown
	 * sheet strip is shown in the breakdown sheet window.
	 *
	 * @param p The strip that was double clicked by the user.
	 */
	public void activateStrip(StripView2 p) {
		// The span length tells the kinds apart here: 4 means a banner and 2 means a strip with a
		// breakdown sheet, which opens window 51. Other lengths do nothing.
		if(p.getSpanLength() == BANNER_STRIP_TYPE) {
			this.editBanner((BannerStrip)p.model);
			this.updateStripView();
		}else if(p.getSpanLength() == 2) {
			SchedulerApp.getInstance();
			SchedulerApp.setViewMode(51);
			BreakdownSheetView panel = ((BreakdownSheetWindow)SchedulerApp.getWindow(51)).getSheetPanel();
			panel.setCurrentStrip(p.model);
			panel.refreshAll();
		}
	}
	/**
	 * Edits the specified banner in the banner dialog.
	 *
	 * @param banner The banner model to edit.
	 *
	 * @return The edited banner; null if the dialog was cancelled.
	 */
	public BannerStrip editBanner(BannerStrip banner) {
		String sequence = "";
		String action = "";
		String prefix = "";
		BannerDialog ebd = null;
		if(null != banner) {
			banner.getBannerText();
			banner.getBannerText();
			banner.getFontColor();
		}
		ebd = new BannerDialog(this.parentWindow,banner);
		// The settings header font is given to the dialog for a new banner, or for a banner whose
		// formatDuration returns false.
		if(null == banner || !banner.isUseInheritedColor()) {
			ebd.setBannerFont(this.boneyardSettings.headerFont);
		}
		ebd.setVisible(true);
		StripView2 strip = null;
		if(ebd.isCancelled()) {
			banner = null;
		}else {
			if(null == banner) {
				strip = this.insertStripAtSelection(new StripView2(new BannerStrip()));
				if(null == strip) return null;
				banner = (BannerStrip)strip.model;
			}
			banner.setBannerText(ebd.getDescription());
			banner.setPrefix(ebd.getPrefix());
			banner.setSuffix(ebd.getSuffix());
			banner.setFontName(ebd.getFontName());
			banner.setFontSize(ebd.getFontSize());
			banner.setFontStyle(ebd.getFontStyle());
			banner.setFontColor(ebd.getTextColor());
			banner.setUseInheritedColor(true);
			this.repaint();
		}
		return banner;
	}
	/**
	 * Creates a banner after the selected strip using the values entered in the banner dialog.
	 *
	 * @return The new banner; null if cancelled or nothing is selected.
	 */
	public BannerStrip createBanner() {
		BannerStrip strip = null;
		StripView2 b = null;
		String sequence = "";
		BannerDialog ebd = null;
		int rowIndex = 0;
		ebd = new BannerDialog(this.parentWindow,sequence);		
		ebd.setBannerFont(this.parentWindow.getSelectedStrip().getHeaderFont());
		ebd.setVisible(true);
		if(ebd.isCancelled()) {
			return strip;
		}
		b = this.insertStripAtSelection(new StripView2(new BannerStrip()));
		if(null == b) return strip;
		strip = (BannerStrip)b.model;
		strip.setBannerText(ebd.getDescription());
		strip.setPrefix(ebd.getPrefix());
		strip.setSuffix(ebd.getSuffix());
		strip.setFontName(ebd.getFontName());
		strip.setFontSize(ebd.getFontSize());
		strip.setFontStyle(ebd.getFontStyle());
		strip.setFontColor(ebd.getTextColor());
		// A banner keeps its own color when the header font's text equals its sequence text;
		// otherwise it uses the inherited color.
		if(this.parentWindow.getSelectedStrip().getHeaderFont().toString().equalsIgnoreCase(strip.getBannerFont().toString())) {
			strip.setUseInheritedColor(false);
		}else {
			strip.setUseInheritedColor(true);					
		}
		this.selectStrip((Strip2)strip);
		this.repaint();
		return strip;
	}
	/**
	 * Inserts the specified strip areas after the selected strip.
	 *
	 * @param list The area list going to be added on this boneyard.
	 */
	public void setStrips(ArrayList list) {
		this.strips.insertList(list,this.selectedStrip);
		this.needsRedraw = true;
		this.repaint();
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
	}
	/**
	 * Moves the specified strip areas after the selected strip of the current stripboard.
	 *
	 * @param list The area list going to be added on this boneyard.
	 */
	public void setStripsWithBoard(ArrayList list) {
		this.strips.moveNodesTo(list,this.selectedStrip,this.getCurrentStrip());
		this.needsRedraw = true;
		this.repaint();
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
	}	
	/**
	 * Moves the specified strip areas after the selected strip for the specified stripboard.
	 *
	 * @param list The area list going to be added on this boneyard.
	 * @param board The stripboard the areas belong to.
	 */
	public void setStripsOnBoard(ArrayList list,StripBoard2 board) {
		this.strips.moveNodesTo(list,this.selectedStrip,board);
		this.needsRedraw = true;
		this.repaint();
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
	}
	/**
	 * Removes the selected day breaks and banners from the boneyard and refreshes the view.
	 */
	private final void deleteSelectedStrips() {
		StripView2 p = null;
		ArrayList list = this.selectedStrips;
		// Walking backward lets the iterator remove entries without skipping any. Only strips with
		// span length 1 or 4 are removed from the list and the selection, while span 2 strips stay
		// selected for deleteStripAndSheet.
		for(ListIterator iter=list.listIterator(list.size());iter.hasPrevious();) {
			p = (StripView2)iter.previous();
			if(p.getSpanLength() == 1 || p.getSpanLength() == 4) {
				this.strips.removeStrip(p);
				iter.remove();
			}
		}
		this.needsRedraw = true;
		this.updateScrollBars();		
		this.parentWindow.refreshStrips();
		this.parentWindow.repaintFrame();
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
	}
	/**
	 * Clears the selected strips and the current strip.
	 */
	@Override
	public void clearSelection() {
		ArrayList list = this.selectedStrips;
		for(ListIterator iter=list.listIterator(list.size());iter.hasPrevious();) {
			StripView2 p = (StripView2)iter.previous();
			iter.remove();
		}		
		this.setFocusedStrip(null);
	}
	/**
	 * Removes the specified strip from the list of selected strips.
	 *
	 * @param p The strip object to remove from the selected items list.
	 */
	@Override
	public void removeSelectedStrip(StripView2 p) {
		this.setFocusedStrip(null);
		this.selectedStrips.remove(p);
	}
	/**
	 * Adds the strip to the list of selected strips and makes it the current strip.
	 *
	 * @param p The strip to add to the selection list.
	 */
	@Override
	public void addSelectedStrip(StripView2 p) {
		// Group header nodes are never added to the selection; the attempt is only traced.
		if(this.strips.isGroup(p)) {
			// Area headers can not be selected.
			TraceLog.trace("Area header is selected. Invalid selection!");
		}else {
			this.selectedStrip = p;
			this.setFocusedStrip(p);
			// The strip becomes current even if it was already selected, but it is never added to
			// the selection twice.
			if(this.selectedStrips.contains(p)) {
				return;
			}
			this.selectedStrips.add(p);
		}		
	}	
	/**
	 * Selects the strip of the specified model, clearing the previous selection.
	 *
	 * @param item The model to search for.
	 */
	public void selectStrip(Strip2 item) {
		this.showSheet(item,true);
		this.requestFocus();
	}
	/**
	 * Selects the strip having the specified model and scrolls it into view.
	 *
	 * @param item The strip model to focus.
	 * @param reset Whether to clear the previous selection.
	 */
	@Override
	public void showSheet(Strip2 item,boolean reset) {
		if(null == item) {
			TraceLog.trace("BoneyardPanel.selectStrip No strip to select.");
			return;
		}
		StripView2 view = this.getSheetModel().findView(item);
		if(null == view) {
			TraceLog.trace("BoneyardPanel.selectStrip No strip found with key:" + item.getKey());
			return;
		}
		if(reset) {
			this.clearSelection();
		}
		this.addSelectedStrip(view);
		this.scrollToStrip(view);
	}	
	/**
	 * Sets the current strip and fires an event when its order changes.
	 *
	 * @param item The strip to select; null to deselect.
	 */
	public void setFocusedStrip(StripView2 item) {
		int indexNew = (null != item) ? item.getOrder() : -1;
		int indexOld = (null != this.currentStrip) ? this.currentStrip.getOrder() : -1;
		// The change event fires only when the order changes. Selecting another strip with the
		// same order, or null twice, fires nothing.
		if(indexNew != indexOld) {
			this.currentStrip = item;
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"CurrentIndexChanged",new Integer(indexOld),new Integer(indexNew)));							
		}
	}
	/**
	 * Marks all the selected strips.
	 */
	public void selectAllStrips() {
		for(int i=0;i < this.selectedStrips.size();i++) {
			StripView2 holder = (StripView2)this.selectedStrips.get(i);
			holder.setSelected(true);
		}
		this.repaint();
	}
	/**
	 * Adds the strips in the list to the selection and unmarks them.
	 *
	 * @param list The list of strips to select.
	 */
	public void selectStrips(ArrayList list) {
		for(int i=0;i < list.size();i++) {
			StripView2 holder = (StripView2)list.get(i);
			this.addSelectedStrip(holder);
			holder.setSelected(false);
		}
	}
	/**
	 * Unmarks all highlighted selected strips.
	 */
	public void unmarkStrips() {
		for(int i=0;i < this.selectedStrips.size();i++) {
			StripView2 holder = (StripView2)this.selectedStrips.get(i);
			if(holder.isHighlighted()) {
				holder.setSelected(false);
			}
		}
		this.repaint();
	}
	private final void insertDayBreak() {
		DateStrip model = new DateStrip();
		StripView2 p = new StripView2(model);
		this.insertStripAtSelection(p);
	}
	/**
	 * Inserts the strip after the selected strip, or before it when the model asks for it.
	 *
	 * @param p The strip to insert.
	 *
	 * @return The inserted strip; null if no strip is selected.
	 */
	public StripView2 insertStripAtSelection(StripView2 p) {
		StripView2 lastSelected = null;
		ListIterator iterator = this.selectedStrips.listIterator(this.selectedStrips.size());
		// Only the last selected strip is read here; the insert anchor is selectedStrip, set by
		// the last press or addSelectedStrip.
		lastSelected = iterator.hasPrevious() ? (StripView2)iterator.previous() : null;
		StripView2 insertPosition = this.selectedStrip;
		Strip2 sheet = p.getModel();
		if(null == insertPosition) {
			LogHelper.info(this.noSelectionMessage,"Error Message");
			return null;
		}
		// A model placed BEFORE is inserted after the previous node, which puts it in front of the
		// selected strip.
		if("BEFORE" == sheet.placement) {
			insertPosition = insertPosition.prev;
		}
		// The undo state is captured before the list changes.
		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
		this.strips.insertAfter(p,insertPosition);
		// Orders are renumbered right after the insert, because the selection, scrolling and save
		// all look strips up by order.
		this.strips.renumber();
		this.addSelectedStrip(p);
		// The new strip replaces the anchor in the selection, so repeated inserts chain after each
		// new strip.
		this.removeSelectedStrip(insertPosition);
		this.updateStripView();
		// This is set again after removeSelectedStrip, which may have changed the current strip,
		// so the next insert anchors on the new strip.
		this.selectedStrip = p;
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
		return p;
	}	
	/**
	 * Updates the boneyard layout after inserting or removing a strip item.
	 */
	@Override
	public void updateStripView() {
		this.refreshBoneyard();
		this.updateScrollBars();
		this.updateFontsToBanners();
		this.parentWindow.refreshStrips();
		this.parentWindow.repaintFrame();
	}	
	/**
	 * Applies the header font of the settings to every banner that has no own font.
	 */
	public void updateFontsToBanners() {
		for(StripView2 p = this.strips.getHead();this.strips.hasSuccessor(p);p=CircularNodeList.nextOf(p)) {
			if(p.getSpanLength() == BANNER_STRIP_TYPE) {
				Strip2 model = p.getModel();
				if(model instanceof BannerStrip) {
					BannerStrip strip = (BannerStrip)model;
					// Only banners whose formatDuration returns false take the settings' header
					// font; the others keep their own font.
					if(!strip.isUseInheritedColor()) {
						Font font = this.boneyardSettings.headerFont;
						strip.setFontName(font.getName());
						strip.setFontSize(font.getSize());
						strip.setFontStyle(font.getStyle());
					}
				}
			}
		}
	}
	/**
	 * Scrolls back to the first strip and refreshes the boneyard view.
	 */
	@Override
	public final void refreshSheetList() {
		this.firstVisibleIndex = 0;
		this.needsRedraw = true;
		this.parentWindow.refreshStrips();
		this.parentWindow.repaintFrame();
	}
	/**
	 * Inserts a day break after the selected strip unless the stripboard already holds
	 * the maximum number of day breaks.
	 */
	private final void insertDayBreakChecked() {
		if(!this.hasSelection()) {
			LogHelper.info(this.noSelectionMessage,"Error Message");
			return;
		}
		DayBreakLimits rules = SchedulerApp.getLicenseInfo();
		int currentBreakSize = this.stripboard.getPinCount();
		// A day break is refused once the board holds the maximum number of day breaks from the
		// break rules. For example, with a maximum of 100, the 101st insert is blocked.
		if(currentBreakSize >= rules.getMaxDayBreaks()) {
			LogHelper.error("More than " + rules.getMaxDayBreaks() + "  day breaks are not allowed",rules.getTitle());
		}else {
			this.insertDayBreak();
		}	
	}
	/**
	 * Creates a banner after the selected strip if a strip is selected.
	 */
	private final void insertBannerChecked() {
		if(!this.hasSelection()) {
			LogHelper.info(this.noSelectionMessage,"Error Message");
			return;
		}
		this.createBanner();		
	}
	/**
	 * Creates a banner without checking the selection first.
	 */
	private final void insertBannerUnchecked() {
		this.createBanner();		
	}
	/**
	 * Removes the day breaks from the selected strips list.
	 */
	private final void deleteDayBreaksFromSelection() {
		boolean changed = false;
		try {
	    	for (ListIterator it =this.selectedStrips.listIterator(); it.hasNext();) {
	    		StripView2 strip = (StripView2)it.next();
	    		if(this.strips.isItem(strip)) {
	    			it.remove();
	    			changed = true;
	    		}
	    	}
			if(changed) {
				UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
			}	
		}catch(Exception e) {
			TraceLog.trace("Error in delete day breaks from Selected Strips!");
		}
	}
	private final void deleteScheduleDayBreaks() {
		try {
	    	for (ListIterator it =this.selectedStrips.listIterator(); it.hasNext();) {
	    		StripView2 strip = (StripView2)it.next();
	    		if(this.strips.isItem(strip)) {
	    			if(!this.strips.isScheduled(strip)) continue;
					it.remove();
	    		}
	    	}
		}catch(Exception e) {
			TraceLog.trace("Error in delete day breaks from Selected Strips!");
		}
	}
	private final void deleteUnscheduleDayBreaks() {
		try {
	    	for (ListIterator it =this.selectedStrips.listIterator(); it.hasNext();) {
	    		StripView2 strip = (StripView2)it.next();
	    		if(this.strips.isItem(strip)) {
	    			if(!this.strips.isUnscheduled(strip)) continue;
					it.remove();
	    		}
	    	}
		}catch(Exception e) {
			TraceLog.trace("Error in delete day breaks from Selected Strips!");
		}
	}	
	/**
	 * Deletes all the day breaks of the stripboard after a confirmation.
	 */
	private final void deleteAllDayBreaks() {
		// Any answer other than 0 (the confirm choice) cancels the deletion.
		if(0 != MessageDialogs.askYesNo("This will remove all Day Breaks from the Stripboard. Continue?","Delete All Day Breaks - Confirm")) {
			return;
		}
		SingleSelectionHolder.getInstance().clearSelection();
		
		// Day breaks are removed from the board and the selection, and the modified event fires
		// only when the list reports removable breaks. The view resets in every case.
		if(this.strips.getPendingCount() > 0) {
			this.deleteDayBreaksFromSelection();
			for(StripView2 p : this.strips.toList()) {
				if(this.strips.isItem(p)) {
					this.strips.removeStrip(p);
				}
			}
			this.strips.renumber();
			this.unmarkStrips();
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
		}
		this.refreshSheetList();
	}
	private final void deleteScheduleDayBreaksCommand() {
		SingleSelectionHolder.getInstance().clearSelection();
		if(this.strips.removeScheduledDayBreaks()) {
			this.deleteScheduleDayBreaks();
			this.unmarkStrips();
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
		}
		this.refreshSheetList();
	}
	private final void unscheduleDayBreaks() {
		SingleSelectionHolder.getInstance().clearSelection();
		if(this.strips.removeUnscheduledDayBreaks()) {
			this.deleteUnscheduleDayBreaks();
			this.unmarkStrips();
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
		}
		this.refreshSheetList();
	}	
	/**
	 * Toggles the header of the stripboard in horizontal orientation.
	 *
	 * @param evt The event that requested to show or hide the header.
	 */
	private final void toggleHeader(PropertyChangeEvent evt) {
		if(this.boneyardSettings.orientation == HORIZONTAL) {
			// Toggling flips the board's hidden flag and then recomputes the header, window size,
			// cell count and layout in that order, since each step reads the one before. Vertical
			// mode ignores the request.
			this.stripboard.setHidden(!this.stripboard.isHidden());
			this.updateHeaderSize();
			this.updateDimensions();
			this.visibleCount = this.parentWindow.computeCellCount(StripboardWindow.width,StripboardWindow.height,this.boneyardSettings);
			this.updateLayout();					
			this.parentWindow.refreshStrips();
			this.parentWindow.repaintFrame();
		}
	}
	/**
	 * Automatically assigns day breaks based on the number of pages per day.
	 */
	private final void autoAssignDayBreaks() {
		// The prompt defaults to 3.0 pages per day. A cancel or a value Float cannot parse ends
		// the command without a change.
		String value = (String)JOptionPane.showInputDialog(this.parentWindow.asComponent(),"Maximum Pages Per Day","Auto Day Breaks",JOptionPane.PLAIN_MESSAGE,null,null,"3.0");
		if(value == null) return;
		float maxPages = 0;
		try {
			maxPages = Float.parseFloat(value);
		}catch(NumberFormatException eX) {
			return;
		}
		// The view refreshes either way; the modified flag and event only follow a real split.
		boolean changed = this.strips.splitByPages(maxPages);
		if(changed) {
			SchedulerApp.setDocumentModified(true);
			this.updateStripView();
			SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1, new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()) );
		}else{
			this.updateStripView();
		}
	}
	/**
	 * Reorders the strips of the current stripboard as chosen in the reorder dialog.
	 */
	private final void reorderStrips() {
		ReorderDialog dialog = new ReorderDialog(this.parentWindow);
		dialog.setVisible(true);
		// Anything but OK leaves the board untouched and records no undo state.
		if(dialog.getResult() != JOptionPane.OK_OPTION) return;
		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
		ArrayList items = this.strips.findNodesMatching(new ArrayList(java.util.Arrays.asList(dialog.getSheetNumbers())));
		this.clearSelection();
		for(int i=0,size=items.size();i < size;i++) {
			this.addSelectedStrip((StripView2)items.get(i));
		}
		// After a reorder the view returns to the first strip.
		this.firstVisibleIndex = 0;
		SchedulerApp.setDocumentModified(true);
		this.updateStripView();
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1, new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()) );		
	}
	/**
	 * Moves the selected strips to the stripboard and selects a neighbouring strip.
	 *
	 * @param evt The event that requested the move.
	 */
	private final void moveStrip(PropertyChangeEvent evt) {		
		StripView2 currentStrip = this.getLastInSelection();
		if(currentStrip == null) return;
		StripView2 repositionedStrip = this.findPreviousOrNext(currentStrip);
		// The undo state is taken before the cascade changes the board.
		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
		TaskList sheet = this.stripboard.getHorizontalStrips();
		sheet.reorderCascade(this.selectedStrips,sheet.getTail(),this.stripboard);
		this.needsRedraw = true;
		this.repaint();
		SchedulerApp.setDocumentModified(true);
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));			
		ItemStateUpdater.finishItem(91);
		// With no visible neighbour, the selection is left as it was after the move.
		if(repositionedStrip == null) return;
		this.clearSelection();
		this.addSelectedStrip(repositionedStrip);
		this.scrollToStrip(repositionedStrip);
		this.repaint();
	}
	private final void selectNextStripDesign() {
		this.parentWindow.getToolBar().nextLayout();
	}
	private final void selectPrevStripDesign() {
		this.parentWindow.getToolBar().previousLayout();
	}
	private final void selectNextStripboard() {
		this.parentWindow.getToolBar().nextBoard();
	}
	private final void selectPrevStripboard() {
		this.parentWindow.getToolBar().previousBoard();
	}
	private final void selectBreakdownSheet(int mode) {
		this.clearSelection();
		StripView2 sheet = this.strips.getHead();
		// The head itself is skipped, since the loop advances before testing, and the walk stops
		// at the first strip with span length 2.
		for(;this.strips.hasSuccessor(sheet);) {
			sheet=CircularNodeList.nextOf(sheet);
			
			if(sheet.getSpanLength() == 2) {
				break;
			}	
		}
		
		// When the strip found has type 3, nothing is selected.
		if(sheet.getStripType() == 3) return;
		this.addSelectedStrip(sheet);
		this.scrollToStrip(sheet);
		this.repaint();		
	}	
	/**
	 * Returns the last strip added to the selection.
	 *
	 * @return The last selected strip; null if nothing is selected.
	 */
	public StripView2 getLastInSelection() {
		// The current strip here is the last element of the selection list, which may differ from
		// the currentStrip field.
		StripView2 p = null;
		if(this.selectedStrips.isEmpty()) return p;
		int last = this.selectedStrips.size() - 1;
		return (StripView2)this.selectedStrips.get(last);
	}
	/**
	 * Checks if a strip is selected.
	 *
	 * @return true if at least one strip is selected.
	 */
	public boolean hasSelection() {
		return this.getLastInSelection() != null;
	}
	/**
	 * Finds the nearest strip after, or else before, the specified strip that is not hidden.
	 *
	 * @param p The strip to start from.
	 *
	 * @return The strip found; a null reference if not found.
	 */
	private StripView2 findPreviousOrNext(StripView2 p) {
		StripView2 next = CircularNodeList.nextOf(p);
		while(next != null) {
			if(this.strips.isMarkedStart(next)) {
				next = CircularNodeList.nextOf(next);
			}else{
				break;
			}
		}
		if(next != null) return next;
		StripView2 indexPrevious = CircularNodeList.previousOf(p);
		while(indexPrevious != null) {
			if(this.strips.isMarkedStart(indexPrevious)) {
				indexPrevious = CircularNodeList.previousOf(indexPrevious);
			}else{
				break;
			}
		}
		return indexPrevious;
	}	
	
	/**
	 * Moves the selection one page back.
	 */
	public void pageBackward() {
		StripView2 p = this.getLastInSelection();
		if(p == null) return;
		StripView2 current = null;
		StripView2 target = null;
		int position = 0;
		position = p.getOrder();
		// A page back is the current order minus the visible count. For example, order 12 with 10
		// cells targets order 2; a missing order falls back to the head.
		target = this.strips.findByOrder((position-this.getVisibleCount()));
		if(null == target) {
			// Nothing further to the left: take the first strip.
			current = this.strips.getHead();
			if(current == null) return;
		}else{
			current = target;
		}
		// Skip the dummy header of the group...
		if(this.strips.isMarkedEnd(current)) {
			current = CircularNodeList.nextOf(current);
			if(current == null) return;
		}
		this.clearSelection();
		this.addSelectedStrip(current);
		this.scrollToStrip(current);
		this.repaint();
	}
	/**
	 * Moves the selection one page forward.
	 */
	public void pageForward() {
		StripView2 p = this.getLastInSelection();
		if(p == null) return;
		StripView2 target = null;
		int position = 0;
		StripView2 current = p;
		position = p.getOrder();
		// Paging forward past the end selects the tail. For example, order 20 with 10 cells on 25
		// strips targets 30, which does not exist.
		target = this.strips.findByOrder((position + this.getVisibleCount()));
		if(null == target) {
			current = this.strips.getTail();
			if(current == null) return;
		}else{
			current = target;
		}
		this.clearSelection();
		this.addSelectedStrip(current);
		this.scrollToStrip(current);		
		this.repaint();
	}	
	/**
	 * Moves the selection to the first strip of the board.
	 */	
	public void selectFirstStrip() {
		StripView2 p = this.strips.getHead();
		this.clearSelection();
		this.addSelectedStrip(p);
		this.scrollToStrip(p);
		this.repaint();
	}		
	/**
	 * Moves the selection to the first selectable strip.
	 */
	public void selectHeaderStrip() {
		StripView2 sheet = this.strips.findFirstSelectable();
		if(sheet == null) return;
		this.clearSelection();
		this.addSelectedStrip(sheet);
		this.scrollToStrip(sheet);
		this.repaint();
	}	
	/**
	 * Select the next strip in the stripboard. 
	 */
	public void selectNextStrip() {
		StripView2 p = this.getLastInSelection();
		if(p == null) return;
		StripView2 next = CircularNodeList.nextOf(p);
		if(next == null) return;
		// A neighbour whose model mode is 3 stops the step, and the selection stays where it is.
		if(next.getModel().getMode() == 3) {
			return;
		}
		this.clearSelection();
		this.addSelectedStrip(next);
		this.scrollToStrip(next);
		this.repaint();
	}	
	/**
	 * Selects the next selectable strip.
	 */
	public void selectNextDayBreak() {
		StripView2 p = this.getLastInSelection();
		if(p == null) return;		
		StripView2 next = this.strips.findNextSelectable(p);
		if(next == null) return;
		this.clearSelection();
		this.addSelectedStrip(next);
		this.scrollToStrip(next);
		this.repaint();		
	}
	/**
	 * Select the previous strip.
	 */
	public void selectPrevStrip() {
		StripView2 p = this.getLastInSelection();
		if(p == null) return;
		StripView2 prev = CircularNodeList.previousOf(p);
		if(prev == null) return;
		if(prev.getModel().getMode() == 3) {
			return;
		}
		this.clearSelection();
		this.addSelectedStrip(prev);
		this.scrollToStrip(prev);
		this.repaint();
	}	
	/**
	 * Selects the previous selectable strip.
	 */
	public void selectPrevDayBreak() {
		StripView2 p = this.getLastInSelection();
		if(p == null) return;
		StripView2 prev = this.strips.findPreviousSelectable(p);
		if(prev == null) return;
		this.clearSelection();
		this.addSelectedStrip(prev);
		this.scrollToStrip(prev);
		this.repaint();	
	}		
	/**
	 * Moves the selection to the last strip of the board.
	 */
	public void selectLastStrip() {
		StripView2 p = this.strips.getTail();
		if(p == null) return;
		this.clearSelection();
		this.addSelectedStrip(p);
		this.scrollToStrip(p);
		this.repaint();
	}
	/**
	 * Moves the selection to the last selectable strip.
	 */
	public void selectFinalStrip() {
		StripView2 sheet = this.strips.findLastSelectable();
		if(sheet == null) return;
		this.clearSelection();
		this.addSelectedStrip(sheet);
		this.scrollToStrip(sheet);
		this.repaint();
	}	
	private final void unscheduleBeginning() {
		StripView2 sheet = this.strips.getHead();
		if(sheet == null) return;
		this.clearSelection();
		this.addSelectedStrip(sheet);
		this.scrollToStrip(sheet);
		this.repaint();		
	}
	/**
	 * Refreshes the strip order and repaints after a color change.
	 */
	private final void refreshColors() {
		this.strips.renumber();
		this.repaint();
	}
	private final void refreshDayColors() {
		this.strips.renumber();
		this.repaint();
	}
	private final void refreshBannerColors() {
		this.strips.renumber();
		this.repaint();
	}	
	/**
	 * Repaints after the highlight color changed.
	 */
	private final void refreshHighlight() {
		this.repaint();
	}
	
	public void cutSelection() {
		StripClipboard action = new StripClipboard();
		action.cut(this);
	}
	
	public void copySelection() {
		StripClipboard action = new StripClipboard();
		action.copy(this);
	}
	
	public void pasteSelection() {
		// Undo is recorded only when a paste is possible, so a blocked paste adds no empty undo
		// step.
		if(!this.canPaste()) return;
		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
		StripClipboard action = new StripClipboard();
		action.paste(this);
		ItemStateUpdater.finishItem(91);
	}
	
	public boolean canPaste() {
		StripClipboard action = new StripClipboard();
		return action.canPaste(this);		
	}
	
	public void deleteStrips() {
		this.deleteSelected();
	}
	
	/**
	 * Deletes the selected strips after a confirmation.
	 */
	private final void deleteSelected() {
		StripView2 currentStrip = this.getLastInSelection();
		if(currentStrip == null) return;		
		String message = "";
		if(this.hasBreakdownSelected()) {
			message = "  Are you sure you want to delete the selected \n Strip view(s) and associated Breakdown Sheet? \n\n";
		}else {
			message = "  Are you sure you want to delete the selected Strip view(s)? \n\n";
		}
		int response = MessageDialogs.showWarning(message + "       Click Cancel or OK to continue.\n","Warning Message");
		if(response != 0) return;
		
		// The neighbour is found before deletion, while the current strip is still linked into the
		// list.
		StripView2 repositionedStrip = this.findPreviousOrNext(currentStrip);
		UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
		// Day breaks and banners are removed first; the sheet strips still selected are then
		// handled by deleteStripAndSheet, which needs them still in the selection.
		this.deleteSelectedStrips();
		this.deleteStripAndSheet();
		if(repositionedStrip == null) return;
		// The neighbour is selected only if its span length is not 3.
		if(3 != repositionedStrip.getSpanLength()) {
			this.clearSelection();
			this.addSelectedStrip(repositionedStrip);
			this.scrollToStrip(repositionedStrip);
			this.repaint();
		}			
	}
	
	private final void deleteStripAndSheet() {
		try {
			Strip2 sheet = null;
			Strip2 previousSheet = null;
			Strip2 nextSheet = null;
			boolean breakdownDeleted = false;
			for(Iterator iterator = this.selectedStrips.iterator();iterator.hasNext();) {
				StripView2 strip = (StripView2)iterator.next();			
				if(strip.getSpanLength() != 2) {
					continue;
				}else {
					breakdownDeleted = true;
				}								
				sheet = strip.getModel();
				StripList3 sheets = SchedulerApp.getDocument().getBreakdownSheets();
				// When only one strip is left in the list, the state is recorded for undo again
				// before that last strip is removed.
				if(sheets.getStripCount() == 1) {
					UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());					
				}
				sheets.removeStrip(sheet);
				// The neighbours are looked up after removal. A result equal to the removed sheet
				// is treated as no neighbour below.
				nextSheet = sheets.nextStrip(sheet);
				previousSheet = sheets.previousStrip(sheet);
				SchedulerApp.getDocument().getStripBoards().removeStrip(sheet);
				iterator.remove();
			}
			if(breakdownDeleted == false) return;
			if(nextSheet == sheet) {
				nextSheet = null;
			}
			if(previousSheet == sheet) {
				previousSheet = null;
			}
			SchedulerApp.setDocumentModified(true);
			if(nextSheet != null || previousSheet != null) {
				BreakdownSheetWindow window = (BreakdownSheetWindow)SchedulerApp.getWindow(51);
				if(null != window) {
					BreakdownSheetView sheetView = window.getSheetPanel();
					if(nextSheet != null) {
						sheetView.setCurrentStrip(nextSheet);
					}else if(previousSheet != null) {
						sheetView.setCurrentStrip(previousSheet);
					}
					sheetView.notifyBoardModified();
					SchedulerApp.setDocumentModified(true);
				}
			}else {
				// When no neighbouring sheet remains, the add sheet action runs.
				ActionRegistry.getInstance().getAddSheetAction().actionPerformed(null);
			}			
		}catch(Exception e) {
			TraceLog.trace("StipsPanel -- Error in deleting breakdown sheet and strip!" + e);
		}			
	}
	
	private final boolean hasBreakdownSelected() {
		boolean breakdownSelected = false;
		for(StripView2 strip: (ArrayList<StripView2>) this.selectedStrips) {
			if(strip.getSpanLength() == 2) {
				breakdownSelected = true;
			}
		}
		return breakdownSelected;
	}	
	
	/**
	 * Select all the items.
	 */
	public void selectAll() {
		StripClipboard action = new StripClipboard();
		action.selectAll(this);
	}
	private final void undoFromEditMenu() {
		this.undo();
	}
	private final void updateSelectionState() {
		boolean selected = (this.selectedStrips.size()==0)? false : true;
		SchedulerApp.getCommandManager().cutAction.setEnabled(selected);
	}
	private final void updateCopyState() {
		boolean selected = (this.selectedStrips.size()==0)? false : true;
		SchedulerApp.getCommandManager().copyAction.setEnabled(selected);
	}
	private final void updatePasteState() {
		boolean canPaste = SingleSelectionHolder.getInstance().isElementSelectable(ItemKind.STRIPS);
		if(canPaste == true) {
			new StripClipboard();
		}
		SchedulerApp.getCommandManager().pasteAction.setEnabled(canPaste);
	}
	private final void updateSelectAllState() {
		boolean selectable = (this.strips.getStripCount()==0) ? false : true;
		SchedulerApp.getCommandManager().selectAllAction.setEnabled(selectable);
	}
	private final void updateDeleteState() {
		boolean enabled = (this.selectedStrips.isEmpty()) ? false : true;
		SchedulerApp.getCommandManager().deleteAction.setEnabled(enabled);
	}
	private final void updateUndoState() {
		boolean enabled = UndoRedoHelper.canUndo();
		SchedulerApp.getCommandManager().undoAction.setEnabled(enabled);
	}
	private final void updateRedoState() {
		boolean enabled = UndoRedoHelper.canRedo();
		SchedulerApp.getCommandManager().redoAction.setEnabled(enabled);
	}	
	public void propertyChange(PropertyChangeEvent evt) {
		String action = evt.getPropertyName();
		if(action.equals("BoneyardToolBar:InsertDayBreak") || action.equals("StripAreaActions:InsertDayBreak")) {
			this.insertDayBreakChecked();
		}else if(action.equals("BoneyardToolBar:InsertBanner") || action.equals("StripAreaActions:InsertBanner")) {
			this.insertBannerChecked();
		}else if(action.equals("BoneyardToolBar:DeleteAllDayBreaks")) {
			this.deleteAllDayBreaks();
		}else if(action.equals("BoneyardToolBar:HideShowArea")) {
			SchedulerApp.getInstance();
			SchedulerApp.setViewMode(91);
		}else if(action.equals("BoneyardToolBar:SHOW_HIDE_HEADER")) {
			this.toggleHeader(evt);
		}else if(action.equals("BoneyardToolBar:AutoAssignDayBreaks")) {
			this.autoAssignDayBreaks();
		}else if(action.equals("BoneyardToolBar:REORDER_STRIPS")) {
			this.reorderStrips();
		}else if(action.equals("BoneyardToolBar:Sort")) {
			this.sortStrips();
		}else if(action.equals("BoneyardToolBar:DeleteStrip")) {
			this.deleteSelected();
		}else if(action.equals("BoneyardToolBar:MoveStrip")) {
			this.moveStrip(evt);
		}else if(action.equals("StripAreaActions:HideArea") 
				 || action.equals("StripAreaActions:PasteAllFromCutArea")) {
			// Nothing to do on the boneyard.
		}else if(action.equals("StripAreaActions:MoveStripView")) {
			this.moveStrip(evt);
		}else if(action.equals("StripAreaActions:NextStripDesign")) {
			this.selectNextStripDesign();
		}else if(action.equals("StripAreaActions:PrevStripDesign")) {
			this.selectPrevStripDesign();
		}else if(action.equals("StripAreaActions:NextStripBoard")){
			this.selectNextStripboard();
		}else if(action.equals("StripAreaActions:PrevStripBoard")) {
			this.selectPrevStripboard();
		}else if(action.equals("StripAreaActions:Next")) {				
			this.selectNextDayBreak();
		}else if(action.equals("StripAreaActions:Prev")) {				
			this.selectPrevDayBreak();
		}else if(action.equals("StripAreaActions:First")) {
			this.selectHeaderStrip();
		}else if(action.equals("StripAreaActions:Last")) {
			this.selectFinalStrip();
		}else if(action.equals("StripAreaActions:ScheduleBegining")) {
			SchedulerApp.getInstance();
			SchedulerApp.setViewMode(91);
		}else if(action.equals("StripAreaActions:UnScheduleBegining")) {
			this.unscheduleBeginning();
		}else if(action.equals("StripAreaActions:DELETE_ALL_DAYBREAKS")) {
			this.deleteAllDayBreaks();
		}else if(action.equals("StripAreaActions:DELETE_SCHEDULE_DAYBREAKS ")) {
			this.deleteScheduleDayBreaksCommand();
		}else if(action.equals("StripAreaActions:UNSCHEDULE_DAYBREAKS")) {
			this.unscheduleDayBreaks();
		}else if(action.equals("StripAreaActions:DELETE_STRIP")) {
			this.deleteSelected();
		}else if(action.equals("ColorSettings:ColorChange")) {
			this.refreshColors();
		}else if(action.equals("ColorSettings:DayStripsColorChange")) {
			this.refreshDayColors();
		}else if(action.equals("ColorSettings:BannerColorChange")) {
			this.refreshBannerColors();
		}else if(action.equals("ColorSettings:HiliteColorChange")) {
			this.refreshHighlight();
		}else if(action.equals("SchedulerActions:Cut")) {
			this.cutSelection();
		}else if(action.equals("SchedulerActions:Copy")) { // Copy
			this.copySelection();
		}else if(action.equals("SchedulerActions:Paste")) { // Paste
			this.pasteSelection();
		}else if(action.equals("SchedulerActions:Delete")) { // Delete
			this.deleteSelected();
		}else if(action.equals("SchedulerActions:SelectAll")) {
			this.selectAll();
		}else if(action.equals("SchedulerActions:Undo")) {
			this.undoFromEditMenu();
		}else if(action.equals("SchedulerActions:Redo")) {
			this.redoFromEditMenu();
		}else if(action.equals("SchedulerActions:UpdateCopy")) {
			this.updateCopyState();
		}else if(action.equals("SchedulerActions:UpdateCut")) {
			this.updateSelectionState();
		}else if(action.equals("SchedulerActions:UpdateDelete")) { // Update Delete
			this.updateDeleteState();
		}else if(action.equals("SchedulerActions:UpdateSelectAll")) {
			this.updateSelectAllState();
		}else if(action.equals("SchedulerActions:UpdatePaste")) {
			this.updatePasteState();
		}else if(action.equals("SchedulerActions:UpdateUndo")) {
			this.updateUndoState();
		}else if(action.equals("SchedulerActions:UpdateRedo")) {
			this.updateRedoState();
		}else if(action.equals("BoneyardToolBar:Undo")) {
			this.undo();					
		}else if(action.equals("BoneyardToolBar:Redo")) {
			this.redo();
		}
	}	
	private final void redoFromEditMenu() {
		this.redo();
	}	
	/**
	 * Finds the strip matching the criteria starting at the specified offset and selects it.
	 *
	 * @param criteria The criteria used for search.
	 * @param offset The position to start the search at.
	 *
	 * @return true if a strip was found.
	 */
	private final boolean insertFromClipboard(SortSelectCriteria2 criteria,int offset) {
		if(SchedulerApp.hasNoDocument()) return false;
		StripList3 sheets = SchedulerApp.getDocument().getBreakdownSheets();
		StripView2 insertedStrip = null;
		// The search starts at the given offset in the list items. Offset 0 searches the whole
		// board, and the selection offset plus 1 continues after the first selected strip.
		Strip2 newSheet = StripList3.findStripFrom(criteria,offset,this.strips.getItems());
		if(null != newSheet) {
			insertedStrip = this.strips.findView(newSheet);
			this.clearSelection();
			this.addSelectedStrip(insertedStrip);
			this.scrollToStrip(insertedStrip);			
			return true;
		}
		return false;
	}
	/**
	 * Finds and selects the first strip matching the criteria.
	 *
	 * @param criteria The criteria used to find a strip.
	 *
	 * @return true if a strip was found.
	 */
	public boolean insertStrip(SortSelectCriteria2 criteria) {
		return this.insertFromClipboard(criteria,0);
	}
	/**
	 * Finds and selects the next strip after the selection matching the criteria.
	 *
	 * @param criteria The criteria used to find a strip.
	 *
	 * @return true if a strip was found.
	 */
	public boolean insertStripAfterSelection(SortSelectCriteria2 criteria) {
		return this.insertFromClipboard(criteria,this.getSelectedIndex() + 1);
	}
	/**
	 * Selects all strips matching the criteria.
	 *
	 * @param criteria The criteria used to perform the search.
	 *
	 * @return true if a list of matches was returned.
	 */
	public boolean insertMatchingStrips(SortSelectCriteria2 criteria) {
		if(SchedulerApp.hasNoDocument()) return false;
		StripList3 sheets = SchedulerApp.getDocument().getBreakdownSheets();
		ArrayList newStrips = sheets.filterSheets(criteria,this.strips.toList());
		// A null result from the filter means no matches and leaves the selection unchanged. An
		// empty list still clears it.
		if(null != newStrips) {
			this.clearSelection();
			int criteriaType = criteria.getScope();
			for(int i=0,size=newStrips.size();i < size;i++) {
				StripView2 p = (StripView2)newStrips.get(i);
				// A scope of 0 accepts every match; any other scope keeps only strips of that
				// type.
				if(0 == criteriaType || p.getStripType() == criteriaType) {
					this.addSelectedStrip(p);
				}
			}
			return true;
		}
		return false;
	}	
	
	public void save(HashMap map) {
		if(null == this.strips) return;
		map.put("StripsList" ,this.strips.clone());
		int size = this.selectedStrips.size();
		// The selection is saved as strip orders, not references. Restore finds the strips by
		// order in the cloned list, so orders must be current before saving.
		int[] posArray = new int[size];
		for(int i=0;i < size;i++) {
			posArray[i] = ((StripView2)this.selectedStrips.get(i)).getOrder();
		}
		map.put("SelectedPos" ,posArray);
	}
	
	public void restore(HashMap map) {
		CircularNodeList staves = (CircularNodeList)map.get("StripsList");
		if(staves == null) return;
		this.strips = staves;
		this.clearSelection();
		int positions[] = (int[])map.get("SelectedPos");
		// A saved position with no strip at that order gives a null lookup, which is then passed
		// to addSelectedStrip.
		for(int i=0;i < positions.length;i++) {
			this.addSelectedStrip(this.strips.findByOrder(positions[i]));
		}
		this.updateStripView();
	}
	/**
	 * Requests the focus for this boneyard so that it receives keyboard input.
	 */
	public void focusBoard() {
		this.requestFocus();
	}
	/**
	 * Returns true since this boneyard is focusable.
	 *
	 * @return true to receive keyboard input.
	 */
	@Override
	public boolean isFocusable() {
		return true;
	}
	/**
	 * Scrolls the boneyard to make the specified strip visible.
	 *
	 * @param item The strip to make visible within this boneyard.
	 */
	@Override
	public void scrollToStrip(StripView2 item) {
		item.getBounds();
		// A strip already inside the visible range only triggers a repaint. With firstVisibleIndex
		// 5 and visibleCount 10, orders 5 to 14 count as visible.
		if(item.getOrder() >= this.firstVisibleIndex && item.getOrder() <= this.firstVisibleIndex + this.visibleCount - 1) {
			this.repaint();
			return;
		}
		if(this.orientation == HORIZONTAL) {
			// Scrolling puts the strip in the first cell. For example, order 20 with a paperWidth
			// of 90 sets the value to 1800, which updateFirstVisible turns back into 20.
			this.horizontalScrollBar.setValue(item.getOrder()*this.boneyardSettings.paperWidth);
		}else if(this.orientation == VERTICAL) {
			this.verticalScrollBar.setValue(item.getOrder()*this.boneyardSettings.paperHeight);
		}
		this.updateFirstVisible();
	}
	public boolean startSelection(MouseEvent e) {
		boolean success = false;
		this.focusBoard();
		// A new press cancels any auto scroll state left from an earlier drag.
		this.autoScrolling = false;
		this.pressedStrip = null;
		this.mousePoint = e.getPoint();
		// selectedStrip becomes null on a press over empty space. Insert commands use
		// selectedStrip as their anchor, so they then report that nothing is selected.
		this.selectedStrip = this.findStripAt(this.mousePoint);
		this.pressedStrip = this.selectedStrip;
		if(this.selectedStrip == null) return success;
		return true;
	}	
	public StripView2 getStripAt(int x, int y) {
		StripView2 item = this.findStripAt(new Point(x,y));
		// During auto scroll a point over no strip keeps the last hover target, so the drop target
		// does not jump while the view moves.
		if(this.autoScrolling && item == null) {
			return this.hoverStrip;
		}
		if(!this.autoScrolling && item == null) {
			// When the pointer is left of the view and the view is at its start, the first strip
			// is the target; otherwise the current target is kept.
			if(x < 0 && this.orientation == HORIZONTAL) {
				return (this.firstVisibleIndex == 0) ? this.strips.head : this.hoverStrip;
			}
			if(y < 0 && this.orientation == VERTICAL) {
				return (this.firstVisibleIndex == 0) ? this.strips.head : this.hoverStrip;
			}
			// This is the index at which the last page is in view. For example, 25 strips with 10
			// visible give 15. A negative result (fewer strips than cells) is clamped to 0.
			int position = this.strips.getStripCount() - this.visibleCount;
			// A point past the strips selects the tail only when the last page is showing.
			return (this.firstVisibleIndex == ((position<0)?0:position)) ? this.strips.getTail() : this.hoverStrip;
		}
		return item;
	}
	/**
	 * Returns the strip areas of the specified stripboard.
	 *
	 * @param item The stripboard whose areas are required.
	 *
	 * @return The strip areas of the specified stripboard.
	 */
	public StripAreaList getBoardLayout(StripBoard2 item) {
		return item.horizontalStrips.getAreaIndex();
	}	

	public StripView2 getLastSelectedStrip() {
		return this.currentStrip;
	}
	
	public StripDesign2 getSettings() {
		return this.boneyardSettings;
	}
	
	public void dragStrip(MouseEvent event) {
		Point p = new Point(event.getX(),event.getY());
		if(!this.isPointVisible(p)) {
			this.fireEvent(1,p,this.selectedStrips);
			return;
		}
		this.showDefaultPopup();
		this.getBoardComponent().repaintFrame();
		BoneyardPanel.dragEventCount++;
		if(PlatformUtils.isPopupTrigger(event)) return;
		// The offsets are taken from the previous mouse point before it is overwritten a few lines
		// below. Reordering these steps would always give an offset of zero and the drag bounds
		// would never move.
		int xOffset = event.getX() - this.mousePoint.x;
		int yOffset = event.getY() - this.mousePoint.y;
		this.applyMoveCursor();
		// Do nothing if there are no selected strips...
		if(this.selectedStrips.size() == 0) return;
		// Starts the drag with the bounds of the strip under the mouse...
		if(this.dragBounds == null) {
			// A drag that starts outside every visible strip is ignored. dragBounds stays null, so
			// later drag events keep returning here until a strip is hit.
			if(this.findStripAt(event.getPoint()) == null) return;
			this.dragBounds = new Rectangle(this.findStripAt(event.getPoint()).getBounds());
			// The auto scroll timer runs only while dragBounds is non-null. Every path that clears
			// dragBounds also stops the timer.
			this.autoScrollTimer.start();
		}
		// Move the current selected area by the specified offset...
		this.mousePoint.setLocation(event.getX(),event.getY());
		this.dragSourceRect.setBounds(this.dragBounds);
		this.dragBounds.setLocation(this.dragBounds.x + xOffset,this.dragBounds.y + yOffset);
		// The dirty area must cover both where the dragged bounds were and where they are now;
		// repainting only the new position leaves a trail.
		Rectangle dirty = this.dragBounds.union(this.dragSourceRect);
		this.hoverStrip = this.getStripAt(this.mousePoint.x,this.mousePoint.y);
		// Neighbour snapping only starts after the third drag event, so a small jitter on press
		// does not retarget the drop. The counter is static, so every boneyard panel shares it.
		if(BoneyardPanel.dragEventCount > 2) {
			// Moves the drop target to the neighbour the dragged bounds overlap...
			if(this.hoverStrip.next.getBounds().intersects(this.dragBounds) && this.hoverStrip != this.strips.head ) {
				this.hoverStrip = this.hoverStrip.next;
			}else if(!this.hoverStrip.getBounds().intersects(this.dragBounds) && this.hoverStrip.prev.getBounds().intersects(this.dragBounds) && this.hoverStrip != this.strips.getTail()) {
				this.hoverStrip = this.hoverStrip.prev;
			}
		}		
		// The indicator starts as the target strip's bounds and is then shrunk to a 4 pixel bar
		// just after that strip. A drop always inserts after the hover strip.
		this.dropIndicator.setBounds(this.hoverStrip.getBounds());
		// Places the indicator after the target strip...
		if(this.orientation == HORIZONTAL) {
			this.dropIndicator.setLocation(this.dropIndicator.x + this.dropIndicator.width,this.dropIndicator.y);
			this.dropIndicator.setSize(4,this.dropIndicator.height);
		}else if(this.orientation == VERTICAL) {			
			this.dropIndicator.setLocation(this.dropIndicator.x,this.dropIndicator.y + this.dropIndicator.height);
			this.dropIndicator.setSize(this.dropIndicator.width,4);
		}
		dirty = dirty.union(this.dropIndicator);
		// The indicator and its previous copy are separate rectangles. The old indicator area is
		// added to the dirty region before the copy is overwritten, so the last frame's yellow bar
		// gets erased.
		if(this.dropIndicator != this.previousDropIndicator) {
			dirty = dirty.union(this.previousDropIndicator);
			this.previousDropIndicator.setBounds(this.dropIndicator);
		}
		// The dirty region grows by one pixel on every side because drawRect paints one pixel past
		// the width and height. Without the margin the indicator's right and bottom border lines
		// would stay on screen after it moves.
		this.repaint(dirty.x -1,dirty.y -1,dirty.width +2,dirty.height +2);
	}
	
	@Override
	public void showPopupAt(Point point,int origin) {
		// A null point or a point outside the view ends the drag. The same five fields are reset
		// here as in endDrag, and these resets must stay together.
		if(null == point || !this.isPointVisible(point)) {
			this.dropIndicator.setSize(0,0);
			this.dragBounds = null;
			BoneyardPanel.dragEventCount = 0;
			this.autoScrollTimer.stop();
			this.needsRedraw = true;
			this.repaint();
			return;
		}
		this.getBoardComponent().repaintFrame();
		BoneyardPanel.dragEventCount++;
		// On the first call there is no earlier point, so the offset is zero and the drag bounds
		// start exactly on the strip.
		if(this.mousePoint == null) {
			this.mousePoint = point;
		}
		int xOffset = point.x - this.mousePoint.x;
		int yOffset = point.y - this.mousePoint.y;
		this.applyMoveCursor();
		// An origin of zero only updates the counters and the mouse point; the drag bounds and
		// indicator are moved only for non-zero origins.
		if(origin != 0) {
			// Starts the drag with the bounds of the strip under the point...
			if(this.dragBounds == null) {
				if(this.findStripAt(point) == null) return;
				this.dragBounds = new Rectangle(this.findStripAt(point).getBounds());
				this.autoScrollTimer.start();
			}
			// Move the current selected area by the specified offset...
			this.mousePoint.setLocation(point.x,point.y);
			this.dragSourceRect.setBounds(this.dragBounds);
			this.dragBounds.setLocation(this.dragBounds.x + xOffset,this.dragBounds.y + yOffset);
			Rectangle dirty = this.dragBounds.union(this.dragSourceRect);
			this.hoverStrip = this.getStripAt(this.mousePoint.x,this.mousePoint.y);
			if(BoneyardPanel.dragEventCount > 2) {
				// Moves the drop target to the neighbour the dragged bounds overlap...
				if(this.hoverStrip.next.getBounds().intersects(this.dragBounds) && this.hoverStrip != this.strips.head ) {
					this.hoverStrip = this.hoverStrip.next;
				}else if(!this.hoverStrip.getBounds().intersects(this.dragBounds) && this.hoverStrip.prev.getBounds().intersects(this.dragBounds) && this.hoverStrip != this.strips.getTail()) {
					this.hoverStrip = this.hoverStrip.prev;
				}
			}		
			this.dropIndicator.setBounds(this.hoverStrip.getBounds());
			// Places the indicator after the target strip...
			if(this.orientation == HORIZONTAL) {
				this.dropIndicator.setLocation(this.dropIndicator.x + this.dropIndicator.width,this.dropIndicator.y);
				this.dropIndicator.setSize(4,this.dropIndicator.height);
			}else if(this.orientation == VERTICAL) {			
				this.dropIndicator.setLocation(this.dropIndicator.x,this.dropIndicator.y + this.dropIndicator.height);
				this.dropIndicator.setSize(this.dropIndicator.width,4);
			}
			dirty = dirty.union(this.dropIndicator);
			if(this.dropIndicator != this.previousDropIndicator) {
				dirty = dirty.union(this.previousDropIndicator);
				this.previousDropIndicator.setBounds(this.dropIndicator);
			}
			this.repaint(dirty.x -1,dirty.y -1,dirty.width +2,dirty.height +2);
		}							
	}	
	
	public void endDrag(MouseEvent e) {
		this.focusBoard();
		StripPanel parent = this.getBoardComponent();
		Point p = new Point(e.getX(),e.getY());
		// A release outside the visible area is handed to the external drag handler with code 2,
		// while drag motion uses code 1. The local drag state is reset either way.
		if(!this.isPointVisible(p)) {
			this.fireEvent(2,p,this.selectedStrips);
			this.showDefaultPopup();
			this.dropIndicator.setSize(0,0);
			this.dragBounds = null;
			BoneyardPanel.dragEventCount = 0;
			this.autoScrollTimer.stop();
			this.needsRedraw = true;
			this.updateStripView();
			this.restoreDefaultCursor();
			parent.repaintFrame();
			return;
		}		
		// Moves the selected strips after the drop target...
		if(this.selectedStrips.size() != 0 && this.dragBounds != null) {
			// Strips are moved only for a real drag (more than two events) or when the drop target
			// differs from the pressed strip. This keeps a simple click from reinserting the
			// selection in place.
			if(BoneyardPanel.dragEventCount > 2 || this.hoverStrip != this.pressedStrip) {
				// The list state is captured before the move so that this exact pre-move state can
				// be recorded for undo.
				ScheduleState sheet = UndoRedoHelper.snapshotBoards();
				this.strips.insertList(this.selectedStrips,this.hoverStrip);
				// Undo is recorded and the board marked modified only when the before and after
				// states do not conflict; otherwise the move is left unrecorded.
				boolean conflictFound = UndoRedoHelper.hasConflictingStrip(sheet,UndoRedoHelper.snapshotBoards());
				if(!conflictFound) {
					UndoRedoHelper.recordUndoState(sheet);
					SchedulerApp.setDocumentModified(true);
					SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
				}				
			}
			this.dropIndicator.setSize(0,0);
			this.dragBounds = null;
			BoneyardPanel.dragEventCount = 0;
			this.autoScrollTimer.stop();
			this.needsRedraw = true;
			this.repaint();
			parent.repaintFrame();
		}
		this.restoreDefaultCursor();
	}	
	
	@Override
	public void selectStripList(List<StripView2> strips) {
		this.focusBoard();
		if(strips.size() != 0 && this.dragBounds != null) {
			// Same click-versus-drag rule as in endDrag. Here the strips are moved onto the
			// current stripboard through moveNodesTo instead of insertList.
			if(dragEventCount > 2 || this.hoverStrip != this.pressedStrip) {
				ScheduleState sheet = UndoRedoHelper.snapshotBoards();
				this.strips.moveNodesTo(strips,this.hoverStrip,this.stripboard);
				boolean conflictFound = UndoRedoHelper.hasConflictingStrip(sheet,UndoRedoHelper.snapshotBoards());
				if(!conflictFound) {
					UndoRedoHelper.recordUndoState(sheet);
					SchedulerApp.setDocumentModified(true);
					SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,1,new BoardEvent(this,"BoardModified",null,this.getCurrentStrip()));
				}				
			}
			this.dropIndicator.setSize(0,0);
			this.dragBounds = null;
			BoneyardPanel.dragEventCount = 0;
			this.autoScrollTimer.stop();
			this.needsRedraw = true;
			this.updateStripView();
			this.clearSelection();
			// The selection is rebuilt from the given list after clearSelection, so the moved
			// strips stay selected. The current strip is left null.
			this.selectedStrips.addAll(strips);
		}
		this.restoreDefaultCursor();
	}
	
	private final void updateDimensions() {
		Dimension dim = this.parentWindow.getFrameSize();
		if(dim != null) {
			// The window size is stored in static fields shared by every user of StripboardWindow.
			// A null size keeps the previous values.
			StripboardWindow.width = dim.width;
			StripboardWindow.height = dim.height;
		}
	}	
	
	public void addHandler(ScheduleLink link) {
		ItemStateUpdater.refreshAll();
	}	
	
	public void removeHandler(ScheduleLink link) {
		ItemStateUpdater.refreshAll();
	}
	
	public void dispatch(ScheduleLink link) {
		ItemStateUpdater.refreshAll();
	}
	
	public static void autoScroll(BoneyardPanel panel) {
		panel.scrollToEdge();
	}
}
