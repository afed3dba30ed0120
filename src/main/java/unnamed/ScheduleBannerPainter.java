package unnamed;

/**
 * Report page of a stripboard report: one body line per strip of the selected board.
 */
public class ScheduleBannerPainter extends AbstractReportPage
{
    public ScheduleBannerPainter(ViewSettings settings)
    {
        super(settings);
    }

    /**
     * Areas 10, 20 and 30 of the design feed the header, body and footer strips.
     */
    @Override
    public void initItems()
    {
        // Each call replaces all three strip layouts with new ones built from the current design.
        headerStrip = new EventStripLayout(design.findAreaById(10), this);
        bodyStrip   = new EventStripLayout(design.findAreaById(20), this);
        footerStrip = new EventStripLayout(design.findAreaById(30), this);
    }
}
