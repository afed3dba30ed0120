/*
 * Copies the edits from a category dialog's changedCategory onto the existing category and carries
 * them through the document. applyEdits runs four steps in a fixed order: name, kind, default
 * settings, then properties. A rename updates the element store, each element's anchor, the undo
 * stack text, the category list, the category itself and matching text cells in every strip
 * design. Default settings are copied to the category and, when the dialog asks, pushed to each
 * element of that category. For properties, those removed or whose type changed are first cleared
 * from the elements as attributes, and then the full new property list is copied in.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Contains methods for editing category data. 
 */
public class CategoryEditor 
   {       
   /*
    * Compares the type of a category property with the property of the same
    * name in another category.
    */
   private final boolean isDefaultChanged 
      (CategoryProperty prop, Category2 category) 
      {
      // Precondition: category must hold a property of this name, because other is dereferenced
      // without a null check. getRemovedProperties calls this only after hasProperty returns true.
      boolean rc = false;
      CategoryProperty other = category.getProperty(prop.getName());
      
      if(prop.getType() != other.getType()) 
         {
         rc = true;
         }
   
      return rc;
      }
   
   /*
    * Collects the properties that are missing from the changed category or
    * whose type has changed.
    */
   private final ArrayList getRemovedProperties 
      (Category2 category, Category2 changedCategory) 
      {      
      // A property goes on the list if changedCategory lacks it or if its type differs. For
      // example, if "Age" changes from a text type to a number type, it is listed, so its old
      // per-element values get cleared.
      ArrayList removedPropertyList = new ArrayList();
      try 
         {
         ArrayList list = category.getProperties();
         
         // check each property against changedCategory
         for (int ii = 0; ii < list.size(); ii++) 
            {
            CategoryProperty existPropObject = (CategoryProperty) list.get(ii);
            boolean propContains = changedCategory.hasProperty(existPropObject);
            if (!propContains) 
               {
               removedPropertyList.add(existPropObject);
               }
            
            if (propContains) 
               {
               boolean changed = isDefaultChanged(existPropObject, changedCategory);
               if (changed) 
                  {
                  removedPropertyList.add(existPropObject);
                  }
               }
            }
         }
      catch(Exception exc) 
         {
         // An exception ends the scan early but still returns the properties collected so far.
         TraceLog.trace("Error in preparing Removed Property " +
                        "Definition List!" + exc);
         }
      
      return removedPropertyList;
      }
   
   /*
    * Clears the given property from every element of the category.
    */
   private final void clearElementOverride
      (Category2 category, CategoryProperty pt) 
      {
      // Removes the attribute named by the property from every element listed under this
      // category's current name.
      Vector sortedList = SchedulerApp.getDocument().getElements().getSortedElements(category.getCategoryName());
      for (int ii = 0; ii < sortedList.size(); ii++) 
         {
         ElementData2 e = (ElementData2)sortedList.get(ii);
         e.removeAttribute(pt.getName());
         }      
      }
   
   /*
    * Removes the listed properties from the respective category.
    */
   private final void removeCategoryProperties 
      (ArrayList propertyList, Category2 category) 
      {      
      // The try surrounds the whole loop, so the first exception skips every property after it.
      try 
         {
         for (int ii = 0; ii < propertyList.size(); ii++) 
            {  
            CategoryProperty pt = (CategoryProperty) propertyList.get(ii);
            // Nulls and properties the category no longer has are skipped. Element attributes are
            // cleared before the property itself is removed.
            if(pt != null && category.hasProperty(pt))
               {
               clearElementOverride(category, pt);
               category.removeProperty(pt);  
               }
            }
         }
      catch(Exception exc) 
         {
         TraceLog.trace("Error in removing Category Element Properites!" + exc);         
         }
      }
      
   /*
    * Copies effected changes in the respective category object.
    */
   private final boolean applyPropertyChanges 
      (Category2 existCategory, Category2 changedCategory, 
       CategoryDialog2 dialog) 
      {
      // Removed and type-changed properties are cleared from the elements before setProperties
      // replaces the list, because the old list is needed to decide what to clear.
      boolean result = true;
      // determine which element properties got removed
      ArrayList removedPropertyList = 
         getRemovedProperties(existCategory,changedCategory);
      
      // remove all element properties
      removeCategoryProperties(removedPropertyList, existCategory);
      
      // copy in the new properties
      existCategory.setProperties(changedCategory.getProperties());
      
      return result;
      }
      
   /*
    * Assigns the chosen kind of category.
    */
   private final boolean applyFieldChange 
      (Category2 existCategory, Category2 changedCategory, 
       CategoryDialog2 dialog) 
      {
      boolean result = true;
      existCategory.setKind(changedCategory.getKind());
      
      return result;
      }      

   /*
    * Changes the category name by calling methods to do the needful.
    */
   private final boolean renameCategory 
      (Category2 existCategory, Category2 changedCategory) 
      {
      // Renames in dependent order: element store, element anchors, undo stack text and the
      // document's category list, and only then the category object. Until that last call,
      // existCategory.getCategoryName() still returns the old name. Any exception stops the rest
      // of the sequence and returns false.
      boolean result = true;
      
      try 
         {
         ElementStore elements = SchedulerApp.getDocument().getElements();
         
         elements.renameCategory(existCategory.getCategoryName(), changedCategory.getCategoryName());

         Vector sortedList =
                  elements.getSortedElements(existCategory.getCategoryName());
         for (int ii = 0; ii < sortedList.size(); ii++)
            {
            ElementData2 e = (ElementData2) sortedList.get(ii);
            e.setAnchor(changedCategory.getCategoryName());            
            }        
         
         UndoRedoStack.renameText
            (existCategory.getCategoryName(), 
             changedCategory.getCategoryName());
         
         SchedulerApp.getDocument().getCategories().renameCategory
            (existCategory.getCategoryName(), 
             changedCategory.getCategoryName());
                  
         existCategory.renameCategory(changedCategory.getCategoryName());
         }
      catch(Exception e) 
         {
         TraceLog.trace("Error in renaming category!" + e);
         result = false;
         }
      
      return result;   
      }
      
   /*
    * If category name has changed.
    */
   private final boolean isNameChanged
      (Category2 existCategory, Category2 changedCategory) 
      {
      return (!existCategory.getCategoryName().equals
                  (changedCategory.getCategoryName()));      
      }
   
   /*
    * Category name is changed and the new name is stored in its respective
    * fields.
    */
   private final boolean applyNameChange   
      (Category2 existCategory, Category2 changedCategory) 
      {
      // Design fields are renamed only after renameCategory succeeds. The old name is saved first
      // because renameCategory changes existCategory's name.
      boolean result = true;
      if(isNameChanged(existCategory, changedCategory)) 
         {
         String oldName = existCategory.getCategoryName();
         String newName = changedCategory.getCategoryName();
         result = renameCategory(existCategory, changedCategory);
         if(result) 
            {
            renameCategoryFields(oldName, newName);
            }
         }
      
      return result;         
      }
   
   /**
    * Renames category fields.  
    * This method will scan all the fields components on each categoryField
    * in all design and replace category field component text with the new 
    * category name.
    * 
    * @param  categoryOldName .. Old Name.
    * @param  categoryName .. New Name.
    */
   public void renameCategoryFields(String categoryOldName, String categoryName) 
      {
      // Each design is scanned shape by shape. Only shapes with typeId 1 are checked: group 2 with
      // a ColumnView whose category name matches, and group 3 with a ListItemView whose name
      // matches, both exact, case-sensitive matches. A null design-name list leaves everything
      // unchanged, and one exception ends the whole scan.
      try 
         {
         StripDesignRegistry registry = SchedulerApp.getDocument().getStripDesigns();
         ArrayList list = registry.getDesignNames();
         
         if(list != null) 
            {
            int sizeOfDesignList = list.size();
            for (int ii = 0; ii < sizeOfDesignList; ii++) 
               {
               StripDesign2 design = registry.getDesign((String)list.get(ii));
               ListIterator shapes = design.items.listIterator();
               while(shapes.hasNext()) 
                  {
                  DesignShape s = (DesignShape) shapes.next();
                  if(s.typeId == 1) 
                     {
                     WrappedTextCell cell = s.getFormat(); 
                     int typeId = s.getGroupId();
                     if(typeId == 2 && 
                        cell instanceof ColumnView) 
                        {
                        String oldCategoryName = 
                           ((ColumnView)cell).getCategoryName();
                        if(oldCategoryName.equals(categoryOldName))
                           {
                           ((ColumnView)cell).onTextChanged(categoryName);   
                           }
                        }
   
                     if(typeId == 3 && 
                        cell instanceof ListItemView)
                        {
                        String oldItemText = 
                           ((ListItemView)cell).getName();
                        if(oldItemText.equals(categoryOldName))
                           {
                           ((ListItemView)cell).onTextChanged(categoryName);
                           }                        
                        }
   
                     }
                  }               
               }
            }
         }
      catch(Exception e) 
         {
         TraceLog.trace("Error in renaming category Field Component!" + e);
         }
      }
   
   /**
    * Applies the edits made in the category dialog to the existing category.
    * 
    * @param  existCategory Old Category Object.
    * @param  changedCategory New category Object.
    * @param  dialog .. CategoryDialog2 object.
    * @return isApplyEditSuccess .. true: successful; else false;
    */
   public boolean applyEdits 
      (Category2 existCategory, Category2 changedCategory, 
                       CategoryDialog2 dialog) 
      { 
      // The step order matters: the name goes first, so the later element lookups use the
      // category's new name. The step methods' boolean results are not checked, so result becomes
      // false only when an exception reaches this catch.
      boolean result = true;
      try 
         {
         applyNameChange(existCategory, changedCategory);
         
         //kind        
         applyFieldChange(existCategory, changedCategory, dialog);
           
         //Defaults 
         applyElementDefaults(existCategory,changedCategory, dialog);
         
         // properties 
         applyPropertyChanges(existCategory,changedCategory, dialog);
         }      
      catch(Exception e) 
         {
         TraceLog.trace("Error in applying edit category dialog data!" + e);
         result = false;
         }
      
      return result;      
      }
   
   /*
    * Applies changes to the default fields in the dialog, and optionally to
    * the elements of the category.
    */
   private final boolean applyElementDefaults   
      (Category2 existCategory, Category2 changedCategory, 
       CategoryDialog2 categoryDialog2) 
      {
      // The six category settings are always copied. Each element is changed only for the flags
      // the dialog sets, and only when isApplyAny is true.
      boolean result = true;
      try 
         {
         existCategory.setLocked(changedCategory.isLocked());
         existCategory.setAllowDropPickup(changedCategory.isAllowDropPickup());
         existCategory.setAllowHoldDays(changedCategory.isAllowHoldDays());
         existCategory.setExcludeFromStripboard(changedCategory.isExcludeFromStripboard());
         existCategory.setMinDaysBetween(changedCategory.getMinDaysBetween());
         existCategory.setSequence(changedCategory.getSequence());
         
         if(categoryDialog2.isApplyAny()) 
            {
            Vector sortedList = SchedulerApp.getDocument().getElements().getSortedElements(existCategory.getCategoryName());
            for (int ii = 0; ii < sortedList.size(); ii++) 
               {
               ElementData2 e = (ElementData2)sortedList.get(ii);
               if(categoryDialog2.isApplyBoardIds()) 
                  {
                  // A category counts as empty when it is null or only whitespace. Active elements
                  // are never changed here. When the category is locked, inactive elements with an
                  // empty category get a new sequence number derived from their anchor. When it is
                  // unlocked, inactive elements that have a category get it set to null. For
                  // example, a locked category and an inactive element with category "  " gives
                  // that element a generated number.
                  boolean isCategoryNull = (null == e.getCategory() || 
                        FileUtils.isBlank(e.getCategory().trim()));
                  if(changedCategory.isLocked() == true) 
                     {
                     if(isCategoryNull && e.isActive() == false)
                        { 
                        e.setCategory(ObjectIdGenerator.nextSequenceNumber(e.getAnchor()));
                        }                     
                     }
                  else 
                     {
                     if(!isCategoryNull && e.isActive() == false) 
                        {            
                        e.setCategory(null);   
                        }
                     }                  
                  }
               
               if(categoryDialog2.isApplyNameCase()) 
                  {
                  e.applyCase(changedCategory.getSequence());
                  }
               
               // Each flag sets one element setter from one category value: stripboard exclusion
               // to setLocked, hold days to setFixed, minimum days to setLevel and drop/pickup to
               // setReserved.
               if(categoryDialog2.isApplyStripboard()) 
                  {
                  e.setLocked(changedCategory.isExcludeFromStripboard());
                  }
               
               if(categoryDialog2.isApplyHoldDays()) 
                  {
                  e.setFixed(changedCategory.isAllowHoldDays());
                  }
               
               if(categoryDialog2.isApplyMinDays()) 
                  {
                  e.setLevel(changedCategory.getMinDaysBetween());
                  }
               
               if(categoryDialog2.isApplyDropPickup()) 
                  {
                  e.setReserved(changedCategory.isAllowDropPickup());
                  }
               }            
            }
         }   
      catch (Exception e) 
         {
         TraceLog.trace("Error in applying Elements Defaults changes!" + e);
         result = false;
         }
      
      return result;
      }
   }
