package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Graphics that draws through another graphics, for painting in the turned coordinates of an
 * Orientation: all calls go to the target, so its transform carries the turn.
 */
public abstract class OrientedGraphics extends Graphics2D
{
    /**
     * Holds no state of its own. Colour, font, clip, paint and transform all live in the target,
     * so a change made here is seen by every other user of the target.
     */
    protected final Graphics2D target;

    protected OrientedGraphics(Graphics2D target)
    {
        this.target = target;
    }

    public void scale(double a0, double a1)
    {
        // Transform calls change the target's transform, including the turn set by Orientation,
        // and the change stays on the target after this wrapper is done.
        target.scale(a0, a1);
    }

    public void fill(Shape a0)
    {
        target.fill(a0);
    }

    public void transform(java.awt.geom.AffineTransform a0)
    {
        // Composes with the target's current transform, so a turn applied through here adds to any
        // earlier one.
        target.transform(a0);
    }

    public void rotate(double a0, double a1, double a2)
    {
        target.rotate(a0, a1, a2);
    }

    public void rotate(double a0)
    {
        target.rotate(a0);
    }

    public boolean hit(Rectangle a0, Shape a1, boolean a2)
    {
        // The rectangle is in device space and the shape in the target's user space, as
        // Graphics2D.hit defines.
        return target.hit(a0, a1, a2);
    }

    public Paint getPaint()
    {
        return target.getPaint();
    }

    /**
     * A Color given here also becomes the target's current colour.
     */
    public void setPaint(Paint a0)
    {
        target.setPaint(a0);
    }

    public void draw(Shape a0)
    {
        target.draw(a0);
    }

    public boolean drawImage(Image a0, java.awt.geom.AffineTransform a1, java.awt.image.ImageObserver a2)
    {
        return target.drawImage(a0, a1, a2);
    }

    public void drawImage(java.awt.image.BufferedImage a0, java.awt.image.BufferedImageOp a1, int a2, int a3)
    {
        target.drawImage(a0, a1, a2, a3);
    }

    public void drawRenderedImage(java.awt.image.RenderedImage a0, java.awt.geom.AffineTransform a1)
    {
        target.drawRenderedImage(a0, a1);
    }

    public void drawRenderableImage(java.awt.image.renderable.RenderableImage a0, java.awt.geom.AffineTransform a1)
    {
        target.drawRenderableImage(a0, a1);
    }

    public void drawString(String a0, float a1, float a2)
    {
        target.drawString(a0, a1, a2);
    }

    public void drawString(String a0, int a1, int a2)
    {
        target.drawString(a0, a1, a2);
    }

    public void drawString(java.text.AttributedCharacterIterator a0, float a1, float a2)
    {
        target.drawString(a0, a1, a2);
    }

    public void drawString(java.text.AttributedCharacterIterator a0, int a1, int a2)
    {
        target.drawString(a0, a1, a2);
    }

    public void drawGlyphVector(java.awt.font.GlyphVector a0, float a1, float a2)
    {
        target.drawGlyphVector(a0, a1, a2);
    }

    public GraphicsConfiguration getDeviceConfiguration()
    {
        return target.getDeviceConfiguration();
    }

    public void setComposite(Composite a0)
    {
        target.setComposite(a0);
    }

    public void setStroke(Stroke a0)
    {
        target.setStroke(a0);
    }

    public void setRenderingHint(RenderingHints.Key a0, Object a1)
    {
        target.setRenderingHint(a0, a1);
    }

    public Object getRenderingHint(RenderingHints.Key a0)
    {
        return target.getRenderingHint(a0);
    }

    public void setRenderingHints(java.util.Map<?, ?> a0)
    {
        target.setRenderingHints(a0);
    }

    public void addRenderingHints(java.util.Map<?, ?> a0)
    {
        target.addRenderingHints(a0);
    }

    public RenderingHints getRenderingHints()
    {
        return target.getRenderingHints();
    }

    public void translate(double a0, double a1)
    {
        target.translate(a0, a1);
    }

    public void translate(int a0, int a1)
    {
        target.translate(a0, a1);
    }

    public void shear(double a0, double a1)
    {
        target.shear(a0, a1);
    }

    public void setTransform(java.awt.geom.AffineTransform a0)
    {
        // Replaces the target's whole transform, the turn included; restore a value taken from
        // getTransform to keep the turn.
        target.setTransform(a0);
    }

    public java.awt.geom.AffineTransform getTransform()
    {
        // Includes the orientation turn, so the value can be saved here and handed back to
        // setTransform.
        return target.getTransform();
    }

    public Composite getComposite()
    {
        return target.getComposite();
    }

    public void setBackground(Color a0)
    {
        target.setBackground(a0);
    }

    public Color getBackground()
    {
        return target.getBackground();
    }

    public Stroke getStroke()
    {
        return target.getStroke();
    }

    public void clip(Shape a0)
    {
        // Intersects the target's clip, and the narrowing stays on the target.
        target.clip(a0);
    }

    public java.awt.font.FontRenderContext getFontRenderContext()
    {
        // Carries the target's transform, so text is measured in the turned coordinates.
        return target.getFontRenderContext();
    }

    /**
     * Left to subclasses, which choose the graphics that a copy wraps.
     */
    public abstract Graphics create();

    public void setColor(Color a0)
    {
        target.setColor(a0);
    }

    public void dispose()
    {
        // Disposes the target itself; neither the target nor this wrapper can be drawn on
        // afterwards.
        target.dispose();
    }

    public Color getColor()
    {
        return target.getColor();
    }

    public void fillRect(int a0, int a1, int a2, int a3)
    {
        target.fillRect(a0, a1, a2, a3);
    }

    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.image.ImageObserver a9)
    {
        return target.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    public boolean drawImage(Image a0, int a1, int a2, java.awt.image.ImageObserver a3)
    {
        return target.drawImage(a0, a1, a2, a3);
    }

    public boolean drawImage(Image a0, int a1, int a2, Color a3, java.awt.image.ImageObserver a4)
    {
        return target.drawImage(a0, a1, a2, a3, a4);
    }

    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, java.awt.image.ImageObserver a5)
    {
        return target.drawImage(a0, a1, a2, a3, a4, a5);
    }

    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Color a9, java.awt.image.ImageObserver a10)
    {
        return target.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
    }

    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, Color a5, java.awt.image.ImageObserver a6)
    {
        return target.drawImage(a0, a1, a2, a3, a4, a5, a6);
    }

    public void clipRect(int a0, int a1, int a2, int a3)
    {
        target.clipRect(a0, a1, a2, a3);
    }

    public Font getFont()
    {
        return target.getFont();
    }

    public FontMetrics getFontMetrics(Font a0)
    {
        return target.getFontMetrics(a0);
    }

    public void drawLine(int a0, int a1, int a2, int a3)
    {
        target.drawLine(a0, a1, a2, a3);
    }

    public void drawPolygon(int[] a0, int[] a1, int a2)
    {
        target.drawPolygon(a0, a1, a2);
    }

    public void fillPolygon(int[] a0, int[] a1, int a2)
    {
        target.fillPolygon(a0, a1, a2);
    }

    public Rectangle getClipBounds()
    {
        // In the target's user space, so under a VERTICAL turn its x and y are the swapped ones.
        return target.getClipBounds();
    }

    public void setPaintMode()
    {
        target.setPaintMode();
    }

    public void setXORMode(Color a0)
    {
        // XOR mode stays on the target until setPaintMode is called.
        target.setXORMode(a0);
    }

    public void setFont(Font a0)
    {
        target.setFont(a0);
    }

    public void setClip(int a0, int a1, int a2, int a3)
    {
        // Replaces the target's clip rather than narrowing it.
        target.setClip(a0, a1, a2, a3);
    }

    public void setClip(Shape a0)
    {
        target.setClip(a0);
    }

    public Shape getClip()
    {
        return target.getClip();
    }

    public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        target.copyArea(a0, a1, a2, a3, a4, a5);
    }

    public void clearRect(int a0, int a1, int a2, int a3)
    {
        // Fills with the target's background colour, not its current colour.
        target.clearRect(a0, a1, a2, a3);
    }

    public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        target.drawRoundRect(a0, a1, a2, a3, a4, a5);
    }

    public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        target.fillRoundRect(a0, a1, a2, a3, a4, a5);
    }

    public void drawOval(int a0, int a1, int a2, int a3)
    {
        target.drawOval(a0, a1, a2, a3);
    }

    public void fillOval(int a0, int a1, int a2, int a3)
    {
        target.fillOval(a0, a1, a2, a3);
    }

    public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        target.drawArc(a0, a1, a2, a3, a4, a5);
    }

    public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        target.fillArc(a0, a1, a2, a3, a4, a5);
    }

    public void drawPolyline(int[] a0, int[] a1, int a2)
    {
        target.drawPolyline(a0, a1, a2);
    }
}
