/*
 * Day cell that draws an extra red flag icon for its day: the single-flag image for a count of
 * one, the multiple-flag image for any higher count, and nothing for zero or less. Both icons load
 * once, when the class initializes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class RedFlagIconRenderer extends DayCell {
    
    private int flagCount = 0;
    private static final ImageIcon singleFlagIcon;
    private static final ImageIcon multipleFlagIcon;

    static {
        IconManager loader = SchedulerApp.getIconManager();
        singleFlagIcon = (ImageIcon)loader.getSmallIcon("RedFlag/Red_Flag_Single_L.gif");
        multipleFlagIcon = (ImageIcon)loader.getSmallIcon("RedFlag/Red_Flag_Multiple_L.gif");
    }

    public RedFlagIconRenderer(int day, int width, Dimension preferredSize) {
        super(day, width, preferredSize);
    }
    
    @Override
    public void paintExtra(Graphics graphics, int x, int y) {
        if (flagCount == 1) {
            // Each icon's right edge is placed at x, one pixel below the top.
            graphics.drawImage(singleFlagIcon.getImage(), x - singleFlagIcon.getIconWidth(), 1, null);
        } else if (flagCount > 1) {
            graphics.drawImage(multipleFlagIcon.getImage(), x - multipleFlagIcon.getIconWidth(), 1, null);
        }
    }

    public int getFlagCount() {
        return flagCount;
    }

    public void setFlagCount(int flagCount) {
        this.flagCount = flagCount;
    }
}
