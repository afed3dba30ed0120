/*
 * A scroll pane around a zoomable component with zoom controls in its lower-left corner. The
 * controls start at the component's zoom and follow it through a listener on its ZOOM property, so
 * changes made elsewhere show in the combo.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ZoomPanel
    extends CornerScrollPane
{
    public static String formatZoom(double zoom)
    {
        return ZoomControls.formatZoom(zoom);
    }


    public static double parseZoom(String zoom)
    {
        return ZoomControls.parseZoom(zoom);
    }


    public <T extends Component&Zoomable> ZoomPanel(T     zoomable,
                           double[] zoomChoices)
    {
        // The zoomable component becomes the scrolled view.
        super(zoomable);
        zoomControls = new ZoomControls(zoomable, zoomChoices);
        zoomControls.setZoom(zoomable.getZoom());
        setCorner(LOWER_LEFT_CORNER, zoomControls);
        zoomable.addPropertyChangeListener(Zoomable.ZOOM_PROPERTY,
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e)
                {
                    // This keeps the combo in step with the component whenever its zoom changes,
                    // whatever caused the change.
                    getZoomControls(ZoomPanel.this).setZoom(
                        ((Zoomable) e.getSource()).getZoom());
                }
            }
        );
    }


    public static ZoomControls getZoomControls(ZoomPanel panel)
    {
        return panel.zoomControls;
    }


    private ZoomControls zoomControls;
}

/* end of source file */
