/*
 * Previews how a set of requested days displaces the days in a calendar table's model, animates
 * the change, and then either commits to a date or rolls back. startAnimation saves the current
 * strips and selection, computes the new layout and shows a padded layout while a BaseAnimation
 * runs. accept or cancel then finish the preview. The state field links these calls: the
 * animation's completion handler reads it to decide whether to show the final layout or restore
 * the original, so startAnimation must run before accept or cancel. restoreOriginal is the shared
 * end point, putting back the saved strips and selection.
 */
package unnamed;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ConflictAnimator
{
//================================================================================
// State
//================================================================================

    enum State
    {
        ANIMATING, WAITING, CANCELLED, ACCEPTED
    }

//================================================================================
// Constants
//--------------------------------------------------------------------------------

    public static final int ANIMATION_MILLIS = 200;

//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private CalendarTable host;
    /**
     * The preview animation built by startAnimation; accept and cancel cancel it, and
     * stopAnimation plays it.
     */
    private BaseAnimation animation;
    /**
     * Copy of the model's strips taken before the preview; restoreOriginal puts it back.
     */
    private List<ScheduleItem2> originalDays;
    /**
     * The animated layout padded with blanks by the animation; it is shown while animating and
     * again when a cancel starts from WAITING.
     */
    private List<ScheduleItem2> waitingDays;
    /**
     * Target layout from layoutDays, one item per original day, with placeholders where requested
     * days go; accept turns those placeholders into BlankTask in place.
     */
    private ArrayList<ScheduleItem2> animatedDays;
    private ArrayList<ScheduleItem2> requestedDays;
    /**
     * Schedule items that were selected at start; restoreOriginal selects them again.
     */
    private Collection<ScheduleItem2> conflictTasks;
    /**
     * Read by the completion handlers to choose how the preview ends.
     */
    private State state;

//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    public ConflictAnimator(CalendarTable host)
    {
        this.host = host;
    }

//================================================================================
// Public Methods
//--------------------------------------------------------------------------------

    public void startAnimation(Collection<ScheduleItem2> dateTasks)
    {
        // The selected items are saved and the selection is cleared for the preview;
        // restoreOriginal selects them again.
        SelectionSet selection = host.getSelectionSet();
        conflictTasks = selection.getSelectedOfType(ScheduleItem2.class);
        selection.clear();
        ScheduleStrips entries = host.getModel2();
        originalDays = (List<ScheduleItem2>) (List) entries.copyStrips();
        this.requestedDays = new ArrayList<ScheduleItem2>((Collection) dateTasks);
        // In the new layout, undraggable days keep their columns and the other days close up past
        // the requested days; see layoutDays.
        this.animatedDays = (ArrayList<ScheduleItem2>) (ArrayList) layoutDays((Collection<ScheduleItem2>) (Collection) originalDays, dateTasks);
        animation = new BaseAnimation((List) animatedDays)
        {
            @Override
            public void onDone()
            {
                super.onDone();
                switch (state)
                {
                    case ANIMATING:
                        // The animation finished uninterrupted: show the animated layout and wait until the change is accepted or
                        // cancelled.
                        host.getModel2().replaceStrips(animatedDays);
                        state = State.WAITING;
                        break;
                    case CANCELLED:
                        // If we're done animating and a cancellation request is outstanding, then we need to finish the cancellation and restore the
                        // original schedule.
                        restoreOriginal();
                        break;
                    // WAITING and ACCEPTED need no action here, because accept and cancel carry
                    // out their own finish.
                    case WAITING:
                        break;
                    case ACCEPTED:
                        break;
                }
            }
        };
        // The padded layout comes from the animation, so it can be taken only after the animation
        // is built.
        this.waitingDays = (List<ScheduleItem2>) (List) animation.padWithBlanks();
        state = State.ANIMATING;
        // The padded layout is shown first; onDone swaps in animatedDays if the animation
        // completes while still ANIMATING.
        entries.replaceStrips(waitingDays);
        this.host.repaint();
    }

    public void stopAnimation()
    {
        if (animation != null)
        {
            // Plays the animation built by startAnimation; does nothing if none has been built
            // yet.
            animation.play();
        }
    }

    /**
     * Commits the preview at the given date and passes the resulting date, which can be null, to
     * the listener, possibly after a confirming animation.
     */
    public void accept(Date date, DateCallback listener)
    {
        // The change is being accepted. If the animation is still running, show its final layout right away.
        ScheduleStrips entries = this.host.getModel2();
        if (state == State.ANIMATING)
        {
            entries.replaceStrips(animatedDays);
        }
        // ACCEPTED is set before cancelling so the preview's onDone, if it is called, takes no
        // action.
        state = State.ACCEPTED;
        if (animation != null)
        {
            animation.cancel();
        }
        // Walk the animated layout up to the requested date, remembering the last real task before it and counting the placeholder rows
        // on the way. Then walk the original layout from that task on to find the date that keeps the same number of rows.
        Date visibleStart = this.host.getModel2().getStartDate();
        Calendar cursor = DateUtils.borrowCalendar(visibleStart);
        ScheduleItem2 target = null;
        Date targetDate = null;
        Date lastSet = null;
        int targetRow = 0;
        int blankRowsBeforeTarget = 0;
        ScheduleItem2 lastRealTask = null;
        int count = animatedDays.size();
        // Day i of animatedDays stands for visibleStart plus i days. Example: with layout [A, P,
        // P, B] from day 0 and date equal to day 2, A is the last real task and two placeholders
        // are counted, so target is A and targetRow is 2.
        for (int index = 0; index < count; index++)
        {
            ScheduleItem2 task = animatedDays.get(index);
            Date offset = cursor.getTime();
            // lastSet keeps the date of the last ScheduleDateModel in the whole list, not only of
            // those before the target.
            if (task instanceof ScheduleDateModel)
            {
                lastSet = offset;
            }
            if (target == null)
            {
                if (!(task instanceof PlaceholderTask))
                {
                    lastRealTask = task;
                }
                else
                {
                    blankRowsBeforeTarget++;
                }
                if (offset.equals(date))
                {
                    // If no real task comes before the date, target stays null and the second walk
                    // is skipped.
                    target = lastRealTask;
                    targetRow = index;
                }
            }
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Continuing the example with originalDays [A, B, C, D] and no off days, the count stays 2
        // at A, drops to 1 at B and to 0 at C, so targetDate is day 2. An off day at A's own
        // position adds one to the count, and later off days are passed without a decrement.
        int blankRowCount = blankRowsBeforeTarget;
        boolean found = false;
        if (target != null)
        {
            cursor.setTime(visibleStart);
            for (ScheduleItem2 dateTask : originalDays)
            {
                if (dateTask == target)
                {
                    if (entries.isOffDay(cursor))
                    {
                        blankRowCount++;
                    }
                    found = true;
                }
                else if (found && !entries.isOffDay(cursor))
                {
                    blankRowCount--;
                }
                if (found && blankRowCount == 0)
                {
                    targetDate = cursor.getTime();
                    break;
                }
                cursor.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // If the original days ran out before the count reached zero, keep counting forward past their end.
        if (found && targetDate == null)
        {
            // isOffDay is checked first, so off days are skipped without a decrement. The cursor
            // starts on the day after the last original day, and each working day lowers the count
            // until it reaches zero.
            while (entries.isOffDay(cursor) || --blankRowCount != 0)
            {
                cursor.add(Calendar.DAY_OF_MONTH, 1);
            }
            targetDate = cursor.getTime();
        }
        // Calendars borrowed from DateUtils go back to the pool here; cursor is not used after
        // this.
        DateUtils.returnCalendar(cursor);
        final Date acceptDate = targetDate;
        // Without a target date, or when the last date entry lies before the requested date, just restore the original schedule and report
        // the result to the caller.
        if ((acceptDate == null) || lastSet.before(date))
        {
            restoreOriginal();
            listener.onDate(acceptDate);
        }
        // Otherwise turn the placeholders into blank entries, animate the requested days into place and restore the original schedule
        // once the animation is done.
        else
        {
            int size = animatedDays.size();
            for (int index = 0; index < size; index++)
            {
                if (animatedDays.get(index) instanceof PlaceholderTask)
                {
                    // Each placeholder becomes a dateless BlankTask before the layout is shown for
                    // the confirming animation.
                    animatedDays.set(index, new BlankTask());
                }
            }
            this.host.getModel2().replaceStrips(animatedDays);
            // Animate the requested days in before the target row.
            DayAnimator confirm = new DayAnimator(this.host, ANIMATION_MILLIS, true)
            {
                @Override
                public void onDone()
                {
                    super.onDone();
                    restoreOriginal();
                    listener.onDate(acceptDate); // finally, let the caller know we're done
                }
            };
            // Rows are inserted before the item at the requested date's row, one for each
            // requested day, and only then is the animation built, applied and shown.
            confirm.insertBeforeTimes(animatedDays.get(targetRow), requestedDays.size());
            confirm.buildAnimation();
            confirm.applyDays();
            confirm.show();
        }
    }

    /**
     * Marks the preview cancelled and cancels the running animation, whose onDone, if called, sees
     * CANCELLED and restores the original. From WAITING, a new animation back to originalDays
     * plays and restores when it is done.
     */
    public void cancel()
    {
        State previous = state;
        state = State.CANCELLED;
        if (animation != null)
        {
            animation.cancel();
        }
        if (previous == State.WAITING)
        {
            new BaseAnimation((List) originalDays)
            {
                @Override
                public void onDone()
                {
                    super.onDone();
                    restoreOriginal();
                }
            }.play();
            // After the reverse animation starts, the model shows the padded waiting layout again
            // until onDone restores originalDays.
            this.host.getModel2().replaceStrips(waitingDays);
        }
    }

    /**
     * End point of both cancel and accept: puts the saved strips back and selects again the items
     * that were selected at start.
     */
    private final void restoreOriginal()
    {
        this.host.getModel2().replaceStrips(originalDays);
        this.host.getSelectionSet().replaceSelection(conflictTasks);
    }

//================================================================================
// Private Methods
//--------------------------------------------------------------------------------

    private final ArrayList<ScheduleItem2> layoutDays(Collection<ScheduleItem2> currentDays, Collection<ScheduleItem2> newDays)
    {
        // Builds a list as long as currentDays. Undraggable days keep their own index, and the
        // other days not in newDays are packed into the lowest free slots in order. Each slot left
        // over becomes a PlaceholderTask dated the start date plus its index. Example: [A, X, B],
        // all draggable, with X requested, gives [A, B, placeholder for day 2].
        ScheduleStrips entries = this.host.getModel2();
        ArrayList<ScheduleItem2> destination = new ArrayList<>();
        for (int focus = currentDays.size(); focus > 0; focus--)
        {
            destination.add(null);
        }
        int column = 0;
        int cursorX = 0;
        for (ScheduleItem2 currentDay : currentDays)
        {
            if (!this.host.isDraggable(currentDay))
            {
                destination.set(column, currentDay);
            }
            else if (!newDays.contains(currentDay))
            {
                // Skips slots already taken; cursorX never moves back, so packed days keep their
                // relative order.
                while (destination.get(cursorX) != null)
                {
                    cursorX++;
                }
                destination.set(cursorX, currentDay);
            }
            column++;
        }
        Calendar cursor = DateUtils.borrowCalendar(entries.getStartDate());
        int size = destination.size();
        for (int index = 0; index < size; index++)
        {
            if (destination.get(index) == null)
            {
                destination.set(index, new PlaceholderTask(cursor.getTime()));
            }
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        DateUtils.returnCalendar(cursor);
        return destination;
    }

//================================================================================
// BaseAnimation
//--------------------------------------------------------------------------------

    abstract class BaseAnimation extends DayAnimator
    {
        /**
         * Every preview animation uses the host, ANIMATION_MILLIS and the same flag, and is built
         * on construction, so callers only play or cancel it.
         */
        public BaseAnimation(List<ScheduleItem2> tasks)
        {
            super(host, ConflictAnimator.ANIMATION_MILLIS, true);
            setDays(tasks);
            buildAnimation();
        }
    }
}
