package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Builds the main menu bar. Each command item is a {@link GroupedMenuItem} whose id is the action
 * code that {@link MainMenuActions#ensureWindowOpen(int)} handles, so {@link ItemStateUpdater}
 * can enable it by that code; the texts are the MENU_* resource keys. The Edit menu carries the
 * edit actions, and the Actions and Window menus follow the active window.
 */
public class MainMenuBuilder
{
	private final SchedulerApp app;
	private final JMenu extraMenu;
	private final RecentSchedules recentSchedules;
	private final EditActions editActions;
	private final AppDesktop desktop;

	/**
	 * One listener serves every command item. It casts the source to GroupedMenuItem and hands the
	 * item's id to ensureWindowOpen as the action code. An item without an id would fail on
	 * intValue.
	 */
	private final ActionListener dispatcher = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			Integer code = GroupedMenuItem.getMenuId((GroupedMenuItem) e.getSource());
			SchedulerApp.getMenuActions().ensureWindowOpen(code.intValue());
		}
	};

	/**
	 * @param extraMenu a menu added after the Window menu, or null
	 */
	public MainMenuBuilder(SchedulerApp app, JMenu extraMenu, RecentSchedules recentSchedules, EditActions editActions,
			AppDesktop desktop)
	{
		this.app = app;
		this.extraMenu = extraMenu;
		this.recentSchedules = recentSchedules;
		this.editActions = editActions;
		this.desktop = desktop;
	}

	/**
	 * The order of the bar.add calls is the left-to-right order of the menus. The optional extra
	 * menu sits between Window and Help.
	 */
	public void createMenuBar(JMenuBar bar)
	{
		bar.add(createFileMenu());
		bar.add(createEditMenu());

		JMenu breakdown = menu("MENU_BREAKDOWN", KeyEvent.VK_B);
		// The third argument is the action code, not a position. The codes do not follow menu
		// order (72 comes before 71 under Design), so moving a line changes only the placement.
		// VK_UNDEFINED means the item gets no accelerator.
		item(breakdown, "MENU_BREAKDOWN_SHEET", 51, KeyEvent.VK_UNDEFINED);
		item(breakdown, "MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY", 52, KeyEvent.VK_UNDEFINED);
		item(breakdown, "MENU_BREAKDOWN_ELEMENTS", 53, KeyEvent.VK_UNDEFINED);
		item(breakdown, "MENU_BREAKDOWN_ELEMENT_LINKING", 54, KeyEvent.VK_UNDEFINED);
		item(breakdown, "MENU_BREAKDOWN_RED_FLAG_ENTRY", 55, KeyEvent.VK_UNDEFINED);
		item(breakdown, "MENU_BREAKDOWN_RED_FLAG_ENTRY_EMPTY", 119, KeyEvent.VK_UNDEFINED);
		bar.add(breakdown);

		JMenu design = menu("MENU_DESIGN", KeyEvent.VK_D);
		item(design, "MENU_DESIGN_STRIPS", 72, KeyEvent.VK_UNDEFINED);
		item(design, "MENU_DESIGN_REPORTS", 71, KeyEvent.VK_UNDEFINED);
		item(design, "MENU_DESIGN_CATEGORIES", 73, KeyEvent.VK_UNDEFINED);
		item(design, "MENU_DESIGN_INT_EXT_COLORS", 74, KeyEvent.VK_UNDEFINED);
		item(design, "MENU_DESIGN_CALENDAR_FORMATS", 118, KeyEvent.VK_UNDEFINED);
		bar.add(design);

		JMenu schedule = menu("MENU_SCHEDULE", KeyEvent.VK_S);
		item(schedule, "MENU_SCHEDULE_BOARDS", 93, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_CALENDARS", 92, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_RED_FLAG", 94, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_DOOD", 75, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_OPTIONS", 76, KeyEvent.VK_UNDEFINED);
		schedule.addSeparator();
		item(schedule, "MENU_SCHEDULE_STRIPBOARD", 91, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_IMAGES", 95, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_FILTER", 113, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_BONEYARD", 115, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_CALENDAR", 116, KeyEvent.VK_UNDEFINED);
		item(schedule, "MENU_SCHEDULE_CONFLICTS", 117, KeyEvent.VK_UNDEFINED);
		bar.add(schedule);

		bar.add(new ActionsMenu(app));
		// The Window menu receives the document that is active while the bar is built.
		bar.add(new WindowMenu(app, desktop.getActiveDocument()));
		if (extraMenu != null)
			bar.add(extraMenu);

		JMenu help = menu("MENU_HELP", KeyEvent.VK_H);
		// The modifiers are 0 here, so Help is bound to plain F1 rather than Ctrl+F1 or
		// Command+F1.
		item(help, "MENU_HELP_CONTENTS", 96, KeyEvent.VK_F1, 0);
		item(help, "MENU_HELP_SUPPORT", 112, KeyEvent.VK_UNDEFINED);
		// On the Mac the About item is in the application menu.
		if (!PlatformUtils.isMac())
			item(help, "MENU_HELP_ABOUT", 97, KeyEvent.VK_UNDEFINED);
		bar.add(help);
	}

	private final JMenu createFileMenu()
	{
		JMenu file = menu("MENU_FILE", KeyEvent.VK_F);
		item(file, "MENU_FILE_NEW", 11, KeyEvent.VK_N);
		item(file, "MENU_FILE_OPEN", 12, KeyEvent.VK_O);
		// The recent schedules submenu appears only when a RecentSchedules was passed in.
		if (recentSchedules != null)
			file.add(new RecentSchedulesMenu());
		item(file, "MENU_FILE_CLOSE", 13, KeyEvent.VK_UNDEFINED);
		item(file, "MENU_FILE_CLOSE_SCHEDULE", 23, KeyEvent.VK_UNDEFINED);
		file.addSeparator();
		item(file, "MENU_FILE_SAVE", 14, KeyEvent.VK_S);
		item(file, "MENU_FILE_SAVE_AS", 15, KeyEvent.VK_UNDEFINED);
		item(file, "MENU_FILE_SAVE_AS_TEMPLATE", 22, KeyEvent.VK_UNDEFINED);
		item(file, "MENU_FILE_EXPORT", 17, KeyEvent.VK_UNDEFINED);
		file.addSeparator();
		item(file, "MENU_FILE_PRINT_SETUP", 16, KeyEvent.VK_UNDEFINED);
		item(file, "MENU_FILE_PRINT", 18, KeyEvent.VK_P);
		// On the Mac, Quit is in the application menu.
		if (!PlatformUtils.isMac())
		{
			file.addSeparator();
			item(file, "MENU_FILE_EXIT", 20, KeyEvent.VK_UNDEFINED);
		}
		return file;
	}

	private final JMenu createEditMenu()
	{
		JMenu edit = menu("MENU_EDIT", KeyEvent.VK_E);
		// Without edit actions, the Edit menu holds only the find and preference items.
		if (editActions != null)
		{
			action(edit, editActions.undoAction, KeyEvent.VK_Z);
			action(edit, editActions.redoAction, KeyEvent.VK_Y);
			edit.addSeparator();
			action(edit, editActions.cutAction, KeyEvent.VK_X);
			action(edit, editActions.copyAction, KeyEvent.VK_C);
			action(edit, editActions.pasteAction, KeyEvent.VK_V);
			JMenuItem delete = new JMenuItem(editActions.deleteAction);
			// Delete takes its key from the desktop instead of the shortcut mask, so it is not
			// Ctrl or Command plus a letter.
			delete.setAccelerator(desktop.getDeleteKey());
			edit.add(delete);
			action(edit, editActions.selectAllAction, KeyEvent.VK_A);
			edit.addSeparator();
			// The edit actions follow the focused text and its selection whenever the menu opens.
			edit.addMenuListener(new MenuListener()
			{
				public void menuSelected(MenuEvent e) { editActions.updateAll(); }
				public void menuDeselected(MenuEvent e) {}
				public void menuCanceled(MenuEvent e) {}
			});
		}
		item(edit, "MENU_EDIT_FIND_SHEET", 37, KeyEvent.VK_F);
		// 38 to 40 open the Find tab on the fields that FieldConstants.FIND_FIELD, FIND_NEXT_FIELD and
		// FIND_PREVIOUS_FIELD name; 41 and 42 step through the hits, 44 and 45 open the other tabs.
		item(edit, "MENU_EDIT_FIND_FIELD", 38, KeyEvent.VK_UNDEFINED);
		item(edit, "MENU_EDIT_FIND_NEXT_FIELD", 39, KeyEvent.VK_UNDEFINED);
		item(edit, "MENU_EDIT_FIND_PREVIOUS_FIELD", 40, KeyEvent.VK_UNDEFINED);
		// Find Next is the only find item with a shortcut: Ctrl+G, or Command+G on the Mac.
		item(edit, "MENU_EDIT_FIND_NEXT", 41, KeyEvent.VK_G);
		item(edit, "MENU_EDIT_FIND_PREVIOUS", 42, KeyEvent.VK_UNDEFINED);
		item(edit, "MENU_EDIT_FIND_ADVANCED", 44, KeyEvent.VK_UNDEFINED);
		item(edit, "MENU_EDIT_REPLACE", 45, KeyEvent.VK_UNDEFINED);
		edit.addSeparator();
		// The Mac keeps its preferences in the application menu; the item still exists for the
		// state updates but is left out of the menu there.
		GroupedMenuItem prefs = item(edit, "MENU_EDIT_PREFS", 43, KeyEvent.VK_UNDEFINED);
		if (PlatformUtils.isMac())
			edit.remove(prefs);
		return edit;
	}

	private static JMenu menu(String key, int mnemonic)
	{
		JMenu menu = new JMenu(MessageResources.translate(key));
		menu.setMnemonic(mnemonic);
		return menu;
	}

	private final GroupedMenuItem item(JMenu menu, String key, int code, int shortcutKey)
	{
		return item(menu, key, code, shortcutKey, shortcutMask());
	}

	/**
	 * The item receives its menu in the constructor and is not added here with menu.add. Every
	 * item built this way goes through the shared dispatcher.
	 */
	private final GroupedMenuItem item(JMenu menu, String key, int code, int shortcutKey, int modifiers)
	{
		KeyStroke accelerator = shortcutKey == KeyEvent.VK_UNDEFINED ? null : KeyStroke.getKeyStroke(shortcutKey,
				modifiers);
		GroupedMenuItem item = new GroupedMenuItem(menu, MessageResources.translate(key), code, -1, accelerator);
		item.addActionListener(dispatcher);
		return item;
	}

	/**
	 * Unlike item, this always sets an accelerator, so shortcutKey must be a real key.
	 */
	private static void action(JMenu menu, Action action, int shortcutKey)
	{
		JMenuItem item = new JMenuItem(action);
		item.setAccelerator(KeyStroke.getKeyStroke(shortcutKey, shortcutMask()));
		menu.add(item);
	}

	/**
	 * For example, VK_S becomes Command+S on the Mac and Ctrl+S elsewhere.
	 */
	private static int shortcutMask()
	{
		return PlatformUtils.isMac() ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
	}
}
