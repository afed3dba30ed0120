/*
 * Popup menu that moves itself left or up before showing, so that it does not run past the right
 * or bottom edge of the screen.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ScreenFittingPopupMenu extends JPopupMenu {
    public ScreenFittingPopupMenu() {
        super();
    }
    public void show(Component c,int x,int y) {
        Point p = computeLocation(c,x,y);
        super.show(c,p.x,p.y);
    }
    /**
     * Overflow is measured in screen coordinates but subtracted from the component-relative x and
     * y, so the returned point stays relative to c. Before the menu is first shown its width is 0,
     * so the preferred size is used. With a screen width of 1024, a point at screen x 900 and a
     * menu width of 200, xf is 1100 and x is reduced by 76.
     */
    public Point computeLocation(Component c,int x,int y) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension menuSize = getSize();
        if(menuSize.width == 0) menuSize = getPreferredSize();
        Point p = new Point(x,y);
        SwingUtilities.convertPointToScreen(p,c);
        int xf = p.x + menuSize.width;
        int yf = p.y + menuSize.height;
        if(xf > screenSize.width) x -= xf - screenSize.width;
        if(yf > screenSize.height) y -= yf - screenSize.height;
        return new Point(x,y);
    }
}
