/*
 * Console debug output gated by a flag read once, at class load, from LicenseConfig; the stamped
 * variants prefix messages with a timestamp from DateUtil.formatTimestamp.
 */
package unnamed;

public class DebugLog
{
    private static boolean debugEnabled;

    private static final boolean DEBUG = false;

    static
    {
        LicenseConfig licenseConfig = LicenseConfig.getInstance();

        String debugStr = licenseConfig.getProperty2(LicenseConfig.debugKey);

        // When the key is absent it is stored as "true" and saved, so a first run enables
        // debugging by default, and the property is then read back.
        if(debugStr == null)
        {
            licenseConfig.setProperty(LicenseConfig.debugKey, "true");
            licenseConfig.saveProperties();
            debugStr = licenseConfig.getProperty2(LicenseConfig.debugKey);
        }

        // Any value other than "true" after trimming, including a different letter case, disables
        // debugging.
        debugEnabled = debugStr.trim().equals("true");
        System.out.println("\ndebug=" + debugEnabled + "\n");
    }

    public static void debugStamped(String msg, boolean wrapBefore)
    {
        if(debugEnabled)
        {
            if(wrapBefore)
            {
                String dtStr = DateUtil.formatTimestamp(System.currentTimeMillis());
                System.out.println(dtStr + ", msg = " + msg);
            }
            else
            {
                System.out.println(msg);
            }
        }
    }

    public static void debug(String msg)
    {
        if(debugEnabled)
        {
            System.out.println(msg);
        }
    }

    public static void debugOptional(String msg, boolean wrapBefore, boolean forceMessage)
    {
        // A forced message goes through debugStamped, which still prints nothing unless debugging
        // is enabled; unforced output uses print rather than println, so no newline follows the
        // message.
        if(forceMessage)
        {
            debugStamped(msg, wrapBefore);
        }
        else if(debugEnabled)
        {
            if(wrapBefore)
            {
                String dtStr = DateUtil.formatTimestamp(System.currentTimeMillis());
                System.out.println(dtStr);
                System.out.print(msg);
            }
            else
            {
                System.out.print(msg);
            }
        }
    }

    public static void log(String message)
    {if (DEBUG)
        System.out.println(message);
    }

    public static void log(Object obj)
    {log(obj.toString());
    }

    public static void logLabeled(String label, Object obj)
    {log((label) + " "+obj.toString());
    }
}
