package unnamed;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * IconManager class manages icons for the scheduler and provides a common
 * access to the icons used by all its components.
 * <p>
 */
public class IconManager {
	/**
	 * Default icon width.
	 */
	public static final int      DEFAULT_WIDTH  = 16;
	
	/**
	 * Default icon height.
	 */
	public static final int      DEFAULT_HEIGHT = 16;

	/**
	 * Mac icon loader.
	 */
	private MacIconLoader        macIcons = null;
	
	/**
	 * Windows icon loader.
	 */
	private WinIconLoader        winIcons = null;
	
	/**
	 * Create a new <code>IconManager</code> instance. 
	 */
	public IconManager() {
		initLoaders();
	}

	/**
	 * Create the internal loaders.
	 */
	private final void initLoaders() {
		macIcons = new MacIconLoader();
		winIcons = new WinIconLoader();
	}
	
	/**
	 * Return a standard icon used by the scheduler. If
	 * the icon does not exist, a null icon is returned. 
	 */
	public Icon getIcon(String  localPath) {
		// The platform check runs on every call, and each loader has its own base path and cache.
		Icon icon = null;
		/* Use the Mac icon loader on a Mac. */
		if (PlatformUtils.isMac())
			 icon = macIcons.getIcon(localPath);
		/* Otherwise use the Windows icon loader. */
		else icon = winIcons.getIcon(localPath);
		return icon;
	}
	
	/**
	 * Return a small version of an icon used by the scheduler.
	 */
	public Icon getSmallIcon(String  localPath) {
		// Always scales to 16x16; a null or non-ImageIcon result stays null.
		return IconLoader.scaleIcon(getImageIcon(localPath), 
				IconManager.DEFAULT_WIDTH, 
				IconManager.DEFAULT_HEIGHT);
	}
	
	/**
	 * Get an icon at a different scale. If the icon is null, a null icon
	 * is returned.
	 */
	public Icon getIcon(String  localPath, int width, int height) {
		// Only an ImageIcon can be scaled; any other Icon type gives null.
		return IconLoader.scaleIcon(getImageIcon(localPath), width, height);
	}
	
	/**
	 * Return an image icon cast from an icon. If the icon does not exist,
	 * a null icon is returned.
	 */
	public ImageIcon getImageIcon(String  localPath) {
		/* Lookup the icon. */
		Icon icon = getIcon(localPath);
		ImageIcon imag = null;
		// A non-null Icon that is not an ImageIcon gives null, as a missing icon does.
		if (icon != null && icon instanceof ImageIcon)
			imag = (ImageIcon) icon;
		return imag;
	}
	
	/**
	 * Return an image icon cast from an icon at a different scale. If the icon does not exist,
	 * a null icon is returned.
	 */
	public ImageIcon getImageIcon(String  localPath, int width, int height) {
		/* Lookup the icon. */
		Icon icon = getIcon(localPath, width, height);
		ImageIcon imag = null;
		if (icon != null && icon instanceof ImageIcon)
			imag = (ImageIcon) icon;
		return imag;
	}
	
	/**
	 * Return the unscaled image icon for a path. If the icon does not exist,
	 * a null icon is returned.
	 */
	public ImageIcon getRawImageIcon(String  localPath) {
		/* Lookup the icon. */
		ImageIcon imag = getImageIcon(localPath);
		// This check and cast change nothing, so the result is the same as getImageIcon.
		if (imag != null && imag instanceof ImageIcon)
			imag = (ImageIcon) imag;
		return imag;
	}
	
	/**
	 * Return an image cast from an icon. If the icon does not exist,
	 * a null image is returned.
	 */
	public Image getImage(String  localPath) {
		/* Lookup the icon. */
		ImageIcon icon = getImageIcon(localPath);
		Image     imag = null;
		if (icon != null) imag = icon.getImage();
		return imag;
	}
	
	/**
	 * Return an image cast from an icon at a different scale. If the icon does not exist,
	 * a null image is returned.
	 */
	public Image getImage(String  localPath, int width, int height) {
		/* Lookup the icon. */
		ImageIcon icon = getImageIcon(localPath, width, height);
		Image     imag = null;
		if (icon != null) imag = icon.getImage();
		return imag;
	}
	
	/**
	 * Return the unscaled image for a path. If the icon does not exist,
	 * a null image is returned.
	 */
	public Image getRawImage(String  localPath) {
		/* Lookup the icon. */
		ImageIcon icon = getRawImageIcon(localPath);
		Image     imag = null;
		if (icon != null) imag = icon.getImage();
		return imag;
	}
	
	/**
	 * Just a shortcut method for scaling icons.
	 */
	public Icon scaleSmall(ImageIcon  icon) {
		return IconLoader.scaleIcon(icon, IconManager.DEFAULT_WIDTH, IconManager.DEFAULT_HEIGHT);
	}
	
	/**
	 * Just a shortcut method for scaling icons.
	 */
	public Icon scaleSmall(Icon  icon) {
		// Throws ClassCastException if the icon is not an ImageIcon; a null icon gives null.
		return IconLoader.scaleIcon((ImageIcon) icon, IconManager.DEFAULT_WIDTH, 
				IconManager.DEFAULT_HEIGHT);
	}
	
}
