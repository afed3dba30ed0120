/*
 * Wraps an existing list cell renderer. After the delegate produces each cell component, the
 * wrapper passes that component and the cell's arguments to a CellRenderListener, then returns the
 * delegate's component unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class NotifyingCellRenderer implements ListCellRenderer
{
	private ListCellRenderer delegate;
	private CellRenderListener listener;

	/**
	 * The list's renderer is read once here; a renderer set on the list later is not seen by this
	 * wrapper.
	 */
	public NotifyingCellRenderer(JList list, CellRenderListener listener)
	{
		this(list.getCellRenderer(), listener);
	}

	public NotifyingCellRenderer(JComboBox combo, CellRenderListener listener)
	{
		this(combo.getRenderer(), listener);
	}

	public NotifyingCellRenderer(ListCellRenderer renderer, CellRenderListener listener)
	{
		delegate = renderer;
		this.listener = listener;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component c = renderDelegate(list, value, index, isSelected, cellHasFocus);
		notifyRendered(
			c,
			list,
			value,
			index,
			isSelected,
			cellHasFocus);
		return c;
	}

	/**
	 * With a null listener, cells are rendered without any notification.
	 */
	public void notifyRendered(Component c, JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (listener != null)
			listener.renderCell(c, list, value, index, isSelected, cellHasFocus);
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
