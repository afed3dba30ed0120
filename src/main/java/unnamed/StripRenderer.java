package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;

public interface StripRenderer
{
	/**
	 * Sets the default font for rendering strip contents.
	 * 
	 * @param font
	 */
	public void setFont(Font font);
	
	/**
	 * @return preferred size for a rendered model
	 */
	public Dimension getPreferredSize();
	
	/**
	 * Sets the mode for rendering strip contents.
	 * 
	 * @param mode
	 */
	public void setDisplayMode(BarPaints mode);
	
	/**
	 * Renders one strip row into a cell of the given width and height, with the row's item flags.
	 */
	public void paint(Graphics2D g, int row, StripView2 strip, int width, int height, int flags);

	/**
	 * Determines the type of strip element for the
	 * x,y position on the strip.
	 * 
	 * @param strip
	 * @param xAbsHandle
	 * @param yAbsHandle
	 * 
	 * @return strip type enum which indicates portion of strip being pointed to
	 */
	public StripKind hitTest(StripView2 strip, int xAbsHandle, int yAbsHandle);

}
