package unnamed;

/**
 * Marker interface that allows row objects to be "flagged" as
 * "separator" objects.  Such rows are painted across the whole table
 * width by {@linkplain GridTableUI}.
 */
public interface SeparatorRow
{
}
