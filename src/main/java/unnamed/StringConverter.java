package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.dom4j.Element;

/**
 * This class contains various static/utility methods for converting objects
 * to/from String objects.
 */
public class StringConverter {
    
    /**
     * The String representing an empty String value.
     */
    public static final String EMPTY = "";

    /**
     * Booleans are stored as "1" and "0" rather than "true" and "false", so parseBoolean reads
     * them back as integers.
     */
    public static final String TRUE_STRING = "1";
    public static final String FALSE_STRING = "0";
    
    /**
     * Returns the String representation of the specified boolean value.
     * 
     * @param value The boolean value to convert.
     * @return The String representation of the specified value.
     * @see #parseBoolean
     */
    public static String boolToString(boolean value) {

        return value ? TRUE_STRING : FALSE_STRING;
    }
    
    /**
     * Returns the boolean value represented by the specified String.
     * 
     * @param s The String representation of the boolean value.
     * @return The boolean value represented by the String.
     * @see #boolToString
     */
    public static boolean parseBoolean(String s) {
        
        // Any text that is not an integer, including null, "true" and the empty string, yields
        // false. Any nonzero integer such as "2" or "-1" yields true.
        int intValue = 0;
        try {
            intValue = Integer.parseInt(s);
        }
        catch(NumberFormatException e) {}
        return (intValue != 0);
    }
    /**
     * Returns the String representation of the specified int value.
     * 
     * @param value The int value to convert.
     * @return The String representation of the specified value.
     * @see #parseInt
     */
    public static String intToString(int value) {

        return String.valueOf(value);
    }
    
    /**
     * Returns the int value represented by the specified String.
     * 
     * @param s The String representation of the int value.
     * @return The int value represented by the String.
     * @see #intToString
     */
    public static int parseInt(String s) {

        // Unparseable, null or out-of-range input yields 0 rather than an exception, so a stored 0
        // and a bad value look the same to callers.
        int i = 0;
        try {
            i = Integer.parseInt(s);
        }
        catch (NumberFormatException e) {}
        return i;
    }

    /**
     * Returns the String representation of the specified byte value.
     * 
     * @param value The byte value to convert.
     * @return The String representation of the specified value.
     * @see #parseByte
     */
    public static String byteToString(byte value) {

        return Byte.toString(value);
    }
    
    /**
     * Returns the byte value represented by the specified String.
     * 
     * @param s The String representation of the byte value.
     * @return The byte value represented by the String.
     * @see #byteToString
     */
    public static byte parseByte(String s) {

        // Values outside -128..127, such as "200", fail to parse and yield 0 rather than wrapping.
        byte b = 0;
        try {
            b = Byte.parseByte(s);
        }
        catch (NumberFormatException e) {}
        return b;
    }
    
    /**
     * Returns the String representation of the specified float value.
     * 
     * @param value The float value to convert.
     * @return The String representation of the specified value.
     * @see #parseFloat
     */
    public static String floatToString(float value) {

        return String.valueOf(value);
    }
    
    /**
     * Returns the float value represented by the specified String.
     * 
     * @param s The String representation of the float value.
     * @return The float value represented by the String.
     * @see #floatToString
     */
    public static float parseFloat(String s) {

        // Bad input yields 0.0f. Float.parseFloat also accepts "NaN", "Infinity" and a trailing
        // "f" suffix.
        float f = 0.0f;
        try {
            f = Float.parseFloat(s);
        }
        catch (NumberFormatException e) {}
        catch (NullPointerException e) {}
        return f;
    }
    
    /**
     * Returns the String representation of the specified double value.
     * 
     * @param value The double value to convert.
     * @return The String representation of the specified value.
     * @see #parseDouble
     */
    public static String doubleToString(double value) {

        return String.valueOf(value);
    }
    
    /**
     * Returns the double value represented by the specified String.
     * 
     * @param s The String representation of the double value.
     * @return The double value represented by the String.
     * @see #doubleToString
     */
    public static double parseDouble(String s) {

        // Bad input yields 0.0. Because doubleToString uses String.valueOf, NaN and infinities
        // written by it parse back unchanged.
        double d = 0.0d;
        try {
            d = Double.parseDouble(s);
        }
        catch (NumberFormatException e) {}
        return d;
    }
    
    /**
     * Returns the String representation of the specified Date.
     * 
     * @param date The date to convert.
     * @return The String representation of the specified date.
     * @see #parseDate
     */
    public static String dateToString(Date date) {
        
        // The format and parse methods must share the same DATE_FORMAT, or a written date will not
        // read back.
        return DateUtils2.formatDateOrNull(date, DateUtils2.DATE_FORMAT);
    }
    
    /**
     * Returns the Date represented by the specified String.
     * 
     * @param s The String representation of the Date.
     * @return The Date represented by the String.
     * @see #dateToString
     */
    public static Date parseDate(String s) {
        
        return DateUtils2.parseDate(s, (DateFormat) DateUtils2.DATE_FORMAT);
    }

    /**
     * Returns the String representation of the specified Font.
     * 
     * @param font The Font to convert.
     * @return The String representation of the specified Font.
     * @see #parseFont
     */
    public static String fontToString(Font font) {

        // The format is "name,size,style", for example "Dialog,12,1" for 12-point bold. A font
        // name containing a comma would split on reading.
        StringBuffer b = new StringBuffer();
        b.append(font.getName());
        b.append(",");
        b.append(font.getSize());
        b.append(",");
        b.append(font.getStyle());
        return b.toString();
    }
    
    /**
     * Returns the Font associated with the specified String.
     * 
     * @param s The String representation of the Font.
     * @return The Font associated with the String.
     * @see #fontToString
     */
    public static Font parseFont(String s) {

        // Missing trailing fields keep their defaults: "Dialog" alone gives size 0 and style 0
        // (plain). Empty input gives an empty font name.
        StringTokenizer t = new StringTokenizer(s, ",");
        String font = "";
        int size = 0;
        int style = 0;

        if (t.hasMoreTokens())
            font = t.nextToken();
        if (t.hasMoreTokens())
            size = parseInt(t.nextToken());
        if (t.hasMoreTokens())
            style = parseInt(t.nextToken());
        // The Font constructor takes style before size, which is the reverse of the order in the
        // text.
        return new Font(font, style, size);
    }
    
    /**
     * Returns the String representation of the specified Rectangle2D object.
     * 
     * @param rect The Rectangle2D object to convert.
     * @return The String representation of the specified Rectangle2D object.
     * @see #parseRectangle
     */
    public static String rectangleToString(Rectangle2D rect) {

        // The format is "x,y,width,height" in double precision, for example "10.0,20.0,30.5,40.0".
        StringBuffer b = new StringBuffer();
        b.append(rect.getX());
        b.append(",");
        b.append(rect.getY());
        b.append(",");
        b.append(rect.getWidth());
        b.append(",");
        b.append(rect.getHeight());
        return b.toString();
    }
    
    /**
     * Returns the Rectangle2D object associated with the specified String.
     * 
     * @param s The String representation of the Rectangle2D object.
     * @return The Rectangle2D object associated with the String.
     * @see #rectangleToString
     */
    public static Rectangle2D parseRectangle(String s) {

        // Each missing or unparseable field becomes 0.0, so "5,6" gives a 0x0 rectangle at (5,6).
        StringTokenizer t = new StringTokenizer(s, ",");
        double x = 0.0d;
        double y = 0.0d;
        double w = 0.0d;
        double h = 0.0d;

        if (t.hasMoreTokens())
            x = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            y = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            w = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            h = parseDouble(t.nextToken());
        return new Rectangle2D.Double(x, y, w, h);
    }
    
    /**
     * Returns the String representation of the specified Line2D object.
     * 
     * @param line The Line2D object to convert.
     * @return The String representation of the specified Line2D object.
     * @see #parseLine
     */
    public static String lineToString(Line2D line) {

        // The format is "x1,y1,x2,y2", with the start point before the end point.
        StringBuffer b = new StringBuffer();
        b.append(line.getX1());
        b.append(",");
        b.append(line.getY1());
        b.append(",");
        b.append(line.getX2());
        b.append(",");
        b.append(line.getY2());
        return b.toString();
    }
    
    /**
     * Returns the Line2D object associated with the specified String.
     * 
     * @param s The String representation of the Line2D object.
     * @return The Line2D object associated with the String.
     * @see #lineToString
     */
    public static Line2D parseLine(String s) {

        // Missing fields become 0.0, so a short string yields a line that ends at or passes
        // through the origin.
        StringTokenizer t = new StringTokenizer(s, ",");
        double x1 = 0.0d;
        double y1 = 0.0d;
        double x2 = 0.0d;
        double y2 = 0.0d;

        if (t.hasMoreTokens())
            x1 = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            y1 = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            x2 = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            y2 = parseDouble(t.nextToken());
        return new Line2D.Double(x1, y1, x2, y2);
    }
    
    /**
     * Returns the String representation of the specified Point2D object.
     * 
     * @param point The Point2D object to convert.
     * @return The String representation of the specified Point2D object.
     * @see #parsePoint
     */
    public static String pointToString(Point2D point) {

        // The format is "x,y", for example "3.0,4.5".
        StringBuffer b = new StringBuffer();
        b.append(point.getX());
        b.append(",");
        b.append(point.getY());
        return b.toString();
    }
    
    /**
     * Returns the Point2D object associated with the specified String.
     * 
     * @param s The String representation of the Point2D object.
     * @return The Point2D object associated with the String.
     * @see #pointToString
     */
    public static Point2D parsePoint(String s) {

        // Empty input yields the origin (0,0).
        StringTokenizer t = new StringTokenizer(s, ",");
        double x = 0.0d;
        double y = 0.0d;

        if (t.hasMoreTokens())
            x = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            y = parseDouble(t.nextToken());
        return new Point2D.Double(x, y);
    }
    
    /**
     * Returns the String representation of the specified PageFormat object.
     * 
     * @param pageFormat The PageFormat object to convert.
     * @return The String representation of the specified PageFormat object.
     * @see #parsePageFormat
     */
    public static String pageFormatToString(PageFormat pageFormat) {
        
        // The field order is paper width, paper height, imageable x, y, width, height, then
        // orientation. This order must match parsePageFormat exactly.
        StringBuffer b = new StringBuffer();
        Paper paper = pageFormat.getPaper();
        b.append(paper.getWidth());
        b.append(",");
        b.append(paper.getHeight());
        b.append(",");
        b.append(paper.getImageableX());
        b.append(",");
        b.append(paper.getImageableY());
        b.append(",");
        b.append(paper.getImageableWidth());
        b.append(",");
        b.append(paper.getImageableHeight());
        b.append(",");
        // Orientation is written as the PageFormat integer constant and not as a name.
        b.append(pageFormat.getOrientation());
        return b.toString();
    }
    
    /**
     * Returns the PageFormat object associated with the specified String.
     * 
     * @param s The String representation of the PageFormat object.
     * @return The PageFormat object associated with the String.
     * @see #pageFormatToString
     */
    public static PageFormat parsePageFormat(String s) {

        // The locals are declared in a different order from the fields, but the tokens below are
        // read in the written order: paper size, then imageable area, then orientation.
        StringTokenizer t = new StringTokenizer(s, ",");
        double imageX = 0.0d;
        double imageY = 0.0d;
        double imageW = 0.0d;
        double imageH = 0.0d;
        double paperW = 0.0d;
        double paperH = 0.0d;
        // A missing orientation defaults to 0. setOrientation accepts only the PageFormat
        // constants and throws IllegalArgumentException for any other value.
        int orientation = 0;

        if (t.hasMoreTokens())
            paperW = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            paperH = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            imageX = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            imageY = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            imageW = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            imageH = parseDouble(t.nextToken());
        if (t.hasMoreTokens())
            orientation = parseInt(t.nextToken());
        
        // The size is set before the imageable area so that the area applies to the final paper
        // dimensions.
        Paper paper = new Paper();
        paper.setSize(paperW, paperH);
        paper.setImageableArea(imageX, imageY, imageW, imageH);
        PageFormat pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        pageFormat.setOrientation(orientation);
        return pageFormat;
    }
    
    /**
     * Returns the String representation of the specified Color.
     * 
     * @param color The Color to convert.
     * @return The String representation of the specified Color.
     * @see #parseColor
     */
    public static String colorToString(Color color) {

        // The format is "r,g,b" with 0..255 components. Alpha is not written, so a translucent
        // colour reads back opaque.
        StringBuffer b = new StringBuffer();
        b.append(color.getRed());
        b.append(",");
        b.append(color.getGreen());
        b.append(",");
        b.append(color.getBlue());
        return b.toString();
    }
    
    /**
     * Returns the Color associated with the specified String.
     * 
     * @param s The String representation of the Color.
     * @return The Color associated with the String.
     * @see #colorToString
     */
    public static Color parseColor(String s) {

        // Components outside 0..255 make the Color constructor throw IllegalArgumentException, and
        // missing ones default to 0.
        StringTokenizer t = new StringTokenizer(s, ",");
        int r = 0;
        int g = 0;
        int b = 0;

        if (t.hasMoreTokens())
            r = parseInt(t.nextToken());
        if (t.hasMoreTokens())
            g = parseInt(t.nextToken());
        if (t.hasMoreTokens())
            b = parseInt(t.nextToken());
        return new Color(r, g, b);
    }

    /**
     * Parses the named attribute of the element, as parseFloat does its text.
     */
    public static float parseFloat(Element element, String attributeName) {
        return parseFloat(element.attributeValue(attributeName));
    }

    public static Point2D parsePoint(Element element, String attributeName) {
        return parsePoint(element.attributeValue(attributeName));
    }

    public static Rectangle2D parseRectangle(Element element, String attributeName) {
        return parseRectangle(element.attributeValue(attributeName));
    }
}
