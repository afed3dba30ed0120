/*
 * Holds the default borders, font and colors for panels as public mutable fields, based on the
 * system window colors. The constructor turns the two dark colors into halfway blends between each
 * base color and its darker() shade.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.border.Border;

public class PanelDefaults implements Serializable,Cloneable {
    // BorderStyle reads and writes these two swapped
    public Border border = EPUI.createTitledBorder("");
    public Border highlightBorder = EPUI.createTitledBorder("");
    public Font font = new Font("SansSerif",Font.PLAIN,12);

    /**
     * These darker() values are only a starting point; the constructor replaces both dark colors
     * before construction finishes.
     */
    public Color darkBackgroundColor = SystemColor.window.darker();
    public Color darkForegroundColor = SystemColor.windowText.darker();
    public Color backgroundColor = SystemColor.window;
    public Color foregroundColor = SystemColor.windowText;

    /**
     * Field initializers have run by now, so the dark fields hold darker() shades. Each channel
     * becomes the integer average of that shade and the base color: a window channel of 255
     * darkens to 178, and the blend is (178 + 255) / 2 = 216. A text channel of 0 stays 0.
     */
    public PanelDefaults() {
        int dbR = ((darkBackgroundColor.getRed() + backgroundColor.getRed()) / 2);
        int dbG = ((darkBackgroundColor.getGreen() + backgroundColor.getGreen()) / 2);
        int dbB = ((darkBackgroundColor.getBlue() + backgroundColor.getBlue()) / 2);
        darkBackgroundColor = new Color(dbR,dbG,dbB);

        int dfR = ((darkForegroundColor.getRed() + foregroundColor.getRed()) / 2);
        int dfG = ((darkForegroundColor.getGreen() + foregroundColor.getGreen()) / 2);
        int dfB = ((darkForegroundColor.getBlue() + foregroundColor.getBlue()) / 2);
        darkForegroundColor = new Color(dfR,dfG,dfB);
    }

    /**
     * Shallow copy: the clone shares the Border, Font and Color objects with this one.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new Error("EPUIPanelDefaults clone not supported error");
        }
    }
}
