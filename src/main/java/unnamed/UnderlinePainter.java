package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Draws the underline that marks a focused field when the field settings ask for underlined
 * fields instead of a rectangle (see EPUI.paintFieldBorder).
 */
public class UnderlinePainter {
    public static void paint(JComponent c) {
        Graphics g = c.getGraphics();
        // getGraphics gives null while the component isn't displayable; then nothing is drawn.
        if (g == null) {
            return;
        }
        Color color = (c instanceof ThemedComponent) ? ((ThemedComponent)c).getAccentColor() : EPUI.getTextColor();
        g.setColor(color);
        Insets insets = c.getInsets();
        // The line runs on the last pixel row inside the bottom inset, between the side insets.
        int y = c.getHeight() - insets.bottom - 1;
        g.drawLine(insets.left, y, c.getWidth() - insets.right - 1, y);
        // The graphics came from getGraphics, so it is disposed of here.
        g.dispose();
    }
}
