/*
 * Callback interface that receives the StripDesign2 day that changed.
 */
package unnamed;

public interface DayListener
{
    public void onDayChanged (StripDesign2 day);
}
