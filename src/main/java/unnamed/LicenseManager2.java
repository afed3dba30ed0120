/*
 * Tracks a per-product start-up count that is stored in several places and reconciled to the
 * highest value found. The count is written as the last character of a primary file and of a
 * per-user cookie file. It is also hidden in the last-modified times of the cookie directory and
 * of a "system" file in the working directory, by setting the minute and second to the count.
 * validate reads these sources, keeps the largest through raiseCount, then adds one. save writes
 * them back unless the count is negative or above limit.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * This returns the count of number of start-ups and limit.
 */

public class LicenseManager2 {
    /**
     * Shared by every instance; the three-argument constructor replaces it, and save compares the
     * count against it.
     */
    private static short limit = 15;
    /**
     * Highest count found so far; raiseCount only increases it, while setCount and reset can lower
     * it.
     */
    private short count = 0;
    private String productName = null;
    private File primaryFile = null;
    private File cookieFile = null;
    private File systemFile = null;
    private File cookieDir = null;
    /**
     * The inner clock reads cookieDir, systemFile and count from this instance, so initFiles must
     * run before it is used.
     */
    private FileClock clock = new FileClock();

    public LicenseManager2(String pName, File file) {
        productName = pName.toLowerCase();
        primaryFile = file;
        initFiles();
    }

    public LicenseManager2(String pName, File file, short startupLimit) {
        productName = pName.toLowerCase();
        primaryFile = file;
        limit = startupLimit;
        initFiles();
        // Unlike the two-argument constructor, this runs validate at once, so getCount already
        // includes the current start-up.
        validate();
    }

    private final void initFiles() {
        cookieDir = new File(System.getProperty("user.home") + "/Cookies");
        cookieFile = new File(cookieDir.getPath() + "/" + System.getProperty("user.name") + "@" + productName + ".txt");
        systemFile = new File(System.getProperty("user.dir") + "/system");
    }

    public void validate() {
        // Obtain count from various locations
        raiseCount(readValue(primaryFile));
        raiseCount(readValue(cookieFile));
        // When tampering is reported, the timestamp sources are skipped and marker files are
        // written under a hidden directory in the user's home instead.
        if (isTampered()) {
            try {
                String appDir = System.getProperty("user.home") + "/." + productName;
                writeFile(new File(appDir + "/epl.ini"));
                File file = new File(appDir + "/" + productName + ".lic");
                FileWriter writer = new FileWriter(file);
                writer.write("Your attempt to tamper EP Licensing system is futile!");
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            raiseCount(clock.readSystemStamp());
            raiseCount(clock.readCookieStamp());
        }
        // Clamping then incrementing makes the result at least 1; for example, file value 4 and
        // stamp value 6 give 7.
        if (count < 0) count = 0;
        count++;
    }

    /**
     * Returns the limit.
     * @return short
     */
    public static short getLimit() {
        return limit;
    }

    private final boolean isTampered() {
        boolean tampered = false;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(systemFile.lastModified()));
        // A time whose minute equals its second counts as carrying a stamp; tampering is reported
        // only when neither time carries one and both count files are missing.
        if (cal.get(Calendar.MINUTE) != cal.get(Calendar.SECOND)) {
            cal.setTime(new Date(cookieDir.lastModified()));
            if (cal.get(Calendar.MINUTE) != cal.get(Calendar.SECOND)) {
                tampered = !cookieFile.exists() && !primaryFile.exists();
            }
        }
        return tampered;
    }

    private final void raiseCount(short count) {
        if (count > this.count) {
            this.count = count;
        }
    }

    private final short readValue(File file) {
        try {
            if (!file.exists()) {
                return 0;
            }
            FileReader reader = new FileReader(file);
            StringBuffer buffer = new StringBuffer();
            int readChar;
            while ((readChar = reader.read()) != -1)
                buffer.append((char)readChar);
            // Only the final character is used, and its character code is the count, matching what
            // writeFile appends.
            char value = buffer.toString().charAt(buffer.length() - 1);
            reader.close();
            return (short)value;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**** Accessors ****/
    public short getCount() {
        return count;
    }

    public void setCount(short count){
        this.count = count;
    }

    public void reset() {
        count = 0;
        save();
    }

    public void save() {
        // For example, with limit 15 a count of 16 leaves every file and timestamp unchanged.
        if (count > limit) return;
        if (count < 0) return;
        try {
            clock.writeStamps();
            writeFile(primaryFile);
            writeFile(cookieFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private final void writeFile(File file) throws FileNotFoundException, IOException {
        if (!file.exists()){
            (new File(file.getParent())).mkdir();
            file.createNewFile();
        }

        FileWriter writer = new FileWriter(file);
        writer.write("#[~@`\tcnjdgsfn");
        // The count goes out as one character whose code equals the count.
        writer.write((char)count);
        writer.close();
    }

/**** Utilities ****/

    class FileClock {
        private java.util.Calendar calendar = null;

        public FileClock() {
            calendar = Calendar.getInstance();
        }

        /**
         * Returns the calendar.
         * @return Calendar
         */
        public final Calendar getCalendar() {
            return calendar;
        }

        public final short readSystemStamp() {
            return extractValue(new Date(systemFile.lastModified()));
        }

        public final short readCookieStamp() {
            return extractValue(new Date(cookieDir.lastModified()));
        }

        public final void writeStamps() {
            try {
                calendar.setTime(new Date(cookieDir.lastModified()));
                // Count 7 gives mm:ss of 07:07. Calendar is lenient by default, so 60 rolls over
                // to 01:00 in the next hour, which no longer reads back as a stamp.
                calendar.set(Calendar.MINUTE, count);
                calendar.set(Calendar.SECOND, count);
                cookieDir.setLastModified(calendar.getTime().getTime());
                if (systemFile.exists())
                    systemFile.setLastModified(calendar.getTime().getTime());
            } catch (Exception se) {}
        }

        /*** Utilities ****/
        private final short extractValue(Date source) {
            try {
                calendar.setTime(source);
                // For example, 10:07:07 yields 7, while 10:07:08 yields 0.
                if (calendar.get(Calendar.MINUTE) != calendar.get(Calendar.SECOND)) {
                    return 0;
                } else {
                    return (short)calendar.get(Calendar.MINUTE);
                }
            } catch (Exception e) {}
            return 0;
        }
    }
}
