package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <code>StripDesignRegistry</code> handles storage/retrieval of designs for strip
 * layouts in <code>ScheduleDocument</code>s.
 * 
 */
public final class StripDesignRegistry   {
	
    /**
     * Maps design identifiers to designs
     */
    private final HashMap<String, StripDesign2> designs;
    private String activeName;
    private int groupMode = 0;
    private int sortColumn=0; 
    private int sortDirection=1;
    
    /**
     * Create an empty registry.
     */
    public StripDesignRegistry(  ) {
        designs = new HashMap<>(  );
    }

    /**
     * Add a <code>StripDesign</code> to the map.
     *
     * @param design  the StripDesign
     */
    public void addDesign( final StripDesign2 design ) {
    	// Replacing a design under an existing identifier sends event 4 for the displaced design
    	// before event 1 for the new one; re-adding the same instance stores it again but sends no
    	// event.
    	StripDesign2 old = designs.get(design.getIdentifier());
        ((HashMap) designs).put( design.getIdentifier(), design );
        if(old != design) {
        	if(old != null) notifyDesign(4, old);
        	notifyDesign(1, design);
        }
    }

    /**
     * Remove a <code>StripDesign</code> from the map.
     *
     * @param name  The identifier of the design.
     */
    public void removeDesign( final String name ) {
        // Event 2 is sent only when the identifier was mapped; removing an unknown identifier does
        // nothing.
        StripDesign2 design = designs.remove(name);
        if(design != null) notifyDesign(2, design);
    }

    /**
     * Removal goes by identifier, so a different instance sharing the identifier is removed too.
     */
    public void removeDesign(StripDesign2 design) {
    	removeDesign(design.getIdentifier());    	
    }
    
    public boolean containsDesign(String name) {
    	return designs.containsKey(name);
    }
    
    /**
     * Check for a design with the same name, but ignore case.
     * 
     * @param name - the layout name to check.
     * @return true if a design has the same name as the one specified,
     * ignoring case.
     */
    public boolean containsNameIgnoreCase(String name) {
        // check for the same design name
        StripDesign2[] designs = getAllDesigns();
        // Compares display names, not identifiers; a null name argument never matches, so the
        // result is false.
        for (int i = 0; i < designs.length; ++i) {
            StripDesign2 design = designs[i];
            if ( design.getName().equalsIgnoreCase(name))
                return true;
        }
        return false;        
    }
    
    public boolean isActive(String designname) {
    	// A blank argument or a blank active identifier always yields false, so no design counts
    	// as active then.
    	if(FileUtils.isBlank(designname) || FileUtils.isBlank(activeName)) return false;
    	return designname.equals(activeName);
    }
    
    /**
     * Returns the first design whose name matches exactly; map value order is not defined, so with
     * duplicate names either one may be returned. Returns null when none matches.
     */
    public StripDesign2 findByName(String name) {
    	StripDesign2[] list = getAllDesigns();
    	int len = list.length;
    	for(int i = 0; i < len; i++) {
    		if(list[i].getName().equals(name))
    			return list[i];
    	}
    	return null;
    }

    /**
     * Return the active design, otherwise null.
     *
     * @return the active design.
     */
    public StripDesign2 getActiveDesign(  ) {
    	// A blank active identifier means no active design even if the map holds an entry under
    	// that key.
    	if(FileUtils.isBlank(activeName)) return null;
        return designs.get( activeName );
    }

    /**
     * Return the requested design.
     *
     * @param name the identifier of the design.
     *
     * @return the requested design.
     */
    public StripDesign2 getDesign( final String name ) {
        return designs.get( name );
    }

    /**
     * Return an array of <code>StripDesign</code>'s.
     *
     * @return an array of designs.
     */
    public StripDesign2[] getAllDesigns(  ) {
        return designs.values(  )
                                                          .toArray(new StripDesign2[0]  );
    }
    
    /**
     * Describe a design as a table row: identifier, name, orientation,
     * width, height and whether it is the active design.
     * @param o the design
     * @return the row values
     */
    public Vector describeRow(Object o){
    	// The active flag is read from the open document's registry, not from this instance, so a
    	// registry that is not the document's still reports the document's active design.
    	ScheduleDocument td = SchedulerApp.getDocument(  );
        final StripDesignRegistry designs = td.getStripDesigns();
        Vector vector = new Vector();
        StripDesign2 sd = (StripDesign2)o;
        
        // Column 0 must stay the identifier: getSortedDesigns maps each sorted row back to its
        // design through it.
        vector.add(0,sd.getIdentifier());
        vector.add(1,sd.name);
        vector.add(2,sd.orientation == 0? "Vertical":"Horizontal");
        // Dimensions become text with an inch mark, for example 8.5 becomes "8.5\"".
        vector.add(3, new String(String.valueOf(sd.stripWidthInches)+"\""));
        vector.add(4,new String(String.valueOf(sd.stripHeightInches)+"\""));
        vector.add(5,new Boolean(designs.isActive(sd.getIdentifier())));
                
        return vector;
    }

    /**
     * Sorts on the row text built by describeRow, using the stored sort column and direction; any
     * direction above zero counts as ascending.
     */
    public StripDesign2[] getSortedDesigns() {
    	// sort the row descriptions, then map each row back to its design
    	Vector vector = new Vector();
        for(Iterator it = designs.values().iterator(); it.hasNext();) {
        	StripDesign2 design = (StripDesign2)it.next();
        	vector.add(describeRow(design));
        }
        // A sort column outside 0 to 5 has no matching row cell.
        Collections.sort(vector, new ColumnSortComparator(getSortColumn(), getSortDirection() > 0));
        StripDesign2[] designarray = new StripDesign2[vector.size()];
        int i=0;
		for(Iterator it = vector.iterator(); it.hasNext();){
        	Vector v = (Vector)it.next();
        	StripDesign2 design = getDesign((String)v.get(0));
        	designarray[i++] = design;
        }
    	return designarray;
    }
    
    /**
     * Return the identifiers of all designs.
     *
     * @return a list of identifiers, or null if there are no designs.
     */
    public ArrayList getDesignNames() {
        // An empty registry yields null rather than an empty list, so callers must check for null.
        if ( !designs.isEmpty(  ) ) {
            return new ArrayList( designs.keySet(  ) );
        } else {
            return null;
        }
    }

    /**
     * The names of the fonts the designs' text styles use, each once, in the order found.
     */
    public List getFontNames() {
        ArrayList names = new ArrayList();
        for (StripDesign2 design : designs.values()) {
            for (TextStyle style : design.getKeys()) {
                FontSetting setting = design.get(style);
                if (setting != null && !names.contains(setting.getFont().getName())) {
                    names.add(setting.getFont().getName());
                }
            }
        }
        return names;
    }

    /**
     * Return the number of designs.
     *
     * @return the number of designs.
     */
    public int size(  ) {
        return designs.size(  );
    }

    /**
     * Return a copy of all entries for the designs.
     *
     * @return a <code>List</code> of the entries.
     */
    public List getAllEntries(  ) {
        // A set, so an entry shared by several designs appears once; the order of the returned
        // list is not defined.
        HashSet entries = new HashSet(  );

        StripDesign2[] layouts = getAllDesigns();
        
        for (int i = 0; i < layouts.length; ++i) {
            StripDesign2 design = layouts[i];
            entries.addAll(design.getEntries());
        }

        return new ArrayList( entries );
    }

    /**
     * Return the active strip layout text to the caller.
     *
     * @return the active strip layout.
     */
    public String getActiveLayoutText(  ) {
        // Stays empty when no design exists or when lookup throws.
        String text = "";

        try {
            StripDesign2 design = null;

            if ( activeName != null ) {
                design = getDesign( activeName );
            }

            if ( design != null ) {
                text = design.name;
            } else {
            	// With no valid active design, falls back to the first key from the map, which has
            	// no defined order.
            	ArrayList names = getDesignNames();
                if(names != null) {
                	StripDesign2 default_layout = getDesign((String) names.get(0));
                    if(default_layout != null)
                        text = default_layout.name;        	
                }
            }
        } catch ( Exception e ) {
            TraceLog.trace( "StripDesigns",
                            "Error in getting active strip layout!" + e );
        }

        return text;
    }

    /**
     * Finds a StripDesign with the requested name
     * and sets it as the active design. If no design is found the null
     * value is set for the active design.
     *
     * @param name
     */
    public void selectDesignByName( final String name ) {
    	// A blank name or a name with no match clears the active design.
    	String key = null;
    	if(!FileUtils.isBlank(name)) {
    		StripDesign2 design = findByName(name);    		
    		if(design != null) key = design.getIdentifier();
    	}
        updateActive( key );
    }

    public String getActiveName(  ) {
        return activeName;
    }
    
    public void setActiveName( String activeName) {
    	// An identifier not in the map is turned into null, so only existing designs can become
    	// active.
    	if(designs.get(activeName) == null) activeName = null;
    	updateActive( activeName );
    }    
    
    private final void updateActive( final String active ) {
        // Notifies and marks the document modified only when the identifier actually changes.
        if ( !PageTimeUtil.equalsNullSafe( active, activeName ) ) {
            activeName = active;
            // Event 3 carries the new active design, or null when the selection was cleared.
            notifyDesign(3, designs.get(activeName) );
            SchedulerApp.setDocumentModified( true );
        }
    }

    @Override
    public String toString(  ) {
        return "designs = " + designs + "\n";
    }


    
	public int getGroupMode() {
		return groupMode;
	}
	
	public void setGroupMode(int groupMode) {
		this.groupMode = groupMode;
	}
	
	public int getSortColumn() {
		return sortColumn;
	}
	public void setSortColumn(int sortColumn) {
		this.sortColumn = sortColumn;
	}
	public int getSortDirection() {
		return sortDirection;
	}
	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}
	
	/**
	 * Event types used here: 1 added, 2 removed, 3 active changed, 4 replaced.
	 */
	private final void notifyDesign(int type, StripDesign2 design) {
		SchedulerApp.getChangeNotifier().fireEvent(EditListener.class, type, new RowOperation(this, design));
	}
	
}
