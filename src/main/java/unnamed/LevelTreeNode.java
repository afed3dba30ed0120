/*
 * A mutable tree node that carries an integer level and a display label, with helpers that keep
 * its children ordered by NodeOrderComparator. sortChildren orders the whole list, insertSorted
 * places one node, and moveChild puts back in order a child whose sort key has changed. The
 * helpers cast children to LevelTreeNode, so the children must be of that type.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class LevelTreeNode
extends DefaultMutableTreeNode
{
    private int level;
    private String label;
    
    public LevelTreeNode(final int level, final String label)
    {
        super();
        this.level = level;
        this.label = label;
    }
    
    public int getNodeLevel()
    {
        return this.level;
    }
    
    public void setNodeLevel(final int mark)
    {
        this.level = mark;
    }
    
    public String getLabel()
    {
        return this.label;
    }
    
    public void setLabel(final String label)
    {
        this.label = label;
    }
    
    public void sortChildren()
    {
        if (this.children != null)
        {
            // Raw casts let the comparator run over the inherited children list. Nothing happens
            // while no child has ever been added.
            Collections.sort((List)this.children, (Comparator)new NodeOrderComparator());
        }
    }
    
    /**
     * Returns the index of the first child whose user object equals the argument, or -1 if none
     * does. Matching uses the child's equals, so the identity-based strips category matches only
     * itself.
     */
    public int indexOfUserObject(final Object userObject)
    {
        if (this.children != null)
        {
            for (int i = 0, size = this.children.size(); i < size; ++i)
            {
                if (((LevelTreeNode)this.children.get(i)).getUserObject().equals(userObject))
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public int insertSorted(final LevelTreeNode element)
    {
        final NodeOrderComparator comparator = new NodeOrderComparator();
        int index;
        if (this.children != null)
        {
            // binarySearch needs the children already sorted with this same comparator.
            index = Collections.binarySearch(this.children, element, (Comparator)comparator);
        }
        else
        {
            index = -1;
        }
        if (index < 0)
        {
            // A miss returns minus the insertion point minus one, and XOR with -1 recovers the
            // insertion point: -3 becomes 2.
            index = (index ^ -1);
        }
        else
        {
            // Insert after the last child that compares equal.
            final int size = this.children.size();
            // With equal children at 1 to 3 and a hit at 2, the loop stops at 4, so equal keys
            // keep their insertion order.
            while (++index < size && comparator.compare((LevelTreeNode)this.children.get(index), element) == 0) {}
        }
        this.insert(element, index);
        return index;
    }
    
    /**
     * Removes the child and inserts it again in sorted order, returning its new index. No
     * tree-model events are fired here, so callers report both positions themselves.
     */
    public int moveChild(final int index)
    {
        final LevelTreeNode ntn = (LevelTreeNode)this.getChildAt(index);
        this.remove(index);
        return this.insertSorted(ntn);
    }
    
    @Override
    public String toString()
    {
        // The label is what toString gives, and a JTree's default renderer shows toString.
        return this.label;
    }
}
