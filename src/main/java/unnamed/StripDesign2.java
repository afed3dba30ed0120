/*
 * Holds one strip layout: the strip size in inches with its paper size derived in points, the
 * design shapes in two item lists, per-style font settings kept by ViewSettings, footer text and a
 * print page setup. Orientation decides whether width and height are swapped when the paper size
 * is derived, and whether item queries and shifts apply. Each constructed instance registers with
 * the app's change notifier, so element edits rename matching fields in its items list and deletes
 * remove them. clone copies both item lists element by element and the page setup, so a copy can
 * be edited apart from its source.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class StripDesign2 extends ViewSettings implements ElementActionListener, Cloneable, Comparable {

    /**
     * Strip size in inches; paperWidth and paperHeight are derived from these in points, swapped
     * for orientation 1.
     */
    public float stripWidthInches = 0.375f;
    public float stripHeightInches = 8.00f;
    public List items = new ArrayList();
    public List secondaryItems = new ArrayList();
    private PenTable[] selectedItems;
    private String identifier;
    /**
     * Paper size in points, written only by setPaperSize; StripboardWindow divides by these when
     * counting strips, so neither may be zero there.
     */
    public int paperWidth;
    public int paperHeight;
    /**
     * Offset in points; the orientation constructor sets it to 0 for a non-zero orientation, and
     * resetOffset shifts items by its negative.
     */
    public int scrollOffset = 300;
    public int pageCount;
    public int orientation;
    public boolean displayEstTime;
    public String name;
    public Font headerFont;
    public int headerSize;
    public Font bodyFont;
    public int bodySize;
    public Font footerFont;
    public int footerSize;
    public String footerTemplate;
    /**
     * Set as the footer only by the orientation constructor; the no-argument constructor leaves
     * the footer empty.
     */
    public static final String DEFAULT_FOOTER = "End Day # {Shooting Day} {Shooting Date} -- Total Pages: {Pages}";
    public static final double MARGIN_LEFT_INCHES = 0.25;
    public static final double MARGIN_BOTTOM_INCHES = 0.20;
    private java.awt.print.PageFormat pageFormat;
    public SerializablePageFormat pageSetup;
    /**
     * The three styles handed to ViewSettings and given fonts in each constructor.
     */
    private static TextStyle[] fontSlots = {
        TextStyle.STYLE_BANNER,
        TextStyle.STYLE_DAY_BREAK,
        TextStyle.STYLE_AREA
    };

    /**
     * Sizes are 21 for every style when orientation is 0; otherwise 22 for STYLE_BANNER and 20 for
     * the rest. The font itself is always SchedulerApp.TEXT_FIELD_FONT.
     */
    public static FontSetting createFontSpec(TextStyle style, int orientation) {
        int size;
        if (orientation == 0) {
            size = 21;
        } else if (style == TextStyle.STYLE_BANNER) {
            size = 22;
        } else {
            size = 20;
        }
        return new FontSetting(SchedulerApp.TEXT_FIELD_FONT, size);
    }

    /**
     * Builds a design with orientation 0, the default strip size and fixed Arial fonts of 14, 18
     * and 14 points, each with 20 as second value; unlike the orientation constructor it gives the
     * page format no margin paper and leaves the footer empty.
     */
    public StripDesign2() {
        super(fontSlots);
        this.displayEstTime = true;
        this.name = "New Strip Layout";
        this.identifier = null;
        this.footerTemplate = "";
        this.orientation = 0;
        this.headerFont = StripsPanel.LARGE_FONT;
        this.bodyFont = StripsPanel.NORMAL_FONT;
        this.footerFont = StripsPanel.TITLE_FONT;
        this.pageFormat = new java.awt.print.PageFormat();
        this.pageSetup = new SerializablePageFormat();
        // initialize must run in every constructor: it assigns the id and registers for element
        // events.
        initialize();
        setPaperSize(stripWidthInches, stripHeightInches);
        put(TextStyle.STYLE_AREA, new FontSetting(new Font("Arial", Font.BOLD, 14), 20));
        put(TextStyle.STYLE_BANNER, new FontSetting(new Font("Arial", Font.PLAIN, 18), 20));
        put(TextStyle.STYLE_DAY_BREAK, new FontSetting(new Font("Arial", Font.PLAIN, 14), 20));
    }

    /**
     * orientation is first set to 0 and takes the argument only after the page setup is built.
     */
    public StripDesign2(int orientation) {
        super(fontSlots);
        this.displayEstTime = true;
        this.name = "New Strip Layout";
        this.identifier = null;
        this.footerTemplate = "";
        this.orientation = 0;
        this.headerFont = StripsPanel.LARGE_FONT;
        this.bodyFont = StripsPanel.NORMAL_FONT;
        this.footerFont = StripsPanel.TITLE_FONT;
        this.pageFormat = new java.awt.print.PageFormat();
        this.pageSetup = new SerializablePageFormat();
        initialize();
        Paper paper = new Paper();
        int margin = (int) UnitConverter.toPoints(MARGIN_LEFT_INCHES);
        int marginBottom = (int) UnitConverter.toPoints(MARGIN_BOTTOM_INCHES);
        // Margins are a quarter inch left, top and right (the shift doubles it for both sides) and
        // a fifth of an inch at the bottom; width and height come from the fresh PageFormat's
        // default paper.
        paper.setImageableArea(margin, margin, pageFormat.getPaper().getWidth() - (margin << 1), pageFormat.getPaper().getHeight() - margin - marginBottom);
        pageFormat.setPaper(paper);
        pageSetup.setPageFormat(pageFormat);
        this.orientation = orientation;
        // Orientation 0 keeps width by height; any other value swaps them and zeroes the scroll
        // offset.
        if (orientation == 0) {
            setPaperSize(stripWidthInches, stripHeightInches);
        } else {
            setPaperSize(stripHeightInches, stripWidthInches);
            scrollOffset = 0;
        }
        // Runs after orientation is stored, because createFontSpec picks sizes by it.
        for (TextStyle tstyle : fontSlots) {
            put(tstyle, createFontSpec(tstyle, this.orientation));
        }
        setFooterTemplate(DEFAULT_FOOTER);
    }

    /**
     * Called from both constructors, so every instance built through them gets onEdit and onDelete
     * calls.
     */
    private final void initialize() {
        this.identifier = ObjectIdGenerator.nextObjectId();
        SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class, this);
    }

    @Override
    public boolean isActive() {
        boolean result = false;
        ScheduleDocument document = SchedulerApp.getDocument();
        if (document != null) {
            StripBoardManager boardMgr = document.getStripBoards();
            if (boardMgr != null) {
                StripBoard2 board = boardMgr.getSelected();
                if (board != null) {
                    TaskList horizontal = board.getHorizontalStrips();
                    if (horizontal != null) {
                        result = horizontal.getStripCount() > 0;
                    }
                    if (!result) {
                        CircularNodeList vertical = board.getVerticalStrips();
                        if (vertical != null) {
                            result = vertical.getStripCount() > 0;
                        }
                    }
                }
            }
        }
        return result;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String newIdentifier) {
        this.identifier = newIdentifier;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    /**
     * Returns the format of the first item whose format spacing is 2, cast to ColumnView; null for
     * orientation 1, for a null items list or when none matches. Items without a format are
     * skipped.
     */
    public ColumnView findFirstBarcode() {
        if (orientation == 1) {
            return null;
        }
        java.util.List list = items;
        if (list == null) {
            return null;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            WrappedTextCell fontDef = ((DesignShape) list.get(i)).getFormat();
            if (fontDef == null) {
                continue;
            }
            if (fontDef.spacing == 2) {
                return (ColumnView) fontDef;
            }
        }
        return null;
    }

    /**
     * Same match as findFirstBarcode but collects every match in list order; no match gives a
     * zero-length array, while orientation 1 or a null list gives null.
     */
    public ColumnView[] getBarcodes() {
        if (orientation == 1) {
            return null;
        }
        java.util.List list = items;
        if (list == null) {
            return null;
        }
        Vector results = new Vector();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            WrappedTextCell fontDef = ((DesignShape) list.get(i)).getFormat();
            if (fontDef == null) {
                continue;
            }
            if (fontDef.spacing == 2) {
                results.add((ColumnView) fontDef);
            }
        }
        // trimToSize makes capacity equal to size, so the array sized by capacity has no trailing
        // null slots.
        results.trimToSize();
        ColumnView[] barcodes = new ColumnView[results.capacity()];
        results.copyInto(barcodes);
        return barcodes;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Stores the value only; paperWidth and paperHeight stay as they are until setStripSize
     * recomputes them.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isDisplayEstTime() {
        return this.displayEstTime;
    }

    public void setDisplayEstTime(boolean displayEstTime) {
        this.displayEstTime = displayEstTime;
    }

    public float getStripWidth() {
        return stripWidthInches;
    }

    @Override
    public StyleFontMap copyValues() {
        return super.copyValues();
    }

    /**
     * The font of the header board and the boneyard's banners.
     */
    public Font getHeaderFont() {
        return headerFont;
    }

    public void setFooterTemplate(String footerTemplate) {
        this.footerTemplate = footerTemplate;
    }

    public String getFooterTemplate() {
        return this.footerTemplate;
    }

    public float getStripHeight() {
        return stripHeightInches;
    }

    /**
     * Orientation 0 takes paper width from strip width; 1 swaps them; any other value stores the
     * inches but leaves the paper size unchanged.
     */
    public void setStripSize(float width, float height) {
        stripWidthInches = width;
        stripHeightInches = height;
        if (orientation == 0) {
            setPaperSize(stripWidthInches, stripHeightInches);
        } else if (orientation == 1) {
            setPaperSize(stripHeightInches, stripWidthInches);
        }
    }

    /**
     * Converts the point offset back to inches and rounds it through NumberRounder.
     */
    public double getScaledOffset() {
        return NumberRounder.round(UnitConverter.toInches(scrollOffset), 2);
    }

    /**
     * Inverse of getScaledOffset: inches to points, rounded to the nearest whole point.
     */
    public void setOffset(double offset) {
        scrollOffset = (int) Math.round(UnitConverter.toPoints(offset));
    }

    /**
     * Both values are rounded to the nearest whole point.
     */
    private final void setPaperSize(double width, double height) {
        paperWidth = (int) Math.round(UnitConverter.toPoints(width));
        paperHeight = (int) Math.round(UnitConverter.toPoints(height));
    }

    @Override
    public List getEntries() {
        HashSet entries = new HashSet();
        entries.addAll(collectFamilies(this.secondaryItems));
        entries.addAll(collectFamilies(this.items));
        FontSetting spec;
        for (TextStyle tstyle : getKeys()) {
            spec = get(tstyle);
            String family = spec.getFont().getFamily();
            entries.add(family);
        }
        return new ArrayList(entries);
    }

    /**
     * Only StripField items count; a null list gives an empty set.
     */
    private static Set collectFamilies(java.util.List list) {
        HashSet entries = new HashSet();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DesignShape pf = (DesignShape) list.get(i);
                if (pf instanceof StripField) {
                    String family = pf.getFormat().getFont().getFamily();
                    entries.add(family);
                }
            }
        }
        return entries;
    }

    public List getItems() {
        return this.items;
    }

    public List getSecondaryItems() {
        return this.secondaryItems;
    }

    /**
     * Moves every shape in items, not secondaryItems, along x only; nothing moves for orientation
     * 1.
     */
    public void shiftItems(double inches) {
        if (orientation == 1) {
            return;
        }
        java.util.List list = items;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DesignShape pf = (DesignShape) list.get(i);
            pf.moveBy(inches, 0.0);
        }
    }

    public void resetOffset() {
        shiftItems(-this.scrollOffset);
    }

    /**
     * Gives the target a new list holding clones of each shape, so edits to the copy's shapes do
     * not reach this design. items must be an ArrayList for the casts to hold.
     */
    private final void copyItems(StripDesign2 self) {
        if (this.items != null) {
            self.items = (ArrayList) ((ArrayList) this.items).clone();
            int size = self.items.size();
            for (int i = 0; i < size; i++) {
                DesignShape pf = (DesignShape) ((DesignShape) self.items.get(i)).clone();
                self.items.set(i, pf);
            }
        }
    }

    /**
     * Same one-level deep copy for secondaryItems.
     */
    private final void copySecondaryItems(StripDesign2 self) {
        if (this.secondaryItems != null) {
            self.secondaryItems = (ArrayList) ((ArrayList) this.secondaryItems).clone();
            int size = self.secondaryItems.size();
            for (int i = 0; i < size; i++) {
                DesignShape pf = (DesignShape) ((DesignShape) self.secondaryItems.get(i)).clone();
                self.secondaryItems.set(i, pf);
            }
        }
    }

    @Override
    public Object clone() {
        // The lists and page setup come over shared from super.clone, so they are replaced right
        // after.
        StripDesign2 f = (StripDesign2) super.clone();
        copyItems(f);
        copySecondaryItems(f);
        f.pageSetup = (SerializablePageFormat) this.pageSetup.clone();
        return f;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int compareTo(Object o) {
        return ((this.name)).compareTo(((StripDesign2) o).name);
    }

    @Override
    public void onCreate(NotifyEvent event) {
    }

    @Override
    public void onEdit(NotifyEvent event) {
        // Renames fields that point at the edited element's label to the event's detail.
        replaceReference(event.getLabel(), event.getDetail());
    }

    @Override
    public void onDelete(NotifyEvent event) {
        // No replacement is given, so every matching field is removed.
        Category2 element = event.getTarget();
        replaceReference(element.getName(), (String) null);
    }

    // Renames references to the given element, or removes them when no replacement is given.
    private final void replaceReference(String candidate, String replacement) {
        java.util.List list = this.items;
        if (list == null) {
            return;
        }
        // Walks backwards so removing index i does not shift the items still to visit.
        for (int i = list.size() - 1; i >= 0; i--) {
            StripField textBlock;
            DesignShape item = (DesignShape) list.get(i);
            // Only items with typeId 1 are treated as StripField; others are left alone. The label
            // match is checked first, and group ids 8 and 9 only when the label differs.
            if (item.typeId == 1)
            {
                textBlock = (StripField) item;
                if (textBlock.getLabel().equals(candidate)) {
                    if (replacement != null) {
                        textBlock.setLabel(replacement);
                    } else {
                        list.remove(i);
                    }
                } else if (textBlock.getGroupId() == 8) {
                    ValueElement elem = (ValueElement) textBlock.getFormat();
                    if (elem.getKey().equals(candidate)) {
                        if (replacement != null) {
                            elem.onTextChanged(replacement);
                        } else {
                            list.remove(i);
                        }
                    }
                } else if (textBlock.getGroupId() == 9) {
                    TextListElement pgg = (TextListElement) textBlock.getFormat();
                    if (pgg.getElementId().equals(candidate)) {
                        if (replacement != null) {
                            pgg.onTextChanged(replacement);
                            String detail1 = pgg.getDisplayField();
                            String detail2 = replacement;
                            // Rebuilds the field name as the replacement plus ':' and the display
                            // field: replacement "Props" with display field "Name" gives
                            // "Props:Name", and an empty or null display field gives just "Props".
                            if (detail1 != null && !detail1.equals("")) {
                                detail2 += ":" + detail1;
                            }
                            pgg.setFieldName(detail2);
                        } else {
                            list.remove(i);
                        }
                    }
                }
            }
        }
    }

    public Rectangle getBarcodeBounds() {
        ColumnView f = findFirstBarcode();
        if (f == null) {
            // No match gives an empty rectangle at the origin; otherwise a new Rectangle is built
            // from the pen bounds.
            return new Rectangle(0, 0, 0, 0);
        } else {
            return new Rectangle(f.getPen().getBounds());
        }
    }

    public boolean hitTest(int x, int y) {
        // True only when the point lies in the shape of a StripField in items whose label equals
        // ScriptElement.BARCODE_LABEL; unlike findFirstBarcode it ignores orientation.
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof StripField) {
                StripField field = (StripField) o;
                if (field.getShape().contains(x, y) && ScriptElement.BARCODE_LABEL.equals(field.getLabel())) {
                    return true;
                }
            }
        }
        return false;
    }
}
