/*
 * Declares lookup of a StripView2 by index and access to its TaskList.
 */
package unnamed;

public interface ItemSource 
{
	public abstract StripView2 getItem(int index);
	
	public abstract TaskList getSource();
}
