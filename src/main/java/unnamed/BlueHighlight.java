package unnamed;

import java.awt.Color;
import java.awt.Component;

/**
 * BlueHighlight is an OverlayPanel whose overlay is a translucent blue highlight component.
 */
public class BlueHighlight extends OverlayPanel
{
	public static final Color FOREGROUND_COLOR = new Color (64, 64, 255, 255);
	/**
	 * Same blue as the foreground, but with an alpha of 32 out of 255, about 12.5% opacity, so the
	 * host shows through. The foreground is fully opaque.
	 */
	public static final Color BACKGROUND_COLOR = new Color (64, 64, 255, 32);
		
	/** 
	 * Locator used to find the BlueHighlight associated with a certain component.
	 * @param c java.awt.Component
	 */
	public static BlueHighlight forComponent(Component c) {
		// Searches the ancestors of the component for the nearest BlueHighlight.
		return SwingUtils.findAncestor (c, BlueHighlight.class);
	}
	/**
	 * Creates a new highlight on the specified host component.
	 * @param host java.awt.Component
	 */
	public BlueHighlight(Component host) {
		super (host);
	}
	/**
	 * Creates the highlight component with the blue colors.
	 * @return java.awt.Component
	 */
	@Override
	public Component createOverlay() {
		// A new overlay component is built on each call, with its colors set before it is
		// returned.
		HighlightComponent hi = new HighlightComponent();
		hi.setForeground (FOREGROUND_COLOR);
		hi.setBackground (BACKGROUND_COLOR);
		return hi;
	}
}
