package unnamed;

/**
 * Takes a CircularNodeList and passes it to the StripList-based navigation.
 */
public class FilteredNavigator extends TypedNavigator {
    public FilteredNavigator(CircularNodeList source) {
        super(source);
    }
}
