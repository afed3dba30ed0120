/*
 * An abstract event that carries its source and an optional value any caller may replace; each
 * subclass defines how it is dispatched to a listener.
 */
package unnamed;

import java.util.EventObject;

public abstract class ScheduleEvent extends EventObject
{
   /**
    * Stays null until setValue is called.
    */
   private Object value;

   public abstract void dispatch(
      WindowPropertyListener listener,
      int commit,
      ScheduleEvent event);

   public ScheduleEvent(Object source)
   {
      super(source);
   }
   // End ScheduleEvent(Object)

   public Object getValue()
   {
      return value;
   }
   // End getValue()

   public void setValue(Object aValue)
   {
      value = aValue;
   }
   // End setValue(Object)
}
