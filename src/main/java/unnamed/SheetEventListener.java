package unnamed;

/**
 * Forwards sheet view events to the element linking panel, so its tables follow the current
 * element and category.
 */
public class SheetEventListener implements ViewListener2 {
    private ElementLinkingPanel target = null;

    public SheetEventListener(ElementLinkingPanel panel) {
        target = panel;
    }

    /**
     * Select the element carried by the event.
     *
     * @param event the event.
     */
    public void onAdded(MenuCommand event) {
        target.selectElement(event.getElement());
    }

    /**
     * Refresh the anchor table for the element carried by the event.
     *
     * @param event the event.
     */
    public void onRemoved(MenuCommand event) {
        target.refreshAnchorTable(event.getElement());
    }

    /**
     * Refresh the tables for the element carried by the event.
     *
     * @param event the event.
     */
    public void onChanged(MenuCommand event) {
        target.refreshAfterDelete(event.getElement());
    }

    /**
     * Refresh the anchors and linked elements when the event is for the selected category.
     *
     * @param event the event.
     */
    public void onMoved(MenuCommand event) {
        // Moves outside the selected category are ignored, and the panel's tables stay as they
        // are.
        if (target.isForSelectedCategory(event)) {
            target.refreshAnchorsForCategory();
            target.refreshLinkedForCategory();
        }
    }

    /**
     * Refresh the anchors and linked elements when the event is for the selected category.
     *
     * @param event the event.
     */
    public void onSelected(MenuCommand event) {
        if (target.isForSelectedCategory(event)) {
            target.refreshAnchorsForCategory();
            target.refreshLinkedForCategory();
        }
    }
}
