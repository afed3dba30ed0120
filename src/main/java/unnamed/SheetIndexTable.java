/*
 * Gives numbers to the strips on every board of the current document, in three passes over each
 * board's horizontal and then vertical strips. The first pass numbers strips of any type other
 * than 1 and 4 from 1 across all boards, and gathers the distinct type 4 banner texts. The second
 * pass numbers type 1 strips per board, starting from the next free number. The third numbers
 * banner strips in one block per banner text, placed after every number used so far. getIndex
 * looks a key up in the three resulting maps in that order.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashMap;

// Assigns index numbers to the keys of the strips on all boards.
public class SheetIndexTable {

	private static SheetIndexTable instance = null;

	private HashMap typeIndexMap = null;
	private HashMap calendarIndexMap = null;
	private HashMap elementIndexMap = null;
	
	/**
	 * Distinct banner texts in first-seen order; their order sets the order of the banner blocks.
	 */
	public ArrayList keys = new ArrayList();
	
	public static SheetIndexTable getInstance() {
		if (instance == null) {
			instance = new SheetIndexTable();
		}
		return instance;
	}
	
	public static void reset() {
		instance = null;
	}
	
	public SheetIndexTable() {
		init();
	}

	private final void init() {
		typeIndexMap = new HashMap();
		
		int nindex = 1;
		
		StripBoard2[] boards = SchedulerApp.getDocument().getStripBoards().getBoards();

		for (int i = 0; i < boards.length; i++) {
			StripBoard2 board = boards[i];
			ArrayList list = board.getHorizontalStrips().collectStrips(false);
			list.addAll( board.getVerticalStrips().collectStrips(false) );
	
			for (int j = 0; j < list.size(); j++) {
				StripView2 view = (StripView2) list.get(j);
				int id = view.getStripType();
				Strip2 strip = view.getModel();
				
				if (id == 1) {
					// do nothing
				} else if (id == 4) {
					BannerStrip banner = (BannerStrip) strip;
					if (!keys.contains(banner.getBannerText())) {
						keys.add(banner.getBannerText());
					}
				} else {
					if (!typeIndexMap.containsKey(strip.getKey())) {
						// A key seen on several boards keeps the number from its first appearance.
						typeIndexMap.put(strip.getKey(), Integer.toString(nindex));
						nindex += 1;
					}
				}
			}
		}

		// Generate calendar index map
		calendarIndexMap = new HashMap();
		int nsheet = 0;

		// kmax ends one past the highest number the second pass hands out, which is where banner
		// numbers begin.
		int kmax = nindex;
		int[][] kindices = new int[boards.length][keys.size()];

		for (int i = 0; i < boards.length; i++) {
			StripBoard2 board = boards[i];
			ArrayList list = board.getHorizontalStrips().collectStrips(false);
			list.addAll( board.getVerticalStrips().collectStrips(false) );
	
			// Each board numbers its strips from the same start
			int ncalendar = nindex;
			
			// Every board restarts at nindex, so type 1 strips on different boards can share
			// numbers. With nindex 5, a board with three new type 1 strips uses 5, 6 and 7, and a
			// second board with two new ones uses 5 and 6.
			for (int j = 0; j < list.size(); j++) {
				StripView2 view = (StripView2) list.get(j);
				int id = view.getStripType();
				
				if (id == 1) {
					Strip2 strip = view.getModel();
					if (!calendarIndexMap.containsKey(strip.getKey())) {
						calendarIndexMap.put(strip.getKey(), Integer.toString(ncalendar));
						ncalendar += 1;
					}
				}

				if (id == 4) {
					BannerStrip banner = (BannerStrip) view.getModel();
					int kindex = keys.indexOf(banner.getBannerText());
					kindices[i][kindex]++;
				}
			}

			// ncalendar is already one past the last number given, so kmax becomes 8 in the
			// example above.
			if (ncalendar > kmax) {
				kmax = ncalendar++;
			}
		}

		// Largest number of strips per key on any one board
		int[] kcounts = new int[keys.size()];
		// Each banner text gets a block as large as its highest count on any single board.
		for (int j = 0; j < keys.size(); j++) {
			for (int i = 0; i < boards.length; i++) {
				if (kcounts[j] < kindices[i][j]) {
					kcounts[j] = kindices[i][j];
				}
			}
		}
		
		// Generate element index map
		elementIndexMap = new HashMap();
		// Block starts are running sums: counts 2 and 3 for two texts give starts 0 and 2, so with
		// kmax 8 the first text's banners get 8 and 9 and the second's get 10, 11 and 12.
		int[] jstarts = new int[keys.size()];
		int jmax = 0;

		for (int j = 0; j < keys.size(); j++) {
			int nkey = kcounts[j];
			jstarts[j] = jmax;
			jmax += nkey;
		}

		int[] jmaxes = new int[keys.size()];
		
		for (int i = 0; i < boards.length; i++) {
			for (int j = 0; j < jstarts.length; j++) {
				// Every board restarts at the block starts, so banners on different boards can
				// share numbers, as type 1 strips do.
				jmaxes[j] = jstarts[j];
			}
			
			StripBoard2 board = boards[i];
			ArrayList list = board.getHorizontalStrips().collectStrips(false);
			list.addAll( board.getVerticalStrips().collectStrips(false) );
	
			for (int j = 0; j < list.size(); j++) {
				StripView2 view = (StripView2) list.get(j);
				int id = view.getStripType();
				
				if (id == 4) {
					BannerStrip banner = (BannerStrip) view.getModel();
					int kindex = keys.indexOf(banner.getBannerText());
					
					if (!elementIndexMap.containsKey(banner.getKey())) {
						elementIndexMap.put(banner.getKey(), Integer.toString(kmax + jmaxes[kindex]));
						jmaxes[kindex]++;
					}
				}
			}
		}
	}
	
	/**
	 * Checks the type, calendar and element maps in that order, so the first map holding the key
	 * wins; a key in none of them gives -1.
	 */
	public int getIndex(String key) {
		String nindex = "";
		
		if (typeIndexMap.containsKey(key)) {
			nindex = (String) typeIndexMap.get(key);
		} else if (calendarIndexMap.containsKey(key)) {
			nindex = (String) calendarIndexMap.get(key);
		} else if (elementIndexMap.containsKey(key)) {
			nindex = (String) elementIndexMap.get(key);
		} else {
			return -1;
		}

		int nresult = 0;

		try {
			nresult = Integer.parseInt(nindex);
		} catch (Exception epar) {
			nresult = -1;
		}

		return nresult;
	}
}
