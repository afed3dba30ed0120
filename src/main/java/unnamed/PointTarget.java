/*
 * Gives a position and accepts moves to new points during drags.
 */
package unnamed;

import java.awt.Point;

public interface PointTarget
{
	public int getX();
	public int getY();
	public void moveTo(Point point);
}
