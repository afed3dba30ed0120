package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;

/**
 * Schedule toolbar contains buttons for the main commands
 * of the scheduling application.
 * <p>
 */
public class ScheduleToolBar extends StyledToolBar {
	/**
	 * Boolean flag indicating whether or not to show the labels
	 * below each toolbar button.
	 */
	private boolean               showLabels = false;
	
	/**
	 * Listener to attach to all the buttons.
	 */
	private ButtonClickListener   listener   = null;
	
	/**
	 * Construct a new schedule toolbar.
	 */
	public ScheduleToolBar() {
		/* Initialize the toolbar. */
		init();
	}
	
	/**
	 * Add all the buttons to the toolbar panel.
	 */
	private final void addButtons() {
		/* Get the instance of the scheduling application. */
		SchedulerApp.getInstance();
		
		/* Create each toolbar button. */
		ToolBarButton newDoc = new ToolBarButton(11, 
				"Document/Doc_New_Document_L.gif", "New", "New Schedule From Template", listener);
		// The first argument is the command id that ButtonClickListener passes to
		// SchedulerApp.setViewMode, so each one must match a mode the application handles.
		ToolBarButton open = new ToolBarButton(12, 
				"Document/Doc_Open_L.gif", "Open", "Open Schedule", listener);
		ToolBarButton save = new ToolBarButton(14, 
				"Document/Doc_Save_L.gif", "Save", "Save Schedule", listener);
		ToolBarButton print = new ToolBarButton(18, 
				"Document/Doc_Print_L.gif", "Print ", "Print/View", listener);
		ToolBarButton sheets = new ToolBarButton(51, 
				"BDS/BDS_L.gif", "Sheets", "Show Breakdown Sheets", listener);
		ToolBarButton board = new ToolBarButton(91, 
				"Stripboard/App_Board_L.gif", "Board", "Show Stripboard", listener);
		// The calendar button uses id 116; calendars uses 92, so the two stay separate.
		ToolBarButton calendar = new ToolBarButton(116, 
				"Stripboard/calendar-icon_24x24.gif", "Calendar", "Show Calendar", listener);
		ToolBarButton elements = new ToolBarButton(52, 
				"Element/App_Element_L.gif", "Elements", "Show Element Quick Entry", listener);
		ToolBarButton calendars = new ToolBarButton(92, 
				"Calendar/App_Calendar_L.gif", "Calendars", "Show Calendar Manager", listener);
		ToolBarButton closeAll = new ToolBarButton(98, 
				"Windows/Wnd_Close_All_L.gif", "Close All", "Close All Windows", listener);
		ToolBarButton help = new ToolBarButton(96, 
				"App/Help/App_Help_L.gif", "Help", "Show Help", listener);
		
		/* Add the buttons to the toolbar. */
		this.add(newDoc);
		// The order of the add calls sets the display order, which differs from the order of
		// creation: calendar comes before board here.
		this.add(open);
		this.add(save);
		this.add(print);
		this.addSeparator();
		this.add(sheets);
		this.add(calendar);
		this.add(board);
		this.add(elements);
		this.add(calendars);
		this.addSeparator();
		this.add(closeAll);
		this.add(help);
		// A trailing separator is added after the last button.
		this.addSeparator();
	}
	
	/**
	 * Create the event listener for the buttons.
	 */
	private final void createListener() {
		// This must run before addButtons, because each button takes the listener when it is
		// built; a null listener would leave the buttons with no click action.
		listener = new ButtonClickListener();
	}
	
	/**
	 * Initialize the schedule toolbar.
	 */
	private final void init() {
		/* Create a new listener. */
		createListener();
		/* Add all the buttons. */
		addButtons();
		/* Apply the label setting to all buttons. */
		setShowLabels(showLabels);
	}
	
	/**
	 * Sets the boolean flag indicating whether or not to show
	 * labels below the buttons.
	 */
	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
		
		/* Loop through all the buttons. */
		for (int i = 0; i < this.getComponentCount(); i++) {
			// Separators are components too, so each one is checked with instanceof before the
			// cast.
			Component comp = this.getComponent(i);
			/* Set the state for all buttons. */
			if (comp instanceof ToolBarButton)
				 ((ToolBarButton) comp).setLabelVisible(showLabels);
		}
	}
	
	/**
	 * Makes all the icons render at the large size.
	 */
	public void useLargeIcons() {
		/* Loop through all the buttons. */
		for (int i = 0; i < this.getComponentCount(); i++) {
			Component comp = this.getComponent(i);
			/* Set the state for all buttons. */
			if (comp instanceof ToolBarButton)
				 ((ToolBarButton) comp).useLargeIcon();
		}		
	}
	
	/**
	 * Make all the icons small.
	 */
	public void useSmallIcons() {
		/* Loop through all the buttons. */
		for (int i = 0; i < this.getComponentCount(); i++) {
			Component comp = this.getComponent(i);
			/* Set the state for all buttons. */
			if (comp instanceof ToolBarButton)
				 ((ToolBarButton) comp).useSmallIcon();
		}		
	}
	
	/**
	 * Enable/disable the toolbar buttons with a command id.
	 */
	public void setButtonEnabled(int commandId, boolean  isEnabled) {
		/* Loop through all the buttons. */
		for (int i = 0; i < this.getComponentCount(); i++) {
			Component comp = this.getComponent(i);
			/* Set the state for all buttons. */
			if (comp instanceof ToolBarButton) {
				ToolBarButton btn = (ToolBarButton) comp;
				// More than one button may share an id, and every match is changed.
				if (btn.getCommandId() == commandId)
					btn.setEnabled(isEnabled);
			}
		}
	}
	
	/**
	 * Sets the global label view mode for all buttons, 
	 * @param labelMode specifying how labels should be rendered.
	 * @see ScheduleState2#SHOW_LABELS
	 */
	public void setLabelMode(int labelMode) {
		// Any value other than SHOW_LABELS hides the labels.
		boolean doLabel = false;
		if (labelMode == ScheduleState2.SHOW_LABELS)
			doLabel = true;
		
		/* Show the button labels. */
		setShowLabels(doLabel);
	}
	
	/**
	 * Sets the global icon view mode for all buttons,
	 * @param iconMode specifying the size of the icons.
	 * @see ScheduleState2#SMALL_ICONS
	 * @see ScheduleState2#LARGE_ICONS
	 */
	public void setIconMode(int iconMode) {
		/* Handle small icon view. */
		if (iconMode == ScheduleState2.SMALL_ICONS)
			useSmallIcons();
		else if (iconMode == ScheduleState2.LARGE_ICONS)
			useLargeIcons();
	}
}
