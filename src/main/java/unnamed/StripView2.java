package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;

/**
 * StripView is the view of the strip model (ie Strip)
 *
 */
public class StripView2 implements Cloneable, Comparable, ValueHolder {

    /** default order */
    private int order = -10;
    /** default index */
    private int index = -1;

    private int stripType;
    public Strip2 model;

    private boolean hidden;

    private Rectangle bounds;
    private Date date;

    private boolean selected;
    private final Color lightColour = Color.LIGHT_GRAY;
    private final Color darkColour = Color.DARK_GRAY;
    private boolean highlighted;

    public StripView2 next, prev;

    /**
     * Every constructor goes through here so bounds is never null; paint methods mutate
     * this one Rectangle in place rather than replacing it.
     */
    public StripView2() {
        bounds = new Rectangle();
    }

    public StripView2(Strip2 model) {
        this();
        this.model = model;
    }

    public StripView2(AreaStrip model) {
        // The cast only works because AreaStrip is a kind of Strip2. The area is then told this
        // view is its head, so both sides point at each other before the strip type is taken from
        // the area prefix.
        this((Strip2) model);
        model.setHead(this);
        this.setStripType(model.getAreaType());
    }

    /**
     * @param date the date to set
     */
    public void setDate(Calendar date) {
        // Converts to a Date and goes through the Date overload so the model update runs in one
        // place.
        setDate(date.getTime());
    }

    public void setDate(Date date) {
        this.date = date;
        // Pushing the date to the model here keeps it current. Setting a date before a model
        // exists only stores it locally until setModel or setStripType runs.
        updateModel();
    }

    public void setSpan(int span) {
        model.setSortOrder(span);
    }

    public void setEndDate(Date endDate) {
        model.setDate(endDate);
    }

    public void setStart(int start) {
        model.setDayPages(start);
    }

    public void setEnd(int end) {
        model.ignoreRank(end);
    }

    public void setLength(int length) {
        model.setStripCount(length);
    }

    public void setLabel(String label) {
        model.setAnchor(label);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getSpanLength() {
        return model.getMode();
    }
    
    public void setUnits(int units) {
        model.setMode(units);
    }

    /**
     * @param stripType the stripType to set
     */
    public void setStripType(int stripType) {
        this.stripType = stripType;
        // The type decides whether the stored date reaches the model, so the model is refreshed
        // whenever the type changes.
        updateModel();
    }

    /**
     * @return the stripType
     */
    public int getStripType() {
        return stripType;
    }

    public boolean isBlank() {
        // Type 20 is treated as blank here and again in updateModel, where blank strips pass a
        // null date to the model.
        return this.getStripType() == 20;
    }

    public Object getValue() {
        return model;
    }

    public Strip2 getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(Strip2 model) {
        this.model = model;
        // Replacing the model re-sends the current date and type rules to the new model; a null
        // model is allowed and simply skips the update.
        updateModel();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean h) {
        highlighted = h;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    /** Paints the strip. */
    public void paintStrip(Graphics2D g, int index, StripDesign2 pi, int w, int h, PenTable pen) {
        // With no open document there are no print options to read, so nothing is painted.
        if (SchedulerApp.hasNoDocument()) {
            return;
        }

        int boarderSize = 0;
        Rectangle gapBounds = new Rectangle(); //line at the side of each pane

        SchedulePrintOptions pSet = SchedulerApp.getDocument().getPrintModel();

        //If boarders are painted, compensate for space they take up
        if (pen.isVisible()) {
            boarderSize = pi.scrollOffset;
        }


        // If panes laid out horizontally
        if (pi.orientation == 0) {
            //Obtain height and width in intended strip sizes, unless smaller than printing area
            int newWidth = pi.paperWidth;
            // In horizontal layout the width is always the cell width, while the height is capped
            // at the available h. For example h=300 with cellHeight=400 gives 300.
            int newHeight = h < pi.paperHeight ? h : pi.paperHeight;

            this.bounds.setSize(newWidth, newHeight);
            // Strips sit side by side after the border. For example border 2, width 50, index 3
            // and spacing 4 gives x = 2 + 150 + 12 = 164.
            this.bounds.setBounds(boarderSize + (bounds.width * index) + (index * pSet.stripsSpace), 0, bounds.width, bounds.height);
            // The gap starts one pixel past the strip's right edge and is stripsSpace wide; a
            // spacing of 0 gives an empty rectangle, which is skipped below.
            gapBounds.setBounds(bounds.x + bounds.width + 1, 0, pSet.stripsSpace, newHeight);
        } else if (pi.orientation == 1) {
            //Obtain height and width in intended strip sizes, unless smaller than printing area
            int newWidth = w < pi.paperWidth ? w : pi.paperWidth;
            int newHeight = pi.paperHeight;

            bounds.setSize(newWidth, newHeight);
            // In vertical layout strips stack downwards with no border offset. For example height
            // 40, index 2 and spacing 5 gives y = 80 + 10 = 90.
            bounds.setBounds(0, index * bounds.height + index * pSet.stripsSpace, bounds.width, bounds.height);
            gapBounds.setBounds(0, bounds.y + bounds.height + 1, newWidth, pSet.stripsSpace);
        }

        BarPaints barPainter = pSet.getScheduleMode();

        //Interior of container
        g.setPaint(barPainter.getSecondaryPaintForMode(this, 0));
        g.fill(this.bounds);

        // If edges selected, draw boxes around the strips
        if (pSet.stripsLine) {
            g.setPaint(Color.black);
            g.draw(bounds);
        }

        //Stripgap
        if (!gapBounds.isEmpty()) {
            g.setPaint(Color.white);
            g.fill(gapBounds);
        }



        Shape oldClip = g.getClip();
        // The model paints in strip-local coordinates, so the clip and translation must be undone
        // in reverse order. Without this, later strips would paint shifted or clipped.
        g.clip(bounds);

        g.translate(bounds.x, bounds.y);
        g.setPaint(barPainter.getPaintForMode(this, 0));
        // A span length of 2 selects the model paint variant that also takes the border pen.
        if (getSpanLength() == 2) {
            model.paint(g, pi, pen, barPainter);
        } else {
            model.paint(g, pi, barPainter);
        }
        g.translate(-bounds.x, -bounds.y);

        g.setClip(oldClip);
    }

    /** Paints the strip. */
    public void paintStripBody(Graphics2D g,
            int index,
            int normalCellWidth,
            StripDesign2 pi, //print info of Cell
            int Scale,
            int colWidth,
            int rowHeight) {

        // If panes laid out horizontally
        if (pi.orientation == 0) {
            //Obtain height and width from the parent's width and height
            int newWidth = colWidth < pi.paperWidth ? pi.paperWidth : colWidth;
            // Here the minimums are reversed: the width is at least the cell width, and the height
            // is at least the cell height plus 30. For example rowHeight 100 with cellHeight 90
            // gives 120.
            int newHeight = rowHeight < pi.paperHeight + 30 ? pi.paperHeight + 30 : rowHeight;

            this.bounds.setSize(newWidth, newHeight);
            // Unlike paintStrip, there is no border or strip spacing in this offset.
            this.bounds.setBounds(bounds.width * index, 0, bounds.width, bounds.height);

        } else if (pi.orientation == 1) {
            //Obtain height and width in intended strip sizes, unless smaller than printing area
            int newWidth = colWidth < pi.paperWidth + 30 ? pi.paperWidth + 30 : colWidth;
            int newHeight = rowHeight < pi.paperHeight ? pi.paperHeight : rowHeight;

            this.bounds.setSize(newWidth, newHeight);
            this.bounds.setBounds(0, index * bounds.height, bounds.width, bounds.height);
        }

        //Paint Contents with the 'plain' colour scheme
        paintContents(g, normalCellWidth, pi, Scale);
    }
    private static BufferedImage texture = null;
    private static final int TEXTURE_WIDTH = 8;
    private static final int TEXTURE_HEIGHT = 8;

    /**
     * Obtains a texture image for the background.
     */
    private final BufferedImage getTexture() {
        BufferedImage img = null;

        // The texture is built once and shared by all instances. If creation fails, null is
        // returned and another attempt is made on the next call.
        if (texture != null) return texture;

        // create a new buffered image
        try {
            img = new BufferedImage(TEXTURE_WIDTH, TEXTURE_HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setPaint(lightColour);
            g.fillRect(0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            g.setPaint(darkColour);
            // One dark diagonal from the bottom-left to the top-right over the light fill.
            g.drawLine(0, TEXTURE_HEIGHT, TEXTURE_WIDTH, 0);
            texture = img;

        } catch (Exception ex) {
            TraceLog.trace("Error in getting textured image!");
        }

        return texture;
    }
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_RIGHT = 2;
    private static final int EDGE_BOTH = 3;

    private final void paintContents(Graphics2D g, int normalCellWidth, StripDesign2 pi, int Scale) {
        Rectangle parent;
        Rectangle child;

        // Skips all work when the strip lies wholly outside the current clip.
        if (!g.hitClip(bounds.x, bounds.y, bounds.width, bounds.height)) {
            return;
        }

        // Each style collapses to 0, EDGE_BOTH, or 4. Only the matches between them matter when
        // choosing which rectangle each end edge is drawn on.
        int stationStyle = normaliseEdge(model.getMode());
        int leftStyle = normaliseEdge(normalCellWidth);
        int rightStyle = normaliseEdge(Scale);

        parent = bounds;
        // With no inset, child and parent are the same object, and the parent != child test below
        // relies on that identity.
        child = parent; // set child to parent for simple rectangles

        if (stationStyle != EDGE_BOTH) {
            int hPad = 0, vPad = 0;

            g.setColor(StripAreaList.areaColor(stripType));
            g.fill(parent);


            if (pi.orientation == 0) {
                // Inset the child by 15 pixels on both sides across the strip's short axis. A
                // parent smaller than 30 pixels on that axis gives a child with a negative size.
                vPad = 15;
            } else if (pi.orientation == 1) {
                hPad = 15;
            }
            child = new Rectangle(
                    parent.x + hPad,
                    parent.y + vPad,
                    parent.width - (2 * hPad),
                    parent.height - (2 * vPad)
            );

        }

        int flags = 0;

        if (isHighlighted()) {
            // Bit 2 marks highlighted for the paint lookup; no other flag is set here.
            flags |= 2;
        }
        // draw the contents of the child with a brush
        g.setPaint(BarPaints.PLAIN.getSecondaryPaintForMode(this, flags));
        g.fill(child);

        // draw all the edges
        g.setPaint(Color.black);
        boolean isHorz = pi.orientation == 1;

        drawEdge(g, child, isHorz, EDGE_BOTH);

        if (parent != child) {
            drawEdge(g, parent, isHorz, EDGE_BOTH);
        }
        // An end edge goes on the child when its style matches the station style, and otherwise on
        // the outer parent.
        drawEdge(g, leftStyle == stationStyle ? child : parent, !isHorz, EDGE_LEFT);
        drawEdge(g, rightStyle == stationStyle ? child : parent, !isHorz, EDGE_RIGHT);

        //Items are painted on top in the child area
        Shape oldClip = g.getClip();
        g.translate(child.x, child.y);
        g.setPaint(BarPaints.PLAIN.getPaintForMode(this, flags));
        // Model painting is clipped to one cell from the child's origin, however large the child
        // is.
        g.clip(new Rectangle(pi.paperWidth, pi.paperHeight));
        model.paint(g, pi, BarPaints.PLAIN);
        g.translate(-child.x, -child.y);
        g.setClip(oldClip);
    }

    private static int normaliseEdge(int style) {
        if ((style == 0) || (style == EDGE_BOTH)) {
            return style;
        }
        // Any value other than 0 or EDGE_BOTH maps to 4, which equals none of the edge constants.
        return 4;
    }

    private static void drawEdge(Graphics2D g, Rectangle rect, boolean isHorz, int style) {
        int x1 = rect.x;
        int x2 = x1 + rect.width;
        int y1 = rect.y;
        int y2 = y1 + rect.height;

        // EDGE_LEFT draws only the leading edge (top, or left when isHorz), EDGE_RIGHT draws only
        // the trailing edge, and EDGE_BOTH draws both.
        if (style != EDGE_RIGHT) {
            int xEnd = x2;
            int yEnd = y1;
            if (isHorz) {
                xEnd = x1;
                yEnd = y2;
            }
            g.drawLine(x1, y1, xEnd, yEnd);
        }

        if (style != EDGE_LEFT) {
            x1 = rect.x;
            y1 = y2;
            if (isHorz) {
                x1 = x2;
                y1 = rect.y;
            }
            g.drawLine(x1, y1, x2, y2);
        }
    }

    public boolean contains(Point p) {
        return this.bounds.contains(p);
    }

    /**
     * @return the bounds
     */
    public Rectangle getBounds() {
        // Returns the live rectangle, not a copy, so callers that change it move the strip.
        return bounds;
    }

    /**
     * @param bounds the bounds to set
     */
    private final void setBounds(Rectangle bounds) {
        this.bounds.setBounds(bounds);
    }

    public Object clone() {
        StripView2 ret = null;

        try {
            ret = (StripView2) super.clone();
            // Clearing the links keeps the copy out of the original's chain.
            ret.next = ret.prev = null; // this stops linked clones
            // super.clone shares the bounds object, so the copy is given its own copied
            // rectangle.
            ret.bounds = new Rectangle(this.bounds);

            // Span 2 clones keep sharing the same model. Other spans get their own model, and for
            // span 3 that model is re-headed to the clone.
            if (ret.getSpanLength() != 2) {
                ret.model = (Strip2) this.model.clone();
                if (ret.getSpanLength() == 3) {
                    ((AreaStrip) ret.model).setHead(ret);
                }
            }

        } catch (CloneNotSupportedException ex) {
            LogHelper.error("StripView.clone " + ex.getMessage(), "APP_NAME");
        }

        return ret;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StripView2)) {
            return false;
        }

        StripView2 comp = (StripView2) obj;
        // Equality depends only on the model. Order, bounds and selection are ignored, and a null
        // model throws here.
        return this.model.equals(comp.model);
    }

    /**
     * Presents the view of the data object only. This does not show the data of the next and
     * previous objects in the chain.
     * @return the string representation of this data object
     */
    public String toString() {
        return model.toString() + " " + order;
    }

    public int compareTo(Object o) {
        // Orders by the order field only; passing anything other than a StripView2 throws
        // ClassCastException.
        StripView2 aobj = (StripView2) o;

        if (order < aobj.getOrder()) {
            return -1;
        }
        if (order > aobj.getOrder()) {
            return 1;
        }
        return 0;
    }

    private final void updateModel() {
        if (model == null) {
            return;
        }

        // Blank strips (type 20) always push a null date to the model.
        model.setBreakDate((stripType != 20) ? date : null);
    }
}
