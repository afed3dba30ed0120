/*
 * Places a WrappedTextCell variant, chosen by kind in createContent, inside a rectangle shape and
 * hands drawing, data, label and several flags to it. After resize, moveBy, moveTo, setSize,
 * setBounds and clone, ensureNonEmpty places the content one pixel inside the shape's bounds.
 * applyBounds skips that step. Cloning gives the copy its own content bound to the new shape.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Rectangle shape whose drawing and data go to an inner WrappedTextCell picked by kind.
 */
public class StripField extends RectangleShape {
    private transient WrappedTextCell content;
    /**
     * Uses content kind 1, a plain WrappedTextCell.
     */
    public StripField(int type) {
        this(type, 1);
    }    
    public StripField(int type, int kind) {
        this(type,kind,"");
    }
    public StripField(int type,int kind, String fieldName) {
        // Defaults to plain 10-point Arial.
        this(type,kind,fieldName,new Font("Arial",Font.PLAIN, 10));
    }
    
    public StripField(int type,int kind, String fieldName, Font font,int align) {
        this(type,kind,fieldName,font);
        content.setAlignment(align);
    }
    
    public StripField(int type,int kind, String fieldName, Font font) {
        super(type,true);
        
        createContent(kind,fieldName);
        content.setFieldName(fieldName);
        // A type of 0 shows the field name itself as the value; any other type starts with an
        // empty value.
        content.fieldValue = (type==0?fieldName:"");
        content.setFont(font);
    }
    
    /**
     * Only kinds 1 to 6 and 8 to 10 have a branch, and the chosen kind is also stored on the
     * content as its type.
     */
    private final void createContent(int kind,String fieldName) {
        if (kind == 1) {
            content = new WrappedTextCell(this);
        }
        else if (kind == 2) {
            content = new ColumnView(this);
        }
        else if (kind == 3) {
            content = new ListItemView(this);
        }
        else if (kind == 4) {
            content = new CategoryListFieldComponent(this);
        }
        else if (kind == 6) {
            content = new FilteredCategoryListFieldComponent(this);
        }
        else if (kind == 5) {
            content = new MultiTextCell(this);
        }
        else if (kind == 8) {
            content = new ValueElement(this);
        }
        else if (kind == 9) {
            content = new TextListElement(this);
        }
        else if (kind == 10) {
            content = new TextBlock2(this);
        }
        content.type = kind;
    }
    
    public void onAttach(DesignShape pf) {
    }
    
    @Override
    public WrappedTextCell getContent() {
        return this.content;
    }
    
    public void setContent(WrappedTextCell content) {
        this.content = content;
    }
    
    @Override
    public void resize(Point2D location, Point2D size) {
        super.resize(location,size);
        ensureNonEmpty();
    }
    
    /**
     * Keeps the content one pixel inside the shape on every side, then revalidates it. Example:
     * bounds (10, 20, 100, 30) put it at (11, 21), sized 98 by 28.
     */
    private final void ensureNonEmpty() {
        Rectangle2D bounds = getBounds();
        content.setLocation((int)bounds.getX()+1,(int)bounds.getY()+1);
        content.setSize((int)bounds.getWidth()-2,(int)bounds.getHeight()-2);
        content.revalidate();
    }
    
    @Override
    public void paintOverlay(Graphics2D g2) {
        content.drawContent(g2);
    }
    
    
    @Override
    public void drawAt(Graphics2D g2,int x, int y) {
        content.drawAt(g2,x,y);
    }
    
    @Override
    public void renderToDragImage(Graphics2D g2, String contentText, int width, int height) {
        WrappedTextCell field = getContent();
        // A null text keeps the current content. The field is sized two pixels smaller than the
        // image, the same inset ensureNonEmpty uses.
        if (contentText != null) {
            field.onTextChanged(contentText);
        }
        field.setSize(width-2, height-2);
        field.paintComponent(g2);
    }
    
    @Override
    public Object clone() {
        StripField pf = (StripField)super.clone();
        // The copy gets its own content made for the new shape, takes over the kind, and has its
        // bounds laid out again.
        pf.content = (WrappedTextCell)content.createCopy(pf);
        pf.content.type = content.type;
        pf.ensureNonEmpty();
        return pf;
    }
    
    @Override
    public void moveBy(double dx, double dy) {
        super.moveBy(dx, dy);
        ensureNonEmpty();
    }
    
    @Override
    public void moveTo(Point point) {
        super.moveTo(point);
        ensureNonEmpty();
    }
    
    @Override
    public void setSize(double width, double height) {
        super.setSize(width, height);
        ensureNonEmpty();
    }
    
    @Override
    public void setBounds(Rectangle2D rect) {
        super.setBounds(rect);
        ensureNonEmpty();
    }
    
    /**
     * Set bounds without ensuring inner
     * content bounds.
     */
    public void applyBounds(Rectangle2D rect) {
        super.setBounds(rect);
    }
    
    @Override
    public Rectangle2D getPaintBounds(Graphics2D g2) {
        return getVisibleBounds(g2, false);
    }
    
    
    @Override
    public Rectangle2D getVisibleBounds(Graphics2D g2, boolean container) {
        // When the content gives no bounds, the shape's own bounds are used.
        Rectangle2D bounds = content.computeBounds(g2, container);
        return (bounds != null ? bounds : getBounds());
    }
    
    
    @Override
    public ShapeTool createConnector(DesignCanvas designCanvas) {
        return new TextTool(designCanvas);
    }
    
    @Override
    public String toString() {
        // A NullPointerException from the content gives an empty string; any other exception gives
        // null.
        try {
            return content.toString();
        }
        catch (NullPointerException ex) {
            return "";
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    @Override
    public void setData(Object model) {
        content.setFieldValue(model);
    }
    
    @Override
    public Object getData() {
        return content.getFieldValue();
    }
    
    @Override
    public void setLabel(String label) {
        content.setFieldName(label);
    }
    
    @Override
    public String getLabel() {
        return content.getFieldName();
    }
    
    @Override
    public int getGroupId() {
        // The group id is the content's spacing value.
        return content.spacing;
    }
    
    @Override
    public void setArrangeIndex(int x) {
        // The arrange index is stored as the content's skipLines.
        this.content.skipLines = x;
    }
    
    @Override
    public int getArrangeIndex() {
        return this.content.skipLines;
    }
    
    @Override
    public boolean isLocked() {
        // The locked state is the content's measuring flag.
        return this.content.isMeasuring();
    }
    
    @Override
    public void setLocked(boolean aFlag) {
        this.content.setMeasuring(aFlag);
    }
        
    @Override
    public void afterEdit() {
        System.out.println("Deleted!");
    }
}
