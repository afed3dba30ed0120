/*
 * Holds the program's version numbers and release date as constants and wraps them in a
 * VersionInfo. getVersionInfo passes the numbers as literals, so editing the constants alone does
 * not change its result.
 */
package unnamed;

import java.util.Date;

public class ReleaseInfo
{
  public static final int MAJOR_VERSION = 6;

  public static final int MINOR_VERSION = 0;

  public static final int BUILD_NUMBER = 374;
  public static final int RELEASE_MONTH = 10;
  public static final int RELEASE_DAY = 7;
  public static final int RELEASE_YEAR = 2013;
  public static final Date RELEASE_DATE = DateUtils.createDate(RELEASE_YEAR, RELEASE_MONTH, RELEASE_DAY);

  public static VersionInfo getVersionInfo() {
    return VersionInfo.fromPartsAt(6, 0, 374, RELEASE_DATE);
  }

  public static Date getReleaseDate() {
    return RELEASE_DATE;
  }
}
