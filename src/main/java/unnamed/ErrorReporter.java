/*
 * Turns an error into a thrown LicenseException built from a message, an optional cause and a
 * LogSeverity that is SEVERE unless one is passed. Overloads that take a resource name get their
 * text from MessageResources or from AppLogger's formatted logging call. Overloads that take a
 * literal message first write it to TraceLog with any source class, method and cause.
 */
package unnamed;

/**
 * Every throwError overload ends in throwException, so each call throws a LicenseException and
 * never returns normally.
 */
public class ErrorReporter
{
    /** Severity used when none is given. */
    private static final LogSeverity DEFAULT_SEVERITY = LogSeverity.SEVERE;

    public static void throwError( String resourceName) throws LicenseException
    {
        // The cast is required: a bare null would match both the (String, Object[]) and the
        // (String, Throwable) overloads, and the call would not compile.
        throwError( resourceName, (Object[]) null );
    }

    public static void throwError( String resourceName, Object[] args) throws LicenseException
    { 
        throwError( resourceName, args, DEFAULT_SEVERITY, null); 
    }
    
    public static void throwError( String resourceName, Object[] args, Throwable t) throws LicenseException
    { 
        throwError( resourceName, args, DEFAULT_SEVERITY, t); 
    }

    public static void throwError( String resourceName, Object[] args, LogSeverity type, Throwable t) throws LicenseException
    {
        // The thrown message is the translated resource text. This path writes nothing to a log
        // before throwing.
        String msg = MessageResources.translate( resourceName, args);
        throwException( msg, t, type);
    }
    
    public static void throwError( String resourceName, Object[] args, String sourceClass, String sourceMethod) throws LicenseException
    {
        // The exception carries whatever text logFormatted returns, so the record is logged before
        // the throw, and the exception gets no cause.
        String msg = AppLogger.getInstance().logFormatted( DEFAULT_SEVERITY, resourceName, args, sourceClass, sourceMethod, null);
        throwException( msg, null, DEFAULT_SEVERITY);
    }
    
    public static void throwError( String resourceName, Object[] args, 
    		LogSeverity type, String sourceClass, String sourceMethod, Throwable t) throws LicenseException
    {
        String msg = AppLogger.getInstance().logFormatted( type, resourceName, args, sourceClass, sourceMethod, t);
        throwException( msg, t, type);
    }
    
    public static void throwError( String msg, Throwable t) throws LicenseException
    {
        // The five-argument call resolves to the (msg, sourceClass, sourceMethod, Throwable,
        // LogSeverity) overload, so the trace runs with null source class and method.
        throwError( msg, null, null, t, DEFAULT_SEVERITY);
    }
    
    public static void throwError( String msg, String sourceClass, String sourceMethod, Throwable t) throws LicenseException
    {
        TraceLog.trace( msg, sourceClass, sourceMethod, t);
        throwException( msg, t, DEFAULT_SEVERITY);
    }
    
    public static void throwError( String msg, String sourceClass, String sourceMethod, Throwable t, LogSeverity type) throws LicenseException
    {
        TraceLog.trace( msg, sourceClass, sourceMethod, t);
        throwException( msg, t, type);
    }
    
    public static void throwException( String errorMsg, Throwable t, LogSeverity type) throws LicenseException
    {
        throw new LicenseException( errorMsg, t, type);
    }
    
}
