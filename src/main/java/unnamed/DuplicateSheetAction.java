/*
 * Copies the current breakdown sheet, gives the copy a new key and name, and places it after the
 * original in the sheet list and in the strip boards. The copy then becomes current, and each
 * element on the original sheet has its reference count recomputed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class DuplicateSheetAction extends SheetAction {

    /**
     * If any step throws, the error is traced and the result is returned as far as it got: null
     * when clone failed, otherwise a copy that may still carry the old key or name.
     */
    public Strip2 cloneSheet( Strip2 selectedSheet ) {
        Strip2 newSheet = null;
        try {
            newSheet = ( Strip2 )selectedSheet.clone();
            newSheet.setKey( ObjectIdGenerator.nextObjectId() );
            String formatted = SchedulerApp.getDocument().getBreakdownSheets().toExportText();
            newSheet.setName( formatted );
        } catch ( Exception e ) {
            TraceLog.trace( "Error in cloning strip while duplicating sheet " );
        }
        
        return newSheet;
    }

    public void actionPerformed( ActionEvent event ) {
        BreakdownSheetView context = getContext();
        if ( null == context ) {
            return;
        }

        try {          
            Strip2 selectedSheet = context.getCurrentStrip(); 
            Strip2 newSheet = cloneSheet( selectedSheet );
                       
            StripList3 projectData = SchedulerApp.getDocument().getBreakdownSheets();            
            projectData.insertStripAfter( selectedSheet, newSheet );

            StripBoardManager calendarData = SchedulerApp.getDocument().getStripBoards();
            // With isAvailable true the copy goes through replaceStrip together with the original;
            // otherwise it is inserted on its own.
            if ( isAvailable() ) {
                calendarData.replaceStrip( newSheet, selectedSheet );
            } else {
                calendarData.insertStrip( newSheet );
            }
            
            context.setCurrentStrip( newSheet );
            // Item entries are element keys. A key with no element throws and ends the action in
            // the trace below, after the copy has already been placed and made current.
            Iterator itemKeys = selectedSheet.items.iterator();
            ElementStore elementStore = SchedulerApp.getDocument().getElements();
            while ( itemKeys.hasNext() ) {             
                 elementStore.getElementByKey( ( String )itemKeys.next() ).recountReferences(); 
            }
      
            context.notifyBoardModified();
            SchedulerApp.setDocumentModified( true );

        } catch ( Exception error ) {
           TraceLog.trace( "Error in duplicating sheet!" );
        }

    }

}
