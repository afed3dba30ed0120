/*
 * Holds one scheduling element: its name, anchor, category, flags copied from its category
 * definition, free-form string attributes, typed attachments, and a list of links to other
 * elements grouped by anchor name. Identity is a generated unique id, which equals and hashCode
 * use alone, while compareTo orders by sortOrder. Category lookups go through the open document
 * using the element's anchor, so flags, attribute defaults and the placeholder test depend on the
 * anchor being set first. Links store plain name, category and anchor strings and are resolved to
 * elements only on demand through the document's element store, with link lookups comparing
 * strings ignoring case.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extended data about an element.
 *
 * @see AbstractAttachment
 * @see AttachmentListModel
 * @see AttachmentRegistry
 *
 */
public class ElementData2 implements Cloneable, Comparable, Attachment2 {
    /**
     * Kept with runs of spaces collapsed by setName; quantity is parsed from it.
     */
    private String name = "";
    /**
     * Used as the key for category-definition lookups and the placeholder test, rather than the
     * category field.
     */
    private String anchor = "";
    /**
     * Set to null by setCategory whenever the anchor is a built-in special name.
     */
    private String category = "";
    private boolean active = false;
    private int sortOrder = 0;
    /**
     * Filled from the category's exclude-from-stripboard flag by applyCategoryFlags.
     */
    private boolean locked = false;         // visible
    /**
     * Filled from the category's allow-drop-pickup flag by applyCategoryFlags.
     */
    private boolean reserved = false;       // required
    /**
     * Filled from the category's allow-hold-days flag by applyCategoryFlags.
     */
    private boolean fixed = false;          // readonly
    /**
     * Filled from the category's minimum days between by applyCategoryFlags.
     */
    private int level = 0;
    /**
     * Raw list of Link objects; entries made through linkTo hold the target element's anchor in
     * their category slot, which is also what findElementInCategory lookups and containsLink
     * compare.
     */
    private List links = new ArrayList();
    private String selfAnchor = "";         // anchor name owned by element
    /**
     * Typed attachments; the attachment methods below delegate to it and clone copies it.
     */
    private AttachmentRegistry attributeSet = new AttachmentRegistry();

    /**
     * unique object id of the element.
     */
    private String uniqueId;
    /**
     * Attribute name to String value; values here take precedence over category defaults in
     * getAttribute.
     */
    private HashMap attributes = new HashMap();
    /**
     * Number of strips whose item list holds this element's unique id, as rebuilt by
     * recountReferences; the increment and decrement methods adjust it between recounts.
     */
    private int referenceCount;

    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    public void incrementReferences() {
        ++referenceCount;
    }

    public void decrementReferences() {
        --referenceCount;
    }

    /**
     * Resets the count to zero and adds one for each strip of the open document whose items
     * contain uniqueId; with no document the previous count is left unchanged.
     */
    public void recountReferences() {
        ArrayList<Strip2> stripCollection = SchedulerApp.hasDocument() ? SchedulerApp.getDocument()
                                                                               .getBreakdownSheets()
                                                                               .getStrips() : null;

        if (null != stripCollection) {
            int count = stripCollection.size();
            this.referenceCount = 0;

            for (int index = 0; index < count; index++) {
                if (stripCollection.get(index).items.contains(uniqueId)) {
                    incrementReferences();
                }
            }
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    /**
     * Asks the document's element store for elements matching this anchor and name with search
     * type ONE and returns how many were found.
     */
    public int getMatchCount() {
        return SchedulerApp.getDocument().getElements().searchElements(this.anchor, this.name, ElementStore.TYPE_ONE).size();
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * @return the attribute values by name.
     */
    public HashMap getAttributes() {
        return attributes;
    }

    /**
     *
     * @param value
     * @return      true if the value what was passed has an equivalent anchor.
     */
    public boolean hasAnchor(String value) {
        // A blank anchor never matches, whatever the value; otherwise the test ignores case.
        boolean stored = false;

        if (!FileUtils.isBlank(anchor)) {
            stored = (anchor.equalsIgnoreCase(value));
        }

        return stored;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * True when the anchor is one of the built-in special names; setCategory then stores null.
     */
    public boolean isPlaceholder() {
        return CategoryList.isSpecialName(anchor);
    }

    /**
     * This and the next three helpers fall back to false or 0 when the anchor has no category
     * definition, and applyCategoryFlags stores those fallbacks.
     */
    private final boolean isCategoryExcludedFromStripboard() {
        boolean result = false;
        Category2 categoryDefinition = getCategoryDefinition();

        if (null != categoryDefinition) {
            result = categoryDefinition.isExcludeFromStripboard();
        }

        return result;
    }

    private final boolean isCategoryDropPickupAllowed() {
        boolean result = false;
        Category2 categoryDefinition = getCategoryDefinition();

        if (null != categoryDefinition) {
            result = categoryDefinition.isAllowDropPickup();
        }

        return result;
    }

    private final boolean isCategoryHoldDaysAllowed() {
        boolean result = false;
        Category2 categoryDefinition = getCategoryDefinition();

        if (null != categoryDefinition) {
            result = categoryDefinition.isAllowHoldDays();
        }

        return result;
    }

    private final int getCategoryMinDaysBetween() {
        int level = 0;

        Category2 categoryDefinition = getCategoryDefinition();

        if (null != categoryDefinition) {
            level = categoryDefinition.getMinDaysBetween();
        }

        return level;
    }

    /**
     * Looks up by anchor, not by the category field; returns null when no document is open.
     */
    public Category2 getCategoryDefinition() {
        return SchedulerApp.hasDocument() ? SchedulerApp.getDocument()
                                                        .getCategories()
                                                        .findCategory(this.getAnchor())
                                          : null;
    }

    /**
     * @return
     * @param  type
     */
    public <T extends AbstractAttachment> AttachmentListModel<T> getAttachmentList(Class<T> type){
        return this.attributeSet.getAttachmentList(type);
    }

    /**
     * @return      true if this holder contains attachments which
     *         are assignable to the type passed.
     * @param type
     */
    public boolean hasAttachments(Class type) {
       return this.attributeSet.hasAttachments(type);
    }

    public void copyFrom(AttachmentRegistry value) {
        this.attributeSet.copyFrom(value);
    }

    public void copyAttributesTo(Attachment2 value) {
           value.copyFrom(this.attributeSet);
    }

    private final boolean hasAttributeValue(String name) {
        boolean found = false;

        if (attributes.containsKey(name)) {
            found = true;
        }

        return found;
    }

    public void removeAttribute(String name) {
        if (hasAttributeValue(name)) {
            attributes.remove(name);
        }
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * Resolution order: an explicit value in the map; else, with no category definition, a trace
     * message and null; else the property's default value, or an empty string when the definition
     * has no such property.
     */
    public String getAttribute(String name) {
        String value = null;

        if (attributes.containsKey(name)) {
            value = (String) attributes.get(name);
        } else {
            Category2 categoryDefinition = getCategoryDefinition();

            if (categoryDefinition == null) {
                TraceLog.trace("Unknown category property name:" + name);
            } else {
                CategoryProperty property = categoryDefinition.getProperty(name);

                if (null != property) {
                    value = PropertyControl.getDefaultValue(property);
                } else {
                    value = "";
                }
            }
        }

        return value;
    }

    /**
     * Null arguments leave name and anchor at their empty defaults and take the generated-category
     * branch.
     */
    public ElementData2() {
        this(null, null, null);
    }

    public ElementData2(String elementName, String anchor) {
        this(elementName, null, anchor);
    }

    public ElementData2(String elementName, String category, String anchor) {
        // Every instance gets a fresh id, so two separately built elements with the same name are
        // never equal.
        this.uniqueId = ObjectIdGenerator.nextObjectId();

        if (!FileUtils.isBlank(elementName)) {
            setName(elementName);
        }

        // The anchor must be set before setCategory and applyCategoryFlags, since both read it
        // through isPlaceholder and getCategoryDefinition.
        if (!FileUtils.isBlank(anchor)) {
            setAnchor(anchor);
        }

        if (!FileUtils.isBlank(category)) {
            setCategory(category);
        } else {
            // With no category given, the category is a sequence number from ObjectIdGenerator for
            // this anchor; setCategory may still null it for a placeholder anchor.
            setCategory(ObjectIdGenerator.nextSequenceNumber(anchor));
        }

        applyCategoryFlags();
        // Run again here so a nameless element still gets quantity 1, since setName is skipped for
        // a blank name.
        updateQuantity();
    }

    /**
     * Called from the constructor; the values are copies, so they do not follow later changes to
     * the definition unless the setters are called again.
     */
    private final void applyCategoryFlags() {
        setReserved(isCategoryDropPickupAllowed());
        setFixed(isCategoryHoldDaysAllowed());
        setLocked(isCategoryExcludedFromStripboard());
        setLevel(getCategoryMinDaysBetween());
    }

    /**
     * Replaces the map with a new empty one, so a map previously returned by getAttributes no
     * longer belongs to this element.
     */
    public void clearAttributes() {
        attributes = null;
        attributes = new HashMap();
    }

    /**
     * Starts from Object.clone, then gives the copy its own attribute map and link list.
     * HashMap.clone is shallow and new ArrayList copies references, so the String values and the
     * Link objects are shared, and a link edited in place through updateLink or renameAnchor on
     * one shows in both. uniqueId is copied too.
     */
    @Override
    public Object clone() {
        ElementData2 clone = null;
        Object key;

        try {
            clone = (ElementData2) super.clone();
            clone.attributes = (HashMap) attributes.clone();
            clone.links = new ArrayList(links);

            Map.Entry mapEntry;
            Set entrySet = attributes.entrySet();

            // This loop only traces entries whose key or value is not a String; it changes nothing
            // in either map.
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext();
                    ) {
                mapEntry = (Map.Entry) iterator.next();

                if (null != mapEntry) {
                    key = mapEntry.getKey();

                    if (key instanceof String) {
                        Object value = mapEntry.getValue();

                        if (!(value instanceof String)) {
                            TraceLog.trace("Key=" + key
                                + " Element value is null or empty! ",
                                ELEMENTDATA_CLASS, "clone");
                        }
                    } else {
                        TraceLog.trace("Element key is null or empty! ",
                            ELEMENTDATA_CLASS, "clone");
                    }
                } else {
                    TraceLog.trace("Map.Entry is null or empty! ",
                        ELEMENTDATA_CLASS, "clone");
                }
            }

            clone.attributeSet = attributeSet.clone();
        } catch (CloneNotSupportedException cloneFailed) {
            // On failure the error is logged and null is returned.
            LogHelper.logError("Element.clone "
                + cloneFailed.getMessage(), "APP_NAME", null, cloneFailed);
        }

        return clone;
    }

    @Override
    public boolean equals(Object ob) {
        // Equality rests on uniqueId alone, so a clone, which keeps the same id, equals its
        // source; hashCode is 13 times the id's hash to match.
        if (!(ob instanceof ElementData2)) {
            return false;
        }

        ElementData2 other = (ElementData2) ob;

        return (getUniqueId().equals(other.getUniqueId()));
    }

    @Override
    public int hashCode() {
        int hash = 13;
        hash = hash * uniqueId.hashCode();

        return hash;
    }

    /**
     * Orders by sortOrder as a plain difference, e.g. 3 against 7 gives -4; an argument that is
     * not an ElementData2 fails the cast with ClassCastException.
     */
    public int compareTo(Object obj) {
        ElementData2 other = (ElementData2) obj;

        return (sortOrder - other.getSortOrder());
    }

    public String getName() {
        return name;
    }

    public void setName(String elementName) {
        // Spaces are collapsed before storing, then quantity is recomputed from the new name.
        name = StringUtils.collapseSpaces(elementName);
        updateQuantity();
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        // The test reads the anchor, not the argument, so a placeholder element always ends with a
        // null category.
        if (isPlaceholder()) {
            category = null;
        }

        this.category = category;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return   the anchor name assigned to the element.
     */
    public String getSelfAnchor() {
        return selfAnchor;
    }

    /**
     * @param   selfAnchor  the anchor name assigned to the element.
     */
    public void setSelfAnchor(String selfAnchor) {
        this.selfAnchor = selfAnchor;
    }

    /**
     * @return   true if this element corresponds to value passed.
     */
    public boolean isSelfAnchor(final String value) {
        return selfAnchor.equalsIgnoreCase(value);
    }

    /******************* QUANTITY *******************/
    private int quantity;

    public int getQuantity() {
        return quantity;
    }

    /**
     * A trailing "(n)" wins; a leading number is tried only when that yields 0, and the result
     * never drops below 1. E.g. "Extras (12)" gives 12, "3 Horses" gives 3, and "Horse" gives 1.
     */
    private final void updateQuantity() {
        int result;

        result = parseTrailingCount();

        if (result == 0) {
            result = parseLeadingCount();
        }

        quantity = Math.max(1, result);
    }

    private final int parseLeadingCount() {
        int result = 0;

        // Needs a digit first and a space after the number; the text before the first space must
        // parse as an int, so "12x Horses" or a lone "5" give 0.
        if (!FileUtils.isBlank(name) && Character.isDigit(name.charAt(0))) {
            int i = name.indexOf(" ");

            if (i > 0) {
                try {
                    result = Integer.parseInt(name.substring(0, i));
                } catch (NumberFormatException ex) {
                }
            }
        }

        return result;
    }

    private final int parseTrailingCount() {
        int result = 0;

        if (!FileUtils.isBlank(name)) {
            String label = name.trim();

            if (label.endsWith(")")) {
                int i = label.lastIndexOf("(");
                int maxIndex = label.length();

                // i <= length - 3 requires at least one character between the parentheses; for
                // "Extras (12)" the length is 11, i is 7, and the parsed text is substring(8, 10),
                // which is "12".
                if ((i >= 0) && (i <= maxIndex - 3)) {
                    try {
                        result = Integer.parseInt(label.substring(i + 1, maxIndex - 1));

                        // Negative counts such as "(-2)" are treated as no count, so the
                        // leading-number rule gets a try.
                        if (result < 0) {
                            result = 0;
                        }
                    } catch (NumberFormatException ex) {
                    }
                }
            }
        }

        return result;
    }

    /******************* CATEGORY *******************/
    public void applyCategoryCase() {
        // The definition's sequence value is passed to applyCase as the case rule.
        Category2 categoryDefinition = this.getCategoryDefinition();

        if (null != categoryDefinition) {
            applyCase(categoryDefinition.getSequence());
        }
    }

    /**
     * Rule 1 capitalises words and rule 2 upper-cases; any other value leaves the name unchanged.
     * Quantity is not recomputed, since case does not change the digits it reads.
     */
    public void applyCase(final int caseRule) {
        switch (caseRule) {
            case 1:
                name = StringUtils.capitalizeWords(name);

                break;

            case 2:
                name = name.toUpperCase();

                break;
        }
    }

    /******************* LINKS *******************/
    public boolean hasLinks() {
        boolean result = (links.size() > 0);

        return result;
    }

    /**
     * True when any link uses this element's own anchor name, ignoring case.
     */
    public boolean isLinkedToSelf() {
        boolean result = isLinkedTo(this.selfAnchor);

        return result;
    }

    public boolean isLinkedTo(final String anchor) {
        boolean result = false;

        for (int i = 0; i < links.size(); i++)
            if (((Link) links.get(i)).getAnchor().equalsIgnoreCase(anchor)) {
                result = true;

                break;
            }

        return result;
    }

    public int getLinkCount() {
        int result = links.size();

        return result;
    }

    public int countSelfLinks() {
        int result = countLinks(selfAnchor);

        return result;
    }

    public int countLinks(final String anchor) {
        int result = 0;

        for (int i = 0; i < links.size(); i++)
            if (((Link) links.get(i)).getAnchor().equalsIgnoreCase(anchor)) ++result;

        return result;
    }

    public String getLinkName(final int index) {
        String result = "";

        if ((index >= 0) && (index < links.size()))
            result = ((Link) links.get(index)).getElementName();

        return result;
    }

    public String getLinkCategory(final int index) {
        String result = "";

        if ((index >= 0) && (index < links.size()))
            result = ((Link) links.get(index)).getCategory();

        return result;
    }

    public String getLinkAnchor(final int index) {
        String result = "";

        if ((index >= 0) && (index < links.size()))
            result = ((Link) links.get(index)).getAnchor();

        return result;
    }

    /**
     * Resolves the link by treating its category slot as the category to search in the document's
     * store; an index out of range gives null.
     */
    public ElementData2 getLinkedElement(final int index) {
        ElementData2 result = null;
        Link link;

        if ((index >= 0) && (index < links.size())) {
            link = (Link) links.get(index);
            result = SchedulerApp.getDocument().getElements().findElementInCategory(link.getCategory(),
                    link.getElementName());
        }

        return result;
    }

    /**
     * Follows links on selfAnchor and, recursively, each found element's links on that element's
     * own selfAnchor.
     */
    public List getLinkedElements() {
        List result = findLinkedElements(this.selfAnchor, true);

        return result;
    }

    public ArrayList findLinkedElements(final String anchor,
        final boolean recurse) {
        ArrayList result = new ArrayList();

        result = collectLinked(result, anchor, recurse);

        // collectLinked returns null when this element has no links at all, which becomes an empty
        // list here, so callers never get null.
        if (result == null) {
            result = new ArrayList();
        }

        return result;
    }

    /**
     * Adds to and returns the list passed in, or returns null if this element has no links. A link
     * counts only when its anchor matches, ignoring case, and its target is not yet in the list by
     * name and anchor; the target is found by name and the link's category slot.
     */
    private final ArrayList collectLinked(final ArrayList linkedElements,
        final String anchor, final boolean recurse) {
        ArrayList result = linkedElements;
        Link link;
        ElementData2 element;

        if (links.size() == 0) {
            result = null;
        } else
            for (int i = 0; i < links.size(); i++) {
                link = (Link) links.get(i);

                if (link.getAnchor().equalsIgnoreCase(anchor)) {
                    if (!containsLink(linkedElements, link)) {
                        ElementStore repository = SchedulerApp.getDocument().getElements();

                        if (repository != null) {
                            element = repository.findElementInCategory(link.getCategory(),
                                    link.getElementName());

                            if (element != null) {
                                // Each target is added before its own links are followed, so the
                                // containsLink check stops a cycle of links from recursing without
                                // end.
                                linkedElements.add(element);

                                if (recurse) {
                                    // The recursive call fills this same list and returns it, or
                                    // null, so the loop below tests entries that are already
                                    // present.
                                    ArrayList children = element.collectLinked(linkedElements,
                                            element.getSelfAnchor(), recurse);

                                    if (children != null) {
                                        for (int j = 0; j < children.size();
                                                j++)
                                            if (!containsElement(linkedElements,
                                                        (ElementData2) children
                                                        .get(j)))
                                                linkedElements.add(children.get(
                                                        j));
                                    }
                                }
                            }
                        }
                    }
                }
            }

        return result;
    }

    public boolean containsElement(final List elements,
        final ElementData2 element) {
        // A null element is reported as present, so callers never add it.
        boolean result = true;

        if (element != null) {
            result = containsElement(elements, element.getName(),
                    element.getAnchor());
        }

        return result;
    }

    public boolean containsLink(final List elements, final Link link) {
        boolean result = true;
        // Compares the link's category slot with each element's anchor, matching how linkTo stores
        // links.
        result = containsElement(elements, link.getElementName(),
                link.getCategory());

        return result;
    }

    public boolean containsElement(final List elements, final String name,
        final String anchor) {
        // Name and anchor must both match, ignoring case; an empty list gives false.
        boolean result = false;
        ElementData2 existingElement;

        for (int i = 0; i < elements.size(); i++) {
            existingElement = (ElementData2) elements.get(i);

            if (existingElement.getName().equalsIgnoreCase(name) &&
                    existingElement.getAnchor().equalsIgnoreCase(anchor)) {
                result = true;

                break;
            }
        }

        return result;
    }

    public void linkTo(final ElementData2 element) {
        // Uses selfAnchor as the anchor the new link hangs from.
        linkTo(element, this.selfAnchor);
    }

    public void linkTo(final ElementData2 element, final String anchor) {
        if (element != null) {
            // Stores the target's anchor, not its category field, in the link's category slot.
            addLink(element.getName(), element.getAnchor(), anchor);
        }
    }

    public void linkElement(final String elementName, final String category) {
        addLink(elementName, category, selfAnchor);
    }

    public void addLink(final String elementName, final String category,
        final String anchor) {
        boolean flag;

        // check category limit
        flag = isCategoryAvailable(category, anchor);

        // A refused link shows an info message and returns without adding; the caller gets no
        // result to check.
        if (!flag) {
            MessageDialogs.showInfo("An element from the category " + category +
                " is already linked to the anchor " + anchor + ".\n" +
                "Only one element from the category " + category +
                " can be linked to an anchor at a time.", "APP_NAME");

            return;
        }

        // check name
        flag = (findLinkIndex(elementName, category, anchor) != -1);

        // Duplicates are found by element name, category and anchor together, ignoring case.
        if (flag) {
            MessageDialogs.showInfo("The element " + elementName +
                " is already linked to " + anchor +
                ".\n Please select another element.", "APP_NAME");

            return;
        }

        Link link = new Link(elementName, category, anchor);
        links.add(link);
    }

    public void removeLinksForAnchor(final String anchor) {
        Link link;

        for (int i = 0; i < links.size(); i++) {
            link = (Link) links.get(i);

            if (link.getAnchor().equalsIgnoreCase(anchor)) {
                links.remove(i);
                // Steps back after a removal so the entry that shifted into index i is still
                // tested.
                --i;
            }
        }
    }

    public void unlinkElement(final String elementName, final String category) {
        removeLink(elementName, category, selfAnchor);
    }

    public void removeLink(final String elementName, final String category,
        final String anchor) {
        // Only the first match, if any, is removed.
        int i = findLinkIndex(elementName, category, anchor);

        if (i != -1) {
            links.remove(i);
        }
    }

    public void updateLink(final String oldElementName,
        final String oldCategory, final String newElementName,
        final String newCategory) {
        Link link;

        for (int i = 0; i < links.size(); i++) {
            link = (Link) links.get(i);

            if (link.getElementName().equalsIgnoreCase(oldElementName) &&
                    link.getCategory().equalsIgnoreCase(oldCategory)) {
                link.setElementName(newElementName);
                link.setCategory(newCategory);
                // The Link was changed in place, so this set stores the same object back.
                links.set(i, link);
            }
        }
    }

    public void renameCategory(final String oldCategory,
        final String newCategory) {
        Link link;

        for (int i = 0; i < links.size(); i++) {
            link = (Link) links.get(i);

            // Renames the category slot on every matching link, whatever its anchor.
            if (link.getCategory().equalsIgnoreCase(oldCategory)) {
                link.setCategory(newCategory);
                links.set(i, link);
            }
        }
    }

    public boolean isCategoryAvailable(final String category,
        final String anchor) {
        boolean result = true;

        // Only special built-in categories are limited, to one link per such category per anchor;
        // any other category is always available.
        if (CategoryList.isSpecialName(category)) {
            Link link;

            for (int i = 0; i < links.size(); i++) {
                link = (Link) links.get(i);

                if (link.getAnchor().equalsIgnoreCase(anchor) &&
                        link.getCategory().equalsIgnoreCase(category)) {
                    result = false;

                    break;
                }
            }
        }

        return result;
    }

    public int indexOfLink(final String elementName, final String category) {
        int result = findLinkIndex(elementName, category, selfAnchor);

        return result;
    }

    public int findLinkIndex(final String elementName, final String category,
        final String anchor) {
        // Stays -1 unless some link matches on category, name and anchor, all ignoring case; the
        // first such index is returned.
        int result = -1;
        Link link;

        for (int i = 0; i < links.size(); i++) {
            link = (Link) links.get(i);

            if (link.getCategory().equalsIgnoreCase(category)) {
                if (link.getElementName().equalsIgnoreCase(elementName) &&
                        link.getAnchor().equalsIgnoreCase(anchor)) {
                    result = i;

                    break;
                }
            }
        }

        return result;
    }

    public ArrayList getAnchorNames() {
        ArrayList result = null;
        // This local set shadows the links field, which the loop below reaches through this.links.
        // It compares case-sensitively, so anchors differing only in case are listed separately.
        HashSet links = new HashSet();
        Link link;

        for (int i = 0; i < this.links.size(); i++) {
            link = (Link) this.links.get(i);
            links.add(link.getAnchor());
        }

        if (selfAnchor.length() != 0) {
            links.add(selfAnchor);
        }

        result = new ArrayList(links);
        // Sorts in natural String order, with selfAnchor included only when it is non-empty.
        Collections.sort(result);

        return result;
    }

    public boolean isAnchorFree(final String anchor) {
        // True when no link uses the anchor, ignoring case.
        boolean result = true;
        Link link;

        for (int i = 0; i < links.size(); i++) {
            link = (Link) links.get(i);

            if (link.getAnchor().equalsIgnoreCase(anchor)) {
                result = false;

                break;
            }
        }

        return result;
    }

    public void renameAnchor(final String oldAnchor, final String newAnchor) {
        Link link;

        for (int i = 0; i < links.size(); i++) {
            link = (Link) links.get(i);

            if (link.getAnchor().equalsIgnoreCase(oldAnchor)) {
                // selfAnchor is renamed inside the loop, so it follows the rename only when at
                // least one link uses the old anchor.
                if (this.selfAnchor.equalsIgnoreCase(oldAnchor)) {
                    this.selfAnchor = newAnchor;
                }

                link.setAnchor(newAnchor);
            }
        }
    }

    public String generateAnchorName() {
        // Every name from getAnchorNames except selfAnchor comes from a link, so the first loop
        // can return only selfAnchor, and only when nothing links from it. Otherwise candidates
        // are the name plus "_Anchor" and a number starting one past the anchor count; e.g. name
        // "Car" with anchors "A" and "B" both in use tries "Car_Anchor3" first.
        String result = name;
        ArrayList anchors = getAnchorNames();

        for (int i = 0; i < anchors.size(); i++) {
            if (countLinks((String) anchors.get(i)) == 0) {
                return (String) anchors.get(i);
            }
        }

        for (int i = anchors.size() + 1; i < 10000; i++) {
            result = name + "_Anchor" + Integer.toString(i);

            if (countLinks(result) == 0) {
                return result;
            }
        }

        // If every candidate up to 9999 is taken, the last one tried is returned even though it is
        // in use.
        return result;
    }

    /**
     * Inner class holding one link's three strings; for links made by linkTo, the category field
     * holds the target element's anchor.
     */
    private class Link {
        private String elementName;
        private String category;
        private String anchor;

        /******************* LINK ACCESSORS  *******************/
        public Link(String elementName, String category, String anchor) {
            this.elementName = elementName;
            this.category = category;
            this.anchor = anchor;
        }

        public String getElementName() {
            return elementName;
        }

        public void setElementName(String elementName) {
            this.elementName = elementName;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }
    }

    /**
     * class name tag.
     */
    private static final String ELEMENTDATA_CLASS = "Element";

    public static final int LIMIT = 256;
}
