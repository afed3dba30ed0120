package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;

public class AppConfig {
    private static final String CONFIG_FILE_NAME = "config.ini";

    /**
     * Directory component containing application files, like sample, template, and report files.
     */
    private static final String DATA_DIR_NAME = "/MMData/MM Scheduling/".replace('/', File.separatorChar);
    private static final String USER_DATA_DIR = System.getProperty("user.home") + DATA_DIR_NAME;
    /**
     * These paths are relative to the working directory (DATA_DIR_NAME less its leading
     * separator), not to the user's home; only the ensureDirectory paths are under USER_DATA_DIR.
     */
    private static final String DEFAULT_OPEN_DIR = DATA_DIR_NAME.substring(1) + "Examples";
    private static final String EXAMPLES_DIR = DATA_DIR_NAME.substring(1) + "Examples";
    private static final String TEMPLATES_DIR = DATA_DIR_NAME.substring(1) + "Templates";
    /**
     * These three call ensureDirectory during class initialization, so loading AppConfig can show
     * a dialog and exit the process if the directories can't be created.
     */
    private static final String STRIP_LAYOUTS_DIR = ensureDirectory("Strip and Report Layouts");
    private static final String BACKUPS_DIR = ensureDirectory("Backups");
    private static final String SETTINGS_DIR = ensureDirectory("Settings");

    static {
        // Runs after the directory constants above, since static initializers run in textual
        // order.
        AppLogger.getInstance().setPath(ensureDirectory("Logs"));
    }

    private static final boolean TRACE_SHUTOFF_ALLOWED = false;

    private static final boolean DEBUG_PRINT_ALLOWED = true;

    private static final boolean CELL_ARRAY_CLEANUP = true;
    private static final boolean CELL_ARRAY_CLEANUP_TRACE = true;
    private static final int DEFAULT_AUTO_SAVE_MINS = 15;
    private static final int DEFAULT_SPLASH_TIME_MS = 3100;
    private static final boolean LINEAR_PAGE_TOTAL_UPDATE = false;
    private static final Color DEFAULT_FOREGROUND = Color.BLACK;
    private static final Color DEFAULT_BACKGROUND = Color.WHITE;
    private static final boolean SHOW_MEMORY_USAGE = false;
    private static final boolean TIMED_SPLASH_DELAY = true;
    private static final boolean STRICT_TIMER = true;
    private static final boolean PRINT_ALL_PROPERTIES = false;
    private static final String DEFAULT_ESTIMATE_FORMAT = ":";
    private static final int DEFAULT_EXPORT_MESSAGE = 1;
    private static final boolean CELL_RULES_ENABLED = true;
    private static final int DEFAULT_TOOLBAR_TEXT_OPTION = ScheduleState2.STATE_A;
    private static final int DEFAULT_TOOLBAR_ICON_OPTION = ScheduleState2.STATE_D;
    private static final String DEFAULT_LANGUAGE = "en";
    public static final String DEFAULT_FONT_NAME = "Arial";
    private static final int DEFAULT_FONT_STYLE = 0;
    private static final int DEFAULT_FONT_SIZE = 12;
    private static final int DEFAULT_AUTO_BREAK_A = 0;
    private static final int DEFAULT_AUTO_BREAK_B = 8;
    private static final float DEFAULT_PAGES_PER_DAY = 3;

    // Configuration file entries
    private static final String DEFAULT_TEXT = "Default";

    private static final String OPEN_PATH_KEY = "DefaultOpenPath_entry";
    private static final String IMPORT_PATH_KEY = "DefaultImportPath_entry";
    private static final String TEMPLATE_PATH_KEY = "DefaultTemplatePath_entry";
    private static final String REPORT_PATH_KEY = "DefaultReportPath_entry";
    private static final String BACKUP_PATH_KEY = "DefaultBackupPath_entry";
    private static final String TRACE_SHOW_MESSAGE_BOX_KEY = "TraceOption_ShowMessageBox";
    private static final String TRACE_LOG_FILE_KEY = "TraceOption_LogFile";
    private static final String TRACE_LOG_CONSOLE_KEY = "TraceOption_LogConsole";
    private static final String TRACE_LOG_STATUS_BAR_KEY = "TraceOption_LogToStatusBar";
    private static final String AUTO_SAVE_MINS_KEY = "AutoSaveMins_entry";
    private static final String SPLASH_TIME_KEY = "SplashTime_ms_entry";
    private static final String ENABLE_SECURITY_KEY = "enable_security_entry";
    private static final String END_OF_SCHEDULED_AREA_KEY = "EndofScheduledArea_entry";
    private static final String AT_ACTIVE_POINT_KEY = "AtActivePoint";
    private static final String NEW_ELEMENT_WARNING_KEY = "NewElementWithWarning_entry";
    private static final String GOTO_NEXT_SHEET_KEY = "GotoNextSheetCreatesSheet_entry";
    private static final String ESTIMATE_TIME_FORMAT_KEY = "EstimateTimeFormat_entry";
    private static final String EXPORT_MESSAGE_KEY = "ExportMessage_entry";
    private static final String WELCOME_SCREEN_KEY = "WelcomeScreenShow_entry";
    private static final String TOOLBAR_TEXT_KEY = "ToolbarTextOption_entry";
    private static final String TOOLBAR_ICON_KEY = "ToolbarIconOption_entry";
    private static final String LANGUAGE_KEY = "Language_entry";
    private static final String FONT_NAME_KEY = "FontName_entry";
    private static final String FONT_SIZE_KEY = "FontSize_entry";
    private static final String FONT_STYLE_KEY = "FontStyle_entry";
    private static final String AUTO_DAY_BREAK_A_KEY = "AutoDayBreakEstTimeA_entry";
    private static final String AUTO_DAY_BREAK_B_KEY = "AutoDayBreakEstTimeB_entry";
    private static final String AUTO_DAY_BREAK_PAGES_KEY = "AutoDayBreakPagesPerDay_entry";

    private static final String FILE_SEPARATOR = File.separator;
    // Print constants

    private static final long PRINT_MARGIN = 18;  // One quarter of an inch

    public final static int CHOICE_ONE = 1;
    public final static int CHOICE_ZERO = 0;

    private static final String INIT_APP_CLASS = "com.ixsanor.scheduler.util.InitApp";

    /**
     * Application-wide properties loaded from and saved to the config file.
     */
    private static Properties properties = null;

    /**
     * Current working directory of the process
     */
    private static String workingDir = null;

    // Default open path
    private static String openPath = DEFAULT_OPEN_DIR;

    // Default import path
    private static String importPath = EXAMPLES_DIR;

    // Default template path
    private static String templatePath = TEMPLATES_DIR;

    // Default report path
    private static String reportPath = STRIP_LAYOUTS_DIR;

    private static boolean endOfScheduledArea = false;

    private static boolean atActivePoint = false;

    // Number of minutes to trigger automatic saving of files.
    private static int autoSaveMins = 5;

    // Number of milliseconds for splash screen duration.
    private static int splashTimeMs = DEFAULT_SPLASH_TIME_MS;

    private static boolean securityEnabled = false;

    // Default page format.
    private static PageFormat pageFormat = new PageFormat();

    // Counter for creating unique file names for new files.
    private static int newFileCounter = 1;

    // Object to lock file when configuration settings are loaded and/or saved.
    private static FileHandle configLock = new FileHandle();

    // Flag to insert a NewElementWithWarning on all new sheets.
    private static boolean newElementWithWarning = true;

    // Flag to cause Pagination 'go to next sheet' command to append a new sheet.
    private static boolean gotoNextSheetCreatesSheet = false;

    // Format for time estimates.
    private static String estimateTimeFormat = DEFAULT_ESTIMATE_FORMAT;

    // Flag that selects the export message.
    private static int exportMessage = DEFAULT_EXPORT_MESSAGE;

    // Flag that causes welcome screen to be shown.
    private static boolean welcomeScreenShow = true;

    // Option dictates if toolbar shows icons or text or both.
    private static int toolbarTextOption = ScheduleState2.STATE_B;

    // Option dictates toolbar icon size.
    private static int toolbarIconOption = DEFAULT_TOOLBAR_ICON_OPTION;

    // Estimate time range for automatic day insertion.
    private static int autoDayBreakEstTimeA = DEFAULT_AUTO_BREAK_A;
    private static int autoDayBreakEstTimeB = DEFAULT_AUTO_BREAK_B;
    private static float autoDayBreakPagesPerDay = DEFAULT_PAGES_PER_DAY;

    private static String language = DEFAULT_LANGUAGE;

    private static Font font = new Font(AppConfig.DEFAULT_FONT_NAME, AppConfig.DEFAULT_FONT_STYLE, AppConfig.DEFAULT_FONT_SIZE);

    private static Locale locale = Locale.getDefault();

    private static HashMap<DateFormats, TextDateFormat> dateFormatters = createDateFormatters(locale);

    private static boolean directoryExists(String dir) {

        File file = new File(dir);
        if (file.isDirectory()) {
            return true;
        }

        return false;
    }

    public static String getWorkingDir() {
        return workingDir;
    }

    public static String getOpenPath() {
        // Getters silently fall back to the built-in directory whenever the stored path no longer
        // exists on disk.
        if (!directoryExists(openPath)) {
            openPath = DEFAULT_OPEN_DIR;
        }
        return openPath;
    }

    public static void setOpenPath(String path) {
        if (!directoryExists(path)) {
            path = DEFAULT_OPEN_DIR;
        }
        openPath = path;
    }

    public static String getTemplatePath() {
        if (!directoryExists(templatePath)) {
            templatePath = TEMPLATES_DIR;
        }
        return templatePath;
    }

    public static void setTemplatePath(String path) {
        if (!directoryExists(path)) {
            path = TEMPLATES_DIR;
        }
        templatePath = path;
    }

    public static String getImportPath() {
        if (!directoryExists(importPath)) {
            importPath = EXAMPLES_DIR;
        }
        return importPath;
    }

    public static String getReportPath() {
        if (!directoryExists(reportPath)) {
            reportPath = STRIP_LAYOUTS_DIR;
        }
        return reportPath;
    }

    /**
     * Falls back to DEFAULT_OPEN_DIR, which currently names the same Examples directory as
     * EXAMPLES_DIR.
     */
    public static void setImportPath(String path) {
        if (!directoryExists(path)) {
            path = DEFAULT_OPEN_DIR;
        }
        importPath = path;
    }

    public static void setReportPath(String path) {
        if (!directoryExists(path)) {
            path = STRIP_LAYOUTS_DIR;
        }
        reportPath = path;
    }

    public static File getSettingsFile(String fileName) {
        return new File(SETTINGS_DIR + File.separator + fileName);
    }

    /**
     * The settings directory takes precedence over a file of the same name in the working
     * directory; null if neither exists.
     */
    public static File findConfigFile(String fileName) {
        File cfgFile = getSettingsFile(fileName);
        if (cfgFile.exists()) {
            return cfgFile;
        }

        cfgFile = new File(fileName);
        if (cfgFile.exists()) {
            return cfgFile;
        }

        return null;
    }

    public static String getEstimateTimeFormat() {
        return estimateTimeFormat;
    }

    public static int getAutoSaveMins() {
        return autoSaveMins;
    }


    /**
     * @return flag which specifies which export message to use during export/import.
     */
    public static int getExportMessage() {
        return exportMessage;
    }


    /**
     * Set the flag which specifies which export message to use during export/import.
     */
    public static void setExportMessage(int flag) {
        exportMessage = flag;
    }


    /**
     * @return true if the welcome screen should be shown after application is loaded.
     */
    public static boolean isWelcomeScreenShown() {
        return welcomeScreenShow;
    }


    /**
     * Set the flag specifying whether the welcome screen should be shown after application is loaded.
     */
    public static void setWelcomeScreenShown(boolean isShown) {
        welcomeScreenShow = isShown;
    }


    public static String getFontName() {
        return font.getName();
    }

    public static int getFontSize() {
        return font.getSize();
    }

    public static int getFontStyle() {
        return font.getStyle();
    }

    public static void setFontName(String name) {
        font = new Font(name, font.getStyle(), font.getSize());
    }

    public static void setFontSize(int size) {
        font = new Font(font.getName(), font.getStyle(), size);
    }

    public static void setFontStyle(int style) {
        font = new Font(font.getName(), style, font.getSize());
    }

    public static void setAutoSaveMins(int mins) {
        autoSaveMins = mins;
    }


    /**
     * Does nothing.
     */
    public static void ignoreFileName(String newValue) {
    }


    /**
     * Does nothing.
     */
    public static void ignoreIntValue(int newValue) {
    }


    /**
     * Does nothing.
     */
    public static void ignoreOtherIntValue(int newValue) {
    }


    public static int getSplashTimeMs() {
        return splashTimeMs;
    }

    /**
     * Sets the splash time in milliseconds.
     */
    public static void setSplashTimeMs(int ms) {
        splashTimeMs = ms;
    }

    private static String extensionFor(boolean isTemplate) {
        // Gives ".mst" for templates and ".msd" for data files.
        return '.' + (isTemplate ? "mst" : "msd");
    }


    /**
     * Return the specified date formatter.
     */
    public static TextDateFormat getDateFormatter(DateFormats style) {
        return dateFormatters.get(style);
    }


    /**
     * @return locale used for all application date formatters (Locale.getDefault)
     */
    public static Locale getLocale() {
        return locale;
    }


    /**
     * Return true if the file name has an extension typical of a template.
     *
     * @param filePath file name to be checked
     * @return true if the file name has a template extension.
     */
    public static boolean isMstFile(String filePath) {
        // The suffix check has no dot, so any name ending in these letters counts as a template.
        boolean result = false;     // File name starts out not a template file.
        if (!FileUtils.isBlank(filePath)) {
            result = filePath.endsWith("mst") ||
                     filePath.endsWith("mmst") ||
                     filePath.endsWith("epst");
        }

        return result;
    }


    /**
     * Change the file's extension to the data or template extension.  If the original file has an unknown
     * extension, then the new extension is appended.  If the extension is already correct, then
     * the same filename is returned.
     *
     * @param filename file who's extension is to be changed
     * @param template used to compute the new extension
     * @return the file name with the new extension
     */
    public static String withExtension(String filename, boolean template) {

        //
        // Strip the mmsd/mmst/epsd/epst extensions
        //
        if (filename.endsWith("mmsd") || filename.endsWith("mmst") ||
            filename.endsWith("epsd") || filename.endsWith("epst")) {

            // The legacy four-letter extensions are removed first, e.g. "plan.mmst" becomes "plan"
            // and then "plan.mst".
            filename = PageTimeUtil.stripExtension(filename);
        }

        String newExt = extensionFor(template);
        if (!filename.endsWith(newExt)) {
            // Swaps the opposite extension, e.g. "plan.msd" with template true becomes "plan.mst";
            // any other extension is kept and the new one appended.
            if (filename.endsWith(extensionFor(!template))) {
                filename = PageTimeUtil.stripExtension(filename);
            }
            filename += newExt;
        }
        return filename;
    }

    /**
     * returns a file name for a new empty layout file
     *
     * @return a unique file name.
     */
    public static String newFileName() {
        // The counter increases on every call, so each name in a session is distinct, e.g. a
        // prefix then 1, 2, 3.
        return MessageResources.translate("157") + Integer.toString(newFileCounter++) + '.' + "msd";
    }


    /**
     * Flag from configuration file indicating if we should
     * send the layout to the end of the scheduled area
     */
    public static boolean isEndOfScheduledArea() {
        return endOfScheduledArea;
    }


    public static boolean isAtActivePoint() {
        return atActivePoint;
    }


    /**
     *  Set sheet option for advancing layout to the end of scheduled area.
     */
    public static void setEndOfScheduledArea(boolean newValue) {
        endOfScheduledArea = newValue;
    }

    /**
     *  Set sheet option for advancing layout to the active point.
     */
    public static void setAtActivePoint(boolean newValue) {
        atActivePoint = newValue;
    }


    /*
        *  Query to determine if a NewElementWithWarning is to be inserted on all new sheets.
        */
    public static boolean isNewElementWithWarning() {
        return newElementWithWarning;
    }

    /*
        *  Set flag to insert a NewElementWithWarning on all new sheets.
        */
    public static void setNewElementWithWarning(boolean newValue) {
        newElementWithWarning = newValue;
    }

    /*
        *  Set the toolbar icon option.
        */
    public static void setToolbarIconOption(int newValue) {
        toolbarIconOption = newValue;
    }


    public static int getToolbarIconOption() {
        return toolbarIconOption;
    }


    public static void setToolbarTextOption(int newValue) {
        toolbarTextOption = newValue;
    }

    public static int getToolbarTextOption() {
        return toolbarTextOption;
    }


    public static void setAutoDayBreakEstTimeA(int newValue) {
        autoDayBreakEstTimeA = newValue;
    }

    public static int getAutoDayBreakEstTimeA() {
        return autoDayBreakEstTimeA;
    }


    public static void setAutoDayBreakEstTimeB(int newValue) {
        autoDayBreakEstTimeB = newValue;
    }

    public static int getAutoDayBreakEstTimeB() {
        return autoDayBreakEstTimeB;
    }

    public static void setPagesPerDay(float newValue) {
        autoDayBreakPagesPerDay = newValue;
    }

    public static float getPagesPerDay() {
        return autoDayBreakPagesPerDay;
    }

    /**
     * @return the property with the given key, or return the default if lookup fails.
     */
    public static String getProperty(String key, String defaultValue) {

        String keyValue = defaultValue;
        if (properties != null) {
            keyValue = properties.getProperty(key);
        }
        // A missing key or not-yet-loaded properties both yield the default.
        return (keyValue != null) ? keyValue : defaultValue;
    }

    /**
     * @return the boolean property with the given key, or return the default value if lookup fails.
     */
    public static boolean getBooleanProperty(String key, boolean defaultValue) {

        boolean result = defaultValue;

        String propertyValue = getProperty(key, null);
        if (propertyValue != null) {
            result = StringConverter.parseBoolean(propertyValue);
        }

        return result;
    }

    /**
     * @return the integer property with the given key, or return the default value if lookup or conversion fails.
     */
    private static int getIntProperty(String key, int defaultValue) {

        int result = defaultValue;

        String propertyValue = getProperty(key, null);
        if (propertyValue != null) {
            try {
                // A malformed value is logged and the default kept instead of failing the whole
                // load.
                result = Integer.parseInt(propertyValue);
            } catch (NumberFormatException e) {
                // IGNORE: Convert failed; return default value.
                TraceLog.trace("Invalid integer in property " + key + ": '" + propertyValue + "'",
                        INIT_APP_CLASS,
                        "getIntegerPropertyValue()",
                        e);
            }
        }

        return result;
    }


    /**
     * @return the float property with the given key, or default value if value can't be found or converted.
     */
    private static float getFloatProperty(String key, float defaultValue) {

        float result = defaultValue;

        String propertyValue = getProperty(key, null);
        if (propertyValue != null) {
            try {
                result = Float.parseFloat(propertyValue);
            } catch (NumberFormatException e) {
                // IGNORE: Convert failed; return default value.
                TraceLog.trace("Invalid float in property " + key + ": '" + propertyValue + "'",
                        INIT_APP_CLASS,
                        "getIntegerPropertyValue()",
                        e);
            }
        }

        return result;
    }


    public static boolean loadSettings() {

        boolean result = true;

        //
        // Force the page format to a 1/4" margin on each
        // side.  Note that 72 points per inch.

        CategoryList.initSpecialNames();

        Paper paper = new Paper();

        // The paper keeps its default size and only the imageable area is shrunk by the margin on
        // all four sides.
        paper.setImageableArea(PRINT_MARGIN,
                PRINT_MARGIN,
                paper.getWidth() - 2 * PRINT_MARGIN,
                paper.getHeight() - 2 * PRINT_MARGIN);

        pageFormat.setPaper(paper);

        workingDir = System.getProperty("user.dir");

        File configFile = findConfigFile(CONFIG_FILE_NAME);
        if (configFile != null) {
            // Failure to lock is treated as another instance already running, and loading stops
            // without reading the file.
            if (!acquireConfigLock(configFile)) {
                LogHelper.warn("ONE_VERSION", "APP_NAME", MessageResources.args(MessageResources.translate("APP_NAME")));
                // Called only for its side effect of releasing the lock before returning.
                releaseConfigLock();
                return false;
            }

            if (!configFile.canWrite()) {
                LogHelper.warn("164", "APP_NAME", MessageResources.args(configFile.getAbsolutePath()));
                releaseConfigLock();
                return false;
            }

            try {
                // The lock is released before reading; its return value decides whether the file
                // is read.
                result = releaseConfigLock();
                if (result) {
                    properties = new Properties();
                    properties.load(new FileInputStream(configFile));

                    SchedulerApp.getRecentSchedules().load(properties);
                }
            } catch (Exception e) {
                // IGNORE: A failed config file load is not critical to app operation
                TraceLog.trace("Can't load configuration file '" + configFile + "'",
                        INIT_APP_CLASS,
                        "load()",
                        e);
                result = false;
            }
        }

        //
        // Obtain the default paths.
        //
        openPath = getProperty(OPEN_PATH_KEY, DEFAULT_OPEN_DIR);
        importPath = getProperty(IMPORT_PATH_KEY, EXAMPLES_DIR);
        templatePath = getProperty(TEMPLATE_PATH_KEY, TEMPLATES_DIR);
        reportPath = getProperty(REPORT_PATH_KEY, STRIP_LAYOUTS_DIR);
        FileStore.setBackupDir(getProperty(BACKUP_PATH_KEY, BACKUPS_DIR));

        //
        // Set the various tracing flags
        //
        TraceLog.setTraceToDialog(getBooleanProperty(TRACE_SHOW_MESSAGE_BOX_KEY, false));
        TraceLog.setTraceToFile(getBooleanProperty(TRACE_LOG_FILE_KEY, true));
        TraceLog.setTraceToConsole(getBooleanProperty(TRACE_LOG_CONSOLE_KEY, true));

        autoSaveMins = getIntProperty(AUTO_SAVE_MINS_KEY, DEFAULT_AUTO_SAVE_MINS);
        splashTimeMs = getIntProperty(SPLASH_TIME_KEY, DEFAULT_SPLASH_TIME_MS);
        securityEnabled = getBooleanProperty(ENABLE_SECURITY_KEY, false);
        endOfScheduledArea = getBooleanProperty(END_OF_SCHEDULED_AREA_KEY, false);
        atActivePoint = getBooleanProperty(AT_ACTIVE_POINT_KEY, true);
        newElementWithWarning = getBooleanProperty(NEW_ELEMENT_WARNING_KEY, true);
        gotoNextSheetCreatesSheet = getBooleanProperty(GOTO_NEXT_SHEET_KEY, false);
        estimateTimeFormat = getProperty(ESTIMATE_TIME_FORMAT_KEY, DEFAULT_ESTIMATE_FORMAT);
        exportMessage = getIntProperty(EXPORT_MESSAGE_KEY, DEFAULT_EXPORT_MESSAGE);
        welcomeScreenShow = getBooleanProperty(WELCOME_SCREEN_KEY, true);
        toolbarTextOption = getIntProperty(TOOLBAR_TEXT_KEY, DEFAULT_TOOLBAR_TEXT_OPTION);
        toolbarIconOption = getIntProperty(TOOLBAR_ICON_KEY, DEFAULT_TOOLBAR_ICON_OPTION);
        autoDayBreakEstTimeA = getIntProperty(AUTO_DAY_BREAK_A_KEY, DEFAULT_AUTO_BREAK_A);
        autoDayBreakEstTimeB = getIntProperty(AUTO_DAY_BREAK_B_KEY, DEFAULT_AUTO_BREAK_B);
        autoDayBreakPagesPerDay = getFloatProperty(AUTO_DAY_BREAK_PAGES_KEY, DEFAULT_PAGES_PER_DAY);
        font = new Font(getProperty(FONT_NAME_KEY, DEFAULT_FONT_NAME), getIntProperty(FONT_STYLE_KEY, DEFAULT_FONT_STYLE),
                getIntProperty(FONT_SIZE_KEY, DEFAULT_FONT_SIZE));

        // If we failed to open the file then don't let the setting save
        return result && saveSettings(true);
    }


    /**
     * Saves all application environment settings to storage.
     */

    public static boolean saveSettings(boolean lockConfigFile) {

        boolean result = false;

        workingDir = System.getProperty("user.dir");

        // If we haven't done loadSettings yet then no properties exist yet
        // so go create some to store.
        if (null == properties) {
            // Existing properties are kept so unknown keys read from the file are written back
            // unchanged.
            properties = new Properties();
        }

        properties.put(OPEN_PATH_KEY, FileUtils.isBlank(openPath) ? DEFAULT_OPEN_DIR : openPath);
        properties.put(IMPORT_PATH_KEY, FileUtils.isBlank(importPath) ? EXAMPLES_DIR : importPath);
        properties.put(TEMPLATE_PATH_KEY, FileUtils.isBlank(templatePath) ? TEMPLATES_DIR : templatePath);
        properties.put(REPORT_PATH_KEY, FileUtils.isBlank(reportPath) ? STRIP_LAYOUTS_DIR : reportPath);

        properties.put(TRACE_SHOW_MESSAGE_BOX_KEY, StringConverter.boolToString(TraceLog.isTraceToDialog()));
        properties.put(TRACE_LOG_FILE_KEY, StringConverter.boolToString(TraceLog.isTraceToFile()));
        properties.put(TRACE_LOG_CONSOLE_KEY, StringConverter.boolToString(TraceLog.isTraceToConsole()));

        properties.put(AUTO_SAVE_MINS_KEY, StringConverter.intToString(autoSaveMins));
        properties.put(SPLASH_TIME_KEY, StringConverter.intToString(splashTimeMs));
        properties.put(ENABLE_SECURITY_KEY, StringConverter.boolToString(securityEnabled));
        properties.put(END_OF_SCHEDULED_AREA_KEY, StringConverter.boolToString(endOfScheduledArea));
        properties.put(AT_ACTIVE_POINT_KEY, StringConverter.boolToString(atActivePoint));
        properties.put(NEW_ELEMENT_WARNING_KEY, StringConverter.boolToString(newElementWithWarning));
        properties.put(GOTO_NEXT_SHEET_KEY, StringConverter.boolToString(gotoNextSheetCreatesSheet));
        properties.put(ESTIMATE_TIME_FORMAT_KEY, estimateTimeFormat);
        properties.put(EXPORT_MESSAGE_KEY, StringConverter.intToString(exportMessage));
        properties.put(WELCOME_SCREEN_KEY, StringConverter.boolToString(welcomeScreenShow));
        properties.put(TOOLBAR_ICON_KEY, StringConverter.intToString(toolbarIconOption));
        properties.put(TOOLBAR_TEXT_KEY, StringConverter.intToString(toolbarTextOption));
        properties.put(AUTO_DAY_BREAK_A_KEY, StringConverter.intToString(autoDayBreakEstTimeA));
        properties.put(AUTO_DAY_BREAK_B_KEY, StringConverter.intToString(autoDayBreakEstTimeB));
        properties.put(AUTO_DAY_BREAK_PAGES_KEY, StringConverter.floatToString(autoDayBreakPagesPerDay));
        properties.put(FONT_NAME_KEY, font.getName());
        properties.put(FONT_STYLE_KEY, StringConverter.intToString(font.getStyle()));
        properties.put(FONT_SIZE_KEY, StringConverter.intToString(font.getSize()));

        SchedulerApp.getRecentSchedules().save(properties);

        // Always writes to the settings directory, even if the file was read from the working
        // directory.
        File configFile = getSettingsFile(CONFIG_FILE_NAME);

        try {
            // The lock is released first so the file can be written; it is reacquired afterwards
            // only when lockConfigFile is true.
            result = releaseConfigLock();
            if (result) {
                if (configFile.exists()) {
                    if (!configFile.canWrite()) {
                        LogHelper.warn("164", "78", MessageResources.args(configFile.getAbsolutePath()));
                        result = false;
                    }
                }

                // Write config file if no file existed
                // or if a file existed that we already verified to be writeable.
                if (result || !configFile.exists()) {
                    FileOutputStream out = new FileOutputStream(configFile);
                    try {
                        properties.store(out, "Header");
                    } finally {
                        out.close();
                    }

                    result = lockConfigFile ? acquireConfigLock(configFile) : true;
                }
            }
        } catch (Exception e) {
            // IGNORE: A failed config file save is not critical to app operation
            TraceLog.trace("Can't save configuration file '" + configFile + "'",
                    INIT_APP_CLASS,
                    "save()",
                    e);
        }

        return result;
    }


    /**
     * Locks the config file; returns false if the lock can't be obtained.
     */
    private static boolean acquireConfigLock(File configFile) {

        boolean result = false;
        try {
            // The lock stays held through configLock after this returns, until releaseConfigLock
            // closes it.
            configLock.openChannel(configFile.getAbsolutePath());
            result = true;
        } catch (Exception e) {
            TraceLog.trace("Can't lock configuration file '" + configFile + "'",
                    INIT_APP_CLASS,
                    "lockConfigFile()",
                    e);
        }

        return result;
    }


    private static boolean releaseConfigLock() {
        return configLock.close();
    }


    //----------------START DATE/TIME FORMATS--------------------------------------------------------
    private static HashMap<DateFormats, TextDateFormat> createDateFormatters(Locale locale) {

        HashMap<DateFormats, TextDateFormat> formatters = new HashMap<DateFormats, TextDateFormat>();

        //
        // Banner header date.
        //
        formatters.put(DateFormats.BANNER_DATE, TextDateFormat.forDateStyle(0, locale));

        //
        // Find dialog summary date.
        //
        formatters.put(DateFormats.FIND_SUMMARY_DATE, TextDateFormat.forDateStyle(1, locale));

        //
        // Report date.
        //
        formatters.put(DateFormats.REPORT_DATE, TextDateFormat.forDateStyle(2, locale));

        //
        // Report time.
        //
        formatters.put(DateFormats.REPORT_TIME, TextDateFormat.forTimeStyle(3, locale));

        //
        // Timestamp date/time
        //
        formatters.put(DateFormats.TIMESTAMP, TextDateFormat.forDateTimeStyle(3, 3, locale));

        //
        // Standard and input dates
        //
        DatePatternBuilder datePattern = new DatePatternBuilder(TextDateFormat.forDateStyle(3, locale));
        // Standard and input dates share one formatter instance.
        TextDateFormat format = DateFormats.abbreviateFields(datePattern).resolveFormat();
        formatters.put(DateFormats.STANDARD_DATE, format);
        formatters.put(DateFormats.INPUT_DATE, format);

        //
        // DOOD report date
        //
        format = DateFormats.shortenYear(datePattern).resolveFormat();
        formatters.put(DateFormats.DOOD_REPORT_DATE, format);

        //
        // Bdsheet date.
        //
        datePattern = new DatePatternBuilder(TextDateFormat.forDateStyle(0, locale));
        format = DateFormats.abbreviateWords(datePattern).resolveFormat();
        formatters.put(DateFormats.BDSHEET_DATE, format);

        // Strip banner date range.
        formatters.put(DateFormats.BANNER_RANGE_DATE, format);

        //
        // Calendar title
        //
        datePattern = new DatePatternBuilder(TextDateFormat.forDateStyle(1, locale));
        format = DateFormats.shortenMonth(datePattern).resolveFormat();
        formatters.put(DateFormats.CALENDAR_TITLE, format);

        return formatters;
    }
    //----------------END DATE/TIME FORMATS--------------------------------------------------------

    /**
     * Creates the named directory under the user's data directory if needed;
     * exits the application if it can't be created.
     */
    private static String ensureDirectory(String name) {
        String path = USER_DATA_DIR + name;
        File dir = new File(path);
        // mkdirs creates any missing parent directories; a failure ends the process with status 1.
        if (!dir.exists() && !dir.mkdirs()) {
            JOptionPane.showMessageDialog(null, "Can't create directory '" + path + "'.");
            System.exit(1);
        }
        return path;
    }
}
