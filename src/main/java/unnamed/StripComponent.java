/*
 * A day panel that shows the strips of a strip board, accepts dropped or pasted strip groups and
 * reports row spans for scrolling. A drop is inserted relative to selectedEntry in the board's
 * strip layout and recorded as one edit. Its schedule listener is active only while the component
 * is displayed; it revalidates on schedule changes and repaints on view changes. getSpans measures
 * each row of the day model while the measuring flag makes computeContentSize report zero.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class StripComponent
    extends DayPanelBase
    implements
        SlotProvider,
        StripViewDropTarget<Integer>,
        CalendarView,
        CellScrollable
{
//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private StripBoard2 context;
    /**
     * Anchor for drops: acceptDrop inserts relative to this entry's index in the strip layout.
     */
    private StripView2 selectedEntry;
    private ScheduleListeners refreshListener;
    /**
     * True only while getSpans runs; computeContentSize reads it.
     */
    private boolean measuring;

//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    public StripComponent(StripFormatType formatType, SelectionSet selection)
    {
        super(formatType, selection);
        refreshListener = new ScheduleListeners()
        {
            @Override
            public void onScheduleChanged()
            {
                revalidate();
            }

            @Override
            public void onViewChanged()
            {
                repaint();
            }
        };
    }

//================================================================================
// Public Methods
//--------------------------------------------------------------------------------

    public void setSelectedEntry(StripView2 selectedEntry)
    {
        this.selectedEntry = selectedEntry;
    }

    public StripBoard2 getSchedule()
    {
        // Returns the board passed to setContext.
        return context;
    }

    public void setContext(StripBoard2 context)
    {
        this.context = context;
    }

    /**
     * Every dropped strip must match this filter, or acceptDrop refuses the group.
     */
    public RowFilter getStripSet() { return RowFilter.NOT_ONE; }

    public JComponent getView()
    {
        return this;
    }

    public EditableStripList getStripLayout()
    {
        // Combines the inherited context with this view's board; acceptDrop takes its insertion
        // index from this layout.
        return getContext().getStripLayout(getSchedule());
    }

//================================================================================
// CalendarView Implementation
//--------------------------------------------------------------------------------

    public void clearSelection()
    {
    }

    @Override public void scrollToSpan(Span span)
    {
    }

//================================================================================
// DayPanelBase Overrides
//--------------------------------------------------------------------------------

    @Override
    public int getLeftInset()
    {
        // The left and right insets are both 6 pixels.
        return 6;
    }

    @Override
    public int getRightInset()
    {
        return 6;
    }

//================================================================================
// JComponent Overrides
//--------------------------------------------------------------------------------

    @Override
    public void addNotify()
    {
        super.addNotify();
        // Registered after the base addNotify and unregistered after the base removeNotify, so
        // refreshes happen only while the component is displayed.
        refreshListener.register();
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();
        refreshListener.unregister();
    }

    @Override
    public Dimension computeContentSize()
    {
        // Reports zero only while the measuring flag is set; otherwise the base size applies.
        return (measuring ? new Dimension(0, 0) : super.computeContentSize());
    }

//================================================================================
// StripViewDropTarget Implementation
//--------------------------------------------------------------------------------

    @SuppressWarnings("Duplicates")
    public boolean acceptDrop(Integer target, ItemGroup group)
    {
        // A pasted group must contain entries...
        if (!group.containsClass(StripView2.class))
        {
            return false;
        }
        // ...and all of them must match this view's strip set
        if (ScheduleHelper.countNotMatching(group.itemsOf(StripView2.class), getStripSet()) != 0)
        {
            return false;
        }
        // The baseline is taken before pasting so recordEdit can record the paste as one edit.
        // Example: with selectedEntry at index 4 and target 2, the group is pasted at index 7.
        ScheduleState baseline = ScheduleHelper.currentEditState();
        ScheduleHelper.pasteAt(this, getStripLayout().indexOf(selectedEntry) + 1 + target, group);
        ScheduleHelper.recordEdit(this, baseline);
        return true;
    }

//================================================================================
// SlotProvider Implementation
//--------------------------------------------------------------------------------

    @Override
    public ItemGroup createSlot(int index)
    {
        // The index is passed through along with the current board, the context and the selected
        // strips.
        return new ItemGroup(getSchedule(), getContext(), ScheduleHelper.selectedStrips(this), index);
    }

//================================================================================
// CellScrollable Implementation
//--------------------------------------------------------------------------------

    @Override
    public Span[] getSpans(int cells)
    {
        // The flag is set only while the spans are measured, so meanwhile getContentSize reports
        // zero.
        this.measuring = true;
        // The finally block clears the flag even if measuring throws, so computeContentSize
        // returns to its normal size afterwards.
        try
        {
        StripList2 model = getDayModel();
        if (model != null)
        {
            int count = model.size();
            if (count > 0)
            {
                SpanBuilder builder = new SpanBuilder(cells);
                for (int index = 0; index < count; index++)
                {
                    // Each row adds one span from its y and height; with no model or no rows, an
                    // empty array is returned.
                    Rectangle bounds = getRowBounds(index, true);
                    builder.addSpan(bounds.y, bounds.height);
                }
                return builder.getSpans();
            }
        }
        return new Span[0];
        }
        finally
        {
            this.measuring = false;
        }
    }
}
