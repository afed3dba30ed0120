package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The strips selected on the stripboard window when the check was created, for printing only
 * the selected range.
 */
public final class ItemDayChecker
{
    private static final int STRIPBOARD_WINDOW = 91;

    /**
     * A copy taken at creation, so later selection changes on the board do not affect it.
     */
    private final List selected;

    private ItemDayChecker(List selected)
    {
        this.selected = selected;
    }

    /**
     * Takes the selection of the open stripboard window; with no such window it is empty.
     */
    public static ItemDayChecker create()
    {
        Object window = SchedulerApp.getWindow(STRIPBOARD_WINDOW);
        List rows = new ArrayList();
        // Anything other than a StripPanel with a schedule gives an empty selection, so isActive
        // is false.
        if (window instanceof StripPanel && ((StripPanel) window).getSchedule() != null) {
            rows.addAll(((StripPanel) window).getSchedule().getSelectedStrips());
        }
        return new ItemDayChecker(rows);
    }

    /**
     * True when some strips are selected.
     */
    public boolean isActive()
    {
        return !selected.isEmpty();
    }

    public boolean accepts(StripView2 row)
    {
        // Matches by equals, as List.contains does.
        return selected.contains(row);
    }
}
