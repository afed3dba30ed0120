package unnamed;

/**
 * The moves an image strip offers through its images, in the order their actions are listed.
 */
public enum ImageNavigation {
    /**
     * Declaration order is the listing order, and ordinal() follows it.
     */
    FIRST,
    PREVIOUS,
    NEXT,
    LAST
}
