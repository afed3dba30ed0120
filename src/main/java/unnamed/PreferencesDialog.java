package unnamed;

/**
 * Edit > Preferences: a window holding the preference tabs.
 */
public class PreferencesDialog extends FrameProxy {
	/**
	 * The tabs shown depend on whether a schedule is open, not on the flags.
	 */
	public PreferencesDialog(String title, boolean modal, boolean generalSettings, boolean resizable,
		boolean includeTutorialPanel) {
		// Only the title and the resizable flag reach the frame.
		super(title, resizable, true, false, false);
		getContentPane().add(new PreferencesPanel(this));
	}
}
