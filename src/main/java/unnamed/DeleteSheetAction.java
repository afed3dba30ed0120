/*
 * Deletes the current breakdown sheet after the user confirms, removing it from both the sheet
 * list and the strip boards, then makes a neighbouring sheet current. The neighbours are looked up
 * before removal. When there is no neighbour, a fresh sheet is appended through the shared
 * ActionRegistry's add action instead.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteSheetAction extends AbstractAction {

    private BreakdownSheetView context = null;

    public DeleteSheetAction() {
        context = null;
    }

    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }

    public BreakdownSheetView getContext() {
        return context;
    }

    /**
     * Neighbours are read before the sheet is removed, and a neighbour that is the sheet itself
     * counts as none.
     */
    private final void deleteSheet( Strip2 selectedSheet ) {
        try {
            Strip2 nextSheet = selectedSheet;
            StripList3 projectData = SchedulerApp.getDocument().getBreakdownSheets();
            Strip2 next = projectData.nextStrip( nextSheet );
            Strip2 previous = projectData.previousStrip( nextSheet );
            if ( next == selectedSheet ) {
                next = null;
            }
            if ( previous == selectedSheet ) {
                previous = null;
            }
            projectData.removeStrip( selectedSheet );            
            StripBoardManager calendarData = SchedulerApp.getDocument().getStripBoards();
            calendarData.removeStrip( nextSheet );
            // With no neighbour, a blank sheet is appended by the shared registry's add action,
            // which relies on that registry's context and skips the updates in the else branch.
            if ( previous == null && next == null ) {
                ActionRegistry.getInstance().getAddSheetAction().appendBreakdownSheet();    
            } else {
                // The previous sheet is chosen if the next one is blank, otherwise next, otherwise
                // previous. Example: deleting B from A, B, blank C picks A; deleting A from A,
                // non-blank B picks B. At least one neighbour is non-null here, so the removed
                // sheet is never made current.
                if ( BreakdownSheetView.isStripBlank( next ) && previous != null ) {
                    nextSheet = previous;
                } else if ( next != null ) {
                    nextSheet = next;
                } else if ( previous != null ) {
                    nextSheet = previous;
                }            
                context.setCurrentStrip( nextSheet ); 
                context.notifyBoardModified();
                
                SchedulerApp.setDocumentModified( true );
            }
        } catch ( Exception error ) {
            TraceLog.trace( "Error in deleting breakdown sheet!" + error );
        }
    }

    public void actionPerformed( ActionEvent event ) {
        if ( context == null ) {
            return;
        }
        StringBuilder warning = new StringBuilder();
        warning.append( "  Are you sure you want to delete the selected \n" );
        warning.append( " breakdown sheet and associated strip view(s)? \n\n" );
        warning.append( "       Click Cancel or OK to continue." ).append( '\n' );

        // Any result other than OK_OPTION cancels the deletion.
        if ( MessageDialogs.showWarning( warning.toString(), "Warning Message" ) != JOptionPane.OK_OPTION ) {
            return;
        }
        deleteSheet( context.getCurrentStrip() );
    }
}
