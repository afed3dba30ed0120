package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a collection of scheduling formats.
 * 
 *
 */
public class FormatList implements Iterable<DisplayFormat>
{
   private ArrayList<DisplayFormat> formats;
   
   /**
    * Bit n set means ID n is taken; bit 0 stays reserved for DEFAULT_ID.
    */
   private BitSet usedIds;
   
   private DisplayFormat defaultFormat;
   
   private ScheduleDocument owner;
   
   /**
    * Comparator ensuring that objects are sorted in alphabetical order by name.
    */
   public static final Comparator<DisplayFormat> NAME_COMPARATOR =
   (Comparator<DisplayFormat>) (Comparator) new Comparator<DisplayFormat>()
   {
      public int compare(DisplayFormat first, DisplayFormat second)
      {
         return first.getName().compareTo(second.getName());
      }
      // End compare(DisplayFormat, DisplayFormat)
   };
   
   /**
    * Constructs an empty formats collection.
    * @param owner the set file.
    */
   public FormatList(ScheduleDocument owner)
   {
      this.owner   = owner;
      this.formats = new ArrayList<DisplayFormat>();
      this.usedIds = new BitSet();
      
      this.usedIds.set(0); // Reserve the default ID so we can't get it by error;
      
      // Every new list starts with two built-in weekly formats, which get IDs 1 and 2.
      this.add(createFormat("BySetCalendarFormatName",
         "{" + FieldConstants.SHEET_NUMBER + "}: {" + FieldConstants.SET + "}", ViewSpan.WEEK, 0));
      this.add(createFormat("ByLocationCalendarFormatName",
         "{" + FieldConstants.SHEET_NUMBER + "}: {" + FieldConstants.LOCATION + "}", ViewSpan.WEEK, 0));
      
      // The first built-in format becomes the default.
      this.defaultFormat = formats.get(0);
   }
   
   /**
    * Returns the number of scheduling formats in this list.
    * @return the scheduling formats count.
    */
   public int size()
   {
      return this.formats.size();
   }
   
   /**
    * Removes all formats from this list.
    */
   public void clear()
   {
      // Clearing the default first avoids re-picking a new default on every removal.
      this.setDefault(null);
      
      // Removes from the end so each removal leaves the earlier indices unchanged and fires its
      // own event.
      for (int size = 0; (size = formats.size()) > 0;)
      {
         remove(formats.get(size - 1));
      }
   }
   
   /**
    * Adds a new scheduling format to this collection.
    * @param aFormat the scheduling format to be added.
    */
   public void add(DisplayFormat aFormat)
   {
      int id;
      
      if (aFormat.getId() == DisplayFormat.DEFAULT_ID)
      {
         // Lowest free ID; with IDs 0, 1 and 3 taken this gives 2, so freed IDs are reused.
         id = this.usedIds.nextClearBit(0);
         // Fails if the format already has an ID, so a format cannot be added twice with a fresh
         // one.
         aFormat.setId(id);
      }
      else
      {
         id = aFormat.getId();
         
         // A preassigned ID already in use is rejected rather than duplicated.
         if (usedIds.get(id))
         {
            throw new IllegalArgumentException("List already has format with id "
                  + id + ".");
         }
      }
      
      this.usedIds.set(id);
      this.formats.add(aFormat);
      
      // Type 1 marks an add; every change also flags the owning document as modified.
      this.fireChange(1, aFormat);
   }
   
   /**
    * Removes a pre-existing scheduling format from this collection.
    * 
    * @param aFormat the scheduling format to remove.
    */
   public void remove(DisplayFormat aFormat)
   {
      // Unknown formats are ignored silently, with no event.
      if (formats.contains(aFormat) == false)
         return;
      
      // Frees the ID for reuse by later additions.
      this.usedIds.clear(aFormat.getId());
      this.formats.remove(aFormat);
      
      if (aFormat == this.defaultFormat)
      {
         DisplayFormat aNewDefault = null;
         
         // The first remaining format becomes default; an empty list leaves no default.
         if (this.formats.size() > 0)
            aNewDefault = formats.get(0);
         
         this.setDefault(aNewDefault);
      }
      
      this.fireChange(2, aFormat);
   }
   
   /**
    * Replaces a pre-existing scheduling format with a new format.
    * <P>The new format is assigned the ID of the replaced format.
    * 
    * @param oldFormat the scheduling format to replace.
    * @param newFormat the new scheduling format.
    */
   public void replace(DisplayFormat oldFormat, DisplayFormat newFormat)
   {
      int index = this.formats.indexOf(oldFormat);
      
      if (index < 0)
      {
         throw new IllegalArgumentException(
            "Specified CalendarFormat isn't in list.");
      }
      
      // Throws IllegalStateException unless newFormat has no ID yet.
      newFormat.setId(oldFormat.getId()); // Replacements always keep the same IDs.
      this.formats.set(index, newFormat);
      // The event carries the old format, and fires before the default is moved over.
      this.fireChange(3, oldFormat);
      
      if (oldFormat == this.defaultFormat)
         this.setDefault(newFormat);
   }
   
   /**
    * Returns the current default scheduling format.
    * @return the format.
    */
   public DisplayFormat getDefault()
   {
      return this.defaultFormat;
   }
   
   /**
    * Sets the default scheduling format. This format may also be null, which
    * clears the default.
    * 
    * @param aFormat a scheduling format from this collection.
    */
   public void setDefault(DisplayFormat aFormat)
   {
      // Null is allowed and clears the default; any other format must already be in the list.
      if (aFormat != null && formats.contains(aFormat) == false)
      {
         throw new IllegalArgumentException(
            "Specified CalendarFormat isn't in list.");
      }
      
      this.defaultFormat = aFormat;
      this.fireChange(4, this.defaultFormat);
   }
   // End setDefault(DisplayFormat)
   
   /**
    * Returns the scheduling formats sorted by name.
    * <P>This method creates a new list for every call; the list is empty if
    * there is no format.
    * 
    * @return the list of formats.
    */
   public List<DisplayFormat> sorted()
   {
      List<DisplayFormat> list = new ArrayList<DisplayFormat>(this.formats);
      
      // Sorts a copy, so the stored order, which decides the next default, is unchanged.
      Collections.sort(list, (Comparator) NAME_COMPARATOR);
      return list;
   }
   
   /**
    * Finds a scheduling format by its name.
    * <P>This performs a linear, case-insensitive search.
    * 
    * @param aName the name of the scheduling format.
    * @return the scheduling format found, or null if none.
    */
   public DisplayFormat findByName(String aName)
   {
      for (DisplayFormat format : this.formats)
      {
         // Returns the first match in list order when several names differ only in case.
         if (format.getName().equalsIgnoreCase(aName))
         {
            return format;
         }
      }
      return null;
   }
   
   /**
    * Implements <code>Iterable</code>: returns an unmodifiable iterator object.
    * @return an unmodifiable iterator.
    */
   public Iterator<DisplayFormat> iterator()
   {
      return Collections.unmodifiableList(this.formats).iterator();
   }
   
   private final void fireChange(int type, DisplayFormat entry)
   {
      // Event types: 1 add, 2 remove, 3 replace, 4 default changed.
      SchedulerApp.getChangeNotifier().fireEvent(SheetListener.class,
         type, new StripMoveAction(this, entry));
      
      owner.setDocumentModified(true);
   }
   
   private static DisplayFormat createFormat(String nameKey, String patternText,
      ViewSpan period, int startOffsetInSeconds)
   {
      // Names are translated from resource keys, so equality of formats depends on the current
      // language.
      String name = MessageResources.translate(nameKey);
      DisplayFormat result = new DisplayFormat(name,
         new MultiLineText(patternText, 0, false));
      
      result.setPeriod(period);
      result.setStartOffset(startOffsetInSeconds);
      return result;
   }
}
