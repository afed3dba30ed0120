/*
 * Wraps the document's strip board undo handler in static helpers: board snapshots, availability
 * checks, recording an undo state, and a comparison between undo and redo states. canUndo and
 * canRedo first send PageHandler and Tickable events with code 2 or 3 and then report
 * availability; isUndoAvailable and isRedoAvailable only ask. recordUndoState posts the edit
 * before notifying, so listeners that read availability again see the new edit.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.List;

public class UndoRedoHelper {
	public static ScheduleState snapshotBoards() {
		return SchedulerApp.getDocument().getStripBoards().snapshot();
	}
	
	/**
	 * Returns true when a strip named after the primary calendar (case-insensitive) in the undo
	 * state has a same-named strip in the redo state with the same layout. Null or
	 * non-StripBoard2 entries are skipped.
	 */
	public static boolean hasConflictingStrip( ScheduleState undoState, ScheduleState redoState ) {
		
		List undoList = undoState.getEntries();
		List redoList = redoState.getEntries();
		
		String primaryCalName = SchedulerApp.getDocument().getCalendars().getDefaultCalendar().getName();
		
		for( int ii = 0; ii < undoList.size(); ii++ ){
			Object undoEntry = undoList.get( ii );
			if( undoEntry!= null && undoEntry instanceof StripBoard2 ) {
				StripBoard2 strip1 = (StripBoard2)undoEntry;
				
				String calName = strip1.getName();				
				
				// Only undo strips named after the primary calendar reach the inner loop, which
				// checks every redo entry until a matching layout returns true.
				if(primaryCalName.equalsIgnoreCase( calName ) ) {
				for( int jj = 0; jj<redoList.size(); jj++ ) {
					Object redoEntry = redoList.get( jj );
					if( redoEntry != null && redoEntry instanceof StripBoard2 ) {
						StripBoard2 strip2 = (StripBoard2)redoEntry;
					
						if( strip2.getName().equalsIgnoreCase( calName ) ) {
							if( strip1.hasSameLayout( strip2 ) ) return true;
						}
					}
				}
				}
			}
		}
		return false;
	}
	
	public static boolean canUndo() {
		notifyUndoListeners();
		return isUndoAvailable();
	}
	
	public static boolean isUndoAvailable() {
		return getUndoManager().canUndo();
	}
	
	public static boolean canRedo() {
		notifyRedoListeners();
		return isRedoAvailable();
	}
	
	public static boolean isRedoAvailable() {
		return getUndoManager().canRedo();
	}
	
	public static void recordUndoState( ScheduleState selection ) {
		ScheduleHelper.postEdit(new StripStateUndoEdit( selection ) );
        notifyUndoListeners();
	}
	
	public static void notifyUndoListeners() {
		// Code 2 marks undo notifications and 3 marks redo; StripToolBar.select uses these values
		// to decide which button to refresh.
		SchedulerApp.getChangeNotifier().fireEvent( PageHandler.class, 2, new PageEvent() );
		SchedulerApp.getChangeNotifier().fireEvent( Tickable.class, 2, new StateDispatcher() );
	}

	public static void notifyRedoListeners() {
		SchedulerApp.getChangeNotifier().fireEvent( PageHandler.class, 3, new PageEvent() );
		SchedulerApp.getChangeNotifier().fireEvent( Tickable.class, 3, new StateDispatcher() );

	}
	
	private static UndoRedoStack2 getUndoManager() {
		return SchedulerApp.getDocument().getStripBoards().getUndoHandler();
	}
}
