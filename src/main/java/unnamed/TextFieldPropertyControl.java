/*
 * Backs a property with a JTextField named after it, casting the shared component field to read
 * and write text, and sets the property weight to 1, so create sizes it one row high.
 */
package unnamed;

import javax.swing.JTextField;

public class TextFieldPropertyControl extends PropertyControl {
    public TextFieldPropertyControl(final CategoryProperty property) {
        super(property);
        this.component =   new JTextField();
        this.component.setName(property.getName());

        property.setWeight(1);
    }

    @Override
    public void setValue(final String value) {
        ((JTextField) this.component).setText(value);
    }

    @Override
    public String getValue() {
        return ((JTextField) this.component).getText();
	}
}
