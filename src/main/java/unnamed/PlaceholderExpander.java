/*
 * Finds, checks, canonicalizes and fills in brace-delimited placeholders such as {KEY} in template
 * text. The scanners walk the text one character at a time with an inBrace flag and a buffer. Each
 * closed placeholder's inner text goes either to canonicalKeyForMode or canonicalPlaceholder,
 * which map it to the matching key constant, or to resolveToken or resolveEntryToken, which turn
 * it into a value. Values come from the open document through SchedulerApp, from an optional strip
 * item, element record or report row, and from static fields that callers fill through the setters
 * at the bottom. Those static fields are shared by all callers and keep their last values, so they
 * need to be set before an expansion that relies on them.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;

public class PlaceholderExpander {

	/**
	 * Value for the CURRENT_NAME placeholder, set through setCurrentName and read by
	 * resolveRuntimeToken.
	 */
	private static String currentName = "";

	private static char OPEN_BRACE = '{';
	private static char CLOSE_BRACE = '}';

	/**
	 * pageNumber and totalPages feed PAGE_COUNT and TOTAL_PAGES. jobName, jobDescription and
	 * jobNotes feed NUMBER, TITLE and NOTES in resolveGlobalToken. duration is formatted through
	 * PageTimeUtil for DURATION.
	 */
	private static int pageNumber = 0;
	private static int totalPages = 0;
	private static int duration = 0;
	private static String jobName = "";
	private static String jobDescription = "";
	private static String jobNotes = "";
	/**
	 * Unlike the string fields around them, these two have no initial value, so they hold null
	 * until setJobOwner and setJobContact run.
	 */
	private static String jobOwner;
	private static String jobContact;
	private static int spareCount = 0;
	private static int spareIndex = 0;
	/**
	 * Feeds DEFAULT_TEXT in both resolveGlobalToken and resolveEntryToken.
	 */
	private static String defaultText = "";

	/**
	 * canonicalKeyForMode compares mode values with ==, not as bit flags. MODE_SIMPLE and
	 * MODE_DEFAULT are both 1, and MODE_ADVANCED and MODE_FULL are both 2. A mode of 2 matches
	 * none of the mode branches there, so it accepts only the primary and secondary keys.
	 */
	public static int MODE_SIMPLE = 0x01;
	public static int MODE_ADVANCED = MODE_SIMPLE << 1;

	public static int MODE_DEFAULT = MODE_SIMPLE;
	public static int MODE_FULL = MODE_SIMPLE << 1;
	public static int MODE_LIST = 3;
	public static int MODE_SPECIAL = 4;
	public static int MODE_EXTENDED = 5;


	/**
	 * Production info keys, each mapped by resolveSchedulerToken to one getter of the document's
	 * production info model; accepted in every mode.
	 */
	public static final String[] KEYS_PRIMARY =
	{
		ScriptElement.PROD_INFO_1, ScriptElement.PROD_INFO_2, ScriptElement.PROD_INFO_3, ScriptElement.PROD_INFO_4, ScriptElement.PROD_INFO_5, ScriptElement.PROD_INFO_6,
		ScriptElement.PROD_INFO_7, ScriptElement.PROD_INFO_8, ScriptElement.PROD_INFO_9, ScriptElement.PROD_INFO_10, ScriptElement.PROD_INFO_11, ScriptElement.PROD_INFO_12,
		ScriptElement.PROD_INFO_13, ScriptElement.PROD_INFO_14, ScriptElement.PROD_INFO_15, ScriptElement.PROD_INFO_16, ScriptElement.PROD_INFO_17
	};

	/**
	 * Document and runtime keys accepted in every mode; resolveRuntimeToken and
	 * resolveSchedulerToken supply their values.
	 */
	public static final String[] KEYS_SECONDARY =
	{
		ScriptElement.SCHEDULE_FILE, ScriptElement.CURRENT_NAME, ScriptElement.PAGE_COUNT, FieldConstants.TOTAL_PAGES, ScriptElement.CURRENT_TIME,ScriptElement.CURRENT_DATE,
		ScriptElement.STRIP_COUNT, FieldConstants.SCRIPT_VERSION, ScriptElement.BOARD_DESCRIPTION
	};

	/**
	 * Strip item keys. canonicalKeyForMode accepts them only in MODE_LIST, while
	 * canonicalPlaceholder always checks them.
	 */
	public static final String[] KEYS_TERTIARY =
	{
		ScriptElement.STRIP_FIELD_1, ScriptElement.STRIP_FIELD_2, ScriptElement.STRIP_FIELD_3, ScriptElement.STRIP_FIELD_4, ScriptElement.STRIP_FIELD_5, ScriptElement.STRIP_FIELD_6,
		ScriptElement.STRIP_FIELD_7, ScriptElement.STRIP_FIELD_8, ScriptElement.STRIP_FIELD_9, ScriptElement.STRIP_FIELD_10, ScriptElement.STRIP_FIELD_11, ScriptElement.NUMBER,
		ScriptElement.STRIP_FIELD_12, ScriptElement.STRIP_FIELD_13, ScriptElement.TITLE,ScriptElement.NOTES, ScriptElement.DURATION, ScriptElement.POSITION
	};

	public boolean isValid(String text)
	{
		// MODE_DEFAULT accepts the primary and secondary keys plus TOTAL_PAGES.
		return validateTemplate(text, MODE_DEFAULT);
	}

	public boolean isValidExtended(String text)
	{
		// MODE_EXTENDED also accepts NUMBER, TITLE, DURATION, NOTES and DEFAULT_TEXT, but not the
		// other strip keys.
		return validateTemplate(text, MODE_EXTENDED);
	}

	public static boolean hasBracedPlaceholder(String text)
	{
		// A text shorter than three characters cannot hold an opening brace, one character and a
		// closing brace.
		if (text == null || text.length() < 3)
			return false;
		int len = text.length();

		boolean inBrace = false;
		int letterCount = 0;
		for (int i = 0; i < len; i++)
		{
			char c = text.charAt(i);
			// Each opening brace restarts the count, so in "{{a}" only the a counts.
			if (c == OPEN_BRACE)
			{
				inBrace = true;
				letterCount = 0;
			}
			else if (inBrace)
			{
				if (c == CLOSE_BRACE)
				{
					// Any character counts, a space included, so "{ }" returns true and "{}" does
					// not. inBrace stays set after an empty pair, so characters after it keep
					// counting.
					if (letterCount >= 1)
						return true;
					letterCount = 0;
				}
				else
					letterCount++;
			}
		}
		// Reached only if no non-empty closed pair was found. A trailing unclosed brace with text
		// after it still returns true: "x{ab" ends with a count of 2.
		return (letterCount != 0);
	}


	/**
	 * Returns false at the first closed placeholder whose trimmed, case-folded text is not a key
	 * for the mode, and true otherwise. Text outside braces and an unclosed trailing placeholder
	 * are never checked, so "abc" and "a{XYZ" both pass.
	 */
	private final boolean validateTemplate(String text, int mode)
	{
		String content = "";
		char open = OPEN_BRACE;
		char close = CLOSE_BRACE;

		boolean inBrace = false;

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if (inBrace)
			{
				if (c == close)
				{
					inBrace = false;

					String normalized = canonicalKeyForMode(content, mode);
					if (normalized.length() == 0)
					{
						return false;
					}
					content = "";
				}
				else if (c == open)
				{
					// A nested opening brace drops what was collected so far, so "{a{KEY}" checks
					// only KEY.
					content = "";
				}
				else
				{
					content += c;
				}
			}
			else
			{
				if (c == open)
				{
					// Text outside braces is gathered into content only to be cleared here; it is
					// never checked.
					if (content.length() > 0)
					{
						content = "";
					}
					inBrace = true;
				}
				else if (c == close)
				{
					content = "";
				}
				else
				{
					content += c;
				}
			}
		}

		return true;
	}

	/**
	 * Trims and upper-cases the raw text, then compares ignoring case and returns the constant's
	 * own spelling. For example, text that matches PROD_INFO_1 apart from case and surrounding
	 * spaces returns the PROD_INFO_1 constant. Primary and secondary keys are checked in every
	 * mode, before any mode branch.
	 */
	public String canonicalKeyForMode(String raw,  int mode)
	{
		String key = raw.trim().toUpperCase();

		for (int i = 0; i < KEYS_PRIMARY.length; ++i)
		{
			if (key.equalsIgnoreCase(KEYS_PRIMARY[i]))
			{
				return KEYS_PRIMARY[i];
			}
		}

		for (int i = 0; i < KEYS_SECONDARY.length; ++i)
		{
			if (key.equalsIgnoreCase(KEYS_SECONDARY[i]))
			{
				return KEYS_SECONDARY[i];
			}
		}

		if (mode == MODE_EXTENDED)
		{
			if (key.equalsIgnoreCase(ScriptElement.NUMBER))
			{
				return ScriptElement.NUMBER;
			}
			if (key.equalsIgnoreCase(ScriptElement.TITLE))
			{
				return ScriptElement.TITLE;
			}
			if (key.equalsIgnoreCase(ScriptElement.DURATION))
			{
				return ScriptElement.DURATION;
			}
			if (key.equalsIgnoreCase(ScriptElement.NOTES))
			{
				return ScriptElement.NOTES;
			}
			if (key.equalsIgnoreCase(ScriptElement.DEFAULT_TEXT))
			{
				return ScriptElement.DEFAULT_TEXT;
			}
		}

		if (mode == MODE_DEFAULT)
		{
			if (key.equalsIgnoreCase(FieldConstants.TOTAL_PAGES))
			{
				return FieldConstants.TOTAL_PAGES;
			}
		}

		if (mode == MODE_LIST)
		{
			for (int i = 0; i < KEYS_TERTIARY.length; ++i)
			{
				if (key.equalsIgnoreCase(KEYS_TERTIARY[i]))
				{
					return KEYS_TERTIARY[i];
				}
			}
		}

		// An empty string tells validateTemplate, collectUnresolved and expandWithMode that the
		// key is unknown for this mode.
		return "";
	}

	public String listUnresolved(String text)
	{
		return collectUnresolved(text, MODE_DEFAULT);
	}

	public String listUnresolvedExtended(String text)
	{
		return collectUnresolved(text, MODE_EXTENDED);
	}

	/**
	 * Runs the same scan as validateTemplate, but instead of stopping it appends each unknown
	 * placeholder, with its untrimmed inner text, in braces and followed by a newline. With both
	 * keys unknown, "{foo} and {bar}" gives "{foo}" and "{bar}", each on its own line. An empty
	 * result means every closed placeholder is known.
	 */
	private final String collectUnresolved(String text, int mode)
	{
		String unresolved = "";
		String content = "";
		char open = OPEN_BRACE;
		char close = CLOSE_BRACE;

		boolean inBrace = false;

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if (inBrace)
			{
				if (c == close)
				{
					inBrace = false;

					String normalized = canonicalKeyForMode(content, mode);
					if (normalized.length() == 0)
					{
						unresolved += "{" + content + "}" + "\n";
					}

					content = "";
				}
				else if (c == open)
				{
					content = "";
				}
				else
				{
					content += c;
				}
			}
			else
			{
				if (c == open)
				{
					if (content.length() > 0)
					{
						content = "";
					}
					inBrace = true;
				}
				else if (c == close)
				{
					content = "";
				}
				else
				{
					content += c;
				}
			}
		}

		return unresolved;
	}

	public String expandBasic(String text)
	{
		// Only known {KEYS} -> canonical token.
		return expandWithMode(text, MODE_DEFAULT);
	}

	public String expandExtended(String text)
	{
		// Known {KEYS} + extended {TOKENS} -> canonical token.
		return expandWithMode(text, MODE_EXTENDED);
	}

	/**
	 * Rewrites each known placeholder to its canonical key and copies everything else through. A
	 * nested opening brace writes the earlier brace and its text out literally and starts a new
	 * placeholder, so in "{a{KEY}" only KEY is rewritten. A closing brace outside a placeholder is
	 * copied as is. An unclosed placeholder at the end is written without its opening brace, so
	 * "x{ab" becomes "xab".
	 */
	private final String expandWithMode(String text, int mode)
	{
		String out = "";
		String buf = "";
		char open = OPEN_BRACE;
		char close = CLOSE_BRACE;

		boolean inBrace = false;

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if (inBrace)
			{
				if (c == close)
				{
					inBrace = false;

					String contentKey = canonicalKeyForMode(buf, mode);

					if (contentKey.length() != 0)
					{
						out += "{" + contentKey + "}";
					}
					else
					{
						// Unknown keys keep their original text, spacing included.
						out += "{" + buf + "}";
					}
					buf = "";
				}
				else if (c == open)
				{
					out += "{" + buf;
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
			else
			{
				if (c == open)
				{
					if (buf.length() > 0)
					{
						out += buf;
						buf = "";
					}
					inBrace = true;
				}
				else if (c == close)
				{
					out += buf + "}";
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
		}

		if (buf.length() > 0)
		{
			out += buf;
		}

		return out;
	}


	public static String expandPlaceholders(String text)
	{
		return expandWithSources(text, null, null);
	}

	public static String expandWithItem(String text, Strip2 item)
	{
		return expandWithSources(text, item, null);
	}

	public static String expandWithRecord(String text, ElementData record)
	{
		return expandWithSources(text, null, record);
	}

	/**
	 * Replaces each closed placeholder with its value from resolveToken. item and record may each
	 * be null, and the resolver for a null source then returns null so the chain moves on.
	 */
	public static String expandWithSources(String text, Strip2 item, ElementData record)
	{
		String out = "";
		String buf = "";

		char open = OPEN_BRACE;
		char close = CLOSE_BRACE;

		// Text lacking either brace is returned unchanged, without the StringUtils.trimTrailing
		// pass applied below.
		if (text.indexOf(open) == -1 || text.indexOf(close) == -1)
		{
			return text;
		}

		String norm = StringUtils.trimTrailing(text);

		boolean inBrace = false;

		for (int i = 0; i < norm.length(); i++)
		{
			char c = norm.charAt(i);

			if (inBrace)
			{
				if (c == close)
				{
					inBrace = false;

					// resolveToken gets the untrimmed inner text and wraps it in braces again when
					// nothing resolves it.
					out += resolveToken(buf, item, record);
					buf = "";
				}
				else if (c == open)
				{
					out += "{" + buf;
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
			else
			{
				if (c == open)
				{
					if (buf.length() > 0)
					{
						out += buf;
						buf = "";
					}
					inBrace = true;
				}
				else if (c == close)
				{
					out += buf + "}";
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
		}

		if (buf.length() > 0)
		{
			out += buf;
		}

		return out;
	}

	/**
	 * Runs the same scan as expandWithSources, but values come from resolveEntryToken and the
	 * report row.
	 */
	public static String expandWithEntry(String text, ReportRow entry)
	{
		String out = "";
		String buf = "";

		char open = OPEN_BRACE;
		char close = CLOSE_BRACE;

		if (text.indexOf(open) == -1 || text.indexOf(close) == -1)
		{
			return text;
		}

		String norm = StringUtils.trimTrailing(text);

		boolean inBrace = false;

		for (int i = 0; i < norm.length(); i++)
		{
			char c = norm.charAt(i);

			if (inBrace)
			{
				if (c == close)
				{
					inBrace = false;

					out += resolveEntryToken(buf, entry);
					buf = "";
				}
				else if (c == open)
				{
					out += "{" + buf;
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
			else
			{
				if (c == open)
				{
					if (buf.length() > 0)
					{
						out += buf;
						buf = "";
					}
					inBrace = true;
				}
				else if (c == close)
				{
					out += buf + "}";
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
		}

		if (buf.length() > 0)
		{
			out += buf;
		}

		return out;
	}

	// Drops the braces around placeholders; their contents stay in the text.
	public static String stripBraces(String text)
	{
		String out = "";
		String buf = "";

		char open = OPEN_BRACE;
		char close = CLOSE_BRACE;

		if (text.indexOf(open) == -1 || text.indexOf(close) == -1)
		{
			return text;
		}

		// Unlike the expanders, this trims both ends of the text.
		String norm = text.trim();
		boolean inBrace = false;

		for (int i = 0; i < norm.length(); i++)
		{
			char c = norm.charAt(i);

			if (inBrace)
			{
				// The contents stay in buf and are written when the next brace or the end of the
				// text flushes it, so "a{X}b" becomes "aXb".
				if (c == close)
				{
					inBrace = false;
				}
				else if (c == open)
				{
					out += "{" + buf;
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
			else
			{
				if (c == open)
				{
					if (buf.length() > 0)
					{
						out += buf;
						buf = "";
					}
					inBrace = true;
				}
				else if (c == close)
				{
					out += buf + "}";
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
		}

		if (buf.length() > 0)
		{
			out += buf;
		}

		return out;
	}


	/**
	 * Tries the resolvers in a fixed order and returns the first non-null value: runtime,
	 * document, item, record, then the static job fields. The order settles keys that several
	 * sources know. NUMBER comes from the item when there is one, else from the record, else from
	 * jobName. Unresolved keys come back as "{key}" with the original spacing.
	 */
	public static String resolveToken(String key, Strip2 item, ElementData record)
	{
		String keyNorm = key.trim();

		// For an item in mode 2, DEFAULT_TEXT stays a placeholder. This test uses case-sensitive
		// equals, unlike the resolvers.
		if ((item != null) && (item.getMode() == 2) && keyNorm.equals(ScriptElement.DEFAULT_TEXT))
		{
			return "{" + key + "}";
		}

		String runtime = resolveRuntimeToken(keyNorm);
		if (runtime != null)
		{
			return runtime;
		}
		String schedule = resolveSchedulerToken(keyNorm);
		if (schedule != null)
		{
			return schedule;
		}
		String fromItem = resolveItemToken(keyNorm, item);
		if (fromItem != null)
		{
			return fromItem;
		}
		String fromRecord = resolveRecordToken(keyNorm, record);
		if (fromRecord != null)
		{
			return fromRecord;
		}
		String global = resolveGlobalToken(keyNorm);
		if (global != null)
		{
			return global;
		}

		return "{" + key + "}";
	}

	/**
	 * Starts like resolveToken, then tries OWNER, CONTACT and DEFAULT_TEXT from the static fields,
	 * then ReportRow.formatValue. A null entry or a null from formatValue leaves the placeholder
	 * as "{key}".
	 */
	public static String resolveEntryToken(String key, ReportRow entry)
	{
		String keyNorm = key.trim();

		String runtime = resolveRuntimeToken(keyNorm);
		if (runtime != null)
		{
			return runtime;
		}
		String schedule = resolveSchedulerToken(keyNorm);
		if (schedule != null)
		{
			return schedule;
		}

		if (keyNorm.equalsIgnoreCase(ScriptElement.OWNER))
			return jobOwner;
		if (keyNorm.equalsIgnoreCase(ScriptElement.CONTACT))
			return jobContact;
		if (keyNorm.equalsIgnoreCase(ScriptElement.DEFAULT_TEXT))
			return defaultText;

		if (entry != null)
		{
			String formatted = ReportRow.formatValue(keyNorm, entry);
			if (formatted != null)
			{
				return formatted;
			}
		}

		return "{" + key + "}";
	}

	/**
	 * Returns null for keys it does not handle, so the caller can try the next resolver.
	 */
	public static String resolveRuntimeToken(String keyNorm)
	{
		StripBoard2 board = null;
		StripBoardManager docBoard = SchedulerApp.getDocument().getStripBoards();
		// SCRIPT_VERSION, BOARD_DESCRIPTION and STRIP_COUNT resolve only when the document has a
		// selected strip board. Without one they fall through and this method returns null for
		// them.
		if (docBoard != null)
		{
			board = docBoard.getSelected();
			if (board != null)
			{
				if (keyNorm.equalsIgnoreCase(FieldConstants.SCRIPT_VERSION))
				{
					return board.getScriptVersion();
				}
				else if (keyNorm.equalsIgnoreCase(ScriptElement.BOARD_DESCRIPTION))
				{
					return  board.getDescription();
				}
				else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_COUNT))
				{
					TaskList hor = board.getHorizontalStrips();
					CircularNodeList ver = board.getVerticalStrips();
					// Each list's count is reduced by one before summing, so 10 horizontal and 4
					// vertical strips give 9 + 3 = 12. A missing list adds nothing.
					int all = 0;
					if (hor != null)
						all = hor.getStripCount() - 1;
					if (ver != null)
						all += ver.getStripCount() - 1;
					return "" + all;
				}
			}
		}
		if (keyNorm.equalsIgnoreCase(ScriptElement.CURRENT_NAME))
		{
			return currentName;
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PAGE_COUNT))
		{
			return Integer.toString(pageNumber);
		}
		else if (keyNorm.equalsIgnoreCase(FieldConstants.TOTAL_PAGES))
		{
			return Integer.toString(totalPages);
		}
		else
		{
			return null;
		}
	}

	public static String resolveSchedulerToken(String keyNorm)
	{
		// Reads the current document on each call. CURRENT_TIME and CURRENT_DATE format the moment
		// of the call. PROD_INFO_1 to PROD_INFO_17 each map to one getter of the production info
		// model.
		ScheduleDocument doc = SchedulerApp.getDocument();

		if (keyNorm.equalsIgnoreCase(ScriptElement.SCHEDULE_FILE))
		{
			return doc.getScheduleFilePath();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.CURRENT_TIME))
		{
			return DateFormats.REPORT_TIME.format(new Date());
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.CURRENT_DATE))
		{
			return DateFormats.REPORT_DATE.format(new Date());
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_1))
		{
			return doc.getProdInfoModel().getPictureTitle();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_2))
		{
			return doc.getProdInfoModel().getProdNo();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_3))
		{
			return doc.getProdInfoModel().getCompany();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_4))
		{
			return doc.getProdInfoModel().getDirector();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_5))
		{
			return doc.getProdInfoModel().getProducer();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_6))
		{
			return doc.getProdInfoModel().getSubtitle();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_7))
		{
			return doc.getProdInfoModel().getAsstDirector();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_8))
		{
			return doc.getProdInfoModel().getArtDirector();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_9))
		{
			return doc.getProdInfoModel().getSetDresser();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_10))
		{
			return doc.getProdInfoModel().getScriptDated();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_11))
		{
			return doc.getProdInfoModel().getPreparedBy();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_12))
		{
			return doc.getProdInfoModel().getTiming();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_13))
		{
			return doc.getProdInfoModel().getEpisodeNo();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_14))
		{
			return doc.getProdInfoModel().getMisc1();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_15))
		{
			return doc.getProdInfoModel().getMisc2();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_16))
		{
			return doc.getProdInfoModel().getMisc3();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.PROD_INFO_17))
		{
			return doc.getProdInfoModel().getMisc4();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Serves the static job fields set by callers beforehand. Inside resolveToken these keys reach
	 * here only when neither the item nor the record produced a value.
	 */
	public static String resolveGlobalToken(String keyNorm)
	{
		SchedulerApp.getDocument();

		if (keyNorm.equalsIgnoreCase(ScriptElement.NUMBER))
		{
			return jobName;
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.TITLE))
		{
			return jobDescription;
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.NOTES))
		{
			return jobNotes;
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.DURATION))
		{
			return PageTimeUtil.formatPages(duration);
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.DEFAULT_TEXT))
		{
			return defaultText;
		}
		else
		{
			return null;
		}
	}

	/**
	 * POSITION resolves for any item. For an item in mode 1, every other key returns null, leaving
	 * it to the record and global resolvers.
	 */
	public static String resolveItemToken(String keyNorm, Strip2 item)
	{
		if (item == null)
		{
			return null;
		}

		if (keyNorm.equalsIgnoreCase(ScriptElement.POSITION))
		{
			return Integer.toString(item.findPosition());
		}

		if (item.getMode() == 1)
		{
			return null;
		}

		if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_1))
		{
			return item.getField1();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_2))
		{
			return item.getField2();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_3))
		{
			return item.getField3();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_4))
		{
			return item.getField4();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_5))
		{
			return item.getField5();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_6))
		{
			return item.getField6();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_7))
		{
			return item.getField7();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_8))
		{
			return item.getField8();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_9))
		{
			return item.getField9();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_10))
		{
			return item.getField10();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_11))
		{
			return item.getField11();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.NUMBER))
		{
			return Integer.toString(item.getNumber());
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_12))
		{
			return item.getField12();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.STRIP_FIELD_13))
		{
			return item.getField13();
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.TITLE))
		{
			// TITLE and NOTES both read the date stored under TITLE: TITLE formats it as a report
			// date, and NOTES as its day name. With no date they return null and the chain goes
			// on.
			Date when = item.getDateValue(ScriptElement.TITLE);
			if (when != null)
			{
				return DateFormats.REPORT_DATE.format(when);
			}
			return null;
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.NOTES))
		{
			Date when = item.getDateValue(ScriptElement.TITLE);
			if (when != null)
			{
				return DateFormats.getDayName(when);
			}
			return null;
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.DURATION))
		{
			return PageTimeUtil.formatPages(item.getDuration());
		}
		return null;
	}


	public static String resolveRecordToken(String keyNorm, ElementData record)
	{
		if (record == null)
		{
			return null;
		}

		// These four keys are kept as placeholders, written back with the trimmed key.
		if (keyNorm.equalsIgnoreCase(ScriptElement.PASS_THROUGH_1)
				|| keyNorm.equalsIgnoreCase(ScriptElement.PASS_THROUGH_2)
				|| keyNorm.equalsIgnoreCase(ScriptElement.PASS_THROUGH_3)
				|| keyNorm.equalsIgnoreCase(ScriptElement.PASS_THROUGH_4))
		{
			return "{" + keyNorm + "}";
		}

		if (keyNorm.equalsIgnoreCase(ScriptElement.NUMBER))
		{
			return Integer.toString(record.number);
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.TITLE))
		{
			return record.title;
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.DURATION))
		{
			return PageTimeUtil.formatPages(record.sequence);
		}
		else if (keyNorm.equalsIgnoreCase(ScriptElement.DEFAULT_TEXT))
		{
			return record.comment;
		}

		// Other keys are looked up in the record as a list. No list returns null, so
		// resolveGlobalToken gets a turn. An empty list returns "" and removes the placeholder,
		// and a non-String first element keeps the placeholder. Otherwise the elements are joined
		// with ", ", so ["A", "B", "C"] gives "A, B, C".
		ArrayList<Object> list = null;
		String contents = "";

		list = (ArrayList)record.lookup(keyNorm);
		if (list != null)
		{
			if (list.size() > 0)
			{
				if (!(list.get(0) instanceof String))
				{
					return "{" + keyNorm + "}";
				}
				contents = (String)list.get(0);
				for (int i = 1; i < list.size(); i++)
				{
					contents += (", " + list.get(i));
				}
			}
			return contents;
		}

		return null;
	}

	/**
	 * Rewrites every known placeholder to its canonical key regardless of mode, through
	 * canonicalPlaceholder. Unknown placeholders come back unchanged, so only the spelling of
	 * known keys changes. The text is trimmed at both ends first.
	 */
	public static String canonicalizeAll(String text)
	{
		String out = "";
		String buf = "";

		char open = OPEN_BRACE;
		char close = CLOSE_BRACE;

		if (text.indexOf(open) == -1 || text.indexOf(close) == -1)
		{
			return text;
		}

		String norm = text.trim();

		boolean inBrace = false;

		for (int i = 0; i < norm.length(); i++)
		{
			char c = norm.charAt(i);

			if (inBrace)
			{
				if (c == close)
				{
					inBrace = false;
					out += "{" + canonicalPlaceholder(buf) + "}";
					buf = "";
				}
				else if (c == open)
				{
					out += "{" + buf;
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
			else
			{
				if (c == open)
				{
					if (buf.length() > 0)
					{
						out += buf;
						buf = "";
					}
					inBrace = true;
				}
				else if (c == close)
				{
					out += (buf + "}");
					buf = "";
				}
				else
				{
					buf += c;
				}
			}
		}

		if (buf.length() > 0)
		{
			out += buf;
		}

		return out;
	}

	/**
	 * Checks all three key arrays. On no match it returns the untrimmed raw text, where
	 * canonicalKeyForMode returns an empty string.
	 */
	public static String canonicalPlaceholder(String raw)
	{
		String key = raw.trim();

		for (int i = 0; i < KEYS_PRIMARY.length; ++i)
		{
			if (key.equalsIgnoreCase(KEYS_PRIMARY[i]))
			{
				return KEYS_PRIMARY[i];
			}
		}
		for (int i = 0; i < KEYS_SECONDARY.length; ++i)
		{
			if (key.equalsIgnoreCase(KEYS_SECONDARY[i]))
			{
				return KEYS_SECONDARY[i];
			}
		}
		for (int i = 0; i < KEYS_TERTIARY.length; ++i)
		{
			if (key.equalsIgnoreCase(KEYS_TERTIARY[i]))
			{
				return KEYS_TERTIARY[i];
			}
		}
		return raw;
	}

	/**
	 * The setters write the static fields read by the resolvers. Each value stays in force for
	 * every later expansion until it is set again.
	 */
	public static void setPageNumber(int value)
	{
		pageNumber = value;
	}

	public static void setTotalPages(int value)
	{
		totalPages = value;
	}

	public static void setCurrentName(String name)
	{
		currentName = name;
	}

	public static void setJobName(String jobName)
	{
		PlaceholderExpander.jobName = jobName;
	}

	public static void setJobDescription(String jobDescription)
	{
		PlaceholderExpander.jobDescription = jobDescription;
	}

	public static void setJobNotes(String notes)
	{
		PlaceholderExpander.jobNotes = notes;
	}

	public static void setDuration(int duration)
	{
		PlaceholderExpander.duration = duration;
	}

	public static void setDefaultText(String defaultText)
	{
		PlaceholderExpander.defaultText = defaultText;
	}

	public static void setJobOwner(String jobOwner)
	{
		PlaceholderExpander.jobOwner = jobOwner;
	}

	public static void setJobContact(String jobContact)
	{
		PlaceholderExpander.jobContact = jobContact;
	}

}
