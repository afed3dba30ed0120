/*
 * Base for rules that render a calendar value as text in one of three styles: SHORT and LONG pick
 * the short or long symbol text, and ABBREVIATED takes the short text and adds a period when it
 * looks like a true abbreviation of the long one. Subclasses supply the two texts and a withStyle
 * copy.
 */
package unnamed;

/**
 * Subclasses are expected to be immutable.
 */

public abstract class TextRule extends CalendarRule
{
    public static enum TextStyle
    {
        LONG, ABBREVIATED, SHORT;
        public static TextStyle parse(String text)
        {
            // Needs the exact constant name, such as "LONG"; other text throws
            // IllegalArgumentException and null throws NullPointerException.
            return TextStyle.valueOf(TextStyle.class, text);
        }
    }
    
    public static String selectText(TextStyle style, String shortText, String longText)
    {
        switch (style)
        {
            case SHORT:
                return shortText;
            case LONG:
                return longText;
            case ABBREVIATED:
                // Examples: "Jan" and "January" give "Jan."; "May" and "May" stay "May"; "Sept."
                // stays as it is. Both texts must be non-empty for the first-letter check.
                boolean abbr = true;

                if( shortText.equals(longText) )
                {
                    //No point abbreviating shortText.
                    abbr = false;
                }
                if( shortText.endsWith( "." ) )
                {
                    //Already abbreviated.
                    abbr = false;
                }
                if( ! shortText.substring( 0, 1 ).equalsIgnoreCase( longText.substring( 0, 1 ) ) )
                {
                    //Failed the one rule of a good abbreviation.
                    abbr = false;
                }
                if( shortText.indexOf( " " ) >= 0 )
                {
                    //Texts with spaces are not abbreviated.
                    abbr = false;
                }

                if( abbr )
                {
                    shortText += ".";
                }

                return shortText;
        }
        return "-?-";
    }
    
    private TextStyle style;

    public TextRule( int calendarField, TextStyle style )
    {
        super( calendarField );
        // Switching on the style makes a null style throw NullPointerException at construction;
        // the cases themselves do nothing.
        switch( this.style = style )
        {
            case ABBREVIATED:
            case SHORT:
            case LONG:
                break;
        }
    }
    
    public TextStyle getStyle()
    {
        return style;
    }
    
    public abstract TextRule withStyle(TextStyle style);

    public String selectText( String shortText, String longText )
    {
        return selectText(style, shortText, longText);
    }
    
    @Override
    public String describe()
    {
        return super.describe() + ",length:" + style;
    }
}
