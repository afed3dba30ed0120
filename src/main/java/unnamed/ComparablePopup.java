package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * A combo box of comparable values. Besides the values it can hold the separator item, drawn as a
 * line and never selected, and items that run their listeners when chosen instead of becoming the
 * selection.
 */
public class ComparablePopup extends JComboBox {
	/**
	 * Recognised by identity only. The empty toString keeps it blank wherever item text is asked
	 * for.
	 */
	public static final Object SEPARATOR_ITEM = new Object() {
		@Override
		public String toString() {
			return "";
		}
	};

	/**
	 * An item that acts when chosen.
	 */
	public interface ListenerProvider {
		ActionListener[] getListeners();
	}

	public ComparablePopup(Comparable[] items) {
		super(items);
		// Wraps the look and feel's renderer, so ordinary items keep their usual look.
		super.setRenderer(new SeparatorRenderer(getRenderer()));
	}

	/**
	 * Choosing the separator changes nothing; choosing an acting item runs its listeners and keeps
	 * the selection.
	 */
	@Override
	public void setSelectedItem(Object item) {
		if (item == SEPARATOR_ITEM)
			return;
		if (item instanceof ListenerProvider) {
			// The event's command is the item's text.
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, item.toString());
			ActionListener[] listeners = ((ListenerProvider) item).getListeners();
			for (int i = 0; i < listeners.length; i++)
				listeners[i].actionPerformed(event);
			// Returning before super.setSelectedItem keeps the previous selection, so an acting
			// item is never shown as chosen.
			return;
		}
		super.setSelectedItem(item);
	}

	private static class SeparatorRenderer implements ListCellRenderer {
		private ListCellRenderer delegate;

		public SeparatorRenderer(ListCellRenderer delegate) {
			this.delegate = delegate;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
			if (value == SEPARATOR_ITEM)
				return new JSeparator();
			return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
}
