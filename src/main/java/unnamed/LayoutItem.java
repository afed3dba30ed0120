/*
 * Sizing, bounds and activation contract for an item that a layout positions.
 */
package unnamed;

import java.awt.Dimension;

public interface LayoutItem {
    Dimension getPreferredSize();

    int getHeight();

    int getWidth();

    int getX();

    int getY();

    void setActive(boolean b);

    void setBounds(int i, int i1, int i2, int i3);
}
