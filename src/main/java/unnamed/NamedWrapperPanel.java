package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class NamedWrapperPanel extends JPanel
{
	/**
	 * Walks up the ancestors to the nearest NamedWrapperPanel whose label matches. A null label
	 * matches the first panel found. Returns null when none matches.
	 */
	public static NamedWrapperPanel findNamed(String label, Component component)
	{
		NamedWrapperPanel namedWrapperPanel;
		while (component != null)
		{
			namedWrapperPanel = SwingUtils.findAncestor(component, NamedWrapperPanel.class);
			if (namedWrapperPanel == null)
				break;
			if (label == null || label.equals(namedWrapperPanel.getLabel()))
			{
				return namedWrapperPanel;
			}
			component = namedWrapperPanel.getParent();
			if (component == null)
				break;
		}
		return null;
	}

	private Component wrapped = null;
	private String label = null;

	/**
	 * The size getters delegate to wrapped, and setBounds resizes it, so the wrapped component
	 * fills the panel without a layout.
	 */
	public NamedWrapperPanel(String label, Component component)
	{
		this.wrapped = component;
		this.label = label;

		// The 'wrapped' component definitely occupies the full area of this panel,
		// 	but (by choice / design) don't use any layout to auto manage this.
		setLayout(null);

		add(wrapped);
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public Dimension getMinimumSize()
	{
		return wrapped.getMinimumSize();
	}

	@Override
	public Dimension getPreferredSize()
	{
		return wrapped.getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize()
	{
		return wrapped.getMaximumSize();
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		wrapped.setSize(w, h);
	}

	/**
	 * Added components go before the last child so wrapped stays last in child order, which paints
	 * it beneath the others. For example, with 3 children and index -1, the new component is
	 * inserted at 2. A positive index is shifted down by one; index 0 stays 0.
	 */
	@Override
	public void addImpl(Component component, Object constraints, int index)
	{
		// Make sure 'wrapped' component stays at end.
		// Insert new components + force 'wrapped' to move back (down) a child index.
		int count = getComponentCount();
		if (count != 0)
		{
			if (index == -1)
				index = count - 1;
			else
				index = Math.max(0, index - 1);
		}
		super.addImpl(component, constraints, index);

		repaint();
	}

	@Override
	public void remove(int index)
	{
		// Repaints the area the child occupied before it is removed, because a null layout
		// triggers no revalidation repaint.
		Component component = getComponent(index);

		repaint(component.getBounds());

		super.remove(index);
	}
}
