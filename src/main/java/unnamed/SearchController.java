package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

/**
 * Runs a find over the breakdown sheets (search target 1) or over the strips of the selected board
 * (search target 2), keeps the hits with a current one, and shows them in the board windows.
 */
public class SearchController {
	private FindResultSet results = new FindResultSet();
	private FindResultsWindowManager windows = new FindResultsWindowManager();
	private SortSelectCriteria2 criteria;
	private int searchTarget = 1;

	public SortSelectCriteria2 getCriteria() {
		return criteria;
	}

	public void setCriteria(SortSelectCriteria2 criteria) {
		this.criteria = criteria;
	}

	/**
	 * Where on the board to look: 0 everywhere, 10 the scheduled strips, 20 the unscheduled ones.
	 */
	public void setScope(int scope) {
		if (criteria != null)
			criteria.setScope(scope);
	}

	public int getSearchTarget() {
		return searchTarget;
	}

	/**
	 * Sheets are searched in the sheet order, strips board by board.
	 */
	public void setSearchTarget(int searchTarget) {
		this.searchTarget = searchTarget;
		// Only target 1 sorts the hits; any other target keeps them in search order.
		results.setSorted(searchTarget == 1);
	}

	public void clearSearch() {
		results.reset();
	}

	/**
	 * Searches anew and shows the first hit; false when nothing matches.
	 */
	public boolean findFirst() {
		// Earlier hits are dropped even when the new search finds nothing.
		if (!search())
			return false;
		windows.showResults(results, results.getCursor());
		return true;
	}

	/**
	 * Searches anew and shows every hit.
	 */
	public boolean findAll() {
		if (!search())
			return false;
		// -1 passes no current hit, so every hit is shown alike.
		windows.showResults(results, -1);
		return true;
	}

	private final boolean search() {
		results.reset();
		// Without criteria the search is not run and reports no hit.
		return criteria != null && results.search(criteria);
	}

	public boolean hasCurrentItem() {
		return results.hasCurrent();
	}

	public boolean canStepNext() {
		return results.hasNext();
	}

	public boolean canStepPrevious() {
		return results.hasPrevious();
	}

	public void selectNextMatch() {
		// At the last hit nothing moves and the windows keep showing the current one.
		if (results.moveNext() != null)
			windows.showResults(results, results.getCursor());
	}

	public void selectPreviousMatch() {
		if (results.movePrevious() != null)
			windows.showResults(results, results.getCursor());
	}

	public int getCurrentIndex() {
		return results.getCursor();
	}

	/**
	 * The index of the last hit.
	 */
	public int getLastHitIndex() {
		return results.lastIndex();
	}

	public ArrayList getItems() {
		return results.getResults();
	}

	/**
	 * The board window that shows the current hit: the strip board for a scheduled strip, the
	 * boneyard for an unscheduled one; null without a current hit.
	 */
	public StripPanel2 getCurrentHit() {
		if (!results.hasCurrent())
			return null;
		// The window is picked by the group of the current hit; a window of another type gives
		// null.
		FrameProxy window = SchedulerApp.getWindow(results.groupForIndex(results.getCursor()) == 10 ? 91 : 115);
		return (window instanceof StripPanel2) ? (StripPanel2) window : null;
	}

	/**
	 * Whether the strip is one of the hits.
	 */
	public boolean isHit(Strip2 strip) {
		// Matches by identity of the strip object, not by equal content.
		for (StripView2 view : results.getResults())
			if (view.getModel() == strip)
				return true;
		return false;
	}
}
