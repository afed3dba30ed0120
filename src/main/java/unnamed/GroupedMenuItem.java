/*
 * Menu items that share an integer id are kept in a static map, so every item built with that id
 * can be enabled or disabled together through getGroup. Each constructor sets the mnemonic and
 * accelerator, adds the item to its menu, registers the one shared selection listener, and joins
 * the group for its id or creates it. When an item is selected, a property change carrying its id
 * is fired. Groups hold their items weakly and drop collected ones the next time they are toggled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A group-able JMenuItem.
 */

public final class GroupedMenuItem extends JMenuItem {
	public static interface Enableable {
		public void setEnabled(boolean enable);
	}

	/**
	 * Shared by all instances; it maps each Integer id to its MenuItemGroup, and nothing here
	 * removes entries.
	 */
	private static HashMap menusById = new HashMap();
	private Integer menuId;

	private static ActionListener selectionListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			GroupedMenuItem menu = (GroupedMenuItem)event.getSource();
			menu.onSelected(getMenuId(menu));
		}
	};

	public GroupedMenuItem(final JMenu target, final String text, final int menuId, final int mnemonicKey, final KeyStroke accelKey) {
		super(text);

		this.menuId = new Integer(menuId);

		// -1 means no mnemonic and null means no accelerator, which is how the shorter
		// constructors skip them.
		if (mnemonicKey != -1) setMnemonic(mnemonicKey);
		if (accelKey != null) setAccelerator(accelKey);

		addActionListener(selectionListener);
		target.add(this);

		// The first item built with an id creates its group, and later items with the same id join
		// it.
		MenuItemGroup group = (MenuItemGroup)menusById.get(this.menuId);
		if (group == null) {
			menusById.put(this.menuId, group = new MenuItemGroup());
		}

		group.addItem(this);
	}

	public GroupedMenuItem(final JMenu target, final String text, final int menuId, final int mnemonicKey) {
		this(target, text, menuId, mnemonicKey, null);
	}

	public GroupedMenuItem(final JMenu target, final String text, final int menuId) {
		this(target, text, menuId, -1, null);
	}

	public void onSelected(Integer menuId) {
		firePropertyChange(MessageResources.translate("130"), null, menuId);
	}

	/**
	 * Returns null for an id that no item was built with.
	 */
	public static Enableable getGroup(final int menuId) {
		return (Enableable)menusById.get(new Integer(menuId));
	}

	public static JMenu findMenu(final JMenuBar bar, final String text) {
		JMenu menu = null;

		int cnt = bar.getMenuCount();
		for (int i = 0; i < cnt; i++) {
			menu = bar.getMenu(i);
			if (menu.getText().equals(text)) break;
		}

		return menu;
	}

	public static Integer getMenuId(final GroupedMenuItem menu) {
		return menu.menuId;
	}


	private static class MenuItemGroup extends ArrayList implements Enableable {
		private boolean enabled = true;

		public MenuItemGroup() {}

		/**
		 * A new item takes the group's current state, so an item added after the group was
		 * disabled starts disabled.
		 */
		public void addItem(final JMenuItem item) {
			add(new WeakReference(item));
			item.setEnabled(enabled);
		}

		public void setEnabled(boolean enable) {
			enabled = enable;

			// Iterates from the end so that remove(i) only shifts entries already visited;
			// references whose item was collected are pruned here.
			for (int i = size(); --i >= 0; ) {
				JMenuItem item = (JMenuItem)((WeakReference)get(i)).get();
				if (item != null) {
					item.setEnabled(enable);
				}
				else {
					remove(i);
				}
			}
		}
	}

}
