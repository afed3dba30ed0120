/*
 * Offers a picker of stroke styles, by default solid, round dot, square dot, dash and dash-dot.
 * Its combo box shows each choice as a sample line drawn in that pattern instead of as text.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public abstract class LinePatternPicker extends PickerAction<StrokeStyle>
{
    public LinePatternPicker()
    {
        this(new StrokeStyle[] {StrokeStyle.Solid, StrokeStyle.RoundDot, StrokeStyle.SquareDot,
            StrokeStyle.Dash, StrokeStyle.DashDot});
    }

    public LinePatternPicker(StrokeStyle[] pgms)
    {
        super("ACTION_LINE_PATTERN_PICKER_NAME", "ACTION_LINE_PATTERN_PICKER_TOOLTIP", null, pgms);
    }

    @Override
    public PopupComboBox createComboBox(ActionAppearance action)
    {
        PopupComboBox pac = super.createComboBox(action);
        pac.setRenderer(new PatternCellRenderer());
        return pac;
    }

    private final static class PatternCellRenderer extends JPanel implements ListCellRenderer,
        PickerComboBox.StyledComponent
    {
        private StrokeStyle pattern;

        @Override
        public Dimension getPreferredSize()
        {
            return new Dimension(32, 16);
        }

        /**
         * One renderer instance serves every row: it stores the row's pattern and returns itself,
         * and painting then uses that pattern.
         */
        public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag,
            boolean flag1)
        {
            pattern = (StrokeStyle) obj;
            setToolTipText(String.valueOf(pattern));
            return this;
        }

        @Override
        public void paintComponent(Graphics graphics)
        {
            // Draws on a copy of the graphics so the stroke change does not reach the caller, then
            // disposes of it; the line is inset 8 pixels at each end and centred vertically.
            Graphics2D g = (Graphics2D) graphics.create();
            g.setStroke(pattern.createStroke(1.0D));
            g.draw(new Line2D.Double(8D, getHeight() / 2, getWidth() - 8, getHeight() / 2));
            g.dispose();
        }

    }

}
