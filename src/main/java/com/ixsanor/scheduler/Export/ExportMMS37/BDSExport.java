/*
 * Builds breakdown-sheet records through native calls from the strips of every board in a
 * schedule. accept resets the native sheet state, then feeds processStrips three kinds of list:
 * the selected board's horizontal strips in order, its vertical strips in reverse, and every other
 * board's strips filtered to modes 4 and 1. processStrips dispatches on mode. Mode 2 becomes a
 * breakdown sheet with scene fields and element pointers, mode 1 a fake sheet, and mode 4 a notes
 * fake sheet. Two instance lists let each strip ID yield at most one sheet of each fake kind.
 * Nothing here clears them, so they persist across calls on one instance.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.MmsTextEncoder;
import unnamed.FieldConstants;
import unnamed.StripBoardManager;
import unnamed.Strip2;
import unnamed.BannerStrip;
import unnamed.StripBoard2;
import unnamed.StripView2;
import unnamed.Category2;
import unnamed.ElementData2;
import unnamed.ElementStore;
import unnamed.TraceLog;

public class BDSExport implements ExportNamer {
   /**
    * Returned by getFileExtension.
    */
   private String sheetTitle = "Breakdown Sheet";
   /**
    * String forms of strip IDs already written as mode-1 fake sheets, so a strip reached through
    * several boards is written once.
    */
   private ArrayList processedStrips = new ArrayList();
   private ArrayList processedNotesStrips = new ArrayList();
   /**
    * Status bits ORed into sheet status values; this class uses 16, 128, 256, 4096 and 8192.
    */
   private static int statusBit8 = 8;
   private static int statusBit16 = 16;
   private static int statusBit32 = 32;
   private static int statusBit64 = 64;
   private static int statusBit128 = 128;
   private static int statusBit256 = 256;
   private static int statusBit512 = 512;
   private static int statusBit1024 = 1024;
   private static int statusBit2048 = 2048;
   private static int statusBit4096 = 4096;
   private static int statusBit8192 = 8192;
   private static int statusBit16384 = 16384;
   /**
    * The strip name is cut to five characters before encoding, e.g. "123ABC" becomes "123AB".
    */
   private static int maxSheetNumLength = 5;
   /**
    * The strip tag, written as the script page, is cut to nine characters.
    */
   private static int maxScriptPageLength = 9;

   /**
    * Returns true when every strip was processed or no board is selected, and false if anything
    * throws. A strip skipped for a missing unit index or a duplicate ID does not change the
    * result.
    */
   public boolean accept(ExportContext exportContext) {
      try {
         // The native sheet state must be reset before any handle is requested below.
         initializeSheet();
         setShowEmptyCategory(exportContext.getProject().getScheduleProperties().isShowEmptyCategory());
         StripBoardManager scheduleBook = exportContext.getProject().getStripBoards();
         StripBoard2 view = scheduleBook.getSelected();
         if (view == null) {
            return true;
         }
         ArrayList topRows = view.getHorizontalStrips().collectStrips(false);
         // The count is the horizontal list size minus one: 11 strips give 10, and an empty list
         // gives -1.
         setScheduledStripsCount(topRows.size() - 1);
         this.processStrips(topRows);
         ArrayList bottomRows = view.getVerticalStrips().collectStrips(false);
         ArrayList reversedRows = new ArrayList();
         // The vertical strips are handed over last-collected first.
         for (int c = bottomRows.size() - 1; c >= 0; --c) {
            reversedRows.add(bottomRows.get(c));
         }
         this.processStrips(reversedRows);
         StripBoard2[] othertabs = scheduleBook.getBoards();
         for (int c = 0; c < othertabs.length; ++c) {
            // The selected board is matched by name ignoring case, so any other board whose name
            // differs from it only by case is skipped too.
            if (!othertabs[c].getName().equalsIgnoreCase(view.getName())) {
               ArrayList tabRows = othertabs[c].getHorizontalStrips().collectStrips(false);
               tabRows.addAll(othertabs[c].getVerticalStrips().collectStrips(false));
               // The buffer is reused here and still holds the selected board's reversed vertical
               // strips, so it must be emptied first.
               reversedRows.clear();
               // The combined horizontal-plus-vertical list is walked backwards and only modes 4
               // and 1 are kept, so mode-2 strips on other boards yield no breakdown sheets.
               for (int t = tabRows.size() - 1; t >= 0; --t) {
                  int stripType = ((StripView2) tabRows.get(t)).getModel().getMode();
                  if (stripType == 4 || stripType == 1) {
                     reversedRows.add(tabRows.get(t));
                  }
               }
               this.processStrips(reversedRows);
            }
         }
         return true;
      } catch (Exception e) {
         TraceLog.trace("Error in Breakdown Sheets Export");
         return false;
      }
   }

   /**
    * Always returns true. Each entry must be a StripView2, and modes other than 1, 2 and 4 are
    * ignored.
    */
   private final boolean processStrips(ArrayList stripList) {
      for(int i = 0; i < stripList.size(); ++i) {
         Strip2 strip = ((StripView2)stripList.get(i)).getModel();
         switch(strip.getMode()) {
         case 1:
            this.addFakeSheet(strip);
            break;
         case 2:
            this.addBreakdownSheet(strip);
            break;
         case 4:
            this.addNotesFakeSheet(strip);
            break;
         default:
            break;
         }
      }

      return true;
   }

   /**
    * Returns false only when the strip key has no unit index. Unlike the fake sheets, breakdown
    * sheets are not deduplicated. Scalar fields are written first; then each element with a
    * category code is either added to the sheet or, for a placeholder anchored to Set, Location,
    * Sequence or Script Day, stored as the matching pointer.
    */
   private final boolean addBreakdownSheet(Strip2 strip) {
      boolean exportSuccess = true;
      int stripID = MmsTextEncoder.getUnitIndex(strip.getKey());
      if (stripID == -1) {
         exportSuccess = false;
      } else {
         long bdSheetHandle = this.getNewBDSheetHandle();
         this.setBDSheetStatus(bdSheetHandle, statusBit128);
         this.setBDSheetStripID(bdSheetHandle, stripID);
         String refield = strip.getName();
         if (refield.length() > maxSheetNumLength) {
            refield = refield.substring(0, maxSheetNumLength);
         }

         byte[] encodedField = MmsTextEncoder.encodeAscii(refield);
         this.setBDSheetSheetNum(bdSheetHandle, encodedField, encodedField.length);
         this.setBDSheetSceneNum(bdSheetHandle, MmsTextEncoder.getSchedulerCode(strip.getKey()));
         this.setBDSheetIntExt(bdSheetHandle, MmsTextEncoder.getKeyCode(strip.getSection()));
         this.setBDSheetDayNight(bdSheetHandle, MmsTextEncoder.getNameCode(strip.getGroup()));
         // The day number is zero-based: sort order 1 becomes 0.
         this.setBDSheetDayNumber(bdSheetHandle, strip.getSortOrder() - 1);
         this.setBDSheetActualDay(bdSheetHandle, this.getActualDay(strip));
         refield = strip.getTag();
         if (refield.length() > maxScriptPageLength) {
            refield = refield.substring(0, maxScriptPageLength);
         }

         encodedField = MmsTextEncoder.encodeAscii(refield);
         this.setBDSheetScriptPage(bdSheetHandle, encodedField, encodedField.length);
         // A non-numeric or empty page text makes parseInt throw NumberFormatException. That
         // reaches accept's catch, which returns false and skips every remaining strip.
         this.setBDSheetPages(bdSheetHandle, Integer.parseInt(strip.getWholePagesText()));
         this.setBDSheetEights(bdSheetHandle, Integer.parseInt(strip.getPageEighthsText()));
         // The note is not truncated, unlike the sheet number and script page; the full encoded
         // length is passed.
         encodedField = MmsTextEncoder.encodeAscii(strip.getNote());
         this.setBDSheetSynopsys(bdSheetHandle, encodedField, encodedField.length);
         String lastAnchor = "";
         // Elements arrive grouped by category in filtered category order, each group sorted.
         Iterator elemList = (new StripCollector(strip)).getElements().iterator();

         while(elemList.hasNext()) {
            ElementData2 element = (ElementData2)elemList.next();
            String stripKey = element.getUniqueId();
            MmsTextEncoder.getOffset(stripKey);
            if (!element.getAnchor().equals(lastAnchor)) {
               lastAnchor = element.getAnchor();
            }

            // Elements whose key has no category code, -1, are left off the sheet.
            int catOffset = MmsTextEncoder.getCategoryCode(stripKey);
            if (catOffset != -1 && element != null) {
               // A placeholder with any other anchor is dropped rather than added as an element.
               if (element.isPlaceholder()) {
                  String ancCat = element.getAnchor();
                  if (ancCat.equalsIgnoreCase("Set")) {
                     this.setBDSheetSetPtr(bdSheetHandle, catOffset);
                  } else if (ancCat.equalsIgnoreCase("Location")) {
                     this.setBDSheetLocationPtr(bdSheetHandle, catOffset);
                  } else if (ancCat.equalsIgnoreCase("Sequence")) {
                     this.setBDSheetSequencePtr(bdSheetHandle, catOffset);
                  } else if (ancCat.equalsIgnoreCase("Script Day")) {
                     this.setBDSheetScriptDayPtr(bdSheetHandle, catOffset);
                  }
               } else {
                  this.addBDSheetElement(bdSheetHandle, catOffset);
               }
            }
         }
      }

      return exportSuccess;
   }

   /**
    * Returns false when the key has no unit index or the ID was already written as a mode-1 fake
    * sheet.
    */
   private final boolean addFakeSheet(Strip2 strip) {
      boolean exportSuccess = true;
      int stripID = MmsTextEncoder.getUnitIndex(strip.getKey());
      if (stripID == -1) {
         exportSuccess = false;
      } else if (this.processedStrips.contains(Integer.toString(stripID))) {
         exportSuccess = false;
      } else {
         this.processedStrips.add(Integer.toString(stripID));
         long bdSheetHandle = this.getNewFakeSheetHandle();
         this.setFakeSheetStripID(bdSheetHandle, stripID);
         // Status 256 | 16 = 272.
         this.setFakeSheetStatus(bdSheetHandle, statusBit256 | statusBit16);
         this.setFakeSheetDayNumber(bdSheetHandle, strip.getSortOrder() - 1);
         this.setFakeSheetActualDay(bdSheetHandle, this.getActualDay(strip));
      }

      return exportSuccess;
   }

   private final boolean addNotesFakeSheet(Strip2 strip) {
      boolean exportSuccess = true;
      // A mode-4 strip that is not a BannerStrip throws ClassCastException here, ending accept
      // with false.
      BannerStrip bannerStrip = (BannerStrip)strip;
      int stripID = MmsTextEncoder.getUnitIndex(strip.getKey());
      if (stripID == -1) {
         exportSuccess = false;
      } else if (this.processedNotesStrips.contains(Integer.toString(stripID))) {
         exportSuccess = false;
      } else {
         this.processedNotesStrips.add(Integer.toString(stripID));
         long bdSheetHandle = this.getNewFakeSheetHandle();
         this.setFakeSheetStripID(bdSheetHandle, stripID);
         // Status 256 | 8192 | 4096 = 12544.
         this.setFakeSheetStatus(bdSheetHandle, statusBit256 | statusBit8192 | statusBit4096);
         byte[] encodedField = MmsTextEncoder.encodeAscii(bannerStrip.getBannerText());
         this.setFakeSheetNotes(bdSheetHandle, encodedField, encodedField.length);
         this.setFakeSheetDayNumber(bdSheetHandle, strip.getSortOrder() - 1);
         this.setFakeSheetActualDay(bdSheetHandle, this.getActualDay(strip));
      }

      return exportSuccess;
   }

   public native void initializeSheet();

   public native void setShowEmptyCategory(boolean show);

   public native void setScheduledStripsCount(int count);

   public native void setUnScheduledStripsCount(int count);

   /**
    * Each setBDSheet call takes a handle from this method, and each setFakeSheet call takes one
    * from getNewFakeSheetHandle.
    */
   public native long getNewBDSheetHandle();

   public native void setBDSheetStatus(long handle, int status);

   public native void setBDSheetStripID(long handle, int stripId);

   public native void setBDSheetSheetNum(long handle, byte[] sheetNum, int length);

   public native void setBDSheetSceneNum(long handle, int sceneNum);

   public native void setBDSheetIntExt(long handle, int intExt);

   public native void setBDSheetDayNight(long handle, int dayNight);

   public native void setBDSheetDayNumber(long handle, int dayNumber);

   public native void setBDSheetActualDay(long handle, int actualDay);

   public native void setBDSheetScriptPage(long handle, byte[] scriptPage, int length);

   public native void setBDSheetPages(long handle, int pages);

   public native void setBDSheetEights(long handle, int eights);

   public native void setBDSheetSynopsys(long handle, byte[] synopsis, int length);

   public native void setBDSheetSetPtr(long handle, int offset);

   public native void setBDSheetLocationPtr(long handle, int offset);

   public native void setBDSheetSequencePtr(long handle, int offset);

   public native void setBDSheetScriptDayPtr(long handle, int offset);

   public native void addBDSheetElement(long handle, int offset);

   public native long getNewFakeSheetHandle();

   public native void setFakeSheetStripID(long handle, int stripId);

   public native void setFakeSheetStatus(long handle, int status);

   public native void setFakeSheetNotes(long handle, byte[] notes, int length);

   public native void setFakeSheetDayNumber(long handle, int dayNumber);

   public native void setFakeSheetActualDay(long handle, int actualDay);


   /**
    * Counts whole days from the default calendar's created date to the strip's STRIP_DATE,
    * rounded. For example, 36 hours later gives 1.5, which rounds to 2, and three days earlier
    * gives -3. A missing strip date or any Throwable yields 0. The calendar comes from
    * SchedulerApp's current document, not from the export context.
    */
   public int getActualDay(Strip2 strip) {
      int realDay = 0;

      try {
         Date projectCreated = SchedulerApp.getDocument().getCalendars().getDefaultCalendar().getCreatedDate();
         Date stripDate = strip.getDateValue(FieldConstants.STRIP_DATE);
         if (stripDate != null) {
            realDay = (int)Math.round((double)(stripDate.getTime() - projectCreated.getTime()) / (double)86400000.0F);
         }
      } catch (Throwable t) {
      }

      return realDay;
   }

   public String getFileExtension() {
      return this.sheetTitle;
   }

   /**
    * Built once per breakdown sheet. The constructor order matters: categories are loaded, then an
    * empty list is keyed by each category name, then the strip's elements are dropped into those
    * lists.
    */
   private class StripCollector {
      /**
       * Keys are the filtered categories' names. An element whose anchor matches no key is not
       * collected.
       */
      private HashMap categoryElements = null;
      private ArrayList categories = null;

      public StripCollector(Strip2 strip) {
         this.loadCategories();
         this.buildCategoryMap();
         this.collectElements(strip);
      }

      private final void loadCategories() {
         this.categories = SchedulerApp.getDocument().getCategories().getCategoriesFiltered(true);
      }

      private final void buildCategoryMap() {
         this.categoryElements = new HashMap();

         for(int i = 0; i < this.categories.size(); ++i) {
            Category2 elementCategory = (Category2)this.categories.get(i);
            // Two categories with the same name end up sharing the last list put here, so its
            // elements are emitted once per such category.
            this.categoryElements.put(elementCategory.getName(), new ArrayList());
         }

      }

      private final void collectElements(Strip2 strip) {
         // items holds element keys as strings.
         Iterator elementKeys = strip.items.iterator();
         ElementStore app = SchedulerApp.getDocument().getElements();

         // Skips keys with no stored element and elements whose anchor matches no category name
         // exactly (the HashMap is case-sensitive). Returns once the keys run out.
         while(true) {
            ElementData2 element;
            ArrayList categoryList;
            do {
               do {
                  if (!elementKeys.hasNext()) {
                     return;
                  }

                  element = app.getElementByKey((String)elementKeys.next());
               } while(element == null);

               categoryList = (ArrayList)this.categoryElements.get(element.getAnchor());
            } while(categoryList == null);

            categoryList.add(element);
         }
      }

      private final ArrayList buildSortedList() {
         ArrayList sortedList = new ArrayList();

         for(int i = 0; i < this.categories.size(); ++i) {
            Category2 elementCategory = (Category2)this.categories.get(i);
            ArrayList categoryList = (ArrayList)this.categoryElements.get(elementCategory.getName());
            if (categoryList != null && !categoryList.isEmpty()) {
               // Natural ordering is used, so elements must be Comparable. Each stored list is
               // sorted in place.
               Collections.sort(categoryList);
               sortedList.addAll(categoryList);
            }
         }

         return sortedList;
      }

      /**
       * Rebuilds and returns a new list on every call.
       */
      public List getElements() {
         return this.buildSortedList();
      }
   }
}
