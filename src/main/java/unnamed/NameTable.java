/*
 * Packs the getTime text of each breakdown strip, then a list of font names, one after another
 * into a shared byte buffer. It records each string's start offset under a running index that
 * carries on from the strips into the fonts. Lookup maps turn a strip key or font name into that
 * index, and a font name also into a negative font code. The single instance is built lazily from
 * the current SchedulerApp document, and reset drops it so the next getInstance rebuilds from the
 * document then open. initItems must run before initFonts, since fonts are appended after the
 * items and reuse data, dataLength and count.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Packs strip names and font names into one byte buffer, with an offset
// table and lookup maps from names to their index numbers.
public class NameTable {

	private static NameTable instance = null;
	
	/**
	 * Each string takes its bytes plus one unwritten zero byte, so strings "DAY" and "NIGHT" start
	 * at offsets 0 and 4, and dataLength ends at 10.
	 */
	private byte[] data;
	private int dataLength;
	/**
	 * Has maxCount slots; only the first count of them hold offsets.
	 */
	private int[] offsets;
	private int count;
	private short[] fontIndices;
	private int fontCount;
	/**
	 * Font codes start at minus this value, which is also the code returned for an unknown font.
	 */
	private static int fontOffset = 5;

	/**
	 * Static and doubled on growth, so a later instance starts with the grown size.
	 */
	private static int bufferSize = 10000;
	private static int maxCount = 10000;
	
	private HashMap itemIndexMap = null;
	private HashMap fontCodeMap = null;
	private HashMap fontIndexMap = null;
	
	public static NameTable getInstance() {
		if (instance == null) {
			instance = new NameTable();
		}
		return instance;
	}
	
	public static void reset() {
		instance = null;
	}
	
	public NameTable() {
		init();
	}
	
	private final void init() {
		initItems();
		initFonts();
	}
	
	private final void initItems() {
		itemIndexMap = new HashMap();
		
		StripList3 stripList = SchedulerApp.getDocument().getBreakdownSheets();
		
		Strip2 strip = stripList.firstStrip();
		dataLength = 0;
		count = 0;
		
		data = new byte[bufferSize];
		byte[] db = new byte[bufferSize];
		offsets = new int[ maxCount];

		while (strip != null) {
			String s = strip.getTime();
			byte[] b = MmsTextEncoder.encodeAscii(s);
				
			// Double the buffer when the next name does not fit
			if (data.length < dataLength + s.length() + 1) {
				// Doubles once per name that does not fit, copying only the used bytes into the
				// larger array so that the rest stays zero.
				bufferSize += bufferSize;
				db = new byte[bufferSize];
				System.arraycopy(data, 0, db, 0, dataLength);
				data = new byte[bufferSize];
				System.arraycopy(db, 0, data, 0, dataLength);
			}

			// Copies s.length() bytes of the encoded name; the extra byte counted in dataLength
			// below separates it from the next string.
			System.arraycopy(b, 0, data, dataLength, s.length());
			// Stores count before it is incremented, so the first strip gets index 0.
			itemIndexMap.put(strip.getKey(), Integer.toString(count));

			if (count < maxCount) {
				offsets[count++] = dataLength;
			}
			
			dataLength += s.length() + 1;

			strip = stripList.nextStrip(strip);
		}
	}

	private final void initFonts() {
		fontCodeMap = new HashMap();
		fontIndexMap = new HashMap();
		
		// Collect names of all distinct fonts
		List list = new ArrayList();
		// Arial and Times always come first, followed by the header and footer fonts and then the
		// strip design and report font names, each name kept once in first-seen order.
		list.add("Arial");
		list.add("Times");
		SchedulePreferences prefs = SchedulerApp.getDocument().getDoodPreferences();

		if (!list.contains(prefs.getHeaderFont().getName())) {
			list.add(prefs.getHeaderFont().getName());
		}
		if (!list.contains(prefs.getFooterFont().getName())) {
			list.add(prefs.getFooterFont().getName());
		}
		
		List fontNames = SchedulerApp.getDocument().getStripDesigns().getFontNames();
		for (int i = 0; i < fontNames.size(); i++) {
			if (!list.contains(fontNames.get(i))) {
				list.add(fontNames.get(i));
			}
		}
		
		List styleNames = SchedulerApp.getDocument().getReportDesign().getFontNames();
		for (int i = 0; i < styleNames.size(); i++) {
			if (!list.contains(styleNames.get(i))) {
				list.add(styleNames.get(i));
			}
		}
		
		byte[] db = new byte[100];
		fontIndices = new short[100];
		fontCount = 0;
		
		for (int i = 0; i < list.size(); i++) {
			String s = (String) list.get(i);
			byte[] b = MmsTextEncoder.encodeAscii(s);

			// Double the buffer when the next name does not fit
			if (data.length < dataLength + s.length() + 1) {
				bufferSize += bufferSize;
				db = new byte[bufferSize];
				System.arraycopy(data, 0, db, 0, dataLength);
				data = new byte[bufferSize];
				System.arraycopy(db, 0, data, 0, dataLength);
			}
			
			System.arraycopy(b, 0, data, dataLength, s.length());
			// Records this font's shared running index, so the k-th font's string starts at
			// offsets[fontIndices[k]].
			fontIndices[fontCount++] = (short) count;

			// Font codes are negative, starting at -fontOffset
			int wcode = -1 * (i + fontOffset);
			// With fontOffset 5, Arial gets -5, Times gets -6 and the fourth distinct font gets
			// -8.
			fontCodeMap.put(s, Integer.toString(wcode));
			fontIndexMap.put(s, Integer.toString(count));
			
			if (count < maxCount) {
				offsets[count++] = dataLength;
			}
			
			dataLength += s.length() + 1;
		}
	}
	
	public int getItemIndex(String s) {
		// A missing key gives null, which parseInt rejects, so the result is -1.
		String index = (String) itemIndexMap.get(s);
		int nindex;
		
		try {
			nindex = Integer.parseInt(index);
		} catch (Exception epar) {
			nindex = -1;
		}
		
		return nindex;
	}
	
	public int getFontIndex(String s) {
		String index = (String) fontIndexMap.get(s);
		int nindex;
		
		try {
			nindex = Integer.parseInt(index);
		} catch (Exception epar) {
			nindex = -1;
		}
		
		return nindex;
	}

	public int getFontCode(String s) {
		String wcode = (String) fontCodeMap.get(s);
		int ncode;
		
		try {
			ncode = Integer.parseInt(wcode);
		} catch (Exception epar) {
			// An unknown font falls back to -5, the code of Arial, which is always first.
			ncode = fontOffset * -1;
		}
		
		return ncode;
	}

	/**
	 * Returns the internal buffer itself, which is usually longer than getDataLength.
	 */
	public byte[] getData() {
		return data;
	}

	public int getDataLength() {
		return dataLength;
	}

	public int[] getOffsets() {
		return offsets;
	}

	public int getCount() {
		return count;
	}
	
	public short[] getFontIndices() {
		return fontIndices;
	}
	
	public int getFontCount() {
		return fontCount;
	}
}
