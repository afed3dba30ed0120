package unnamed;

/**
 * Walks the rows of a strip list; the selectable walks skip the rows that cannot be selected.
 */
public interface RowNavigator
{
	/**
	 * findFirst, nextOf, previousOf and lastItem walk every row; the Selectable walks skip rows
	 * that cannot be selected.
	 */
	StripView2 findFirst();

	StripView2 nextOf(StripView2 row);

	StripView2 previousOf(StripView2 row);

	StripView2 lastItem();

	StripView2 findFirstSelectable();

	StripView2 findNextSelectable(StripView2 row);

	StripView2 findLastSelectable();

	StripView2 findPreviousSelectable(StripView2 row);
}
