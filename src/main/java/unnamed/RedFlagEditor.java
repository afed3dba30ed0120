package unnamed;

/**
 * Applies the edits from the red flag dialog to an existing item; only the name is copied.
 */
public class RedFlagEditor 
   {   
   /*
    * Assigns the changed name to the Red Flag.
    */
   private final boolean renameRedFlag 
      (ResourceItem existItem, ResourceItem changedItem) 
      {
      boolean result = true;
      try 
         {
         existItem.rename(changedItem.getName());
         }
      catch(Exception e) 
         {
         TraceLog.trace("Error in renaming Red Flag!" + e);
         result = false;
         }
      
      return result;      
      }
   
   /*
    * If the Red Flag name has changed.
    */
   private final boolean isRedFlagNameChanged 
      (ResourceItem existItem, ResourceItem changedItem) 
      {
      // Throws if the existing item's name is null.
      return !existItem.getName().equals(changedItem.getName());
      }
   
   /*
    * Name is edited by the user and mods are applied to the respective field.
    */
   private final boolean applyRedFlagName   
      (ResourceItem existItem, ResourceItem changedItem) 
      {
      boolean result = true;
      if(isRedFlagNameChanged(existItem,changedItem)) 
         {
         result = renameRedFlag(existItem,changedItem);
         }
      
      return result;
      }
   
   /** 
    * Applies changes to Red flag dialog edits. 
    * 
    * @param  existItem .. existing resource item.
    * @param  changedItem .. changed resource item.
    * @param  redFlagEditDialog .. unused.
    * @return isApplyEditSuccess .. true: successful; otherwise: false.
    */
   public boolean applyEdits 
      (ResourceItem existItem, ResourceItem changedItem, 
                       RedFlagEditDialog redFlagEditDialog) 
      {      
      boolean result = true;
      try 
         {
         //name                                   
         result = applyRedFlagName(existItem, changedItem);
         }      
      catch(Exception e) 
         {
         TraceLog.trace("Error in applying edit red flag dialog data!" + e);
         result = false;
         }
      
      return result;
      }   
   }
