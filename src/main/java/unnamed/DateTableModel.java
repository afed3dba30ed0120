package unnamed;

/**
 * DateTableModel
 * This model works with the DateTable/DateCellRenderer component.
 */
public class DateTableModel<T extends StripList2>
        extends CalendarTableModel2<T>
{
}
