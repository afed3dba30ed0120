package unnamed;

import java.awt.Font;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The scale, zoom mode and per-style font settings used when
 * rendering a view.
 */
public abstract class ViewSettings
    implements Cloneable
{
    private double scale = 1.0;
    private ZoomMode mode = ZoomMode.REFIT;
    //  The font settings for each style
    private StyleFontMap values;

    /**
     * Create a new set of view settings.
     *
     * @param styles the styles associated with the document
     */

    public ViewSettings(TextStyle[] styles)
    {
        values = new StyleFontMap();
        //  Every style starts without a setting
        for (final TextStyle style : styles)
        {
            // Every style starts as a key with a null value, so getKeys lists all styles, but
            // fontFor and sizeFor throw NullPointerException until put has been called for that
            // style.
            values.put(style, null);
        }
    }

    /**
     * Clone the value settings here.
     */

    @Override
    public Object clone()
    {
        try
        {
            ViewSettings impl = (ViewSettings)super.clone ();
            impl.scale = scale;
            impl.mode = mode;
            // The map is cloned so that changes to the copy's settings map do not reach this
            // object's map; how deep the copy goes depends on StyleFontMap.clone.
            impl.values = (StyleFontMap)values.clone ();
            return (impl);
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached while this class implements Cloneable.
            throw (new UnsupportedOperationException ("CloneNotSupportedException thrown for cloneable object."));
        }
    }

    /**
     * Set the scale used for the display
     * @param ratio The new scale.
     */

    public void setScale(double ratio)
    {
        scale = ratio;
    }

    /**
     * Return the current scale.
     */

    public double getScale()
    {
        return scale;
    }

    /**
     * Set the current mode.
     *
     * @param type the new mode
     */

    public void setMode(ZoomMode type)
    {
        mode = type;
    }

    /**
     * Return the current mode.
     */

    public ZoomMode getMode ()
    {
        return mode;
    }

    /**
     * Contains a list of the keys used to create this object, suitable
     * for use in a mapping function.
     */

    public Set<TextStyle> getKeys()
    {
        return values.keySet();
    }

    /**
     * Return a copy of the map of values maintained by this object.
     */

    public StyleFontMap copyValues ()
    {
        return (StyleFontMap)values.clone ();
    }

    /**
     * Load a map of settings into the print options. Copy the
     * values from the objects in the supplied map.
     */

    public void putAll (StyleFontMap configuration)
    {
        for(Map.Entry<TextStyle, FontSetting> entry : configuration.entrySet())
        {
            // Each entry goes through put, so one null key or value throws partway through and
            // leaves the entries before it stored.
            put (entry.getKey (), entry.getValue ());
        }
    }

    /**
     *  Store a mapping of the key to the appropriate value in the object's
     * internal table.
     *
     *@param  style  the key
     *@param  setting   the value for that key
     *@pre        style != null
     *@pre        setting != null
     */
    public void put(TextStyle style, FontSetting setting)
    {
        // Nulls are rejected here so that only the constructor can leave a style without a
        // setting.
        if(style == null)
        {
            throw(new NullPointerException());
        }

        if(setting == null)
        {
            throw(new NullPointerException());
        }

        values.put(style, setting);
    }

    /**
     * Returns the setting stored for a style.
     *
     * @param style the key
     */

    public FontSetting get(TextStyle style)
    {
        return values.get(style);
    }

    /**
     * Utility method designed to convert a value key into a Font instance.
     * @param style the style code
     */

    public Font fontFor (TextStyle style)
    {
        // get returns null for an unknown style or one never set, and this call then throws.
        return (get (style).getFont ());
    }

    public int sizeFor(TextStyle style)
    {
        return (values.get(style)).getSize();
    }

    /**
     * Return the font size of the area style.
     */

    public int getFirstSize()
    {
        return sizeFor(TextStyle.STYLE_AREA);
    }

    /**
     * Return the font of the area style.
     */

    public Font getFirstFont()
    {
        return fontFor (TextStyle.STYLE_AREA);
    }

    /**
     * Return the font size of the banner style.
     */

    public int getSecondSize()
    {
        return sizeFor(TextStyle.STYLE_BANNER);
    }

    /**
     * Return the font of the banner style.
     */

    public Font getSecondFont()
    {
        return fontFor (TextStyle.STYLE_BANNER);
    }

    /**
     * Return the font size of the day break style.
     */

    public int getThirdSize()
    {
        return sizeFor(TextStyle.STYLE_DAY_BREAK);
    }

    /**
     * Return the font of the day break style.
     */

    public Font getThirdFont()
    {
        return fontFor (TextStyle.STYLE_DAY_BREAK);
    }
    /**
     * A count of the number of active entries for this object instance.
     */

    public abstract int getRowCount();

    public abstract boolean isActive ();
    public abstract List getEntries();
}
