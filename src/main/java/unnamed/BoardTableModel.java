/*
 * Shows strip boards as table rows. Column 0 holds the board GUID, and columns 1 to 5 hold the
 * name, calendar name, start date, end date and active flag. getItem turns a row back into the
 * live board through the document's strip-board store.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

public class BoardTableModel extends AbstractManagerTableModel {
	public static final int NAME_COLUMN = 1;
	public static final int CALENDAR_COLUMN = 2;
	public static final int START_DATE_COLUMN = 3;
	public static final int END_DATE_COLUMN = 4;
	public static final int ACTIVE_COLUMN = 5;
	public static final int LAST_COLUMN = 5;
	public static final String MODEL_NAME = "ManagerBoardTableModel";

	public BoardTableModel(String[] strings){
		super(strings);
	}

	@Override
    public boolean isCellEditable(int row, int col) {
		// Column 5 (Active) can be edited only while the board is inactive: a row showing false
		// can be ticked, but one showing true cannot.
		if(col==5){
			 return ((StripBoard2)getItem(row)).isActive() == false;
		}
		else
			return super.isCellEditable(row, col);
    }

	@Override
	public Object getItem(int row){
		// Out-of-range rows and missing row vectors yield null rather than an exception.
		if(row < 0 || row >= dataVector.size())
			return null;

    	Vector rowVec = dataVector.get(row);

    	if(null == rowVec) return null;

    	String key = (String)rowVec.get(0);
    	return SchedulerApp.getDocument().getStripBoards().getBoard(key);
    }

	@Override
	public void populateRow(Object obj, Vector rowVec){
		StripBoard2 board = (StripBoard2)obj;
		rowVec.setElementAt(board.getGuid(), 0);
		rowVec.setElementAt(board.name, 1);
		rowVec.setElementAt(board.getCalendarName(), 2);
		rowVec.setElementAt(board.getStartDate(), 3);
		rowVec.setElementAt(board.getEndDate(), 4);
		rowVec.setElementAt(board.isActive(), 5);
	}
}
