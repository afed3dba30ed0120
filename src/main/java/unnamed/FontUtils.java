package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

/**
 * A final (no instances) utility class that allows user font querying
 * from the native platform.
 * 
 */
public final class FontUtils 
{
    /**
     * An array of common font families that allows user to view names
     * by referring to the generic font family.
     */
    private static final String[] LOGICAL_FAMILY_NAMES = {
                   "Default",
                   "Dialog",
                   "DialogInput",
                   "Monospaced",
                   "SansSerif",
                   "Serif",
    };

    /**
     * A HashSet of logical family names.  This set will store the
     * same String entries twice (lower and mixed case).
     */
    private static final HashSet logicalFamilies = new HashSet();

    /**
     * Array containing the physical font names available to
     * the host platform.
     */
    private static final String [] physicalFamilies;

    /**
     * Array containing the most suitable internal font sizes.
     */
    private static final String[] fontSizes;

    static
    {
        // Process the logical font names, stored as mixed-case
        //
        int count = FontUtils.LOGICAL_FAMILY_NAMES.length;
        for (int i = 0; i < count; i++)
        {
            // Each name is stored both as written and in lower case, so lookups match either form
            // but no other casing.
            FontUtils.logicalFamilies.add(FontUtils.LOGICAL_FAMILY_NAMES[i]);
            FontUtils.logicalFamilies.add(FontUtils.LOGICAL_FAMILY_NAMES[i].toLowerCase());
        }

        // Determine all available physical family names.
        //
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] familyNames = env.getAvailableFontFamilyNames();

        // Go through all the physical fonts and store those names that do
        // not refer to logical fonts on the host platform.
        //
        ArrayList<String> physFamilies = new ArrayList<String>();

        // Leaves out family names that match a logical name in one of the two stored casings.
        for (String familyName : familyNames)
        {
            // matches one of the logical names, so skip it.
            if (!FontUtils.logicalFamilies.contains(familyName))
                physFamilies.add(familyName);
        }
        // Never null; it is empty when every family is logical or none are installed.
        physicalFamilies = (physFamilies.size() > 0) ? physFamilies.toArray(new String[] {}) : new String[] {};

        // Create an array of font sizes.  Limit the size descent range to something
        // that is "sane" for the application.
        //
        fontSizes = new String[] {"6", "7", "8", "9", "10", "11", "12", 
                                            "14", "16", "18", "20", "22", "24", "26", 
                                            "28", "32", "36", "48", "64", "72"};
    }

    /**
     * Private constructor.
     */
    private FontUtils()
    {
    }

    /**
     * A reference to an array of font family names that are supported
     * on the host platform.
     * 
     * @return A clone of the array containing all physical font family names.
     */
    public static String[] getPhysicalFamilies()
    {
        // Returns a fresh copy each time, so callers cannot change the shared array.
        String[] copyOfArray = new String[FontUtils.physicalFamilies.length];
        System.arraycopy(FontUtils.physicalFamilies, 0, copyOfArray, 0, copyOfArray.length);     
        return copyOfArray;
    }

    /**
     * A reference to an array of font point sizes.
     * 
     * @return A clone of the array containing all recommended font sizes.
     */
    public static String[] getFontSizes()
    {
        String[] copyOfArray = new String[FontUtils.fontSizes.length];    
        System.arraycopy(FontUtils.fontSizes, 0, copyOfArray, 0, copyOfArray.length);    
        return copyOfArray;
    }

    /**
     * Checks to see if the given Font object has platform-dependent attributes.
     * 
     * @return <i>true</i> if the given font is a logical font.
     */
    public static boolean isLogicalFont(Font font)
    {
        // The lookup is case-sensitive apart from the two stored forms. For example, "sansserif"
        // matches but "SANSSERIF" does not.
        return FontUtils.logicalFamilies.contains(font.getFamily());
    }

    /**
     * If the given font object is logical, determine the physical equivalent.
     * 
     * @return A Font whose attributes specify a default font on the host platform.
     */
    public static Font resolveFont(Font font)
    {
        // If the font is logical, then create an appropriate
        // Font entry to reflect the actual font format.
        if (FontUtils.isLogicalFont(font) == true)
            return FontMapper.getInstance().mapFont(font);
        else
            return font;
    }

    /**
     * Internal class to hide mechanism to map logical font to a physical font.
     */
    private static abstract class FontMapper
    {
        /**
         * Created lazily without synchronization. The instance and the property table are shared
         * by every caller.
         */
        private static FontMapper instance = null;
        private static Properties properties = null;

        /**
         * Static creator method to create appropriate buffer depending on platform type.
         * 
         * @return An object that derives from FontMapper and instantiated according
         *         to the host platform.
         */
        private static FontMapper createMapper()
        {
            if (instance == null)
                instance = PlatformUtils.isWindows() ? new WindowsFontMapper() : new UnixFontMapper();

            return instance;
        }

        /**
         * Parses a system Properties object containing the contents of the file.
         * 
         * @param properties The properties object loaded from file.
         * @return A Properties object containing the information required.
         */
        public abstract Properties parseProperties(Properties properties);

        /**
         * Attempts to load Properties information from a given configuration file
         * and calls the usuable parseProperties method to deconstruct the relevant
         * information from the file.
         * 
         * @param filename The properties filename.
         * @return A Properties object containing the information required,
         *         or the fallback defaults if the file could not be read.
         */
        public Properties loadProperties(String filename)
        {
            // Loads only once per run. A failed load leaves the fallback defaults cached, and it is never
            // retried.
            if (properties == null)
            {
                Properties systemProperties = new Properties();
                // Set to an empty table first, so a missing file still leaves a non-null result.
                FontUtils.FontMapper.properties = new Properties();
                BufferedInputStream bufferedStream = null;

                // The file is read from the runtime's lib directory, for example
                // <java.home>/lib/psfontj2d.properties.
                String source = System.getProperty("java.home") + File.separator + "lib" + File.separator + filename;

                try
                {
                    bufferedStream = new BufferedInputStream(new FileInputStream(source));

                    // Load the properties list from file, then 
                    // break it into a usable Font map.
                    //
                    systemProperties.load(bufferedStream);
                    FontUtils.FontMapper.properties = parseProperties(systemProperties);
                }
                catch (IOException e)
                {
                    TraceLog.trace("FontUtility: font properties file \"" + 
                                    source + "\" was not found",
                                    this.getClass().getName(), 
                                    "getFontProperties");
                    FontUtils.FontMapper.properties = parseProperties(new Properties());
                }
                finally
                {
                    systemProperties = null;

                    // Closing errors are ignored, since the properties have already been read.
                    if (bufferedStream != null)
                    {
                        try
                        {
                            bufferedStream.close();
                        }
                        catch (IOException ioe)
                        {
                            // Nothing to do.
                        }
                    }
                }
            }

            return FontUtils.FontMapper.properties;
        }

        /**
         * Access method to retrieve main instance of the abstract factory class.
         * @return A singleton font mapper object.
         */
        public static FontMapper getInstance()
        {
            return createMapper();
        }

        /**
         * Maps a Font object to an equivalent physical font used the host platform.
         * 
         * @param font The font to map.
         * @return A Font affected by the mapping seeded by the content of the properties file.
         */
        public abstract Font mapFont(Font font);
    }

    /**
     * Degenerate FontMapper class for UNIX X systems.
     * This object utilizes the JDK's font mapping capability contained in a configurable
     * properties file.
     */
    private static final class UnixFontMapper extends FontMapper
    {
        /**
         * Contains the values required to be loaded to the hashtable upon startup.
         * An array of strings is defined where <i>[0]</i> is the logical font and
         * <i>[1]</i> is the equivalent default physical font.
         */
        private static final String[][]LOGICAL_DEFAULTS = {
                            { "monospaced", "Courier" },
                            { "sansserif", "Helvetica" },
                            { "serif", "Times-Roman" },
        };

        /**
         * If -- for whatever reason -- a logical font mapping required values to be
         * aliased to another.
         */
        private static final String[][]LOGICAL_ALIASES = {
                            { "dialog", "sansserif" },
                            { "dialoginput", "monospaced" },
        };

        /**
         * The name of the font properties file for use on the UNIX-based host platform.
         */
        private static final String FONT_PROPERTIES_FILE = "psfontj2d.properties";

        /**
         * Base constructor.  Defers to parent's constructor.
         */
        private UnixFontMapper()
        {
            super();
        }

        /**
         * {@inheritDoc}
         */
        public final Properties parseProperties(Properties properties)
        {
            Properties table = new Properties();
            int count = UnixFontMapper.LOGICAL_DEFAULTS.length;

            // Use a mapping table to key literal values to the load
            // Properties object.
            //
            for (int i = 0; i < count; i++)
            {
                String key = UnixFontMapper.LOGICAL_DEFAULTS[i][0];
                String value = null;

                // Locate the physical font name corresponding to the logical
                // font name. 
                String name = key + ".latin1.plain";
                String physical = properties.getProperty(name);     

                if (physical != null)
                    value = physical.trim();     
                else
                {
                    // Select a default (fallback) font should the lookup fail.
                    value = UnixFontMapper.LOGICAL_DEFAULTS[i][1]; 

                    TraceLog.trace("FontUtility: value for key \"" + name + 
                                    "\" not found -- defaulting to \"" + value + "\"", 
                                    this.getClass().getName(),
                                    "parseLogicalFontProperties");
                }

                // Add this logical/physical mapping to the table.
                table.put(key, value);
            }

            // Aliasing of logical names which appear to the main table.
            // For example:  "dialog" --> "sansserif"
            //
            count = UnixFontMapper.LOGICAL_ALIASES.length;
            for (int i = 0; i < count; i++)
            {
                // Aliases copy the resolved value of their target, so the defaults must be filled
                // in first. For example, "dialog" gets the same physical name as "sansserif".
                table.put(UnixFontMapper.LOGICAL_ALIASES[i][0], table.getProperty(UnixFontMapper.LOGICAL_ALIASES[i][1]));
            }

            // Return the loaded and sorted table to the caller.
            return table;
        }

        /**
         * {@inheritDoc}
         */
        public final Font mapFont(Font font)
        {
            String filename = UnixFontMapper.FONT_PROPERTIES_FILE;
            Properties properties = loadProperties(filename);

            // Now that the Properties object is set accordingly per platform,
            // perform a lookup/resolve call.
            //
            String family = properties.getProperty(font.getFamily().toLowerCase());
            return new Font(family, font.getStyle(), font.getSize());
        }
    }

    /**
     * Degenerate FontMapper class for Windows and NT systems.
     * This object utilizes the JDK's font mapping capability contained in a configurable
     * properties file.
     */
    private static final class WindowsFontMapper extends FontMapper
    {
        /**
         * Contains the values required to be loaded to the hashtable upon startup.
         * An array of strings is defined where <i>[0]</i> is the logical font and
         * <i>[1]</i> is the equivalent default physical font.
         */
        private static final String[][]FONT_DEFAULTS = {
                            { "Dialog", "Arial" },
                            { "DialogInput", "Courier New" },
                            { "Monospaced", "Courier New" },
                            { "SansSerif", "Arial" },
                            { "Serif", "Times New Roman" },
        };

        /**
         * The name of the font properties file for use on the Windows-based host platform.
         */
        private static final String FONT_CONFIG_FILE = "fontconfig.properties.src";    

        /**
         * Base constructor.  Defers to parent's constructor.
         */
        private WindowsFontMapper()
        {
            super();
        }

        /**
         * {@inheritDoc}
         */
        public final Properties parseProperties(Properties properties)
        {
            Properties table = new Properties();
            int count = WindowsFontMapper.FONT_DEFAULTS.length;    

            for (int i = 0; i < count; i++)
            {
                String key = WindowsFontMapper.FONT_DEFAULTS[i][0];
                String value = null;
                String name = key;

                // Locate the physical font name corresponding to the logical
                // font name. 
                //
                String physical = properties.getProperty(name);     

                if (physical != null)
                {
                    // If the font name contains the base line text,
                    // truncate, and reassign if necessary.
                    //
                    int pos = physical.indexOf(",");
                    if (pos > 0)
                        physical = physical.substring(0, pos);     

                    value = physical.trim();     
                }
                else
                {
                    // Select a default (fallback) font should the lookup fail.
                    value = WindowsFontMapper.FONT_DEFAULTS[i][1]; 

                    TraceLog.trace("FontUtility: value for key \"" + name + 
                                    "\" not found -- defaulting to \"" + value + "\"", 
                                    this.getClass().getName(),
                                    "parseLogicalFontProperties");
                }

                // Add this mapping to the table.
                table.put(key, value);
            }

            // Return the loaded table to the caller.
            return table;
        }

        /**
         * {@inheritDoc}
         */
        public final Font mapFont(Font font)
        {
            String filename = WindowsFontMapper.FONT_CONFIG_FILE;
            Properties properties = loadProperties(filename);

            // Now that the Properties object is set accordingly per platform,
            // perform a lookup/resolve call.
            //
            String family = properties.getProperty(font.getFamily());
            return new Font(family, font.getStyle(), font.getSize());
        }
    }
}
