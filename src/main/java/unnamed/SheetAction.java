/*
 * Common base for actions that keep a BreakdownSheetView as their context.
 */
package unnamed;

import javax.swing.AbstractAction;

public abstract class SheetAction extends AbstractAction {

    private BreakdownSheetView context;
    
    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }
    
    public BreakdownSheetView getContext() {
        return context;
    }

    /**
     * The context must be set before this is called while isAtActivePoint() is true.
     */
    public boolean isAvailable() {
        return AppConfig.isAtActivePoint() && context.getCurrentStrip() != null;
    }

}
