/*
 * Process-wide key/value preferences held in one static Properties object, read from and written
 * to the preferences file located through AppConfig. Callers change values in memory with
 * setProperty and persist them with save; load replaces the in-memory contents with those of the
 * file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class UserPreferences {
    private static final String PREFERENCES_FILE = "UserPreferencesMMS.ini";
    private static final String CLASS_NAME = "com.ixsanor.scheduler.util.UserPreferences";
    private static final Properties PROPERTIES = new Properties();

    public UserPreferences() {
    }

    public static boolean hasKey(String key) {
        return PROPERTIES.containsKey(key);
    }

    public static String getProperty(String key) {
        return getProperty(key, (String)null);
    }

    /**
     * Falls back to defaultValue when the key is absent, so getProperty(key) yields null for
     * unknown keys.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        if (hasKey(key)) {
            value = PROPERTIES.getProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * A null value is ignored because Properties cannot hold null, so an existing key cannot be
     * removed this way.
     */
    public static void setProperty(String key, String value) {
        if (null != value) {
            PROPERTIES.setProperty(key, value);
        }

    }

    public static boolean save() {
        boolean result = false;
        File prefsFile = AppConfig.getSettingsFile("UserPreferencesMMS.ini");

        try {
            // Refuses to write when the file exists but is not writable, logging a warning and
            // returning false; a missing file is created by the write.
            if (prefsFile.exists() && (!prefsFile.exists() || !prefsFile.canWrite())) {
                LogHelper.warn("164", "78", MessageResources.translate((Object) prefsFile.getAbsolutePath()));
                result = false;
            } else {
                try (FileOutputStream out = new FileOutputStream(prefsFile)) {
                    PROPERTIES.store(out, "User Preferences MMS = x,y,width,height,iconified,maximized");
                }
                result = true;
            }
        } catch (Exception e) {
            // Any failure while opening or writing is traced and leaves the result false.
            TraceLog.trace("UserPreferences.Error saving preferences file '" + prefsFile + "'", "com.ixsanor.scheduler.util.UserPreferences", "save()", e);
        }

        return result;
    }

    public static boolean load() {
        boolean result = false;
        File prefsFile = AppConfig.findConfigFile("UserPreferencesMMS.ini");
        if (prefsFile != null) {
            try {
                // Clearing first drops keys left from an earlier load; if reading then fails, only
                // what was read before the failure remains.
                PROPERTIES.clear();
                try (FileInputStream in = new FileInputStream(prefsFile)) {
                    PROPERTIES.load(in);
                }
            } catch (Exception e) {
                TraceLog.trace("Can't load preferences file '" + prefsFile + "'", "com.ixsanor.scheduler.util.UserPreferences", "load()", e);
                result = false;
            }
        } else {
            result = true;
        }

        return result;
    }
}
