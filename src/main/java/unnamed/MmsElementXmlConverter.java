/*
 * Builds an ElementMgr XML tree from the elements exposed by the inherited MMSToEPS accessors, one
 * Element node per named element. Categories are loaded first so special categories can be renamed
 * and board IDs made unique per category, with repeats given numbered suffixes. Per-category
 * bookkeeping lives in the two public array fields, which toXml resets on each call. Any
 * exception, or a board ID that cannot be made unique, makes toXml return null instead of a
 * partial tree.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MmsElementXmlConverter extends MMSToEPS {
  public static final String IMPORT_ELEMENT_TAG = "ImportElement";

  /**
   * Normalized names of the usable categories; a category's position here selects its slot in the
   * two arrays below.
   */
  private ArrayList categoryNames;
  /**
   * The subset of those names taken from category indexes 32 to 35, in that order; an element's
   * position in this list selects its fixed replacement name.
   */
  private ArrayList specialCategoryNames;
  /**
   * Parallel per-category lists: the board IDs seen so far and, at the same positions, how many
   * repeats of each have been renamed.
   */
  public ArrayList[] boardIdsByCategory;
  public ArrayList[] boardIdDuplicateCounts;
  public static final int MAX_NAME_LENGTH = 256;
  
  public Element toXml() {
    Element result = null;
    String elementName;
    long elementHandle;
    String categoryName;
    String stripNum;
    int status;
    int specialCategoryIndex;
    int totalElements = 0;
    

    // Forty slots each, one per position in categoryNames; recreating them here means IDs from an
    // earlier toXml call are not counted as repeats.
    boardIdsByCategory = new ArrayList[40];
    boardIdDuplicateCounts = new ArrayList[40];
    
      try {
        totalElements = getTotalElements();
        result = DocumentHelper.createElement("ElementMgr");
        Element elements = DocumentHelper.createElement("Elements");
        loadCategories();
        for (int i = 0; i < totalElements; i++) {
          elementHandle = getElementHandle(i);
          int elementExtraAttributeCount;
          // Handles of zero or less are skipped without a node.
          if (elementHandle > 0) {
            elementName = normalizeText(getElementName(elementHandle));
            // Skip elements with blank names
            if (elementName.length() == 0)
              continue;
            // Names longer than 256 characters are cut to their first 256.
            if (elementName.length() > MAX_NAME_LENGTH)
              elementName = elementName.substring(0, MAX_NAME_LENGTH);
            Element element = DocumentHelper.createElement("Element");
            element.addAttribute("Name", elementName);
            categoryName = normalizeText(getElementCategoryName(elementHandle));
            //Check to see if this is one of the special categories
            specialCategoryIndex = specialCategoryNames.indexOf(categoryName);
            boolean specialCategory = false;
            if (-1 != specialCategoryIndex) {
              specialCategory = true;
              //Map the special category to its fixed name:
              String[] categoryPaths = 
                {"Set", "Location", "Sequence", "Script Day"};
              // Special categories are looked up by position, so the first entry found maps to
              // "Set", the second to "Location", and so on.
              categoryName = categoryPaths[specialCategoryIndex];
            }
            element.addAttribute("CategoryName", categoryName);
            stripNum = normalizeText(getElementStripNum(elementHandle));
            // Blank board IDs skip the uniqueness check and are written as blank.
            if (stripNum.length() != 0) {
              stripNum = makeUniqueBoardId(categoryName, stripNum);
              //If the board ID can't be made unique, abort the import
              if(stripNum.length() == 0)
                return null;
            }
            //Only elements of regular categories get board, status and
            //property attributes
            if (categoryName.length() > 0 && !categoryName.startsWith("*Unused") && !specialCategory) {
              // Elements in blank, "*Unused" or special categories get only Name and CategoryName.
              element.addAttribute("BoardID", stripNum);
              status = getElementStatus(elementHandle);
              // Each flag attribute tests one status bit: LockBoardID is "1" when its bit is set,
              // while the other three are inverted and read "0" when theirs is set. Example:
              // status 0x180 gives LockBoardID 1, ExcludeFromStripboard 0, AllowDOODDropPickup 1
              // and AllowDOODHoldDays 1.
              if ((status & 0x100) == 0)
                element.addAttribute("LockBoardID", "0");
              else
                element.addAttribute("LockBoardID", "1");

              element.addAttribute("SortOrder", "");

              if ((status & 0x80) == 0)
                element.addAttribute("ExcludeFromStripboard", "1");
              else
                element.addAttribute("ExcludeFromStripboard", "0");

              if ((status & 0x400) == 0)
                element.addAttribute("AllowDOODDropPickup", "1");
              else
                element.addAttribute("AllowDOODDropPickup", "0");

              if ((status & 0x4000) == 0)
                element.addAttribute("AllowDOODHoldDays", "1");
              else
                element.addAttribute("AllowDOODHoldDays", "0");

              // getDaysBetweenDropPickup is called without an element handle, so it is not tied to
              // the element being written.
              element.addAttribute("MinDaysBetweenDropPickup", 
                  Short.toString(getDaysBetweenDropPickup()));

              // exported with empty string values
              element.addAttribute("DateTimeCreated", "");
              element.addAttribute("DateTimeChanged", "");

              elementExtraAttributeCount = getElementExtraAttributeCount(elementHandle);
              for (int j = 0; j < elementExtraAttributeCount; j++) {
                String extraAttributeName = 
                  getElementExtraAttributeName(elementHandle, j);
                String property;
                // An attribute whose name fails normalization is skipped entirely; a value that
                // fails becomes an empty CDATA section, so its Property is still written.
                try {
                  property = normalizeText(extraAttributeName);
                  }
                  catch (Exception e) {
                    continue; 
                  }
                // The value lookup takes the name as ASCII bytes plus their length rather than as
                // a String.
                byte[] extraAttributeNameBytes = 
                  MmsTextEncoder.encodeAscii(property);
                String propertyValue = 
                  getElementExtraAttribute(elementHandle, 
                                           extraAttributeNameBytes,
                                           extraAttributeNameBytes.length);
                Element value = DocumentHelper.createElement("Property");
                value.addAttribute("Name", property);
                try {
                  propertyValue = normalizeText(propertyValue);
                } catch (Exception e) {
                  propertyValue = "";
                }
                value.addCDATA(propertyValue);
                element.add(value);
              }//end for each extra attribute
            }

            elements.add(element);
          }//end if valid handle
        }//end for
        result.add(elements);
      } catch (Exception e) {
        // Only the exception message is traced, and null is returned, discarding everything built
        // so far.
        TraceLog.trace(IMPORT_ELEMENT_TAG, e.getMessage());
        return null;
      }
      return result;
  }//end: toXml
  
  /**
   * Collects category names from index 1 upward, skipping blank and "*Unused" names and
   * normalizing the rest; indexes 32 to 35 go into both lists. It must run before the element
   * loop, since special-name and board-ID lookups depend on these lists.
   */
  private final void loadCategories() {
    categoryNames = new ArrayList();
    specialCategoryNames = new ArrayList();
    
    int totalCategories = getTotalCategories();
    for (int i = 1; i < totalCategories; i++) {
      long categoryHandle = getCategoryHandle(i);
      if (categoryHandle > 0) {
        String categoryName = getCategoryName(categoryHandle);
          
        if (categoryName.length() > 0 &&
            !categoryName.startsWith("*Unused")) {
          
            String normName = normalizeText(categoryName);
            // categories 32 to 35 are the special categories
            if(i >= 32 && i <= 35)
                specialCategoryNames.add(normName);
            categoryNames.add(normName);
        }
      }//end if valid handle
    }//end for all categories
  }

  /**
   * Returns the board ID to write: the original on first sight in a category, or the original plus
   * a two-digit suffix counting repeats, so "12" seen three times gives "12", "12-01", then
   * "12-02". Suffixed results are not recorded, so the count keys on the original ID. Unknown
   * categories get the ID back unchanged and untracked. An empty string is returned, after logging
   * an import error, once an ID reaches its 100th repeat.
   */
  private final String makeUniqueBoardId(String categoryNameStr, String boardIdStr) {
    int selCategory = categoryNames.indexOf(categoryNameStr);
    if(-1 == selCategory)
        return boardIdStr;
    if(null != boardIdsByCategory[selCategory]) {
        int boardIndex = boardIdsByCategory[selCategory].indexOf(boardIdStr);
        if(-1 == boardIndex) {
            boardIdsByCategory[selCategory].add(boardIdStr);
            boardIdDuplicateCounts[selCategory].add(new Integer(0));
        } else {
            TraceLog.trace("Duplicate boardID found: " 
                + categoryNameStr + ": " + boardIdStr);
            int duplicateLevel = 
                ((Integer)boardIdDuplicateCounts[selCategory].get(boardIndex)).intValue();
            newduplicateLevel: {
                if(++duplicateLevel >= 100) {
                    String errMessage = "Over 100 Elements with duplicate Board IDs have been found."
                        + " The MMS file can not be imported.";
                    TraceLog.trace(errMessage);
                    LogHelper.error(errMessage, "Import Error");
                    return "";
                }
                String newNumber = Integer.toString(duplicateLevel);
                // Counts below 10 are zero-padded, so 7 becomes "07".
                if(newNumber.length() < 2)
                    newNumber = "0" + newNumber;
                boardIdStr += "-" + newNumber;
                boardIdDuplicateCounts[selCategory].set(boardIndex, new Integer(duplicateLevel));
            }//End newduplicateLevel
        }
    } else {
        boardIdsByCategory[selCategory] = new ArrayList();
        boardIdsByCategory[selCategory].add(boardIdStr);
        boardIdDuplicateCounts[selCategory] = new ArrayList();
        boardIdDuplicateCounts[selCategory].add(new Integer(0));
    }//end if
    return boardIdStr;
  }//end: makeUniqueBoardId
}
