package unnamed;

/**
 * Allows an Object to be packaged inside of a container. This interface allows the method
 * ScheduleHelper.setSelection to operate.
 */
public interface ValueHolder
{
    Object getValue ();
}
