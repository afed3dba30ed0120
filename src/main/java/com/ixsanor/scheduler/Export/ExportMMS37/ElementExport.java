/*
 * Writes every schedule element to the native writer in two passes over the same element list. The
 * first pass builds the name table and records where each name starts. The second pass creates one
 * native element record per element that has a category code. Each record gets its id, reference
 * count, name position, day span and dates, board label, status bits and packed property values.
 * Because the second pass looks names up by unique id, the name table must be written first.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.CalendarModel2;
import unnamed.CategoryProperty;
import unnamed.ElementData2;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.MmsTextEncoder;
import unnamed.PeriodMatrix;
import unnamed.StripRecord;
import unnamed.StripTableBuilder;
import unnamed.TraceLog;

public class ElementExport implements ExportNamer
{
   private String name = "Elements";
   /**
    * Maps each element's unique id to its name's 1-based start position in the name table, stored
    * as a decimal string; it stays null until writeNameTable runs.
    */
   private HashMap nameIndexes = null;
   /**
    * Property values longer than this are cut to this many characters, and their slot width is
    * then this value.
    */
   private final static int maxNameDataLength = 254;
   public final static long SECONDS_PER_DAY = 60L*60L*24L;

   // elementStatus bit map values
   private final static int flagHidden = 0x00000080;
   private final static int flagLocked = 0x00000100;
   private final static int flagUnknown = 0x00000400;
   private final static int flagOther = 0x00004000;

   // Element name length limit
   private final static int maxNameLength = 119;

   public ElementExport() {}

   /**
    * Any exception from either pass, such as a failed name lookup or substring, is traced and
    * turns into false.
    */
   public boolean accept(ExportContext pdb)
   {
      try
      {
         writeNameTable(pdb);
         writeElements(pdb);
         return true;
      }
      catch(Exception ex)
      {
         TraceLog.trace("Error in Element Export");
         return false;
      }
   }

   /**
    * Elements whose category code is -1 are skipped, so they get no native record, though their
    * names are still in the name table.
    */
   private final void writeElements(ExportContext pdb)
   {
      int objId;
      long iElement;
      initializeElement();
      ArrayList list = pdb.getProject().getElements().getElementsForSchedules(true);
      String uniqueKey;
      ElementData2 ed;
      int refCount;
      int status;
      String label;
      String anchor;
      byte[] bytes;
      
      for(int idx = 0; idx < list.size(); idx++)
      {
         ed = (ElementData2)list.get(idx);
         uniqueKey = ed.getUniqueId();
         objId = MmsTextEncoder.getCategoryCode(uniqueKey);
         if(objId != -1)
         {
            // Always create a new element handle because the jni code creates a new element whenever the objId is set.  
            iElement = getNewElementHandle();
            setElementObjID(iElement, objId);

            refCount = ed.getReferenceCount();
            setElementRefCount(iElement, refCount);
         
            // The entry always exists, because writeNameTable filled the map from the same element
            // list; the stored string is parsed back to an int here.
            setElementNamePtr(iElement,Integer.parseInt((String)nameIndexes.get(uniqueKey)));
         
            writeElementDates(iElement, ed);
         
            label = MmsTextEncoder.getElementLabel(uniqueKey);
            if(label == null)
            {
               label = "";
            }
            else
            {
               anchor = ed.getAnchor();
               // The anchor prefix is removed from a non-empty label, so the label must be at
               // least as long as the anchor or substring throws.
               if(label.length() > 0)
                  label = label.substring(anchor.length());
            }
            bytes = MmsTextEncoder.encodeAscii(label);
            setElementBoardID(iElement, bytes, bytes.length);
         
            // Example: an element that is not locked, is active, is not reserved and is not fixed
            // gets 0x80 | 0x100 | 0x400 | 0x4000 = 0x4580.
            status = 0;
            if(!ed.isLocked())
               status |= flagHidden;
            if(ed.isActive())
               status |= flagLocked;
            if(!ed.isReserved())
               status |= flagUnknown;
            if(!ed.isFixed())
               status |= flagOther;
            // A placeholder discards all bits set above and keeps only 0x400.
            if(ed.isPlaceholder())
               status = flagUnknown;
            setElementStatus(iElement, status);

            // Elements in a backstage category get no property values.
            if(!ed.getCategoryDefinition().isBackstageCategory())
               writeElementProperties(iElement, ed);
         }
      }
   }

   /**
    * Writes nothing when the anchor yields no period matrix or the matrix has no column for this
    * element's id, so such elements keep the native defaults for days and dates.
    */
   private final void writeElementDates(long iElement, ElementData2 ed)
   {
      CalendarModel2 calModel;
      Date minDate;
      Date defaultDate;
      Date startDate;
      Date endDate;
      long startVal;
      long endVal;
      StripRecord col;
      PeriodMatrix pm = StripTableBuilder.createCategory(ed.getAnchor());
      col = null;

      if(pm != null)
         col = pm.getColumnBySpec(ed.getUniqueId());

      if(col != null)
      {
         int totalDays = col.getRank();
         setElementTotalDays(iElement, totalDays);

         //start/end dates
         calModel = SchedulerApp.getDocument().getCalendars().getDefaultCalendar();
         minDate = calModel.getCreatedDate();
         defaultDate = calModel.getStartDate();

         startDate = col.getStartDate();
         if(startDate == null)
            startDate = defaultDate;
         endDate = col.getEndDate();
         if(endDate == null)
            endDate = defaultDate;
         
         // Dates become whole days after the default calendar's created date. For example, 3 days
         // and 11 hours later gives 3.46, which rounds to 3. A missing start or end uses the
         // calendar's start date instead.
         startVal = Math.round((startDate.getTime() - minDate.getTime()) / (1000.0 * SECONDS_PER_DAY));
         endVal = Math.round((endDate.getTime() - minDate.getTime()) / (1000.0 * SECONDS_PER_DAY));
         setElementStartDate(iElement, (int)startVal);
         setElementFinishDate(iElement, (int)endVal);
      }

      return;
   }

   /**
    * Packs all property values into one byte buffer, ordered by property serial, with one slot per
    * property.
    */
   private final void writeElementProperties(long iElement, ElementData2 ed)
   {
      HashMap props = ed.getAttributes();
      ArrayList properties = ed.getCategoryDefinition().getProperties();
      HashMap hmTempProperties = new HashMap();
      for(int idx = 0; idx < properties.size(); idx++)
      {
         CategoryProperty cp = (CategoryProperty)properties.get(idx);
         hmTempProperties.put(Integer.toString(cp.getSerial()), cp);
      }
      
      String[] val = new String[properties.size()];
      int[] index = new int[properties.size()];
      int len = 0;
      int propOrder;
      CategoryProperty cp;
      String name;
      int retarray = 0;
      
      // The serials are expected to run from 1 to the property count. A missing serial leaves cp
      // null, and the exception makes accept return false.
      for(propOrder = 1; propOrder <= properties.size(); propOrder++)
      {
         cp = (CategoryProperty)hmTempProperties.get(Integer.toString(propOrder));
         name = (String)props.get(cp.getName());

         if (name == null)
           name = "";

         // Slot width is the value's length unless the property is a color type or its value is
         // truncated.
         index[propOrder-1] = name.length();
         // Type 1 and type 5 properties get a fixed slot width taken from the CategoryExport
         // colour constants, whatever the value's length.
         if(cp.getType() == 1)
            index[propOrder-1] = CategoryExport.primaryColorValue - 1;
         else if (cp.getType() == 5) 
            index[propOrder-1] = CategoryExport.secondaryColorValue - 1;

         // Cutting the value to 254 characters also fixes its slot width at 254.
         if(name.length() > maxNameDataLength)
         {
             name = name.substring(0, maxNameDataLength);
             index[propOrder-1] = maxNameDataLength;
         }

         // Newlines are stored as carriage returns.
         val[propOrder-1] = name.replace('\n', '\r');
         len += index[propOrder-1];
      }
      
      // When every slot width is 0 (all values empty and no colour types), no property data is
      // written at all.
      if (len > 0)
      {
         // each value is stored as a length byte followed by its characters, in a slot of index + 1 bytes
         byte[] data = new byte[len + properties.size()];
         // Example: the values "AB" and "" give widths 2 and 0, so the buffer has 4 bytes: 2, 'A',
         // 'B', 0.
         int i = 0;
         for(int jjj=0; jjj < properties.size(); jjj++)
         {
           // The length byte and each character are cast to byte, so only their low 8 bits are
           // kept.
           data[i++] =  (byte) val[jjj].length();
           for (int ii = 0; ii < val[jjj].length(); ii++)
             data[i++] = (byte) val[jjj].charAt(ii);
           // The write position jumps to the start of the next slot.
           retarray = retarray + index[jjj] + 1;
           i = retarray;
         }
         setElementPropValues(iElement, data, len + properties.size());
      }
   }

   /**
    * Sends each element name to the native name table in list order and records the start position
    * of each name in nameIndexes.
    */
   private final void writeNameTable(ExportContext pdb)
   {
      initializeNameTable();
      ArrayList list = pdb.getProject().getElements().getElementsForSchedules(true);
      int nameIndex = 1;
      String anchor;
      ElementData2 ed;
      byte[] bytes;
      String uniqueKey;
      nameIndexes = new HashMap();
      ArrayList alOldNames = new ArrayList();
      for(int idx = 0; idx < list.size(); idx++)
      {
         ed = (ElementData2)list.get(idx);
         anchor = ed.getAnchor();
         uniqueKey = ed.getUniqueId();
         nameIndexes.put(uniqueKey, Integer.toString(nameIndex));
         String elementName = ed.getName();
         int length = elementName.length();
         if(length > maxNameLength)
         {
            elementName = elementName.substring(0, maxNameLength);
            length = maxNameLength;
            // make truncated names unique by replacing their tail with a counter
            for(int j = 1; j < 10000 && alOldNames.contains(anchor+elementName); j++)
            {
               // Each try cuts as many trailing characters as the counter has digits, so the name
               // stays 119 long. For example, "...xyz" becomes "...xy1" and then "...xy2". Up to
               // 9999 counters are tried.
               String sJ = Integer.toString(j);
               String sName = elementName.substring(0, elementName.length() - sJ.length());
               elementName = sName + sJ;
            }
         }
         // Every name, truncated or not, is recorded under its anchor, so a truncated name is made
         // unique against all earlier names with the same anchor.
         alOldNames.add(anchor+elementName);
         bytes = MmsTextEncoder.encodeAscii(elementName);
         addNameTableData(bytes, bytes.length);
         // Each entry takes up its length plus one. For example, "Bob" then "Al" start at 1 and 5,
         // and the next name starts at 8.
         nameIndex += length + 1;
      }
   }

   public String getFileExtension() { return name; }

   public native void initializeNameTable();
   public native void addNameTableData(byte[] unicode, int length);

   public native void initializeElement();
   public native long getNewElementHandle();

   public native void setElementNamePtr(long iElement, int namePtr);
   public native void setElementTotalDays(long iElement, int totalDays);
   public native void setElementStartDate(long iElement, int startDate);
   public native void setElementFinishDate(long iElement, int finishDate);
   public native void setElementObjID(long iElement, int objID);
   public native void setElementStatus(long iElement, int status);
   public native void setElementRefCount(long iElement, int refCount);
   public native void setElementBoardID(long iElement, byte[] data, int length);
   public native void setElementPropValue(long iElement, String value, int size);
   public native void setElementPropValues(long iElement, byte[] data, int length);
}
