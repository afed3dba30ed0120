/*
 * Thin helpers over dom4j for building elements, reading child text and attributes with fallbacks,
 * and testing Java type names. The creation methods chain down to createTextElement, which makes a
 * detached element, attaches it when a parent is given and adds text when contents are given. The
 * readers return the supplied default, or "", when the parent is null or the named child or
 * attribute is absent. The type tests compare exact fully qualified names, so "Integer" fails
 * isWrapperType.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Helpers for building and reading dom4j elements.
 */
public class XmlUtils {

    public static Element createElement(String elementName) {
        return createChildElement(elementName, null);
    }

    public static Element createChildElement(String elementName, Element parent) {
        return createTextElement(elementName, parent, null);
    }

    public static Element createTextElement(String elementName, Element parent, String contents) {
        // The new element has no parent until it is added below, so callers passing a parent need
        // no separate add.
        Element rc = DocumentHelper.createElement(elementName);
        if (parent != null) {
            parent.add(rc);
        }
        if (contents != null) {
            rc.addText(contents);
        }
        return rc;
    }

    public static String getElementText(String elementName, Element parent) {
        return getElementTextOrDefault(elementName, parent, "");
    }

    public static String getElementTextOrDefault(String elementName, Element parent, String defaultValue) {
        String rc = defaultValue;
        if (parent == null) {
            return rc;
        }

        // dom4j returns the first child with this name, or null when there is none.
        Element child = parent.element(elementName);
        if (child != null) {
            // A child that exists but has no text yields its empty text, not the default.
            rc = child.getText();
        }

        return rc;
    }

    public static Attribute addAttribute(String name, Element parent) {
        return addAttributeWithValue(name, parent, "");
    }

    public static Attribute addAttributeWithValue(String name, Element parent, String value) {
        Attribute rc = DocumentHelper.createAttribute(parent, name, value);
        // The attribute is attached explicitly here; unlike the readers, this needs a non-null
        // parent.
        parent.add(rc);
        return rc;
    }

    public static String getAttributeValue(String name, Element parent) {
        return getAttributeValueOrDefault(name, parent, "");
    }

    public static String getAttributeValueOrDefault(String name, Element parent, String defaultValue) {
        String rc = defaultValue;
        if (parent == null) {
            return rc;
        }

        Attribute child = parent.attribute(name);
        if (child != null) {
            rc = child.getValue();
        }

        return rc;
    }

    /**
     * Only the eight primitive names, in lower case, return true; "void" returns false, and a null
     * type throws.
     */
    public static boolean isPrimitiveType(String type) {
        if (type.equals("boolean")) {
            return true;
        }
        if (type.equals("char")) {
            return true;
        }
        if (type.equals("byte")) {
            return true;
        }
        if (type.equals("short")) {
            return true;
        }
        if (type.equals("int")) {
            return true;
        }
        if (type.equals("long")) {
            return true;
        }
        if (type.equals("float")) {
            return true;
        }
        if (type.equals("double")) {
            return true;
        }
        return false;
    }

    public static boolean isWrapperType(String type) {
        if (type.equals("java.lang.Boolean")) {
            return true;
        }
        if (type.equals("java.lang.Character")) {
            return true;
        }
        if (type.equals("java.lang.Byte")) {
            return true;
        }
        if (type.equals("java.lang.Short")) {
            return true;
        }
        if (type.equals("java.lang.Integer")) {
            return true;
        }
        if (type.equals("java.lang.Long")) {
            return true;
        }
        if (type.equals("java.lang.Float")) {
            return true;
        }
        if (type.equals("java.lang.Double")) {
            return true;
        }
        // String is grouped with the wrappers, so "java.lang.String" returns true.
        if (type.equals("java.lang.String")) {
            return true;
        }
        return false;
    }

    public static boolean isCollectionType(String type) {
        if (type.equals("java.util.List")) {
            return true;
        }
        if (type.equals("java.util.Vector")) {
            return true;
        }
        if (type.equals("java.util.ArrayList")) {
            return true;
        }
        if (type.equals("java.util.LinkedList")) {
            return true;
        }
        if (type.equals("java.util.Set")) {
            return true;
        }
        if (type.equals("java.util.HashSet")) {
            return true;
        }
        if (type.equals("java.util.TreeSet")) {
            return true;
        }
        if (type.equals("java.util.Map")) {
            return true;
        }
        if (type.equals("java.util.HashMap")) {
            return true;
        }
        if (type.equals("java.util.Hashtable")) {
            return true;
        }
        // Map types are accepted alongside lists and sets, but any other name, such as
        // "java.util.Collection", returns false.
        return false;
    }

    public static String getChildText(Element parent, String childName) {
        // The named child must exist; there is no default here as in getElementText.
        return parent.element(childName).getText();
    }

    public static Double getChildDouble(Element parent, String childName) {
        String strValue = getChildText(parent, childName);
        Double rc = new Double(0);
        if (strValue == null) {
            return rc;
        }
        // Unparseable text leaves the result at 0.0: "3.5" gives 3.5, while "abc" or empty text
        // gives 0.0.
        try {
            rc = Double.valueOf(strValue);
        } catch (NumberFormatException e) {
        }
        return rc;
    }

    public static double getChildDoubleValue(Element parent, String childName) {
        Double rc = getChildDouble(parent, childName);
        // The result is never null because getChildDouble starts from 0, so unboxing fails only
        // when the child itself is missing.
        return rc.doubleValue();
    }
}
