/*
 * Snapshots each content frame's current day when constructed, keyed by frame id. getState returns
 * null for ids that were absent then and does not reflect later changes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.TreeMap;

/**
 * Records the states of the board panels by frame id.
 */
public class StripBoardStateMap {
    private TreeMap<Integer, SelectableResolver> stateMap;

    public StripBoardStateMap() {
        WindowManager wm = SchedulerApp.getWindowManager();
        stateMap = new TreeMap<>();
        for(StripPanel2 panel : wm.getContentFrames()) {
            ((TreeMap) stateMap).put(wm.getFrameId(panel), panel.getCurrentDay());
        }
    }

    public SelectableResolver getState(int frameId) {
        return stateMap.get(frameId);
    }
}
