/*
 * Offers a picker of line widths, 1 to 4 by default, whose combo box shows each width as a sample
 * line drawn at that thickness.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public abstract class LineThicknessPicker extends PickerAction<Double>
{
    public LineThicknessPicker()
    {
        this(new double[] {1.0D, 2D, 3D, 4D});
    }

    public LineThicknessPicker(double adouble[])
    {
        super("ACTION_LINE_THICKNESS_PICKER_NAME", "ACTION_LINE_THICKNESS_PICKER_TOOLTIP", null, toDoubles(adouble));
    }

    @Override
    public PopupComboBox createComboBox(ActionAppearance eppage)
    {
        PopupComboBox pac = super.createComboBox(eppage);
        pac.setRenderer(new ThicknessCellRenderer());
        return pac;
    }

    private final static class ThicknessCellRenderer extends JPanel implements ListCellRenderer,
        PickerComboBox.StyledComponent
    {
        private float thickness;

        @Override
        public Dimension getPreferredSize()
        {
            return new Dimension(26, 16);
        }

        public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag,
            boolean flag1)
        {
            // The renderer is reused for every row; it keeps the row's width as a float, so the
            // tooltip reads 2.0 for a width of 2.
            thickness = ((Double) obj).floatValue();
            setToolTipText(String.valueOf(thickness));
            return this;
        }

        @Override
        public void paintComponent(Graphics graphics)
        {
            // A copy of the graphics carries the stroke and is disposed of afterwards; the line
            // runs 8 pixels in from each side at half height.
            Graphics2D g = (Graphics2D) graphics.create();
            g.setStroke(new BasicStroke(thickness));
            g.draw(new Line2D.Double(8D, getHeight() / 2, getWidth() - 8, getHeight() / 2));
            g.dispose();
        }

    }

}
