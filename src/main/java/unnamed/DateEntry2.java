package unnamed;

import java.util.Date;

/**
 * A schedule item that holds only a date. It has no strip view and returns zero for its pages, strip
 * count and minutes.
 */
public abstract class DateEntry2 extends ScheduleItem2 {
    private Date date;

    public DateEntry2(Date date) {
        this.date = date;
    }
    
    @Override
    public StripView2 toEntry() {
        return null;
    }
    
    @Override
    public Date getDate() {
        return date;
    }
    
    @Override
    public int getDayPages() {
        return 0;
    }
    
    @Override
    public int getStripCount() {
        return 0;
    }
    
    @Override
    public int getEstimatedMinutes() {
        return 0;
    }
}
