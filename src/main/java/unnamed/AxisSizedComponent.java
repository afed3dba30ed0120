/*
 * Fixes one dimension of a Swing component. Preferred and maximum sizes start from JComponent's
 * values; the subclass's getAxisSize() then replaces the width for VERTICAL orientation or the
 * height otherwise. The minimum size is left alone.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Component whose thickness across its orientation is fixed by getAxisSize().
 */
public abstract class AxisSizedComponent extends JComponent implements Cloneable, SwingConstants {
    private int orientation;

    public AxisSizedComponent(int orientation) {
        this.orientation = orientation;
    }

    public AxisSizedComponent clone() {
        try {
            return (AxisSizedComponent) super.clone();
        } catch (CloneNotSupportedException error) {
            throw new UnsupportedOperationException("Can't clone Cloneable object??");
        }
    }

    public Dimension getPreferredSize() {
        return applyAxisSize(super.getPreferredSize());
    }

    public Dimension getMaximumSize() {
        return applyAxisSize(super.getMaximumSize());
    }

    public abstract int getAxisSize();

    /**
     * Mutates and returns the Dimension it is given. Example: VERTICAL with getAxisSize() 8 turns
     * an inherited 120×30 into 8×30, and HORIZONTAL would give 120×8.
     */
    private final Dimension applyAxisSize(Dimension size) {
        int axisSize = getAxisSize();

        if (orientation == SwingConstants.VERTICAL) {
            size.width = axisSize;
        } else {
            size.height = axisSize;
        }

        return size;
    }
}
