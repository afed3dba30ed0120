/*
 * Keeps the calendar table rows and the document's calendar registry in step. Each row stores the
 * calendar's unique id in column 0 plus display values, and getItem always resolves that id
 * through the registry. Because of this, add, set and remove write to both the row data and the
 * registry. getAllCalendars builds the sorted list that the panel loads into the rows.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

//holds calendars for table model and handings changes to data

public class CalendarTableModel extends AbstractManagerTableModel {
	public static final int NAME_COLUMN = 1;
	public static final int PREP_START_COLUMN = 2;
	public static final int PROD_START_COLUMN = 3;
	public static final int END_POST_COLUMN = 4;
	public static final int DEFAULT_COLUMN = 5;
	public static final int LAST_COLUMN = 5;
	private CalendarRegistry calendarStore;

	public CalendarTableModel(String[] strings) {
		super(strings);
		calendarStore = SchedulerApp.getDocument().getCalendars();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Column 5 shows isDirty(), and the cell is editable only when that value is false.
		if(column == 5){    //column = 5 currently is "default"
			CalendarModel2 calendar = (CalendarModel2)getItem(row);
			return calendar.isDirty() == false;
		}else
			return super.isCellEditable(row, column);
	}

	// also add to registry
	@Override
	public void addItem(Object obj){
		super.addItem(obj);
		if(obj != null)
			calendarStore.addCalendar((CalendarModel2)obj);
	}

	// also remove from registry
	@Override
	public void removeItem(int row){
		// The calendar is fetched before its row is removed, because the lookup needs the id that
		// the row still holds.
		calendarStore.removeCalendar((CalendarModel2)getItem(row));
		super.removeItem(row);
	}

	//only get from registry
	@Override
	public Object getItem(int row){
		String calendarId = (String)dataVector.get(row).get(0);

		return calendarStore.getCalendar(calendarId);
	}

	// also store in registry
	@Override
	public void setItem(Object obj, int row){
		CalendarModel2 calendar = (CalendarModel2)obj;
		calendarStore.addCalendar(calendar);
		super.setItem(obj, row);
	}

	// populate the row from the calendar
	@Override
	public void populateRow(Object obj, Vector rowVec){
		CalendarModel2 calendar = (CalendarModel2)obj;

		rowVec.setElementAt(calendar.getUniqueId(),	0);
		rowVec.setElementAt(calendar.name,		 	1);
		rowVec.setElementAt(calendar.createdDate,	2);
		rowVec.setElementAt(calendar.startDate,  	3);
		rowVec.setElementAt(calendar.endDate,   	4);
		rowVec.setElementAt(calendar.isDirty(),   	5);
	}

	// Get store as ArrayList (of CalendarModels)
	public ArrayList getAllCalendars(){
		ArrayList list = new ArrayList();

		ArrayList idList = calendarStore.getCalendarNames();
		if(idList != null){
			int count = idList.size();
			String calId;

			for(int i=0; i < count; i++){
				calId = (String)idList.get(i);
				list.add(calendarStore.getCalendar(calId));
			}
		}

		// Sorting uses the calendars' own natural ordering; a null name list gives an empty list.
		Collections.sort(list);

		return list;
	}

	public CalendarRegistry getCalendarStore(){
		return calendarStore;
	}
}
