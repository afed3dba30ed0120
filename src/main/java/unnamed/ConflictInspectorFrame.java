/*
 * A tool window that lists the conflicts of the current frame's selection in a ConflictTable. It
 * accepts only frames that implement InspectorSource. setCurrent hands the table that frame's
 * selection set, and each refresh passes the last date of the frame's context to the table as its
 * reference date. A schedule listener, registered in onReady and removed on close, repeats that
 * refresh on every schedule change.
 */
package unnamed;

import javax.swing.JScrollPane;

public class ConflictInspectorFrame
    extends AbstractSelectionPanel
{
    //================================================================================
    // InspectorSource
    //--------------------------------------------------------------------------------

    public interface InspectorSource
    {
        SelectionSet getSchedule();

        StripBoard2 getContext();
    }

    //================================================================================
    // Instance Members
    //--------------------------------------------------------------------------------

    private ConflictTable table;
    private ScheduleListeners refreshListener;

    //================================================================================
    // Constructors
    //--------------------------------------------------------------------------------

    public ConflictInspectorFrame()
    {
        super(MessageResources.translate("ConflictInspectorTitle"));
        // Only schedule changes refresh the reference date; view changes are ignored.
        this.refreshListener = new ScheduleListeners()
        {
            @Override public void onScheduleChanged()
            {
                refreshTable();
            }

            @Override public void onViewChanged()
            {
            }
        };
        this.table = new ConflictTable();
        getContentPane().add(new JScrollPane(this.table));
        packFrame();
    }

    //================================================================================
    // AbstractSelectionPanel Overrides
    //--------------------------------------------------------------------------------

    @Override
    public void onReady()
    {
        // Registered before the base class readies the frame and unregistered only after the base
        // close handling has run.
        this.refreshListener.register();
        super.onReady();
    }

    @Override
    public void onFrameClosed()
    {
        super.onFrameClosed();
        this.refreshListener.unregister();
    }

    //================================================================================
    // AbstractSelectionPanel Overrides
    //--------------------------------------------------------------------------------

    @Override
    public String getWindowId()
    {
        return "ConflictInspector";
    }

    @Override
    public boolean isAccepted(FrameProxy proxy)
    {
        return (proxy instanceof InspectorSource);
    }

    @Override
    public void setCurrent(FrameProxy proxy)
    {
        super.setCurrent(proxy);
        this.table.setSchedule(((InspectorSource) proxy).getSchedule());
        refreshTable();
    }

    private final void refreshTable()
    {
        // The cast relies on the current frame being an InspectorSource, which isAccepted
        // requires.
        this.table.setDate(((InspectorSource) getCurrent()).getContext().getLastDate());
    }
}
