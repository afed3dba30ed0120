package unnamed;

import java.util.Calendar;

/**
 * Ties a CalendarPanel to the month view that holds its date (the current row), and moves all its
 * month views together.
 */
public class CalendarModel3 {
    private CalendarPanel calendarPanel;
    private int currentRow;

    public void setCalendarPanel(CalendarPanel panel) {
        calendarPanel = panel;
    }

    public void setCurrentRow(int row) {
        currentRow = row;
    }

    /** The month view whose date is the panel's date. */
    public MonthView getCurrentMonthView() {
        // setCalendarPanel must come first. currentRow must index a MonthView child of the panel.
        return (MonthView)calendarPanel.getComponent(currentRow);
    }

    /** Shows every month view of the panel the given number of months later (earlier when negative). */
    public void roll(int months) {
        // Every child of the panel must be a MonthView, or the cast fails.
        for (int i = 0; i < calendarPanel.getComponentCount(); i++) {
            MonthView view = (MonthView)calendarPanel.getComponent(i);
            Calendar month = view.getCalendar();
            // Calendar.add carries across years, so December plus 1 gives January of the next
            // year.
            month.add(Calendar.MONTH, months);
            // The calendar is set back so the view shows the new month.
            view.setCalendar(month);
        }
    }
}
