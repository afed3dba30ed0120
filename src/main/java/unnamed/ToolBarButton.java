package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Custom button class for the toolbar.
 * <p>
 */
public class ToolBarButton extends JButton {
	/**
	 * Display the button label. This is a flag which indicates
	 * whether or not to draw the label below the button's icon.
	 */
	private boolean   labelVisible = false;
	
	/**
	 * The path to the icon image.
	 */
	private String    iconPath     = "";
	
	/**
	 * Button label text.
	 */
	private String    labelText;
	
	/**
	 * Button tooltip.
	 */
	private String    tooltip      = "";
	
	/**
	 * Command id.
	 */
	private int       commandId    = -1;
	
	/**
	 * Create a new button.
	 */
	public ToolBarButton(int command, String iconPath, String labelText, String tooltip,
			ActionListener listener) {
		/* Configure the button. */
		configure();
		/* Set the command id. */
		this.setCommandId(command);
		/* Set the button label. */
		this.setLabelText(labelText);
		/* Set the icon path. */
		this.setIconPath(iconPath);
		/* Set the button tooltip. */
		this.setToolTipText(tooltip);
		/* Attach an event listener. */
		addActionListener(listener);
	}

	/**
	 * Create an icon button with a translated tooltip and no command id.
	 */
	public ToolBarButton(String iconPath, String tooltipKey, ActionListener listener) {
		this(-1, iconPath, "", MessageResources.translate(tooltipKey), listener);
		useSmallIcon();
	}

	/**
	 * Configure the button.
	 */
	private final void configure() {
		/* Configure the button. */
		this.setVerticalTextPosition(JButton.BOTTOM);
		// No icon is set in the constructor; one appears only once useSmallIcon or useLargeIcon is
		// called.
		this.setVerticalAlignment(JButton.CENTER);
		this.setHorizontalAlignment(JButton.CENTER);
		this.setHorizontalTextPosition(JButton.CENTER);
		this.setIconTextGap(0);
		// The padding is 5 pixels top and bottom and 6 pixels left and right, with no visible
		// border.
		this.setBorder(new EmptyBorder(new Insets(5, 6, 5, 6)));
	}
	
	/**
	 * Show or hide the label text of the button.
	 */
	public void updateText() {
		// Hidden labels are cleared to "" instead of null; the stored labelText is kept, so the
		// text comes back when the label is shown again.
		if (isLabelVisible())
			 super.setText(getLabelText());
		else super.setText("");
	}
	
	/**
	 * Modify the label visibility and update the text.
	 */
	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
		updateText();
	}
	
	/**
	 * Is the label visible?
	 */
	public boolean isLabelVisible() {
		return labelVisible;
	}
	
	/**
	 * Use the small view of the icon instead of the large icon.
	 */
	public void useSmallIcon() {
		// The icon path is resolved by whatever getIconManager returns; a missing resource
		// gives a null icon, so the button shows no icon.
		setIcon(SchedulerApp.getIconManager().getSmallIcon(iconPath));
	}
	
	/**
	 * View a large version of the icon.
	 */
	public void useLargeIcon() {
		setIcon(SchedulerApp.getIconManager().getIcon(iconPath));
	}
	
	/**
	 * Sets the icon path of the button.
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	/**
	 * Set the button label text.
	 */
	private final void setLabelText(String labelText) {
		this.labelText = labelText;
	}
	
	/**
	 * Access the label text.
	 */
	private final String getLabelText() {
		return labelText;
	}
	
	/**
	 * Returns the command id of the button.
	 */
	public int getCommandId() {
		return this.commandId;
	}
	
	/**
	 * Sets the command id of the button.
	 */
	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}
	
}
