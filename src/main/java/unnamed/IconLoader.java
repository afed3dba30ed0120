package unnamed;

import java.awt.Image;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * IconLoader loads icons from class path resources below a base path
 * and keeps a cache of named icon entries.
 * <p>
 * <code>IconLoader</code> is used in combination with <code>IconManager</code> to scale
 * images and provide differently sized versions.
 * <p>
 */
public class IconLoader {
	/**
	 * Base resource path.
	 */
	private String  basePath = "/images/";
	
	/**
	 * Icon cache.
	 */
	private HashMap  cache = null;
	
	/**
	 * Create a new IconLoader instance.
	 */
	public IconLoader() {
		initialize();
	}
	
	/**
	 * Create a new icon cache.
	 */
	private final void initCache() {
		cache = new HashMap();
	}
	
	/** 
	 * Initialize the icon cache.
	 */
	private void initialize() {
		initCache();
	}
	
	/**
	 * Load an icon with a given image name.
	 */
	public Icon loadIcon(String  name) {
		// icon and mac are never read; the lookup below uses only mac_icon.
		ImageIcon icon = null;
		String mac = null;
		if (name.endsWith(".gif"))
			mac  = name.substring(0, name.length()-4) + ".png";
		
		/* For a GIF name, try the PNG version first; otherwise load the name as given. */
		Icon mac_icon = null;
		// For "x.gif" this first tries "x.png" under the base path, and falls back to "x.gif" only
		// if no PNG resource exists.
		if (name.endsWith(".gif"))
			mac_icon  = loadResource( name.substring(0, name.length()-4) + ".png");
		if (mac_icon == null)
			mac_icon = loadResource(name);
		
		return mac_icon;
	}
	
	/**
	 * Wraps the loading of an image resource.
	 * @param name Resource name relative to the base path.
	 * @return The icon, or null if the resource does not exist.
	 */
	private final Icon loadResource(String  name) {
		String  NAME = basePath + name;
		Icon    icon = null;
		// A missing resource gives null instead of an empty ImageIcon, so callers can test for
		// null.
		if (getClass().getResource(NAME) == null) return null;
		icon = new ImageIcon(getClass().getResource(NAME));
		return icon;
	}
	
	/**
	 * Return the image icon with a given image name.
	 */
	public Icon getIcon(String  name) {
		/* Check the hash first. */
		if (containsIcon(name)) {
			Icon icon = null;
			/* Grab the icon entry. */
			Object val = cache.get(name);
			// A cached key whose value is null returns null and does not fall back to loading.
			if (val != null && val instanceof IconEntry)
				icon = ((IconEntry) val).getIcon();
			return icon;
		}
		return loadIcon(name);
	}
	
	/**
	 * Scale an image to a given width and height.
	 */
	public static ImageIcon scaleIcon(ImageIcon  image, int width, int height) {
		/* Do nothing, if the image is null. */
		if (image == null) return image;
		/* Try to scale the image. */
		Image source = image.getImage();
		// getScaledInstance does not keep the aspect ratio, so a 32x24 image scaled to 16x16 is
		// stretched.
		Image scaled = source.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		return new ImageIcon(scaled);
	}
	
	/**
	 * Set the base path.
	 */
	public void setBasePath(String  base) {
		this.basePath = base;
	}
	
	/**
	 * Accesses the base path.
	 */
	public String getBasePath() {
		return basePath;
	}
	
	/**
	 * Access the <code>IconEntry</code> associated with the key name passed.
	 */
	public IconEntry getEntry(String  key) {
		/* Get the icon entry. */
		IconEntry entry = null;
		if (containsIcon(key)) {
			/* Get the icon wrapper instance. */
			Object value = cache.get(key);
			/* The instance should be a cache entry. */
			if (value != null && value instanceof IconEntry)
				entry = (IconEntry) value;
		}
		return entry;
	}
	
	/**
	 * Add an icon at a string key.
	 */
	public void putIcon(String  key, Icon  value) {
		/* Do nothing if the key already exists. */
		if (cache.containsKey(key)) return;
		/* Insert a new entry using a default priority of one. */
		IconEntry entry = new IconEntry(key, value, IconEntry.DEFAULT_PRIORITY);
		cache.put(key, entry);
	}
	
	/**
	 * Test if the <code>IconLoader</code> contains an icon with a specified key.
	 */
	public boolean containsIcon(String  key) {
		return cache.containsKey(key);
	}
	
	/**
	 * Remove an icon from the icon cache at a specified key.
	 */
	public void removeIcon(String  key) {
		// HashMap.remove is already a no-op for a missing key.
		if (!cache.containsKey(key)) return;
		/* Remove the key value pair. */
		cache.remove(key);
	}
	
	/**
	 * Empty the contents of the icon cache.
	 */
	public void clearCache() {
		cache.clear();
	}
}
