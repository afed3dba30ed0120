/*
 * Moves the view to the last breakdown sheet. In strip board order, the last sheet is found by
 * walking the selected board's horizontal strips from the end. In any other order, the sheet
 * list's lastStrip is used. isAtLastSheet compares the current sheet with the same result by
 * identity.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

public class LastSheetAction extends AbstractAction {

    private BreakdownSheetView context = null;

    public LastSheetAction() {
        context = null;
    }

    public void setContext( BreakdownSheetView context ) {
        this.context = context;
    }

    public BreakdownSheetView getContext() {
        return context;
    }
    
    public Strip2 findLastSheet() {
        if ( context == null ) {
            return null;
        }
        
        Strip2 newSheet = null;
        String sortKey = SchedulerApp.getDocument().getBreakdownSheets().getSortKey();
        
        if ( sortKey.equals( FieldConstants.STRIPBOARD_ORDER ) )  {
                        
            StripBoardManager stripBoards = SchedulerApp.getDocument().getStripBoards();
            if ( null == stripBoards ) {
                return newSheet;
            }
            
            StripBoard2 board = stripBoards.getSelected();
            ArrayList orderedStripList = board.getHorizontalStrips().collectStrips( false );
            // With one or no strips the loop is skipped and null is returned. Example: models A
            // (mode 0), B (mode 0), C (mode 4) give cntr 2, which skips C, then cntr 1, which
            // takes B and stops. If every entry is skipped, the loop ends at cntr -1 holding
            // whatever model was read last, possibly null or of mode 1 or 4.
            if ( orderedStripList.size() > 1 ) {
                int cntr = orderedStripList.size() - 1; 
                // walk back from the end past strips whose mode is 1 or 4
                do { 
                    StripView2 stripboardStrip = ( StripView2 )orderedStripList.get( cntr );
                    // A null entry is skipped; cntr is decremented before continue reaches the while test.
                    if ( null == stripboardStrip ) {
                        cntr -= 1;
                        continue;
                    }
                    newSheet = stripboardStrip.getModel();   
                    cntr -= 1;
                } while ( ( null == newSheet || 1 == newSheet.getMode() || 
                            4 == newSheet.getMode() )  && cntr >= 0 );
            }
        } else {
            newSheet = SchedulerApp.getDocument().getBreakdownSheets().lastStrip();  
        }

        return newSheet;
    }

    /**
     * Reports true when no view is attached, so a detached action counts as already at the end.
     */
    public boolean isAtLastSheet() {
        if ( context == null ) {
            return true;
        }
        SchedulerApp.getDocument().getBreakdownSheets();
        return ( context.getCurrentStrip() == findLastSheet() ); 
    }

    public void actionPerformed( ActionEvent event ) {
        Strip2 newSheet = findLastSheet();
        if ( null != newSheet ) {
            context.setCurrentStrip( newSheet );
        }
    }

}
