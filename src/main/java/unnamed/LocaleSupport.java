/*
 * Static helpers shared by the date rules: parsing a locale from its toString form, testing
 * whether strings use only Latin characters, and a per-locale cache of objects built through a
 * public constructor taking a Locale, such as DateFormatSymbols.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.WeakHashMap;

public class LocaleSupport
{
    private static HashSet<Character.UnicodeBlock> latinBlocks;
    /**
     * Keyed by locale, then by class; the inner WeakHashMap holds class keys weakly, while locale
     * keys are held strongly.
     */
    private static HashMap<Locale, WeakHashMap<Class<?>, Object>> symbolCache;
    
    static
    {
        latinBlocks = new HashSet<Character.UnicodeBlock>();
        latinBlocks.add( Character.UnicodeBlock.BASIC_LATIN );
        latinBlocks.add( Character.UnicodeBlock.LATIN_1_SUPPLEMENT );
        latinBlocks.add( Character.UnicodeBlock.LATIN_EXTENDED_A );
        latinBlocks.add( Character.UnicodeBlock.LATIN_EXTENDED_B );
        latinBlocks.add( Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL );
        symbolCache = new HashMap<Locale, WeakHashMap<Class<?>, Object>>();
    }

    public static Locale parseLocale( String localeStr )
    {
        // The padding makes split return four parts even for a bare language, e.g. "en" gives [en,
        // , , ] and "en_US" gives [en, US, , _]; only the first three are used.
        String[] parts = (localeStr + "___").split( "_", 4 );
        return new Locale( parts[0], parts[1], parts[2] );
    }
    
    public static boolean allLatin( String[] strings )
    {
        for( String str : strings )
        {
            if( ! isLatin( str ) )
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Each char's Unicode block is checked, so a char outside the five listed blocks, including
     * either half of a surrogate pair, fails; an empty string passes, as does an empty array in
     * allLatin.
     */
    public static boolean isLatin( String str )
    {
        int n = str.length();
        for( int i = 0; i < n; i++ )
        {
            char ch = str.charAt( i );
            Character.UnicodeBlock block = Character.UnicodeBlock.of( ch );
            if( ! latinBlocks.contains( block ) )
            {
                return false;
            }
        }
        return true;
    }

    public static <T> T getOrCreate( Class<T> forClass, Locale forLocale )
            throws IllegalArgumentException
    {
        WeakHashMap<Class<?>, Object> classMap = symbolCache.get( forLocale );
        if( classMap == null )
        {
            classMap = new WeakHashMap<Class<?>, Object>();
            symbolCache.put( forLocale, classMap );
        }
        // The same instance is returned to every caller for this locale and class, so changes made
        // to it are seen by all of them.
        Object result = classMap.get( forClass );
        if( result == null )
        {
            ReflectiveOperationException error = null;
            try
            {
                // Reflective failures, such as a class without a public (Locale) constructor, are
                // rethrown below as IllegalArgumentException with the cause kept.
                result = forClass.getConstructor( Locale.class ).newInstance( forLocale );
                classMap.put( forClass, result );
            }
            catch( NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException ex )
            {
                error = ex;
            }
            if( error != null )
            {
                throw new IllegalArgumentException( error );
            }
        }
        return (T) result;
    }

}
