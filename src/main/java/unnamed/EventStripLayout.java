package unnamed;

/// Strip layout that fills report fields from schedule events.
///
/// #see StripLayout
/// #see StripLayout#strips
///

public class EventStripLayout extends StripLayout
{
/**
 * Constructor.
 * @param source The strip area.
 * @param page The report page.
 */

   public EventStripLayout
      (ReportDesignArea source, AbstractReportPage page)
   {
      super(source, page);
   }

/**
 * Fills a field from the event. Fields whose type id is not 1 get their
 * label expanded against the event; the others take event data according
 * to the field type.
 * @param strip The field to initialize from the item.
 * @param item The event, or null.
 */

   @Override
   public void fillStripValue(DesignShape strip, Object item)
   {
      if (strip == null)
         throw new NullPointerException();

      Strip2 eventName = null;

      // Fields with a type id other than 1 only get their label expanded; item may be null here,
      // which expands the label without an event.
      if (strip.typeId != 1)
      {
         if (item != null)
            eventName = ((Strip2) item);
         strip.setData
            (PlaceholderExpander.expandWithItem
            (strip.getLabel(), eventName));
         return;
      }

      if (fillDefaultValue(strip))
         return;

      if (strip.getLabel().equals
         (FieldConstants.FILTER_CLAUSE))
      {
         SortSelectCriteria2 filter =
            ((ReportElement) page.items)
               .getParent();
         // With no filter the method returns without filling the field from the event.
         if (filter == null)
            return;
         strip.setData (filter.toString());
      }

      if (item == null)
         return;
      int typeId = strip.getTypeId();

      try
      {
         eventName = ((Strip2) item);
      }
      catch (ClassCastException e)
      {
         // A failed cast is rethrown with only the message kept.
         throw new ClassCastException (e.getMessage());
      }

      if (typeId == 4)
         strip.setData(eventName.items);

      else if (typeId == 6)
      {
         strip.setData
            (new Object[]{strips, eventName.items});
      }
      else if (typeId == 8)
         strip.setData(eventName);
      else if (typeId == 3)
      {
         // Used as the category key when the field format does not name one.
         String key = "Cast Members";

         WrappedTextCell format = strip.getFormat();

         if (format instanceof ListItemView)
            key = ((ListItemView) format).getCategoryName();

         strip.setData
            (eventName.getCastNamesFor(key));
      }
      else if (typeId == 9)
      {
         TextListElement listElement = null;
         if (strip.getFormat() instanceof TextListElement)
            listElement = ((TextListElement) strip.getFormat());
         if (listElement != null && listElement.hasElementId())
            strip.setData (eventName.getItems());
      }
      else if (typeId == 10)
         strip.setData
            (eventName.getRelatedItems());
      else if (typeId != 1)
         strip.setData (eventName.getCastNames());
      else if (strip.typeId == 1)
      {
         strip.setData
            (eventName.lookup(strip.getLabel()));
      }
   }
}
