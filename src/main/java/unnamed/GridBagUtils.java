/*
 * Static helpers that place components in a GridBagLayout from plain numbers: a grid cell, an
 * optional span, weights, a clock-face anchor code, a one-letter fill code, insets and padding.
 * Each add method fills one shared GridBagConstraints object, registers it with the shared layout,
 * then adds the component. Because that constraints object is reused, any field a method does not
 * set keeps the value left by the previous call from any caller. The constraints are recorded in
 * the static layout instance, so they take effect only in containers whose layout manager is
 * GridBagUtils.layout.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public final class GridBagUtils {
    /**
     * One layout instance serves every container built through these helpers; it keeps a separate
     * copy of the constraints for each component.
     */
    public final static GridBagLayout layout = new GridBagLayout();

    // Anchor codes are clock positions; 0 means center
    private static final int ANCHOR_CENTER = 0;
    private static final int ANCHOR_NORTH = 12;
    private static final int ANCHOR_NORTHWEST = 11;
    private static final int ANCHOR_NORTHEAST = 1;
    private static final int ANCHOR_WEST = 9;
    private static final int ANCHOR_EAST = 3;
    private static final int ANCHOR_SOUTH = 6;
    private static final int ANCHOR_SOUTHWEST = 7;
    private static final int ANCHOR_SOUTHEAST = 5;
    /**
     * Filled in place by each add method. GridBagLayout.setConstraints clones it, so later changes
     * do not affect components already added.
     */
    private static GridBagConstraints sharedConstraints = new GridBagConstraints();
    /**
     * Last insets values requested, matching cachedInsets. They start at zero to agree with the
     * initial Insets(0,0,0,0).
     */
    private static int cachedTop,cachedLeft,cachedBottom,cachedRight;
    private static Insets cachedInsets = new Insets(0,0,0,0);

    private GridBagUtils() {
    }

    /**
     * Sets every constraint field. The Insets object is rebuilt only when one of the four values
     * differs from the previous call: two calls with 2,4,2,4 share one Insets instance, and a
     * third with 2,4,2,5 creates a new one.
     */
    public static void applyFullConstraints(GridBagConstraints g,
                                             int x,int y,
                                             int gw,int gh,
                                             double wx,double wy,
                                             int anchor,char fill,
                                             int top,int left,int bottom,int right,
                                             int ipadx,int ipady) {
        setAnchorAndFill(g,x,y,gw,gh,wx,wy,anchor,fill);
        if(top != cachedTop || left != cachedLeft ||
           bottom != cachedBottom || right != cachedRight) {
            cachedInsets = new Insets(top,left,bottom,right);
            cachedTop = top;
            cachedLeft = left;
            cachedBottom = bottom;
            cachedRight = right;
        }
        g.insets = cachedInsets;
        g.ipadx = ipadx;
        g.ipady = ipady;
    }

    /**
     * Sets only the cell; span, weights, anchor, fill, insets and padding keep whatever g already
     * holds.
     */
    public static void setGridPosition(GridBagConstraints g,int x,int y) {
        g.gridx = x;
        g.gridy = y;
    }

    public static void setGridBounds(GridBagConstraints g,
                                      int x,int y,
                                      int w,int h) {
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = w;
        g.gridheight = h;
    }

    public static void setGridAndWeights(GridBagConstraints g,
                                          int x,int y,
                                          int w,int h,
                                          double wx,double wy) {
        g.gridx = x;
        g.gridy = y;
        g.gridwidth = w;
        g.gridheight = h;
        g.weightx = wx;
        g.weighty = wy;
    }

    /**
     * Anchor takes the clock codes defined above, so 11 gives NORTHWEST and 3 gives EAST; any
     * other value, such as 4, falls back to CENTER. Fill is case sensitive: 'B', 'H' and 'V' give
     * BOTH, HORIZONTAL and VERTICAL, and anything else, including 'b', gives NONE.
     */
    public static void setAnchorAndFill(GridBagConstraints g,
                                         int x,int y,
                                         int w,int h,
                                         double wx,double wy,
                                         int anchor,char fill) {
        setGridAndWeights(g,x,y,w,h,wx,wy);
        switch(anchor) {
        case ANCHOR_CENTER:
            g.anchor = GridBagConstraints.CENTER;
            break;
        case ANCHOR_NORTH:
            g.anchor = GridBagConstraints.NORTH;
            break;
        case ANCHOR_NORTHWEST:
            g.anchor = GridBagConstraints.NORTHWEST;
            break;
        case ANCHOR_NORTHEAST:
            g.anchor = GridBagConstraints.NORTHEAST;
            break;
        case ANCHOR_WEST:
            g.anchor = GridBagConstraints.WEST;
            break;
        case ANCHOR_EAST:
            g.anchor = GridBagConstraints.EAST;
            break;
        case ANCHOR_SOUTH:
            g.anchor = GridBagConstraints.SOUTH;
            break;
        case ANCHOR_SOUTHWEST:
            g.anchor = GridBagConstraints.SOUTHWEST;
            break;
        case ANCHOR_SOUTHEAST:
            g.anchor = GridBagConstraints.SOUTHEAST;
            break;
        default:
            g.anchor = GridBagConstraints.CENTER;
            break;
        }
        switch(fill) {
        case 'B':
            g.fill = GridBagConstraints.BOTH;
            break;
        case 'H':
            g.fill = GridBagConstraints.HORIZONTAL;
            break;
        case 'V':
            g.fill = GridBagConstraints.VERTICAL;
            break;
        default:
            g.fill = GridBagConstraints.NONE;
            break;
        }
    }

    /**
     * The container and component arrive as Object and are cast, so an argument that is not a
     * Container or Component throws ClassCastException.
     */
    public static void addComponentWithInsets(Object container,Object c,
                                              int x,int y,int w,int h,
                                              double wx,double wy,
                                              int anchor,char fill,
                                              int top,int left,int bottom,int right,
                                              int ipadx,int ipady) {
        applyFullConstraints(sharedConstraints,x,y,w,h,wx,wy,anchor,fill,
                             top,left,bottom,right,ipadx,ipady);
        layout.setConstraints((Component)c,sharedConstraints);
        ((Container)container).add((Component)c);
    }

    /**
     * Only gridx and gridy change, so the new component inherits span, weights, anchor, fill,
     * insets and padding from whichever add call ran last.
     */
    public static void addComponentAt(Object container,Object c,int x,int y) {
        setGridPosition(sharedConstraints,x,y);
        layout.setConstraints((Component)c,sharedConstraints);
        ((Container)container).add((Component)c);
    }

    /**
     * Weights, anchor, fill, insets and padding stay as the previous call left them.
     */
    public static void addComponentSpanned(Object container,Object c,
                                            int x,int y,int w,int h) {
        setGridBounds(sharedConstraints,x,y,w,h);
        layout.setConstraints((Component)c,sharedConstraints);
        ((Container)container).add((Component)c);
    }

    /**
     * Anchor, fill, insets and padding carry over from the previous call.
     */
    public static void addComponentWeighted(Object container,Object c,
                                             int x,int y,int w,int h,
                                             double wx,double wy) {
        setGridAndWeights(sharedConstraints,x,y,w,h,wx,wy);
        layout.setConstraints((Component)c,sharedConstraints);
        ((Container)container).add((Component)c);
    }

    /**
     * Insets and padding carry over from the previous call; only addComponentWithInsets sets them.
     */
    public static void addComponentAligned(Object container,Object c,
                                            int x,int y,int w,int h,
                                            double wx,double wy,
                                            int anchor,char fill) {
        setAnchorAndFill(sharedConstraints,x,y,w,h,wx,wy,anchor,fill);
        layout.setConstraints((Component)c,sharedConstraints);
        ((Container)container).add((Component)c);
    }
}
