/*
 * Orders elements by ElementStore.compareElements scaled by ElementStore.getLevel(1); a null on
 * either side compares as equal.
 */
package unnamed;

import java.util.Comparator;

public final class ElementOrderComparator implements Comparator {
	
	public final int compare(Object o1, Object o2) {
		ElementData2 e1 = (ElementData2)o1;
		ElementData2 e2 = (ElementData2)o2;
		int result = 0;
		
		if(null != e1 && null != e2) {
			result = ElementStore.getLevel(1) * ElementStore.compareElements(e1, e2);
		}
		
		return result;
	}

}
