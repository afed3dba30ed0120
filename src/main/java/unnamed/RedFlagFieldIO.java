/*
 * Saves a red-flag strip field as a "BDSRedFlagField" XML element and rebuilds one from such an
 * element. Saving runs saveRedFlag, then saveRedFlagAttributes and saveTextRectAttributes, which
 * write Borders, TextJustification, TextOrientation, BoundingRect, FieldName for a ColumnView
 * cell, and Font; saveRedFlag then adds FieldName from resolveFieldName. Loading mirrors this:
 * loadRedFlag takes the field name, creates a StripField, and loadRedFlagAttributes with
 * loadTextRectAttributes parses each attribute and applies it to the field's WrappedTextCell. Both
 * attribute helpers first store the caller's ReportLayoutConstants in the static ioContext, so
 * that field reflects whichever save or load ran last. Border bits, alignment codes 20/21/22 and
 * orientation codes 10/11/12 each pass through a paired mapping to a name or number and back.
 */
package unnamed;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import org.dom4j.Element;

public class RedFlagFieldIO {
	
	private static final String redFlagTag = "StripDesignIORedFlag";
	
	private static ReportLayoutConstants ioContext = null;
		
	//==========================
	
	private static String resolveFieldName(WrappedTextCell aCell) 
				throws LicenseException
	{
		// The stored name is the cell's own fieldName; a name other than
		// ScriptElement.RED_FLAG_FIELD_NAME is logged but still returned and written. A null
		// fieldName makes equals throw, which goes to ErrorReporter.
		String logicalName = aCell.fieldName;
		String rv = logicalName;
		try {
			if (logicalName.equals(ScriptElement.RED_FLAG_FIELD_NAME)) {
				rv = ScriptElement.RED_FLAG_FIELD_NAME;
			} else { // log error
				ScheduleTaskBase.logError(
						"Can't load Red Flag Field Name: " + rv, null);
			}
			
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Red Flag field name ", e);
		}
		return rv;
	}
										
	/**
	 * saveRedFlagAttributes receives the static ioContext, so the value stored by an earlier call
	 * is passed along.
	 */
	public static void saveRedFlag(Element rootEl, StripField aField) throws LicenseException
	{
		try {
			Element itemEl = 
				XmlUtils.createChildElement("BDSRedFlagField", rootEl);
			saveRedFlagAttributes(itemEl, aField, ioContext);
			WrappedTextCell aCell = aField.getContent();
			String aFieldName = resolveFieldName(aCell);
			XmlUtils.addAttributeWithValue("FieldName", itemEl, aFieldName);
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save the Breakdown Sheet Red Flag field ", e);
		}
	}
	
	private static void saveRedFlagText(Element rootEl, StripField aField) 
				throws LicenseException
	{
		try {
			 WrappedTextCell aCell = aField.getContent();
			
			 // Only cells that FieldConstants.isRedFlag accepts are written; for any other, the
			 // class, field name and spacing are logged and nothing is added to rootEl.
			 if (FieldConstants.isRedFlag(aCell)) {
				 saveRedFlag(rootEl, aField);
			} else {
				String errMsg = "Can't save Dynamic Red Flag Text field: " + aCell.getClass();
				errMsg += "\nField name is " + aCell.fieldName;
				errMsg += "\nField Type is " + aCell.spacing;
				ScheduleTaskBase.logError(errMsg, null);
			}
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Red Flag Text field ", e);
		}
	}
	
	//==========================
	
	private static String parseRedFlagFieldName(Element screenEl) 
				throws LicenseException
	{
		String rv = screenEl.attributeValue("FieldName");
		try {
			String logicalName = rv;
			// "Red Flag" is the name read from the file and is mapped to
			// ScriptElement.RED_FLAG_FIELD_NAME; any other value is logged and returned unchanged.
			if (logicalName.equals("Red Flag")) { 
				rv = ScriptElement.RED_FLAG_FIELD_NAME;
			} else { // log error
				ScheduleTaskBase.logError(
						"Can't parse Red Flag Field name  " + rv, null);
			}
			
		} catch (Exception e) {
			ErrorReporter.throwError("Can't parse Red Flag field name ", e);
		}
		return rv;
	}
	
	public static void loadRedFlag(Element rootEl, 
									StripDesign2 aDesign,
									int aGroupName) 
				throws LicenseException 
	{
		try {
			String aFieldName = parseRedFlagFieldName(rootEl);
			// An empty FieldName means no field is built or added.
			if (aFieldName.length() == 0) {return;}
			StripField aTextBlock = new StripField(
										1, 
										10,
										aFieldName);
			loadRedFlagAttributes(rootEl, aTextBlock, ioContext);
			// Group 101 adds the field to the design's items and 100 to secondaryItems; any other
			// group id builds the field and then drops it.
			if (aGroupName == 101) {
		    	aDesign.items.add(aTextBlock);
		    } else if (aGroupName == 100) {
		    	aDesign.secondaryItems.add(aTextBlock);
		    }
			
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Red Flag field ", e);
		}
	}
	
	private static void loadRedFlagAttributes(Element screenEl, 
		        							StripField textField, 
		        							ReportLayoutConstants ioContext1) 
					throws LicenseException
	{
		try {
			RedFlagFieldIO.ioContext = ioContext1;
			loadTextRectAttributes(screenEl, textField);
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Text Area attributes ", e);
		}
	}	
	
	private static void loadTextRectAttributes(Element screenEl, 
		                                    StripField textField) 
                                            throws LicenseException 
    {
		try {
			WrappedTextCell aCell = textField.getContent();
			
		    // All four attributes are parsed before any of them is applied to the cell.
		    int borderOptions = parseBorders(screenEl, "Borders");
		    int alignment = parseTextJustification(screenEl, "TextJustification");
		    int orientation = parseTextOrientation(screenEl, "TextOrientation");
		    Rectangle2D bounds = StringConverter.parseRectangle(screenEl, "BoundingRect");
		    
		    // A ColumnView cell gets the raw FieldName attribute through onTextChanged, not the
		    // name mapped by parseRedFlagFieldName.
		    if (aCell instanceof ColumnView) {
		    	ColumnView colCell = (ColumnView) aCell;
		    	colCell.onTextChanged(screenEl.attributeValue("FieldName"));
		    }
		    
		    // The cell's current font is passed to readFont as the fallback, and the result is
		    // applied only when it is non-null.
		    Font pFont = aCell.getFont();
		    pFont = GuiElementIo.readFont("RedFlag", 
		    								screenEl, 
		    								"Font", 
		    								pFont);
		    
		    // applyBorderFlags only switches flags on, so a flag already true on the cell stays
		    // true even when its bit is clear.
		    applyBorderFlags(aCell, borderOptions);
		    aCell.alignment = alignment;
		    aCell.orientation = orientation;
		    textField.applyBounds(bounds);
		    
		    if (pFont != null) {aCell.setFont(pFont);}
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Text Rect Attributes ", e);
		}
	} 

	private static int parseBorders(Element screenEl, String attributeName)  
						throws LicenseException  
	{
		int rv = 0;
		try {
			String flagStr = screenEl.attributeValue(attributeName);
		    rv = StringConverter.parseInt(flagStr);
		} catch (Exception e) {
			ErrorReporter.throwError("Can't parse Text Border data ", e);
		}
		return rv;
	}  
    
    /**
     * Inverse of justificationName: LEFT gives 20, RIGHT 21 and CENTER 22, and an unknown name
     * keeps 20. A missing attribute makes equals throw into ErrorReporter.
     */
    private static int parseTextJustification(Element screenEl, String attributeName) 
    						throws LicenseException
    {
    	int rv = 20;
    	try {
    		String alignmentStr = screenEl.attributeValue(attributeName);
    		if (alignmentStr.equals("LEFT")) { 
	    		rv = 20;
	    	} else if (alignmentStr.equals("RIGHT")) { 
	    		rv = 21;
	    	} else if (alignmentStr.equals("CENTER")) { 
	    		rv = 22;
	    	}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't parse Text Alignment data ", e);
		} 
		return rv;
    }
    
    /**
     * Inverse of orientationName: HORIZONTAL_NORMAL gives 10, VERTICAL_BOTTOM_TO_TOP 11 and
     * VERTICAL_TOP_TO_BOTTOM 12, and an unknown name keeps 10.
     */
    private static int parseTextOrientation(Element screenEl, String attributeName) 
						throws LicenseException
    {
    	int rv = 10;
    	try{
    		String orientationStr = screenEl.attributeValue(attributeName);
    		if (orientationStr.equals("HORIZONTAL_NORMAL")) { 
	    		rv = 10;
	    	} else if (orientationStr.equals("VERTICAL_TOP_TO_BOTTOM")) {
		    		rv = 12;
	    	} else if (orientationStr.equals("VERTICAL_BOTTOM_TO_TOP")) { 
	    		rv = 11;
	    	}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't parse Text Orientation data ", e);
		} 
		return rv;
    }
    
	/**
	 * Bit 1 is the top border, bit 2 the bottom border and bit 0x10 the outline, the same bits
	 * that computeBorderFlags sets. Example: a stored 17 sets borderTop and outline.
	 */
	private static void applyBorderFlags(WrappedTextCell aCell, int borderOptions) 
	{
		if ((borderOptions & 1) > 0) {
			aCell.borderTop = true;
		}
		if ((borderOptions & 2) > 0) {
			aCell.borderBottom = true;
		}
		if ((borderOptions & 0x10) > 0) {
			aCell.outline = true;
		}
	}
    
    //==========================
	
	private static void saveRedFlagAttributes(Element fieldElement, 
				StripField aCellBlock,
                ReportLayoutConstants ioContext1) 
		throws LicenseException
	{
		try {
			RedFlagFieldIO.ioContext = ioContext1;
			saveTextRectAttributes(fieldElement, aCellBlock);
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Text Rect Attributes ", e);
		}
	}
	
	private static void saveTextRectAttributes(Element fieldElement, 
									StripField aCellBlock) 
				throws LicenseException 
	{
	    try {
	    	WrappedTextCell aCell = aCellBlock.getContent();
	    	
		    int borderNum = computeBorderFlags(aCellBlock);
			XmlUtils.addAttributeWithValue(
					"Borders", 
					fieldElement, StringConverter.intToString(borderNum));
			
			 WrappedTextCell aTextCell = aCellBlock.getContent();
			
			XmlUtils.addAttributeWithValue(
					"TextJustification", 
					fieldElement, justificationName(aTextCell.alignment));
			XmlUtils.addAttributeWithValue(
					"TextOrientation", 
					fieldElement, orientationName(aCellBlock));
			Rectangle2D blockBounds = aCellBlock.getBounds();
			// The block bounds are converted to inches before being rendered as the BoundingRect
			// string.
			blockBounds = UnitConverter.toInches(blockBounds);
			String blockBoundsStr = StringConverter.rectangleToString(blockBounds);
			XmlUtils.addAttributeWithValue(
					"BoundingRect", 
					fieldElement, blockBoundsStr);
		    
	    	// Only ColumnView cells get a FieldName here, taken from getCategoryName; saveRedFlag
	    	// adds its own FieldName attribute afterwards.
	    	if (aCell instanceof ColumnView) {
	    		String aFieldName = ((ColumnView) aTextCell).getCategoryName();
	    		XmlUtils.addAttributeWithValue(
						"FieldName", 
						fieldElement, aFieldName);
	    	}
	    	
		    Font aFont = aTextCell.getFont();
		    GuiElementIo.writeFont(
		    		"RedFlag", 
		    		"Font", 
		    		fieldElement,
		    		aFont);
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save TextRect Attributes ", e);
		} 
	}
    
    /**
     * ORs one bit per flag: top 1, bottom 2, outline 16. Example: with top and outline set, 1 | 16
     * = 17, which is written as "17".
     */
    private static int computeBorderFlags(StripField aCellBlock) throws LicenseException  
    {
    	int borderNum = 0;
    	try {
    		WrappedTextCell aCell = aCellBlock.getContent();
    		borderNum |= (aCell.borderTop) ? 1 : 0;
	    	borderNum |= (aCell.borderBottom) ? 2 : 0;
	    	borderNum |= (aCell.outline) ? 16 : 0;
    	} catch (Exception e) {
    		ErrorReporter.throwError("Can't save Static Text Border ", e);
		} 
    	return borderNum;
    }
    
    /**
     * Any alignment outside 20, 21 and 22 is saved as LEFT, which parseTextJustification reads
     * back as 20.
     */
    private static String justificationName(int alignment) throws LicenseException 
    {
    	String rv = "LEFT";
    	try {
    		switch (alignment) {
	    		case 20 : {
	    			rv = "LEFT"; break;
	    		}
	    		case 22 : {
	    			rv = "CENTER"; break;
	    		}
	    		case 21 : {
	    			rv = "RIGHT"; break;
	    		}
	    		default : {
	    			rv = "LEFT"; break;
	    		}
    		}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Text Alignment ", e);
		}
		return rv;    	
    }

    
    /**
     * Any unknown orientation code is saved as HORIZONTAL_NORMAL, which parseTextOrientation loads
     * back as 10.
     */
    private static String orientationName(StripField aCellBlock) throws LicenseException 
    {
    	String rv = "HORIZONTAL_NORMAL";
    	try {
    		 WrappedTextCell aCell = aCellBlock.getContent();
    		    		switch (aCell.orientation) {
    		    		case 10 : {
    		    			rv = "HORIZONTAL_NORMAL"; break;
    		    		}
    		    		
    		    		case 11 : {
    		    			rv = "VERTICAL_BOTTOM_TO_TOP"; break;
    		    		}
    		    		
    		    		case 12 : {
    		    			rv = "VERTICAL_TOP_TO_BOTTOM"; break;
    		    		}
    		    		default : {
    		    			rv = "HORIZONTAL_NORMAL"; break;
    		    		}
    		    		}
    		    	
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Text orientation ", e);
		}
		return rv;
    }   

}
