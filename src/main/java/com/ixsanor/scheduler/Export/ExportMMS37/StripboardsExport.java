/*
 * Writes the project's strip boards through native calls: the selected board first, then up to
 * nine others. For each board accept creates a handle, writeBoardHeader stores the name, strip
 * counts and dates, and writeStripIds stores the unit indexes of the board's strips.
 * initializeStripBoard runs once before any board is created, and setActiveStripBoardIndex marks
 * the first board written as active.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.CalendarModel2;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.MmsTextEncoder;
import unnamed.StripBoardManager;
import unnamed.Strip2;
import unnamed.StripBoard2;
import unnamed.StripView2;
import unnamed.TraceLog;

public class StripboardsExport implements ExportNamer {
	private static final String CLASS_TAG = "StripboardsExport";
	private static final String boardName = "Strip Boards";
	/**
	 * Day counts from writeBoardDates are multiplied by this to give seconds.
	 */
	public static final long SECONDS_PER_DAY = 60 * 60 * 24;
	/**
	 * Limit on the total number of boards written, the selected one included.
	 */
	private static int MAX_BOARDS = 10;
	/**
	 * Board names are cut to 31 characters before ASCII encoding.
	 */
	private static int MAX_NAME_LENGTH = 31;

	public StripboardsExport() {
	}

	public boolean accept(ExportContext pdb) {
		try {
			initializeStripBoard();
			StripBoardManager manager = pdb.getProject().getStripBoards();
			StripBoard2[] list = manager.getSortedBoards();
			StripBoard2 current = manager.getSelected();
			long boardHandle = createNewStripBoard();
			writeBoardHeader(boardHandle, current);
			writeStripIds(boardHandle, current);
			int count = 1;
			setActiveStripBoardIndex(1);
			// The loop stops once count reaches MAX_BOARDS. The selected board is skipped because
			// it was already written. When there are more than ten boards, boards named Untitled
			// in any letter case are also skipped.
			for (int i = 0; i < list.length && count < MAX_BOARDS; i++) {
				if (current == list[i])
					continue;
				String name = list[i].getName();
				if (list.length <= MAX_BOARDS
						|| !name.equalsIgnoreCase("Untitled")) {
					boardHandle = createNewStripBoard();
					writeBoardHeader(boardHandle, list[i]);
					writeStripIds(boardHandle, list[i]);
					++count;
				}
			}
		} catch (Exception e) {
			// Any exception is logged and ends the export with false; boards already written
			// remain.
			TraceLog.trace("Error in " + "Strip Board Export", CLASS_TAG,
					"export", e);
			return false;
		}
		return true;
	}

	private final void writeBoard(StripBoard2 board) {
		long boardHandle = createNewStripBoard();
		writeBoardHeader(boardHandle, board);
		writeStripIds(boardHandle, board);
	}

	private final void writeStripIds(long boardHandle, StripBoard2 board) {
		// Only the horizontal strip list is read. Strips with mode 3, and keys that getUnitIndex
		// maps to -1, are left out, so the id list can be shorter than the strip count from
		// writeBoardHeader.
		ArrayList vlist = board.getHorizontalStrips().collectStrips(false);
		int numStrips = vlist.size();
		ArrayList list = new ArrayList();
		for (int i = 0; i < numStrips; i++) {
			StripView2 view = (StripView2) vlist.get(i);
			Strip2 strip = view.getModel();
			String key = strip.getKey();
			if (strip.getMode() != 3) {
				int index = MmsTextEncoder.getUnitIndex(key);
				if (index != -1)
					list.add(new Integer(index));
			}
		}
		short[] array = new short[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = ((Integer) list.get(i)).shortValue();
		}
		setStripIDList(boardHandle, array, array.length);
	}

	private final void writeBoardHeader(long boardHandle, StripBoard2 board) {
		String name = board.getName();
		if (name.length() > MAX_NAME_LENGTH)
			name = name.substring(0, MAX_NAME_LENGTH);
		byte[] data = MmsTextEncoder.encodeAscii(name);
		setStripBoardName(boardHandle, data, data.length);
		// Example: 10 horizontal and 5 vertical strips give a strips count of 9 and a total of 13.
		int startNum = board.getHorizontalStrips().collectStrips(false).size();
		setStripsCount(boardHandle, startNum - 1);
		int endNum = startNum
				+ board.getVerticalStrips().collectStrips(false).size() - 2;
		setTotalStripsCount(boardHandle, endNum);
		writeBoardDates(boardHandle, board);
	}

	private final void writeBoardDates(long boardHandle, StripBoard2 board) {
		CalendarModel2 calendar = board.getCalendar();
		Date bDate = calendar.getCreatedDate();
		Date pStart = calendar.getStartDate();
		Date prepLast = board.getEndDate();
		Date posDate = calendar.getEndDate();
		// Millisecond differences are divided by 86,400,000 and rounded to whole days. The
		// modified and base dates are day counts from the fixed epoch times SECONDS_PER_DAY; the
		// other values are day offsets from the creation date. For example, a start 2.6 days after
		// creation gives 3.
		Calendar epoch = Calendar.getInstance();
		epoch.set(1904, Calendar.JANUARY, 1, 0, 0, 0);
		Date baseDate = epoch.getTime();
		Calendar today = Calendar.getInstance();
		// Today's hour, minute and second are zeroed; leftover milliseconds are absorbed by the
		// rounding.
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
		long time = today.getTime().getTime();
		long deltaTime = time - baseDate.getTime();
		long days = Math.round(deltaTime / 86400000.0);
		long modDate = days * SECONDS_PER_DAY;
		long scBase = bDate.getTime();
		deltaTime = scBase - baseDate.getTime();
		days = Math.round(deltaTime / 86400000.0);
		long scBaseDate = days * SECONDS_PER_DAY;
		deltaTime = bDate.getTime() - bDate.getTime();
		days = Math.round(deltaTime / 86400000.0);
		long prepStartDate = days;
		deltaTime = pStart.getTime() - bDate.getTime();
		days = Math.round(deltaTime / 86400000.0);
		long prodStartDay = days;
		deltaTime = prepLast.getTime() - bDate.getTime();
		days = Math.round(deltaTime / 86400000.0);
		long prepEndDay = days;
		deltaTime = posDate.getTime() - bDate.getTime();
		days = Math.round(deltaTime / 86400000.0);
		long postEndDay = days;
		setBoardModifiedDate(boardHandle, modDate);
		setBoardBaseDate(boardHandle, scBaseDate);
		// Day offsets are cast to short, so they must stay within its range.
		setBoardPrepStart(boardHandle, (short) prepStartDate);
		setBoardProdStart(boardHandle, (short) prodStartDay);
		setBoardEndPost(boardHandle, (short) postEndDay);
	}

	public String getFileExtension() {
		return (boardName);
	}

	// --- Native methods ------------------------------------------------
	public native void initializeStripBoard();

	public native long createNewStripBoard();

	public native void setStripBoardName(long handle, byte[] data,
			int dataLength);

	public native void setBoardBaseDate(long handle, long value);

	public native void setBoardModifiedDate(long handle, long value);

	public native void setBoardPrepStart(long handle, short value);

	public native void setBoardProdStart(long handle, short value);

	public native void setBoardEndPost(long handle, short value);

	public native void setStripsCount(long handle, int value);

	public native void setTotalStripsCount(long handle, int value);

	public native void setStripIDList(long handle, short[] array,
			int arrayLength);

	public native void setActiveStripBoardIndex(int value);
}
