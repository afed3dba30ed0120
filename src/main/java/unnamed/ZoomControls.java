/*
 * A horizontal zoom toolbar: a ZoomComboBox followed by reduce and enlarge buttons, with dividers
 * between them. Choosing a value in the combo calls setZoom on the Zoomable given to the
 * constructor. setZoom updates only the combo's display. The static format and parse methods pass
 * through to ZoomComboBox.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

public class ZoomControls
    extends Box
{
    public static String formatZoom(double zoom)
    {
        return ZoomComboBox.formatPercent(zoom);
    }


    public static double parseZoom(String zoom)
    {
        return ZoomComboBox.parsePercent(zoom);
    }

    public ZoomControls(Zoomable zoomable, double[] values)
    {
        super(BoxLayout.X_AXIS);

        this.zoomable = zoomable;

        // Create the combo box.

        zoomBox = new ZoomComboBox(values);
        // Aligns the zoom values to the trailing edge.
        zoomBox.setHorizontalAlignment(SwingConstants.TRAILING);
        zoomBox.setAction(
            new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The combo's current ratio goes straight to the target; the combo is not
                    // re-read from the target.
                    getZoomable(ZoomControls.this).setZoom(
                            ((ZoomComboBox)e.getSource()).getZoom());
                }
            }
        );
        zoomBox.setBackground(Color.white);

        // Create the zoom divider.

        ToolBarDivider divider = new ToolBarDivider();
        divider.setColor(Color.lightGray);

        // Create the toolbar.

        add(zoomBox);
        add(divider);
        add(new ToolBarButton("Common/Reduce", "ZOOM_REDUCE_TIP", zoomBox.createStepAction(13)));
        // Each divider after the first is a clone, because a component can have only one parent
        // and adding the same divider again would move it.
        add(divider.clone());
        add(new ToolBarButton("Common/Enlarge", "ZOOM_ENLARGE_TIP", zoomBox.createStepAction(12)));
        add(divider.clone());
    }


    public void setZoom(double zoom)
    {
        zoomBox.setZoom(zoom);
    }


    public static Zoomable getZoomable(ZoomControls controls)
    {
        return controls.zoomable;
    }


    private Zoomable zoomable;
    private ZoomComboBox           zoomBox;
}

/* end of source file */
