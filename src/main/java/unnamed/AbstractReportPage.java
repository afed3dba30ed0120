package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/// Base class for paginated report pages. Each page paints a header strip,
/// as many items as fit in the body strip, and a footer strip. The first
/// item and the resume state of every page are remembered so that any page
/// can be painted again. When an item does not finish on a page, a
/// "continued" label is drawn at the bottom of the print area.
///
/// #see ReportDesign
///


public abstract class AbstractReportPage
   extends PageItem2
{
/**
 * Argument passed to constructor.
 */

   public final ReportDesign design;

   public StripLayout headerStrip;
   public StripLayout bodyStrip;
   public StripLayout footerStrip;
   public final FieldConstants items;

   private PageBuffer paginator;
   public int itemIndex;

   private String pageHeader;
   private String pageFooter;

   private TextLayout continuedLayout = null;
   private Point2D.Float continuedPosition;
   private static final String CONTINUED_KEY = "CONTINUED";
   private static final float CONTINUED_FONT_SIZE = 12f;
   private static final boolean DEFAULT_FLAG = false;

/**
 * Constructor. 
 * @param settings The report design.
 */

   public AbstractReportPage(ViewSettings settings)
   {
      super(settings.getScale(), settings.getMode());

      design = ((ReportDesign) settings);
      setPageFormat(design.getPageFormat());
      setTitle (design.getTitle());
      paginator = new PageBuffer();

      initItems();

      PlaceholderExpander.setCurrentName (design.getName());
      items = design.getDesignOrDefault();
      items.parent = design.getTextValues();
      items.refresh();
      totalItems = items.size();
      setDoubleBuffered(false);
   }

/**
 * @return Always 0 for report pages.
 */

   @Override
   public int countPages()
   {
      return 0;
   }

/**
 * @param index The page number.
 * @return Whether the page is already laid out or items remain for it.
 */

   @Override
   public boolean canShowPage (int index)
   {
      // Page numbers start at 1; pages below the recorded count are already laid out, and one past
      // the end can be shown only while items remain after its offset.
      int pageCount = paginator.getPageCount();
      if (index < 1)
         return false;
      if (index < pageCount)
         return true;
      if (paginator.getPageOffset (pageCount) < totalItems)
         return true;
      return false;
   }

/**
 * @return Footer strip height, in points.
 */

   @Override
   public int computeVisibleArea()
   {
      return footerStrip.getHeight();
   }

/**
 * Initialize data members.
 */

   public abstract void initItems();

/**
 * Do paint.
 * @param g2 The active graphics context.
 */

   @Override
   public void paintContent(Graphics2D g2)
   {
      // The continued label is laid out lazily because it needs a font render context, and layout
      // also lowers bodyBottom, so it must run before any page is laid out.
      if (continuedLayout == null)
         layoutContinued (g2);
      // Pages are laid out in order because each page's start offset comes from the previous one;
      // jumping ahead first paints every missing page.
      if (pageNumber > paginator.getPageCount())
         paintUntil (g2, pageNumber);
      paintNextPage(g2);
   }

   private final void paintUntil (Graphics2D g2, int pagenum)
   {
      int currentPage = pageNumber;
      PageGraphics pageGraphics = new PageGraphics(g2);
      // pageNumber is advanced to each unlaid page so paintNextPage works on it; the caller's page
      // number is restored afterwards.
      while ((pageNumber = paginator.getPageCount()) < pagenum)
      {
         if (!paintNextPage(pageGraphics))
         {
            // If the items run out early, the shown page is clamped to the last page that exists.
            currentPage = Math.min (currentPage, pageNumber - 1);
            break;
         }
      }
      pageGraphics.dispose();
      pageNumber = currentPage;
   }

   private final void layoutContinued (Graphics2D g2)
   {
      // Get the font for the continued label.
      FontSetting fontSetting =
         design.get (TextStyle.STYLE_CONTINUED);
      String text = MessageResources.translate (CONTINUED_KEY);

      // Measure the text height with the font size capped.
      Font font = fontSetting.getFont();
      continuedLayout = new TextLayout (text, font, g2.getFontRenderContext());
      TextLayout measureLayout = continuedLayout;
      if (font.getSize() > CONTINUED_FONT_SIZE)
      {
         measureLayout = new TextLayout (text, font.deriveFont (CONTINUED_FONT_SIZE),
            g2.getFontRenderContext());
      }

      // Align baseline with the bottom of the print area.
      double textHeight = measureLayout.getAscent() + measureLayout.getDescent();
      // The offset between the design's imageable Y and the page format is subtracted from the
      // print-area bottom to get the label baseline.
      double bottomY = design.getPageFormat().getImageableY() - getPageFormat().getImageableY();
      Rectangle2D frame = getPrintAreaFrame();
      double baselineY =
         ((frame.getY() + frame.getHeight()) - bottomY);

      // Shift by the free width, or by half of it for alignment 22.
      float deltaX = 0f;
      // Size value 20 leaves the label at the left edge, 22 centres it, and any other value aligns
      // it right. For example, a frame width of 400 and an advance of 100 give a shift of 300, or
      // 150 for 22.
      if (fontSetting.getSize() != 20)
      {
         deltaX += (frame.getWidth() - continuedLayout.getVisibleAdvance());
         if (fontSetting.getSize() == 22)
            deltaX /= 2f;
      }

      continuedPosition =
         new Point2D.Float (((float) (frame.getX() + deltaX)),
            ((float) (baselineY - continuedLayout.getDescent())));

      // Keep the page body above the continued label.
      bodyBottom = (int) Math.min (bodyBottom, baselineY - textHeight);
   }

   private final boolean paintNextPage(Graphics2D g2)
   {
      // The page's first item comes from the paginator; a page starting at or past the end is not
      // painted and returns false.
      itemIndex = paginator.getPageOffset (pageNumber);
      if (itemIndex >= totalItems)
         return false;

      g2 = createScaledGraphics(g2);

      currentY = 0;
      // Header and footer texts are cleared so that setPageHeader and setPageFooter during this
      // page's layout are the only values recorded.
      pageHeader = null;
      pageFooter = null;

      beforePage(g2);

      headerStrip.paintAll(g2);
      currentY += headerStrip.getHeight();

      beforeStrips(g2);

      // Modes 1 and 6 use the full item layout, other modes the simple one.

      ArrayList reportState;
      int mode = design.getReportMode();

      if ((mode == 1) ||
          (mode == 6))
         reportState = layoutPage(g2);
      else
         reportState = layoutSimplePage(g2);

      // The next page is recorded as starting at the item where this one stopped, with the state
      // needed to resume a split item.
      paginator.addPage (pageNumber + 1, itemIndex, reportState, pageHeader, pageFooter);

      g2.translate
         (0, bodyBottom - footerStrip.getHeight());
      footerStrip.paintAll(g2);
      g2.dispose();
      return true;
   }

/**
 * Layout one report page.
 * @param g2 The active graphics context.
 * @return ArrayList of ReportRecords to allow resuming an unfinished item
 * on the next page, or null.
 */

   private final ArrayList<ReportRecord> layoutPage(Graphics2D g2)
   {
      boolean firstPass = true;
      ArrayList<ReportRecord> reportState = null;
      List selections = paginator.getPageRecords (pageNumber);

      // Items are laid out until the body is full or an item does not
      // finish on this page.

      while (itemIndex < totalItems)
      {
         PenProvider item = items.getItemModel(itemIndex);
         beforeItem(g2);

         // Image items decide themselves whether they fit.

         if (item instanceof BannerStrip)
         {
            if (!acceptImageItem(g2, (BannerStrip) item))
               return reportState;
         }
         else
         {
            // Determine how much of this item fits above the footer.

            Rectangle2D bounds = bodyStrip.computeBounds (g2, item, selections);
            boolean overflow = false;

            // On the first item of a page an overflowing item is still painted so every page makes
            // progress; later ones end the page when the design repeats.
            if (currentY + (int) bounds.getHeight() >
                bodyBottom - footerStrip.getHeight())
            {
               overflow = true;
               if (!firstPass && design.isRepeating())
                  return reportState;
            }

            // Paint the item or the part of it that fits.

            g2.translate
               (0, currentY);
            boolean done = bodyStrip.paintStrips
               (g2, item, currentY);
            g2.translate(0, -currentY);

            if (!done)
            {
               // The item continues on the next page.
               drawContinued(g2);
               // The saved records let the next page continue this split item; itemIndex is not
               // advanced, so the next page starts with the same item.
               return bodyStrip.getSelections
                  (bounds, bodyBottom - currentY - footerStrip.getHeight());
            }
            else
            {
               // Item is complete.
               currentY += (int) bounds.getHeight();
            }
         }

         // Item is complete.

         afterItem(g2);
         itemIndex++;

         // Stop when an empty body strip no longer fits.

         if (currentY > bodyBottom - footerStrip.getHeight() - bodyStrip.getHeight())
            break;

         // A page break on each record ends the page after it.
         if (design.isModeActive())
            break;

         firstPass = false;
         boolean break2 = true;

         // On summary pages, the modes and sort orders of the following
         // items decide whether the page ends after this item.

         if (design.isSummaryPage())
         {
            Strip2 event = ((Strip2) item);

            // A mode 4 item ends the page unless the next item has the same sort order.
            if (event.getMode() == 4)
            {
               break2 = true;
               if (itemIndex < totalItems)
               {
                  Strip2 next = ((Strip2) items.getItemModel(itemIndex));
                  if (next != null)
                  {
                     if (event.getSortOrder() == next.getSortOrder())
                        break2 = false;
                  }
               }
            }
            else
            {
           		int sortOrder = event.getSortOrder();

               // Look at the following items of the same sort order.
               for (int i = itemIndex; i < totalItems; i++)
               {
                  Strip2 other = ((Strip2) items.getItemModel(i));
                  if (other == null)
                     continue;

                  // Different sort order.

                  if (sortOrder != other.getSortOrder())
                     break;

                  if (other.getMode() == 4)
                     break2 = false;

                  if (other.getMode() == 2)
                  {
                     break2 = true;
                     break;
                  }
               }
            }

            if (break2)
               return reportState;
         }

         // Resume records apply only to the first item of the page.
         selections = null;
      }

      return reportState;
   }

   private final ArrayList<ReportRecord> layoutSimplePage
      (Graphics2D g2)
   {
      boolean firstPass = true;
      ArrayList<ReportRecord> reportState = null;
      List selections = paginator.getPageRecords (pageNumber);

         // Items are laid out until one does not fit in the body.

         while (itemIndex < totalItems)
         {
            PenProvider item = items.getItemModel(itemIndex);
            beforeItem(g2);

            // Determine how much of this item fits above the footer.

            boolean overflow = false;
            Rectangle2D bounds = bodyStrip.computeBounds (g2, item, selections);
            if (currentY + (int) bounds.getHeight() >
                bodyBottom - footerStrip.getHeight())
            {
               overflow = true;
               if (!firstPass && design.isRepeating())
                  return reportState;
            }

            // Paint the item or the part of it that fits.

            g2.translate
               (0, currentY);
            boolean done = bodyStrip.paintStrips
               (g2, item, currentY);
            g2.translate(0, -currentY);

            // In the simple layout only an overflowing item ends the page, and its records are
            // kept even when it finished painting.
            if (overflow)
            {
               if (!done)
                  drawContinued(g2);
               reportState =
                  bodyStrip.getSelections
                  (bounds, bodyBottom - currentY - footerStrip.getHeight());
               break;
            }

            // Item is complete.

            currentY += (int) bounds.getHeight();
            afterItem(g2);
            itemIndex++;

            firstPass = false;
            selections = null;

            // Summary pages hold a single item in the simple layout, and so does every page of a
            // layout that breaks the page on each record (on each day of a day report).
            if (design.isSummaryPage() || design.isModeActive() || design.isCompleted())
               break;
         }

      return reportState;
   }

/**
 * Overrides superclass method.
 * @return Description for status display.
 */

   @Override
   public String getDescription()
   {
      return (design.getName() + " - Page " + pageNumber);
   }

/**
 * Overrides superclass method.
 * @return File name.
 */

   @Override
   public String getDefaultFileName()
   {
      return (design.getName());
   }

/**
 * @return The first text of the report design.
 */

   public String getSourceTitle()
   {
      return (design.getFirstText());
   }

/**
 * @param pageIndex The page index.
 * @return The header text recorded for the page.
 */

   public String getPageHeader (int pageIndex)
   {
      return (paginator.getPageHeader (pageIndex));
   }

/**
 * @param pageIndex The page index.
 * @return The footer text recorded for the page.
 */

   public String getPageFooter(int pageIndex)
   {
      return (paginator.getPageFooter (pageIndex));
   }

/**
 * Sets the header text of the page being laid out.
 * @param pageIndex The page index; must be the next page.
 * @param text The header text.
 */

   public void setPageHeader (int pageIndex, String text)
   {
      // Texts may only be set for the page being laid out, which is pageNumber + 1 in the
      // paginator's numbering.
      if (pageIndex == pageNumber + 1)
         pageHeader = text;
      else
         throw new IllegalStateException();
   }

/**
 * Sets the footer text of the page being laid out.
 * @param pageIndex The page index; must be the next page.
 * @param text The footer text.
 */

   public void setPageFooter (int pageIndex, String text)
   {
      if (pageIndex == pageNumber + 1)
         pageFooter = text;
      else
         throw new IllegalStateException();
   }

/**
 * Called before the header strip is painted. Empty here.
 * @param g2 The active graphics context.
 */

   public void beforePage(Graphics2D g2)
   {
   }

/**
 * Called after the header strip, before the items. Empty here.
 * @param g2 The active graphics context.
 */

   public void beforeStrips(Graphics2D g2)
   {
   }

/**
 * Called before each item is laid out.
 * Can be overridden by subclass.
 * Empty here.
 * @param g2 The active graphics context.
 */

   public void beforeItem(Graphics2D g2)
   {
   }

/**
 * Called after each item is complete.
 * Can be overridden by subclass.
 * Empty here.
 * @param g2 The active graphics context.
 */

   public void afterItem(Graphics2D g2)
   {
   }

/**
 * After page. Empty here. Can be overridden by subclass.
 * @param g2 The active graphics context.
 */

   public void afterPage(Graphics2D g2)
   {
   }

/**
 * After strips. Empty here.
 * Can be overridden by subclass.
 * @param g2 The active graphics context.
 */

   public void afterStrips(Graphics2D g2)
   {
   }

/**
 * Called for image items to decide whether there is room on the page. If it
 * returns false, layout of the page stops.
 * Can be overridden by subclass.
 * Returns true here.
 * @param g2 The active graphics context.
 * @param img The image item.
 * @return Whether it fits.
 */

   public boolean acceptImageItem
      (Graphics2D g2, BannerStrip img)
   {
      return true;
   }

/**
 * Overrides superclass method.
 * Drops the cached layout and repaints.
 */

   @Override
   public void onLayoutChanged()
   {
      super.onLayoutChanged();
      // Drop the cached pagination.
      paginator = new PageBuffer();
      // Recompute the continued label on the next paint.
      continuedLayout = null;
      repaint();
   }

/**
 * Draws the "continued" label at its computed position.
 * @param g2 The active graphics context.
 */

   private final void drawContinued (Graphics2D g2)
   {
      continuedLayout.draw (g2, continuedPosition.x, continuedPosition.y);
   }
}
