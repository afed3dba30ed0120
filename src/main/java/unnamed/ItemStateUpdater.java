package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

public final class ItemStateUpdater {
/** Constructor */
	private ItemStateUpdater() {
		super();
	}
/** 
 * Apply group-based menu item states that depend on whether 
 * this application has a licensed document loaded
 */
	private static void applyBaseStates() {
		// The menu groups below are enabled only when a document is loaded and also licensed.
		boolean hasDoc = SchedulerApp.hasDocument();
		if(hasDoc) hasDoc = SchedulerApp.isLicensed() ;
		GroupedMenuItem.getGroup(14).setEnabled(hasDoc);
		GroupedMenuItem.getGroup(15).setEnabled(hasDoc);
		GroupedMenuItem.getGroup(22).setEnabled(hasDoc);
		GroupedMenuItem.getGroup(18).setEnabled(hasDoc);
		GroupedMenuItem.getGroup(17).setEnabled(hasDoc);
	}
/**
 * Apply group-based menu item states for the current document state.
 */
	private static void applyDetailStates() {
		// Sets the licensed groups first; the groups set after it need only a loaded document.
		applyBaseStates();
		boolean hasDoc = SchedulerApp.hasDocument();
		GroupedMenuItem.getGroup(13).setEnabled(hasDoc);
		// Group 23 also needs the document to be busy.
		GroupedMenuItem.getGroup(23).setEnabled(hasDoc && SchedulerApp.documentFileExists());
		GroupedMenuItem.getGroup(16).setEnabled(hasDoc);
		SchedulerApp.getRecentSchedules().fireChanged();
		applyScheduleStates();
		// Group 43 is only ever enabled here and only off the Mac; it is never disabled.
		if (!PlatformUtils.isMac()) GroupedMenuItem.getGroup(43).setEnabled(true) ;
		GroupedMenuItem.getGroup(51).setEnabled(hasDoc) ;
		// These four groups also need a positive result from countPages(true); the call is made
		// once for each group.
		GroupedMenuItem.getGroup(52).setEnabled(hasDoc && SchedulerApp.countSchedules(true) > 0) ;
		GroupedMenuItem.getGroup(54).setEnabled(hasDoc && SchedulerApp.countSchedules(true) > 0) ;
		GroupedMenuItem.getGroup(55).setEnabled(hasDoc && SchedulerApp.countSchedules(true) > 0) ;
		GroupedMenuItem.getGroup(53).setEnabled(hasDoc && SchedulerApp.countSchedules(true) > 0) ;
		GroupedMenuItem.getGroup(91).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(116).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(115).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(92).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(94).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(95).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(93).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(71).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(72).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(73).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(74).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(75).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(76).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(118).setEnabled(hasDoc) ;
		GroupedMenuItem.getGroup(96).setEnabled(true) ;
	}
/**
 * Apply the group-based menu item states of groups 38 to 45
 */
	public static void applyScheduleStates() {
		// Every group is disabled when no document is loaded; groups 42 and 41 also need a pending
		// edit or a selection.
		GroupedMenuItem.getGroup(42).setEnabled(SchedulerApp.hasDocument() && SchedulerApp.canFindPrevious() ) ;
		GroupedMenuItem.getGroup(41).setEnabled(SchedulerApp.hasDocument() && SchedulerApp.canFindNext() ) ;
		GroupedMenuItem.getGroup(38).setEnabled(SchedulerApp.hasDocument()) ;
		GroupedMenuItem.getGroup(39).setEnabled(SchedulerApp.hasDocument()) ;
		GroupedMenuItem.getGroup(40).setEnabled(SchedulerApp.hasDocument()) ;
		GroupedMenuItem.getGroup(44).setEnabled(SchedulerApp.hasDocument()) ;
		GroupedMenuItem.getGroup(45).setEnabled(SchedulerApp.hasDocument()) ;
	}
/** 
 * Apply tool bar button states that depend on a licensed document
 */ 
	private static void applyCoreStates(ScheduleToolBar toolBar) {
		boolean hasDoc = SchedulerApp.hasDocument();
		if(hasDoc) hasDoc = SchedulerApp.isLicensed() ;
		toolBar.setButtonEnabled(14, hasDoc);
		toolBar.setButtonEnabled(18, hasDoc);
	}
/** 
 * Apply tool bar button states; nothing is done on a Mac
 */ 
	private static void applyExtraStates() {
		// On a Mac the tool bar is not touched at all, not even the licensed buttons.
		if (PlatformUtils.isMac()) return ;
		boolean hasDoc = SchedulerApp.hasDocument();
		ScheduleToolBar toolBar = SchedulerApp.getHeader() ;
		// Button 12 is enabled even without a document.
		toolBar.setButtonEnabled(12, true);
		applyCoreStates (toolBar) ;
		toolBar.setButtonEnabled(52, hasDoc);
		toolBar.setButtonEnabled(91, hasDoc);
		toolBar.setButtonEnabled(116, hasDoc);
		toolBar.setButtonEnabled(92, hasDoc);
		toolBar.setButtonEnabled(51, hasDoc) ;
		toolBar.setButtonEnabled(98, hasDoc);
	}
/** Refreshes the tool bar of the print preview window when it is visible */
	public static void refreshPrintPreviewToolBar() {
		// The cast assumes the window under this id is always a print preview frame when it exists.
		PrintPreviewFrame preview = (PrintPreviewFrame) SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID);
		if(preview  != null) {
			if(preview.isFrameVisible()) {
				preview.refreshToolBar();
			}
		}
	}

	public static void applyAllStates() {
		applyDetailStates();
		applyExtraStates() ;
	}


	/**
	 * Menus and tool bar are updated before the print preview tool bar is refreshed.
	 */
	public static void refreshAll() {
		applyAllStates();
		refreshPrintPreviewToolBar();
	}

	public static void refreshAllAgain() {
		applyAllStates();
		refreshPrintPreviewToolBar();
	}

	public static void refreshElementManager() {
		refreshItem(53);
	}

	public static void refreshCategoryManager() {
		refreshItem(73);
	}

	public static void refreshStripboardManager() {
		refreshItem(93);
	}
	public static void refreshItem(int itemId) {
		FrameProxy frame = SchedulerApp.getWindow(itemId);
		// The instanceof check skips a missing window and any window that is not a scheduler
		// panel.
		if(frame instanceof SchedulerPanel) {
			SchedulerPanel panel = (SchedulerPanel) frame;
			panel.createEditor().reload();
			panel.createEditor().refreshSelection();
		}
	}

	public static void stopItem(int itemId) {
		FrameProxy frame = SchedulerApp.getWindow(itemId);
		if(frame instanceof SchedulerPanel) ((SchedulerPanel) frame).createEditor().reload();
	}

	public static void updateQuickEntryState() {
		ElementQuickEntry2 panel = (ElementQuickEntry2)  SchedulerApp.getWindow(52);
		if(panel != null) panel.updateEnabledState() ;
	}
	public static void hookJ() {
	}
	public static void hookK() {
	}
	public static void refreshBreakdownSheetTop() {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if(panel != null) panel.refreshTop();
	}
	public static void setBreakdownSheetEditable(boolean editable) {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if(panel != null) panel.getSheetPanel().setEditable(editable);
	}
/** Commits the breakdown sheet window's pending strip edit */
	public static void commitBreakdownSheetEdit() {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		// Changes to window 51 are made only while a document is open.
		if(panel != null && !SchedulerApp.hasNoDocument() ) {
			panel.getSheetPanel().updateStripEdit();
		}
	}

	public static void refreshAndFlush() {
		// Commits the pending strip edit before the windows are repainted, so the edit is not lost.
		commitBreakdownSheetEdit();
		WindowManager.repaintContentFrames();
	}
/** 
 * Updates the breakdown sheet and the windows 53 and 73.
 */
	public static void refreshAllItems() {
		// The breakdown sheet is reset first, then windows 53 and 73 are updated.
		resetBreakdownSheetView();

		updateElementManager();
		updateCategoryManager();
	}
	private static void updateElementManager() {
		updateItem(53);
	}
	private static void updateCategoryManager() {
		updateItem(73);
	}

	public static void updateStripboardManager() {
		updateItem(93);
	}

	private static void updateItem(int itemId) {
		SchedulerPanel panel = (SchedulerPanel) SchedulerApp.getWindow(itemId);
		if(panel != null) panel.createEditor().onRefresh();
	}
/** Resets the view of the breakdown sheet window */
	private static void resetBreakdownSheetView() {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if(panel != null) panel.resetSheetView();
	}

	public static void updateBreakdownSheetColors() {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if(panel != null && !SchedulerApp.hasNoDocument() ) {
			panel.getSheetPanel().updateStripColors();
		} 	
	}
	public static void clearBreakdownSheetSceneInfo() {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if(panel != null && !SchedulerApp.hasNoDocument() ) {
			panel.getSheetPanel().refreshPageNumberItems();
		}
	}
	public static void refreshBreakdownSheetElements() {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if(panel != null && !SchedulerApp.hasNoDocument() ) {
			panel.getSheetPanel().refreshElements();
		}
	}

	
	public static void convertTimeSlots() {
		BreakdownSheetWindow panel = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if(panel != null && !SchedulerApp.hasNoDocument() ) {
			BreakdownSheetView v1 = panel.getSheetPanel() ;
			BreakdownSheetPanel v2 = v1.getSceneInfo() ;
			v2.updateHeader() ;
			ArrayList src = SchedulerApp.getDocument().getBreakdownSheets().getStrips() ;
			String format = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat() ;
			// Only the colon and decimal formats convert the strips; any other format leaves the
			// hours untouched and only refreshes the current strip, page count and total below.
			if ( format.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR) ) {
				// maps the values 0 to 9 to steps of 6
				int[] times = new int[]{0, 6, 12, 18, 24, 30, 36, 42, 48, 54} ;
				String hours ;
				int n, z, l = src.size() ;
				Strip2 strip ;
				for (n = 0; n < l; n++) {
					strip = (Strip2) src.get(n) ;
					hours = strip.getEstimateMinutes() ;
					if (hours == null || hours.trim().length() <= 0) hours = "" ;
					else {
						z = 0 ;
						try {
							z = Integer.parseInt(hours.trim()) ;
						}
						catch (NumberFormatException nfex) {
							TraceLog.trace("Error in converting time data!.");
						}
						// Values 0 to 9 become 0 to 54 in steps of 6, for example 3 becomes 18. An
						// unparsable entry leaves z at 0 and so is stored as "0"; numbers outside
						// 0 to 9 are kept as written.
						if (z >= 0 && z <= 9) hours = Integer.toString(times[z]) ;
					}
					strip.setEstimateMinutes(hours) ;
				}
				// The page count matches the range of the converted values, 59 here and 9 in the
				// decimal branch.
				v2.setPageCount(59) ;
			}
			else if ( format.equalsIgnoreCase(SchedulerPreferencesPanel.DECIMAL_SEPARATOR) ) {
				String hours, mins ;
				int n, i, l = src.size() ;
				Strip2 strip ;
				for (n = 0; n < l; n++) {
					strip = (Strip2)src.get(n) ;
					String newHour2 = "" ;
					String newMin2 = "" ;
					hours = strip.getEstimateMinutes() ;
					i = 0 ;
					if (hours != null && hours.trim().length() > 0) {
						try {
							i = Integer.parseInt(hours.trim()) ;
						}
						catch (NumberFormatException nfex) {
							TraceLog.trace("Error in converting time data!.");
						}
						// An unparsable entry also lands here, because i stays 0 after the trace.
						if (i < 1) newHour2 = "0" ;
						else if (i <= 54) { // steps of 6 back to 1 to 9
							// Inverse of the colon mapping, rounding up to the next step: 18 gives
							// 1 + 17/6 = 3, and 19 gives 1 + 18/6 = 4.
							i = 1 + ((i -1) / 6) ;
							newHour2 = Integer.toString(i) ;
						}
						else { // above 54: carry one into the minutes field
							// Only values above 54 reach this branch; the hours become 0 and the
							// minutes of the same strip rise by one, for example minutes "2"
							// become "3".
							newHour2 = "0" ;
							mins = strip.getEstimateHours() ;
							i = 0 ;
							// Like the hours, a null, empty or non-numeric minutes value counts as 0.
							if (mins != null && mins.trim().length() > 0) {
								try {
									i = Integer.parseInt(mins.trim()) ;
								}
								catch (NumberFormatException nfex) {
									TraceLog.trace("Error in converting time data!.");
								}
							}
							newMin2 = Integer.toString(++i) ;
							strip.setEstimateHours(newMin2) ;
						}	
					}
					else {
						newHour2 = "" ;
					}
					strip.setEstimateMinutes(newHour2) ;
				}
				v2.setPageCount(9) ;
			}
			// Runs after either branch, so the strip shown in the sheet view picks up its
			// rewritten hours.
			Strip2 strip = v1.getCurrentStrip() ;
			strip.setEstimateMinutes(strip.getEstimateMinutes()) ; // reapply the current strip's hours
			v2.refreshPageCount() ;
			v2.refreshTotal() ;
		}
	}

/** Posts the entry events for the given element data */
	public static void showEntry(ElementData2 data) {
		registerEntryViews(data, false);
	}
/** 
 * Posts the entry events for the given element data.
 * Without the flag the report event is posted only when new elements are to be added;
 * with the flag the view, page and tick events are posted.
 */
	public static void registerEntryViews(ElementData2 data, boolean flag) {
		// Without the flag the report event is posted only when the document settings allow adding
		// new elements.
		if(!flag) {
			if(SchedulerApp.getDocument().getScheduleProperties().isAddNewElementsToBDS()) {
				SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 
					3, new ScheduledRequest(null, data, null));
			}
		}
		else {
			SchedulerApp.getChangeNotifier().fireEvent(ViewListener2.class, 
				2, new MenuCommand(null, data));
			SchedulerApp.getChangeNotifier().fireEvent(PageHandler.class, 1, new PageEvent());
			SchedulerApp.getChangeNotifier().fireEvent(Tickable.class, 1, new StateDispatcher());
		}
	}
/**
 * Refreshes the given window when it is a strip panel.
*/
	public static void finishItem(int itemId) {
		FrameProxy frame = SchedulerApp.getWindow(itemId);
		if(frame instanceof StripPanel2 ) {
			((StripPanel2) frame).refresh();
		}
	}

} // ItemStateUpdater
