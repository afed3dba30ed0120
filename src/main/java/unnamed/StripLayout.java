package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/// Arranges, gathers layout properties and draws strips and events for
/// report page classes.
///
/// #see AbstractReportPage
/// #see PenProvider
///

public class StripLayout
{
/**
 * The strip area whose fields are laid out.
 */

   private final ReportDesignArea source;

/**
 * The fields to print. Sorted in ascending Y order.
 */

   public ArrayList strips;
   private ArrayList visibleStrips;

/**
 * Vertical offset of each strip, by index, found while arranging strips.
 */

   private HashMap stripOffsets = new HashMap();
   private double lastStripY;
   private int height;

/**
 * Needed to get print size.
 */

   public final AbstractReportPage page;

/**
 * Constructor.
 * @param source The strip area.
 * @param page The report page.
 */

   public StripLayout
      (ReportDesignArea source, AbstractReportPage page)
   {
      this.source = source;
      this.page = page;
      height = source.getHeight();
   }

/**
 * Get height.
 * @return Height in points.
 */

   public int getHeight()
   {
      return height;
   }

/**
 * Collect and arrange the strips for an item and return their bounds.
 * @param g2 The active graphics context.
 * @param item Current card or record.
 * @param selections Records for resuming an item from the previous page.
 * @return Bounding rectangle.
 */

   public Rectangle2D computeBounds(Graphics2D g2, PenProvider item, List selections)
   {
      strips = collectStrips();
      // visibleStrips keeps the full sorted list, so getSelections indexes match the strips list
      // used by applySelections on the next page.
      visibleStrips = strips;

      if ((selections != null) && (selections.size() != 0))
         applySelections
            (g2, item, selections);

      return arrangeStrips (g2, item);
   }

/**
 * Applies the records saved at a page break, keeping only the strips that
 * are still locked.
 * @param g2 The active graphics context.
 * @param item Current card or record.
 * @param selections Records for resuming an item from the previous page.
 */

   private final void applySelections(Graphics2D g2, PenProvider item, List selections)
   {
      LabelPlacer placer =
         new LabelPlacer (g2);
      int count = selections.size();
      ArrayList filteredStrips = new ArrayList();

      for (int i = 0; i < count; i++)
      {
         ReportRecord index = ((ReportRecord) selections.get (i));
         // stripIndex refers to the sorted order from collectStrips; the area's items must come
         // out in the same order on every call.
         DesignShape strip = ((DesignShape) strips.get (index.stripIndex));

         strip.setArrangeIndex (index.arrangeIndex);
         strip.setLocked (index.locked);
         placer.addNode (strip, index.locked);

         // Only strips still locked at the page break are painted again; finished ones are dropped
         // from the resumed item.
         if (index.locked == true)
         {
            fillStrip(strip, item);
            filteredStrips.add (strip);
         }
      }

      placer.layout();
      Collections.sort
         (filteredStrips, DesignShape.BY_TOP);
      // The layout height shrinks to the remaining strips; paintStrips restores the area height
      // afterwards.
      if (filteredStrips.size() != 0)
         height = ((int) Math.ceil
            (getUnionBounds (filteredStrips).getHeight()));
      strips = filteredStrips;
   }

/**
 * Get the union bounds for a strip array, which should be sorted in ascending
 * Y order.
 * @param strips Array list of fields to layout.
 * @return Bounding rectangle.
 */

   private static Rectangle2D getUnionBounds (ArrayList strips)
   {
      Rectangle2D bounds = null;
      int index;
      int count = strips.size();
      for (index = 0; index < count; index++)
      {
         DesignShape strip = ((DesignShape) strips.get (index));
         if (bounds == null)
            bounds = strip.getBounds();
         else
            Rectangle2D.union
               (bounds, strip.getBounds(), bounds);
      }
      return bounds;
   }

/**
 * Get the paint bounds for a strip array, which should be sorted in ascending
 * Y order.
 * @param g2 The active graphics context.
 * @param strips Array list of fields to layout.
 * @return Bounding rectangle.
 */

   private static Rectangle2D getPaintBounds
      (Graphics2D g2, ArrayList strips)
   {
      Rectangle2D bounds = null;
      int index;
      int count = strips.size();

      for (index = 0; index < count; index++)
      {
         DesignShape strip = ((DesignShape) strips.get (index));
         if (bounds == null)
            bounds = strip.getVisibleBounds(g2, true);
         else
            Rectangle2D.union
               (bounds, strip.getVisibleBounds(g2, true),
               bounds);
      }

      return bounds;
   }

/**
 * Arrange the strips, record their offsets and return their bounds.
 * @param g2 The active graphics context.
 * @param item Current card or record.
 * @return Bounding rectangle.
 */

   private final Rectangle2D arrangeStrips
      (Graphics2D g2, PenProvider item)
   {
      // Offsets are reset per item, since they are keyed by the strip's index in the current list.
      stripOffsets = new HashMap();

      int count = strips.size();
      if (count == 0)
         return new Rectangle2D.Double();

      int index;
      int minimumY = (int) ((DesignShape) strips.get(0)).
         getBounds().getY();
      Rectangle2D maximum = ((DesignShape) strips.get
         (count - 1)).getBounds();

      lastStripY = maximum.getY();
      // Free space below the last strip is kept so the item occupies its full design height. For
      // example, an area 100 high whose last strip ends at 80 keeps 20 points.
      int emptyHeight = ((int) (getHeight() -
         (lastStripY + maximum.getHeight())));
      Rectangle2D bounds = new Rectangle2D.Double();

      for (index = 0; index < count; index++)
      {
         placeStrip(g2, ((DesignShape) strips.get (index)), 0, item);
      }

      for (index = 0; index < count; index++)
      {
         DesignShape strip = ((DesignShape) strips.get (index));
         Integer offset = ((Integer) stripOffsets.get
            (new Integer (index)));
         if (offset != null)
            strip.moveBy (0, offset.intValue());

         Rectangle2D stripBounds = strip.getPaintBounds(g2);
         if (index == 0)
            bounds = stripBounds;
         else
            Rectangle2D.union(bounds, stripBounds, bounds);
      }

      // The returned bounds always start at 0,0 and span the full area width; only the height
      // depends on the content.
      bounds.setRect
         (0, 0, source.getWidth(),
         bounds.getHeight() + minimumY + emptyHeight);
      return bounds;
   }

/**
 * Lay out a strip and push down the strips below it.
 * @param g2 The active graphics context.
 * @param strip The strip to position.
 * @param offsetFromPrevious Offset caused by strips above that grew.
 * @param item Current card or record.
 */

   private final void placeStrip
      (Graphics2D g2, DesignShape strip, int offsetFromPrevious,
       PenProvider item)
   {
      // Locked strips of type 6 keep their data.

      if (strip.getTypeId() != 6 || !strip.isLocked())
         fillStrip(strip, item);

      int sourcePosition = strips.indexOf (strip);
      int count = strips.size();

      Rectangle2D sourceBounds = strip.getBounds();
      Rectangle2D textBounds = strip.getPaintBounds(g2);

      // Positive when the laid-out text is taller than the design bounds, negative when shorter;
      // only growth pushes later strips.
      int positionShift = (int) (textBounds.getHeight() -
         sourceBounds.getHeight());

      // If this strip moves or grows down, push down the later strips that
      // lie below it.

      if (offsetFromPrevious + positionShift > 0)
      {
         // The test rectangle covers this strip's width from its top down past the last strip, so
         // only strips in the same columns below it are pushed.
         Rectangle2D.Double bounds =
            new Rectangle2D.Double
               (textBounds.getX(), textBounds.getY(),
               textBounds.getWidth(), lastStripY + 2);

         for (int i = sourcePosition + 1; i < count; i++)
         {
            DesignShape next = ((DesignShape) strips.get (i));
            if (next.getBounds().intersects(bounds))
               placeStrip
                  (g2, next, offsetFromPrevious + positionShift,
                  item);
         }
      }

      Integer currentOffset = ((Integer) stripOffsets.get
         (new Integer (sourcePosition)));
      if (currentOffset != null)
      {
         // A strip reached through several paths keeps the largest push it received.
         if (offsetFromPrevious > currentOffset.intValue())
            stripOffsets.put(new Integer (sourcePosition),
               new Integer (offsetFromPrevious));
      }
      else
         stripOffsets.put
            (new Integer (sourcePosition),
            new Integer (offsetFromPrevious));
   }

/**
 * Get strips for current page.
 * @return Array list of fields to draw.
 */

   private final ArrayList collectStrips()
   {
      ArrayList list = copyItems();
      // Fields are moved up by the area top so their coordinates are relative to the strip.
      shiftStrips(list, source);
      int count = list.size();

      for (int i = 0; i < count; i++)
      {
         WrappedTextCell format = ((DesignShape) list.get (i)).
            getFormat();

         if (format != null)
         {
         	   format.pageHeight = ((DocumentView) page).pageHeight;

         	   // Height of the page body above the footer.
         	   format.clipBottom = page.bodyBottom -
               page.footerStrip.getHeight();
         }
      }

      Collections.sort(list, DesignShape.BY_TOP);
      return list;
   }

/**
 * Collect the records needed to resume the visible strips on the next page.
 * @param restoreBounds Bounds of the item being split.
 * @param clipHeight The remaining body height in points.
 * @return Records for the visible strips, empty if no strip was arranged,
 * or null if there are no strips.
 */

   public ArrayList getSelections
      (Rectangle2D restoreBounds, int clipHeight)
   {
      if (strips == null)
         return null;

      int stripCount = visibleStrips.size();
      ArrayList selections = new ArrayList();
      int lockCount = 0;
      DesignShape strip;

      for (int i = 0; i < stripCount; i++)
      {
         strip = ((DesignShape) visibleStrips.get (i));

         // Strips with arrange index -1 are counted; if every strip has that index, an empty list
         // is returned, meaning nothing needs resuming.
         if (strip.getArrangeIndex() == -1)
            lockCount++;

         selections.add
            (new ReportRecord
               (i, strip.getArrangeIndex(), strip.isLocked()));
      }

      if (lockCount == stripCount)
         selections = new ArrayList();
      return selections;
   }

/**
 * Paints the strips for an item.
 * @param g2 The active graphics context.
 * @param card The current item.
 * @param startY The top position.
 * @return Whether no strip is left locked, that is the item is complete.
 */

   public boolean paintStrips
      (Graphics2D g2, PenProvider card, int startY)
   {
      boolean paintFinished = true;
      if (strips != null)
      {
         DesignShape strip;
         int stripCount = strips.size();

         for (int stripIndex = 0; stripIndex < stripCount;
            stripIndex++)
         {
            strip = ((DesignShape) strips.get (stripIndex));
            if (strip.getTypeId() != 6 || !strip.isLocked())
               fillStrip(strip, card);

            strip.fitOnPage
               (g2, startY, page.bodyBottom -
               page.footerStrip.getHeight());

            if (strip.isLocked())
               paintFinished = false;
         }
         // Restores the design height, which applySelections may have reduced for a resumed item.
         height = source.getHeight();
      }
      return paintFinished;
   }

/**
 * Fills a strip from the item and lets visitor strips see the item.
 * @param strip The field to initialize from the item.
 * @param card The item.
 */

   private final void fillStrip
      (DesignShape strip, PenProvider card)
   {
      fillStripValue(strip, card);

      if (strip instanceof ElementVisitor)
         ((ElementVisitor) strip).visit(card);
   }

/**
 * Hook for subclasses to fill a field from the item. Empty here.
 * @param strip The field to initialize from the item.
 * @param item The item.
 */

   public void fillStripValue
      (DesignShape strip, Object item)
   {
   }

/**
 * Fills the page number, the file name and the other report fields.
 * @param strip The field to initialize.
 * @return True if the field was a report field and was filled.
 */

   public boolean fillDefaultValue
      (DesignShape strip)
   {
      String key = strip.getLabel();
      if (!FieldConstants.isReportField (key))
         return false;

      boolean filled = true;

      if (key.equals (FieldConstants.PAGE_NUMBER))
         strip.setData
            (new Integer (page.getPageNumber())
               .toString());
      else if
         (key.equals
         (FieldConstants.FILE_NAME))
      {
         strip.setData (page.getDefaultFileName
            ());
      }
      else if (FieldConstants.fillValue
         (strip))
      {
      }
      else
         filled = false;

      return filled;
   }

/**
 * Copies the fields of the area, so laying out and filling them leaves the design as it is.
 * @return The copies, in the area's order.
 */

   private final ArrayList copyItems()
   {
      ArrayList items = source.getItems();
      ArrayList copies = new ArrayList(items.size());
      for (int i = 0; i < items.size(); i++)
         copies.add(((DesignShape) items.get(i)).clone());
      return copies;
   }

/**
 * Moves the fields up by the top of the area.
 * @param source Array list of fields to shift.
 * @param area The strip area.
 */

   private static void shiftStrips
      (ArrayList source, ReportDesignArea area)
   {
      DesignShape field;
      int stripCount = source.size();

      for (int stripIndex = 0; stripIndex < stripCount;
         stripIndex++)
      {
         field = ((DesignShape) source.get (stripIndex));
         field.moveBy(0, -area.y);
      }
   }

/**
 * Paints the fields of the strip without an item, as for header and footer
 * strips.
 * @param g2 The active graphics context.
 */

   public void paintAll(Graphics2D g2)
   {
      strips = copyItems();
      // Unlike collectStrips, the fields are not sorted here and are filled without an item.
      shiftStrips(strips, source);

      if (strips != null)
      {
         DesignShape field;
         int stripCount = strips.size();

         for (int stripIndex = 0; stripIndex < stripCount;
            stripIndex++)
         {
            field = ((DesignShape) strips.get (stripIndex));
            fillStrip(field, null);
            field.paintOverlay(g2);
         }
      }
   }

/**
 * @return The description of the strip area.
 */

   @Override
   public String toString()
   {
      return (source.toString());
   }
}
