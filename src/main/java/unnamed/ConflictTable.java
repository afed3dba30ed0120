/*
 * A table that shows the rows of a ConflictTableModel and picks each cell's renderer from the
 * class of the cell's value: bold for date headers, a schedule bar for strip entries, indented
 * text for strings and a centred pale cell for the empty message. It rebuilds its rows when the
 * schedule or the priority flags change. Its listeners are registered only while the table is in a
 * displayed hierarchy. It lightens the grid when the only row is the empty message.
 */
package unnamed;

import java.awt.Color;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ConflictTable
    extends JTable
{
//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private ScheduleListeners refreshListener;
    private PriorityMessenger conflictListener;

//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    public ConflictTable()
    {
        super();
        this.refreshListener = new ScheduleListeners()
        {
            @Override
            public void onScheduleChanged()
            {
                refreshRows();
            }

            @Override
            public void onViewChanged()
            {
                repaint();
            }
        };
        // Any flag message triggers a full rebuild, whatever its id or item.
        this.conflictListener = new PriorityMessenger()
        {
            @Override
            public void onMessage(int id, FlagEntry newItem)
            {
                refreshRows();
            }
        };
        setDefaultRenderer(DateHeaderRow.class, new BoldCellRenderer());
        setDefaultRenderer(ConflictRow.class, new ScheduleBarRenderer());
        setDefaultRenderer(String.class, new IndentedCellRenderer());
        DefaultTableCellRenderer gridRenderer = new DefaultTableCellRenderer();
        // Near-white, centred and disabled, so the empty message reads as greyed-out text.
        gridRenderer.setBackground(new Color(0xfe, 0xfe, 0xfe));
        gridRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        gridRenderer.setEnabled(false);
        setDefaultRenderer(EmptyConflictMessage.class, gridRenderer);
        setUI(new GridTableUI());
    }

//================================================================================
// JTable Overrides
//--------------------------------------------------------------------------------

    @Override
    public void addNotify()
    {
        // Listeners are added before the base addNotify and removed after the base removeNotify,
        // so refreshes happen only while the table is displayed.
        this.refreshListener.register();
        this.conflictListener.register();
        super.addNotify();
    }

    /**
     * Unregisters the table's listeners when it is removed from the visible GUI hierarchy.
     */
    @Override
    public void removeNotify()
    {
        super.removeNotify();
        this.refreshListener.unregister();
        this.conflictListener.unregister();
    }

//================================================================================
// Public Methods
//--------------------------------------------------------------------------------

    public void setSchedule(SelectionSet schedule)
    {
        getConflictModel().setSchedule(schedule);
    }

    public void setDate(Date date)
    {
        getConflictModel().setDate(date);
    }

//================================================================================
// JTable Overrides
//--------------------------------------------------------------------------------

    @Override
    public void setModel(TableModel dataModel)
    {
        // Only a ConflictTableModel is allowed; any other model fails this cast with a
        // ClassCastException.
        super.setModel((ConflictTableModel) dataModel);
    }

    public ConflictTableModel getConflictModel()
    {
        return (ConflictTableModel) getModel();
    }

//================================================================================
// Public Methods
//--------------------------------------------------------------------------------

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        // The renderer is chosen per cell from the runtime class of its value, so one row can mix
        // renderers, and a null value gets the Object renderer. FlagEntry rows yield their field
        // values, so a field that is a String gets the indented renderer.
        Object entity = getValueAt(row, column);
        return ((entity != null) ? getDefaultRenderer(entity.getClass()) : getDefaultRenderer(Object.class));
    }

    @Override
    public void tableChanged(TableModelEvent event)
    {
        super.tableChanged(event);
        ConflictTableModel model = getConflictModel();
        Color gridColor = Color.BLACK;
        // The single-row empty state is checked after every model change, because rebuildRows
        // replaces all rows at once.
        if ((model.getRowCount() == 1) && (model.getValueAt(0, 0) instanceof EmptyConflictMessage))
        {
            gridColor = Color.LIGHT_GRAY;
        }
        setGridColor(gridColor);
    }

//================================================================================
// JTable Overrides
//--------------------------------------------------------------------------------

    @Override
    public TableModel createDefaultDataModel()
    {
        return new ConflictTableModel();
    }

    private final void refreshRows()
    {
        getConflictModel().rebuildRows();
    }
}
