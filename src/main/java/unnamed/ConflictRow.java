/*
 * A table row holding one strip entry, drawn as a bar by ScheduleBarRenderer.
 */
package unnamed;

public class ConflictRow
    implements SeparatorRow
{
    private StripView2 entry;

    public ConflictRow(StripView2 entry)
    {
        this.entry = entry;
    }

    public StripView2 getEntry()
    {
        return this.entry;
    }
}
