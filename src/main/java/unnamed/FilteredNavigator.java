package unnamed;

/**
 * Takes a SceneRangeEnd and passes it to the StripList-based navigation.
 */
public class FilteredNavigator extends TypedNavigator {
    public FilteredNavigator(SceneRangeEnd source) {
        super(source);
    }
}
