package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Holds every element of the document keyed by unique id, with the search, sort and rename helpers
 * over them. The static fields hold sort state that all stores share.
 */
public class ElementStore implements ActionCodes
{
    /**
     * These three codes are both the name-match types in the searches and the event kinds fired to
     * ViewListener2: one for an added element, three for a removed one.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    private HashMap elementMap = null;
    /**
     * Shared by every instance and never written to by the code here.
     */
    public static final HashMap registry = new HashMap();

    public static final Comparator sortOption4 = new ByOrderComparator();
    public static final Comparator sortOption1 = new ElementOrderComparator();
    public static final Comparator sortOption2 = new ByNameComparator();
    public static final Comparator sortOption3 = new ByIdComparator();
    public static final Comparator sortOption5 = new ByEndDateComparator();
    public static final Comparator sortOption6 = new ByStartDateComparator();
    public static final Comparator sortOption7 = new ByRankComparator();
    public static final Comparator sortOption8 = new ByFlagComparator();
    public static final Comparator sortOption9 = new ByIntExtCodeComparator();
    public static final Comparator sortOption10 = new ByDayNightCodeComparator();
    public static final Comparator sortOption11 = new ByWorkCodeComparator();
    public static final Comparator sortOption12 = new ByStatusComparator();
    public static final Comparator sortOption13 = new ByPositionComparator();
    public static final Comparator sortOption14 = new ByDependencyCountComparator();
    public static final Comparator sortOption15 = new ByDependentsCountComparator();
    public static final Comparator sortOption16 = new LinkCountComparator();
    /**
     * The last sort writes both fields, so they describe the most recent sortElements call and not
     * any one store.
     */
    private static PeriodMatrix categories = null;
    private static Category2 currentCategory = null;

    public ElementStore()
    {
        elementMap = new HashMap();
    }

    // Check Category for an element with the same name
    // Element names must be unique within a category.
    public boolean hasDuplicateName(ElementData2 anElement)
    {
        // Name matching ignores case, so "Alpha" and "alpha" in the same category count as
        // duplicates.
        for (ElementData2 element : (Collection<ElementData2>) elementMap.values())
        {
            if (element.getName().equalsIgnoreCase(anElement.getName()))
            {
                if (element.hasAnchor(anElement.getAnchor()))
                    return true;
            }
        }
        return false;
    }

    /**
     * The given value is matched against each element's category key, not against its name. Both a
     * null value and an empty category give false.
     */
    public boolean hasNameInCategory(String catgCode, String aName)
    {
        if(null != aName)
        {
            Vector elements = getCategoryElements(catgCode);
            int size = elements.size();
            for (int idx = 0; idx < size; idx++)
            {
                ElementData2 test = (ElementData2) elements.get(idx);
                if(0 == AlphaNumericKey.compare(aName, test.getCategory()))
                    return true;
            }
        }
        return false;
    }


    public boolean addElement(ElementData2 newElement)
    {
        return addElementChecked(newElement, false);
    }

    /**
     * Adds the element if its name is valid within its category.
     * @param newElement the element to add
     * @param report whether to show a message when the name is not unique
     */
    public boolean addElementChecked(ElementData2 newElement, boolean report)
    {
        boolean result = true;

        // A null element is refused and only traced, so the result is false.
        if (null != newElement)
        {
            // The blank-name flag is true, so an element with a blank name is always accepted. No
            // dialog is shown from here; the report flag only drives the message below.
            if (isNameValid(newElement, newElement.getName(), true, false))
            {
                // The test must run before the put, or every element would look old. Replacing an
                // element under the same id stores it again but fires no add event.
                boolean isNew = !(elementMap.containsKey(newElement.getUniqueId()));

                elementMap.put(newElement.getUniqueId(), newElement);

                // Notify listeners of a newly added element
                if(isNew)
                    SchedulerApp.getChangeNotifier().fireEvent(ViewListener2.class, TYPE_ONE, new MenuCommand(this, newElement));

                Category2 category = newElement.getCategoryDefinition();
                if (null != category)
                {
                    // The sorted list is thrown away. The call is made for its side effect of
                    // renumbering the category's sort order and updating the static sort state.
                    if (SchedulerApp.hasDocument())
                    {
                        SchedulerApp.getDocument().getElements().getSortedElements(category.getCategoryName());
                    }
                }
                else
                {
                    ItemStateUpdater.stopItem(53);
                }
            }
            else
            {
                result = false;

                if (report)
                {
                    MessageDialogs.showMessage("ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE",
                        "Elements", 2,
                        new Object[] {(Object)newElement.getName(), (Object)newElement.getAnchor()});
                }

                TraceLog.trace("Elements.addElement " + "Element named: "
                    + newElement.getName()
                    + " already exists in category:"
                    + newElement.getAnchor() + "!");
            }
        }
        else
        {
            TraceLog.trace("Elements.addElement " + "No element to add!");
            result = false;
        }

        return result;
    }

    /**
     * Removes the element and notifies listeners of the removal.
     * @param anElement the element to remove
     */
    public void removeElement(ElementData2 anElement)
    {
        // References are released while the element is still in the map, before its id entry is
        // removed, and listeners hear of it only after the removal.
        releaseElement(anElement);

        UndoRedoStack.removeElement(anElement);

        elementMap.remove(anElement.getUniqueId());

        SchedulerApp.getChangeNotifier().fireEvent(ViewListener2.class, TYPE_THREE, new MenuCommand(this, anElement));
    }

    public void removeElementByName(String catgCode, String elementName)
    {
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            // Only the first case-insensitive match in the category is removed. Returning at once
            // also keeps the loop from going on after the map has changed under it.
            if ( (e.getName().equalsIgnoreCase(elementName)) )
                if (e.hasAnchor(catgCode))
                {
                    removeElement(e);
                    return;
                }
        }
    }

    /**
     * Only elements that report links are included; the order follows the map and is not sorted.
     */
    public Vector getActiveElements()
    {
        Vector active = new Vector();
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
            if (e.hasLinks())
                active.add(e);
        return active;
    }


    public void releaseElement(ElementData2 element)
    {
        if (null != element)
            SchedulerApp.getDocument().getStripOptions()
                .removeMatching(element.getAnchor(), element.getName());
    }

    public void renameElement(String anchor, String oldName, String newName)
    {
        SchedulerApp.getDocument().getStripOptions()
            .renameElementInGroup(anchor, oldName, newName);
    }

    public void removeLinksTo(ElementData2 element)
    {
        if (null != element)
            removeLinksTo(element.getName(), element.getAnchor());
    }

    /**
     * Removes the link to the named element from every element in the store.
     */
    public void removeLinksTo(String elementName, String anchor)
    {
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
            e.unlinkElement(elementName, anchor);
    }

    public void updateElements(String elementName, String anchor,
        String newName, String category)
    {
        // The category must be found, or the loop throws on its first pass. Links into a special
        // category are dropped rather than renamed.
        Category2 catgDef = SchedulerApp.getDocument().getCategories().findCategory(category);
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (!catgDef.isSpecial())
                e.updateLink(elementName, anchor, newName, category);
            else
                e.unlinkElement(elementName, anchor);
        }
    }

    public void renameCategory(String category, String newName)
    {
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            e.renameCategory(category, newName);
        }
    }

    /**
     * Convenience method that just adds the element.
     */
    public void insertElement(ElementData2 insertMe)
    {
        addElement(insertMe);
    }

    public ElementData2 getElementByKey(String keyCode)
    {
        return (ElementData2) elementMap.get(keyCode);
    }

    public String getElementName(String element)
    {
        ElementData2 elementObj = getElementByKey(element);

        return ((elementObj == null) ? "" : elementObj.getName());
    }

    /**
     * A convenience method for quick list selection lookup utilizing the given
     * prefix. The returned element is the first element found
     * starting with the passed prefix and contained within passed element category.
     *
     * @param categoryCode the String category name
     * @param prefix the String prefix to check list with
     **/
    public ElementData2 findElementByPrefix(String categoryCode, String prefix)
    {
        // The prefix must not be null. A blank prefix matches the first element of the category in
        // map order, which is not fixed.
        String prefixLc = prefix.toLowerCase();
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (e.hasAnchor(categoryCode) && (FileUtils.isBlank(prefix) || e.getName().toLowerCase().startsWith(prefixLc)))
                return e;
        }
        return null;
    }

    /**
     * Method will return element in passed category which starts with passed prefix ONLY IF
     * there is one and only one element name in the current category that matches with the
     * filter
     * @param categoryCode name of category to search
     * @param prefix the String prefix to check name with
     */
    public ElementData2 findUniqueElement(String categoryCode, String prefix)
    {
        ElementData2 result = null;
        String prefixLc = prefix.toLowerCase();
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (e.hasAnchor(categoryCode) && (FileUtils.isBlank(prefix) || e.getName().toLowerCase().startsWith(prefixLc)))
            {
                if(null == result)
                    result = e;
                else
                    return null;
            }
        }
        return result;
    }

    /**
     * @param catg - the category code whose elements you want
     */
    public Vector getElementsInCategory(String catg)
    {
        Vector des_category = new Vector();
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (e.hasAnchor(catg))
                des_category.addElement(e);
        }
        return des_category;
    }

    /**
     * -1 tells sortElements to use the category's own sort kind.
     */
    public Vector getSortedElements(String category)
    {
        return sortElements(getElementsInCategory(category), -1, category);
    }

    /**
     * After searching for elements matching the filter name, elements are sorted
     * and returned using the category's sort method.
     *
     * @param category the category name to access
     * @param filter the name to filter search results
     * @param compareType type of search algorithm to use on elements in category
     */
    public Vector searchElements(String category, String filter, int compareType)
    {
        return searchElementsSorted(category, filter, -1, compareType);
    }

    /**
     * This method differs from "searchElements" in that the list returned will be sorted
     * using the passed sort method. The search returns elements in the specified category that
     * match the filter according to the compare type.
     */
    public Vector searchElementsSorted(String category, String filter, int sortSchema, int compareType)
    {
        Vector desired = new Vector();
        // Name and filter are both lower-cased, so every match type here ignores case. The filter
        // must not be null, and a blank filter keeps the whole category.
        String filterLc = filter.toLowerCase();

        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (e.hasAnchor(category))
            {
                boolean include = FileUtils.isBlank(filter);

                if(!include)
                {
                    // add the element to our search buffer depending on match type
                    switch (compareType)
                    {
                       case TYPE_ONE:
                           include = e.getName().equalsIgnoreCase(filterLc);
                           break;
                       case TYPE_TWO:
                           // for partial matches starting from the begining of name filter
                           include = e.getName().toLowerCase().startsWith(filterLc);
                           break;
                       case TYPE_THREE:
                           // for matches anywhere in name filter
                           include = e.getName().toLowerCase().indexOf(filterLc) >= 0;
                           break;
                       // An unknown compare type with a non-blank filter matches nothing.
                       default:
                    }
                }

                if(include)
                    desired.addElement(e);
            }
        }

        return sortElements(desired, sortSchema, category);
    }

    public Vector getElementsSortedBy(String category, int schema, boolean isEditor)
    {
        return searchCategoryElements(category, schema, -1, isEditor);
    }

    /**
     * Search all elements for names that match with the given sequence
     * of characters using the given name comparison schema. The elements are then sorted.
     *
     * @param category the String sequence of characters to look for in element names
     * @param sort an integer value to specify what kind of element sorting to use
     * @param useFilter an integer value indicating the element name comparison method to use in comparing elements
     * @param inDialog whether elements of the two excluded categories are listed too
     * @return A vector of Elements whose names match with the character sequence
     */
    public Vector searchCategoryElements(String category, int sort, int useFilter, boolean inDialog)
    {
        Vector list = new Vector();
        String filterLc = category.toLowerCase();

        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if(null != e)
            {
                boolean isMatch =  FileUtils.isBlank(category);
                if(!isMatch)
                {
                    switch (useFilter)
                    {
                        case TYPE_ONE:
                            isMatch = e.getName().equalsIgnoreCase(filterLc);
                            break;

                        case TYPE_TWO:
                            isMatch = e.getName().toLowerCase().startsWith(filterLc);
                            break;

                        case TYPE_THREE:
                            isMatch = e.getName().toLowerCase().indexOf(filterLc) >= 0;
                            break;

                        default:
                    }
                }

                if(isMatch && !FileUtils.isBlank(e.getAnchor()) && (inDialog ||
                    !(ScriptElement.CATEGORY_EXCLUDE_A.equals(e.getAnchor()) || ScriptElement.CATEGORY_EXCLUDE_B.equals(e.getAnchor()))))
                {
                    list.addElement(e);
                }
            }
        }

        // Passing null as the category keeps currentCategory as it was, but still resets the
        // static categories from a null category.
        return sortElements(list, sort, null);
    }

    /**
     * Sorts the elements with the given sort option; -1 uses the category's own sort option.
     */
    public static Vector sortElements(Vector elements, int sortSchema, String category)
    {
        if (!FileUtils.isBlank(category))
        {
            Category2 cat = SchedulerApp.getDocument().getCategories().findCategory(category);

            if (null != cat)
            {
                // Set current category to sort option selected for this category
                currentCategory = cat;

                // -1 is swapped for the category's kind only when the category is found. Otherwise
                // -1 sorts by the elements' natural order.
                if (-1 == sortSchema)
                    sortSchema = currentCategory.getKind();
            }
        }

        // Runs on every sort, even when the category is blank.
        categories = StripTableBuilder.createCategory(category);

        switch (sortSchema)
        {
            case -1:
                Collections.sort(elements);
                break;
            case 1:
                Collections.sort(elements, sortOption1);
                break;
            case 2:
                Collections.sort(elements, sortOption2);
                break;
            case 3:
                Collections.sort(elements, sortOption3);
                break;
            case 4:
                Collections.sort(elements, sortOption4);
                break;
            case 5:
                Collections.sort(elements, sortOption5);
                break;
            case 6:
                Collections.sort(elements, sortOption6);
                break;
            case 7:
                Collections.sort(elements, sortOption7);
                break;
            case 8:
                Collections.sort(elements, sortOption8);
                break;
            case 9:
                Collections.sort(elements, sortOption9);
                break;
            case 10:
                Collections.sort(elements, sortOption10);
                break;
            case 11:
                Collections.sort(elements, sortOption11);
                break;
            case 12:
                Collections.sort(elements, sortOption12);
                break;
            case 13:
                Collections.sort(elements, sortOption13);
                break;
            case 14:
                Collections.sort(elements, sortOption14);
                break;
            case 15:
                Collections.sort(elements, sortOption15);
                break;
            case 16:
                Collections.sort(elements, sortOption16);
                break;
            // do nothing for default case
            default:
        }

        // Number the elements in their sorted order
        renumberElements(elements);
        return elements;
    }

    /**
     * Sort order starts at 1, so for three elements the order becomes 1, 2, 3. The list is changed
     * in place.
     */
    public static void renumberElements(Vector elements)
    {
        Object o = null;
        int size = elements.size();
        for (int idx = 0; idx < size; idx++)
        {
            o = elements.get(idx);
            ( (ElementData2) o).setSortOrder(idx + 1); // Force ordinal to sort order
        }
    }

    /**
     * Fetch all elements from category and deep copy them into a vector returned.
     * This method will not return the category elements that are blank.
     *
     * @param categoryCode - the category identifier whose elements we want to be returned.
     * @param sortOption - a method for sorting the category element contents.
     */
    public Vector getCopiedElements(String categoryCode, Comparator sortOption)
    {
        // Blank names and the "Other" element are always left out here. The clones are detached
        // from the store, so editing them leaves the stored elements unchanged.
        Vector elements = collectElements(categoryCode, sortOption, true);
        Vector result = new Vector();
        Iterator iter = elements.iterator();
        while (iter.hasNext())
            result.addElement( (ElementData2) ( (ElementData2)iter.next()).clone());
        return result;
    }

    /**
     * Fetch all elements from category.
     * This method will return the category elements NOT blank.
     *
     * @param categoryCode - the category identifier whose elements we want to be returned.
     */
    public Vector getCategoryElements(String categoryCode)
    {
        return getElementsWith(categoryCode, null);
    }

    private final Vector getElementsWith(String categoryCode, Comparator sortOption)
    {
        return collectElements(categoryCode, sortOption, true);
    }

    /**
     * @param categoryCode the category identifier whose elements we want to be returned.
     * @param sortOption a method for sorting the category element contents.
     * @param filterBlankNames whether elements with blank names are left out
     */
    private final Vector collectElements(String categoryCode, Comparator sortOption, boolean filterBlankNames)
    {
        Vector category = new Vector();

        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (e.hasAnchor(categoryCode))
            {
                String name = e.getName();
                // The "Other" pseudo element is never returned by category listings.
                boolean addme = !"Other".equals(name); // Exclude the pseudo element

                if(filterBlankNames && FileUtils.isBlank(name))
                    addme = false;

                if(addme)
                    category.addElement(e);
            }
        }

        // Without a comparator the category's own sort is used, which also renumbers the elements
        // and updates the static sort state. With a comparator nothing is renumbered.
        if(null == sortOption)
            sortElements(category, -1, categoryCode);
        else
            Collections.sort(category, sortOption);

        return category;
    }

    /**
     * @param category
     * @param elementName
     */
    public ElementData2 findElementByNameAndCategory(String category, String elementName)
    {
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            // Unlike the other lookups, this compares the anchor ignoring case instead of calling
            // hasAnchor.
            if (e.getName().equalsIgnoreCase(elementName) && e.getAnchor().equalsIgnoreCase(category))
                return e;
        }
        return null;
    }

    /**
     * @param key the key String to search elements with
     * @return String name of element if in category, else an empty String
     */
    public String getElementValue(String category, String key)
    {
        ElementData2 element = findElementByValue(category, key);
        return (null != element) ? element.getName() : "";
    }

    /**
     * @param category
     * @param keyAlpha
     */
    public ElementData2 findElementByValue(String category, String keyAlpha)
    {
        if (null != keyAlpha)
        {
            for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
            {
                if (e.hasAnchor(category))
                    if(0 == AlphaNumericKey.compare(keyAlpha, e.getCategory()))
                        return e;
            }
        }
        return null;
    }

    public int getIntValue(String category, String key)
    {
        String valueStr = getValueString(category, key);

        int value = 0;
        // A missing element gives null, which makes parseInt throw, so a missing or non-numeric
        // value both read as 0.
        try { value = Integer.parseInt(valueStr); } catch (NumberFormatException ignore) { }

        return value;
    }

    private final String getValueString(String category, String key)
    {
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (e.hasAnchor(category) && e.getName().equalsIgnoreCase(key))
                return e.getCategory();
        }
        return null;
    }

    public ElementData2 findElementByName(String key)
    {
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            // The category is ignored, so the first element in map order with this name wins
            // across all categories.
            if (key.equalsIgnoreCase(e.getName()))
                return e;
        }
        return null;
    }

    public ElementData2 findElementInCategory(String category, String key)
    {
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if(e.hasAnchor(category) && e.getName().equalsIgnoreCase(key))
                return e;
        }
        return null;
    }


    /**
     * Elements come category by category in the document's category order. Each category is
     * sorted, with blank names and "Other" left out.
     */
    public ArrayList getAllElements()
    {
        ArrayList all = new ArrayList();
        ArrayList catgNames = SchedulerApp.getDocument().getCategories().getAllCategories();
        int size = catgNames.size();
        for (int idx = 0; idx < size; idx++)
        {
            Category2 catg = (Category2)catgNames.get(idx);
            all.addAll(getCategoryElements(catg.getCategoryName()));
        }
        return all;
    }

    public ArrayList getElementsForSchedules(boolean includeEmpty)
    {
        ArrayList all = new ArrayList();
        ArrayList catgNames = SchedulerApp.getDocument().getCategories().getScheduleCategories(includeEmpty);
        int size = catgNames.size();
        for (int idx = 0; idx < size; idx++)
        {
            Category2 catg = (Category2)catgNames.get(idx);
            all.addAll(getCategoryElements(catg.getCategoryName()));
        }
        return all;
    }

    public ArrayList getAllElementsSorted()
    {
        ArrayList all = new ArrayList(elementMap.values());
        Collections.sort(all);
        return all;
    }

    public ArrayList getElementsByKeys(HashSet elementKeys)
    {
        ArrayList all = new ArrayList();
        Iterator iter = elementKeys.iterator();
        while(iter.hasNext())
        {
            ElementData2 element = getElementByKey((String)iter.next());
            if(null != element)
                all.add(element);
        }
        Collections.sort(all);
        return all;
    }

    public HashSet getKeysInCategory(String category)
    {
        HashSet keys = new HashSet();
        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            if (e.hasAnchor(category))
                keys.add(e.getUniqueId());
        }
        return keys;
    }

    /**
     * Searches all elements to find all matching the given criteria.
     *
     * @param filterSchema the SortSelectCriteria containing elements needed to filter element search
     * @return the ArrayList of matching elements pertaining the given selection/sort criteria
     */
    public ArrayList filterElements(SortSelectCriteria2 filterSchema)
    {
        // Get all the elements
        ArrayList toFilter = getAllElements();
        return filterList(filterSchema, toFilter);
    }

    /**
     * Keeps the elements of the list that match the criteria.
     *
     * @param filters SortSelectCriteria2 to apply to filter
     * @param workList the list of Elements to filter
     * @return ArrayList list of filtered elements
     */
    private static ArrayList filterList(SortSelectCriteria2 filters, ArrayList workList)
    {
        ArrayList filtered = new ArrayList();

        int size = workList.size();
        for (int idx = 0; idx < size; idx++)
        {
            ElementData2 data = (ElementData2)workList.get(idx);
            if(matchesFilter(data, filters))
                filtered.add(data);
        }

        return filtered;
    }

    /**
     * Matches the element name against the first criterion.
     *
     * @param element Element to compare to filter
     * @param filters SortSelectCriteria2 to apply to filter
     * @return boolean whether the element matches the filter
     */
    private static boolean matchesFilter(ElementData2 element, SortSelectCriteria2 filters)
    {
        // Only the first criterion is used, and with no criteria nothing matches.
        boolean test = false;

        int criteriaCount = filters.countCriteria();
        if(0 == criteriaCount)
            return false;

        String filter = (String)filters.getCriterion(0).getValue();
        if(StripList3.STRING_FILTER.matchText(element.getName(), filter, ScriptElement.MATCH_FLAG))
        {
            return true;
        }

        return test;
    }

    /**
     * A name is invalid if another element with a different id has the same name in the same
     * category, ignoring case. An element may keep its own name.
     */
    public static boolean isNameValid(ElementData2 anElement, String name, boolean canBeEmptyName, boolean shouldThrowErrors)
    {
        if (FileUtils.isBlank(name))
        {
            if(canBeEmptyName)
                return true;

            if(shouldThrowErrors)
            {
                MessageDialogs.showMessage("An element name cannot be blank.\n Please give the element a name.",
                    "APP_NAME", 2);
            }
            return false;
        }

        SchedulerApp.getInstance();
        // Getting the sorted list also renumbers the category and changes the static sort state as
        // a side effect.
        Vector elist = SchedulerApp.getDocument().getElements().getSortedElements(anElement.getAnchor());
        if (null != elist)
        {
            Iterator iter = elist.iterator();
            while (iter.hasNext())
            {
                ElementData2 e = (ElementData2) iter.next();
                if (name.equalsIgnoreCase(e.getName())) // Adding a duplicate
                {
                    if (!anElement.getUniqueId().equals(e.getUniqueId())) //Adding a duplicate
                    {
                        if(shouldThrowErrors)
                        {
                            MessageDialogs.showMessage("ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE",
                                "Elements", 2,
                                new Object[] {(Object)name, (Object)anElement.getAnchor()});
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static ElementData2 editElement(FrameProxy parent, ElementData2 element, boolean isPersisted, int symbolType)
    {
        return showElementDialog(new FrameElementDialogs(parent), element, isPersisted, symbolType, getElementSettings(element));
    }

    public static ElementData2 editElementInComponent(JComponent parent, ElementData2 element, boolean isPersisted, int symbolType)
    {
        return showElementDialog(new ComponentElementDialogs(parent), element, isPersisted, symbolType, getElementSettings(element));
    }

    /**
     * Gives null when the category has no matrix or no column for this element's id.
     */
    private static StripRecord getElementSettings(ElementData2 element)
    {
        PeriodMatrix category = StripTableBuilder.createCategory(element.getAnchor());
        return (null != category) ? category.getColumnBySpec(element.getUniqueId()) : null;
    }

    public static ElementData2 editElementInComponentWithSettings(JComponent parent, ElementData2 element, boolean isPersisted, int symbolType, StripRecord dataTrace)
    {
        return showElementDialog(new ComponentElementDialogs(parent), element, isPersisted, symbolType, dataTrace);
    }

    public static ElementData2 editElementWithSettings(FrameProxy parent, ElementData2 element, boolean isPersisted, int symbolType, StripRecord dataTrace)
    {
        return showElementDialog(new FrameElementDialogs(parent), element, isPersisted, symbolType, dataTrace);
    }


    // Shows the edit dialog for a built-in or a regular element and stores the result.
    private static ElementData2 showElementDialog(ElementFactory factory, ElementData2 element, boolean isPersisted, int symbolType, StripRecord dataTrace)
    {
        boolean hidden = false;
        String category = element.getAnchor();

        hidden = CategoryList.isSpecialName(category);

        ElementData2 result = null;
        // The dialog edits a clone. The source clone keeps the name from before the edit, which
        // the rename below needs.
        ElementData2 dest = (ElementData2) element.clone();
        ElementData2 source = (ElementData2)element.clone();

        if(!isPersisted)
            dest.applyCategoryCase();

        boolean abort = false;
        if (hidden)
        {
            RenameElementDialog renDialog = factory.create(dest,
                (isPersisted ? "Edit" : "New") + " Built-In Element: " + category + ": " +
                element.getName());

            renDialog.setVisible(true);
            abort = renDialog.isCancelled();
            result = (abort) ? null : renDialog.getElement();
        }
        else
        {
            ElementDisplayDialog renDialog = factory.createWithTemplate(dest,
                (isPersisted ? "Edit" : "New") + " Element: " + category + ": " +
                dest.getName(), dataTrace);

            renDialog.setVisible(true);
            abort = renDialog.isCancelled();
            result = (abort) ? null : renDialog.getElement();
        }

        // Only set if okay pressed
        if (!abort)
        {
            if(null != result && !isPersisted)
                result.applyCategoryCase();

            SchedulerApp.getInstance();
            // A valid result replaces the stored element under its id. When the name is refused
            // the caller gets null and no rename is carried over.
            if(SchedulerApp.getDocument().getElements().addElementChecked(result, true))
            {
                SchedulerApp.getDocument().getStripOptions()
                    .renameElementInGroup(category, source.getName(), result.getName());
                propagateRename(hidden, category, source, result, isPersisted);
            }
            else
                result = null;
        }

        return result;
    }

    /**
     * Carries a renamed element over to the strips and the undo stack.
     * @param hidden whether the category is a built-in one
     * @param category
     * @param source the element before the edit
     * @param dest the element after the edit
     */
    public static void propagateRename(boolean hidden, String category, ElementData2 source,
            ElementData2 dest, boolean isPersisted)
    {
        // Update the strip fields of built-in categories
        if(hidden)
        {
            StripList3 list = SchedulerApp.getDocument().getBreakdownSheets();
            if(null != list)
            {
                ArrayList cards = list.getSortedStrips();
                int size = cards.size();
                for (int idx = 0; idx < size; idx++)
                {
                    Strip2 card = (Strip2)cards.get(idx);
                    if(null != card)
                    {
                        // Only strips whose field exactly matches the old name, case included, are
                        // changed.
                        if (ScriptElement.SUBSECTION_FIELD.equals(category))
                        {
                            if (card.getSubsection().equals(source.getName()))
                                card.setSubsection(dest.getName());
                        }
                        else if (ScriptElement.COMMENT_FIELD.equals(category))
                        {
                            if (card.getComment().equals(source.getName()))
                                card.setComment(dest.getName());
                        }
                        else if (ScriptElement.REMARK_FIELD.equals(category))
                        {
                            if (card.getRemark().equals(source.getName()))
                                card.setRemark(dest.getName());
                        }
                        else if (ScriptElement.LABEL_FIELD.equals(category))
                        {
                            if (card.getLabel().equals(source.getName()))
                                card.setLabel(dest.getName());
                        }
                        else if (ScriptElement.INFO_FIELD.equals(category))
                        {
                            if (card.getInfo().equals(source.getName()))
                                card.setInfo(dest.getName());
                        }
                    }
                }
            }
        }

        UndoRedoStack.renameElement(source, dest);
        ItemStateUpdater.registerEntryViews(dest, isPersisted);
    }

    @Override
    public String toString()
    {
        StringBuffer output = new StringBuffer("Elements.toString()\n");

        for (ElementData2 e : (Collection<ElementData2>) elementMap.values())
        {
            output.append("Element name/catgname/brdid " +
                e.getUniqueId() + " | " +
                e.getName() + " | " +
                e.getAnchor() + " | " +
                e.getCategory() + "\n");
        }
        return output.toString();
    }

    /**
     * Elements are compared by category key, and by name ignoring case only when both keys are
     * blank.
     */
    public static int compareElements(ElementData2 elm1, ElementData2 elm2)
    {
        String key1 = elm1.getCategory();
        String key2 = elm2.getCategory();

        if (FileUtils.isBlank(key1) && FileUtils.isBlank(key2))
        {
            String name1 = elm1.getName();
            String name2 = elm2.getName();
            return name1.compareToIgnoreCase(name2);
        }
        return AlphaNumericKey.compare(key1, key2);
    }

    public static PeriodMatrix getCategories()
    {
        return categories;
    }

    public static boolean hasPositiveLevel(int kind)
    {
        if (getLevel(kind) > 0)
            return true;
        return false;
    }

    /**
     * The level is 1 unless the current category's kind equals the given kind, in which case its
     * mode is used.
     */
    public static int getLevel(int kind)
    {
        int level = 1;

        if(null != currentCategory && currentCategory.getKind() == kind)
            level = currentCategory.getMode();

        return level;
    }

    public static Category2 getCurrentCategory()
    {
        return currentCategory;
    }

    public static void setCurrentCategory(Category2 category)
    {
        currentCategory = category;
    }
}
