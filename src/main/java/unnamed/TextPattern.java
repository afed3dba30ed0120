/*
 * Holds literal strings and insertions in alternating slots and renders them through
 * PatternVisitor: format asks each insertion to format the source, toTemplate puts a placeholder
 * where each insertion goes, and toExpression writes a readable concatenation. Literal i is
 * rendered before insertion i, and whichever array is longer has its extra entries appended at the
 * end. The locale is kept as a name plus a weak reference and rebuilt from the name when the
 * reference is cleared.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Literal texts alternating with insertions that format a source object.
 *
 * A template has the form [[punctuation [rule]]...[punctuation]]
 */

public class TextPattern<T>
{
    public static final String PLACEHOLDER = "\u25A1"; // Unicode white square

    private String[] literals;
    private TextInsertion[] rules;
    private String localeName;
    private WeakReference<Locale> localeRef;

    public TextPattern( String[] literals, TextInsertion<T>[] rules, Locale locale )
    {
        // Shallow copies, so later changes to the caller's arrays do not affect the pattern.
        this.literals = literals.clone();
        this.rules = rules.clone();
        if( locale != null )
        {
            localeName = locale.toString();
            localeRef = new WeakReference<Locale>( locale );
        }
    }

    public Locale getLocale()
    {
        if( localeRef == null )
        {
            // Created without a locale.
            return null;
        }

        Locale locale = localeRef.get();
        if( locale == null )
        {
            // Rebuilds language, country and variant from the stored name, e.g. "de_CH" gives new
            // Locale("de", "CH", "").
            locale = LocaleSupport.parseLocale( localeName );
            localeRef = new WeakReference<Locale>( locale );
        }
        return locale;
    }

    public String toTemplate()
    {
        return new PatternVisitor<T>( this )
        {
            @Override
            public String renderRule( TextInsertion<T> insertion )
            {
                return PLACEHOLDER;
            }
        }
        .render().toString();
    }

    @Override
    public String toString()
    {
        return toTemplate();
    }

    public String toExpression()
    {
        StringBuilder result = new PatternVisitor<T>( this )
        {
            @Override
            public String renderLiteral( String literal )
            {
                return "+\"" + literal + "\"+";
            }

            @Override
            public String renderRule( TextInsertion<T> insertion )
            {
                return insertion.toString();
            }
        }
        .render(  );

        // Example: literals ["at ", "."] and one rule R render as +"at "+R+"."+, and trimming the
        // outer plus signs gives "at "+R+"."; the rendered text must not be empty, or charAt(0)
        // throws.
        if( result.charAt( 0 ) == '+' )
        {
            result.deleteCharAt( 0 );
        }
        int n = result.length() - 1;
        if( result.charAt( n ) == '+' )
        {
            result.deleteCharAt( n );
        }
        return result.toString();
    }

    public String format( final T source )
    {
        return new PatternVisitor<T>( this )
        {
            @Override
            public String renderRule( TextInsertion<T> insertion )
            {
                return insertion.format( source );
            }
        }
        .render().toString();
    }

    /**
     * Both accessors return the pattern's own arrays, not copies, so callers must not modify them.
     */
    public static String[] getLiterals( TextPattern pattern )
    {
        return pattern.literals;
    }

    public static TextInsertion[] getRules( TextPattern pattern )
    {
        return pattern.rules;
    }

    public static abstract class PatternVisitor<T>
    {
        /*
         * By default literals are rendered as-is.
         */

        private TextPattern pattern;

        public PatternVisitor( TextPattern pattern )
        {
            this.pattern = pattern;
        }

        public StringBuilder render()
        {
            StringBuilder result = new StringBuilder();
            // Example: literals ["a", null, "b"] and insertions [X, Y] render a, X, Y in this
            // loop, skipping the null, then the leftover literal "b".
            int commonLen = Math.min( getLiterals( pattern ).length, getRules( pattern ).length );
            int i = 0;
            for( ; i < commonLen; i++ )
            {
                if( getLiterals( pattern )[i] != null )
                {
                    result.append( renderLiteral( getLiterals( pattern )[i]) );
                }
                if( getRules( pattern )[i] != null )
                {
                    result.append( renderRule( getRules( pattern)[i] ) );
                }
            }
            // After the first loop i equals the shorter length, so at most one of the two
            // following loops has entries to add.
            for( ; i < getLiterals( pattern ).length; i++ )
            {
                result.append( renderLiteral( getLiterals( pattern )[i] ) );
            }
            for( ; i < getRules( pattern ).length; i++ )
            {
                result.append( renderRule( getRules( pattern )[i] ) );
            }
            return result;
        }

        public abstract String renderRule( TextInsertion<T> insertion );

        public String renderLiteral( String literal )
        {
            return literal;
        }
    }
}
