/*
 * Builds a Swing tree model for a schedule, with one node per category listing the schedule's
 * elements whose anchor names that category and, when hasStrips is true, one more node listing
 * every strip. The constructor does all the building: the superclass gets an EmptyTreeNode root,
 * and populate fills it once, sorting each child list and then the root with NodeOrderComparator.
 * After that, a StriplistController keeps the strips node in step with the strip list. Its
 * listener turns each addition, removal or move into a tree-model event on the strips node's path,
 * using the static fire helpers, which forward to the model's own fire methods.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

public class AttachmentTreeModel
extends DefaultTreeModel
{
    /**
     * One shared instance stands for the strips group. isSpecial reports true, and equals is
     * identity, so no ordinary category with the same name ever compares equal to it, for example
     * in indexOfUserObject.
     */
    private static final Category2 STRIPS_CATEGORY = new Category2(MessageResources.translate("ATTACHMGR_STRIPS_CATEGORY_NAME")) {
        @Override
        public boolean isSpecial() {
            return true;
        }

        @Override
        public boolean equals(final Object obj) {
            return this == obj;
        }
    };
    /**
     * Level values given to CategoryNode: 0 marks the strips node and 1 marks each ordinary
     * category node.
     */
    private static final int TYPE_STRIPS = 0;
    private static final int TYPE_CATEGORY = 1;
    /**
     * Assigned only when hasStrips is true; otherwise it stays null.
     */
    private StriplistController sorter;

    public AttachmentTreeModel(final ScheduleDocument schedule, final boolean hasStrips)
    {
        super(new EmptyTreeNode());
        this.populate(schedule, hasStrips);
    }
    
    private final void populate(final ScheduleDocument schedule, final boolean hasStrips)
    {
        // This cast needs the EmptyTreeNode given to the superclass to be a LevelTreeNode;
        // otherwise it throws ClassCastException.
        final LevelTreeNode root = (LevelTreeNode)this.getRoot();
        if (hasStrips)
        {
            final LevelTreeNode stripsNode = new CategoryNode(TYPE_STRIPS, STRIPS_CATEGORY);
            for (final Strip2 strip : (ArrayList<Strip2>) schedule.getBreakdownSheets().getStrips())
            {
                stripsNode.add(new StripNode(strip));
            }
            // Children are sorted once here. Later changes reach the tree only through the
            // controller's listener, which carries explicit indices.
            stripsNode.sortChildren();
            if (root != stripsNode)
            {
                root.add(stripsNode);
            }
            (this.sorter = new StriplistController(stripsNode)).register();
            this.sorter.setListener(new EventHandler() {
                @Override
                public void onItemAdded(final StripNode stripNode, final int index) {
                    this.fireInserted(stripNode, index);
                }

                @Override
                public void onItemRemoved(final StripNode stripNode, final int index) {
                    this.fireRemoved(stripNode, index);
                }

                @Override
                public void onItemMoved(final StripNode stripNode, final int oldIndex, final int newIndex) {
                    // The same index means the strip kept its place, so only a changed event is
                    // sent. Otherwise the move is reported as a removal followed by an insertion:
                    // a move from 2 to 5 sends removed [2] and then inserted [5].
                    if (oldIndex == newIndex) {
                        fireNodesChanged(AttachmentTreeModel.this,
                            stripsNode, stripsNode.getPath(), new int[] { oldIndex }, new Object[] { stripNode });
                    }
                    else {
                        this.fireRemoved(stripNode, oldIndex);
                        this.fireInserted(stripNode, newIndex);
                    }
                }

                private final void fireRemoved(final StripNode stripNode, final int index) {
                    AttachmentTreeModel.fireNodesRemoved(
                            AttachmentTreeModel.this, stripsNode, stripsNode.getPath(),
                            new int[]{index},new Object[]{stripNode});
                }

                private final void fireInserted(final StripNode stripNode, final int index) {
                    AttachmentTreeModel.fireNodesInserted(
                            AttachmentTreeModel.this, stripsNode, stripsNode.getPath(),
                            new int[]{index}, new Object[] { stripNode });
                }
            });
        }
        // Category nodes are keyed by name, so if two categories share a name, only the last one
        // put into the map reaches the tree.
        final Map<String, CategoryNode> nodeIndex = new HashMap<String, CategoryNode>();
        for (final Category2 category : (ArrayList<Category2>) schedule.getCategories().getAll(true))
        {
            nodeIndex.put(category.getCategoryName(), new CategoryNode(TYPE_CATEGORY, category));
        }
        final List<ElementData2> items = (ArrayList<ElementData2>) schedule.getElements().getAllElements();
        for (final ElementData2 item : items)
        {
            // An element is placed by matching its anchor against a category name. An element
            // whose anchor names no category is left out of the tree.
            final CategoryNode categoryNode = nodeIndex.get(item.getAnchor());
            if (categoryNode != null)
            {
                final ElementNode itemNode = new ElementNode(item);
                categoryNode.add(itemNode);
            }
        }
        // HashMap iteration order is arbitrary, so the root is sorted afterwards to fix the order
        // of the category nodes and the strips node.
        for (final CategoryNode categoryNode2 : nodeIndex.values())
        {
            categoryNode2.sortChildren();
            root.add(categoryNode2);
        }
        root.sortChildren();
    }
    
    /**
     * This helper and the two after it just pass their arguments to the model's fire methods,
     * which notify its TreeModelListeners. The strips listener in populate calls them with the
     * strips node as the source.
     */
    public static void fireNodesChanged(final AttachmentTreeModel model, final Object source, final Object[] path, final int[] childIndices, final Object[] children)
    {
        model.fireTreeNodesChanged(source, path, childIndices, children);
    }
    
    public static void fireNodesRemoved(final AttachmentTreeModel model, final Object source, final Object[] path, final int[] childIndices, final Object[] children)
    {
        model.fireTreeNodesRemoved(source, path, childIndices, children);
    }
    
    public static void fireNodesInserted(final AttachmentTreeModel model, final Object source, final Object[] path, final int[] childIndices, final Object[] children)
    {
        model.fireTreeNodesInserted(source, path, childIndices, children);
    }
    
    private static class ElementNode extends BoardTreeNode
    {
        public ElementNode(final ElementData2 element)
        {
            // Level 0, the element as user object, and the element's name as label.
            super(0, element, element.getName());
        }
    }
    
    private static class CategoryNode
    extends LevelTreeNode
    {
        public CategoryNode(final int level, final Category2 category)
        {
            super(level, category.getCategoryName());
            // Storing the category as the user object lets indexOfUserObject find this node by its
            // category.
            this.setUserObject(category);
        }
    }
}
