/*
 * Computes where to put a rectangle of given width and height so it is centered on another area,
 * clamped so neither coordinate is negative.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;

public class WindowPlacement {

    public static final int BORDER_X = 5;
    public static final int BORDER_Y = 5;
    public static final int PADDING_X = 10;
    public static final int PADDING_Y = 10;
    public static final int INSET_X = 2;
    public static final int INSET_Y = 2;

    public static Point
    centeredOn(final int placedWidth, final int placedHeight,
	       final Point location,
	       final Dimension size)
    {
	final int x = (int)(location.getX())
	    	      + (int)(size.getWidth())/2
                      - placedWidth/2;

	final int y = (int)(location.getY())
	    	      + (int)(size.getHeight())/2
	              - placedHeight/2;

	// E.g. a 200x100 box on area (0,0) 400x300 goes at (100,100); a 600-wide box gives x -100,
	// clamped to 0.
	return new Point(x < 0 ? 0 : x, y < 0 ? 0 : y);
    }
}
