/*
 * Callback interface with a single method that receives a ViewSettings instance.
 */
package unnamed;

public interface ChangeHandler
{
	public void handle (final ViewSettings mgr);
}
