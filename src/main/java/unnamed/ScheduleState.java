package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Captures the entire schedule in its current state. */
public class ScheduleState extends StripBoardStateMap {
    private List<StripBoard2> boards;

    /** Initializes a new schedule state. */
    public ScheduleState() {
        StripBoardManager manager =
            SchedulerApp.getDocument().getStripBoards();
        // Each board is cloned, so later edits to the live boards do not change this state.
        List temp = new ArrayList();
        ArrayList<String> boardKeys = manager.getBoardKeys();
        if (boardKeys != null) {
            for (int i = 0, count = boardKeys.size(); i < count; ++i)
                temp.add((StripBoard2) manager.getBoard(
                    boardKeys.get(i)).clone());
        }
        // The list is read-only to callers. It is empty when the manager has no boards.
        boards = Collections.unmodifiableList(temp);
    }

    /** Retrieves copies of the boards at the time this object was created,
     * in unspecified order. The returned list will never be {@code null}
     * and cannot be modified. */
    public List<StripBoard2> getEntries() {
        // The cast only compiles through the wildcard. Every element was added as a StripBoard2
        // clone.
        @SuppressWarnings("unchecked") List<StripBoard2> b =
            (List<StripBoard2>) (List<?>) boards;
        return b;
    }
}
