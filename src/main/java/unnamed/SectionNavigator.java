package unnamed;

/**
 * Takes a SceneRange and passes it to the StripList-based navigation.
 */
public class SectionNavigator extends TypedNavigator {
    public SectionNavigator(SceneRange source) {
        super(source);
    }
}
