package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One report line made of the strips that share a sort order. Each column keeps the list of the
 * values its strips give, in strip order; number counts the strips and sequence sums their
 * lengths in eighths of a page. The title and comment come from the strip that stands for the
 * whole group.
 */
public class ElementData implements PenProvider
{
    public int number;
    public String title = "";
    /**
     * Lengths are in eighths of a page. Strips of 3 and 5 eighths give 8, one page, formatted by
     * getSequence.
     */
    public int sequence;
    public String comment = "";

    private final HashMap<String, ArrayList<Object>> values = new HashMap<String, ArrayList<Object>>();
    private final ArrayList<Object> related = new ArrayList<Object>();
    private final ArrayList<Strip2> strips = new ArrayList<Strip2>();

    /**
     * Joins the entries with " \n", leaving out missing (null) ones.
     */
    public static String join(List list)
    {
        StringBuilder text = new StringBuilder();
        for (Object item : list) {
            if (item == null) {
                continue;
            }
            if (text.length() > 0) {
                // The separator goes before every kept entry after the first. Empty strings are
                // kept, so ["A", "", "B"] gives "A \n \nB".
                text.append(" \n");
            }
            text.append(item);
        }
        return text.toString();
    }

    /**
     * Adds the values the strip gives for each column, and its length and related items.
     */
    public void addStrip(Strip2 strip, String[] columns)
    {
        for (String column : columns) {
            ArrayList<Object> list = values.get(column);
            // A list is made only for a column that is passed in, so lookup gives null for the
            // others.
            if (list == null) {
                list = new ArrayList<Object>();
                values.put(column, list);
            }
            String value = strip.lookup(column);
            // A null value is kept as "", so every column's list holds one entry per strip, in
            // step with strips.
            list.add(value == null ? "" : value);
        }
        strips.add(strip);
        // number always equals strips.size(), as both grow together only here.
        number++;
        sequence += strip.getDuration();
        related.addAll(strip.getRelatedItems());
    }

    /**
     * Takes the title and comment of the strip that heads the group; a missing strip changes
     * nothing.
     */
    public void join(Strip2 head)
    {
        if (head == null) {
            return;
        }
        // A null name or comment becomes "".
        title = head.getName() == null ? "" : head.getName();
        comment = head.getComment() == null ? "" : head.getComment();
    }

    /**
     * The list of values of a column, or null for a column no strip was added under.
     */
    public Object lookup(String column)
    {
        // The stored list itself, typed as Object. Changes to it change this group.
        return values.get(column);
    }

    public List getRelated()
    {
        // The list held here, not a copy.
        return related;
    }

    /**
     * The first strip of the group, or null for an empty group.
     */
    public Strip2 getFirstStrip()
    {
        return strips.isEmpty() ? null : strips.get(0);
    }

    public List<Strip2> getStrips()
    {
        return strips;
    }

    public String getSequence()
    {
        return PageTimeUtil.formatPages(sequence);
    }

    public String getComment()
    {
        return comment;
    }
}
