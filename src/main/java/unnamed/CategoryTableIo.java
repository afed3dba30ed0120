/*
 * Writes a table-style category field to a layout XML element and rebuilds one from such an
 * element. The public saveTableField and loadTableField store the given LayoutContext in the
 * static constants field and then call their private overloads, which read attribute names through
 * it, so those overloads depend on that call having come first. FieldPropertyIo handles the common
 * text-rect attributes, and this class adds a ColumnView's column count, row height, split row,
 * flow and ID-filter attributes. A LicenseException passes through unchanged, and any other
 * failure goes to ErrorReporter.throwError with a message naming the step.
 */
package unnamed;

import org.dom4j.Element;

public class CategoryTableIo{
    /**
     * Holds the context from the most recent public call. Because it is static, every caller of
     * this class shares it.
     */
    private static LayoutContext constants=null;
    /**
     * Maps the snaking code to its Flow string: 0 gives HORIZONTAL_FLOW, 1 gives VERTICAL_FLOW,
     * and any other code also gives HORIZONTAL_FLOW. A code of 5 is therefore saved as horizontal
     * and reads back as 0.
     */
    private static String flowToString(ColumnView pt) throws LicenseException{
        String value=constants.HORIZONTAL_FLOW;
        try{
            switch(pt.getSnaking()){
                case 0:
                    value=constants.HORIZONTAL_FLOW;
                    break;
                case 1:
                    value=constants.VERTICAL_FLOW;
                    break;
                default:
                    value=constants.HORIZONTAL_FLOW;
                    break;
            }
        }catch(Exception ex){
            ErrorReporter.throwError("Can't save Table Cell Flow data",ex);
        }
        return value;
    }
    private static void saveTableField(Element grp,StripField t) throws LicenseException{
        try{
            // The child element is created before the type check, so content that is not a
            // ColumnView still leaves an element holding only the common text-rect attributes.
            Element e=XmlUtils.createChildElement(LayoutContext.BDS_CATEGORY_ELEMENTS_TABLE_FIELD,grp);
            FieldPropertyIo.saveTextRect(e,t,constants);
            WrappedTextCell fd=t.getContent();
                if( !(fd instanceof ColumnView))return;
                ColumnView ca=(ColumnView)fd;
                XmlUtils.addAttributeWithValue(constants.NUM_COLUMNS,e,StringConverter.intToString(ca.getCols()));
                // The scale is saved under the RowHeight attribute after NumberRounder.round, and
                // loadTableField reads it back into setScale.
                double d=ca.getScale();
                d=NumberRounder.round(d);
                XmlUtils.addAttributeWithValue(constants.ROW_HEIGHT,e,StringConverter.doubleToString(d));
                XmlUtils.addAttributeWithValue(constants.SPLIT_COLUMN_AFTER_ROWS,e,StringConverter.intToString(ca.getSplitRow()));
                String value=flowToString(ca);
                XmlUtils.addAttributeWithValue(constants.FLOW,e,value);
                XmlUtils.addAttributeWithValue(constants.LOW_BOARD_ID_FILTER,e,ca.getFirstID());
                XmlUtils.addAttributeWithValue(constants.HIGH_BOARD_ID_FILTER,e,ca.getLastID());
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't save Category Element Table Field ",ex);
        }
    }
    /**
     * Reverses flowToString: HORIZONTAL_FLOW gives 0, VERTICAL_FLOW gives 1, and an unknown value
     * keeps 0. A missing Flow attribute makes value null, and the resulting NullPointerException
     * is handed to ErrorReporter.throwError.
     */
    private static int parseFlow(Element ref) throws LicenseException{
        int type=0;
        try{
            String value=ref.attributeValue(constants.FLOW);
            if(value.equals(constants.HORIZONTAL_FLOW))type=0;
            else if(value.equals(constants.VERTICAL_FLOW))type=1;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't parse Table Cell Flow data ",ex);
        }
        return type;
    }
    private static void loadTableField(Element e,StripDesign2 fl,int s) throws LicenseException{
        try{
            String catName=e.attributeValue(constants.CATEGORY_NAME);
            // Every attribute is parsed into locals before the field is built. A stored row height
            // of 14.4 passes the 2.0 test and is converted, while 0.25 is kept as it is.
            int cols=StringConverter.parseInt(e.attributeValue(constants.NUM_COLUMNS));
            double rowHeight=StringConverter.parseDouble(e.attributeValue(constants.ROW_HEIGHT));
            // a row height above 2.0 is taken as points, not inches
            if(rowHeight>2.0)rowHeight=UnitConverter.toInches(rowHeight);
            int splitRow=StringConverter.parseInt(e.attributeValue(constants.SPLIT_COLUMN_AFTER_ROWS));
            int flow=parseFlow(e);
            String lowFilter=e.attributeValue(constants.LOW_BOARD_ID_FILTER);
            String highFilter=e.attributeValue(constants.HIGH_BOARD_ID_FILTER);
            // The constructor takes the name from the CategoryName attribute. The FieldName
            // attribute is applied later, inside loadTextRect, through onTextChanged.
            StripField t=new StripField(1,2,catName);
            FieldPropertyIo.loadTextRect(e,t,constants);
            // The cast assumes this constructor yields a ColumnView; otherwise the exception is
            // thrown on as a LicenseException by ErrorReporter.throwError.
            ColumnView ta=(ColumnView) t.getContent();
            // The parsed values are copied onto the content only after the common properties are
            // loaded. Flow is the 0 or 1 code returned by parseFlow.
            ta.setCols(cols);
            ta.setScale(rowHeight);
            ta.setSplitRow(splitRow);
            ta.setSnaking(flow);
            ta.setFirstID(lowFilter);
            ta.setLastID(highFilter);
            // Body fields go to items and header fields go to secondaryItems. For any other
            // section kind the field is built but added to neither list.
            if(s==LayoutContext.SECTION_BODY_KIND)fl.items.add(t);
            else if(s==LayoutContext.SECTION_HEADER_KIND)fl.secondaryItems.add(t);
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't load Category Element Table Field ",ex);
        }
    }
    public static void saveTableField(Element parent,StripField t,LayoutContext ct) throws LicenseException{
        try{
            // The context must be stored before the private overload runs, because every attribute
            // name it reads comes through constants.
            constants=ct;
            saveTableField(parent,t);
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't save Table fields ",ex);
        }
    }
    public static void loadTableField(Element field,StripDesign2 fl,int s,LayoutContext ct) throws LicenseException{
        try{
            constants=ct;
            loadTableField(field,fl,s);
        }catch(LicenseException ex){
            throw ex;
        }catch(Exception ex){
            ErrorReporter.throwError("Can't load Table Field ",ex);
        }
    }
}
