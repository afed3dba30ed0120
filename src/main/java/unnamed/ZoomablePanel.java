/*
 * A panel that paints its content scaled by a zoom ratio and maps mouse input back into unscaled
 * coordinates. paint scales a copy of the Graphics, and getPreferredSize grows with the zoom.
 * Added mouse listeners are wrapped so they receive events whose x and y are divided by the zoom.
 * The content container built by createContent sends its repaint areas up scaled. Opaque
 * descendants are switched to non-opaque, and each one is reported on standard output, when the
 * panel is added, on each setContent, and on every paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public class ZoomablePanel
    extends ContentPanePanel
    implements Zoomable
{
    public double getZoom()
    {
        return zoom;
    }


    public void setZoom(double zoom)
    {
        double oldZoom = this.zoom;

        this.zoom = zoom;

        // The ZOOM event fires only on a real change, but the panel is revalidated either way.
        if (this.zoom != oldZoom) {
            firePropertyChange(ZOOM_PROPERTY, oldZoom, this.zoom);
        }

        // The preferred size depends on the zoom factor.

        revalidate();
    }


    public void repaintScaled(Rectangle r)
    {
        repaint(scaleRectangle(r));
    }


    public void paint(Graphics g)
    {
        // Ensure proper behavior of internal non-opaque components.

        fixChildOpacity(this);

        if (isOpaque()) {
            // The background is painted before scaling, so it fills the panel in device pixels.
            paintBackground(g);
        }

        // Draw things as best Swing knows how.

        if (g instanceof Graphics2D) {
            // Only a copy is scaled, so the caller's Graphics stays unscaled, and the finally
            // block always disposes of the copy.
            Graphics2D g2c = (Graphics2D) g.create();

            try {
                g2c.scale(zoom, zoom);
                super.paint(g2c);
            }
            finally {
                g2c.dispose();
            }
        }
        else {
            // Flag a problem.

            g.setColor(Color.RED);
            // The red cross across the whole panel marks a Graphics that cannot be scaled.
            g.drawLine(0, 0, getWidth(), getHeight());
            g.drawLine(getWidth(), 0, 0, getHeight());
        }
    }


    public boolean shouldPaintBackground()
    {
        return false;
    }


    public Dimension getPreferredSize()
    {
        // Sizes round up. For example, 101 at zoom 1.5 becomes ceil(151.5) = 152.
        return scaleDimension(super.getPreferredSize());
    }


    public void addNotify()
    {
        super.addNotify();
        fixChildOpacity(this);
    }


    public void setContent(Container content)
    {
        super.setContent(content);
        fixChildOpacity(this);
    }


    public void addMouseListener(MouseListener l)
    {
        // Listeners are stored wrapped, so removal has to look for the wrapper.
        super.addMouseListener(new ZoomedMouseListener(l));
    }


    public void removeMouseListener(MouseListener l)
    {
        MouseListener[] listeners = getMouseListeners();

        for (int i = 0; i < listeners.length; ++i) {
            MouseListener listener = listeners[i];

            if (listener instanceof ZoomedMouseListener) {
                ZoomedMouseListener ourListener =
                    (ZoomedMouseListener) listener;

                // The match is by identity of the wrapped listener, and only the first match is
                // removed. A listener that was never wrapped is removed directly below.
                if (ourListener.getListener() == l) {
                    super.removeMouseListener(ourListener);
                    return;
                }
            }
        }

        super.removeMouseListener(l);
    }


    public void addMouseMotionListener(MouseMotionListener l)
    {
        super.addMouseMotionListener(new ZoomedMouseMotionListener(l));
    }


    public void removeMouseMotionListener(MouseMotionListener l)
    {
        MouseMotionListener[] listeners = getMouseMotionListeners();

        for (int i = 0; i < listeners.length; ++i) {
            MouseMotionListener listener = listeners[i];

            if (listener instanceof ZoomedMouseMotionListener) {
                ZoomedMouseMotionListener ourListener =
                    (ZoomedMouseMotionListener) listener;

                if (ourListener.getListener() == l) {
                    super.removeMouseMotionListener(ourListener);
                    return;
                }
            }
        }

        super.removeMouseMotionListener(l);
    }


    public int scaleFloor(int size)
    {
        // Positions round down and sizes (the ceil variants) round up, so a scaled area never
        // comes out smaller than its source.
        return (int) Math.floor(size * zoom);
    }


    public int unscaleFloor(int size)
    {
        // At zoom 0 the division is infinite or NaN, and the int cast gives Integer.MAX_VALUE,
        // Integer.MIN_VALUE or 0.
        return (int) Math.floor(size / zoom);
    }


    public int scaleCeil(int size)
    {
        return (int) Math.ceil(size * zoom);
    }


    public int unscaleCeil(int size)
    {
        return (int) Math.ceil(size / zoom);
    }


    public Point scalePoint(Point point)
    {
        return new Point(scaleFloor(point.x), scaleFloor(point.y));
    }


    public Point unscalePoint(Point point)
    {
        return new Point(unscaleFloor(point.x), unscaleFloor(point.y));
    }


    public Dimension scaleDimension(Dimension size)
    {
        return new Dimension(scaleCeil(size.width), scaleCeil(size.height));
    }


    public Dimension unscaleDimension(Dimension size)
    {
        return new Dimension(unscaleCeil(size.width), unscaleCeil(size.height));
    }


    public Rectangle scaleRectangle(Rectangle rect)
    {
        // The extra pixel covers rounding. For example, (3,3,5,5) at zoom 1.5 gives (4,4,9,9):
        // floor 4.5 is 4, and ceil 7.5 is 8, plus 1 is 9.
        return new Rectangle(scaleFloor(rect.x),
                             scaleFloor(rect.y),
                             scaleCeil(rect.width) + 1,
                             scaleCeil(rect.height) + 1);
    }


    public Rectangle unscaleRectangle(Rectangle rect)
    {
        return new Rectangle(unscaleFloor(rect.x),
                             unscaleFloor(rect.y),
                             unscaleCeil(rect.width) + 1,
                             unscaleCeil(rect.height) + 1);
    }


    private class ZoomedMouseListener
        implements MouseListener
    {
        public ZoomedMouseListener(MouseListener listener)
        {
            this.listener = listener;
        }


        public void mouseClicked(MouseEvent e)
        {
            // The listener receives the event in unscaled content coordinates; each handler here
            // and in the motion wrapper does the same.
            listener.mouseClicked(translateEvent(ZoomablePanel.this, e));
        }


        public void mouseEntered(MouseEvent e)
        {
            listener.mouseEntered(translateEvent(ZoomablePanel.this, e));
        }


        public void mouseExited(MouseEvent e)
        {
            listener.mouseExited(translateEvent(ZoomablePanel.this, e));
        }


        public void mousePressed(MouseEvent e)
        {
            listener.mousePressed(translateEvent(ZoomablePanel.this, e));
        }


        public void mouseReleased(MouseEvent e)
        {
            listener.mouseReleased(translateEvent(ZoomablePanel.this, e));
        }


        public MouseListener getListener()
        {
            return listener;
        }

        private MouseListener listener;
    }


    private class ZoomedMouseMotionListener
        implements MouseMotionListener
    {
        public ZoomedMouseMotionListener(MouseMotionListener listener)
        {
            this.listener = listener;
        }


        public void mouseMoved(MouseEvent e)
        {
            listener.mouseMoved(translateEvent(ZoomablePanel.this, e));
        }


        public void mouseDragged(MouseEvent e)
        {
            listener.mouseDragged(translateEvent(ZoomablePanel.this, e));
        }


        public MouseMotionListener getListener()
        {
            return listener;
        }

        private MouseMotionListener listener;
    }


    public Container createContent()
    {
        // The content is a ZoomableContainer, so repaints it asks for are scaled onto this panel.
        return new ZoomableContainer();
    }


    /**
     * Starts at 1, meaning no scaling.
     */
    private double zoom = 1;


    private static void fixChildOpacity(Container panel)
    {
        // Make opaque descendants non-opaque and report them.

        Component[] children = panel.getComponents();
        // The walk descends into every container, so opaque components at any depth are found.
        // Only JComponents can be changed; any other component is just reported.
        for (int i = 0; i < children.length; ++i) {
            Component child = children[i];
            if (child.isOpaque()) {
                System.out.print("ZoomablePanel subcomponent ");

                if (!(child instanceof JComponent)) {
                    System.out.print("is opaque");
                }
                else {
                    System.out.print("made non-opaque");
                    ((JComponent)child).setOpaque(false);
                }

                logComponent(": ", child);
                logComponent("  in ", child.getParent());
            }

            if (child instanceof Container) {
                fixChildOpacity((Container) child);
            }
        }
    }


    private static void logComponent(String prefix, Component component)
    {
        // Each component is identified by class name, identity hash and toString.
        System.out.println(prefix +
                           component.getClass().getName() +
                           "#" +
                           System.identityHashCode(component) +
                           " (" +
                           component + ")");
    }


    private final MouseEvent unscaleEvent(MouseEvent e)
    {
        // Only x and y are changed, floored after dividing by the zoom. For example, (150, 75) at
        // zoom 1.5 becomes (100, 50). The modifiers are passed as the old and extended masks ORed
        // together.
        return new MouseEvent(
            e.getComponent(),
            e.getID(),
            e.getWhen(),
            e.getModifiers() | e.getModifiersEx(),
            unscaleFloor(e.getX()),
            unscaleFloor(e.getY()),
            e.getClickCount(),
            e.isPopupTrigger(),
            e.getButton());
    }

    public static MouseEvent translateEvent(ZoomablePanel panel, MouseEvent event)
    {
        return panel.unscaleEvent(event);
    }


    public static class ZoomableContainer
        extends ContentPanePanel.ValidatingPanel
    {
        /**
         * The content paints inside the scaled Graphics, so its repaint areas are unscaled. This
         * method scales them onto the parent with the same floor and ceil-plus-one rounding as
         * scaleRectangle. Without a ZoomablePanel parent, the normal repaint runs.
         */
        public void repaint(long tm, int x, int y, int width, int height)
        {
            Container parent = getParent();

            if (!(parent instanceof ZoomablePanel)) {
                super.repaint(tm, x, y, width, height);
            }
            else {
                ZoomablePanel zoomablePanel = (ZoomablePanel) parent;
                zoomablePanel.repaint(tm,
                                      zoomablePanel.scaleFloor(x),
                                      zoomablePanel.scaleFloor(y),
                                      zoomablePanel.scaleCeil(width) + 1,
                                      zoomablePanel.scaleCeil(height) + 1);
            }
        }
    }
}

/* end of source file */
