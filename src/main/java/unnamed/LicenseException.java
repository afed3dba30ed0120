/*
 * A checked exception that carries a LogSeverity next to its message and cause; the severity stays
 * SEVERE unless the three-argument constructor sets it.
 */
package unnamed;

public class LicenseException extends Exception
{
    private LogSeverity severity = LogSeverity.SEVERE;
    
    public LicenseException()
    { super(); }
    public LicenseException( String msg)
    { super( msg); }
    public LicenseException( String msg, Throwable t)
    { super( msg, t); }
    
    public LicenseException( String msg, Throwable t, LogSeverity type) 
    { 
        super( msg, t); 
        // Replaces the default as given, so a null type makes getSeverity return null.
        this.severity = type;
    }

    public LicenseException( Throwable t) 
    { super( t); }

    /**
     * gets the LogSeverity for this message.
     * @return message severity.
     * @see LogSeverity#SEVERE
     */
    public LogSeverity getSeverity() { return severity; }
}
