package unnamed;

/**
 * Report page of an element summary report: one body line per report row of the chosen group.
 */
public class BlankBannerPainter extends AbstractReportPage
{
    public BlankBannerPainter(ViewSettings settings)
    {
        // The view settings go to the superclass unchanged.
        super(settings);
    }

    /**
     * Areas 10, 20 and 30 of the design feed the header, body and footer strips.
     */
    @Override
    public void initItems()
    {
        // The design must contain areas 10, 20 and 30. findAreaById's result is passed on without
        // a check.
        headerStrip = new SchedulerStripLayout(design.findAreaById(10), this);
        bodyStrip   = new SchedulerStripLayout(design.findAreaById(20), this);
        footerStrip = new SchedulerStripLayout(design.findAreaById(30), this);
    }
}
