/*
 * Passes table view commands to the entry panel: an added element selects its category, a removed
 * one goes to onElementUpdated and a changed one to onElementDeleted. Moves and selections are
 * ignored.
 */
package unnamed;

public class RedFlagTableListener implements ViewListener2 {
    
    private RedFlagEntryPanel controller = null;

    public RedFlagTableListener(RedFlagEntryPanel c) {
        controller = c;
    }

    public void onAdded(MenuCommand e) {
        controller.selectCategoryOf(e.getElement());
    }
    
    public void onRemoved(MenuCommand e) {
        controller.onElementUpdated(e.getElement());
    }

    public void onChanged(MenuCommand e) {
        controller.onElementDeleted(e.getElement());
    }
    
    public void onMoved(MenuCommand e) {
    }

    public void onSelected(MenuCommand e) {
    }

}
