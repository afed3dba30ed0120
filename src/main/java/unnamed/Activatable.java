package unnamed;

/**
 * A window or view that can be switched on and off.
 */
public interface Activatable
{
	/**
	 * True switches the window or view on, false switches it off.
	 */
	void setActive(boolean active);
}
