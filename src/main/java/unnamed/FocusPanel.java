package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import javax.swing.JPanel;

/**
 * Titled panel that groups a form's fields; EPUI.setFieldVisible looks for the nearest one.
 */
public class FocusPanel extends JPanel {
    public FocusPanel(String title) {
        super();
        // The title is also the component's name and the border's text.
        setName(title);
        setBorder(EPUI.createTitledBorder(title));
    }
}
