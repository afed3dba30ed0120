/*
 * Creates a LevelTreeNode with counter 0 and an empty label.
 */
package unnamed;

public class EmptyTreeNode extends LevelTreeNode {

	public EmptyTreeNode(){
		super(0,"");
	}
	
}
