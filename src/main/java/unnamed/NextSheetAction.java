/*
 * Moves the view to the following breakdown sheet, and at the end of the list may ask the view to
 * add a new one. findNextSheet returns null whenever no existing sheet should become current, and
 * actionPerformed then does nothing itself.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NextSheetAction extends AbstractAction {

    private BreakdownSheetView context = null;

    public NextSheetAction() {
        context = null;
    }

    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }

    public BreakdownSheetView getContext() {
        return context;
    }

    /**
     * Finds the next sheet as findNextSheet does, but never adds a new sheet.
     */
    public Strip2 findNextSheetWithoutAdding() {
        return findNextSheet( false );
    }

    public Strip2 findNextSheet() {
        return findNextSheet( true );
    }

    /**
     * Returns null when there is no view; when there is no next sheet and the create-sheet
     * property is off; when there is no next sheet and the property is on; or, in strip board
     * order, when the next sheet is blank. In the last two cases addAction runs only when
     * mayAddSheet is true and the current sheet is not empty. Example: at the end of the list,
     * with the property on and a non-empty current sheet, findNextSheet() calls addAction once and
     * returns null.
     */
    public Strip2 findNextSheet( boolean mayAddSheet ) {
        if ( context == null ) {
            return null;
        }
        StripList3 projectData = SchedulerApp.getDocument().getBreakdownSheets();
        Strip2 current = context.getCurrentStrip();
        Strip2 newSheet = projectData.nextStrip( current );

        if ( newSheet == null ) {
            if ( SchedulerApp.getDocument().getScheduleProperties().isGotoNextSheetCreatesSheet() ) {
                if ( mayAddSheet ) {
                    boolean addNew = !current.isEmpty();
                    if ( addNew ) {
                        context.addAction(); 
                    }
                }
            } else {
                return null;
            }
        } else {
            String sortKey = SchedulerApp.getDocument().getBreakdownSheets().getSortKey();
            if ( sortKey.equals( FieldConstants.STRIPBOARD_ORDER ) && BreakdownSheetView.isStripBlank( newSheet ) ) {
                if ( mayAddSheet ) {
                    boolean addNew = !current.isEmpty();
                    if ( addNew ) {
                        context.addAction(); 
                    }
                }
                newSheet = null;
            }
        }
        return newSheet;
    }

    public void actionPerformed( ActionEvent event ) {
        Strip2 newSheet = findNextSheet();                  
        if ( null != newSheet ) {
            context.setCurrentStrip( newSheet );
        }
    }

}
