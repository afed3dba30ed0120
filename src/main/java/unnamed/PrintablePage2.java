/*
 * A printable report page that shows the document's selected strip board in a DayView configured
 * by a display format. The constructor sets the orientation from the format and makes the whole
 * sheet imageable. It then prepares the view and sets it as the content. The format's name serves
 * as both the file name and the description.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class PrintablePage2 extends PagedReportView
{
//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private DisplayFormat displayFormat;

//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    public PrintablePage2(DisplayFormat format, BarPaints displayMode)
    {
        super(1.0, ZoomMode.REFIT);
        displayFormat = format;
        PageFormat pageFormat = new PageFormat();
        pageFormat.setOrientation(format.getStartOffset());
        Paper paper = pageFormat.getPaper();
        // The imageable area covers the full paper, leaving no margins.
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        pageFormat.setPaper(paper);
        setPageFormat(pageFormat);
        DayView panel = new DayView(StripFormatType.STRIPBOARD, new SelectionSet());
        panel.onSnapshot(format);
        // The page shows whichever strip board is selected in the current document when the page
        // is built.
        panel.setModel(SchedulerApp.getDocument().getStripBoards().getSelected());
        panel.setDisplayMode(displayMode);
        panel.initialize();
        setContent(panel);
    }

//================================================================================
// PagedReportView Overrides
//--------------------------------------------------------------------------------

    @Override
    public String getDefaultFileName()
    {
        return displayFormat.getName();
    }

    @Override
    public String getDescription()
    {
        return displayFormat.getName();
    }
}
