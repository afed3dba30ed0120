/*
 * Static helpers shared by the strip actions. They cover text drawing and coordinate conversion
 * for Swing components, row searching, filtering, sorting and moving between strip lists, and the
 * bookkeeping after each edit. The actions here snapshot the document with currentEditState,
 * change lists through moveStrips, insertStrips or removeStrips, and then call recordEdit.
 * recordEdit posts a StripStateUndoEdit holding the snapshot, marks the document modified and
 * fires a BoardModified event. The breakdown sheet helpers fetch the BreakdownSheetWindow from
 * SchedulerApp and do nothing, or return null, when it is absent.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.undo.UndoableEdit;

public class ScheduleHelper
{
    /**
     * Orders rows by their index, ascending; it is cast through the raw type so it can be applied
     * to StripView2 elements.
     */
    public static final Comparator<StripView2> STRIP_POSITION_ORDER = (Comparator<StripView2>) (Comparator) new Comparator<StripView2>()
    {
        // Negative when o1 comes earlier in the layout; for example, indexes 2 and 5 give -3.
        public int compare (StripView2 o1, StripView2 o2)
        {
            return o1.getIndex () - o2.getIndex ();
        }
    };

    /**
     * Orders schedule items by date, earliest first; findPasteTarget uses it to choose the first
     * usable day.
     */
    public static final Comparator<ScheduleItem2> DAY_ORDER = (Comparator<ScheduleItem2>) (Comparator) new Comparator<ScheduleItem2> ()
    {
        public int compare (ScheduleItem2 o1, ScheduleItem2 o2)
        {
            return o1.getDate ().compareTo (o2.getDate ());
        }
    };

    /**
     * Compared by identity with each interface a class declares directly, in
     * findSelectableSuperclass.
     */
    private static final Class VALUE_HOLDER_CLASS = ValueHolder.class;
    /**
     * Memoizes findSelectableSuperclass for each class it is asked about, so each class's chain is
     * walked at most once.
     */
    private static final HashMap<Class, Class> SUPERTYPE_CACHE =
            new HashMap<Class, Class> ();

    /**
     * Returns d2 when the two dates are equal, because after is strict.
     */
    public static Date laterDate (Date d1, Date d2)
    {
        return d1.after (d2) ? d1 : d2;
    }

    /**
     * Draws text in a cell of the given size and returns its measured width. Horizontally, x
     * starts as the free space: CENTER halves it, RIGHT keeps it, and any other alignment uses 0.
     * Vertically, the local named ascent is the font height minus leading. For a 20-pixel cell, a
     * value of 12 and a real ascent of 9, the baseline is (20 - 12) / 2 + 9 = 13.
     */
    public static double drawAlignedString (Graphics2D g, String text, int cellWidth,
            int cellHeight, int alignment)
    {
        int ascent = g.getFontMetrics ().getHeight () - g.getFontMetrics ().getLeading ();
        double stringWidth = g.getFont ().getStringBounds (text, g.getFontRenderContext ()).getWidth ();
        // Negative when the text is wider than the cell, so centered or right-aligned text then
        // starts left of the cell.
        int x = (int) (cellWidth - stringWidth);

        switch (alignment)
        {
            case SwingConstants.CENTER:
                x /= 2;
                break;
            case SwingConstants.RIGHT:
                break;
            default:
                x = 0;
                break;
        }
        g.drawString (text, x, (cellHeight - ascent) / 2 + g.getFontMetrics ().getAscent ());
        return stringWidth;
    }

    /**
     * Measures f's line height with an identity transform, without antialiasing or fractional
     * metrics, and rounds it up to whole pixels.
     */
    public static int lineHeight (Font f)
    {
        return (int) Math.ceil (f.getLineMetrics ("", new FontRenderContext
                (new AffineTransform (), false, false)).getHeight ());
    }

    /**
     * Walks from child up through its parents until it reaches parent, subtracting each position,
     * which converts p from parent's coordinates into child's. parent must be child or one of its
     * ancestors; otherwise the walk reaches null and throws NullPointerException.
     */
    public static void subtractComponentOffsets (Point p, Component parent, Component child)
    {
        for (Component c = child; c != parent; c = c.getParent ())
        {
            p.x -= c.getX ();
            p.y -= c.getY ();
        }
    }

    /**
     * Inverse of subtractComponentOffsets: converts p from child's coordinates into parent's, with
     * the same ancestor requirement.
     */
    public static void addComponentOffsets (Point p, Component child, Component parent)
    {
        for (Component c = child; c != parent; c = c.getParent ())
        {
            p.x += c.getX ();
            p.y += c.getY ();
        }
    }

    /**
     * Same walk, applied to the rectangle's origin; its width and height are unchanged.
     */
    public static void addRectangleOffsets (Rectangle r, Component child, Component parent)
    {
        for (Component c = child; c != parent; c = c.getParent ())
        {
            r.x += c.getX ();
            r.y += c.getY ();
        }
    }

    public static void setTextAntialiasing (Graphics2D g, boolean shouldAA)
    {
        g.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, shouldAA
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /**
     * Rounds the UnitConverter.toPoints result up, so 10.2 becomes 11.
     */
    public static int ceilToInt (double d)
    {
        return (int) Math.ceil (UnitConverter.toPoints (d));
    }

    /**
     * Scans the selected rows for the highest layout index, starting from -1, so -1 comes back
     * when no row is selected.
     */
    public static int maxSelectedIndex (CalendarView stripView)
    {
        SelectionSet selection = stripView.getSelectionSet ();
        StripList2 stripList = stripView.getStripLayout ();
        int maxIndex = -1;

        for (Iterator iter = selection.getSelectedOfType (StripView2.class).iterator (); iter.hasNext ();)
        {
            StripView2 strip = (StripView2) iter.next ();

            maxIndex = Math.max (maxIndex, stripList.indexOf (strip));
        }
        return maxIndex;
    }

    /**
     * Linear search that returns the first row whose model key equals strip's key, or null.
     * Because it matches by key string rather than identity, it can find a row's counterpart on
     * another board.
     */
    public static StripView2 findStripByLabel (StripList2 target, Strip2 strip)
    {
        String label = strip.getKey ();

        for (StripView2 ss : target)
        {
            if (ss.getModel ().getKey ().equals (label))
            {
                return ss;
            }
        }
        return null;
    }

    public static StripView2 findMatchingStrip (StripList2 target, StripView2 entry)
    {
        return findStripByLabel (target, entry.getModel ());
    }

    /**
     * Moves the group's rows to index in the view's context layout. Both layouts are taken for the
     * view's own board, so a group from another board is rejected with AssertionError.
     */
    public static void pasteAt (CalendarView stripView, int index, ItemGroup items)
    {
        StripBoard2 schedule = stripView.getSchedule ();

        if (items.getSchedule () != schedule)
            throw new AssertionError ("Moves between boards not supported."); 
        moveStrips (stripView.getContext ().getStripLayout (schedule), index,
                items.getSource ().getStripLayout (schedule),
                items.itemsOf (StripView2.class));
    }

    /**
     * Does nothing for an empty list. The anchor row is resolved before any removal, so index
     * refers to the destination as it stands. When source and destination are the same list, that
     * list's own move is used; otherwise the rows are removed from source and inserted before the
     * anchor.
     */
    public static void moveStrips (EditableStripList destination, int index,
            EditableStripList source, List<StripView2> entries)
    {
        if (entries.size () > 0)
        {
            StripView2 before = resolveInsertionStrip (destination, index, entries);

            if (source == destination)
                destination.moveStrips (entries, before);
            else
            {
                source.removeStrips (entries);
                destination.insertStrips (entries, before);
            }
        }
    }

    /**
     * Turns index into the row the entries must precede: the row at index, or null when index
     * equals the list size. For example, with rows A B C D, index 1 and B and C being moved, the
     * anchor steps from B to C and then to D.
     */
    public static StripView2 resolveInsertionStrip (EditableStripList strips,
            int index, List<StripView2> disableStrips)
    {
        StripView2 before = null;

        if (index < 0)
            throw new IndexOutOfBoundsException ();
        else if (index != strips.size ())
            before = strips.getStrip (index);
        else
            before = null;
        // The anchor cannot be one of the rows being moved, so it steps forward until it is not;
        // it can end as null, meaning append.
        if (before != null && disableStrips != null)
        {
            boolean repeat = true;

            // After each step the scan restarts over all entries, because the new anchor may equal
            // an entry that was already passed.
            while (repeat)
            {
                repeat = false;
                for (StripView2 ss : disableStrips)
                {
                    if (ss == before)
                    {
                        before = strips.getNext (before);
                        repeat = true;
                        break;
                    }
                }
            }
        }
        return before;
    }

    /**
     * Deselects the rows before removing them, so the selection set does not keep rows that have
     * left the layout.
     */
    public static void removeStrips (CalendarView stripView, List<StripView2> ranges)
    {
        stripView.getSelectionSet ().setAllSelected (ranges, false);
        stripView.getStripLayout ().removeStrips (ranges);
    }

    /**
     * Inserts at index in the view's layout; the anchor skips any of the rows being inserted.
     */
    public static void insertStrips (CalendarView stripView, int index, List<StripView2> ranges)
    {
        EditableStripList stripList = stripView.getStripLayout ();

        stripList.insertStrips (ranges, resolveInsertionStrip (stripList, index, ranges));
    }

    /**
     * Chooses the sheet to show once ranges are gone. Starting from the sheet window's current
     * strip, it walks forward past strips in ranges; if that runs off the end, it walks backward
     * from the current strip instead. A missing window or a null current strip gives null.
     */
    public static Strip2 findUnselectedStrip (List<StripView2> ranges)
    {
        BreakdownSheetWindow bsWindow = (BreakdownSheetWindow)
                SchedulerApp.getWindow (51);

        if (bsWindow != null)
        {
            StripList3 pd = SchedulerApp.getDocument ().getBreakdownSheets ();
            Strip2 current = bsWindow.getSheetPanel ().getCurrentStrip ();
            Strip2 resume = current;

            while (containsStrip (resume, ranges))
                resume = pd.nextStrip (resume);
            if (resume == null)
            {
                resume = current;
                while (containsStrip (resume, ranges))
                    resume = pd.previousStrip (resume);
            }
            return resume;
        }
        else
            return null;
    }

    /**
     * Makes resume the sheet window's current strip and notifies it, only when the window exists
     * and resume is non-null and differs from the current strip.
     */
    public static void selectStrip (Strip2 resume)
    {
        BreakdownSheetWindow window = (BreakdownSheetWindow)
                SchedulerApp.getWindow (51);

        if (window != null)
        {
            BreakdownSheetView bsView = window.getSheetPanel ();

            if (resume != null && resume != bsView.getCurrentStrip ())
            {
                bsView.setCurrentStrip (resume);
                bsView.notifyBoardModified ();
            }
        }
    }

    public static Strip2 currentStrip ()
    {
        BreakdownSheetWindow window = (BreakdownSheetWindow)
                SchedulerApp.getWindow (51);

        if (window != null)
        {
            BreakdownSheetView bsView = window.getSheetPanel ();

            return bsView.getCurrentStrip ();
        }
        else
            return null;
    }

    /**
     * Adds edit to the undo handler of the document's strip boards.
     */
    public static void postEdit (UndoableEdit edit)
    {
        SchedulerApp.getDocument ().getStripBoards ().getUndoHandler ().addEdit (edit);
    }

    /**
     * original should be the currentEditState snapshot taken before the change; it is wrapped in a
     * StripStateUndoEdit and posted, then the view's board is reported as modified.
     */
    public static void recordEdit (CalendarView stripView, ScheduleState original)
    {
        ScheduleHelper.recordEditFor (stripView, stripView.getSchedule (), original);
    }

    public static void recordEditFor (Object source, StripBoard2 schedule, ScheduleState original)
    {
        postEdit (new StripStateUndoEdit (original));
        notifyBoardModified (source, schedule);
    }

    public static void notifyModified (CalendarView source)
    {
        notifyBoardModified (source, source.getSchedule ());
    }

    /**
     * Marks the document modified first, then fires BoardModified to the listeners registered for
     * BoardListener.
     */
    public static void notifyBoardModified (Object source, StripBoard2 schedule)
    {
        setDirty ();

        ScheduleHelper.fireBoardModified (source, schedule);
    }

    public static void setDirty ()
    {
        SchedulerApp.setDocumentModified (true);
    }

    public static void fireBoardModified (Object source, StripBoard2 schedule)
    {
        SchedulerApp.getChangeNotifier ().fireEvent (BoardListener.class,
                1,
                new BoardEvent (source, "BoardModified", null, schedule));
    }

    public static int countMatching (List<StripView2> range, RowFilter predicate)
    {
        // RowFilter.ANY returns the list size directly, without calling matches.
        if (predicate == RowFilter.ANY)
            return range.size ();
        else
        {
            int count = 0;

            for (StripView2 e : range)
            {
                if (predicate.matches (e))
                    count++;
            }
            return count;
        }
    }

    public static int countNotMatching (List<StripView2> range, RowFilter predicate)
    {
        return range.size () - countMatching (range, predicate);
    }

    /**
     * Returns the input list itself when every row matches, so callers may get their own list back
     * rather than a copy; otherwise it returns a new list of the matches in their original order.
     */
    public static List<StripView2> filterStrips (List<StripView2> range,
            RowFilter predicate)
    {
        if (countMatching (range, predicate) == range.size ())
            return range;
        else
        {
            ArrayList<StripView2> matches = new ArrayList<StripView2> ();

            for (StripView2 e : range)
            {
                if (predicate.matches (e))
                    matches.add (e);
            }
            return matches;
        }
    }

    /**
     * Unlike filterStrips, always builds a new list, walking the whole strip list in order.
     */
    public static List<StripView2> selectStrips (StripList2 stripList,
            RowFilter predicate)
    {
        ArrayList<StripView2> matches = new ArrayList<StripView2> ();

        for (StripView2 e : stripList)
        {
            if (predicate.matches (e))
                matches.add (e);
        }
        return matches;
    }

    public static int countMatchingDefault (List<StripView2> range)
    {
        return countMatching (range, RowFilter.ONE);
    }

    /**
     * Returns the selected rows as a new list in ascending layout order.
     */
    public static List<StripView2> selectedStrips (CalendarView stripView)
    {
        return sortedCopy (stripView.getSelectionSet ().getSelectedOfType (StripView2.class),
                (Comparator) STRIP_POSITION_ORDER);
    }

    /**
     * Copies source into a new ArrayList and sorts it only when order is non-null.
     * Collections.sort is stable, so equal elements keep their source order.
     */
    public static <T> List<T> sortedCopy (Iterable<T> source, Comparator<T> order)
    {
        ArrayList<T> result = new ArrayList<T> ();

        for (T entry : source)
            result.add (entry);
        if (order != null)
            Collections.sort (result, order);
        return result;
    }

    /**
     * Replaces each DisplayAction with a menu item showing its name and small icon, and passes
     * every other value through unchanged, in order.
     */
    public static ArrayList resolveDisplayValues (Object... values)
    {
        ArrayList result = new ArrayList ();

        for (Object value : values)
        {
            if (value instanceof DisplayAction)
                value = ((DisplayAction) value).createMenuItem
                        (ActionAppearance.NAME_AND_SMALL_ICON);
            result.add (value);
        }
        return result;
    }

    /**
     * Allows the change when the board's current pin count plus the added count stays within the
     * maximum. For a maximum of 100, 98 + 2 passes but 98 + 3 fails. A failure is logged under the
     * limit's title and returns false.
     */
    public static boolean checkDayBreakLimit (StripBoard2 schedule, int addedDayBreakCount)
    {
        DayBreakLimits limits = SchedulerApp.getLicenseInfo ();

        if (schedule.getPinCount () + addedDayBreakCount <= limits.getMaxDayBreaks ())
            return true;
        else
        {
            LogHelper.error ("More than " + limits.getMaxDayBreaks () + " day breaks are not allowed.",
                    limits.getTitle ());
            return false;
        }
    }

    /**
     * Shows the banner dialog and, unless it is cancelled, copies every field back into strip and
     * sets it to use the inherited color. Returns whether strip was changed.
     */
    public static boolean editProperties (BaseSchedulerPanel parent, BannerStrip strip)
    {
        BannerDialog dialog = new BannerDialog (parent, strip);

        dialog.setVisible (true);
        if (dialog.isCancelled ())
            return false;
        else
        {
            strip.setBannerText (dialog.getDescription ());
            strip.setPrefix (dialog.getPrefix ());
            strip.setSuffix (dialog.getSuffix ());
            strip.setFontName (dialog.getFontName ());
            strip.setFontSize (dialog.getFontSize ());
            strip.setFontStyle (dialog.getFontStyle ());
            strip.setFontColor (dialog.getTextColor ());
            strip.setUseInheritedColor (true);
            return true;
        }
    }

    /**
     * Passes values to the enclosing panel only when that panel is a BaseEditorPanel; otherwise
     * nothing happens.
     */
    public static <T extends ValueHolder> void setSelection (Iterable<T> values, Component focus)
    {
        BaseSchedulerPanel propsPanel = findEnclosingPanel (focus);

        if (propsPanel instanceof BaseEditorPanel)
            ((BaseEditorPanel) propsPanel).setItems (values);
    }
    
    public static BaseSchedulerPanel findEnclosingPanel (Component focus)
    {
        return findAncestor (focus, BaseSchedulerPanel.class);
    }

    public static <T> T findAncestor (Component focus, Class<T> superclass)
    {
        return SwingUtils.findAncestor (focus, superclass);
    }

    /**
     * Returns the actions of the enclosing EditorPanel, or null when focus is not inside one.
     */
    public static CalendarActions findStripViewOf (Component focus)
    {
        BaseSchedulerPanel propsPanel = findEnclosingPanel (focus);

        if (propsPanel instanceof EditorPanel)
            return ((EditorPanel) propsPanel).getActions ();
        else
            return null;
    }

    /**
     * Clears only the highlight flag and leaves every selection set untouched.
     */
    public static void deselectAll (List<StripView2> ranges)
    {
        for (StripView2 r : ranges)
            r.setHighlighted (false);
    }

    /**
     * Acts on the first selected row according to its span length. Length 4 opens the banner
     * dialog and, on OK, repaints and reports the board modified. Length 2 switches to the sheet
     * view and shows the row's model there. Other lengths do nothing.
     */
    public static void activateSelected (CalendarView stripView)
    {
        StripView2 selected = findFirstStrip (stripView.getSelectionSet ());

        if (selected != null)
            switch (selected.getSpanLength ())
            {
                case 4:
                    BannerStrip bStrip = (BannerStrip) selected.getModel ();
                    Component c = stripView.getView ();

                    if (editProperties (findEnclosingPanel (c), bStrip))
                    {
                        c.repaint ();
                        notifyModified (stripView);
                    }
                    break;
                case 2:
                {
                    SchedulerApp.getInstance ();
                    SchedulerApp.setViewMode (51);

                    BreakdownSheetWindow bsw = (BreakdownSheetWindow)
                            SchedulerApp.getWindow (51);
                    BreakdownSheetView bsView = bsw.getSheetPanel ();

                    bsView.setCurrentStrip (selected.model);
                    bsView.refreshAll ();
                    break;
                }
            }
    }

    /**
     * Returns the selected row with the lowest index, or null when none is selected.
     */
    public static StripView2 findFirstStrip (SelectionSet selection)
    {
        StripView2 first = null;

        for (StripView2 strip : selection.getSelectedOfType
                (StripView2.class))
            if (first == null || ((Comparator) STRIP_POSITION_ORDER).compare (strip, first) < 0)
                first = strip;
        return first;
    }

    /**
     * Compares each row's model by identity; a null strip is never reported as contained.
     */
    public static boolean containsStrip (Strip2 resume, List<StripView2> ranges)
    {
        if (resume != null)
            for (StripView2 ss : ranges)
                if (ss.getModel () == resume)
                    return true;
        return false;
    }

    /**
     * Asks cScroll for the row spans that fit in maxHeight minus the column header's height, so
     * 500 with a 20-pixel header asks for 480. Returns an empty array when cScroll is null,
     * maxHeight is not positive or no scroll pane encloses it.
     */
    public static Span [] computeRowBounds (CellScrollable cScroll, int maxHeight)
    {
        if (cScroll != null && maxHeight > 0)
        {
            JScrollPane sPane = SwingUtils.getScrollPane ((Component) cScroll);

            if (sPane != null)
            {
                JViewport head = sPane.getColumnHeader ();

                return cScroll.getSpans (maxHeight - (head != null ? head.getHeight () : 0));
            }
        }
        return new Span [0];
    }

    /**
     * Scrolls cScroll to the span when one is given, then sizes and scrolls its viewport; a null
     * span collapses the viewport to zero height.
     */
    public static void setRowAndScroll (CellScrollable cScroll, Span arg)
    {
        if (arg != null)
            cScroll.scrollToSpan (arg);
        scrollViewportTo (cScroll.getView (), arg);
    }

    /**
     * Sets the viewport's height to the span's length and makes the span's vertical range visible,
     * keeping the current horizontal position and width.
     */
    public static void scrollViewportTo (JComponent component, Span arg)
    {
        JViewport vPort = SwingUtils.getViewport (component);

        if (arg == null)
            setHeight (vPort, 0);
        else
        {
            setHeight (vPort, arg.length);

            Rectangle visible = vPort.getViewRect ();

            visible.y = arg.start;
            visible.height = arg.length;
            component.scrollRectToVisible (visible);
        }
    }

    /**
     * Gives the row header's viewport the height of the page the table shows; a null page gives it
     * none.
     */
    public static void alignRowHeader (JComponent rowHeader, Span page)
    {
        setHeight (SwingUtils.getViewport (rowHeader), page == null ? 0 : page.length);
    }

    /**
     * Changes only the height, keeping the component's location and width.
     */
    public static void setHeight (Component component, int height)
    {
        Rectangle bounds = component.getBounds ();

        bounds.height = height;
        component.setBounds (bounds);
    }

    /**
     * Walks up the class chain to the first class whose directly declared interfaces include
     * ValueHolder; an interface that only reaches ValueHolder through another interface is not
     * seen. Every class visited through the recursion is also cached.
     */
    public static Class findSelectableSuperclass (Class resource)
    {
        Class superclass = SUPERTYPE_CACHE.get (resource);

        if (superclass == null)
        {
            Class [] interfaces = resource.getInterfaces ();

            for (Class intf : interfaces)
                if (intf == VALUE_HOLDER_CLASS)
                {
                    superclass = resource;
                    break;
                }
            if (superclass == null)
                superclass = findSelectableSuperclass (resource.getSuperclass ());
            SUPERTYPE_CACHE.put (resource, superclass); 
        }
        return superclass;
    }

    /**
     * Snapshot of the document's strip boards, later handed to recordEdit.
     */
    public static ScheduleState currentEditState ()
    {
        return SchedulerApp.getDocument ()
                .getStripBoards ().snapshot ();
    }

    public static StripBoardStateMap newStripList ()
    {
        return new StripBoardStateMap ();
    }

    /**
     * Builds a DateValueUndoEdit for the action's board context and returns the result of calling
     * reapply on it.
     */
    public static UndoableEdit createMoveEdit (StripAction action, Date date, int index)
    {
        return new DateValueUndoEdit (action.getBoardContext (), date, index).reapply ();
    }

    /**
     * Replaces the context's selection with the single schedule item for date.
     */
    public static void addDateStrip (BoardContext context, Date date)
    {
        context.getSelectionSet ().replaceSelection
                (Collections.singletonList
                        (context.getStripModel ().itemAt (date)));
    }
}
