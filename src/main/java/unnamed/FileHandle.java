package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * File handle class, this class handles opening and
 * closing all files, it also supports locking as
 * well.
 *
 */
public class FileHandle {

    private RandomAccessFile raf = null;
    private FileLock lock = null;
    private FileChannel channel = null;
    private String path = null;


    public FileChannel openChannel(String filePath, String fileName) throws LicenseException, FileNotFoundException {
        return openChannel(FileUtils.joinPath(filePath, fileName));
    }

    /**
     * Closes any earlier file, then opens the new one read-write when it is writable and read-only
     * otherwise. If the lock cannot be taken, the file is closed again and throwError throws a
     * LicenseException.
     */
    public FileChannel openChannel(String locPath) throws LicenseException, FileNotFoundException {
        try {
            // If closing the previous file fails, nothing new is opened, and the return value is
            // the channel left null by close.
            if (close()) {
                // close any file that might be open
                File channelFile = new File(locPath);
                raf = new RandomAccessFile(locPath, channelFile.canWrite()?"rw":"r");
                channel = raf.getChannel();
                // shared lock when the file is read-only, exclusive otherwise
                lock = channel.tryLock(0, Long.MAX_VALUE, !channelFile.canWrite());

                if (null == lock) {
                    this.path = null;
                    close();
                    ErrorReporter.throwError("FILE_LOCKED", MessageResources.translate((Object) locPath));
                } else {
                    this.path = locPath;
                }
            }
        } catch (LicenseException le) {
            throw le;
        } catch (FileNotFoundException fnfe) {
            throw fnfe;
        } catch (Throwable t) {
            this.path = null;
            close();
            ErrorReporter.throwError("FILE_LOCKED", MessageResources.translate((Object) (locPath + "<" + t.getLocalizedMessage() + ">")));
        }
        return channel;
    }


    /**
     * Releases the lock, then closes the channel, then the file. The fields are cleared even after
     * an error, so a later open starts fresh. Returns false only if one of those steps threw.
     */
    public boolean close() {
        boolean retVal = true;
        
        try {
            if (null != lock) {
                lock.release();
            }
            if (null != channel) {
                channel.close();
            }
            if (null != raf) {
                raf.close();
            }
        } catch (Exception e) {
            retVal = false;
            TraceLog.trace("Error unlocking file:"+path+e.getLocalizedMessage());
        }

        this.raf = null;
        this.lock = null;
        this.channel = null;
        this.path = null;

        return retVal;
    }

    /**
     * Getter for property raf.
     * @return Value of property raf.
     */
    public RandomAccessFile getRandomAccessFile() {
        return raf;
    }

    /**
     * Getter for property lock.
     * @return Value of property lock.
     */
    public FileLock getLock() {
        return lock;
    }

    /**
     * Getter for property channel.
     * @return Value of property channel.
     */
    public FileChannel getChannel() {
        return channel;
    }

    /**
     * Getter for property path.
     * @return Value of property path.
     */
    public String getPath() {
        return path;
    }

}
