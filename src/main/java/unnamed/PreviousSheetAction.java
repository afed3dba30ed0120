/*
 * Moves the view to the preceding breakdown sheet; unlike NextSheetAction, it never adds one.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PreviousSheetAction extends AbstractAction {

    private BreakdownSheetView context = null;

    public PreviousSheetAction() {
        context = null;
    }

    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }

    public BreakdownSheetView getContext() {
        return context;
    }

    /**
     * Returns null without a view or without a previous sheet. In strip board order a blank
     * previous sheet also counts as none, so the view stays where it is instead of landing on it.
     */
    public Strip2 findPreviousSheetOf() {
        if ( context == null ) {
            return null;
        }

        StripList3 projectData = SchedulerApp.getDocument().getBreakdownSheets();
        Strip2 newSheet = projectData.previousStrip( context.getCurrentStrip() );
        if ( newSheet == null ) {
            return null; 
        }
        
        String sortKey = SchedulerApp.getDocument().getBreakdownSheets().getSortKey();
        if ( sortKey.equals( FieldConstants.STRIPBOARD_ORDER ) && BreakdownSheetView.isStripBlank( newSheet ) ) {
            newSheet = null;
        }

        return newSheet;
    }

    public void actionPerformed( ActionEvent event ) {
        Strip2 newSheet = findPreviousSheetOf();
        if ( null != newSheet ) {
            context.setCurrentStrip( newSheet );
        }
    }

}
