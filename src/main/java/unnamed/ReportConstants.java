/*
 * Shared element names, attribute names, alignment names and border bit values for report layout
 * XML, read by GuiElementIo.
 */
package unnamed;

public class ReportConstants {
    
    public static final String FONT = "Font";
    public static final String NAME = "Name";
    public static final String STYLE = "Style";
    public static final String SIZE = "Size";
    public static final String TEXT_JUSTIFICATION = "TextJustification";
    public static final String LEFT = "LEFT";
    public static final String RIGHT = "RIGHT";
    public static final String CENTER = "CENTER";
    public static final String TEXT_STYLES = "TextStyles";
    public static final String FAMILY = "Family";
    /**
     * STYLE_ATTR and SIZE_ATTR hold the same text as STYLE and SIZE, so either constant reads and
     * writes the same attribute.
     */
    public static final String STYLE_ATTR = "Style";
    public static final String SIZE_ATTR = "Size";
    public static final String ALIGNMENT = "Alignment";
    public static final String TYPE = "Type";
    public static final String STANDARD = "Standard";
    public static final String BORDERS = "Borders";
    /**
     * The values 1, 2 and 16 are the border bits that GuiElementIo writes and reads as literals
     * for top, bottom and outline.
     */
    public static final int BORDER_NONE = 0;
    public static final int BORDER_BIT_1 = 1;
    public static final int BORDER_BIT_2 = 2;
    public static final int BORDER_BIT_4 = 4;
    public static final int BORDER_BIT_8 = 8;
    public static final int BORDER_BIT_16 = 16;
    public static final String REPORT_IMAGE = "ReportImage";
    public static final String BOUNDING_RECT = "BoundingRect";
    public static final String RECORD_TYPE = "RecordType";
    public static final String IMAGE_SOURCE_TYPE = "ImageSourceType";
}
