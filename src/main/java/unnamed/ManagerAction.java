package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A menu action of a manager panel, by code: 1 new, 2 edit, 3 duplicate, 4 delete and 5 the
 * panel's own action (renaming, for the report layout manager).
 */
public class ManagerAction extends AbstractAction {
    private final int code;
    private final ManagerSplitPane manager;

    public ManagerAction(int code, String name, ManagerSplitPane manager) {
        super(name);
        this.code = code;
        this.manager = manager;
    }

    /**
     * Only codes 1 to 4 have their own action. Code 5, and any other value, goes to
     * onCustomAction.
     */
    public void actionPerformed(ActionEvent e) {
        switch (code) {
            case 1:
                manager.onNew();
                break;
            case 2:
                manager.onOpen();
                break;
            case 3:
                manager.onCopy();
                break;
            case 4:
                manager.onDelete();
                break;
            default:
                manager.onCustomAction();
                break;
        }
    }
}
