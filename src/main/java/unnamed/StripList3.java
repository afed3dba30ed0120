/*
 * Keeps an ordered list of Strip2 schedule strips and answers ordered navigation, name lookups and
 * criteria searches over them. The order comes from one of two places. Under the FC key it is the
 * selected strip board's horizontal strips followed by its vertical strips. Otherwise it is an
 * in-place sort of the strips field with the TaskComparator chosen by setSortKey. A criteria
 * search runs through matches: for each criterion it picks a SheetFilter subclass via
 * SheetFilter.create and kindOf, then folds the per-criterion results using their AND/OR
 * qualifiers. The static searchText is state shared by every instance; matches sets it from each
 * criterion's category, and LinkFilter and the element-scanning helpers read it.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class StripList3
{
	/**
	 * kindOf returns these values, and SheetFilter.create maps them to a filter. MODE_THREE gives
	 * LinkFilter, MODE_TWO gives DateFilter and MODE_ONE gives ObjectFilter. MODE_NONE falls
	 * through to PathFilter or StringFilter.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	
	public static final int MAX_COUNT = 99999999;
	
	/**
	 * One shared comparator per sort key. setSortKey chooses among DEFAULT, FC and EW, while
	 * NAME_ORDER is used only for the name lookup in findStrip.
	 */
	public static final TaskComparator NAME_ORDER = new TaskComparator(ScriptElement.NAME_KEY);
	public static final TaskComparator DEFAULT_ORDER = new TaskComparator(ScriptElement.DEFAULT_KEY);	
	public static final TaskComparator FC_ORDER = new TaskComparator(ScriptElement.FC_KEY);
	public static final TaskComparator EW_ORDER = new TaskComparator(ScriptElement.EW_KEY);
	/**
	 * Stays null until setSortKey first runs; getSortOrder then falls back to DEFAULT_ORDER, which
	 * agrees with the initial DEFAULT_KEY below.
	 */
	private TaskComparator sortOrder;
	private String sortKey = ScriptElement.DEFAULT_KEY;
	
	/**
	 * Shared filter instances returned by SheetFilter.create. None of the filter classes below
	 * declares an instance field, so one object of each serves every call.
	 */
	public static final LinkFilter LINK_FILTER = new LinkFilter();
	public static final DateFilter DATE_FILTER = new DateFilter();
	public static final ObjectFilter OBJECT_FILTER = new ObjectFilter();
	public static final StringFilter STRING_FILTER = new StringFilter();
	public static final PathFilter PATH_FILTER = new PathFilter();
	public static final CompareFilter COMPARE_FILTER = new CompareFilter();
	public static final CompositeFilter COMPOSITE_FILTER = new CompositeFilter();
	public static final TextFilter TEXT_FILTER = new TextFilter();

	/**
	 * Ordered collection of strips that make up
	 * a schedule script.
	 */
	private ArrayList<Strip2> strips = null;
	
	//Only shows sheets of selected category
	private static String searchText=null;
	
	/**
	 * Creates an empty StripList3
	 */
	public StripList3()
	{
		strips = new ArrayList<>();
	}
	
	/**
	 * Returns the live backing list itself, so anything a caller adds, removes or reorders changes
	 * this object's strips.
	 */
	public ArrayList getStrips()
	{
		return strips;
	}
	
	private final boolean hasSelectedBoard(){
		return getSelectedBoard() != null;
	}
	
	/**
	 * Reaches through the current document. getFilteredStrips calls this only after
	 * SchedulerApp.hasDocument() has returned true.
	 */
	private final StripBoard2 getSelectedBoard(){
		return SchedulerApp.getDocument().getStripBoards().getSelected();
	}
	
	/**
	 * False when there is no selected board or when flag 20 is set on the board's horizontal
	 * strips.
	 */
	private final boolean isBoardUnlocked(){
		StripBoard2 board = getSelectedBoard();
		if (board == null) {return false;}
		return !board.horizontalStrips.hasFlag(20);
	}
	
	private final boolean usesFcOrder(){
		return sortKey.equals(ScriptElement.FC_KEY);
	}
	
	/**
	 * Returns list of strips in the order in which they appear in the G.P.
	 */
	public ArrayList getFilteredStrips(){
		
		// With no document, the result is the strips field in whatever order it currently has,
		// because getSortedStrips returns it untouched in that case.
		if(!SchedulerApp.hasDocument()){
			DebugLog.log("Using Default Implementation... Strip Count");
			return getSortedStrips();			
		}
		
		// The board is read directly only when all three conditions hold. In every other case the
		// result equals getSortedStrips(), which under the FC key also reads the board, but
		// without checking the flag.
		if(hasSelectedBoard() && isBoardUnlocked() && usesFcOrder()){
			StripBoard2 board = getSelectedBoard();
			// Flag 20 is held while the board is listed and cleared right after, so isBoardUnlocked
			// reports false during that window. If collectStrips throws, the flag stays set and later
			// calls take the default path.
			board.horizontalStrips.setFlag(20);
			// Horizontal strips come first and vertical strips are appended after them, so the
			// combined order is horizontal then vertical.
			ArrayList list = board.horizontalStrips.collectStrips(true);
			list.addAll(board.getVerticalStrips().collectStrips(true));
			board.horizontalStrips.clearFlag(20);
			DebugLog.log("Work around... Strip Count="+list.size());
			return list;
		} else {
			DebugLog.log("Using Default Implementation... Strip Count");
			return getSortedStrips();
		}			
	}
		
	/**
	 * Returns list of strips in the order in which they appear in the GP
	 */
	public ArrayList getSortedStrips()
	{
		ArrayList arry = strips;
		
		// With no document there is no board and no sort. The caller receives the live field in
		// insertion order, or in whatever order the last in-place sort left it.
		if(!SchedulerApp.hasDocument()) {
			return arry;
		}
		
		// Under the FC key the result comes from the board, not from the strips field. When the
		// board is null, the strips field is returned unsorted.
		if(sortKey.equals(ScriptElement.FC_KEY)){
			StripBoard2 board = SchedulerApp.getDocument().getStripBoards().getSelected();
			if(board != null) {
				// This list comes from the board rather than from the strips field. Strips added
				// with addStrip therefore affect the FC order only if the board also holds them.
				arry = board.getHorizontalStrips().collectStrips(true);
				ArrayList arryVertical = board.getVerticalStrips().collectStrips(true);
				arry.addAll(arryVertical);
			}
		}else {
			// Sorts the strips field in place and returns that same list, so callers share and may
			// change the live order.
			Collections.sort(arry, getSortOrder()); 
		}
		return arry;
	}
	
	/**
	 * Returns list of the models of the sheets on the GP
	 */
	public List getBoardSheets(){
		// Any exception, including a missing document or a null selected board, is swallowed, and
		// the list built so far is returned, possibly empty. Only the horizontal strips are read
		// here.
		List list = new ArrayList();
		try{
			StripBoard2 board = SchedulerApp.getDocument().getStripBoards().getSelected();
			List l = board.horizontalStrips.collectStrips(true);
			// Each collected element is cast to StripView2, and its model is kept in the same
			// order.
			Iterator itr = l.iterator();			
			while(itr.hasNext()){
				StripView2 view = ((StripView2) itr.next());
				list.add(view.getModel());
			}
		}catch(Exception e){
			
		}
		return list;
	}
	
	/**
	 * Returns strip with the given key, or null if not found.
	 * @param key
	 * @return Strip2
	 */
	public Strip2 findStrip(String key){
		// Binary search requires the list to be sorted by the same comparator, so the live list is
		// first reordered by name. That reordering persists and affects later insertStripAfter
		// positions and the no-document order.
		Collections.sort(strips, NAME_ORDER);
		ArrayList arry = strips;
		int k = Collections.binarySearch(arry, new Strip2(key), NAME_ORDER);
		// binarySearch returns a negative insertion point for a missing key and an index below
		// size for a hit, so in practice found reduces to k >= 0.
		boolean found = (k >= 0) & (k < arry.size());
		return found ? (Strip2)arry.get(k) : null;
	}
	
	public int getStripCount() {return strips.size(); }

	/**
	 * Sets order strips are sorted by (does not actually sort anything).
	 */
	public void setSortKey(String key)
	{
		// A blank key leaves both fields unchanged. Any unrecognised non-blank key selects the
		// default pair. For example, setSortKey("xyz") sets DEFAULT_ORDER and DEFAULT_KEY.
		if(FileUtils.isBlank(key)) {return;}
		if(key.equals(ScriptElement.FC_KEY))
		{
			sortOrder = FC_ORDER;
			sortKey = ScriptElement.FC_KEY;
		}
		else if(key.equals(ScriptElement.EW_KEY))
		{
			sortOrder = EW_ORDER;
			sortKey = ScriptElement.EW_KEY;
		}
		else {			
			sortOrder = DEFAULT_ORDER;
			sortKey = ScriptElement.DEFAULT_KEY;
		}
	}
	
	/**
	 * The FC_KEY fallback applies only to a null sortKey. The field starts at DEFAULT_KEY, and
	 * setSortKey assigns only non-null constants.
	 */
	public String getSortKey()
	{
		if(sortKey == null) return ScriptElement.FC_KEY;
		return sortKey;
	}
	
	/**
	 * Until setSortKey runs, this returns DEFAULT_ORDER, matching the initial DEFAULT_KEY.
	 */
	public TaskComparator getSortOrder()
	{
		if(sortOrder == null) return DEFAULT_ORDER;
		return sortOrder;
	}
	
	/**
	 * Returns true if strip with the given name exists in schedule.
	 * @param key
	 * @return boolean
	 */
	public boolean containsStrip(String key)
	{
		// A null key throws NullPointerException here. An empty key returns false before any
		// sorting takes place.
		if(key.equalsIgnoreCase("")) return false;
		// Sorting the live list is required for the binary search below, and it leaves the strips
		// field in DEFAULT_ORDER afterwards.
		Collections.sort(strips, DEFAULT_ORDER);
		
		Strip2 s1 = new Strip2();
		s1.setName(key);
		// The probe strip has only its name set. A strip is found when DEFAULT_ORDER ranks it
		// equal to that probe.
		int k = Collections.binarySearch(strips, s1, DEFAULT_ORDER);
		
		return k >= 0;
	}
	
	/**
	 * Finds the given strip in the sorted strips array.
	 * @param item strip to search for
	 */
	public int indexOfStrip(Strip2 item)
	{
		// The index is taken in the current sorted order, or in the board's order under the FC
		// key, using equals. It is -1 when the strip is absent.
		ArrayList arry = getSortedStrips();
		
		return arry.indexOf(item);
	}

	/**
	 * Returns the next strip from the given one (based on sort order)
	 * @param item
	 * @return Strip2
	 */
	public Strip2 nextStrip(Strip2 item)
	{
		// Each call rebuilds the order through getSortedStrips, so under a non-FC key the live
		// list is re-sorted on every step.
		ArrayList arry = getSortedStrips();
		int pos = arry.indexOf(item);

		if(pos == -1) return null;
		pos++;
		// Past the end there is no next strip. For a list [a, b, c], nextStrip(c) moves pos from 2
		// to 3, which equals the size, so it returns null.
		if(pos == arry.size()) return null;
		
		return (Strip2)arry.get(pos);
	}

	public Strip2 previousStrip(Strip2 item)
	{
		// Uses the same ordering source as nextStrip. An item that is not in the ordered list
		// gives null.
		ArrayList arry = getSortedStrips();

		int pos = arry.indexOf(item);

		if(pos == -1) return null;
		pos--;
		// The first strip has no predecessor. With pos 0, the decrement reaches -1 and null is
		// returned.
		if(pos == -1) return null;

		return (Strip2)arry.get(pos);
	}

	/**
	 * Returns the first strip in the list (based on sort order)
	 * @return Strip2
	 */
	public Strip2 firstStrip()
	{
		ArrayList arry = getSortedStrips();
	
		// An empty order gives null rather than throwing.
		if(arry.size() > 0)
			return (Strip2)arry.get(0);
	
		return null;
	}

	/**
	 * Returns the last strip in the list (based on sort order)
	 * @return Strip2
	 */
	public Strip2 lastStrip()
	{
		ArrayList arry = getSortedStrips();
	
		// Like firstStrip, this returns null for an empty order and otherwise takes the element at
		// size minus one.
		if(arry.size() > 0)
			return (Strip2)arry.get(arry.size()-1);
	
		return null;
	}
	
	/**
	 * Returns the export text of the sorted strips,
	 * or an empty string when export is not enabled.
	 */
	public String toExportText()
	{
		String scriptText = "";
		// When export is disabled, the result is the empty string and the strips are never sorted.
		// The local variable strips shadows the field.
		if(SchedulerApp.getDocumentManager().isExportEnabled()) {
			ArrayList strips = getSortedStrips();
			
			scriptText = new NextNumberCalculator().
						 calculateNextNumber(strips);
		}
		return scriptText;
	}
	
	/**
	 * Adds the given strip to the list.
	 * @param item strip to add
	 */
	public void addStrip(Strip2 item)
	{
		// Appends without a duplicate check and without touching any element reference counts.
		strips.add(item);
	}
	
	public void insertStripAfter(Strip2 after, Strip2 strip)
	{
		// indexOf returns -1 when after is absent, so strip is then inserted at the front. The
		// position depends on whatever order the last in-place sort left.
		int where = strips.indexOf(after);
		strips.add(where + 1, strip);
	}

	/**
	 *  Removes the given strip from the list 
	 */
	public void removeStrip(Strip2 item)
	{
		// The index is read before unlinking. The caller must pass a strip that is in the list:
		// for an absent strip k is -1, and remove(-1) throws after unlinkStrip has already
		// decremented references.
		int k = strips.indexOf(item);
		unlinkStrip(item);

		strips.remove(k);
		// Runs only after the strip is gone, so the refresh sees the list without it.
		UndoRedoStack.refreshBreakdown();
	}
	
	/**
	 * Removes the strip with the given key; an unknown key changes nothing.
	 */
	public void remove(String key)
	{
		// findStrip re-sorts the live list by name as a side effect, even when the key is not
		// found.
		Strip2 item = findStrip(key);
		if(item != null) removeStrip(item);
	}

	/**
	 * Takes the element off every strip that lists it.
	 */
	public void removeFromBreakdown(ElementData2 element)
	{
		// Only strips that hold the element are cleared. Element reference counts are not adjusted
		// here.
		for(Strip2 strip : strips)
		{
			if(strip.isItemSet(element)) strip.clearItem(element);
		}
	}
	
	/**
	 * Needs a current document. Each item key on the strip that resolves in the element store has
	 * that element's reference count decremented once. Keys without an element are skipped, and
	 * the strip's own items stay unchanged.
	 */
	public static void unlinkStrip(Strip2 item)
	{
		ElementStore index = SchedulerApp.getDocument().getElements();
		
		// Item entries are element keys stored as strings, hence the String cast.
		Iterator it = item.getItems().iterator();
		while(it.hasNext())
		{
			String itemName = (String) it.next();
			ElementData2 el = index.getElementByKey(itemName);
			if(el != null) el.decrementReferences();
		}
	}
	
	public void refreshStrips( ElementData2 item)
	{
		// look for other strips that might reference this element		
		int count = strips.size();
		// Clears the element from every strip without first checking isItemSet, unlike
		// removeFromBreakdown.
		for(int i=0;i<count;i++)
		{
			Strip2 strip = strips.get(i);
			strip.clearItem(item);
		}

	}
	
	public void replaceSheets(ElementData2 item, ElementData2[] oldItems)
	{
		if(SchedulerApp.hasNoDocument()) return;
		SortSelectCriteria2 crit = null;
		
		// For each old element except item itself, every strip that references it is moved over to
		// item, and the old element is then deleted from the element store.
		for(int i=0;i<oldItems.length;i++)
		{
			// Skipping item prevents the new element from being cleared off its own strips and
			// removed from the store.
			if(item == oldItems[i]) continue;// drop ourselves
			
			if(oldItems[i].isPlaceholder())
			{
				// determine the anchor.
				if(oldItems[i].hasAnchor(ScriptElement.SUM_FIRST) )
					crit = PageTimeUtil.newParamSet(ScriptElement.SUM_FIRST, ScriptElement.OP_EQUALS, oldItems[i].getName(), null);
				else if(oldItems[i].hasAnchor(ScriptElement.SUM_SECOND) )
					crit = PageTimeUtil.newParamSet(ScriptElement.SUM_SECOND, ScriptElement.OP_EQUALS, oldItems[i].getName(), null);
				else if(oldItems[i].hasAnchor(ScriptElement.SUM_THIRD) )
					crit = PageTimeUtil.newParamSet(ScriptElement.SUM_THIRD, ScriptElement.OP_EQUALS, oldItems[i].getName(), null);
				else if(oldItems[i].hasAnchor(ScriptElement.KIND_CAST))
					crit = PageTimeUtil.newParamSet(ScriptElement.KIND_CAST, ScriptElement.OP_EQUALS, oldItems[i].getName(), null);
				else if(oldItems[i].hasAnchor(ScriptElement.SUM_FIFTH) )
					crit = PageTimeUtil.newParamSet(ScriptElement.SUM_FIFTH, ScriptElement.OP_EQUALS, oldItems[i].getName(), null);
			}else // non sheet item
			{
				// Non-sheet items are matched by the element object itself under KIND_TEXT, which
				// LinkFilter accepts as an ElementData2 value.
				crit = PageTimeUtil.newParamSet(ScriptElement.KIND_TEXT, ScriptElement.OP_EQUALS, oldItems[i], null);
			}

			// look for other strips that might reference this element
			int count = strips.size();
			for(int j=0;j<count;j++)
			{
				Strip2 strip = strips.get(j);
				boolean stripMatch = matches(strip, crit);
				if(stripMatch)
				{
					strip.clearItem(oldItems[i]);
					strip.applyItem(item);
				}
			}
			
			// The old element is removed even when no strip matched its criterion.
			SchedulerApp.getDocument().getElements().removeElement(oldItems[i]);
		}
		
		// After the merge, the placeholder's count becomes the number of strips that match its own
		// anchor and name. Other elements recount themselves.
		if(item.isPlaceholder())
		{
			// This uses item's own anchor directly, rather than the fixed anchor sequence used for
			// the old items.
			SortSelectCriteria2 ps = 	PageTimeUtil.newParamSet(item.getAnchor(), ScriptElement.OP_EQUALS, item.getName(), null);
			ArrayList adjustedStrips = findMatchingStrips(ps);
			item.setReferenceCount(adjustedStrips.size());
		}
		else
		{
			item.recountReferences();
		}
			
	}
	
	public void mergeStrips(Strip2 one, Strip2 two)
	{
		// Any exception is logged and the merge stops part way. Steps that already ran, such as
		// the added duration or merged times, stay applied.
		try{
			// for time vector just add times together
			one.setDuration(one.getDuration() + two.getDuration() );
			notifyStripChanged(one, ScriptElement.DURATION_KEY);
			//for pages we merge the pns together
			String[] ets = two.getTime().split(",");
			String[] eas = one.getTime().split(",");
			String resultString = one.getTime();
			
			for(int i = 0; i < ets.length; i++){
				boolean isPN = false;
				for(int j = 0; j < eas.length; j++){
					// A linear scan of one's entries. The match is checked against one's original
					// list, not against the growing resultString.
					if(eas[j].equals(ets[i])){
						isPN = true;
					}
				}
				// When one's time is blank, the first new entry replaces it instead of being
				// joined after a leading comma.
				if(!isPN){ //if we dont already have the PN then add it
					if(resultString.trim().length() >0){
						resultString = resultString + "," + ets[i];
					}else{
						resultString = ets[i];
					}
					
				}
			}
			one.setTime(resultString);
			notifyStripChanged(one, ScriptElement.EW_KEY);
			
			// iterate through the second strip's items, adding the missing ones to the first.
			
			Iterator itr = two.items.iterator();
			ElementStore index = SchedulerApp.getDocument().getElements();
			while(itr.hasNext())
			{
				String keyB = (String)itr.next();
				
				ElementData2 one2 = index.getElementByKey(keyB);
				// Keys with no element in the store are skipped, as are elements one already has,
				// so no item is applied twice.
				if(one2 != null && !one.isItemSet(one2) )
				{
					one.applyItem(one2);
				}
			}
			
			// the second strip's attachments are added to the first's.
			two.copyAttributesTo(one);
			// remove strip2 from strip action list			
			int k = strips.indexOf(two);
			strips.remove(k);
		}catch(Exception ex){
            LogHelper.error(ex.getMessage(), "Merge Sheets" );
		}
	}
	
	private final void notifyStripChanged(Strip2 item, String fieldName){
		ScheduledRequest.post(this, 9, item, fieldName);
	}
	
	public void addSheetsToStrips( ElementData2 item, ArrayList newItems)	
	{
		if(SchedulerApp.hasNoDocument()) return;
		
		// A null item or a null list makes the call a no-op. The criterion below is built exactly
		// as in replaceSheets.
		if(item == null  || newItems == null) return;
		SortSelectCriteria2 crit = null;
		
		if(item.isPlaceholder())
		{
			// determine the anchor.
			if(item.hasAnchor(ScriptElement.SUM_FIRST) )
				crit = PageTimeUtil.newParamSet(ScriptElement.SUM_FIRST, ScriptElement.OP_EQUALS, item.getName(), null);
			else if(item.hasAnchor(ScriptElement.SUM_SECOND) )
				crit = PageTimeUtil.newParamSet(ScriptElement.SUM_SECOND, ScriptElement.OP_EQUALS, item.getName(), null);
			else if(item.hasAnchor(ScriptElement.SUM_THIRD) )
				crit = PageTimeUtil.newParamSet(ScriptElement.SUM_THIRD, ScriptElement.OP_EQUALS, item.getName(), null);
			else if(item.hasAnchor(ScriptElement.KIND_CAST))
				crit = PageTimeUtil.newParamSet(ScriptElement.KIND_CAST, ScriptElement.OP_EQUALS, item.getName(), null);
			else if(item.hasAnchor(ScriptElement.SUM_FIFTH) )
				crit = PageTimeUtil.newParamSet(ScriptElement.SUM_FIFTH, ScriptElement.OP_EQUALS, item.getName(), null);
		}else // non sheet item
		{
			crit = PageTimeUtil.newParamSet(ScriptElement.KIND_TEXT, ScriptElement.OP_EQUALS, item, null);
		}		
			
		// look for other strips that might reference this element
		int count = strips.size();
		for(int i=0;i<count;i++)
		{
			Strip2 strip = strips.get(i);
			boolean stripMatch = matches(strip, crit);
			
			if(stripMatch)
			{
				// Every strip that references item receives each non-null new element. Each
				// element is recounted after being applied, once per matching strip.
				for(int j=0;j<newItems.size();j++){
					ElementData2 newItem = (ElementData2)newItems.get(j);
					if(newItem != null){
						strip.applyItem(newItem);
						newItem.recountReferences();
					}
				}
			}
		}
		
		//update selection menu bar sheets
		BreakdownSheetWindow sheetWindow = (BreakdownSheetWindow)SchedulerApp.getWindow(51);
		// The sheet panel is refreshed only when the window with id 51 exists.
		if(null != sheetWindow){			
			(sheetWindow.getSheetPanel()).refreshElements();
		}
		
		// Runs once after all strips have been updated.
		ItemStateUpdater.refreshAllItems();//To update all the sheet changes made to element
	}
	
	public Strip2 findStripAt(SortSelectCriteria2 crit, int pos)
	{
		 // Searches the current sorted order, so under a non-FC key it also re-sorts the live
		 // list.
		 return  findStripFrom( crit,  pos,  getSortedStrips());	
	}
	
	public static Strip2 findStripFrom(SortSelectCriteria2 crit, int pos,ArrayList sourceList)
	{
		Strip2 result = null;
		List arry = sourceList;
		// A start at or past the end gives null without scanning.
		if(pos >= arry.size() ) return result;
		if(pos != 0)
		{
			// subList is a view over sourceList, not a copy. A negative pos throws here.
			arry = arry.subList(pos, arry.size() );
		}
        
		// Returns the first match at or after pos. For example, with five strips and pos 3, only
		// indices 3 and 4 are tested.
		for(int i=0,n=arry.size();i<n;i++)
        {
        	Strip2 tp = (Strip2) arry.get(i);
            if(matches(tp, crit) )
            {
                result = tp;
                break;
            }
        }		
		return result;
	}
	
	public ArrayList findMatchingStrips(SortSelectCriteria2 crit)
	{
		
		List arry = getSortedStrips();		
		ArrayList result = new ArrayList();

		// The matches keep the sorted order.
		for(int i=0,n=arry.size();i<n;i++)
		{
			Strip2 strip = (Strip2) arry.get(i);
			if(matches(strip, crit) ) {
				result.add(strip);
			}
		}

		return result;
	}
	
	public static boolean matches(Strip2 strip, SortSelectCriteria2 crit)
	{

		boolean pass = false;
		int ncrit = crit.countCriteria();
		// An empty criteria set matches nothing.
		if(ncrit == 0) return pass;

		// Only strips whose mode is 2 are tested; any other mode fails before any criterion is
		// evaluated.
		if(strip.getMode() != 2) return pass;

		boolean[] mresult = new boolean[ncrit];
		String[] mo = new String[ncrit];

		for(int i=0;i<ncrit;i++)
		{
			// Each criterion is evaluated on its own. A side effect is that searchText is
			// overwritten, and after the loop it holds the last criterion's category.
			SelectCriteria param = crit.getCriterion(i);

			String paramName = param.getName();
			Object paramValue = param.getValue();
			String paramOp = param.getOperator();
			// the criterion's category limits which sheets are matched
			setSearchText(param.getCategory());

			SheetFilter filter = SheetFilter.create(paramName, paramOp);

			mresult[i] = filter.matches(strip, paramName, paramValue, paramOp);
			// The logical operator is the qualifier joining this criterion to the next one:
			// empty, AND, or OR.
			mo[i] = param.getLogicalOperator();
		}

		// A single criterion returns its own result, ignoring its qualifier.
		if(ncrit == 1) return mresult[0];

		// interpret AND/OR qualifiers

		ArrayList mxStack = new ArrayList();

		boolean qualifiedResult = false;
		boolean bValue = true;

		// AND binds tighter than OR. An AND chain accumulates into bValue, and an OR or empty
		// qualifier pushes either the chain result or the plain result. The pushed values are then
		// ORed together. For A AND B OR C: step 0 sets bValue to A&&B, step 1 pushes A&&B, step 2
		// pushes C, giving (A&&B)||C.
		for(int i=0;i<ncrit;i++)
		{
			// An empty qualifier ends the expression or an unchained term. It pushes the open
			// chain's value if there is one, otherwise this criterion's own result.
			if(mo[i].equalsIgnoreCase(""))
			{
				if(qualifiedResult == false)
					mxStack.add(mresult[i] ? Boolean.TRUE : Boolean.FALSE);
				else
					mxStack.add(bValue ? Boolean.TRUE : Boolean.FALSE);
			}
			else if(mo[i].equals(ScriptElement.OP_AND))
			{
				// Folds both operands of this AND into the running chain value. The next
				// criterion's result is therefore already counted when its own qualifier is
				// handled.
				qualifiedResult = true;
				bValue = bValue != false && mresult[i] == true && mresult[i+1] == true ? true : false;
			}
			else if(mo[i].equals(ScriptElement.OP_OR))
			{
				// Closes the current term, then resets the chain so the next criterion starts a
				// new term.
				if(qualifiedResult == false)
					mxStack.add(mresult[i] ? Boolean.TRUE : Boolean.FALSE);
				else
					mxStack.add(bValue ? Boolean.TRUE : Boolean.FALSE);
				qualifiedResult = false;
				bValue = true;
			}
		}
		boolean result = false;
		// The result is the OR of every pushed term. An empty stack, which happens when no
		// qualifier was empty, AND or OR, gives false.
		for(int i=0,n=mxStack.size();i<n;i++)
		{
			Boolean mb = (Boolean)mxStack.get(i);
			result = result || mb.booleanValue();
		}


		return result;
	}
	
	public ArrayList filterSheets(SortSelectCriteria2 crit, List inputSheets)
	{
		return filterSheets(crit, inputSheets, true);
	}
	
	/**
	 * Only views with span length 2 are tested, using their model. When deleteEndPage is true
	 * other views are dropped; when false they are kept without testing. The input order is
	 * preserved.
	 */
	public static ArrayList filterSheets(SortSelectCriteria2 crit, List inputSheets, boolean deleteEndPage)
	{
		
		ArrayList result = new ArrayList();
		
		for(int j=0,nj=inputSheets.size();j<nj;j++)
        {
			StripView2 view = (StripView2) inputSheets.get(j);
			if(view.getSpanLength() == 2)
			{
                if(matches(view.model, crit) )
                {
                	result.add(view);
                }
			}			
			else if(!deleteEndPage) result.add(view);
		}
		
		return result;
	}
	
	public static int kindOf(String key, String op)
	{
		return kindOf(key, op, false);
	}
	
	/**
	 * Key and operator are compared ignoring case. For example, KIND_TEXT with OP_CONTAINS gives
	 * MODE_THREE when textOnly is false and MODE_NONE when it is true. A null key or operator
	 * throws.
	 */
	public static int kindOf(String key, String op, boolean textOnly)
	{
		// Id, date and number keys give MODE_TWO whatever the operator.
		if(key.equalsIgnoreCase(ScriptElement.KIND_ID)
				|| key.equalsIgnoreCase(ScriptElement.KIND_DATE)
				|| key.equalsIgnoreCase(ScriptElement.KIND_NUMBER))
			return MODE_TWO;
		else if(key.equalsIgnoreCase(ScriptElement.KIND_LINK)
				|| key.equalsIgnoreCase(ScriptElement.KIND_TEXT)
				|| key.equalsIgnoreCase(ScriptElement.KIND_OBJECT)
				|| key.equalsIgnoreCase(ScriptElement.KIND_COMPARE)
				|| key.equalsIgnoreCase(ScriptElement.KIND_CAST) ) {
			// With textOnly set, only equality and inequality count as MODE_THREE; any other
			// operator falls through to MODE_NONE.
			if(textOnly) {
				if(op.equalsIgnoreCase(ScriptElement.OP_EQUALS)
					|| op.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS) )
					return MODE_THREE;
			}
			else
				return MODE_THREE;
		}
		else if(key.equalsIgnoreCase(ScriptElement.FC_KEY)
				|| key.equalsIgnoreCase(ScriptElement.KIND_PATH)
				|| key.equalsIgnoreCase(ScriptElement.KIND_BOARD) ){
			// These keys are MODE_ONE only for the four ordering operators. Any other operator
			// leaves them at MODE_NONE.
			if(op.equalsIgnoreCase(ScriptElement.OP_LESS)
					|| op.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL)
					|| op.equalsIgnoreCase(ScriptElement.OP_GREATER)
					|| op.equalsIgnoreCase(ScriptElement.OP_GREATER_EQUAL) )
			return MODE_ONE;
		}
		else if(key.equalsIgnoreCase(ScriptElement.SUM_FIRST)
					|| key.equalsIgnoreCase(ScriptElement.SUM_SECOND)
					|| key.equalsIgnoreCase(ScriptElement.SUM_FIFTH)
					|| key.equalsIgnoreCase(ScriptElement.SUM_THIRD) ){
			// The summary keys give MODE_THREE only for equality and inequality.
			if(op.equalsIgnoreCase(ScriptElement.OP_EQUALS) || 
					op.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS))
				return MODE_THREE;
		}

		return MODE_NONE;

	}
	
	
	/**
	 * itemName must already be lowercase, because it is searched for inside lowercased element
	 * names; LinkFilter passes a lowercased key. A blank searchText accepts any anchor.
	 */
	public static boolean hasElementContaining(Strip2 strip, String itemName){
        ElementStore index = SchedulerApp.getDocument().getElements();

        Iterator it = strip.items.iterator();
        while(it.hasNext()){
            String itemId = (String)it.next();

            ElementData2 el = index.getElementByKey(itemId);
            if(null != el){
                // A substring match. For example, "ann" is found in "joanna", at index 2.
                if(el.getName().toLowerCase().indexOf(itemName) >= 0){
                	if(FileUtils.isBlank((getSearchText())) || getSearchText().equalsIgnoreCase(el.getAnchor())){
                		return true;
                	}
                }
            }
        }

        return false;
    }
	
	/**
	 * itemName is not consulted. The result is true when the strip holds any resolvable element
	 * whose anchor equals searchText, or any resolvable element at all when searchText is blank.
	 */
	public static boolean hasElementInCategory(Strip2 strip, String itemName){
        ElementStore index = SchedulerApp.getDocument().getElements();

        Iterator it = strip.items.iterator();
        while(it.hasNext()){
            String itemId = (String)it.next();

            ElementData2 el = index.getElementByKey(itemId);
            if(null != el){                        
            	// The anchor comparison ignores case.
            	if(FileUtils.isBlank((getSearchText())) || getSearchText().equalsIgnoreCase(el.getAnchor())){
            	return true;
            	}
            }
        }

        return false;
    }
	
	/**
	 * Like hasElementContaining, but requires the lowercased element name to begin with itemName.
	 */
	public static boolean hasElementStartingWith(Strip2 strip, String itemName)
    {
        ElementStore index = SchedulerApp.getDocument().getElements();

        Iterator it = strip.items.iterator();
        while(it.hasNext()){
            String itemId = (String)it.next();

            ElementData2 el = index.getElementByKey(itemId);
            if(null != el){
                if(el.getName().toLowerCase().startsWith(itemName)){
                	if(FileUtils.isBlank((getSearchText())) || getSearchText().equalsIgnoreCase(el.getAnchor())){ 
                		return true;
                	}
                }
            }
        }

        return false;
    }

	/**
	 * Both values must convert to Integer, otherwise the result is false. An operator that matches
	 * none of the branches also gives false.
	 */
	public static boolean compareValues(Object valueA, Object valueB, String operator)
	{
		Integer integerA = PageTimeUtil.toInteger(valueA);
		Integer integerB = PageTimeUtil.toInteger(valueB);

		// A non-numeric side makes every operator false, including NOT_EQUALS.
		if(integerA == null || integerB == null) return false;

		boolean result = false;

		if(operator.equalsIgnoreCase(ScriptElement.OP_EQUALS)){
			result = integerA.equals(integerB);
		}else if(operator.equalsIgnoreCase(ScriptElement.OP_CONTAINS)){
			// contains and starts-with work on decimal text. For example, with 123 and 2,
			// "123".indexOf("2") is 1, so the result is true.
			result = integerA.toString().indexOf(integerB.toString()) >= 0 ? true : false;
		}else if(operator.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH))
			result = integerA.toString().startsWith(integerB.toString() );
		else if(operator.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS)){
			result = !integerA.equals(integerB);
		}else if(operator.equalsIgnoreCase(ScriptElement.OP_LESS)){
			result = integerA.intValue() < integerB.intValue();
		}else if(operator.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL)){
			result = integerA.intValue() <= integerB.intValue();
		}else if(operator.equalsIgnoreCase(ScriptElement.OP_GREATER)){
			result = integerA.intValue() > integerB.intValue();
		}else if(operator.equalsIgnoreCase(ScriptElement.OP_GREATER_EQUAL)){
			result = integerA.intValue() >= integerB.intValue();
		}

		return result;
	}

	@Override
	public String toString()
	{
		// One strip per line, each followed by a newline, so an empty order gives "". Building the
		// text may re-sort the live list.
		ArrayList arry = getSortedStrips();
				
		int count = arry.size();
		StringBuffer sb = new StringBuffer();
		
		for(int i=0;i<count;i++)
		{
			Strip2 strip = (Strip2)arry.get(i);
			sb.append(strip);
			sb.append("\n");
		}
		
		return sb.toString();
	}

	/**
	 * @return Returns the searchText.
	 */
	public static String getSearchText() {
		// Static and shared by every instance. Its value is whatever category the most recent
		// matches call set.
		return searchText;
	}
	/**
	 * @param searchText The searchText to set.
	 */
	public static void setSearchText(String searchText) {
		// matches calls this once per criterion, and the filters read it during that same
		// criterion.
		StripList3.searchText = searchText;
	}
	
	/**
	 * Compares the strip's trimmed field text with the trimmed parameter. It combines numeric
	 * comparison through compareValues with case-insensitive text equality, depending on the
	 * operator.
	 */
	public static class TextFilter extends SheetFilter
	{
		@Override
		public boolean matches(Strip2 strip, String paramName,
				Object paramValue, String paramOp)
		{
			// paramName = item name paramValue = string to filter
			
			if(!(paramValue instanceof String) ) return false;
			
			// A non-String value has already returned false above, so the cast below cannot fail.
			String stripValue = strip.lookup(paramName).trim();
			String strParamValue = (String) paramValue;
			strParamValue = strParamValue.trim();
			boolean retVal = false;
			
			boolean equalNums, equalVal, equalIgCase;
	
				// equalNums is the numeric test under the same operator. When either side is not
				// numeric it is false, and the text comparisons decide.
				equalNums = compareValues(stripValue, strParamValue, paramOp);
				equalVal = stripValue.equalsIgnoreCase(strParamValue);
			
				equalIgCase = stripValue.equalsIgnoreCase(strParamValue);
			 
			
			// equalVal and equalIgCase are the same case-insensitive equality, computed twice.
			if(paramOp.equalsIgnoreCase(ScriptElement.OP_EQUALS)){
				// the same number, or the same text in any case.
				retVal = equalNums || equalVal;
			}
			else if (paramOp.equalsIgnoreCase(ScriptElement.OP_CONTAINS)){
				// Only the strip value is lowercased here. A parameter containing capitals never
				// matches: "Scene 12" contains "scene" but not "Scene".
				int k = stripValue.toLowerCase().indexOf(strParamValue);
				return k >= 0;
			}
			else if (paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH)){
				return stripValue.toLowerCase().startsWith(strParamValue);
			}
			else if (paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS)){
				// Under NOT_EQUALS, equalNums means the numbers differ. The result is true when
				// they differ or when the texts differ ignoring case.
				retVal = equalNums || !equalVal;
			}
			else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS) || paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER)){
				return equalNums || (equalIgCase && equalVal);
			}
			else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL) || paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER_EQUAL))
			{
				// Inclusive ordering is the union of equality and the strict operator, computed by
				// two recursive calls.
				return (matches(strip, paramName, paramValue, ScriptElement.OP_EQUALS) || 
						matches(strip, paramName, paramValue, paramOp.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL) ? 
																								ScriptElement.OP_LESS : 
																								ScriptElement.OP_GREATER));
		
			}
			
			return retVal;
		}
	}
	
/**
 * Splits the lowercased parameter into a leading numeric part and a text part. FIELD_A is compared
 * numerically through ObjectFilter, and FIELD_B is compared as text through StringFilter.
 */
public static class CompositeFilter extends SheetFilter
{
	@Override
	public boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp)
	{

		if(!(paramValue instanceof String) ) return false;

		String strParamValue = (String) paramValue;
		strParamValue = strParamValue.toLowerCase();
		// result[0] is passed on as the numeric value and result[1] as the text value.
		Object[] result = PageTimeUtil.splitLeadingNumber(strParamValue);


		// Both checks use the requested operator, so under LESS, scaleOK means FIELD_A is below
		// the numeric part.
		boolean scaleOK =	       OBJECT_FILTER.matches(strip, ScriptElement.FIELD_A, result[0], paramOp);
		boolean textOK = 		STRING_FILTER.matches(strip, ScriptElement.FIELD_B, result[1], paramOp);	
		// Compares the strip's FIELD_A integer with the numeric part by equals, for tie-breaking
		// below.
		boolean exactNumMatch = strip.getIntegerValue(ScriptElement.FIELD_A).equals(result[0]);

		if(paramOp.equalsIgnoreCase(ScriptElement.OP_EQUALS)){
			return scaleOK && textOK;
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_CONTAINS)){
			// contains and starts-with ignore the split and test the whole lowercased parameter
			// against the strip's time text.
			int k = strip.getTime().toLowerCase().indexOf(strParamValue);
			return k >= 0;
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH))
			return strip.getTime().toLowerCase().startsWith(strParamValue);
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS)){
			return scaleOK || textOK;
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS) || paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER)){
			// Ordering is compound. FIELD_A decides unless it ties, and then FIELD_B decides. If
			// FIELD_A equals the numeric part, the text comparison alone gives the result.
			return scaleOK || (exactNumMatch && textOK);
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL) || paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER_EQUAL))
		{
			return (matches(strip, paramName, paramValue, ScriptElement.OP_EQUALS) || 
					matches(strip, paramName, paramValue, paramOp.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL) ? 
																							ScriptElement.OP_LESS : 
																							ScriptElement.OP_GREATER));
		
		}
		return false;
	}
}
/**
 * Compares the strip's lowercased name with the lowercased parameter. A non-String parameter or an
 * unrecognised operator gives false.
 */
public static class CompareFilter extends SheetFilter
{
	@Override
	public boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp)
	{
		boolean result = false;

		if(!(paramValue instanceof String) ) return false;

		String strParamValue = (String) paramValue;
		strParamValue = strParamValue.toLowerCase();
		
		// Unlike TextFilter, this uses the strip's name and not a looked-up field, so paramName
		// plays no part.
		String strStripValue = strip.getName().toLowerCase();
		// All ordering operators derive from one AlphaNumericKey.compare result on the lowercased name, so
		// they stay consistent with each other.
		int cmp = AlphaNumericKey.compare(strStripValue, strParamValue);
		
		if(paramOp.equalsIgnoreCase(ScriptElement.OP_EQUALS)){
			result = (0 == cmp);
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_CONTAINS)){
			int k = strStripValue.indexOf(strParamValue);
			result = k >= 0;
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH))
			return strStripValue.startsWith(strParamValue);
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS)){
			result = cmp != 0;// true if not equal.
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS)){
			result = cmp < 0;
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER)){
			result = cmp > 0;
		}else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL))
			result = cmp <= 0;
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER_EQUAL))
			result = (cmp >= 0);
		
		return result;
	}
}

/**
 * Matches a looked-up field as a slash-separated path, ignoring case. paramValue must be a String,
 * because it is cast without a check.
 */
public static class PathFilter extends SheetFilter
{
	public static final String PATH_SEPARATOR = "/";
	
	@Override
	public boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp)
	{
		// A null field value fails every operator.
		String stripValue = strip.lookup(paramName);
		if(stripValue == null) return false;

		String strParamValue = (String) paramValue;
		strParamValue = strParamValue.toLowerCase();

		return matchText(stripValue.toLowerCase(), strParamValue,
				paramOp);
	}
	
	/**
	 * Only equality, inequality, contains and starts-with are supported; any other operator
	 * returns false.
	 */
	public boolean matchText(String textA, String textB, String op)
	{
		// The EQUALS operator name is matched exactly here, while the other operator names are
		// matched ignoring case.
		if(op.equals(ScriptElement.OP_EQUALS)) return textA.equalsIgnoreCase(textB);
		else if (op.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS)) return !textA.equalsIgnoreCase(textB);
		else if(op.equalsIgnoreCase(ScriptElement.OP_CONTAINS) || op.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH) )
		{
			int k = textA.indexOf(textB);
			// a value without a separator does not match when a separator follows the match start
			if(textB.indexOf(PATH_SEPARATOR) < 0 && (k+1) < textA.length() && textA.substring(k+1,k+2).equals(PATH_SEPARATOR) ) return false;
			// For textA "a/b" and textB "a", k is 0 and the next character is "/", so the match
			// fails. For textB "a/" the separator check is skipped and the match succeeds. A
			// missing textB gives k -1, which fails either way.
			return op.equalsIgnoreCase(ScriptElement.OP_CONTAINS) ? k >= 0 : 0 == k; 
		}
		else return false;
	}
}

/**
 * Compares a looked-up field with the parameter as lowercased text. paramValue must be a String,
 * because it is cast without a check.
 */
public static class StringFilter extends SheetFilter
{
	@Override
	public boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp)
	{
		// paramName = item name paramValue = string to filter
		String stripValue = strip.lookup(paramName);
		if(stripValue == null) return false;

		String strParamValue = (String) paramValue;
		strParamValue = strParamValue.toLowerCase();

		// Both sides are lowercased before matchText, so every operator is case-insensitive.
		return matchText(stripValue.toLowerCase(), strParamValue,
				paramOp);
	}
	
	/**
	 * The first argument is the strip's value and the second the parameter.
	 * Comparisons are lexicographic on the lowercased text.
	 */
	public boolean matchText(String stripValue, String paramValue, String paramOp)
	{
		boolean retVal = false;

		// equals is used for EQUALS but equalsIgnoreCase for the other operator names. Any
		// unlisted operator leaves the result false.
		if(paramOp.equals(ScriptElement.OP_EQUALS))
			retVal = stripValue.equalsIgnoreCase(paramValue);
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS))
			retVal = !stripValue.equalsIgnoreCase(paramValue);// true if not equal.
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_CONTAINS))
		{
			// Ordering operators use String.compareTo on UTF-16 code units, so "10" ranks before
			// "9".
			retVal = stripValue.indexOf(paramValue) >= 0;
		}
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH))
			retVal = stripValue.startsWith(paramValue);
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS))
			retVal = stripValue.compareTo(paramValue) < 0;
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL))
			retVal = stripValue.compareTo(paramValue) <= 0;
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER))
			retVal = stripValue.compareTo(paramValue) > 0;
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER_EQUAL))
			retVal = stripValue.compareTo(paramValue) >= 0;
		
		return retVal;

	}
}

/**
 * Compares the strip's integer field with the parameter through compareValues, so any non-numeric
 * side gives false.
 */
public static class ObjectFilter extends SheetFilter
{
	@Override
	public boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp)
	{
		// For KIND_PATH, the parameter must be a String. It is passed through PageTimeUtil.toOctal
		// before integer conversion.
		if(ScriptElement.KIND_PATH.equals(paramName)){
			return compareValues(strip.getIntegerValue( paramName), PageTimeUtil.toInteger((Object) PageTimeUtil.toOctal(((String)paramValue))), paramOp);
		}
		else{
			return compareValues(strip.getIntegerValue( paramName), PageTimeUtil.toInteger(paramValue), paramOp);
		}
		
	}
}

/** concrete implementation class. */
public static class DateFilter extends SheetFilter
{
	/**
	 * Compares dates at day precision. paramValue must be a Date, because it is cast without a
	 * check, and a strip with no date for the field fails.
	 */
	@Override
	public boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp)
	{
		Date stripValue = strip.getDateValue(paramName);
		if(stripValue == null) return false;

		Date parmDate = (Date) paramValue;

		// Both sides are truncated to the day, so two times on the same day compare as equal.
		Calendar stripDate = PageTimeUtil.truncateToDay(stripValue);
		Calendar paramDate = PageTimeUtil.truncateToDay(parmDate);
		boolean result = false;


		// Contains and starts-with are treated as same-day equality.
		if(paramOp.equalsIgnoreCase(ScriptElement.OP_EQUALS)
				|| paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH)
				|| paramOp.equalsIgnoreCase(ScriptElement.OP_CONTAINS))
			result = stripDate.equals(paramDate);
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS))
			result = stripDate.equals(paramDate) == false;// true if not equal.
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS))
			result = stripDate.before(paramDate);
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_LESS_EQUAL))
			result = (stripDate.before(paramDate) || stripDate.equals(paramDate));
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER))
			result = stripDate.after(paramDate);
		else if(paramOp.equalsIgnoreCase(ScriptElement.OP_GREATER_EQUAL))
			result = (stripDate.after(paramDate) || stripDate.equals(paramDate));

		return result;

	}
}

/** concrete implementation class. */
public static class LinkFilter extends SheetFilter
{
	/**
	 * The handling depends on paramName. For fields other than link and text, the strip's own
	 * field value is compared as text. For link and text with contains or starts-with, element
	 * names on the strip are searched. Otherwise the strip must hold a resolved element,
	 * restricted by searchText.
	 */
	@Override
	public boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp)
	{
		ElementData2 paramElement = null;
		String paramKey = null;

		// An element parameter is keyed by its lowercased name. A String parameter is lowercased.
		// Any other type leaves paramKey null.
		if(paramValue instanceof ElementData2){
			paramElement = (ElementData2)paramValue;
			paramKey = paramElement.getName().toLowerCase();
		}else if(paramValue instanceof String){
			paramKey = ((String)paramValue).toLowerCase();
		}

		// text matching: starts with or contains
		boolean textMatch = paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH) || paramOp.equalsIgnoreCase(ScriptElement.OP_CONTAINS);

		// Other field names that reach here include compare, cast, object and the summary keys,
		// through kindOf's MODE_THREE.
		if(!paramName.equalsIgnoreCase(ScriptElement.KIND_LINK) && !paramName.equalsIgnoreCase(ScriptElement.KIND_TEXT))
		{
			// compare against the strip's own value for the field
			if(textMatch)
			{
				if(paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH))
					return strip.lookup(paramName).toLowerCase().startsWith(paramKey);
				return strip.lookup(paramName).toLowerCase().indexOf(paramKey) >= 0;
			}

			// For the all-items label, both EQUALS and NOT_EQUALS are true whenever the field has
			// any text.
			if(paramKey.equalsIgnoreCase(ScheduleCellEditor.allItemsLabel))
			{
				if(paramOp.equalsIgnoreCase(ScriptElement.OP_EQUALS) || paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS))
					return strip.lookup(paramName).length() > 0;
			}else
			{
				if(paramOp.equalsIgnoreCase(ScriptElement.OP_EQUALS))
					return strip.lookup(paramName).equalsIgnoreCase(paramKey);
				if (paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS))
					return !strip.lookup(paramName).equalsIgnoreCase(paramKey);// true if not equal.
			}
		}
		else if(textMatch)
		{
			// A blank key skips the element search and falls through to the final false.
			if(!FileUtils.isBlank(paramKey) )
			{
				if(paramOp.equalsIgnoreCase(ScriptElement.OP_STARTS_WITH))
					return hasElementStartingWith(strip, paramKey);
				return hasElementContaining(strip, paramKey);
			}
		}
		else
		{
			// A text parameter is resolved to an element within the current searchText category,
			// unless it is the all-items label.
			if(paramElement == null && !paramKey.equalsIgnoreCase(ScheduleCellEditor.allItemsLabel) ){
				paramElement = SchedulerApp.getDocument().getElements().findElementInCategory(StripList3.getSearchText(),paramKey);
			}
			if(paramOp.equalsIgnoreCase(ScriptElement.OP_EQUALS) || paramOp.equalsIgnoreCase(ScriptElement.OP_CONTAINS))
			{
				if(paramKey.equalsIgnoreCase(ScheduleCellEditor.allItemsLabel))
					return hasElementInCategory(strip, paramKey);
				// A match needs the element's unique id among the strip's items and, when
				// searchText is set, the element's anchor in that category.
				if(paramElement != null && strip.items.contains(paramElement.getUniqueId())
						&& (FileUtils.isBlank(StripList3.getSearchText()) || StripList3.getSearchText().equalsIgnoreCase(paramElement.getAnchor())) ){
					return true;
				}
				return false;
				
			}
			// NOT_EQUALS is the exact negation of the equality test above, including for the
			// all-items label.
			if (paramOp.equalsIgnoreCase(ScriptElement.OP_NOT_EQUALS))
			{
				if(paramKey.equalsIgnoreCase(ScheduleCellEditor.allItemsLabel))
					return !hasElementInCategory(strip, paramKey);
				if(paramElement != null && strip.items.contains(paramElement.getUniqueId())
						&& (FileUtils.isBlank(StripList3.getSearchText()) || StripList3.getSearchText().equalsIgnoreCase(paramElement.getAnchor())))
					return false;
				return true;
			}

		}

		return false;
	}

}

/**
 * Base type for one criterion test. create chooses the subclass, and matches returns whether a
 * strip passes for a field name, value and operator.
 */
public abstract static class SheetFilter
{
	public static SheetFilter create(String paramName, String paramOp)
	{
		int mode = kindOf(paramName, paramOp);
		// The default and EW keys are checked before the mode, so they always get CompareFilter
		// and CompositeFilter. For example, (KIND_PATH, OP_LESS) gives ObjectFilter, (KIND_PATH,
		// OP_CONTAINS) gives PathFilter, and (FC_KEY, OP_EQUALS) gives StringFilter.
		if(paramName.equalsIgnoreCase(ScriptElement.DEFAULT_KEY)) return COMPARE_FILTER;
		else if(paramName.equalsIgnoreCase(ScriptElement.EW_KEY)) return COMPOSITE_FILTER;
		else if(mode == MODE_THREE ) return LINK_FILTER;
		else if(mode == MODE_TWO) return DATE_FILTER;
		else if(mode == MODE_ONE ) return OBJECT_FILTER;
		else if(paramName.equalsIgnoreCase(ScriptElement.KIND_PATH) ) return PATH_FILTER;

		return STRING_FILTER;
	}

	/**
	 * paramValue's runtime type must suit the chosen filter: a String for most, a Date for
	 * DateFilter, and an element or String for LinkFilter.
	 */
	public abstract boolean matches(Strip2 strip, String paramName,
			Object paramValue, String paramOp);

}
}
