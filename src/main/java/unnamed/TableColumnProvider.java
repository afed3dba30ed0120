package unnamed;

/**
 * Marks a window that lays out the columns of its own table.
 */
public interface TableColumnProvider
{
}
