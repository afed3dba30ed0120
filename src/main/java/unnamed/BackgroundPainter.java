package unnamed;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Draws a component onto a Graphics and reports the result as a boolean.
 */
public interface BackgroundPainter {
    
	/**
	 * Implementations draw c onto g. Each implementation defines what the result means.
	 */
	boolean accept(Graphics g, Component c);
}
