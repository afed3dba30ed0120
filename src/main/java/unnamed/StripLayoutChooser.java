/*
 * Combo box of strip design names that keeps the document's selected design in step with the
 * user's choice. Choosing a name selects that design by name; while the box is displayable its
 * listener reloads the names after edits and restores the selection after inserts.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class StripLayoutChooser extends RefreshingComboBox {

    /**
     * Registered in addNotify and removed in removeNotify, so a box that is not displayable gets
     * no edit events.
     */
    private EditListener listener = new EventSubscriber() {
        @Override
        public void onAfter(RowOperation op) {
            reloadItems();
        }

        @Override
        public void onInsert(RowOperation op) {
            restoreSelection(false);
        }
    };

    @Override
    public void onItemSelected(String name) {
        SchedulerApp.getDocument().getStripDesigns().selectDesignByName(name);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        SchedulerApp.getChangeNotifier().addListener(EditListener.class, listener);
    }

    @Override
    public void removeNotify() {
        SchedulerApp.getChangeNotifier().removeListener(EditListener.class, listener);
        super.removeNotify();
    }

    @Override
    public void installFocusHandling() {
        // Names are added in the order getSortedDesigns returns.
        StripDesign2[] boards = SchedulerApp.getDocument().getStripDesigns().getSortedDesigns();
        for (StripDesign2 stripDesign : boards) {
            addItem(stripDesign.getName());
        }
    }

    @Override
    public String getSavedItem() {
        // Null when no design is active.
        String boardName = null;
        StripDesign2 board = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
        if (board != null) {
            boardName = board.getName();
        }
        return boardName;
    }
}
