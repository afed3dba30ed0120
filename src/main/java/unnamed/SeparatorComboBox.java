/*
 * Builds on WrappingComboBox so a list can hold separator rows and action rows. Items implementing
 * ListenerProvider are never selected: choosing one fires its ActionListeners instead, and
 * SEPARATOR, whose listener array is null, does nothing. Width is cached in two parts.
 * compactWidth is measured on a copy of the model without ListenerProvider items and becomes the
 * preferred width. fullWidth is measured on the whole model and is what getSize reports outside
 * validateTree. Model edits, a new model and invalidate() all clear the cache.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.UIResource;

/**
 * Combo box that can hold separator and action items; selecting an action item
 * notifies its listeners instead of changing the selection.
 */
public class SeparatorComboBox extends WrappingComboBox {
    /**
     * One JSeparator shared by every instance, used as the separator row's view unless an override
     * is set.
     */
    private static Component separatorView = new JSeparator(JSeparator.HORIZONTAL);

    /**
     * Never null after initialize; setSeparatorOverride(null) restores the shared view, and
     * getSeparatorOverride then reports null.
     */
    private Component separatorOverride;

    /**
     * Integer.MIN_VALUE marks both cached widths as stale; computeWidths refills them.
     */
    private int fullWidth;

    private int compactWidth;

    /**
     * False until the first validateTree finishes and during each later validateTree; while it is
     * true, getSize reports fullWidth.
     */
    private boolean validating;

    private ListDataListener modelListener = new ListDataListener() {
        public void contentsChanged(ListDataEvent event) {
            clearWidthCache(SeparatorComboBox.this);

        }

        public void intervalAdded(ListDataEvent event) {
            clearWidthCache(SeparatorComboBox.this);

        }

        public void intervalRemoved(ListDataEvent event) {
            clearWidthCache(SeparatorComboBox.this);

        }
    };

    public static Object SEPARATOR_ITEM = SeparatorItem.SEPARATOR;


    public SeparatorComboBox(Object[] items) {
        super(items);
        initialize();
    }


    public SeparatorComboBox() {

        initialize();
    }

    private final void initialize() {
        separatorOverride = separatorView;
        getModel().addListDataListener(modelListener);
    }

    public ListCellRenderer wrapRenderer(ListCellRenderer renderer) {
        return new SeparatorRenderer(renderer);
    }

    public void setModel(ComboBoxModel model) {

        // JComboBox's constructor calls setModel before this class's fields are initialized, so
        // modelListener is still null then; initialize registers it afterwards.
        if (modelListener != null)
            getModel().removeListDataListener(modelListener);

        super.setModel(model);

        if (modelListener != null)
            getModel().addListDataListener(modelListener);

        invalidateWidths();
    }

    public void setSeparatorOverride(Component separatorOverride) {
        if (separatorOverride == null)
            separatorOverride = separatorView;

        this.separatorOverride = separatorOverride;
    }

    public Component getSeparatorOverride() {
        if (separatorOverride != separatorView)
            return separatorOverride;
        return null;
    }

    public ListCellRenderer getSeparatorRenderer() {
        return unwrap(getRenderer());
    }

    public Dimension getSize() {
        Dimension size = super.getSize();

        if (validating) {
            computeWidths();
            size.width = fullWidth;
        }

        return size;
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        computeWidths();
        size.width = compactWidth;
        return size;
    }

    public void setSelectedItem(Object item) {
        if (!(item instanceof ListenerProvider)) {
            super.setSelectedItem(item);
        } else {
            ActionListener[] listeners = ((ListenerProvider) item).getListeners();

            if (listeners != null && listeners.length != 0) {
                // 1001 is ActionEvent.ACTION_PERFORMED; listeners run in array order and receive
                // an empty command.
                ActionEvent selectionEvent = new ActionEvent(this, 1001, "");
                ActionListener[] listenerArray = listeners;
                int count = listeners.length;

                for (int index = 0; index < count; ++index) {
                    ActionListener listener = listenerArray[index];
                    listener.actionPerformed(selectionEvent);
                }
            }
        }

    }

    public void invalidate() {
        super.invalidate();
        invalidateWidths();
    }

    public void validateTree() {
        try {
            // Clears the flag so getSize reports the real width while the tree is laid out.
            setValidating(false);
            super.validateTree();
        } finally {
            setValidating(true);
        }

    }

    private final void setValidating(boolean validating) {
        this.validating = validating;
    }

    private final void invalidateWidths() {
        fullWidth = Integer.MIN_VALUE;
    }

    // Measures the preferred width without action items, then with the full model
    private final void computeWidths() {
        // Example: a model [A, Run, SEPARATOR, B], where Run is a ListenerProvider, gives a
        // compact model [A, B]; SEPARATOR is dropped too.
        if (fullWidth == Integer.MIN_VALUE) {
            DefaultComboBoxModel compactModel = new DefaultComboBoxModel();
            ComboBoxModel model = getModel();
            int i = 0;

            for (int max = model.getSize(); i < max; ++i) {
                Object object = model.getElementAt(i);
                if (!(object instanceof ListenerProvider)) {
                    compactModel.addElement(object);
                }
            }

            // Each setModel call resets fullWidth to Integer.MIN_VALUE, so fullWidth must be
            // assigned last, or the cache would stay stale and recompute on every call.
            setModel(compactModel);
            this.compactWidth = super.getPreferredSize().width;
            setModel(model);
            this.fullWidth = super.getPreferredSize().width;
        }

    }

    public static void clearWidthCache(SeparatorComboBox combo) {
        combo.invalidateWidths();
    }

    public static Component getSeparatorView(SeparatorComboBox combo) {
        return combo.separatorOverride;
    }


    private class SeparatorRenderer extends RendererWrapper implements ListCellRenderer, UIResource {

        public SeparatorRenderer(ListCellRenderer renderer) {
            super(renderer);
        }

        public Component renderDelegate(JList list, Object value, int index, boolean selected, boolean selectedRow) {
            // Identity check against the enum constant; every other value, action items included,
            // is rendered by the wrapped renderer.
            if (value == SeparatorItem.SEPARATOR) {
                return getSeparatorView(SeparatorComboBox.this);
            } else {
                return super.renderDelegate(list, value, index, selected, selectedRow);
            }
        }
    }


    public interface ListenerProvider {

        ActionListener[] getListeners();

    }


    /**
     * A single-constant enum gives a unique sentinel value that also counts as a ListenerProvider
     * with no listeners.
     */
    private enum SeparatorItem implements ListenerProvider {
        SEPARATOR;

        public static SeparatorItem fromName(String name) {
            return Enum.valueOf(SeparatorItem.class, name);
        }

        public ActionListener[] getListeners() {
            return null;
        }
    }
}
