/*
 * Holds a query made of ordered selection criteria, ordered sort keys and a strip-type scope, and
 * renders it as readable text. Each sort key is stored as one string whose first character is the
 * direction sign, so addSortField encodes it and getSortField and getSortDirection decode it.
 * toString joins a "Select" line, built from the criteria and their logical operators, with a
 * "Sort By" line. clone copies both lists and clones each criterion, so a copy can be edited on
 * its own; create and appendCriterion build a query in one call.
 */
package unnamed;

import java.util.ArrayList;

public class SortSelectCriteria2 implements Cloneable
{

	public static final String ASC_SIGN = "+";
	public static final String ASC_KEYWORD = "ASC";
	public static final String ASC_LABEL = "Ascending";
	public static final String DESC_SIGN = "-";
	public static final String DESC_KEYWORD = "DESC";
	public static final String DESC_LABEL = "Descending";

	/**
	 * Each entry is a sign followed by the field name, e.g. addSortField("name", "ASC") stores
	 * "+name".
	 */
	private ArrayList sortKeys;
	private ArrayList criteria;
	//Optional scope value to restrict "appliesTo" calculations; 0 applies to every strip type
	private int scope;

	public SortSelectCriteria2()
	{
		sortKeys = new ArrayList();
		criteria = new ArrayList();
		scope = 0;
	}

	/**
	 * Strings are immutable, so the copied key list may share them; criteria are cloned so edits
	 * to the copy do not reach this object. On CloneNotSupportedException the error is logged and
	 * null is returned.
	 */
	public Object clone()
	{
		SortSelectCriteria2 copy = null;
		try
		{
			copy = (SortSelectCriteria2) super.clone();
			copy.sortKeys = (ArrayList)this.sortKeys.clone();
			int size = this.sortKeys.size();
			String value;
			for (int i=0; i < size; i++)
			{
				value = (String) this.sortKeys.get(i);
				copy.sortKeys.set(i, value);
			}
			copy.criteria = (ArrayList)this.criteria.clone();
			size = criteria.size();
			SelectCriteria sc;
			for (int i=0; i < size; i++)
			{
				sc = (SelectCriteria) this.criteria.get(i);
				copy.criteria.set(i, sc.clone());
			}
		}
		catch (CloneNotSupportedException e)
		{
			LogHelper.error("SortSelectCriteria.clone " + e.getMessage(), "APP_NAME");
		}
		return copy;
	}

	/**
	 * Replaces the list instead of emptying it, so a list obtained from getCriteria earlier keeps
	 * its contents.
	 */
	public void clearCriteria()
	{
		criteria = new ArrayList();
	}

	public void addCriterion(SelectCriteria c)
	{
		criteria.add(c);
	}

	/**
	 * Adds to the given instance and returns that same instance, so calls can be chained.
	 */
	public static SortSelectCriteria2 appendCriterion(SortSelectCriteria2 sc, String name, String op, Object val, String bracket, String connector)
	{
		SelectCriteria c = new SelectCriteria(name, op, val, bracket, connector);
		sc.addCriterion(c);
		return sc;
	}

	/**
	 * An out-of-range index is ignored; getCriterion returns null for one.
	 */
	public void removeCriterion(int index)
	{
		if (index >= 0 && index < criteria.size())
		{
			criteria.remove(index);
		}
	}

	public SelectCriteria getCriterion(int index)
	{
		SelectCriteria sc = null;
		if (index >= 0 && index < criteria.size())
		{
			sc = (SelectCriteria) criteria.get(index);
		}
		return sc;
	}

	public int countCriteria()
	{
		return criteria.size();
	}

	/**
	 * Joins criteria by their logical operator; a run of OR-linked criteria is wrapped in
	 * parentheses, closed by the next AND or unconnected criterion. Example: a OR, b AND, c gives
	 * "(a OR b) AND c".
	 */
	private final String buildCriteriaText()
	{
		StringBuffer criteriaSb = new StringBuffer();
		SelectCriteria c;
		int size = criteria.size();
		String connector;
		boolean isBracketed = false;
		for(int i=0; i<size; i++)
		{
			c = (SelectCriteria) criteria.get(i);
			connector = c.getLogicalOperator();
			if(i>0)
			{
				criteriaSb.append(" ");
			}
			if (connector == null || connector.length() == 0)
			{
				criteriaSb.append(c);
				if (isBracketed)
				{
					criteriaSb.append(")");
				}
			}
			else if (connector.equals(ScriptElement.CONNECTOR_OR))
			{
				if (!isBracketed)
				{
					criteriaSb.append("(");
				}
				criteriaSb.append(c);
				criteriaSb.append(" ");
				criteriaSb.append(ScriptElement.CONNECTOR_OR);
				isBracketed = true;
			}
			else if (connector.equals(ScriptElement.CONNECTOR_AND))
			{
				criteriaSb.append(c);
				//add the rb if necessary
				if (isBracketed)
				{
					criteriaSb.append(")");
				}
				criteriaSb.append(" ");
				criteriaSb.append(ScriptElement.CONNECTOR_AND);
				isBracketed = false;
			}
		}
		return criteriaSb.toString();
	}

	/**
	 * Example: keys "+name" and "-date" give "Sort By name Ascending, date Descending". Any first
	 * character other than "+" is labelled Descending, and an empty list gives "".
	 */
	private final String buildSortText()
	{
		StringBuffer sb = new StringBuffer();
		int size = sortKeys.size();
		if(size>0)
		{
			String sortKey;
			String label;
			String delimiter = "";
			try
			{
				sb.append("Sort By ");
				for (int i=0; i<size; i++)
				{
					sortKey = (String) sortKeys.get(i);
					label = sortKey.substring(0,1).equals(ASC_SIGN) ? ASC_LABEL : DESC_LABEL;
					sb.append(delimiter);
					sb.append(sortKey.substring(1));
					sb.append(" ");
					sb.append(label);
					delimiter = ", ";
				}

			}
			catch(Exception e)
			{

				TraceLog.trace("SortSelectCriteria", "Error in getting Sort Criteria Text!");

			}
		}
		return sb.toString();
	}

	/**
	 * Blank sections are left out, and the system line separator goes between the two only when
	 * both are present.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		String criteriaText = buildCriteriaText();
		if(!FileUtils.isBlank(criteriaText))
		{
			sb.append("Select ");
			sb.append(criteriaText.trim());
		}
		String sortText = buildSortText();
		if(!FileUtils.isBlank(sortText))
		{
			if(sb.length()>0)
			{
				sb.append(System.getProperty("line.separator"));
			}
			sb.append(sortText.trim());
		}

		return sb.toString();
	}
	
	/**
	 * Out of range gives ""; the first character is removed only if it is "+" or "-".
	 */
	public String getSortField(int index) {
		String sortField = "";
	 
		if (index >=0 && index < sortKeys.size()) {
			sortField = (String)sortKeys.get(index);
			String sign = sortField.substring(0,1);
			if (sign.equals(ASC_SIGN) || sign.equals(DESC_SIGN)) {
				sortField = sortField.substring(1);
			}
		}
		
		return sortField;
	}
	
	/**
	 * Only a "-" prefix yields DESC; an index out of range or any other prefix yields ASC.
	 */
	public String getSortDirection(int index) {
		String sortDirection = ASC_KEYWORD;
		
		if (index >=0 && index < sortKeys.size()) {
			String sortField = (String)sortKeys.get(index);
			String sign = sortField.substring(0,1);
			if (sign.equals(DESC_SIGN)) {
				sortDirection = DESC_KEYWORD;
			}
		}
		
		return sortDirection;
	}
	
	public int getSortCount() {
		return sortKeys.size();
	}
	
	/**
	 * The comparison is exact and case-sensitive, so any direction other than "ASC", including
	 * "asc", is stored as descending.
	 */
	public void addSortField(String sortField, String direction) {
		String sign = DESC_SIGN;
		if (direction.equals(ASC_KEYWORD)) {
			sign = ASC_SIGN;
		}
		sortKeys.add(sign + sortField);
	}

	/**
	 * Returns the live list, so changes to it change this object.
	 */
	public ArrayList getSortFields()
	{
		return sortKeys;
	}

	/**
	 * The list is stored as given, and its entries must carry the sign prefix that getSortField
	 * and getSortDirection read.
	 */
	public void setSortFields(ArrayList sk)
	{
		sortKeys = sk;
	}

	public ArrayList getCriteria()
	{
		return criteria;
	}

	public void setCriteria(ArrayList sc)
	{
		criteria = sc;	
	}

	/**
	 * Unlike countCriteria, this gives 0 when setCriteria stored null.
	 */
	public int getCriteriaCount()
	{
		int count = 0;
		if (criteria != null)
		{
			count = criteria.size();
		}
		return count;
	}
	
	public int getScope()
	{
		return scope;
	}

	public void setScope(int scope)
	{
		this.scope = scope;
	}

	public boolean appliesTo(StripView2 sv)
	{
		// Scope 0 matches every strip; any other value must equal the strip's type exactly.
		return (scope == 0 || scope == sv.getStripType());
	}

	/**
	 * Builds a new query with one criterion, an empty bracket and the given connector.
	 */
	public static SortSelectCriteria2 create(String name, String op, Object val, String or)
	{
		SortSelectCriteria2 nssc = new SortSelectCriteria2();
		return appendCriterion(nssc, name, op, val, "", or);
	}
}
