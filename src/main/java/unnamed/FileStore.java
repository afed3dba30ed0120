/*
 * Reads and writes section files through one static FileHandle that each helper opens with a lock
 * and closes again when done, so no file stays open between calls. readHeader and readSectionMap
 * load the fixed 716-byte header and the 332-byte map entries, and readSection uses a map entry's
 * start and length to pull one section into memory through readBytes. writeFile lays a file out as
 * header, then section data in key order, then the section map, and finally patches the map's
 * start offset into the header. Failures other than LicenseException are handed to
 * ErrorReporter.throwError, which throws.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Low-level class that handles all the basic file
 * input and output methods.
 *
 */
public class FileStore {
    /**
     * Tag passed to TraceLog.trace so log lines from this class can be told apart.
     */
    private static final String TAG = "EPSFIO";
    /**
     * Shared by every static method here; openChannel first closes whatever the handle held, so
     * one call must finish with it before the next one opens it.
     */
    private static FileHandle handle = new FileHandle();
    /**
     * Null unless setBackupDir gave a directory that exists or could be created.
     */
    private static File backupDir = null;

    /**
     * Returns null when the file does not exist, and also in strict mode when the header bytes
     * fail validation; outside strict mode a partly filled header is returned instead.
     */
    public static FileHeader readHeader(String path, String fileName) throws LicenseException {
        FileHeader retVal = null;

        if (FileUtils.pathExists(path, fileName)) {
            retVal = new FileHeader();

            DataUtil.setReportEnabled(true);
            // Must precede setRawBytes, because setSectionMapStart checks the stored start plus
            // one 332-byte map entry against this size outside strict mode.
            retVal.setFileSizeValue(fileSize(path, fileName));
            DataUtil.setHandler(retVal);

            // setRawBytes fails on a wrong capacity, a first field that differs from MAGIC, or any
            // exception while parsing.
            if (!retVal.setRawBytes(readHeaderBytes(path, fileName))) {
                DataUtil.setReportEnabled(false);
                if (DataUtil.isStrict()) {
                    retVal = null;
                }
            }
        }

        return retVal;
    }

    /**
     * Reads the whole section described by the header in one buffer; a null header makes
     * throwError throw a LicenseException.
     */
    public static Section readSection(SectionMap header, String path, String fileName) throws LicenseException {

        Section retVal = null;

        // The map entry's length is both the number of bytes read and the length handed to
        // parseBuffer.
        if (null != header) {
            // ALWAYS READ THE ENTIRE SECTION INTO MEMORY
            retVal = new Section();

            // A range or I/O error in readBytes ends in throwError, which throws.
            retVal.parseBuffer(readBytes(path, fileName, header.getStart(), header.getLength()), header.getLength());
        } else {
            ErrorReporter.throwError("FILE_READ_ERROR",
                    MessageResources.translate((Object) FileUtils.joinPath(path, fileName),
                            (Object) "No section map."));
        }

        return retVal;
    }

    // HELPERS ----------------------------
    public static long fileSize(String path, String fileName) throws LicenseException {
        // BETTER WAY TO DO THIS THAN REOPEN THE CHANNEL EVERYTIME????
        long retVal = 0;
        FileChannel chan;
        String bf;

        try {
            bf = FileUtils.joinPath(path, fileName);
            // Opening takes the file lock, so a file locked elsewhere ends in throwError with
            // FILE_LOCKED and that LicenseException is rethrown below.
            chan = handle.openChannel(bf);
            retVal = chan.size();
        } catch (LicenseException le) {
            throw le;
        } catch (Throwable t) {
            ErrorReporter.throwError("FILE_ACCESS_ERROR",
                    MessageResources.translate((Object) FileUtils.joinPath(path, fileName),
                            (Object) t.getLocalizedMessage()));
        } finally {
            // Runs on success and failure alike, releasing the lock taken just to read the size.
            handle.close();
        }

        return retVal;
    }

    public static ByteBuffer readHeaderBytes(String path, String fileName) throws LicenseException {
        ByteBuffer retVal = null;
        FileChannel chan;
        String bf;

        bf = FileUtils.joinPath(path, fileName);
        try {
            chan = handle.openChannel(bf);
            // The buffer is returned unflipped with its position after the bytes read; setRawBytes
            // flips it, and bytes past the end of a shorter file stay zero.
            retVal = ByteBuffer.allocate(FileHeader.HEADER_SIZE);
            chan.position(0);
            chan.read(retVal);
        } catch (LicenseException le) {
            throw le;
        } catch (Throwable t) {
            ErrorReporter.throwError("FILE_READ_ERROR", MessageResources.translate((Object) bf, (Object) t.getLocalizedMessage()));
        } finally {
            handle.close();
        }

        return retVal;
    }

    /**
     * Unlike the other readers this one throws FileNotFoundException and IOException directly
     * instead of going through throwError.
     */
    public static String readFileType(String path, String fileName) throws FileNotFoundException, IOException, LicenseException {
        String retVal = null;
        ByteBuffer buf1 = null;
        ByteBuffer buf2 = null;
        ByteBuffer buf3 = null;
        FileChannel chan;

        chan = handle.openChannel(path, fileName);

        // READ THE FIRST THREE 64-BYTE FIELDS OF THE HEADER
        buf1 = ByteBuffer.allocate(64);
        // The header's first three fields are 64 bytes each, so buf3 holds the expected-type
        // field.
        buf2 = ByteBuffer.allocate(64);
        buf3 = ByteBuffer.allocate(64);

        chan.position(0);
        chan.read(buf1);
        chan.read(buf2);
        chan.read(buf3);

        handle.close();

        if (null != buf1) {
            buf1.flip();
            // Returns null unless the first 64 bytes match MAGIC; only then is the third field
            // read as the type string.
            if (DataUtil.equalBytes(FileHeader.MAGIC, DataUtil.readBytes(buf1))) {
                buf3.flip();
                retVal = DataUtil.bytesToString(DataUtil.readBytes(buf3));
            }
        }

        return retVal;
    }

    public static ByteBuffer readBytes(String path, String fileName, long start, int fsize) throws LicenseException {
        ByteBuffer retVal = null;
        FileChannel chan;
        String bf;

        bf = FileUtils.joinPath(path, fileName);
        try {
            chan = handle.openChannel(bf);
            // The check is written as start > size - fsize so that start + fsize is never summed;
            // for a 1000-byte file, start 900 and fsize 200 give 900 > 800 and the request is
            // refused.
            if (start < 0 || fsize < 0 || start > chan.size() - fsize) {
                // Thrown here so the catch below reports it as FILE_READ_ERROR through throwError.
                throw new IOException("Requested range " + start + "+" + fsize
                        + " lies outside the file size " + chan.size() + ".");
            }
            retVal = ByteBuffer.allocate(fsize);
            chan.position(start);
            chan.read(retVal);
        } catch (LicenseException le) {
            throw le;
        } catch (Throwable t) {
            ErrorReporter.throwError("FILE_READ_ERROR", MessageResources.translate((Object) bf, (Object) t.getLocalizedMessage()));
        } finally {
            handle.close();
        }

        return retVal;
    }

    /**
     * Entries are read back to back from start; an entry is kept when it parses, or always outside
     * strict mode. Returns null when count is zero or no entry was kept, and a later entry with a
     * duplicate name replaces the earlier one while keeping its place in iteration order.
     */
    public static LinkedHashMap readSectionMap(
            String path, String fileName, long start, int count) throws LicenseException {
        LinkedHashMap retVal = null;
        FileChannel chan = null;
        ByteBuffer buffer;

        try {
            chan = handle.openChannel(path, fileName);
            chan.position(start);
            for (int i = 0; i < count; i++) {
                // EACH SECTION MAP ENTRY IS 332 BYTES
                buffer = ByteBuffer.allocate(332);
                // The channel position advances by the bytes read, which walks through consecutive
                // entries without repositioning.
                chan.read(buffer);
                SectionMap sectionHeader = new SectionMap();
                if (sectionHeader.parseBuffer(buffer) || !DataUtil.isStrict()) {
                    if (null == retVal) {
                        retVal = new LinkedHashMap(count);
                    }
                    if (null != retVal) {
                        // LOAD THE HEADER DATA AND STORE BY NAME
                        retVal.put(sectionHeader.getNameString(), sectionHeader);
                    }
                }

            }
        } catch (LicenseException le) {
            throw le;
        } catch (Throwable t) {
            ErrorReporter.throwError("FILE_READ_ERROR",
                    MessageResources.translate((Object) FileUtils.joinPath(path, fileName), (Object) t.getLocalizedMessage()));
        } finally {
            handle.close();
        }

        return retVal;
    }

    /**
     * Returns false for mismatched map sizes, bad header data, missing entries or a failed
     * prepareFile, and throws through throwError for I/O errors.
     */
    public static boolean writeFile(
            FileHeader fileHeader, LinkedHashMap data, LinkedHashMap meta,
            String filePath, String fileName, boolean hardFail, boolean doReport, boolean updateDate) throws LicenseException {
        boolean retVal = true;
        FileChannel chan;
        String bf;

        // UPDATE THE FILE MODIFICATION DATE UNLESS AN EXISTING HEADER WAS READ
        boolean updateFileDate = true;
        File updateFile = new File(filePath, fileName);
        if (updateFile.exists()) {
            try {
                // When an old header can be read, its modified user, name and date are carried
                // over and the modified date is not refreshed below.
                FileHeader oldHeader = readHeader(filePath, fileName);
                if (null != oldHeader) {
                    fileHeader.setModifiedByBytes(oldHeader.getModifiedByBytes());
                    fileHeader.setModifiedByNameBytes(oldHeader.getModifiedByNameBytes());
                    fileHeader.setModifiedDateBytes(oldHeader.getModifiedDateBytes());
                    fileHeader.setCreatedDate(new Date());
                    updateFileDate = false;
                }
            } catch (Throwable t1) {
                TraceLog.trace(
                        MessageResources.translate("FILE_READ_ERROR",
                                MessageResources.translate(
                                        (Object) FileUtils.joinPath(filePath, fileName), (Object) t1.getLocalizedMessage())),
                        TAG, "write", (Exception) t1);
            }
            // The existing file is backed up before it is overwritten; if backing up to backupDir
            // returns false, it retries in the file's own directory.
            FileBackup backup = new FileBackup(updateFile);
            if (!backup.backup(backupDir))
                 backup.backup(new File(filePath));
        }

        if (updateFileDate) {
            fileHeader.setModifiedDateValue(new Date());
            // A blank modified user is filled from the comment bytes, and a blank modified name
            // from the extra bytes, only on this fresh-date path.
            if (FileUtils.isBlank(fileHeader.getModifiedBy()) &&
                    !FileUtils.isBlank(fileHeader.getComment())) {
                fileHeader.setModifiedByBytes(fileHeader.getCommentBytes());
            }
            if (FileUtils.isBlank(fileHeader.getModifiedByName()) &&
                    !FileUtils.isBlank(fileHeader.getExtra())) {
                fileHeader.setModifiedByNameBytes(fileHeader.getExtraBytes());
            }
        }

        // When updateDate is true, the file type is reset to MAGIC and the creator to the class's
        // key bytes, so the written header passes the MAGIC check on the next read.
        if (DataUtil.prepareFile(filePath, fileName, hardFail, doReport, true, false)) {
            if (updateDate) {
                fileHeader.setFileTypeBytes(FileHeader.MAGIC);
                fileHeader.setCreatorBytes(EpsfFile.KEY_BYTES);
            }

            // Every section needs a map entry; if the counts differ, nothing is written and the
            // method traces and returns false.
            if (data.size() == meta.size()) {
                try {
                    bf = FileUtils.joinPath(filePath, fileName);
                    chan = handle.openChannel(bf);

                    fileHeader.setSectionCount(data.size());
                    fileHeader.setCreatedDate(new Date());

                    // WRITE THE HEADER
                    ByteBuffer headerBuf = fileHeader.toBuffer();
                    // The header is written at offset zero only when the buffer is the full 716
                    // bytes.
                    if (null != headerBuf && FileHeader.HEADER_SIZE == headerBuf.capacity()) {
                        long mapStart = 0;
                        chan.position(mapStart);
                        chan.write(headerBuf);
                        // SECTION DATA STARTS AFTER THE HEADER
                        mapStart = mapStart + FileHeader.HEADER_SIZE;

                        // FOR EACH SECTION
                        Set keys = data.keySet();
                        if (null != keys) {
                            Object key;
                            Object metaObj;

                            Iterator keyItr = keys.iterator();
                            while (keyItr.hasNext()) {
                                key = keyItr.next();

                                if (null != key) {
                                    // WRITE THE SECTION DATA
                                    metaObj = meta.get(key);
                                    // The data key finds the map entry, and the entry's own name
                                    // then finds the section, so both must agree for a section to
                                    // be written.
                                    if (null != metaObj && metaObj instanceof SectionMap) {
                                        SectionMap metaDataHeader = (SectionMap) metaObj;

                                        String dataKey = metaDataHeader.getNameString();
                                        Object dataObj = data.get(dataKey);
                                        if (null != dataObj && dataObj instanceof Section) {
                                            Section dataHeader = (Section) dataObj;

                                            if (updateDate) {
                                                dataHeader.setRawData(Section.header);
                                            }
                                            // ATTEMPT TO WRITE SECTION DATA
                                            chan.write(dataHeader.toByteBuffer());
                                            // Offsets are contiguous: with sections of 100 and 200
                                            // bytes, the first starts at 716, the second at 816,
                                            // and the map at 1016.
                                            metaDataHeader.setStart(mapStart);
                                            metaDataHeader.setLength(dataHeader.getTotalSize());
                                            meta.put(dataKey, metaDataHeader);
                                            mapStart = mapStart + dataHeader.getTotalSize();
                                        } else {
                                            retVal = false;
                                            TraceLog.trace(
                                                    MessageResources.translate("48",
                                                            MessageResources.translate((Object) dataKey)),
                                                    TAG, "write");
                                        }
                                    } else {
                                        retVal = false;
                                        TraceLog.trace(
                                                MessageResources.translate("49",
                                                        MessageResources.translate(key)),
                                                TAG, "write");
                                    }
                                }
                            }
                            // WRITE THE SECTION MAP
                            fileHeader.setSectionMapStart(mapStart); // start of the map

                            keyItr = keys.iterator();
                            while (keyItr.hasNext()) {
                                key = keyItr.next();
                                if (null != key) {
                                    metaObj = meta.get(key);
                                    if (null != metaObj && metaObj instanceof SectionMap) {
                                        SectionMap metaDataHeader = (SectionMap) metaObj;

                                        if (updateDate) {
                                            metaDataHeader.setRawData(SectionMap.header);
                                        }

                                        // Map entries follow the last section in the same key
                                        // order, 332 bytes each, so two sections give a map from
                                        // 1016 to 1680.
                                        chan.write(metaDataHeader.toByteBuffer());
                                        mapStart = mapStart + 332;
                                    } else {
                                        retVal = false;
                                        TraceLog.trace(
                                                MessageResources.translate("50",
                                                        MessageResources.translate(key)),
                                                TAG, "write");
                                    }
                                } else {
                                    retVal = false;
                                    TraceLog.trace(
                                            MessageResources.translate("51"),
                                            TAG, "write");
                                }
                            }

                            // FINALLY, UPDATE THE MAP START IN THE HEADER
                            chan.position(256L);
                            handle.getRandomAccessFile().writeLong(fileHeader.getSectionMapStart());
                        } else { // NO KEY SET
                            TraceLog.trace(
                                    MessageResources.translate("69"),
                                    TAG, "write");
                            retVal = false;
                        }
                    } else { // BAD HEADER DATA
                        retVal = false;
                        TraceLog.trace(
                                MessageResources.translate("70",
                                        MessageResources.translate(
                                                (Object) FileUtils.joinPath(filePath, fileName))),
                                TAG, "write");
                    }

                    // Closing here and again in finally is harmless, because close clears all
                    // handle fields.
                    handle.close();

                } catch (LicenseException le) {
                    throw le;
                } catch (Throwable t) {
                    // Any failure other than a LicenseException is reported as FILE_WRITE_ERROR,
                    // and throwError throws.
                    ErrorReporter.throwError("FILE_WRITE_ERROR",
                            MessageResources.translate((Object) FileUtils.joinPath(filePath, fileName), (Object) t.getLocalizedMessage()));
                } finally {
                    handle.close();
                }
            } else {
                // not same--this is an error
                TraceLog.trace(
                        MessageResources.translate("68",
                                MessageResources.translate((Object) Integer.toString(data.size()), (Object) Integer.toString(meta.size()))),
                        TAG, "write");
                retVal = false;
            }
        } else {
            // A false prepareFile returns false after any backup has already been made.
            retVal = false;
        }

        return retVal;
    }

    /**
     * Null clears the backup directory; a directory that cannot be created is traced and also
     * cleared, so writeFile then falls back to the file's own directory when the first backup call
     * returns false.
     */
    public static void setBackupDir(String bd) {
        if (bd == null)
            backupDir = null;
        else {
            backupDir = new File(bd);
            if (!backupDir.exists()) {
                if (!backupDir.mkdirs()) {
                    TraceLog.trace("Can't create backup directory \"" + backupDir.getAbsolutePath() + "\".");
                    backupDir = null;
                }
            }
        }
    }
}
