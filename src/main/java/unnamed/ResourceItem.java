package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

/**
 * Resource with an id, a name and a position; equality goes by name, ordering by position.
 */
public class ResourceItem implements Comparable, Cloneable
{
    // Unique identifier and name values.
    private String uniqueKey;
    private String name;

    // Ordering values.
    private int position = -1;
    private int defaultPosition = -1;

    // Internal "has-a" object references.
    private RedFlagEditDialog limits = new RedFlagEditDialog();
    private ScheduleStore store = new ScheduleStore();

    // Change tracking flag.
    private boolean modified = false;

    /**
     *
     *  Basic constructor.
     *
     **/
    public ResourceItem()
    {
        super();
        // Each instance gets a fresh id, which clone also replaces.
        uniqueKey = ObjectIdGenerator.nextObjectId();
    }


    /**
     *
     *  Named constructor.
     *
     **/
    public ResourceItem(String resourceName)
    {
        this();
        name = resourceName;

	// Determine initial position.
	if (SchedulerApp.hasDocument() == false) {
	    position = defaultPosition;

	} else {
	    position = 1;
	}
    }


    /**
     *
     *  Get the unique identifier for this object.
     *
     **/
    public String getId()
    {
        return (uniqueKey);
    }


    /**
     *
     *  Set the unique identifier for this object.
     *
     **/
    public void setId(String uniqueKey)
    {
        this.uniqueKey = uniqueKey;
    }


    /**
     *
     *  Process a name change.
     *
     **/
    public void rename(String newName)
    {
	applyName(truncate(newName), true);
    }


    private final String truncate(String newName)
    {
	// The limit comes from limits.getNameMaxLength(), which is used as a length; a null name throws.
	return ((newName.length() > limits.getNameMaxLength()) ? newName.substring(0, limits.getNameMaxLength()) : newName);
    }


    public void applyName(String newName, boolean processReferences)
    {
        // Cache old value.
        String oldValue = name;

        // Set new value.
        name = truncate(newName);

        // Enabled by "true" value, transfer name changes
        // to the related schedule items.
	if (processReferences)
	{
            // Only a real change is propagated; the first naming, with a null old value, is not.
            if (oldValue != null && oldValue.equals(name) == false)
            {
		 SchedulerApp.getDocument().getStripOptions().relabelByType(oldValue, name);

                ChangeNotifier preferences = SchedulerApp.getChangeNotifier();
                ScheduleTask dt = new ScheduleTask(this, oldValue, name);
                // Event code 3 carries the old and new name.
                preferences.fireEvent(PickerListener.class,
                                      3,
                                      dt);
            }
        }
    }


    /**
     *
     *  Get the display string for this object.
     *
     **/
    public String getName()
    {
        return (name);
    }


    /**
     *
     *  Get the presentation order for this object.
     *
     **/
    public int getPosition()
    {
        return (position);
    }

    /**
     *
     *  Set the presentation order for this object.
     *
     **/
    public void setPosition(int position)
    {
        this.position = position;
    }


    /**
     *
     *  Check whether the label matches one
     *  of the store's day types.
     *
     **/
    public boolean isReserved(String label)
    {
        boolean protection = false;

        String[] exempt = store.getDayTypes();
        for (int i = 0; i < exempt.length; i++)
        {
            if (exempt[i].equalsIgnoreCase(label))
            {
                protection = true;
                // Setting i to the length ends the loop at the first match; the comparison ignores
                // case.
                i = exempt.length;
            }
        }

        return (protection);
    }


    /**
     *
     *  Swap position values in this object
     *  with another.
     *
     **/
    public void swapPositions(ResourceItem acc)
    {
        // Clear the redo history when both
	// items share the same position.
        if (position == acc.getPosition() && SchedulerApp.hasDocument())
	{
            ScheduleDocument document = SchedulerApp.getDocument();
            document.getUndoManager().clearRedo();
        }

        int tempPosition = position;
        // Direct field access is possible because both objects are of this class.
        position = acc.position;
        acc.position = tempPosition;

        // Share the swap with interested listeners.
        ChangeNotifier preferences = SchedulerApp.getChangeNotifier();
        ScheduleTask dt = new ScheduleTask(this, acc);
        // Event code 4 reports the swap of the two items.
        preferences.fireEvent(PickerListener.class,
                              4,
                              dt);
    }


    /**
     *
     *  Compare two objects based on their
     *  collation position ordering values.
     *
     **/
    public int compareTo(Object obj)
    {
        ResourceItem that = ((ResourceItem)obj);

        // Negative positions sort after every non-negative one; two negatives compare as equal.
        if (this.position < 0 && that.position >= 0) return (1);
        else if (that.position < 0 && this.position >= 0) return (-1);
        else if (this.position < that.position) return (-1);
        else if (this.position > that.position) return (1);
        else return (0);
    }


    /**
     *
     *  Compare two objects for equality based
     *  on their names rather than their
     *  ordering positions.
     *
     **/
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ResourceItem == false) {
            return (false);
        }

        // Names are compared ignoring case; a null name on this object throws.
        if (this.name.equalsIgnoreCase((((ResourceItem)obj).getName())))
        {
            return (true);
        }
        else
        {
            return (false);
        }
    }


    /**
     *
     *  Return the string representation.
     *
     **/
    @Override
    public String toString()
    {
        return (this.name);
    }


    /**
     * Fills the store with the defaults only while it holds no flag.
     */
    public void ensureDefaults()
    {
        ArrayList resources = SchedulerApp.getDocument().getStripSettings().getSortedItems();
        if (resources.size() == 0) {
            populate();
        }
    }


    /**
     *
     *  Replace the document's store with one
     *  holding an item for each day type
     *  and status label.
     *
     **/
    public void populate() {
        // Load the day types and status labels.
        String[] days = store.getDayTypes();
        String[] statuses = store.getStatusLabels();
        ResourceItem acc;

        // Compile a result list from those sources.
        ArrayList resources = new ArrayList();
	ScheduleStore working = new ScheduleStore();

        // Add loaded names to the list.
        for (int i = 0; i < days.length; i++)
        {
            resources.add(days[i]);
        }
        for (int i = 0; i < statuses.length; i++)
        {
            resources.add(statuses[i]);
        }

        // Turn each name into a new item
        // of the working store.
        for (int i = 0; i < resources.size(); i++)
        {
            acc = new ResourceItem();
	    // The id is replaced again after the constructor has already assigned one.
	    acc.setId(ObjectIdGenerator.nextObjectId());
	    // rename truncates each name; with no old name, no reference or event is sent.
	    acc.rename(((String)resources.get(i)));
            working.addItem(acc);
        }

	// Now apply these to the document store.
	SchedulerApp.getDocument().setStripSettings(working);
    }


    /**
     *
     *  Copy this object under a new identifier.
     *  Strings are immutable in Java,
     *  so the name is shared.
     *
     **/
    @Override
    public Object clone()
    {
        ResourceItem acc = null;
        try
        {
            acc = (ResourceItem)super.clone();
            acc.uniqueKey = ObjectIdGenerator.nextObjectId();
            acc.name = name;
            // The copy's position comes from the undo index, or -1 without a document.
            acc.position = SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getUndoManager().getCurrentIndex() : -1;
            acc.modified = modified;
        }
        catch (CloneNotSupportedException cne)
        {
            // On failure the method logs and returns null.
            LogHelper.error("RedFlag.clone " + cne.getMessage(), "APP_NAME");
        }

        return (acc);
    }
}
