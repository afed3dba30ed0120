/*
 * Combo box that, each time it is added to a container, empties its items, calls
 * installFocusHandling, and then reselects the item a subclass reports as saved. Events are muted
 * during the clear. Selecting an item passes its string to onItemSelected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

public abstract class RefreshingComboBox extends PopupComboBox {
    public RefreshingComboBox() {
        super();
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onItemSelected((String) ((RefreshingComboBox) e.getSource()).getSelectedItem());
            }
        });
    }

    @Override
    public void addNotify() {
        super.addNotify();
        reloadItems();
    }

    public void onItemSelected(String s) {
    }

    public void reloadItems() {
        setFireEvents(false);
        try {
            removeAllItems();
            installFocusHandling();
        } finally {
            setFireEvents(true);
        }
        restoreSelection(true);
    }

    public void restoreSelection(boolean clearOnMiss) {
        String selectedItem = getSavedItem();

        if (selectedItem == null) {
            setSelectedItemQuietly(null, false);
        } else if (((DefaultComboBoxModel) getModel()).getIndexOf(selectedItem) >= 0) {
            setSelectedItemQuietly(selectedItem, false);
        } else if (clearOnMiss) {
            setSelectedItemQuietly(null, false);
        } else {
            // With clearOnMiss false, a saved item missing from the list triggers a reload, which
            // calls back here with true, so this recursion stops after one round.
            reloadItems();
        }
    }

    public abstract void installFocusHandling();

    public abstract String getSavedItem();
}
