/*
 * Base panel for strip board views. Subclasses supply the view operations, and this class ties
 * them to the application's change notifier, the document's strip boards and its undo history. The
 * constructor registers a BoardListener whose refresh re-syncs the panel with the board the
 * document has selected. installBoardListener adds a StripHandler that reacts to strip events
 * raised by other panels through fireEvent. Static helpers restore strip boards and each frame's
 * current day from a saved ScheduleState, and sortStrips, undo and redo change the board and then
 * refresh the view.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class StripboardPanel extends JPanel implements FindListener {
   
    /**
     * Built during field initialization, before the constructor body runs. createMoveCursor falls
     * back to the system move cursor when the image cannot be loaded or turned into a cursor.
     */
    private final Cursor moveCursor = createMoveCursor();
    /**
     * Set only by installBoardListener, and null until that method is called.
     */
    private StripHandler boardListener;
    
    /**
     * Registered by the constructor. On every refresh, the panel switches to the document's
     * selected board unless it is already showing it.
     */
    private BoardListener boardModifiedListener = new BoardListenerAdapter() {

        @Override
        public void refresh( BoardEvent event ) {
            StripboardPanel.refreshCurrentStripOf( StripboardPanel.this );
        }

    };

    /**
     * Subclasses supply the operations declared below, and the concrete methods build on them:
     * setCurrentStrip on showStrip, and selectStrips on clearSelection, addSelectedStrip and
     * scrollToStrip.
     */
    public abstract void refreshStrips(); 

    public abstract void clearSelection();

    public abstract StripPanel getBoardComponent();

    public abstract List<StripView2> getSelectedStrips();

    public abstract StripBoard2 getCurrentStrip(); 

    public abstract List<StripView2> getStrips();

    public abstract void updateStripView();

    public abstract void scrollToStrip( StripView2 strip );

    public abstract void addSelectedStrip( StripView2 strip );

    public abstract void removeSelectedStrip( StripView2 strip );

    public abstract void setRepaintNeeded( boolean repaintNeeded );

    public abstract void showStrip( StripBoard2 strip, boolean pending );

    public abstract StripList getSheetModel();

    public abstract StripList findSheetForStrip( StripBoard2 strip );

    public abstract void showSheet( Strip2 sheet, boolean updateView );

    public abstract void refreshSheetList();

    public abstract void showPopupAt( Point position, int stripCount );

    public abstract void selectStripList( List<StripView2> strips );  

    public StripboardPanel() {
        super();
        SchedulerApp.getChangeNotifier().addListener( BoardListener.class, boardModifiedListener );
    }

    public void setCurrentStrip( StripBoard2 strip ) {
        showStrip( strip, true );
    }
        
    /**
     * Each saved board replaces the current board with the same name, as a copy that takes over
     * that board's guid; saved boards with no name match are skipped. Only when the name matches
     * the selected board is the copy selected and the frames' current days restored, and that path
     * requires oldState to be a StripBoardStateMap.
     */
    public static void restoreBoards( ScheduleState oldState ) {
        List oldStrips = oldState.getEntries();
        for ( int cntr = 0; cntr < oldStrips.size(); cntr++ ) {
            StripBoard2 oldStrip = ( StripBoard2 )oldStrips.get( cntr );
            String name = oldStrip.getName();
            StripBoardManager calendarData = SchedulerApp.getDocument().getStripBoards();
            StripBoard2 newStrip = calendarData.findByName( name );
            if ( newStrip != null ) {
                // clone returns a distinct object, so giving the copy the new guid leaves the
                // saved state unchanged.
                StripBoard2 copyOldStrip = ( StripBoard2 )oldStrip.clone();
                copyOldStrip.setGuid( newStrip.getGuid() );
                calendarData.addOrReplace( copyOldStrip );

                // This compares string contents, so an equal name held in a different String
                // object counts as selected.
                if ( name.equals( calendarData.getSelectedName() ) ) {
                    calendarData.setSelected( copyOldStrip );
                    StripboardPanel.restoreCurrentDays( ( StripBoardStateMap )oldState );
                }
            }
        }
    }
    
    /**
     * Frames with no saved state under their frame id keep their current day.
     */
    public static void restoreCurrentDays( StripBoardStateMap stripBoardState ) {
                        
        WindowManager windowManager = SchedulerApp.getWindowManager();
        StripPanel2[] views = windowManager.getContentFrames();
        for ( StripPanel2 panel : views ) {
            SelectableResolver stripState = stripBoardState.getState( windowManager.getFrameId( panel ) );
            if ( stripState != null ) {
                panel.setCurrentDay( stripState );
            }
        }
    }

    /**
     * This calls undo on the history stack and is guarded by canUndo; redo() below is its mirror.
     * Both mark the board for repainting and refresh strips before layout.
     */
    public final void undo() {
        // The history is fetched from the document's strip boards on each call rather than held by
        // the panel.
        UndoRedoStack2 history = getHistory();
        if ( !history.canUndo() ) { 
            return;
        }
        history.undo();
        setRepaintNeeded( true );

        StripPanel stripView = getBoardComponent();
        stripView.refreshStrips();
        stripView.validateFrame();
    }

    public final void redo() {
        UndoRedoStack2 history = getHistory();
        if ( !history.canRedo() ) {
            return;
        }
        history.redo();
        setRepaintNeeded( true );

        StripPanel stripView = getBoardComponent();
        stripView.refreshStrips();
        stripView.validateFrame();

    }

    /**
     * The selection is always cleared first, so an empty list simply clears it. Only the first
     * strip is scrolled to, and only when needsUpdate is true.
     */
    public void selectStrips( List<StripView2> strips, boolean needsUpdate ) {
        clearSelection();
        if ( strips.size() > 0 ) {
            for ( StripView2 current : strips ) {
                addSelectedStrip( current );
            }

            if ( needsUpdate ) {
                scrollToStrip( strips.get( 0 ) );
            }
        }
    }

    /**
     * Skips a head strip with span length 3 by taking the one after it; if that one also has span
     * length 3, nothing is selected. Example: spans 3 then 1 select the second strip, while a head
     * with span 1 is selected directly.
     */
    public void selectPendingStrip() {
        StripView2 strip = getSheetModel().getHead();
        if ( strip != null && strip.getSpanLength() == 3 ) {
            strip = StripList.nextOf( strip );
            if ( strip.getSpanLength() == 3 ) {
                strip = null;
            }
        }
        if ( strip != null ) {
            addSelectedStrip( strip );
        }
    }

    /**
     * position is in this panel's coordinates, as is getVisibleRect.
     */
    public boolean isPointVisible( Point position ) {
        return getVisibleRect().contains( position );
    }

    /**
     * True only for strips in the current selection, not for every strip the panel shows.
     */
    public boolean containsStrip( StripView2 strip ) {
        return getSelectedStrips().contains( strip );
    }

    /**
     * A non-null position is converted to screen coordinates in place, so the caller's Point is
     * changed. The return value is the event's selected flag as it stands after the notifier's
     * fireEvent returns.
     */
    public boolean fireEvent( int action, Point position, List<StripView2> strips ) {
        if ( position != null ) {
            SwingUtilities.convertPointToScreen( position, this );
        }
        StripEvent newEvent = new StripEvent( this, position, strips );
        SchedulerApp.getChangeNotifier().fireEvent( StripHandler.class, action, newEvent );

        return newEvent.isSelected();
    }

    public void showDefaultPopup() {
        // With no position, no conversion happens, and listeners receive a null position and a
        // null strip list.
        fireEvent( 3, null, null );
    }

    public void installBoardListener() {
        boardListener = new StripHandler() {
            private boolean dragging;

            // Events raised by this panel itself are ignored, so only strips from other panels
            // open the popup here. Setting dragging tells onDelete that it must later restore the
            // cursor.
            public void onCreate( StripEvent event ) {
                if ( event.getSource() != StripboardPanel.this ) {
                    dragging = true;
                    Point position = event.getPosition();
                    // getPosition gives a copy, so the event's own Point stays in screen coordinates.
                    SwingUtilities.convertPointFromScreen( position, StripboardPanel.this );
                    StripboardPanel.this.showPopupAt( position, event.getStrips().size() );
                }
            }

            public void onMove( StripEvent event ) {
                if ( event.getSource() != StripboardPanel.this ) {
                    StripboardPanel.this.selectStripList( event.getStrips() );
                }
            }

            // The cleanup runs only after an onCreate from another panel, while dragging is
            // cleared in every case.
            public void onDelete( StripEvent event ) {
                if ( dragging ) {
                    StripboardPanel.this.restoreDefaultCursor();
                    StripboardPanel.this.showPopupAt( null, 0 );
                }
                dragging = false;
            }
        };
        SchedulerApp.getChangeNotifier().addListener( StripHandler.class, boardListener );
    }

    public void restoreDefaultCursor() {
        // Requires the panel to sit inside a root pane, and the cursor is set on that root pane
        // rather than on this panel alone.
        getRootPane().setCursor( Cursor.getDefaultCursor() );
    }

    public void applyMoveCursor() {
        getRootPane().setCursor( moveCursor );
    }

    /**
     * The sort keys are taken from the dialog after it closes; null means nothing to sort.
     */
    public void sortStrips() {
        SchedulerApp.getInstance();
        SortStripsDialog sortDialog = new SortStripsDialog( this );
        sortDialog.setVisible( true );
        ArrayList keys = sortDialog.getSortEntries();
        // After sorting, the sheet list is refreshed, the document is marked modified, and a
        // BoardModified event is fired with the shown board.
        if ( keys != null ) {
            getSheetModel().sortStrips( keys, sortDialog.getStripScope() );
            refreshSheetList();

            SchedulerApp.setDocumentModified( true );
            SchedulerApp.getChangeNotifier().fireEvent( BoardListener.class, 1,
                    new BoardEvent( this, "BoardModified", null, getCurrentStrip() ) );
        }
    }

    /**
     * Does nothing when the shown board is already the document's selected one, compared by
     * identity. Otherwise it shows that board, resets it, updates the view and recolours the
     * breakdown sheets, in that order.
     */
    private final void refreshCurrentStrip() {
        StripBoard2 current = SchedulerApp.getDocument().getStripBoards().getSelected();
        if ( current  == this.getCurrentStrip() ) {
            return;
        }
        setCurrentStrip( current );
        current.reset();
        updateStripView();
        ItemStateUpdater.updateBreakdownSheetColors();
    }

    private final Cursor createMoveCursor() {
        Toolkit kit = Toolkit.getDefaultToolkit();
        // The cursor image is requested at the toolkit's best size near 24 by 24. Any Throwable,
        // even an Error, selects the predefined move cursor.
        Dimension cursorSize = kit.getBestCursorSize( 24, 24 );
        Cursor cursor;
        try {
            Image image = SchedulerApp.getIconManager().getImage( "Stripboard/Move_Cursor_L.gif", ( int )cursorSize.getWidth(),
                    ( int )cursorSize.getHeight() );
            cursor = kit.createCustomCursor( image, new Point( 0, 0 ), "StripMoveCursor" );
        } catch ( Throwable error ) {
            cursor = Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR );
        }

        return cursor;
    }

    private final UndoRedoStack2 getHistory() {
        return SchedulerApp.getDocument().getStripBoards().getUndoHandler(); 
    }
    
    
    /**
     * Static entry point used by boardModifiedListener to run the private refresh on a given
     * panel.
     */
    public static void refreshCurrentStripOf( StripboardPanel stripboardPanel ) {

        stripboardPanel.refreshCurrentStrip();
        
    }

}
