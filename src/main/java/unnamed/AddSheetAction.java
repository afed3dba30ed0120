/*
 * Adds a breakdown sheet either after the current one or at the end of the sheet list, keeping the
 * strip boards in step and making the new sheet current. actionPerformed first records an undo
 * snapshot of the boards, then uses isAvailable to choose between the insert path and the append
 * path. Both paths name the sheet from the list's export text and tell the view the board changed
 * before switching to the new sheet. Any exception is only traced.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.Date;

public class AddSheetAction extends SheetAction {
    
    /**
     * Appends an empty sheet. The name is read from the list after the sheet has been added,
     * whereas insertBreakdownSheet reads it before inserting. DeleteSheetAction also calls this
     * when it removes the only remaining sheet.
     */
    public void appendBreakdownSheet() {
        try {
            BreakdownSheetView context = getContext();
            
            Strip2 newSheet = new Strip2();
            context.clearSceneInfoData();
            
            StripList3 projectData = SchedulerApp.getDocument().getBreakdownSheets();
            projectData.addStrip( newSheet );
            
            StripBoardManager calendarData = SchedulerApp.getDocument().getStripBoards();
            calendarData.insertStrip( newSheet );
            
            String formatted = projectData.toExportText();
            newSheet.setName( formatted );

            context.notifyBoardModified();           
            
            context.setCurrentStrip( newSheet );
        } catch ( Exception error ) {
            TraceLog.trace( "Error in adding breakdown sheet!" );
        }
    }   

    public void insertBreakdownSheet() {
        try {
            BreakdownSheetView context = getContext();   
            Strip2 selectedSheet = context.getCurrentStrip();
            
            // The new sheet takes the selected sheet's date and sort order. A null current sheet
            // throws here and ends in the trace below.
            Date date = selectedSheet.getDateValue( FieldConstants.SHEET_DATE );
            int sortNumber = selectedSheet.getSortOrder();
            
            Strip2 newSheet = new Strip2();
            newSheet.setDate( date );
            newSheet.setSortOrder( sortNumber );
            
            StripList3 projectData = SchedulerApp.getDocument().getBreakdownSheets();
            String formatted = projectData.toExportText();
            newSheet.setName( formatted );
            
            // The sheet list gets the new sheet after the selected one, and the boards receive it
            // through replaceStrip with the new sheet first and the selected one second.
            projectData.insertStripAfter( selectedSheet, newSheet );
            StripBoardManager calendarData = SchedulerApp.getDocument().getStripBoards();
            calendarData.replaceStrip( newSheet, selectedSheet );

            context.notifyBoardModified();
                      
            context.setCurrentStrip( newSheet );   
            SchedulerApp.setDocumentModified( true );
        } catch ( Exception error ) {
            TraceLog.trace( "Error in inserting breakdown sheet!" );
        }
    }

    public void actionPerformed( ActionEvent event ) {
        try {
            BreakdownSheetView context = getContext();
            if ( null == context ) { 
                return;
            }
            // The snapshot is taken before either path touches the lists. The insert path is
            // chosen only when isAvailable is true, which also guarantees that a current sheet
            // exists.
            UndoRedoHelper.recordUndoState( UndoRedoHelper.snapshotBoards() );
            if ( isAvailable() ) {
                insertBreakdownSheet();
            } else {
                appendBreakdownSheet();
            }
            context.focusDefault();
        } catch ( Exception error ) {
            TraceLog.trace( "Error in actionPerformed add inserting breakdown sheet!" );
        }
    }

}
