package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * A circular doubly linked list of strip views that starts from head. Walking by next goes forward
 * from head. pendingStrips holds only the item strips, those with span length 1.
 */
public final class CircularNodeList
    extends StripList
    implements Cloneable {
  public static final int TYPE_PLAIN = 0;
  public static final int TYPE_ITEM = 1;
  public static final int TYPE_SELECTABLE = 2;
  public static final int TYPE_GROUP = 3;

  private static StripComparator positionComparator = null;
  // strip design
  private FilteredNavigator design = null;

  @Override
  public int nextShootingNumber() {
    return 20;
  }

  public CircularNodeList() {
    super(false);
    // The list is never built empty. The first append makes this entry the head, linked to itself.
    append(new StripView2(super.areaIndex.getAreaAt(1)));
    if (positionComparator == null) {
      positionComparator = new StripComparator(1);
    }
  }

  /**
   * Collect strips, optionally only the selectable ones
   *
   * @param descend boolean
   * @return collected strips
   */
  @Override
  public ArrayList collectStrips(boolean descend) {
    // Walks next links until it comes back to head. When descend is true, only span-length-2
    // strips are kept and head is skipped.
    StripView2 head = super.head;
    StripView2 s = head;
    ArrayList list = new ArrayList();
    // add the head
    if (!descend) {
      list.add(s);
    }
    // process the remaining strips
    for (StripView2 o = s.next; o != head; o = o.next) {
      if (descend) {
        // add selectable strips only
        if (o.getSpanLength() == TYPE_SELECTABLE) {
          list.add(o);
        }
      }
      else {
        // add all strips
        list.add(o);
      }
    }
    return list;
  }

  public ArrayList collectItems(boolean descend) {
    ArrayList items = new ArrayList();
    StripView2 view;
    for (view = getHead(); hasSuccessor(view); view = nextOf(view)) {
      if (descend) {
        if (view.getSpanLength() == TYPE_SELECTABLE) {
          items.add(view.model);
        }
      }
      else {
        items.add(view.model);
      }
    }
    // The loop stops before the last view, so the last one is handled here.
    if (descend) {
      if (view.getSpanLength() == TYPE_SELECTABLE) {
        items.add(view.model);
      }
    }
    else {
      items.add(view.model);
    }
    return items;
  }

  /**
   * Return the strip models in this list
   */
  public ArrayList getItems() {
    return collectItems(false);
  }

  @Override
  public boolean hasStrips() {
    // True when the list holds more than the head alone.
    return super.head != null && super.head.next != super.head;
  }

  private final boolean matchesKeyIn(StripView2 strip, ArrayList keys) {
    boolean result = false;
    for (int i = 0; i < keys.size(); i++) {
      Object key = keys.get(i);
      if (key == null || !(key instanceof String)) {
      }
      else {
        String keyText = (String) key;
        if (strip.getModel().getKey().equals(keyText)) {
          return true;
        }
      }
    }
    return result;
  }

  /**
   * Search the Stripboard List and return all strips, markers that match
   * the supplied keys.
   */
  public ArrayList findNodesMatching(ArrayList keys) {
    ArrayList nes = new ArrayList();
    // find strips that match keys; get all strips
    ArrayList strips = collectStrips(false);
    for (int i = 0; i < strips.size(); i++) {
      StripView2 strip = (StripView2) strips.get(i);
      if (matchesKeyIn(strip, keys)) {
        nes.add(strip);
      }
    }
    return nes;
  }

  /**
   * Renumber the strips.
   */
  public void renumberStrips() {
    // selectable strips are renumbered starting from 1
    ArrayList strips = collectStrips(true);
    final int size = strips.size();
    for (int i = 0; i < size; i++) {
      StripView2 strip = (StripView2) strips.get(i);
      strip.getModel().setName(Integer.toString(i + 1));
    }
  }

  /**
   * Locate strip by model
   */
  @Override
  public StripView2 findView(Strip2 strip) {
    // create temp strip and init with model
    StripView2 v = new StripView2();
    v.model = strip;
    // sort for each search
    StripComparator ss = new StripComparator(0);
    // The list is re-sorted on every call because the binary search needs the order of this
    // comparator.
    Collections.sort(strips, ss);
    int index = Collections.binarySearch(strips, v, ss);
    if (index >= 0 & index < strips.size()) {
      return strips.get(index);
    }
    return null;
  }

  /**
   * Return DateStrip for the ordinal supplied.
   */
  public DateStrip getStripAt(int stripOrder) {
    // Only item strips are searched, and the first one whose sort order matches wins.
    final int size = pendingStrips.size();
    StripView2 view;
    DateStrip dateStrip;
    for (int i = 0; i < size; i++) {
      view = (StripView2) pendingStrips.get(i);
      final int order = view.getModel().getSortOrder();
      if (order == stripOrder) {
        dateStrip = (DateStrip) view.getModel();
        return dateStrip;
      }
    }
    return null;
  }

  public static void renumberItems() {
    // Re-number the strips using the Sort Order
    if (SchedulerApp.hasDocument()) {
      ArrayList strips = SchedulerApp.getDocument().getBreakdownSheets().getStrips();
      Collections.sort(strips, StripList3.DEFAULT_ORDER);
      final int size = strips.size();
      for (int i = 0; i < size; i++) {
        Strip2 strip = (Strip2) strips.get(i);
        strip.setName(Integer.toString(i + 1));
      }
    }
  }

  /**
   * insert a strip after another, keeping its own strip type
   */
  @Override
  public final void insertAfterKeepingType(StripView2 strip,
                                           StripView2 target) {
    // Inserting a strip after itself does nothing.
    if (strip != target) {
      ((ArrayList) super.strips).add(strip);
      if (strip.getSpanLength() == TYPE_ITEM) {
        pendingStrips.add(strip);
      }
      linkAfter(strip, target);
    }
  }

  /**
   * insert a strip at the end of the list
   */
  @Override
  public void append(StripView2 strip) {
    if (super.head == null) {
      ((ArrayList) super.strips).add(strip);
      super.head = strip;
      // A single node links to itself both ways, which keeps the ring closed.
      strip.next = strip;
      strip.prev = strip;
    }
    else {
      insertAfterKeepingType(strip, getTail()); // link to tail
    }
  }

  /**
   * Remove a strip; if it is the head, the next strip becomes the head.
   */
  @Override
  public void detachStrip(StripView2 strip) {
    // remember special case of head
    if (strip == super.head) {
      super.head = strip.next; // new head
    }
    unlinkStrip(strip);
    (super.strips).remove(strip);
    if (strip.getSpanLength() == TYPE_ITEM) {
      pendingStrips.remove(strip);
    }
    if (super.strips.size() == 0) { // empty list
      super.head = null;
    }
    strip = null;
  }

  /**
   * Remove a strip.
   */
  @Override
  public void removeStrip(StripView2 strip) {
    unlinkStrip(strip);
    super.strips.remove(strip);
    if (strip.getSpanLength() == TYPE_ITEM) {
      pendingStrips.remove(strip);
    }
    if (super.strips.size() == 0) { // empty list
      super.head = null;
    }
  }

  /**
   * insert a strip after a specified strip
   */
  @Override
  public void insertAfter(StripView2 strip,
                          StripView2 target) {
    if (super.head != null) {
      // first set the type of the new strip
      strip.setStripType(target.getStripType());
      insertAfterKeepingType(strip, target);
    }
  }

  /**
   * move a strip to a target position
   */
  @Override
  public final void moveStrip(StripView2 strip,
                              StripView2 target) {
    linkStrip(strip, target, true);
  }

  /**
   * Relinks a strip within this list without copying.
   */
  @Override
  public void linkStrip(StripView2 strip,
                        StripView2 target,
                        boolean modifyDoc) {
    if (strip != target) {
      unlinkStrip(strip);
      linkAfter(strip, target);
      // A moved strip takes on the target's type, and its end date and span are cleared.
      strip.setStripType(target.getStripType()); // set the type of the new strip
      strip.setEndDate(null);
      strip.setSpan(0);
      if (modifyDoc) {
        postStripEvent(strip);
      }
    }
  }

  /**
   * redistribute a selected list of strips at a target position
   */
  @Override
  public void insertList(List list,
                         StripView2 target) {
    // quit without processing if target is missing
    if (target == null) {
      return;
    }
    // sort selected list
    Collections.sort(super.strips, positionComparator);
    Collections.sort(list, positionComparator);
    // now link each selection
    linkStrips(list, target);
  }

  /**
   * redistribute a selected list of strips at a target position
   */
  public void moveNodesTo(List list,
                          StripView2 target,
                          StripBoard2 stripBoard) {
    // quit without processing if target is missing
    if (target == null) {
      return;
    }
    // sort selected list
    Collections.sort(super.strips, positionComparator);
    Collections.sort(list, positionComparator);
    // now link to target each selection
    boolean modified = false;
    ListIterator i = list.listIterator();
    while (i.hasNext()) {
      StripView2 strip = (StripView2) i.next();
      if (strip != target) {
        if (strip.isBlank()) {
          unlinkStrip(strip);
          linkAfter(strip, target);
        }
        else {
          stripBoard.horizontalStrips.removeStrip(strip);
          insertAfter(strip, target);
        }
        strip.setEndDate(null); // clear the endtime
        strip.setSpan(0); // clear the span
        // if list has at least one changed element, flag document as modified
        if (modified == false) {
          modified = true;
        }
      }
      // Each strip becomes the target for the next one, so the selection stays in sorted order
      // after the first target.
      target = strip;
    }
    // if flagged, change document state
    if (modified) {
      postStripEvent(target);
    }
  }

  /**
   * Remove the scheduled day breaks from the strip list
   */
  public boolean removeScheduledDayBreaks() {
    boolean result = false;
    // The loop runs backward because detachStrip removes entries from pendingStrips.
    for (int i = pendingStrips.size() - 1; i >= 0; --i) {
      StripView2 strip = (StripView2) pendingStrips.get(i);
      if (isScheduled(strip)) {
        detachStrip(strip);
        result = true;
      }
    }
    return result;
  }

  public boolean removeUnscheduledDayBreaks() {
    boolean result = false;
    for (int i = pendingStrips.size() - 1; i >= 0; --i) {
      StripView2 strip = (StripView2) pendingStrips.get(i);
      if (isUnscheduled(strip)) {
        detachStrip(strip);
        result = true;
      }
    }
    return result;
  }

  /**
   * Return the first selectable strip
   * @return StripView2
   */
  public StripView2 findFirstSelectable() {
    if (super.head == null) {
      return null;
    }
    // Scans forward by next from head, and returns null if a full lap finds no span-length-2
    // strip.
    StripView2 strip = super.head;
    if (strip.getSpanLength() == TYPE_SELECTABLE) {
      return strip;
    }
    strip = strip.next;
    while (strip != getHead()) {
      if (strip.getSpanLength() == TYPE_SELECTABLE) {
        return strip;
      }
      strip = strip.next;
    }
    return null;
  }

  /**
   * Return the last selectable strip
   */
  public StripView2 findLastSelectable() {
    if (super.head == null) {
      return null;
    }
    // Scans by prev from the tail, the reverse of findFirstSelectable.
    StripView2 strip = getTail();
    if (strip == null) {
      return null;
    }
    if (strip.getSpanLength() == TYPE_SELECTABLE) {
      return strip;
    }
    strip = strip.prev;
    while (strip != getTail()) {
      if (strip.getSpanLength() == TYPE_SELECTABLE) {
        return strip;
      }
      strip = strip.prev;
    }
    return null;
  }

  public StripView2 findNextSelectable(StripView2 strip) {
    StripView2 s = strip;
    if (s == null) {
      return null;
    }
    s = s.next;
    // The scan stops at head, so it never wraps past the end of the ring.
    while (s != getHead()) {
      if (s.getSpanLength() == TYPE_SELECTABLE) {
        return s;
      }
      s = s.next;
    }
    return null;
  }

  public StripView2 findPreviousSelectable(StripView2 strip) {
    StripView2 s = strip;
    if (s == null) {
      return null;
    }
    s = s.prev;
    while (s != getTail()) {
      if (s.getSpanLength() == TYPE_SELECTABLE) {
        return s;
      }
      s = s.prev;
    }
    return null;
  }

  /**
   * Return the StripView with the order supplied.
   */
  public StripView2 findByOrder(int order) {
    // create temp strip and init order
    StripView2 strip = new StripView2();
    strip.setOrder(order);
    // sort for each search
    Collections.sort(strips, positionComparator);
    int index = Collections.binarySearch(strips, strip, positionComparator);
    if (index >= 0 & index < strips.size()) {
      strip = strips.get(index);
      return strip;
    }
    return null;
  }

  /**
   * Not supported by this list.
   */
  @Override
  public final void refresh() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    StripView2 sample = getHead();
    StringBuffer sb = new StringBuffer();
    while (hasSuccessor(sample)) {
      sb.append(sample);
      sb.append("\n");
      sample = nextOf(sample);
    }
    sb.append(sample);
    return sb.toString();
  }

  /**
   * Return the design information for this list.
   */
  public FilteredNavigator getDesign() {
    return design;
  }

  // state-checking

  /**
   * Return true if the strip supplied is a marked start.
   */
  public boolean isMarkedStart(StripView2 strip) {
    if (strip.getSpanLength() == TYPE_GROUP && strip.getStripType() == 10) {
      return true;
    }
    return false;
  }

  public boolean isGroup(StripView2 strip) {
    if (strip.getSpanLength() == TYPE_GROUP) {
      return true;
    }
    return false;
  }

  /**
   * Return true if the strip supplied is a marked end.
   */
  public boolean isMarkedEnd(StripView2 strip) {
    if (strip.getSpanLength() == TYPE_GROUP && strip.getStripType() == 20) {
      return true;
    }
    return false;

  }

  /**
   * Return true if the strip is scheduled.
   */
  public boolean isScheduled(StripView2 strip) {
    return strip.getStripType() == 10;
  }

  /**
   * Return true if the strip is unscheduled.
   */
  public boolean isUnscheduled(StripView2 strip) {
    return strip.getStripType() == 20;
  }

  public boolean isSelectable(StripView2 strip) {
    return strip.getSpanLength() == TYPE_SELECTABLE;
  }

  public boolean isTerminator(StripView2 strip) {
    return strip.getSpanLength() == 4;
  }

  public boolean isItem(StripView2 strip) {
    return strip.getSpanLength() == TYPE_ITEM;
  }

}
