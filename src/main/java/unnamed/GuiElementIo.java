/*
 * Static helpers that read and write report design pieces as attributes and children of dom4j
 * elements. They handle report images with their frames, print scale and zoom mode, fonts,
 * alignment names and per-style font maps, as well as rectangles, line style names and newlines
 * inside text. Each read method mirrors a write method with the same attribute names: rectangles
 * are written in inches and read back into points, and borders are packed into one integer
 * bitmask. Read failures either fall back to a caller-given default or are reported through
 * ErrorReporter.throwError.
 */
package unnamed;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

public class GuiElementIo {
    public static final String PRINT_SCALE = "PrintScale";
    public static final String SCALE_STYLE = "ScaleStyle";
    
    /**
     * Two-way table between stored scale-style names and ZoomMode values. readScale looks names up
     * directly, and scaleStyleName searches it in reverse.
     */
    private static final HashMap<String, ZoomMode> scaleStylesByName
        = new HashMap<String, ZoomMode>();
    
    static {
        scaleStylesByName.put("Refit", ZoomMode.REFIT);
        scaleStylesByName.put("Zoom", ZoomMode.ZOOM);
    }
    
    private static final String ZOOM = "Zoom";

    /**
     * Marker that escapeNewlines puts in place of each newline, so multi-line text can sit in a
     * single attribute value.
     */
    private static final String NEWLINE_MARKER = "\uFFFF";
    
    /**
     * Writes an image as a ReportImage child with its record type name, its source field name, and
     * the frame attributes added by writeImageFrame.
     */
    public static void writeReportImage(Element parentElement, ReportImageElement shape) {
        Element imageElement = XmlUtils.createChildElement(
            ReportConstants.REPORT_IMAGE, parentElement);
        String recordType = ReportLayoutIO.reportRecordTypeName(shape.ensureNonEmpty());
        XmlUtils.addAttributeWithValue(
            ReportConstants.RECORD_TYPE, imageElement, recordType);
        
        String imageSourceType = shape.getFieldName();
        XmlUtils.addAttributeWithValue(
            ReportConstants.IMAGE_SOURCE_TYPE, imageElement, imageSourceType);
        writeImageFrame(imageElement, shape);
    }
    
    /**
     * Reverses writeReportImage. It returns null when the element is not a ReportImage, and throws
     * when the record type name maps to code 0.
     */
    public static DesignShape readReportImage(Element imageElement) {
        if (!ReportConstants.REPORT_IMAGE.equals(imageElement.getName())) {
            return null;
        }
        String recordTypeName = imageElement.attributeValue(
            ReportConstants.RECORD_TYPE);
        int recordType = ReportLayoutIO.toRecordTypeCode(recordTypeName);
        if (recordType == 0) { // Unknown record type
            throw new IllegalArgumentException("Unknown record type: " + recordTypeName);
        }
        ReportImageElement shape = new ReportImageElement(recordType);
        shape.setFieldName(imageElement.attributeValue(
            ReportConstants.IMAGE_SOURCE_TYPE));
        readImageFrame(imageElement, shape);
        return shape;
    }
    
    
    
    /**
     * Packs the frame's borders into one integer: top is 1, bottom is 2 and outline is 16. For
     * example, top plus outline gives 1 | 16 = 17, written as "17". The bounds are stored as a
     * rectangle in inches.
     */
    public static void writeImageFrame(Element frameElement, RectangleShape shape) {
        WrappedTextCell format = shape.getFormat();
        int textStyleIndex = 0;
        if (format.borderTop) {
            textStyleIndex |= 1;
        }
        if (format.borderBottom) {
            textStyleIndex |= 2;
        }
        if (format.outline) {
            textStyleIndex |= 16;
        }
        XmlUtils.addAttributeWithValue(
            ReportConstants.BORDERS, frameElement,
            StringConverter.intToString(textStyleIndex));
        
        XmlUtils.addAttributeWithValue(
            ReportConstants.BOUNDING_RECT,
            frameElement,
            StringConverter.rectangleToString(
                UnitConverter.toInches(shape.getBounds())));
    }
    
    /**
     * Unpacks the bitmask written by writeImageFrame. Reading "17" gives 17 & 1 != 0 (top on), 17
     * & 2 == 0 (bottom off) and 17 & 0x10 != 0 (outline on). Bits 4 and 8 are ignored.
     */
    public static void readImageFrame(Element frameElement, RectangleShape shape) {
        WrappedTextCell format = shape.getFormat();
        String str = frameElement.attributeValue(ReportConstants.BORDERS);
        int textStyleIndex = StringConverter.parseInt(str);
        format.borderTop = ((textStyleIndex
            & 1) != 0);
        format.borderBottom = ((textStyleIndex
            & 2) != 0);
        format.outline = ((textStyleIndex
            & 0x10) != 0);
        
        Rectangle2D bounds = readRectangle(frameElement,
            ReportConstants.BOUNDING_RECT);
        
        shape.setBounds(bounds);
    }
    
    /**
     * Writes the scale rounded to four decimals, together with the name of the zoom mode. A mode
     * that is not in scaleStylesByName throws IllegalArgumentException.
     */
    public static void writeScale(Element parentElement, ViewSettings settings) {
        XmlUtils.addAttributeWithValue(
            PRINT_SCALE, parentElement, formatScale(settings.getScale(), 4));
        XmlUtils.addAttributeWithValue(
            SCALE_STYLE, parentElement, scaleStyleName(settings.getMode()));
    }
    
    /**
     * Each attribute is optional. A missing, non-positive or unparsable scale keeps the current
     * scale, and an unknown style name keeps the current mode.
     */
    public static void readScale(Element layoutElement, ViewSettings settings) {
        String nameString = layoutElement.attributeValue(PRINT_SCALE);
        if (nameString != null) {
            settings.setScale(parsePositiveDouble(nameString, "print scale",
                settings.getScale()));
        }
        nameString = layoutElement.attributeValue(SCALE_STYLE);
        if (nameString != null) {
            ZoomMode mode = scaleStylesByName.get(nameString);
            if (mode != null) {
                settings.setMode(mode);
            }
        }
    }
    
    public static String formatScale(double scale, int decimals) {
        return StringConverter.doubleToString(NumberRounder.round(scale, decimals));
    }
    
    /**
     * Any value other than ALIGN_RIGHT or ALIGN_CENTER, including ALIGN_LEFT, is stored as LEFT.
     */
    public static String alignmentName(int alignment) {
        String nameString;
        switch (alignment) {
            case PageTimeUtil.ALIGN_RIGHT: {
                nameString = ReportConstants.RIGHT;
                break;
            }
    
            case PageTimeUtil.ALIGN_CENTER: {
                nameString = ReportConstants.CENTER;
                break;
            }
    
            default: {
                nameString = ReportConstants.LEFT;
            }
        }
        return nameString;
    }
    
    /*
           Font
     */
    
    public static void writeFont(String item, String fontName, Element layoutElement,
        Font font)
    throws LicenseException {
        // Writes a child named fontName with the family, int style and float size. Any failure is
        // reported through throwError with the item label.
        try {
            Element fontElement = XmlUtils.createChildElement(fontName, layoutElement);
            XmlUtils.addAttributeWithValue(ReportConstants.NAME, fontElement, font.getFamily());
            XmlUtils.addAttributeWithValue(ReportConstants.STYLE, fontElement,
                StringConverter.intToString(font.getStyle()));
            XmlUtils.addAttributeWithValue(ReportConstants.SIZE, fontElement,
                StringConverter.floatToString(font.getSize2D()));
        } catch (Exception e) {
            ErrorReporter.throwError("Can't save " + item + " design font information.", e);
        }
    }
    
    
    /**
     * Writes one child per map entry, named by the style's code and marked Type=Standard, which
     * readTextStyles requires. Whatever setting.getSize() returns is stored under the Alignment
     * attribute.
     */
    public static void writeTextStyles(Element layoutElement, StyleFontMap styleMap) {
        
        Element stylesElement = XmlUtils.createElement(ReportConstants.TEXT_STYLES);
    
        TextStyle[] styles = styleMap.keySet().toArray(new TextStyle[]{});
        FontSetting setting;
        for (TextStyle style : styles) {
            setting = styleMap.get(style);
            Font font = setting.getFont();
            Element element = XmlUtils.createElement(style.getCode());
            element.addAttribute(ReportConstants.FAMILY, font.getFamily());
            element.addAttribute(ReportConstants.STYLE, String.valueOf(font.getStyle()));
            element.addAttribute(ReportConstants.SIZE, String.valueOf(font.getSize2D()));
            element.addAttribute(ReportConstants.ALIGNMENT, String.valueOf(setting.getSize()));
            element.addAttribute(ReportConstants.TYPE, ReportConstants.STANDARD);
            stylesElement.add(element);
        }
        layoutElement.add(stylesElement);
    }
    
    /**
     * Falls back to defaultValue for text that does not parse, which is logged, and for any value
     * that is not greater than zero. For example, "0", "-1" and "NaN" all give the default,
     * because !(NaN > 0.0) is true. readScale only calls this with non-null text.
     */
    public static double parsePositiveDouble(String str, String item, double defaultValue) {
        double value;
        try {
            value = Double.parseDouble(str);
            if (!(value > 0.0)) {
                value = defaultValue;
            }
        } catch (NumberFormatException e) {
            ScheduleTaskBase.logError("Can't parse '" + str + "'.", e);
            value = defaultValue;
        }
        return value;
    }
    
    /**
     * A null element returns the given default unchanged. Otherwise the alignment and font are
     * each read with the default's parts as fallbacks.
     */
    public static FontSetting readTextStyle(String item, Element layoutElement,
        String fontName, String alignmentName, FontSetting defaultValue)
    throws LicenseException {
        FontSetting setting = defaultValue;
        if (layoutElement != null) {
            int alignment = readAlignment(item, layoutElement, alignmentName, defaultValue.getSize());
            Font font = readFont(item, layoutElement, fontName, defaultValue.getFont());
            setting = new FontSetting(font, alignment);
        }
        return setting;
    }
    
    /**
     * Only the exact names LEFT, RIGHT and CENTER change the result; a missing or other value
     * keeps defaultValue.
     */
    public static int readAlignment(String item, Element layoutElement, String alignmentName,
        int defaultValue) throws LicenseException {
        int alignment = defaultValue;
        try {
            String nameString = layoutElement.attributeValue(alignmentName);
            if (ReportConstants.LEFT.equals(nameString)) {
                alignment = PageTimeUtil.ALIGN_LEFT;
            } else if (ReportConstants.RIGHT.equals(nameString)) {
                alignment = PageTimeUtil.ALIGN_RIGHT;
            } else if (ReportConstants.CENTER.equals(nameString)) {
                alignment = PageTimeUtil.ALIGN_CENTER;
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't read " + item + " design text alignment information.", e);
        }
        return alignment;
    }
    
    /**
     * Returns defaultValue when the font child is missing. An empty family is replaced by the
     * default's name, and a size of zero or less by the default's size. The size is truncated to
     * int, so 10.5 becomes 10. A missing Name attribute ends in the catch and is reported through
     * throwError.
     */
    public static Font readFont(String item, Element layoutElement,
        String fontName, Font defaultValue)
    throws LicenseException {
        Font font = defaultValue;
        try {
            Element fontElement = layoutElement.element(fontName);
            if (fontElement != null) {
                String fontFamily = fontElement.attributeValue(ReportConstants.NAME);
                int style = StringConverter.parseInt(
                    fontElement.attributeValue(ReportConstants.STYLE));
                float fontSize = StringConverter.parseFloat(
                    fontElement.attributeValue(ReportConstants.SIZE));
                if (fontFamily.equals("")) {
                    fontFamily = defaultValue.getName();
                }
                if (fontSize <= 0.0) {
                    fontSize = defaultValue.getSize();
                }
                font = new Font(fontFamily, style, (int) fontSize);
                /*
                 * And maybe we have a 'logical' font.
                 */
                if (FontUtils.isLogicalFont(font)) {
                    Font derivedFont = FontUtils.resolveFont(font);
                    font = derivedFont;
                }
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't read " + item + " design font information.", e);
        }
        return font;
    }
    
    /**
     * Returns false only when there is no TextStyles child; otherwise it returns true. Children
     * not marked Standard, and children whose names match no TextStyle code, are skipped, and
     * existing map entries for those styles are left as they are.
     */
    public static boolean readTextStyles(String item, Element layoutElement,
        StyleFontMap styleMap)
    throws LicenseException {
        
        boolean isNew = false;
        Element stylesElement = layoutElement.element(ReportConstants.TEXT_STYLES);
        if (stylesElement == null) {
            return isNew;
        }
        TextStyle[] textStyles = TextStyle.values();
        Iterator it = stylesElement.elementIterator();
        while (it.hasNext()) {
            Element element = (Element) it.next();
            if (!ReportConstants.STANDARD.equals(element.attributeValue(ReportConstants.TYPE))) {
                continue;
            }
            String name = element.getName();
            TextStyle style = null;
            for (TextStyle textStyle : textStyles) {
                if (textStyle.getCode().equals(name)) {
                    style = textStyle;
                    break;
                }
            }
            if (style != null) {
                try {
                    String fontFamily = element.attributeValue(ReportConstants.FAMILY);
                    float fontSize = Float.valueOf(element.attributeValue(ReportConstants.SIZE));
                    int fontStyle = Integer.valueOf(element.attributeValue(ReportConstants.STYLE));
                    int alignment = Integer.valueOf(element.attributeValue(ReportConstants.ALIGNMENT));
                    
                    // The font is first built at the truncated size, and if the stored size has a
                    // fraction it is derived again at the exact float size. For example, 10.5
                    // first builds a 10-point font, then deriveFont gives 10.5. A size of 12.0
                    // needs no derive.
                    int integerFontSize = (int) fontSize;
                    Font font = new Font(fontFamily, fontStyle, integerFontSize);
                    if (integerFontSize != fontSize) {
                        font = font.deriveFont(fontSize);
                    }
                    /*
                     * And maybe we have a 'logical' font.
                     */
                    if (FontUtils.isLogicalFont(font)) {
                        Font derivedFont = FontUtils.resolveFont(font);
                        font = derivedFont;
                    }
                    // A matched style replaces any existing entry for that style in the map.
                    styleMap.put(style, new FontSetting(font, alignment));
                } catch (Exception e) {
                    ErrorReporter.throwError("Can't read " + item + " design text styles.", e);
                }
            }
        }
        return true;
    }
    
    /*
                          Geometry
    */
    
    public static Rectangle2D readRectangle(Element layoutElement, String rectangleName) {
        // Counterpart of the inch rectangles that writeImageFrame writes: the attribute text is
        // parsed as inches and converted to points.
        String str = layoutElement.attributeValue(rectangleName);
        return UnitConverter.toPoints(StringConverter.parseRectangle(str));
    }
    
    /*
                          Stroke style
    */
    private static String scaleStyleName(ZoomMode scaleStyle) {
        // Reverse lookup by identity over the two-entry map. A mode that is not present throws
        // IllegalArgumentException.
        for (Map.Entry entry : scaleStylesByName.entrySet()) {
            if (entry.getValue() == scaleStyle) {
                return (String) entry.getKey();
            }
        }
        throw new IllegalArgumentException("Unknown ScaleStyle: " + scaleStyle);
    }
    
    /**
     * Returns the stored text only when it equals the toString of some StrokeStyle; a missing or
     * unknown value becomes the Solid name.
     */
    public static String readLineStyle(Element layoutElement, String styleName) {
    
        String defaultStyle = StrokeStyle.Solid.toString();
        String stroke = layoutElement.attributeValue(styleName);
        if (stroke == null) {
            return defaultStyle;
        }
    
        StrokeStyle[] styles = StrokeStyle.values();
        for (StrokeStyle style : styles)
            if (stroke.equals(style.toString())) {
                return stroke;
            }
        /*
         * Give up.
         */
        return defaultStyle;
    }
    
    /**
     * Replaces each newline with NEWLINE_MARKER. A null text throws NullPointerException from
     * replace.
     */
    public static String escapeNewlines(String text) {
        return text.replace("\n", NEWLINE_MARKER);
    }
    
    /**
     * Replaces each marker with the character reference text "&#10;", not with a newline
     * character. Text without a marker is returned unchanged.
     */
    public static String unescapeNewlines(String text) {
        if (text.indexOf(NEWLINE_MARKER) >= 0) {
            text = text.replace(NEWLINE_MARKER, "&#10;");
        }
        return text;
    }
}
