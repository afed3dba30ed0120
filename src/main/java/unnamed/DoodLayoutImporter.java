/*
 * Builds a DOODLayoutMgr element holding a single DOODLayout with four children in fixed order: a
 * property list, a page format, header text and footer text. The property list carries eight day
 * abbreviations plus a page-skip flag. The page format is always portrait on 8.5 by 11 inch paper,
 * with a printable rectangle derived from the stored margins. Header text has two lines and footer
 * text one. Each line is decoded, cleaned, normalized and then split by splitThreeParts into left,
 * centre and right pieces, using runs of spaces as column gaps. Exceptions from any helper reach
 * createDoodLayoutElement, which traces them and returns null.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.awt.geom.Rectangle2D;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DoodLayoutImporter extends MMSToEPS
{
	public static final String IMPORT_NAME = "ImportDOODLayout";

	public Element createDoodLayoutElement()
	{
		try
		{
			Element mgr = DocumentHelper.createElement ("DOODLayoutMgr");
				Element doodLayouts = DocumentHelper.createElement ("DOODLayouts");
					Element doodLayout = DocumentHelper.createElement ("DOODLayout");
					doodLayout.add (createPropertyList ());
					doodLayout.add (createPageFormat ());
					doodLayout.add (createHeaderText ());
					doodLayout.add (createFooterText ());
					doodLayouts.add (doodLayout);
				mgr.add (doodLayouts);
			
			return mgr;
		}
		catch (Exception e)
		{
			TraceLog.trace (IMPORT_NAME, e.getMessage ());
		}
		
		return null;
	}

	private final Element createPropertyList ()
	{
		Element propertyList = DocumentHelper.createElement ("PropertyList");
		Element property;

		// Each row pairs a property name with its raw value; the value is normalized in place
		// before it is written.
		String propertyStrings[] [] = {
			{"StartDayAbbreviation", getStartDayAbbreviation()},
			{"WorkDayAbbreviation", getWorkDayAbbreviation()},
			{"HoldDayAbbreviation", getHoldDayAbbreviation()},
			{"DropDayAbbreviation", getDropDayAbbreviation()},
			{"PickupDayAbbreviation", getPickupDayAbbreviation()},
			{"FinishDayAbbreviation", getFinishDayAbbreviation()},
			{"HolidayDayAbbreviation", getHolidayDayAbbreviation()},
			{"CompanyTravelDayAbbreviation", getCompanyTravelDayAbbreviation()},
		};

		int propertyStringsLength = propertyStrings.length;
			for (int i = 0; i < propertyStringsLength; i++)
			{
				propertyStrings [i] [1] = normalizeText (propertyStrings [i] [1]);
				property = DocumentHelper.createElement ("Property");
				property.addAttribute ("Name", propertyStrings [i] [0]);
				property.addAttribute ("Value", propertyStrings [i] [1]);
				propertyList.add (property);
			}

		// The boolean is written as "1" or "0".
		boolean skip = getSkipNamesAfterFirstPage ();
		property = DocumentHelper.createElement ("Property");
		property.addAttribute ("Name", "SkipNamesAfterFirstPage");
		property.addAttribute ("Value", skip ? "1" : "0");
		propertyList.add (property);

		return propertyList;
	}

	private final Element createPageFormat ()
	{
		Element pageFormat = DocumentHelper.createElement ("PageFormat");
		// Orientation and paper size are fixed and do not come from the source data.
		pageFormat.addAttribute ("Orientation", "PORTRAIT");
		
		Element paper = DocumentHelper.createElement ("Paper");
		
		double topInches = UnitConverter.toInches (getDOODTopMargin ());
		double bottomInches = UnitConverter.toInches (getDOODBottomMargin ());
		double leftInches = UnitConverter.toInches (getDOODLeftMargin ());
		double rightInches = UnitConverter.toInches (getDOODRightMargin ());
		
		// A zero margin is replaced by a 0.25 inch default; other values are kept as converted.
		if (topInches == 0.0)
		{
			topInches = 0.25;
		}
		if (bottomInches == 0.0)
		{
			bottomInches = 0.25;
		}
		if (leftInches == 0.0)
		{
			leftInches = 0.25;
		}
		if (rightInches == 0.0)
		{
			rightInches = 0.25;
		}

		double paperWidthInches = 8.5d;
		double paperHeightInches = 11.0d;
		
		paper.addAttribute ("Width", Double.toString (paperWidthInches));
		paper.addAttribute ("Height", Double.toString (paperHeightInches));
		// The rectangle starts at (left, top) and subtracts both margins on each axis; e.g. left
		// 0.25 and right 0.5 give width 7.75, and top and bottom 0.25 give height 10.5.
		Rectangle2D rect = new Rectangle2D.Double (leftInches, topInches, paperWidthInches - leftInches - rightInches, paperHeightInches - topInches - bottomInches);
		String rectString = StringConverter.rectangleToString (rect); 
		paper.addAttribute ("PrintableRect", rectString);
		
		pageFormat.add (paper);
		
		return pageFormat;
	}

	private final Element createHeaderText ()
	{
		Element line1;
		Element line2;
		String textLeft;
		String textMiddle;
		String textRight;
		String headerTextLine;
		String parts[] = null;

		Element headerText = DocumentHelper.createElement ("HeaderText");
			line1 = XmlUtils.createChildElement ("Line1", headerText);
			line2 = XmlUtils.createChildElement ("Line2", headerText);
			
			// Cleaning runs before splitting, so splitThreeParts sees only the normalized text.
			headerTextLine = decodeText (getDOODHeaderTextLine1 ());
			headerTextLine = replaceInvalidChars (headerTextLine);
			headerTextLine = normalizeText (headerTextLine);

			parts = splitThreeParts (headerTextLine);
			textLeft = parts[0];
			textMiddle = parts[1];
			textRight = parts[2];
			
			XmlUtils.addAttributeWithValue ("LeftText", line1, textLeft);
			XmlUtils.addAttributeWithValue ("CenterText", line1, textMiddle);
			XmlUtils.addAttributeWithValue ("RightText", line1, textRight);
			
			headerTextLine = decodeText (getDOODHeaderTextLine2 ());
			headerTextLine = replaceInvalidChars (headerTextLine);
			headerTextLine = normalizeText (headerTextLine);
			
			parts = splitThreeParts (headerTextLine);
			textLeft = parts[0];
			textMiddle = parts[1];
			textRight = parts[2];
			
			XmlUtils.addAttributeWithValue ("LeftText", line2, textLeft);
			XmlUtils.addAttributeWithValue ("CenterText", line2, textMiddle);
			XmlUtils.addAttributeWithValue ("RightText", line2, textRight);
			
			// The stored font index is turned into a name before createFont builds the Font child.
			String fontName = getFontName (getDOODHeaderFontIndex ());
			int fontSize = getDOODHeaderFontSize ();
			int fontStyle = getDOODHeaderFontStyle ();
			Element font = createFont (fontName, fontSize, fontStyle);
			headerText.add (font);
			
		return headerText;
	}

	private final Element createFooterText ()
	{
		String textLeft;
		String textMiddle;
		String textRight;
		String footerText;

		Element footerText2 = DocumentHelper.createElement ("FooterText");
			Element line1 = XmlUtils.createChildElement ("Line1", footerText2);
			
			footerText = decodeText (getDOODFooterText ());
			footerText = replaceInvalidChars (footerText);
			footerText = normalizeText (footerText);
			
			String[] parts = splitThreeParts (footerText);
			textLeft = parts[0];
			textMiddle = parts[1];
			textRight = parts[2];
			
			XmlUtils.addAttributeWithValue ("LeftText", line1, textLeft);
			XmlUtils.addAttributeWithValue ("CenterText", line1, textMiddle);
			XmlUtils.addAttributeWithValue ("RightText", line1, textRight);
			
			String fontName = getFontName (getDOODFooterFontIndex ());
			int fontSize = getDOODFooterFontSize ();
			int fontStyle = getDOODFooterFontStyle ();
			Element font = createFont (fontName, fontSize, fontStyle);
			footerText2.add (font);
			
		return footerText2;
	}

	/**
	 * Returns exactly three strings, left, centre and right, empty where absent. Runs of ten
	 * spaces are first shrunk to two. Gap widths from 10 down to 2 are then tried until a split
	 * yields exactly three parts. Any other split with more than one part collapses that gap width
	 * to two spaces before the next try. E.g. "Title     Page 1     Date" splits at width 5 into
	 * the three pieces, while "A    B" falls through to width 2 and ends as left "A", centre "B",
	 * right "".
	 */
	private final String[] splitThreeParts (String text)
	{
		String[] parts = new String [3];
		String[] newParts = new String [3];
		String result;
		// Thirty spaces, the source of every separator length used below.
		String padding = "                              ";
		String textLeft;
		String textMiddle;
		String textRight;
		
		textLeft = "";
		textMiddle = "";
		textRight = "";
		newParts[0] = textLeft;
		newParts[1] = textMiddle;
		newParts[2] = textRight;
			
		// Collapsing 10-space runs first keeps very long gaps from splitting into many empty
		// pieces; a 25-space run becomes 2 + 2 + 5 spaces.
		result = text.replaceAll (padding.substring (0, 10), "  ");

		// The loop always runs at least once, so parts always holds the result of a real split
		// rather than the initial empty array.
		for (int i = 10; i >= 2; i--)
		{
			String sep = padding.substring (0, i);
			parts = result.split (sep);
			
			// Three parts may include a leading empty piece, e.g. "  A  B" gives ["", "A", "B"];
			// the loop below drops it and shifts the words left.
			if (parts.length == 3)
			{
				break;
			}
			else if (parts.length > 1)
			{
				// A two-part or four-or-more-part split is reduced to two-space gaps, so narrower
				// widths retry on a simpler string; a one-part split changes nothing.
				result = result.replaceAll (sep, "  ");
			}
		}
		
		int j = 0;
		// Blank pieces are skipped, and the first three non-blank pieces fill left, centre and
		// right in order.
		for (int i = 0; i < parts.length; i++)
		{
			String temp = parts [i].trim ();
			if (temp.length () > 0)
			{
				// j is already 3 here, so every piece beyond the third is appended to the right
				// text with a single space.
				if (j > 2)
				{
					newParts [2] += " " + temp;
				}
				else
				{
					newParts [j++] = temp;
				}
			}
		}
		
		return newParts;
	}
}
