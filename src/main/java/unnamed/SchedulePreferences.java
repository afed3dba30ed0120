/*
 * Holds report preferences: one-character status codes, three free-text codes, header, subheader
 * and footer text with their fonts, a skip-names flag and a changed flag. Status-code setters pass
 * input through normalizeCode, which keeps only a single allowed character and otherwise
 * substitutes that code's default and logs the conversion. equals, hashCode and toString cover
 * only the eight status codes and skipNames. The text, fonts, free-text codes and changed flag
 * take no part in equality.
 */
package unnamed;

import java.awt.Font;

public final class SchedulePreferences implements Cloneable {

    /**
     * Each status code has a wildcard and a default; normalizeCode maps the wildcard, and any
     * rejected input, to the default.
     */
    private static final String companyTravelFallback = "M"; //$NON-NLS-1$
    private static final String dropWildcard = "WD"; //$NON-NLS-1$
    private static final String finishWildcard = "WF"; //$NON-NLS-1$
    private static final String holdWildcard = "H"; //$NON-NLS-1$
    private static final String holidayWildcard = "/"; //$NON-NLS-1$
    private static final String pickupWildcard = "PW"; //$NON-NLS-1$
    private static final String startWildcard = "SW"; //$NON-NLS-1$
    private static final String workWildcard = "W"; //$NON-NLS-1$
    private static final String companyTravelDefault = companyTravelFallback; 
    private static final String dropDefault = "D"; //$NON-NLS-1$
    private static final String finishDefault = "F"; //$NON-NLS-1$
    private static final String holdDefault = holdWildcard; 
    private static final String holidayDefault = holidayWildcard; 
    private static final String pickupDefault = "P"; //$NON-NLS-1$
    private static final String startDefault = "S"; //$NON-NLS-1$
    private static final String workDefault = "W"; //$NON-NLS-1$
    
    /**
     * Defaults for the three free-text codes, whose setters store any non-null value as given.
     */
    private static final String rCodeDefault = "R"; //$NON-NLS-1$
    private static final String ftCodeDefault = "FT"; //$NON-NLS-1$
    private static final String trCodeDefault = "TR"; //$NON-NLS-1$


    
    private static final boolean skipNamesDefault = false;
    private static final boolean changedDefault = false;
    
    private String headerLeft = "";
    private String headerCenter = "";
    private String headerRight = "";
    private String subheaderLeft = "";
    private String subheaderCenter = "";
    private String subheaderRight = "";
    private String footerLeft = "";
    private String footerCenter = "";
    private String footerRight = "";
    
    /**
     * Both the header and footer fonts start as Arial, bold, 12 point.
     */
    private Font headerFont = new Font("Arial", Font.BOLD, 12); //$NON-NLS-1$

    
    private Font footerFont = new Font("Arial", Font.BOLD, 12); //$NON-NLS-1$
    
    /**
     * A regular-expression class matching exactly one character: space, @, #, ^, & or *.
     */
    private static final String invalidCharsPattern = "[ \\@\\#\\^\\&\\*]"; //$NON-NLS-1$

    private String companyTravelCode = companyTravelDefault;

    private String dropCode = dropDefault;
    private String finishCode = finishDefault;
    private String holdCode = holdDefault;
    private String holidayCode = holidayDefault;
    private String pickupCode = pickupDefault;
    private String startCode = startDefault;
    private String workCode = workDefault;
    private boolean skipNames = skipNamesDefault;
    
    private String ftCode = ftCodeDefault;
    
    private String rCode = rCodeDefault;
    
    private String trCode = trCodeDefault;
    
    /**
     * No setter in this class touches this flag; it changes only through setChanged.
     */
    private boolean changed = changedDefault;
    

    /**
     * String.matches tests the whole string, so this returns false only for a code that is exactly
     * one of the listed characters. Longer strings always pass, and a null code throws
     * NullPointerException.
     */
    public static boolean isSafeCode(String code) {
        return !code.matches(invalidCharsPattern);
    }

    
    // mutators

    private final String normalizeCode(String newCode, String invalidMark, String defaultMark) {

        // If the new code is null, use the default value.
        if (newCode == null) {
            return defaultMark;
        }

        // After trimming, only a single character that differs from the wildcard and passes
        // isSafeCode is kept; anything else becomes the default. For the start code, null or ""
        // give "S", " X " gives "X", and "XY" or "&" give "S".
        newCode = newCode.trim();
        final int len = newCode.length();
        final String result;

        // If the new code is zero length, use the default value.
        if (len == 0) {
            result = defaultMark;
        }
        // If the new code is longer than one character, use the default value.
        else if (len > 1) {
            result = defaultMark;
        }
        // If the new code is equal to the default value, return the default value.
        else if (defaultMark.equals(newCode)) {
            result = defaultMark;
        }
        // If the new code is equal to the wildcard value, use the default value.
        else if (invalidMark.equals(newCode)) {
            result = defaultMark;
        }
        // If the new code is valid, keep it.
        else if (isSafeCode(newCode)) {
            result = newCode;
        } else {
            result = defaultMark;
        }

        // Logs only when the trimmed input was replaced. " X " kept as "X" logs nothing, while
        // "XY" changed to the default logs both values; null returns earlier without logging.
        if (!result.equals(newCode)) {
            final String msg = "DOODPreferences: converted incoming status code \"" + newCode + "\" to \"" + result + "\""; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
            TraceLog.trace(msg, this.getClass().getName(), "setStatus"); //$NON-NLS-1$
        }

        return result;
    }

    

	public String getStartCode() {
		return startCode;
	}
	
	public void setStartCode(String newCode) {
	
	        // Every status-code setter follows this pattern with its own wildcard and default.
	        startCode = normalizeCode(newCode, startWildcard, startDefault);
	}
	
	public String getWorkCode() {
		return workCode;
	}
	
	public void setWorkCode(String newCode) {
	        workCode = normalizeCode(newCode, workWildcard, workDefault);
	}
	
	public String getHoldCode() {
		return holdCode;
	}
	
	public void setHoldCode(String newCode) {
	        holdCode = normalizeCode(newCode, holdWildcard, holdDefault);
	}
	
	public String getFtCode(){
	    return ftCode;
	}
	
	public void setFtCode(String inCode) {
	    
	    // Unlike the status codes, null is ignored, and any other value, including empty or
	    // multi-character text, is stored untrimmed.
	    if (inCode == null){
	        return;
	    }
	    ftCode = inCode;
	}
	
	public String getRCode(){
	    return rCode;
	}
	
	public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setRCode(String inCode) {
	    
	    if (inCode == null){
	        return;
	    }
	    rCode = inCode;
	}
	
	public String getTrCode(){
	    return trCode;
	}
	
	public void setTrCode(String inCode) {
	    
	    if (inCode == null){
	        return;
	    }
	    trCode = inCode;
	}


	public String getDropCode(){
	    return dropCode;
	}
	
    public void setDropCode(String newCode) {
        dropCode = normalizeCode(newCode, dropWildcard, dropDefault);
    }

	public String getPickupCode(){
	    return pickupCode;
    }
	
    public void setPickupCode(String newCode) {
        pickupCode = normalizeCode(newCode, pickupWildcard, pickupDefault);
    }

	public String getFinishCode(){
	    return finishCode;
        }

	public void setFinishCode(String newCode) {
	    finishCode = normalizeCode(newCode, finishWildcard, finishDefault);
	}

	public String getHolidayCode(){
	    return holidayCode;
	}

	public void setHolidayCode(String newCode) {
	    holidayCode = normalizeCode(newCode, holidayWildcard, holidayDefault);
	}

	public String getCompanyTravelCode(){
	    return companyTravelCode;
	}
	
	public void setCompanyTravelCode(String newCode) {
	    // The company-travel wildcard and default are the same constant, so the wildcard check
	    // adds nothing beyond the default check.
	    companyTravelCode = normalizeCode(newCode, companyTravelFallback, companyTravelDefault);
	}

	public boolean isSkipNames(){
	    return skipNames;
	}
	
	public void setSkipNames(boolean skipNames) {
		this.skipNames = skipNames;
	}








    public String getHeaderLeft() {
        return headerLeft;
    }

    public void setHeaderLeft(String headerLeft) {
        this.headerLeft = headerLeft;
    }

    public String getHeaderCenter() {
        return headerCenter;
    }

    public void setHeaderCenter(String headerCenter) {
        this.headerCenter = headerCenter;
    }

    public String getHeaderRight() {
        return headerRight;
    }

    public void setHeaderRight(String headerRight) {
        this.headerRight = headerRight;
    }

    public String getSubheaderLeft() {
        return subheaderLeft;
    }

    public void setSubheaderLeft(String subheaderLeft) {
        this.subheaderLeft = subheaderLeft;
    }

    public String getSubheaderCenter() {
        return subheaderCenter;
    }

    public void setSubheaderCenter(String subheaderCenter) {
        this.subheaderCenter = subheaderCenter;
    }

    public String getSubheaderRight() {
        return subheaderRight;
    }

    public void setSubheaderRight(String subheaderRight) {
        this.subheaderRight = subheaderRight;
    }

    public String getFooterLeft() {
        return footerLeft;
    }

    public void setFooterLeft(String footerLeft) {
        this.footerLeft = footerLeft;
    }

    public String getFooterCenter() {
        return footerCenter;
    }

    public void setFooterCenter(String footerCenter) {
        this.footerCenter = footerCenter;
    }

    public String getFooterRight() {
        return footerRight;
    }

    public void setFooterRight(String footerRight) {
        this.footerRight = footerRight;
    }

    public Font getHeaderFont() {
        return headerFont;
    }

    public void setHeaderFont(Font headerFont) {
        this.headerFont = headerFont;
    }

    /**
     * These accessors read the stored Font, so they need a non-null header font; the footer
     * accessors below work the same way.
     */
    public String getHeaderFontName() {
        return headerFont.getName();
    }

    public int getHeaderFontStyle() {
        return headerFont.getStyle();
    }

    public int getHeaderFontSize() {
        return headerFont.getSize();
    }

    public Font getFooterFont() {
        return footerFont;
    }
    public String getFooterFontName() {
        return footerFont.getName();
    }

    public int getFooterFontStyle() {
        return footerFont.getStyle();
    }

    public int getFooterFontSize() {
        return footerFont.getSize();
    }
    
    public void setFooterFont(Font footerFont) {
        this.footerFont = footerFont;
    }
	
   

    
    
    /**
     * Object.clone copies every field, so the copy shares the original's String and Font objects,
     * both of which are immutable.
     */
    public Object clone() throws CloneNotSupportedException {
        final SchedulePreferences newPrefs = (SchedulePreferences) super.clone();
        newPrefs.companyTravelCode = companyTravelCode;
        newPrefs.dropCode = dropCode;
        newPrefs.finishCode = finishCode;
        newPrefs.holdCode = holdCode;
        newPrefs.holidayCode = holidayCode;
        newPrefs.pickupCode = pickupCode;
        newPrefs.startCode = startCode;
        newPrefs.workCode = workCode;
        newPrefs.skipNames = skipNames;
        return newPrefs;
    }
    
    /**
     * Compares only the eight status codes and skipNames, so instances differing only in text,
     * fonts, free-text codes or the changed flag are equal. The compared codes are never null,
     * since normalizeCode always returns a non-null value.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SchedulePreferences rhs = (SchedulePreferences) obj;
        if (this == rhs) {
            return true;
        }
        return  companyTravelCode.equals(rhs.companyTravelCode) && dropCode.equals(rhs.dropCode)
            && finishCode.equals(rhs.finishCode) && holdCode.equals(rhs.holdCode)
            && holidayCode.equals(rhs.holidayCode) && pickupCode.equals(rhs.pickupCode)
            && startCode.equals(rhs.startCode) && workCode.equals(rhs.workCode) && skipNames == rhs.skipNames;
    }
    
    /**
     * Folds the same fields as equals with multiplier 17, so equal objects get equal hashes.
     */
    public int hashCode() {
        int result = 17;
        result = 17 * result + companyTravelCode.hashCode();
        result = 17 * result + dropCode.hashCode();
        result = 17 * result + finishCode.hashCode();
        result = 17 * result + holdCode.hashCode();
        result = 17 * result + holidayCode.hashCode();
        result = 17 * result + pickupCode.hashCode();
        result = 17 * result + startCode.hashCode();
        result = 17 * result + workCode.hashCode();
        result = 17 * result + (skipNames ? 1 : 0);
        return result;
    }
    
    /**
     * Lists the fields that equals compares, one per line after a title line.
     */
    public String toString() {
        StringBuffer b = new StringBuffer(256);
        
        b.append("DOODPreferences:\n"); //$NON-NLS-1$
        b.append("companyTravelCode = " + companyTravelCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("dropCode = " + dropCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("finishCode = " + finishCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("holdCode = " + holdCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("holidayCode = " + holidayCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("pickupCode = " + pickupCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("startCode = " + startCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("workCode = " + workCode + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append("skipNames = " + skipNames + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        return b.toString();
    }   
}
