package unnamed;

/**
 * Schedule > Options: the preference tabs, with the schedule's own tab while a schedule is open.
 */
public class OptionsFrame extends FrameProxy {
	public OptionsFrame() {
		super(MessageResources.translate("MENU_SCHEDULE_OPTIONS"), false, true, false, false);
		getContentPane().add(new PreferencesPanel(this));
		// Called last, once the preferences panel is in the content pane.
		packFrame();
	}
}
