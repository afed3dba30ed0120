/*
 * Draws a strip entry as a schedule bar inside a table cell, using a CellPainter with its marker
 * turned off. getTableCellRendererComponent records the entry from a ConflictRow value, and
 * paintComponent, called afterwards, paints that entry across the whole cell.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("UnusedDeclaration")
public class ScheduleBarRenderer
    extends DefaultTableCellRenderer
{
//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private StripView2 entry;
    private CellPainter painter;

    public ScheduleBarRenderer()
    {
        super();
        this.painter = new CellPainter();
        this.painter.setShowMarker(false);
    }

//================================================================================
// TableCellRenderer Implementation
//--------------------------------------------------------------------------------

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value instanceof ConflictRow)
        {
            this.entry = ((ConflictRow) value).getEntry();
        }
        else
        {
            // Any other value clears the entry, so an entry from an earlier row is not painted
            // again.
            this.entry = null;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

//================================================================================
// JComponent Overrides
//--------------------------------------------------------------------------------

    @Override
    public void paintComponent(Graphics g)
    {
        // The label's own painting is replaced entirely, and nothing is drawn for a Graphics that
        // is not a Graphics2D.
        if (g instanceof Graphics2D)
        {
            // The pattern is read again on every paint, so a change to the default calendar format
            // shows at the next repaint.
            this.painter.setFormat(SchedulerApp.getDocument().getCalendarFormats().getDefault().getPattern());
            this.painter.paint(
                (Graphics2D) g,
                0,
                this.entry,
                getWidth(),
                getHeight(),
                0);
        }
    }
}
