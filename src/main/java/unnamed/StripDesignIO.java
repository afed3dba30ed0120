/*
 * Writes strip board designs from a StripDesignRegistry into a dom4j XML tree and reads them back
 * as new StripDesign2 objects that are registered under a free name. On save,
 * saveStripDesignLayouts creates one StripBoardLayouts element with a StripBoardLayout child per
 * design, filled in turn with attributes, text styles, page format, breakdown sheet shapes, header
 * shapes and day break text; loading reads the same elements in much the same order. Lines and
 * rectangles go through StripShapeIO and all other shapes through StripDesignFieldIo, with the
 * static context passed along, which both top-level entry points take from ReportLayoutConstants
 * before the work and clear after it. Most steps rethrow LicenseException; other failures go to
 * ErrorReporter on the save path and in the shape readers, and are only logged by the outer load
 * steps.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class StripDesignIO extends GuiElementIo
{
  /**
   * Set from ReportLayoutConstants.getInstance by saveStripDesignLayouts and
   * loadStripDesignLayouts, and handed to StripShapeIO for each line or rectangle.
   */
  public static ReportLayoutConstants context = null;
  
  private static String ioLayoutsKey = "StripDesignIOLayouts";
  
  /**
   * Writes a DayBreakStripLayout child holding the footer template in DayBreakText; font and
   * justification are added to the same element only when usesAlternateUnits is true, which is the
   * per-style form loadStripBoardLayout reads back from this element.
   */
  private static void saveDayBreakLayout(Element paramElement, StripDesign2 paramStripDesign2)
    throws LicenseException
  {
    try
    {
      Element localElement = XmlUtils.createChildElement("DayBreakStripLayout", paramElement);
      
      if (usesAlternateUnits()) {
        saveTextStyle(localElement, paramStripDesign2, TextStyle.STYLE_DAY_BREAK);
      }
      XmlUtils.addAttributeWithValue("DayBreakText", localElement, paramStripDesign2.footerTemplate);
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design DayBreakStripLayout ", localException);
    }
  }
  
  /**
   * Width holds the scaled offset that loadStripBoardHeaderLayout restores with setOffset, and the
   * header shapes come from secondaryItems.
   */
  private static void saveStripBoardHeaderLayout(Element paramElement, StripDesign2 paramStripDesign2)
    throws LicenseException
  {
    try
    {
      Element localElement = XmlUtils.createChildElement("StripBoardHeaderLayout", paramElement);
      XmlUtils.addAttributeWithValue("Width", localElement, formatScale(paramStripDesign2.getScaledOffset(), 2));
      saveShapes(localElement, paramStripDesign2, paramStripDesign2.secondaryItems);
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;

    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design StripBoard Header Layout ", localException);
    }
  }
  
  /**
   * The Layout and Shapes elements are created before the null check, so a null list still leaves
   * an empty Shapes element, which loadShapes reads as no shapes.
   */
  private static void saveShapes(Element paramElement, StripDesign2 paramStripDesign2, List paramList)
    throws LicenseException
  {
    try
    {
      Element localElement1 = XmlUtils.createChildElement("Layout", paramElement);
      Element localElement2 = XmlUtils.createChildElement("Shapes", localElement1);
      if (paramList == null) {
        return;
      }
      for (int i = 0; i < paramList.size(); i++)
      {
        DesignShape localDesignShape = (DesignShape)paramList.get(i);
        // RedFlag and LineShape instances are written by StripShapeIO as Rectangle or line
        // elements, and every other shape by StripDesignFieldIo; loadShapes splits on the matching
        // element names.
        boolean bool1 = localDesignShape instanceof RedFlag;
        boolean bool2 = localDesignShape instanceof LineShape;
        if (!bool1) {
          bool1 = bool2;
        }
        if (!bool1) {
          StripDesignFieldIo.saveTextFields(localElement2, localDesignShape, LayoutContext.getInstance());
        } else {
          StripShapeIO.saveShape(localElement2, localDesignShape, context);
        }
      }
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design Breakdown Sheet Strip Layout ", localException);
    }
  }
  
  /**
   * The main items list is written under BDSStripLayout; loadBreakdownSheetLayout reads it back
   * into items through code 101.
   */
  private static void saveBreakdownSheetLayout(Element paramElement, StripDesign2 paramStripDesign2)
    throws LicenseException
  {
    try
    {
      Element localElement = XmlUtils.createChildElement("BDSStripLayout", paramElement);
      saveShapes(localElement, paramStripDesign2, paramStripDesign2.items);
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Stip Design Breakdown Sheet Layout [ " + paramStripDesign2.name + " ]", localException);
    }
  }
  
  /**
   * Maps 0 to VERTICAL and 1 or any other value to HORIZONTAL; parseOrientation reverses this, so
   * an orientation of 5 is saved as HORIZONTAL and reloads as 1.
   */
  private static String orientationToString(int paramInt)
    throws LicenseException
  {
    String str = "HORIZONTAL";
    try
    {
      switch (paramInt)
      {
      case 0: 
        str = "VERTICAL";
        break;
      case 1: 
        str = "HORIZONTAL";
        break;
      default: 
        break;
      }
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design Strip Orientation data ", localException);
    }
    return str;
  }
  
  /**
   * These attributes sit directly on the StripBoardLayout element, where loadStripLayoutAttributes
   * reads them; strip width and length are rounded through formatScale with 4, while the header
   * width uses 2.
   */
  private static void saveStripboardAttributes(Element paramElement, StripDesign2 paramStripDesign2)
    throws LicenseException
  {
    try
    {
      writeScale(paramElement, paramStripDesign2);
      XmlUtils.addAttributeWithValue("Name", paramElement, paramStripDesign2.name);
      XmlUtils.addAttributeWithValue("StripOrientation", paramElement, orientationToString(paramStripDesign2.orientation));
      XmlUtils.addAttributeWithValue("DisplayEstTimeInBanners", paramElement, StringConverter.boolToString(paramStripDesign2.displayEstTime));
      XmlUtils.addAttributeWithValue("StripWidth", paramElement, formatScale(paramStripDesign2.getStripWidth(), 4));
      XmlUtils.addAttributeWithValue("StripLength", paramElement, formatScale(paramStripDesign2.getStripHeight(), 4));
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design Stripboard Layout Attributes ", localException);
    }
  }
  
  /**
   * Public single-design entry: a LicenseException from the write is logged here instead of
   * propagating, and context is not assigned on this path.
   */
  public static void saveStripBoardLayout(Element paramElement, StripDesign2 paramStripDesign2)
  {
    try
    {
      writeStripBoardLayout(paramElement, paramStripDesign2);
    }
    catch (LicenseException localLicenseException)
    {
      ScheduleTaskBase.logError("Can't save StripBoard Layout Public ", localLicenseException);
    }
  }
  
  private static void writeStripBoardLayout(Element paramElement, StripDesign2 paramStripDesign2)
    throws LicenseException
  {
    // Read once to choose between writeTextStyles on a copy of the design's values (false) and
    // separate StripBoardDefault and BannerStripLayout style elements (true); saveDayBreakLayout
    // asks usesAlternateUnits again for its own element.
    boolean bool = usesAlternateUnits();
    try
    {
      // The calls below fix the child order in the file: attributes, styles, page format,
      // BDSStripLayout, StripBoardHeaderLayout, StripBoardDefault, DayBreakStripLayout,
      // BannerStripLayout.
      Element localElement = XmlUtils.createChildElement("StripBoardLayout", paramElement);
      saveStripboardAttributes(localElement, paramStripDesign2);
      if (!bool) {
        writeTextStyles(localElement, paramStripDesign2.copyValues());
      }
      PageFormatIO2.savePageFormat(localElement, paramStripDesign2);
      saveBreakdownSheetLayout(localElement, paramStripDesign2);
      saveStripBoardHeaderLayout(localElement, paramStripDesign2);
      if (bool) {
        saveTextStyle(XmlUtils.createChildElement("StripBoardDefault", localElement), paramStripDesign2, TextStyle.STYLE_AREA);
      }
      saveDayBreakLayout(localElement, paramStripDesign2);
      if (bool) {
        saveTextStyle(XmlUtils.createChildElement("BannerStripLayout", localElement), paramStripDesign2, TextStyle.STYLE_BANNER);
      }
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design Stripboard layout ", localException);
    }
  }
  
  /**
   * clearInstance runs only after the loop finishes; an exception jumps straight to the catch
   * blocks and skips it.
   */
  public static void saveStripDesignLayouts(Element paramElement, StripDesignRegistry paramStripDesignRegistry)
    throws LicenseException
  {
    try
    {
      context = ReportLayoutConstants.getInstance();
      Element localElement1 = XmlUtils.createChildElement("StripBoardLayouts", paramElement);
      for (StripDesign2 localStripDesign2 : paramStripDesignRegistry.getAllDesigns()) {
        // A null entry is logged and skipped, so the designs after it are still written.
        if (null == localStripDesign2) {
          ScheduleTaskBase.logError("Can't save StripDesign ", null);
        } else {
          writeStripBoardLayout(localElement1, localStripDesign2);
        }
      }
      ReportLayoutConstants.clearInstance();
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design Strip design layouts ", localException);
    }
  }
  
  /**
   * If DayBreakStripLayout is absent, footerTemplate keeps whatever the new StripDesign2 holds; if
   * the element exists without DayBreakText, the fixed template with Shooting Day, Shooting Date
   * and Pages placeholders is used.
   */
  private static void loadDayBreakLayout(Element paramElement, StripDesign2 paramStripDesign2)
    throws LicenseException
  {
    try
    {
      Element localElement = paramElement.element("DayBreakStripLayout");
      if (localElement != null)
      {
        String str1 = "End Day # {Shooting Day} {Shooting Date} -- Total Pages: {Pages}";
        String str2 = localElement.attributeValue("DayBreakText");
        if (str2 == null) {
          str2 = str1;
        }
        paramStripDesign2.footerTemplate = str2;
      }
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't load Strip Design Day Break Layout ", localException);
    }
  }
  
  private static void loadStripBoardHeaderLayout(Element paramElement, StripDesign2 paramStripDesign2)
    throws LicenseException
  {
    try
    {
      Element localElement = paramElement.element("StripBoardHeaderLayout");
      if (localElement == null) {
        return;
      }
      // Width is the value saveStripBoardHeaderLayout wrote from getScaledOffset.
      paramStripDesign2.setOffset(StringConverter.parseDouble(localElement.attributeValue("Width")));
      // 100 puts the shapes into the header items
      loadShapes(localElement, paramStripDesign2, 100);
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't load Stip Design Breakdwon sheet Strip Layout ", localException);
    }
  }
  
  /**
   * A missing Layout or Shapes element leaves the design's lists untouched; the int code is passed
   * through unchanged so StripShapeIO and StripDesignFieldIo pick the target list.
   */
  private static void loadShapes(Element paramElement, StripDesign2 paramStripDesign2, int paramInt)
    throws LicenseException
  {
    try
    {
      Element localElement1 = paramElement.element("Layout");
      if (localElement1 == null) {
        return;
      }
      Element localElement2 = localElement1.element("Shapes");
      if (localElement2 == null) {
        return;
      }
      Iterator localIterator = localElement2.elementIterator();
      while (localIterator.hasNext())
      {
        Element localElement3 = (Element)localIterator.next();
        // Only HorizontalLine, VerticalLine and Rectangle go to StripShapeIO; a child with any
        // other name is read as a text field line.
        boolean bool1 = localElement3.getName().equals("HorizontalLine");
        boolean bool2 = localElement3.getName().equals("VerticalLine");
        boolean bool3 = localElement3.getName().equals("Rectangle");
        if (!bool1) {
          bool1 = bool2;
        }
        if (!bool1) {
          bool1 = bool3;
        }
        if (!bool1) {
          StripDesignFieldIo.loadStripboardLine(localElement3, paramStripDesign2, paramInt, LayoutContext.getInstance());
        } else {
          StripShapeIO.loadShape(localElement3, paramStripDesign2, paramInt, context);
        }
      }
      // Runs after every shape list, so the instance is cleared once per layout section as well as
      // at the end of loadStripDesignLayouts.
      ReportLayoutConstants.clearInstance();
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't load Strip Design Breakdwon sheet Strip Layout ", localException);
    }
  }
  
  /**
   * Failures here are logged rather than raised, so loadStripBoardLayout goes on to the header and
   * day break sections after a bad breakdown section.
   */
  private static void loadBreakdownSheetLayout(Element paramElement, StripDesign2 paramStripDesign2)
  {
    try
    {
      Element localElement = paramElement.element("BDSStripLayout");
      if (localElement == null) {
        return;
      }
      // 101 puts the shapes into the breakdown sheet strip items
      loadShapes(localElement, paramStripDesign2, 101);
    }
    catch (Exception localException)
    {
      ScheduleTaskBase.logError("Can't load Breakdown sheet Strip Layout ", localException);
    }
  }
  
  private static int parseOrientation(Element paramElement)
  {
    // Starts at 1, so any text other than HORIZONTAL or VERTICAL yields 1.
    int i = 1;
    String str = paramElement.attributeValue("StripOrientation");
    if (str.equals("HORIZONTAL")) {
      i = 1;
    } else if (str.equals("VERTICAL")) {
      i = 0;
    }
    return i;
  }
  
  private static void loadStripLayoutAttributes(Element paramElement, StripDesign2 paramStripDesign2)
  {
    try
    {
      readScale(paramElement, paramStripDesign2);
      paramStripDesign2.name = paramElement.attributeValue("Name");
      paramStripDesign2.orientation = parseOrientation(paramElement);
      // A file without DisplayEstTimeInBanners therefore loads as true.
      paramStripDesign2.displayEstTime = true;
      if (paramElement.attribute("DisplayEstTimeInBanners") != null) {
        paramStripDesign2.displayEstTime = StringConverter.parseBoolean(paramElement.attributeValue("DisplayEstTimeInBanners"));
      }
      // The raw strings are null when the attributes are absent; each goes to parsePositiveDouble
      // with a label and a number (0.375 for width, 11.0 for length), and the results are narrowed
      // to float for setStripSize.
      String str = paramElement.attributeValue("StripWidth");
      double d1 = parsePositiveDouble(str, "strip width", 0.375);
      String str1 = paramElement.attributeValue("StripLength");
      double d2 = parsePositiveDouble(str1, "strip length", 11.0);
      paramStripDesign2.setStripSize((float)d1, (float)d2);
    }
    catch (Exception localException)
    {
      ScheduleTaskBase.logError("Can't load Strip Layout Attributes ", localException);
    }
  }
  
  /**
   * Loads one StripBoardLayout element passed in directly; unlike loadStripDesignLayouts it does
   * not assign context first, so loadShape receives the static field's current value.
   */
  public static void loadStripDesign(Element paramElement, StripDesignRegistry paramStripDesignRegistry)
  {
    loadStripBoardLayout(paramElement, paramStripDesignRegistry);
  }
  
  /**
   * A fresh design is built and still reaches the registration step when part of the load failed,
   * because the first try block only logs.
   */
  private static void loadStripBoardLayout(Element paramElement, StripDesignRegistry paramStripDesignRegistry)
  {
    StripDesign2 localStripDesign2 = new StripDesign2();
    try
    {
      // The style holder starts from the new design's own values; applyElement reads the combined
      // style form written by writeTextStyles.
      StripTextStyle localStripTextStyle = new StripTextStyle(localStripDesign2);
      localStripTextStyle.applyElement(paramElement);
      loadStripLayoutAttributes(paramElement, localStripDesign2);
      PageFormatIO2.loadPageFormat(paramElement, localStripDesign2);
      loadBreakdownSheetLayout(paramElement, localStripDesign2);
      loadStripBoardHeaderLayout(paramElement, localStripDesign2);
      loadDayBreakLayout(paramElement, localStripDesign2);
      // When applyElement left the style unchanged, the per-style children written when
      // usesAlternateUnits was true are read instead.
      if (!localStripTextStyle.isChanged())
      {
        StripTextStyle.loadStyle(localStripTextStyle, TextStyle.STYLE_AREA, paramElement, "StripBoardDefault");
        StripTextStyle.loadStyle(localStripTextStyle, TextStyle.STYLE_DAY_BREAK, paramElement, "DayBreakStripLayout");
        StripTextStyle.loadStyle(localStripTextStyle, TextStyle.STYLE_BANNER, paramElement, "BannerStripLayout");
      }
      // The collected styles are copied onto the design only after every section has been read.
      localStripTextStyle.copyInto(localStripDesign2);
    }
    catch (Exception localException1)
    {
      ScheduleTaskBase.logError("Can't load Strip  Design ", localException1);
    }
    try
    {
      String str1 = localStripDesign2.getName();
      String str2 = "_1";
      // Names are compared ignoring case. With Main and main_1 registered, Main becomes Main_1,
      // which is taken, then Main_2. A clashing Take_3 becomes Take_4 rather than Take_3_1, and a
      // name ending in _9 gains another suffix, so X_9 becomes X_9_1.
      if (paramStripDesignRegistry.containsNameIgnoreCase(str1))
      {
        // Bump a numeric suffix (_1 to _9), or append _1, until the name is free
        while (paramStripDesignRegistry.containsNameIgnoreCase(str1))
        {
          String str3;
          if (str1.endsWith(str2))
          {
            str3 = str1.substring(0, str1.length() - 2);
            str1 = str3 + "_2";
          }
          else if (str1.endsWith("_2"))
          {
            str3 = str1.substring(0, str1.length() - 2);
            str1 = str3 + "_3";
          }
          else if (str1.endsWith("_3"))
          {
            str3 = str1.substring(0, str1.length() - 2);
            str1 = str3 + "_4";
          }
          else if (str1.endsWith("_4"))
          {
            str3 = str1.substring(0, str1.length() - 2);
            str1 = str3 + "_5";
          }
          else if (str1.endsWith("_5"))
          {
            str3 = str1.substring(0, str1.length() - 2);
            str1 = str3 + "_6";
          }
          else if (str1.endsWith("_6"))
          {
            str3 = str1.substring(0, str1.length() - 2);
            str1 = str3 + "_7";
          }
          else if (str1.endsWith("_7"))
          {
            str3 = str1.substring(0, str1.length() - 2);
            str1 = str3 + "_8";
          }
          else if (str1.endsWith("_8"))
          {
            String str4 = str1.substring(0, str1.length() - 2);
            str1 = str4 + "_9";
          }
          else
          {
            str1 = str1 + "_1";
          }
        }
        // setName is called only after a clash; otherwise the name read from the file is kept
        // unchanged.
        localStripDesign2.setName(str1);
        paramStripDesignRegistry.addDesign(localStripDesign2);
      }
      else
      {
        paramStripDesignRegistry.addDesign(localStripDesign2);
      }
    }
    catch (Exception localException2)
    {
      ScheduleTaskBase.logError("Can't add Strip Design ", localException2);
    }
  }
  
  private static void loadStripBoardLayouts(Element paramElement, StripDesignRegistry paramStripDesignRegistry)
  {
    try
    {
      // Children with any name other than StripBoardLayout are ignored.
      Iterator localIterator = paramElement.elementIterator();
      while (localIterator.hasNext())
      {
        Element localElement = (Element)localIterator.next();
        if (localElement.getName().equals("StripBoardLayout")) {
          loadStripBoardLayout(localElement, paramStripDesignRegistry);
        }
      }
    }
    catch (Exception localException)
    {
      ScheduleTaskBase.logError("Can't load Strip Design ", localException);
    }
  }
  
  public static void loadStripDesignLayouts(Element paramElement, StripDesignRegistry paramStripDesignRegistry)
  {
    try
    {
      // Only the first StripBoardLayouts child is read, because of the break; context is set
      // before and cleared after, as on save.
      context = ReportLayoutConstants.getInstance();
      Iterator localIterator = paramElement.elementIterator();
      while (localIterator.hasNext())
      {
        Element localElement = (Element)localIterator.next();
        if (localElement.getName().equals("StripBoardLayouts"))
        {
          loadStripBoardLayouts(localElement, paramStripDesignRegistry);
          break;
        }
      }
      ReportLayoutConstants.clearInstance();
    }
    catch (Exception localException)
    {
      ScheduleTaskBase.logError("Can't load Stripboard layout Manager ", localException);
    }
  }
  
  /**
   * Rounds with NumberRounder using the given int, then formats through StringConverter; callers
   * pass 2 for the header width and 4 for strip size.
   */
  public static String formatScale(double paramDouble, int paramInt)
  {
    return StringConverter.doubleToString(NumberRounder.round(paramDouble, paramInt));
  }
  
  /**
   * Asked of the application's document manager on every call, so the result follows its suspended
   * or dirty state at that moment.
   */
  private static boolean usesAlternateUnits()
  {
    ScheduleFileHelper localScheduleFileHelper = SchedulerApp.getDocumentManager();
    return (localScheduleFileHelper.isSuspended()) || (localScheduleFileHelper.isDirty());
  }
  
  /**
   * The int from sizeFor is turned into a justification name by alignmentName; the Font and
   * TextJustification attribute names match the ones loadStyleFor reads back.
   */
  private static void saveTextStyle(Element paramElement, StripDesign2 paramStripDesign2, TextStyle paramTextStyle)
    throws LicenseException
  {
    int i = paramStripDesign2.sizeFor(paramTextStyle);
    Font localFont = paramStripDesign2.fontFor(paramTextStyle);
    String str = alignmentName(i);
    XmlUtils.addAttributeWithValue("TextJustification", paramElement, str);
    GuiElementIo.writeFont("strip", "Font", paramElement, localFont);
  }
  
  /**
   * Collects strip text styles while loading: it begins as a copy of the design's view settings
   * with the area style replaced by a FontSetting built from SchedulerApp.TEXT_FIELD_FONT and 20,
   * is filled from the XML, and is then copied into the design.
   */
  private static class StripTextStyle
    extends ValueMapping
  {
    private StripTextStyle(ViewSettings paramViewSettings)
    {
      super("strip", paramViewSettings.copyValues());
      putValue(TextStyle.STYLE_AREA, new FontSetting(SchedulerApp.TEXT_FIELD_FONT, 20));
    }
    
    private final void loadStyleFor(TextStyle paramTextStyle, Element paramElement, String paramString)
      throws LicenseException
    {
      // element returns null when the named child is missing, and that null is passed on as is.
      applyElementValue(paramTextStyle, paramElement.element(paramString), "Font", "TextJustification");
    }
    
    public static void loadStyle(StripTextStyle paramStripTextStyle, TextStyle paramTextStyle, Element paramElement, String paramString)
      throws LicenseException
    {
      paramStripTextStyle.loadStyleFor(paramTextStyle, paramElement, paramString);
    }
  }
}
