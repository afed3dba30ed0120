package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Currency;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Maintains a list of pre-defined classes with an external encoded ID.
 * This list includes commonly-used classes from the java.lang and java.util
 * packages so they can be written in streams by ID rather than
 * fully-qualified name. Each ID starts with {@link #ESCAPE_CHAR}.
 */
public class ClassIds
{
    /**
     * Character used to introduce a pre-defined class ID.
     */
    public static final char ESCAPE_CHAR = '\177';

    /**
     * The table of class IDs.
     */
    private static final Object[] CLASS_ID_TABLE =
            {
                    "Ob", Object.class,
                    "Cl", Class.class,
                    "B",  Boolean.class,
                    "S",  String.class,
                    "C",  Character.class,
                    "By", Byte.class,
                    "Sh", Short.class,
                    "I",  Integer.class,
                    "L",  Long.class,
                    "D",  Double.class,
                    "F",  Float.class,
                    "AL", ArrayList.class,
                    "BS", BitSet.class,
                    "Cu", Currency.class,
                    "Da", Date.class,
                    "EM", EnumMap.class,
                    "ES", EnumSet.class,
                    "HM", HashMap.class,
                    "HS", HashSet.class,
                    "LL", LinkedList.class,
                    "St", Stack.class,
                    "TM", TreeMap.class,
                    "TS", TreeSet.class,
                    "V",  Vector.class
            };

    /**
     * Prefixes each short ID with ESCAPE_CHAR once at class load, so encoded IDs cannot clash with
     * ordinary class names.
     */
    static
    {
        StringBuilder bld = new StringBuilder();
        for(int i = 0; i < CLASS_ID_TABLE.length; i += 2)
        {
            bld.setLength(0);
            bld.append(ESCAPE_CHAR);
            bld.append(CLASS_ID_TABLE[i]);
            CLASS_ID_TABLE[i] = bld.toString();
        }
    }

    /**
     * Returns a copy of the table of class IDs.
     */
    public static Object[] getClassIdTable()
    {
        // A shallow copy; its entries are the same ID strings and Class objects as the table.
        return CLASS_ID_TABLE.clone();
    }

    /**
     * Gets the class ID for a given class, or its name if it has no
     * pre-defined ID.
     */
    public static String getClassId(Class type)
    {
        // A linear search of the pairs: even slots hold IDs and odd slots hold classes.
        for(int i = 0; i < CLASS_ID_TABLE.length; i += 2)
        {
            Class c2 = (Class)CLASS_ID_TABLE[i + 1];
            if(c2.equals(type))
            {
                return (String)CLASS_ID_TABLE[i];
            }
        }
        // Reached only for classes that have no predefined ID.
        if(type.isAnonymousClass())
        {
            throw new IllegalArgumentException("Can't create class ID for anonymous class.");
        }
        return type.getName();
    }

    /**
     * Gets the class equal to the given ID.
     *
     * @param   id  The ID to translate to a class.
     *
     * @return  The class corresponding to the given ID.
     *
     * @throws  ClassNotFoundException if the class corresponding to the given
     *      ID can't be found.
     */
    public static Class classForId(String id)
            throws ClassNotFoundException
    {
        // Names without the escape prefix are loaded as ordinary class names with Class.forName.
        if((id.length() > 0) && (id.charAt(0) == ESCAPE_CHAR))
        {
            for(int i = 0; i < CLASS_ID_TABLE.length; i += 2)
            {
                String tableId = (String)CLASS_ID_TABLE[i];
                if(tableId.equals(id))
                {
                    return (Class)CLASS_ID_TABLE[i + 1];
                }
            }
        }

        return Class.forName(id);
    }
}
