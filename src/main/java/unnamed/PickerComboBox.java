/*
 * Combo box for a picker action. Its list holds the option objects, and its selection follows the
 * action's "Value" changes by selecting the first element whose value, unwrapped from a
 * ValueHolder, equals the new one. Plain values are drawn as text, and Actions are drawn with the
 * ActionAppearance given at construction. A selected cell that implements StyledComponent gets a
 * grey compound border and an opaque light grey background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class PickerComboBox<T>
        extends WrappingComboBox {

    /**
     * Held in a field and registered on the action in the constructor; it routes value changes to
     * updateValue.
     */
    private PropertyChangeListener valueListener;
    private ActionAppearance buttonStyle;

    public <U extends DisplayAction & ValueHolder<T>> PickerComboBox(U action,
                                                                        ActionAppearance buttonLabel, Object[] items) {
        super(items);
        buttonStyle = buttonLabel;
        this.valueListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (ValueAction.PROPERTY.equals(evt.getPropertyName())) {
                    updateValue(PickerComboBox.this, evt.getNewValue());
                }
            }
        };
        super.setAction(action);
        action.addPropertyChangeListener(valueListener);
        // The initial selection comes from the action's current value, before any change event
        // arrives.
        setSelectedItemQuietly(action.getValue(), false);
        ActionAppearance.ANONYMOUS.applyToComboBox(this);
    }

    public ListCellRenderer wrapRenderer(ListCellRenderer renderer) {
        return new PickerRenderer(renderer);
    }

    public void configureComponent
            (Component c, Object value, boolean isSelected) {
        if (c instanceof StyledComponent) {
            StyledComponent component = (StyledComponent) c;
            if (isSelected) {
                component.setBorder(SELECTED_BORDER);
                component.setBackground(SELECTED_BACKGROUND);
            } else {
                component.setBorder(null);
                component.setBackground(null);
            }
            component.setOpaque(isSelected);
        }
        super.configureComponent(c, value, isSelected);

    }

    public void configureLabel
            (JLabel label, Object value, boolean isSelected) {
        // The text is first reset to the label's component name, then replaced below for plain
        // values; for Actions the style decides what is shown.
        label.setText(label.getName());
        if (!(value instanceof Action)) {
            label.setText((value != null) ? value.toString() : null);
        } else {
            Action action = (Action) value;
            buttonStyle.applyToLabel(label, action);
            // ActionLabel cells, used for icon-only Actions, are centred, while other labels
            // showing an Action are left-aligned.
            if (!(label instanceof ActionLabel)) {
                label.setHorizontalAlignment(JLabel.LEFT);
            } else {
                label.setHorizontalAlignment(JLabel.CENTER);
            }
        }
    }

    protected class PickerRenderer
            extends WrappingComboBox.RendererWrapper {
        private JLabel label;

        public PickerRenderer(ListCellRenderer delegate) {
            super(delegate);
        }

        public Component renderDelegate
                (JList list, Object value, int index,
                 boolean isSelected,
                 boolean cellHasFocus) {
            // Delegates unless the value is an Action and the style shows an icon without text; in
            // that case one ActionLabel, created on first use, is returned for every such cell.
            if (!(value instanceof Action) ||
                    !buttonStyle.hasIcon() ||
                    buttonStyle.hasText()) {
                return super.renderDelegate
                        (list, value, index, isSelected, cellHasFocus);
            } else {
                if (label == null) {
                    label = new ActionLabel();
                }
                return label;
            }
        }

    }

    /**
     * Compares against each element's value, unwrapping ValueHolders, and selects the element
     * itself on the first null-safe match.
     */
    private final void setSelectedValue(T toSelect) {
        ComboBoxModel model = this.getModel();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            Object candidate = model.getElementAt(i);
            Object val = candidate;
            if (candidate instanceof ValueHolder<?>) {
                val = ((ValueHolder<T>) candidate).getValue();
            }
            if (PageTimeUtil.equalsNullSafe(toSelect, val)) {
                setSelectedItemQuietly(candidate, false);
                return;
            }
        }
        // No element matches, so the box is made editable just for this call so it can take the
        // raw value, then made non-editable again.
        this.setEditable(true);
        setSelectedItemQuietly(toSelect, false);
        this.setEditable(false);
    }

    /**
     * Static entry point so the anonymous listener can pass an untyped new value; the cast is
     * unchecked.
     */
    public static void updateValue(PickerComboBox<?> box, Object newValue) {
        ((PickerComboBox<Object>) box).setSelectedValue(newValue);
    }

    public static ActionAppearance getButtonStyle(PickerComboBox<?> box) {
        return box.buttonStyle;
    }

    /**
     * Cells implementing this get the selected border and background from configureComponent.
     */
    public interface StyledComponent {

        void setBorder(Border border);

        void setBackground(Color selectedBackground);

        void setOpaque(boolean opaque);
    }

    protected static class ActionLabel
            extends JLabel
            implements StyledComponent {
        public ActionLabel() {
        }
    }

    /**
     * Background for a selected cell, RGB 230, 230, 230.
     */
    private static final Color SELECTED_BACKGROUND =
            new Color(230, 230, 230);
    private static final Border SELECTED_BORDER =
            BorderFactory.createCompoundBorder
                    (BorderFactory.createLineBorder(Color.GRAY),
                            BorderFactory.createLineBorder(Color.LIGHT_GRAY));

}
