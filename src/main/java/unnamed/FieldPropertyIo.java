/*
 * Saves and loads the properties that text fields of a strip layout share: the frame handled by
 * GuiElementIo, the grow and wrap flags, justification, orientation, line pattern and font, plus
 * the field name for a ColumnView. CategoryTableIo and OccurrenceCountIo call the public
 * saveTextRect and loadTextRect with their own LayoutContext. That context is stored in the static
 * constants field before the private overloads read attribute names through it. Orientation codes
 * 10, 11 and 12 are translated to and from their names by orientationToString and
 * parseOrientation.
 */
package unnamed;

import java.awt.Font;

import org.dom4j.Element;

/** Common Properties for a Field.
*/
public class FieldPropertyIo{
    /**
     * Shared by all callers and overwritten on each public call, so the private methods read
     * whichever context was stored last.
     */
    private static LayoutContext constants=null;
    /**
     * Orientation code 10 maps to HORIZONTAL_NORMAL, 11 to VERTICAL_BOTTOM_TO_TOP and 12 to
     * VERTICAL_TOP_TO_BOTTOM. Any other code is written as HORIZONTAL_NORMAL.
     */
    private static String orientationToString(StripField f) throws LicenseException{
        String value=constants.HORIZONTAL_NORMAL;
        try{
            switch(f.getContent().orientation){
                case 10:
                    value=constants.HORIZONTAL_NORMAL;
                    break;
                case 11:
                    value=constants.VERTICAL_BOTTOM_TO_TOP;
                    break;
                case 12:
                    value=constants.VERTICAL_TOP_TO_BOTTOM;
                    break;
                default:
                    value=constants.HORIZONTAL_NORMAL;
                    break;
            }
        }catch(Exception ex){
            ErrorReporter.throwError("Can't save Text Orientation String ",ex);
        }
        return value;
    }
    private static void saveTextRect(Element reg,StripField tr) throws LicenseException{
        try{
            GuiElementIo.writeImageFrame(reg,tr);
            WrappedTextCell t=tr.getContent();
            // The content's skipEmpty flag is stored under the IsGrowable attribute name, and
            // loadTextRect reads it back into skipEmpty.
            XmlUtils.addAttributeWithValue(constants.IS_GROWABLE,reg,StringConverter.boolToString(t.skipEmpty));
            XmlUtils.addAttributeWithValue(constants.WRAP_TEXT,reg,StringConverter.boolToString(t.wrap));
            // Justification uses the literal attribute name TextJustification rather than a
            // LayoutContext constant, and loadTextRect reads the same literal.
            XmlUtils.addAttributeWithValue("TextJustification",reg,GuiElementIo.alignmentName(t.alignment));
            XmlUtils.addAttributeWithValue(constants.TEXT_ORIENTATION,reg,orientationToString(tr));
            if(t instanceof ColumnView)XmlUtils.addAttributeWithValue(constants.FIELD_NAME,reg,((ColumnView)t).getCategoryName());
            XmlUtils.addAttributeWithValue(constants.PATTERN,reg,tr.getLineStyle().toString());
            GuiElementIo.writeFont("strip","Font",reg,t.getFont());
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't save TextRect attribute ",ex);
        }
    }
    /**
     * Reverses orientationToString, and an unknown name keeps the default 10. A missing attribute
     * leads to a NullPointerException that is handed to ErrorReporter.throwError.
     */
    private static int parseOrientation(Element ref,String key) throws LicenseException{
        int type=10;
        try{
            String value=ref.attributeValue(key);
            if(value.equals(constants.HORIZONTAL_NORMAL))type=10;
            else if(value.equals(constants.VERTICAL_TOP_TO_BOTTOM))type=12;
            else if(value.equals(constants.VERTICAL_BOTTOM_TO_TOP))type=11;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't parse Text Orientation data ",ex);
        }
        return type;
    }
    private static void loadTextRect(Element reg,StripField tr) throws LicenseException{
        try{
            // The frame is applied to the field before any text attribute is parsed.
            GuiElementIo.readImageFrame(reg,tr);
            WrappedTextCell t=tr.getContent();
            // All values are parsed into locals first and only then assigned, so a parse failure
            // leaves the flags, alignment, orientation, line style and font unchanged. The frame,
            // and the field name of a ColumnView, are already applied by that point.
            boolean isGrowable=StringConverter.parseBoolean(reg.attributeValue(constants.IS_GROWABLE));
            boolean wrapText=StringConverter.parseBoolean(reg.attributeValue(constants.WRAP_TEXT));
            int  just=GuiElementIo.readAlignment("strip",reg,"TextJustification",20);
            int orient=parseOrientation(reg,constants.TEXT_ORIENTATION);
            if(t instanceof ColumnView)((ColumnView)t).onTextChanged(reg.attributeValue(constants.FIELD_NAME));
            String pp=GuiElementIo.readLineStyle(reg,constants.PATTERN);
            Font ff=GuiElementIo.readFont("strip",reg,"Font",t.getFont());
            t.skipEmpty=isGrowable;
            t.wrap=wrapText;
            t.alignment=just;
            t.orientation=orient;
            // The line style is rebuilt from the pattern name that saveTextRect wrote with
            // toString.
            tr.setLineStyle(StrokeStyle.fromName(pp));
            t.setFont(ff);
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't Load Text Rect Attributes ",ex);
        }
    }
    /**
     * The context has to be stored before delegating, because the private overload reads every
     * attribute name through constants.
     */
    public static void saveTextRect(Element parent,StripField t,LayoutContext ct) throws LicenseException{
            try{
                constants=ct;
                saveTextRect(parent,t);
            }catch(LicenseException ex){
                throw ex;
            }catch(Exception ex){
                ErrorReporter.throwError("Can't save Text Rect attributes ",ex);
            }
    }
    public static void loadTextRect(Element field,StripField t,LayoutContext ct) throws LicenseException{
            try{
                constants=ct;
                loadTextRect(field,t);
            }catch(LicenseException ex){
                throw ex;
            }catch(Exception ex){
                ErrorReporter.throwError("Can't Load Text Area attributes ",ex);
            }
    }
}
