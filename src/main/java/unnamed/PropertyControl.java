package unnamed;

import javax.swing.JComponent;

/**
 * Abstract class which manages GUI controls used for entering custom property
 * values for elements.
 *
 * @see SingleLinePropertyControl
 * @see MultiLinePropertyControl
 */
public abstract class PropertyControl {
    /**
     * Implementations write the text into the control's own component and must return what the
     * user edited, not the property's stored value.
     */
    public abstract void setValue(String value);
    public abstract String getValue();

    /**
     * TYPE_NONE is what typeFromLabel returns for a blank or unrecognised label, and create builds
     * no control for it.
     */
    public static final int    TYPE_NONE       = 0;
    public static final int    TYPE_SINGLE_LINE      = 1;
    public static final int    TYPE_MULTI_LINE      = 5;

    public static final String LABEL_UNKNOWN      = "Unknown";
    public static final String LABEL_SINGLE_LINE      = "Single-line Text";
    public static final String LABEL_MULTI_LINE      = "Multi-line Text";

    /**
     * The component height is ROW_HEIGHT times the property weight. For example, weight 1 gives 20
     * pixels and weight 4 gives 80.
     */
    public static final int ROW_HEIGHT      = 20;
    public static final int WIDTH      = 300;
    public static final int DEFAULT_TYPE  = TYPE_SINGLE_LINE;
    /**
     * Multi-line controls overwrite the property weight with this value, so create sizes them as
     * four rows: 4 * 20 = 80 pixels high.
     */
    public static final int SCROLL_FLAG = 4; // multi-line

    /**
     * @return         the name of the type.
     * @param  type
     */
    public static String typeLabel(final int type) {
        // Any type other than the two text types, TYPE_NONE included, maps to LABEL_UNKNOWN.
        switch (type) {
            case TYPE_SINGLE_LINE: {
                return LABEL_SINGLE_LINE;
            }
            case TYPE_MULTI_LINE: {
                return LABEL_MULTI_LINE;
            }
            default: {
                return LABEL_UNKNOWN;
            }
        }
    }

    /**
     * @return       the type converted from the label text.
     * @param  label
     */
    public static int typeFromLabel(final String label) {
        // The match is exact and case-sensitive, so a blank label or any other label gives
        // TYPE_NONE.
        int type = TYPE_NONE;

        if (!FileUtils.isBlank(label)) {
            if (label.equals(LABEL_SINGLE_LINE)) {
                type = TYPE_SINGLE_LINE;
            } else if (label.equals(LABEL_MULTI_LINE)) {
                type = TYPE_MULTI_LINE;
            }
        }

        return type;
    }

    public CategoryProperty property    = null;
    public JComponent       component   = null;

    /**
     * @return   the property.
     */
    public CategoryProperty getProperty() {
        return property;
    }

    /**
     * Construct a property control.
     *
     * @param property
     */
    public PropertyControl(final CategoryProperty property) {
        super();

        this.property = property;
    }

    /**
     * @return   the GUI component which can be added to dialogs and panels.
     */
    public JComponent getComponent() {
        return this.component;
    }

    /**
     * Change the name of the component.
     *
     * @param name
     */
    public void setComponentName(final String name) {
        // This needs component to be set already; each subclass assigns it in its constructor.
        this.component.setName(name);
    }

    /**
     * @return   the name of the component.
     */
    public String getComponentName() {
        return this.component.getName();
    }

    /**
     * @return            the default value for a property; currently always
     *         empty.
     * @param  property
     */
    public static String getDefaultValue(final CategoryProperty property) {
        // The property argument is not read, so every property starts out empty.
        String value      = "";

        return value;
    }

    /**
     * Create a control given the property metadata.
     *
     * @param  property  the property definition the control is built from.
     * @return           the new GUI control.
     */
    public static PropertyControl create(final CategoryProperty property) {
        // For any type other than single-line or multi-line this returns null, so callers must
        // check the result.
        PropertyControl control = null;

        if (property.getType() == TYPE_SINGLE_LINE) {
            control = new SingleLinePropertyControl(property);
        }

        // multi-line text
        if (property.getType() == TYPE_MULTI_LINE) {
            control = new MultiLinePropertyControl(property);
        }


        if (null != control) {
            CategoryProperty theProperty =   control.getProperty();

            if (null != theProperty) {
                JComponent component  =   control.getComponent();

                if (null != component) {
                    // The subclass constructor has already rewritten the weight before this runs.
                    // A single-line control ends up 300x20 and a multi-line one 300x80.
                    component.setSize(WIDTH, ROW_HEIGHT * theProperty.getWeight());
                }
            }
        }

        return control;
    }
}
