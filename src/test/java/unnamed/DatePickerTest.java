package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DatePickerTest {

    private static DatePicker pickerOn(int year, int month, int day) {
        DatePicker picker = new DatePicker(new GregorianCalendar(year, month, day));
        picker.setFormat(new SimpleDateFormat("MM/dd/yyyy"));
        return picker;
    }

    private static void clickDay(ActionButton grid, int day) {
        Dimension size = grid.getPreferredSize();
        // The grid is 7 by 7 cells, and the row above the days is skipped by the +1 in y.
        int cellWidth = size.width / 7, cellHeight = size.height / 7;
        Calendar first = grid.getCalendar();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Offset of the 1st from the first day of the week, kept non-negative by +7 mod 7, plus
        // day - 1. March 2026 starts on Sunday, so with Sunday first, day 20 gets index 19: column
        // 5, row 3.
        int index = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day - 1;
        int x = (index % 7) * cellWidth + cellWidth / 2, y = (index / 7 + 1) * cellHeight + cellHeight / 2;
        // A press alone is enough to pick the day.
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void pickingADayInThePopupCalendarSetsTheField() {
        DatePicker picker = pickerOn(2026, Calendar.MARCH, 15);
        clickDay(picker.getCalendarPanel().currentRow.grid, 20);
        assertEquals("03/20/2026", picker.textField.getText());
        assertEquals("03/20/2026", new SimpleDateFormat("MM/dd/yyyy").format(picker.getDate()));
    }

    @Test
    public void monthButtonsMoveTheCalendarAcrossYears() {
        DatePicker picker = pickerOn(2026, Calendar.DECEMBER, 31);
        MonthView month = picker.getCalendarPanel().currentRow;
        month.getNextButton().doClick();
        // The day of the month is kept across the year boundary: 31 December goes to 31 January.
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 31).getTime(), picker.getCalendarPanel().getDate());
        month.getPrevButton().doClick();
        month.getPrevButton().doClick();
        // November has 30 days: the day is kept where the month has it
        assertEquals(new GregorianCalendar(2026, Calendar.NOVEMBER, 30).getTime(), picker.getCalendarPanel().getDate());
    }

    @Test
    public void browsingTheCalendarWithoutPickingKeepsTheDate() {
        DatePicker picker = pickerOn(2026, Calendar.MARCH, 15);
        // Moving the popup's month changes only the panel, not the picker's date.
        picker.getCalendarPanel().currentRow.getNextButton().doClick();
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 15).getTime(), picker.getDate());
    }

    @Test
    public void typedTwoDigitYearsAreMovedIntoTheirCentury() {
        DatePicker picker = pickerOn(2026, Calendar.MARCH, 15);
        picker.setEditable(true);
        // The two-digit year 99 is read as 1999, and 20 as 2020.
        picker.textField.setText("01/02/99");
        assertEquals(new GregorianCalendar(1999, Calendar.JANUARY, 2).getTime(), picker.getDate());
        picker.textField.setText("07/04/20");
        assertEquals(new GregorianCalendar(2020, Calendar.JULY, 4).getTime(), picker.getDate());
        // a year out of range is refused and the date kept
        picker.textField.setText("07/04/1850");
        assertEquals(new GregorianCalendar(2020, Calendar.JULY, 4).getTime(), picker.getDate());
    }
}
