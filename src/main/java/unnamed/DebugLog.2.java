package unnamed;

public class DebugLog {
/**
 * With this false, every log call is skipped, but the Object forms still call toString and fail on
 * null.
 */
private static final boolean DEBUG = false;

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
