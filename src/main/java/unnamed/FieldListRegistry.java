package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.dom4j.Element;

/** Helpers for reading field lists and positions from the layout XML.
*/

public class FieldListRegistry{
    /**
     * Returns null for any type other than the header or body section kinds; callers must check
     * for it.
     */
    public static List getLayoutList(StripDesign2 l,int type){
        List lst=null;
        switch(type){
            case LayoutContext.SECTION_HEADER_KIND:lst=l.getSecondaryItems();break;
            case LayoutContext.SECTION_BODY_KIND:lst=l.getItems();break;
        }
        return lst;
    }
    /** parse a Rectangle type from an XML attribute.
    */
    public static Rectangle2D parseRectangle(Element ref,String code) throws LicenseException{
        try{
            return GuiElementIo.readRectangle(ref,code);
        }catch(Exception ex){
            ErrorReporter.throwError("Can't parse Rectangle data ",ex);
            // throwError always throws, so this return is never reached.
            return null;
        }
    }
    /** parse a Float type from an XML attribute and convert it to points.
    */
    public static double parseFloat(Element ref,String key) throws LicenseException{
        double value=0.0;
        try{
            String data=ref.attributeValue(key);
            value=StringConverter.parseDouble(data);
            // The stored number is converted to points, so the file holds a different unit from
            // the one the program uses.
            value=UnitConverter.toPoints(value);
        }catch(Exception ex){
            ErrorReporter.throwError("Can't parse float value ",ex);
        }
        return value;
    }
    /** parse a POINT type from an XML attribute and convert it to points.
    */
    public static Point2D parsePoint(Element field,String key) throws LicenseException{
        // Starts at (0,0) so a missing or bad attribute gives the origin rather than null.
        Point2D loc=new Point2D.Double(0,0);
        try{
            String data=field.attributeValue(key);
            loc=StringConverter.parsePoint(data);
            loc=UnitConverter.toPoints(loc);
        }catch(Exception ex){
            ErrorReporter.throwError("Can't parse location data ",ex);
        }

        return loc;
    }
}
