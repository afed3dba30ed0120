/*
 * Holds one strip's text fields, page duration, time estimate, font settings and the set of
 * element ids attached to it, and hands them out by field name through getAttributeValue to
 * layouts, reports and search. setName and setTime also parse the new text into a prefix and
 * sequence, or a leading number and suffix, which getAttributeValue and getIntegerValue return.
 * Element membership goes through applyItem, clearItem and updateMembership, which keep the items
 * set, the addedAt timestamps and each element's reference count in step, while placeholder
 * elements are written as text into one of five fields. paint walks a design's shapes, fills each
 * one from this strip's data, then lets it draw itself.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Equality and hash code depend only on key, so two strips with the same key are equal whatever
 * their other fields hold, and a clone is equal to its source because it keeps the key.
 */
public class Strip2 implements Cloneable, Attachment2, PenProvider {
    public static final int LARGE_SIZE = 64;
    /**
     * In paint, a flag icon region shorter than this is drawn with the icon scaled to a square of
     * the region's height.
     */
    public static final int SMALL_SIZE = 16;
    public static final int KIND_NONE = 0;
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    public static final int KIND_THIRD = 3;
    public static final int KIND_FOURTH = 4;
    /**
     * getTimeFraction only computes a value in KIND_SECOND mode; in every other mode it returns 0.
     */
    public int mode = Strip2.KIND_SECOND;
    public String placement = "AFTER";
    public static final String BEFORE = "BEFORE";
    public static final String AFTER = "AFTER";
    /**
     * isEmpty counts a section or group equal to this, in any case, as blank, and
     * getAttributeValue reports them as EMPTY.
     */
    public static final String OTHER = "Other";
    public static final String EMPTY = "";
    /**
     * Default anchor category for getCastNames and for paint's groups 2 and 3 when the descriptor
     * names no category of its own.
     */
    private static final String CAST_MEMBERS = "Cast Members";
    public static final Color DEFAULT_BACKGROUND = Color.white;
    public static final Color DEFAULT_FOREGROUND = Color.black;
    /**
     * The no-argument constructor replaces this default with a generated id.
     */
    private String key = Strip2.EMPTY;
    private String name = Strip2.EMPTY;
    private String section = Strip2.EMPTY;
    private String subsection = Strip2.EMPTY;
    private String group = Strip2.EMPTY;
    /**
     * Stored as an integer that getTimeFraction divides by 8; the page-part setters rebuild it
     * through PageTimeUtil.
     */
    private int duration;
    private String time = Strip2.EMPTY;
    private String note = Strip2.EMPTY;
    private String comment = Strip2.EMPTY;
    private String remark = Strip2.EMPTY;
    private String tag = Strip2.EMPTY;
    private String label = Strip2.EMPTY;
    private String extra = Strip2.EMPTY;
    private String info = Strip2.EMPTY;
    /**
     * The setters turn null into EMPTY, so these two are never null after a setter call and the
     * time key methods can call length() on them.
     */
    private String estimateMinutes = Strip2.EMPTY;
    private String estimateHours = Strip2.EMPTY;
    private String fontName = "Arial";
    /**
     * parseFontSize falls back to 14 on bad input, not to this initial 18.
     */
    private int fontSize = 18;
    private int fontStyle = Font.PLAIN;
    private Color fontColor = Color.BLACK;
	private int sortOrder;
	private java.util.Date date;
	/**
	 * sequence and prefix are derived by setName through parseSequence and have no setter of their
	 * own.
	 */
	private int sequence;
    private String prefix = Strip2.EMPTY;
    /**
     * number and suffix are derived by setTime through parseNumber and have no setter of their
     * own.
     */
    private int number;
    private String suffix = Strip2.EMPTY;
    private Color background = Strip2.DEFAULT_BACKGROUND;
    private Color foreground = Strip2.DEFAULT_FOREGROUND;
    /**
     * Unique ids of the non-placeholder elements attached to this strip. setItems stores the
     * caller's set itself, so that set and this field are the same object afterwards.
     */
    public HashSet<String> items = new HashSet<String>();
    /**
     * Maps each element id to the Date at which addMember added it; removeMember drops the entry
     * again.
     */
    private HashMap addedAt = new HashMap();
	/**
	 * Attachments of this strip; clone gives the copy its own registry clone instead of sharing
	 * this one.
	 */
	private AttachmentRegistry attributes = new AttachmentRegistry();
/**
 * A strip built this way gets a fresh id; the String constructor keeps the caller's key as given,
 * and since equals and hashCode dereference key, a null key makes them throw NullPointerException.
 */
public Strip2() {
    this.key = ObjectIdGenerator.nextObjectId();
}
public Strip2(String key) {
this.key = key;
}
/**
 * Shallow-copies through Object.clone, then gives the copy its own items set and addedAt map, so
 * adding or removing members on one strip leaves the other untouched; the id strings and Date
 * values are shared. If cloning is refused, the error is logged and null is returned.
 */
public Object clone() {
Strip2 stripCopy = null;

try {
stripCopy = (Strip2) super.clone();
// A null items set is replaced on this strip itself, not only on the copy, so the loop below has
// something to iterate.
if (this.items == null) this.items = new HashSet<String>();
stripCopy.items = new HashSet<String>();
String item;
// The add sits in the for header's update clause and runs after next() has assigned item in the
// body.
for (Iterator<String> iterator = this.items.iterator();
     iterator.hasNext();
     stripCopy.items.add(item)) {
item = iterator.next();
}

stripCopy.addedAt = new HashMap();
if (this.addedAt == null) this.addedAt = new HashMap();
stripCopy.addedAt.putAll(this.addedAt);
stripCopy.attributes = this.attributes.clone();
}
catch (CloneNotSupportedException exception) {
LogHelper.error("Strip.clone " + exception.getMessage(), "APP_NAME");
}

return stripCopy;
}
/**
 * Compares keys only, so any subclass instance with the same key, a DateStrip for example, is
 * equal to a plain Strip2.
 */
public boolean equals(Object other) {
if (!(other instanceof Strip2)) 
return false;

Strip2 strip = (Strip2) other;
return this.key.equals(strip.key);
}
/**
 * Empty only when every text field trims to nothing, section and group both equal OTHER ignoring
 * case, and duration is 0. A blank section or group therefore makes the strip non-empty, and key,
 * date, fonts and items are not looked at.
 */
public boolean isEmpty() {
if (this.name.trim().length() != 0 || !this.section.trim().equalsIgnoreCase(Strip2.OTHER)	|| this.subsection.trim().length() != 0 || !this.group.trim().equalsIgnoreCase(Strip2.OTHER)	|| this.time.trim().length() != 0 || this.note.trim().length() != 0 || this.comment.trim().length() != 0 || this.remark.trim().length() != 0	|| this.tag.trim().length() != 0 || this.label.trim().length() != 0	|| this.estimateHours.trim().length() != 0 || this.estimateMinutes.trim().length() != 0 || this.extra.trim().length() != 0	|| this.info.trim().length() != 0 || this.duration != 0) 

return false;

return true;
}
/**
 * Depends only on key, which keeps it consistent with equals.
 */
public int hashCode() {
return 31 * this.key.hashCode();
}
/**
 * Builds SimpleClassName{data;key="..."}, where data is the subclass value or the name, quoted
 * when it is a String. A Strip2 named Scene 4 with key k1 gives Strip2{"Scene 4";key="k1"}.
 */
public String toString() {
StringBuilder signature = new StringBuilder(getClass().getName());
int pos = signature.lastIndexOf(".");
Object additionalData;

if (pos >= 0) 
signature.delete(0, pos + 1);

additionalData = null;

// Subclass checks come before the plain name, so each known subclass shows its own value instead
// of the name.
if (this instanceof DateStrip) 
additionalData = ((DateStrip) this).getBreakDate();
else if (this instanceof BannerStrip) 
additionalData = ((BannerStrip) this).getBannerText();
else if (this instanceof AreaStrip) 
additionalData = ((AreaStrip) this).getAreaType();
else 
additionalData = this.getName();

signature.append('{');
if (additionalData instanceof String) 
signature.append('"');

signature.append(additionalData);

if (additionalData instanceof String) 
signature.append('"');

signature.append(";key=\"");
signature.append(this.key);
signature.append("\"}");
return signature.toString();
}
public String getKey() {
return key;
}
public void setKey(String keyIn) {
key = keyIn;
}
public String getName() {
return name;
}
/**
 * Re-derives prefix and sequence from the new name, so NAME_PREFIX in getAttributeValue and
 * NAME_SEQUENCE in getIntegerValue follow the name.
 */
public void setName(String nameIn) {
name = nameIn;
parseSequence(nameIn);
}
private final int getSequence() {
return sequence;
}
private final String getPrefix() {
return prefix;
}
public int getNumber() {
return number;
}
public String getSuffix() {
return suffix;
}
public String getTime() {
return time;
}
/**
 * Re-derives number and suffix from the new time; parseNumber reads the text's length, so a null
 * time throws NullPointerException there.
 */
public void setTime(String timeIn) {
time = timeIn;
parseNumber(timeIn);
}
public String getSection() {
return section;
}
public void setSection(String sectionIn) {
section = sectionIn;
}
public String getSubsection() {
return subsection;
}
public void setSubsection(String subsectionIn) {
subsection = subsectionIn;
}
public String getGroup() {
return group;
}
public void setGroup(String groupIn) {
group = groupIn;
}
/**
 * The thirteen numbered strip fields that placeholders name (ScriptElement.STRIP_FIELD_1..13),
 * each read as reports read the sheet field of that name; the number of script pages is the
 * page count.
 */
public String getField1() {
return lookup(ScriptElement.STRIP_FIELD_1);
}
public String getField2() {
return lookup(ScriptElement.STRIP_FIELD_2);
}
public String getField3() {
return lookup(ScriptElement.STRIP_FIELD_3);
}
/**
 * Unlike its neighbours, field 4 does not go through lookup; it returns getDurationText directly,
 * the same text lookup gives for DURATION_TEXT.
 */
public String getField4() {
return getDurationText();
}
public String getField5() {
return lookup(ScriptElement.STRIP_FIELD_5);
}
public String getField6() {
return lookup(ScriptElement.STRIP_FIELD_6);
}
public String getField7() {
return lookup(ScriptElement.STRIP_FIELD_7);
}
public String getField8() {
return lookup(ScriptElement.STRIP_FIELD_8);
}
public String getField9() {
return lookup(ScriptElement.STRIP_FIELD_9);
}
public String getField10() {
return lookup(ScriptElement.STRIP_FIELD_10);
}
public String getField11() {
return lookup(ScriptElement.STRIP_FIELD_11);
}
public String getField12() {
return lookup(ScriptElement.STRIP_FIELD_12);
}
public String getField13() {
return lookup(ScriptElement.STRIP_FIELD_13);
}
public Color getForeground() {
return foreground;
}
public void setForeground(Color color) {
foreground = color;
}
public Color getBackground() {
return background;
}
public void setBackground(Color color) {
background = color;
}
/**
 * Returns a new list the caller may change. It is empty when the document has no strip options or
 * none are defined; otherwise it holds what FlagStore.collectFor picks for this strip. paint uses
 * its size to choose a flag icon.
 */
public List<FlagEntry> getRelatedItems() {
FlagStore list = SchedulerApp.getDocument().getStripOptions();

if (list == null || list.values().size() == 0) 
return new LinkedList<FlagEntry>();

List<FlagEntry> subject = new LinkedList<FlagEntry>();
subject.addAll(list.collectFor(this));
return subject;
}
public String getNote() {
return note;
}
public void setNote(String noteIn) {
note = noteIn;
}

public String getRemark() {
return remark;
}
public void setRemark(String remarkIn) {
remark = remarkIn;
}
public String getComment() {
return comment;
}
public void setComment(String commentIn) {
comment = commentIn;
}
public String getLabel() {
return label;
}
public void setLabel(String labelIn) {
label = labelIn;
}
/**
 * Reads the text through PageTimeUtil.parseOctalPage; a negative result, which covers text that
 * does not parse if the parser reports it that way, stores 0.
 */
public void setDurationFromText(String text) {
	int value = 0;
	
	value = PageTimeUtil.parseOctalPage(text);
	
	duration = ((value >= 0) ? value: 0);
}
/**
 * Gives the same text as getDurationText, so DURATION and DURATION_TEXT look up identical values.
 */
private final String formatDuration() {
	return PageTimeUtil.formatPages(duration);
}
public String getTag() {
return tag;
}
public void setTag(String tagIn) {
tag = tagIn;
}
public String getExtra() {
return extra;
}
public void setExtra(String extraIn) {
extra = extraIn;
}
public String getInfo() {
return info;
}
public void setInfo(String infoIn) {
info = infoIn;
}
public String getEstimateMinutes() {
return estimateMinutes;
}

	/**
	 * Sums the estimated minutes and hours as minutes, using the document's time format: the hours
	 * are multiplied by 60 and added to the minutes, so with minutes "5" and hours "2" the colon
	 * format gives 5 + 120 = 125. In decimal format the minutes are first multiplied by 6, so "5"
	 * and "2" give 30 + 120 = 150. A field that does not parse counts as 0.
	 */
	public int getTotalMinutes() {
		int minutesValue = 0;
		int hoursValue = 0;
		
		// Only a null minutes field returns early. A null hours field reaches parseInt, which
		// throws NumberFormatException; the catch then leaves it at 0.
		if (estimateMinutes == null) {
			return minutesValue;
		}
		
		// Needs an open document; the format string decides how the minutes are scaled below.
		String separator = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();
		
		// A format that is neither colon nor decimal leaves the minutes at 0, so only the hours
		// count, and "5" and "2" give 120.
		if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR)) {
			try {
				minutesValue = Integer.parseInt(estimateMinutes);
			} catch (NumberFormatException e) {
			}
		} else if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.DECIMAL_SEPARATOR)) {
			try {
				minutesValue = Integer.parseInt(estimateMinutes);
			} catch (NumberFormatException e) {
			}
		
			minutesValue *= 6;
		}

		try {
			hoursValue = Integer.parseInt(estimateHours);
		} catch (NumberFormatException e) {
		}

		return minutesValue + hoursValue * 60;
	}

	/**
	 * Same arithmetic as getTotalMinutes but for ints: decimal format multiplies the minutes by 6.
	 * Example in decimal format: 3 and 1 give 18 + 60 = 78.
	 */
	static public int totalMinutes(int estimateMinutes, int estimateHours) {
		String separator = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();
		
		// Every format other than decimal, colon included, adds the minutes unchanged, so 3 and 1
		// give 3 + 60 = 63.
		if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.DECIMAL_SEPARATOR)) {
			estimateMinutes *= 6;
		} 
		
		return estimateMinutes + estimateHours * 60;
	}

	/**
	 * Storing EMPTY for null keeps the getTimeKey and getPaddedTimeKey length checks free of null
	 * tests.
	 */
	public void setEstimateMinutes(String estimateMinutesIn) {
		if (estimateMinutesIn != null) {
			estimateMinutes = estimateMinutesIn;
		} else {
		estimateMinutes = EMPTY;
		}
	}

	public String getEstimateHours() {
		return estimateHours;
	}
	
	public void setEstimateHours(String estimateHoursIn) {
		if (estimateHoursIn != null) {
			estimateHours = estimateHoursIn;
		} else {
		estimateHours = EMPTY;
		}
	
	}

	/**
	 * Builds "hours separator minutes". In colon format a single-digit minutes value is zero-padded,
	 * for example "7" and "5" give "7:05". This method writes the padded value back into the minutes
	 * field, so calling it changes the strip's state.
	 */
	public String getTimeKey() {
		// With both parts empty, no branch runs and the result is EMPTY.
		String timeKey = EMPTY;
		String separator = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();
		
		// if hours and minutes have a value
		if(estimateHours.length() != 0 && estimateMinutes.length() != 0){
			// Because the padded value is written back, a later call sees two digits and pads no
			// further, so repeated calls return the same key.
			if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR) && estimateMinutes.length() == 1) {
				estimateMinutes = "0"+estimateMinutes;
			}
			timeKey = estimateHours + separator + estimateMinutes;
		}
		// if only hours has a value
		else if (estimateHours.length() != 0) {
			if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR)) {
				timeKey = estimateHours + separator + "00";
			} else {
				timeKey = estimateHours + separator + "0";
			}
		}
		// if only minutes has a value
		else if (estimateMinutes.length() != 0) {
			if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR) && estimateMinutes.length() == 1) {
				estimateMinutes = "0"+estimateMinutes;
			}
			// With minutes only, the key starts with the separator and has nothing before it, for
			// example ":05".
			timeKey = separator + estimateMinutes;
		}
		
		return timeKey;
	}

	/**
	 * Like getTimeKey but pads local copies, so the fields stay unchanged. Single-digit hours
	 * also get a leading zero, and a missing part becomes "00" (or "0" after the separator in
	 * non-colon format). Example in colon format: "7" and "5" give "07:05".
	 */
	public String getPaddedTimeKey() {
		String hourText = estimateHours;
		String minuteText = estimateMinutes;
		// With both parts empty, the result is EMPTY, as in getTimeKey.
		String timeKey = EMPTY;
		String separator = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();
		
		// if hours and minutes have a value
		if(hourText.length() != 0 && minuteText.length() != 0){
			if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR) && minuteText.length() == 1) {
				minuteText = "0"+minuteText;
			}
			// Hours are padded in every format, so in a non-colon format "7" and "5" give "07",
			// the separator and "5", with the minutes left unpadded.
			if(hourText.length() == 1){
				hourText = "0"+hourText;
			}
			timeKey = hourText + separator + minuteText;
		}
		// if only hours has a value
		else if (hourText.length() != 0) {
			if(hourText.length() == 1){
				hourText = "0"+hourText;
			}
			if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR)) {
				timeKey = hourText + separator + "00";
			} else {
				timeKey = hourText + separator + "0";
			}
		}
		// if only minutes has a value
		else if (minuteText.length() != 0) {
			if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR) && minuteText.length() == 1) {
				minuteText = "0"+minuteText;
			}
			// Unlike getTimeKey, the minutes-only case puts "00" before the separator, so "5" in
			// colon format gives "00:05".
			timeKey = "00" + separator + minuteText;
		}
		
		return timeKey;
	}

    public void ignorePlaceholder(String unused) {
    }

    /**
     * Current time minus five calendar days, for FIVE_DAYS_AGO in getDateValue; Calendar.add
     * carries over month and year boundaries.
     */
    private static Date fiveDaysAgo() {
    	Calendar c = Calendar.getInstance();
    	int addDays = -5;
		c.add(Calendar.DATE, addDays);

        return c.getTime();
    }

    /**
     * Read at call time, so each CURRENT_DATE lookup gives a new instant.
     */
    private static Date now() {
    	Calendar c = Calendar.getInstance();

        return c.getTime();
    }

	public void setBreakDate(Date value) {
		
	}
	
	public Date getDate() {
		return this.date;
	}

    public void setDate(java.util.Date date) {
    	this.date = date;
    }

    public void setSortOrder(int value) {
		sortOrder = value;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}

    public void setDayPages(int value) {

    }

	public void ignoreRank(int i) {
		
	}

    public void setStripCount(int k) {
    }

    public void setAnchor(String name) {
    }

	public int getDuration() {
		return duration;
	}

	/**
	 * Stores the value as given; the text and part setters clamp negatives to 0, this one does
	 * not.
	 */
	public void setDuration(int value) {
		duration = value;
	}

	/**
	 * Sets the duration from whole pages and eighths of a page; a result below 0 sets 0.
	 */
	private final void applyDurationParts(String wholePages, String eighths) {
		int value = PageTimeUtil.toOctalIndex(wholePages, eighths);
		setDuration((value >= 0) ? value: 0);
	}
	/**
	 * Reads the text as a plain decimal integer, not through PageTimeUtil. Null or unparseable
	 * text gives 0, while a negative number is kept.
	 */
	public void setDurationFromNumber(String text) {
		try {
			duration =  Integer.parseInt(text);
		} catch (NumberFormatException ignore) {
			duration = 0;
		}
	}
	public String getDurationText() {
		return PageTimeUtil.formatPages(duration);
	}
	/**
	 * Derived from duration on each call, so it always matches the current duration.
	 */
	private final int getPageEighths() {
		return PageTimeUtil.eighthsOf(duration);
	}
	private final int getWholePages() {
		return PageTimeUtil.toPageNumber(duration);
	}
	public String getPageEighthsText() {
		return String.valueOf(getPageEighths());
	}
	public String getWholePagesText() {
		return String.valueOf(getWholePages());
	}
/**
 * Keeps the current whole pages and replaces only the eighths, then recombines both through
 * applyDurationParts.
 */
public void setPageEighths(String text) {
applyDurationParts(getWholePagesText(), text);
}
	public void setPageEighths(int number) {
	applyDurationParts(getWholePagesText(), String.valueOf(number));
}

/**
 * Keeps the current eighths and replaces only the whole pages, recombining both the same way.
 */
public void setWholePages(int number) {
	applyDurationParts(String.valueOf(number), getPageEighthsText());
}

public void setWholePages(String text) {
	applyDurationParts(text, getPageEighthsText());
}
	/**
	 * Parallel to SHEET_FIELD_KEYS: the name at each index maps to the key at the same index, so
	 * SCRIPT_PAGES reads DURATION and SCENES reads TIME. Both arrays must keep the same length and
	 * order.
	 */
	private static final String[] SHEET_FIELD_NAMES = { FieldConstants.SHEET_NUMBER, FieldConstants.IE, FieldConstants.DN,
			FieldConstants.SET, FieldConstants.LOCATION, FieldConstants.SYNOPSIS, FieldConstants.SEQUENCE, FieldConstants.SCRIPT_DAY,
			FieldConstants.SCRIPT_PAGE, FieldConstants.UNIT, FieldConstants.COMMENTS, FieldConstants.SCRIPT_PAGES, FieldConstants.SCENES };
	private static final String[] SHEET_FIELD_KEYS = { FieldConstants.NAME, FieldConstants.SECTION, FieldConstants.GROUP,
			FieldConstants.SUBSECTION, FieldConstants.COMMENT, FieldConstants.NOTE, FieldConstants.REMARK, FieldConstants.LABEL,
			FieldConstants.TAG, FieldConstants.INFO, FieldConstants.EXTRA, FieldConstants.DURATION, FieldConstants.TIME };
	/**
	 * Resolves a field without a design shape, so no shape fill value can override it.
	 */
	public String lookup(String text) {
		return getAttributeValue(text, null);
	}
	public Strip2 getFirstStrip() {
			return this;
		}
	 /**
	  * Turns a field name into this strip's text, first mapping a sheet field name to its key.
	  * When a shape is given and FieldConstants.fillValue accepts it, the shape's own data wins. A
	  * name matching no branch returns null, and DATE or DATE_TEXT with no date set also return
	  * null.
	  */
	 public String getAttributeValue(String text, DesignShape user) {
        if ((null != user) && FieldConstants.fillValue(user)) {
            return (String) user.getData();
        }
        // Reports and strip layouts name a sheet's fields as the sheet file does; each is held
        // under the key beside it (BreakdownSheetXml.readSheetAttributes).
        int field = java.util.Arrays.asList(SHEET_FIELD_NAMES).indexOf(text);
        if (field != -1) {
            text = SHEET_FIELD_KEYS[field];
        }
        String data = null;

        if (text.equals(FieldConstants.NAME)) {
            data = getName();
        } else if (text.equals(FieldConstants.NAME_PREFIX)) {
            data = getPrefix();
        } else if (text.equals(FieldConstants.SECTION)) {
            data = getSection();

            // The OTHER default for section and group reads as empty text, matching how isEmpty
            // treats it.
            if (data.equals(OTHER)) {
                data = EMPTY;
            }
        } else if (text.equals(FieldConstants.SUBSECTION)) {
            data = getSubsection();
        } else if (text.equals(FieldConstants.GROUP)) {
            data = getGroup();

            if (data.equals(OTHER)) {
                data = EMPTY;
            }
        } else if (text.equals(FieldConstants.DURATION)) {
            data = formatDuration();
        } else if (text.equals(FieldConstants.DURATION_TEXT)) {
            data = getDurationText();
        } else if (text.equals(FieldConstants.TIME)) {
            data = getTime();
        } else if (text.equals(FieldConstants.TIME_SUFFIX)) {
            data = getSuffix();
        } else if (text.equals(FieldConstants.NOTE)) {
            data = getNote();
        } else if (text.equals(FieldConstants.COMMENT)) {
            data = getComment();
        } else if (text.equals(FieldConstants.INFO)) {
            data = getInfo();
        }

        else if (text.equals(FieldConstants.REMARK)) {
            data = getRemark();
        } else if (text.equals(FieldConstants.TAG)) {
            data = getTag();
        } else if (text.equals(FieldConstants.LABEL)) {
            data = getLabel();
        } else if (text.equals(FieldConstants.KEY)) {
            data = getKey();
        } else if (text.equals(FieldConstants.EXTRA)) {
            data = getExtra();
        }     else if (text.equals(FieldConstants.DATE)) {
            java.util.Date d = getDate();

            if (d != null) {
                data = DateFormats.REPORT_DATE.format(d);
            }
        } else if (text.equals(FieldConstants.SORT_ORDER)) {
            // SORT_ORDER and POSITION come back as decimal text; POSITION reads -1 when the strip
            // sits on neither board.
            data = "" + getSortOrder();
        } else if (text.equals(FieldConstants.POSITION)) {
            data = "" + findPosition();
        } else if (text.equals(FieldConstants.DATE_TEXT)) {
            java.util.Date d = getDate();

            if (d != null) {
                data = DateFormats.getDayName(d);
            }
        } else if (text.equals(FieldConstants.TIME_KEY)) {
            // getTimeKey can pad the stored minutes, so looking up TIME_KEY may change
            // estimateMinutes.
            data = getTimeKey();
        // The find/replace window's fields, read as its table shows them (FindDataTable.getStripField).
        } else if (text.equals(SearchReplacePanel.FIELD_ELEMENT_TYPE)) {
            // These names are tested after all FieldConstants names, so a find/replace name equal
            // to one of those takes the earlier branch.
            data = getName();
        } else if (text.equals(SearchReplacePanel.FIELD_CONTENT)) {
            data = getTime();
        } else if (text.equals(SearchReplacePanel.FIELD_FORMAT)) {
            data = getNote();
        } else if (text.equals(SearchReplacePanel.FIELD_LABEL)) {
            data = getTag();
        } else if (text.equals(SearchReplacePanel.FIELD_DESCRIPTION)) {
            data = getExtra();
        }

        return data;
    }
	 /**
	  * Looks the strip up among the selected board's horizontal strips first, and only if it is
	  * not found there among its vertical strips, returning the view's order. It returns -1 when
	  * there is no document, no board manager, no selected board, or no view holds this strip.
	  */
	 public int findPosition() {
		 int position = -1;
		 ScheduleDocument d = SchedulerApp.getDocument();

		 if (d != null) {
			 StripBoardManager b = d.getStripBoards();
			 
			 if (b != null) {
				 StripBoard2 record = b.getSelected();
				 
				 if (record != null) {
					 TaskList boards = record.getHorizontalStrips();
				
					 // The strip count test skips findView on an absent or empty list.
					 if ((boards != null) && (boards.getStripCount() > 0)) {
						 StripView2 panel = boards.findView(this);
						 if (panel != null) {
							 position = panel.getOrder();
						 }
					 }

					if (position == -1) {
					     CircularNodeList vboard = record.getVerticalStrips();
						 if ((vboard != null) && (vboard.getStripCount() > 0)) {
							 StripView2 panel = vboard.findView(this);
							 if (panel != null) {
								 position = panel.getOrder();
							 }
						 }
					}
				 }
			 }
		 }

		 return position;
	 }
	 /**
	  * Any name other than these three returns null; the first two are computed at call time, DATE
	  * is the stored date and may be null.
	  */
	 public Date getDateValue(String name) {
        java.util.Date source = null;

		if (name.equals(FieldConstants.FIVE_DAYS_AGO)) {
			source = fiveDaysAgo();
		} else	if (name.equals(FieldConstants.CURRENT_DATE)) {
			source = now();
		}
		else if (name.equals(FieldConstants.DATE)) {
			source = getDate();
		}
        return source;
    }

    /**
     * Returns a boxed value so that null can mean the attribute is not handled; TAG is converted
     * by PageTimeUtil.toInteger.
     */
    public Integer getIntegerValue(String attribute) {
        Integer number = null;

        if (attribute.equals(FieldConstants.SORT_ORDER)) {
            number = new Integer(getSortOrder());
        } else if (attribute.equals(FieldConstants.TIME_NUMBER)) {
            number = new Integer(getNumber());
        } else if (attribute.equals(FieldConstants.NAME_SEQUENCE)) {
            number = new Integer(getSequence());
        } else if (attribute.equals(FieldConstants.TAG)) {
            number = PageTimeUtil.toInteger(getTag());
        }

		else if (attribute.equals(FieldConstants.DURATION)) {
			number = new Integer(getDuration());
		}

        return number;
    }

    /**
     * Passing null as visited counts every matching element, with no skipping.
     */
    public int sumOfType(String categoryName) {
        return sumOfType(categoryName, null);
    }

    /**
     * Sums getQuantity over attached elements whose anchor matches the category; ids with no
     * element in the store are ignored. With a visited collection, ids already in it are skipped
     * and matching ones are added, so passing one collection across several calls counts each
     * element once. It must accept add. Without a document the sum is 0.
     */
    public int sumOfType(String categoryName, Collection visited) {
        int sum = 0;

        if (SchedulerApp.hasDocument()) {
            ElementStore elements = SchedulerApp.getDocument().getElements();
            Iterator<String> items = this.items.iterator();

            while (items.hasNext()) {
                String name = items.next();

                if ((visited != null) && visited.contains(name)) {
                    continue;
                }

                ElementData2 element = elements.getElementByKey(name);

                if ((element != null) && element.hasAnchor(categoryName)) {
                    if (visited != null) {
                        visited.add(name);
                    }

                    sum += element.getQuantity();
                }
            }
        }

        return sum;
    }

    /**
     * Returns null without a document; otherwise the sorted categories of attached elements
     * anchored under Cast Members whose category is not blank. Two elements with the same category
     * give that category twice.
     */
    public String[] getCastNames() {
        if (SchedulerApp.hasNoDocument()) {
            return null;
        }

        ArrayList<Object> list = new ArrayList<Object>();
        Iterator<String> items = this.items.iterator();
        ElementStore elements = SchedulerApp.getDocument().getElements();

        while (items.hasNext()) {
            String name = items.next();
            ElementData2 element = elements.getElementByKey(name);

            if ((element != null) && element.hasAnchor(Strip2.CAST_MEMBERS) &&!FileUtils.isBlank(element.getCategory())) {
                list.add(element.getCategory());
            }
        }

        // convert to a String array
		int length = list.size();
        String[] names = new String[length];

for (int k = 0;	k < length;	k++) {
	Object current = list.get(k);
	
	if (current != null) {

        if (current instanceof String) {
            names[k] = (String) current;
        } else {
            TraceLog.trace("Strip.getCast() Expected String at pos " + k + ", found: " + current.toString());
        }
    }
}

        Arrays.sort(names);

        return names;
    }

    /**
     * Unlike getCastNames, a null category, a null items set or a missing document throws
     * NullPointerException instead of returning null.
     */
    public String[] getCastNamesFor(String categoryName) {
		if (categoryName == null) {
            throw new NullPointerException();
        }
		
		if (items == null) {
            throw new NullPointerException();
        }

		if (SchedulerApp.hasNoDocument()) {
            throw new NullPointerException();
        }
		
		// The == compares references, so an empty string that is not the same object as EMPTY
		// passes this shortcut by and is searched like any other category.
		if (categoryName == EMPTY) {
            return new String[0];
        }

        ArrayList<Object> list = new ArrayList<Object>();
        Iterator items;

		try {
	    	items = this.items.iterator();
    	} catch (ConcurrentModificationException exception) {
            throw new ConcurrentModificationException(exception.getMessage());
        }
		
		ElementStore elements = SchedulerApp.getDocument().getElements();

        while (items.hasNext()) {
			Object current = items.next();
		
			// setItems accepts a raw HashSet, so a non-String entry can reach this loop; it stops
			// the method with ClassCastException.
			if (! (current instanceof String)) {
				throw new ClassCastException();
			}
			
            ElementData2 element = elements.getElementByKey((String)current);

            if ((element == null) || ! element.hasAnchor(categoryName) ||FileUtils.isBlank(element.getCategory())) {
				continue;
			}
				
			list.add(element.getCategory());
        }

        // convert to a String array
		int length = list.size();
        String[] names = new String[length];

for (int k = 0;	k < length;	k++) {
		Object current = list.get(k);
	
		if (current != null) {

        if (current instanceof String) {
            names[k] = (String) current;
        } else {
            TraceLog.trace("Strip.getCast() Expected String at pos " + k + ", found: " + current.toString());
        }
		}
}

        Arrays.sort(names);

        return names;
    }

    /**
     * Swaps the element named previous for the one named updated within the queryType category.
     * The old one is removed only if attached; the new one is added, or, if already attached, its
     * reference count is raised without a second entry in items. A blank name skips its half,
     * which lets clearItem pass EMPTY to remove only.
     */
    public void updateMembership(String queryType, String previous, String updated) {
        ElementStore nameService = SchedulerApp.getDocument().getElements();

        // remove element which was originally in the name's place
        if (!FileUtils.isBlank(previous)) {
            ElementData2 element = nameService.findElementByNameAndCategory(queryType, previous);

            if ( (null != element) && items.contains(element.getUniqueId())) {					
				removeMember(element);
            }
        }

        // add element which will fill the name's place
        if (!FileUtils.isBlank(updated)) {
            ElementData2 element = nameService.findElementByNameAndCategory(queryType, updated);

            if (null != element) {
                // element already present, update count
                if (items.contains(element.getUniqueId())) {
                    element.incrementReferences();
                } else {
					addMember(element);
                }
            }
        }
    }
		/**
		 * An id already present returns at once, so one call raises the element's reference count
		 * at most once. It also records the moment of adding in addedAt.
		 */
		private final void addMember(ElementData2 element) {		
				if (items.contains(element.getUniqueId())) 
					return;
					
					items.add(element.getUniqueId());
					java.util.Date now = new java.util.Date();
                    
					if (addedAt == null) addedAt = new HashMap();
					addedAt.put(element.getUniqueId(), now);
				element.incrementReferences();
		}

		/**
		 * Mirrors addMember: an id not present changes nothing, otherwise the id, its addedAt
		 * entry and one reference are removed.
		 */
		private final void removeMember(ElementData2 element) {
			if (! items.contains(element.getUniqueId()))
				return;
			
			items.remove(element.getUniqueId());
			if (addedAt == null) addedAt = new HashMap();
			addedAt.remove(element.getUniqueId());
			element.decrementReferences();
		}

    /**
     * A placeholder is not added to items. The first matching anchor, in the order set, sequence,
     * location, script day, unit, picks the text field that takes its name, and updateMembership
     * swaps the previously named element for this one. A placeholder with none of these anchors
     * changes nothing. Any other element joins items.
     */
    public void applyItem(ElementData2 element) {
        if (element.isPlaceholder()) {

            if (element.hasAnchor(FieldConstants.SET)) {
                    // The old value is read before the setter overwrites it, since
                    // updateMembership needs it to find the element being replaced.
                    final String targetSubsection = getSubsection();
                    updateMembership(FieldConstants.SET, targetSubsection, element.getName());

                    setSubsection(element.getName());

            } else if (element.hasAnchor(FieldConstants.SEQUENCE)) {
                    final String targetRemark = getRemark();
                    updateMembership(FieldConstants.SEQUENCE, targetRemark, element.getName());

                    setRemark(element.getName());

            } else if (element.hasAnchor(FieldConstants.LOCATION)) {
                    final String targetComment = getComment();
                    updateMembership(FieldConstants.LOCATION, targetComment, element.getName());

                    setComment(element.getName());

            } else if (element.hasAnchor(ScriptElement.SCRIPT_DAY_CATEGORY)) {
                    final String targetLabel = getLabel();
                    updateMembership(ScriptElement.SCRIPT_DAY_CATEGORY, targetLabel, element.getName());

                    setLabel(element.getName());
            }
            else if (element.hasAnchor(FieldConstants.UNIT)) {
                    final String targetInfo = getInfo();
                    updateMembership(FieldConstants.UNIT, targetInfo, element.getName());

                    setInfo(element.getName());
            }
        } else {

        	addMember(element);
        }
    }
    /**
     * Looks each key up, clears the element and fires one change event with an UndoEdit per
     * element found; keys with no element are skipped. Any exception, a non-String entry for
     * example, ends the loop and is only traced, so removals made before it stay in place.
     */
    public void removeItems(ArrayList unselItems){

    	try{
    		ElementStore nameService = SchedulerApp.getDocument().getElements();
    		ElementData2 tempItem;

    		for(int index=0; index < unselItems.size() ; index++){

    			String val = (String)unselItems.get(index);
    			tempItem = nameService.getElementByKey(val);
                if(tempItem!=null){
    			    clearItem(tempItem);
    			    SchedulerApp.getChangeNotifier().fireEvent(ElementEditLog.class, 4,
    						new UndoEdit(this, tempItem, null));
                }
    		}
    	}
    	catch(Exception error){
    		TraceLog.trace("Error in removing elements from strip!");
    	}
    }

    /**
     * Same loop as removeItems but through applyItem and without change events; an exception
     * likewise ends the loop, keeping earlier additions.
     */
    public void applyItems(ArrayList unselItems){

    	try{
    		ElementStore nameService = SchedulerApp.getDocument().getElements();
    		ElementData2 tempItem;

    		for(int index=0; index < unselItems.size() ; index++){

    			String val = (String)unselItems.get(index);
    			tempItem = nameService.getElementByKey(val);
 			    if(tempItem!=null){
    			     applyItem(tempItem);
 			    }
    		}
    	}
    	catch(Exception error){
    		TraceLog.trace("Error in removing elements from strip!");
    	}
    }

    /**
     * A placeholder is cleared only when its name is the one currently held in its field;
     * otherwise nothing changes. The anchors are tested with location before sequence, unlike
     * applyItem, so an element carrying both is matched against a different field here.
     */
    public void clearItem(ElementData2 item) {
        String placeat = null;

        if (item.isPlaceholder()) {

            if (item.hasAnchor(FieldConstants.SET)) {
                placeat = getSubsection();

                if (placeat.equals(item.getName())) {
					updateMembership(FieldConstants.SET, getSubsection(), EMPTY);

                    setSubsection(EMPTY);
                }
            } else if (item.hasAnchor(FieldConstants.LOCATION)) {
                placeat = getComment();

                if (placeat.equals(item.getName())) {
					updateMembership(FieldConstants.LOCATION, getComment(), EMPTY);

                    setComment(EMPTY);
                }
            } else if (item.hasAnchor(FieldConstants.SEQUENCE)) {
                placeat = getRemark();

                if (placeat.equals(item.getName())) {
					updateMembership(FieldConstants.SEQUENCE, getRemark(), EMPTY);

                    setRemark(EMPTY);
                }
            } else if (item.hasAnchor(ScriptElement.SCRIPT_DAY_CATEGORY)) {
                placeat = getLabel();

                if (placeat.equals(item.getName())) {
					updateMembership(ScriptElement.SCRIPT_DAY_CATEGORY, getLabel(), EMPTY);

                    setLabel(EMPTY);
                }
            }

            else if (item.hasAnchor(FieldConstants.UNIT)) {
                placeat = getInfo();

                if (placeat.equals(item.getName())) {
					updateMembership(FieldConstants.UNIT, getInfo(), EMPTY);

                    setInfo(EMPTY);
                }
            }
        } else {
            removeMember(item);
        }
    }


    /**
     * Placeholders match by name against their field, in the same anchor order as clearItem; other
     * elements match by id in items. A placeholder with none of the five anchors is never found.
     */
    public boolean containsItem(ElementData2 item) {
        String placeat = null;
		boolean found = false;
		
        if (item.isPlaceholder()) {

            if (item.hasAnchor(FieldConstants.SET)) {
                placeat = getSubsection();

                if (placeat.equals(item.getName())) {
				found = true;
                }
            } else if (item.hasAnchor(FieldConstants.LOCATION)) {
                placeat = getComment();

                if (placeat.equals(item.getName())) {
				found = true;
                }
            } else if (item.hasAnchor(FieldConstants.SEQUENCE)) {
                placeat = getRemark();

                if (placeat.equals(item.getName())) {
				found = true;
                }
            } else if (item.hasAnchor(ScriptElement.SCRIPT_DAY_CATEGORY)) {
                placeat = getLabel();

                if (placeat.equals(item.getName())) {
				found = true;
                }
            }

            else if (item.hasAnchor(FieldConstants.UNIT)) {
                placeat = getInfo();

                if (placeat.equals(item.getName())) {
				found = true;
                }
            }
        } else {
			if (items.contains(item.getUniqueId())) {
				found = true;
            }
        }
		
		return found;
    }
	
    /**
     * Same answers as containsItem except for anchor order: sequence is tested before location, as
     * in applyItem. A placeholder with none of the anchors gives false.
     */
    public boolean isItemSet(ElementData2 item) {
        String placeat = null;
		
        if (item.isPlaceholder()) {

            if (item.hasAnchor(FieldConstants.SET)) {
                placeat = getSubsection();

				return placeat.equals(item.getName());
            } else if (item.hasAnchor(FieldConstants.SEQUENCE)) {
                placeat = getRemark();
				return placeat.equals(item.getName());
            } else if (item.hasAnchor(FieldConstants.LOCATION)) {
				placeat = getComment();
				return placeat.equals(item.getName());
            }
            else if (item.hasAnchor(FieldConstants.UNIT)) {
                placeat = getInfo();

				return placeat.equals(item.getName());
			}
            else if (item.hasAnchor(ScriptElement.SCRIPT_DAY_CATEGORY)) {
				placeat = getLabel();
					return placeat.equals(item.getName());
				}
        } else {
if (items.contains(item.getUniqueId())) {				return true;
}
        }
		
		return false;
    }

    /**
     * The given set replaces items by reference; addedAt and reference counts are left as they
     * were.
     */
    public void setItems(HashSet selitems) {//setting selected items
    	items = selitems;
    }

    public HashSet getItems() {
    	return items;
    }

    public Color getFontColor() {
        return fontColor;
    }

    /**
     * A null color is ignored and the current one kept.
     */
    public void setFontColor(Color color) {
        if (color == null) return;
        fontColor = color;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * A null name is ignored and the current one kept.
     */
    public void setFontName(String font) {
        if (font == null) return;
        fontName = font;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * A size below 10 is raised to 10 in the field itself, not only in the text, so reading the
     * text changes getFontSize afterwards: 8 returns "10" and leaves fontSize at 10.
     */
    public String getFontSizeText() {
        if(fontSize < 10){
            fontSize = 10;
            return Integer.toString(fontSize);
        }else{
            return Integer.toString(fontSize);
        }
    }

    public void setFontSize(int size) {
        fontSize = size;
    }

    /**
     * Null, empty or unparseable text sets 14; any parsed number is kept, zero and negatives
     * included. It always returns true.
     */
    public boolean parseFontSize(String figure) {
        if (figure == null) {
            fontSize = 14;
        } else if (figure.equals(EMPTY)) {
            fontSize = 14;
        } else {
            try {
                int font_size =  Integer.parseInt(figure);
                fontSize = font_size;
            } catch (Exception f) {
                fontSize = 14;
            }
        }
        return true;
    }
    public int getFontStyle() {
        return fontStyle;
    }
    /**
     * Font.BOLD + Font.ITALIC equals their bitwise OR because the flags are separate bits; any
     * value not listed reads as Plain.
     */
    public String getFontStyleName() {
        if (fontStyle == Font.PLAIN) {
            return "Plain";
        }
        if (fontStyle == Font.BOLD) {
            return "Bold";
        }
        if (fontStyle == Font.ITALIC) {
            return "Italic";
        }
        if (fontStyle == (Font.BOLD + Font.ITALIC)) {
            return "Bold+Italic";
        }
        return "Plain";
    }
    public void setFontStyle(int style) {
        fontStyle = style;
    }
    /**
     * Accepts 0 up to BOLD + ITALIC, which covers PLAIN, BOLD, ITALIC and both; any value outside,
     * and null, empty or unparseable text, gives PLAIN. It always returns true.
     */
    public boolean parseFontStyle(String style) {
        if (style == null) {
            fontStyle = Font.PLAIN;
        } else if (style.equals(EMPTY)) {
            fontStyle = Font.PLAIN;
        } else {
            try {
                int style_integer =  Integer.parseInt(style);
                if (style_integer < Font.PLAIN || style_integer > (Font.BOLD + Font.ITALIC)) {
                    fontStyle = Font.PLAIN;
                }  else {
                    fontStyle = style_integer;

                }
            } catch (Exception f) {
                fontStyle = Font.PLAIN;
            }
        }
        return true;
    }

public <T extends AbstractAttachment> AttachmentListModel<T> getAttachmentList(Class<T> kind) {
	return attributes.getAttachmentList(kind);
}
    public boolean hasAttachments(Class theClass) {
		return attributes.hasAttachments(theClass);
    }

    /**
     * Adds the attributes of the registry passed in to this strip's.
     */
    public void copyFrom(AttachmentRegistry ba) {
		attributes.copyFrom(ba);
	}

	/**
	 * Runs copyFrom in the other direction: the target pulls this strip's registry into its own.
	 */
	public void copyAttributesTo(Attachment2 ba) {
		ba.copyFrom(attributes);
	}

	/**
	 * Stores the prefix and number AlphaNumericKey reports for the name, for NAME_PREFIX and
	 * NAME_SEQUENCE lookups.
	 */
	private final void parseSequence(String text) {
		AlphaNumericKey comparator = new AlphaNumericKey(text);
		prefix = comparator.getPrefix();
		sequence = comparator.getNumber();
	}
	/**
	 * Splits the time into its leading digits and the rest: "12ab" gives 12 and "ab"; "ab" gives
	 * 0, since the empty slice does not parse, and "ab"; "45" gives 45 and "", since k ends at the
	 * length. Digits too many for an int also give 0.
	 */
	private final void parseNumber(String text) {
		int k = 0;
		int length = text.length();
		char rune;
		String slice = text;

		for (k = 0; k < length; k++) {
			rune = slice.charAt(k);
			
			if (! Character.isDigit(rune)) {
				slice = slice.substring(0, k > 0 ? k: 0);
				break;
			}
		}
		
		try {
			number =  Integer.parseInt(slice);
		} catch (Exception ignore) {
			number = 0;
		}
		
		suffix = text.substring(k);
	}
	/**
	 * In KIND_SECOND mode, reads duration as eighths of a page: 11 gives 1 + 3/8 = 1.375.
	 */
	public float getTimeFraction() {
		float portion = 0;
		
		if (mode == KIND_SECOND) {
			int remaining = getDuration() % 8;
			// The whole part uses integer division before the remainder is added as a float, so no
			// eighths are lost to rounding.
			portion = (float) (getDuration() / 8) + (remaining / (float) 8);
		}
		
		return portion;
	}
	public boolean isCustom() {
		return false;
	}
	public void paint(Graphics2D canvas, StripDesign2 board, BarPaints flags) {
			paint(canvas, board, null, flags);
		}
	/**
	 * Fills every shape of the design with this strip's data, then lets the shape paint itself; it
	 * returns at once for a null design or a null item list. The table is only passed on to group
	 * 2 descriptors.
	 */
	public void paint(Graphics2D trans, StripDesign2 board, PenTable table, BarPaints flags) {
		if ((null == board) || (board.items == null)) {
			return;
		}

		ListIterator scan = board.items.listIterator();
		DesignShape region;
		WrappedTextCell descriptor;
		int group;
		while (scan.hasNext()) {
			region = (DesignShape) scan.next();
			// type 0: text template, type 1: value bound to a field group
			if (region.typeId == 0) {
				// The label is expanded with this strip's placeholders and stored as the shape's
				// data.
				region.setData(PlaceholderExpander.expandWithItem(region.getLabel(), this));
			}
			if (region.typeId == 1) {
				descriptor = region.getFormat();
				group = region.getGroupId();

				// Group 4 receives this strip's own items set, not a copy, and group 6 an array of
				// the design's items and that same set.
				if (group == 4) {
					region.setData(items);
				} else if (group == 6) {
					region.setData(new Object[] { board.items, items });
				} else if (group == 1) {
					// BOARD_NAME takes the design's name; every other field goes through
					// getAttributeValue with the shape, so its fill value can override.
					if (descriptor.fieldName.equals(FieldConstants.BOARD_NAME)) {
						descriptor.setFieldValue(board.getName());
					} else {
						descriptor.setFieldValue(getAttributeValue(descriptor.fieldName, region));
					}
				} else if (group == 2) {
					// A ColumnView gets the names for its own category; any other descriptor gets
					// the table, all Cast Members names and the paper width, and those names are
					// null without a document.
					String categoryName = CAST_MEMBERS;

					if (descriptor instanceof ColumnView) {
						categoryName = ((ColumnView) descriptor).getCategoryName();

						((ColumnView) descriptor).setItems(getCastNamesFor(categoryName));
					} else {
						descriptor.setFieldValue(new Object[] {table, getCastNames(), new Integer(board.paperWidth) });
					}
				} else if (group == 3) {
					String categoryName = CAST_MEMBERS;

					if (descriptor instanceof ListItemView) {
						categoryName = ((ListItemView) descriptor).getCategoryName();
					}

					// getCastNamesFor throws NullPointerException without a document, so this
					// group needs one.
					descriptor.setFieldValue(getCastNamesFor(categoryName));
				} else if (group == 8) {
					descriptor.setFieldValue(this);
				} else if (group == 10) {
					descriptor.setFieldValue(this);

					if (descriptor.fieldName.equals(FieldConstants.FLAG_ICON)) {
						// The icon is chosen by how many related flag options the strip has.
						Image icon = flags.getFlagIcon(getRelatedItems().size());

						if (icon != null) {
							int ix = region.getFormat().getX();
							int iy = region.getFormat().getY();
							int ih = region.getFormat().getHeight();

							// A region shorter than SMALL_SIZE gets the icon scaled to a square of
							// its height; otherwise the icon is drawn at its own size.
							if (ih < Strip2.SMALL_SIZE) {
								trans.drawImage(icon, ix, iy, ih, ih, null);
							} else {
								trans.drawImage(icon, ix, iy, null);
							}
						}
					}
				}
			}

			// A visiting shape is handed this strip for its paint call and given null afterwards.
			if (region instanceof ElementVisitor) {
				((ElementVisitor) region).visit(this);
			}

			region.paintOverlay(trans);

			if (region instanceof ElementVisitor) {
				((ElementVisitor) region).visit(null);
			}
		}
	}

/**
 * Expands the template for the given strip and draws it centred vertically on the board.
 * Orientation 1 draws it directly; orientation 0 turns the canvas a quarter turn and draws one
 * wrapped line. Any other orientation draws nothing.
 */
static public void paintText(Graphics2D des, Strip2 strip, StripDesign2 board, String template, int align) {
if (null == board) return;

String text;
text = PlaceholderExpander.expandWithItem(template, strip);

	// orientation 1 draws the text upright, orientation 0 draws it rotated
	int width = (board.orientation == 1)? board.paperWidth: board.paperHeight;
	int height = (board.orientation == 1)? board.paperHeight: board.paperWidth;
	Rectangle bounds = PageTimeUtil.alignedTextBounds(text, des, width, align);
	// Centres the text bounds in the height and adds the ascent, since drawing measures from the
	// baseline: height 100, bounds 20 and ascent 15 give 40 + 15 = 55.
	int y = (height - bounds.height) / 2 + des.getFontMetrics().getAscent();

if (board.orientation == 1) {
// Non-empty text goes through TextLayout, which rejects an empty string; empty text falls back to
// drawString.
if ((text != null) && !text.equalsIgnoreCase(EMPTY)) {
	TextLayout layout = new TextLayout(text, des.getFont(), des.getFontRenderContext());
	layout.draw(des, bounds.x,  y);
} else {
     des.drawString(text, bounds.x, y);
}
} else if (board.orientation == 0) {
	// Alignment 20 moves the start 10 pixels one way and 21 moves it 10 pixels the other way
	// before the rotation.
	if (align == 20) {
		bounds.x += 10;
	} else if (align == 21) {
		bounds.x -= 10;
	}

	// Moving the origin down by width minus x and then rotating by minus 90 degrees makes the text
	// run upward from that point.
	des.translate(0, width - bounds.x);
	des.rotate( -Math.PI / 2.0D);

	// AttributedString.addAttribute rejects zero-length text, so empty text becomes a single
	// space.
	if (0 == text.length()) text = " ";

	AttributedString slide = new AttributedString(text);
	slide.addAttribute(TextAttribute.FONT, des.getFont());

	java.text.AttributedCharacterIterator iterator = slide.getIterator();
	LineBreakMeasurer block = WrappedTextCell.createLineBreaker(des, iterator);

	// Only the first line that fits in width is drawn; any text that wraps past it is not shown.
	TextLayout layout = block.nextLayout(width);
	layout.draw(des, 0.0F, y);
	// The rotation and translation are undone in reverse order, so the caller's transform is
	// restored.
	des.rotate(Math.PI / 2.0D);

	des.translate(0, - width + bounds.x);
}
}
}
