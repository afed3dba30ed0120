/*
 * Fills the native file header: magic number, version numbers, sheet limit, extent size, creation
 * and modified dates, option flags, the action for unrecognized element names, total days and the
 * last sheet number. The option flags come from the selected strip board and the project's
 * schedule properties. accept returns true whenever it finishes; exceptions, such as a failed
 * number parse, reach the caller.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.NextNumberCalculator;
import unnamed.PlatformUtils;
import unnamed.StripBoard2;
import unnamed.StripBoardManager;
import unnamed.StripView2;

public class HeaderExport implements ExportNamer
{
  private String name = "Header";
  /**
   * One of these values is written as the header magic, chosen by platform and architecture in
   * accept.
   */
  public static long magicLegacy = 0x44484353L;
  public static long magicI386 = 0x53434844L;
  public static long magicAlternate = 0x58494E55L;
  public static long magicOther = 0x554E4958L;

  public static final long SECONDS_PER_DAY = 60L*60L*24L;

  public static final int flagShared = 0x00000080;
  public static final int flagBiff = 0x00000800;
  public static final int flagDefaultSheet = 0x00001000;
  public static final int flagExtended = 0x00002000;
  public static final int flagNoRecalc = 0x000008000;

  public static int majorVersion = 370;
  public static int minorVersion = 20;
  public static int maxSheets = 10000;
  public static int extentSize = 32;

  public HeaderExport(){}

  public boolean accept(ExportContext pdb)
  {
    // On a Mac the magic depends on whether os.arch is "i386"; every other platform gets
    // magicI386.
    if(PlatformUtils.isMac())
    {
      String bits = System.getProperty("os.arch");
      if(bits.equalsIgnoreCase("i386"))
        setHeaderMagic(magicI386);
      else
        setHeaderMagic(magicOther);
    }
    else
      setHeaderMagic(magicI386);
    setHeaderMajorVersion(majorVersion);
    setHeaderMinorVersion(minorVersion);
    setHeaderMaximumSheets(maxSheets);
    setHeaderExtentSize(extentSize);

    // Calendar.set keeps the current milliseconds in both this epoch and today, so they cancel out
    // in the difference.
    Calendar cal = Calendar.getInstance();
    cal.set(1904, 0, 1, 0, 0, 0); //start 1904 year epoch date
    Date date = cal.getTime();

    Calendar now = Calendar.getInstance();
    now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, 0);
    Date today = now.getTime();
    long diff = today.getTime() - date.getTime();

    // whole days since the epoch, expressed in seconds
    double days = diff / (1000.0 * SECONDS_PER_DAY);
    // Rounding to whole days absorbs daylight-saving hour shifts. The day count is then written as
    // seconds; for example, 2 days gives 172800.
    long nowDays = Math.round(days);
    nowDays *= SECONDS_PER_DAY;

    setHeaderCreationDate(nowDays);
    setHeaderModifiedDate(nowDays);

    // Example: a selected board that allows multiple day breaks, hidden board ids, auto-numbered
    // sheets and no empty categories give 0x80 | 0x2000 | 0x800 = 0x2880.
    int flag = 0;
    StripBoardManager bm = pdb.getProject().getStripBoards();
    StripBoard2 sb = null;
    if(bm != null)
       sb = bm.getSelected();
    if(sb != null)
       flag |= sb.isAllowMultipleDayBreaks() ? flagShared : 0; 
    flag |= (pdb.getProject().getScheduleProperties().isHideElementBoardIDs() ? flagExtended : 0);
    if(pdb.getProject().getScheduleProperties().isSheetAutoNumber())
      flag |= flagBiff;
    else
      flag |= flagDefaultSheet;

    if(pdb.getProject().getScheduleProperties().isShowEmptyCategory())
      flag |= flagNoRecalc;

    setHeaderFlag(flag);

    // The action code is 1 when new elements come with a warning, otherwise 2.
    setElementNameNotRecognizedAction(AppConfig.isNewElementWithWarning() ? 1 : 2);

    // The total stays 1 without a selected board or strips. Otherwise it is the sort order of the
    // last horizontal strip on the application document's selected board.
    int totalDays = 1;
    if(bm != null && bm.getSelected() != null)
    {
       ArrayList stripViews = SchedulerApp.getDocument().getStripBoards().getSelected().getHorizontalStrips().collectStrips(false);
       if(stripViews.size() > 0)
       {
          StripView2 view = (StripView2)stripViews.get(stripViews.size() - 1);
          totalDays = view.getModel().getSortOrder();
       }
    }
    setTotalDays(totalDays);
    
    ArrayList list = SchedulerApp.getDocument().getBreakdownSheets().getStrips();
    NextNumberCalculator nnc = new NextNumberCalculator();
    String lastNumber = nnc.calculateNextNumber(list);
    int iLastNumber = 0;
    // A blank next number gives 0; otherwise the text must parse as an int, or the
    // NumberFormatException leaves accept.
    if(lastNumber.trim().length() != 0)
      iLastNumber = Integer.parseInt(lastNumber);
    setHeaderLastSheetNumber(iLastNumber);
    
    return true;
  }

  public String getFileExtension() { return name; }

  //Header methods
  public native void setHeaderMagic(long headerMagic);
  public native void setHeaderMajorVersion(int headerMajorVer);
  public native void setHeaderMinorVersion(int headerMinorVer);
  public native void setHeaderMaximumSheets(int headerMaxSheets);
  public native void setHeaderExtentSize(int headerExtentSize);
  public native void setHeaderCreationDate(long headerCreateDate);
  public native void setHeaderModifiedDate(long headerModDate);
  public native void setHeaderFlag(int headerFlags);
  public native void setElementNameNotRecognizedAction(int elementNotRecAction);
  public native void setTotalDays(int headerTotalDays);
  public native void setHeaderLastSheetNumber(int iLastNumberUsedForSign);
}
