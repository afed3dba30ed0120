package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;

/**
* Comparator for sorting timeline entries.
*/
public class TaskComparator implements Comparator 
{

	/**
	* Item sort key.
	*/
	public final String sortKey;

	/**
	* Construct a comparator.
	*
	* Pass one of the sort key values to configure the
	* comparator to sort the collection of schedule entries by
	* that attribute.
	*/
	public TaskComparator(final String k) 
	{
		super();
		sortKey = k;
	}

	/**
	* Compare two objects and return an integer index value.
	*/
	public int compare(Object obj1, Object obj2)
	{
		// no document is open
		if (SchedulerApp.hasNoDocument()) return 0;

		Strip2 n = null;
		Strip2 n2 = null;

		if (obj1 instanceof Strip2)
		{
			n = (Strip2)obj1;
		}
		else
		{
			if (obj1 instanceof StripView2)
			{
				n = ((StripView2)obj1).getModel();
			}
		}

		if (obj2 instanceof Strip2)
		{
			n2 = (Strip2)obj2;
		}
		else
		{
			if (obj2 instanceof StripView2)
			{
				n2 = ((StripView2)obj2).getModel();
			}
		}


		// returns 0 if any argument is null
		if (null == n || null == n2) return 0;

		int result = 0;

		if (sortKey.equals(ScriptElement.SORT_BY_NAME))
		{
			result = AlphaNumericKey.compare(n.getName(), n2.getName());
		}
		else if (sortKey.equals(ScriptElement.SORT_BY_NUMBER))
		{
			if (n.getNumber() != n2.getNumber())
			{
				// Subtraction is used, so numbers far enough apart to overflow an int would flip
				// the sign.
				result = n.getNumber() - n2.getNumber();
			}
			else if (n.getSuffix() == null)
			{
				// A missing suffix on either side makes the two equal, so suffixes only break ties
				// when both exist.
				result = 0;
			}
			else if (n2.getSuffix() == null)
			{
				result = 0;
			}
			else
			{
				result = n.getSuffix().compareTo(n2.getSuffix());
			}
		}
		else if (sortKey.equals(ScriptElement.SORT_BY_ORDER))
		{
			if (n.getSortOrder() != n2.getSortOrder())
			{
				result = n.getSortOrder() - n2.getSortOrder();
			}
			else // sort order is equal
			{
				if (null != SchedulerApp.getDocument().getStripBoards()
					.getSelected())
				{
					// sort by the order of the strips in the current board

					TaskList tree = 
						SchedulerApp.getDocument().getStripBoards()
						.getSelected().horizontalStrips;

					// findView re-sorts the current board's strips on every tie, which makes
					// this comparison costly.
					StripView2 u = tree.findView(n);
					StripView2 u2 = tree.findView(n2);

					// If either strip is not on the current board, findView returns null and
					// this call throws.
					result = u.getOrder() - u2.getOrder();
				}
				else
				{
					result = 0;
				}
			}
		}
		else if (sortKey.equals(ScriptElement.SORT_BY_KEY))
		{
			// An unrecognised sort key leaves every pair equal.
			result = n.getKey().compareTo(n2.getKey());
		}

		return result;

	}	
}
