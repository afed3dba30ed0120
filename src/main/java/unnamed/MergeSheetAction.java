/*
 * Merges another breakdown sheet into the current one. actionPerformed needs a view and more than
 * one sorted sheet, and then showMergeDialog lets the user pick the source sheet. Only an OK
 * result leads to mergeSheets, which merges in the sheet list, drops the source from the strip
 * boards, refreshes the view and recounts element references.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class MergeSheetAction extends AbstractAction {

    private BreakdownSheetView context = null;

    public MergeSheetAction() {
        context = null;
    }

    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }

    public BreakdownSheetView getContext() {
        return context;
    }

    private final void mergeSheets( Strip2 target, Strip2 source ) {
        StripList3 projectData = SchedulerApp.getDocument().getBreakdownSheets();
        try {
            // Merging a sheet with itself, matched by key, leaves everything untouched.
            if ( target.getKey().equals( source.getKey() ) ) {
                return;
            }
            projectData.mergeStrips( target, source );
            
            StripBoardManager stripBoards = SchedulerApp.getDocument().getStripBoards();
            // Only the source is removed from the strip boards; the target stays.
            stripBoards.removeStrip( source );
        
            context.notifyBoardModified();                   
            context.refreshAll();
            // Counts are recomputed for the target's item keys after the merge. A key with no
            // element throws and skips marking the document modified.
            Iterator itemKeys = target.items.iterator();

            ElementStore elementStore = SchedulerApp.getDocument().getElements();
            while ( itemKeys.hasNext() ) {             
                 elementStore.getElementByKey( ( String )itemKeys.next() ).recountReferences(); 
            }
     
            SchedulerApp.setDocumentModified( true );
        } catch ( Exception error ) {
            TraceLog.trace( "Error in merging breakdown sheets!" );
        }
    }

    private final boolean hasSheetsToMerge() {
        int size = SchedulerApp.getDocument().getBreakdownSheets().getSortedStrips().size();
        // With one or no sheets a warning is shown and false is returned, so the dialog is never
        // opened.
        if ( size <= 1 ) {
            LogHelper.warn( "There are no breakdown sheets to merge!", "Merge Sheets" );
            return false;
        }
        return true;
    }

    public void showMergeDialog() {
        try {
            Strip2 selectedSheet = context.getCurrentStrip();
            MergeSheetsDialog dialog = 
                new MergeSheetsDialog( context, selectedSheet );
            // The dialog can report that it has nothing to offer before it is shown; it is then
            // dropped without being displayed.
            if ( dialog.getStatus() == MergeSheetsDialog.STATUS_NO_SHEETS ) {
                return;
            }            
            PageTimeUtil.centerComponent( dialog );
            dialog.setVisible( true );
            // The status is read again after setVisible returns, and anything other than STATUS_OK
            // cancels the merge.
            int result = dialog.getStatus();
            if ( result != MergeSheetsDialog.STATUS_OK ) {
                return;
            }
            mergeSheets( selectedSheet, dialog.getSelectedSheet() );
            ItemStateUpdater.refreshItem( 53 );
        } catch ( Exception e ) {
            TraceLog.trace( "Error in merging breakdown sheets!" );
        }
    }

    public void actionPerformed( ActionEvent event ) {
        if ( context == null ) {
            return;
        }
        if ( !hasSheetsToMerge() ) {
            return;
        }
        showMergeDialog();
    }

}
