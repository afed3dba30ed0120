/*
 * Loads a day-out-of-days matrix for a named sheet and either opens it in a print preview or sends
 * it straight to printing. Both entry points follow the same steps: StripTableBuilder loads a
 * PeriodMatrix, dates are merged and totals calculated only when markers are enabled,
 * MatrixTableFactory turns the matrix into a JTable, and DayOutOfDaysReport wraps the table.
 */
package unnamed;

import javax.swing.JTable;

public final class DoodReportActions
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private DoodReportActions()
    {}
    
    public static void preview(final String sheetName)
    {
        try
        {
            final StripTableBuilder stripTableBuilder = new StripTableBuilder();
            final PeriodMatrix report = stripTableBuilder.loadCategory(sheetName);
            // A null matrix means loading failed. The builder's error message is shown as a
            // warning and nothing is shown or printed.
            if (report == null)
            {
                LogHelper.warn(stripTableBuilder.getErrorMessage(), "Error");
            }
            else
            {
                // mergeDates runs before calculate. When markers are off, both are skipped and the
                // matrix is used as loaded.
                if (report.isMarkersEnabled())
                {
                    report.mergeDates();
                    report.calculate();
                }
                final JTable table = ((JTable)new MatrixTableFactory().process(report));
                PrintPreviewFrame.showPreview(new DayOutOfDaysReport(table));
            }
        }
        catch (Throwable t)
        {
            // Any Throwable, errors included, is only traced here, so the caller never sees the
            // failure.
            TraceLog.trace("Caught exception while preparing DOOD preview.", null, null, t);
        }
    }
    
    /**
     * Same steps as preview; only the last call differs, printing the report directly instead of
     * opening a preview.
     */
    public static void print(final String sheetName)
    {
        try
        {
            final StripTableBuilder stripTableBuilder = new StripTableBuilder();
            final PeriodMatrix report = stripTableBuilder.loadCategory(sheetName);
            if (report == null)
            {
                LogHelper.warn(stripTableBuilder.getErrorMessage(), "Error");
            }
            else
            {
                if (report.isMarkersEnabled())
                {
                    report.mergeDates();
                    report.calculate();
                }
                final JTable table = ((JTable)new MatrixTableFactory().process(report));
                PrintPreviewFrame.printDirectly(new DayOutOfDaysReport(table));
            }
        }
        catch (Throwable t)
        {
            TraceLog.trace("Caught exception while preparing DOOD printing.", null, null, t);
        }
    }
}
