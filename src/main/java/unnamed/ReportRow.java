package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of an element summary report: an element and the breakdown sheets it is set on.
 * Element columns give the element's own text; any other column gives the values of the sheets,
 * one per sheet.
 */
public class ReportRow implements PenProvider
{
    /**
     * Null for a row built without an element; element columns then fall through to the sheet
     * values.
     */
    private final ElementData2 element;
    private final ArrayList<Strip2> strips = new ArrayList<Strip2>();

    public ReportRow()
    {
        this(null);
    }

    public ReportRow(ElementData2 element)
    {
        this.element = element;
    }

    public void addRow(Strip2 strip)
    {
        strips.add(strip);
    }

    /**
     * Returns a String for element columns and the sheet count, and otherwise a List with one
     * entry per sheet, in the order addRow added them.
     */
    public Object lookup(String column)
    {
        if (element != null) {
            if (FieldConstants.ELEMENT_NAME.equals(column)) {
                return element.getName();
            }
            if (FieldConstants.CATEGORY.equals(column)) {
                return element.getCategory();
            }
            if (FieldConstants.COMMENT.equals(column) || FieldConstants.ELEMENT_NOTES.equals(column)
                || FieldConstants.ELEMENT_ID.equals(column)) {
                return element.getAttribute(column);
            }
        }
        // The number of sheets as text, for example "3" for three sheets; this holds with or
        // without an element.
        if (FieldConstants.ELEMENT_COUNT.equals(column)) {
            return Integer.toString(strips.size());
        }
        ArrayList<Object> list = new ArrayList<Object>();
        for (Strip2 strip : strips) {
            String value = strip.lookup(column);
            // A sheet without the value still takes a place, as "", so entries stay one per sheet.
            list.add(value == null ? "" : value);
        }
        return list;
    }

    /**
     * The first sheet the element is set on, or null when it is on none.
     */
    public Strip2 getFirstStrip()
    {
        return strips.isEmpty() ? null : strips.get(0);
    }

    /**
     * The flags and notes related to the sheets of this row.
     */
    public List getRelated()
    {
        // Concatenated in sheet order; items shared by two sheets appear twice.
        ArrayList<Object> related = new ArrayList<Object>();
        for (Strip2 strip : strips) {
            related.addAll(strip.getRelatedItems());
        }
        return related;
    }

    /**
     * The text of a column, with the values of several sheets joined by ", "; null when the row
     * has nothing under that name.
     */
    public static String formatValue(String column, ReportRow row)
    {
        Object value = row.lookup(column);
        if (value instanceof List) {
            List list = (List) value;
            // A row with no sheets gives an empty list, which shows as no text rather than as "".
            if (list.isEmpty()) {
                return null;
            }
            // Every " \n" in the joined text becomes ", ".
            return ElementData.join(list).replace(" \n", ", ");
        }
        return value == null ? null : value.toString();
    }
}
