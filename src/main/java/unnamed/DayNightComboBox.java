package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * <p>
 * Title: DayNightComboBox
 * </p>
 * <p>
 * Description: Container for all allowable day night values.
 * </p>
 * <p>
 * An empty entry stands for the value "Other".
 * </p>
 * <p>
 * Type: jcomboBox.
 * </p>
 * <p>
 * Interacts with Strip2
 * </p>
 */

public class DayNightComboBox extends SelectionComboBox
{
	/**
	 * no arg constructor.
	 */

	public DayNightComboBox()
	{
		init();
	}

	/**
	 * set bounds and load items.
	 */
	private final void init()
	{
		setBounds(new Rectangle(476, 22, 79, 20));

		installKeyHandler();
	}

	/**
	 * load all day/night elements into the combo box.
	 */

	public void installKeyHandler()
	{

		try
		{

			// pick up all the elements.
			super.removeItemListener(itemListener);

			super.removeAllItems();

			super.addItem("");

			ElementStore store = SchedulerApp.getDocument().getElements();

			// The list holds only "DN" elements; the blank entry at index 0 comes first, so the
			// store's entries follow it in its sort order.
			Vector<ElementData2> v = (Vector<ElementData2>) store.getCopiedElements("DN", ElementStore.sortOption1);
			for (ElementData2 data : v)
			{
				String value = data.getName();
				// A stored "Other" is listed as the empty string, so it shares its text with the
				// blank entry added above.
				if (data.getName().equals("Other"))
				{
					if (value.equals("Other"))
						value = "";

				}
				super.addItem(value);
			}

			super.addItemListener(itemListener);

		}
		catch (Exception e)
		{
			// On failure the listener stays detached and the list may be only partly filled.
			TraceLog.trace("Error in loading items for Day/Night data!");
		}
	}

	/**
	 * refresh.
	 */

	public void refresh()
	{
		installKeyHandler();
	}

	/**
	 * update from stripData.
	 */

	public void updateFromStrip()
	{
		copyFromStrip();
	}

	/**
	 * copy data from selected item in combo box to the current strip.
	 */
	@Override
	public void copyToStrip()
	{
		try
		{
			if (host == null)
				return;

			Strip2 abs = host.getCurrentStrip();

			String groupId = abs.getGroup();

			String newItem = (String) getSelectedItem();

			if (newItem == null)
				newItem = "";

			// No selection and the blank entry both store as "Other", the reverse of the mapping
			// used when loading.
			if (newItem.equals(""))
			{
				newItem = "Other";
			}

			// An undo entry holding the old group, the posted request and the dirty flag come only
			// from a real change; setGroup below still runs every time.
			if (!(groupId.equals(newItem)))
			{
				SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class,
				        9,
				        new ScheduledRequest(this, null, abs, ScriptElement.DAY_NIGHT_FIELD));

				String key = abs.getKey();

				UndoRedoStack.pushUndo(new UndoEntry(key, "", UndoEntry.DAYNIGHT, groupId));
				setDirty(true);
			}

			abs.setGroup(newItem);
			host.updateStripColors();
			host.repaintAllWindows();
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying day/night data to strip!");
		}
	}

	/**
	 * copy data from the current strip to selected item in combo box.
	 */
	@Override
	public void copyFromStrip()
	{

		try
		{
			// "Other" maps back to the blank entry; the listener is detached so this selection is
			// not copied back to the strip.
			String value = host.getCurrentStrip().getGroup();

			if (value.equals("Other"))
			{
				value = "";
			}

			super.removeItemListener(itemListener);
			super.setSelectedItem(value);
			super.addItemListener(itemListener);

		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying day/night data from strip!");
		}
	}

	/**
	 * set's value to null (no selected value)
	 */
	@Override
	public void clearValue()
	{
		// Index -1 leaves nothing selected and fires no copy to the strip.
		super.setSelectedIndex(-1);
	}

}
