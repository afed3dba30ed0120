package unnamed;

/**
 * Abstract PagedReportView subtype that adds one method: computeVisibleArea.
 */
public abstract class PageItem2 extends PagedReportView {
    public PageItem2(double d, ZoomMode zoommode) {
        super(d,zoommode);
    }

    abstract public int computeVisibleArea();
}
