package unnamed;

public interface ValueHolder<T> {

    /**
     * Name of the property whose change events carry the value.
     */
    public static final String PROPERTY = "Value";

    T getValue2();

}
