package unnamed;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.XMLFormatter;

/**
 * Provides basic application logging features, backed by the standard Java logging library.
 * The number of rolled log files is limited by {@link #FILE_COUNT}.
 */
public class AppLogger {

   /**
    * FileHandler swaps this token for the rotation number, so default%g.log gives default0.log,
    * default1.log and so on.
    */
   private static final String GENERATION_TOKEN = "%g";
   private static final String DEFAULT_PATTERN = "default" + GENERATION_TOKEN + ".log";
   /**
    * Each file holds up to 2 MB (2,097,152 bytes); with 50 files that caps the log at about 100
    * MB.
    */
   private static final int LIMIT_BYTES = 1024 * 1024 * 2;
   private static final int FILE_COUNT = 50;

   private String pattern = null;
   private String path = null;
   private FileHandler handler = null;

   private String lastMessage = null;
   private Logger logger = null;
   private boolean xmlFormat = false;
   private boolean formatMessages = true;

   private static boolean enabled = true;
   private static AppLogger instance = new AppLogger();

   private static final String LOG_NAME = "CoreLog";

   /**
    * Creates a new AppLogger for writing log files to a specified path and pattern
    *
    * @param sPath the fully qualified path to write log files
    * @param sPattern the pattern to name log files
    */
   public AppLogger(final String sPath, final String sPattern) {
      configure(sPath, sPattern);
   }

   private AppLogger() {
   }

   /**
    * Sets the path to write log files
    *
    * @param sPath The fully qualified path to write log files
    */
   public void setPath(final String sPath) {
      configure(sPath, DEFAULT_PATTERN);
   }

   /**
    * Moves the file handler on the root logger to the new path; calling it again first removes the
    * previous handler.
    */
   private final void configure(final String sPath, final String sPattern) {
      path = sPath;
      pattern = sPattern;

      try {
         final Logger appLogger = Logger.getLogger("");
         if (null != appLogger) {
            if (null != handler) {
               // Without this, the old and new handlers would both receive records.
               appLogger.removeHandler(handler);
            }

            try {
               ensureDirectory(path);
               // Append mode, so a restart continues the existing files.
               handler = new FileHandler(FileUtils.joinPath(path, pattern), LIMIT_BYTES,
                  FILE_COUNT, true);
               // Re-applies the stored format, because a new handler starts with its own default
               // formatter.
               setXmlFormat(this.xmlFormat);

            } catch (Throwable e) {
               // Falls through with the previous handler reference; if none existed, records go
               // only to handlers already on the root logger.
               logFormatted(LogSeverity.SEVERE, "11", MessageResources.args(e.toString()), LOG_NAME,
                  "setPath", null);
            }

            if (null != handler) {
               if (null == logger) {
                  // Always the root logger, so this level applies to all loggers that inherit from
                  // it.
                  logger = Logger.getLogger("");
               }
               if (null != logger) {
                  logger.setLevel(Level.CONFIG);
                  logger.addHandler(handler);
               } else {
                  this.logFormatted(LogSeverity.SEVERE, "8",
                     (Object[]) null, LOG_NAME, "setPath", (Throwable) null);
               }
            }
         }
      } catch (Throwable e) {
         logFormatted(LogSeverity.SEVERE, "9", MessageResources.args(FileUtils.joinPath(sPath, sPattern),
            e.toString()), LOG_NAME, "setPath", (Throwable) null);
      }
   }

   /**
    * Ensures that the specified path exists and creates it recursively if needed
    *
    * @param path pathname
    */
   private final void ensureDirectory(String path) {
      File p = null;
      if (path != null) {
         p = new File(path);
         if ((!p.exists()) && (!p.mkdirs())) {
            TraceLog.trace("Can't create log directory \"" + p.getAbsolutePath() + "\".");
         }
      }
   }

   /**
    * Sets the logging level for the application. All messages at or above the specified level are
    * logged.
    *
    * @param sev The log level
    */
   public void setLevel(final LogSeverity sev) {
      if (null != logger) {
         Level logLevel = sev.getLevel();
         logger.setLevel(logLevel);

      } else {
         this.logFormatted(LogSeverity.INFO, "4",
            (Object[]) null, LOG_NAME, "setLogLevel", (Throwable) null);
      }
   }

   /**
    * Returns the name pattern used to write log file
    *
    * @return The name pattern used to write log file. The {@link #GENERATION_TOKEN} token is used
    * for the file rollover number
    */
   public String getPattern() {
      return pattern;
   }

   /**
    * Returns the fully qualified path to write log files
    *
    * @return The fully qualified path to write log files
    */
   public String getPath() {
      return path;
   }

   /**
    * Formats and logs a message to the master application logger
    *
    * @param sev The LogLevel severity
    * @param sCode The application defined message code
    * @param params The parameter list to pass for formatting the message
    * @param sClass The source logger
    * @param sMethod The source method
    * @param thrown An exception that would be written to the log
    * @return The translated message
    */
   public String logFormatted(final LogSeverity sev, final String sCode,
                              final Object[] params, final String sClass, final String sMethod,
                              final Throwable thrown) {
      final String sMsg = MessageResources.translate(sCode, params);
      // Both branches store the same translated text, so the flag has no effect on output here.
      if (this.formatMessages) {
         this.lastMessage = MessageResources.translate(sCode, params);
      } else {
         this.lastMessage = sMsg;
      }
      logRaw(sev, sCode, this.lastMessage, sClass, sMethod, thrown);
      return sMsg;
   }

   /**
    * Logs a message directly to the master application logger
    *
    * @param sev The LogLevel severity
    * @param sMsg The message to log
    */
   public String logMessage(final LogSeverity sev, final String sMsg) {
      return this.logRaw(sev, (String) null, sMsg, (String) null, (String) null, (Throwable) null);
   }

   /**
    * Logs a message directly to the master application logger
    *
    * @param sev The LogLevel severity
    * @param code The application defined message code
    * @param sMsg The message to log
    * @param sClass The source logger
    * @param sMethod The source method
    * @param thrown An exception that would be written to the log
    */
   public String logRaw(final LogSeverity sev, final String code,
                        final String sMsg, final String sClass, String sMethod,
                        final Throwable thrown) {
      // Until configure has attached a logger, or while logging is disabled, nothing is written
      // but the message is still returned.
      if (null != logger && isEnabled()) {
         String s = sMsg;
         if (code != null) {
            s = "(" + code + ") " + s;
         }
         // logp takes a method name only together with a class; an empty string stands in when
         // just the class is known.
         if (sClass == null) {
            sMethod = null;
         } else {
            if (sMethod == null) {
               sMethod = "";
            }
         }
         logger.logp(sev.getLevel(), sClass, sMethod, s, thrown);
      }

      return sMsg;
   }

   /**
    * Deletes the rolled-over default log files from the log path.
    *
    * @return <b>true</b> unless an error occurred
    */
   public boolean checkLogFiles() {
      boolean rc = false;
      try {
         // Starts at 1, so generation 0 is kept; the loop stops at the first file that cannot be
         // deleted.
         for (int i = 1; i < AppLogger.FILE_COUNT; ++i) {
            String logfile = AppLogger.DEFAULT_PATTERN.replace(AppLogger.GENERATION_TOKEN,
               String.valueOf(i));
            if (!FileUtils.deleteFile(path, logfile)) {
               rc = false;
               break;
            }
         }
         // Reached even after the break above, so true is returned unless an exception is thrown.
         rc = true;
      } catch (Throwable sx) {
         System.out.println(sx.toString());
      }
      return rc;
   }

   private final void closeHandlers() {
      try {
         final Logger appLogger = Logger.getLogger("");
         if (null != appLogger) {
            // Closes the first root handler, which is not necessarily this instance's handler.
            appLogger.getHandlers()[0].close();
         }
         if (null != handler) {
            handler.close();
         }
      } catch (Throwable sx) {
         System.out.println(sx.toString());
      }
   }

   @Override
   public void finalize() {
      this.closeHandlers();
   }

   /**
    * Sets whether the log is to be written in XML or text format
    *
    * @param isXml Set to <b>true</b> to write XML format
    */
   public void setXmlFormat(final boolean isXml) {
      this.xmlFormat = isXml;
      if (null == handler) {
         // Only stored for now; configure applies it once a handler is created.
         return;
      }
      if (isXml) {
         handler.setFormatter(new XMLFormatter());
      } else {
         handler.setFormatter(new SchedulerLogFormatter());
      }
   }

   /**
    * Returns whether the log is written in XML format or plain text format (which is the default)
    *
    * @return <b>true</b> if the log is written in XML format
    */
   public boolean isXmlFormat() {
      return this.xmlFormat;
   }

   /**
    * Sets whether to format messages
    *
    * @param isFormat <b>true</b> to format messages, otherwise log the message as is.
    */
   public void setFormatMessages(final boolean isFormat) {
      this.formatMessages = isFormat;
   }

   /**
    * Returns whether to format messages before writing.
    *
    * @return <b>true</b> to format messages, otherwise log the message as is.
    */
   public boolean isFormatMessages() {
      return this.formatMessages;
   }

   /**
    * Static flag shared by every instance, not only the singleton.
    */
   public static void setEnabled(boolean enabled) {
       AppLogger.enabled = enabled;
   }

   public static boolean isEnabled() {
       return enabled;
   }

   public static AppLogger getInstance() {
       return instance;
   }
   
}
