/*
 * Saves one static text field as a StaticText XML element and reads one back into a report
 * section. Both public entries store the passed ReportLayoutConstants in the static ioContext
 * before the private worker runs. The worker hands ioContext to TextRectIO for the shared frame,
 * font and alignment attributes and, on read, to ReportIOUtil.addReportItem to place the new field
 * in the section's area.
 */
package unnamed;

import org.dom4j.Element;

public class StaticTextIO
{
	private static ReportLayoutConstants ioContext = null;

	private static String staticTextIoName = "ReportDesignIOStaticText";

	//--------------------------------------------------------------------------------------------
	// Save Static Text
	//--------------------------------------------------------------------------------------------

	private static void saveStaticText(Element saveItem, StripField staticTextField) throws LicenseException
	{
		// save text info
		try
		{
			Element saveStaticText;

			saveStaticText = XmlUtils.createChildElement("StaticText", saveItem);

			// TextRectIO.saveTextRect logs its own failures, so a bad rectangle does not stop the
			// Text attribute from being written.
			TextRectIO.saveTextRect(saveStaticText, staticTextField, ioContext);

			// The field's data must be a String; any other type throws ClassCastException, which
			// is reported below.
			XmlUtils.addAttributeWithValue("Text", saveStaticText, GuiElementIo.escapeNewlines((String)staticTextField.getData()));
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save static text field.", ex);
		}
	}


	public static void saveStaticTexts(Element saveItem, StripField staticText, ReportLayoutConstants ioParam) throws LicenseException
	{
		try
		{
			ioContext = ioParam;

			saveStaticText(saveItem, staticText);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save static text field.", ex);
		}
	}

	//--------------------------------------------------------------------------------------------
	// Read Static Text
	//--------------------------------------------------------------------------------------------

	private static void readStaticText(Element readItem, ReportDesign reportInfo, int sectionId) throws LicenseException
	{
		try
		{
			StripField staticText = new StripField(0, 1);
			String text;

			text = readItem.attributeValue("Text");
			staticText.setData(text);
			// The same text becomes both the data and the label of the new field.
			staticText.setLabel(text);

			// Rectangle attributes are applied before the field is added to the area. Failures
			// there are only logged, so the field is still added.
			TextRectIO.readTextRect(readItem, staticText, ioContext);

			ReportIOUtil.addReportItem(staticText, reportInfo, sectionId, ioContext);
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read static text field.", ex);
		}
	}


	public static void readStaticTexts(Element readItem, ReportDesign reportInfo, int sectionId, ReportLayoutConstants ioParam) throws LicenseException
	{
		try
		{
			ioContext = ioParam;

			readStaticText(readItem, reportInfo, sectionId);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read static text field.", ex);
		}
	}

}
