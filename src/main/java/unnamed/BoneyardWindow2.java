/*
 * Hosts the boneyard schedule editor: the constructor builds a toolbar of ScheduleActions entries,
 * installs a SchedulePanel2 in BONEYARD format with a page-count label, and defines a toolbar
 * popup and a context popup. The constructor runs buildMenus before reloadActions, so the
 * RefreshOnChangeAdapter exists only once construction ends; onReady registers it and refreshes
 * the view, and onFrameClosed unregisters it. Day changes go to the actions first and then to the
 * display panel.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class BoneyardWindow2
	extends EditorPanel<SchedulePanel2>
	implements PopupMenuProvider, DayListener
{
	private static final StripFormatType DEFAULT_SCHEDULE_TYPE =
		StripFormatType.BONEYARD;

	/**
	 * Owns every action this window exposes; the toolbar, getItems and both popup menus all
	 * reference these same instances.
	 */
	private ScheduleActions commands =
		new ScheduleActions();

	private PopupMenuBuilder contextMenu;
	private PopupMenuBuilder toolMenu;

	private RefreshOnChangeAdapter editHelper;


	/**
	 * Order matters: buildMenus creates the display and menus, then reloadActions creates
	 * editHelper, which onReady and onFrameClosed dereference.
	 */
	public BoneyardWindow2() {
	super("BoneyardWindowTitle");

		buildMenus();
		reloadActions();

	}


	@Override
	public void onReady() {
		// The adapter is registered before refreshView and before the superclass finishes
		// readying, so the first refresh happens with change notification already in place.
		editHelper.register();

		editHelper.refreshView();
		super.onReady();
	}

	@Override
	public void onFrameClosed() {
		// Mirror of onReady: the superclass closes first, then the adapter stops listening.
		super.onFrameClosed();

		editHelper.unregister();
	}


	/**
	 * Returns the toolbar's leading entries with JToolBar.Separator objects at the group breaks;
	 * it omits undo, redo, edit and the two picker combo boxes that syncFilter adds.
	 */
	public ArrayList getItems() {
	return ScheduleHelper.resolveDisplayValues(
		commands.insertDaybreakAction,
		commands.insertBannerAction,
		new JToolBar.Separator(),
		commands.helpAction,
		new JToolBar.Separator(),
		commands.cutAction,
		commands.pasteAction,
		commands.deleteAction,
		commands.viewAction,
		new JToolBar.Separator(),
		commands.toolsAction,
		commands.insertStripAction);
	}

	/**
	 * Chooses a menu by location code: any value of 0 or more gets the context menu, -2 gets the
	 * toolbar menu, and any other negative value such as -1 gets null.
	 */
	public JPopupMenu createPopup(int location) {
	if (location >= 0) {
		return contextMenu;
	} else if (location == -2) {
		return toolMenu;
	}

		return null;
	}

	/**
	 * The actions hear of the new day before the display does, so both see the same day when the
	 * panel repaints.
	 */
	public void onDayChanged(final StripDesign2 dayName) {
		getActions().notifyPeriodChanged(dayName);

		getDisplay().onDayChanged(dayName);


	}


	@Override
	public String getWindowId() {
		return "Boneyard_Window";
	}


	@Override
	public ScheduleActions getActions() {
		return commands;
	}

	/**
	 * Steps run in this order: toolbar entries, then the display panel, the page-count label and
	 * packFrame, then the two popup builders.
	 */
	private void buildMenus() {

	    syncFilter();

	    setDisplay(new SchedulePanel2(DEFAULT_SCHEDULE_TYPE,
						getSchedule()));

	    addComponent(new TotalPagesLabel());

	    packFrame();

		toolMenu = new PopupMenuBuilder(
			commands.insertBannerAction,
			commands.insertDaybreakAction,
			null,
			commands.pasteAction);

		// Each Object[] begins with a string key followed by the entries it groups; null marks the
		// breaks between groups in this argument list.
		contextMenu = new PopupMenuBuilder(
			commands.insertBannerAction,
			commands.insertDaybreakAction,
			null,
			commands.helpAction,
			commands.viewAction,
			null,
			new Object[] {
				"EditSubmenuTitle",
				commands.cutAction,
				commands.copyAction,
				commands.pasteAction, null,
				commands.deleteAction, null,
				commands.selectAllAction },
			new Object[] {
				"GotoSubmenuTitle",
				commands.gotoFirstSheetAction,
				commands.gotoPreviousSheetAction,
				commands.gotoNextSheetAction,
				commands.gotoLastSheetAction,
				null,
				commands.toolsAction,
				commands.insertStripAction },
			new Object[] {
				"SelectSubmenuTitle",
				commands.selectAllAction,
				commands.insertBoneyardAction,
				null,
				commands.previousStripboardAction,
				commands.nextStripboardAction });

	}

	private void reloadActions() {
		editHelper = new RefreshOnChangeAdapter(this);
	}

	/**
	 * Fills the toolbar left to right: action groups split by separators, then a labelled combo
	 * box for the design picker and one for the board picker.
	 */
	private void syncFilter() {
		addAction(commands.insertDaybreakAction);
		addAction(commands.insertBannerAction);
		addSeparator();
		addAction(commands.helpAction);
		addSeparator();
		addAction(commands.cutAction);
		addAction(commands.pasteAction);
		addAction(commands.deleteAction);
		addAction(commands.viewAction);
		addSeparator();
		addAction(commands.undoAction);
		addAction(commands.redoAction);
		addAction(commands.toolsAction);
		addAction(commands.insertStripAction);
		addAction(commands.editAction);
		addSeparator();
		addLabel("StripboardEditorDesignPickerTitle");
		addComponent(createComboBox(commands.fileAction));
		addLabel("StripboardEditorBoardPickerTitle");
		addComponent(createComboBox(commands.stripboardComboBox));
	}



}
