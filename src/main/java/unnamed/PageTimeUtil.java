package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// Simple class used to hold service methods that don't really seem to fit anywhere else.
public class PageTimeUtil
{
   // Bounds object reused by alignedTextBounds().
   private static Rectangle scratchBounds;

   // Alignment value for left aligned text.
   public static final int ALIGN_LEFT = 20;
   // Alignment value for right aligned text.
   public static final int ALIGN_RIGHT = 21;
   // Alignment value for centered text.
   public static final int ALIGN_CENTER = 22; 
   // Empty string.
   public static final String EMPTY = "";
   // Default height.
   public static final int DEFAULT_HEIGHT = 16;


   // Suffix for eighths of a page.
   public static final String OCTAL_SUFFIX = "/8";
   private static Calendar calendar = null;

   private static final String SIZE_UNITS = "KMGTPEZY";

   static private final char DOT_CHAR = '.';
   static private final char COLON_CHAR = ':';
   static private final int MINUTES_PER_HOUR = 60;

   static
   {
      scratchBounds = new Rectangle();
   }
   
   /**
    * @param text the string whose size will be calculated
    * @param g Graphics used to compute string bounds
    * @return the width of the specified String in the {@link Graphics} context
    * and the height of its font. String must not be null.
    */
   public static Dimension textSize(String text, Graphics g)
   {
      FontMetrics fm = g.getFontMetrics();

      return new Dimension
      (
         fm.stringWidth(text), 
         fm.getHeight()
      );

   }

   /**
    * @param text the string whose bounds will be calculated
    * @param g Graphics used to compute string bounds
    * @param w width of grid
    * @param align to use, if left, no change needed from left edge
    * @return shared bounds object holding the aligned text bounds
    */
   public static Rectangle alignedTextBounds(String text, Graphics g, int w, int align)
   {
      // Returns the one shared scratchBounds instance, so a later call overwrites the Rectangle an
      // earlier caller holds. Copy it if it must outlive the next call. The statics are not
      // synchronized, so calls should stay on one thread, such as the Swing event thread.
      Dimension size = textSize(text, g);
      
      // Text keeps a 3 pixel inset from the left and top edges. The y offset is never changed by
      // alignment.
      int x = 3;
      int y = 3;
      // When the text is as wide as w or wider, the alignment is ignored and x stays at the 3
      // pixel inset. This keeps wide text from starting at a negative x.
      if (size.width < w)
      {
         if (align == ALIGN_CENTER)
         {
            // Centering splits the spare width evenly, so a 40 pixel string in a 100 pixel cell
            // starts at x = 30. ALIGN_LEFT and any unknown value fall through and keep x = 3.
            x = (w - size.width) / 2;
         }
         else if (align == ALIGN_RIGHT)
         {
            // Right alignment places the text flush with the right edge and adds no inset. A 40
            // pixel string in a 100 pixel cell starts at x = 60.
            x = w - size.width;
         }
      }

      scratchBounds.setBounds(x, y, size.width, size.height);

      return scratchBounds;
   }

   // Get the Table Header Column at the specified index within a JTable.
   public static TableColumn getHeaderColumn(JTable table, int index)
   {
      if (null == table)
      {
         return null;
      }

      JTableHeader header = table.getTableHeader();
      if (null == header)
      {
         return null;
      }
      
      TableColumnModel cm = header.getColumnModel();
      if (null == cm)
      {
         return null;
      }

      // Out of range indices give null instead of the exception that getColumn would throw. This
      // lets callers pass any index without checking it first.
      if (index < 0 || index >= cm.getColumnCount())
      {
         return null;
      }

      return cm.getColumn(index);
   }
   
   // Get the Table Column at the specified index within a JTable.
   public static TableColumn getColumn(JTable table, int index)
   {
      if (null == table)
      {
         return null;
      }

      TableColumnModel cm = table.getColumnModel();
      if (null == cm)
      {
         return null;
      }
      
      int colCount
         = cm.getColumnCount();

      // Repeats the bounds check already applied in getHeaderColumn, this time against the table's
      // own column model.
      if (index < 0 || index >= cm.getColumnCount())
      {
         return null;
      }

      return cm.getColumn(index);
   }



   /**
    * @param table containing column to change
    * @param column index of column to hide
    */
   public static void hideColumn(JTable table, int column)
   {
      // The width is zeroed in both the header's column model and the table's column model. The
      // two models are usually the same object, and writing to both keeps them in step when they
      // are not.
      TableColumn col = getHeaderColumn(table, column);

      if (null != col)
      {
         // Preferred, min and max are all set to 0 so the user cannot drag the column wider again.
         // Setting only the preferred width would leave the column resizable.
         col.setPreferredWidth(0);
         col.setMinWidth(0);
         col.setMaxWidth(0);
      }

      // Reuses col for the table's own column model, which may be a different model from the
      // header's.
      col = getColumn(table, column);

      if (null != col)
      {
         col.setPreferredWidth(0);
         col.setMinWidth(0);
         col.setMaxWidth(0);
      }
   }
   
   /**
    * Fixes the column to exactly the given width by pinning min and max to it. The user can no
    * longer resize the column after this call.
    */
   public static void setColumnWidth(JTable table, int index, int width)
   {
      TableColumn col = getHeaderColumn(table, index);
      if (null != col)
      {
         // Here the preferred width is set before min and max, while TableColumn clamps any width
         // to the current bounds. A width that lies outside the column's existing min and max may
         // therefore leave the preferred width clamped.
         col.setPreferredWidth(width);
         col.setMinWidth(width);
         col.setMaxWidth(width);
      }

      col = getColumn(table, index);
      if (null != col)
      {
         col.setPreferredWidth(width);
         col.setMinWidth(width);
         col.setMaxWidth(width);
      }
   }

   
   /**
    * Centers the specified window within the screen boundaries.
    * 
    * @param component window to center
    */
   public static void centerComponent(Component component)
   {
      Toolkit toolkit = component.getToolkit();
      Dimension d = toolkit.getScreenSize();
      Dimension s = component.getSize();
      // When the component is larger than the screen, the offset is negative and the component
      // spills past the top-left corner of the screen.
      component.setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
   }
   
   /**
    * Centers the specified window within the screen boundaries.
    * 
    * @param fp window to center 
    */
   public static void centerOnScreen(FrameProxy fp)
   {
      Toolkit toolkit = fp.getFrameToolkit();
      Dimension d = toolkit.getScreenSize();
      Dimension s = fp.getFrameSize();
      
      fp.setFrameLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
   }

   public static void positionDialog(Window parent, JDialog dialog)
   {
      // Only the screen's size is used, and its origin is taken to be 0,0. Placement is clamped
      // against that single rectangle.
      int screenWidth = parent.getToolkit().getScreenSize().width;
      int screenHeight = parent.getToolkit().getScreenSize().height;

      Rectangle parentBounds = parent.getBounds();
      Rectangle dialogBounds = dialog.getBounds();

      // A dialog wider than its parent is aligned with the parent's left edge, never offset to its
      // left. Otherwise it is centered horizontally: with parent x = 100, parent width 800 and
      // dialog width 400, x = 300.
      dialogBounds.x 
         = (
               (dialogBounds.width > parentBounds.width) ?
               parentBounds.x
               :
               (parentBounds.x + ((parentBounds.width - dialogBounds.width) / 2 ))
            );
      // The vertical rule mirrors the horizontal one: the dialog is top-aligned when taller than
      // the parent and centered otherwise.
      dialogBounds.y 
         = (
               (dialogBounds.height > parentBounds.height) ?
               parentBounds.y
               :
               (parentBounds.y + ((parentBounds.height - dialogBounds.height) / 2 ))
            );

      // If the dialog runs past the right edge of the screen, it is pulled back to leave a 10
      // pixel margin. The shift is then clamped at 0, so an over-wide dialog stays pinned to the
      // left edge instead of going off screen.
      if ( (dialogBounds.x + dialogBounds.width) > screenWidth)
      {
         dialogBounds.x 
            -= ((dialogBounds.x + dialogBounds.width) - screenWidth + 10);
         dialogBounds.x = Math.max(dialogBounds.x, 0);
      }

      // The same pull-back and clamp at 0 is applied against the bottom edge of the screen.
      if ( (dialogBounds.y + dialogBounds.height) > screenHeight)
      {
         dialogBounds.y 
            -= ((dialogBounds.y + dialogBounds.height) - screenHeight + 10);
         dialogBounds.y = Math.max(dialogBounds.y, 0);
      }

      dialog.setBounds(dialogBounds);
   }

   /**
    * Centers the specified window within the parent frame boundaries.
    * 
    * @param parentFrame containing window
    * @param fr child to be centered
    */
   public static void centerInFrame(JFrame parentFrame, FrameProxy fr)
   {
      int x = (parentFrame.getWidth() - fr.getWidth()) / 2;
      // The vertical centering uses the content pane height, which leaves out the frame's title
      // bar and menus. The horizontal centering uses the full frame width.
      int y = (parentFrame.getContentPane().getHeight() - fr.getHeight()) / 2;
      
      // These coordinates are relative to the parent frame's size and do not include the parent's
      // screen position.
      fr.setFrameLocation(x, y);      
   }

   /**
    * Converts an Integer or a numeric String to an Integer.
    * 
    * @param sw value to convert
    * @return result, or null if not an Integer or a parsable String
    */
   public static Integer toInteger(Object sw)
   {
      if (sw == null)
      {
         return null;
      }
      else if (sw instanceof Integer)
      {
         return (Integer) sw;
      }
      else if (sw instanceof String)
      {
         Integer d = null;

         String num = (String) sw;
         try
         {
            // Integer.parseInt accepts a leading sign but no surrounding whitespace, so " 5" gives
            // null.
            int i = Integer.parseInt(num);
            d = new Integer(i);
         }
         catch (NumberFormatException e)
         {
            // not a number, null is returned
         }

         return d;
      }
      else
      {
         return null;
      }

   }

   /**
    * Given two Collections, puts all the elements that are in src
    * but missing from dest to dest. Null elements are skipped.
    * 
    * @param dest destination collection to be updated
    * @param src source of things to be added
    */
   public static void addMissing(Collection dest, Collection src)
   {
      // The contains check is linear for list-based collections, which makes this O(n*m) for
      // lists. Duplicates inside src are added only once, because each one is checked against dest
      // after the earlier copies have been added.
      for (Iterator i = src.iterator(); i.hasNext();)
      {
         Object o = i.next();
         if (o == null)
         {
            continue;
         }
         else if (dest.contains(o))
         {
            continue;
         }
         dest.add(o);
      }
   }
   
   /**
    * Parses a page in "whole eighths/8" format to an octal index.
    * @param page page text
    * @return octal index, or -1 if it can't be parsed
    */
   public static int parseOctalPage(String page)
   {
      int ret = -1;
      try
      {
         if (FileUtils.isBlank(page))
         {
            return ret;
         }
         
         // Only the "whole eighths/8" form with a space is accepted. A bare "3/8" or "5" has no
         // space before the slash and returns -1.
         int firstSpace = page.indexOf(' ');
         int slashIdx = page.indexOf('/');
         // The slash must come after the first space. If slashIdx is -1, the test fails and the
         // result stays -1.
         if (firstSpace > 0 && (firstSpace < slashIdx))
         {
			String wholeStr = page.substring(0, firstSpace);
			String fracPortion2 = page.substring(firstSpace+1, slashIdx);
			ret = toOctalIndex(wholeStr, fracPortion2);
         }

      }
      catch (Throwable e)
      {
         ret = -1;
      }
      return ret;
   }

   /**
    * Converts specified whole pages, and fractional octal, to octal index.
    * @param wholeStr whole pages
    * @param frac must be a single digit octal value.
    * @return octal index, or -1 if it can't be parsed
    */
   public static int toOctalIndex(String wholeStr, String frac)
   {
      int ret = -1;
      try
      {
         int iFrac = -1;
         int iWhole = -1;
         
         // A blank part counts as 0, so only one of the two parts needs to be present.
         if (FileUtils.isBlank(frac))
         {
            iFrac = 0;
         }
         else
         {
            Integer fracInt = Integer.parseInt(frac.trim());
            iFrac = fracInt;
         }
         
         if (FileUtils.isBlank(wholeStr))
         {
            iWhole = 0;
         }
         else
         {
            Integer wholeInt = Integer.parseInt(wholeStr.trim());
            iWhole = wholeInt;
         }
         // One whole page is 8 units, so "2" and "3" give 2*8+3 = 19. frac is not range-checked,
         // so "1" and "9" give 17, the same as "2" and "1".
         ret = ((iWhole) * 8) + iFrac;
      }
      catch (Throwable e)
      {
         ret = -1;
      }
      return ret;
   }

   /**
    * Converts specified octal page index to whole page number.
    * 
    * @param octal
    * @return
    */
   public static int toPageNumber(int octal)
   {
      int ret = -1;
      try
      {
         // Java's % keeps the sign of the dividend. For -3, rem is -3 and whole is 0, so the
         // result is truncated toward zero and no exception occurs.
         int rem = octal % 8;
         int whole = (octal - rem) / 8;
         
         ret = whole;
      }
      catch (Throwable e)
      {
         ret = -1;
      }
      return ret;
   }

   public static String getWholePages(String octal)
   {
      return convertPages(octal, true, false);
   }
   
   public static String getEighths(String octal)
   {
      return convertPages(octal, false, true);
   }

   public static String toOctal(String page)
   {
      return convertPages(page, false, false);
   }
   
   /**
    * @param pageStr page text in "whole eighths/8" format
    * @param justWhole return only the whole pages
    * @param justRemainder return only the eighths
    * @return
    */
   public static String convertPages(String pageStr, boolean justWhole, boolean justRemainder)
   {
      String ret = pageStr;
      if (null == pageStr)
      {
         return ret;
      }
      
      String yy = null;
      String zz = null;
      
      int spaceIdx = pageStr.indexOf(" ");
      int slashIdx = pageStr.indexOf("/");
      // A space counts as the separator only when it is neither the first nor the last character.
      // "2 3/8" splits into "2" and "3/8", but "2 " is left whole.
      if ((spaceIdx > 0) && (spaceIdx < (pageStr.length() - 1)))
      {
        yy = pageStr.substring(0, spaceIdx);
        zz = pageStr.substring(spaceIdx + 1);
      }
      else if (slashIdx < 0)
      {
         yy = pageStr;
      }
      else
      {
         zz = pageStr;
      }
      
      if (null != zz)
      {
         int slIdx = zz.indexOf("/");
         // Everything from the slash onward is dropped, so "3/8" keeps "3". The text after the
         // slash is never checked to be 8.
         if (slIdx > 0)
         {
            zz = zz.substring(0, slIdx);
         }
      }
      if (justWhole)
      {
         // In justWhole mode the result can be null when the text held only a fraction.
         ret = yy;
      }
      else if (justRemainder)
      {
         ret = (null == zz) ? "0" : zz;
      }
      else
      {
         try
         {
            int whole = (null != yy) ? Integer.parseInt(yy) : 0;
            int rem = (null != zz) ? Integer.parseInt(zz) : 0;
         
            // (whole << 3) is whole*8, so "2 3/8" becomes "19". Text that cannot be parsed is
            // logged and gives "0" instead of throwing.
            int octal = (whole << 3) + rem;
            
            String octalStr = Integer.toString(octal);
            ret = octalStr;
         }
         catch (NumberFormatException e)
         {
            String errMsg = "Global.convertPagesToOctal Error converting "
               + ":" + pageStr + " to octal.";
            
            DebugLog.log(errMsg);
            ret = "0";
         }
      }
      return ret;
   }

   /**
    * Converts specified octal index to page number text.
    *  
    * @param octal
    * @return
    */
   public static String toPageNumberText(int octal)
   {
      int whole = toPageNumber(octal);

      // Page 0 and negative indices show as blank, so an index below 8 shows no whole-page number.
      return (whole <= 0) ? EMPTY : Integer.toString(whole);
   }

   /**
    * Converts specified octal pages to number of 1/8th parts.
    * @param octal
    * @return
    */
   public static int eighthsOf(int octal)
   {
      int ret = -1;
      try
      {
         ret = octal % 8;         
      }
      catch (Throwable e)
      {
         ret = -1;
      }
      return ret;
   }
   
   public static String eighthsText(int octal)
   {
      String ret = EMPTY;
      
      int eigths = eighthsOf(octal);
      
      // Zero eighths show as blank. Negative remainders from negative input are blanked as well.
      ret = (eigths <= 0) ? EMPTY : Integer.toString(eigths);
      
      
      return ret;
   }

   public static String toOctalString(Object octalObj)
   {
      String ret = null;
      try
      {
         // Only a non-empty String is converted. null, other types and "" all give null.
         if (octalObj instanceof String)
         {
            String octalStr = (String) octalObj;
            if (octalStr.length() > 0)
            {
               int octal = Integer.parseInt(octalStr);
               ret = formatPages(octal);
            }
         }
      }
      catch (NumberFormatException nfe)
      {
         DebugLog.log("Global.toOctStr Not a valid otcal page:"
                            + octalObj);
      }
      return ret;
   }

   /**
    * Converts octal page number to 'x y/8" format.
    * @param octal to use as basis for calculations.
    * @return yy yy/8 format, with modifier.
    */
   public static String formatPages(int octal)
   {
      String ret = EMPTY;
      
      try
      {
         int rem = octal % 8;
         int whole = (octal - rem )/ 8;
         // Pages below one show only the fraction: 3 gives "3/8", 19 gives "2 3/8", 16 gives "2",
         // and 0 gives "".
         String wholeStr = (whole == 0) ? EMPTY : ("" + whole);
         if (whole <= 0)
         {
            // Negative input has whole <= 0 and a negative rem, so -3 gives "-3/8" and -11 gives
            // "-3/8" too.
            ret = (rem == 0) ? EMPTY : (rem + OCTAL_SUFFIX);
         }
         else
         {
            ret = (rem == 0) ? wholeStr 
            : wholeStr + " " + rem + OCTAL_SUFFIX; 
         }
         
      }
      catch (Throwable e)
      {
         ret = "(" + e + "?)";
      }
      
      return ret;
   }
   
   /**
    * Returns the root of the file system for the specified file.  The root is
    * the file from which all other files can be traversed by calling 
    * getParentFile().  
    * Note: windows machines with multiple hard drives will have several roots, 
    * 1 for each drive.
    * 
    * @param f file for which to get the root directory
    * @return the root of the file for which all other files can be accessed via
    * that parent.
    */
   public static File getRootFile(File f)
   {
      File root = f;

      // Climbs as far as the path string allows. A relative File stops at its first named part,
      // not at a file system root.
      while(root.getParentFile() != null)
      {
         root = root.getParentFile();
      }

      return root;
   }

   /**
    * truncates to time value to whole day
    */
   public static Calendar truncateToDay(Date time)
   {
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      // Calendar.clear leaves an unset field that is recomputed as 0, so this gives local midnight
      // in the default time zone. HOUR, AM_PM and HOUR_OF_DAY are all cleared so that no leftover
      // field can set the hour again.
      cal.clear(Calendar.HOUR_OF_DAY);
      cal.clear(Calendar.AM_PM);
      cal.clear(Calendar.HOUR);
      cal.clear(Calendar.MINUTE);
      cal.clear(Calendar.SECOND);
      cal.clear(Calendar.MILLISECOND);

      return cal;
   }
   
   /**
    * If the specified string begins with a number, this method returns an
    * array containing the number and the rest of the string.  If the 
    * string does not begin with a number, zero is returned and the entire
    * string is returned.
    */
   public static Object[] splitLeadingNumber(String s)
   {
      String notANumber = s;      
      int endOfNumberIndex = s.length();
      int leadingNumber = 0;
      int stringLength = s.length();
      
      for(int index = 0; index < stringLength; ++index)
      {
         if(! Character.isDigit(notANumber.charAt(index)))
         {
            // Keeps only the leading digits. When the first character is not a digit this becomes
            // "", which fails to parse and gives 0.
            notANumber = notANumber.substring(0, index > 0 ? index : 0);
            endOfNumberIndex = index;
            break;
         }
      }
      
      try
      {
         // A run of digits too long for an int also falls to 0, yet the digits are still stripped
         // from the returned remainder. Character.isDigit also accepts non-ASCII digits, which
         // parseInt reads as well.
         leadingNumber = Integer.parseInt(notANumber);
      }
      catch(Exception e)
      {
         leadingNumber = 0;         
      }

      s = s.substring(endOfNumberIndex);
      
      return new Object[] { new Integer(leadingNumber), s };
   }

   /**
    * Returns the string before the last period
    */
   public static String stripExtension(String s)
   {
      // Only the last dot counts, so "a.tar.gz" gives "a.tar". A dot inside a directory name in a
      // full path is also treated as the start of an extension.
      int periodIndex = s.lastIndexOf('.');
      if(-1 == periodIndex)
      {
         return s;
      }
      return s.substring(0, periodIndex);
   }   
   
   /**
    * Returns the string after the last period
    */
   public static String getExtension(String s)
   {
      int periodIndex = s.lastIndexOf('.');
      if(-1 == periodIndex)
      {
         return PageTimeUtil.EMPTY;
      }
      return s.substring(periodIndex + 1);
   }
   
   /**
    * creates a criteria set holding one criterion limited to the elements of a category; a null
    * category leaves it unlimited
    */
   public static SortSelectCriteria2 createCriteria(String field, String oper, Object value, String category)
   {
      SortSelectCriteria2 ret = newParamSet(field, oper, value, EMPTY);
      ret.getCriterion(0).setResolvedValue(category);
      return ret;
   }

   /**
    * creates a criteria set holding a criterion of the specified field,
    * operator, value and field type
    *
    * @param wcTable field to select on for this criterion
    * @param oper relational operator to use for this criterion
    * @param value value to select on for this criterion
    * @param fieldType of field to be selected
    */
   public static SortSelectCriteria2 newParamSet(String wcTable, String oper, Object value, String fieldType)
   {
      SortSelectCriteria2 ret = new SortSelectCriteria2();
      return addParam(ret, wcTable, oper, value, EMPTY, fieldType);
   }

   /**
    * adds a criterion of the specified field, operator, value, conjunction
    * and field type 
    *
    * @param pg criteria set to add to
    * @param wcField field to select on for this criterion
    * @param oper relational operator to use for this criterion
    * @param value value to select on for this criterion
    * @param andOr conjunction with the previous criterion
    * @param fieldType of field to be selected
    */
   public static SortSelectCriteria2 addParam
   (
    SortSelectCriteria2 pg, 
    String wcField, 
    String oper, 
    Object value, 
    String andOr, 
    String fieldType
   )
   {
      pg.addCriterion
         (
          new SelectCriteria
          (
           wcField, 
           oper, 
           value,
           andOr,
           fieldType
          )
         );
      return pg;
   }

   /**
    * Compares two objects, either of which may be null.
    *
    * @param o1
    * @param o2
    * @return
    */
   public static boolean equalsNullSafe(Object o1, Object o2)
   {
      if(o1 == o2)
      {
         return true;
      }
      else if(o1 == null || o2 == null)
      {
         return false;
      }
      else
      {
         return o1.equals(o2);
      }
   }
   
   /**
    * Returns true if the specified 2D rectangle fits inside the current 
    * rect, false other wise.
    * 
    * @param parent This rectangle gets tested to see if it contains the test 
    *               rect.
    * @param child this rect gets tested to see if it is contained by the parent.
    * 
    * @see java.awt.geom.Rectangle2D#contains(Rectangle2D)
    * @return true if the current rectangle contains the rectangle in question
    */
   public static boolean containsRect(Rectangle2D parent, Rectangle2D child)
   {
       return containsRegion(parent, child.getX(), child.getY(), 
                             child.getWidth(), child.getHeight());
   }

   /**
    * Returns true if all coordinates are contained in this rectangle.
    * 
    * @param parent container rectangle.
    * @param x coordinate to test for containment
    * @param y coordinate to test for containment
    * @param w width to test for containment
    * @param h height to test for containment
    * @return
    */
   public static boolean containsRegion(Rectangle2D parent, double x, double y, 
                                        double w, double h)
   {
      boolean ret = false;
      
      double xx = parent.getX();
      double yy = parent.getY();
      
      //points must be equal to or greater than parent top/lefts.
      ret = ((x >= xx) && (y >= yy));
      
      //right/bottoms must be less than or equal to parent
      double xrb = xx + parent.getWidth();
      double yrb = yy + parent.getHeight();

      // The edges are inclusive, so a child that exactly matches the parent is contained.
      // Rectangle2D.contains, by contrast, is false for an empty parent.
      ret = ret && ((x + w) <= xrb) && ((y + h) <= yrb);
      return ret;
   }
   
   /**
    * Snap rectangle to enclose a similar rectangle with integer 
    * coordinates an extent.
    */
   public static void snapToPixels(Rectangle2D r)
   {
      double x = r.getX();
      double y = r.getY();
      double width = r.getWidth();
      double height = r.getHeight();

      // The far edges are computed before x and y are floored, so the snapped rectangle always
      // covers the original. For x = 1.5 and width 2.2, x becomes 1 and the width becomes 3.
      double right  = Math.ceil(x + width);  // ceil() = snap to integer upper bound
      double bottom = Math.ceil(y + height); // ceil() = snap to integer upper bound

      // this rounds the x,y coords down to the next integer
      x = Math.floor(x);                     // floor() = snap to integer lower bound
      y = Math.floor(y);                     // floor() = snap to integer lower bound

      // now set the snapped to pixel values
      r.setFrame(x, y, right - x, bottom - y);
   }
   
   //////////////////////////////////////////////////////////////////////
   ////////////////	 Methods for formatting values
   //////////////////////////////////////////////////////////////////////
   
   //----------------------------------------------------------------------//
   public static String formatSize(long size)
   {
      int scale = SIZE_UNITS.length() - 1;
      double reduced = (double)size;
      int prefix = -1;
         
      // Each step divides by 1000, not 1024. The loop stops at the last prefix, so very large
      // sizes keep a value of 1000 or more with "Y" as the unit.
      while (reduced >= 1000 && prefix < scale)
      {
         prefix += 1;
         reduced /= 1000;
      }
      
      // prefix -1 means no scaling happened, and no unit letter is added. The output then ends in
      // a trailing space, as in "512.0 ".
      String prefixStr = (prefix < 0 ? "" : String.valueOf(SIZE_UNITS.charAt(prefix)));
      
      return String.format("%.1f %s", reduced, prefixStr );
   }
   
   //----------------------------------------------------------------------// 
   public static int parseTimeToMinutes(String timeStr)
   {
      try
      {
         int minutes;
         int separator;
         
         // A dot is looked for before a colon, so "1.5:30" splits at the dot.
         if ((separator = timeStr.indexOf(DOT_CHAR)) >= 0 ||
             (separator = timeStr.indexOf(COLON_CHAR)) >= 0)
         {
            minutes = PageTimeUtil.parseIntOrZero(timeStr.substring(0, separator));
            // The hours are multiplied by 60 here, while the dot branch below uses
            // MINUTES_PER_HOUR. Both values are 60.
            minutes *= 60;
            
            int minutesPart = PageTimeUtil.parseIntOrZero(timeStr.substring(separator + 1));
            
            // decimal hours: tenths of an hour to minutes
            if (timeStr.charAt(separator) == DOT_CHAR)
            {
               // Only tenths are meant: "1.5" gives 60+30 = 90. "1.25" reads 25 tenths and gives
               // 60+150 = 210.
               minutesPart = minutesPart * MINUTES_PER_HOUR / 10;
            }
            
            minutes += minutesPart;            
         }
         else
         {
            minutes = PageTimeUtil.parseIntOrZero(timeStr);
         }
         
         return minutes;
      }
      catch (NumberFormatException nfe)
      {            
         // A bad number gives -1, but an empty part gives 0, so ":" parses as 0 minutes.
         return -1;
      }
   }
   //----------------------------------------------------------------------//
   public static String formatMinutesDefault(int minutes)
   {
      return formatMinutes(minutes, SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat());
   }
   //----------------------------------------------------------------------//
   public static String formatMinutes(int minutes, String separator)
   {
      // split into hours and remaining minutes
      int hrs = minutes / 60;
      
      // Negative minutes give negative hours and minutes by truncation, so -90 gives hrs -1 and
      // mins -30.
      int mins = minutes - hrs * 60; 
      
      if (separator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR))
      {
         return String.format("%d%c%02d", hrs, COLON_CHAR, mins);
      }

      else if(separator.equalsIgnoreCase(SchedulerPreferencesPanel.DECIMAL_SEPARATOR))
      {

         // The decimal form shows whole tenths of an hour and drops any remainder: 95 minutes
         // gives "1.5", and 90 also gives "1.5".
         return String.format("%d%c%d", hrs, DOT_CHAR, mins / 6);
      }
      else
      {
         // no separator, just minutes
         return String.valueOf(minutes);
      }
   }

   //----------------------------------------------------------------------//
   public static int parseIntOrZero(String substring)
   {
      //Must parse empty string as zero. Incomplete expressions don't have to fail.
      if(substring.length() == 0)
      {
         return 0;
      }
      else
         return Integer.parseInt(substring);
   }

   //----------------------------------------------------------------------//
   /**
    * Returns the index of the nearest clear bit at or before the given
    * position. If there is none, then -1 is returned. Similar to
    * {@link BitSet#nextClearBit(int)} but in the opposite direction.
    * 
    * @param self BitSet to search in 
    * @param position starting search position. This gives the index where to 
    *           start looking.
    * @return the index of the previous bit that is clear, or -1 if there is 
    *         none.
    */
   public static int previousClearBit(BitSet self, int position)
   {
      return previousBit(self, position, false);
   }
   
   public static int previousSetBit(BitSet self, int position)
   {
      return previousBit(self, position, true);
   }
   
   private static int previousBit(BitSet self, int position, boolean set)
   {
      // The search includes position itself. A position of -1 or less returns -1 without looking
      // at any bit. BitSet.get treats bits beyond its length as clear.
      for (int index = position; index >= 0; index--)
      {
         if(self.get(index) == set)
         {
            return index;
         }
      }
      
      return -1;
   }
}
// EOF
