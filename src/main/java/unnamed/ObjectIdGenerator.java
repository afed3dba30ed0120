package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

public class ObjectIdGenerator {
	private static String idLock ="OBJIDLOCK" ;
	private static long lastMillis = -1 ;
	private static long sameMillisCount = 0 ;
/**
 * Generates a unique Id for use when new data objects are created.
 * 
 * Generate an object id string based on the current system time in milliseconds.
 * 
 * @return String
 */
	public static String nextObjectId() {
		String s ;
		long n ;
		// The lock makes the last time and counter update as one step, so that two callers in the
		// same millisecond get different suffixes.
		synchronized(idLock) {
			n = System.currentTimeMillis() ;
			s = String.valueOf(n) ;
			if (lastMillis == n) {
				// A second call in the same millisecond adds " 1", a third " 2", and so on.
				s += (" " + String.valueOf(++sameMillisCount) ) ;
			}
			else {
				lastMillis = n ;
				sameMillisCount = 0 ;
			}
		}
		// Drops the first two digits of the millisecond value, so the ids are shorter.
		return s.substring(2) ;
	}
/**
 * Generates the next number to be used when adding elements to the specified category.
 * Returns null unless the category exists and is locked.
 * 
 * @param category ID of the element category
 * @return String
 */
	public static String nextSequenceNumber(String category) {
		int n = 0 ;
		if (!FileUtils.isBlank(category)) {
			Category2 cat = SchedulerApp.getDocument().getCategories().getCategory(category) ;
			// Only a locked category that exists gets a number; otherwise n stays 0 and the method
			// returns null.
			if (null != cat && cat.isLocked()) {
				n = 1 ; // default initial number
				ElementStore storage = SchedulerApp.getDocument().getElements() ;
				if (null != storage) {
					Vector categoryElements = storage.getCategoryElements(category) ;
					int count = categoryElements.size() ;
					ElementData2 data ;
					int i ;
					for (int index = 0 ; index < count ; index++) {
						data = (ElementData2) categoryElements.get(index) ;
							try {
								// Entries that do not parse are skipped. With parsed values 3, 7
								// and 5 the result is "8", and an empty store gives "1".
								i = Integer.parseInt(data.getCategory()) ;
								if (n <= i) n = i + 1 ; // Largest number so far + 1
							}
							catch (NumberFormatException nfex) { // content not an integer
							}
					}
				}
			}
		}
		return (n < 1) ? null : Integer.toString(n) ;
	}
}// class ObjectIdGenerator
