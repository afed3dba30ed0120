/*
 * Tree node whose shown text is its label: toString returns the label field, which stays null
 * until set, instead of the user object.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelTreeNode extends DefaultMutableTreeNode {
    public String label;
    
    public LabelTreeNode() {
        super();
    }
    
    public LabelTreeNode(Object userObj) {
        super(userObj);
    }

    @Override
    public String toString() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
