package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * This subclass of JViewport has the capability to 'snap' the view
 * position to a multiple of a specific number of pixels. It essentially
 * divides the visible region into a grid.
 */
public class SnappingViewport extends JViewport
{
	private int rowSnap = 1;
	private int columnSnap = 1;

	public SnappingViewport()
	{
	}

	public void setSnapSize(int row, int col)
	{
		rowSnap = row;
		columnSnap = col;

		// Re-applies the current position so it is snapped to the new grid at once.
		setViewPosition(getViewPosition());
	}

	/**
	 * Sets the view to the provided point.
	 */
	public void setViewPosition(Point pt)
	{
		super.setViewPosition(new Point(snapToGrid(pt.x, rowSnap),
										snapToGrid(pt.y, columnSnap)));
	}

	/**
	 * Scrolls the view so the an area defined by a Rectangle
	 * is rendered in the viewport
	 */
	public void scrollRectToVisible(Rectangle rect)
	{
		Point viewPos = getViewPosition();

		// The superclass may scroll to a position that is then snapped down, which can leave part
		// of the rectangle hidden; the code below nudges one extra snap step to compensate.
		super.scrollRectToVisible(rect);

		Rectangle actualRect = new Rectangle(rect);
		actualRect.translate(viewPos.x, viewPos.y);

		Rectangle currentRect = getViewRect();
		Rectangle visibleRect = currentRect.intersection(actualRect);

		if (!visibleRect.equals(actualRect))
		{
			int rowsToScroll = 0;
			int columnsToScroll = 0;

			if (visibleRect.width < actualRect.width)
			{
				rowsToScroll = rowSnap;
			}
			if (visibleRect.height < actualRect.height)
			{
				columnsToScroll = columnSnap;
			}

			// The nudge is cancelled on an axis where the rectangle would start before the shifted
			// view, so it is never pushed off the leading edge.
			currentRect.translate(rowsToScroll, columnsToScroll);

			if (actualRect.x < currentRect.x)
			{
				rowsToScroll = 0;
			}
			if (actualRect.y < currentRect.y)
			{
				columnsToScroll = 0;
			}

			if (rowsToScroll != 0 || columnsToScroll != 0)
			{
				Point p = getViewPosition();
				p.translate(rowsToScroll, columnsToScroll);
				setViewPosition(p);
			}
		}
	}

	private final int snapToGrid(int value, int snapAmt)
	{
		// Integer division truncates toward zero, e.g. value 47 with snapAmt 10 gives 40, and -7
		// gives 0; a snapAmt of zero throws ArithmeticException.
		return (value / snapAmt) * snapAmt;
	}
}
