/*
 * Pastes the row group held by the single-selection holder into the current calendar view. The
 * group's sequence separates a copy (1) from a cut (2). Together with whether the source and
 * destination boards are the same, this picks one of three paste modes, and the day-break limit is
 * checked where rows are added. The insertion point is the earliest selected day that is not a day
 * off, or else just after the last selected row. One undo state is recorded and the pasted rows
 * become selected; after a cut, the holder is repointed at the pasted rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PasteStripsAction extends StripAction
        implements SelectionListener3
{
    /**
     * Paste strategy chosen in actionPerformed; the local stays null there when the day-break
     * limit rejects the paste.
     */
    enum PasteMode
    {
        COPY_WITHIN,
        MOVE_WITHIN,
        PASTE_BETWEEN;

        /**
         * Delegates to Enum.valueOf, so an unknown name throws IllegalArgumentException and a null
         * name throws NullPointerException.
         */
        public static PasteMode fromString (String source)
        {
            return PasteMode.valueOf (PasteMode.class, source);
        }
    }
    public PasteStripsAction ()
    {
        super ("PasteStripsTitle", null, "Edit/Edit_Paste_L.gif");
    }

    public void actionPerformed (ActionEvent ae)
    {
        SingleSelectionHolder sel = SingleSelectionHolder.getInstance ();
        CalendarView view_dst = getContext ();
        // The holder's STRIP_VIEW element acts as the clipboard; null means nothing has been
        // copied or cut yet.
        ItemGroup items_src = (ItemGroup) sel.findElement (ItemKind.STRIP_VIEW);

        if (items_src == null)
            return ; // Nothing to paste
        else
        {
            List<StripView2> ranges = items_src.itemsOf (StripView2.class);

            // Every row must pass the destination view's strip filter, which is used here as a
            // RowFilter; a single mismatch aborts the whole paste with a message.
            if (ScheduleHelper.countNotMatching (ranges, view_dst.getStripSet ()) != 0)
                // Unsupported objects are in set.
                showMessage ("PasteStripsNoActionMessage");
            else
            {
                int sequence = items_src.getSequence ();
                StripBoard2 board_src = items_src.getSchedule ();
                StripBoard2 board_dst = view_dst.getSchedule ();
                EditableStripList list_src = items_src.getStripList ();
                EditableStripList list_dst = view_dst.getStripLayout ();
                boolean isCut;
                // Sequence 1 is treated as a copy and 2 as a cut; any other value throws.
                if (sequence == 1)
                    isCut = false;
                else if (sequence == 2)
                    isCut = true;
                else
                    throw new UnsupportedOperationException ();
                PasteMode mode = null;

                // A cut within one board skips the limit check. A copy within the board and any
                // paste between boards must fit the day-break limit, counting the rows that match
                // RowFilter.ONE.
                if (board_src == board_dst)
                {
                    if (isCut)
                        mode = PasteMode.MOVE_WITHIN;
                    else if (ScheduleHelper.checkDayBreakLimit (board_dst, ScheduleHelper.countMatchingDefault (ranges)))
                        mode = PasteMode.COPY_WITHIN;
                }
                else if (ScheduleHelper.checkDayBreakLimit (board_dst, ScheduleHelper.countMatchingDefault (ranges)))
                    mode = PasteMode.PASTE_BETWEEN;
                // checkDayBreakLimit has already logged the refusal, so returning here is enough.
                if (mode == null)
                    return ; // Day break limit exceeded.
                else
                {
                    List paste = null;
                    int insertionIndex;
                    // undo stays null until a step is about to change a board, so a within-board
                    // paste with nothing to insert records no edit.
                    ScheduleState undo = null;

                    // Clears the highlight on the source rows before they are moved or cloned.
                    ScheduleHelper.deselectAll (ranges);

                    SelectionSet selection = view_dst.getSelectionSet ();

                    // A selected working day takes priority as the target; otherwise the rows go
                    // after the last selected row.
                    if (selection.countOfType (ScheduleItem2.class) != 0 && findPasteTarget (selection) != null)
                    {
                        ScheduleStrips strips = getBoardContext ().getStripModel ();
                        ScheduleItem2 s = findPasteTarget (selection);
                        Date date = s.getDate ();
                        int index;

                        // When the target date is on or past the model's next-day date, the state
                        // is captured first, because fillUntil and rebuild change the model. The
                        // item is then fetched again from the rebuilt model.
                        if (!strips.getNextDayDate ().after (date))
                        {
                            if (undo == null)
                                undo = ScheduleHelper.currentEditState ();
                            strips.fillUntil (date);
                            strips.rebuild ();
                            s = strips.itemAt (date);
                        }
                        // The insertion index is the layout position of the day's entry plus the
                        // item's offset; for example, an entry at 5 with offset 2 gives 7.
                        index = view_dst.getStripLayout ().indexOf (s.getEntry ());
                        insertionIndex = index + s.getOffset ();
                    }
                    else if (selection.countOfType (StripView2.class) != 0)
                    {
                        // maxSelectedIndex returns -1 when no selected row is found in the layout,
                        // and that value is kept as is; otherwise the index goes one past the last
                        // selected row, so a last row at 3 gives 4.
                        insertionIndex = ScheduleHelper.maxSelectedIndex (view_dst);
                        if (insertionIndex >= 0)
                            insertionIndex++;
                    }
                    else
                        throw new AssertionError ("Unsupported selection class");
                    switch (mode)
                    {
                        case MOVE_WITHIN:
                            // A cut within the board moves the group's own row objects through
                            // pasteAt, so those same objects are selected afterwards.
                            if (ranges.size () > 0)
                            {
                                if (undo == null)
                                    undo = ScheduleHelper.currentEditState ();
                                ScheduleHelper.pasteAt (view_dst, insertionIndex, items_src);
                            }
                            paste = ranges;
                            break;
                        case COPY_WITHIN:
                            // Rows of mode 1 or 4 are cloned and given a fresh key from
                            // ObjectIdGenerator, so key lookups such as findStripByLabel can tell
                            // copy and original apart. Mode 2 rows are skipped, and any other mode
                            // throws.
                            paste = new ArrayList ();
                            for (StripView2 r : ranges)
                            {
                                switch (r.getModel ().getMode ())
                                {
                                    case 1:
                                    case 4:
                                        {
                                            StripView2 s2 = (StripView2) r.clone ();

                                            s2.getModel ().setKey (ObjectIdGenerator.nextObjectId ());
                                            paste.add (s2);
                                            break;
                                        }
                                    case 2:
                                        break;
                                    default:
                                        throw new UnsupportedOperationException ();
                                }
                            }
                            // When every row was skipped, nothing is inserted or recorded, but
                            // paste is an empty list and still replaces the selection below.
                            if (paste.size () > 0)
                            {
                                if (undo == null)
                                    undo = ScheduleHelper.currentEditState ();
                                ScheduleHelper.insertStrips (view_dst, insertionIndex, paste);
                            }
                            break;
                        case PASTE_BETWEEN:
                        {
                            // temp is a single-slot list reused so each row can pass through the
                            // list-based move and insert calls on its own.
                            EditableStripList hList = board_src.getVerticalStrips ();
                            ArrayList temp = new ArrayList (1);

                            temp.add (null);
                            // Between boards the state is always captured, since each row below
                            // edits a board.
                            if (undo == null)
                                undo = ScheduleHelper.currentEditState ();
                            paste = new ArrayList ();
                            for (StripView2 r : ranges)
                            {
                                temp.set (0, r);
                                // Mode 1 and 4 rows are moved (cut) or cloned (copy) onto the end
                                // of the destination layout. On a cut, a mode 2 row is first moved
                                // to the end of the source board's vertical strips. Then the
                                // destination board's row with the same key, searched in its
                                // horizontal strips and then its vertical strips, is moved into
                                // the destination layout.
                                switch (r.getModel ().getMode ())
                                {
                                    case 1:
                                    case 4:
                                        if (isCut)
                                            ScheduleHelper.moveStrips (list_dst, list_dst.size (), list_src, temp);
                                        else
                                        {
                                            temp.set (0, (StripView2) r.clone ());
                                            list_dst.insertStrips (temp, null);
                                        }
                                        break;
                                    case 2:
                                        if (isCut)
                                            ScheduleHelper.moveStrips (hList, hList.size (), list_src, temp);
                                        if (!placeStripInto (list_dst, board_dst.getHorizontalStrips (), temp))
                                            if (!placeStripInto (list_dst, board_dst.getVerticalStrips (), temp))
                                                throw new IllegalArgumentException ("Can't find strip!");
                                        break;
                                    default: throw new UnsupportedOperationException ();
                                }
                                // temp now holds the row actually placed in the destination layout
                                // (the clone or the destination board's match), and that row is
                                // the one repositioned and selected.
                                paste.add (temp.get (0));
                            }
                            // Every pasted row was appended to the end above; this single move
                            // brings them together at the insertion index.
                            ScheduleHelper.moveStrips (list_dst, insertionIndex, list_dst, paste);
                            break;
                        }
                    }
                    // One undo edit covers every change above, including any day fill.
                    if (undo != null)
                        ScheduleHelper.recordEdit (view_dst, undo);
                    if (paste != null)
                    {
                        selectStrips (paste);
                        // After a cut the clipboard is repointed at the pasted rows on the
                        // destination board, still with sequence 2, so a later paste acts on them
                        // where they now are.
                        if (sequence == 2)
                            sel.selectElement (new ItemGroup (board_dst,
                                    view_dst.getContext (), paste, sequence),
                                    ItemKind.STRIP_VIEW);
                    }
                }
            }
        }
    }

    /**
     * Finds the row in strips whose key matches temp's row, swaps that match into temp and moves
     * it to the end of dest. It returns false and changes nothing when no key matches.
     */
    private final boolean placeStripInto (EditableStripList dest, EditableStripList strips, List temp)
    {
        StripView2 s = ScheduleHelper.findMatchingStrip (strips, (StripView2) temp.get (0));

        if (s == null)
            return false;
        else
        {
            temp.set (0, s);
            ScheduleHelper.moveStrips (dest, dest.size (), strips, temp);
            return true;
        }
    }

    @Override
    public void updateState (SelectionSet set)
    {
        // Enabled when a row or a paste target day is selected; the clipboard contents are not
        // checked until actionPerformed.
        setEnabled (set.countOfType (StripView2.class) != 0 || findPasteTarget (set) != null);
    }

    /**
     * Returns the earliest selected day, by date, that the calendar does not mark as a day off. It
     * returns null when there is no board context or no such day.
     */
    private final ScheduleItem2 findPasteTarget (SelectionSet set)
    {
        BoardContext context = getBoardContext ();

        if (context == null)
            return null;
        else
        {
            CalendarModel2 calendar = context.getCalendar ();

            // Sorting a copy by date first makes the earliest qualifying day win, whatever order
            // the selection holds its days in.
            for (ScheduleItem2 s : (List<ScheduleItem2>) ScheduleHelper.sortedCopy (set.getSelectedOfType (ScheduleItem2.class), (Comparator) ScheduleHelper.DAY_ORDER))
                if (!calendar.isDayOff (s.getDate ()))
                    return s;
            return null;
        }
    }
}
