package unnamed;

import java.io.File;

/**
 * A static utility class providing basic operations on file and directory
 * names.
 */
public class FileNames
{
    /**
     * A String of invalid filename characters.
     */
    public static final String INVALID_CHARS = " " + 
                                               "\"" +
                                               " * / : < > ? \\ |";

    /**
     * Determine if a file exists.
     * 
     * @param fileName the name of the file to be checked
     * @return <code>true</code> if the file exists
     */
    public static boolean fileExists(String fileName)
    {
        return (new File(fileName).exists());
    }

    /**
     * Determine if a file is writable.
     * 
     * @param fileName the name of the file to be checked
     * @return <code>true</code> if the file is writable
     */
    public static boolean isWritable(String fileName)
    {
        return (new File(fileName).canWrite());
    }
    
    public static boolean isEmpty(String str)
    {
        if ((null != str) && (str.length() > 0))
            return false;
        else
            return true;
    }

    /**
     * An empty or null name counts as not read-only; any other name is read-only when it cannot be
     * written, which includes a file that does not exist.
     */
    public static boolean isReadOnly(String str)
    {
        if (isEmpty(str))
            return false;
        else
        {
            if (isWritable(str))
                return false;
        }
        
        return true;
    }

    /**
     * Blank names are rejected first, so the loop below never runs on an empty name.
     */
    public static boolean hasValidChars(String name)
    {
        boolean valid = true;
        
        // All filenames must contain at least one character.
        if (FileUtils.isBlank(name))
            return false;
        
        // Perform a confirmation of all characters used.
        for (int i = 0; i < name.length(); i++)
        {
            char ch = name.charAt(i);

            // The same character set as isInvalidChar; a change to one must be matched in the
            // other.
            if ((ch == '\"') ||
                (ch == '*')  || 
                (ch == '/')  ||
                (ch == ':')  ||
                (ch == '<')  || 
                (ch == '>')  ||
                (ch == '?')  ||
                (ch == '\\') ||
                (ch == '|'))
            {
                // The loop keeps running after the first bad character, but the result stays
                // false.
                valid = false;
            }
        }

        return valid; 
    }

    public static boolean isInvalidChar(char ch)
    {
        if ((ch == '\"') ||
            (ch == '*')  || 
            (ch == '/')  ||
            (ch == ':')  ||
            (ch == '<')  || 
            (ch == '>')  ||
            (ch == '?')  ||
            (ch == '\\') ||
            (ch == '|'))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static String joinPath(String path, String name)
    {
        return FileUtils.joinPath(path, name);
    }

    /**
     * Takes the extension off the path.
     */
    public static String stripExtension(String path)
    {
        return PageTimeUtil.stripExtension(path);
    }

    /**
     * Drops every character that isInvalidChar rejects. For example "a:b?.txt" becomes "ab.txt". A
     * null name throws.
     */
    public static String removeInvalidChars(String name)
    {
        StringBuffer buf = new StringBuffer();
        
        for (int i = 0; i < name.length(); i++)
        {
            if (!isInvalidChar(name.charAt(i)))
                buf.append(name.charAt(i));
        }
        
        return buf.toString();
    }
    
    public static String replaceFirstText(String path, String name)
    {
        return FileUtils.joinPath(path, name);
    }

}
