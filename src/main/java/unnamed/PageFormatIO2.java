/*
 * Serializes a design's print page setup to a "PageFormat" XML element and rebuilds a
 * java.awt.print.PageFormat from one. Saving writes the orientation as a name, then a "Paper"
 * child with Width, Height and a PrintableRect attribute. Every length goes through
 * UnitConverter.toInches on the way out and UnitConverter.toPoints on the way back, since Paper
 * measures in points of 1/72 inch. savePageFormat and loadPageFormat are the entry points: each
 * stores the shared ReportLayoutConstants instance in the static ioContext at the start and calls
 * clearInstance after the work. LicenseException passes through each layer unchanged, while other
 * exceptions are reported through ErrorReporter with a message naming the step.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import org.dom4j.Element;

public class PageFormatIO2 {
	
	/**
	 * Holds the instance fetched at the start of savePageFormat or loadPageFormat; being public
	 * static, it is shared by every caller of this class.
	 */
	public static ReportLayoutConstants ioContext = null;
    private static String preferencesTag = "StripDesignIOPreferences";
    
	/**
	 * Writes the paper's imageable area as a single "PrintableRect" attribute: the four Paper
	 * values form one rectangle, which is converted to inches as a whole and rendered by
	 * StringConverter.rectangleToString. loadPaper reads it back with
	 * StringConverter.parseRectangle.
	 */
	private static void savePrintableRect(Element pageFormatEl, Paper aPaper) throws LicenseException
	{
		try {
			double pPrintableX = aPaper.getImageableX();
			double pPrintableY = aPaper.getImageableY();
			double pPrintableW = aPaper.getImageableWidth();
			double pPrintableH = aPaper.getImageableHeight();
			Rectangle2D aPrintable = new Rectangle2D.Double(pPrintableX, pPrintableY, pPrintableW, pPrintableH);
			aPrintable = UnitConverter.toInches(aPrintable);

			String aPrintableRectStr = StringConverter.rectangleToString(aPrintable);
			XmlUtils.addAttributeWithValue("PrintableRect", pageFormatEl, aPrintableRectStr);
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Paper Printable Rectangle Element ", e);
		}
	}

	private static void savePaper(Element pageFormatEl, PageFormat aPageFormat)
			throws LicenseException {
		try {
			Element paperEl = XmlUtils.createChildElement("Paper", pageFormatEl);
			Paper aPaper = aPageFormat.getPaper();
			
			// Width and Height are stored in inches, the same units as PrintableRect, and
			// loadPaper converts both back to points.
			double pPaperWidth = aPaper.getWidth();
			pPaperWidth = UnitConverter.toInches(pPaperWidth);
			String aPaperWidth = StringConverter.doubleToString(pPaperWidth);
			XmlUtils.addAttributeWithValue("Width", paperEl, aPaperWidth);
			
			double pPaperHeight = aPaper.getHeight();
			pPaperHeight = UnitConverter.toInches(pPaperHeight);
			String aPaperHeight = StringConverter.doubleToString(pPaperHeight);
			
			XmlUtils.addAttributeWithValue("Height", paperEl, aPaperHeight);
			// PrintableRect is attached to the Paper element, which is where loadPaper's
			// parseRectangle call looks for it.
			savePrintableRect(paperEl, aPaper);
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Paper Element ", e);
		}
	}

    /**
     * Maps a PageFormat orientation constant to the name that parseOrientation accepts; any value
     * other than the three constants keeps the initial "PORTRAIT".
     */
    private static String orientationName(int orientation) throws LicenseException
    {
        String pOrientationName = "PORTRAIT";
        try {
            switch(orientation) {
                case PageFormat.LANDSCAPE:  {pOrientationName = "LANDSCAPE"; break;}
                case PageFormat.PORTRAIT:   {pOrientationName = "PORTRAIT"; break;}
                case PageFormat.REVERSE_LANDSCAPE: {pOrientationName = "REVERSE_LANDSCAPE"; break;}
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't save Page Format Orientation data ", e);
        }
        return pOrientationName;
    } 

    //==========================
	
    public static void savePageFormat(Element screenEl, StripDesign2 aDesign) throws LicenseException{
        try {
            ioContext = ReportLayoutConstants.getInstance();
            //------------------------------------------------------
            
            Element pageFormatEl = 
            	XmlUtils.createChildElement(
            			"PageFormat", 
            			screenEl);

            PageFormat aPageFormat = aDesign.pageSetup.getPageFormat();
			XmlUtils.addAttributeWithValue("Orientation", pageFormatEl, orientationName(aPageFormat.getOrientation()));

			savePaper(pageFormatEl, aPageFormat);
			//------------------------------------------------------
			ReportLayoutConstants.clearInstance();
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Page Format ", e);
		}
	}
    
    //==========================
    
	private static double parsePaperHeight(Element paperEl) throws LicenseException {
		// Returns the stored height converted to points; when the parsed value is zero or
		// negative, the initial 11.0 is returned as is.
		double rv = 11.0;
		try {
			String aPaperHeight = paperEl.attributeValue("Height");
			double pPaperHeight = StringConverter.parseDouble(aPaperHeight);
			if (pPaperHeight > 0) {
				double p = UnitConverter.toPoints(pPaperHeight);
				rv = p;
			}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't parse Paper Height ", e);
		}
		return rv;
	}

    /**
     * Same pattern as parsePaperHeight, with 8.5 kept when the width is zero or negative.
     */
    private static double parsePaperWidth(Element paperEl) throws LicenseException {
		double rv = 8.5;
		try {
			String aPaperWidth = 
				paperEl.attributeValue("Width");
			double pPaperWidth = 
				StringConverter.parseDouble(aPaperWidth);
			if (pPaperWidth > 0) {
				double p = UnitConverter.toPoints(pPaperWidth);
				rv = p;
			}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't parse Paper Width ", e);
		}
		return rv;
	}

	/**
	 * Builds a fresh Paper from the "Paper" child and installs it on aPageFormat. With no such
	 * child an error is logged and the PageFormat keeps the Paper it already had.
	 */
	private static void loadPaper(Element screenEl, PageFormat aPageFormat) throws LicenseException {
		try {
			Element paperEl = screenEl.element("Paper");
			if (paperEl == null) {
				ScheduleTaskBase.logError("Can't load paper dimension data ", null);
				return;
			}
			Paper aPaper = new Paper();
			double pPaperWidth = parsePaperWidth(paperEl);
			double pPaperHeight = parsePaperHeight(paperEl);
			Rectangle2D aPrintable =
				StringConverter.parseRectangle(paperEl, "PrintableRect");
			aPaper.setSize(pPaperWidth, pPaperHeight);
			// Each PrintableRect component was saved in inches, so each is converted back to
			// points separately before being applied.
			aPaper.setImageableArea(
					UnitConverter.toPoints(aPrintable.getX()),
					UnitConverter.toPoints(aPrintable.getY()),
					UnitConverter.toPoints(aPrintable.getWidth()),
					UnitConverter.toPoints(aPrintable.getHeight()));
			aPageFormat.setPaper(aPaper);
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't Load Page Format data ", e);
		}
	}


	/**
	 * Reverses orientationName, and an unrecognised name leaves PORTRAIT. A missing attribute
	 * makes equals throw, which is routed to ErrorReporter.
	 */
	private static int parseOrientation(Element screenEl) throws LicenseException 
	{
        int rv = PageFormat.PORTRAIT;
		try
        {
            String pOrientation = screenEl.attributeValue("Orientation");
            if (pOrientation.equals("PORTRAIT")) {
                rv = PageFormat.PORTRAIT;
            } else if (pOrientation.equals("LANDSCAPE")) {
                rv = PageFormat.LANDSCAPE;
            } else if (pOrientation.equals("REVERSE_LANDSCAPE")) {
                rv = PageFormat.REVERSE_LANDSCAPE;
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't parse Orientation Pageformat ", e);
        }
		return rv;
	}
    
	private static void applyOrientation(Element screenEl, PageFormat aPageFormat) throws LicenseException
	{
		try
		{
			int pOrientation = parseOrientation(screenEl);
			aPageFormat.setOrientation(pOrientation);
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Page Format attributes ", e);
		}
	}
    
	/**
	 * Builds a new PageFormat, applies orientation and paper from the PageFormat element, and
	 * installs it on the design's page setup; when pageSetup is null the rebuilt format is
	 * discarded.
	 */
	private static void applyPageFormat(Element screenEl, StripDesign2 aDesign) throws LicenseException {
		try {
			PageFormat aPageFormat = new PageFormat();
			applyOrientation(screenEl, aPageFormat);
			loadPaper(screenEl, aPageFormat);
			if (aDesign.pageSetup != null) {
			    aDesign.pageSetup.setPageFormat(aPageFormat);
			}
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load StripBoard PageFormat data ", e);
		}
	}
	
	public static void loadPageFormat(Element rootEl, StripDesign2 aDesign) 
				throws LicenseException 
	{
		try {
			ioContext = ReportLayoutConstants.getInstance();
			//--------------------------------------------------------
			
			Element pageFormatEl = rootEl.element("PageFormat");
			// A document without a PageFormat element leaves the design's page setup untouched.
			if (pageFormatEl == null) {return;}

			// applyPageFormat receives the PageFormat element itself, so the Paper child and the
			// Orientation attribute are looked up relative to it.
			applyPageFormat(pageFormatEl, aDesign);

			//------------------------------------------------
			ReportLayoutConstants.clearInstance();
		} catch (LicenseException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Page Format data ", e);
		}
	}
    
}
