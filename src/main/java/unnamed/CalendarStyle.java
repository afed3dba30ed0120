package unnamed;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Renders one cell of a month grid (a weekday heading or a day number), as a list cell renderer does.
 */
public interface CalendarStyle {
    /**
     * The returned component paints the cell for the given value and state.
     */
    Component getRendererComponent(JComponent component, Object value, boolean selected, boolean hasFocus);
}
