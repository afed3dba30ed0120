/*
 * Tree node that carries an Attachment2 board as its user object, which getBoard returns.
 */
package unnamed;

public class BoardTreeNode extends LevelTreeNode {


	public BoardTreeNode(int counter, Attachment2 board, String name){
		super(counter, name);
		setUserObject(board);
	}

	public Attachment2 getBoard(){
		return (Attachment2)getUserObject();
	}

}
