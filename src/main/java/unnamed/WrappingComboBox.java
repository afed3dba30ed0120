package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.UIResource;

/** A combo box that wraps every renderer assigned to it, so that each rendered cell can be configured
 *  through <em>onRendered</em>.  A renderer that is already wrapped is unwrapped before it is wrapped again,
 *  so wrappers never nest.
 */
public class WrappingComboBox extends PopupComboBox
{
	/** Create a combo box containing a specified set of elements. */
	public WrappingComboBox(Object[] items)
	{
		super(items);
	}

	/** Create an empty combo box. */
	public WrappingComboBox()
	{
	}

	/** Called after the wrapped renderer has rendered a cell; passes the component on to configureComponent. */
	public void onRendered(Component c, JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		configureComponent(c, value, isSelected);
	}

	/** Configuration that takes place during cell rendering.
	  * This implementation dispatches to configureLabel for instances of JLabel;
	  * anything else is ignored. */
	public void configureComponent(Component c, Object value, boolean isSelected)
	{
		if (c instanceof JLabel)
			configureLabel((JLabel)c, value, isSelected);
	}

	/** Configuration that occurs only for instances of JLabel; does nothing by default. */
	public void configureLabel(JLabel label, Object value, boolean isSelected)
	{
	}

	/** Wrap the specified renderer. */
	public ListCellRenderer wrapRenderer(ListCellRenderer renderer)
	{
		return new RendererWrapper(renderer);
	}

	public void setRenderer(ListCellRenderer renderer)
	{
		// Unwrapping first keeps exactly one wrapper around the real renderer, even when a
		// renderer taken from getRenderer is set again.
		if (renderer != null)
			renderer = wrapRenderer(unwrap(renderer));

		// A null renderer is passed through unwrapped.
		super.setRenderer(renderer);
	}

	/** Return the current renderer without its wrappers. */
	public ListCellRenderer getUnwrappedRenderer()
	{
		return unwrap(getRenderer());
	}

	/**
	 * The minimum size equals the preferred size, so layouts never shrink the combo below it.
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public static ListCellRenderer unwrap(ListCellRenderer renderer)
	{
		// Walks down the whole chain of wrappers; a renderer that is not a wrapper, or null, is
		// returned as is.
		while (renderer instanceof RendererWrapper)
			renderer = ((RendererWrapper)renderer).getDelegate();

		return renderer;
	}

	/** Wraps a renderer and calls onRendered after each cell it renders. */
	protected class RendererWrapper implements ListCellRenderer, UIResource
	{
		private ListCellRenderer delegate;

		public RendererWrapper(ListCellRenderer delegate)
		{
			this.delegate = delegate;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Component c = renderDelegate(list, value, index, isSelected, cellHasFocus);
			onRendered(
				c,
				list,
				value,
				index,
				isSelected,
				cellHasFocus);
			return c;
		}

		public Component renderDelegate(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}

		public ListCellRenderer getDelegate()
		{
			return delegate;
		}
	}
}
