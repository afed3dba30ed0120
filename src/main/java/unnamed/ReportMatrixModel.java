/*
 * Lays out a day-out-of-days matrix as a table. There are three header rows above one row per
 * matrix column. Across, there are two label columns, one column per date, and seven trailing
 * summary columns. getValueAt places each cell in one of these regions and subtracts the header
 * counts to reach matrix indices; isShaded uses the same regions. The corner title is built once
 * in the constructor from the report date pattern.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public final class ReportMatrixModel extends AbstractTableModel
{
    /**
     * Sizes of the fixed regions around the per-date cells.
     */
    private static final int HEADER_ROW_COUNT = 3;
    private static final int HEADER_COLUMN_COUNT = 2;
    private static final int TRAILING_COLUMN_COUNT = 7;
    private static final int TRAVEL_ROW_INDEX = 0;
    private static final int WORK_ROW_INDEX = 1;
    private static final int DAY_COLUMN_INDEX = 1;
    private static final int HOLD_INDEX = 0;
    private static final int HOLIDAY_INDEX = 1;
    private static final int START_INDEX = 2;
    private static final int FINISH_INDEX = 3;
    private static final int TOTAL_INDEX = 4;
    private static final int MONTH_INDEX = 5;
    private static final int DAY_INDEX = 6;
    private static final int TRAVEL_CELL_INDEX = 0;
    private static final int WORK_CELL_INDEX = 1;
    private static final int HOLD_CELL_INDEX = 2;
    private static final String MONTH_LABEL = "Month";
    private static final String DAY_LABEL = "Day";
    /**
     * Column 1 text for header rows 0 to 2; the null for row 0 means the corner title is shown
     * there.
     */
    private static final String[] SUBHEADERS = { null, "Day of Week", "Shooting Day" };
    /**
     * Headings for the seven summary columns, one array per header row: row 0 puts "Co." over
     * Travel, row 1 names each summary, and row 2 is blank.
     */
    private static final String[][] FOOTER_LABELS = { { "Co.",    "",        "",     "",        "", "",   "" }, 
                                                      { "Travel",  "Work",    "Hold", "Holiday", "Start", "Finish", "TOTAL" },
                                                      { "",        "",        "",     "",        "", "",   "" } };
    
    private final PeriodMatrix report;
    /**
     * Built once and never rebuilt, so it keeps the date pattern in effect when the model was
     * created.
     */
    private String cornerTitle;
    
    public ReportMatrixModel(final PeriodMatrix report)
    {
        super();
        this.report = report;
        this.cornerTitle = buildCornerTitle();
    }
    
    @Override
    public int getRowCount()
    {
        // With 4 matrix columns, the table has 4 + 3 = 7 rows.
        return this.report.getColumnTotal() + ReportMatrixModel.HEADER_ROW_COUNT;
    }
    
    @Override
    public int getColumnCount()
    {
        // With 10 dates, the table has 10 + 2 + 7 = 19 columns, and the summary block spans
        // columns 12 to 18.
        return this.report.getDateCount() + ReportMatrixModel.HEADER_COLUMN_COUNT + ReportMatrixModel.TRAILING_COLUMN_COUNT;
    }
    
    @Override
    public Object getValueAt(final int row, final int column)
    {
        Object object = null;
        if (row < ReportMatrixModel.HEADER_ROW_COUNT)
        {
            if (column == 0)
            {
                // Dead space in top left corner.
                object = null;
            }
            else if (column == 1)
            {
                object = ReportMatrixModel.SUBHEADERS[row];
                if (object == null)
                {
                    object = this.cornerTitle;
                }
            }
            else if (column >= this.getColumnCount() - ReportMatrixModel.TRAILING_COLUMN_COUNT)
            {
                object = ReportMatrixModel.FOOTER_LABELS[row][column - (this.getColumnCount() - ReportMatrixModel.TRAILING_COLUMN_COUNT)
                ];
            }
            else if (row == ReportMatrixModel.TRAVEL_ROW_INDEX)
            {
                // In date columns, the date index is column minus 2. Row 0 shows the formatted
                // date and row 1 the short day name.
                object = DateFormats.DOOD_REPORT_DATE.format(this.report.getDate(column - ReportMatrixModel.HEADER_COLUMN_COUNT));
            }
            else if (row == ReportMatrixModel.WORK_ROW_INDEX)
            {
                object = DateFormats.getShortDayName(this.report.getDate(column - ReportMatrixModel.HEADER_COLUMN_COUNT));
            }
            else if (row == ReportMatrixModel.HOLD_CELL_INDEX)
            {
                final int flags = this.report.getDateKind(column - ReportMatrixModel.HEADER_COLUMN_COUNT);
                object = ((flags > 0) ? new Integer(flags) : null);
            }
        }
        else if (column < ReportMatrixModel.HEADER_COLUMN_COUNT)
        {
            if (column == 0)
            {
                // Body rows use matrix column index row minus 3. A non-blank label gets a period
                // added, so "12" shows as "12.".
                final String label = this.report.getColumnLabel(row - ReportMatrixModel.HEADER_ROW_COUNT);
                if (!FileUtils.isBlank(label))
                {
                    object = label + ".";
                }
            }
            else if (column == ReportMatrixModel.DAY_COLUMN_INDEX)
            {
                object = this.report.getColumnName(row - ReportMatrixModel.HEADER_ROW_COUNT);
            }
        }
        else if (column >= this.getColumnCount() - ReportMatrixModel.TRAILING_COLUMN_COUNT)
        {
            // Offset within the summary block: column 12 in a 19-column table is offset 0, Travel.
            // The four counts show blank rather than 0.
            switch (column - (this.getColumnCount() - ReportMatrixModel.TRAILING_COLUMN_COUNT))
            {
                case 0: // Travel.
                {
                    final int travel = this.report.getTravelDays(row - ReportMatrixModel.HEADER_ROW_COUNT);
                    object = ((travel > 0) ? new Integer(travel) : null);
                    break;
                }
                case 1: // Work.
                {
                    final int work = this.report.getWorkDays(row - ReportMatrixModel.HEADER_ROW_COUNT);
                    object = ((work > 0) ? new Integer(work) : null);
                    break;
                }
                case 2: // Hold.
                {
                    final int hold = this.report.getHoldDays(row - ReportMatrixModel.HEADER_ROW_COUNT);
                    object = ((hold > 0) ? new Integer(hold) : null);
                    break;
                }
                case 3: // Holiday.
                {
                    final int holiday = this.report.getHolidayDays(row - ReportMatrixModel.HEADER_ROW_COUNT);
                    object = ((holiday > 0) ? new Integer(holiday) : null);
                    break;
                }
                case 4: // Start.
                {
                    final Date start = this.report.getColumnStartDate(row - ReportMatrixModel.HEADER_ROW_COUNT);
                    if (start == null)
                    {
                        object = null;
                    }
                    else
                    {
                        object = DateFormats.DOOD_REPORT_DATE.format(start);
                    }
                    break;
                }
                case 5: // Finish.
                {
                    final Date finish = this.report.getColumnEndDate(row - ReportMatrixModel.HEADER_ROW_COUNT);
                    if (finish == null)
                    {
                        object = null;
                    }
                    else
                    {
                        object = DateFormats.DOOD_REPORT_DATE.format(finish);
                    }
                    break;
                }
                case 6: // TOTAL.
                {
                    final int total = this.report.getTotalDays(row - ReportMatrixModel.HEADER_ROW_COUNT);
                    // TOTAL always shows a number, 0 included.
                    object = new Integer(total);
                    break;
                }
                default:
                {
                    object = null;
                    break;
                }
            }
        }
        else
        {
            // Date cells map straight into the matrix: row 5, column 4 reads getCellLabel(2, 2).
            object = this.report.getCellLabel(row - ReportMatrixModel.HEADER_ROW_COUNT, column
                - ReportMatrixModel.HEADER_COLUMN_COUNT);
        }
        return object;
    }
    
    public final String getTitle()
    {
        return this.report.getName();
    }
    
    /**
     * Only date cells can be shaded; header, label and summary cells never are.
     */
    public final boolean isShaded(final int row, final int column)
    {
        if ((row < ReportMatrixModel.HEADER_ROW_COUNT) || (column < ReportMatrixModel.HEADER_COLUMN_COUNT)
            || (column >= this.getColumnCount() - ReportMatrixModel.TRAILING_COLUMN_COUNT))
        {
            return false;
        }
        return this.report.isCellSpecial(row
            - ReportMatrixModel.HEADER_ROW_COUNT, column - ReportMatrixModel.HEADER_COLUMN_COUNT);
    }
    
    /**
     * Splits the report date pattern into a list of parts and walks it from the end. Each month
     * field is replaced by "Month" and each day-of-month field by "Day". Other parts are kept and
     * null entries skipped, and the list is then joined back into text.
     */
    private static String buildCornerTitle()
    {
        final DatePatternList list = new DatePatternList(DateFormats.DOOD_REPORT_DATE.resolveFormat());
        int i = list.size();
        while (--i >= 0)
        {
            final DatePattern2 ft = (DatePattern2)list.get(i);
            if (ft != null)
            {
                switch (ft.getCalendarField())
                {
                    case Calendar.MONTH: // Month.
                    {
                        // set replaces the field in its place with the word.
                        list.set(i, ReportMatrixModel.MONTH_LABEL);
                        break;
                    }
                    case Calendar.DAY_OF_MONTH: // Day.
                    {
                        list.set(i, ReportMatrixModel.DAY_LABEL);
                        break;
                    }
                }
            }
        }
        return list.join().getText();
    }
}
