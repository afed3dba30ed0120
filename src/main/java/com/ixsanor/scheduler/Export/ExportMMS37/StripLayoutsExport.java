/*
 * Converts each strip design in the project into a strip layout through native setters, handling
 * at most eight designs. accept gets a new layout handle per design. writeStripLayout then fills
 * in the layout-wide settings: name, strip size, margins, and the day-break and header fonts.
 * writeStripLayoutBody next walks the design's main items and then its secondary items, sending
 * each shape to a writer for its kind. Each writer gets a field handle from newFieldHandle, sets
 * the field type and calls writeFieldCommon before adding data specific to its kind. The fields
 * layoutOrientation, headerOffset and inHeader are set per design by writeStripLayoutBody and read
 * by newFieldHandle and writeFieldBounds, so they only hold meaningful values for the design
 * currently being written.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.MmsTextEncoder;
import unnamed.FieldConstants;
import unnamed.DesignShape;
import unnamed.StripField;
import unnamed.LineShape;
import unnamed.ColumnView;
import unnamed.ListItemView;
import unnamed.ValueElement;
import unnamed.WrappedTextCell;
import unnamed.MultiTextCell;
import unnamed.StripDesign2;
import unnamed.Category2;
import unnamed.DebugLog;
import unnamed.UnitConverter;
import unnamed.PlatformUtils;
import unnamed.MessageResources;
import unnamed.TraceLog;

public class StripLayoutsExport implements ExportNamer {
	/**
	 * Returned by getFileExtension as this export's name.
	 */
	private String layoutName = "Strip Layouts";
	/**
	 * Tag values passed to setStripLayoutFieldMagicCheck; writeTableField picks TYPE_TAG_FOUR on
	 * Mac and TYPE_TAG_TWO elsewhere.
	 */
	public static long TYPE_TAG_ONE = 1145586515L;
	public static long TYPE_TAG_TWO = 1396918340L;
	public static long TYPE_TAG_THREE = 1481199189L;
	public static long TYPE_TAG_FOUR = 1431193944L;
	/**
	 * Caps how many designs accept exports; designs after the eighth are skipped without notice.
	 */
	private static int MAX_STRIPS = 8;
	/**
	 * Design names are cut to this many characters before ASCII encoding.
	 */
	private static int MAX_NAME_LENGTH = 27;
	/**
	 * Table first and last IDs longer than this are replaced by an empty string, not truncated.
	 */
	private static int MAX_ID_LENGTH = 3;
	private static String DAY_BREAK_TEMPLATE = "--- END OF DAY {Shoot Day} -- {Date/L} -- {Page Count} pgs.";
	// 1 = horizontal strips, 0 = vertical strips
	private int layoutOrientation = 1;
	/**
	 * True while writeStripLayoutBody writes secondary items; newFieldHandle then asks for header
	 * field handles, and writeFieldBounds does not shift these fields.
	 */
	private boolean inHeader = false;
	/**
	 * Header width in points, nonzero only for vertical designs; subtracted from the left edge of
	 * body fields.
	 */
	private int headerOffset = 0;

	public StripLayoutsExport() {
	}

	/**
	 * Exports the project's strip layouts through the native layout writer.
	 */
	public boolean accept(ExportContext pdb) {
		// An exception from any design stops the loop and returns false; layouts already written
		// for earlier designs stay written.
		try {
			StripDesign2[] designs = pdb.getProject().getStripDesigns()
					.getAllDesigns();
			for (int i = 0; i < designs.length && i < MAX_STRIPS; i++) {
				// Layout settings and fields are attached to this one handle, so both writers must
				// receive the same handle for a design.
				long layoutHandle = getNewStripLayoutHandle();
				writeStripLayout(layoutHandle, designs[i]);
				writeStripLayoutBody(layoutHandle, designs[i]);
			}
		} catch (Exception e) {
			TraceLog.trace("Error in " + "Strip Layout Export");
			return false;
		}
		return true;
	}

	// -- Layout writers ---------------------------------------------------
	private final boolean writeStripLayout(long layoutHandle,
			StripDesign2 design) {
		// Example: a 30-character name keeps its first 27 characters.
		String str = design.getName();
		if (str.length() > MAX_NAME_LENGTH)
			str = str.substring(0, MAX_NAME_LENGTH);
		byte[] data = MmsTextEncoder.encodeAscii(str);
		setStripLayoutName(layoutHandle, data, data.length);
		// The footer template becomes the day-break text and uses the MMS encoder, while the name
		// uses plain ASCII.
		data = MmsTextEncoder.encodeMms(design.getFooterTemplate());
		setStripLayoutDayBreakText(layoutHandle, data, data.length);
		setStripLayoutLeftMargin(layoutHandle, (short) SchedulerApp
				.getDocument().getPrintModel().getLeftOffset());
		setStripLayoutStripsSpace(layoutHandle, (short) SchedulerApp
				.getDocument().getPrintModel().getStripsSpace());
		setStripLayoutHorizontalStrip(layoutHandle,
				(design.getOrientation() == 1));
		// A horizontal design (orientation 1) maps its strip width to length and its height to
		// width; a vertical one does the reverse. Sizes are converted to points, rounded and cast
		// to short.
		if (design.getOrientation() == 1) {
			setStripLayoutLength(layoutHandle, (short) (Math
					.round(UnitConverter.toPoints(design.getStripWidth()))));
			setStripLayoutWidth(layoutHandle, (short) (Math.round(UnitConverter
					.toPoints(design.getStripHeight()))));
		} else {
			setStripLayoutWidth(layoutHandle, (short) (Math.round(UnitConverter
					.toPoints(design.getStripWidth()))));
			setStripLayoutLength(layoutHandle, (short) (Math.round(UnitConverter
					.toPoints(design.getStripHeight()))));
		}
		// Header width comes from the scaled offset, the same value writeStripLayoutBody subtracts
		// from body fields of vertical designs.
		setStripLayoutHeaderWidth(layoutHandle, (short) (Math
				.round(UnitConverter.toPoints(design.getScaledOffset()))));
		// The day-break text uses the design's third font; the font name maps to a scheduler font
		// slot and the size is rounded to whole points.
		Font font = design.getThirdFont();
		setStripLayoutDayBreakFontIndex(layoutHandle,
				(short) MmsTextEncoder.getSchedulerSlot(font.getName()));
		setStripLayoutDayBreakFontSize(layoutHandle, (short) Math.round(font
				.getSize()));
		setStripLayoutDayBreakFontStyle(layoutHandle, (short) font.getStyle());
		// Day-break alignment mapping: 22 becomes 2, 21 becomes 3, and every other value, 20
		// included, becomes 1. This differs from the mapping in writeFieldAlignment.
		int align = design.getThirdSize();
		int mAlign = 1;
		if (align == 22)
			mAlign = 2;
		else if (align == 21)
			mAlign = 3;
		setStripLayoutDayBreakAlignment(layoutHandle, (short) mAlign);
		// The header font goes through the same slot, rounding and style conversion as the
		// day-break font.
		font = design.headerFont;
		setStripLayoutHeaderFontIndex(layoutHandle,
				(short) MmsTextEncoder.getSchedulerSlot(font.getName()));
		setStripLayoutHeaderFontSize(layoutHandle, (short) Math.round(font
				.getSize()));
		setStripLayoutHeaderFontStyle(layoutHandle, (short) font.getStyle());
		return (true);
	}

	private final boolean writeStripLayoutBody(long layoutHandle,
			StripDesign2 design) {
		ArrayList list = (ArrayList) design.getItems();
		ArrayList headerList = (ArrayList) design.getSecondaryItems();
		DebugLog.log("          " + design.getName());
		// These three fields must be set before any item is written, because newFieldHandle and
		// writeFieldBounds read them for every field.
		layoutOrientation = design.getOrientation();
		headerOffset = 0;
		// Only vertical designs (orientation 0) shift body fields; for horizontal designs
		// headerOffset stays 0.
		if (layoutOrientation == 0)
			headerOffset = (int) Math.round(UnitConverter.toPoints(design
					.getScaledOffset()));
		// Main items are written with inHeader false and so become body fields; secondary items
		// follow with inHeader true and become header fields.
		inHeader = false;
		for (int i = 0; i < list.size(); i++) {
			writeLayoutItem(layoutHandle, (DesignShape) list.get(i));
		}
		inHeader = true;
		for (int i = 0; i < headerList.size(); i++) {
			writeLayoutItem(layoutHandle, (DesignShape) headerList.get(i));
		}
		return (true);
	}

	/**
	 * Dispatch on the shape's type id: 0 is literal text, 1 is a data field chosen by
	 * writeFieldByKind, and 2 and 3 are lines. Ids 4 and 5 are only logged and write nothing; they
	 * and any unknown id return false.
	 */
	private final boolean writeLayoutItem(long layoutHandle, DesignShape item) {
		boolean aok = false;
		switch (item.getTypeId()) {
			case 0 :
				WrappedTextCell cell = item.getFormat();
				String str = (String) cell.getFieldValue();
				aok = writeTextField(layoutHandle, cell);
				break;
			case 1 :
				cell = item.getFormat();
				str = cell.getFieldName();
				aok = writeFieldByKind(layoutHandle, cell);
				break;
			case 2 :
			case 3 :
				aok = writeLineField(layoutHandle, (LineShape) item);
				break;
			case 4 :
				DebugLog.log("Rectangle");
				break;
			case 5 :
				DebugLog.log("AreaDivider");
				break;
		}
		return (aok);
	}

	private final boolean writeFieldByKind(long layoutHandle,
			WrappedTextCell cell) {
		boolean aok = false;
		// The cell's spacing value selects the field kind: 1 number, 2 table, 3 list, 5 simple
		// text, 8 combo. Any other value writes nothing and returns false.
		switch (cell.getSpacing()) {
			case 1 :
				aok = writeNumberField(layoutHandle, cell);
				break;
			case 2 :
				aok = writeTableField(layoutHandle, cell);
				break;
			case 3 :
				aok = writeListField(layoutHandle, cell);
				break;
			case 5 :
				aok = writeSimpleField(layoutHandle, cell);
				break;
			case 8 :
				aok = writeComboField(layoutHandle, cell);
				break;
		}
		return (aok);
	}

	// ---------------------------------------------------------------------
	// -- List Field Writer --
	// ---------------------------------------------------------------------
	private final boolean writeListField(long layoutHandle, WrappedTextCell cell) {
		String fName = cell.getFieldName();
		// Only ListItemView cells are written; other cells write nothing but still return true. A
		// category that is missing, or whose position is below 1, returns false before a handle is
		// created, so no empty field is added.
		if (cell instanceof ListItemView) {
			ListItemView item = (ListItemView) cell;
			String catName = item.getName();
			Category2 category = SchedulerApp.getDocument().getCategories()
					.findCategory(catName);
			if (category == null)
				return (false);
			int catIdx = category.getPosition();
			if (catIdx < 1)
				return (false);
			long fieldHandle = newFieldHandle(layoutHandle);
			setStripLayoutFieldType(fieldHandle, (short) FIELD_TYPE_LIST);
			boolean aok = writeFieldCommon(fieldHandle, cell);
			// The category position goes into the field's first value; the line width is fixed at
			// 1.
			setStripLayoutFieldFirst(fieldHandle, (short) catIdx);
			setStripLayoutFieldLineWidth(fieldHandle, (short) 1);
		}
		return (true);
	}

	// ---------------------------------------------------------------------
	// -- Combo Field Writer --
	// ---------------------------------------------------------------------
	private final boolean writeComboField(long layoutHandle, WrappedTextCell cell) {
		String fName = cell.getFieldName();
		// ValueElement cells are resolved to a category by their key, with the same skip rules as
		// list fields.
		if (cell instanceof ValueElement) {
			ValueElement item = (ValueElement) cell;
			String catName = item.getKey();
			Category2 category = SchedulerApp.getDocument().getCategories()
					.findCategory(catName);
			if (category == null)
				return (false);
			int catIdx = category.getPosition();
			if (catIdx < 1)
				return (false);
			long fieldHandle = newFieldHandle(layoutHandle);
			setStripLayoutFieldType(fieldHandle, (short) FIELD_TYPE_COMBO);
			boolean aok = writeFieldCommon(fieldHandle, cell);
			setStripLayoutFieldFirst(fieldHandle, (short) catIdx);
			setStripLayoutFieldLineWidth(fieldHandle, (short) 1);
			// The prefix is MMS-encoded, and the items count is the encoded byte length. The sum
			// field type is the mode minus one, so mode 1 writes 0.
			byte[] data = MmsTextEncoder.encodeMms(item.getPrefix());
			setStripLayoutFieldItemListText(fieldHandle, data, data.length);
			setStripLayoutFieldItemsCount(fieldHandle, data.length);
			setStripLayoutElementSumFieldType(fieldHandle, item.getMode() - 1);
		}
		return (true);
	}

	// ---------------------------------------------------------------------
	// -- Table Field Writer --
	// ---------------------------------------------------------------------
	private final boolean writeTableField(long layoutHandle, WrappedTextCell cell) {
		String fName = cell.getFieldName();
		// Table fields need a ColumnView; the category, found by its category name, follows the
		// same skip rules as list fields.
		if (cell instanceof ColumnView) {
			ColumnView columns = (ColumnView) cell;
			Category2 category = SchedulerApp.getDocument().getCategories()
					.findCategory(columns.getCategoryName());
			if (category == null)
				return (false);
			int catIdx = category.getPosition();
			if (catIdx < 1)
				return (false);
			long fieldHandle = newFieldHandle(layoutHandle);
			setStripLayoutFieldType(fieldHandle, (short) FIELD_TYPE_TABLE);
			boolean aok = writeFieldCommon(fieldHandle, cell);
			// This runs after writeFieldCommon, so the category position replaces the alignment
			// value that writeFieldAlignment stored in X1.
			setStripLayoutFieldX1(fieldHandle, (short) catIdx);
			// createStripListExtra is called before any table-specific setter on this field
			// handle.
			createStripListExtra(fieldHandle);
			long magic = PlatformUtils.isMac() ? TYPE_TAG_FOUR : TYPE_TAG_TWO;
			setStripLayoutFieldMagicCheck(fieldHandle, magic);
			setStripLayoutFieldNumColumns(fieldHandle, (char) columns.getCols());
			// Table flags: bit 3 when a row height is given, bit 2 when a split row is given, bit
			// 0 when snaking is 0. Example: line height 12, split -1 and snaking 0 give 8 | 1 = 9.
			int flags = 0;
			short lineHt = (short) columns.getLineHeight();
			// Line heights of -1 and 0 both count as unset, and no row height is written.
			if (lineHt != -1 && lineHt != 0) {
				setStripLayoutFieldRowHeight(fieldHandle, lineHt);
				flags |= FLAG_BIT_3;
			}
			short splitVal = (short) columns.getSplitRow();
			// A split row of -1 means no split is written.
			if (splitVal != -1) {
				setStripLayoutFieldSplit(fieldHandle, splitVal);
				flags |= FLAG_BIT_2;
			}
			if (columns.getSnaking() == 0)
				flags |= FLAG_BIT_0;
			setStripLayoutTableFlag(fieldHandle, (char) flags);
			// IDs that are null or longer than three characters are written as empty strings; for
			// example "A12" passes but "A123" becomes empty.
			String firstID = columns.getFirstID();
			if (firstID == null || firstID.length() > MAX_ID_LENGTH)
				firstID = "";
			String lastID = columns.getLastID();
			if (lastID == null || lastID.length() > MAX_ID_LENGTH)
				lastID = "";
			byte[] data1 = MmsTextEncoder.encodeAscii(firstID);
			byte[] data2 = MmsTextEncoder.encodeAscii(lastID);
			setStripLayoutTableFirstID(fieldHandle, data1, data1.length);
			setStripLayoutTableLastID(fieldHandle, data2, data2.length);
			// The table always lists exactly one field id, 1024, with an items count of 1.
			setStripLayoutFieldItemsCount(fieldHandle, 1);
			setStripLayoutFieldFlags(fieldHandle, FLAG_BIT_1_ALT);
			short[] field_list = new short[1];
			field_list[0] = 1024;
			setStripLayoutFieldIDList(fieldHandle, field_list,
					field_list.length);
		}
		return (true);
	}

	// ---------------------------------------------------------------------
	// -- Simple Text Field Writer --
	// ---------------------------------------------------------------------
	private final boolean writeSimpleField(long layoutHandle,
			WrappedTextCell cell) {
		// Only MultiTextCell cells are handled; other cells return true with nothing written. A
		// name that findFieldType cannot resolve returns false before a handle is created.
		if (cell instanceof MultiTextCell) {
			MultiTextCell simpleCell = (MultiTextCell) cell;
			String fName = simpleCell.getFieldName();
			int type = findFieldType(fName);
			if (type <= 0)
				return (false);
			long fieldHandle = newFieldHandle(layoutHandle);
			setStripLayoutFieldType(fieldHandle, (short) type);
			boolean aok = writeFieldCommon(fieldHandle, cell);
		}
		return (true);
	}

	// ---------------------------------------------------------------------
	// -- Simple Field Writer --
	// ---------------------------------------------------------------------
	private final boolean writeNumberField(long layoutHandle,
			WrappedTextCell cell) {
		String fName = cell.getFieldName();
		// The field name resolves to a native type id; a name that matches no table gives 0, and
		// nothing is written.
		int type = findFieldType(fName);
		if (type <= 0)
			return (false);
		long fieldHandle = newFieldHandle(layoutHandle);
		setStripLayoutFieldType(fieldHandle, (short) type);
		boolean aok = writeFieldCommon(fieldHandle, cell);
		return (true);
	}

	// ---------------------------------------------------------------------
	// -- Text Field Writer --
	// ---------------------------------------------------------------------
	private final boolean writeTextField(long layoutHandle, WrappedTextCell cell) {
		String str = (String) cell.getFieldValue();
		// Empty literal text writes no field. Otherwise the text is MMS-encoded and its byte
		// length is stored as the items count.
		if (str.length() <= 0)
			return (false);
		long fieldHandle = newFieldHandle(layoutHandle);
		setStripLayoutFieldType(fieldHandle, (short) FIELD_TYPE_TEXT);
		boolean aok = writeFieldCommon(fieldHandle, cell);
		byte[] data = MmsTextEncoder.encodeMms(str);
		setStripLayoutFieldItemListText(fieldHandle, data, data.length);
		setStripLayoutFieldItemsCount(fieldHandle, data.length);
		return (true);
	}

	// ---------------------------------------------------------------------
	// -- Line Field Writer --
	// ---------------------------------------------------------------------
	private final boolean writeLineField(long layoutHandle, LineShape line) {
		// Lines get no font, flags from writeFieldFlags or alignment, because writeFieldCommon is
		// not called; the handle still follows inHeader through newFieldHandle.
		long fieldHandle = newFieldHandle(layoutHandle);
		int l = (int) Math.round(line.getX1());
		int t = (int) Math.round(line.getY1());
		// The width is rounded and clamped to the range 1 to 3: 0.4 becomes 1 and 5 becomes 3.
		int w = (int) Math.round(line.getLineWidth());
		if (w < 1)
			w = 1;
		if (w > 3)
			w = 3;
		setStripLayoutFieldLeft(fieldHandle, (short) l);
		setStripLayoutFieldTop(fieldHandle, (short) t);
		setStripLayoutFieldLineWidth(fieldHandle, (short) w);
		// Each line is written as a box two units thick. Example: a type 2 line at (10.4, 20) with
		// length 50 gives left 10, top 20, right 60, bottom 22.
		int length = (int) Math.round(line.getLength());
		int r, b;
		// type 2 runs horizontally, otherwise the line runs vertically
		if (line.getTypeId() == 2) {
			r = l + length;
			b = t + 2;
		} else {
			r = l + 2;
			b = t + length;
		}
		setStripLayoutFieldRight(fieldHandle, (short) r);
		setStripLayoutFieldBottom(fieldHandle, (short) b);
		setStripLayoutFieldType(fieldHandle, (short) FIELD_TYPE_LINE);
		int flags = FLAG_BIT_4_PUBLIC | FLAG_BIT_5;
		setStripLayoutFieldFlags(fieldHandle, flags);
		return (true);
	}

	// -- Layout Field writers ---------------------------------------------
	private final boolean writeFieldCommon(long fieldHandle,
			WrappedTextCell cell) {
		writeFieldBounds(fieldHandle, cell);
		writeFieldFont(fieldHandle, cell);
		writeFieldFlags(fieldHandle, cell);
		writeFieldAlignment(fieldHandle, cell);
		return (true);
	}

	private final boolean writeFieldFlags(long fieldHandle,
			WrappedTextCell cell) {
		// Each cell property sets one bit: skip-empty 7, wrap 12, outline 14, top border 10,
		// bottom border 9. Orientation 11 or 12 adds bit 11, and cell type 0 adds bit 13. Example:
		// wrap plus top border gives 4096 | 1024 = 5120.
		int flags = 0;
		flags |= (cell.isSkipEmpty()) ? FLAG_BIT_7 : 0;
		flags |= (cell.isWrap()) ? FLAG_BIT_12 : 0;
		flags |= (cell.isOutline()) ? FLAG_BIT_14 : 0;
		flags |= (cell.isTopBorder()) ? FLAG_BIT_10 : 0;
		flags |= (cell.isBottomBorder()) ? FLAG_BIT_9 : 0;
		int orientation = cell.getOrientation();
		if (orientation == 11
				|| orientation == 12)
			flags |= FLAG_BIT_11;
		if (cell.getType() == 0)
			flags |= FLAG_BIT_13;
		setStripLayoutFieldFlags(fieldHandle, flags);
		return (true);
	}

	private final boolean writeFieldAlignment(long fieldHandle,
			WrappedTextCell cell) {
		// Alignment codes 20, 21 and 22 map to 0, 2 and 1, and any other code also gives 0. The
		// result is stored through setStripLayoutFieldX1.
		int align = cell.getAlignment();
		int mAlign = 0;
		switch (align) {
			case 20 :
				mAlign = 0;
				break;
			case 21 :
				mAlign = 2;
				break;
			case 22 :
				mAlign = 1;
				break;
		}
		setStripLayoutFieldX1(fieldHandle, (short) mAlign);
		return (true);
	}

	private final boolean writeFieldFont(long fieldHandle, WrappedTextCell cell) {
		// The font name maps to a scheduler slot index, the float size is rounded to whole points,
		// and the AWT style bits are passed unchanged.
		Font font = cell.getFont();
		setStripLayoutFieldFontIndex(fieldHandle,
				(short) MmsTextEncoder.getSchedulerSlot(font.getName()));
		setStripLayoutFieldFontSize(fieldHandle, (short) Math
				.round(font.getSize()));
		setStripLayoutFieldFontStyle(fieldHandle, (short) font.getStyle());
		return (true);
	}

	private final boolean writeFieldBounds(long fieldHandle,
			WrappedTextCell cell) {
		DesignShape item = cell.getOwner();
		// Bounds are written only when the owning shape is a StripField; other owners leave the
		// field's bounds unset.
		if (item instanceof StripField) {
			StripField block = (StripField) item;
			Rectangle2D rect = block.getBounds();
			// The right and bottom edges are the rounded left or top plus the rounded size.
			// Example: x 10.6 and width 20.6 give left 11 and right 32, not round(31.2) = 31.
			int l = (int) Math.round(rect.getX());
			int t = (int) Math.round(rect.getY());
			// Body fields of vertical designs are shifted left by the header width. Example: with
			// headerOffset 36, an x of 100 gives left 64; header fields keep their x.
			if (layoutOrientation == 0) {
				if (!inHeader)
					l -= headerOffset;
			}
			int r = l + (int) Math.round(rect.getWidth());
			int b = t + (int) Math.round(rect.getHeight());
			setStripLayoutFieldLeft(fieldHandle, (short) l);
			setStripLayoutFieldTop(fieldHandle, (short) t);
			setStripLayoutFieldRight(fieldHandle, (short) r);
			setStripLayoutFieldBottom(fieldHandle, (short) b);
		}
		return (true);
	}

	// -- Helper Methods ---------------------------------------------------
	private final int findFieldType(String fName) {
		// The three tables are searched in order, and the first case-insensitive match against a
		// translated label wins, so an earlier table takes a shared name. A HEADER_NAMES match
		// gives HEADER_FIELD_BASE plus its index; for example "Director" at index 3 gives 55. The
		// other tables give their parsed id. No match returns 0, which callers treat as skip.
		for (int i = 0; i < HEADER_NAMES.length; i++) {
			if (MessageResources.translate(HEADER_NAMES[i])
					.equalsIgnoreCase(fName))
				return (HEADER_FIELD_BASE + i);
		}
		for (int i = 0; i < HEADER_ID_TABLE.length; i++) {
			if (MessageResources.translate(HEADER_ID_TABLE[i][1])
					.equalsIgnoreCase(fName))
				return (Integer.parseInt(HEADER_ID_TABLE[i][0]));
		}
		for (int i = 0; i < FIELD_ID_TABLE.length; i++) {
			if (MessageResources.translate(FIELD_ID_TABLE[i][1])
					.equalsIgnoreCase(fName))
				return (Integer.parseInt(FIELD_ID_TABLE[i][0]));
		}
		return (0);
	}

	private final long newFieldHandle(long layoutHandle) {
		// Header field handles are used while inHeader is true, and body field handles otherwise.
		if (inHeader)
			return (getNewStripLayoutHeaderFieldHandle(layoutHandle));
		else
			return (getNewStripLayoutFieldHandle(layoutHandle));
	}

	public String getFileExtension() {
		return (layoutName);
	}

	// --- Native methods ------------------------------------------------
	public native long getNewStripLayoutHandle();

	/**
	 * Setters take a handle from getNewStripLayoutHandle or newFieldHandle; the byte-array setters
	 * also take a length, and callers always pass the full encoded array length.
	 */
	public native void setStripLayoutName(long layoutHandle, byte[] data,
			int dataLength);

	public native void setStripLayoutDayBreakText(long layoutHandle,
			byte[] data, int dataLength);

	public native void setStripLayoutLeftMargin(long layoutHandle, short value);

	public native void setStripLayoutStripsSpace(long layoutHandle, short value);

	public native void setStripLayoutHorizontalStrip(long layoutHandle,
			boolean value);

	public native void addStripLayoutFlag(long layoutHandle, int flagValue);

	public native void setStripLayoutWidth(long layoutHandle, short value);

	public native void setStripLayoutLength(long layoutHandle, short value);

	public native void setStripLayoutHeaderWidth(long layoutHandle, short value);

	public native void setStripLayoutDayBreakFontIndex(long layoutHandle,
			short value);

	public native void setStripLayoutDayBreakFontSize(long layoutHandle,
			short value);

	public native void setStripLayoutDayBreakFontStyle(long layoutHandle,
			short value);

	public native void setStripLayoutDayBreakAlignment(long layoutHandle,
			short value);

	public native void setStripLayoutHeaderFontIndex(long layoutHandle,
			short value);

	public native void setStripLayoutHeaderFontSize(long layoutHandle,
			short value);

	public native void setStripLayoutHeaderFontStyle(long layoutHandle,
			short value);

	public native long getNewStripLayoutFieldHandle(long layoutHandle);

	public native long getNewStripLayoutHeaderFieldHandle(long layoutHandle);

	public native void createStripListExtra(long fieldHandle);

	public native void delteLastStripLayoutField(long layoutHandle);

	public native void delteLastStripLayoutHeaderField(long layoutHandle);

	public native void setStripLayoutFieldLeft(long fieldHandle, short value);

	public native void setStripLayoutFieldTop(long fieldHandle, short value);

	public native void setStripLayoutFieldRight(long fieldHandle, short value);

	public native void setStripLayoutFieldBottom(long fieldHandle, short value);

	public native void setStripLayoutFieldSplit(long fieldHandle, int value);

	public native void setStripLayoutFieldItemsCount(long fieldHandle,
			int value);

	/**
	 * writeTableField calls this after writeFieldCommon has already passed flags through
	 * writeFieldFlags.
	 */
	public native void setStripLayoutFieldFlags(long fieldHandle, int value);

	public native void setStripLayoutFieldType(long fieldHandle, short value);

	public native void setStripLayoutFieldX1(long fieldHandle, short value);

	public native void setStripLayoutFieldLineWidth(long fieldHandle,
			short value);

	public native void setStripLayoutFieldFirst(long fieldHandle, short value);

	public native void setStripLayoutFieldLast(long fieldHandle, short value);

	public native void setStripLayoutFieldRows(long fieldHandle, short value);

	public native void setStripLayoutFieldRowHeight(long fieldHandle,
			short value);

	public native void setStripLayoutFieldFontIndex(long fieldHandle,
			short value);

	public native void setStripLayoutFieldFontSize(long fieldHandle, short value);

	public native void setStripLayoutFieldFontStyle(long fieldHandle,
			short value);

	public native void setStripLayoutFieldItemListText(long fieldHandle,
			byte[] data, int dataLength);

	public native void setStripLayoutFieldMagicCheck(long fieldHandle,
			long tagValue);

	public native void setStripLayoutFieldNumColumns(long fieldHandle, char value);

	public native void setStripLayoutElementSumFieldType(long fieldHandle,
			int value);

	public native void setStripLayoutTableFlag(long fieldHandle, char value);

	public native void setStripLayoutTableFirstID(long fieldHandle,
			byte[] data, int dataLength);

	public native void setStripLayoutTableLastID(long fieldHandle, byte[] data,
			int dataLength);

	public native void setStripLayoutFieldIDList(long fieldHandle,
			short[] array, int arrayLength);

	// --- Field Kind Constants ---
	public static final int FIELD_KIND_NONE = 0;
	public static final int FIELD_KIND_ONE = 1;
	public static final int FIELD_KIND_TWO = 2;
	public static final int FIELD_KIND_THREE = 3;
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_CENTER = 3;
	/**
	 * findFieldType returns this value plus a HEADER_NAMES index, so the 17 names map to 52
	 * through 68.
	 */
	public static int HEADER_FIELD_BASE = 52;
	/**
	 * These labels pass through MessageResources.translate before comparison in findFieldType.
	 */
	private String[] HEADER_NAMES = {"PictureTitle", "ProdNo", "Company",
			"Director", "Producer", "Upm", "AsstDirector", "ArtDirector",
			"SetDresser", "ScriptDated", "PreparedBy", "Timing", "EpisodeNo",
			"Misc1", "Misc2", "Misc3", "Misc4"};

	// -- Type Constants --------------------------------------------------
	public static int FIELD_TYPE_TEXT = 1;
	public static int FIELD_TYPE_TABLE = 2;
	public static int FIELD_TYPE_THREE = 3;
	/**
	 * Type ids that setStripLayoutFieldType writes for combo, list and line fields; text and table
	 * fields use FIELD_TYPE_TEXT and FIELD_TYPE_TABLE.
	 */
	public static int FIELD_TYPE_COMBO = 42;
	public static int FIELD_TYPE_LIST = 43;
	public static int FIELD_TYPE_SIXTY_EIGHT = 68;
	public static int FIELD_TYPE_LINE = 125;
	public static int FIELD_TYPE_NINE = 9;
	/**
	 * Single-bit masks where the number in the name is the bit position; for example FLAG_BIT_13
	 * is 1 << 13 = 8192.
	 */
	private static int FLAG_BIT_15 = 32768;
	private static int FLAG_BIT_13 = 8192;
	private static int FLAG_BIT_14 = 16384;
	private static int FLAG_BIT_12 = 4096;
	private static int FLAG_BIT_11 = 2048;
	private static int FLAG_BIT_10 = 1024;
	private static int FLAG_BIT_9 = 512;
	private static int FLAG_BIT_7 = 128;
	private static int FLAG_BIT_5 = 32;
	public static int FLAG_BIT_4_PUBLIC = 16;
	public static int FLAG_BIT_0 = 1;
	public static int FLAG_BIT_1 = 2;
	public static int FLAG_BIT_2 = 4;
	public static int FLAG_BIT_3 = 8;
	public static int FLAG_BIT_6_PUBLIC = 64;
	public static int FLAG_BIT_8_PUBLIC = 256;
	public static int FLAG_HIGH_PUBLIC = 32768;
	public static int FLAG_BIT_13_PUBLIC = 8192;
	/**
	 * Same value as FLAG_BIT_1; writeTableField passes it as the table field's flags.
	 */
	public static int FLAG_BIT_1_ALT = 2;

	// -- Variable Holders ------------------------------------------------

	private String[][] HEADER_ID_TABLE = {{"6", "DN"}, {"8", "IE"},
			{"10", "LOCATION"}, {"11", "SCRIPT_PAGES"}, {"14", "SCENES"},
			{"15", "SCRIPT_DAY"}, {"16", "SCRIPT_PAGE"}, {"17", "SEQUENCE"},
			{"18", "SET"}, {"19", "Sheet"}, {"21", "SYNOPSIS"}};

	/**
	 * Both id tables pair a numeric field type, stored as a string and parsed by findFieldType,
	 * with a label that is translated before matching. A non-numeric id would make
	 * Integer.parseInt throw, and accept would then return false.
	 */
	private String[][] FIELD_ID_TABLE = {{"4", FieldConstants.MMS_FIELD_4},
			{"5", FieldConstants.MMS_FIELD_5},
			{"7", FieldConstants.MMS_FIELD_7},
			{"12", FieldConstants.MMS_FIELD_12},
			{"13", FieldConstants.MMS_FIELD_13},
			{"20", "SCHEDULE_DAY_NUMBER"},
			{"22", FieldConstants.MMS_FIELD_22},
			{"23", FieldConstants.MMS_FIELD_23},
			{"24", FieldConstants.MMS_FIELD_24},
			{"49", FieldConstants.MMS_FIELD_49}};
}
