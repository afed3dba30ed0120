/*
 * Orders tree nodes by ascending level, then by label ignoring case, so level 1 "b" comes before
 * level 2 "a".
 */
package unnamed;

import java.util.Comparator;

public class NodeOrderComparator implements Comparator<LevelTreeNode> {
	
	public int compare(LevelTreeNode ltn1, LevelTreeNode ltn2){
		int diff = ltn1.getNodeLevel()-ltn2.getNodeLevel();
		if(diff != 0)
			return diff;
		else
			return ltn1.getLabel().compareToIgnoreCase(ltn2.getLabel());
	}
}
