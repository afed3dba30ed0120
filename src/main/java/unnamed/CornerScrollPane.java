package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;

/** A JScrollPane that keeps a scroll bar always visible while a corner component sits beside it,
 *  and shortens the scroll bars so that the lower-left and upper-right corners keep their preferred sizes.
 *  The policies requested by the caller are remembered and restored when the corners are removed. */
public class CornerScrollPane extends JScrollPane
{
	/**
	 * The policies last requested by callers, kept apart from the forced ALWAYS value so they can
	 * be restored.
	 */
	private int horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	private int verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;

	public CornerScrollPane()
	{
		this(null);
	}

	public CornerScrollPane(Component view)
	{
		super(view);
		// The custom layout replaces the one the JScrollPane constructor installed.
		setLayout(new CornerAwareLayout());
	}

	public void setCorner(String key, Component corner)
	{
		// The previous corner is read before it is replaced so that only appearance or
		// disappearance triggers a policy update.
		Component replacedCorner = getCorner(key);
		super.setCorner(key, corner);
		boolean replaced = replacedCorner != null;
		boolean havingCorner = corner != null;

		// We only care about corners that have appeared or disappeared.
		if (replaced == havingCorner)
			return;

		// See whether the corner affects the horizontal or vertical scrollbar policies.
		boolean rightCorner = false;
		boolean leftCorner = false;

		// A lower-left corner affects only the horizontal bar, an upper-right only the vertical
		// bar, and a lower-right both.
		if (ScrollPaneConstants.LOWER_LEFT_CORNER.equals(key))
			leftCorner = true;
		else if (ScrollPaneConstants.UPPER_RIGHT_CORNER.equals(key))
			rightCorner = true;
		else if (ScrollPaneConstants.LOWER_RIGHT_CORNER.equals(key))
			rightCorner = leftCorner = true;

		// Re-applying the remembered policy lets the override below force or release ALWAYS for
		// the new corner state.
		if (leftCorner)
			setHorizontalScrollBarPolicy(horizontalPolicy);

		if (rightCorner)
			setVerticalScrollBarPolicy(verticalPolicy);
	}

	public void setHorizontalScrollBarPolicy(int policy)
	{
		horizontalPolicy = policy;

		// A corner along the bottom edge keeps the horizontal bar visible.
		if (getCorner(ScrollPaneConstants.LOWER_LEFT_CORNER) != null || getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER) != null)
			policy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;

		super.setHorizontalScrollBarPolicy(policy);
	}

	public void setVerticalScrollBarPolicy(int policy)
	{
		verticalPolicy = policy;

		// A corner along the right edge keeps the vertical bar visible.
		if (getCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER) != null || getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER) != null)
			policy = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;

		super.setVerticalScrollBarPolicy(policy);
	}

	public static String describePolicy(int policy)
	{
		switch (policy)
		{
			case ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED: return "HORIZONTAL_SCROLLBAR_AS_NEEDED";
			case ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER: return "HORIZONTAL_SCROLLBAR_NEVER";
			case ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS: return "HORIZONTAL_SCROLLBAR_ALWAYS";
			case ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED: return "VERTICAL_SCROLLBAR_AS_NEEDED";
			case ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER: return "VERTICAL_SCROLLBAR_NEVER";
			case ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS: return "VERTICAL_SCROLLBAR_ALWAYS";
		}

		return "unknown policy (=" + policy + ")";
	}

	public static class CornerAwareLayout extends ScrollPaneLayout
	{
		/** Lay out as usual, then shorten the horizontal bar past the lower-left corner
		 *  and the vertical bar below the upper-right corner, each by the corner's preferred size. */
		public void layoutContainer(Container parent)
		{
			// The standard layout runs first; only the scroll bar and corner bounds are adjusted
			// afterwards.
			super.layoutContainer(parent);

			// Basic containment frame.
			JScrollPane scrollPane = (JScrollPane)parent;
			Component view = scrollPane.getViewport();
			Component hsb = getHorizontalScrollBar();
			Component vsb = getVerticalScrollBar();

			// Hidden scroll bars are treated as absent so they neither get resized nor limit the
			// other bar.
			if (hsb != null && !hsb.isVisible())
				hsb = null;

			if (vsb != null && !vsb.isVisible())
				vsb = null;

			// Basic extents.
			int viewLeft = view.getX();
			int viewTop = view.getY();
			int viewRight = viewLeft + view.getWidth();
			int viewBottom = viewTop + view.getHeight();

			// Horizontal scrollbar extents.
			int hsbLeft = viewLeft;
			Component rowHeader = scrollPane.getRowHeader();
			if (rowHeader != null)
				hsbLeft = rowHeader.getX();

			int hsbRight = viewRight;
			if (vsb != null)
				hsbRight = vsb.getX();

			// Vertical scrollbar extents.
			int vsbTop = viewTop;
			Component columnHeader = scrollPane.getColumnHeader();
			if (columnHeader != null)
				vsbTop = columnHeader.getY();

			int vsbBottom = viewBottom;
			if (hsb != null)
				vsbBottom = hsb.getY();

			// Take the corners into account.
			Component lowerLeft = getCorner("LOWER_LEFT_CORNER");
			if (lowerLeft != null)
			{
				int cornerWidth = lowerLeft.getPreferredSize().width;
				hsbLeft += cornerWidth;
				lowerLeft.setSize(cornerWidth, lowerLeft.getHeight());
			}

			if (hsb != null)
				hsb.setBounds(hsbLeft, hsb.getY(), hsbRight - hsbLeft, hsb.getHeight());

			// Likewise, a 20 pixel tall upper-right corner moves the vertical bar's top down by
			// 20.
			Component upperRight = getCorner("UPPER_RIGHT_CORNER");
			if (upperRight != null)
			{
				int cornerHeight = upperRight.getPreferredSize().height;
				vsbTop += cornerHeight;
				upperRight.setSize(upperRight.getWidth(), cornerHeight);
			}

			if (vsb != null)
				vsb.setBounds(vsb.getX(), vsbTop, vsb.getWidth(), vsbBottom - vsbTop);
		}
	}
}
