/*
 * A JLabel that takes its background, foreground and font from the EPUI alternate settings when
 * constructed. It records the colors in a lazily created PanelDefaults. setForeground and setFont
 * also pass their values to a TitledBorder if one is installed. The backgroundColor and
 * foregroundColor accessors only read and write that record, not the painted colors. compareTo
 * orders labels by name, then by text.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A JLabel whose colors and font are taken from the UI defaults.
 *
 */
public class ThemedLabel extends JLabel implements ComponentView, Comparable {
    /**
     * The explicit null initializer runs after the JLabel constructor. A record made by the
     * overridden setters during super construction is therefore dropped, and applyDefaults creates
     * the one that is kept.
     */
    private PanelDefaults colors = null;
    /**
     * Stored and returned as-is, separately from JLabel's own horizontal alignment; -1 until set.
     */
    private int alignment = -1;
    

    public ThemedLabel() {
        applyDefaults();
    }

    public ThemedLabel(String text) {
        // Text-only and icon-only labels default to right alignment.
        this(text, JLabel.RIGHT);
    }

    public ThemedLabel(String text, int alignment) {
        super(text, alignment);
        applyDefaults();
    }

    public ThemedLabel(Icon icon) {
        this(icon, JLabel.RIGHT);
    }

    public ThemedLabel(Icon image, int alignment) {
        super(image, alignment);
        applyDefaults();
    }

    public ThemedLabel(String text, Icon icon, int alignment) {
        super(text, icon, alignment);
        applyDefaults();
    }

    private final void applyDefaults() {
        // The foreground comes from the alternate border color, not a text color.
        final Color color = EPUI.getAltBackgroundColor();
        this.setBackground(color);
        this.setForeground(EPUI.getAltBorderColor());
        this.setFont(EPUI.getSecondaryFont());
    }

    public void setBackground(Color color) {
        if (colors==null){
            colors=new PanelDefaults();
        }
        // The painted background is recorded in darkBackgroundColor.
        colors.darkBackgroundColor = color;
        super.setBackground(color);
    }

    public void setForeground(Color color) {
    	if(colors == null) {
    		colors = new PanelDefaults();
    	}
    	colors.darkForegroundColor = color;
    	Border border = super.getBorder();

    	// Keeps a titled border's title in the same color as the label text.
    	if(border instanceof TitledBorder) {
    		TitledBorder titledBorder = (TitledBorder)border;
    		titledBorder.setTitleColor(color);
    	}
    	super.setForeground(color);
    }

    public void setBackgroundColor(Color color) {
        if (colors==null){
            colors=new PanelDefaults();
        }
        // Only updates the record; the painted background is unchanged.
        colors.backgroundColor = color;

    }

    public void setForegroundColor(Color color) {
        if (colors==null){
            colors=new PanelDefaults();
        }
        colors.foregroundColor = color;
        
    }

    public Color getBackgroundColor(){
        // Creates the record if needed, so an unset value comes back as the record's initial
        // value.
        if (colors==null){
            colors=new PanelDefaults();
        }
        return colors.backgroundColor;
    }

    public Color getForegroundColor(){
        if (colors==null){
           colors=new PanelDefaults();
        }
        return colors.foregroundColor;
    }

    public void setFont(Font font) {
        Border border = super.getBorder();

       if(border instanceof TitledBorder){
           ((TitledBorder)border).setTitleFont(font);
       }

        super.setFont(font);

    }

    public void setAlignment(int align) {
        alignment = align;
    }

    public int getAlignment() {
        return alignment;
    }

    public int compareTo(Object obj) throws ClassCastException {
        if (obj instanceof ThemedLabel) {
           	ThemedLabel tc = (ThemedLabel)obj;
            String nameA = this.getName();
            String nameB = tc.getName();
            // Labels with no name sort before named ones; if both names are null, the comparison
            // falls through to the text.
            if((nameA == null && nameB == null)) {
                //Fall to compare via value
            } else if ((nameA != null && nameB == null)) {
                return 1;
            } else if ((nameA == null && nameB != null)) {
                return -1;
            } else {
                final int r = this.getName().compareTo(tc.getName());
            	if (r != 0) {
            		return r;
            	}
            }
            final String textA = this.getText();
            final String textB = tc.getText();
            if (textA == null || textB == null) {
                // Null text sorts first, e.g. null against "a" gives -1 and both null gives 0.
                return textA == null ? (textB == null ? 0 : -1) : 1;
            }
            final int result = textA.compareTo(textB);
            if (result != 0) {
            	return result;
            }
	        return 0;
        }
        // Any argument that is not a ThemedLabel throws ClassCastException.
        throw new ClassCastException();
    }
}
