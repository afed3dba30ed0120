package unnamed;

import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * A Comparator for use in table sorting.
 */
  
public class ColumnSortComparator implements Comparator {
	public ColumnSortComparator(){}
	
	public ColumnSortComparator(int sortColumn, boolean ascending){
		setSortColumn(sortColumn);
		setAscending(ascending);
	}

	/**
	 * Compare indexed columns of table data in 1st and 2nd parameters.
	 * Handles String (ignoring case), Boolean, Date and Integer cells.
	 * 
	 * <table><tr><td>First</td><td>Second</td><td>Asc</td><td>Desc</td></tr>
	 * <tr><td>false</td><td>false</td><td>equal</td><td>equal</td></tr>
	 * <tr><td>false</td><td>true</td><td>before</td><td>after</td></tr>
	 * <tr><td>true</td><td>false</td><td>after</td><td>before</td></tr>
	 * <tr><td>true</td><td>true</td><td>equal</td><td>equal</td></tr>
	 * </table>
	 * 
	 * @param   o1	An object that needs to be compared.
	 * @param   o2	Another object that needs to be compared.
	 * @return	0 if 1st param is equal to 2nd param,
	 * 			+ or - if 1st or 2nd param is larger.
	 */
    public int compare(Object o1, Object o2) {
    	Object r1 = null, r2 = null;
    	Object c1, c2;
    	int result = 0;

		// With the default column of -1, every pair compares equal.
		if (sortColumn >= 0)
		{
			if ( o1 instanceof Vector &&  o2 instanceof Vector )
			{
				c1 = ((Vector) o1).get(sortColumn);
				c2 = ((Vector) o2).get(sortColumn);
	
			}
			else
			{
				// Items other than row vectors are compared by their string form.
				c1 = o1.toString();
				c2 = o2.toString();
			}
		
			if (c1 instanceof String && c2 instanceof String)
			{
				// Example: "apple" against "Banana" ascending gives a negative result, so apple
				// sorts first.
				result = sortDirection * (((String) c1).toLowerCase().compareTo(((String) c2).toLowerCase()));
			}

			else if (c1 instanceof Boolean && c2 instanceof Boolean)
			{
				// Booleans use the direction explicitly: false sorts before true when ascending.
				if(isAscending()){
					if((Boolean)c1 && !(Boolean)c2)
						result = 1;
					else if((Boolean)c2 && !(Boolean)c1)
						result = -1;
				}else {
					if((Boolean)c1 && !(Boolean)c2)
						result = -1;
					else if((Boolean)c2 && !(Boolean)c1)
						result = 1;
				}
			}
			else if (c1 instanceof Date && c2 instanceof Date)
			{
				// instanceof already rules out null, so these checks always pass.
				if(null != c1 && null != c2)
					result = sortDirection * ((Date) c1).compareTo((Date) c2);
			}
			else if (c1 instanceof Integer && c2 instanceof Integer)
			{
				if(null != c1 && null != c2)
					result = sortDirection * (((Integer) c1).intValue() - ((Integer) c2).intValue());
			}
		}
		return result;
    }

    /**
     * Indicates whether sorted table is sorted in ascending order (true) or descending order (false).
     * @return		True if ascending, false if descending.
     */
    public boolean isAscending(){
    	// Any positive direction counts as ascending; setSortDirection does not check its value.
    	return sortDirection > 0;
    }

    /**
     * Sets sort direction.
     * @param direction		1(ascending) or -1(descending) sort direction is set.
     */
    public void setSortDirection(int direction){
    	sortDirection = direction;
    }

    /**
     * Sets sort direction, ascending or descending.
     * @param ascending		True if ascending, false if descending.
     */
    public void setAscending(boolean ascending){
    	sortDirection = ascending ? 1 : -1;
    }

    /**
     * @return		sortDirection
     */
    public int getSortDirection(){
    	return sortDirection;
    }

    /**
     * @return		sortColumn
     */
    public int getSortColumn(){
    	return sortColumn;
    }
    
    /**
     * Sets column to sort.
     * @param column	The column of the table that is used for sorting.
     */
    public void setSortColumn(int column){
    	sortColumn = column;
    }

    private int sortDirection = 1;
    private int sortColumn = -1;
}
