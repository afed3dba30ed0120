/*
 * Keeps up to ten numbered backup copies of one file in a given directory, each named from the
 * file's base name, "_Backup_", a number and the original extension. backup takes the first free
 * number or, once ten copies exist, deletes the one with the oldest modification time and reuses
 * its name. It then moves the file there by renaming, or by a byte copy if renaming fails. Errors
 * are traced and set a flag that lasts for the life of the instance.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class manages the maintenance of backup copies of files.
 */
public class FileBackup {

    /**
     * Limit on copies per file; names run from _Backup_1 to _Backup_10, and a missing lower number
     * is filled first.
     */
    private static final int MAX_BACKUPS = 10;
    private static final String BACKUP_SUFFIX = "_Backup_";
    private static final char MIN_CHAR = 'A';
    private static final char MAX_CHAR = 'Z';
    
    private File file;
    private String baseName;
    private String extension;
    /**
     * Set by both recordError overloads and never cleared, so after one error every later
     * successful rename or copy from this instance is traced too.
     */
    private boolean failed;
    
    /**
     * Creates a FileBackup for the specified file.
     */
    public FileBackup(File file) {
	this.file = file;
        baseName = file.getName();
        extension = "";
        // Splits at the last dot and keeps the dot in the extension: "data.tar.gz" gives base
        // "data.tar" and extension ".gz". A name with no dot keeps an empty extension.
        int i = baseName.lastIndexOf('.');
        if (i >= 0) {
            extension = baseName.substring(i);
            baseName = baseName.substring(0, i);
        }
    }
    
    /**
     * Backs up the associated file, replacing the oldest backup once
     * MAX_BACKUPS backups exist.
     * 
     * @param backupDir The directory in which to backup the file.
     * @return True if the file was successfully backed up.
     */
    public boolean backup(File backupDir) {
        boolean backedUp = false;
        File backupFile = null;

        if (backupDir != null) {
            String baseName2 = baseName + BACKUP_SUFFIX;
            Map backups = new HashMap();
            int i = 1;
            // Numbering starts at 1, and the loop stops at the first name that does not exist,
            // which becomes the target.
            backupFile = new File(backupDir, baseName2 + "" + i + extension);
            while (backupFile.exists()) {
                backups.put(backupFile, new Long(backupFile.lastModified()));
                // The map records each existing backup seen so far; when it holds ten, scanning
                // stops and the oldest of them is replaced instead.
                if (backups.size() < MAX_BACKUPS) {
                    i++;
                    backupFile = new File(backupDir, baseName2 + "" + i + extension);
                }
                else {
                    // Picks the smallest lastModified value: with times 500, 200 and 900, the file
                    // stamped 200 is deleted and its name reused. On a tie, whichever entry the
                    // HashMap yields first wins.
                    long minMod = Long.MAX_VALUE;
                    for (Iterator iter = backups.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry entry = (Map.Entry)iter.next();
                        File f = (File)entry.getKey();
                        long sz = ((Long)entry.getValue()).longValue();
                        if (sz < minMod) {
                            minMod = sz;
                            backupFile = f;
                        }
                    }
                    try {
                        boolean deleted = backupFile.delete();
                        // If the oldest backup cannot be deleted, the target becomes null and no
                        // backup is made.
                        if (!deleted) {
                            recordError("Can't delete \"" + backupFile + "\"");
                            backupFile = null;
                        }
                    }
                    catch (Exception e) {
                        recordError("Can't delete \"" + backupFile + "\"", e);
                        backupFile = null;
                    }
                    break;
                }
            }
            if (backupFile != null) {
                // A successful rename moves the original away from its old path; a copy is tried
                // only when the rename fails.
                if (file.renameTo(backupFile)) {
                    if (failed)
                        TraceLog.trace("Successfully renamed \"" + file + "\" to backup file \"" + backupFile + "\".");
                    backedUp = true;
                }
                else if (copyFile(backupFile)) {
                    if (failed)
                        TraceLog.trace("Successfully copied \"" + file + "\" to backup file \"" + backupFile + "\".");
                    backedUp = true;
                }
            }
        }
        return backedUp;
    }

    private final boolean renameFile(File backupFile) {
        try {
            boolean renamed = file.renameTo(backupFile);
            if (renamed) {
                return true;
            }
            else
                recordError("Can't rename \"" + file + "\" to \"" + backupFile + "\"");
        }
        catch (Exception e) {
            recordError("Can't rename \"" + file + "\" to \"" + backupFile + "\"", e);
        }
        return false;
    }
    
    private final boolean copyFile(File backupFile) {

        try {
            // createNewFile returns false when the target already exists, so the copy never writes
            // over an existing file.
            boolean created = backupFile.createNewFile();
            if (!created)
                return false;
            // Starts with a 1,048,576-byte buffer and halves it after each OutOfMemoryError
            // (524,288, then 262,144, and so on) until allocation succeeds or size reaches 0.
            int size = (int)Math.pow(2.0d, 20.0d); // 1MByte
            byte[] buffer = null;
            while (size > 0) {
                try {
                    buffer = new byte[size];
                    break;
                }
                catch (OutOfMemoryError e) {
                    size /= 2;
                }
            }
            if (buffer == null) {
                try {
                    recordError("Can't allocate file-backup buffer");
                }
                catch (OutOfMemoryError e) {
                    // Even recording the failure ran out of memory.
                }
                return false;
            }
            try {
                FileInputStream fIn = new FileInputStream(file);
                try {
                    FileOutputStream fOut = new FileOutputStream(backupFile);
                    try {
                        int total = 0;
                        while (true) {
                            // read returns -1 at end of stream; each write covers only the
                            // bytesRead bytes actually filled.
                            int bytesRead = fIn.read(buffer);
                            if (bytesRead < 0)
                                break;
                            fOut.write(buffer, 0, bytesRead);
                        }
                        return true;
                    }
                    finally {
                        fOut.close();
                        try {
                            // Gives the backup the original's modification time, which backup
                            // later compares when choosing the oldest copy to replace.
                            boolean set = backupFile.setLastModified(file.lastModified());
                            if (!set)
                                TraceLog.trace("Can't set modification time of backup file \"" + backupFile + "\".");
                        }
                        catch (Exception e) {
                            logError("Can't set modification time of backup file \"" + backupFile + "\"", e);
                        }
                    }
                }
                finally {
                    try {
                        fIn.close();
                    }
                    catch (Exception e) {
                        // A failed close of the input is recorded, but the method still returns
                        // true.
                        recordError("Couldn't close input file \"" + file + "\"", e);
                        return true;
                    }
                }
            }
            catch (Exception e) {
                // A failure while opening, copying or closing the output removes the partly
                // written backup file.
                recordError("Can't copy \"" + file + "\" to \"" + backupFile + "\"", e);
                backupFile.delete();
                return false;
            }
        }
        catch (Exception e) {
            recordError("Can't create backup file \"" + backupFile + "\"", e);
            return false;
        }
    }
    
    private final void recordError(String text, Throwable error) {

        logError(text, error);
        failed = true;
    }

    private final void recordError(String text) {

        TraceLog.trace(text + ".");
        failed = true;
    }

    private final void logError(String text, Throwable error) {

        // Formats the text, a dash, the throwable's class name and its quoted message, ending with
        // a period.
        TraceLog.trace(text + " - " + error.getClass().getName() + ", \"" + error.getMessage() + "\".");
    }
    
}
