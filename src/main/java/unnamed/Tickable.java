/*
 * Listener with two apply hooks: apply with no argument and applyIndex taking a level.
 */
package unnamed;

public interface Tickable extends WindowPropertyListener
{
	public void apply ();


	public void applyIndex (int level);
}
