package unnamed;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores a date and set of cast members that work on that date
 */
public class CastMemberGroup implements Comparable {
	public int rank = 0;

	public int order = 0;

	/** Group date */
	public CalendarDate date;

	/** Group members */
	public List<StripItem> members;

	public CastMemberGroup() {
		date = new CalendarDate();
		members = new ArrayList<StripItem>();
	}

	/**
	 * Constructs a CastMemberGroup with the specified group date
	 */
	public CastMemberGroup(CalendarDate date) {
		// Unlike the default constructor, this one starts the group with one placeholder
		// StripItem.
		this.date = date;
		members = new ArrayList<StripItem>();
		members.add(new StripItem());
	}

	/**
	 * Adds a cast member to this group
	 */
	public void addMember(StripItem csi) {
		members.add(csi);
	}

	/**
	 * Replaces the members with copies of the first source group's members,
	 * dated to this group and with cleared flags
	 */
	public void copyMembersFrom(List<CastMemberGroup> source) {

		CastMemberGroup srcGroup;
		Object[] oa;

		// The array is never used; only the first source group is read, and an empty list throws
		// at get(0).
		oa = source.toArray();

		srcGroup = source.get(0);
		members.clear();
		for (StripItem csi : srcGroup.getMembers()) {
			StripItem copyMember;

			copyMember = (StripItem) csi.clone();
			// Each copy is re-dated to this group's date and its flags cleared, so it does not
			// carry over the source's state.
			copyMember.category = this.getDate();
			copyMember.flags = 0;

			members.add(copyMember);
		}
	}

	/**
	 * Returns <0 if this group precedes that, 0 if this group is the same date,
	 * >0 if this group falls after that.
	 */
	public int compareTo(Object that) {
		// The asserts only run with -ea; without them a non-group argument fails at the cast and a
		// null date fails at isBefore.
		assert that instanceof CastMemberGroup;
		assert this.getDate() != null;
		assert ((CastMemberGroup) that).getDate() != null;

		CalendarDate thisDate, thatDate;
		CastMemberGroup thatGroup;
		int result;

		thatGroup = (CastMemberGroup) that;
		thisDate = this.getDate();
		thatDate = thatGroup.getDate();
		if (thisDate.isBefore(thatDate))
			result = -1;
		else if (thisDate.isAfter(thatDate))
			result = 1;
		else
			result = 0;

		return result;
	}

	/**
	 * Returns the group date
	 */
	public CalendarDate getDate() {
		return date;
	}

	/**
	 * Returns the group members
	 */
	public List<StripItem> getMembers() {
		return members;
	}

	/**
	 * Sets the group date
	 */
	public void setDate(CalendarDate date) {
		// Copies the date, unlike assignDate, so later changes to the caller's date do not move
		// this group.
		this.date = (CalendarDate) date.clone();
	}

	/**
	 * Sets the group date without copying it
	 */
	public void assignDate(CalendarDate date) {
		Iterator iterator;

		// The members keep pointing at the same date object as the group, so changing it changes
		// them all.
		this.date = date;
		iterator = members.iterator();
		while (iterator.hasNext()) {
			((StripItem) iterator.next()).category = this.getDate();
		}
	}

	/**
	 * Sets the rank of this group
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Sets the order of this group
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Merges the members of the source group into this one, keeping a
	 * destination member where it has the same work codes as the source.
	 */
	public void mergeMembers(CastMemberGroup source, boolean removeExisting) {
		// With no members of its own, the group takes the source's items themselves, not copies,
		// so the two groups share them.
		if (members.size() == 0) {
			// If we had no members, just merge em all directly
			members.addAll(source.members);
		} else {

			// Otherwise, do smart merging.
			int srcSize = source.members.size();
			List<StripItem> temp = new ArrayList<>(srcSize);
			Iterator iterator = members.iterator();
			StripItem csiDst = null;

			// Walks the source in order, pairing each item with the next unused destination; a
			// destination is used up only when its work codes match.
			for (int i = 0; i < srcSize; i++) {

				// Get the next destination, if we don't
				// already have one
				if (csiDst == null) {
					if (iterator.hasNext())
						csiDst = (StripItem) iterator.next();
					else
						csiDst = null;

				}

				// Get a copy of the matching source
				StripItem csiSrc = (StripItem) source.members.get(i).clone();

				// Optionally date the copy to the source group and
				// clear its flags
				if (removeExisting) {
					csiSrc.category = source.getDate();
					csiSrc.flags = 0;
				}

				// If the destination matches the
				// source, take the destination
				if ((csiDst != null) && csiDst.sameWorkCodes(csiSrc)) {
					csiDst.addFlags(csiSrc.getFlags());
					temp.add(csiDst);
					csiDst = null;
				}
				// Otherwise, use the source
				else {
					temp.add(csiSrc);

					// While sizes are equal the pending destination is dropped when it does not
					// match, so pairing goes by position; otherwise it waits for a later match.
					if (members.size() == source.members
							.size())
						csiDst = null;

				}
			}

			// After merging, the members are exactly the source's length: destination items that
			// never match are lost.
			members.clear();
			members.addAll(temp);

		}

	}

	/**
	 * Scans the members for one whose code matches the given member's code.
	 */
	public void findMatchingMember(StripItem csi) {
		for (int i = 0; i < members.size(); i++) {

			if (members.get(i).strip.getKey()
					.equalsIgnoreCase(csi.strip.getKey()))
				csi = csi;

		}
	}

	/**
	 * Sets the group members without copying them
	 */
	public void setMembers(List<StripItem> members) {
		// Copies the list's elements into this group's own list, so later changes to the caller's
		// list do not affect it; the items themselves are shared.
		List<StripItem> source = new ArrayList<StripItem>(members);
		this.members.clear();
		this.members.addAll(source);
	}

	/**
	 * Returns a clone of this object
	 */

	public Object clone() {
		CastMemberGroup that;
		CastMemberGroup copyGroup;

		that = this;

		// The clone gets a copy of this group's date; the members are cloned one by one.
		copyGroup = new CastMemberGroup();
		copyGroup.setDate(this.date);

		copyGroup.rank = this.rank;
		copyGroup.order = this.order;

		copyGroup.members.clear();
		for (StripItem csi : that.getMembers()) {
			StripItem copySource = (StripItem) csi.clone();
			((List) copyGroup.members).add(copySource);
		}

		return copyGroup;
	}

}// End of CastMemberGroup
