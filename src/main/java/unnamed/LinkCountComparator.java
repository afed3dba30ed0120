/*
 * Orders elements by how many entries findLinkedC on the strip options returns for each, scaled by
 * ElementStore.getLevel(16); 3 links against 5 give -2 times that level, and a null compares
 * equal.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;

public final class LinkCountComparator implements Comparator {
	
	public final int compare(Object o1, Object o2) {
		ElementData2 e1 = (ElementData2)o1;
		ElementData2 e2 = (ElementData2)o2;
		int result = 0;
		
		if(null != e1 && null != e2) {
			FlagStore entries = SchedulerApp.getDocument().getStripOptions();
			int e1LinkCount = entries.findLinkedC(e1).size();
			int e2LinkCount = entries.findLinkedC(e2).size();

			result = ElementStore.getLevel(16) * (e1LinkCount - e2LinkCount);
		}
		
		return result;
	}

}
