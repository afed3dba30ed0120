package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the link elements when a category is selected.
 */
public class SelectedItemListener implements ActionListener {
    private ElementLinkingPanel target = null;

    public SelectedItemListener(ElementLinkingPanel panel) {
        target = panel;
    }

    /**
     * Event handler for the selection of a new category to insert/remove elements for.
     *
     * @param event the action that occurred on the category combo box.
     */
    public void actionPerformed(ActionEvent event) {
        // Nothing is reloaded when no category is selected.
        Category2 category = target.getSelectedLinkCategory();
        if (null != category) {
            target.reloadLinkElements(category.getCategoryName());
        }
    }
}
