package unnamed;

import java.util.logging.Level;

/**
 *  Wraps a logging Level for use in an application context.
 * It provides DEBUG severity, and convenience constants.
 */

public class LogSeverity
{
    public static final LogSeverity SEVERE = new LogSeverity( Level.SEVERE);
    public static final LogSeverity WARNING = new LogSeverity( Level.WARNING);
    public static final LogSeverity INFO = new LogSeverity( Level.INFO);
    /**
     * This is a custom level with value 766, which falls between INFO (800) and CONFIG (700).
     */
    public static final LogSeverity DEBUG = new LogSeverity( new CustomLevel("DEBUG", 766, null));

    /**
     * The constructor always overwrites this default; a null argument leaves level null, and
     * toString then gives "null".
     */
    private Level level = Level.SEVERE;

    @Override
    public String toString()
    { return String.valueOf( this.level); }

    // ================= getters / setters ====================
        
    public Level getLevel()
    { return level; }

    
    public LogSeverity( Level level)
    { this.level = level; }
}
