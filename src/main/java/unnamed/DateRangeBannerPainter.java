package unnamed;

/**
 * Report page of a grouped schedule report: one body line per group of strips sharing a sort order.
 */
public class DateRangeBannerPainter extends AbstractReportPage
{
    public DateRangeBannerPainter(ViewSettings settings)
    {
        super(settings);
    }

    /**
     * Areas 10, 20 and 30 of the design feed the header, body and footer strips.
     */
    @Override
    public void initItems()
    {
        // Each call builds new header, body and footer layouts from the current design.
        headerStrip = new ResourceStripLayout(design.findAreaById(10), this);
        bodyStrip   = new ResourceStripLayout(design.findAreaById(20), this);
        footerStrip = new ResourceStripLayout(design.findAreaById(30), this);
    }
}
