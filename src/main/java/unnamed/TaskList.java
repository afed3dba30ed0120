package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
* Top-level container implementation class for scheduling activities.
*/
public final class TaskList extends StripList implements Cloneable
{
	/**
	* Strip kind constants.
	*/
	public static final int KIND_NONE = 0;

	public static final int KIND_LEAF = 1;

	public static final int KIND_GROUP = 2;

	public static final int KIND_HIDDEN = 3;


	/**
	* Shared comparator used to sort the strips.
	*/
	private static StripComparator defaultComparator;

	private TaskNavigator dataModel = null;

	private SectionNavigator timeline = null;

	private FilteredNavigator layout = null;

	private int flags = 0;

	@Override
	public int nextShootingNumber()
	{
		// Always 10 for this list.
		return 10;
	}

	/**
	* Constructor for the TaskList strip list class.
	*/
	public TaskList()
	{
		super(true);

		timeline = new SectionNavigator(this);


		// Every new list begins with a strip for area 0, so head is never null after construction.
		append(new StripView2(super.areaIndex.getAreaAt(0)));

		// The shared comparator is created once, by the first list built.
		if (defaultComparator == null) defaultComparator = new StripComparator(1);
	}

	/**
	* Collects a list of strips from the intrinsic list.
	*
	* Use this method to create a snapshot of the current state of
	* the strip list using an array.
	*
	* @param nodesOnly - set this parameter to true to collect
	*		   group strips only.
	*/
	@Override
	public ArrayList collectStrips(boolean nodesOnly)
	{
		// The walk follows next links from the head until it returns to the head, so the root
		// comes first and is left out when nodesOnly is true.
		StripView2 root = super.head;

		ArrayList itemArr = new ArrayList();

		// include the root?
		if (!nodesOnly) itemArr.add(root);

		StripView2 aux = root.next;

		while (aux != root)
		{
			if (nodesOnly)
			{
				if (aux.getSpanLength() == 2)
					itemArr.add(aux);
			}
			else
			{
				itemArr.add(aux); // add every strip
			}

			aux = aux.next;
		}

		return itemArr;
	}

	/**
	* Returns a list of the strip models.
	*
	* @param groupsOnly return the models of group strips only.
	*/
	public ArrayList collectItems(boolean groupsOnly)
	{
		ArrayList list = new ArrayList();

		StripView2 aux = getHead();

		// The last strip is added after the loop because hasSuccessor is false for it.
		while (hasSuccessor(aux))
		{
			if (groupsOnly)
			{
				if (aux.getSpanLength() == 2)
					list.add(aux.model);
			}
			else
			{
				list.add(aux.model);
			}

			aux = nextOf(aux);
		}

		// include the last one

		if (groupsOnly)
		{
			if (aux.getSpanLength() == 2)
				list.add(aux.model);
		}
		else
		{
			list.add(aux.model);
		}

		return list;
	}

	public ArrayList getItems()
	{
		return collectItems(false);
	}

	@Override
	public boolean hasStrips()
	{
		// True only when the circular list holds more than one strip; a lone head does not count.
		return super.head != null && super.head.next != super.head;
	}

	private final boolean matchesAny(StripView2 s, ArrayList list)
	{
		boolean result = false;

		for (int e = 0; e < list.size(); e += 1)
		{
			Object o = list.get(e);
			if (o != null && o instanceof String)
			{
				String qry = (String)o;
				// Only String entries are compared with the model key; the first match ends the
				// search.
				if (s.getModel().getKey().equals(qry)) return true;
			}
		}

		return result;
	}

	public ArrayList filterByNames(ArrayList matches)
	{
		ArrayList items = new ArrayList();
		ArrayList tasks = collectStrips(false);

		for (int i = 0; i < tasks.size(); i += 1)
		{
			StripView2 s = (StripView2)tasks.get(i);
			if (matchesAny(s, matches)) items.add(s);
		}

		return items;
	}

	/**
	* Renumbers the group strips in list order.
	*/
	public void renumberNodes()
	{
		// get a list of group nodes only, in order
		ArrayList list = collectStrips(true);

		// traverse and renumber
		int count = list.size();

		for (int i = 0; i < count; i++)
		{
			StripView2 aux = (StripView2)list.get(i);
			Strip2 node = aux.getModel();
			// Group strips are named 1, 2, 3 and so on in traversal order, replacing any earlier
			// names.
			node.setName(Integer.toString(i + 1));
		}
	}

	/**
	* Finds the strip that wraps the given item.
	*
	* @return the strip, or null if no match was found.
	*/
	@Override
	public StripView2 findView(Strip2 item)
	{
		StripView2 aux = new StripView2();
		aux.model = item;

		// Sorts the backing list in place on every lookup, so the order of the strips list changes
		// as a side effect.
		StripComparator c = new StripComparator(0);

		Collections.sort(super.strips, c);

		int n = Collections.binarySearch(super.strips, aux, c);

		// binarySearch returns a negative value when the item is absent, giving null.
		if ((n >= 0) & (n < super.strips.size()))
		{
			aux = super.strips.get(n);
		}
		else
		{
			aux = null;
		}

		return aux;
	}



	/**
	* Retrieves the day strip with the specified sort order.
	*
	* @return DateStrip - null if no match was found.
	*/
	public DateStrip getStripAt(int index)
	{
		// Only pending strips, those with span length 1, are searched, and their models are cast
		// to DateStrip.
		for (int i = 0, n = super.pendingStrips.size(); i < n; i++)
		{
			StripView2 strip = (StripView2)(super.pendingStrips.get(i));

			if (strip.getModel().getSortOrder() == index)
			{
				return (DateStrip)(strip.getModel());
			}
		}

		// no match was found.
		return null;
	}

	public static void renumberResources()
	{
		if (SchedulerApp.hasDocument())
		{
			ArrayList list = 
				SchedulerApp.getDocument().getBreakdownSheets().getStrips();

			// The store's list is sorted in place and names become 1-based positions.
			Collections.sort(list, StripList3.DEFAULT_ORDER);

			int count = list.size();

			for (int i = 0; i < count; i++)
			{
				Strip2 node = (Strip2)list.get(i);
				node.setName(Integer.toString(i + 1));
			}
		}
	}


	/**
	* Include the strip immediately after the leaf item, keeping its own strip type.
	*
	* Does nothing if the strip and leaf item are the same reference.
	*/
	@Override
	public final void insertAfterKeepingType(StripView2 strip, StripView2 leaf)
	{
		if (strip != leaf)
		{
			// add the item to the index array before linking
			super.strips.add(strip);

			if (strip.getSpanLength() == 1)
				super.pendingStrips.add(strip);

			linkAfter(strip, leaf);
		}
	}

	/**
	* Adds the strip item to the end of the list.
	*/
	@Override
	public void append(StripView2 strip)
	{
		// A lone strip links to itself in both directions to form a one-element ring.
		if (super.head == null) // there are no other strips in the list
		{
			super.strips.add(strip);
			super.head = strip;

			strip.next = strip;
			strip.prev = strip;
		}
		else
		{
			insertAfterKeepingType(strip, getTail());
		}
	}

	/**
	* Inserts the strip after the reference item, taking over
	* the strip type of the reference item.
	*
	* Does nothing if the list is empty.
	*
	* @param strip - the node to insert
	* @param leaf - the reference item
	*/
	@Override
	public void insertAfter(StripView2 strip, StripView2 leaf)
	{
		// Does nothing on an empty list; the strip takes the reference strip's type and is
		// placed after it.
		if (super.head != null)
		{
			// make the strip type match the leaf item
			strip.setStripType(leaf.getStripType());

			insertAfterKeepingType(strip, leaf);
		}
	}


	/**
	* Hides the specified group node and children.
	*
	* @param id - the unique ID of the group node to be hidden.
	*/
	public void collapse(int id)
	{
		// Throws if id has no head strip.
		StripView2 aux = super.areaIndex.getHeadOfArea(id);

		AreaStrip node = (AreaStrip)(aux.model);

		if (node.isVisible())
		{
			// remove the whole group from the chain

			StripView2 before = aux.prev;
			StripView2 after = super.areaIndex.getFirstHeadOfArea(id);

			StripView2 afterPrev = after.next;

			// remove the section by relocating the pointers
			before.next = afterPrev;
			afterPrev.prev = before;

			// relink the collapsed section for later restoration
			aux.prev = after;
			after.next = aux;

			node.setVisible(false);

			StripView2 u = aux;
			// Walks the next links from the group head around the ring back to it, marking each
			// strip with order -10.
			u.setOrder(-10);

			u = u.next;

			while (u != aux)
			{
				u.setOrder(-10);
				u = u.next;
			}
		}
	}


	/**
	* makes a section or span of strips visible.
	*
	* @param id the ID of the section header strip to display.
	*/
	public void expand(int id)
	{
		StripView2 branch = super.areaIndex.getHeadOfArea(id);

		AreaStrip node = (AreaStrip)(branch.model);

		if (!node.isVisible())
		{
			AreaStrip previous = super.areaIndex.previousVisibleArea(node);
			AreaStrip next = super.areaIndex.nextVisibleArea(node);

			// Restoring relies on the neighbouring visible areas. Where none has strips in this list
			// (a list holds the strips of one area), the hidden section is still a whole ring of its
			// own and is only shown again.
			if (next == null || next.getHead() == null)
			{
				node.setVisible(true);
				return;
			}
			StripView2 nextTail = super.areaIndex.getFirstHeadOfArea(next.getAreaType());

			StripView2 afterBranch = branch.prev;

			StripView2 restored = previous.getHead();

			// relink the original chain
			nextTail.next = branch;
			branch.prev = nextTail;

			afterBranch.next = restored;
			restored.prev = afterBranch;

			node.setVisible(true);
		}
	}

	/**
	* Toggles the hidden state of the strip area with the given id.
	*/
	public void toggle(int id)
	{
		if (super.areaIndex.getAreaByType(id).isVisible())
		{
			collapse(id);
		}
		else
		{
			expand(id);
		}
	}

	/**
	* Returns the visible state of the strip area with the given id.
	*/
	public boolean isAreaVisible(int id)
	{
		return super.areaIndex.getAreaByType(id).isVisible();
	}

	@Override
	public void moveStrip(StripView2 strip, StripView2 beforeNode)
	{
		linkStrip(strip, beforeNode, true);
	}

	/**
	* Links the strip after the nominated strip.
	* @param moveMode true to post a strip event after linking.
	*/
	@Override
	public void linkStrip(StripView2 strip, StripView2 anchor, boolean moveMode)
	{
		if (strip != anchor)
		{
			// remove from the list
			unlinkStrip(strip);

			linkAfter(strip, anchor);

			// After linking, the strip takes the anchor's type, and its date and span come from
			// the anchor or the strip two after the anchor.
			strip.setStripType(anchor.getStripType());

			// take the date and sort order from the anchor or the strip two after the anchor
			if (anchor.isBlank() && !anchor.next.next.isBlank())
			{
				strip.setEndDate(anchor.getModel().getDate());
				strip.setSpan(anchor.getModel().getSortOrder());
			}
			else
			{
				strip.setEndDate(anchor.next.next.getModel().getDate());
				strip.setSpan(anchor.next.next.getModel().getSortOrder());
			}

			if (moveMode)
			{
				postStripEvent(strip);
			}
		}
	}

	/**
	* Moves the strips to a new position.
	*/
	@Override
	public void insertList(List strips, StripView2 anchor)
	{
		// anchor cannot be null
		if (anchor == null) return;

		// sort the internal strips
		Collections.sort(super.strips, defaultComparator);

		// sort the strips
		Collections.sort(strips, defaultComparator);

		linkStrips(strips, anchor);
	}


	/**
	* Moves the strips to a new position, each one after the previous.
	*/
	public void reorderCascade(List strips, StripView2 anchor, StripBoard2 board)
	{
		// anchor cannot be null
		if (anchor == null) return;

		// sort the internal strips
		Collections.sort(super.strips, defaultComparator);

		// sort the strips
		Collections.sort(strips, defaultComparator);

		boolean moveMode = false;

		ListIterator iterator = strips.listIterator();
		while (iterator.hasNext())
		{
			StripView2 node = (StripView2)(iterator.next());

			// Each moved strip becomes the anchor for the next, so the strips end up in sorted
			// order.
			if (node != anchor)
			{
				// blank strips are removed from the board's layout list first
				if (node.isBlank())
				{
					board.horizontalStrips.removeStrip(node);

					insertAfter(node, anchor);
				}
				else
				{
					unlinkStrip(node);
					linkAfter(node, anchor);
				}

				// take the date and sort order from the anchor or the strip two after the anchor
				if (anchor.next == getTail())
				{
					node.setEndDate(anchor.getModel().getDate());
					node.setSpan(anchor.getModel().getSortOrder());
				}
				else
				{
					node.setEndDate(anchor.next.next.getModel().getDate());
					node.setSpan(anchor.next.next.getModel().getSortOrder());
				}

				moveMode = true;
			}

			anchor = node;
		}

		if (moveMode)
		{
			// A single event is posted for the last moved strip, and only if at least one strip
			// moved.
			postStripEvent(anchor);
		}
	}

	public void reorderWithRemoval(List strips, StripView2 anchor, StripBoard2 board)
	{
		// anchor cannot be null
		if (anchor == null) return;

		// sort the internal strips
		Collections.sort(super.strips, defaultComparator);

		// sort the strips
		Collections.sort(strips, defaultComparator);

		boolean moveMode = false;

		ListIterator iterator = strips.listIterator();
		while (iterator.hasNext())
		{
			StripView2 node = (StripView2)(iterator.next());

			if (node != anchor)
			{
				if (node.isBlank())
				{
					// For blank strips, the copy already in this list is unlinked first so the
					// model does not appear twice.
					StripView2 listNode = findView(node.getModel());

					if (listNode != null)
					{
						unlinkStrip(listNode);

						// add the strip after the anchor
						linkAfter(node, anchor);
					}
					else
					{
						findView(node.getModel());

						insertAfter(node, anchor);
					}
				}
				else
				{
					// link normally
					unlinkStrip(node);
					linkAfter(node, anchor);
				}

				// clear the date and sort order
				node.setEndDate(null);
				// Unlike reorderCascade, moved strips lose their date and sort order.
				node.setSpan(0);

				moveMode = true;
			}

			anchor = node;
		}

		if (moveMode)
		{
			postStripEvent(anchor);
		}
	}


	/**
	* Removes a strip from the list, moving the head on if the strip is the head.
	*/
	@Override
	public void detachStrip(StripView2 node)
	{

		// The head moves on before the strip is unlinked so it never points to a removed strip;
		// head is null once the list is empty.
		if (node == super.head) super.head = node.next;

		unlinkStrip(node);

		// remove from the hold set
		super.strips.remove(node);

		if (node.getSpanLength() == 1)
			super.pendingStrips.remove(node);

		if (super.strips.size() == 0) super.head = null;

		node = null;
	}


	/**
	* Removes the specified strip from the list.
	*/
	@Override
	public void removeStrip(StripView2 node)
	{
		// remove the item from the chain
		unlinkStrip(node);

		// remove from the hold set
		super.strips.remove(node);

		if (node.getSpanLength() == 1)
			super.pendingStrips.remove(node);

		if (super.strips.size() == 0) super.head = null;
	}


	/**
	* Removes all pending strips of the fixed strip type.
	*
	* @return true if any strip was removed.
	*/
	public boolean removeInactive()
	{
		boolean found = false;

		// Iterates backwards because detachStrip removes entries from this same pending list.
		for (int i = super.pendingStrips.size() - 1; i >= 0; i -= 1)
		{
			StripView2 node = (StripView2)(super.pendingStrips.get(i));

			if (isFixedNode(node))
			{
				detachStrip(node);

				found = true;
			}

		}

		return found;
	}


	/**
	* Removes all pending strips of the archived strip type.
	*
	* @return true if any strip was removed.
	*/
	public boolean removeArchived()
	{
		boolean found = false;

		for (int i = super.pendingStrips.size() - 1; i >= 0; i -= 1)
		{
			StripView2 node = (StripView2)(super.pendingStrips.get(i));

			if (isArchivedFlag(node))
			{
				detachStrip(node);

				found = true;
			}
		}

		return found;
	}

	/**
	* Gets the first group node.
	*/
	public StripView2 firstGroupNode()
	{
		StripView2 n = null;

		if (super.head == null) return n;

		n = super.head;

		if (n.getSpanLength() == 2) return n;

		StripView2 aux = n.next;

		// Starts at the strip after the head and stops once the walk returns to the head.
		while (aux != getHead())
		{
			if (aux.getSpanLength() == 2) return aux;

			aux = aux.next;
		}

		return null;
	}


	/**
	* Gets the last group node.
	*/
	public StripView2 lastGroupNode()
	{
		StripView2 n = null;

		if (super.head == null) return n;

		n = getTail();

		if (n == null) return n;

		if (n.getSpanLength() == 2) return n;

		StripView2 aux = n.prev;

		// Walks prev links from the tail; the ring must be closed, or this never ends.
		while (aux != getTail())
		{
			if (aux.getSpanLength() == 2) return aux;

			aux = aux.prev;
		}

		return null;
	}

	/**
	* Gets the group node following the item along the next links.
	*/
	public StripView2 nextGroup(StripView2 n2)
	{
		StripView2 n = n2;

		if (n == null) return null;

		StripView2 aux = n.next;

		// Stops at the head without testing it, so the head is never returned.
		while (aux != getHead())
		{
			if (aux.getSpanLength() == 2) return aux;

			aux = aux.next;
		}

		return null;
	}

	/**
	* Gets the group node preceding the item along the prev links.
	*/
	public StripView2 previousGroup(StripView2 n2)
	{
		StripView2 n = n2;

		if (n == null) return null;

		StripView2 aux = n.prev;

		while (aux != getTail())
		{
			if (aux.getSpanLength() == 2) return aux;

			aux = aux.prev;
		}

		return null;
	}


	/**
	* The strip layout the strips are shown with: the document's active design, or null without a
	* document.
	*/
	public StripDesign2 getSettings()
	{
		return SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getStripDesigns().getActiveDesign() : null;
	}

	/**
	* Sets the given flag bits, for example while the list is being walked.
	*/
	public void setFlag(int flag)
	{
		flags |= flag;
	}

	public void clearFlag(int flag)
	{
		flags &= ~flag;
	}

	public boolean hasFlag(int flag)
	{
		return (flags & flag) == flag;
	}

	/**
	* Finds the view that shows the given strip, otherwise null.
	*/
	public StripView2 findNodeByStrip(Strip2 strip)
	{
		for (Object o : super.strips)
		{
			if (((StripView2) o).model == strip) return (StripView2) o;
		}
		return null;
	}

	/**
	* True when the list holds a day break strip.
	*/
	public boolean hasDayBreaks()
	{
		for (Object o : super.strips)
		{
			if (((StripView2) o).model instanceof DateStrip) return true;
		}
		return false;
	}


	/**
	* Finds the strip with the given order,
	* otherwise null if no match was found.
	*/
	public StripView2 findNodeByKey(int id)
	{
		StripView2 n = new StripView2();
		n.setOrder(id);

		// The shared comparator must order by strip order for this search to match the id.
		Collections.sort(super.strips, defaultComparator);

		int n2 = Collections.binarySearch(super.strips, n, defaultComparator);

		if ((n2 >= 0) & (n2 < super.strips.size()))
		{
			n = super.strips.get(n2);
		}
		else
		{
			n = null;
		}

		return n;
	}

	/**
	* list refresh routine: makes every area visible, then collapses
	* again the areas that were hidden.
	*/
	@Override
	public final void refresh()
	{
		// First saves each area's visibility and shows all areas, then collapses again the ones
		// that were hidden, so each collapse starts from a full chain.
		boolean[] indexNodes = new boolean[super.areaIndex.getAreaCount()];

		// make all areas visible
		for (int i = 0; i < super.areaIndex.getAreaCount(); i += 1)
		{
			AreaStrip temp = super.areaIndex.getAreaAt(i);

			indexNodes[i] = temp.isVisible();
			temp.setVisible(true);
		}

		// collapse the previously hidden areas
		for (int i = 0; i < super.areaIndex.getAreaCount(); i += 1)
		{
			AreaStrip temp = super.areaIndex.getAreaAt(i);

			if (!indexNodes[i]) collapse(temp.getAreaType());
		}
	}


	/**
	* converts the strips to strings and appends them to
	* a buffer.
	*/
	@Override
	public String toString()
	{
		StripView2 aux = getHead();
		StringBuffer strBuf = new StringBuffer();

		while (hasSuccessor(aux))
		{
			strBuf.append(aux);
			strBuf.append("\n");

			aux = nextOf(aux);
		}

		// include the last one
		strBuf.append(aux);

		return strBuf.toString();
	}



	/**
	* @return DataModel
	*/
	public TaskNavigator dataModel()
	{
		return dataModel;
	}


	/**
	* @return SectionNavigator
	*/
	public SectionNavigator getTimeline()
	{
		return timeline;
	}


	/**
	* @return FilteredNavigator
	*/
	public FilteredNavigator getLayout()
	{
		return layout;
	}

	/**
	* Decides whether the strip is a placeholder of the fixed strip type.
	*/
	public boolean isHiddenNode(StripView2 node)
	{
		if (node.getSpanLength() == 3 && node.getStripType() == 10)
			return true;

		return false;
	}

	/**
	* Decides whether the strip is a placeholder.
	*/
	public boolean isPlaceholder(StripView2 node)
	{
		if (node.getSpanLength() == 3)
			return true;

		return false;
	}

	/**
	* Decides whether the strip is a placeholder of the archived strip type.
	*/
	public boolean isArchivedNode(StripView2 node)
	{
		if (node.getSpanLength() == 3 && node.getStripType() == 20)
			return true;

		return false;
	}

	/**
	* Decides whether the strip is of the fixed strip type.
	*/
	public boolean isFixedNode(StripView2 node)
	{
		if (node.getStripType() == 10)
			return true;

		return false;
	}

	/**
	* Decides whether the strip is of the archived strip type.
	*/
	public boolean isArchivedFlag(StripView2 node)
	{
		if (node.getStripType() == 20)
			return true;

		return false;
	}

	/**
	* Determines whether the strip is a group node.
	*/
	public boolean isGroupNode(StripView2 node)
	{
		if (node.getSpanLength() == 2)
			return true;

		return false;
	}

	/**
	* Determines whether the strip is a summary node.
	*/
	public boolean isSummaryNode(StripView2 node)
	{
		if (node.getSpanLength() == 4)
			return true;

		return false;
	}

	/**
	* Determines whether the strip is a leaf node.
	*/
	public boolean isLeafNode(StripView2 node)
	{
		if (node.getSpanLength() == 1)
			return true;

		return false;
	}

	/**
	* Returns the visible state of the area matching the strip's type.
	*/
	public boolean isNodeAreaVisible(StripView2 node)
	{
		// The strip type is used as the area id.
		return isAreaVisible(node.getStripType());
	}

}
