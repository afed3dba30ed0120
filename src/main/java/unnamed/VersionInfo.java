package unnamed;

import java.text.ParseException;
import java.util.Date;

/**
 * Version and build information.
 */
    public class VersionInfo {
    private int majorVersion = 0;
    private int minorVersion = 0;
    private int buildNumber = 0;
    private Date date = new Date();
    private boolean lenient = false;

    private static final String componentName = "VersionInfo";


    public VersionInfo() {
        this (false);
    }

    public VersionInfo(boolean lenient) {
        this.lenient = lenient;
    }

    public VersionInfo(String value) throws ParseException, LicenseException {
        this(value, false);
    }

    /**
     * lenient is set only after parsing succeeds, so a parse failure leaves it unset.
     */
    public VersionInfo(String value, boolean lenient) throws ParseException, LicenseException {

        parseVersion(value);
        this.lenient = lenient;
    }

    public VersionInfo(int majorVersion, int minorVersion, int buildNumber) throws LicenseException {
        this(majorVersion, minorVersion, buildNumber, new java.util.Date(), false);
    }

    public VersionInfo(int majorVersion, int minorVersion, int buildNumber, boolean lenient) throws LicenseException {
        this(majorVersion, minorVersion, buildNumber, new java.util.Date(), lenient);
    }

    public VersionInfo(int majorVersion, int minorVersion, int buildNumber, java.util.Date date) throws LicenseException {
        this(majorVersion, minorVersion, buildNumber, date, false);
    }

    public VersionInfo(int majorVersion, int minorVersion, int buildNumber, java.util.Date date, boolean lenient) throws LicenseException {

        setMajorVersion(majorVersion);
        setMinorVersion(minorVersion);
        setBuildNumber(buildNumber);
        setDate(date);

        this.lenient = lenient;
    }


    /**
     * Returns the date.
     * @return Date
     */
    public Date getDate() {
        return date;
    }

    /**
     * Sets the date.
     * @param date The date to set
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Get/Set the version parts.
     */
    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) throws LicenseException {

        // The out-of-range value is still stored after the report, unless report throws.
        if ((majorVersion < 0) || (majorVersion > 99)) {
            ErrorReporter.throwError("INVALID", MessageResources.translate("Major Version", new Integer(majorVersion), "0-99"),
                                    componentName, "setMajorVersion");
        }

        this.majorVersion = majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) throws LicenseException {

        if ((minorVersion < 0) || (minorVersion > 99)) {
            ErrorReporter.throwError("INVALID", MessageResources.translate("Minor Version", new Integer(minorVersion), "0-99"),
                                    componentName, "setMinorVersion");
        }

        this.minorVersion = minorVersion;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(int buildNumber) throws LicenseException {

        if ((buildNumber < 0) || (buildNumber > 999)) {
            ErrorReporter.throwError("INVALID", MessageResources.translate("Build Number", new Integer(buildNumber), "0-999"),
                                    componentName, "setBuildNumber");
        }

        this.buildNumber = buildNumber;
    }


    /**
     * Returns the version as a string in the form xx.xx.xxx
     */
    public String toVersionString() {

        // Produces "MM.mm.bbb" with zero padding. For example, 1, 2 and 34 give "01.02.034".
        // Values wider than their field make the string longer, and parseVersion cannot read that
        // back.
        String major = FileUtils.padLeft(majorVersion, 2);
        String minor = FileUtils.padLeft(minorVersion, 2);
        String build = FileUtils.padLeft(buildNumber, 3);

        return major + "." + minor + "." + build;
    }

    /**
     * Sets the version fields and returns the version as a string.
     */
    public String setVersion(int majorVersion, int minorVersion, int buildNumber) throws LicenseException {

        setMajorVersion(majorVersion);
        setMinorVersion(minorVersion);
        setBuildNumber(buildNumber);

        return toVersionString();
    }

    /**
     * Parses a version string and stores values.
     *   @param value       The version string to parse of the format xx.xx.xxx.
     */
    public void parseVersion(String value) throws ParseException, LicenseException {

        // Reads fixed positions: 0-1 major, 3-4 minor, 6-8 build. The separators are never
        // checked, so "01x02y034" also parses. A short string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException, before the
        // try is reached.
        int majorVersion = Integer.parseInt(value.substring(0, 2));
        int minorVersion = Integer.parseInt(value.substring(3, 5));
        int buildNumber = Integer.parseInt(value.substring(6, 9));

        try {
            setMajorVersion(majorVersion);
            setMinorVersion(minorVersion);
            setBuildNumber(buildNumber);
        }
        catch (LicenseException se) {
            ErrorReporter.throwError("INVALID", MessageResources.translate("Version", value, "99.99.9999 "), componentName, "setVersionString");
        }
        catch (Throwable t) {
            ErrorReporter.throwError("INVALID", MessageResources.translate("Version", value, "99.99.9999 "), componentName, "setVersionString");
        }
    }

    /**
     * Checks against 2 version parameters by calling both the greater than and less then methods passing the
     * parameters in the correct order;
     */
    public String checkVersion(VersionInfo minimum, VersionInfo maximum, String tooHighMessage, String toLowMessage, String nameForVersion) {

        // The maximum is checked only if the minimum check passed, so at most one message is
        // returned.
        String msg = this.checkVersionWith(minimum, false, tooHighMessage, toLowMessage, nameForVersion);
        if (null == msg) {
            msg = this.checkVersionWith(maximum, true, tooHighMessage, toLowMessage, nameForVersion);
        }
        return msg;
    }

    /**
     * Checks against the parameter specified and returns an error message if incompatible.
     * @param check The version to check - this is the minimum or maximum version specified.
     * @param isMaximum Indicates that this is the maximum version - checks that "this" version is not "greater than".
     * @param tooHighMessage A message to return if the version is higher.
     * @param toLowMessage A message to return if the version is lower.
     * @param nameForVersion The name to be associated with the version type for messaging purposes.
     */
    public String checkVersionWith(VersionInfo check, boolean isMaximum, String tooHighMessage, String toLowMessage, String nameForVersion) {

        // A null bound counts as satisfied and gives no message.
        String msg = null;
        if (null == check) {
            return null;
        }

        // Check major and minor first, if not the same go no further else check against build.
        int result = this.compareVersion(check);
        // When major and minor are equal the build number decides. For example, 01.02.005 against
        // a maximum of 01.02.003 gives result 2 and the too-high message.
        if (0 == result) {
            result = compareBuilds(this, check);
            if (isMaximum) {
                if (result > 0) {
                    msg = MessageResources.translate(tooHighMessage, MessageResources.translate(nameForVersion, this.toVersionString()));
                 }
            }
            else {
                if (result < 0) {
                    msg = MessageResources.translate(toLowMessage, MessageResources.translate(nameForVersion, this.toVersionString()));
                }
            }
        }
        else {
            // When major and minor differ the build number is ignored. For example, 01.03.000
            // against a maximum of 01.02.999 is too high.
            if (result > 0) {
                if (isMaximum) {
                    msg = MessageResources.translate(tooHighMessage, MessageResources.translate(nameForVersion, this.toVersionString()));
                 }
            }
            else {
                if (!isMaximum) {
                    msg = MessageResources.translate(toLowMessage, MessageResources.translate(nameForVersion, this.toVersionString()));
                }
            }
        }

        return msg;
    }

    /**
     * Compares 2 version objects.
     * @return An integer indicating if this version is greater or smaller than the one compared.
     */
    public int compareVersion(VersionInfo version) { return compareVersions(this, version); }

    /**
     * Compares 2 version objects.
     * @return An integer indicating if version 1 is greater (or smaller) than version 2.
     */
    public static int compareVersions(VersionInfo version1, VersionInfo version2) {

        int result = 0;
        // If either version is null the result is 0, the same as equal.
        if  ((null != version1) && (null != version2)) {

            // See if major version different.
            result = version1.getMajorVersion() - version2.getMajorVersion();
            if (0 == result) {
                result = version1.getMinorVersion() - version2.getMinorVersion();
            }
        }
        return result;
    }

    /**
     * Compares the build component on 2 version objects.
     * @return An integer indicating if version 1 is greater (or smaller) than version 2.
     */
    public static int compareBuilds(VersionInfo version1, VersionInfo version2) {

        int result = 0;

        if  ((null != version1) && (null != version2)) {

            result = version1.getBuildNumber() - version2.getBuildNumber();
        }
        return result;
    }

    public static int compareDates(VersionInfo version1, VersionInfo version2) {
        return DateUtils2.compareDates(version1.getDate(), version2.getDate());
    }

    public static final VersionInfo create() {
        return createOrNull(false);
    }

    /**
     * Returns a new version with the version not set, or null if it cannot be created.
     */
    public static final VersionInfo createOrNull(boolean lenient) {
        try {
            // The lenient argument is not passed on; the new object always has lenient false.
            VersionInfo version = new VersionInfo();
            return version;
        }
        catch (Throwable t){
            TraceLog.trace(MessageResources.translate("0", MessageResources.translate(t)));
            return null;
        }
    }

    public static final VersionInfo fromString(String version) {
        return fromStringOrNull(version, false);
    }

    public static final VersionInfo fromStringOrNull(String version, boolean lenient) {
        // Any failure, including a parse error, is traced and turned into null.
        try { return new VersionInfo(version, lenient); }
        catch (Throwable t){
            TraceLog.trace(MessageResources.translate("0", MessageResources.translate(t)));
            return null;
        }
    }

    public static final VersionInfo fromParts(int major, int minor, int build) {
        return fromPartsOrNull(major, minor, build, false);
    }

    public static final VersionInfo fromPartsOrNull(int major, int minor, int build, boolean lenient) {
        try { return new VersionInfo(major, minor, build, lenient); }
        catch (Throwable t){
            TraceLog.trace(MessageResources.translate("INVALID_VERSION_INFO", MessageResources.translate(new Integer(major), new Integer(minor), new Integer(build))));
            return null;
        }
    }

    public static final VersionInfo fromPartsAt(int major, int minor, int build, Date date) {
        return fromPartsAtOrNull(major, minor, build, date, false);
    }

    public static final VersionInfo fromPartsAtOrNull(int major, int minor, int build, Date date, boolean lenient) {
        try { return new VersionInfo(major, minor, build, date, lenient); }
        catch (Throwable t){
            TraceLog.trace(MessageResources.translate(
                "INVALID_VERSION_INFO", MessageResources.translate(new Integer(major), new Integer(minor), new Integer(build), date)
            ));
            return null;
        }
    }
}
