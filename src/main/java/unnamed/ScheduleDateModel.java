package unnamed;

import java.util.Date;

/**
 * This class represents a view-based model for a single schedule date.
 */
public class ScheduleDateModel extends ScheduleItem2
{
   /**
    * May be null; every schedule-backed getter then fails with a NullPointerException.
    */
   private StripView2 calendar;

   /**
    * Sets the calendar view backing this item.
    *
    * @param aCalendar
    *           The calendar.
    */
   public void setCalendar(StripView2 aCalendar)
   {
      calendar = aCalendar;
   }
   // End setCalendar(StripView2)

   /**
    * {@inheritDoc}
    */
   public Date getDate()
   {
      return getSchedule().getBreakDate();
   }
   // End getDate()

   /**
    * Returns the current calendar view.
    * 
    * @return the calendar view
    */
   public StripView2 toEntry()
   {
      return calendar;
   }
   // End toEntry()

   /**
    * {@inheritDoc}
    */
   public int getDayPages()
   {
      // The day pages come from getDayPages on the strip model, not from a field of this item.
      return getSchedule().getDayPages();
   }
   // End getDayPages()

   /**
    * {@inheritDoc}
    */
   public int getStripCount()
   {
      return getSchedule().getStripCount();
   }
   // End getStripCount()

   /**
    * {@inheritDoc}
    */
   public int getEstimatedMinutes()
   {
      return getSchedule().getAnchorCode();
   }
   // End getEstimatedMinutes()

   /**
    * {@inheritDoc}
    */
   public boolean isAccepted()
   {
      // This item is always accepted, in contrast to DateEntry.
      return true;
   }
   // End isAccepted()

   /**
    * Gets the strip model of this item's calendar view.
    * 
    * @return the model or null if there is no calendar view
    */
   private final DateStrip getSchedule()
   {
      // Assumes the calendar model is a DateStrip; any other model type throws ClassCastException.
      if (calendar != null)
         return (DateStrip) calendar.getModel();
      // End if (calendar not null)
      return null;
   }
   // End getSchedule()
}
// End ScheduleDateModel
