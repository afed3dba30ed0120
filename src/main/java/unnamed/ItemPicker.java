package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Item Picker component.
 */
public class ItemPicker extends PopupSupport {

    /** Number of rows displayed the pop up window (without scrolling).
     *  If the list size is grater that this size the pop up will scroll.
     */
    public static final int MAX_VISIBLE_ROWS = 20;

    /**
     * The panel that contains the search field and the list of items.
     */
    private JPanel panel;

    /**
     * The field to enter search text.
     */
    private JTextField searchField;

    /**
     * The list that contains the matching items.
     */
    private JList list;

    /**
     * Listeners waiting for a selection event on this list.
     */
    private ActionDispatcher listeners;

    /**
     * The complete list of items for this type.
     */
    private ListModel model;

    /**
     * The last selected element that wasn't in the matching items list
     * after the last search text change.  We will change the selection
     * back to this element when it appears again after a search text change.
     */
    private Object pendingSelection;

    /**
     * The listener that observes the model to update the matching items list.
     */
    private ListDataListener modelListener;

    /**
     * The preferred size of the picker panel when it was shown.  Its width is
     * kept when the window is resized to the number of items, up to the
     * maximum MAX_VISIBLE_ROWS.
     */
    private Dimension preferredSize;

    /**
     * Keys into the panel's ActionMap; the InputMap built in createPanel maps arrow and Escape
     * keys to them.
     */
    private static final String CLOSE_PICKER_ACTION = "epClosePicker";
    private static final String SELECT_PREVIOUS_ACTION = "epSelectPreviousItem";
    private static final String SELECT_NEXT_ACTION = "epSelectNextItem";

    ///////////////////////////////////////////
    //  Constructors
    ///////////////////////////////////////////

    /**
     * Creates a new empty item picker.  Use {@link #setModel} to set the items
     * to be searched.  This should subclassed for specific types to provide a
     * default cell renderer and a matcher.
     */
    public ItemPicker() {
        createSearchField();
        createList();
        createPanel();

        listeners = new ActionDispatcher();

        // Listen for model changes so we can update the matching items list.
        modelListener = new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                filterItems();
            }
            public void intervalAdded(ListDataEvent e) {
                filterItems();
                if (preferredSize != null && getWindow() != null && getWindow().isVisible())
                    resizeAndShow();
            }
            public void intervalRemoved(ListDataEvent e) {
                filterItems();
            }
        };
    }

    ///////////////////////////////////////////
    //  Public Methods
    ///////////////////////////////////////////

    /**
     * Adds an action listener to this picker.  The picker sends an
     * ActionEvent when an item is selected.
     */
    public void addActionListener(ActionListener actionListener) {
        listeners.add(actionListener);
    }

    /**
     * Removes an action listener from this picker.  The picker sends an
     * ActionEvent when an item is selected.
     */
    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the model for this picker.
     */
    public ListModel getModel() {
        return model;
    }

    /**
     * Modifies the model for this picker.
     */
    public void setModel(ListModel listModel) {
        if (this.model != null)
            this.model.removeListDataListener(modelListener);

        this.model = listModel;

        if (this.model != null)
            this.model.addListDataListener(modelListener);

        filterItems();
    }

    /**
     * Modifies the cell renderer for the list.  This should be called only once
     * and, usually, just after this picker is created.
     */
    public void setCellRenderer(ListCellRenderer renderer) {
        list.setCellRenderer(renderer);
    }

    /**
     * Shows the picker pop up window at a specific location, relative to a
     * specific component.
     */
    @Override
    public void showAt(Component component, int x, int y) {
        // Swap the matching items and current selection temporarily...
        ListModel matchingItems = list.getModel();
        Object currentSelection = list.getSelectedValue();

        list.setModel(model);

        preferredSize = panel.getPreferredSize();

        showPopup(component, panel, x, y);

        // Allow the popup window to take focus
        getWindow().setFocusableWindowState(true);

        // ... and set them back
        list.setModel(matchingItems);
        // Restores the matches and selection removed by the temporary model swap.
        list.setSelectedValue(currentSelection, true);

        searchField.requestFocus();
    }

    /**
     * Filters the items again, after the model was changed in place (re-sorted, say).
     */
    public void refreshView() {
        filterItems();
        list.repaint();
    }

    /**
     * Returns the text contained in the search field.
     */
    public String getText() {
        return searchField.getText();
    }

    /**
     * Modifies the text contained in the search field.  This automatically updates
     * the matching items list.
     */
    public void setText(String text) {
        searchField.setText(text);
        filterItems();
    }

    /**
     * Returns the selected element of the matching items list.
     */
    public Object getSelectedValue() {
        return list.getSelectedValue();
    }

    /**
     * Selects the given element.
     */
    public void setSelectedValue(Object anObject, boolean shouldScroll) {
        list.setSelectedValue(anObject, shouldScroll);
    }

    /**
     * Returns the list of matching items.
     */
    public JList getList() {
        return list;
    }

    /**
     * Returns the search field for this picker.
     */
    public JTextField getSearchField() {
        return searchField;
    }

    /**
     * Cuts the current search text to the system clipboard.
     */
    public void cutSearch() {
        searchField.cut();
    }

    /**
     * Copies the current search text to the system clipboard.
     */
    public void copySearch() {
        searchField.copy();
    }

    /**
     * Pastes the text contained by the system clipboard to the
     * current text in the search field.
     */
    public void pasteSearch() {
        searchField.paste();
    }

    /**
     * Clears the current search text.
     */
    public void clearSearch() {
        // Clears only the selected part of the search text, not the whole field.
        searchField.replaceSelection("");
    }

    /**
     * Informs the listeners that an element has been selected.
     */
    public void fireSelection(int clicks) {
        // The event's index carries the click count: 0 for Enter, the mouse click count otherwise.
        listeners.sendEvent(new ItemIndexEvent(this, clicks));
    }

    /**
     * Creates a matcher for this picker.  The searchText was copied
     * from {@link #getText} but you're welcome to change it or us the
     * raw text field.  This should always be overriden.  The default matcher
     * accepts every item and rejects none.
     */
    public ItemMatcher createMatcher(String searchText) {
        return new ItemMatcher() {
            public boolean accepts(Object item) {
                return true;
            }
            public boolean rejects(Object item) {
                return false;
            }
        };
    }

    /**
     * Installs the default actions for the matching items list.  This
     * method can be overriden to add your own actions.
     * @see #moveSelection
     */
    public void installActions(ActionMap map) {
        map.put(SELECT_NEXT_ACTION, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                moveSelection(+1);
            }
        });

        map.put(SELECT_PREVIOUS_ACTION, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {	
                moveSelection(-1);
            }
        });


        map.put(CLOSE_PICKER_ACTION, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                hidePopup();
            }
        });
    }

    ///////////////////////////////////////////
    //  Private Methods
    ///////////////////////////////////////////

    /**
     * Changes the current item selection by either increasing or
     * decreasing its index in the matching items list.  For example
     * moveSelection(1) is equivalent to pressing the down arrow.
     *
     * @param offset number of cells this selection should move.
     */
    private final void moveSelection(int offset) {
        // Does nothing when nothing is selected, so the arrows cannot start a selection.
        int index = list.getSelectedIndex();

        if (index >= 0) {
            // Clamped to the list bounds: index 0 with offset -1 stays 0, and the last row stays
            // last going down.
            index = Math.max(index + offset, 0);
            index = Math.min(index, list.getModel().getSize() - 1);

            list.ensureIndexIsVisible(index);
            list.setSelectedIndex(index);
        }
    }

    /**
     * Updates the list of items to show based on the current search
     * filter text.
     */
    private final void filterItems() {
        // Requires a model; with none set the size lookup below throws.
        ItemMatcher matcher = createMatcher(searchField.getText());

        // A selection hidden by an earlier filter is retried, so it comes back once the search
        // matches it again.
        Object selected = list.getSelectedValue();
        if (selected == null)
            selected = pendingSelection;
        boolean foundSelection = false;

        ObservableArrayList matchingItems = new ObservableArrayList();

        Object item;
        int length = model.getSize();

        for (int ndx = 0; ndx < length; ndx++) {
            item = model.getElementAt(ndx);
            if (matcher.accepts(item)) {
                matchingItems.add(item);

                // See if the last selected element was a match
                if (item == selected) {
                    foundSelection = true;
                }
            }
        }

        list.setModel(matchingItems);

        pendingSelection = null;

        if (matchingItems.isEmpty()) {
            selected = null;
        } else if (foundSelection == false) {
            // Nothing previously selected.
            selected = matchingItems.get(0);
        }

        // A rejected item may stay listed but is not selected; it is remembered and retried on the
        // next change.
        if (selected != null && matcher.rejects(selected)) {
            pendingSelection = selected;
            selected = null;
        }

        if (selected != null) {
            list.setSelectedValue(selected, true);
        } else {
            list.clearSelection();
        }
    }

    /**
     * Resizes and shows the picker.  This is called whenever the
     * picker must be resized to add/remove room on the drop for
     * the number of items in the list.  The maximum height is MAX_VISIBLE_ROWS.
     */
    private final void resizeAndShow() {
        // Set the preferred number of rows up to the maximum set.
        int visibleRowCount = MAX_VISIBLE_ROWS;
        // For example, 7 items give 7 rows and 35 items give 20 rows with scrolling.
        if (model.getSize() < MAX_VISIBLE_ROWS)
            visibleRowCount = model.getSize();

        getList().setVisibleRowCount(visibleRowCount);

        // Let the window find out the new preferred size
        getWindow().pack();

        // Keep the recorded width and use the preferred height
        getWindow().setSize((int) preferredSize.getWidth(),
                (int) getWindow().getPreferredSize().getHeight());

        getWindow().setVisible(true);
    }

    /**
     * Creates the search field.
     */
    private final void createSearchField() {
        searchField = new JTextField("") {
            @Override
            public Dimension getMaximumSize() {
                // Keep the field at its preferred height.
                Dimension size = super.getMaximumSize();
                // Keeps BoxLayout from stretching the field vertically; only the width may grow.
                size.height = super.getPreferredSize().height;
                return size;
            }
        };

        searchField.setEditable(true);

        // The Enter key fires a selection event.
        searchField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireSelection(0);
            }
        });

        // We need to filter the matching items list after
        // every change in the search text.
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                filterItems();
            }
            public void removeUpdate(DocumentEvent e) {
                filterItems();
            }
            public void changedUpdate(DocumentEvent e) {
                filterItems();
            }
        });

        // Remove the default key stroke bindings to we can re-bind later.
        InputMap inputMap = searchField.getInputMap(JComponent.WHEN_FOCUSED);
        // Up and Down are unbound on the field so they reach the panel's InputMap and move the
        // list selection.
        int[] bindings = {KeyEvent.VK_UP, KeyEvent.VK_DOWN};
        for (int ndx = 0; ndx < bindings.length; ndx++)
            SwingUtils.putKeyBinding(inputMap, KeyStroke.getKeyStroke(bindings[ndx], 0), null);
    }

    /**
     * Creates the list of matching items.
     */
    private final void createList() {
        list = new JList();

        // Focus stays in the search field while the list is clicked.
        list.setRequestFocusEnabled(false);

        // A selection is fired on release only if the mouse was pressed on an item.

        ItemClickHandler itemClickHandler = new ItemClickHandler();
        list.addMouseListener(itemClickHandler);
        list.addMouseMotionListener(itemClickHandler);
    }

    /**
     * Creates the picker panel that holds the search field
     * and the matching items list.
     */
    private final void createPanel() {
        panel = new JPanel();
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(searchField);
        panel.add(new JScrollPane(list));

        // Adds the default actions for the panel.

        ActionMap actionMap = new ActionMap();
        // The new maps are parented to the panel's existing maps so the default bindings still
        // apply.
        actionMap.setParent(panel.getActionMap());
        // Called during construction, so an overriding installActions runs before the subclass's
        // own fields are set.
        installActions(actionMap);
        panel.setActionMap(actionMap);

        InputMap inputMap = new InputMap();
        inputMap.setParent(panel.getInputMap());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                SELECT_PREVIOUS_ACTION);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                SELECT_NEXT_ACTION);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                CLOSE_PICKER_ACTION);
        // Applies while any child, typically the search field, has focus.
        panel.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
    }

    ///////////////////////////////////////////
    //  Nested Classes 
    ///////////////////////////////////////////
    public static class ItemIndexEvent extends ActionEvent {

        private int index;

        /**
         * Despite its name, the index given by ItemPicker is the click count.
         */
        public ItemIndexEvent(Object source, int index) {
            super(source, ActionEvent.ACTION_PERFORMED, null);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /////////////////////////////////////////////////
    //  ItemMatcher  Interface declaration  
    /////////////////////////////////////////////////
    protected static interface ItemMatcher {
        public boolean accepts(Object item);
        public boolean rejects(Object item);
    }

    // Listeners

    /**
     * Decides when to send a selection event based on the
     * mouse's events.  If the mouse was pressed outside an item,
     * or dragged before released, this takes no action.
     */
    private class ItemClickHandler extends MouseAdapter implements MouseMotionListener {
        private boolean pressedOnItem;
        @Override
        public void mousePressed(MouseEvent e) {
            int itemIndex = list.locationToIndex(e.getPoint());

            Rectangle itemRect = list.getCellBounds(itemIndex, itemIndex);

            // locationToIndex returns the nearest row even below the last item, so the bounds
            // check keeps empty space from counting.
            pressedOnItem = (itemRect != null && itemRect.contains(e.getPoint()));
        }

        @Override
        public void mouseMoved(MouseEvent e) {
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // Any drag cancels the pending selection so releasing after a drag selects nothing.
            pressedOnItem = false;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (pressedOnItem)
                fireSelection(e.getClickCount());
        }
    }
}
