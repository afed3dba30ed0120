/*
 * Text field that trims text on set and get, selects everything when it gains focus, and puts the
 * caret back at the start when it loses focus. init applies colors, border and font from EPUI; the
 * ForegroundColor and BackgroundColor accessors map onto the selected-text and selection colors,
 * not onto the field's own foreground and background. When the field is not editable it takes its
 * foreground and background from its parent, and it paints an extra field border while focused. An
 * error flag is kept and announced as an "error" property change.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class TrimmingTextField extends JTextField implements ThemedComponent,FocusListener {
    /**
     * Counts instances created so far; each new field is named EPTextField followed by the running
     * count, starting at 1.
     */
    private static int instanceCount = 0;

    private Color highlightColor = EPUI.getTextColor();
    private FocusPainter helper;
    private int margin = EPUI.getBorderThickness();
    private boolean traversable = true;
    private boolean error = false;
    private boolean inheritColors = false;

    public TrimmingTextField() {
        super();
        helper = new FocusPainter(this);
        init();
    }

    public TrimmingTextField(Document doc,String text,int columns) {
        super(doc,text,columns);
        helper = new FocusPainter(this);
        init();
    }

    public TrimmingTextField(int columns) {
        super(columns);
        helper = new FocusPainter(this);
        init();
    }

    public TrimmingTextField(String text) {
        super(text);
        helper = new FocusPainter(this);
        init();
    }

    public TrimmingTextField(String text,int columns) {
        super(text,columns);
        helper = new FocusPainter(this);
        init();
    }

    /**
     * Each constructor runs this after the superclass and field initializers have finished and the
     * helper is created.
     */
    private final void init() {
        instanceCount++;
        setName("EPTextField"+instanceCount);
        setBorder(EPUI.createDefaultBorder());
        setBackgroundColor(EPUI.getFocusColor());
        setForegroundColor(EPUI.getDisabledColor());
        setBorderWidth(EPUI.getBorderThickness());
        setAccentColor(EPUI.getTextColor());
        setBackground(EPUI.getBackgroundColor());
        setForeground(EPUI.getBorderColor());
        setDisabledTextColor(EPUI.getHighlightColor());
        setFont(EPUI.getFont());
        setTraversable(traversable);
        addFocusListener(this);
    }

    /**
     * Sets the color of selected text, not the field's normal foreground.
     */
    public void setForegroundColor(Color color) {
        super.setSelectedTextColor(color);
    }

    public Color getForegroundColor() {
        return super.getSelectedTextColor();
    }

    /**
     * Sets the selection highlight color, not the field's normal background.
     */
    public void setBackgroundColor(Color color) {
        super.setSelectionColor(color);
    }

    public Color getBackgroundColor() {
        return super.getSelectionColor();
    }

    public Color getAccentColor() {
        return highlightColor;
    }

    public void setAccentColor(Color clr) {
        highlightColor = clr;
    }

    public int getBorderWidth() {
        return margin;
    }

    public void setBorderWidth(int width) {
        margin = width;
    }

    public void setTraversable(boolean disposition) {
        traversable = disposition;
    }

    public boolean isFocusTraversable() {
        return traversable;
    }

    /**
     * text must not be null, since trim is called on it. Setting the caret to 0 shows the start of
     * the text rather than its end.
     */
    public void setTrimmedText(String text) {
        setText(text.trim());
        setCaretPosition(0);
    }

    public void setTrimmedTextOnly(String text) {
        setText(text.trim());
        setCaretPosition(0);
    }

    /**
     * Leading and trailing whitespace is removed, so a field holding only spaces returns an empty
     * string.
     */
    public String getTrimmedText() {
        String text = getText();
        return text.trim();
    }

    public String getTrimmedValue() {
        String text = getText();
        return text.trim();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(hasFocus()) EPUI.paintFieldBorder(this,g);
    }

    // FocusListener methods
    public void focusGained(FocusEvent e) {
        // Selecting all lets typing replace the whole value; the repaint draws the focus border
        // that paintComponent adds while focused.
        selectAll();
        super.repaint();
    }

    public void focusLost(FocusEvent e) {
        // A temporary loss, such as to a popup, keeps the scroll position. setCaretPosition also
        // collapses the selection made when focus was gained.
        if(!e.isTemporary()) setScrollOffset(0);
        setCaretPosition(0);
        super.repaint();
    }

    /**
     * Listeners hear of the change only when the value actually differs, since equal old and new
     * values are not sent.
     */
    public void setError(boolean v) {
        boolean oldValue = error;
        error = v;
        firePropertyChange("error",oldValue,error);
    }

    public void setInheritColors(boolean v) {
        inheritColors = v;
        repaint();
    }

    public boolean isInheritColors() {
        return inheritColors;
    }

    /**
     * With no parent yet, the field's own color is used even when inheriting is on.
     */
    public Color getForeground() {
        if(isInheritColors() && getParent() != null) {
            return getParent().getForeground();
        }
        return super.getForeground();
    }

    public Color getBackground() {
        if(isInheritColors() && getParent() != null) {
            return getParent().getBackground();
        }
        return super.getBackground();
    }

    /**
     * inheritColors is cleared first so that, while super.setEditable runs, getForeground and
     * getBackground report the field's own colors. Afterwards a non-editable field inherits its
     * parent's colors and an editable one uses its own.
     */
    public void setEditable(boolean v) {
        inheritColors = false;
        super.setEditable(v);
        setInheritColors(!v);
    }

    public boolean isError() {
        return error;
    }

    /**
     * Two pixels shorter than the superclass size; a computed height of 22 becomes 20.
     */
    public Dimension getPreferredSize() {
        Dimension psize = super.getPreferredSize();
        psize.height -= 2;
        return psize;
    }
}
