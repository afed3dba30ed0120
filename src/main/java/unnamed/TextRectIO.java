/*
 * Writes and reads the attributes shared by the report text fields handled here: the image frame
 * via GuiElementIo, then the growable and wrap flags, justification, orientation, line-style
 * pattern and font of the field's WrappedTextCell content. The public saveTextRect and
 * readTextRect store the passed ReportLayoutConstants in the static ioContext. They log any
 * failure instead of rethrowing, so callers such as StaticTextIO carry on with the rest of their
 * field.
 */
package unnamed;

import java.awt.Font;

import org.dom4j.Element;

/**
 * This class reads/writes TextRect information for all the fields in a report.
 */
public class TextRectIO
{
	private static ReportLayoutConstants ioContext = null;

	private static String textRectIoName = "ReportDesignIOTextRect";

	//--------------------------------------------------------------------------------------------
	// Save Text Rects
	//--------------------------------------------------------------------------------------------

	private static String formatTextOrientation(StripField textRect) throws LicenseException
	{
		String result = "HORIZONTAL_NORMAL";

		try
		{
			WrappedTextCell content = textRect.getContent();
			// Codes 10, 12 and 11 become the three names. Any other code is written as
			// HORIZONTAL_NORMAL and so reads back as 10.
			switch (content.orientation)
			{
				case 10:
					result = "HORIZONTAL_NORMAL";
					break;
				case 12:
					result = "VERTICAL_TOP_TO_BOTTOM";
					break;
				case 11:
					result = "VERTICAL_BOTTOM_TO_TOP";
					break;
				default:
					result = "HORIZONTAL_NORMAL";
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save report text orientation.", ex);
		}

		return result;
	}


	private static void saveTextRectAttributes(Element saveItem, StripField textRect) throws LicenseException
	{
		try
		{
			GuiElementIo.writeImageFrame(saveItem, textRect);
			WrappedTextCell textRectInfo = textRect.getContent();

			// The cell's skipEmpty flag is stored under the name IsGrowable and is read back into
			// skipEmpty.
			XmlUtils.addAttributeWithValue("IsGrowable", saveItem, StringConverter.boolToString(textRectInfo.skipEmpty));
			XmlUtils.addAttributeWithValue("WrapText", saveItem, StringConverter.boolToString(textRectInfo.wrap));
			XmlUtils.addAttributeWithValue("TextJustification", saveItem, GuiElementIo.alignmentName(textRectInfo.alignment));
			XmlUtils.addAttributeWithValue("TextOrientation", saveItem, formatTextOrientation(textRect));
			XmlUtils.addAttributeWithValue("Pattern", saveItem, textRect.getLineStyle().toString());

			GuiElementIo.writeFont("report", "Font", saveItem, textRectInfo.getFont());
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save report text attributes.", ex);
		}
	}


	public static void saveTextRect(Element saveItem, StripField textRect, ReportLayoutConstants ioParam)
	{
		try
		{
			ioContext = ioParam;
			
			saveTextRectAttributes(saveItem, textRect);
		}
		catch (Exception ex)
		{
			ScheduleTaskBase.logError("Can't save text rectangle.", ex);
		}
	}

	//--------------------------------------------------------------------------------------------
	// Read Text Rects
	//--------------------------------------------------------------------------------------------

	private static int parseTextOrientation(Element readItem, String attributeName) throws LicenseException
	{
		// 10 is kept for any unrecognised name. A missing attribute throws on equals, and the
		// failure is reported.
		int result = 10;

		try
		{
			String textOrientationValue = readItem.attributeValue(attributeName);

			if (textOrientationValue.equals("HORIZONTAL_NORMAL"))
			{
				result = 10;
			}
			else if (textOrientationValue.equals("VERTICAL_TOP_TO_BOTTOM"))
			{
				result = 12;
			}
			else if (textOrientationValue.equals("VERTICAL_BOTTOM_TO_TOP"))
			{
				result = 11;
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read text orientation.", ex);
		}

		return result;
	}


	private static void readTextRectAttributes(Element readItem, StripField textRect)
	{
		try
		{
			GuiElementIo.readImageFrame(readItem, textRect);
			WrappedTextCell textRectInfo = textRect.getContent();

			String lineStylePattern;
			int orientation, alignment;
			Font font;
			boolean isGrowable, wrapText;

			// Every value is parsed before any is assigned, so a failure partway leaves the cell's
			// text settings unchanged, although the frame read just above has already been
			// applied.
			isGrowable = StringConverter.parseBoolean(readItem.attributeValue("IsGrowable"));
			wrapText = StringConverter.parseBoolean(readItem.attributeValue("WrapText"));
			// 20 is passed as the fallback alignment for readAlignment.
			alignment = GuiElementIo.readAlignment("report", readItem, "TextJustification", 20);
			orientation = parseTextOrientation(readItem, "TextOrientation");
			lineStylePattern = GuiElementIo.readLineStyle(readItem, "Pattern");
			// The cell's current font is passed as the fallback to readFont.
			font = GuiElementIo.readFont("report", readItem, "Font", textRectInfo.getFont());

			textRectInfo.skipEmpty = isGrowable;
			textRectInfo.wrap = wrapText;
			textRectInfo.alignment = alignment;
			textRectInfo.orientation = orientation;
			textRect.setLineStyle(StrokeStyle.fromName(lineStylePattern));

			textRectInfo.setFont(font);
		}
		catch (Exception ex)
		{
			// Failures are only logged, so the caller keeps whatever text settings the field
			// already had.
			ScheduleTaskBase.logError("Can't read text rectangle.", ex);
		}
	}


	public static void readTextRect(Element readItem, StripField textRect, ReportLayoutConstants ioParam)
	{
		try
		{
			ioContext = ioParam;
			
			readTextRectAttributes(readItem, textRect);
		}
		catch (Exception ex)
		{
			ScheduleTaskBase.logError("Can't read text rectangles.", ex);
		}
	}

}
