package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

/**
 *  Table model listing the strips of the project's breakdown sheets.
 */

public class ReportElement extends FieldConstants
{
    private ArrayList rows;

    public ReportElement()
    {
        // The table shows only the left hand and tail columns; the first and right hand column
        // lists are used only by buildColumns.
        super(ALL_COLUMNS);
        this.rows = new ArrayList();
    }

    /**
     *  List the columns that exist in the table and define the default order
     *  that they should appear.
     */

    private final static String FIRST_COLUMNS[] =
    {
        SHEET_TITLE
    };

    private final static String LEFT_COLUMNS[] =
    {
        SCENE, INT_EXT, SET_NAME, DAY_NIGHT,
        PAGES, SCRIPT_PAGE, SCRIPT_DAY, SEQUENCE,
        CAST_IDS, LOCATION, SYNOPSIS,
        UNIT, SCENE_TYPE, DURATION,
        START_TIME, END_TIME, ESTIMATED_TIME
    };

    private final static String RIGHT_COLUMNS[] =
    {
        SHEET_TYPE, BREAKDOWN_PAGE,
        SHOOT_DATE, COMMENTS,
        HOLD_DAYS, WORK_DAYS, DAY_NUMBER,
        SORT_ORDER, EXTRAS,
        STUNTS, STATUS, CREATED_DATE,
        MODIFIED_DATE, KEYWORDS
    };

    private final static String TAIL_COLUMNS[] =
    {
        REVISION
    };

    /**
     * The columns of this model: the left hand columns followed by the tail.
     */

    private final static String ALL_COLUMNS[];

    static
    {
        final ArrayList<String> list = new ArrayList<>(LEFT_COLUMNS.length + TAIL_COLUMNS.length);

        for (final String column : LEFT_COLUMNS)
        {
            list.add(column);
        }

        for (final String column : TAIL_COLUMNS)
        {
            list.add(column);
        }

        ALL_COLUMNS = list.toArray(new String[list.size()]);
    }

    /**
     * The empty special column list.
     */

    private final static String EMPTY [] =
    {
    };

    public static ArrayList<String> buildColumns (int count)
    {
        // A count of zero inserts the sheet title between the left and right hand columns; any
        // other count inserts nothing.
        final String fields[] = ((count == 0) ? FIRST_COLUMNS : EMPTY);
        final ArrayList<String> buffer = new ArrayList<>(RIGHT_COLUMNS.length + fields.length + LEFT_COLUMNS.length);

        //  Left hand columns
        for (final String LEFT_COLUMN1 : LEFT_COLUMNS)
        {
            buffer.add(LEFT_COLUMN1);
        }

        //  Special column (could be blank)
        for (final String field : fields)
        {
            buffer.add(field);
        }

        //  Right hand columns
        for (final String RIGHT_COLUMN1 : RIGHT_COLUMNS)
        {
            buffer.add(RIGHT_COLUMN1);
        }

        return buffer;
    }

    /**
     * Check do we have data?
     *
     * @return <code>true</code> if the breakdown sheets hold any strips
     */

    @Override
    public final boolean hasItems()
    {
        boolean havet = false;
        final ScheduleDocument app = SchedulerApp.getDocument();

        if (app != null)
        {
            final StripList3 sheets = app.getBreakdownSheets();

            if (sheets != null)
            {
                // This checks getStrips, while refresh loads its rows from hasStrips.
                havet = sheets.getStrips().size() > 0;
            }
        }

        return havet;
    }

    /**
     * Load the data in the table model. The values are based
     * entirely on the contents of the breakdown sheets.
     */

    @Override
    public void refresh()
    {
        //  Fill the table with data
        rows = (SchedulerApp.hasDocument ()) ? SchedulerApp.getDocument().getBreakdownSheets().getStrips() : null;
    }

    @Override
    public PenProvider getItemModel(int row)
    {
            return (Strip2) rows.get(row);
    }
    @Override
    public int size() {
        return rows.size();
    }
}
