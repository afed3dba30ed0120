package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  Table model listing the strips of the selected stripboard.
 */
public class StripboardElement extends FieldConstants implements ItemSource
{
    /**
     *  The strip tree for the current schedule.
     */
    private TaskList tree;
    /**
     *  Cache of the list of strips managed by the table model.
     */
    private ArrayList items = new ArrayList();
    public StripView2 current;

    /**
     *  Column keys of the stripboard table.
     */
    private static final String[] DEFAULT_COLUMNS = {SCENE, INT_EXT, SET_NAME, DAY_NIGHT, PAGES, SCRIPT_PAGE, SCRIPT_DAY,
            SEQUENCE, CAST_IDS, LOCATION, SYNOPSIS, UNIT, SCENE_TYPE, COMMENTS, START_TIME, END_TIME, SHEET_NUMBER,
            ESTIMATED_TIME, DURATION, KEYWORDS};

    /**
     *  Create a new model to represent the data of a stripboard.
     */
    public StripboardElement()
    {
        super(DEFAULT_COLUMNS);
    }

    public StripboardElement(boolean flagC, boolean flagD)
    {
        this();
        // Both flags are set after this() has run, so the column setup in the main constructor
        // always happens first.
        super.flagC = flagC;
        super.flagD = flagD;
    }

    /**
     *  Check do we have data?
     *
     *@return    true if we have data
     */
    @Override
    public final boolean hasItems()
    {
        boolean retValue = false;
        final ScheduleDocument app = SchedulerApp.getDocument();

        if(app != null)
        {
            final StripBoardManager sheets = app.getStripBoards();

            if(sheets != null)
            {
                final StripBoard2 selected = sheets.getSelected();

                if(selected != null)
                {
                    final TaskList tree = selected.getHorizontalStrips();

                    if(tree != null)
                    {
                        // The argument true is passed here, while refresh collects with false, so
                        // this check and the table's contents may count different strip sets.
                        retValue = tree.collectStrips(true).size() > 0;
                    }
                }
            }
        }

        return retValue;
    }

    /**
     *  Update the contents of the table model. Most of this operation involves
     *  sorting and filtering the strips in the strip tree based on the user's
     *  preferences.
     */

    @Override
    public void refresh()
    {
        if(SchedulerApp.hasNoDocument())
        {
            return;
        }

        final StripBoard2 stripBoards = SchedulerApp.getDocument().getStripBoards().getSelected();

        if(stripBoards == null)
        {
            return;
        }

        // The tree is replaced on every refresh, so getSource returns the strip tree of whichever
        // stripboard was selected at the last refresh.
        tree = stripBoards.horizontalStrips;
        items = tree.collectStrips(false);

        //  Sort first, then filter
        sortItems();
        // Sorting happens before filtering, so filterItems receives the list already ordered by
        // sortItems, possibly narrowed by the parent's criteria.
        items = filterItems(items);
    }

   @Override
   public void setParent(SortSelectCriteria2 parent) {
       super.parent = parent;
       // Only the sort is redone here; the cache is not rebuilt from the tree, so filterItems is
       // not applied again until the next refresh.
       sortItems();
   }

    /**
    *  Localized method designed to sort the table data
    */
   private final void sortItems() {
       if (SchedulerApp.hasNoDocument()) {
           return;
       }
       if (super.parent == null)
           return;

       if (super.parent.countCriteria() != 0) {
           /**
            *  Find the actual sheets to filter/sort by.
            */

           items = SchedulerApp.getDocument().getBreakdownSheets().filterSheets(super.parent, items);
       }

       /**
        *  Sort the strips on the fields specified by the parent, led by the
        *  sort order when flagC is set.
        */

       final ArrayList clause = (ArrayList) super.parent.getSortFields().clone();

       if (super.flagC) {
           // With flagC set, the sort order becomes the leading key and the parent's sort fields
           // only break ties within one sort order value.
           clause.add(0, SORT_ORDER);
       }
       Collections.sort(items, new StripComparator(clause, false));
   }

	@Override
	public PenProvider getItemModel(int row) {
		// Every lookup also records the row in current, so current always names the last row
		// requested through getItemModel.
		current = (StripView2) items.get(row);
        return current.getModel();
	}

    /**
     *  Returns the item at a given row within the list.
     *
     *@param  row  the zero-indexed row position
     *@return      the item
     */
    public StripView2 getItem(int row)
    {
        return(StripView2) items.get(row);
    }

    /**
     *  Returns the row number occupied by an item.
     *
     *@param  itemObj  the table row
     *@return          the row
     */
    public int indexOf(StripView2 itemObj)
    {
        return items.indexOf(itemObj);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     *  Return the strip tree associated with the stripboard model.
     *
     *@return    the strip tree
     *
     *@see    TaskList
     */
    public TaskList getSource()
    {
        return tree;
    }

    public String[] getColumnNames() {
        return super.getNames();
    }
}
