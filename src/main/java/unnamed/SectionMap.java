/*
 * Holds one entry of a section map: a fixed 332-byte record that locates a section by start offset
 * and length and labels it with 64-byte name, type, version and extra fields. parseBuffer fills
 * the fields from a buffer in layout order, and toByteBuffer writes them back, using the
 * identifier constant or zero blocks for null fields. Only when strict mode is off do setStart and
 * setLength check values against the file header held by DataUtil and replace out-of-range ones.
 * Several failures switch off DataUtil's global reporting. isValidSectionType and
 * isValidSectionVersion check the parsed type and version.
 */
package unnamed;

import java.nio.ByteBuffer;

/*
 *  Length  Offset  Type    Value             Description
    64  0       byte    ASCII characters  Section Map Identifier
    8   64      long    Any Value         Section Start
    4   72      int     Any Value         Section Length
    64  76      byte    ASCII characters  Section Name
    64  140     byte    ASCII characters  Section Type
    64  204     byte    ASCII characters  Section Version
    64  268     byte    ASCII characters  Extra value
 */
public class SectionMap {
	public static final byte[] header = {
		'/','*','*','*','*','*','*',
		'*','*','*',' ','E','P','S','F',' ','S','E','C','T','I','O','N',' ','M','A','P',' ',
		'*','*','*','*','*','*','*','*','*','/',' ',0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
		0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0
	};
	
	/**
	 * 64 + 8 + 4 + 4 × 64 = 332 bytes, which matches the extra field ending at 268 + 64.
	 */
	public static final int mapSize = SectionMap.header.length + 8 + 4 + (4 * DataUtil.defaultSize);
	
	/**
	 * The identifier as read or set. When non-null, toByteBuffer writes it in place of the
	 * constant, and the setters keep it at 64 bytes so the field offsets hold.
	 */
	private byte[] rawData = null;
	private long start = 0L;
	private int length = 0;
	private byte[] name = null;
	private byte[] type = null;
	private byte[] version = null;
	private byte[] extra = null;
	
	private ByteBuffer lastBuffer = null;
	
	private static final String mapName = "SectionMap";
	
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
	
	public void setRawData(ByteBuffer b) {
		this.rawData = DataUtil.readBytes(b);
	}
	
	public long getStart() {
		return this.start;
	}

	/**
	 * The start is checked only outside strict mode, and then DataUtil.getHandler() must be set or
	 * a NullPointerException follows. A start is kept if it is at least 716, below the handler's
	 * section map start, and start + 332 does not pass the file size. For a 2000-byte file, 1700
	 * becomes 716 because 1700 + 332 = 2032.
	 */
	public void setStart(long start) {
		// 716 is the lowest allowed start position
		if(!DataUtil.isStrict() && (start < 716L 
									|| start >= DataUtil.getHandler().getSectionMapStart()
									|| (start + SectionMap.mapSize) > DataUtil.getHandler().getFileSizeValue())) {
			DataUtil.setReportEnabled(false);
			TraceLog.trace(MessageResources.translate("77", MessageResources.translate((Object) MessageResources.translate("516"), (Object) Long.toString(start))), SectionMap.mapName, "setSectionMapStart");
			this.start = 716L;
		}
		else {
			this.start = start;	
		}
	}

	public int getLength() {
		return this.length;
	}

	public void setLength(int length) {
		this.length = length;
		// Outside strict mode a length above the file size becomes 0. In strict mode any int,
		// negatives included, is kept.
		if(!DataUtil.isStrict() && length > DataUtil.getHandler().getFileSizeValue()) {
			DataUtil.setReportEnabled(false);
			TraceLog.trace(MessageResources.translate("77", MessageResources.translate((Object) MessageResources.translate("517"), (Object) Long.toString(length))), SectionMap.mapName, "setSectionMapStart");
			this.length = 0;
		}
		else {
			this.start = start;	
		}
	}

	public String getNameString() throws LicenseException {
		return DataUtil.bytesToString(this.name);
	}

	public void setNameString(String n) throws LicenseException {
		// The name is stored padded to 64 bytes. Longer encoded strings are cut, and a null string
		// stores null.
		this.name = DataUtil.toPaddedBytes(n);
	}
	
	public byte[] getName() {
		return this.name;
	}

	public void setName(byte[] n) throws LicenseException {
		this.name = DataUtil.padBytes(n);
	}
	
	public void setName(ByteBuffer b) {
		this.name = DataUtil.readBytes(b);
	}

	public String getTypeString() throws LicenseException {
		return DataUtil.bytesToString(this.type);
	}
	
	public void setTypeString(String t) throws LicenseException {
		this.type = DataUtil.toPaddedBytes(t);
	}
	
	public byte[] getType() {
		return this.type;
	}
	
	public void setType(byte[] t) throws LicenseException {
		this.type = DataUtil.padBytes(t);
	}
	
	public void setType(ByteBuffer b) {
		this.type = DataUtil.readBytes(b);
	}

	public String getVersionString() throws LicenseException {
		return DataUtil.bytesToString(this.version);
	}

	public void setVersionString(String v) throws LicenseException {
		this.version = DataUtil.toPaddedBytes(v);
	}
	
	public byte[] getVersion() {
		return this.version;
	}

	public void setVersion(byte[] v) throws LicenseException {
		this.version = DataUtil.padBytes(v);
	}
	
	public void setVersion(ByteBuffer b) {
		this.version = DataUtil.readBytes(b);
	}

	public String getExtraString() throws LicenseException {
		return DataUtil.bytesToString(this.extra);
	}

	public void setExtraString(String e) throws LicenseException {
		this.extra = DataUtil.toPaddedBytes(e);
	}
	
	public byte[] getExtra() {
		return this.extra;
	}

	public void setExtra(byte[] e) throws LicenseException {
		this.extra = DataUtil.padBytes(e);
	}

	public void setExtra(ByteBuffer b) {
		this.extra = DataUtil.readBytes(b);
	}
	
	public boolean isValidSectionType(byte[] requestedType) {
		boolean success = false;
		if(null != requestedType && null != this.type) {
			// equalBytes compares whole arrays, and type is stored padded to 64 bytes, so
			// requestedType must be the padded 64-byte form, for example from
			// DataUtil.toPaddedBytes, to match.
			success = DataUtil.equalBytes(requestedType, this.type);
			if(!success) {
				TraceLog.trace(MessageResources.translate("37", MessageResources.translate((Object) DataUtil.bytesToString(requestedType), (Object) DataUtil.bytesToString(this.type))), SectionMap.mapName, "isValidSectionType");
			}
		}
		else {
			// A null requestedType against a present type is traced. When type is null the result
			// is false with no trace.
			if(null != this.type) {
				TraceLog.trace(MessageResources.translate("38"), SectionMap.mapName, "isValidSectionType");
				success = false;
			}
		}
		return success;
	}
	
	public boolean isValidSectionVersion() {
		boolean success = false;
		String sectionName = "";
		String sectionVersion = "";
		if(null != this.version) {
			try {
				sectionName = this.getNameString();
				sectionVersion = this.getVersionString();
				// The version is valid when VersionInfo accepts the string without throwing. Any
				// exception is traced with the name and version and gives false.
				VersionInfo version = new VersionInfo(sectionVersion);
				if(null != version) {
					success = true;
				}
			} catch (Exception e) {
				TraceLog.trace(MessageResources.translate("82", MessageResources.translate((Object) sectionName, (Object) sectionVersion)), SectionMap.mapName, "isValidSectionVersion");
			}
		}
		else {
			TraceLog.trace(MessageResources.translate("40"), SectionMap.mapName, "isValidSectionVersion");
			success = false;
		}
		return success;
	}
	
	
	public boolean parseBuffer(ByteBuffer bb) throws LicenseException {
		boolean success = false;
		if (DataUtil.isKeepBuffers()) {
			this.lastBuffer = bb;
		} else {
			this.lastBuffer = null;
		}
		if (null != bb) {
			try {
				// As in Section.parseBuffer, the buffer must still be positioned after its last
				// written byte, since the limit set here bounds every field read below.
				bb.flip();
				boolean checkLength = bb.capacity() == SectionMap.mapSize;
				if (!checkLength) {
					DataUtil.setReportEnabled(false);
					TraceLog.trace(MessageResources.translate("75", MessageResources.translate((Object) Integer.toString(bb.capacity()), (Object) Integer.toString(this.length))), SectionMap.mapName, "setRawBytes");
				}
				// In strict mode a capacity other than 332 ends parsing with no field read.
				if (DataUtil.isStrict() && !checkLength) {
					TraceLog.trace(MessageResources.translate("74"), SectionMap.mapName, "setRawBytes");
					DataUtil.setReportEnabled(false);
				} else {
					bb.rewind();
					this.setRawData(bb);
					//temp helper variable
					boolean checkHeader = DataUtil.equalBytes(SectionMap.header, this.getRawData());
					success = checkHeader && checkLength;
					if (!checkHeader) {
						TraceLog.trace(MessageResources.translate("74"), SectionMap.mapName, "setRawBytes");
					}
					// Fields are read in layout order: a long at 64, an int at 72, then four
					// 64-byte blocks. Reordering these calls would shift every field. Outside
					// strict mode this also runs after a bad identifier, and setStart or setLength
					// may replace values.
					if (!DataUtil.isStrict() || checkHeader) {
						this.setStart(bb.getLong());
						this.setLength(bb.getInt());
						this.setName(bb);
						this.setType(bb);
						this.setVersion(bb);
						this.setExtra(bb);
					}
				}
			} catch(Exception e) {
				// Underflow from a limit below 332, or a missing handler in setStart or setLength,
				// ends up here.
				success = false;
				TraceLog.trace(MessageResources.translate("74"), SectionMap.mapName, "setRawBytes", e);
				DataUtil.setReportEnabled(false);
			}
		}
		return success;
	}
	
	public ByteBuffer getLastBuffer() {
		return this.lastBuffer;
	}
	
	public ByteBuffer toByteBuffer() {
		ByteBuffer bb = ByteBuffer.allocate(SectionMap.mapSize);
		bb.position(0);
		bb.put(null == this.getRawData() ? SectionMap.header : this.getRawData());
		bb.putLong(this.getStart());
		bb.putInt(this.getLength());
		// Null fields become 64 zero bytes, so the record is always written at the full 332 bytes
		// with fixed offsets.
		bb.put(null == this.getName() ? DataUtil.emptyBytes() : this.getName());
		bb.put(null == this.getType() ? DataUtil.emptyBytes() : this.getType());
		bb.put(null == this.getVersion() ? DataUtil.emptyBytes() : this.getVersion());
		bb.put(null == this.getExtra() ? DataUtil.emptyBytes() : this.getExtra());
		if(DataUtil.isKeepBuffers()) {
			this.lastBuffer = bb;
		}
		bb.flip();
		return bb;
	}
}
