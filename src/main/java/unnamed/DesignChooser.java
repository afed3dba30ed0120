/*
 * Combo box of calendar names; choosing one sets the calendar of the document's selected strip
 * board. Items come from the document's calendars in sorted order, and getSavedItem reports the
 * board's current calendar so the selection can be restored. Two change listeners are attached
 * only while the component is displayable, and they reload the items or restore the selection when
 * the schedule or board changes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class DesignChooser extends RefreshingComboBox {

    private ScheduleListener stripboardListener = new SchedulerListenerAdapter(  ) {
            @Override
            public void onAfterChange( CalendarEntry entry ) {
                reloadItems(  );
            }

            @Override
            public void onResume( CalendarEntry entry ) {
                restoreSelection( false );
            }
        };

    private BoardListener designListener = new BoardListenerAdapter(  ) {
            @Override
            public void refresh( BoardEvent event ) {
                restoreSelection( false );
            }
        };

    public DesignChooser(  ) {
        super(  );
    }

    @Override
    public void onItemSelected( final String name ) {
        ScheduleDocument td = SchedulerApp.getDocument();
        td.getStripBoards().getSelected().setCalendar(td.getCalendars().findCalendarIgnoreCase(name));
    }

    @Override
    public void addNotify(  ) {
        super.addNotify(  );
        SchedulerApp.getChangeNotifier().addListener( ScheduleListener.class, stripboardListener );
        SchedulerApp.getChangeNotifier().addListener( BoardListener.class, designListener );
    }

    @Override
    public void removeNotify(  ) {
        // Listeners are removed before super.removeNotify, mirroring addNotify, so a removed
        // chooser stops reacting to document changes.
        SchedulerApp.getChangeNotifier().removeListener( ScheduleListener.class, stripboardListener );
        SchedulerApp.getChangeNotifier().removeListener( BoardListener.class, designListener );
        super.removeNotify(  );
    }

    @Override
    public void installFocusHandling(  ) {
        for ( CalendarModel2 c : SchedulerApp.getDocument().getCalendars().getCalendarsSorted() ) {
            addItem( c.getName() );
        }
    }

    @Override
    public String getSavedItem(  ) {
        CalendarModel2 cm = SchedulerApp.getDocument().getStripBoards().getSelected().getCalendar();

        // A board with no calendar yields null, meaning there is no saved item.
        if ( cm != null ) {
            return cm.getName(  );
        } else {
            return null;
        }
    }

}
