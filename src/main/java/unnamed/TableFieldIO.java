/*
 * Writes a field whose content is a ColumnView as a BDSCategoryElementsTableField XML element and
 * rebuilds one into a report section. Besides the shared text-rectangle attributes, the element
 * records the category name, column count, row height, the SplitColumnAfterRows value, the snaking
 * value as a Flow name, and the low and high board id filters. Public entries store the passed
 * ReportLayoutConstants in the static ioContext, which the workers hand to TextRectIO and
 * ReportIOUtil.
 */
package unnamed;

import org.dom4j.Element;

public class TableFieldIO
{
	private static ReportLayoutConstants ioContext = null;

	private static String tableFieldIoName = "ReportDesignIOTableField";

	//--------------------------------------------------------------------------------------------
	// Save Table Field
	//--------------------------------------------------------------------------------------------

	private static String formatFlow(ColumnView tableField) throws LicenseException
	{
		String result = "HORIZONTAL";

		try
		{
			int snaking;

			snaking = tableField.getSnaking();

			// Snaking 0 is written as HORIZONTAL and 1 as VERTICAL. Any other value is also
			// written as HORIZONTAL, so it reads back as 0.
			switch (snaking)
			{
				case 0:
					result = "HORIZONTAL";
					break;
				case 1:
					result = "VERTICAL";
					break;
				default:
					result = "HORIZONTAL";
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save report cell 'snaking' attribute.", ex);
		}

		return result;
	}


	private static void saveTableField(Element saveItem, StripField tableTextField) throws LicenseException
	{
		try
		{
			Element saveTableField;
			ColumnView tableField;
			String categoryName, flowDirection, firstID, lastID;
			int numColumns, splitRow;
			double rowHeight;

			saveTableField = XmlUtils.createChildElement("BDSCategoryElementsTableField", saveItem);

			TextRectIO.saveTextRect(saveTableField, tableTextField, ioContext);

			WrappedTextCell content = tableTextField.getContent();

			// CategoryName comes from the content's fieldName and is written before the ColumnView
			// check, so non-table content still gets it but none of the table attributes. Null
			// content throws here and is reported below.
			categoryName = content.fieldName;
			XmlUtils.addAttributeWithValue("CategoryName", saveTableField, categoryName);

			if (!(content instanceof ColumnView))
				return;
			tableField = (ColumnView)content;

			numColumns = tableField.getCols();
			XmlUtils.addAttributeWithValue("NumColumns", saveTableField, StringConverter.intToString(numColumns));
			// Row height is rounded by NumberRounder before being written.
			rowHeight = NumberRounder.round(tableField.getLineHeight());
			XmlUtils.addAttributeWithValue("RowHeight", saveTableField, StringConverter.doubleToString(rowHeight));
			splitRow = tableField.getSplitRow();
			XmlUtils.addAttributeWithValue("SplitColumnAfterRows", saveTableField, StringConverter.intToString(splitRow));
			flowDirection = formatFlow(tableField);
			XmlUtils.addAttributeWithValue("Flow", saveTableField, flowDirection);
			firstID = tableField.getFirstID();
			XmlUtils.addAttributeWithValue("LowBoardIDFilter", saveTableField, firstID);
			lastID = tableField.getLastID();
			XmlUtils.addAttributeWithValue("HighBoardIDFilter", saveTableField, lastID);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save report table field.", ex);
		}
	}


	public static void saveTableFields(Element saveItem, StripField tableTextField, ReportLayoutConstants ioParam) throws LicenseException
	{
		try
		{
			ioContext = ioParam;

			saveTableField(saveItem, tableTextField);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save report table fields.", ex);
		}
	}

	//--------------------------------------------------------------------------------------------
	// Read Table Field
	//--------------------------------------------------------------------------------------------

	private static int parseFlow(Element aTableField) throws LicenseException
	{
		int result = 0;

		try
		{
			String flowDirection;

			flowDirection = aTableField.attributeValue("Flow");
			// Both the names and a bare number are accepted, so "1" parses to 1. The switch below
			// then forces anything outside 0 and 1, such as "5", back to 0.
			if ("VERTICAL".equals(flowDirection))
				result = 1;
			else if ("HORIZONTAL".equals(flowDirection))
				result = 0;
			else
				result = StringConverter.parseInt(flowDirection);

			switch (result) // ensure value
			{
				case 0:
				case 1:
					break;
				default:
					result = 0;
			}

		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report cell 'snaking' attribute.", ex);
		}

		return result;
	}


	private static void readTableField(Element readItem, ReportDesign reportInfo, int sectionId) throws LicenseException
	{
		try
		{
			ColumnView tableField;
			String categoryName, firstID, lastID;
			int numColumns, splitRow, snaking;
			double rowHeight;
			StripField areaItem;

			// All attributes are parsed before the field is built, so a malformed number aborts
			// the read before anything is added to the section.
			categoryName = readItem.attributeValue("CategoryName");
			numColumns = StringConverter.parseInt(readItem.attributeValue("NumColumns"));
			rowHeight = StringConverter.parseDouble(readItem.attributeValue("RowHeight"));
			splitRow = StringConverter.parseInt(readItem.attributeValue("SplitColumnAfterRows"));
			snaking = parseFlow(readItem);
			firstID = readItem.attributeValue("LowBoardIDFilter");
			lastID = readItem.attributeValue("HighBoardIDFilter");

			areaItem = new StripField(1, 2, categoryName);

			TextRectIO.readTextRect(readItem, areaItem, ioContext);

			// The content made by the constructor above is cast to ColumnView; another type throws
			// ClassCastException, which is reported below.
			tableField = (ColumnView)areaItem.getContent();
			tableField.setCols(numColumns);
			// The parsed height is a double but the setter takes an int, so fractions are
			// truncated: 12.7 becomes 12.
			tableField.setLineHeight((int)rowHeight);
			tableField.setSplitRow(splitRow);
			tableField.setSnaking(snaking);
			tableField.setFirstID(firstID);
			tableField.setLastID(lastID);

			// The field is added last, after all table settings, so the section only receives a
			// fully configured field.
			ReportIOUtil.addReportItem(areaItem, reportInfo, sectionId, ioContext);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report table field.", ex);
		}
	}


	public static void readTableFields(Element readItem, ReportDesign reportInfo, int sectionId, ReportLayoutConstants ioParam) throws LicenseException
	{
		try
		{
			ioContext = ioParam;

			readTableField(readItem, reportInfo, sectionId);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report table fields.", ex);
		}
	}

}
