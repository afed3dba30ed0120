/*
 * Reacts to red flag element events on the entry panel: edits reload the categories, deletes
 * refresh elements using the event's label and detail, and creations are ignored.
 */
package unnamed;

public class RedFlagFlagListener implements ElementActionListener {
    
    private RedFlagEntryPanel controller = null;

    public RedFlagFlagListener(RedFlagEntryPanel c) {
        controller = c;
    }

    public void onCreate(NotifyEvent e) {
    }

    public void onEdit(NotifyEvent e) {
        controller.reloadCategories();
    }
    
    public void onDelete(NotifyEvent e) {
        controller.refreshElements(e.getLabel(), e.getDetail());
    }
}
