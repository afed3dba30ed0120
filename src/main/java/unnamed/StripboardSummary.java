package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Generate a summary report by element.
 *
 * @see ScheduleElement
 */
public class StripboardSummary extends FieldConstants
{
	private List entries;
    /**
     * The current grouping name for the report.
     * The default is "Cast Members".
     */
    private String groupName = "Cast Members";

    public CategoryList selected;

    /**
     * The list of column names for the report. They do not
     * need to be in any particular order.
     */

    public static final String [] COLUMNS =
    {
        ELEMENT_NAME, CATEGORY, SHEET_NUMBER, BREAKDOWN_PAGE, ELEMENT_ID,     SEQUENCE,
        ROLE, ELEMENT_NOTES, PAGES,     SHOOT_DATE, LINKED_ELEMENTS,
        HOLD_DAYS, SCRIPT_PAGE, UNIT, SYNOPSIS, WORK_DAYS, LOCATION,
        SET_NAME, SCENE, DAY_NUMBER, SORT_ORDER,
        SCENE_TYPE, STRIP_COLOR, COMMENTS, DURATION,     ACTOR,
        EXTRAS, STUNTS, STATUS, ELEMENT_COUNT,
        ELEMENT_STATUS, CAST_IDS, KEYWORDS
    };

	/**
	 * Create a new report model for the default group.
	 */

	public StripboardSummary()
    {
        super (COLUMNS, true);
        entries = new LinkedList ();
	}

    /**
     * Create a new report model for the named group.
     */

    public StripboardSummary(String name)
    {
        super (COLUMNS, true);
        entries = new LinkedList ();

        // An empty name is ignored, so the default group name is kept.
        if ((name != null) && (! name.equalsIgnoreCase ("")))
        {
            groupName = name;
        }
    }

    public final String lookupTitle (String id)
    {
        if (id == null)
        {
            return (groupName);
        }
        // Any non-empty id returns the group name; only an empty id goes on to look up the
        // categories.
        if (! id.equalsIgnoreCase(""))
        {
            return (groupName);
        }
        if(SchedulerApp.hasNoDocument())
        {
            return (groupName);
        }

        selected = SchedulerApp.getDocument().getCategories ();

        if (selected == null)
        {
            return (groupName);
        }
        // The category names are fetched but not used, and the method then returns an empty
        // string.
        selected.getCategoryNames ();

        return (new String ());
    }

    /**
     * Check do we have data?
     */

    @Override
    public final boolean hasItems ()
    {
        if(SchedulerApp.hasNoDocument())
        {
            return (false);
        }

        final ScheduleDocument app = SchedulerApp.getDocument();

        ElementStore vars = app.getElements ();

        if (vars == null)
        {
            return (false);
        }
        final List v = vars.getAllElements ();

        if (v.isEmpty ())
        {
            return (false);
        }

        final Iterator i = v.iterator ();

        // Only the first element is looked at: the result is true only when that element's name
        // counts as a duplicate.
        if (i.hasNext ())
        {
            final ElementData2 rule = (ElementData2)i.next ();

            if (app.getElements ().hasDuplicateName (rule))
            {
                return (true);
            }
        }

        return (false);
    }

	/**
	 * Contains one row for each element of the group.
	 */

	@Override
	public int size()
    {
		return (entries.size ());
	}

    /**
     * Get the grouping for this report.
     * @return The element group for the output.
     */

    public String getGroupName ()
    {
        return (groupName);
    }
    /**
     * Set the group name of the report. Null is ignored.
     */

    public void setGroupName (String name)
    {
        if (name != null)
        {
            groupName = name;
        }
    }

    /**
     * Rebuild the rows: one row per element of the current group, holding
     * every strip on which that element is set.
     */

    @Override
    public void refresh()
    {
        if (SchedulerApp.hasNoDocument())
        {
            return;
        }

        final ScheduleDocument app = SchedulerApp.getDocument();

        final List v = app.getBreakdownSheets ().getBoardSheets ();

        final ElementStore vars = app.getElements ();

        //  A filter with criteria names the group to report on
        if (super.parent != null)
        {
            if (super.parent.countCriteria() > 0)
            {
                // The value of the first criterion is taken as the group name, so it must be a
                // String.
                setGroupName ((String)(super.parent.getCriterion (0).getValue ()));
            }
        }

        // This local list hides the field of the same name; the field is cleared and filled below.
        final List entries = vars.getSortedElements (groupName);

        final Iterator i = entries.iterator ();

        this.entries.clear ();

        while (i.hasNext ())
        {
            final ElementData2 rule = (ElementData2)i.next ();

            final ReportRow row = new ReportRow (rule);

            final Iterator it = v.iterator();

            while (it.hasNext ())
            {
               final Strip2 strip =(Strip2)it.next();

                // Each element is checked against every sheet, so the cost grows with elements
                // times sheets.
                if (strip.isItemSet(rule))
                {
                    //  Add it to the report row
                    row.addRow(strip);
                }
            }

            this.entries.add (row);
        }
    }

    /**
     * Localized method designed to reload the contents of the name list
     * based on a new group.
     *
     * @param type the group name
     */

    public void setGroupAndReload(String type)
    {
        if(SchedulerApp.hasNoDocument())
        {
            return;
        }

        // Unlike the constructor, this check is case sensitive, and an empty or null type falls
        // through to refresh.
        if ((type != null) && (! type.equals ("")))
        {
        	groupName = type;
            final ScheduleDocument app = SchedulerApp.getDocument();

            final List v = app.getBreakdownSheets ().getBoardSheets ();

            final ElementStore vars = app.getElements ();

            //  Extract every name matching that group type
            final List st = vars.getSortedElements (groupName);
            final Iterator e = st.iterator ();

            this.entries.clear ();

            while (e.hasNext ())
            {
                final ElementData2 rule = (ElementData2)e.next ();

                final ReportRow row = new ReportRow (rule);

                final Iterator it = v.iterator();

                while (it.hasNext ())
                {
                	final Strip2 strip =(Strip2)it.next();

                    if (strip.isItemSet(rule))
                    {
                        //  Add it to the report row
                        row.addRow (strip);
                    }
                }

                this.entries.add (row);
            }
        }
        else
        {
            //  No group given; reload with the current one
            refresh();
        }
    }

	@Override
	public PenProvider getItemModel(int row)
    {
        // This row is never returned.
        final ReportRow nr = new ReportRow();
        final int index = row;

        try
        {
            return ((ReportRow) entries.get (index));
        }
        catch (IndexOutOfBoundsException e)
        {
            // A bad index is thrown again as a new exception without the original message.
            throw (new IndexOutOfBoundsException ());
        }
	}
    public String[] getColumnNames() {
        return super.getNames();
    }
}
