package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/// Extends <code>StripLayout</code>. Fills report fields from report rows,
/// and fills the title and item count fields from the report page.
///
/// #see StripLayout
///

public class SchedulerStripLayout extends StripLayout
{
   public String title = "";
   public String itemCount = "";

/**
 * Constructor.
 * @param source The strip area.
 * @param page The report page.
 */

   public SchedulerStripLayout(ReportDesignArea source,
                                AbstractReportPage page)
   {
      super(source, page);
   }

/**
 * Fills a field from the row. Title and item count are computed once and
 * cached. Text fields with type id 0 get their text expanded against the
 * row; other fields take row data according to the field type.
 * @param strip The field to initialize from <code>item</code>.
 * @param item The source data item containing displayed values.
 */

   @Override
   public void fillStripValue(DesignShape strip, Object item)
   {
      if (strip == null)
         throw new NullPointerException();

      if (fillDefaultValue(strip))
         return;

      // The title and item count are fetched only while they are blank, so a blank result is
      // fetched again on the next field.
      if (title.trim().length() == 0)
      {
         title = page.getSourceTitle();
         PlaceholderExpander.setJobOwner (title);
      }
      if (itemCount.trim().length() == 0)
      {
         itemCount =
            Integer.toString
               (SchedulerApp.getDocument().getElements()
                  .getSortedElements (page.getSourceTitle())
                     .size());
         PlaceholderExpander.setJobContact (itemCount);
      }

      ReportRow row = null;

      if (strip.typeId == 0)
      {
         String alpha;
         if (strip instanceof StripField)
         {
            // Text fields expand their own current data rather than their label; without a report
            // row the text is expanded with a null row.
            alpha = (String) strip.getData();
            if (item != null)
            {
               if (item instanceof ReportRow)
               {
                  row = (ReportRow) item;

                  String comment =
                     (String) row.lookup (FieldConstants.COMMENT);
                  // A row comment becomes the resolver's default text for this and later
                  // expansions.
                  if (comment != null)
                     PlaceholderExpander.setDefaultText (comment);
               }
            }
            strip.setData
               (PlaceholderExpander.expandWithEntry(alpha, row));
         }
         return;
      }

      if (strip.getLabel().equalsIgnoreCase
         (FieldConstants.TITLE))
      {
         strip.setData (title);
         return;
      }
      else if (strip.getLabel().equalsIgnoreCase
         (FieldConstants.ITEM_COUNT))
      {
         strip.setData (itemCount);
         return;
      }
      else if (item == null)
         return;

      int typeId = strip.getTypeId();

      row = ((ReportRow) item);

      if (typeId == 9)
      {
         TextListElement listElement =
            new TextListElement (strip);
         strip.setData (row.lookup(listElement.getDisplayField()));
      }
      else if (typeId == 10)
      {
         // The constructed block is not kept; it is created before the related data is set.
         new TextBlock2(strip);
         strip.setData (row.getRelated());
      }
      else
      {
         strip.setData
            (row.lookup(strip.getLabel()));
      }

   }
}
