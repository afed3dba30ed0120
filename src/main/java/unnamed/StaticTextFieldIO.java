/*
 * Writes a strip field's fixed text as a "StaticText" child element and rebuilds such a field into
 * a design. The public entry points copy the caller's ReportLayoutConstants into the static
 * ioContext before the private helpers run, because those helpers pass that field on to
 * TextRectIO. Geometry and style go through TextRectIO.saveTextRect and readTextRect, and the text
 * itself is kept in a "Text" attribute.
 */
package unnamed;

import org.dom4j.Element;

public class StaticTextFieldIO {

    private static ReportLayoutConstants ioContext = null;
    private static String staticTextTag = "StripDesignIOStaticText";

    //===========================
    
    private static void writeStaticTextElement(Element templateEl, StripField aTextArea) throws LicenseException
    {
        try {
            Element titleTextEl = 
            	XmlUtils.createChildElement("StaticText", templateEl);
            // getData is cast to String, so the field's data must be a String or the cast failure
            // goes to ErrorReporter.
            TextRectIO.saveTextRect(titleTextEl, aTextArea, ioContext);
            XmlUtils.addAttributeWithValue(
            		"Text", 
            		titleTextEl, 
            		GuiElementIo.escapeNewlines((String) aTextArea.getData()));
        } catch(Exception e){
            ErrorReporter.throwError("Can't save Static Text Field ", e);
        }
    }

    private static void loadStaticTextElement(Element staticTextEl, StripDesign2 aDesign, int aGroupId) 
                        throws LicenseException 
    {
        try {
            // The loaded text becomes both the field's data and its label.
            StripField aTextBlock = new StripField(0, 1);
            String aContent = staticTextEl.attributeValue("Text");
            
            aTextBlock.setData(aContent);
            aTextBlock.setLabel(aContent);
            TextRectIO.readTextRect(staticTextEl, aTextBlock, ioContext);
            // Group 101 goes to items and 100 to secondaryItems; any other id leaves the field out
            // of the design.
            if (aGroupId == 101) {
                aDesign.items.add(aTextBlock);
            } else if (aGroupId == 100) {
                aDesign.secondaryItems.add(aTextBlock);
            } 
        } catch(Exception e){
            ErrorReporter.throwError("Can't load Breakdown sheet field ", e);
        }
    }

    public static void saveStaticTextField(Element fieldEL, StripField aTextArea, ReportLayoutConstants ioContext0) throws LicenseException
    {
        try {
            ioContext = ioContext0;
            writeStaticTextElement(fieldEL, aTextArea);
        } catch(LicenseException e){
            throw e;
        } catch(Exception e){
            ErrorReporter.throwError("Can't save Static Text Field ", e);
        }
    }

    public static void loadStaticTextFields(Element fieldEL, StripDesign2 aDesign, int aGroupId, ReportLayoutConstants ioContext0) throws LicenseException 
    {
        try {
            ioContext = ioContext0;
            loadStaticTextElement(fieldEL, aDesign, aGroupId);
        } catch (LicenseException e) {
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't load Static Text Fields ", e);
        }
    }
    
}
