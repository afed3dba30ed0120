/*
 * Writes the Day out of Days settings to native code: eight day-code abbreviations, page margins
 * from the project's paper, a header, a subheader and a footer line with their font index, size
 * and style, the skip-names flag, and a fixed drop/pickup gap. accept runs these steps in order.
 * On any exception it traces the error and returns false, and native writes already made stay in
 * effect. Header, subheader and footer text share one rule: the left, center and right parts are
 * joined by two equal runs of spaces.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.awt.print.Paper;

import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.MmsTextEncoder;
import unnamed.SchedulePreferences;
import unnamed.TraceLog;

public class DOODExport implements ExportNamer
{

  private String name = "Day out of Days";

  public boolean accept(ExportContext context)
  {
    try
    {
      exportDayAbbreviations(context);
      exportMargins(context);
      exportHeader(context);
      exportFooter(context);
      setSkipNamesAfterFirstPage(context.getProject().getDoodPreferences().isSkipNames());
      // The drop/pickup gap is always the text "10", not a project setting.
      setDaysBetweenDropPickup("10");
      return true;
    }
    catch (Exception e)
    {
      TraceLog.trace("Error in DOOD Export");
    }
    return false;
  }

  /**
   * Each code is encoded as ASCII and sent with its byte count.
   */
  private final void exportDayAbbreviations(ExportContext context)
  {
    SchedulePreferences preferences = context.getProject().getDoodPreferences();
    byte[] text = MmsTextEncoder.encodeAscii(preferences.getStartCode());
    setStartDayAbbreviation(text, text.length);
    text = MmsTextEncoder.encodeAscii(preferences.getWorkCode());
    setWorkDayAbbreviation(text, text.length);
    text = MmsTextEncoder.encodeAscii(preferences.getHoldCode());
    setHoldDayAbbreviation(text, text.length);
    text = MmsTextEncoder.encodeAscii(preferences.getDropCode());
    setDropDayAbbreviation(text, text.length);
    text = MmsTextEncoder.encodeAscii(preferences.getPickupCode());
    setPickupDayAbbreviation(text, text.length);
    text = MmsTextEncoder.encodeAscii(preferences.getFinishCode());
    setFinishDayAbbreviation(text, text.length);
    text = MmsTextEncoder.encodeAscii(preferences.getHolidayCode());
    setHolidayDayAbbreviation(text, text.length);
    text = MmsTextEncoder.encodeAscii(preferences.getCompanyTravelCode());
    setCompanyTravelDayAbbreviation(text, text.length);
  }

  private final void exportMargins(ExportContext context)
  {
    // Left and top margins are the imageable origin. Right and bottom are the paper size minus the
    // imageable size and origin, so a width of 612 with imageable x 72 and width 468 gives a right
    // margin of 72. The cast to short drops any fraction.
    Paper printProperties = context.getProject().getPageFormat().getPaper();
    short x0 = (short)printProperties.getImageableX();
    short y0 = (short)printProperties.getImageableY();
    short y1 = (short)(printProperties.getHeight() - printProperties.getImageableHeight() -
                       printProperties.getImageableY());
    short x1 = (short)(printProperties.getWidth() - printProperties.getImageableWidth() -
                       printProperties.getImageableX());
    setDOODLeftMargin(x0);
    setDOODTopMargin(y0);
    setDOODBottomMargin(y1);
    setDOODRightMargin(x1);
  }

  private final void exportHeader(ExportContext context)
  {
    SchedulePreferences preferences = context.getProject().getDoodPreferences();
    // 55 spaces, enough for the 20-space maximum gap.
    String spaces =                 "                                                       ";
    int textSize = preferences.getHeaderLeft().length() +
                   preferences.getHeaderCenter().length() +
                   preferences.getHeaderRight().length();
    int maxTextSize = 119;
    int spaceCount = 0;
    // When the three parts total 1 to 118 characters, each gap gets (119 - total) / 2 spaces,
    // capped at 20. A total of 100 gives 9 spaces and 40 gives 20; an empty total or one of 119 or
    // more gives none.
    if (textSize > 0 && textSize < maxTextSize)
    {
      spaceCount = (maxTextSize - textSize) / 2;
      if (spaceCount > 20)
      {
        spaceCount = 20;
      }
    }
    byte[] text = MmsTextEncoder.encodeMms(preferences.getHeaderLeft() +
                                             spaces.substring(0, spaceCount) +
                                             preferences.getHeaderCenter() +
                                             spaces.substring(0, spaceCount) +
                                             preferences.getHeaderRight());
    // The subheader reuses the same spacing rule, with spaceCount reset so the header's gap does
    // not carry over.
    textSize = preferences.getSubheaderLeft().length() +
               preferences.getSubheaderCenter().length() +
               preferences.getSubheaderRight().length();
    spaceCount = 0;
    if (textSize > 0 && textSize < maxTextSize)
    {
      spaceCount = (maxTextSize - textSize) / 2;
      if (spaceCount > 20)
      {
        spaceCount = 20;
      }
    }
    byte[] text2 = MmsTextEncoder.encodeMms(preferences.getSubheaderLeft() +
                                             spaces.substring(0, spaceCount) +
                                             preferences.getSubheaderCenter() +
                                             spaces.substring(0, spaceCount) +
                                             preferences.getSubheaderRight());
    setDOODHeaderTextLine1(text, text.length);
    setDOODHeaderTextLine2(text2, text2.length);
    // The font name is mapped to a slot index; the size is rounded to the nearest whole number, so
    // 10.5 becomes 11.
    setDOODHeaderFontIndex((short)MmsTextEncoder.getSchedulerSlot(preferences.getHeaderFontName()));
    setDOODHeaderFontSize((short)Math.round(preferences.getHeaderFontSize())); // rounded here
    setDOODHeaderFontStyle((short)preferences.getHeaderFontStyle());
  }

  /**
   * Builds the single footer line with the header's spacing rule, then sends its text and font.
   */
  private final void exportFooter(ExportContext context)
  {
    SchedulePreferences preferences = context.getProject().getDoodPreferences();

    String spaces = "                                                       ";
    int textSize = preferences.getFooterLeft().length() +
                   preferences.getFooterCenter().length() +
                   preferences.getFooterRight().length();
    int maxTextSize = 119;
    int spaceCount = 0;
    if (textSize > 0 && textSize < maxTextSize)
    {
      spaceCount = (maxTextSize - textSize) / 2;
      if (spaceCount > 20)
      {
        spaceCount = 20;
      }
    }
    byte[] text = MmsTextEncoder.encodeMms(preferences.getFooterLeft() +
                                             spaces.substring(0, spaceCount) +
                                             preferences.getFooterCenter() +
                                             spaces.substring(0, spaceCount) +
                                             preferences.getFooterRight());
    setDOODFooterText(text, text.length);
    setDOODFooterFontIndex((short)MmsTextEncoder.getSchedulerSlot(preferences.getFooterFontName()));
    setDOODFooterFontSize((short)Math.round(preferences.getFooterFontSize()));// rounded here
    setDOODFooterFontStyle((short)preferences.getFooterFontStyle());
  }

  public String getFileExtension()
  {
    return name;
  }

  /**
   * Each setter sends one value to native code; the text setters take encoded bytes and their byte
   * count.
   */
  public native void setStartDayAbbreviation(byte[] text, int length);
  public native void setWorkDayAbbreviation(byte[] text, int length);
  public native void setHoldDayAbbreviation(byte[] text, int length);
  public native void setDropDayAbbreviation(byte[] text, int length);
  public native void setPickupDayAbbreviation(byte[] text, int length);
  public native void setFinishDayAbbreviation(byte[] text, int length);
  public native void setSWFDayAbbreviation(byte[] text, int length);
  public native void setHolidayDayAbbreviation(byte[] text, int length);
  public native void setCompanyTravelDayAbbreviation(byte[] text, int length);
  public native void setDOODLeftMargin(short margin);
  public native void setDOODTopMargin(short margin);
  public native void setDOODBottomMargin(short margin);
  public native void setDOODRightMargin(short margin);
  public native void setSkipNamesAfterFirstPage(boolean skip);
  public native void setDaysBetweenDropPickup(String days);
  public native void setDOODHeaderTextLine1(byte[] text, int length);
  public native void setDOODHeaderTextLine2(byte[] text, int length);
  public native void setDOODFooterText(byte[] text, int length);

  public native void setDOODHeaderFontIndex(short fontIndex);
  public native void setDOODHeaderFontSize(short fontHeaderSize);
  public native void setDOODHeaderFontStyle(short fontStyleHeaderFlags);
  public native void setDOODFooterFontIndex(short fontIndex);
  public native void setDOODFooterFontSize(short fontHeaderSize);
  public native void setDOODFooterFontStyle(short fontStyleHeaderFlags);

}
