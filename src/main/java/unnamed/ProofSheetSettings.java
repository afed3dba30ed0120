/*
 * Page settings for proof sheets, built on PrintablePage: the constructor registers four style
 * keys with default Arial fonts, turns the header on and starts with one excluded field. It also
 * holds a page-break flag and a sheet index, and localize caches translated field labels in one
 * map shared by all instances.
 */
package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @see PrintablePage
 */
public class ProofSheetSettings extends PrintablePage implements Cloneable {
	
	public static final int NONE = 0;
	public static TextStyle FIELD_KEY = new TextStyle("PROOFSHEET_FIELD", "PROOFSHEET_FIELD");

	public static TextStyle TITLE_KEY = new TextStyle("PROOFSHEET_TITLE", "PROOFSHEET_TITLE");

	public static TextStyle PAGENO_KEY = new TextStyle("PROOFSHEET_PAGENO", "PROOFSHEET_PAGENO");
	/** the default style keys */
	private static TextStyle[] DEFAULT_KEYS = {
		TextStyle.STYLE_DAY_BREAK, FIELD_KEY, TITLE_KEY, PAGENO_KEY};

	/** the internationalized labels */
	private static java.util.HashMap labelCache = 
		new java.util.HashMap();
	
	/**
	 * Always an unmodifiable list; the constructor and setExcludedFields both wrap it.
	 */
	private java.util.List excludedFields;

	private int sheetIndex;

	/** whether each sheet starts on a new page */
	private boolean pageBreak;
		
	/**
	 * Constructor for ProofSheetSettings.
	 */
	public ProofSheetSettings() {
		super(DEFAULT_KEYS, 1, true);
		java.util.ArrayList fields =
			new java.util.ArrayList();
		fields.add("AttachmentDescription");
		this.excludedFields =
			java.util.Collections.unmodifiableList(fields);
		// The same FontSetting object is passed for both the day-break key and the field key.
		FontSetting cellFont = new FontSetting(new java.awt.Font("Arial", 
			Font.PLAIN, 12), 20);
		this.put(TextStyle.STYLE_DAY_BREAK, cellFont);
		this.put(FIELD_KEY, cellFont);
		FontSetting titleFont = new FontSetting(new java.awt.Font("Arial", 
			Font.BOLD, 14), 20);
		this.put(TITLE_KEY, titleFont);
		FontSetting footerFont = new FontSetting(new java.awt.Font("Arial", 
			Font.PLAIN, 10), 21);
		this.put(PAGENO_KEY, footerFont);
		this.sheetIndex = 0;
		setShowHeader(true);
		initMode(false);
	}

	@Override
	public List getEntries() {
		// A new empty list on every call.
		return new ArrayList();
	}
	
	public void setExcludedFields(List excludedFields) {
		// Copies the argument first, so later changes to the caller's list do not show here; a
		// null argument throws from the ArrayList constructor.
		this.excludedFields =
			Collections.unmodifiableList(new ArrayList(excludedFields));
	}
	
	public List<String> getExcludedFields() {
		return this.excludedFields;
	}

	public boolean isPageBreak() {
		return this.pageBreak;
	}

	public void setPageBreak(boolean pageBreak) {
		this.pageBreak = pageBreak;
	}
	
	public int getSheetIndex() {
		return this.sheetIndex;
	}
	
	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}
	
	public static String localize(String text) {
			// Translation keys add the prefix, so "Title" is looked up as PROOFSHEET_FIELD_Title.
			// A null translation is stored as null, so the next get returns null and the lookup
			// runs again.
			String message = (String) labelCache.get(text);
			if (message == null) {
				message = MessageResources.translate(
					"PROOFSHEET_FIELD_" + text);
				labelCache.put(text, message);
			}
			return message;
		}

}
