/*
 * Turns flagged entries into a date-sorted schedule of cast-member groups. The casts in the
 * methods require a fixed call order. First addEntries filters FlagEntry items. Next sortEntries
 * wraps each one in a one-member CastMemberGroup and sorts them. Then applyCastMembers widens each
 * group to the full cast list, and mergeAdjacent folds same-day groups. The entries list holds
 * FlagEntry items before sortEntries and CastMemberGroup items after it. All three date checks
 * accept every date.
 */
package unnamed;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ScheduleBuilder implements DateValidator {
  private ArrayList entries = new ArrayList();
  private List<StripItem> castMembers = new ArrayList<StripItem>();
  
  public ScheduleBuilder(List<CastMemberGroup> castMemberList) {
    // A null or empty list leaves castMembers as an empty list. Otherwise only the first group's
    // members are used.
    if (castMemberList == null) return;
    if (castMemberList.size() == 0) return;
    CastMemberGroup g = castMemberList.get(0);
    this.castMembers = g.getMembers();
  }
  
  public boolean isValid(Date date) {
    return true;
  }
  
  public boolean isValidFor(Date date, ElementData2 elementData) {
    return true;
  }
  
  public boolean isValidFor(Date date, String element) {
    return true;
  }

  public void addEntries(ArrayList<FlagEntry> blockList) {
    if ((blockList != null) && (blockList.size() > 0)) {
      for (int i = 0; i < blockList.size(); i++) {
	FlagEntry sb = blockList.get(i);
	String element = sb.getElement();
	// An entry is kept only if its element is non-empty, a category column exists for it, and its
	// derived flags are nonzero. Other entries are skipped without notice.
	if ((element == null) || element.equalsIgnoreCase("")) {
	} else if ((ElementStore.getCategories() == null) || (ElementStore.getCategories().getColumn(element) == null)) {
	} else {
	  // Flags are derived before the zero test, so the test sees the category's flags. This also
	  // changes the caller's FlagEntry.
	  sb.deriveFlagsFromCategory();
	  int flags = sb.getFlags();
	  if (flags == 0) {
	  } else {
	    entries.add(sb);
	  }
	}
      }
    }
    entries = entries;
  }
  
  public void sortEntries() {
    Object[] mg = new Object[entries.size()];
    for (int i = 0; i < entries.size(); i++) {
      FlagEntry sb = (FlagEntry) entries.get(i);
      // Relies on addEntries having checked that categories exist and that each element has a
      // column.
      StripRecord sr = ElementStore.getCategories().getColumn(sb.getElement());
      CalendarDate cd = new CalendarDate(sb.getDate());
      StripItem stripItem = new StripItem();
      stripItem.setStrip(sr);
      stripItem.setCategory(cd);
      stripItem.setFlags(sb.getFlags());
      CastMemberGroup w = new CastMemberGroup();
      w.setDate(cd);
      w.addMember(stripItem);
      mg[i] = w;
    }
    // The order comes from CastMemberGroup's own comparison.
    Arrays.sort(mg);
    entries.clear();
    for (int i = 0; i < mg.length; i++) {
      entries.add(i, mg[i]);
    }
    entries = entries;
  }
  
  public void applyCastMembers(List castList) {
    // castList must be non-empty, because its first element is read and cast.
    CastMemberGroup g = (CastMemberGroup) castList.get(0);
    CastMemberGroup first = (CastMemberGroup) g.clone();
    Object[] arrayCastList = castList.toArray();
    for (int i = 0; i < entries.size(); i++) {
      CastMemberGroup g1 = (CastMemberGroup) entries.get(i);
      List memberList1 = g1.getMembers();
      StripItem stripItem1 = (StripItem) memberList1.get(0);
      List newList = new LinkedList();
      // Builds one item per cast member. Where the work codes match, the item is a clone of the
      // entry's own item. Otherwise it is a clone of the cast member with flags 0 and the entry's
      // date. Example: cast [A,B,C] and an entry item matching B give [A(0), entry clone, C(0)].
      for (int j = 0; j < castMembers.size(); j++) {
	StripItem stripItem2 = null;
	if (stripItem1.sameWorkCodes(this.castMembers.get(j))) {
	  stripItem2 = (StripItem) stripItem1.clone();
	} else {
	  stripItem2 = (StripItem) this.castMembers.get(j).clone();
	  stripItem2.setFlags(0);
	  stripItem2.setCategory(stripItem1.getCategory());
	}
	newList.add(stripItem2);
      }
      g1.setMembers(newList);
    }
    entries = entries;
  }
  
  public void mergeAdjacent() {
    List newEntries = new ArrayList(entries.size());
    ArrayList newEntries1 = new ArrayList(entries.size());
    CalendarDate cd = new CalendarDate();
    for (int i = 0; i < entries.size(); i++) {
      CastMemberGroup g = (CastMemberGroup) entries.get(i);
      // The first group sets cd. A later group on the same day merges into the last kept group. A
      // group after cd is kept and moves cd forward. A group that is neither on the same day nor
      // after cd is left out.
      if (i == 0) {
	cd = g.getDate();
	newEntries1.add(g);
      } else if (cd.isSameDay(g.getDate())) {
	CastMemberGroup g1 = (CastMemberGroup) newEntries1.get(newEntries1.size() - 1);
	List sourceList = g1.getMembers();
	List targetList = g.getMembers();
	// Only zero flags in the kept group are filled, from the item at the same index, so an earlier
	// nonzero flag wins. This needs lists of equal length, which applyCastMembers gives each
	// group.
	for (int j = 0; j < sourceList.size(); j++) {
	  StripItem sStrip = (StripItem) sourceList.get(j);
	  // If the flags on the current strip of the list aren't set, 
	  // set them to the flags on the corresponding entry in the 
	  // new list
	  if (sStrip.getFlags() != 0) {
	  } else {
	    StripItem tStrip = (StripItem) targetList.get(j);
	    sStrip.setFlags(tStrip.getFlags());
	  }
	}
      } else if (cd.isBefore(g.getDate())) { 
	cd = g.getDate();
	newEntries1.add(g);
      }
    }
    // entries now holds one group per distinct day.
    entries = newEntries1 ;
  }
  
  public List getEntries() {
    return entries;
  }
}
