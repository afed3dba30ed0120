package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A ruler beside the designer canvas, in inches or centimetres. Canvas units are points (1/72
 * inch), scaled by the canvas zoom. Orientation 0 is the horizontal ruler above the canvas, 1 the
 * vertical one at its left.
 */
public class UnitRuler extends JComponent
{
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final int BREADTH = 20;
    private static final double POINTS_PER_INCH = 72.0;
    /**
     * 72 / 2.54 gives about 28.35 points per centimetre.
     */
    private static final double POINTS_PER_CM = POINTS_PER_INCH / 2.54;

    private final int orientation;
    private boolean useMetric;
    private double zoom = 1.0;

    public UnitRuler(int orientation, boolean useMetric)
    {
        this.orientation = orientation;
        this.useMetric = useMetric;
        setFont(new Font("SansSerif", Font.PLAIN, 9));
        setBackground(Color.white);
        setOpaque(true);
    }

    public static String unitName(boolean metric)
    {
        return metric ? "cm" : "in";
    }

    public boolean isUseMetric()
    {
        return useMetric;
    }

    public void setUseMetric(boolean useMetric)
    {
        this.useMetric = useMetric;
        repaint();
    }

    public void setZoom(double zoom)
    {
        this.zoom = zoom;
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize()
    {
        return orientation == HORIZONTAL ? new Dimension(super.getPreferredSize().width, BREADTH)
                                         : new Dimension(BREADTH, super.getPreferredSize().height);
    }

    /**
     * A labelled mark at each whole unit, a long tick at each half and short ticks at each eighth
     * of an inch or each millimetre.
     */
    protected void paintComponent(Graphics g)
    {
        Rectangle clip = g.getClipBounds();
        // Without a clip the whole component is painted.
        if (clip == null) {
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        }
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(Color.black);
        g.setFont(getFont());

        // For example, inches at zoom 1.5 give 108 px per inch, 8 divisions and a step of 13.5 px.
        double unit = (useMetric ? POINTS_PER_CM : POINTS_PER_INCH) * zoom;
        int divisions = useMetric ? 10 : 8;
        double step = unit / divisions;
        int from = orientation == HORIZONTAL ? clip.x : clip.y;
        int to = from + (orientation == HORIZONTAL ? clip.width : clip.height);
        // The loop starts one step before the clip so a tick at its edge is still drawn, and it
        // stops after the last tick at or before the end. For example, with clip.x 100 and step
        // 13.5 it starts at i = 6, which is drawn at 81.
        for (int i = Math.max(0, (int) (from / step) - 1); i * step <= to; i++) {
            int pos = (int) Math.round(i * step);
            // Whole units get 18 px, halves 10 px and the rest 5 px. A half is every 4th division
            // for inches and every 5th for centimetres.
            int length = (i % divisions == 0) ? BREADTH - 2 : (i % (divisions / 2) == 0) ? BREADTH / 2 : BREADTH / 4;
            if (orientation == HORIZONTAL) {
                // Ticks grow from the edge next to the canvas: the bottom for the horizontal ruler
                // and the right for the vertical one.
                g.drawLine(pos, BREADTH - 1, pos, BREADTH - 1 - length);
            } else {
                g.drawLine(BREADTH - 1, pos, BREADTH - 1 - length, pos);
            }
            // No label is drawn at 0; each label is the whole unit count.
            if (i % divisions == 0 && i > 0) {
                String label = Integer.toString(i / divisions);
                if (orientation == HORIZONTAL) {
                    g.drawString(label, pos + 2, 10);
                } else {
                    g.drawString(label, 2, pos + 10);
                }
            }
        }
    }
}
