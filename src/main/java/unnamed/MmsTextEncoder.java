package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Text encoding and the lookup tables shared by the sections of one MMS export: the string pool
 * (NUL-terminated strings with their offsets), the font table (pool offsets of the font family
 * names), the strips' unit indexes and the elements' codes within their categories. The tables
 * are built from the open document on first use after resetCaches, so every section of one export
 * sees the same numbers.
 */
public class MmsTextEncoder
{
	/**
	 * Static, so every export in the process shares these until the next resetCaches.
	 */
	private static ByteArrayOutputStream pool = new ByteArrayOutputStream();
	private static ArrayList<Integer> poolOffsets = new ArrayList<Integer>();
	private static HashMap<String, Integer> poolIndexes = new HashMap<String, Integer>();
	private static ArrayList<String> fonts = null;
	private static HashMap<String, Integer> units = null;
	private static HashMap<String, Integer> categoryCodes = new HashMap<String, Integer>();

	/**
	 * Forgets every table, so the next export builds them again from its document.
	 */
	public static synchronized void resetCaches()
	{
		pool = new ByteArrayOutputStream();
		poolOffsets = new ArrayList<Integer>();
		poolIndexes = new HashMap<String, Integer>();
		fonts = null;
		units = null;
		categoryCodes = new HashMap<String, Integer>();
	}

	/**
	 * The text as 7-bit ASCII; any other character becomes '?', and null gives no bytes.
	 */
	public static byte[] encodeAscii(String text)
	{
		return (text == null) ? new byte[0] : text.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * Template text as MMS stores it: ASCII with carriage returns for line breaks.
	 */
	public static byte[] encodeMms(String text)
	{
		// "\r\n" is replaced first so a CR LF pair becomes one CR, not two; a lone LF then becomes
		// CR as well.
		return (text == null) ? new byte[0] : encodeAscii(text.replace("\r\n", "\r").replace('\n', '\r'));
	}

	// ---- string pool and fonts ------------------------------------------------------------

	private static int intern(String text)
	{
		// Null is pooled as the empty string, so the two share one index.
		String key = (text == null) ? "" : text;
		Integer index = poolIndexes.get(key);
		if (index == null) {
			// The index counts strings and the offset counts bytes. Pooling "Arial" then "Serif"
			// gives indexes 0 and 1 at offsets 0 and 6, five letters plus the NUL.
			index = poolOffsets.size();
			poolOffsets.add(pool.size());
			byte[] bytes = encodeAscii(key);
			pool.write(bytes, 0, bytes.length);
			pool.write(0);
			// Recorded after writing, so a repeated text returns its first index and is never
			// written twice.
			poolIndexes.put(key, index);
		}
		return index;
	}

	/**
	 * The font table lists the font families installed here, in the order the system gives them;
	 * each name goes into the string pool. The document's strip ids are pooled next, so that the
	 * pool is whole before the parameter section writes it.
	 */
	private static synchronized List<String> fontTable()
	{
		// Built once per reset. Fonts are pooled before strip ids, so font names hold the lowest
		// indexes.
		if (fonts == null) {
			fonts = new ArrayList<String>();
			for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
				fonts.add(family);
				intern(family);
			}
			for (String key : unitTable().keySet())
				intern(key);
		}
		return fonts;
	}

	/**
	 * The font's slot in the font table; a font that is not installed gets slot 0.
	 */
	public static int getSchedulerSlot(String fontName)
	{
		List<String> table = fontTable();
		// Matching ignores case, and the first match wins. Slot 0 is also the first installed
		// font, so a missing font cannot be told apart from it.
		for (int i = 0; i < table.size(); i++)
			if (table.get(i).equalsIgnoreCase(fontName))
				return i;
		return 0;
	}

	/**
	 * The index of the text in the string pool, where a breakdown sheet's scene number is kept.
	 */
	public static synchronized int getSchedulerCode(String text)
	{
		// The font table and strip ids are pooled first; otherwise the first text asked for here
		// would take index 0 ahead of them.
		fontTable();
		return intern(text);
	}

	public static synchronized byte[] getSchedulerBytes()
	{
		fontTable();
		return pool.toByteArray();
	}

	public static synchronized int getSchedulerSize()
	{
		fontTable();
		return pool.size();
	}

	public static synchronized int[] getSchedulerOffsets()
	{
		fontTable();
		int[] offsets = new int[poolOffsets.size()];
		for (int i = 0; i < offsets.length; i++)
			offsets[i] = poolOffsets.get(i);
		return offsets;
	}

	public static synchronized int getSchedulerCount()
	{
		fontTable();
		return poolOffsets.size();
	}

	/**
	 * The pool offset of each font's name, in font-table order.
	 */
	public static synchronized short[] getSchedulerShorts()
	{
		List<String> table = fontTable();
		short[] offsets = new short[table.size()];
		for (int i = 0; i < offsets.length; i++)
			offsets[i] = (short) poolOffsets.get(poolIndexes.get(table.get(i))).intValue();
		return offsets;
	}

	public static synchronized int getSchedulerTotal()
	{
		return fontTable().size();
	}

	// ---- strips ---------------------------------------------------------------------------

	private static synchronized HashMap<String, Integer> unitTable()
	{
		if (units == null) {
			units = new HashMap<String, Integer>();
			// Without a document the table stays empty, and every strip gets -1, until the next
			// resetCaches.
			if (SchedulerApp.hasDocument()) {
				ArrayList strips = SchedulerApp.getDocument().getBreakdownSheets().getStrips();
				// A key that appears twice keeps its last position.
				for (int i = 0; i < strips.size(); i++)
					units.put(((Strip2) strips.get(i)).getKey(), i);
			}
		}
		return units;
	}

	/**
	 * The strip's position among the document's breakdown sheets, or -1 for a strip that is not
	 * one of them.
	 */
	public static int getUnitIndex(String stripKey)
	{
		Integer index = unitTable().get(stripKey);
		return (index == null) ? -1 : index;
	}

	// ---- elements -------------------------------------------------------------------------

	/**
	 * The element's position among its category's elements in their sorted order, or -1 for an
	 * element the document does not hold.
	 */
	public static synchronized int getCategoryCode(String elementKey)
	{
		Integer code = categoryCodes.get(elementKey);
		// A whole category is coded at once, on the first lookup of any of its elements. An
		// element not found is not cached and is looked up again on each call.
		if (code == null && SchedulerApp.hasDocument()) {
			ElementStore store = SchedulerApp.getDocument().getElements();
			ElementData2 element = store.getElementByKey(elementKey);
			if (element != null) {
				Vector sorted = store.getSortedElements(element.getAnchor());
				for (int i = 0; i < sorted.size(); i++)
					categoryCodes.put(((ElementData2) sorted.get(i)).getUniqueId(), i);
				code = categoryCodes.get(elementKey);
			}
		}
		return (code == null) ? -1 : code;
	}

	/**
	 * The element's position among all of the document's elements in their sorted order, or -1.
	 */
	public static int getOffset(String elementKey)
	{
		// Not cached: each call walks the whole sorted list.
		if (!SchedulerApp.hasDocument())
			return -1;
		ArrayList all = SchedulerApp.getDocument().getElements().getAllElementsSorted();
		for (int i = 0; i < all.size(); i++)
			if (((ElementData2) all.get(i)).getUniqueId().equals(elementKey))
				return i;
		return -1;
	}

	/**
	 * The element's board label, its category followed by its board ID, or null when it has no
	 * board ID.
	 */
	public static String getElementLabel(String elementKey)
	{
		ElementData2 element = SchedulerApp.hasDocument()
				? SchedulerApp.getDocument().getElements().getElementByKey(elementKey) : null;
		if (element == null || FileUtils.isBlank(element.getCategory()))
			return null;
		return element.getAnchor() + element.getCategory();
	}

	// ---- day/night and int/ext --------------------------------------------------------------

	/**
	 * The slot of an INT/EXT value among the five labels of the colour settings; any other value
	 * takes the shared slot 5.
	 */
	public static int getKeyCode(String intExt)
	{
		ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
		// Needs an open document, unlike the lookups above. Matching ignores case; null matches no
		// label and takes slot 5.
		for (int i = 0; i < 5; i++)
			if (colors.getIeLabel(i).equalsIgnoreCase(intExt))
				return i;
		return 5;
	}

	/**
	 * The slot of a DAY/NIGHT value among the five labels of the colour settings, else 5.
	 */
	public static int getNameCode(String dayNight)
	{
		ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
		// Same rule as getKeyCode, against the day/night labels.
		for (int i = 0; i < 5; i++)
			if (colors.getDnLabel(i).equalsIgnoreCase(dayNight))
				return i;
		return 5;
	}
}
