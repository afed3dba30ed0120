/*
 * A text-field control whose constructor leaves the property weight at 1.
 */
package unnamed;

public class SingleLinePropertyControl extends TextFieldPropertyControl {
    public SingleLinePropertyControl(final CategoryProperty property) {
        super(property);
        property.setWeight(1);
    }
}
