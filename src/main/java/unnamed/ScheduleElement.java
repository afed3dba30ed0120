package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 *  Table model that groups the strips of the selected stripboard into one
 *  row per sort order value.
 */
public class ScheduleElement extends FieldConstants
{
    /**
     *  The strip tree for the current schedule.
     */
    private TaskList tree;
    /**
     *  Cache of the rows built from the strips.
     */
    private ArrayList rows;

    /**
     *  The row most recently requested.
     */
    private ElementData currentRow;

    /**
     *  Array of column headings.
     */
    public static final String[] COLUMNS = {
        SCENE, INT_EXT, SET_NAME, SHEET_NUMBER, DAY_NIGHT, PAGES,
        SCRIPT_PAGE, SCRIPT_DAY, SEQUENCE,
        CAST_IDS, LOCATION, SYNOPSIS, UNIT, SCENE_TYPE,
        STRIP_COLOR, COMMENTS, START_TIME, END_TIME,
ESTIMATED_TIME, DURATION, KEYWORDS};

    /**
     *  Sort the column headings.
     */
    static
    {
        // The shared COLUMNS array is sorted in place when the class loads, so its declared order
        // is never the order seen by callers.
        Arrays.sort(COLUMNS);
    }

    /**
     *  Create a new model.
     */

    public ScheduleElement()
    {
        super(COLUMNS);
    }

    public ScheduleElement(boolean flagC)
    {
        this();
        super.flagC = flagC;
    }

    /*
     *  A scene read from an imported script: its sequence, scene number (label), page (category),
     *  heading text (notes), length in whole pages and eighths, and the elements tagged in it.
     */
    private int id;
    private String label;
    private String category;
    private String notes;
    private int startMinute;
    private int endMinute;
    private final ArrayList attachments = new ArrayList();

    /**
     *  The key is the sequence as written in the script, which id already holds as a number.
     */
    public ScheduleElement(int id, String label, String category, String key,
                           int startMinute, int endMinute, String notes)
    {
        this();
        this.id = id;
        this.label = label;
        this.category = category;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.notes = notes;
    }

    public int getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public String getCategory()
    {
        return category;
    }

    public String getNotes()
    {
        return notes;
    }

    public int getStartMinute()
    {
        return startMinute;
    }

    public int getEndMinute()
    {
        return endMinute;
    }

    public ArrayList getAttachments()
    {
        return attachments;
    }

    public void addAttachment(SchedulerFileImporter.SceneElement element)
    {
        attachments.add(element);
    }

    /**
     *  Checks whether the selected stripboard has any strips.
     *
     *@return    True if there are strips to show.
     */

    @Override
    public final boolean hasItems()
    {
        boolean error = false;
        final ScheduleDocument document = SchedulerApp.getDocument();

        if(document != null)
        {
            final StripBoardManager b = document.getStripBoards();

            if(b != null)
            {
                final StripBoard2 current = b.getSelected();

                if(current != null)
                {
                    //  Test for strips
                    final TaskList tree = current.getHorizontalStrips();

                    if(tree != null)
                    {
                        error = tree.collectStrips(true).size() > 0;
                    }
                }
            }
        }

        return error;
    }

    /**
     *  Update the contents of the table model. Most of this operation involves
     *  sorting and filtering the strips in the strip tree based on the user's
     *  preferences.
     */

    @Override
    public void refresh()
    {
        //  Don't regen if we've already got data
        if(rows != null || SchedulerApp.hasNoDocument())
        {
            return;
        }

        // The list is created before the selection check, so with no stripboard selected the model
        // stays empty and is not rebuilt by a later refresh.
        rows = new ArrayList();

        final StripBoard2 s = SchedulerApp.getDocument().getStripBoards().getSelected();

        if(s == null)
        {
            return;
        }

        tree = s.horizontalStrips;

        //  Set up a worklist
        ArrayList work = tree.collectStrips(true);

        ArrayList clause = new ArrayList();

        if(super.parent != null)
        {
            if(super.parent.countCriteria() != 0)
            {
                //  Find the actual sheets to filter/sort by.
                work = SchedulerApp.getDocument().getBreakdownSheets().filterSheets(super.parent, work);
            }

            clause = (ArrayList) super.parent.getSortFields().clone();
        }

        //  Filter the strips
        work = filterItems(work);

        final int size = work.size();

        if(size == 0)
        {
            // With no strips left after filtering, rows stays empty and no empty group is added.
            return;
        }

        //  Sort the strips on the sort order, then on the fields specified by the parent
        clause.add(0, SORT_ORDER);

        Collections.sort(work, new StripComparator(clause, false));

        // Seeded from the first strip, so the first strip never closes an empty row.
        int test = ((StripView2) work.get(0)).getModel().getSortOrder();

        final String[] columnHeaders = getNames();

        //  Create an item and consume strips until the sort value changes
        ElementData row = new ElementData();

        //  Merge strips into the line
        for(int i = 0; i < size; i++)
        {
            //  Cast the elements in the array
            final Strip2 strip =((StripView2) work.get(i)).getModel();

            final int value = strip.getSortOrder();

            // A change of sort order closes the current row. For example, sort orders 1, 1, 2 give
            // two rows, holding two strips and one strip.
            if(value != test)
            {
                //  Merge scene lists and store the row
                row.join(tree.getStripAt(test));
                //  Set the item
                rows.add(row);
                row = new ElementData();
            }

            //  This step merges the strip data into the values to report
            row.addStrip(strip, columnHeaders);
            //  Store the last value
            test = value;
        }

        //  Calculate the scene list.
        row.join(tree.getStripAt(test));
        rows.add(row);
    }
	@Override
	public PenProvider getItemModel(int row) {
        currentRow = (ElementData) rows.get(row);
        return currentRow;
	}
    @Override
    public int size() {
        return rows.size();
    }
    public String[] getColumnNames() {
        return super.getNames();
    }
}
