package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

/**
 * Stripboard is an ordered list of PinView objects. It is a collection of
 * schedule strip that can be globally filtered by a calendar.
 */
public final class StripBoard2 implements Cloneable, Comparable, EntryListener {
	public static final String HEADER_BOARD_HIDDEN = "HeaderBoardHidden";

	/**
	 * An ordered list of horizontal PinView objects.
	 */
	public TaskList horizontalStrips;
	/**
	 * An ordered list of vertical PinView objects i.e. Strip without task times
	 * associated.
	 */
	public CircularNodeList verticalStrips;

	/**
	 * A user assigned alias for the stripboard. May be a meaningful acronym or a
	 * full name.
	 */
	public String name;

	/**
	 * Extended description. Use to explain use and content of board.
	 */
	public String description;

	public String scriptVersion;

	private String guid;
	private String calendarKey;
	private boolean hidden;
	private boolean allowMultipleDayBreaks;

	private int index;
	private PropertyChangeSupport changeSupport;
	private ReportEventHandler calendarListener;
	private BoardListener calendarSetListener;
	private BoardEntryListener boardListener;
	private PropertyChangeListener colorListener;

	public static final int MAX_NAME_LENGTH = 64;
	public static final int NO_INDEX = -1;
	public static final String DEFAULT_NAME = "New Stripboard";

	/**
	 * Constructor. Constructs a new blank stripboard with no pinview entries.
	 */
	public StripBoard2() {
		this(StripBoard2.DEFAULT_NAME);
	}

	/**
	 * Constructor. Construct a new stripboard with the given name and no pinview
	 * entries.
	 */
	public StripBoard2(String name) {
		// Both lists start empty, so a board built with this constructor always has a pin count of
		// zero.
		horizontalStrips = new TaskList();
		verticalStrips = new CircularNodeList();

		// Each field gets a default first; the guid and the name passed in are applied just below.
		this.name = DEFAULT_NAME;
		this.description = "";
		this.scriptVersion = "";

		this.guid = null;
		this.calendarKey = "";
		this.hidden = false;
		this.allowMultipleDayBreaks = true;

		this.index = -1;

		// Every new board gets a fresh object id, which equals(), sameIdAs() and SortKey.ID depend
		// on.
		this.guid = ObjectIdGenerator.nextObjectId();
		setName(name);

		// The board follows the document's default calendar when one exists; otherwise calendarKey
		// stays empty and getCalendar() looks up that empty key.
		CalendarModel2 calendar = SchedulerApp.getDocument().getCalendars().getDefaultCalendar();

		if (calendar != null) {
			// The board is not active yet, so setCalendarKey() only stores the key here and does
			// not refresh pins.
			setCalendarKey(calendar.getUniqueId());
		}

		// Auto-register with preference system.

		SchedulerApp.getChangeNotifier().addListener(EntryListener.class, this);
		// changeSupport is created after the preference registration above, so any listener call
		// made during that registration would find it still null.
		changeSupport = new PropertyChangeSupport(this);

		// This listener is only attached to the palette while the board is active (see setActive).
		colorListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				String type = event.getPropertyName();

				// A highlight color change does not recolor the strips; every other palette
				// property change does.
				if (!type.equals("ColorSettings:HiliteColorChange")) {
					fireRecolored();
				}
			}
		};
	}

	/**
	 * Constructor. Construct a stripboard from the given list of strips.
	 */
	public StripBoard2(List list) {
		// Runs the default constructor, so the name is DEFAULT_NAME and the board is registered
		// with the preference system before any strips are added.
		this();

		// A null list gives an empty board, not an error.
		if (list == null) {
			return;
		}

		StripView2 pil;
		int count;
		int ii;

		count = list.size();

		// Each element must be a Strip2; any other element type throws ClassCastException during
		// construction.
		for (ii = 0; ii < count; ii++) {
			pil = new StripView2((Strip2) list.get(ii));

			// The same configuration check is made for every element, so within one call all
			// strips normally land in a single list: type 10 goes to the horizontal list, type 20
			// to the vertical list.
			if (AppConfig.isEndOfScheduledArea()) {
				pil.setStripType(10);
				horizontalStrips.append(pil);
			} else {
				pil.setStripType(20);
				verticalStrips.append(pil);
			}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listen) {
		changeSupport.addPropertyChangeListener(listen);
	}

	public void removePropertyChangeListener(PropertyChangeListener listen) {
		changeSupport.removePropertyChangeListener(listen);
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String value) {
		guid = value;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	/** True while the header board is shown. */
	public boolean hasHeaders() {
		return !this.hidden;
	}

	/**
	 * Only a real change marks the document modified and fires HEADER_BOARD_HIDDEN; setting the
	 * same value again does nothing.
	 */
	public void setHidden(boolean value) {
		boolean oldValue = this.hidden;

		this.hidden = value;

		if (oldValue != this.hidden) {
			SchedulerApp.setDocumentModified(true);
			changeSupport.firePropertyChange(HEADER_BOARD_HIDDEN, oldValue, this.hidden);
		}
	}

	public TaskList getHorizontalStrips() {
		return horizontalStrips;
	}

	public CircularNodeList getVerticalStrips() {
		return verticalStrips;
	}

	/**
	 * A pin counts as present when the list's findView() lookup returns a node for it.
	 */
	public boolean hasHorizontalPin(Strip2 pin) {
		boolean retVal = false;

		if ((horizontalStrips != null) && (horizontalStrips.findView(pin) != null)) {
			retVal = true;
		}

		return retVal;
	}

	public boolean hasVerticalPin(Strip2 pin) {
		boolean retVal = false;

		if ((verticalStrips != null) && (verticalStrips.findView(pin) != null)) {
			retVal = true;
		}

		return retVal;
	}

	/**
	 * The new strip goes into the same list as the anchor, right after it. If the anchor is not
	 * horizontal, the vertical list is used without checking that it holds the anchor.
	 */
	public void replacePin(Strip2 replacer, Strip2 anchor) {
		if (hasHorizontalPin(anchor)) {
			horizontalStrips.insertAfter(new StripView2(replacer), horizontalStrips.findView(anchor));
		} else {
			verticalStrips.insertAfter(new StripView2(replacer), verticalStrips.findView(anchor));
		}
	}

	/**
	 * The pin is taken from the horizontal list when it is there; otherwise the vertical list
	 * handles it.
	 */
	public void removePin(Strip2 pin) {
		if (hasHorizontalPin(pin)) {
			horizontalStrips.detachStrip(horizontalStrips.findView(pin));
		} else {
			verticalStrips.detachStrip(verticalStrips.findView(pin));
		}
	}

	/**
	 * Gets the description which details this board's content and use.
	 * 
	 * @return board's description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description which details this board's content and use.
	 * 
	 * @param value
	 *            Board's description.
	 */
	public void setDescription(String value) {
		description = value;
	}

	public String getScriptVersion() {
		return scriptVersion;
	}

	public void setScriptVersion(String value) {
		scriptVersion = value;
	}

	/**
	 * Gets the name by which board is identified. The name should be the same
	 * value displayed in any linked navigation menu hierarchy.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the name by which board is identified. The name should be the same
	 * value displayed in any linked navigation menu hierarchy.
	 */
	public void setName(String value) {
		name = value;
	}

	/**
	 * Gets the board's index.
	 * 
	 * @return the index value for this stripboard.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Sets the board's index.
	 * 
	 * @param value
	 *            The index value for the stripboard.
	 */
	public void setIndex(int value) {
		index = value;
	}

	/**
	 * Sets the Calendar property.
	 */
	public void setCalendar(CalendarModel2 calendar) {
		// notify, update, then notify.

		ChangeNotifier bus;
		CalendarEntry cht;

		cht = null;

		// The calendar must not be null, because its unique id is read here and again below.
		if (!PageTimeUtil.equalsNullSafe((Object) calendarKey, (Object) calendar.getUniqueId())) {
			cht = new CalendarEntry(this, calendar);
		}

		if (cht != null) {
			bus = SchedulerApp.getChangeNotifier();
			bus.fireEvent(EntryListener.class, 5, cht);
		}

		setCalendarKey(calendar.getUniqueId());

		if (cht != null) {
			bus = SchedulerApp.getChangeNotifier();
			bus.fireEvent(ScheduleListener.class, 5, cht);
		}
	}

	/**
	 * Returns null when there is no open document or when no calendar matches the stored key.
	 */
	public CalendarModel2 getCalendar() {
		CalendarModel2 mod = null;
		CalendarRegistry cal;

		if (SchedulerApp.hasDocument()) {
			cal = SchedulerApp.getDocument().getCalendars();
			mod = cal.getCalendar(calendarKey);
		}

		return mod;
	}

	/**
	 * Changing the key recomputes only the horizontal totals, and only while the board is active.
	 */
	private final void setCalendarKey(String key) {
		calendarKey = key;

		if (isActive()) {
			refreshPins(false);
		}
	}

	public String getCalendarName() {
		CalendarModel2 cal = getCalendar();

		if (cal != null) {
			return cal.name;
		}

		return "";
	}

	/**
	 * Sets the Calendar assigned to board by its given name
	 *
	 * @param name -
	 *            Name of the calendar to set.
	 */
	public void setCalendarByName(String name) {
		CalendarModel2 model;
		CalendarRegistry products;

		products = SchedulerApp.getDocument().getCalendars();

		if (null != products) {
			model = products.findCalendarIgnoreCase(name);

			if (null != model) {
				setCalendarKey(model.getUniqueId());
			} else {
				TraceLog.trace("StripBoard.setCalendarByName Unable to find calendarnamed:" + name);
			}
		}
	}

	/**
	 * Returns null when the board has no resolvable calendar.
	 */
	public Date getStartDate() {
		CalendarModel2 cal = getCalendar();
		Date date = null;

		if (null != cal) {
			date = cal.startDate;
		}

		return date;
	}

	/**
	 * Gets the last date of the horizontal strips, or the calendar's start date
	 * when there is none.
	 * 
	 * @return the end date of this board.
	 */
	public Date getEndDate() {
		Date date;

		date = horizontalStrips.getLastShootingDate();

		if (date == null) {
			date = getStartDate();
		}

		return date;
	}

	/**
	 * With strips present, this is the day after the last strip date. With none, it is the
	 * calendar's start date, and the calendar must resolve.
	 */
	public Date getLastDate() {
		Date date = horizontalStrips.getLastShootingDate();
		Date lastDate;

		if (date == null) {
			lastDate = getCalendar().getStartDate();
		} else {
			lastDate = DateUtils.nextDay(date);
		}

		return lastDate;
	}

	// # of pins on board.
	public int getPinCount() {
		return horizontalStrips.getStripCount() + verticalStrips.getStripCount();
	}

	/**
	 * The board counts as active exactly while its listeners are registered; calendarListener is
	 * the marker that is checked.
	 */
	public boolean isActive() {
		return (this.calendarListener != null);
	}

	// Register or unregister as a listener for calendar change
	public final void setActive(boolean yesno) {
		if (isActive() != yesno) {
			ChangeNotifier bus = SchedulerApp.getChangeNotifier();
			ColorSettings palette = SchedulerApp.getDocument().getColorSettings();

			if (yesno) {
				refreshPins(true);
				fireRecolored();

				calendarListener = new PinListener();
				calendarSetListener = new CalendarChangeAdapter();
				boardListener = new BoardEntryListener();

				bus.addListener(ReportEventHandler.class, calendarListener);
				bus.addListener(BoardListener.class, calendarSetListener);
				bus.addListener(EntryListener.class, boardListener);
				palette.addListener(colorListener);
			} else {
				bus.removeListener(ReportEventHandler.class, calendarListener);
				bus.removeListener(BoardListener.class, calendarSetListener);
				bus.removeListener(EntryListener.class, boardListener);
				palette.removeListener(colorListener);

				calendarListener = null;
				calendarSetListener = null;
				boardListener = null;
			}
		}
	}

	/**
	 * Clones a stripboard with a new guid and with its list children cloned.
	 */
	@Override
	public Object clone() {
		StripBoard2 pix = null;

		try {
			pix = (StripBoard2) super.clone();
			// Deep copy lists.
			pix.horizontalStrips = (TaskList) pix.horizontalStrips.clone();
			pix.verticalStrips = (CircularNodeList) pix.verticalStrips.clone();
			pix.guid = ObjectIdGenerator.nextObjectId();
			pix.index = -1;
			pix.calendarListener = null;
			pix.calendarSetListener = null;
			pix.changeSupport = new PropertyChangeSupport(pix);
		} catch (CloneNotSupportedException cnse) {
			TraceLog.trace("StripBoard.clone()", cnse.toString());
		}

		return (pix);
	}

	/**
	 * Overrides Object.equals(). Does not compare list's contents, only guids.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StripBoard2)) {
			return false;
		}

		StripBoard2 pix = (StripBoard2) obj;

		// Two boards are equal only when their guids match; names and strips are ignored.
		return guid.equals(pix.guid);
	}

	/**
	 * Overrides Object.toString().
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Compares this stripboard with stripboard pix for identical guid's.
	 * 
	 * @param pix
	 *            The stripboard to compare for identity.
	 * @return boolean true if the guid's are equal, false otherwise.
	 */
	public boolean sameIdAs(StripBoard2 pix) {
		return ((pix != null) && (guid.equals(pix.guid)));
	}

	/**
	 * Overrides Comparable.compareTo(). Compares the name of first stripboard with
	 * those second.
	 */
	public int compareTo(Object obj) {
		// A non-StripBoard2 argument throws ClassCastException. Boards are ordered by name,
		// case-sensitive.
		StripBoard2 pix = (StripBoard2) obj;

		return name.compareTo(pix.name);
	}

	/**
	 * Test if this board's layout matches that of second. A strip-for-strip
	 * comparison of the strips' model keys is performed. True is returned for
	 * boards which match and false in all other cases.
	 */
	public boolean hasSameLayout(StripBoard2 sec) {
		if (sec == null) {
			return false;
		}

		int len;
		int vlen;
		int ii;
		List list1;
		List list2;
		StripView2 pil1;
		StripView2 pil2;

		// Check horizontal strips.

		len = horizontalStrips.getStripCount();

		if (len != sec.horizontalStrips.getStripCount()) {
			return false;
		}

		// Check vertical strips.

		vlen = verticalStrips.getStripCount();

		if (vlen != sec.verticalStrips.getStripCount()) {
			return false;
		}

		list1 = horizontalStrips.getStrips();
		list2 = sec.horizontalStrips.getStrips();

		for (ii = 0; ii < len; ii++) {
			pil1 = (StripView2) list1.get(ii);
			pil2 = (StripView2) list2.get(ii);

			// Keys are compared with !=, which compares references unless getKey() returns a
			// primitive.
			if (pil1.getModel().getKey() != pil2.getModel().getKey()) {
				return false;
			}
		}

		list1 = verticalStrips.toList();
		list2 = sec.verticalStrips.toList();

		for (ii = 0; ii < vlen; ii++) {
			pil1 = (StripView2) list1.get(ii);
			pil2 = (StripView2) list2.get(ii);

			if (pil1.getModel().getKey() != pil2.getModel().getKey()) {
				return false;
			}
		}

		return true;
	}

	public void onCalendarEntry(CalendarEntry existing) {
		refreshForEvent(existing);
	}

	public void onEntryAdded(CalendarEntry existing) {
		refreshForEvent(existing);
	}

	public void onEntryRemoved(CalendarEntry existing) {
		refreshForEvent(existing);
	}

	public void onEntryChanged(CalendarEntry existing) {
	}

	public void onEntryMoved(CalendarEntry existing) {
		refreshForEvent(existing);
	}

	/**
	 * Refreshes only while active, only when this board's own calendar is dirty, and only when the
	 * event refers to that calendar.
	 */
	private final void refreshForEvent(CalendarEntry cht) {
		CalendarModel2 calendar = getCalendar();

		if (isActive()) {
			if ((null != calendar) && (calendar.isDirty())) {
				if (calendar.equals(cht.getCalendar())) {
					refreshPins(false);
				}
			}
		}
	}

	/**
	 * Horizontal totals follow the board's calendar. Vertical totals are computed with no
	 * calendar, and only on a forced refresh.
	 */
	private final void refreshPins(boolean force) {
		horizontalStrips.updateTotals(getCalendar());

		// Vertical strips are only updated when forced.

		if (force) {
			verticalStrips.updateTotals((CalendarModel2) null);
		}
	}

	public void reset() {
		refreshPins(true);
	}

	/**
	 * Recolors both lists before posting BoardRecolored, so receivers see the new colors.
	 */
	public void fireRecolored() {
		horizontalStrips.applyColors();
		verticalStrips.applyColors();

		BoardEvent.post(this, "BoardRecolored", null, this);
	}

	// Is multiple day breaks allowed
	public boolean isAllowMultipleDayBreaks() {
		return allowMultipleDayBreaks;
	}

	// Should multiple day breaks be allow.
	public void setAllowMultipleDayBreaks(boolean aFlag) {
		allowMultipleDayBreaks = aFlag;
	}

	/**
	 * An internal adapter class that has access to the stripboard owner.
	 */
	private class BoardEntryListener implements EntryListener, Marker2 {
		@Override
		public void onEntryAdded(CalendarEntry cht) {
		}

		@Override
		public void onEntryChanged(CalendarEntry cht) {
			refreshPinsFor(StripBoard2.this, false);
		}

		@Override
		public void onEntryRemoved(CalendarEntry cht) {
		}

		@Override
		public void onEntryMoved(CalendarEntry cht) {
		}
	}

	/**
	 * An internal adapter class that has access to the stripboard owner.
	 */
	private class CalendarChangeAdapter extends BoardListenerAdapter implements Marker2 {
		@Override
		public void reloadBoard(BoardEvent pak) {
			refreshPinsFor(StripBoard2.this, true);
		}
	}

	/**
	 * An internal adapter class that has access to the stripboard owner.
	 */
	private class PinListener extends CalendarListenerAdapter implements Marker2 {
		@Override
		public void onMove(ScheduledRequest pb) {
			refreshPinsFor(StripBoard2.this, true);
		}

		@Override
		public void onRefresh(ScheduledRequest pb) {
			refreshPinsFor(StripBoard2.this, true);
		}
	}

	public enum SortKey {
		ID {
			public Comparable getValue(StripBoard2 stripBoard) {
				return stripBoard.getGuid();
			}
		},

		NAME {
			public Comparable getValue(StripBoard2 stripBoard) {
				return stripBoard.getName();
			}
		},

		/**
		 * Throws NullPointerException for a board whose calendar does not resolve.
		 */
		CALENDAR_NAME {
			public Comparable getValue(StripBoard2 stripBoard) {
				return stripBoard.getCalendar().getName();
			}
		},

		START_DATE {
			public Comparable getValue(StripBoard2 stripBoard) {
				return stripBoard.getStartDate();
			}
		},

		END_DATE {
			public Comparable getValue(StripBoard2 stripBoard) {
				return stripBoard.getEndDate();
			}
		},

		IS_ACTIVE {
			public Comparable getValue(StripBoard2 stripBoard) {
				return stripBoard.isActive();
			}
		};

		/**
		 * Gets the comparable value of the given stripboard for the sortkey.
		 * 
		 * @param pix
		 *            The stripboard to evaluate.
		 */
		public abstract Comparable getValue(StripBoard2 pix);

		/**
		 * Gets the sort key for given name of the sortkey.
		 * 
		 * @param name
		 *            The name of the sortkey.
		 */
		public static SortKey fromName(String name) {
			return Enum.valueOf(SortKey.class, name);
		}

		/**
		 * Gets the sort key for given ordinal index of the sortkey.
		 * 
		 * @param index
		 *            The index of the sortkey.
		 */
		public static SortKey fromIndex(int index) {
			switch (index) {
			case 0:
				return ID;

			case 1:
				return NAME;

			case 2:
				return CALENDAR_NAME;

			case 3:
				return START_DATE;

			case 4:
				return END_DATE;

			case 5:
				return IS_ACTIVE;
			}

			return null;
		}
	}

	public static void refreshPinsFor(StripBoard2 sboard, boolean force) {
		sboard.refreshPins(force);
	}
}
