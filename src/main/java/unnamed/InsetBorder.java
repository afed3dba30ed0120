package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Implements a <code>Border</code> that wraps another but modifies the insets
 * of the wrapped border.
 * 
 */
public class InsetBorder implements Border
{
    
    /**
     * Painting and opacity go to this border, but its own insets are ignored in favour of the
     * insets field.
     */
    private Border wrapped;
    
    private Insets insets;
    
    /**
     * Creates a new <code>InsetBorder</code> that wraps another
     * <code>Border</code> and specifies inset values different from those of the
     * inner border.
     * 
     * @param wrapped
     *            the underlying <code>Border</code>
     * @param insets
     *            the inset widths
     */
    public InsetBorder(Border wrapped, Insets insets)
    {
        this.wrapped = wrapped;
        // Copies the insets, so later changes to the caller's object have no effect; a null value
        // stays null.
        this.insets = copyInsets(insets);
    }
    
    public boolean isBorderOpaque()
    {
        return wrapped.isBorderOpaque();
    }
    
    public Insets getBorderInsets(Component c)
    {
        // Returns a fresh copy on each call, so callers may change it freely; if the insets were
        // null, this returns null.
        return getInsets();
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
        int height)
    {
        wrapped.paintBorder(c, g, x, y, width, height);
    }
    
    /**
     * Get the <code>Border</code> that is wrapped.
     * 
     * @return a reference to the inner border
     */
    public Border getWrapped()
    {
        return wrapped;
    }
    
    /**
     * Sets the insets for the border. For example, a call with an insets value
     * of <code>[2, 1, 2, 1]</code> reduces the width of the border to only one
     * value on the sides and two values at the top and bottom.
     * 
     * @param insets
     *            new insets to use for the border
     */
    public void setInsets(Insets insets)
    {
        // Copies the argument just as the constructor does.
        this.insets = copyInsets(insets);
    }
    
    /**
     * Get the insets that apply to this instance of <code>InsetBorder</code>.
     * 
     * @return the insets to use for this border
     */
    public Insets getInsets()
    {
        // A copy keeps callers from changing this border's insets through the returned object.
        return copyInsets(insets);
    }
    
    /*
     * Copy insets if non-null;
     */
    private static Insets copyInsets(Insets insets)
    {
        // Insets.clone returns a new object with the same four values.
        if (insets != null)
            insets = (Insets)insets.clone();
        return insets;
    }
    
}
