package unnamed;

import java.util.ArrayList;

/**
 * A date format cut into its pieces, literals and fields in order, that can be edited place by
 * place and joined back into text. Removing a piece leaves its place empty, so the pieces after
 * it keep their indexes and set can fill the place again.
 */
public class DatePatternList
{
    private final ArrayList<DatePattern2> pieces = new ArrayList<DatePattern2>();

    public DatePatternList(TextDateFormat format)
    {
        String[] literals = TextPattern.getLiterals(format);
        TextInsertion[] rules = TextPattern.getRules(format);
        // Runs to the longer of the two arrays. The literal at i goes before the rule at i, which
        // keeps the format's order. Null or empty literals and rules that are not CalendarRule add
        // no piece.
        for (int i = 0; i < Math.max(literals.length, rules.length); i++)
        {
            if (i < literals.length && literals[i] != null && literals[i].length() > 0)
                pieces.add(new DatePattern2(DatePattern2.NO_FIELD, literals[i]));
            if (i < rules.length && rules[i] instanceof CalendarRule)
            {
                CalendarRule rule = (CalendarRule) rules[i];
                pieces.add(new DatePattern2(rule.getCalendarField(), rule.getPattern()));
            }
        }
    }

    public int size()
    {
        return pieces.size();
    }

    public DatePattern2 get(int index)
    {
        return pieces.get(index);
    }

    public DatePattern2 remove(int index)
    {
        // An empty literal replaces the piece so later indexes stay put. The piece that was there
        // is returned.
        return pieces.set(index, new DatePattern2(DatePattern2.NO_FIELD, ""));
    }

    public void set(int index, String text)
    {
        // Always makes a literal, even where a field stood.
        pieces.set(index, new DatePattern2(DatePattern2.NO_FIELD, text));
    }

    /**
     * All the pieces joined into one literal.
     */
    public DatePattern2 join()
    {
        StringBuilder text = new StringBuilder();
        // Empty places add nothing to the joined text.
        for (DatePattern2 piece : pieces)
            text.append(piece.getText());
        return new DatePattern2(DatePattern2.NO_FIELD, text.toString());
    }
}
