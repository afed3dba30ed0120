/*
 * A table model that turns a selection set into rows grouped by day: date headers, strip entries
 * of mode 2 and the flag entries tied to them. rebuildRows runs a fresh ConflictCollector each
 * time. The collector gathers the selected strips of mode 1 or 2 into a set ordered by strip
 * position and then fills the row list, after which the table is told that all data changed.
 * setSchedule moves the strip-event listener to the new set. Either setter, a strip event or an
 * outside call causes a rebuild. ColumnType splits flag rows into columns, and other rows are
 * returned whole.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public class ConflictTableModel
    extends AbstractTableModel
{
    //================================================================================
    // ColumnType
    //--------------------------------------------------------------------------------

    private enum ColumnType
    {
        /**
         * Each column reads one field of a FlagEntry row; other row kinds are returned whole by
         * getValueAt.
         */
        NAME("ConflictFlagNameColumnTitle")
        {
            @Override public Object getValue(FlagEntry entity)
            {
                return entity.getFlagName();
            }
        },
        CATEGORY("ConflictCategoryColumnTitle")
        {
            @Override public Object getValue(FlagEntry entity)
            {
                return entity.getCategory();
            }
        },
        ELEMENT("ConflictElementColumnTitle")
        {
            @Override public Object getValue(FlagEntry entity)
            {
                return entity.getElement();
            }
        },
        NOTE("ConflictNoteColumnTitle")
        {
            @Override public Object getValue(FlagEntry entity)
            {
                return entity.getNote();
            }
        };

        //--------------------------------------------------------------------------------
        // Instance Members
        //--------------------------------------------------------------------------------

        private String label;

        //--------------------------------------------------------------------------------
        // Constructors
        //--------------------------------------------------------------------------------

        ColumnType(String key)
        {
            // A null key gives an empty title instead of a translation; all four columns pass a
            // key.
            if (key != null)
            {
                this.label = MessageResources.translate(key);
            }
            else
            {
                this.label = "";
            }
        }

        //--------------------------------------------------------------------------------
        // Public Methods
        //--------------------------------------------------------------------------------

        public String getTitle()
        {
            return this.label;
        }

        public abstract Object getValue(FlagEntry entity);
    }

    //================================================================================
    // ConflictCollector
    //--------------------------------------------------------------------------------

    private static class ConflictCollector
    {
        //================================================================================
        // Instance Members
        //--------------------------------------------------------------------------------

        private Date date;
        /**
         * Ordered by strip position, so fillRows visits entries in board order; entries the
         * comparator ranks equal are kept only once.
         */
        private TreeSet<StripView2> entries;

        //================================================================================
        // Constructors
        //--------------------------------------------------------------------------------

        public ConflictCollector(Date date)
        {
            this.entries = new TreeSet<StripView2>(ScheduleHelper.STRIP_POSITION_ORDER);
            this.date = date;
        }

        public void collect(SelectionSet schedule)
        {
            if (schedule != null)
            {
                // A selected schedule item adds all its strips, a selected strip is added
                // directly, and other selected values are ignored; a null schedule adds nothing.
                for (ValueHolder selection : schedule.getSelected())
                {
                    if (selection instanceof ScheduleItem2)
                    {
                        collectTask((ScheduleItem2) selection);
                    }
                    else if (selection instanceof StripView2)
                    {
                        collectEntry((StripView2) selection);
                    }
                }
            }
        }

        /**
         * Clears dest and refills it in entry order. Example: if the set orders e1 and e2 on day
         * D, then e3 on the reference date R, with e1 and e3 of mode 2 and e2 of mode 1, the rows
         * are a D header, D's unassigned flags, e1, e1's flags, e2's flags, then the unscheduled
         * header and e3 with no flags.
         */
        public void fillRows(List<Object> dest)
        {
            // Flag entries are read from the strip options of the application's current document.
            FlagStore store = SchedulerApp.getDocument().getStripOptions();
            dest.clear();
            Date lastTargetDay = null;
            for (StripView2 entry : (TreeSet<StripView2>) (TreeSet) this.entries)
            {
                Date entryDay = entry.getModel().getDate();
                // multiple is true for every day other than the reference date, and only those
                // days list flag rows.
                boolean multiple = !entryDay.equals(this.date);
                if (!entryDay.equals(lastTargetDay))
                {
                    // Each new day starts with a header row; entries on the reference date get the unscheduled title.
                    Date summary = entryDay;
                    if (summary.equals(this.date))
                    {
                        summary = null;
                    }
                    dest.add(new DateHeaderRow(summary));
                    lastTargetDay = entryDay;
                    if (multiple)
                    {
                        for (FlagEntry related : store.flagsOn(entryDay))
                        {
                            if (related.isUnassigned())
                            {
                                dest.add(related);
                            }
                        }
                    }
                }
                if (entry.getModel().getMode() == 2)
                {
                    // Entries of kind 2 get a bar row of their own.
                    dest.add(new ConflictRow(entry));
                }
                if (multiple)
                {
                    for (FlagEntry other : store.collectFor(entry.getModel()))
                    {
                        if (!other.isUnassigned())
                        {
                            dest.add(other);
                        }
                    }
                }
            }
            // An empty result still yields one row, which ConflictTable detects in order to
            // lighten its grid.
            if (dest.size() == 0)
            {
                dest.add(new EmptyConflictMessage());
            }
        }

        //================================================================================
        // Private Methods
        //--------------------------------------------------------------------------------

        private final void collectTask(ScheduleItem2 task)
        {
            for (StripView2 entry : task.toList())
            {
                collectEntry(entry);
            }
        }

        private final void collectEntry(StripView2 entry)
        {
            // Only modes 1 and 2 are collected and all other strips are dropped. Mode 1 entries
            // contribute headers and flags but get no bar row.
            switch (entry.getModel().getMode())
            {
                case 1:
                case 2:
                    ((TreeSet) this.entries).add(entry);
                    break;
            }
        }
    }

    //================================================================================
    // Constants
    //--------------------------------------------------------------------------------

    private static final ColumnType[] COLUMNS = ColumnType.values();

    //================================================================================
    // Instance Members
    //--------------------------------------------------------------------------------

    private SelectionSet schedule;
    /**
     * Rebuilds the rows on any strip event from the attached selection set.
     */
    private StripEventListener observer;
    /**
     * Row objects in display order: DateHeaderRow, ConflictRow, FlagEntry or EmptyConflictMessage.
     */
    private ArrayList<Object> rows;
    /**
     * Reference date, shown under the unscheduled title and without flags. While it is null, every
     * day counts as another day.
     */
    private Date date;

    //================================================================================
    // Constructors
    //--------------------------------------------------------------------------------

    public ConflictTableModel()
    {
        super();
        this.rows = new ArrayList<Object>();
        this.observer = new StripEventListener()
        {
            @Override
            public void onStripEvent(StripEvent2 event)
            {
                rebuildRows();
            }
        };
    }

    //================================================================================
    // AbstractTableModel Implementation
    //--------------------------------------------------------------------------------

    @Override
    public Object getValueAt(int row, int column)
    {
        Object entity = this.rows.get(row);
        if (entity instanceof FlagEntry)
        {
            // column indexes COLUMNS directly, so it must be less than the column count of four.
            return COLUMNS[column].getValue((FlagEntry) entity);
        }
        return entity;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMNS[column].getTitle();
    }

    @Override
    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    @Override
    public int getRowCount()
    {
        return this.rows.size();
    }

    //================================================================================
    // Public Methods
    //--------------------------------------------------------------------------------

    public void setSchedule(SelectionSet schedule)
    {
        // The listener is moved from the old set to the new one before rebuilding, so only the
        // current set notifies this model.
        if (this.schedule != null)
        {
            this.schedule.removeListener(this.observer);
        }
        SelectionSet previous = this.schedule;
        this.schedule = schedule;
        if (this.schedule != null)
        {
            this.schedule.addListener(this.observer);
        }
        rebuildRows();
    }

    public void setDate(Date date)
    {
        this.date = date;
        rebuildRows();
    }

    public void rebuildRows()
    {
        // A fresh collector per rebuild carries nothing over; the rows list itself is reused and
        // cleared by fillRows.
        ConflictCollector collector = new ConflictCollector(this.date);
        collector.collect(this.schedule);
        collector.fillRows(this.rows);
        // Reports a full data change, which also makes ConflictTable check its grid colour again.
        fireTableDataChanged();
    }
}
