package unnamed;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Fixed-size header stored at the start of a section file. (All integer and long types are big-endian.)
 *
 * <ul>
 *    <li>File type</li>
 *    <li>Creator key</li>
 *    <li>Expected file type</li>
 *    <li>Source name</li>
 *    <li>Section Map Start (long)</li>
 *    <li>Section Count (int)</li>
 *    <li>Comment</li>
 *    <li>Extra data</li>
 *    <li>Created date</li>
 *    <li>Modified by</li>
 *    <li>Modified by name</li>
 *    <li>Modified date</li>
 *    <li>Reserved data</li>
 * </ul>
 *
 */
public class FileHeader {
    public static final int SIGNATURE_SIZE = 8;
    public static final int FILE_TYPE_SIZE = 4;
    /**
     * Total serialized size; both toBuffer and setRawBytes reject buffers of any other capacity.
     */
    public static final int HEADER_SIZE = 716;
    /**
     * The file type field must equal this 64-byte value for a header to count as valid.
     */
    public static final byte[] MAGIC = {
            0x2F, 0x2A, 0x2A, 0x2A, 0x2A, 0x2A, 0x2A, 0x2A,
            0x2A, 0x2A, 0x20, 0x45, 0x50, 0x53, 0x46, 0x20,
            0x46, 0x49, 0x4C, 0x45, 0x20, 0x2A, 0x2A, 0x2A,
            0x2A, 0x2A, 0x2A, 0x2A, 0x2A, 0x2F, 0x20, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    private byte[] fileType = null;
    private byte[] creator = null;
    private byte[] expectedType = null;
    private byte[] sourceName = null;
    private long sectionMapStart = 0;
    private int sectionCount = 0;
    private byte[] comment = null;
    private byte[] extra = null;
    private Date createdDate = null;
    private byte[] modifiedUser = null;
    private byte[] modifiedBy = null;
    private Date modifiedDate = null;
    private byte[] reserved = null;
    /**
     * Held only in memory: setSectionMapStart uses it in lenient mode to check the stored offset.
     */
    private long fileSizeValue = 0;           // not saved in file, set through object
    /**
     * Kept only when DataUtil.isKeepBuffers() is set; otherwise it stays null.
     */
    private ByteBuffer rawBytes = null;
    
    private static final String TAG_NAME = "FileHeader";

    /**
     * Returns the file type value.
     *
     * @return the file type value
     */
    public String getFileType() throws LicenseException {
        return DataUtil.bytesToString(fileType);
    }

    /**
     * Sets the file type value.
     *
     * @param fileType the file type value
     */
    public void setFileType(String fileType) {
        this.fileType = DataUtil.toPaddedBytes(fileType);
    }

    /**
     * Returns the file type value as an array of bytes.
     *
     * @return the file type value as an array of bytes
     */
    public byte[] getFileTypeBytes() {
        return fileType;
    }

    /**
     * Sets the file type value as an array of bytes.
     *
     * @param bytes the list of file type value bytes
     */
    public void setFileTypeBytes(byte[] bytes) {
        this.fileType = DataUtil.padBytes(bytes);
    }

    /**
     * Reads and sets the file type value from a ByteBuffer.
     *
     * @param buf the source ByteBuffer
     */
    public void setFileTypeBuffer(ByteBuffer buf) {
        this.fileType = DataUtil.readBytes(buf);
    }


    /**
     * The creating system type key.
     *
     * @return the creating system type key
     */
    public String getCreator() {
        return DataUtil.bytesToString(creator);
    }

    /**
     * Sets the creating system type key.
     *
     * @param creator the creating system type key
     */
    public void setCreator(String creator) {
        this.creator = DataUtil.toPaddedBytes(creator);
    }

    /**
     * Returns the creating system type key as an array of bytes.
     *
     * @return the creating system type key as an array of bytes
     */
    public byte[] getCreatorBytes() {
        return creator;
    }

    /**
     * Sets the creating system type key as an array of bytes.
     *
     * @param creator the creating system type key as an array of bytes
     */
    public void setCreatorBytes(byte[] creator) {
        this.creator = DataUtil.padBytes(creator);
    }

    /**
     * Sets the creating system type key from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the creating system key bytes
     */
    public void setCreatorBuffer(ByteBuffer buf) {
        this.creator = DataUtil.readBytes(buf);
    }


    /**
     * The expected file type value.
     *
     * @return the expected file type value
     */
    public String getExpectedType() {
        return DataUtil.bytesToString(expectedType);
    }

    /**
     * Sets the expected file type value.
     *
     * @param expectedType the expected file type value
     */
    public void setExpectedType(String expectedType) {
        this.expectedType = DataUtil.toPaddedBytes(expectedType);
    }

    /**
     * Returns the expected file type value as an array of bytes.
     *
     * @return the expected file type value as an array of bytes
     */
    public byte[] getExpectedTypeBytes() {
        return expectedType;
    }

    /**
     * Sets the expected file type value as an array of bytes.
     *
     * @param expectedType the expected file type value as an array of bytes
     */
    public void setExpectedTypeBytes(byte[] expectedType) {
        this.expectedType = DataUtil.padBytes(expectedType);
    }

    /**
     * Sets the expected file type value from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the expected file type value bytes
     */
    public void setExpectedTypeBuffer(ByteBuffer buf) {
        this.expectedType = DataUtil.readBytes(buf);
    }


    /**
     * Returns the source name.
     *
     * @return the source name
     */
    public String getSourceName() {
        return DataUtil.bytesToString(sourceName);
    }

    /**
     * Sets the source name.
     *
     * @param sourceName the source name
     */
    public void setSourceName(String sourceName) {
        this.sourceName = DataUtil.toPaddedBytes(sourceName);
    }

    /**
     * Returns the source name as an array of bytes.
     *
     * @return the source name as an array of bytes
     */
    public byte[] getSourceNameBytes() {
        return sourceName;
    }

    /**
     * Sets the source name as an array of bytes.
     *
     * @param sourceName the source name as an array of bytes
     */
    public void setSourceNameBytes(byte[] sourceName) {
        this.sourceName = DataUtil.padBytes(sourceName);
    }

    /**
     * Sets the source name from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the source name bytes
     */
    public void setSourceNameBuffer(ByteBuffer buf) {
        this.sourceName = DataUtil.readBytes(buf);
    }


    /**
     * Returns the absolute position of the section map in the file.
     *
     * @return the absolute position of the section map in the file
     */
    public long getSectionMapStart() {
        return sectionMapStart;
    }

    /**
     * Sets the absolute position of the section map in the file.
     *
     * @param sectionMapStart the absolute position of the section map in the file
     */
    public void setSectionMapStart(long sectionMapStart) {
        // In lenient mode, an offset that would leave no room for a 332-byte map entry before the
        // end of the file is replaced by the file size. For example, offset 900 in a 1000-byte
        // file is kept, but 700 in a 1000-byte file would become 1000 only if 700 + 332 > 1000,
        // which it is.
        if (!DataUtil.isStrict() && (getFileSizeValue() <= 0 || sectionMapStart + 332 > getFileSizeValue())) {
            DataUtil.setReportEnabled(false);
            TraceLog.trace(MessageResources.translate("77",
                    MessageResources.translate((Object) MessageResources.translate("504"), (Object) Long.toString(sectionMapStart))), TAG_NAME, "setSectionMapStart");
            // since we can't trust the map start value, we will just set it to the end of the file
            this.sectionMapStart = getFileSizeValue();
        } else {
            this.sectionMapStart = sectionMapStart;
        }
    }


    /**
     * Returns the number of sections in the file.
     *
     * @return the number of sections in the file
     */
    public int getSectionCount() {
        return sectionCount;
    }

    /**
     * Sets the number  of sections in the file.
     *
     * @param sectionCount the number of sections in the file
     */
    public void setSectionCount(int sectionCount) {
        // In lenient mode, counts of 1000 or more are refused and the field keeps its previous
        // value; the assignment below only changes the parameter.
        if (!DataUtil.isStrict() && sectionCount >= 1000) {
            DataUtil.setReportEnabled(false);
            TraceLog.trace(MessageResources.translate("77",
                    MessageResources.translate((Object) MessageResources.translate("505"), (Object) Long.toString(sectionMapStart))), TAG_NAME, "setSectionMapStart");
            // Number of sections is limited to 1000
            sectionCount = 0;
        } else {
            this.sectionCount = sectionCount;
        }
    }


    /**
     * Returns the general description of the file.
     *
     * @return the general description of the file
     */
    public String getComment() {
        return DataUtil.bytesToString(comment);
    }

    /**
     * Sets the general description of the file.
     *
     * @param comment the general description of the file
     */
    public void setComment(String comment) {
        this.comment = DataUtil.toPaddedBytes(comment);
    }

    /**
     * Returns the general description of the file as an array of bytes.
     *
     * @return the general description of the file as an array of bytes
     */
    public byte[] getCommentBytes() {
        return comment;
    }

    /**
     * Sets the general description of the file as an array of bytes.
     *
     * @param comment the general description of the file as an array of bytes
     */
    public void setCommentBytes(byte[] comment) {
        this.comment = DataUtil.padBytes(comment);
    }

    /**
     * Sets the general description of the file from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the general description of the file bytes
     */
    public void setCommentBuffer(ByteBuffer buf) {
        this.comment = DataUtil.readBytes(buf);
    }


    /**
     * Returns the extra developer data.
     *
     * @return the extra developer data
     */
    public String getExtra() {
        return DataUtil.bytesToString(extra);
    }

    /**
     * Sets the extra developer data.
     *
     * @param extra the extra developer data
     */
    public void setExtra(String extra) {
        this.extra = DataUtil.toPaddedBytes(extra);
    }

    /**
     * Returns the extra developer data as an array of bytes.
     *
     * @return the extra developer data as an array of bytes
     */
    public byte[] getExtraBytes() {
        return extra;
    }

    /**
     * Sets the extra developer data as an array of bytes.
     *
     * @param extra the extra developer data as an array of bytes
     */
    public void setExtraBytes(byte[] extra) {
        this.extra = DataUtil.padBytes(extra);
    }

    /**
     * Sets the extra developer data from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the extra developer data bytes
     */
    public void setExtraBuffer(ByteBuffer buf) {
        this.extra = DataUtil.readBytes(buf);
    }


    /**
     * The date when the file was created, in String format.
     *
     * @return the date when the file was created, in String format
     */
    public String getCreatedDateString() {
        return DataUtil.bytesToString(getCreatedDateBytes());
    }


    /**
     * Sets the date when the file was created, in String format.
     *
     * @param createdDate the date when the file was created, in String format
     */
    public void setCreatedDateString(String createdDate) {
        setCreatedDateBytes(DataUtil.toPaddedBytes(createdDate));
    }

    /**
     * The date when the file was created, stored in an array of bytes in GMT format.
     *
     * @return the date when the file was created, stored in an array of bytes in GMT format
     */
    public byte[] getCreatedDateBytes() {
        // Null while createdDate is null, if dateToBytes follows that convention; toBuffer uses
        // this value to decide whether the created date is written.
        return DataUtil.dateToBytes(getCreatedDate(), DateUtils2.GMT_FORMAT);
    }

    /**
     * Stores the date when the file was created in the createdDate field,
     * from an array of bytes.
     *
     * @param createdDate the date when the file was created, stored in an array of bytes in GMT format
     */
    public void setCreatedDateBytes(byte[] createdDate) {
        setCreatedDate(DataUtil.bytesToDate(createdDate, DateUtils2.GMT_FORMAT));
    }

    /**
     * The date when the file was created, stored in a GregorianCalendar object.
     *
     * @return the date when the file was created, stored in a GregorianCalendar object
     */
    public GregorianCalendar getCreatedDateCalendar() {
        return DataUtil.bytesToCalendar(getCreatedDateBytes());
    }

    /**
     * Stores the date when the file was created in the createdDate field,
     * from a GregorianCalendar object.
     *
     * @param createdDate the date when the file was created, stored in a GregorianCalendar object
     */
    public void setCreatedDateCalendar(GregorianCalendar createdDate) {
        setCreatedDateBytes(DataUtil.calendarToBytes(createdDate));
    }


    /**
     *  Returns the date when the file was created, as a Date object.
     *
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     *  Stores the date when the file was created as a Date object.
     *
     * @param date the date object representing the creation date
     */
    public void setCreatedDate(Date date) {
        this.createdDate = date;
    }

    /**
     * Returns the value of the user that last modified this file, in String format.
     *
     * @return the value of the user that last modified this file, in String format
     */
    public String getModifiedBy() {
        return DataUtil.bytesToString(modifiedUser);
    }

    /**
     * Sets the user that last modified this file, in String format.
     *
     * @param user the user that last modified this file, in String format
     */
    public void setModifiedBy(String user) {
        modifiedUser = DataUtil.toPaddedBytes(user);
    }

    /**
     * Returns the user that last modified this file, in bytes.
     *
     * @return the user that last modified this file, in bytes
     */
    public byte[] getModifiedByBytes() {
        return modifiedUser;
    }

    /**
     * Sets the user that last modified this file, in bytes.
     *
     * @param user the user that last modified this file, in bytes
     */
    public void setModifiedByBytes(byte[] user) {
        this.modifiedUser = DataUtil.padBytes(user);
    }

    /**
     * Sets the value of the user that last modified this file from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the user bytes
     */
    public void setModifiedByBuffer(ByteBuffer buf) {
        this.modifiedUser = DataUtil.readBytes(buf);
    }




    /**
     * Returns the user name for the current user, in String format.
     *
     * @return the user name for the current user, in String format
     */
    public String getModifiedByName() {
        return DataUtil.bytesToString(modifiedBy);
    }

    /**
     * Sets the user name for the current user, in String format.
     *
     * @param userName the user name for the current user, in String format
     */
    public void setModifiedByName(String userName) {
        this.modifiedBy = DataUtil.toPaddedBytes(userName);
    }

    /**
     * Returns the user name for the current user, in bytes.
     *
     * @return the user name for the current user, in bytes
     */
    public byte[] getModifiedByNameBytes() {
        return modifiedBy;
    }

    /**
     * Sets the user name for the current user, in bytes.
     *
     * @param userName the user name for the current user, in bytes
     */
    public void setModifiedByNameBytes(byte[] userName) {
        this.modifiedBy = DataUtil.padBytes(userName);
    }

    /**
     * Sets the user name for the current user from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the user name bytes
     */
    public void setModifiedByNameBuffer(ByteBuffer buf) {
        this.modifiedBy = DataUtil.readBytes(buf);
    }


    /**
     * The date when the file was modified, stored as a String.
     *
     * @return the date when the file was modified, stored as a String
     */
    public String getModifiedDate() {
        return DataUtil.bytesToString(getModifiedDateBytes());
    }

    /**
     * Stores the date when the file was modified in the modifiedDate field,
     * in String format.
     *
     * @param modifiedDate the date when the file was modified, stored as a String
     */
    public void setModifiedDate(String modifiedDate) {
        setModifiedDateBytes(DataUtil.toPaddedBytes(modifiedDate));
    }


    /**
     * The date when the file was modified, stored in an array of bytes in GMT format.
     *
     * @return the date when the file was modified, stored in an array of bytes in GMT format
     */
    public byte[] getModifiedDateBytes() {
        return DataUtil.dateToBytes(getModifiedDateValue(), DateUtils2.GMT_FORMAT);
    }

    /**
     * Stores the date when the file was modified in the modifiedDate field,
     * in an array of bytes.
     *
     * @param modifiedDate the date when the file was modified, stored in an array of bytes in GMT format
     */
    public void setModifiedDateBytes(byte[] modifiedDate) {
        setModifiedDateValue(DataUtil.bytesToDate(modifiedDate, DateUtils2.GMT_FORMAT));
    }

    
    /**
     * The date when the file was modified, stored in a GregorianCalendar object.
     *
     * @return the date when the file was modified, stored in a GregorianCalendar object
     */
    public GregorianCalendar getModifiedDateCalendar() {
        return DataUtil.bytesToCalendar(getModifiedDateBytes());
    }

    /**
     * Stores the date when the file was modified in the modifiedDate field,
     * in a GregorianCalendar object.
     *
     * @param modifiedDate the date when the file was modified, stored in a GregorianCalendar object
     */
    public void setModifiedDateCalendar(GregorianCalendar modifiedDate) {
        setModifiedDateBytes(DataUtil.calendarToBytes(modifiedDate));
    }

    /**
     *  Returns the date when the file was modified, as a Date object.
     *
     */
    public Date getModifiedDateValue() {
        return modifiedDate;
    }

    /**
     *  Stores the date when the file was modified as a Date object.
     *
     * @param date the date object representing the modification date
     */
    public void setModifiedDateValue(Date date) {
        this.modifiedDate = date;
    }


    /**
     * Returns the reserved field.
     *
     * @return the reserved field
     */
    public String getReserved() {
        return DataUtil.bytesToString(reserved);
    }

    /**
     * Sets the reserved field.
     *
     * @param reserved the reserved field
     */
    public void setReserved(String reserved) {
        this.reserved = DataUtil.toPaddedBytes(reserved);
    }

    /**
     * Returns the reserved field as an array of bytes.
     *
     * @return the reserved field as an array of bytes
     */
    public byte[] getReservedBytes() {
        return reserved;
    }

    /**
     * Sets the reserved field as an array of bytes.
     *
     * @param reserved the reserved field as an array of bytes
     */
    public void setReservedBytes(byte[] reserved) {
        this.reserved = DataUtil.padBytes(reserved);
    }

    /**
     * Sets the reserved field from the ByteBuffer.
     *
     * @param buf the ByteBuffer containing the reserved field bytes
     */
    public void setReservedBuffer(ByteBuffer buf) {
        this.reserved = DataUtil.readBytes(buf);
    }


    /**
     * Returns null when the type matches or no expected type is set; otherwise returns the traced
     * error text. A null argument with an expected type set counts as a mismatch.
     */
    public String checkFileType(byte[] fileType) {
        String errorMsg = null;

        if (null != fileType && null != this.expectedType) {
            if (!DataUtil.equalBytes(fileType, this.expectedType)) {
                TraceLog.trace(errorMsg = MessageResources.translate("31",
                                MessageResources.translate(
                                        (Object) DataUtil.bytesToString(this.expectedType),
                                        (Object) DataUtil.bytesToString(fileType))),
                        TAG_NAME, "isValidFileType");
            }
        } else if (null != this.expectedType) {
            TraceLog.trace(errorMsg = MessageResources.translate("32"),
                    TAG_NAME, "isValidFileType");
        }

        return errorMsg;
    }

    /**
     * Parses fields in file order from a buffer filled by a channel read. Returns true only when
     * the size is HEADER_SIZE and the type matches MAGIC.
     */
    public boolean setRawBytes(ByteBuffer buf) {
        boolean retVal = false;

        // The buffer is stored before any validation, so a rejected buffer can still be kept.
        rawBytes = (!DataUtil.isKeepBuffers())?null:buf;

        if (null != buf) {
            try {
                // The flip makes the bytes that were read readable; rewind then restarts at 0
                // while keeping the limit, so a short buffer ends in an exception rather than
                // being read as zeros.
                buf.flip();

                boolean sizeOk = (buf.capacity() == FileHeader.HEADER_SIZE);
                if (!sizeOk) {
                    TraceLog.trace(MessageResources.translate("52",
                            MessageResources.translate((Object) Integer.toString(buf.capacity()),
                                    (Object) Integer.toString(FileHeader.HEADER_SIZE))), TAG_NAME, "setRawBytes");
                }
                // In lenient mode a wrongly sized buffer is still parsed; in strict mode only the
                // size check has been logged at this point.
                if (!DataUtil.isStrict() || sizeOk) {
                    buf.rewind();
                    setFileTypeBuffer(buf);
                    boolean validType = DataUtil.equalBytes(FileHeader.MAGIC, this.getFileTypeBytes());
                    retVal = validType && sizeOk;
                    if (!validType) {
                        TraceLog.trace(MessageResources.translate("72"), TAG_NAME, "setRawBytes");
                        DataUtil.setReportEnabled(false);
                    }
                    // In lenient mode the remaining fields are parsed even when the type does not
                    // match.
                    if (DataUtil.isStrict() && !validType) {
                        DataUtil.setReportEnabled(false);
                        TraceLog.trace(MessageResources.translate("72"), TAG_NAME, "setRawBytes");
                    } else {
                        setCreatorBuffer(buf);
                        setExpectedTypeBuffer(buf);
                        setSourceNameBuffer(buf);
                        // The field order here must match toBuffer exactly: after the four byte
                        // fields come an 8-byte map start and a 4-byte count.
                        setSectionMapStart(buf.getLong());
                        setSectionCount(buf.getInt());
                        setCommentBuffer(buf);
                        setExtraBuffer(buf);
                        setCreatedDate(DateUtils2.parseGmtDate(DataUtil.bytesToString(DataUtil.readBytes(buf))));
                        setModifiedByBuffer(buf);
                        setModifiedByNameBuffer(buf);
                        setModifiedDateValue(DateUtils2.parseGmtDate(DataUtil.bytesToString(DataUtil.readBytes(buf))));
                        setReservedBuffer(buf);
                    }
                }
            } catch (Exception e) {
                retVal = false;
                DataUtil.setReportEnabled(false);
            }
        }

        return retVal;
    }


    public ByteBuffer getRawBuffer() {
        return rawBytes;
    }


    /**
     * Writes fields in the same order setRawBytes reads them. A null field is written as
     * DataUtil.emptyBytes(), and a null file type as MAGIC. Field byte arrays longer than their
     * slots would overflow the fixed buffer.
     */
    public ByteBuffer toBuffer() {
        ByteBuffer buf = ByteBuffer.allocate(HEADER_SIZE);

        buf.position(0);
        // type
        buf.put(null == getFileTypeBytes()?MAGIC:getFileTypeBytes());
        // creator
        buf.put(null == getCreatorBytes()?DataUtil.emptyBytes():getCreatorBytes());
        // expected file type
        buf.put(null == getExpectedTypeBytes()?DataUtil.emptyBytes():getExpectedTypeBytes());
        // source name
        buf.put(null == getSourceNameBytes()?DataUtil.emptyBytes():getSourceNameBytes());
        // section map start
        buf.putLong(getSectionMapStart());
        // record count
        buf.putInt(getSectionCount());
        // comment
        buf.put(null == getCommentBytes()?DataUtil.emptyBytes():getCommentBytes());
        // Extra developer field
        buf.put(null == getExtraBytes()?DataUtil.emptyBytes():getExtraBytes());
        // created date
        byte[] temp = DataUtil.emptyBytes();
        try {
            // The created date is written only when createdDate yields bytes; otherwise empty
            // bytes are written.
            if (null != getCreatedDateBytes()) {
                temp = DataUtil.toPaddedBytes2(DateUtils2.formatGmtString(getCreatedDate()));
            }
        } catch (LicenseException le) {
            temp = DataUtil.emptyBytes();
            DataUtil.setReportEnabled(false);
        }
        buf.put(temp);
        // modified by
        buf.put(null == getModifiedByBytes()?DataUtil.emptyBytes():getModifiedByBytes());
        // modified by name
        buf.put(null == getModifiedByNameBytes()?DataUtil.emptyBytes():getModifiedByNameBytes());
        // modified date
        temp = DataUtil.emptyBytes();
        try {
            if (null != getModifiedDateBytes()) {
                temp = DataUtil.toPaddedBytes2(DateUtils2.formatGmtString(getModifiedDateValue()));
            }
        } catch (LicenseException le) {
            temp = DataUtil.emptyBytes();
            DataUtil.setReportEnabled(false);
        }
        buf.put(temp);
        // reserved
        buf.put(null == getReservedBytes()?DataUtil.emptyBytes():getReservedBytes());

        if (DataUtil.isKeepBuffers()) {
            rawBytes = buf;
        }
        // The buffer is flipped so callers can write it straight to a channel from position 0.
        // rawBytes refers to the same buffer, so it shares this flip.
        buf.flip();

        return buf;
    }

    public long getFileSizeValue() {
        return fileSizeValue;
    }

    public void setFileSizeValue(long fileSize) {
        this.fileSizeValue = fileSize;
    }
}
