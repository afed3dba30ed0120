/*
 * Shared helpers for reading and writing report designs as XML. Two mirror-image lookups translate
 * between the upper-case field names stored in XML and the ScriptElement field constants.
 * getAreaItems maps a section id to the item list of a report area, and addReportItem appends a
 * newly read item to that list. The read helpers wrap GuiElementIo, StringConverter and
 * UnitConverter calls so that any failure is reported through ErrorReporter.throwError with a
 * report-specific message.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.dom4j.Element;

/**
 * Contains commonly used functions.
 */
public class ReportIOUtil
{

	
	/**
	 * Maps an XML field name to its ScriptElement constant by exact, case-sensitive comparison. An
	 * unrecognised name yields the empty string, and a null name throws NullPointerException from
	 * equals. This must stay the inverse of toFieldIoName, so a new field needs a branch in both:
	 * "SET" here gives SET_FIELD, and SET_FIELD there gives "SET".
	 */
	public static String toFieldConstant(String fieldName, ReportLayoutConstants ioContext)
	{
		String result="";
		
		if (fieldName.equals("CATEGORY"))
		{
			result = ScriptElement.CATEGORY_FIELD;
		}
		else if (fieldName.equals("COMMENTS"))
		{
			result = ScriptElement.COMMENTS_FIELD;
		}
		else if (fieldName.equals("SCHEDULE_DAY_NUMBER"))
		{
			result = ScriptElement.SCHEDULE_DAY_NUMBER_FIELD;
		}
		else if (fieldName.equals("DN"))
		{
			result = ScriptElement.DN_FIELD;
		}
		else if (fieldName.equals("IE"))
		{
			result = ScriptElement.IE_FIELD;
		}
		else if (fieldName.equals("LOCATION"))
		{
			result = ScriptElement.LOCATION_FIELD;
		}
		else if (fieldName.equals("SCRIPT_PAGES"))
		{
			result = ScriptElement.SCRIPT_PAGES_FIELD;
		}
		else if (fieldName.equals("SCENES"))
		{
			result = ScriptElement.SCENES_FIELD;
		}
		else if (fieldName.equals("SCRIPT_DAY"))
		{
			result = ScriptElement.SCRIPT_DAY_FIELD;
		}
		else if (fieldName.equals("NUM_SCRIPT_PAGES"))
		{
			result = ScriptElement.NUM_SCRIPT_PAGES_FIELD;
		}
		else if (fieldName.equals("SEQUENCE"))
		{
			result = ScriptElement.SEQUENCE_FIELD;
		}
		else if (fieldName.equals("SET"))
		{
			result = ScriptElement.SET_FIELD;
		}
		else if (fieldName.equals("SHEET_NUMBER"))
		{
			result = ScriptElement.SHEET_NUMBER_FIELD;
		}
		else if (fieldName.equals("SHOOTING_DATE"))
		{
			result = ScriptElement.SHOOTING_DATE_FIELD;
		}
		else if (fieldName.equals("SYNOPSIS"))
		{
			result = ScriptElement.SYNOPSIS_FIELD;
		}
		else if (fieldName.equals("UNIT"))
		{
			result = ScriptElement.UNIT_FIELD;
		}
		else if (fieldName.equals("ESTIMATE_TIME"))
		{
			result = ScriptElement.ESTIMATE_TIME_FIELD;
		}
		return result;
	}
	
	/**
	 * Reverse of toFieldConstant: a ScriptElement constant comes back as its XML name and anything
	 * else as the empty string, which sort criteria then write out as an empty FieldName.
	 */
	public static String toFieldIoName(String fieldName, ReportLayoutConstants ioContext)
	{
		String result="";
		
		if (fieldName.equals(ScriptElement.CATEGORY_FIELD))
		{
			result = "CATEGORY";
		}
		else if (fieldName.equals(ScriptElement.COMMENTS_FIELD))
		{
			result = "COMMENTS";
		}
		else if (fieldName.equals(ScriptElement.SCHEDULE_DAY_NUMBER_FIELD))
		{
			result = "SCHEDULE_DAY_NUMBER";
		}
		else if (fieldName.equals(ScriptElement.DN_FIELD))
		{
			result = "DN";
		}
		else if (fieldName.equals(ScriptElement.IE_FIELD))
		{
			result = "IE";
		}
		else if (fieldName.equals(ScriptElement.LOCATION_FIELD))
		{
			result = "LOCATION";
		}
		else if (fieldName.equals(ScriptElement.SCRIPT_PAGES_FIELD))
		{
			result = "SCRIPT_PAGES";
		}
		else if (fieldName.equals(ScriptElement.SCENES_FIELD))
		{
			result = "SCENES";
		}
		else if (fieldName.equals(ScriptElement.SCRIPT_DAY_FIELD))
		{
			result = "SCRIPT_DAY";
		}
		else if (fieldName.equals(ScriptElement.NUM_SCRIPT_PAGES_FIELD))
		{
			result = "NUM_SCRIPT_PAGES";
		}
		else if (fieldName.equals(ScriptElement.SEQUENCE_FIELD))
		{
			result = "SEQUENCE";
		}
		else if (fieldName.equals(ScriptElement.SET_FIELD))
		{
			result = "SET";
		}
		else if (fieldName.equals(ScriptElement.SHEET_NUMBER_FIELD))
		{
			result = "SHEET_NUMBER";
		}
		else if (fieldName.equals(ScriptElement.SHOOTING_DATE_FIELD))
		{
			result = "SHOOTING_DATE";
		}
		else if (fieldName.equals(ScriptElement.SYNOPSIS_FIELD))
		{
			result = "SYNOPSIS";
		}
		else if (fieldName.equals(ScriptElement.UNIT_FIELD))
		{
			result = "UNIT";
		}
		else if (fieldName.equals(ScriptElement.ESTIMATE_TIME_FIELD))
		{
			result = "ESTIMATE_TIME";
		}
		return result;
	}
	/**
	 * Generic read/write functions
	 * @param item
	 * @param report
	 * @param sectionId
	 * @param ioContext
	 * @throws LicenseException
	 */
	public static void addReportItem(DesignShape item, ReportDesign report, 
			int sectionId, ReportLayoutConstants ioContext) throws LicenseException
	{
		try
		{
			// A null list from getAreaItems, caused by an unknown section or a missing area, makes
			// add throw NullPointerException, which lands in the catch below.
			List areaItems = getAreaItems(report,sectionId);
			areaItems.add(item);
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report design area code.",ex);
		}
	}
	
	public static List getAreaItems(ReportDesign report, int sectionId)
	{
		List result = null;
		
		int areaCode = -1;
		// Section ids map to area ids out of order: 100 to 10, 101 to 30 and 102 to 20. Any other
		// id returns null at once, without consulting the report.
		switch(sectionId)
		{
		case 100:
			areaCode = 10;
			break;
		case 101:
			areaCode = 30;
			break;
		case 102:
			areaCode = 20;
			break;
			default:
				return null;
		}
		
		// A report that lacks the area also gives null, so callers get null in both failure cases.
		ReportDesignArea area = report.findAreaById(areaCode);
		if(area != null)
		{
			result = area.getItems();
		}
		// may return null: OK as a signal for failure
		return result;
	}

	/**
	 * Generic read functions
	 * @param source
	 * @param attributeName
	 * @throws LicenseException
	 */
	public static Rectangle2D readRectangle(Element source, String attributeName) throws LicenseException
	{
		Rectangle2D result = null;
		
		try
		{
			// Delegates to GuiElementIo; the result stays null if that call fails and throwError
			// returns.
			result = GuiElementIo.readRectangle(source, attributeName);
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report rectangle.",ex);
		}
		
		return result;
	}
	
	public static double readNumber(Element source, String attributeName) throws LicenseException
	{
		double result = 0;
		
		try
		{
			// Parses the attribute as a double and converts it to points. A missing attribute
			// passes null to parseDouble, and any exception is reported, leaving 0 as the result
			// if throwError returns.
			result = UnitConverter.toPoints(StringConverter.parseDouble(source.attributeValue(attributeName)));
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report number.",ex);
		}
		
		return result;
	}
	
	public static Point2D readPosition(Element source, String attributeName) throws LicenseException
	{
		Point2D result = new Point2D.Double(0, 0);
		
		try
		{
			// Parses the attribute as a point and converts it to points; on failure the origin set
			// above is what remains if throwError returns.
			result = UnitConverter.toPoints(StringConverter.parsePoint(source.attributeValue(attributeName)));
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report item position.",ex);
		}
		
		return result;
	}

}
