package unnamed;

import java.util.Date;

/**
 * This class represents a view-based model for a single schedule date.
 */
public class DateEntry extends DateEntry2
{
   /**
    * Creates a new {@code DateEntry} object.
    *
    * @param date
    */
   public DateEntry(Date date)
   {
      super(date);
   }
   // End DateEntry(Date)

   /**
    * Returns whether this item can be accepted by the source component.
    * 
    * @return true if this item can move to any component, false otherwise
    */
   public boolean isAccepted()
   {
      // Date entries are never accepted, so they cannot be moved to another component.
      return false;
   }
   // End isAccepted()
}
// End DateEntry
