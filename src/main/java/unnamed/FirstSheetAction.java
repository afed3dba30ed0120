/*
 * Makes the first sheet of the breakdown sheet list current, doing nothing when no view is
 * attached or the list yields no first sheet.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FirstSheetAction extends AbstractAction {

    private BreakdownSheetView context = null;

    public FirstSheetAction() {
        context = null;
    }

    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }

    public BreakdownSheetView getContext() {
        return context;
    }

    /**
     * Returns null without a view; otherwise returns the list's first strip, whatever the sort
     * key.
     */
    public Strip2 findFirstSheet() {
        if ( context == null ) {
            return null;
        }

        return SchedulerApp.getDocument().getBreakdownSheets().firstStrip();
    }

    public void actionPerformed( ActionEvent event ) {
        Strip2 newSheet = findFirstSheet();
        if ( null != newSheet ) {
            context.setCurrentStrip( newSheet );
        }
    }

}
