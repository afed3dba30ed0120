package unnamed;

/**
 * One formatted part of a TextPattern, made from a source object.
 */

public abstract class TextInsertion<T>
{
    /**
     * Format this insertion based on the provided source object. If the source
     * were a Calendar or Date, then some piece of the value would be returned.
     * @param source
     * @return
     */

    public abstract String format( T source );

    /**
     * A leading comma from describe is dropped. For example, ",field:2" gives "Name{field:2}".
     */
    @Override
    public String toString()
    {
        String className = getClass().getName();
        String desc = describe();
        if( desc == null || desc.length() == 0 )
        {
            return className;
        }
        else
        {
            if( desc.charAt(0) == ',' )
            {
                desc = desc.substring(1);
            }
            return className + "{" + desc + "}";
        }
    }

    /**
     * Subclasses append their own ",key:value" parts to what the superclass returns.
     */
    public String describe()
    {
        return "";
    }
}
