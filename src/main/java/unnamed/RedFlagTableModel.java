/*
 * Table model for red flags whose rows keep only a flag's id and a display name, while the flag
 * objects live in the document's strip settings store. getItem looks each row's id up in that
 * store, and add, remove, set and rename write through to it, so the panel always edits the
 * store's objects.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

public class RedFlagTableModel extends AbstractManagerTableModel
{
    /**
     * Reassigned from the document on every getDisplayName call.
     */
    private FlagStore         usageCounter;

    public RedFlagTableModel(String[] columns)
    {
        super(columns);
    }

    /**
     * The document's flag manager, looked up on each use: seeding the default flags replaces it.
     */
    private final ScheduleStore flagManager()
    {
        return SchedulerApp.getDocument().getStripSettings();
    }

    @Override
    public void addItem(Object item)
    {
        super.addItem(item);

        if (item != null) {
            flagManager().addItem((ResourceItem)item);
        }
    }

    @Override
    public void removeItem(int row)
    {
        // The store removal comes first because getItem needs the row, whose id super.removeItem
        // discards.
        flagManager().removeItem((ResourceItem)getItem(row));

        super.removeItem(row);
    }

    @Override
    public Object getItem(int row)
    {
        // Column 0 holds the id put there by populateRow.
        Vector rowVec = dataVector.get(row);
        Object key = rowVec.get(0);

        return flagManager().getItem((String)key);
    }

    @Override
    public void setItem(Object item, int row)
    {
        flagManager().addItem((ResourceItem) item);

        super.setItem(item, row);
    }

    @Override
    public void renameItem(Object item, int row, String newName)
    {
        ResourceItem res = (ResourceItem)item;

        if (flagManager().containsName(newName))
        {
            LogHelper.warn("Duplicate Red Flag name. Try again.", "Rename Error");

            return;
        }

        if (SchedulerApp.hasDocument())
        {
            // Elements are fetched by the old name, so this must happen before rename changes it.
            Vector elementList = SchedulerApp.getDocument().getElements().getElementsInCategory(res.getName());
            res.rename(newName);

            // Point every element that uses this flag at the new name
            for (int i = 0, iSize = elementList.size(); i < iSize; i++)
            {
                ((ElementData2)elementList.get(i)).setAnchor(newName);
            }

            setItem(item, row);
        }
    }

    @Override
    public void populateRow(Object item, Vector tableRow)
    {
        ResourceItem flag = (ResourceItem)item;

        tableRow.setElementAt(flag.getId(),   0);
        tableRow.setElementAt(getDisplayName(flag.getName()), 1);
    }

    
    /**
     * The usage count is appended to every name: a flag "Rain" counted 3 times in the strip
     * options shows as "Rain (3)", an unused one as "Rain (0)".
     */
    public String getDisplayName(String name)
    {
        String       st = name;
        Vector       v  = SchedulerApp.getDocument().getElements().getElementsInCategory(name);

        usageCounter = SchedulerApp.getDocument().getStripOptions();

        if (v.size() >= 0)
        {
            st = name + " (" + usageCounter.countOfType(name) + ")";
        }

        return st;
    }
}
