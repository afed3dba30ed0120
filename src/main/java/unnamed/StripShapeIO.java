/*
 * Writes single lines and rectangles of a strip design to dom4j elements and rebuilds them into a
 * design's shape lists. saveShape and loadShape dispatch on the shape's class or on the element
 * name; line geometry is converted to inches when saved and back to points when loaded. Each
 * loaded shape is appended to items for code 101 or to secondaryItems for code 100. Both
 * dispatchers store the constants they receive in the static context field, and failures are
 * passed to ErrorReporter while the dispatchers rethrow LicenseException unchanged.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.dom4j.Element;

public class StripShapeIO
{
  /**
   * Holds the constants last passed to saveShape or loadShape.
   */
  public static ReportLayoutConstants context = null;
  
  private static String ioLinesKey = "StripDesignIOLines";
  
  /**
   * Every typeId other than 2 is written as VerticalLine, and loadLine rebuilds all of those as
   * type 3.
   */
  public static void saveLine(Element paramElement, LineShape paramLineShape)
    throws LicenseException
  {
    try
    {
      Element localElement = null;
      // type 2 is a horizontal line, anything else vertical
      if (paramLineShape.typeId == 2) {
        localElement = XmlUtils.createChildElement("HorizontalLine", paramElement);
      } else {
        localElement = XmlUtils.createChildElement("VerticalLine", paramElement);
      }
      // Positions, lengths and thickness are stored in inches; loadLine converts them back to points.
      Point2D localPoint2D = UnitConverter.toInches(paramLineShape.getP1());
      XmlUtils.addAttributeWithValue("Location", localElement, StringConverter.pointToString(localPoint2D));
      double d1 = UnitConverter.toInches(paramLineShape.getLength());
      XmlUtils.addAttributeWithValue("Length", localElement, StringConverter.doubleToString(d1));
      double d2 = UnitConverter.toInches(paramLineShape.getStrokeWidth());
      XmlUtils.addAttributeWithValue("Thickness", localElement, StringConverter.doubleToString(d2));
      // Pattern holds the line style's toString text, which loadLine and loadRectangle turn back
      // through readLineStyle and StrokeStyle.fromName.
      String str = paramLineShape.getLineStyle().toString();
      XmlUtils.addAttributeWithValue("Pattern", localElement, str);
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design line element ", localException);
    }
  }
  
  /**
   * Only the bounds and the line style are kept; the bounds are converted to inches and written as
   * a single Rect string.
   */
  public static void saveRectangle(Element paramElement, RedFlag paramRedFlag)
    throws LicenseException
  {
    try
    {
      Element localElement = XmlUtils.createChildElement("Rectangle", paramElement);
      Rectangle2D localRectangle2D = UnitConverter.toInches(paramRedFlag.getBounds());
      XmlUtils.addAttributeWithValue("Rect", localElement, StringConverter.rectangleToString(localRectangle2D));
      String str = paramRedFlag.getLineStyle().toString();
      XmlUtils.addAttributeWithValue("Pattern", localElement, str);
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design Rectangle data ", localException);
    }
  }
  
  /**
   * A code other than 100 or 101 still builds the rectangle but adds it to neither list.
   */
  public static void loadRectangle(Element paramElement, StripDesign2 paramStripDesign2, int paramInt)
    throws LicenseException
  {
    try
    {
      Rectangle2D localRectangle2D = GuiElementIo.readRectangle(paramElement, "Rect");
      RedFlag localRedFlag = new RedFlag();
      localRedFlag.setBounds(localRectangle2D);
      String str = GuiElementIo.readLineStyle(paramElement, "Pattern");
      localRedFlag.setLineStyle(StrokeStyle.fromName(str));
      // 101: breakdown sheet strip items, 100: header items
      if (paramInt == 101)
      {
        paramStripDesign2.items.add(localRedFlag);
      }
      else if (paramInt == 100) {
        paramStripDesign2.secondaryItems.add(localRedFlag);
      }
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't load Strip Design Rectangle data ", localException);
    }
  }
  
  /**
   * paramInt1 chooses the line type and paramInt2 the target list; for example a VerticalLine
   * loaded with 100 becomes a type 3 LineShape appended to secondaryItems.
   */
  public static void loadLine(Element paramElement, StripDesign2 paramStripDesign2, int paramInt1, int paramInt2)
    throws LicenseException
  {
    try
    {
      Point2D localPoint2D = UnitConverter.toPoints(StringConverter.parsePoint(paramElement, "Location"));
      double d1 = UnitConverter.toPoints(StringConverter.parseFloat(paramElement, "Length"));
      double d2 = UnitConverter.toPoints(StringConverter.parseFloat(paramElement, "Thickness"));
      String str = GuiElementIo.readLineStyle(paramElement, "Pattern");
      // Only 2 is kept; every other value gives type 3.
      int i = paramInt1 == 2 ? 2 : 3;
      LineShape localLineShape = new LineShape(i);
      localLineShape.setStrokeWidth((float)d2);
      localLineShape.setFromPointAndLength(localPoint2D, (float)d1);
      localLineShape.setLineStyle(StrokeStyle.fromName(str));
      // 101: breakdown sheet strip items, 100: header items
      if (paramInt2 == 101)
      {
        paramStripDesign2.items.add(localLineShape);
      }
      else if (paramInt2 == 100) {
        paramStripDesign2.secondaryItems.add(localLineShape);
      }
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't load Strip Design line data ", localException);
    }
  }
  
  /**
   * Fixes the line type at 3 for VerticalLine elements.
   */
  public static void loadVerticalLine(Element paramElement, StripDesign2 paramStripDesign2, int paramInt)
    throws LicenseException
  {
    loadLine(paramElement, paramStripDesign2, 3, paramInt);
  }
  
  /**
   * Fixes the line type at 2 for HorizontalLine elements.
   */
  public static void loadHorizontalLine(Element paramElement, StripDesign2 paramStripDesign2, int paramInt)
    throws LicenseException
  {
    loadLine(paramElement, paramStripDesign2, 2, paramInt);
  }
  
  /**
   * RedFlag is tested before LineShape; any other shape is logged with its class and no element is
   * written for it.
   */
  public static void saveShape(Element paramElement, DesignShape paramDesignShape, ReportLayoutConstants paramStripBoardConstants)
    throws LicenseException
  {
    try
    {
      context = paramStripBoardConstants;
      boolean bool1 = paramDesignShape instanceof RedFlag;
      boolean bool2 = paramDesignShape instanceof LineShape;
      if (bool1) {
        saveRectangle(paramElement, (RedFlag)paramDesignShape);
      } else if (bool2) {
        saveLine(paramElement, (LineShape)paramDesignShape);
      } else {
        ScheduleTaskBase.logError("Can't save missing shape " + paramDesignShape.getClass(), null);
      }
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;

    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't save Strip Design line data ", localException);
    }
  }
  
  public static void loadShape(Element paramElement, StripDesign2 paramStripDesign2, int paramInt, ReportLayoutConstants paramStripBoardConstants)
    throws LicenseException
  {
    try
    {
      context = paramStripBoardConstants;
      // Element names other than HorizontalLine, VerticalLine and Rectangle are skipped without a
      // log entry.
      if (paramElement.getName().equals("HorizontalLine"))
      {
        loadHorizontalLine(paramElement, paramStripDesign2, paramInt);
      }
      else if (paramElement.getName().equals("VerticalLine"))
      {
        loadVerticalLine(paramElement, paramStripDesign2, paramInt);
      }
      else if (paramElement.getName().equals("Rectangle"))
      {
        loadRectangle(paramElement, paramStripDesign2, paramInt);
      }
    }
    catch (LicenseException localLicenseException)
    {
      throw localLicenseException;
    }
    catch (Exception localException)
    {
      ErrorReporter.throwError("Can't load Strip Design Stripboard Line ", localException);
    }
  }
}
