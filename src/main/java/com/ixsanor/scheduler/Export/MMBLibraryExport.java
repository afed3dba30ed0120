/*
 * Writes every categorised project element to a library file as one group per category. export
 * buckets elements by category name in a TreeMap, so groups come out in name order. Each bucket is
 * sorted with ElementStore.sortOption1, and each element is paired with its column from the
 * category's PeriodMatrix when one exists. Each bucket is then wrapped as a DetailGroup of
 * RateLineItems. The groups are saved with SecureFileIO under "entries" next to a "creator"
 * marker, using custom serializers and the short names "Entry" and "Dtl". An IOException shows a
 * message dialog and returns false.
 */
package com.ixsanor.scheduler.Export;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.DetailGroup;
import unnamed.DetailGroupSerializer;
import unnamed.RateLineItem;
import unnamed.RateLineItemSerializer;
import unnamed.ExportContext;
import unnamed.ExportHandler;
import unnamed.ObjectStreamFactory;
import unnamed.SecureFileIO;
import unnamed.CategoryList;
import unnamed.Category2;
import unnamed.ElementData2;
import unnamed.ElementStore;
import unnamed.StripTableBuilder;
import unnamed.StripRecord;
import unnamed.PeriodMatrix;
import unnamed.ScheduleDocument;
import unnamed.FileUtils;

public class MMBLibraryExport implements ExportHandler {
   /**
    * Alternating short name and class pairs, passed to buildClassToNameMap.
    */
   private static final Object[] classMappings = { "Entry", DetailGroup.class, "Dtl", RateLineItem.class };
   private static final long serialVersion = 5642250855310254642L;
   private static final String creatorValue = "MMS";
   private static final String creatorKey = "creator";
   private static final String entriesKey = "entries";

   /**
    * Export goes ahead without a dialog.
    */
   public boolean showDialog() {
      return true;
   }

   public boolean export(ExportContext exportContext) {
      ElementData2 element;
      ArrayList collectedList;
      PeriodMatrix periodMatrix;
      ArrayList libraryList = new ArrayList();
      TreeMap categorizedElements = new TreeMap();
      ArrayList flatList = exportContext.getProject().getElements().getAllElements();
      Iterator<ElementData2> iterator = flatList.iterator();
      while (iterator.hasNext()) {
         element = iterator.next();
         Category2 category = element.getCategoryDefinition();
         // Elements with no category definition are left out of the file.
         if (category != null) {
            String categoryName = category.getName();

            ArrayList categoryList = (ArrayList) categorizedElements.get(categoryName);
            if (categoryList == null) {
               categoryList = new ArrayList();
               categorizedElements.put(categoryName, categoryList);
            }
            categoryList.add(element);
         }
      }
      findInvalidSetName();
      Iterator<Map.Entry> entryIterator = categorizedElements.entrySet().iterator();
      while (entryIterator.hasNext()) {
         Map.Entry categoryEntry = entryIterator.next();

         // The bucket is sorted in place.
         Collections.sort((List) categoryEntry.getValue(), ElementStore.sortOption1);
         iterator = ((ArrayList) categoryEntry.getValue()).iterator();
         collectedList = new ArrayList();
         periodMatrix = StripTableBuilder.createCategory((String) categoryEntry.getKey());
         // Dates are merged and recalculated only when markers are enabled. A null matrix leaves
         // every element's StripRecord null.
         if (periodMatrix != null && periodMatrix.isMarkersEnabled()) {
            periodMatrix.mergeDates();
            periodMatrix.calculate();
         }
         while (iterator.hasNext()) {
            element = iterator.next();
            StripRecord stripRecord = null;
            if (periodMatrix != null) {
               // Looks up the element's column by unique ID; the result may be null.
               stripRecord = periodMatrix.getColumnBySpec(element.getUniqueId());
            }
            collectedList.add(new RateLineItem(element, stripRecord));
         }
         libraryList.add(new DetailGroup(collectedList, (String) categoryEntry.getKey()));
      }
      Map classToNameMap = SecureFileIO.buildClassToNameMap(null, classMappings);
      HashMap customMarshallers = new HashMap();
      customMarshallers.put(DetailGroup.class, new DetailGroupSerializer());
      customMarshallers.put(RateLineItem.class, new RateLineItemSerializer());
      try {
         HashMap dataMap = new HashMap();
         dataMap.put("entries", libraryList);
         dataMap.put("creator", "MMS");
         File targetFile = new File(exportContext.getFileName());
         SecureFileIO.save(new ObjectStreamFactory(), dataMap, targetFile, null, 5642250855310254642L, null, customMarshallers, classToNameMap);
      } catch (IOException cause) {
         // The message includes the exception's toString.
         JOptionPane.showMessageDialog(null, "Can't export to " + exportContext.getFileName() + ": " + cause);
         return false;
      }
      return true;
   }

   // Returns the first category whose elements are not all blank, or an empty string.
   private final String findInvalidSetName() {
      ScheduleDocument editorHost = SchedulerApp.getDocument();
      new ArrayList();
      Vector set;
      if (editorHost != null) {
         ElementStore app = editorHost.getElements();
         if (app != null) {
            CategoryList preferenceStore = editorHost.getCategories();
            if (preferenceStore != null) {
               // A null document, element store or category list, or no category names, returns
               // "". Categories with no elements are passed over.
               String[] setNames = preferenceStore.getNames(true);
               if (setNames != null && setNames.length > 0) {
                  for (String setName : setNames) {
                     set = app.getSortedElements(setName);
                     if (set.size() > 0) {
                        boolean allEmpty = true;
                        int counter = 0;
                        // Stops at the first non-blank name: for names "" then "Bob", the check
                        // ends after index 1 and that category is returned.
                        for (int size = set.size(); counter < size && allEmpty; counter++) {
                           allEmpty = FileUtils.isBlank(((ElementData2) set.get(counter)).getName());
                        }
                        if (!allEmpty) {
                           return setName;
                        }
                     }
                  }
               }
            }
         }
      }
      return "";
   }
}
