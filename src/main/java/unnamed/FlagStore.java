/*
 * Keeps flag entries in a map keyed by position id and answers queries about them by date,
 * category, element and flag name, mostly by scanning every entry with case-insensitive string
 * matches and DateUtils2.compareDates for dates. add, remove and replace change the map, fire
 * change events with codes 1, 2 and 3 through the application's change notifier, and then run
 * ItemStateUpdater.applyAllStates; the rename methods edit entries in place without either step.
 * Entries whose category and element are both empty count as free; other entries link to an
 * element whose name equals the entry's element and whose anchor equals its category. Many date
 * queries reject the selected strip board's last date, read through today(), before scanning.
 * Strip queries resolve the strip's item keys through the document's element store.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// ---------------------------------------------------------------------------
// FlagStore — in-memory store of all red flag entries, keyed by position id.
// ---------------------------------------------------------------------------

public class FlagStore {
    // Holds FlagEntry objects; it is accessed raw.
    private HashMap<String, FlagEntry> entries = new HashMap<String, FlagEntry>();
    /**
     * Only read and written through getVersion and setVersion; no other method here changes it.
     */
    private int version;
    /**
     * Set only through setChanged; none of the mutators here touch it, so callers must mark the
     * store changed themselves.
     */
    private boolean changed;

    // ---- Mutating commands -------------------------------------------------

    public void add(FlagEntry entry) {
        if (entry == null) return;
        // A later entry with the same position id overwrites the earlier one, so the map holds at
        // most one entry per id.
        entries.put(entry.getPositionId(), entry);
        // Event code 1 carries the store and the added entry; remove sends code 2 and replace
        // sends code 3 through the same notifier.
        SchedulerApp.getChangeNotifier().fireEvent(EventSource.class, 1, new ScheduleLink(this, entry));
        // Item states are recomputed only after both the map change and the event, the same order
        // used in remove and replace.
        ItemStateUpdater.applyAllStates();
    }

    public void remove(FlagEntry entry) {
        if (entry == null) return;
        // Removal goes by position id, so a stored entry with that id is dropped even if it is a
        // different object, and the event fires even when nothing was stored.
        entries.remove(entry.getPositionId());
        SchedulerApp.getChangeNotifier().fireEvent(EventSource.class, 2, new ScheduleLink(this, entry));
        ItemStateUpdater.applyAllStates();
    }


    public void replace(FlagEntry newEntry) {
        if (newEntry == null) return;
        String positionId = newEntry.getPositionId();
        // existing is null when no entry had this id, and the code 3 event then carries null as
        // the old entry.
        FlagEntry existing = entries.get(positionId);
        entries.remove(positionId);
        entries.put(positionId, newEntry);
        SchedulerApp.getChangeNotifier().fireEvent(EventSource.class, 3, new ScheduleLink(this, existing, newEntry));
        ItemStateUpdater.applyAllStates();
    }

    public void renameByGroup(String group, String newGroup) {
        ArrayList<FlagEntry> reposition = new ArrayList<FlagEntry>();
        // Each stored entry's category is the receiver of equalsIgnoreCase, so it must be non-null
        // or the scan throws.
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getCategory().equalsIgnoreCase(group)) {
                entry.setCategory(newGroup);
                reposition.add(entry);
            }
        }
        // Matches are collected first and re-put afterwards so the map is not structurally
        // modified while its entry set is iterated. Re-putting under the unchanged position id
        // keeps the same key set. No event fires and item states are not recomputed.
        for (int i = 0; i < reposition.size(); i++) {
            FlagEntry entry = reposition.get(i);
            entries.remove(entry.getPositionId());
            entries.put(entry.getPositionId(), entry);
        }
    }

    /**
     * Uses the same collect-then-reput pattern as renameByGroup, limited to entries whose group
     * and element both match ignoring case; only the element name changes.
     */
    public void renameElementInGroup(String groupName, String elementName, String newName) {
        ArrayList<FlagEntry> reposition = new ArrayList<FlagEntry>();
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getCategory().equalsIgnoreCase(groupName)
                && entry.getElement().equalsIgnoreCase(elementName)) {
                entry.setElement(newName);
                reposition.add(entry);
            }
        }
        for (int i = 0; i < reposition.size(); i++) {
            FlagEntry entry = reposition.get(i);
            entries.remove(entry.getPositionId());
            entries.put(entry.getPositionId(), entry);
        }
    }

    /**
     * Renames the flag name on every entry whose flag name matches oldFlagName ignoring case, with
     * no event and no state update.
     */
    public void relabelByType(String oldFlagName, String newFlagName) {
        ArrayList<FlagEntry> reposition = new ArrayList<FlagEntry>();
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getFlagName().equalsIgnoreCase(oldFlagName)) {
                entry.setFlagName(newFlagName);
                reposition.add(entry);
            }
        }
        for (int i = 0; i < reposition.size(); i++) {
            FlagEntry entry = reposition.get(i);
            entries.remove(entry.getPositionId());
            entries.put(entry.getPositionId(), entry);
        }
    }

    public void removeMatching(String category, String element) {
        ArrayList<FlagEntry> deletions = new ArrayList<FlagEntry>();
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getCategory().equalsIgnoreCase(category)
                && entry.getElement().equalsIgnoreCase(element)) {
                deletions.add(entry);
            }
        }
        for (int i = 0; i < deletions.size(); i++) {
            FlagEntry entry = deletions.get(i);
            entries.remove(entry.getPositionId());
        }
        // One code 2 event with a null entry stands for the whole batch and fires only when at
        // least one entry was removed; unlike remove, item states are not recomputed.
        if (deletions.size() > 0) {
            SchedulerApp.getChangeNotifier().fireEvent(EventSource.class, 2, new ScheduleLink(this, null));
        }
    }

    // ---- Query commands ----------------------------------------------------

    public boolean containsSame(FlagEntry dummy) {
        // Position id is ignored: any stored entry with equal category, element, flag name and
        // note (ignoring case) on the same day per DateUtils2.compareDates counts. A null dummy
        // yields false.
        if (dummy == null) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getCategory().equalsIgnoreCase(dummy.getCategory())
                && entry.getElement().equalsIgnoreCase(dummy.getElement())
                && entry.getFlagName().equalsIgnoreCase(dummy.getFlagName())
                && entry.getNote().equalsIgnoreCase(dummy.getNote())
                && DateUtils2.compareDates(entry.getDate(), dummy.getDate()) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like containsSame, but the position id must also match ignoring case.
     */
    public boolean containsExact(FlagEntry dummy) {
        if (dummy == null) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getCategory().equalsIgnoreCase(dummy.getCategory())
                && entry.getElement().equalsIgnoreCase(dummy.getElement())
                && entry.getFlagName().equalsIgnoreCase(dummy.getFlagName())
                && entry.getNote().equalsIgnoreCase(dummy.getNote())
                && entry.getPositionId().equalsIgnoreCase(dummy.getPositionId())
                && DateUtils2.compareDates(entry.getDate(), dummy.getDate()) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the element queries below, this compares the entry's category with category and its
     * element with element, and today's date is not excluded.
     */
    public boolean hasFlagOn(Date targetDate, String category, String element, String name) {
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getCategory().equalsIgnoreCase(category)
                && entry.getElement().equalsIgnoreCase(element)
                && entry.getFlagName().equalsIgnoreCase(name)
                && DateUtils2.compareDates(entry.getDate(), targetDate) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces one flag name per entry in map iteration order with duplicates kept, so the array
     * length always equals the entry count.
     */
    public String[] getTypes() {
        String[] out = new String[entries.size()];
        int n = 0;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            out[n++] = entry.getFlagName();
        }
        return out;
    }

    /**
     * Case-sensitive key lookup, unlike the scans; returns null for an unknown id.
     */
    public FlagEntry get(String positionId) {
        return entries.get(positionId);
    }

    public boolean hasEntryOn(Date date) {
        // today() is compared with Date.equals, so only an exact timestamp match is rejected,
        // while entries themselves match by DateUtils2.compareDates.
        if (date == null || date.equals(today())) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (DateUtils2.compareDates(date, entry.getDate()) == 0) return true;
        }
        return false;
    }

    /**
     * Counts only free entries, with both category and element empty; an entry with an empty
     * category but a set element does not count.
     */
    public boolean hasUnlabelledOn(Date date) {
        if (date == null) return false;
        if (date.equals(today())) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (DateUtils2.compareDates(date, entry.getDate()) == 0) {
                if (entry.getCategory().length() == 0 && entry.getElement().length() == 0) return true;
            }
        }
        return false;
    }

    /** True when the current view has a non-blank row for the strip and the date is within the view's range. */
    public boolean isFlaggedFor(Date date, Strip2 strip) {
        boolean flagged = false;
        StripBoard2 view = SchedulerApp.getDocument().getStripBoards().getSelected();
        if (view != null) {
            TaskList rows = view.getHorizontalStrips();
            if (rows != null && rows.getStripCount() > 0) {
                StripView2 row = rows.findView(strip);
                if (row != null) {
                    // A matching row starts flagged and is cleared if it is blank or if the date
                    // lies outside the view's start and end dates. With no view, no rows or no row
                    // for the strip, the result stays false.
                    flagged = true;
                    if (row.isBlank()) flagged = false;
                    else if (DateUtils2.isOutsideRange(date, view.getStartDate(), view.getEndDate())) {
                        flagged = false;
                    }
                }
            }
        }
        return flagged;
    }

    /**
     * True when the strip's date has a free flag, or when any of the strip's item keys resolves to
     * an element with a linked flag that day; the today() date always yields false.
     */
    public boolean isFlagged(Strip2 strip) {
        if (strip == null) return false;
        Date date = strip.getDate();
        if (date == null) return false;
        if (date.equals(today())) return false;
        if (hasUnlabelledOn(date)) return true;

        Iterator<String> it = strip.getItems().iterator();
        ElementStore schedule = SchedulerApp.getDocument().getElements();
        while (it.hasNext()) {
            // An unknown key gives null, which isLinkedOn treats as not linked.
            ElementData2 identifiers = schedule.getElementByKey(it.next());
            if (isLinkedOn(identifiers, date)) return true;
        }
        return false;
    }

    /**
     * Adds one per item whose element has at least one linked flag that day, not one per flag: 2
     * free flags plus 3 items, one of which has 2 linked flags, gives 2 + 1 = 3. countFree does
     * not reject today() but isLinkedOn does, so on that date only free flags count, and a null
     * strip date gives 0.
     */
    public int countFlagsFor(Strip2 strip) {
        int count = 0;
        if (strip == null) return count;
        Date date = strip.getDate();
        count = countFree(date);
        Iterator<String> it = strip.getItems().iterator();
        ElementStore schedule = SchedulerApp.getDocument().getElements();
        while (it.hasNext()) {
            ElementData2 identifiers = schedule.getElementByKey(it.next());
            if (isLinkedOn(identifiers, date)) count++;
        }
        return count;
    }

    public boolean hasFlagFor(ElementData2 elem) {
        if (elem == null) return false;
        // The element's name is passed as category and its anchor as element, and hasFlagElsewhere
        // compares them with the entry's element and category respectively.
        return hasFlagElsewhere(elem.getName(), elem.getAnchor());
    }

    public boolean hasFlagElsewhere(String category, String element) {
        Date today = today();
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            // Entries dated exactly today() are skipped; any other date, past or future,
            // qualifies.
            if (entry.getDate().equals(today)) continue;
            // Crossed comparison: the entry's element must equal category and its category must
            // equal element, ignoring case.
            if (entry.getElement().equalsIgnoreCase(category) && entry.getCategory().equalsIgnoreCase(element)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLinkedOn(ElementData2 elem, Date date) {
        if (elem == null) return false;
        return isLinkedOn(elem.getName(), elem.getAnchor(), date);
    }

    public boolean isLinkedOn(String category, String element, Date date) {
        if (date == null || date.equals(today())) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (DateUtils2.compareDates(date, entry.getDate()) == 0) {
                // Same crossed match as hasFlagElsewhere, restricted to entries on the given day.
                if (entry.getElement().equalsIgnoreCase(category)
                    && entry.getCategory().equalsIgnoreCase(element)) return true;
            }
        }
        return false;
    }

    public boolean hasDayTypeOn(Date date) {
        if (date == null || date.equals(today())) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (DateUtils2.compareDates(date, entry.getDate()) == 0) {
                String flagName = entry.getFlagName();
                // A flag name counts when it equals any ScheduleStore.DAY_TYPES value ignoring
                // case.
                for (int i = 0; i < ScheduleStore.DAY_TYPES.length; i++) {
                    if (flagName.equalsIgnoreCase(ScheduleStore.DAY_TYPES[i])) return true;
                }
            }
        }
        return false;
    }

    public boolean hasTypedFlagOn(ElementData2 elem, Date date) {
        if (elem == null) return false;
        return hasTypedFlagOn(elem.getName(), elem.getAnchor(), date);
    }

    /**
     * Combines isLinkedOn's day and crossed element match with hasDayTypeOn's flag-name test.
     */
    public boolean hasTypedFlagOn(String category, String element, Date date) {
        if (date == null || date.equals(today())) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (DateUtils2.compareDates(date, entry.getDate()) == 0
                && entry.getElement().equalsIgnoreCase(category)
                && entry.getCategory().equalsIgnoreCase(element)) {
                String typed = entry.getFlagName();
                for (int i = 0; i < ScheduleStore.DAY_TYPES.length; i++) {
                    if (typed.equalsIgnoreCase(ScheduleStore.DAY_TYPES[i])) return true;
                }
            }
        }
        return false;
    }

    public boolean hasTypedFlagOnExcept(String category, String element, Date date, String exceptPositionId) {
        if (date == null || date.equals(today())) return false;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            // A null exceptPositionId skips nothing, because equalsIgnoreCase(null) is false;
            // stored position ids must be non-null.
            if (entry.getPositionId().equalsIgnoreCase(exceptPositionId)) continue;
            if (DateUtils2.compareDates(date, entry.getDate()) == 0
                && entry.getElement().equalsIgnoreCase(category)
                && entry.getCategory().equalsIgnoreCase(element)) {
                String typed = entry.getFlagName();
                for (int i = 0; i < ScheduleStore.DAY_TYPES.length; i++) {
                    if (typed.equalsIgnoreCase(ScheduleStore.DAY_TYPES[i])) return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list of the stored entries, so callers may change the list, though not the
     * entries, without affecting the map; its order follows the map's iteration.
     */
    public ArrayList values() {
        return new ArrayList(entries.values());
    }

    public ArrayList getFlagsFor(ElementData2 elem) {
        if (elem != null) return flagsFor(elem.getName(), elem.getAnchor());
        // A null elem gives null here, whereas flagsFor always returns a list.
        return null;
    }

    public ArrayList flagsFor(String category, String element) {
        ArrayList flags = new ArrayList(0);
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getElement().equalsIgnoreCase(category) && entry.getCategory().equalsIgnoreCase(element)) {
                flags.add(entry);
            }
        }
        return flags;
    }

    /**
     * There is no today() check and no null check on date; matching uses DateUtils2.compareDates
     * and the crossed element test.
     */
    public ArrayList flagsOn(String category, String element, Date date) {
        ArrayList flags = new ArrayList(0);
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            Date entryDate = entry.getDate();
            if (entry.getElement().equalsIgnoreCase(category)
                && entry.getCategory().equalsIgnoreCase(element)
                && DateUtils2.compareDates(date, entryDate) == 0) {
                flags.add(entry);
            }
        }
        return flags;
    }

    /**
     * A null date gives an empty list.
     */
    public ArrayList<FlagEntry> flagsOn(Date date) {
        ArrayList<FlagEntry> flags = new ArrayList<FlagEntry>(0);
        if (date != null) {
            for (Map.Entry me : entries.entrySet()) {
                FlagEntry entry = (FlagEntry) me.getValue();
                if (DateUtils2.compareDates(date, entry.getDate()) == 0) flags.add(entry);
            }
        }
        return flags;
    }

    public ArrayList freeFlagsOn(Date date) {
        ArrayList flags = new ArrayList(0);
        if (date != null) {
            for (Map.Entry me : entries.entrySet()) {
                FlagEntry entry = (FlagEntry) me.getValue();
                if (DateUtils2.compareDates(date, entry.getDate()) == 0) {
                    if (entry.getCategory().length() == 0 && entry.getElement().length() == 0) {
                        flags.add(entry);
                    }
                }
            }
        }
        return flags;
    }

    /**
     * typeName is the receiver of equalsIgnoreCase, so it must be non-null; a null stored flag
     * name simply does not match.
     */
    public ArrayList flagsWithType(String typeName) {
        ArrayList flags = new ArrayList(0);
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (typeName.equalsIgnoreCase(entry.getFlagName())) flags.add(entry);
        }
        return flags;
    }

    public int countOfType(String typeName) {
        int count = 0;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (typeName.equalsIgnoreCase(entry.getFlagName())) count++;
        }
        return count;
    }

    /**
     * A null date gives 0, and today() is not rejected here.
     */
    public int countOn(Date date) {
        int count = 0;
        if (date != null) {
            for (Map.Entry me : entries.entrySet()) {
                FlagEntry entry = (FlagEntry) me.getValue();
                if (DateUtils2.compareDates(date, entry.getDate()) == 0) count++;
            }
        }
        return count;
    }

    /**
     * Unlike hasUnlabelledOn, the today() date is not rejected.
     */
    public int countFree(Date date) {
        int count = 0;
        if (date != null) {
            for (Map.Entry me : entries.entrySet()) {
                FlagEntry entry = (FlagEntry) me.getValue();
                if (DateUtils2.compareDates(date, entry.getDate()) == 0) {
                    if (entry.getCategory().length() == 0 && entry.getElement().length() == 0) count++;
                }
            }
        }
        return count;
    }

    public List<FlagEntry> findLinked(ElementData2 elem) {
        List<FlagEntry> out = new LinkedList<FlagEntry>();
        if (elem == null) return out;
        // Re-resolves the element by unique id from the document so its current name and anchor
        // are used; an element no longer in the store gives an empty list.
        elem = SchedulerApp.getDocument().getElements().getElementByKey(elem.getUniqueId());
        if (null == elem) return out;
        ArrayList entries = values();
        for (int i = 0; i < entries.size(); i++) {
            FlagEntry entry = (FlagEntry) entries.get(i);
            if (elem.getAnchor().equals(entry.getCategory()) && elem.getName().equals(entry.getElement())
                && entry.getFlags() == 16384) {
                out.add(entry);
            }
        }
        return out;
    }

    public List<FlagEntry> findLinkedB(ElementData2 elem) {
        List<FlagEntry> out = new LinkedList<FlagEntry>();
        if (elem == null) return out;
        elem = SchedulerApp.getDocument().getElements().getElementByKey(elem.getUniqueId());
        if (null == elem) return out;
        ArrayList entries = values();
        for (int i = 0; i < entries.size(); i++) {
            FlagEntry entry = (FlagEntry) entries.get(i);
            if (elem.getAnchor().equals(entry.getCategory()) && elem.getName().equals(entry.getElement())
                && entry.getFlags() == 8192) {
                out.add(entry);
            }
        }
        return out;
    }

    public List<FlagEntry> findLinkedC(ElementData2 elem) {
        List<FlagEntry> out = new LinkedList<FlagEntry>();
        if (elem == null) return out;
        elem = SchedulerApp.getDocument().getElements().getElementByKey(elem.getUniqueId());
        if (null == elem) return out;
        ArrayList entries = values();
        for (int i = 0; i < entries.size(); i++) {
            FlagEntry entry = (FlagEntry) entries.get(i);
            if (elem.getAnchor().equals(entry.getCategory()) && elem.getName().equals(entry.getElement())
                && entry.getFlags() == 4096) {
                out.add(entry);
            }
        }
        return out;
    }

    public int countInMonth(int year, int month) {
        int count = 0;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            Date entryDate = entry.getDate();
            // Month is Calendar's zero-based month in the default time zone, and a new Calendar is
            // created for each entry.
            Calendar cal = Calendar.getInstance();
            cal.setTime(entryDate);
            if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month) count++;
        }
        return count;
    }

    public int countOnDay(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() zeroes the time fields, so the query date is midnight of that day; month is
        // zero-based, so 0 is January.
        cal.set(year, month, day);
        return countOn(cal.getTime());
    }

    public int countFor(ElementData2 elem) {
        if (elem != null) return countFor(elem.getName(), elem.getAnchor());
        return 0;
    }

    /**
     * Uses the crossed match from flagsFor, counted over all dates.
     */
    public int countFor(String category, String element) {
        int count = 0;
        for (Map.Entry me : entries.entrySet()) {
            FlagEntry entry = (FlagEntry) me.getValue();
            if (entry.getElement().equalsIgnoreCase(category) && entry.getCategory().equalsIgnoreCase(element)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Flags on the strip's date: free flags, then flags linked to the
     * strip's elements, each only while the strip is flagged on that date.
     */
    public List<FlagEntry> collectFor(Strip2 strip) {
        if (strip == null) return new LinkedList<FlagEntry>();
        List<FlagEntry> out = new LinkedList<FlagEntry>();
        Date date = strip.getDate();

        FlagEntry flag = null;
        // The day's flags are fetched once and reused for both passes.
        ArrayList dayFlags = flagsOn(date);
        for (int i = 0; i < dayFlags.size(); i++) {
            flag = (FlagEntry) dayFlags.get(i);
            if (flag.getElement().equalsIgnoreCase("") && flag.getCategory().equalsIgnoreCase("")) {
                // isFlaggedFor depends only on the strip and date, so either all of the day's free
                // flags are added or none are.
                if (isFlaggedFor(date, strip)) out.add(flag);
            }
        }

        ElementStore schedule = SchedulerApp.getDocument().getElements();
        Iterator<String> it = strip.getItems().iterator();
        while (it.hasNext()) {
            ElementData2 elem = schedule.getElementByKey(it.next());
            // If two item keys resolve to the same element, its linked flags are added twice;
            // isLinkedOn excludes today() here, but the free pass does not.
            if (isLinkedOn(elem, date)) {
                for (int i = 0; i < dayFlags.size(); i++) {
                    flag = (FlagEntry) dayFlags.get(i);
                    if (flag.getElement().equalsIgnoreCase(elem.getName())
                        && flag.getCategory().equalsIgnoreCase(elem.getAnchor())) {
                        if (isFlaggedFor(date, strip)) out.add(flag);
                    }
                }
            }
        }
        return out;
    }

    public ElementData2 resolveLink(FlagEntry entry) {
        if (entry == null) return null;
        String elementName = entry.getElement();
        String category = entry.getCategory();
        ElementData2 elem = null;
        // Free entries, or those with either part empty, are not looked up and give null.
        if (elementName.length() != 0 && category.length() != 0) {
            elem = SchedulerApp.getDocument().getElements().findElementInCategory(category, elementName);
        }
        return elem;
    }

    // ---- Version and change state ------------------------------------------

    public int getVersion() { return version; }
    public void setVersion(int v) { version = v; }
    public boolean isChanged() { return changed; }
    public void setChanged(boolean changed) { this.changed = changed; }

    /**
     * Gives the selected strip board's last date, which several queries exclude by comparing with
     * Date.equals.
     */
    private final Date today() {
        return SchedulerApp.getDocument().getStripBoards().getSelected().getLastDate();
    }
}
