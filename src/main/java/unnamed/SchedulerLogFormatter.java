package unnamed;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/*
 *  /////////////////////////////////////////////////////////////////
 *
 *                      S c h e d u l e L o g F o r m a t t e r
 *
 *      A log formatter that prepends a header containing the log start
 *      date and the JVM version, and that indents wrapped lines to improve readability.
 *
 *  ////////////////////////////////////////////////////////////////
 */
public class SchedulerLogFormatter extends Formatter
{       
        /**
         * Cached once per class load; every line this formatter emits, including throwable traces,
         * ends with this separator.
         */
        private static String lineSeparator = System.getProperty( "line.separator");
        
        /**
         * Placed between the date column and the message, and counted into the indent width so
         * that wrapped lines align with message text.
         */
        private static String spacer = " ";
        /**
         * Set only by buildHeader, which runs for a record with sequence number 0 or for the
         * first record this formatter formats.
         */
        private String indent;
        
        // ================ public static methods ================


        /**
         * Format the stack for this exception object and its causes, in human-readable
         * form, and return it as a string.
         * @param thrown The <code>Throwable</code> whose stack is to be traced.
         * @param prefix  Prepended to each line in the output,
         *                           for easy identification of log source.
         **/
         
        public static String formatThrowable (Throwable thrown, String prefix)
        {
            // The first level is labelled "Thrown: ", each stack frame " at " and then " from ",
            // and each cause "caused by: ". A null throwable yields an empty string, so format can
            // always append the result.
            StringBuilder output = new StringBuilder ();
            String description = "Thrown: ";  // "caused by", "from", "at" for subsequent levels
            while (thrown != null)
            {
                    // Write the exception description, including nesting level
                output.append( prefix);
                // The label is the prefix of this line only; it is changed to the frame label
                // straight after.
                output.append( description);
                output.append( thrown);
                output.append( lineSeparator);
                    
                    // Write full stack for this exception
                description = "    at ";
                StackTraceElement[] stack = thrown.getStackTrace();
                for (StackTraceElement nextElement : stack)
                {
                    output.append( prefix);
                    output.append( description);
                    output.append( nextElement);
                    output.append( lineSeparator);
                    // After the first frame, the remaining frames of the same level are labelled
                    // "from".
                    description = "  from ";
                }
                // Walks the cause chain until getCause returns null. A chain whose causes form a
                // cycle would never end this loop.
                thrown = thrown.getCause();
                description = "caused by: ";  // "from", "at" for subsequent levels
            }
            return output.toString();
        }

        // ================ private methods ================


        private final String formatDate( Date date)
        {
            // The pattern is the same as DateUtils2.DATE_TIME_PATTERN, so each date is 19
            // characters wide, for example "03/07/2024 14:05:09".
            return DateUtils2.formatDate( date, "MM/dd/yyyy HH:mm:ss");
        }


        /**
         * Builds the start banner and, as a side effect, sets indent to the date width plus the
         * spacer. With a 19-character date, indent is 20 spaces and the banner begins with 19
         * asterisks.
         */
        private final String buildHeader()
        {
            StringBuilder buf = new StringBuilder();
            String dateStr = formatDate( new Date());
            for( int n = 0; n < dateStr.length(); n++)
                    buf.append( ' ');
            buf.append( spacer);
            indent = buf.toString();
            
            // The buffer is reused for the banner once the indent string has been captured.
            buf.setLength( 0);
            for( int n = 0; n < dateStr.length(); n++)
                    buf.append( '*');
            buf.append( spacer);
            buf.append( "Starting MM Scheduling Log  ");
            buf.append( dateStr);
            buf.append( "  JVM Version ");
            buf.append( System.getProperty( "java.vm.version"));
            buf.append( lineSeparator);
            return buf.toString();
        }

        /**
         * Produces " (LEVEL; in Class.method())", or " (LEVEL)" when there is no source info. A
         * method with no class is shown as "<unknown>.method()".
         */
        private final String formatSourceInfo( LogRecord r)
        {
            StringBuilder buf = new StringBuilder();
            String x = r.getSourceClassName();
            String y = r.getSourceMethodName();
            // The != "" test compares references, so only the literal empty string instance is
            // skipped; an empty string built at runtime passes the test.
            if ((x != null) && (x != ""))
                    buf.append( x);
            if ((y != null) && (y != ""))
            {
                    if ( buf.length() == 0) buf.append( "<unknown>");
                    buf.append( ".");
                    buf.append( y);
                    // Parentheses are added only when the method name does not already end in ")".
                    if ( !y.endsWith( ")")) buf.append( "()");
            }
            // Inserting at index 0 prepends, so the inserts run in reverse: " (" first, then the
            // level, then "; in ".
            if ( buf.length() != 0) buf.insert( 0, "; in ");
            // The level comes from the record, so a record without a level throws here; format
            // reports that as an exception within the logger.
            buf.insert( 0, r.getLevel().getLocalizedName());
            buf.insert( 0, " (");
            buf.append( ")");
            return buf.toString();
        }



        // ==============  interface implementation =======================

        
        @Override
        public synchronized String format( LogRecord record)
        {
            StringBuilder buf = new StringBuilder();
            // The JDK numbers records from 0 per VM, so record 0 may have gone to another
            // formatter; the banner is also written before this formatter's first record, and
            // that call sets indent.
            if ( record.getSequenceNumber() == 0 || indent == null)
                    buf.append( buildHeader());  // insert start break on first message
            
            try
            {
                    // Clean up wayward newlines, re-indent wrapped lines
                String formattedMsg = formatMessage( record);
                // The trace is built before the loop because the loop sets record to null.
                String thrown = formatThrowable( record.getThrown (), indent);
                int len;
                // Splits only on '\n'. A '\r' from a "\r\n" sequence stays at the end of each
                // piece.
                while((len = formattedMsg.indexOf( '\n')) >= 0)
                {
                    appendLine( buf, formattedMsg.substring( 0, len), record);
                    formattedMsg = formattedMsg.substring( len + 1);
                    // With record set to null, later lines get the indent instead of the date and
                    // no source info.
                    record = null;  // record info only on first line
                }
                appendLine( buf, formattedMsg, record);
                // The trace goes after all message lines and is indented by the same indent.
                buf.append( thrown);
            }
            catch( Exception e)
            {
                    // A failure while formatting still returns text, so the log is not
                    // interrupted; anything built before the failure is kept.
                    buf.append( " <<exception within logger: ");
                    buf.append( e.toString());
                    buf.append( " >>");
                    buf.append( lineSeparator);
            }
            return buf.toString();
        }

        /**
         * Appends a single line of a log entry to a <code>StringBuilder</code>.
         * If a record is supplied, the line is prefixed with the date and
         * followed by the source information, otherwise a prefix matching the width of
         * the date is inserted to indent wrapped lines.
         * @param buf The destination for the line content
         * @param str The line content
         * @param record The LogRecord; if present - date and source info are written.
         */
        private final void appendLine( StringBuilder buf, String str, LogRecord record)
        {
            // Without a record, indent stands in for the date and spacer, so continuation text
            // lines up under the first line's message.
            if (record == null)
                    buf.append( indent);
            else
            {
                    buf.append( formatDate( new Date( record.getMillis())));
                    buf.append( spacer);
            }
            buf.append( str);
            // Source info goes at the end of the first line only.
            if (record != null) buf.append( formatSourceInfo( record));
            buf.append( SchedulerLogFormatter.lineSeparator);
        }
    
}
