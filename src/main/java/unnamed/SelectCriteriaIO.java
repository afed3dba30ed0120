/*
 * Converts a report design's selection criteria to and from dom4j XML elements. On save, each
 * criterion goes under one SelectCriteriaList element as a SelectCriteria child with five
 * attributes, and internal operator constants are mapped to fixed words. On load, the same list is
 * read back in one of two ways. For a summary-page design, each entry's value becomes a single
 * category filter. For any other design, the field, operator and value are parsed and turned back
 * into criteria appended in document order. Both entry points set the shared static
 * layoutConstants before any helper runs, because the field-name conversions read it. Most methods
 * rethrow LicenseException and hand any other exception to ErrorReporter.throwError; unknown
 * operators and value types are only logged.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Date;
import java.util.Iterator;

import org.dom4j.Element;

public class SelectCriteriaIO
{
    /**
     * Set by save and load before they do any work, and read by getFieldName and parseFieldName to
     * translate between internal field names and the names stored in the XML.
     */
    private static ReportLayoutConstants layoutConstants;
    
    /**
     * Source tag passed with every detailed error log from this class.
     */
    private final static String CRITERIA_SOURCE = "ReportDesignIOSelectCriteria";
    
    /**
     * Maps the criterion's combining operator to "AND", "OR" or an empty string. A null operator
     * fails at the first equals call and is reported through ErrorReporter.throwError.
     */
    private static String getLogicalOperator(SelectCriteria criteria) throws LicenseException
    {
        String op = "";
        
        try
        {
            op = criteria.getLogicalOperator();
            // The combining operator is the criterion's logical operator. An unknown value is logged
            // and written unchanged.
            if ( op.equals(ScriptElement.AND_OPERATOR ))
            {
                op = "AND";
            }
            else if ( op.equals(ScriptElement.OR_OPERATOR ))
            {
                op = "OR";
            }
            else if ( op.equals(""))
            {
                op = "";
            }
            else
            {
                ScheduleTaskBase.logErrorDetailed("Unknown 'select' operator: '" +
                        op + "'.", CRITERIA_SOURCE, "getLogicalOperator", null);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't save 'select' operator.", exc);
        }
        return op;
    }
    /**
     * Maps the comparison operator to its XML word. field is the XML field name from getFieldName,
     * not the internal constant, which is why it is compared with the literal "CATEGORY".
     */
    private static String getOperator(SelectCriteria criteria, String field) throws LicenseException
    {
        String oper = "";
        
        try
        {
            oper = criteria.getOperator();
            if ( oper.equals(ScriptElement.CONTAINS_OPERATOR ))
            {
                oper = "CONTAINS";
            }
            else if ( oper.equals(ScriptElement.EQUAL_OPERATOR ))
            {
                // For the category field, equality is written as CONTAINS and inequality as
                // NOT_CONTAINS. parseOperator turns CONTAINS back into EQUAL_OPERATOR when the
                // parsed field is ScriptElement.CATEGORY_FIELD, and NOT_CONTAINS into
                // NOT_EQUAL_OPERATOR.
                if ( field.equals("CATEGORY"))
                {
                    oper = "CONTAINS";
                }
                else
                {
                    oper = "EQUAL";
                }
            }
            else if ( oper.equals(ScriptElement.NOT_EQUAL_OPERATOR ))
            {
                if ( field.equals("CATEGORY"))
                {
                    oper = "NOT_CONTAINS";
                }
                else
                {
                    oper = "NOT_EQUAL";
                }
            }
            else if ( oper.equals(ScriptElement.LESS_THAN_OPERATOR ))
            {
                oper = "LESS_THAN";
            }
            else if ( oper.equals(ScriptElement.LESS_THAN_OR_EQUAL_OPERATOR ))
            {
                oper = "LESS_THAN_OR_EQUAL";
            }
            else if ( oper.equals(ScriptElement.GREATER_THAN_OPERATOR ))
            {
                oper = "GREATER_THAN";
            }
            else if ( oper.equals(ScriptElement.GREATER_THAN_OR_EQUAL_OPERATOR ))
            {
                oper = "GREATER_THAN_OR_EQUAL";
            }
            else if ( oper.equals(ScriptElement.STARTS_WITH_OPERATOR ))
            {
                oper = "STARTS_WITH";
            }
            else
            {
                // An unrecognised operator is logged and then written out unchanged.
                ScheduleTaskBase.logErrorDetailed("Unknown 'select' operator: '" +
                        oper + "'.", CRITERIA_SOURCE, "getOperator", null);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't save 'select' operator.", exc);
        }
        return oper;
    }
    /**
     * Translates the internal field name into its XML form. An empty result is logged but still
     * written.
     */
    private static String getFieldName(SelectCriteria criteria) throws LicenseException
    {
        String name = "";
        
        try
        {
            name = ReportIOUtil.toFieldIoName(criteria.getName(), layoutConstants);
            if ( name.length() == 0 )
            {
                ScheduleTaskBase.logError("Empty field name.", null);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't save field name.", exc);
        }
        return name;
    }
    
    /**
     * Writes one criterion. The child element is attached before the attribute values are
     * computed, so it stays in the DOM even if a helper fails. The field name must be computed
     * before the operator, because the operator mapping depends on it.
     */
    private static void saveCriteria(Element criteriaListElem, SelectCriteria criteria) throws LicenseException
    {
        try
        {
            Element selectCriteriaElem = XmlUtils.createChildElement("SelectCriteria", criteriaListElem);
            String fieldName = getFieldName(criteria);
            // CategoryName is written from resolveValue, but the load path never reads this
            // attribute back.
            String catName = criteria.resolveValue();
            String operator = getOperator(criteria, fieldName);
            String value = getFieldValueString(criteria.getValue());
            String crit = getLogicalOperator(criteria);
            
            XmlUtils.addAttributeWithValue("FieldName", selectCriteriaElem, fieldName);
            XmlUtils.addAttributeWithValue("CategoryName", selectCriteriaElem, catName);
            XmlUtils.addAttributeWithValue("ComparisonOperator", selectCriteriaElem, operator);
            XmlUtils.addAttributeWithValue("ComparisonValue", selectCriteriaElem, value);
            XmlUtils.addAttributeWithValue("CriteriaCombiningOperator", selectCriteriaElem, crit);
        }
        catch (LicenseException exc)
        {
            throw exc;
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't save 'select' criteria.", exc);
        }
    }
    
    /**
     * Converts the criterion's operand into the text that addCriterion parses on load. An
     * ElementData2 is stored by name, and load looks it up by that name. A Date is stored in
     * date-only form and read back with parseDateOnly. Strings pass through, and an Integer uses
     * toString. Any other class, including null, is logged and gives an empty string.
     */
    private static String getFieldValueString(Object obj)
    {
        String val = "";
        
        try
        {
            if ( obj instanceof ElementData2 )
            {
                ElementData2 data = (ElementData2) obj;
                val = data.getName();
            }
            else if ( obj instanceof Date )
            {
                Date date = (Date) obj;
                val = DateUtils2.formatDateOnly(date);
            }
            else if ( obj instanceof String )
            {
                val = (String) obj;
            }
            else if ( obj instanceof Integer )
            {
                val = obj.toString();
            }
            else
            {
                String classStr = (obj == null) ? "null" : obj.getClass().getName();
                ScheduleTaskBase.logErrorDetailed("Unknown 'select' operand class: " +
                        classStr + "'.", CRITERIA_SOURCE, "getFieldValueString", null);
            }
        }
        catch (Exception exc)
        {
            ScheduleTaskBase.logError("Can't determine value of 'select' field: '" + obj + "'.", exc);
        }
        return val;
    }
    
    /**
     * The SelectCriteriaList element is created before the null check, so a design with no
     * criteria still gets an empty list. On load, that empty list adds nothing.
     */
    private static void saveCriteriaList(Element parentElem, ReportDesign design) throws LicenseException
    {
        try
        {
        	Element selectCriteriaList = XmlUtils.createChildElement("SelectCriteriaList", parentElem);
            SortSelectCriteria2 crit = design.getTextValues();
            if ( crit == null )
            {
                return; //No criteria to save
            }
            int count = crit.countCriteria();
            
            // Criteria are walked by index from 0 to countCriteria - 1, so their XML order matches
            // the in-memory order. Null entries are skipped.
            for ( int i = 0; i < count; i++ )
            {
                SelectCriteria item = crit.getCriterion(i);
                if ( item != null )
                {
                    saveCriteria(selectCriteriaList, item);
                }
            }
        }
        catch (LicenseException exc)
        {
            throw exc;
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't save 'select' criteria list.", exc);
        }
    }
    
    /**
     * Append selection criteria to DOM.
     * 
     * @param saveRoot DOM element to add this info
     * @param design Design to save
     * 
     * @throws LicenseException
     */
    public static void save(Element saveRoot, ReportDesign design) throws LicenseException
    {
        try
        {
            // layoutConstants must be set before saveCriteriaList runs, because getFieldName reads
            // it.
            layoutConstants = ReportLayoutConstants.getInstance();
            saveCriteriaList(saveRoot, design);
            ReportLayoutConstants.clearInstance();
        }
        catch (LicenseException exc)
        {
            throw exc;
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't save 'select' criteria list.", exc);
        }
    }
    
    /**
     * Reverses getOperator. A missing ComparisonOperator attribute makes op null, which fails at
     * the first equals call and goes to throwError with 'null' in the message. Unknown words are
     * logged and returned unchanged.
     */
    private static String parseOperator(Element criteriaElem, String field) throws LicenseException
    {
        String op = criteriaElem.attributeValue("ComparisonOperator");
        
        try
        {
            if ( op.equals("CONTAINS") )
            {
                if ( field.equals(ScriptElement.CATEGORY_FIELD) )
                {
                    op = ScriptElement.EQUAL_OPERATOR;
                }
                else
                {
                    op = ScriptElement.CONTAINS_OPERATOR;
                }
            }
            else if ( op.equals("NOT_CONTAINS") )
            {
                op = ScriptElement.NOT_EQUAL_OPERATOR;
            }
            else if ( op.equals("EQUAL") )
            {
                op = ScriptElement.EQUAL_OPERATOR;
            }
            else if ( op.equals("NOT_EQUAL") )
            {
                op = ScriptElement.NOT_EQUAL_OPERATOR;
            }
            else if ( op.equals("LESS_THAN") )
            {
                op = ScriptElement.LESS_THAN_OPERATOR;
            }
            else if ( op.equals("LESS_THAN_OR_EQUAL") )
            {
                op = ScriptElement.LESS_THAN_OR_EQUAL_OPERATOR;
            }
            else if ( op.equals("GREATER_THAN") )
            {
                op = ScriptElement.GREATER_THAN_OPERATOR;
            }
            else if ( op.equals("GREATER_THAN_OR_EQUAL") )
            {
                op = ScriptElement.GREATER_THAN_OR_EQUAL_OPERATOR;
            }
            else if ( op.equals("STARTS_WITH") )
            {
                op = ScriptElement.STARTS_WITH_OPERATOR;
            }
            else
            {
                ScheduleTaskBase.logErrorDetailed("Unknown 'select' operator: '" +
                        op + "'.", CRITERIA_SOURCE, "parseOperator", null);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't read 'select' operator: '" + op + "'.", exc);
        }
        return op;
    }
    /**
     * Reads FieldName and converts it to the internal constant through layoutConstants. An empty
     * result is logged but still returned.
     */
    private static String parseFieldName(Element criteriaElem) throws LicenseException
    {
        String name = criteriaElem.attributeValue("FieldName");
        try
        {
            name = ReportIOUtil.toFieldConstant(name, layoutConstants);
            if ( name.length() == 0 )
            {
                ScheduleTaskBase.logError("Empty 'select' field name.", null);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't read 'select' field name: '" + name + "'.", exc);
        }
        return name;
    }
    
    /**
     * Rebuilds the typed operand from its stored text, choosing by field and operator. Example:
     * ELEMENT_FIELD_1 with EQUAL_OPERATOR and "Alpha" becomes the element named "Alpha" in the
     * open document, while with CONTAINS_OPERATOR it stays the string "Alpha". NUMBER_FIELD with
     * GREATER_THAN_OPERATOR and "12" becomes Integer 12; non-numeric text throws
     * NumberFormatException, which is reported through throwError.
     */
    private static void addCriterion(ReportDesign design, String field, String operator,
    									String fieldValue, String logicalOperator) throws LicenseException
    {
        boolean uniqueFieldNames = (operator.equals(ScriptElement.EQUAL_OPERATOR) ||
                                    operator.equals(ScriptElement.NOT_EQUAL_OPERATOR));
        
        boolean numericFieldNames = (operator.equals(ScriptElement.GREATER_THAN_OPERATOR) ||
                operator.equals(ScriptElement.GREATER_THAN_OR_EQUAL_OPERATOR) ||
                operator.equals(ScriptElement.LESS_THAN_OPERATOR) ||
                operator.equals(ScriptElement.LESS_THAN_OR_EQUAL_OPERATOR));
        
        try
        {
            Object value = null;
            if ( field.equals(ScriptElement.CATEGORY_FIELD) ||
                    field.equals(ScriptElement.ELEMENT_FIELD_1) ||
                    field.equals(ScriptElement.ELEMENT_FIELD_2) ||
                    field.equals(ScriptElement.ELEMENT_FIELD_3) ||
                    field.equals(ScriptElement.ELEMENT_FIELD_4) ||
                    field.equals(ScriptElement.ELEMENT_FIELD_5) ||
                    field.equals(ScriptElement.ELEMENT_FIELD_6) ||
                    field.equals(ScriptElement.ELEMENT_FIELD_7))
            {
                if ( uniqueFieldNames )
                {
                    // Without an open document, or when no element has that name, value stays null
                    // and the criterion is dropped at the null check below.
                    ElementStore elements = 
                        SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getElements() : null;
                    if ( elements != null )
                    {
                        value = elements.findElementByName(fieldValue);
                    }
                }
                else
                {
                    value = fieldValue;
                }
            }
            else if ( field.equals(ScriptElement.DATE_FIELD) )
            {
                // Dates are parsed with the same date-only format that getFieldValueString uses to
                // write them.
                value = DateUtils2.parseDateOnly(fieldValue);
            }
            else if ( field.equals(ScriptElement.NUMBER_FIELD) )
            {
                if ( numericFieldNames )
                {
                    value = new Integer(fieldValue);
                }
                else
                {
                    value = fieldValue;
                }
            }
            else
            {
                value = fieldValue;
            }
            // A null value means the operand could not be resolved, so the criterion is logged and
            // skipped instead of being added.
            if ( value != null )
            {
                SelectCriteria criteria = new SelectCriteria(field, operator, value);
                criteria.setLogicalOperator(logicalOperator);
                
                SortSelectCriteria2 sel = design.getTextValues();
                // The design's criteria container is created lazily when the first criterion is
                // loaded. After that, criteria are appended in document order.
                if ( sel == null )
                {
                    sel = new SortSelectCriteria2();
                    sel.addCriterion(criteria);
                    design.setTextValues(sel);
                }
                else
                {
                    sel.addCriterion(criteria);
                }
            }
            else
            {
                ScheduleTaskBase.logError("Can't determine object field value.", null);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't read 'select' criteria.", exc);
        }
    }
    
    /**
     * Summary-page path. Each SelectCriteria entry regroups the summary layout by its
     * ComparisonValue. It then replaces the design's criteria with a single category "Equal To"
     * criterion, so with several entries only the last one's filter remains. The field name and
     * operator attributes are ignored here.
     */
    private static void readCategoryCriteria(Element categoryCriteriaList, ReportDesign design) throws LicenseException
    {
        try
        {
            Iterator it = categoryCriteriaList.elementIterator();
            
            while ( it.hasNext() )
            {
                Element elem = (Element) it.next();
                String name = elem.getName();
                if ( !name.equals( "SelectCriteria" ) )
                {
                    continue;
                }
                String value = elem.attributeValue("ComparisonValue");
                ((StripboardSummary) design.computeLayout()).setGroupAndReload(value);
                
                SortSelectCriteria2 crit =
                    SortSelectCriteria2.create(
                            "Categories",
                            "Equal To",
                            value, "CATEGORY");
                design.setTextValues(crit);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't read 'select' criteria.", exc);
        }
    }
    
    /**
     * The field is parsed first because parseOperator needs it to decide how CONTAINS maps back.
     * The combining operator is passed through without any mapping.
     */
    private static void readCriteria(Element criteriaElem, ReportDesign design) throws LicenseException
    {
        try
        {
            String field = parseFieldName(criteriaElem);
            String operator = parseOperator(criteriaElem, field);
            String value = criteriaElem.attributeValue("ComparisonValue");
            String nextOperator = criteriaElem.attributeValue("CriteriaCombiningOperator");
            
            addCriterion(design, field, operator, value, nextOperator);
        }
        catch (LicenseException exc)
        {
            throw exc;
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't read 'select' criteria.", exc);
        }
    }
    private static void readCriteriaList(Element criteriaList, ReportDesign design) throws LicenseException
    {
        try
        {
            Iterator it = criteriaList.elementIterator();
            
            while ( it.hasNext() )
            {
                // Only children named SelectCriteria are read. Any other element inside the list
                // is skipped.
                Element elem = (Element) it.next();
                String name = elem.getName();
                if ( !name.equals( "SelectCriteria" ) )
                {
                    continue;
                }
                readCriteria(elem, design);
            }
        }
        catch (LicenseException exc)
        {
            throw exc;
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't read 'select' criteria for report '" + 
                    design.getName() + "'.", exc);
        }
    }
    
    
    /**
     * Load selection criteria from DOM.
     * 
     * @param root DOM element to read this info
     * @param design Design to update with this info
     * 
     * @throws LicenseException
     */
    public static void load(Element root, ReportDesign design) throws LicenseException
    {
        try
        {
            // layoutConstants must be set before either read path, because parseFieldName reads
            // it.
            layoutConstants = ReportLayoutConstants.getInstance();
            Element selectListElem = root.element("SelectCriteriaList");
            // A design saved without a SelectCriteriaList keeps its current criteria unchanged.
            // This early return happens before clearInstance is called.
            if ( selectListElem == null )
            {
                return;
                
            }
            // Summary pages store a category filter instead of a general criteria list, so the two
            // page kinds are read by different methods.
            if ( design.isSummaryPage() )
            {
                readCategoryCriteria(selectListElem, design);
            }
            else
            {
                readCriteriaList(selectListElem, design);
            }
            ReportLayoutConstants.clearInstance();
        }
        catch (LicenseException exc)
        {
            throw exc;
        }
        catch (Exception exc)
        {
            ErrorReporter.throwError("Can't read 'select' criteria.", exc);
        }
    }
    
}
