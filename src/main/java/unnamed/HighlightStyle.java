/*
 * A Switchable cell style whose enabled state is the public selected flag: when enabled it uses
 * the system highlight colors, when disabled white and black, and the colors and font are static
 * and shared by every instance. setCallback applies the style to an ItemCellRenderer and shows a
 * red flag icon in place of text. toString returns the text of the value given to the constructor.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.Icon;

public class HighlightStyle implements Switchable {
    public boolean selected = false;
    private static int FONT_SIZE = 12;
    private static Color selectedBackground = SystemColor.textHighlight;
    private static Color background = SystemColor.white;
    private static Color selectedForeground = SystemColor.textHighlightText;
    private static Color foreground = SystemColor.black;
    private static Font font = new Font("Courier", Font.PLAIN, FONT_SIZE);
    private String text = "";

    public HighlightStyle(Object value) {
        text = value.toString();
    }

    public void setCallback(ItemCellRenderer renderer) {
        // Colors are applied only when the renderer does not have focus, so a focused cell keeps
        // its colors. Font, empty text and icon are set in both cases.
        if (!renderer.hasFocus()) {
            renderer.setBackground(getBackground());
            renderer.setForeground(getForeground());
        }
        renderer.setFont(font);
        renderer.setText("");
        renderer.setIcon(getFlagIcon());
    }

    public Color getBackground() {
        return isEnabled() ? selectedBackground : background;
    }

    public Color getForeground() {
        return isEnabled() ? selectedForeground : foreground;
    }

    private final Icon getFlagIcon() {
        SchedulerApp.getInstance();
        return SchedulerApp.getIconManager().getSmallIcon("BDS/red_flag.gif");
    }

    public boolean isEnabled() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.selected = enabled;
    }

    @Override
    public String toString() {
        return text;
    }
}
