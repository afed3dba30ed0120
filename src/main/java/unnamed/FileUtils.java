package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * A set of useful functions to work the file or directories.
 */

public class FileUtils {

    public static final String epscCode = "epsc";
    public static final String stpCode = "stp";
    public static final String epssCode = "epss";
    public static final String mmssCode = "mmss";
    public static final String mslCode = "msl";
    public static final String repCode = "rep";
    public static final String epsrCode = "epsr";
    public static final String mmsrCode = "mmsr";
    public static final String msrCode = "msr";
    public static final String mmsCode = "mms";
    public static final String epsdCode = "epsd";
    public static final String mmsdCode = "mmsd";
    public static final String msdCode = "msd";
    public static final String forCode = "for";
    public static final String epstCode = "epst";
    public static final String mmstCode = "mmst";
    public static final String mstCode = "mst";
    public static final String sexCode = "sex";
    public static final String mblCode = "mbl";

    /**
     * Shared across all callers; setEncoding changes it for everyone.
     */
    private static String encoding = "UTF-8";
    private static String directory = null;
    /**
     * listFiles stores its filter and path in these static fields, and the filter reads them back
     * through getFilterSuffix, so concurrent calls can see each other's values.
     */
    private static String filterSuffix = null;
    private static final String componentName = "Utility";


/**
 * Combines a parent path with a child path or file.
 * @param pathOrFile
 * @param pathOrFileToJoin
 * @returns the full joined path or file name.
 */
public static String joinPath(String pathOrFile, String pathOrFileToJoin) {
   // With a null or empty parent, the child is returned unchanged, with no separator in front.
   if(isBlank(pathOrFile)) {
       return pathOrFileToJoin;
   }
   else {
       return pathOrFile + File.separatorChar + pathOrFileToJoin;
   }
 }

/**
 * Returns the encoding used by this class.
 * @returns String The encoding.
 */
public static String getEncoding() {
    return encoding;
}

/**
 * Sets the encoding used by this class.
 * @param encoding see getEncoding.
 */
public static void setEncoding(String encoding) {
    FileUtils.encoding = encoding;
}

/**
 * Checks if a path name/file name exists.
 * @param parent
 * @param child
 * @returns true if parent\child exists or false if it does not.
 */
public static boolean pathExists(String parent, String child) {
  boolean exists = false;

  File file = new File(joinPath(parent, child));
  if (null != file) {
      exists = file.exists();
  }
  return exists;
}

/**
 * Converts a null string to an empty string.
 * @param value The string to be checked.
 * @returns String - "" for null or passed string if not.
 *                   string.
 */
public static String nullToEmpty(String value) {

    if (null == value) {
        return "";
    }
    else {
        return value;
    }
}

/**
 * Determines if a string is blank, either null or ""
 * @returns true if the string was null or "".
 */
public static boolean isBlank(String value) {

    if ((null == value) || (0 == value.length())) {
        return true;
    }
    else {
        return false;
    }
}

/**
 * Checks if a file exists.
 */
public static boolean fileExists(String file) {
    return new File(file).exists();
}

/**
 * Creates a locale from the language and country passed. If either
 * parameter is null the default locale is used.
 */
public static Locale createLocale(String language, String country) {

    Locale locale = null;

    try {
        if (null == language || null == country) {
            locale = Locale.getDefault();
        }
        else {
            locale = new Locale(language, country);
        }
    }
    catch (Throwable t) {
        System.out.println(componentName + ".createLocale: Error creating locale. " + t.toString());
        locale = Locale.getDefault();
    }

    return locale;
}

/**
 * Formats a string with MessageFormat.
 * @param sourceString The pattern to format.
 * @param parameters The parameters for the pattern.
 */
public static String formatMessage(String sourceString, Object[] parameters) {
    return MessageFormat.format(sourceString, parameters);
}

/**
 * Lists the files matching the "filter". Note *.* will match all files regardless of
 * suffix.
 */
public static String[] listFiles(String path, String filter){

    FilenameFilter filterInstance = new FilenameFilter() {

        public boolean accept(File file, String fileName) {

            // A name is accepted when the filter is not blank and either the name ends with it or
            // the filter is exactly "*.*". A blank filter matches nothing.
            if (isBlank(getFilterSuffix()) || !(fileName.endsWith(getFilterSuffix()) || getFilterSuffix().equals("*.*"))) {
                return false;
            }
            else {
                return true;
            }
        }
    };

    filterSuffix = filter;
    // A null path means the current working directory.
    directory = (path == null) ? "." : path;

    try {
        // File.list returns null when the directory does not exist or cannot be read, so callers
        // must allow for a null result.
        return (new File(directory)).list(filterInstance);
    }
    catch (Throwable t) {
        TraceLog.trace(t.toString());
        return null;
    }
}

/**
 * Deletes all files ending in "lck" from the directory passed.
 */
public static void deleteLocks(String path) {

    // Matches by suffix only, so any name ending in "lck" is removed, not just ".lck" files.
    String[] list = listFiles(path, "lck");
    if (list == null) {
        return;
    }
    // A failure on one file is logged and the loop continues with the rest.
    for (int i = 0; i < list.length; i++) {
        try {
            deleteFile(path, list[i]);
        }
        catch (Throwable t) {
            TraceLog.trace(t.toString());
        }
    }
}

/**
 * Renames a file. If overwrite is specified then the existing destination file is
 * deleted, otherwise an existing destination file makes throwError throw a LicenseException.
 */
public static boolean renameFile(String path, String source, String destination, boolean overwrite) throws LicenseException {

    File srcFile, destFile;
    boolean rc = true;

    srcFile = new File(joinPath(path, source));
    destFile = new File(joinPath(path, destination));

    if (srcFile.exists()) {

        // If the destination exists then see if should overwrite.
        if (destFile.exists()) {
            if (overwrite) {
                // The result of delete is not checked; if it fails, renameTo below may also fail.
                destFile.delete();
            }
            else {
                rc = false;
                ErrorReporter.throwError("6", MessageResources.translate(path, source, destination),
                                        LogSeverity.WARNING, componentName, "fileRenameError", null);
            }
        }

        // See if we can rename the file.
        if (rc == true) {
            // rc takes the result of renameTo, so it is false if the rename did not happen.
            rc = srcFile.renameTo(destFile);
        }
    }
    else {
        rc = false;
        ErrorReporter.throwError("7", MessageResources.translate(path, source), LogSeverity.WARNING, componentName, "renameFile", null);
    }

    return rc;
}

/**
 * Deletes a file, reporting any error.
 * @param path
 * @param file
 * @returns boolean
 */
public static boolean deleteFile(String path, String file) throws LicenseException {

    boolean rc = false;

    try {
        File destFile = new File(joinPath(path, file));
        if (null != destFile) {
            // rc becomes true whether or not delete removed anything; only a thrown error gives
            // false.
            destFile.delete();
            rc = true;
        }
    }
    catch (Throwable t) {
        rc = false;
        ErrorReporter.throwError("5", MessageResources.args(joinPath(path, file)),
                                LogSeverity.WARNING, componentName, "fileRenameError", t);
    }

    return rc;
}

/**
 * Pads with leading zeros up to length and never truncates. For example, padLeft(7, 3) gives "007"
 * and padLeft(1234, 3) gives "1234". A negative value gets its zeros before the minus sign.
 */
public static String padLeft(int value, int length) {
    String v = Integer.toString(value);
    while (v.length() < length) {
        v = "0" + v;
    }
    return v;
}

/**
 * Replaces control and non-ASCII characters with numeric character references.
 */
public static String escapeXml(String s) {
   final int MIN_VALID = 31;    // Characters up to this value are escaped, except tab, newline and return.
   final int MAX_VALID = 127;   // Characters above this value are escaped.
   StringBuffer sb = new StringBuffer();

   boolean translated = false;
   for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Tab, newline and return are kept as they are; other characters up to 31 and all characters
      // above 127 are escaped. For example, 'é' (233) becomes "&#233;".
      if ((c > MAX_VALID) || ((c <= MIN_VALID) && (c != '\t') && (c != '\n') && (c != '\r'))) {
         translated = true;
         sb.append("&#" + (new Integer((int)c)).toString() + ";");
      }
      else {
         sb.append(c);
      }
   }

   // The input object itself is returned when nothing was escaped.
   if (translated) {
      s = sb.toString();
   }

   return s;
}

public static String getFilterSuffix() {
  return filterSuffix;
}
}
