package unnamed;

import javax.swing.Icon;

/**
 * An icon and the name and priority associated with it.
 * <p>
 */
public class IconEntry {
	/**
	 * The loaded image.
	 */
	private Icon         icon = null;
	
	/**
	 * The name associated with the icon.
	 */
	private String       name = "";
	
	/**
	 * Priority associated with the icon.
	 */
	private int          priority = 1;

	/**
	 * The default priority of an icon.
	 */
	public static final int  DEFAULT_PRIORITY = 1;
	
	/**
	 * Default limit, <code>1</code>.
	 */
	public static final int  DEFAULT_LIMIT    = 1;

	/**
	 * Creates a new icon entry with the name, icon,
	 * and priority passed by the caller.
	 */
	public IconEntry(String name, Icon icon, int priority) {
		// The constructor argument overrides the field defaults, so the empty name and the
		// priority of 1 apply only to fields that are never assigned.
		this.name = name;
		this.icon = icon;
		this.priority = priority;
	}

	/**
	 * Returns the loaded icon object.
	 */
	public Icon getIcon() {
		// May be null when the entry was stored with a null icon.
		return icon;
	}

	/**
	 * Set the loaded icon.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	/**
	 * Returns the name associated with the icon.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the name associated with the icon.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Get the priority of the icon.
	 */
	public int getPriority() {
		// Nothing checks the range; any int is accepted, including zero and negative values.
		return priority;
	}
	
	/**
	 * Set the priority of the icon.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
}
