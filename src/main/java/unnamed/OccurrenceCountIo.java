/*
 * Saves and loads a strip layout's occurrence-count field, whose content is a ValueElement. The
 * public saveSumField and loadSumField store the LayoutContext in the static constants field and
 * then call private overloads, which pass it to FieldPropertyIo for the common text attributes.
 * The sum-specific data are the category key, the mode written as an integer Type, the prefix text
 * and the hide-zero flag.
 */
package unnamed;

import org.dom4j.Element;

public class OccurrenceCountIo{
    public static LayoutContext constants=null;
    private static String elementName="StripDesignIOSumField";
    /**
     * Unlike the table-field code, the outer catch has no separate LicenseException branch. A
     * LicenseException raised by FieldPropertyIo is therefore also passed to
     * ErrorReporter.throwError.
     */
    private static void saveSumField(Element parent,StripField t) throws LicenseException{
        try{
            Element sum=XmlUtils.createChildElement(LayoutContext.BDS_CATEGORY_ELEMENTS_OCCURRENCE_COUNT_FIELD,parent);
            FieldPropertyIo.saveTextRect(sum,t,constants);
            WrappedTextCell fd=t.getContent();
            if( !(fd instanceof ValueElement))return;
            ValueElement f=(ValueElement) fd;
            // The category key is written before the inner try, so it is kept even when the
            // remaining settings fall back to defaults.
            XmlUtils.addAttributeWithValue(LayoutContext.CATEGORY_NAME_ATTR,sum,f.getKey());
            try{
                int index=(( ValueElement)fd).getMode();
                XmlUtils.addAttributeWithValue(LayoutContext.TYPE2,sum,StringConverter.intToString(index));
                XmlUtils.addAttributeWithValue(LayoutContext.TEXT_ATTR,sum,f.getPrefix());
                XmlUtils.addAttributeWithValue(LayoutContext.SUPPRESS,sum,StringConverter.boolToString(f.isHideZero()));
            }catch(Exception ex){
                // write default values when the field settings can't be read
                XmlUtils.addAttributeWithValue(LayoutContext.TYPE2,sum,StringConverter.intToString(0));
                XmlUtils.addAttributeWithValue(LayoutContext.TEXT_ATTR,sum,LayoutContext.EMPTY);
                XmlUtils.addAttributeWithValue(LayoutContext.SUPPRESS,sum,StringConverter.boolToString(false));
            }
        }catch(Exception ex){
            ErrorReporter.throwError("Can't save Category Element sum Field ",ex);
        }
    }
    private static void loadSumField(Element ref,StripDesign2 fl,int s)
    throws LicenseException{
        try{
            // A template field is built and its content is filled in. If that content is null, the
            // method returns without adding anything.
            StripField template=new StripField(1,8,FieldConstants.DEFAULT_NAME);
            ValueElement f=(ValueElement) template.getContent();
            if(f==null)return;
            String name=null;
            int index=0;
            int type=0;
            String label=LayoutContext.EMPTY;
            name=ref.attributeValue(LayoutContext.CATEGORY_NAME_ATTR);
            String value=ref.attributeValue(LayoutContext.TYPE2);
            String flag=ref.attributeValue(LayoutContext.SUPPRESS);
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric Type, and
            // the label is read only after a successful parse. Type="x" therefore gives mode 0 and
            // an empty prefix even when a Text attribute is present, while Type="2" gives mode 2
            // and the stored text.
            try{
                type=Integer.parseInt(value);
                label=ref.attributeValue(LayoutContext.TEXT_ATTR);
            }catch(NumberFormatException ex){
                // keep type 0 and an empty label
            }
            boolean hideZero=StringConverter.parseBoolean(flag);
            f.onTextChanged(name);
            f.setMode(type);
            f.setPrefix(label);
            f.setHideZero(hideZero);
            // The common text-rect properties are loaded after the sum settings, onto the same
            // content object.
            FieldPropertyIo.loadTextRect(ref,template,constants);
            // Any section kind other than body or header leaves the field out of both lists.
            if(s==LayoutContext.SECTION_BODY_KIND)fl.items.add(template);
            else if(s==LayoutContext.SECTION_HEADER_KIND)fl.secondaryItems.add(template);
        }catch(Exception ex){
            ErrorReporter.throwError("Can't Load Category Elements Sum Field ",ex);
        }
    }
    public static void saveSumField(Element parent,StripField t,LayoutContext ct) throws LicenseException{
        try{
            // The context must be stored before delegating, because the private overload passes
            // constants on to FieldPropertyIo.
            constants=ct;
            saveSumField(parent,t);
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't save Sum Fields ",ex);
        }
    }
    public static void loadSumField(Element field,StripDesign2 fl,int s,LayoutContext ct) throws LicenseException{
        try{
            constants=ct;
            loadSumField(field,fl,s);
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't load Sum fields ",ex);
        }
    }
}
