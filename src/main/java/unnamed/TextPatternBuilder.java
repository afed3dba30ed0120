/*
 * Editable text in which each insertion is stored as one private-use char, 0xE000 plus the
 * insertion's slot in the insertions list, so ordinary char editing moves insertions along with
 * the text. Edits shift the char array through moveText, which grows it when needed; deleting text
 * frees the slots of removed insertions, and addInsertion reuses freed slots. buildPattern splits
 * the text at insertion chars into literals and insertions, in text order, and passes them to
 * createPattern, which subclasses override to build their own pattern type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Similar to StringBuilder, but the text may also hold insertions.
 * Builds a TextPattern.
 */

public class TextPatternBuilder<T>
{
    public static final int NOT_FOUND = -1;

    /**
     * Filter used by indexOf; it is shown only insertions, never plain characters.
     */
    public static interface RuleFilter
    {
        boolean accepts( TextInsertion<?> rule );
    }

    /**
     * Characters 57344 to 63743 (0xE000 to 0xF8FF) are "reserved for private use"
     * and can be used here for whatever purpose. We'll use them to indicate
     * points in text for formatting.
     * @see java.lang.Character
     */

    private static final int PRIVATE_USE_START = 57344;
    /**
     * Exclusive upper bound; chars from PRIVATE_USE_START up to this stand for insertions and are
     * rejected as plain text.
     */
    private static final int PRIVATE_USE_END = 63743 + 1;

    private char[] chars;
    private int length;
    /**
     * Slot list indexed by the offset of an insertion char; entries become null after deletion and
     * are reused.
     */
    private ArrayList<TextInsertion<T>> insertions;
    private Locale locale;

    public TextPatternBuilder( Locale locale )
    {
        reset( locale );
        chars = new char[100];
    }

    public TextPatternBuilder( TextPattern<T> src )
    {
        // reset must run before rendering, since each rule is registered through addInsertion into
        // the insertions list it creates.
        reset( src.getLocale() );
        StringBuilder as = new TextPattern.PatternVisitor<T>( src )
        {
            @Override
            public String renderRule( TextInsertion<T> insertion )
            {
                // Each rule of the source gets a fresh slot, so a pattern with rules A and B
                // yields the chars 0xE000 and 0xE001.
                return String.valueOf( toInsertionChar( TextPatternBuilder.this, insertion ) );
            }
        }
        .render();
        length = as.length();
        // Sized exactly to the text; the first insert grows it through moveText.
        chars = new char[length];
        as.getChars( 0, length, chars, 0 );
    }

    private final void reset( Locale locale )
    {
        length = 0;
        insertions = new ArrayList<TextInsertion<T>>();
        this.locale = locale;
    }

    public TextPattern<T> buildPattern()
    {
        TextSegments<T> as = split();
        return createPattern( as.literals, as.insertions, locale );
    }

    /**
     * Returns int so that -1 can mark an insertion position, which no char value can be.
     */
    public int charAt( int index )
    {
        checkIndex( index );
        char ch = chars[index];
        if( insertionIndex( ch ) != - 1 )
        {
            return - 1; // The position holds an insertion.
        }
        return ch;
    }

    public TextInsertion<T> insertionAt( int index )
    {
        checkIndex( index );
        int n = insertionIndex( chars[index] );
        if( n == - 1 )
        {
            return null;
        }
        else
        {
            return insertions.get( n );
        }
    }

    /**
     * Gets the total length of the text that this has and will build.
     * @return 
     */
    public int length()
    {
        return length;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void append( char ch )
    {
        insert( length, ch );
    }

    public void append( TextInsertion<T> insertion )
    {
        insert( length, insertion );
    }

    public void insert( int index, char ch )
    {
        checkInsertIndex( index );
        checkNotReserved( ch );
        insertRawChar( index, ch );
    }

    public void insert( int index, String str )
    {
        checkInsertIndex( index );
        int nn = str.length();
        // All chars are checked before anything moves, so a string with a reserved char leaves the
        // builder unchanged.
        for( int i = 0; i < nn; i++ )
        {
            checkNotReserved( str.charAt( i ) );
        }
        // Opens a gap of nn chars at index, then fills it, e.g. inserting "xy" at 1 into "ab"
        // gives "axyb".
        moveText( index, index + nn );
        for( int i = 0; i < nn; i++ )
        {
            chars[index + i] = str.charAt( i );
        }
        length += nn;
    }

    public void insert( int index, TextInsertion<T> insertion )
    {
        checkInsertIndex( index );
        insertRawChar( index, addInsertion( insertion ) );
    }

    public void deleteCharAt( int index )
    {
        delete( index, index + 1 );
    }

    /**
     * index1 must be a char position and index2 at most length, with index1 <= index2; each
     * insertion char in the range frees its slot before the tail shifts left over the range.
     */
    public void delete( int index1, int index2 )
    {
        checkIndex( index1 );
        checkInsertIndex( index2 );

        for( int i = index1; i < index2; i++ )
        {
            removeInsertion( chars[i] );
        }
        System.arraycopy( chars, index2, chars, index1, length - index2 );
        length -= index2 - index1;
    }

    public void setInsertion( int index, TextInsertion<T> insertion )
    {
        checkIndex( index );
        chars[index] = addInsertion( insertion );
    }

    public int indexOf( RuleFilter filter )
    {
        return indexOf( filter, 0 );
    }
    
    /**
     * Looks only at insertion positions from fromIndex, which may equal length and then finds
     * nothing; the result is a text position, not a slot.
     */
    public int indexOf( RuleFilter filter, int fromIndex )
    {
        checkInsertIndex( fromIndex );
        for( int i = fromIndex; i < length; i++ )
        {
            int n = insertionIndex( chars[i] );
            if( n != - 1 && filter.accepts( insertions.get( n ) ) )
            {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * Hook for subclasses; DatePatternBuilder overrides it to build a DatePattern.
     */
    public TextPattern<T> createPattern( String[] literals, ArrayList<TextInsertion<T>> insertions, Locale locale )
    {
        return new TextPattern( literals, insertions.toArray( new TextInsertion[insertions.size()] ), locale );
    }

    /**
     * Called by addInsertion before a slot is chosen, so an exception thrown here leaves the
     * builder unchanged.
     */
    public void validateInsertion( TextInsertion<T> insertion )
    {
        // May throw an exception to prohibit an insertion.
    }

    //
    // Private
    //

    private final void checkNotReserved( char ch )
    {
        int insertionIndex = insertionIndex( ch );
        if( insertionIndex >= 0 )
        {
            throw new IllegalArgumentException( "Character code " + Integer.toHexString( ch ) + " may not be inserted." );
        }
    }

    private final void checkIndex( int index )
    {
        if( index < 0 || index >= length )
        {
            throw new IndexOutOfBoundsException( "Char index " + index + " is not between 0 and " + (length - 1) );
        }
    }

    private final void checkInsertIndex( int index )
    {
        if( index < 0 || index > length )
        {
            throw new IndexOutOfBoundsException( "Char index " + index + " is not between 0 and " + length );
        }
    }

    private final void insertRawChar( int index, char ch )
    {
        moveText( index, index + 1 );
        chars[index] = ch;
        length++;
    }

    private final void removeInsertion( char ch )
    {
        int n = insertionIndex( ch );
        if( n >= 0 )
        {
            insertions.set( n, null );
        }
    }

    private final int insertionIndex( char ch )
    {
        // Example: 0xE003 gives slot 3; any char outside the private-use range gives -1.
        return (ch >= PRIVATE_USE_START && ch < PRIVATE_USE_END) ? (ch - PRIVATE_USE_START) : - 1;
    }

    private final char indexToChar( int insertionNumber )
    {
        if( insertionNumber < 0 )
        {
            throw new IllegalArgumentException();
        }
        return (char) (insertionNumber + PRIVATE_USE_START);
    }

    /**
     * Inserts a new insertion. If a null exists within the list, then the
     * new insertion takes its place. Otherwise the new insertion is appended.
     * @param insertion
     * @return The new char value for the insertion.
     */

    private final char addInsertion( TextInsertion<T> insertion )
            throws IllegalStateException, IllegalArgumentException
    {
        validateInsertion( insertion );
        int n = insertions.indexOf( null );
        if( n < 0 )
        {
            n = insertions.size();
            if( n >= 63743 + 1 )
            {
                throw new IllegalStateException( "Too many insertions." );
            }
            insertions.add( (TextInsertion<T>) null );
        }
        insertions.set( n, insertion );
        return indexToChar( n );
    }

    /**
     * Shifts the text from start1 to the end so that it begins at start2, leaving a gap of start2
     * - start1 chars for the caller to fill; length is not changed here. A full array is replaced
     * by one of double size, or of the exact need if that is larger, e.g. a full 100-char array
     * needing 101 gets 200.
     */
    private final void moveText( int start1, int start2 )
    {
        int moveLen = length - start1;
        if( start2 + moveLen <= chars.length )
        {
            System.arraycopy( chars, start1, chars, start2, moveLen );
        }
        else
        {
            char[] temp = new char[ Math.max( 2 * chars.length, start2 + moveLen ) ];
            System.arraycopy( chars, 0, temp, 0, start1 );
            System.arraycopy( chars, start1, temp, start2, moveLen );
            chars = temp;
        }
    }

    /**
     * Every insertion char closes the literal before it, so literal i always precedes insertion i,
     * e.g. text a, X, Y, b gives literals ["a", null, "b"] and insertions [X, Y]. Insertions are
     * taken in text order, so freed slots do not reach the pattern.
     */
    private final TextSegments<T> split()
    {
        ArrayList<String> literals = new ArrayList<String>();
        ArrayList<TextInsertion<T>> insertions = new ArrayList<TextInsertion<T>>();
        int start = 0;
        for( int i = 0; i < length; i++ )
        {
            int n = insertionIndex( chars[i] );
            if( n >= 0 )
            {
                literals.add( textBetween( start, i ) );
                insertions.add( this.insertions.get( n ) );
                start = i + 1;
            }
        }
        if( start < length )
        {
            literals.add( textBetween( start, length ) );
        }
        return new TextSegments( literals.toArray( new String[literals.size()] ), insertions );
    }

    /**
     * 
     * @param start inclusive
     * @param end exclusive
     * @return 
     */

    private final String textBetween( int start, int end )
    {
        // Empty stretches become null, which render skips.
        if( start == end )
        {
            return null;
        }
        return new String( chars, start, end - start );
    }

    /**
     * Registers the insertion in the given builder's slot list and returns its char; the copying
     * constructor's visitor uses it.
     */
    public static char toInsertionChar( TextPatternBuilder as, TextInsertion insertion)
    {
        return as.addInsertion( insertion );
    }

    private static class TextSegments<T>
    {
        public final String[] literals;
        public final ArrayList<TextInsertion<T>> insertions;

        public TextSegments( String[] literals, ArrayList<TextInsertion<T>> insertions )
        {
            this.literals = literals;
            this.insertions = (ArrayList) insertions;
        }
    }
}
