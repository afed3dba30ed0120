package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

public class IconButton extends JButton {

    /**
     * Creates a button.
     */
    public IconButton() {
        // Starts without an Action, then applies the Mac button-type client property like every
        // other constructor.
        this(null);
    }

    /**
     * Creates a button where properties are taken from the Action supplied.
     */
    public IconButton(Action a) {
        super(a);

        if (PlatformUtils.isMac())
            putClientProperty("JButton.buttonType", "xyzzy");
    }

    /**
     * The icon is loaded as iconFile plus ".gif", and the tooltip is a translated resource key.
     */
    public IconButton(String iconFile, String toolTipResourceKey, ActionListener l) {
        this(null);

        setIcon(SchedulerApp.getIconManager().getImageIcon(new StringBuilder().append(iconFile).append(".gif").toString()));
        addActionListener(l);
        setToolTipText(MessageResources.translate(toolTipResourceKey));
    }

    /**
     * Returns buttons preferred size.
     *
     * @return buttons preferred size
     */
    public Dimension getPreferredSize() {
        // A square that is 6 pixels larger than the icon width; a 16-pixel icon gives 22×22. The
        // default size is used if no icon is set.
        if (getIcon() == null)
            return super.getPreferredSize();
        int buttonSize = getIcon().getIconWidth() + 6;
        return new Dimension(buttonSize, buttonSize);
    }

}
