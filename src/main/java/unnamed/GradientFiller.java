/*
 * Paints a vertical two-color gradient, from startColor at the top edge to endColor at the bottom
 * edge, over a whole component or a given rectangle; it paints only on a Graphics2D.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class GradientFiller implements BackgroundPainter {
    private Color startColor;
    private Color endColor;

    public GradientFiller(Color startColor, Color endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Returns false without painting when the graphics is not a Graphics2D, so the caller can
     * choose another way to paint. Otherwise it fills the component from (0, 0) to its full width
     * and height.
     */
    public boolean accept(Graphics graphics, Component component) {
        if (!(graphics instanceof Graphics2D)) {
            return false;
        }

        paintGradient((Graphics2D) graphics, 0, 0, component.getWidth(),
            component.getHeight());

        return true;
    }

    public void fillRect(Graphics graphics, int x, int y, int width, int height) {
        // A graphics that is not a Graphics2D is ignored without any signal.
        if (graphics instanceof Graphics2D) {
            paintGradient((Graphics2D) graphics, x, y, width, height);
        }
    }

    // Vertical gradient from the top to the bottom of the rectangle
    public void paintGradient(Graphics2D context, int x, int y, int width,
        int height) {
        // Paints on a copy, so setting the paint does not change the caller's graphics; the copy
        // is disposed afterwards.
        Graphics2D g2d = (Graphics2D) context.create();
        // The gradient spans exactly the rectangle's height. For example, y=10 and height=50 put
        // startColor at y=10 and endColor at y=60.
        g2d.setPaint(new GradientPaint(x, y, startColor, x, y + height,
                endColor));
        g2d.fillRect(x, y, width, height);
        g2d.dispose();
    }
}
