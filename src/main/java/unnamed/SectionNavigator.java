package unnamed;

/**
 * Takes a TaskList and passes it to the StripList-based navigation.
 */
public class SectionNavigator extends TypedNavigator {
    public SectionNavigator(TaskList source) {
        super(source);
    }
}
