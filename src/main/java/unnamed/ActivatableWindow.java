package unnamed;

/**
 * A window that is shown and hidden through setActive.
 */
public interface ActivatableWindow
{
	/**
	 * True shows the window, false hides it.
	 */
	void setActive(boolean active);
}
