package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * <p><code>ScheduleFileIO</code> handles the loading and saving of schedule and
 * template files.</p>
 */
public class ScheduleFileIO {

  /** Major schedule file format version */
  public static final int VERSION_MAJOR = 6;
  /** Minor schedule file format version */
  public static final int VERSION_MINOR = 0;
  /** Sub-minor schedule file format version */
  public static final int VERSION_REVISION = 0;
  /**
   * FORMAT_LEVEL and FORMAT_BUILD feed SCHEDULE_STAMP and EPOCH_STAMP. EPOCH_STAMP is 4.0.0 and
   * LATEST_STAMP is 6.99.999, the bounds handed to readFile, so changing these values moves the
   * oldest version accepted.
   */
  public static final int FORMAT_LEVEL = 4;
  public static final int FORMAT_BUILD = 0;
  public static final int PASSWORD_ATTEMPTS = 3;
  public static final int TEMPLATE_LEVEL = 4;
  public static final int TEMPLATE_BUILD = 4;
  public static final int READ_MODE = 0;
  public static final int MAX_SECTION = 5;
  public static final int MAX_ROW = MAX_SECTION;
  public static final int WRITE_MODE = 0;
  public static final int MIN_SECTION = 4;
  public static final int MIN_ROW = MIN_SECTION;
  public static final int NO_LIMIT = 0;
  public static final int NO_OFFSET = 0;
  public static final int LAST_MAJOR = 6;
  public static final int MAX_PAGES = 99;
  public static final int MAX_COPIES = 999;
  /** Version stamp for default schedule file format */
  public static final VersionInfo DEFAULT_STAMP = VersionInfo.fromPartsAt(VERSION_MAJOR, VERSION_MINOR, VERSION_REVISION, new Date());
  /** Version stamp 4.0.3 */
  public static final VersionInfo TEMPLATE_STAMP = VersionInfo.fromPartsAt(4, 0, 3, new Date());
  /** Version stamp 4.4.0 */
  public static final VersionInfo SCHEDULE_STAMP = VersionInfo.fromPartsAt(FORMAT_LEVEL, FORMAT_LEVEL, FORMAT_BUILD, new Date());
  /** Version stamp 5.5.0 */
  public static final VersionInfo PRINT_STAMP = VersionInfo.fromPartsAt(5, 5, 0, new Date());
  /** Version string of the default stamp as 64 fixed-length bytes */
  public static final byte[] PASSWORD_KEY_BYTES = DataUtil.toFixedBytes2(ScheduleFileIO.DEFAULT_STAMP.toVersionString(), 64);
  /** Oldest version stamp accepted when reading a file */
  public static final VersionInfo EPOCH_STAMP = VersionInfo.fromPartsAt(FORMAT_LEVEL, FORMAT_BUILD, FORMAT_BUILD, new Date());
  /** Newest version stamp accepted when reading a file */
  public static final VersionInfo LATEST_STAMP = VersionInfo.fromPartsAt(VERSION_MAJOR, 99, 999, new Date());
  /** Key for the XOR password encoding */
  private static final String xorKey = Character.toString((char) 13) + Character.toString((char) 19) + 
      Character.toString((char) 23) + Character.toString((char) 12) + 
      Character.toString((char) 16) + Character.toString((char) 24) + 
      Character.toString((char) 14) + Character.toString((char) 9) +
      Character.toString((char) 17) + Character.toString((char) 5);
  /** Section store used to read files and passed on for saving */
  private EpsfFile fileReader = new EpsfFile(false, true);
  /** Controller name */
  private static final String controllerName = "ScheduleIOController";

  /**
   * Constructor
   */    
  public ScheduleFileIO() throws LicenseException {

  }
  
  
  /**
   * Encode/decode string (use XOR algorithm)
   * @param text text to encode or decode
   * @return the encoded text, or an empty string for blank input
   */
  public String decipher(String text) {
    // The same call both encodes and decodes, because XOR applied twice gives back the original
    // text. The output has the same length as the input, and blank input gives "".
    String encoded = "";
    if (!FileUtils.isBlank(text)) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // The key repeats: character i uses key character i mod 10, since the key is 10
            // characters long. For example, index 11 uses key index 1.
            encoded += (char) (text.charAt(i) ^ xorKey.charAt(count));
            count++;
            if (count >= xorKey.length())
                count = 0;
        }
    }
    return encoded;
  }
  
  
  /**
   * Match passwords for decoding
   * @param password password entered by the user
   * @param stored encoded password from the file header
   * @return true if the passwords match or either one is blank
   */
  private final boolean passwordMatches(final String password, final String stored) {
    // Either side being blank counts as a match, so callers that need a password must reject blank
    // input themselves.
    boolean isMatch = true;
    if (!FileUtils.isBlank(password) && !FileUtils.isBlank(stored)) {
        // Encoding keeps the length, so entries of different lengths can never match. The entered
        // text is encoded and compared with the stored encoded form.
        if (password.length() == stored.length()) {
            final String encoded = decipher(password);
            isMatch = encoded.equals(stored);
        } else {
            isMatch = false;
        }
    }
    return isMatch;
  }
  
  
  /**
   * Loads a schedule or template file, asking for the password if the file has one.
   * @param schedule schedule to load into
   * @param fullPath path of the file
   * @param fileName name of the file
   * @param isTemplate true to load a template file
   * @return the loaded schedule, or null on failure
   * @throws LicenseException
   */
  public ScheduleDocument loadScheduleFile(ScheduleDocument schedule, String fullPath, String fileName, boolean isTemplate) throws LicenseException {
    boolean ok = true;
    if (null != fileReader) {
        fileReader.setPath(fullPath);
        fileReader.setFileName(fileName);
        // readFile returns null on success and an error message otherwise. The description and
        // format keys depend on isTemplate.
        String fileOpenError = fileReader.readFile(isTemplate ? "EPS Schedule Template" : "EPS Schedule File", EPOCH_STAMP, LATEST_STAMP, isTemplate ? "TEMPL_NEW_FILE_FORMAT" : "SCHED_NEW_FILE_FORMAT", isTemplate ? "TEMPL_OLD_FILE_FORMAT" : "SCHED_OLD_FILE_FORMAT");
        if (null == fileOpenError) {
            // check header for version and password
            FileHeader header = fileReader.getHeader();
            if (null != header) {
                // This is a case-insensitive string comparison of version strings. It only shows a
                // warning, and loading continues.
                if (SchedulerApp.VERSION_INFO.toVersionString().compareToIgnoreCase(header.getExtra()) < 0)
                    MessageDialogs.showInfo("171", "Version Warning!");
                // The header's reserved field holds the password in encoded form.
                final String password = header.getReserved();
                if (!FileUtils.isBlank(password)) {
                    boolean needPassword = true;
                    // A wrong entry shows a message and prompts again. Only a choice other than 0
                    // ends the prompting without a match.
                    while (needPassword) {
                        JPasswordField passField = new JPasswordField();
                        Object[] message = new Object[]{
                            new JLabel(MessageResources.translate("110", MessageResources.args(fileName))),
                            passField
                        };
                        int choice = MessageDialogs.showOptionDialog(message, MessageResources.translate("79"), 2, 3, null, null, null);
                        // For any choice other than 0, including closing the dialog, no password
                        // is taken.
                        final String password2 = (choice != 0) ? null : new String(passField.getPassword());
                        if (choice == 0) {
                            // The blank check is needed here because passwordMatches treats a
                            // blank entry as a match.
                            if (FileUtils.isBlank(password2) || !passwordMatches(password2, password)) {
                                MessageDialogs.showInfo("106", "79");
                            } else {
                                needPassword = false;
                            }
                        } else {
                            ok = false;
                            ErrorReporter.throwError("No password given for password-protected file.", (Throwable) null);
                        }
                    }
                }
                // readSchedule resets the document before loading into it.
                schedule = readSchedule(schedule, fileReader);
                if (null != schedule) {
                    // The decoded password and its verify copy are set to the same value. For a
                    // file with no password, decipher gives "".
                    schedule.getScheduleProperties().setPassword(decipher(password));
                    schedule.getScheduleProperties().setPasswordVerify(schedule.getScheduleProperties().getPassword());
                } else {
                    ok = false;
                }
            } else {
                ok = false;
                ErrorReporter.throwError("Missing file header.", (Throwable) null);
            }
        } else {
            ok = false;
            ErrorReporter.throwError("Can't read file: " + fileOpenError, (Throwable) null);
        }
    } else {
        ok = false;
        ErrorReporter.throwError("File isn't an EPSF file.", (Throwable) null);
    }
    // Any failure returns null, even if the schedule passed in has already been reset.
    return ok ? schedule : null;
  }

  /**
   * Read the schedule from the specified section store, after first
   * resetting the schedule document.
   * @param schedule
   * @param schedStore
   * @throws LicenseException
   */
  public ScheduleDocument readSchedule(final ScheduleDocument schedule, final EpsfFile schedStore) throws LicenseException {
    return readScheduleChecked(schedule, schedStore, true);
  }
  
  /**
   * Reads the schedule from the store in a progress dialog.
   * @param schedule schedule to read into
   * @param store section store to read from
   * @param reset true to reset the schedule document first
   * @return the schedule, or null if reading failed
   * @throws LicenseException
   */
  private final ScheduleDocument readScheduleChecked(final ScheduleDocument schedule, final EpsfFile store, final boolean reset) throws LicenseException {
    boolean ok = true;
    if (null != schedule && null != store) {
        // Resetting first keeps earlier content from mixing with what is loaded.
        if (reset) schedule.resetDocument();
        ScheduleLoadTask task = new ScheduleLoadTask(schedule, store);
        // The result is read right after the dialog is constructed, so this relies on the dialog
        // running the task to completion before returning.
        new ProgressDialog(task);
        ok = task.isLoadOk();
        return ok ? schedule : null;
    }
    return null;
  }

  /**
   * Saves the schedule in a progress dialog.
   * @param schedule schedule to save
   * @param password
   * @param fileName
   * @param isTemplate true to save as a template
   * @return true if saving succeeded
   * @throws LicenseException
   */
  public boolean saveScheduleFile(final ScheduleDocument schedule, String password, String fileName, boolean isTemplate) throws LicenseException {
    boolean ok = true;
    
    // The request reuses the same section store that loading uses, and starts from DEFAULT_STAMP.
    FileOpenRequest request = new FileOpenRequest();
    request.setController(this);
    request.setSchedule(schedule);
    request.setFile(fileReader);
    request.setFileName(fileName);
    request.setPassword(password);
    request.setTemplate(isTemplate);
    request.setStartStamp(ScheduleFileIO.DEFAULT_STAMP);
    
    ScheduleSaveTask task = new ScheduleSaveTask(request);
    new ProgressDialog(task);
    // The result is read as soon as the dialog constructor returns, the same as when loading.
    ok = task.isSuccess();
    
    return ok;
  }
  
  
  /**
   * Parameters handed to the save task.
   */
  public class FileOpenRequest  {

    /**
     * This is an inner class, so each request also holds a reference to the ScheduleFileIO that
     * created it, in addition to the controller field.
     */
    private String fileName;
    private String password;
    private boolean template;
    private ScheduleDocument schedule;
    private ScheduleFileIO controller;
    private EpsfFile file;
    private VersionInfo startStamp;
    private VersionInfo endStamp;

    public String getFileName() {
      return this.fileName;
    }

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public String getPassword() {
      return this.password;
    }

    public void setPassword(String password) {
      this.password = password;
    }

    public boolean isTemplate() {
      return this.template;
    }

    public void setTemplate(boolean template) {
      this.template = template;
    }

    public ScheduleDocument getSchedule() {
      return this.schedule;
    }

    public void setSchedule(ScheduleDocument schedule) {
      this.schedule = schedule;
    }

    public ScheduleFileIO getController() {
      return this.controller;
    }

    public void setController(ScheduleFileIO controller) {
      this.controller = controller;
    }

    public EpsfFile getFile() {
      return this.file;
    }

    public void setFile(EpsfFile file) {
      this.file = file;
    }

    public VersionInfo getStartStamp() {
      return this.startStamp;
    }

    public void setStartStamp(VersionInfo startStamp) {
      this.startStamp = startStamp;
    }
  }
}
