package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The manager of the <code>StripView2</code> collection of a schedule.
 * This list holds all the strips in the schedule, as well as the list
 * of the pending (unscheduled) strips.
 *
 * The structure is implemented as a circular doubly linked list anchored
 * at <code>head</code>. It also maintains an index of the
 * <code>AreaStrip</code> objects in the list.
 *
 * The strip list also maintains the various totals that appear in the
 * footer of the schedule: the number of shooting days, total pages, etc.
 */

public abstract class StripList implements EditableStripList {
    
    /*
     * Property names for bound properties for use with the
     * PropertyChangeListener mechanism.
     */
    public static final String LAST_SHOOTING_DATE = "LastShootingDate";
    public static final String SHOOTING_DAY_COUNT = "ShootingDayCount";
    public static final String TOTAL_PAGES_OCTAL = "TotalPagesOctal";
    public static final String TOTAL_ESTIMATED_TIME = "TotalEstimatedTime";

    /** the anchor node of the circular list */
    public StripView2 head;

    /** the strip views of the list */
    public ArrayList<StripView2> strips;

    /** a list of pending (unscheduled) strips */
    public List pendingStrips;

    /** an index of <code>AreaStrip</code> objects in this list */
    public StripAreaList areaIndex;

    private int shootingDayCount;
    private int totalPagesOctal;
    private String totalEstimatedTime;
    private Date lastShootingDate;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /** 
     * Set to <code>true</code> if the schedule is continuous-run.
     */
    private boolean continuous;

    /**
     * A read-only version of the strips ArrayList.
     */
    private List<StripView2> readOnlyStrips;

    /**
     * Add a list of views to the list at the given position.
     *
     * @param stripViews a List of StripView2  
     * @param position the position in the strip list
     */ 
    public abstract void insertList(List stripViews, StripView2 position);

    /**
     * Add a view to the end of the list.
     *
     * @param stripView the view to add
     */
    public abstract void append(StripView2 stripView);

    /**
     * Find the view of the specified strip model.
     *
     * @param model the model of the strip
     * @return its <code>StripView2</code>, or <code>null</code> if the list holds none
     */
    public abstract StripView2 findView(Strip2 model);

    /**
     * Create a strip link between two strips.
     *
     * @param strip the strip to be linked
     * @param position the strip after which the 
     * link is to be set up
     * @param postEvent if <code>true</code>, a strip event is posted
     * for the moved strip
     */
    public abstract void linkStrip(StripView2 strip, StripView2 position, boolean postEvent);

    /** 
     * Remove the specified strip from the list.
     */
    public abstract void removeStrip(StripView2 strip);

    /**
     * Insert a new strip into the list; it keeps its own strip type.
     *
     * @param newbie the strip to be injected into the list
     * @param after the position after which the new strip view
     * will be inserted
     */
    public abstract void insertAfterKeepingType(StripView2 newbie, StripView2 after);

    /**
     * Insert a new strip into the list.
     *
     * @param newbie the strip to be injected into the list
     * @param after the position after which the new strip view
     * will be inserted
     */
    public abstract void insertAfter(StripView2 newbie, StripView2 after);

    /**
     * Take the specified strip view out of the list; if it is the
     * anchor, the next strip becomes the anchor.
     *
     * @param strip the strip to take out
     */ 
    public abstract void detachStrip(StripView2 strip);

    /**
     * Return the shooting number that applies to the next
     * strip inserted in the list.
     */
    public abstract int nextShootingNumber();

    /**
     * Take the specified pending strip out of the schedule.
     */
    public void unscheduleStrip(StripView2 strip) {
        pendingStrips.remove(strip);
        removeStrip(strip);
    }

    /**
     * Move the specified strip so that it follows the
     * specified <code>position</code> strip.
     */
    public abstract void moveStrip(StripView2 strip, StripView2 position);

    /**
     * Update the internal linkages of the views.
     */
    public abstract void refresh();

    /**
     * Collect strip views and return them as a list.
     *
     * @param includeAll if <code>true</code>, collect all strips
     */
    public abstract ArrayList collectStrips(boolean includeAll);

    /**
     * Return <code>true</code> if the list refers to at least
     * one strip.
     */
    public abstract boolean hasStrips();

    /**
     * Instantiate a blank strip list.
     *
     * @param continuous <code>true</code> if the schedule is continuous-run
     */
    public StripList(boolean continuous) {
        // Fields are set here rather than at their declarations so that clone can give a copy its
        // own containers in the same way.
        this.continuous = continuous;
        strips = new ArrayList<>();
        // This is a live read-only view of strips, not a snapshot. If strips is ever replaced,
        // this view must be rebuilt too, as clone does.
        readOnlyStrips = Collections.unmodifiableList(strips);
        pendingStrips = new ArrayList<>();
        areaIndex = new StripAreaList();
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies field references only. Every mutable container is replaced below
            // so the copy shares no list, index or listener set with this list.
            StripList copy = (StripList) super.clone();
            copy.strips = new ArrayList<>();
            copy.readOnlyStrips = Collections.unmodifiableList(copy.strips);
            copy.pendingStrips = new ArrayList<>();
            copy.areaIndex = new StripAreaList();
            // The copy gets its own PropertyChangeSupport, so listeners on the original are not
            // notified of the copy's changes.
            copy.changeSupport = new PropertyChangeSupport(copy);
            copy.head = null;
            StripView2 node;
            // The list must not be empty: with no head, node stays null and the clone after the
            // loop throws. The loop stops at the tail without copying it.
            for ( node = getHead(); hasSuccessor(node); node = nextOf(node) ) {
                StripView2 nodeCopy = (StripView2) node.clone();
                copy.append(nodeCopy);
                // Strips of type 3 have a AreaStrip model and must also be entered in the copy's
                // area index.
                if ( node.getSpanLength() == 3 ) {
                    copy.areaIndex.replaceArea((AreaStrip) nodeCopy.model);
                }
            }
            // The tail is the one node the loop does not visit, so it is copied here.
            StripView2 nodeCopy = (StripView2) node.clone();
            copy.append(nodeCopy);
            if ( node.getSpanLength() == 3 ) {
                copy.areaIndex.replaceArea((AreaStrip) nodeCopy.model);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError("Can't clone StripList??");
        }
    }

    /**
     * Update the totals that appear in various places on the document.
     * Recompute the totals and notify listeners.
     */
    public void updateTotals(CalendarModel2 calendarModel) {
        // Old values are captured before recomputing. PropertyChangeSupport fires an event only
        // when old and new values differ, so unchanged totals raise no event.
        Date oldDate = this.lastShootingDate;
        int oldPages = this.totalPagesOctal;
        int oldDays = this.shootingDayCount;
        String oldTime = this.totalEstimatedTime;
        recomputeTotals(calendarModel);
        changeSupport.firePropertyChange(LAST_SHOOTING_DATE, oldDate, this.lastShootingDate);
        changeSupport.firePropertyChange(SHOOTING_DAY_COUNT, oldDays, this.shootingDayCount);
        changeSupport.firePropertyChange(TOTAL_ESTIMATED_TIME, oldTime, this.totalEstimatedTime);
        changeSupport.firePropertyChange(TOTAL_PAGES_OCTAL, oldPages, this.totalPagesOctal);
    }

    /**
     * Return the anchor strip of the list.
     */
    public StripView2 getHead() {
        return head;
    }

    /**
     * Return the number of strips in the list.
     *
     * @return the total number of strips in the list, or 0 if empty
     */
    public int getStripCount() {
        // Counting starts at 1 for the head. The loop then counts each successor up to and
        // including the tail.
        int count = 1;
        StripView2 node = getHead();
        if ( node == null ) {
            return 0;
        }
        for ( ; hasSuccessor(node); node = nextOf(node) ) {
            count++;
        }
        return count;
    }

    /**
     * Compute the strip successor in the list.
     *
     * @param node the STRIP element
     * @return the successor node
     */
    public static StripView2 nextOf(StripView2 node) {
        // In this list a strip's successor is held in its next field and its predecessor in prev.
        // Every traversal depends on this convention.
        return node.next;
    }

    /**
     * Test for the presence of a subsequent strip, returning
     * <code>true</code> if so.
     */
    public boolean hasSuccessor(StripView2 node) {
        return node != getTail();
    }

    /**
     * Compute the strip predecessor in the list.
     *
     * @param node the STRIP element
     * @return the predecessor node
     */
    public static StripView2 previousOf(StripView2 node) {
        // The predecessor is held in the prev field; see nextOf.
        return node.prev;
    }

    /**
     * Get the last node of the list, or <code>null</code> if
     * the list is empty.
     *
     * @return the last node
     */
    public StripView2 getTail() {
        // The list is circular, so the node reached from head through the predecessor link is the
        // last one.
        return head != null ? head.prev : null;
    }

    /** 
     * Test for the presence of a preceding strip, returning
     * <code>true</code> if so.
     */
    public boolean hasPredecessor(StripView2 node) {
        return node != getHead();
    }

    /**
     * Get the value of number of shooting days (read-only).
     */
    public final int getShootingDayCount() {
        return shootingDayCount;
    }

    /**
     * Get the total page count (read-only), as an integer number
     * of octal pages.
     */
    public final int getTotalPagesOctal() {
        return totalPagesOctal;
    }

    /**
     * Get the total estimated time (read-only).
     */
    public final String getTotalEstimatedTime() {
        return totalEstimatedTime;
    }

    /**
     * Get the date of the last shooting day.
     */
    public final Date getLastShootingDate() {
        return lastShootingDate;
    }
    
    /**
     * Get a count of the number of pending (unscheduled) strips.
     *
     * @return the number of pending strips
     */
    public int getPendingCount() {
        return pendingStrips.size();
    }

    /**
     * Get the index of <code>AreaStrip</code> objects associated
     * with this strip list. 
     */
    public StripAreaList getAreaIndex() {
        return areaIndex;
    }

    /**
     * Return an unmodifiable list view of the strips.
     *
     * @return the strips as a List
     */
    public List<StripView2> getStrips() {
        // The unchecked cast exposes the StripView2 elements as StripView2. Callers see later
        // changes to strips but cannot modify the list.
        return (List<StripView2>) (List) readOnlyStrips;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Apply the current color settings of the document to all strips.
     */
    public void applyColors() {
        ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
        Color dayBackground = colors.getDayStripsColor();
        Color dayForeground = colors.getDayStripsTextColor();
        Color bannerBackground = colors.getBannerColor();
        Color bannerForeground = colors.getBannerTextColor();
        for ( StripView2 node : getStrips() ) {
            Strip2 model = node.getModel();
            Color foreground = model.getForeground();
            Color background = model.getBackground();
            // Type 1 strips take the day colors and type 4 strips the banner colors. Type 2 strips
            // take the colors of their matching scene setting, or black on white when there is no
            // match. Any other type keeps the colors it already has.
            switch ( model.getMode() ) {
                case 1:
                    foreground = dayForeground;
                    background = dayBackground;
                    break;
                case 2:
                    {
                        int sceneIndex = colors.findCellIndex(model.getSection(), model.getGroup());
                        if ( sceneIndex != -1 ) {
                            foreground = colors.getCellForeground(sceneIndex);
                            background = colors.getCellBackground(sceneIndex);
                            break;
                        }
                        foreground = Color.black;
                        background = Color.white;
                        break;
                    }
                case 4:
                    foreground = bannerForeground;
                    background = bannerBackground;
                    break;
                default:
                    break;
            }
            model.setForeground(foreground);
            model.setBackground(background);
        }
    }
    
    /**
     * Assign consecutive indexes to all strips in the list.
     */
    public void renumber() {
        if ( head != null ) {
            int index = 0;
            // Numbering starts at the strip after the anchor and stops when the walk comes back to
            // head, so the first strip visited gets 0.
            for ( StripView2 node = head.next; node != head; node = node.next ) {
                node.setIndex(index++);
            }
        }
    }
    
    /**
     * Notify listeners of a change to a strip.
     *
     * @param node the changed node
     */
    public void postStripEvent(StripView2 node) {
        SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 8, new ScheduledRequest(this, null, node.getModel()));
    }
    
    /**
     * Get rid of all pending strips. 
     */
    public boolean resetSchedule() {
        // The undo mark is set before the pending strips are unscheduled, so the reset can be
        // undone as a single step.
        UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());
        return unscheduleAll();
    }
    
    /**
     * Unschedule all strips of the pending list.
     * 
     * @return <code>true</code> if the list of pending strips
     * was not empty
     */
    public boolean unscheduleAll() {
        boolean found = false;
        // Walking from the end keeps the remaining indexes valid if unscheduleStrip shrinks
        // pendingStrips.
        for ( int i = pendingStrips.size() - 1; i >= 0; i-- ) {
            unscheduleStrip((StripView2) pendingStrips.get(i));
            found = true;
        }
        return found;
    }
    
    /**
     * Return the number of shooting days needed to hold the
     * scene strips of area 10 at the given number of pages a day.
     *
     * @param pages the pages for one day
     */
    public int countPageBatches(float pages) {
        // The walk starts at the strip after area 10's AreaStrip node. It ends at the first strip
        // outside area 10, or at the next type 3 strip.
        StripView2 node = getAreaIndex().getHeadOfArea(10).next;
        float total = 0.0F;
        int count = 0;
        int batches = 0;
        while ( node.getStripType() == 10 && node.getSpanLength() != 3 ) {
            if ( node.getSpanLength() != 2 ) {
                node = nextOf(node);
                continue;
            }
            // When the running total reaches the limit and more than one strip made it overflow,
            // the current strip opens the next day. Otherwise the day closes with the current
            // strip. Example with pages = 5 and strips of 2, 2 and 3 pages: the total reaches 7,
            // so one day closes and the total restarts at 3. The trailing partial day then adds
            // one more, giving 2 days. A single strip of 8 pages fills a day on its own.
            total += node.model.getTimeFraction();
            count++;
            if ( total >= pages ) {
                batches++;
                new StripView2(new DateStrip());
                if ( count != 1 && total != pages ) {
                    total = node.model.getTimeFraction();
                    count = 1;
                } else {
                    total = 0.0F;
                    count = 0;
                }
            }
            node = nextOf(node);
        }
        // Any leftover pages form one final, partial day.
        if ( total != 0.0F ) {
            batches++;
        }
        return batches;
    }

    /**
     * Return the number of shooting days needed to hold the
     * scene strips of area 10 at the given time a day.
     *
     * @param hours the hours of one day
     * @param minutes the minutes of one day
     */
    public int countTimeBatches(int hours, int minutes) {
        boolean found = false;
        int limit = Strip2.totalMinutes(hours, minutes);
        StripView2 node = getAreaIndex().getHeadOfArea(10).next;
        float total = 0.0F;
        int count = 0;
        int batches = 0;
        while ( node.getStripType() == 10 && node.getSpanLength() != 3 ) {
            if ( node.getSpanLength() != 2 ) {
                node = nextOf(node);
                continue;
            }
            // This follows the same batching rule as countPageBatches, but uses estimated minutes
            // against a limit of hours and minutes converted to minutes.
            total += (float) node.model.getTotalMinutes();
            count++;
            if ( total >= limit ) {
                batches++;
                if ( count != 1 && total != limit ) {
                    total = node.model.getTotalMinutes();
                    count = 1;
                    found = true;
                } else {
                    total = 0.0F;
                    count = 0;
                    found = true;
                }
            }
            node = nextOf(node);
        }
        if ( total != 0.0F ) {
            batches++;
            found = true;
        }
        return batches;
    }
    
    /**
     * Split the scene strips of area 10 into shooting days of the
     * given number of pages by inserting day break strips.
     *
     * @param pages the pages for one day
     * @return <code>true</code> if any day break was inserted
     */
    public boolean splitByPages(float pages) {
        boolean inserted = false;
        // Pending strips are unscheduled, with an undo mark, before any day breaks are inserted.
        resetSchedule();
        StripView2 node = getAreaIndex().getHeadOfArea(10).next;
        float total = 0.0F;
        int count = 0;
        while ( node.getStripType() == 10 && node.getSpanLength() != 3 ) {
            if ( node.getSpanLength() != 2 ) {
                node = nextOf(node);
                continue;
            }
            total += node.model.getTimeFraction();
            count++;
            if ( total >= pages ) {
                StripView2 dayBreak = new StripView2(new DateStrip());
                if ( count != 1 && total != pages ) {
                    // node.prev is the predecessor, so this break lands before the current strip,
                    // which then starts the new day.
                    insertAfter(dayBreak, node.prev);
                    total = node.model.getTimeFraction();
                    count = 1;
                    inserted = true;
                } else {
                    // The break goes right after the current strip because that strip completes
                    // the day, either by itself or exactly at the limit.
                    insertAfter(dayBreak, node);
                    total = 0.0F;
                    count = 0;
                    inserted = true;
                }
            }
            node = nextOf(node);
        }
        if ( total != 0.0F ) {
            // Here node is the first strip past area 10, so node.prev is the last strip in the
            // area. The closing break for the partial day goes after it.
            insertAfter(new StripView2(new DateStrip()), node.prev);
            inserted = true;
        }
        // Inserting breaks shifts positions, so the indexes are reassigned.
        renumber();
        return inserted;
    }

    /**
     * Split the scene strips of area 10 into shooting days of the
     * given time by inserting day break strips.
     *
     * @param hours the hours of one day
     * @param minutes the minutes of one day
     * @return <code>true</code> if any day break was inserted
     */
    public boolean splitByTime(int hours, int minutes) {
        int limit = Strip2.totalMinutes(hours, minutes);
        boolean inserted = false;
        resetSchedule();
        StripView2 node = getAreaIndex().getHeadOfArea(10).next;
        float total = 0.0F;
        int count = 0;
        while ( node.getStripType() == 10 && node.getSpanLength() != 3 ) {
            if ( node.getSpanLength() != 2 ) {
                node = nextOf(node);
                continue;
            }
            total += (float) node.model.getTotalMinutes();
            count++;
            if ( total >= limit ) {
                StripView2 dayBreak = new StripView2(new DateStrip());
                if ( count != 1 && total != limit ) {
                    // This is the same placement as in splitByPages: the break goes before the
                    // overflowing strip.
                    insertAfter(dayBreak, node.prev);
                    total = node.model.getTotalMinutes();
                    count = 1;
                    inserted = true;
                } else {
                    insertAfter(dayBreak, node);
                    total = 0.0F;
                    count = 0;
                    inserted = true;
                }
            }
            node = nextOf(node);
        }
        if ( total != 0.0F ) {
            insertAfter(new StripView2(new DateStrip()), node.prev);
            inserted = true;
        }
        renumber();
        return inserted;
    }

    /**
     * Look up the strips with the given keys and insert views of
     * the ones found into this list.
     *
     * @param keys the keys of the strips
     * @return the views that were inserted
     */
    public List addStripsByKey(String[] keys) {
        // If no database is open, nothing is looked up and an empty list is returned.
        int length = keys.length;
        ArrayList<StripView2> added = new ArrayList<>();
        if ( SchedulerApp.hasDocument() ) {
            SortSelectCriteria2 query = new SortSelectCriteria2();
            // A single condition object is reused. Its value is replaced and the query cleared
            // before each lookup.
            SelectCriteria condition = new SelectCriteria(ScriptElement.DEFAULT_KEY, FieldConstants.EQUAL, null);
            // Keys are walked from last to first, and each found strip is moved just after head.
            // The inserted strips therefore end up in key order, while the returned list is in
            // reverse key order. Keys that match no strip of this list are skipped.
            for ( int i = length - 1; i >= 0; i-- ) {
                query.clearCriteria();
                condition.setValue((Object) keys[i]);
                query.addCriterion(condition);
                Strip2 model = SchedulerApp.getDocument().getBreakdownSheets().findStripAt(query, 0);
                StripView2 node = model == null ? null : findView(model);
                if ( node != null ) {
                    moveStrip(node, head);
                    added.add(node);
                }
            }
        }
        renumber();
        return added;
    }

    /**
     * Sort the strips in the document by the given sort keys.
     *
     * @param keys a list of Strings naming values to use to sort
     * @param typeofSort the scope of the sort. With
     * <code>ALL_STRIPS</code>, all pending strips are unscheduled
     * first and all strips are sorted; with
     * <code>UNSCHEDULED_STRIPS</code>, only the strips after the
     * last day break are sorted.
     */
    public void sortStrips(ArrayList<String> keys, StripScope typeofSort) {
        // Sorting needs at least two nodes. refresh and renumber still run when the sort is
        // skipped.
        if ( (this.head != null) && (this.head.next != this.head) ) {
            ArrayList<StripView2> sortedStrips = new ArrayList<>();
            UndoRedoHelper.recordUndoState(UndoRedoHelper.snapshotBoards());

            StripView2 anchor = null;
            
            switch ( typeofSort ) {
             case ALL_STRIPS:
                // For ALL_STRIPS, pending strips are unscheduled first, and everything after head
                // is sorted.
                unscheduleAll();
                anchor = this.head;
                break;
                
             case UNSCHEDULED_STRIPS:
                anchor = this.head;
                // For UNSCHEDULED_STRIPS, the walk goes backward from head to the last type 1
                // strip. If there is none, it goes all the way around to head.
                do {
                    anchor = anchor.prev;
                } while ( (anchor.getSpanLength() != 1) && (anchor != this.head) );
                break;
                
             default:
                break;
            }
            
            if ( anchor == null ) {
                throw new AssertionError("No head-of-sorting StripView2 specified");
            }
            
            // Unlink the strips after the anchor, then relink them in sorted order
            StripView2 stopper = this.head;
            while ( true ) {
                // The anchor's successor is unlinked repeatedly until head itself becomes the
                // successor. At that point every strip that followed the anchor has been
                // collected.
                StripView2 node = anchor.next;
                if ( node == stopper ) {
                    Collections.sort(sortedStrips, new StripComparator(keys));
                    for ( StripView2 sorted : sortedStrips ) {
                        // Each sorted strip is linked in next to stopper.prev, in sorted order.
                        linkAfter(sorted, stopper.prev);
                    }
                    break;
                }
                unlinkStrip(node);
                sortedStrips.add(node);
            }
        }
        refresh();
        renumber();
    }

    /**
     * Apply the specified font to any banner strip without a font.
     *
     * @param font the font to apply to the strips.
     */
    public final void applyBannerFont(Font font) {
        List<StripView2> list = getStrips();
        int size = list.size();
        for ( int i = 0; i < size; i++ ) {
            Strip2 model = list.get(i).model;
            // Only type 4 strips whose font name is empty are changed. Strips that already name a
            // font keep it.
            if ( model.getMode() == 4 && model.getFontName().equalsIgnoreCase("") ) {
                model.setFontName(font.getName());
                model.setFontSize(font.getSize());
                model.setFontStyle(font.getStyle());
                model.setFontColor(Color.WHITE);
                if ( model instanceof BannerStrip ) {
                    ((BannerStrip) model).setCustomFont(false);
                }
            }
        }
    }
    
    public static void linkAfter(StripView2 entry, StripView2 position) {
        // Order matters: position.next is read and its link updated before position.next is
        // overwritten.
        entry.next         = position.next;
        entry.prev         = position;
        position.next.prev = entry;
        position.next      = entry;        
    }
    
    /**
     * Unlink a strip from the list of strips.
     *
     * @param strip the strip to be removed
     */
    public void unlinkStrip(StripView2 strip) {
        // Moving head to its successor keeps the anchor inside the list when the anchor itself is
        // removed.
        if (strip == head) {
            head = strip.next;
        }
        // The removed strip's own links are left unchanged.
        strip.next.prev = strip.prev;
        strip.prev.next = strip.next;
    }
    
    private static int parseIntOrZero(String s) {
        // An empty string counts as 0. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (s.length() != 0) {
            return Integer.parseInt(s);
        }
        return 0;
    }
    
    /**
     * Scan the strip list and update the order, dates, pages and
     * times of the strips and the totals of the schedule:
     * 
     * <ol>
     * <li>shootingDayCount
     * <li>totalPagesOctal
     * <li>totalEstimatedTime
     * <li>lastShootingDate
     * </ol>
     *
     * Each day break strip is labelled with the estimated time
     * of its day.
     *
     * @param calendarModel the calendar to date the days with, or
     * <code>null</code>
     */
    private final void recomputeTotals(CalendarModel2 calendarModel) {
        // re-initialize the main attributes
        shootingDayCount = 0;
        totalPagesOctal  = 0;
        totalEstimatedTime            = ""; 
        lastShootingDate = null;
        // check for empty schedule
        if ( lastIndex() <= 0 ) {
            return;
        }
        // set up scan
        int stripNumber      = 0;
        int shootingDay      = 1;
        int pageCount        = 0;
        int timeHours        = 0;
        int timeMinutes      = 0;
        int heirTimeHours    = 0;
        int heirTimeMinutes  = 0;
        Calendar cal         = null;        
        if ( calendarModel != null ) {
            cal = Calendar.getInstance();
            cal.setTime(calendarModel.getStartDate());
        }
        // set up a time formatter object
        TimeFormatter fmt = new TimeFormatter();
        Date startAt = null;
        // dayOn stays true until the first strip of a new day that is not type 3 or 4. The start
        // date is therefore taken from the day on which real content begins.
        boolean dayOn        = true;
        int selectStartIndex = -1;

        // iterate over the items in the list 
        int nStrips = lastIndex();
        // The scan visits lastIndex() strips, starting at position 0.
        StripView2 node = getStrip(0);

        int i = 0;
        while ( i < nStrips ) {
            // skip the calendar days that are not shooting days
            if ( cal != null ) {
                while ( calendarModel.isDayOff(cal) ) {
                    cal.add(Calendar.DATE, 1);
                }
            }

            // a new shooting day starts at the first strip of other type than 3 or 4
            if ( dayOn ) {
                if ( cal != null ) {
                    startAt = cal.getTime();
                }
                switch ( node.getSpanLength() ) {
                case 3:
                case 4:
                    break;
                default:
                    dayOn = false;
                    break;
                }
            }

            // set up strip to display for this day
            node.setOrder(stripNumber++);
            if ( cal != null ) {
                node.setSpan(shootingDay);
                node.setEndDate(startAt);
            }
            node.setSelected(false);
           
            // A type 1 strip ends the day. It receives the day's page start and formatted time,
            // and adds that time to the schedule total. When a calendar is given, it also moves
            // the calendar to the next day.
            if ( node.getSpanLength() == 1 ) {
                // a day break closes the current shooting day
                node.setStart(pageCount);
                String label = fmt.format(timeHours, timeMinutes);
                node.setLabel(label);

                heirTimeHours += timeHours;
                heirTimeMinutes += timeMinutes;
                timeHours = timeMinutes = 0;
                if ( cal != null ) {
                    node.setDate(cal);
                    cal.add(Calendar.DATE,1);
                }
                lastShootingDate = startAt;
                shootingDayCount = shootingDay;
                totalPagesOctal += pageCount;
                shootingDay++;
                pageCount = 0;
                dayOn = true;
                // Only strips after the last day break are marked selected at the end.
                selectStartIndex = i;
            } else {
                Strip2 stripModel = node.getModel();
                pageCount += stripModel.getDuration();
                timeHours += parseIntOrZero(stripModel.getEstimateMinutes());
                timeMinutes += parseIntOrZero(stripModel.getEstimateHours());
            }
            ++i;
            node = nextOf(node);
        } // end while loop

        // update the total estimated time to complete the schedule
        totalEstimatedTime = fmt.format(heirTimeHours,heirTimeMinutes); 
            
        // if schedule isn't continuous, count the unfinished day as one more day
        if ( (continuous == false) && (dayOn == false) ) {
            lastShootingDate = startAt;
            shootingDayCount = shootingDay;
            int shootingHours = heirTimeHours + timeHours;
            int shootingMins  = heirTimeMinutes + timeMinutes;
            totalEstimatedTime = fmt.format(shootingHours, shootingMins);
            totalPagesOctal += pageCount;
        }

        // mark as selected all items after the last day break
        if ( (selectStartIndex + 1) < lastIndex() ) {
            int j = selectStartIndex+1;
            StripView2 temp = getStrip(j);
            while ( j < nStrips ) {
                temp.setSelected(true);
                j++;
                temp = nextOf(temp);
            }
        }
    }
    
    /**
     * Get the strip that follows the specified strip, or
     * <code>null</code> if it is the anchor.
     *
     * @param strip the current strip
     * @return the following strip, or <code>null</code>
     */
    public StripView2 getNext(StripView2 strip) {
        StripView2 nextStrip = nextOf(strip);
        // This uses nextOf, the successor. null is returned when the walk wraps around to head.
        return (nextStrip != head) ? nextStrip : null;
    }

    /**
     * Get the strip that precedes the specified strip, or
     * <code>null</code> if the list is empty or the strip is the
     * first one.
     */
    public StripView2 getPrevious(StripView2 strip) {
        // null is returned for an empty list or for the strip just after the anchor. Otherwise the
        // predecessor is returned.
        if ( head != null && strip != head.next ) {
            return previousOf(strip);
        }
        return null;
    }
    
    /**
     * Insert one or more strips into a new location in the list.
     *
     * @param strips a <code>List</code> of strips to insert
     * @param before the strip that determines where to add
     * the strips, or <code>null</code> for the end of the list
     */
    public void insertStrips(List<StripView2> strips, StripView2 before) {

        if ( strips.size() > 0 ) {
            
            // With no position given, insertion happens after the tail. Otherwise it happens
            // after the predecessor of the given strip, falling back to head.
            if ( before == null ) {
            	before = getTail();
            } else {
                before = getPrevious(before);
                if ( before == null ) {
                    before = head;
                }
            }
            
            // All inserted strips get the same strip type, taken once before the loop.
            int scheduleStripType = nextShootingNumber();
            for ( int i=0; i<strips.size(); i++ ) {
                StripView2 temp = strips.get(i);
                temp.setStripType(scheduleStripType);
                if ( before == null ) {
                    append(temp);
                } else {
                    insertAfterKeepingType(temp, before);
                }
                // Each inserted strip becomes the position for the next one, so the given order is
                // kept.
                before = temp;
            }
            renumber();
        }
    }
    
    /**
     * Remove a list of strips from the strip list document.
     *
     * @param strips the strips to remove
     */
    public void removeStrips(List<StripView2> strips) {
        if ( strips.size() > 0 ) {
            for ( int i=0; i<strips.size(); i++ ) {
                StripView2 sv = strips.get(i);
                removeStrip(sv);
            }
            renumber();
        }
    }
    
    /**
     * Move one or more strips to a new location in the list.
     * If <code>null</code> is given for the <b>before</b> parameter,
     * the strips are moved to the end of the list.
     *
     * @param strips a <code>List</code> of strips to move
     * @param before the strip that determines where to move
     * the strips
     */
    public void moveStrips(List<StripView2> strips, StripView2 before) {
        if ( before != null ) {
            // Members of the moved list are skipped when choosing the position, so no strip is
            // placed relative to itself.
            StripView2 afterme = findNonMember(before, strips);
            linkStrips(strips, afterme);
        } else {
            linkStrips(strips, getTail());
        }
        renumber();
    }

    /**
     * Move the strips one after the other, starting at the
     * given position, and notify listeners of the last one.
     */
    public void linkStrips(List<StripView2> strips, StripView2 position) {
        for ( int i = 0; i < strips.size(); i++ ) {
            StripView2 temp = strips.get(i);
            moveStrip(temp, position);
            // Each moved strip becomes the position for the next one. With an empty list, the
            // event is posted for the given position itself.
            position = temp;
        }
        postStripEvent(position);
    }
    
    /**
     * Starting from the given strip, step through the list and
     * return the first strip that is not a member of the given list.
     *
     * @param strip the StripView2 to start from
     * @param skips a List of elements not to return
     * @return a StripView2 that is not a member of the skips parameter
     */
    private final StripView2 findNonMember(StripView2 strip, List<StripView2> skips) {
        boolean found = true;
        
        while ( found == true ) {
            
            found = false;
            // The walk uses prev, the predecessor direction, and compares by identity. At least
            // one reachable strip must be outside skips, or the loop never ends.
            strip = strip.prev;
            
            Iterator<StripView2> i = skips.iterator();
            while ( i.hasNext() ) {
                StripView2 skip = i.next();
                if ( skip == strip ) {
                    found = true;
                    break;
                }
            }
        } 
        return strip;
    }

    public Iterator<StripView2> iterator() {
        // Objects.requireNonNull makes this throw on an empty list.
        return new StripIterator(head, this);
    }
    
    /**
     * Compute the last index for list access.
     *
     * @return the strip count less one
     */
    public int lastIndex() {
        return getStripCount()-1;
    }

    /**
     * Return the number of strips after the anchor, the positions
     * that <code>getStrip</code> accepts.
     */
    public int size() {
        return lastIndex();
    }

    /**
     * Return the strips after the anchor in display order, as a
     * new list.
     */
    public List<StripView2> toList() {
        ArrayList<StripView2> list = new ArrayList<>();
        if ( head != null ) {
            for ( StripView2 node = head.next; node != head; node = node.next ) {
                list.add(node);
            }
        }
        return list;
    }

    /**
     * Return the StripView2 at the specified position (0-relative).
     *
     * @param stripNumber the position of the desired strip
     * @return the StripView2 at the specified position, or null if none
     */
    private final StripView2 getStripAt(int stripNumber) {
        if ( stripNumber < 0 || head == null ) {
            return null;
        }
        // Positions count from the strip after head. head itself is never returned, and a position
        // past the end gives null.
        StripView2 node = head.next;
        while ( node != head ) {
            if ( stripNumber == 0 ) {
                return node;
            }
            node = node.next;
            --stripNumber;
        }
        return null;
    }
    
    public StripView2 getStrip(int stripNumber) {

        StripView2 node = getStripAt(stripNumber);
        if ( node == null ) {
            throw new IndexOutOfBoundsException("StripView2 index mus6 be 0.." + (lastIndex()-1));
        }
        return node;
        
    }

    /**
     * Find the position of a StripView2 in the list. If the stored
     * index of the strip differs, the list is renumbered.
     *
     * @param strip the StripView2 whose position is desired 
     * @return the 0-relative position of the StripView2,
     * or -1 if not found. 
     */
    public int indexOf(StripView2 strip) {
        if ( head != null ) {
    		StripView2 node = head.next;
    		int index = 0;
    		while ( node != head ) {
    			if ( node == strip ) {
                    // A stale stored index triggers a full renumber, but the position found by
                    // counting is returned either way.
                    if ( strip.getIndex() != index ) {
                        TraceLog.trace("StripList indexes are incorrect; reassigning.");
                        renumber();
                    }
                    return index;
                }                
    			index += 1;
    			node = node.next;
    		}
        }
    	return -1;
    }

    /**
     * Return <code>true</code> if a strip exists at the specified
     * position.
     *
     * @param pageNumber a 0-relative position
     */
    public boolean hasStripAt(int pageNumber) {
        return getStripAt(pageNumber) != null;
    }

    /**
     * An iterator over the strips in a strip list, starting after
     * the given anchor node.
     */
    private static class StripIterator implements Iterator<StripView2> {

        private StripView2 end;
        private StripView2 cursor;

        public StripIterator(StripView2 head, StripList strips) {
            Objects.requireNonNull(head);
            cursor = head;
            end = head;
        }

        public boolean hasNext() {
            // Iteration runs along next from head and ends before returning to head, so head
            // itself is never yielded. next does not check hasNext.
            return cursor.next != end;
        }

        public StripView2 next() {
            cursor = cursor.next;
            return cursor;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * A class to format a time into a unit of hours-minutes
     * or a unit of pages-tenths. The appropriate format is chosen
     * once, on construction, from the current document preferences.
     */
    private static class TimeFormatter {

        private String separator = "";
        private boolean hourBased = true;
        private int unit = 1;

        public TimeFormatter() {
            separator = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();
            hourBased = separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR);
            // Colon separators mean hours and minutes, with 60 per unit. Any other separator means
            // tenths, with 10 per unit.
            unit      = (hourBased) ? 60 : 10;
        }

        public String format(int timeTens, int timeOnes) {
            // carry whole units of the first value into the second
            int tens = timeTens / unit;
            // Whole units of the first value are carried into the second. With unit 60, format(75,
            // 1) gives "2" + separator + "15". With unit 10, format(23, 4) gives "6" + separator +
            // "3", without zero padding.
            int ones = timeOnes + tens;
            String s = Integer.toString(timeTens -(unit * tens));
            if ( hourBased && (s.length()==1) ) {
                s = "0"+s;
            }
            return Integer.toString(ones) + separator + s;
        }

    }

    /**
     * The scopes of a strip list sort.
     */
    public enum StripScope {

        ALL_STRIPS, UNSCHEDULED_STRIPS;

        /**
         * Convert a String name to the enumerated type.
         */
        public static StripScope fromName(String name) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for null.
            return Enum.valueOf(StripScope.class, name);
        }

    }

}
