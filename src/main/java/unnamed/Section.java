/*
 * Holds one section of a binary container and converts it to and from a layout made of a 64-byte
 * identifier, a 4-byte int compression flag, and then the payload. The payload comes from a
 * string, a byte array, a parsed buffer, or an InputStream with a declared length. Setting a
 * string, array or parsed payload drops the stream, and setting the stream drops the stored bytes.
 * While the flag is non-zero, the setters deflate the payload on the way in, and the getters
 * inflate it when asked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class Section {
	/**
	 * Byte count of the compression flag written right after the identifier. A section with a
	 * 10-byte payload therefore takes 64 + 4 + 10 = 78 bytes in getTotalSize.
	 */
	public static final int headerLength = 4;
	/*
	 * Section identifier, padded with zeros to 64 bytes.
	 */
	public static final byte[] header = { '/', '*', '*', '*', '*', '*', '*',
			'*', '*', '*', ' ', 'E', 'P', 'S', 'F', ' ', 'S', 'E', 'C', 'T',
			'I', 'O', 'N', ' ', '*', '*', '*', '*', '*', '*', '*', '*', '*',
			'/', ' ', 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0 };
	
	private byte[] rawData = null;
	
	/**
	 * Stored as an int because parseBuffer keeps whatever value the buffer held. Any non-zero
	 * value counts as compressed.
	 */
	private int compressed = 1;
	
	/**
	 * Payload in stored form, deflated if the flag was set when it was stored. It is null when
	 * nothing was set or a blank string was given.
	 */
	private byte[] sectionData = null;
	
	private ByteBuffer lastBuffer = null;
	
	/**
	 * When non-null, toByteBuffer copies the payload from this stream instead of sectionData and
	 * sizes the buffer from streamLength, consuming the stream.
	 */
	private InputStream stream;
	private int streamLength;
	private static final String sectionName = "Section";
	
	public Section() {
	}

	public Section(boolean compressed) {
		this.setCompressed(compressed);
	}

	public String getRawString() throws LicenseException {
		return DataUtil.bytesToString(this.rawData);
	}

	public void setRawString(String rd) throws LicenseException {
		this.rawData = DataUtil.toPaddedBytes(rd);
	}
	
	public byte[] getRawData() {
		return this.rawData;
	}

	public void setRawData(byte[] rd) throws LicenseException {
		this.rawData = DataUtil.padBytes(rd);
	}
	
	public void setRawData(ByteBuffer bb) {
		this.rawData = DataUtil.readBytes(bb);
	}

	public boolean isCompressed() {
		return 0 != this.compressed;
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed ? 1 : 0;
	}

	public int getCompressed() {
		return this.compressed;
	}
	
	public void setCompressed(int compressed) {
		this.compressed = compressed;
	}
	
	public String getSectionString() throws LicenseException {
		return this.getSectionString(this.isCompressed());
	}
	
	public String getSectionString(boolean compressed) throws LicenseException {
		// Inflation happens only when the caller asks for it and the stored flag is set, so
		// passing false returns the stored bytes as they are.
		if(compressed && this.isCompressed()) {
			return DataUtil.bytesToString(DataUtil.decompress(this.sectionData));
		}
		return DataUtil.bytesToString(this.sectionData);
	}
	
	public void setSectionString(String sd) throws LicenseException {
		this.setSectionString(sd, this.isCompressed());
	}
	
	public void setSectionString(String sectionData, boolean compressed) throws LicenseException {
		this.stream = null;
		if(FileUtils.isBlank(sectionData)) {
			this.sectionData = null;
		}
		else {
			if(compressed) {
				// If the encoding is unsupported, the previous sectionData stays, although the
				// stream has already been dropped.
				try {
					this.sectionData = DataUtil.compress(sectionData.getBytes(FileUtils.getEncoding()));
				} catch (UnsupportedEncodingException e) {
					TraceLog.trace(MessageResources.translate("73"), Section.sectionName, "setSectionData", e);
				}
			}
			else {
				try {
					this.sectionData = sectionData.getBytes(FileUtils.getEncoding());
				} catch (UnsupportedEncodingException e) {
					TraceLog.trace(MessageResources.translate("73"), Section.sectionName, "setSectionData", e);
				}
			}
		}
	}
	
	public byte[] getSectionData() {
		return this.getSectionData(this.isCompressed());
	}
	
	public byte[] getSectionData(boolean compressed) {
		byte[] data = null;
		if(compressed && this.isCompressed()) {
			data = DataUtil.decompress(this.sectionData);
		}
		else {
			data = this.sectionData;
		}
		return data;
	}
	
	public void setSectionStream(InputStream s, int length) throws LicenseException {
		this.sectionData = null;
		this.stream = s;
		this.streamLength = length;
	}
	
	public void setSectionData(byte[] sd) throws LicenseException {
		this.setSectionData(sd, this.isCompressed());
	}
	
	public void setSectionData(byte[] sectionData, boolean compressed) throws LicenseException {
		this.stream = null;
		if(null == sectionData) {
			this.sectionData = null;
		} else {	
			if(compressed) {
				// padBytes with the array's own length makes a same-sized copy, so later changes
				// to the caller's array do not reach the stored payload.
				this.sectionData = DataUtil.compress(DataUtil.padBytes(sectionData, sectionData.length));
			}
			else {
				this.sectionData = DataUtil.padBytes(sectionData, sectionData.length);
			}
		}
	}
	
	public boolean readSection(ByteBuffer bb, int dataLength) throws LicenseException {
		return this.readSection(bb, dataLength, this.isCompressed());
	}
	
	public boolean readSection(ByteBuffer bb, int dataLength, boolean compressed) throws LicenseException {
		boolean success = false;
		this.stream = null;
		try {
			// With fewer than dataLength bytes remaining, bb.get throws and the catch leaves
			// success false with a zero-filled array stored.
			this.sectionData = new byte[dataLength];
			if(null != bb.get(sectionData)) {
				success = true;
				// parseBuffer passes false here because the buffer already holds the payload in
				// stored form.
				if(compressed) {
					this.sectionData = DataUtil.compress(this.sectionData);
				}
			}
		}
		catch (Exception e) {
			TraceLog.trace(MessageResources.translate("73"), Section.sectionName, "setSectionData", e);
		}
		return success;
	}
	
	public int getTotalSize() {
		int totalSize = Section.header.length + Section.headerLength;
		if(null != this.stream) {
			totalSize += this.streamLength;
		}
		else {
			if(null != this.sectionData) {
				totalSize += this.sectionData.length;
			}
			else {
				// With no payload and no stream, toByteBuffer writes 64 zero bytes, giving 64 + 4
				// + 64 = 132.
				totalSize += DataUtil.defaultSize;
			}
		}
		return totalSize;
	}
	
	public boolean parseBuffer(ByteBuffer bb, int dataLength) throws LicenseException {
		boolean success = false;
		if (DataUtil.isKeepBuffers()) {
			this.lastBuffer = bb;
		} else {
			this.lastBuffer = null;
		}
		if (null != bb) {
			try {
				// flip sets the limit to the current position, so the buffer must still be
				// positioned after its last written byte. At position 0 the limit becomes 0, and
				// the identifier read underflows into the catch.
				bb.flip();
				boolean checkLength = bb.capacity() == dataLength;
				if (!checkLength) {
					TraceLog.trace(MessageResources.translate("54", MessageResources.translate((Object) Integer.toString(bb.capacity()), (Object) Integer.toString(dataLength))), Section.sectionName, "setRawBytes");
				}
				// In strict mode a wrong length stops parsing before any read. Reporting is
				// switched off globally in DataUtil, which affects every later caller.
				if (DataUtil.isStrict() && !checkLength) {
					DataUtil.setReportEnabled(false);
					TraceLog.trace(MessageResources.translate("53"), Section.sectionName, "setRawBytes");
				} else {
					bb.rewind();
					this.setRawData(bb);
					//temp helper variable
					boolean checkHeader = DataUtil.equalBytes(header, this.getRawData());
					success = checkHeader && checkLength;
					if (!checkHeader) {
						DataUtil.setReportEnabled(false);
						TraceLog.trace(MessageResources.translate("53"), Section.sectionName, "setRawBytes");
					}
					// Outside strict mode a bad identifier still lets the flag and payload be
					// read, but success stays false. With a limit of 200, the payload is 200 - 64
					// - 4 = 132 bytes.
					if (!DataUtil.isStrict() || checkHeader) {
						this.setCompressed(bb.getInt());
						success = this.readSection(bb, bb.remaining(), false);
						success = success && checkHeader && checkLength;  
					}
				}
			} catch(Exception e) {
				DataUtil.setReportEnabled(false);
				TraceLog.trace(MessageResources.translate("53"), Section.sectionName, "setRawBytes", e);
			}
		}
		return success;
	}
	
	public ByteBuffer getLastBuffer() {
		return this.lastBuffer;
	}
	
	public ByteBuffer toByteBuffer() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(this.getTotalSize());
		bb.position(0);
		bb.put(Section.header);
		bb.putInt(this.getCompressed());
		// The stream must supply at most streamLength bytes, or put overflows the buffer. A
		// shorter stream leaves zeros at the end.
		if(null != this.stream) {
			int c;
			while((c = this.stream.read()) >= 0) {
				bb.put((byte) c);
			}
		}
		else {
			if(null != this.sectionData){
				bb.put(this.sectionData);
			}
			else {
				bb.put(DataUtil.emptyBytes());
			}
		}
			
		if(DataUtil.isKeepBuffers()) {
			this.lastBuffer = bb;
		}
		bb.flip();
		return bb;
	}
}
