package unnamed;

/**
 * Allows an Object to be packaged inside of a container. This interface allows the method
 * ScheduleHelper.setSelection to operate.
 */
public interface ValueHolder<T> {

    /**
     * Name of the property whose change events carry the value.
     */
    public static final String PROPERTY = "Value";

    T getValue();

}
