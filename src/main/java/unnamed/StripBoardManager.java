package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEdit;

/** Maintains the strip boards of a document and tracks the active one. */
public class StripBoardManager {
    public static final int NO_SORT = -1;

    private static Comparator indexComparator =
        new Comparator<StripBoard2>() {
            public int compare(StripBoard2 first, StripBoard2 second) {
                // Subtraction is fine for small non-negative indices, but it can overflow for
                // values far apart.
                return first.getIndex() - second.getIndex();
            }
        };

    private static final String SOURCE_NAME = "StripBoards";
    
    private int sheetCount = 0;
    private int sortField = 0;
    private boolean sortAscending = true;
    private HashMap<String, StripBoard2> boards = null;
    private StripBoard2 selected = null;
    
    private ArrayList<ChangeListener> listeners;
    private ChangeEvent changeEvent;

    private UndoHandler undoHandler;

    public StripBoardManager() {
        boards = new HashMap<String, StripBoard2>();
        listeners = new ArrayList<ChangeListener>();
        changeEvent = new ChangeEvent(this);
        undoHandler = new UndoHandler();
    }


    public StripBoard2 getSelected() {
        return selected;
    }

    /** Set the active board. If this is not null, the board must be
     * a member of this manager. */
    public void setSelected(StripBoard2 board) {
        // Event types: 4 when cleared, 3 when a first board is set, 5 when one board replaces
        // another. Nothing is posted when the board is unchanged.
        StripBoard2 prev = selected;
        if (prev != board) {
            if (prev != null) prev.setActive(false);
            selected = board;
            if (board != null) board.setActive(true);
            int eventType;
            if (null == board)
                eventType = 4;
            else if (null == prev)
                eventType = 3;
            else
                eventType = 5;
            SchedulerApp.getChangeNotifier().fireEvent(
                BoardListener.class, eventType,
                new BoardEvent(this, "BoardActive", prev, board));
            SchedulerApp.setDocumentModified(true);
        }
        // This runs even when the selection did not change, so a repeated null call still resets
        // the setting.
        if (null == selected) {
            SchedulerApp.getDocument().getBreakdownSheets()
                        .setSortKey(ScriptElement.NO_BOARD);
        }
    }

    /** Clears the selection and closes all content frames. */
    public void clearSelection() {
        setSelected((StripBoard2) null);
        WindowManager windows = SchedulerApp.getWindowManager();
        // Each frame is hidden before it is removed from the window manager.
        for (StripPanel2 panel : windows.getContentFrames()) {
			panel.setFrameVisible(false);
			windows.removeFrame(windows.getFrameId(panel));
        }
    }
    
	public boolean selectByName(String boardName) {
		setSelected(findByName(boardName));
		return null != selected;
	}

	public StripBoard2 findByName(String boardName) {
		StripBoard2 resultBoard = null;
		if (! FileUtils.isBlank(boardName) ) {
			StripBoard2[] strBoardArray = getBoards();
			for (int initCnt=0, count= strBoardArray.length; initCnt < count ;initCnt++) {
				StripBoard2 tempBoard = strBoardArray[initCnt];
				if (null != tempBoard && boardName.equals(tempBoard.getName()) ) {
					return tempBoard;
				}
			}
		}
		return null;
	}
	
	public String getSelectedName() {
		String name = "";
		if (selected != null) {
			name = selected.getName();
			if (name == null) name = "";
		}
		return name;
	}
	
	public static String statusName(int statusCode) {
		if (statusCode == 10)
			return "Scheduled";
		if (statusCode == 20)
			return "Unscheduled";
		/* default */
		return "";
	}

	public StripBoard2 firstBoard() {
		StripBoard2[] boards = getBoards();
		for(StripBoard2 sb : boards) {
			// Will return the first occurring item from the List of
			// StripBoards
			// if it is not null
			if (sb != null)
				return sb;
		}

		return null;
	}

	public StripBoard2 getBoard(String key) {
		return boards.get(key);
	}

	/**
	 * Returns null, not an empty list, when there are no boards. Callers check for this, except
	 * deleteStrip, which then lands in its catch.
	 */
	public ArrayList<String> getBoardKeys() {
		//will return null if there are no strip boards defined in the strip sheet
		//else return the strip boards
		return (!boards.isEmpty() ? new ArrayList<String>(boards.keySet()) : null);
	}

	public StripBoard2[] getSortedBoards() {
		ArrayList<StripBoard2> list = getSortedList();
		return list.toArray(new StripBoard2[list.size()]);
	}

	public StripBoard2[] getBoards() {
		return boards.values().toArray(new StripBoard2[boards.size()]);
	}

	public StripBoard2 findByNameIgnoreCase(String boardName) {
		
		Set entrySet = boards.entrySet();
		for(Object o : entrySet) {
			Map.Entry entry = (Map.Entry)o;
			StripBoard2 tmpBoard = (StripBoard2)entry.getValue();
			// This throws if a stored board has a null name.
			if(tmpBoard.name.equalsIgnoreCase(boardName)) {
				return tmpBoard;
			}
		}
		return null;
	}

	public StripBoard2 findByCalendar(CalendarModel2 cal) {
		ArrayList al = getBoardKeys();
		if(al != null) {
			ListIterator li = al.listIterator();
			while(li.hasNext()) {
				StripBoard2 sb = getBoard((String)li.next());
				if(sb.getCalendar().equals(cal)) {
					return sb;
				}
			}
		}
		return null;
	}

	public Date getDateFor(CalendarModel2 cal) {
		if(selected != null && selected.getCalendar().equals(cal))
			return selected.getEndDate();
		// The selected board is checked first, so its end date wins when several boards share the
		// calendar.
		for(Object entry: boards.values()) {
			StripBoard2 sb = (StripBoard2) entry;
			if(sb.getCalendar().equals(cal)) {
				return sb.getEndDate();
			}
		}
		// With no board on this calendar, the calendar's own start date is used.
		return cal.getStartDate();
	}

	public int size() {
		return boards.size();
	}

	/** Resets every board. */
	public void updateAll() {
		StripBoard2[] array = getBoards();
		for (StripBoard2 board : array)
			if (null != board) board.reset();
	}

	/** Notifies every board that it was recolored. */
	public void refreshAll() {
		Iterator iter = boards.values().iterator();
		while (iter.hasNext()) {
			StripBoard2 board = (StripBoard2)iter.next();
			board.fireRecolored();
		}
	}

	/** Attempts to preserve an existing index if possible. */
	public void addOrReplace(StripBoard2 board) {
		// A new board is given index size(), so it goes after the others. The sort below then
		// renumbers every board.
		StripBoard2 prev = boards.get(board.getGuid());
		if (null != prev) {
			board.setIndex(prev.getIndex());
		} else {
			board.setIndex(boards.size());
		}
		putBoard(board);
		if (null != prev && prev == selected) setSelected(board);
		sortBoards();
	}

	public void putBoard(StripBoard2 newBoard) {
		((HashMap) boards).put(newBoard.getGuid(), newBoard);
		// The first board put into an empty manager becomes the selected one.
		if (boards.size() == 1) setSelected(newBoard);
	}

	public void removeBoard(StripBoard2 board) {
		boards.remove(board.getGuid());
		if (selected != null && !boards.containsValue(selected)) setSelected((StripBoard2) null);
		sortBoards();
	}

	
	/** Adds a new strip to the active board and as unscheduled or scheduled
	 * to all other boards. */
	public void insertStrip(Strip2 strip) {
		//get the current strip board
		StripBoard2 currentStripBoard = selected;//get the current active strip board
		if (currentStripBoard != null) {
			StripView2 newPin = new StripView2(strip);
			
			// At the active point, on a board holding at most one strip of each kind, the strip
			// goes in as scheduled even when the end-of-scheduled-area check would fail.
			if (AppConfig.isAtActivePoint()
					&& currentStripBoard.horizontalStrips.getStripCount() <= 1
					&& currentStripBoard.verticalStrips.getStripCount() <= 1) {
				newPin.setStripType(10); // scheduled
				currentStripBoard.horizontalStrips.append(newPin);
			} else {
				if(AppConfig.isEndOfScheduledArea()){
					newPin.setStripType(10); // scheduled
					currentStripBoard.horizontalStrips.append(newPin);
				}
				else {
					newPin.setStripType(20); // unscheduled
					currentStripBoard.verticalStrips.append(newPin);
				}
			}
		}
		//check if other strip boards are loaded
		ArrayList strip_board_list = getBoardKeys();
		if (strip_board_list == null)
			return;//no need to add to other strip boards.
		int num_boards = strip_board_list.size();
		StripBoard2 sbi = null;
		for (int i = 0; i < num_boards; i++) {
			sbi = getBoard((String)strip_board_list.get(i));
			// The active board was handled above. Every other board gets its own StripView2
			// wrapping the same strip.
			if (sbi != selected) {
				StripView2 new_strip = new StripView2(strip);
				if (AppConfig.isEndOfScheduledArea()) {
					new_strip.setStripType(10); // scheduled
					sbi.horizontalStrips.append(new_strip);
				} else {
					new_strip.setStripType(20); // unscheduled
					sbi.verticalStrips.append(new_strip);
				}
			}
		}
	}

	/** Replaces an existing strip with its edited counterpart. */
	public void replaceStrip(Strip2 old, Strip2 edited) {
		try {
			// Without a selected board every board gets the strip in the loop below.
			if (selected != null)
				selected.replacePin(old, edited);
			
			//check if other strip boards are loaded
			ArrayList strip_board_list = getBoardKeys();
			if(strip_board_list == null) return;//no need to add to other strip boards.
			int num_boards = strip_board_list.size();
			StripBoard2 sbi = null;
			for (int i = 0; i < num_boards; i++) {
				sbi = getBoard((String)strip_board_list.get(i));
				if (sbi != selected) {
					// Other boards receive the old strip as unscheduled, not the edited one.
					StripView2 new_strip = new StripView2(old);
					new_strip.setStripType(20);//setting to unscheduled
					sbi.verticalStrips.append(new_strip);
				}
			}
			ScheduledRequest.post(this, 6, old);
		} catch (Exception e) {
			TraceLog.trace("Error in inserting strip from stripboards!",SOURCE_NAME, "insertBDSheet", e);
		}
	}

	/** Requests that a strip be removed from the stripboards. */
	public void removeStrip(Strip2 strip) {
		deleteStrip(strip, true);
	}

	public void deleteStrip(Strip2 strip, boolean broadcast) {
		try {
			ArrayList strip_board_list = getBoardKeys();
			// A schedule without boards has nothing to remove the strip from.
			int boardCount = (strip_board_list == null ? 0 : strip_board_list.size());
			for (int i = 0; i < boardCount; i++) 
				getBoard((String)strip_board_list.get(i)).removePin(strip);
			if (broadcast)
				ScheduledRequest.post(this, 5, strip);
		} catch (Exception e) {
			TraceLog.trace("Error in deleting breakdown sheet from stripboards!",SOURCE_NAME, "deleteBDSheet", e);
		}
	}

	/** Retrieves the number of Strips held by the largest board
	 * managed by this class. */
	public int getMaxSheetCount() {
		ArrayList strip_boards_list = getBoardKeys();
		if (strip_boards_list == null) return 0;
		int num_boards = strip_boards_list.size();
		int numStrips, maxNumStrips = 0;
		StripBoard2 sb;
		for (int i = 0; i < num_boards; i++) {
			sb = getBoard((String)strip_boards_list.get(i));
			numStrips = sb.getPinCount();
			maxNumStrips = (maxNumStrips < numStrips)? numStrips : maxNumStrips;
		}
		
		return maxNumStrips;
	}

	/** True when the strip is scheduled on the active board. */
	public boolean isScheduled(Strip2 strip) {
		return selected != null && selected.hasHorizontalPin(strip);
	}

	/** Counts the day breaks held by all boards. */
	public int countDayBreaks() {
		int count = 0;
		for (StripBoard2 board : getBoards())
			count += board.verticalStrips.getPendingCount();
		return count;
	}

	/** Swaps the indices of two boards and notifies the listeners. */
	public void swapIndices(StripBoard2 b1, StripBoard2 b2) {
		int i1 = b1.getIndex();
		b1.setIndex(b2.getIndex());
		b2.setIndex(i1);
		fireStateChanged();
	}

	/** Sorts the boards and re-records all indices. */
	public void sortBoards() {
		ArrayList<StripBoard2> list = getSortedList();
		// With NO_SORT, boards keep their current index order and only get renumbered to 0..n-1.
		int sortField = this.sortField;
		if (sortField != NO_SORT) {
			Comparator sorter =
				new FieldComparator(
					StripBoard2.SortKey.fromIndex(sortField),
					sortAscending);
			Collections.sort(list, sorter);
		}
		int c = 0, count = list.size();
		for (; c<count; ++c)
			list.get(c).setIndex(c);
		fireStateChanged();
	}

	/** The returned list is a snapshot taken from the board HashMap,
	 * sorted by index. The list is modifiable and independent of the map
	 * contents but the item order reflects the current indices. */
	public ArrayList<StripBoard2> getSortedList() {
		ArrayList<StripBoard2> list =
			new ArrayList(boards.values());
		Collections.sort(list, indexComparator);
		return list;
	}

	public void addChangeListener(ChangeListener listener) {
		if (listener != null) listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	private final void fireStateChanged() {
		for (ChangeListener next : listeners) next.stateChanged(changeEvent);
	}

	@Override
	public String  toString() {
		return boards.toString();
	}

	public int getSheetCount() {
		return sheetCount;
	}

	public void setSheetCount(int sheetCount) {
		this.sheetCount = sheetCount;
	}
	
	//the sort field index and direction.
	public int getSortField() {
		return sortField;
	}
	
	public int getSortDirection() {
		return sortAscending ? 1 : -1;
	}

	public void setSort(int field, int direction) {
		int last = this.sortField;
		boolean ascending = this.sortAscending;
		this.sortField = field;
		this.sortAscending = direction > 0;
		// Re-sort only if the field or the direction changed.
		if ((sortField != last) || !ascending != !sortAscending)
			sortBoards();
	}

	public UndoRedoStack2 getUndoHandler() {
		return undoHandler;
	}

	/** Records the current schedule state. */
	public ScheduleState snapshot() {
		// The state is captured by ScheduleState's constructor from the current document's boards.
		return new ScheduleState();
	}

	/** Undo stack that refreshes the undo and redo handlers after
	 * every change. */
	private static class UndoHandler extends UndoRedoStack2 {
		UndoHandler() { }

		@Override
		public boolean addEdit(UndoableEdit edit) {
			boolean changed = super.addEdit(edit);
			if (changed) refreshViews();
			return changed;
		}

		@Override
		public void undo() {
			super.undo();
			refreshViews();
		}

		@Override
		public void redo() {
			super.redo();
			refreshViews();
		}

		@Override
		public void discardAll() {
			super.discardAll();
			refreshViews();
		}

		/**
		 * Called after every add, undo, redo and discard so the undo and redo handlers stay in
		 * step with the stack.
		 */
		private final void refreshViews() {
			UndoRedoHelper.notifyUndoListeners();
			UndoRedoHelper.notifyRedoListeners();
		}
	}

	/** Sorts by a StripBoard field in either direction. */
	private static class FieldComparator implements Comparator<StripBoard2> {
		private StripBoard2.SortKey key;
		private int ascending;
		
		/** Creates a {@code FieldComparator} for a field in ascending or
		 * descending order. */
		public FieldComparator(StripBoard2.SortKey key, boolean ascending) {
			this.key = key;
			this.ascending = ascending ? 1 : -1;
		}
		
		/** Sorts the argument boards by their common field in the
		 * direction this object was created with. */
		public int compare(StripBoard2 b1, StripBoard2 b2) {
			// Multiplying by -1 reverses the order. This throws if the first board's value is
			// null.
			Comparable c1 = key.getValue(b1);
			return ascending * c1.compareTo(key.getValue(b2));
		}
	}
}
