/*
 * Draws tree cells with one opaque JLabel that is reused for every node. Only LabelTreeNode values
 * get their label text, selection-dependent colors from a shared palette, and an icon. Leaves
 * always get the leaf icon, and other nodes get the expanded or collapsed icon. If icon loading
 * fails, the icon fields stay null and cells show no icon. Any other node type gets the label back
 * with whatever the previous cell set.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeRenderer extends JLabel implements TreeCellRenderer {
    // state data
    private boolean selected;

    // manages the color of the background depending on selection.
    private static final ColorPalette colors = new ColorPalette ("Table");

    public Icon collapsedIcon;
    
    public Icon expandedIcon;
    
    public Icon leafIcon;

    /**
     * Default constructor
     */
    public TreeNodeRenderer () {
        setOpaque (true);
        loadIcons ();
    }

    private final void loadIcons () {
        try {
            IconManager icons = SchedulerApp.getIconManager();
            collapsedIcon = icons.getSmallIcon
                ("Tree/Tree_Node_Collapsed_L.gif");
            expandedIcon = icons.getSmallIcon ("Tree/Tree_Node_Expanded_L.gif");
            leafIcon = icons.getSmallIcon ("Tree/Tree_Node_Leaf_L.gif");
        } catch (Exception exc) {
            TraceLog.trace ("Error in creating icons " +
                            "for Custom Tree Node Renderer!");
        }
    }

    /**
     * The leaf check comes last, so it overrides the expanded or collapsed icon. Leaves always
     * show leafIcon.
     */
    private final void updateIcon (boolean expanded, boolean leaf) {
        if (expanded)
            setIcon (expandedIcon);
        else
            setIcon (collapsedIcon);

        if (leaf)
            setIcon (leafIcon);       
    }

    public Component getTreeCellRendererComponent
        (JTree tree,                 Object value,
         boolean selected,           boolean expanded,
         boolean leaf,               int row,
         boolean hasFocus) {

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        this.selected = selected;

        // Non-label nodes are not reset, so they show the text, colors and icon left by the
        // previous cell.
        if (!(node instanceof LabelTreeNode))
            return (this);

        String label = ((LabelTreeNode) node).getLabel ();
         
        // select the color for the background -- color is selection state
        // sensitive
        setBackground (colors.getBackground (selected));
        setForeground (colors.getForeground (selected));

        updateIcon (expanded, leaf);
        setText (label);
        
        return (this);
    }
}
