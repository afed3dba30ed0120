package unnamed;

/**
 * One field of a category's form in the MMS export: its label text, its rectangle, and the
 * flags, data slot and font that the export writes for it.
 */
public class CategoryField {
	private final String name;
	private final IntQuad rect;
	private final int flags;
	private final int length;
	private final int offset;
	private final byte whichField;
	private final byte subType;
	private final byte just;
	private final char font;
	private final byte fontSize;
	private final byte fontStyle;
	/**
	 * Stored as given and not derived from name, so the two are independent.
	 */
	private final int nameLength;

	/**
	 * No argument is checked. A null name or rect is stored as is.
	 */
	public CategoryField(String name, IntQuad rect, int flags, int length, int offset,
			byte whichField, byte subType, byte just, char font, byte fontSize,
			byte fontStyle, int nameLength) {
		this.name = name;
		// The IntQuad is kept by reference, so later changes to it show through getRect.
		this.rect = rect;
		this.flags = flags;
		this.length = length;
		this.offset = offset;
		this.whichField = whichField;
		this.subType = subType;
		this.just = just;
		this.font = font;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.nameLength = nameLength;
	}

	public String getName() {
		return name;
	}

	public IntQuad getRect() {
		return rect;
	}

	public int getFlags() {
		return flags;
	}

	public int getLength() {
		return length;
	}

	public int getOffset() {
		return offset;
	}

	public byte getWhichField() {
		return whichField;
	}

	public byte getSubType() {
		return subType;
	}

	public byte getJust() {
		return just;
	}

	public char getFont() {
		return font;
	}

	public byte getFontSize() {
		return fontSize;
	}

	public byte getFontStyle() {
		return fontStyle;
	}

	public int getNameLength() {
		return nameLength;
	}
}
