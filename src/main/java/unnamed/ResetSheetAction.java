/*
 * Clears every item from the attached view's element table and marks the document modified;
 * without a view it does nothing.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ResetSheetAction extends AbstractAction {

    private BreakdownSheetView context = null;

    public ResetSheetAction() {
        context = null;
    }

    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }

    public BreakdownSheetView getContext() {
        return context;
    }

    public void actionPerformed( ActionEvent event ) {
        if ( context == null ) {
            return;
        }

        // Acts at once, with no confirmation dialog.
        context.getElementTable().removeAllItems();
                
        SchedulerApp.setDocumentModified( true );
    }

}
