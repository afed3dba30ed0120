/*
 * Writes a field whose content is a ValueElement as a BDSCategoryElementsOccurrenceCountField XML
 * element, and rebuilds such a field from XML into a report section. The element carries the
 * shared text-rectangle attributes plus CategoryName, Type (the element's mode), Text (its prefix)
 * and Suppress (its hide-zero flag). Public entries set the static ioContext, which the workers
 * pass to TextRectIO and ReportIOUtil.
 */
package unnamed;

import org.dom4j.Element;

public class SumFieldIO
{
	private static ReportLayoutConstants ioContext = null;

	private static String sumFieldIoName = "ReportDesignIOSumField";

	//--------------------------------------------------------------------------------------------
	// Save Element Sum
	//--------------------------------------------------------------------------------------------

	private static void saveElementSum(Element saveItem, StripField sumField) throws LicenseException
	{
		try
		{
			Element saveElementSum;
			int sumMode;
			String categoryName, prefixString;
			boolean isSuppressZeroFields;
			ValueElement element;

			saveElementSum = XmlUtils.createChildElement("BDSCategoryElementsOccurrenceCountField", saveItem);

			TextRectIO.saveTextRect(saveElementSum, sumField, ioContext);

			WrappedTextCell content = sumField.getContent();
			// The child element and its rectangle attributes are written before this check, so a
			// field whose content is not a ValueElement leaves an element without CategoryName,
			// Type, Text or Suppress.
			if(!(content instanceof ValueElement))
				return;
			element = (ValueElement)content;
			categoryName = element.getKey();
			XmlUtils.addAttributeWithValue("CategoryName", saveElementSum, categoryName);
			// An inner try, so a failure while reading the mode, prefix or hide-zero flag still
			// leaves the element with defaults instead of aborting the whole save.
			try
			{
				sumMode = ((ValueElement)content).getMode();
				XmlUtils.addAttributeWithValue("Type", saveElementSum, StringConverter.intToString(sumMode));
				prefixString = element.getPrefix();
				XmlUtils.addAttributeWithValue("Text", saveElementSum, prefixString);
				isSuppressZeroFields = element.isHideZero();
				XmlUtils.addAttributeWithValue("Suppress", saveElementSum, StringConverter.boolToString(isSuppressZeroFields));
			}
			catch (Exception ex)
			{
				ScheduleTaskBase.logError("Can't save element sum field.", ex);
				// These fallbacks match what readElementSum uses when Type cannot be parsed: mode
				// 0, an empty prefix and no suppression.
				XmlUtils.addAttributeWithValue("Type", saveElementSum, StringConverter.intToString(0));
				XmlUtils.addAttributeWithValue("Text", saveElementSum, "");
				XmlUtils.addAttributeWithValue("Suppress", saveElementSum, StringConverter.boolToString(false));
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save element-sum field.", ex);
		}
	}


	public static void saveElementSums(Element saveItem, StripField sumField, ReportLayoutConstants ioParam) throws LicenseException
	{
		try
		{
			ioContext = ioParam;

			saveElementSum(saveItem, sumField);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save element-sum fields.", ex);
		}
	}

	//--------------------------------------------------------------------------------------------
	// Read Element Sum
	//--------------------------------------------------------------------------------------------

	private static void readElementSum(Element readItem, ReportDesign reportInfo, int sectionId) throws LicenseException
	{
		try
		{
			int digitCount, sumMode;
			String categoryName, suppressZeroString, prefixString;
			boolean isSuppressZeroFields;

			StripField aElementSum = new StripField(1, 8, ScriptElement.DEFAULT_FIELD_NAME);
			// The content from this constructor is cast to ValueElement. If it is null, nothing is
			// added to the section; another content type throws ClassCastException, which is
			// reported below.
			ValueElement element = (ValueElement)aElementSum.getContent();
			if(element == null)
				return; //cannot handle
			digitCount = 0;
			sumMode = 0;
			prefixString = null;
			categoryName = readItem.attributeValue("CategoryName");
			{
				String modeString = readItem.attributeValue("Type");
				suppressZeroString = readItem.attributeValue("Suppress");
				try
				{
					// A missing Type attribute also makes new Integer throw NumberFormatException,
					// so absent and malformed values both fall back to mode 0 and an empty prefix.
					// Text is read only when Type parses: Type="2" with no Text leaves the prefix
					// null.
					sumMode = (new Integer(modeString)).intValue();
					prefixString = readItem.attributeValue("Text");
				}
				catch (NumberFormatException ex)
				{
					ScheduleTaskBase.logError("Invalid 'count' value for element-sum field: '" + prefixString + "'.", ex);
					sumMode = 0;
					prefixString = "";
				}
				// Suppress is parsed whether or not Type was valid.
				isSuppressZeroFields = StringConverter.parseBoolean(suppressZeroString);
			}

			// The category name from CategoryName is handed to the element through onTextChanged.
			// The mode, prefix and hide-zero flag follow, then the rectangle, before the field
			// joins the section.
			element.onTextChanged(categoryName);
			element.setMode(sumMode);
			element.setPrefix(prefixString);
			element.setHideZero(isSuppressZeroFields);

			TextRectIO.readTextRect(readItem, aElementSum, ioContext);

			ReportIOUtil.addReportItem(aElementSum, reportInfo, sectionId, ioContext);
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read element-sum field.", ex);
		}
	}


	public static void readElementSums(Element readItem, ReportDesign reportInfo, int sectionId, ReportLayoutConstants ioParam) throws LicenseException
	{
		try
		{
			ioContext = ioParam;

			readElementSum(readItem, reportInfo, sectionId);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read element-sum fields.", ex);
		}
	}

}
