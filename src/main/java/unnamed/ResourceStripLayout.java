package unnamed;

/// Strip layout that fills report fields from element records.
///
/// #see StripLayout
///

public class ResourceStripLayout extends StripLayout
{
/**
 * Constructor.
 * @param source The strip area.
 * @param page The report page.
 */

   public ResourceStripLayout
      (ReportDesignArea source, AbstractReportPage page)
   {
      super(source, page);
   }

/**
 * Fills a field from the record. Fields whose type id is 0 get their label
 * expanded against the record; fields of type id 1 take record data
 * according to the field type; other fields are left alone.
 * @param strip The field to initialize from the item.
 * @param item The record, or null.
 */

   @Override
   public void fillStripValue(DesignShape strip, Object item)
   {
      if (strip.typeId != 1)
      {
         // Type ids other than 0 and 1 are left unfilled.
         if (strip.typeId == 0)
         {
            ElementData eventName = null;
            if (item != null)
               eventName = (ElementData) item;
            strip.setData
               (PlaceholderExpander.expandWithRecord
               (strip.getLabel(), eventName));
         }
         return;
      }

      if (fillDefaultValue(strip))
         return;

      if (item == null)
         return;
      int typeId = strip.getTypeId();

      ElementData eventName = ((ElementData) item);

      if (strip.getLabel().equals
         (FieldConstants.COMMENT))
      {
         strip.setData (eventName.comment);
      }
      else if (typeId == 4)
      {
         strip.setData
            (eventName.lookup(FieldConstants.VALUES));
      }
      else if (typeId == 6)
      {
         strip.setData
            (new Object[]{strips,
            eventName.lookup(FieldConstants.VALUES)});
      }
      else if (typeId == 9)
      {
         TextListElement listElement = null;
         if (strip.getFormat() instanceof TextListElement)
            listElement = ((TextListElement) strip.getFormat());
         if (listElement != null && listElement.hasElementId())
            strip.setData (eventName.lookup
               (FieldConstants.ELEMENT_ID));
      }
      else if (typeId == 10)
         strip.setData
            (eventName.getRelated());
      else
         strip.setData (eventName.lookup(strip.getLabel()));
   }
}
