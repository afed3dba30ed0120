package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Panel that blocks colors.
 * THIS IS A BLATANT ABUSE OF AxisSizedComponent
 *
 */
public class ColorPanel extends AxisSizedComponent
{
	/**
	 * Color for this panel to display.
	 */
	private Color color = Color.black;
	/**
	 * Thickness of this panel (size on the dimension in which it is in no way
	 * elastic).
	 */
	private int thickness = 1;

	/**
	 * Creates a new instance of ColorPanel.
	 */
	public ColorPanel()
	{
		// Thickness stays at its default of 1 here; the int passed on is an orientation, not a
		// thickness.
		this(1);
	}

	public ColorPanel(int orientation)
	{
		super(orientation);
	}

	/**
	 * Creates a new instance of ColorPanel with the specified thickness and
	 * color.
	 */
	public ColorPanel(int thickness, Color color)
	{
		// Delegating to this() fixes orientation at 1, so the first argument is used only as
		// thickness and never as orientation.
		this();
		this.color = color;
		this.thickness = thickness;
	}

	/**
	 * Sets the color of this panel.
	 * 
	 * @param color
	 *            New color
	 */
	public void setColor(Color color)
	{
		this.color = color;
	}

	/**
	 * Returns the color of this panel.
	 * 
	 * @return Color
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * Sets the thickness of this panel.
	 * 
	 * @param t
	 *            New thickness
	 */
	public void setThickness(int t)
	{
		this.thickness = t;
	}

	/**
	 * Returns the thickness (fixed size) of this panel.
	 * 
	 * @return Thickness
	 */
	@Override
	public int getAxisSize()
	{
		// The fixed size along the axis is the thickness; a change through setThickness is not
		// followed by a revalidate here.
		return thickness;
	}

	/**
	 * Fills the component with its fill color.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		g.setColor(color);
		// The whole bounds are filled and super.paintComponent is never called, so the panel
		// always paints opaque in its own color.
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
