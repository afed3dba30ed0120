/*
 * Writes the project's categories into native category records through a handle-based API: accept
 * resets the native category state, then buildCategories fills exactly 40 category slots in order.
 * Slot 0 and slots 36 to 39 are placeholders. Slots 1 to 31 take the user categories in position
 * order, and any left over are padded as "*Unused" entries. Slots 32 to 35 hold Set, Location,
 * Sequence and Script Day. Each slot gets a name, instance count, flag word, instance bitmap,
 * sort-order entry and field layout. The layout is the shared fixed fields from buildFixedFields,
 * plus, for user categories, caption and box pairs from buildDetailFields; addFields writes both.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CategoryField;
import unnamed.Category2;
import unnamed.CategoryProperty;
import unnamed.ElementStore;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.IntQuad;
import unnamed.MmsTextEncoder;
import unnamed.TraceLog;

public class CategoryExport implements ExportNamer
{
  /**
   * Rebuilt once per buildCategories call and then written into every one of the 40 slots.
   */
  public ArrayList fieldList;  // list of fixed fields, not built dynamically
  /**
   * Replaced with an empty list at the start of each slot, so only a user category slot, which
   * calls buildDetailFields, carries entries.
   */
  public ArrayList detailFields;  // list of user-defined fields
  /**
   * Static, so it is shared by all instances; each buildCategories call replaces it with 40 names
   * in slot order, which are empty for slot 0 and slots 36 to 39.
   */
  public static List categoryNames;
  /**
   * Maps each property's serial, as a decimal string, to its property; rebuilt for each user
   * category in buildDetailFields.
   */
  private HashMap valueLookup = null;
  private HashMap unusedMap = null;

  /**
   * Returned by getFileExtension.
   */
  private String exportName = "Category";

  /**
   * Single-bit masks that are OR-ed together into the category and field flag words sent to native
   * code.
   */
  private static int flagBit15 = 1 << 15;  // 0x8000
  private static int flagBit14 = 1 << 14;  //  0x4000
  private static int flagBit13 = 1<< 13;  // 0x2000
  private static int flagBit12 = 1 << 12; // 0x1000
  private static int flagBit11 = 1 << 11;  // 0x800 // do not show on the drop/pickup line
  private static int flagBit10 = 1 << 10;  // 0x400
  private static int flagBit9 = 1 << 9; // 0x200
  private static int flagBit8 = 1 << 8;     // 0x100  // do not show in stripboard
  private static int flagBit7 = 1 << 7;  // 0x80   // not allow hold days
  private static int flagBit6 = 1 << 6;  // 0x40 // sequence only
  private static int flagBit5 = 1 << 5;     // 0x20  // sequence only
  /**
   * Slot numbers of the four system categories that follow the 31 user slots.
   */
  private static int setCategoryIndex = 32;
  private static int locationCategoryIndex = 33;
  private static int sequenceCategoryIndex = 34;
  private static int scriptDayCategoryIndex = 35;

  /**
   * Field type codes stored in each CategoryField built in buildFixedFields and buildDetailFields.
   */
  private static byte typeLabel = 1;
  private static byte typeIdField = 26;
  private static byte typeTextField = 27;
  private static byte typeDateField = 33;
  private static byte typeTimeField = 34;
  private static byte typeTotalField = 35;
  private static byte typeBoxField = 36;
  private static byte typeOccurField = 40;
  private static byte typeDropField = 51;
  private static byte typeLockField = 118;
  private static byte typeDisplayField = 125;

  /**
   * These values tell apart the four lock fields in buildFixedFields, which all share
   * typeLockField.
   */
  private static byte lockMode1 = 1;  // all categories have the lock field
  private static byte lockMode2 = 2;
  private static byte lockMode3 = 3;
  private static byte lockMode4 = 4;

  /**
   * Font settings shared by every fixed and detail field.
   */
  private static byte fontCode = (byte)0xFB;
  private static byte fontSize = 10;
  private static byte fontStyle = 0;

  /**
   * Public and static, so one setting applies to all instances; buildDetailFields uses
   * primaryColorValue for type 1 properties and secondaryColorValue for type 5 properties.
   */
  public static int primaryColorValue = 0xFF;
  public static int secondaryColorValue = 0xFF;

  /**
   * Resets the native category state before building. Any exception is traced and reported as
   * false, and native calls made before the failure stay in effect.
   */
  public boolean accept(ExportContext context)
  {
    try
    {
      initializeCategory();
      buildCategories(context);
      return true;
    }
    catch (Exception e)
    {
      TraceLog.trace("Error in Category Export");
    }
    return false;
  }

  /**
   * Orders the user categories by position, then walks 40 slots, choosing a name, instance count,
   * flags, layout and a categoryIndex, which is the offset in the native sort-order array. With 5
   * user categories, slots 1 to 5 get indexes 0 to 4 and Set to Script Day get 5 to 8. Unused
   * slots 6 to 31 get 9 to 34, slot 0 gets 35, and slots 36 to 39 keep their own numbers.
   */
  private final void buildCategories(ExportContext context)
  {
    Category2 category;
    categoryNames = new ArrayList();
    ArrayList categories = context.getProject().getCategories().getCategories();
    ArrayList sortedCategories = new ArrayList(categories.size());
    int position;
    for (int i = 0; i < categories.size(); i++)
    {
      category = (Category2) categories.get(i);
      position = category.getPosition();
      // A category whose position lies outside 1 to the category count is left out. Inserting at
      // position-1 shifts later entries right, so positions met in ascending order each land at
      // their own index.
      if (position >= 1 && position <= categories.size())
      {
        sortedCategories.add(position-1, category);  // zero based code but position one based
      }
    }
    fieldList = new ArrayList();
    // Must follow the creation of fieldList, because it appends to that list.
    buildFixedFields();
    ElementStore elementStore = context.getProject().getElements();
    long newCategoryHandle;
    int categoryIndex = 0;
    int sortIndex = 0;
    String name;
    int instances;
    int flags;
    int fixed;
    // Slot number i is also the category ID passed to setCategoryID.
    for (int i = 0; i < 40; i++)
    {
      detailFields = new ArrayList();
      // Each slot gets a fresh native handle, and every category setter below uses it.
      newCategoryHandle = getNewCategoryHandle();
      name = "";
      instances = 0;
      flags = 0;
      fixed = 0;   // set to 1 to only use the fixed fields and none of the detail fields
      if (i == 0)  // first system category
      {
        categoryIndex = 35;
        sortIndex = i;
        flags = flagBit10;
        fixed = 1;    // no instances, so no detail fields are appended
      }
      else if (i <= sortedCategories.size() && i <= 31)  // any valid user defined category gets created right now
      {
        // User slot i holds the category at sorted index i-1 and writes index i-1. The i <= 31
        // test caps the export at 31 user categories.
        categoryIndex = i -1;
        sortIndex = i;
        category = (Category2)sortedCategories.get(i-1);
        name = category.getCategoryName();
        // The instance count is the number of sorted elements stored under this category's name.
        instances = elementStore.getSortedElements(category.getCategoryName()).size();
        // Each flag is set when the property forbids something, so the bits record a prohibition
        // rather than a permission.
        flags = (category.isAllowDropPickup() ? 0 : flagBit11) |    // don't show on drop / pickup line
                (category.isAllowHoldDays() ? 0 : flagBit7) |      //  don't allow hold days
                (category.isExcludeFromStripboard() ? flagBit8 : 0);
        // Kind 1 adds bit 9 and kind 2 adds bit 10. For example, kind 2 with drop/pickup allowed,
        // hold days not allowed and no stripboard exclusion gives 0x80 | 0x400 = 0x480.
        int kind = category.getKind();
        if (kind == 1)
        {
          flags = flags | flagBit9;
        }
        else if (kind == 2)
        {
          flags = flags | flagBit10;
        }
        // Sequence 2 adds bit 6 and sequence 1 adds bit 5; any other value adds neither.
        int sequence = category.getSequence();
        if (sequence == 2)
        {
          flags = flags | flagBit6;
        }
        else if (sequence == 1)
        {
          flags = flags | flagBit5;
        }
        // Fills detailFields for this slot; they are appended below because fixed stays 0.
        buildDetailFields(category);
      }
      else if (i > sortedCategories.size() && i <= 31)  // any invalid category to the maximum of 31 gets put in the *Unused category
      {
        // Index i+3 follows the four packed system indexes; with 5 user categories, slot 6 gets
        // index 9.
        categoryIndex = i -1 + 4;
        sortIndex = i;
        name = "*Unused " + Integer.toString(i);
        // Bits 15, 10 and 7 give the flag word 0x8480; these slots have no instances and only
        // fixed fields.
        flags = flagBit15 |
            flagBit10 |
            flagBit7;  //  don't allow hold days
        fixed = 1;
      }
      else if (i == setCategoryIndex)  // system category for sets
      {
        // With at least 32 sorted categories, the four system slots use fixed indexes 31 to 34.
        // Otherwise they pack right after the user categories, at indexes size to size+3.
        if (sortedCategories.size() >= setCategoryIndex)
        {
          categoryIndex = setCategoryIndex -1;
        }
        else
        {
          categoryIndex = sortedCategories.size();
        }
        sortIndex = i;
        name = "Set";
        instances = elementStore.getSortedElements("Set").size();
        // Bit 10 plus bit 0 gives 0x401, the flag word used by all four system categories.
        flags = flagBit10 |
            1;
      }
      else if (i == locationCategoryIndex)  // system category 33 for locations
      {
        if (sortedCategories.size() >= setCategoryIndex)
        {
          categoryIndex = locationCategoryIndex -1;
        }
        else
        {
          categoryIndex = sortedCategories.size() +1;
        }
        sortIndex = i;
        name  = "Location";
        instances = elementStore.getSortedElements("Location").size();

        flags = flagBit10 |
            1;
      }
      else if (i == sequenceCategoryIndex)
      {
        if (sortedCategories.size() >= setCategoryIndex)
        {
          categoryIndex = sequenceCategoryIndex -1;
        }
        else
        {
          categoryIndex = sortedCategories.size() +2;
        }
        sortIndex = i;
        name = "Sequence";
        instances = elementStore.getSortedElements("Sequence").size();

        flags = flagBit10 |
            1;
      }
      else if (i == scriptDayCategoryIndex)
      {
        if (sortedCategories.size() >= setCategoryIndex)
        {
          categoryIndex = scriptDayCategoryIndex -1;
        }
        else
        {
          categoryIndex = sortedCategories.size() + 3;
        }
        sortIndex = i;
        name = "Script Day";
        instances = elementStore.getSortedElements("Script Day").size();

        flags = flagBit10 |
            1;
      }
      else if (i >= 36 && i <= 39)
      {
        // These slots keep their own number as index but write sort value 0, with no name, no
        // instances and only fixed fields.
        categoryIndex = i;
        sortIndex = 0;
        flags = flagBit10;
        fixed = 1;
      }
      setCategoryID(newCategoryHandle, i);
      byte[] text = MmsTextEncoder.encodeAscii(name);
      setCategoryName(newCategoryHandle, text, text.length);
      setCategoryInstances(newCategoryHandle, instances);
      setCategoryFlags(newCategoryHandle, flags);

      text = MmsTextEncoder.encodeAscii("");
      setCategoryAcct(newCategoryHandle, text, text.length);
      // The map has one bit per instance, filled from the most significant bit, followed by a stop
      // bit. With 10 instances, byte 0 is 0xFF and byte 1 is -128 >> 2 = 0xE0, which holds two
      // instance bits and the stop bit. The 128-byte array has room for up to 1023 instances plus
      // the stop bit.
      byte[] compressMap = new byte[128];
      int mapBytes = instances / 8;  // don't need the zeros start and stop bytes for compression
      int mapBitRemainder = instances % 8;
      for (int j = 0; j < mapBytes; j++)
      {
        compressMap[j] = (byte) 0xFF;
      }
      // -128 is 0x80 sign-extended, so the arithmetic shift fills ones from the top; a remainder
      // of 0 gives 0x80, which is the stop bit alone.
      compressMap[mapBytes] = (byte) (-128 >> mapBitRemainder);  // set the remaining instance bits and the stop bit
      setCategorycMap(newCategoryHandle, compressMap);
      if (fixed == 0)  // append this categores details fields
      {
        // Fixed fields are written first, then detail fields, so detail field records always
        // follow the shared layout.
        setCategoryFieldCount(newCategoryHandle, fieldList.size() + detailFields.size());
        addFields(newCategoryHandle, fieldList);
        addFields(newCategoryHandle, detailFields);
      }
      else  // just use fixed fields
      {
        addFields(newCategoryHandle, fieldList);
        setCategoryFieldCount(newCategoryHandle, fieldList.size());
      }
      // Stores the slot's sortIndex at position categoryIndex of the native sort-order array.
      setCategorySortOrder(categoryIndex, sortIndex);
      categoryNames.add(new String(name));
    }
  }

  /**
   * Creates one native field record under the category handle for each CategoryField, in list
   * order, and copies its name bytes, rectangle corners, flags and layout values one setter at a
   * time.
   */
  private final void addFields(long categoryHandle, ArrayList fields)
  {
    for (int i = 0; i < fields.size(); i++)
    {
      CategoryField field = (CategoryField)fields.get(i);
      long  newCategoryFieldHandle = getNewCategoryFieldHandle(categoryHandle);
      byte[] text = MmsTextEncoder.encodeAscii(field.getName());
      setCatFieldName(newCategoryFieldHandle, text, text.length);
      setCatFieldRectLeft(newCategoryFieldHandle, field.getRect().getLeft());
      setCatFieldRectTop(newCategoryFieldHandle, field.getRect().getTop());
      setCatFieldRectRight(newCategoryFieldHandle, field.getRect().getRight());
      setCatFieldRectBottom(newCategoryFieldHandle, field.getRect().getBottom());
      setCatFieldFlags(newCategoryFieldHandle, field.getFlags());
      setCatFieldLength(newCategoryFieldHandle, field.getLength());
      setCatFieldOffset(newCategoryFieldHandle, field.getOffset());
      setCatFieldWhichField(newCategoryFieldHandle, field.getWhichField());
      setCatFieldSubType(newCategoryFieldHandle, field.getSubType());
      setCatFieldJust(newCategoryFieldHandle, field.getJust());
      setCatFieldFont(newCategoryFieldHandle, field.getFont());
      setCatFieldFontSize(newCategoryFieldHandle, field.getFontSize());
      setCatFieldFontStyle(newCategoryFieldHandle, field.getFontStyle());
      setCatFieldNameLength(newCategoryFieldHandle, field.getNameLength());
    }
  }

  /**
   * Appends the 19 shared fields: captions with their value fields, the four lock fields, and a
   * display strip at y 133 to 138 above where detail rows begin. A caption's last argument is its
   * text length plus one, so "Character:", with 10 characters, passes 11; value fields pass 0.
   */
  private final void buildFixedFields()
  {
    // first texts
    fieldList.add(new CategoryField("Character:", new IntQuad(11, 6, 76, 22),
                                    0, 0, 0, typeLabel, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 11));
    fieldList.add(new CategoryField("", new IntQuad(76, 6, 262, 22),
                                    (flagBit15 | flagBit9), 0, 0, typeTextField,
                                    (byte)0, (byte)0, (char)fontCode, fontSize,
                                    fontStyle, 0));
    fieldList.add(new CategoryField("ID#:", new IntQuad(48, 30, 77, 46),
                                    0, 0, 0, typeLabel, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 5));
    fieldList.add(new CategoryField("", new IntQuad(75, 30, 111, 46),
                                    (flagBit15 | flagBit9), 0, 0, typeIdField,
                                    (byte)0, (byte)0, (char)fontCode, fontSize,
                                    fontStyle, 0));
    // The four lock fields differ only in caption, rectangle and lock mode, which runs from
    // lockMode1 to lockMode4.
    fieldList.add(new CategoryField("Lock ID", new IntQuad(144, 30, 217, 46),
                                    0, 0, 0, typeLockField, (byte)1, lockMode1, (char)fontCode,
                                    fontSize, fontStyle, 8));
    fieldList.add(new CategoryField("Track On Board", new IntQuad(144, 49, 262, 65),
                                    0, 0, 0, typeLockField, (byte)1, lockMode2, (char)fontCode,
                                    fontSize, fontStyle, 15));
    fieldList.add(new CategoryField("Drop/Pickup", new IntQuad(13, 49, 131, 65),
                                    0, 0, 0, typeLockField, (byte)1, lockMode3, (char)fontCode,
                                    fontSize, fontStyle, 12));
    fieldList.add(new CategoryField("Allow Hold Days", new IntQuad(13, 66, 137, 85),
                                    0, 0, 0, typeLockField, (byte)1, lockMode4, (char)fontCode,
                                    fontSize, fontStyle, 16));
    fieldList.add(new CategoryField("Drop #:", new IntQuad(145, 68, 199, 84),
                                    flagBit12, 0, 0, typeLabel, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 8));
    fieldList.add(new CategoryField("", new IntQuad(201, 68, 247, 86),
                                    (flagBit15 | flagBit12), 0, 0, typeDropField, (byte)0,
                                    (byte)0, (char)fontCode, fontSize, fontStyle, 0));
    fieldList.add(new CategoryField("Start:", new IntQuad(13, 94, 44, 110),
                                    0, 0, 0, typeLabel, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 7));
    fieldList.add(new CategoryField("", new IntQuad(44, 95, 98, 110),
                                    0, 0, 0, typeDateField, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 0));
    fieldList.add(new CategoryField("Finish:", new IntQuad(104, 94, 138, 110),
                                    0, 0, 0, typeLabel, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 8));
    fieldList.add(new CategoryField("", new IntQuad(140, 94, 194, 110),
                                    0, 0, 0, typeTimeField, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 0));
    fieldList.add(new CategoryField("Total:", new IntQuad(199, 94, 231, 110),
                                    0, 0, 0, typeLabel, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 7));
    fieldList.add(new CategoryField("", new IntQuad(232, 94, 267, 110),
                                    0, 0, 0, typeTotalField, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 0));
    fieldList.add(new CategoryField("Total Occurences:", new IntQuad(15, 114, 100, 127),
                                    flagBit12, 0, 0, typeLabel, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 18));
    fieldList.add(new CategoryField("", new IntQuad(105, 114, 157, 127),
                                    0, 0, 0, typeOccurField, (byte)0, (byte)0, (char)fontCode,
                                    fontSize, fontStyle, 0));
    fieldList.add(new CategoryField("", new IntQuad(10, 133, 262, 138),
                                    flagBit12, 0, 0, typeDisplayField, (byte)0, (byte)0,
                                    (char)fontCode, fontSize, fontStyle, 0));
  }

  /**
   * Lays out each property of a user category as a row of two fields: a caption spanning x 8 to 78
   * and a box spanning x 81 to 263. Rows start at y 143 and run in serial order from 1 to the
   * property count, and each serial is found through valueLookup.
   */
  private final void buildDetailFields(Category2 category)
  {
    ArrayList fields = category.getProperties();
    valueLookup = new HashMap();
    int i;
    CategoryProperty p;
    for (i = 0; i < fields.size(); i++)
    {
      p = (CategoryProperty)fields.get(i);
      valueLookup.put(Integer.toString(p.getSerial()), p);
    }
    // Each row is 13 high, with a step of 17 between rows: the first spans y 143 to 156 and the
    // second 160 to 173. A type 5 property makes its row 15 taller (143 to 171) and pushes the
    // next row down by 15, so that row starts at 175.
    int inc = 15;
    int x1 = 8;
    int y1 = 143;
    int x2 = 81;
    int y2 = 156;
    int x3 = 78;
    int x4 = 263;
    int historyOffset = 0;
    for (i = 1; i <= fields.size(); i++)  // props are 1 based into the map
    {
      // Serial i is looked up as the string of i, so serials must run from 1 to the property count
      // with each one present.
      p = (CategoryProperty)valueLookup.get(Integer.toString(i));
      String name = p.getName();
      // Caption length plus one, the same rule used for the fixed captions.
      int idLength = name.length() + 1;
      int color = 0;
      // Type 1 uses primaryColorValue and type 5 uses secondaryColorValue; every other type uses
      // 0.
      if (p.getType() == 1)
      {
        color = primaryColorValue;
      }
      else if (p.getType() == 5)  // this type takes two lines
      {
        color = secondaryColorValue;
        y2 += inc;
      }
      detailFields.add(new CategoryField(name,
                                         new IntQuad(x1, y1, x3, y2), 0, 0, 0, typeLabel,
                                         (byte)0, (byte)0, (char)fontCode, fontSize,
                                         fontStyle, idLength));
      detailFields.add(new CategoryField(name,
                                         new IntQuad(x2, y1, x4, y2), flagBit15, color, historyOffset,
                                         typeBoxField, (byte)119,
                                         (byte)0, (char)fontCode, fontSize, fontStyle, idLength));
      // Sums the color values of earlier properties; with both values at 255, a box that follows
      // two colored rows receives 510.
      historyOffset += color;
      if (p.getType() == 5)  // two line field
      {
        y1 += inc;
      }
      y1 += inc + 2;
      y2 += inc + 2;
    }
  }

  /**
   * Returns the name "Category" as the export's extension.
   */
  public String getFileExtension()
  {
    return exportName;
  }

  /**
   * Resets the native category state; accept calls it before any other native category setter.
   */
  public native void initializeCategory();

  /**
   * Returns a handle to a new native category record, which the category setters below fill.
   */
  public native long getNewCategoryHandle();
  public native void setCategoryID(long categoryHandle, int id);
  public native void setCategoryName(long categoryHandle, byte[] name, int length);
  public native void setCategoryFieldCount(long categoryHandle, int fieldCount);
  public native void setCategoryFlags(long categoryHandle, int flags);
  public native void setCategoryInstances(long categoryHandle, int count);
  public native void setCategoryAcct(long categoryHandle, byte[] act, int length);
  public native void setCategorycMap(long categoryHandle, byte[] cMap);
  /**
   * Writes arrayValue at arrayOffset of the native sort-order array; it takes no category handle.
   */
  public native void setCategorySortOrder(int arrayOffset, int arrayValue);

  /**
   * Returns a handle to a new field record owned by the given category; the field setters below
   * fill it.
   */
  public native long getNewCategoryFieldHandle(long categoryHandle);
  public native void setCatFieldName(long categoryFelidHandle, byte[] name, int length);
  public native void setCatFieldRectLeft(long categoryFelidHandle, int top);
  public native void setCatFieldRectTop(long categoryFelidHandle, int top);
  public native void setCatFieldRectRight(long categoryFelidHandle, int top);
  public native void setCatFieldRectBottom(long categoryFelidHandle, int top);
  public native void setCatFieldFlags(long categoryFelidHandle, int flags);
  public native void setCatFieldLength(long categoryFelidHandle, int length);
  public native void setCatFieldOffset(long categoryFelidHandle, int offset);
  public native void setCatFieldWhichField(long categoryFelidHandle, byte whichField);
  public native void setCatFieldSubType(long categoryFelidHandle, byte subType);
  public native void setCatFieldJust(long categoryFelidHandle, byte just);
  public native void setCatFieldFont(long categoryFelidHandle, char font);
  public native void setCatFieldFontSize(long categoryFelidHandle, byte fontSize);
  public native void setCatFieldFontStyle(long categoryFelidHandle, byte fontStyle);
  public native void setCatFieldNameLength(long categoryFelidHandle, int length);

}
