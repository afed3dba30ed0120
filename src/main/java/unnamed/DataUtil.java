package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Static helpers and process-wide settings (strict, keepBuffers, reportEnabled, compressionLevel,
 * handler) shared by every section and map.
 */
public class DataUtil {
	// default byte array size 
	public static final int defaultSize = 64;
	// default date/time format for the library
	private static SimpleDateFormat dateFormat = null;
	private static String datePattern = "MM/dd/yyyy HH:mm:ss";
	
	private static boolean keepBuffers = false;
	/**
	 * Strict by default: a bad length or header stops parsing, and SectionMap skips its range
	 * corrections.
	 */
	private static boolean strict = true;
	private static boolean reportEnabled = true;
	/**
	 * Applies to every later compress call in the process.
	 */
	private static int compressionLevel = Deflater.BEST_SPEED;
	private static FileHeader handler = null; 
	
	private static final String componentName = "common";
	
	/**
	 * Create new empty bytes array.  This method uses defaultSize variable
	 * to determine the size of the byte array.
	 * 
	 * @return An array of bytes with all zeros.
	 * @see unnamed.DataUtil.defaultSize
	 */
	public static byte[] emptyBytes() {
		return DataUtil.newBytes(DataUtil.defaultSize);
	}
	
	/**
	 * Create a new byte array using a specific size. 
	 * 
	 * @param size The specified size for the byte array
	 * @return An array of bytes of the specified size with all zeros.
	 */
	public static byte[] newBytes(int size) {
		return new byte[size];
	}
	
	/**
	 * Copies defaultSize bytes from a ByteBuffer instance to a new 
	 * byte array.
	 * 
	 * @param bb The ByteBuffer instance where to take bytes.
	 * @return An array of bytes of size defaultSize with the data from the 
	 * ByteBuffer.
	 */
	public static byte[] readBytes(ByteBuffer bb) {
		return DataUtil.readBytes(bb, DataUtil.defaultSize);
	}
	
	/**
	 * Copies the 'size' bytes from a ByteBuffer instance to a new
	 * byte array. 
	 * 
	 * @param bb The ByteBuffer instance where to take the bytes.
	 * @param size The number of bytes to read from the ByteBuffer and
	 * copy into the byte array.
	 * @return A byte array of the specified size with the data from
	 * the ByteBuffer.  Null if the buffer is null.
	 */
	public static byte[] readBytes(ByteBuffer bb, int size) {
		// Reads size bytes from the current position. Fewer remaining bytes throws
		// BufferUnderflowException.
		if(null == bb) {
			return null;
		}
		byte[] data = new byte[size];
		if(null != data) {
			bb.get(data);
		}
		return data;	
	}
	
	/**
	 * Copies a string to a new byte array of size defaultSize.  If the string
	 * is bigger than defaultSize then the extra bytes are cut off, if the string
	 * is smaller than defaultSize then trailing zeros 0x0 are appended.
	 *  
	 * @param str The string that will be converted to a byte array.
	 * @return A byte array of size defaultSize with a fixed representation 
	 * of the string, or null if the string is null.
	 * @see DataUtil.toPaddedBytes2()
	 */
	public static byte[] toPaddedBytes(String str) {
		// A null string gives null, not 64 zeros.
		return DataUtil.padBytes(DataUtil.toBytes(str), DataUtil.defaultSize);
	}
	
	
	
	/**
	 * Pads or truncates a byte array to defaultSize bytes.
	 * This method calls the padBytes(byte[], size) method with
	 * defaultSize constant as the size.
	 * 
	 * @param rawData Raw bytes to be padded.
	 * @return An array of bytes of size defaultSize with padded zeros 0x0 at the end,
	 * or null if rawData is null.
	 */
	public static byte[] padBytes(byte[] rawData) {
		return DataUtil.padBytes(rawData, DataUtil.defaultSize);
	}
	
	
	/**
	 * Copies a string to a new byte array of size dataSize.  If the string
	 * is bigger than dataSize then it's logged and cut off.  If the string
	 * is smaller than dataSize then it's padded with trailing zeros 0x0.
	 *  
	 * @param str Input string.
	 * @param dataSize Size the string bytes will be converted to.
	 * @return And array of bytes from the str parameter and padded to dataSize size.
	 * @see DataUtil.toPaddedBytes()
	 */
	public static byte[] toFixedBytes(String str, int dataSize) {
		return DataUtil.padBytes(DataUtil.toFixedBytes2(str, dataSize), dataSize);
	}
	
	/**
	 * Pads a byte array with zeros to the required size.
	 * 
	 * @param rawData A byte array to be padded.
	 * @param dataSize Size of the byte array after padding.  If the array
	 * is bigger than dataSize then the extra bytes are cut off.
	 * @return A byte array of size dataSize with padded zeros 0x0
	 * or null if rawData is null.
	 */
	public static byte[] padBytes(byte[] rawData, int dataSize) {
		// Example: 3 bytes with dataSize 64 copies 3 bytes and leaves 61 zeros. 100 bytes with
		// dataSize 64 keeps the first 64.
		byte[] padded = new byte[dataSize];
		if(null != rawData) {
			// max never exceeds dataSize because padded has that length, so the copy count is
			// min(rawData.length, dataSize).
			int max = DataUtil.minLength(rawData, padded);
			if(max > dataSize) {
				TraceLog.trace(MessageResources.translate("42", MessageResources.translate((Object) Integer.toString(max), (Object) Integer.toString(dataSize))), DataUtil.componentName, "byteCopy");
			}
			else if(max < dataSize) {
				dataSize = max;
			}
			if(null != rawData && null != padded) {
				System.arraycopy(rawData, 0, padded, 0, dataSize);
			}
			else {
				TraceLog.trace(MessageResources.translate("55"), DataUtil.componentName, "byteCopy");
				padded = null;
			}
		}
		else {
			padded = null;
		}
		return padded;
	}
	
	/**
	 * Calculates the minimum length of two byte arrays.
	 * 
	 * @param rawData First byte arry.
	 * @param padded Second byte array.
	 * @return The minimum of the two byte array lengths or 0 if any array
	 * is null.
	 */
	public static int minLength(byte[] rawData, byte[] padded) {
		return rawData == null || padded == null ? 0 : (rawData.length < padded.length ? rawData.length : padded.length);
	}
	
	/**
	 * Similar to toPaddedBytes(), this method converts a string to a byte array of
	 * size defaultSize.  If the string is smaller than defaultSize then it's padded
	 * with trailing zeros.
	 * 
	 * This method uses the toFixedBytes2() method to do the padding.
	 * 
	 * @param str String to convert to bytes.
	 * @return A byte array of size defaultSize.
	 */
	public static byte[] toPaddedBytes2(String str) throws LicenseException {
		return DataUtil.toFixedBytes2(str, DataUtil.defaultSize);
	}
	
	/**
	 * Converts a string to a byte array of size dataSize.  If the string
	 * is smaller than dataSize then it's padded with trailing zeros, if it
	 * is bigger then it's logged and cut off.
	 * 
	 * Used by toFixedBytes() before the last padding.
	 * 
	 * @param str String to convert to bytes.
	 * @param dataSize Size to return byte array.
	 * @return A byte array of size dataSize.
	 */
	public static byte[] toFixedBytes2(String str, int dataSize) {
		byte[] data = DataUtil.toBytes(str);
		// A null string throws NullPointerException here, unlike toBytes.
		if(data.length == dataSize) { 
			// do nothing
		} else if(data.length > dataSize) {
			TraceLog.trace(MessageResources.translate("42", MessageResources.translate((Object) Integer.toString(dataSize), (Object) str)), DataUtil.componentName, "toBytes");
			data = DataUtil.padBytes(data, dataSize);
		} else {
			data = DataUtil.padBytes(data, dataSize);
		}
		return data;
	}
	
	/***************************************************************************************************************
	 *  Below are methods used to convert datatypes to java objects and vice-versa                                 *
	 ***************************************************************************************************************/
	
	/**
	 * Converts a string to a byte array.
	 *  
	 * @param str String to convert.
	 * @return Byte array equivalent of the string, or null if the string is null or on error.
	 */
	public static byte[] toBytes(String str) {
		byte[] data = null;
		try {
			if(null != str) {
				// Uses the project encoding, so byte length can differ from character count.
				data = str.getBytes(FileUtils.getEncoding());
			}
		} catch (Exception e) {
			TraceLog.trace(MessageResources.translate("57", MessageResources.translate((Object) str)), DataUtil.componentName, "toBytes", e);
		}
		return data;
	}
	
	/**
	 * Convert a byte array to a string, by default trailing zeros are
	 * removed (see the called method).
	 * 
	 * see DataUtil.bytesToString(byte[] bytes, boolean removeZeros)
	 * 
	 * @param bytes Byte array to convert to a string.
	 * @return String generated from the byte array.
	 */
	public static String bytesToString(byte[] bytes) {
		return bytesToString(bytes, true);
	}
	
	/**
	 * Converts a byte array to a String.
	 * 
	 * @param bytes Byte array to convert to a String.
	 * @param removeZeros A boolean value indicating whether to remove trailing zeros or not.
	 * @return String generated from the byte array, or null in case of error (logged).
	 */
	public static String bytesToString(byte[] bytes, boolean removeZeros) {
		String str = null;
		try {
			if(null != bytes) { 
				if(removeZeros) {
					// Trimming lets a zero-padded 64-byte field come back as its text without
					// NULs.
					bytes = trimTrailingZeros(bytes);
				}	
				str = new String(bytes, FileUtils.getEncoding());
			}
		} catch (Exception e) {
			TraceLog.trace(MessageResources.translate("58"), DataUtil.componentName, "toString", e);
			str = null;
		}
		return str;
	}
	
	/**
	 * Removes trailing zeros from a byte array.
	 * 
	 * Called by bytesToString() to cut the byte array up to the last non-zero value.
	 * @param rawData Byte array to trim.
	 * @return The same byte array if it has no trailing zeros, otherwise a copy
	 * from index 0 to the last non-zero value.
	 */
	public static byte[] trimTrailingZeros(byte[] rawData) {
		// Example: {65, 0, 0} becomes {65}. An all-zero array becomes length 0, so it reads back
		// as the empty string.
		if(null != rawData && rawData.length > 0) {
			int index = rawData.length - 1;
			if(0 == rawData[index]) {
				while(index >= 0 && 0 == rawData[index]) {
					index--;
				}
				// Returns a new, shorter array. An array with no trailing zero is returned as the
				// same instance.
				rawData = DataUtil.padBytes(rawData, index + 1);
			}
		}
		return rawData;
	}
	
	/**
	 * Convert a byte array to a GregorianCalendar instance using the default date parse format.
	 * 
	 * @param bytes Byte array to convert to GregorianCalendar instance.
	 * @return GregorianCalendar instance from the byte array or null in case of error (see TraceLog).
	 */
	public static GregorianCalendar bytesToCalendar(byte[] bytes) {
		return DataUtil.bytesToCalendar(bytes, DateUtils2.getDefaultFormat());
	}
	
	/**
	 * Convert a byte array to a GregorianCaledar instance using a specific date parse format.
	 * 
	 * @param bytes Byte array to convert to GregorianCalendar instance.
	 * @param format Specific date/time format to parse.
	 * @return GregorianCalendar equivalent of the byte array or null in case of error (see TraceLog).
	 */
	public static GregorianCalendar bytesToCalendar(byte[] bytes, SimpleDateFormat format) {
		GregorianCalendar date = null;
		try {
			// A null or undecodable byte array gives null here. The NullPointerException from trim
			// is caught, logged, and null is returned.
			date = DateUtils2.parseCalendar(DataUtil.bytesToString(bytes).trim(), format);
		} catch(Exception e) {
			TraceLog.trace(MessageResources.translate("59"), DataUtil.componentName, "byteToDate", e);
			date = null;
		}
		return date;
	}	
	
	/**
	 * Convert a byte array to a Date instance using the default date parse format.
	 * 
	 * @param bytes Byte array to convert to Date instance.
	 * @return Date equivalent of the byte array or null in case of error (see TraceLog).
	 */
	public static Date bytesToDate(byte[] bytes) {
		return DataUtil.bytesToDate(bytes, DateUtils2.getDefaultFormat());
	}	
	
	/**
	 * Convert a byte array to a Date instance using a specific date parse format.
	 * 
	 * @param bytes Byte array to convert to Date instance.
	 * @param format Specific date/time format to parse.
	 * @return Date equivalent of the byte array or null in case of error (see TraceLog).
	 */
	public static Date bytesToDate(byte[] bytes, SimpleDateFormat format) {
		Date date = null;
		try {
			date = DateUtils2.parseDate(DataUtil.bytesToString(bytes).trim(), format);
		} catch(Exception e) {
			TraceLog.trace(MessageResources.translate("59"), DataUtil.componentName, "byteToDate", e);
			date = null;
		}
		return date;
	}
	
	/**
	 * Convert a GregorianCalendar instance to byte array fixed to defaultSize length, using the default date format.
	 * This method uses the calendarToBytes(), passing the DataUtil.defaultSize to fix the length of the returned byte array.
	 * 
	 * @param date GregorianCalendar isntance to convert to byte array.
	 * @return Byte array fixed to defaultSize length from the original data.
	 */
	public static byte[] calendarToBytes(GregorianCalendar date) {
		return DataUtil.calendarToBytes(date, DateUtils2.getDefaultFormat(), DataUtil.defaultSize);
	}
	
	/**
	 * Convert a GregorianCalendar instance to byte array fixed to defaultSize length, using a specific date format.
	 * This method uses the calendarToBytes, passing the DataUtil.defaultSize to fix the length of the returned byte array.
	 * 
	 * @param date GregorianCalendar instance to convert to byte array.
	 * @param format Specific date/time format.
	 * @return Byte array fixed to defaultSize length from the original data.
	 */
	public static byte[] calendarToBytes(GregorianCalendar date, SimpleDateFormat format) {
		return DataUtil.calendarToBytes(date, format, DataUtil.defaultSize);
	}
	
	/**
	 * Convert a GregorianCalendar instance to byte array fixed to a specific length, using a specific date format and specific byte array size.
	 * 
	 * @param date GregorianCalendar instance to convert to byte array.
	 * @param format Specific date/time format.
	 * @param size Byte array size.
	 * @return Byte array equivalent of the original GregorianCalendar data, using a fixed length byte buffer.
	 */
	public static byte[] calendarToBytes(GregorianCalendar date, SimpleDateFormat format, int size) {
		return DataUtil.toFixedBytes2(DateUtils2.formatCalendar(date, format), size);
	}
	
	/**
	 * Convert a Date instance to byte array fixed to defaultSize length.
	 * This method uses the dateToBytes(), passing the DataUtil.defaultSize to fix the length of the returned byte array.
	 * 
	 * @param date Date instance to convert to byte array.
	 * @return Byte array fixed to defaultSize length from the original data.
	 */
	public static byte[] dateToBytes(Date date) {
		return DataUtil.dateToBytes(date, DataUtil.defaultSize);
	}
	
	/**
	 * Convert a Date instance to byte array fixed to a specific length.
	 * This method uses the dateToBytes, passing the default date format to the method.
	 * 
	 * @param date Date instance to convert to byte array.
	 * @param size Byte array size.
	 * @return Byte array equivalent of the original Date data, using a fixed length byte buffer.
	 */
	public static byte[] dateToBytes(Date date, int size) {
		return DataUtil.dateToBytes(date, size, DateUtils2.getDefaultFormat());
	}
	
	/**
	 * Convert a Date instance to byte array fixed to defaultSize length, using the specific date format.
	 * This method uses the formatDateOrNull() method.
	 * 
	 * @param date Date instance to convert to byte array.
	 * @param format Specific format to convert the date to byte array.
	 * @return Byte array equivalent of the original Date data, using a fixed length byte buffer.
	 */
	public static byte[] dateToBytes(Date date, SimpleDateFormat format) {
		return DataUtil.toFixedBytes2(DateUtils2.formatDateOrNull(date, format), DataUtil.defaultSize);
	}
	
	/**
	 * Convert a Date instance to byte array fixed to a specific length, using the specific date format.
	 * 
	 * @param date Date instance to convert to byte array.
	 * @param size Byte array size.
	 * @param format Specific format to convert the date to byte array.
	 * @return Byte array equivalent of the original Date data, using a fixed length byte buffer.
	 */
	public static byte[] dateToBytes(Date date, int size, SimpleDateFormat format) {
		return DataUtil.toFixedBytes2(DateUtils2.formatDateOrNull(date, format), size);
	}
	
	/*****************************************************************************************************
	 * Below are methods used to prepare files and check if files exist
	 ******************************************************************************************************/
	
	/**
	 * Method checks for directory first, and file. It creates both if necessary. If errors arise, method returns a boolean
	 * indicating there are errors and the error gets logged.
	 * 
	 * @param dir the directory where the file is located.
	 * @param fileName name of the file.
	 * @param createDir whether or not directory should be created if it does not exist.
	 * @param allowOverwrite if file exists, may it be overwritten?
	 * @param createFile whether or not the method should attempt to create the file if it has not been found. 
	 * @param failResult result returned when the existing file or directory may not be written.
	 * @return boolean True indicates successful retrieval of directory and file - even if file existed and was not created. 
	 */
	public static boolean prepareFile(String dir, String fileName, boolean createDir, 
			boolean allowOverwrite, boolean createFile, boolean failResult) 
		throws LicenseException {
		// Starts true so an existing directory needs no action to pass.
		boolean result = true; 
		try {
			File file = new File(dir);
			if(!file.exists()) {
				if(createDir) {
					// mkdir creates only the last path element. A missing parent makes this false.
					result = file.mkdir();
				}
				else {
					result = false;
					TraceLog.trace(MessageResources.translate("60", MessageResources.translate((Object) dir)), componentName, "");
				}
			}
			if(result) {
				if(file.exists() && file.canWrite()) {
					file = new File(FileUtils.joinPath(dir, fileName));
					if(!file.exists()) {
						if(createFile) {
							result = file.createNewFile();
						}
						else {
							result = false;
							TraceLog.trace(MessageResources.translate("61", MessageResources.translate((Object) fileName, (Object) dir)), componentName, "");
						}
					}
					else if(file.canWrite() && allowOverwrite) {
						// existing writable file may be overwritten
					}
					else {
						TraceLog.trace(MessageResources.translate("43", MessageResources.translate((Object) fileName)), componentName, "");
						// An existing file that may not be overwritten returns the caller's
						// failResult rather than a fixed false.
						result = failResult;
					}
				}
				else if(!file.exists()) {
					result = false;
					TraceLog.trace(MessageResources.translate("62", MessageResources.translate((Object) dir)), componentName, "");
				}
				else {
					TraceLog.trace(MessageResources.translate("44", MessageResources.translate((Object) dir)), componentName, "");
					result = failResult;
				}
			}
		} catch(Throwable e) {
			result = false;
			// Every Throwable, errors included, is thrown on as a LicenseException by ErrorReporter.throwError.
			ErrorReporter.throwError("FILE_ACCESS_ERROR", MessageResources.translate((Object) FileUtils.joinPath(dir, fileName), (Object) e.getLocalizedMessage()));
		}
		return result;
	}
	
	public static void setKeepBuffers(boolean keepBuffers) {
		DataUtil.keepBuffers = keepBuffers;
	}

	public static boolean isKeepBuffers() {
		return DataUtil.keepBuffers;
	}

	/**
	 * Checks whether or not a file exists.
	 * 
	 * @param fileName path of the file to be checked for.
	 * @return boolean True indicates the path is valid and the file exists.
	 */
	public static boolean fileExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
	
	/**
	 * Checks whether or not a file exists.
	 * 
	 * @param dir the directory where the file is located.
	 * @param fileName name of the file to be checked for.
	 * @return boolean True indicates the path is valid and the file exists.
	 */
	public static boolean fileExists(String dir, String fileName) {
		File file = new File(FileUtils.joinPath(dir, fileName));
		return file.exists();
	}
	
	/**
	 * Attempts to delete a given file in a given directory.
	 * 
	 * @param dir the directory where the file is located.
	 * @param fileName name of the file.
	 * @return boolean True if the delete was issued or false if an error arose.
	 */
	public static boolean deleteFile(String dir, String fileName) 
	throws LicenseException {
		boolean result = false;
		try {
			File file = new File(FileUtils.joinPath(dir, fileName));
			if(null != file) {
				// delete's result is ignored, so true means only that no exception occurred.
				file.delete();
				result = true;
			}
		} catch(Exception e) {
			TraceLog.trace(MessageResources.translate("64", MessageResources.translate((Object) FileUtils.joinPath(dir, fileName))), componentName, "", e);
		}
		return result;
	}
	
	/**
	 * Method takes existing filename along with new name and directory name location.  After ensuring that the old file exists
	 * and the new file name is not in use, the rename is issued. 
	 * 
	 * @param dir the directory where the files (old and new) will be (are) located.
	 * @param oldName file name as it appears before the rename.
	 * @param newName file name as it should be after the rename.
	 * @param overwrite if true an existing file with the new name is deleted first. 
	 * @return True if the file was renamed.
	 */
	public static boolean renameFile(String dir, String oldName, String newName, boolean overwrite) {
		boolean renamed = false;
		File oldFile = new File(FileUtils.joinPath(dir, oldName));
		File newFile = new File(FileUtils.joinPath(dir, newName));
		if(oldFile.exists()) {
			if(!newFile.exists()) {
				renamed = oldFile.renameTo(newFile);
			}
			else {
				if(overwrite) {
					newFile.delete();
					renamed = oldFile.renameTo(newFile);
				}
				else {
					TraceLog.trace(MessageResources.translate("45", MessageResources.translate((Object) dir, (Object) oldName, (Object) newName)), componentName, "renameFile");
				}
			}
		}
		else {
			TraceLog.trace(MessageResources.translate("46", MessageResources.translate((Object) dir, (Object) oldName)), componentName, "renameFile");
		}
		return renamed;
	}
	
	/*****************************************************************************************************************************************
	 *  Following are some helper methods used by the rest of classes
	 *****************************************************************************************************************************************/
	
	public static String nullToEmpty(String str) {
		if(null == str) {
			str = "";
		}
		return str;
	}

	public static boolean isEmpty(String str) {
		return null == str || 0 == str.length();
	}
	
	/**
	 * Calculates the number of bytes used by a string.
	 * This method is used to pad fixed strings to the correct size.
	 * 
	 * @param str Input string to get the length from.
	 * @return The number of bytes used by the string.
	 */
	public static int byteLength(String str) throws LicenseException {
		int length = 0;
		if(null != str) {
			length = DataUtil.toBytes(str).length;
		}
		return length;
	}
	
	/**
	 * Compares two byte arrays.
	 * 
	 * @param a1 First array to compare.
	 * @param a2 Second array to compare.
	 * @return True if both arrays have the same length and content.
	 */
	public static boolean equalBytes(byte[] a1, byte[] a2) {
		boolean equals = true;
		// Both arrays must be non-null. A null argument throws NullPointerException.
		if(a1.length != a2.length) {
			equals = false;
		}
		else {
			for(int i = 0; i< a1.length; i++) {
				if(a1[i] != a2[i]) {
					equals = false;
					break;
				}
			}	
		}
		return equals;
	}

	/**
	 * @param strict the strict to set
	 */
	public static void setStrict(boolean strict) {
		DataUtil.strict = strict;
	}

	/**
	 * @return the strict
	 */
	public static boolean isStrict() {
		return DataUtil.strict;
	}

	/**
	 * Decompress the given byte array.
	 * 
	 * This method receives an array of raw deflate data and returns a new
	 * array with the inflated values, using the Inflater provided by
	 * the Java API.
	 * 
	 * @param packed The compressed byte array.
	 * @return A decompressed array of bytes; on error the data inflated so far.
	 */
	public static byte[] decompress(byte[] packed) {
		// true selects raw deflate with no zlib header, matching compress.
		Inflater inflater = new Inflater(true);
		inflater.setInput(packed);
		// packed.length is only the starting capacity. The output grows as needed.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(packed.length);
		byte[] buffer = new byte[1024];
		// The loop stops when input runs out or after packed.length reads that produce nothing,
		// so empty input gives an empty result. A format error stops it and returns what was
		// inflated so far.
		int tries = packed.length;
		while(!inflater.finished() && !inflater.needsInput() && !inflater.needsDictionary() && tries > 0) {
			try {
				int count = inflater.inflate(buffer);
				if(count == 0) {
					tries--;
				}
				outStream.write(buffer, 0, count);
			} catch (DataFormatException e) {
				tries = 0;
				TraceLog.trace(MessageResources.translate("76", MessageResources.translate((Object) e.getLocalizedMessage())), DataUtil.componentName, "decompress", e);
			}
		}
		try {
			outStream.close();
		}
		catch (IOException e) {
			TraceLog.trace(MessageResources.translate("76", MessageResources.translate((Object) e.getLocalizedMessage())), DataUtil.componentName, "decompress", e);
		}
		return outStream.toByteArray();
	}
	
	/**
	 * Compress an array of bytes.
	 * 
	 * Method compress receives an array of bytes, and uses a raw Deflater with the configured compression level to
	 * transform the original byte array, and returns the compressed representation of the byte array.
	 * 
	 * @param rawData An array of bytes to compress.
	 * @return A byte array containing the compressed values; on error the data compressed so far.
	 */
	public static byte[] compress(byte[] rawData) {
		Deflater compressor = new Deflater(DataUtil.compressionLevel, true);	
		compressor.setInput(rawData);
		// finish is called before deflating so the whole input is written as one complete stream.
		compressor.finish();
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(rawData.length);
		byte[] buffer = new byte[1024];
		// The loop runs at most rawData.length times, so an empty input returns an empty array.
		int tries = rawData.length;
		try {
			while (!compressor.finished() && tries > 0) {
				tries--;
				outStream.write(buffer, 0, compressor.deflate(buffer));
			}
		}
		catch (Exception e) {
			TraceLog.trace(MessageResources.translate("76", MessageResources.translate((Object) e.getLocalizedMessage())), DataUtil.componentName, "compress", e);
		}
		finally {
			try {
				if(null != outStream) {
					outStream.close();
				}
			}
			catch (IOException e) {
				TraceLog.trace(MessageResources.translate("76", MessageResources.translate((Object) e.getLocalizedMessage())), DataUtil.componentName, "compress", e);
			}
		}
		return outStream.toByteArray();
	}

	/**
	 * @return the compressionLevel
	 */
	public static int getCompressionLevel() {
		return compressionLevel;
	}
	
	public static boolean canWriteFile(String dir, String fileName) {
		return DataUtil.canWritePath(FileUtils.joinPath(dir, fileName));
	}
	
	public static boolean canWritePath(String path) {
		boolean canWrite;
		File file = new File(path);
		// A missing path is reported as not writable.
		if(file.exists() && file.canWrite()) {
			canWrite = true;
		}
		else {
			canWrite = false;
		}
		return canWrite;
	}

	/**
	 * @param compressionLevel the compressionLevel to set
	 */
	public static void setCompressionLevel(int compressionLevel) {
		DataUtil.compressionLevel = compressionLevel;
	}

	/**
	 * @return the reportEnabled
	 */
	public static boolean isReportEnabled() {
		return reportEnabled;
	}

	/**
	 * @param reportEnabled the reportEnabled to set
	 */
	public static void setReportEnabled(boolean reportEnabled) {
		DataUtil.reportEnabled = reportEnabled;
	}

	/**
	 * @return the handler
	 */
	public static FileHeader getHandler() {
		return handler;
	}

	/**
	 * @param handler the handler to set
	 */
	public static void setHandler(FileHeader handler) {
		DataUtil.handler = handler;
	}
}
