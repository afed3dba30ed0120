package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * BasePanel defines a horizontal status bar.
 */
public class BasePanel extends JPanel {
    /**
     * Creates a new status bar which has a BoxLayout.
     */
    public BasePanel() {
        // Applies UI defaults under the "StatusItem" key before setting the horizontal layout.
        SwingUtils.applyUIDefaults(this, "StatusItem");
        // BoxLayout needs the panel itself, so it can only be set after construction.
        setLayout(new javax.swing.BoxLayout(this, BoxLayout.X_AXIS));
    }
}
