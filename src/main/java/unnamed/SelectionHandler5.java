/*
 * Binds DateTableDropTarget to CalendarTable, adding no behavior of its own.
 */
package unnamed;

public class SelectionHandler5
	extends DateTableDropTarget<CalendarTable>
{
	public SelectionHandler5(CalendarTable table)
	{
		super(table);
	}
}
