package unnamed;

/**
 * Receives a day after it has changed.
 */
public interface DayListener
{
    public void onDayChanged (FieldList day);
}
