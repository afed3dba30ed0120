/*
 * Lets a component report and change a zoom ratio, announced under the ZOOM property name.
 */
package unnamed;

public interface Zoomable
{
    public double getZoom();

    public void setZoom(double zoomRatio);


    public static final String ZOOM_PROPERTY = "ZOOM";
}
