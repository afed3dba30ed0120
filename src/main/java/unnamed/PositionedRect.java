/*
 * Mutable integer rectangle tagged with a level number, with copying, moving, growing and
 * containment tests against points and DesignShape bounds. getBounds hands out the live Rectangle,
 * so a caller changing it changes this object. Point tests raise negative coordinates to zero
 * before checking.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class PositionedRect implements Cloneable
{
	public Rectangle bounds;
	public int level;


	public PositionedRect (int level)
	{
		this.bounds = new Rectangle ();
		this.level = level;
	}


	/**
	 * The copy gets a new Rectangle, so later changes to either object do not affect the other.
	 */
	public PositionedRect (PositionedRect b)
	{
		this.level = b.level;
		this.bounds = new Rectangle (b.bounds);
	}


	public void setBounds (int x, int y, int w, int h)
	{
		this.bounds.setRect (x, y, w, h);
	}


	public Rectangle getBounds ()
	{
		return this.bounds;
	}


	/**
	 * The copy gets its own bounds rectangle, so moving it leaves this one in place.
	 */
	public Object clone ()
	{
		try
		{
			PositionedRect copy = (PositionedRect) super.clone ();
			copy.bounds = new Rectangle (this.bounds);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// Fallback for a failed clone, using the copy constructor that gives the same separate
			// bounds.
			return new PositionedRect (this);
		}
	}
	
	
	public void shiftDown (int dy)
	{
		setBounds (this.bounds.x, this.bounds.y + dy, this.bounds.width, this.bounds.height);
	}
	
	
	public void grow (int dx, int dy)
	{
		setBounds (this.bounds.x, this.bounds.y, this.bounds.width + dx, this.bounds.height + dy);
	}
	
	
	public boolean containsTopLeft (DesignShape shape)
	{
		Rectangle2D rect = shape.getBounds ();
		return containsClamped (rect.getX (), rect.getY ());
	}
	
	
	public boolean containsPoint (Point2D p)
	{
		return containsClamped (p.getX (), p.getY ());
	}
	
	
	/**
	 * Negative coordinates are raised to 0, so a point at (-5, 10) is tested as (0, 10).
	 */
	private final boolean containsClamped (double x, double y)
	{
		return this.bounds.contains (Math.max (x, 0), Math.max (y, 0));
	}
	
	
	/**
	 * x and y shift the shape's origin and width and height enlarge its size; the result is true
	 * only when the adjusted rectangle lies wholly inside bounds.
	 */
	public boolean adjustAndContains (DesignShape shape, double x, double y, double width, double height)
	{
		Rectangle2D rect = shape.getBounds ();
		// Changes the rectangle returned by getBounds in place before testing whether it lies
		// wholly inside.
		rect.setRect (rect.getX () + x, rect.getY () + y, rect.getWidth () + width, rect.getHeight () + height);
		return this.bounds.contains (rect);
	}
}
