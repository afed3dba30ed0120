package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * <p>
 * Title: IntExtComboBox
 * </p>
 * <p>
 * Description: Container for all allowable Interior / Exterior Option data items.
 * </p>
 * <p>
 * An empty entry stands for the value "Other".
 * </p>
 * <p>
 * Type: combo event driven component
 * </p>
 * <p>
 * Interacts with: Strip2 Class
 * </p>
 */

public class IntExtComboBox extends SelectionComboBox
{

	/**
	 * default constructor.
	 */

	public IntExtComboBox()
	{
		init();
	}

	/**
	 * set bounds and load items.
	 */
	private final void init()
	{
		setBounds(new Rectangle(115, 22, 60, 20));
		loadItems();
	}

	/**
	 * load all int/ext elements into the combo box.
	 */
	public void loadItems()
	{

		try
		{
			// pick up all the elements.
			super.removeItemListener(itemListener);

			super.removeAllItems();

			super.addItem("");

			ElementStore store = SchedulerApp.getDocument().getElements();

			// The list holds only "IE" elements, placed after the blank entry at index 0.
			Vector<ElementData2> v = (Vector<ElementData2>) store.getCopiedElements("IE", ElementStore.sortOption1);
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
				addItem(value);
			}

			super.addItemListener(itemListener);

		}
		catch (Exception e)
		{
			TraceLog.trace("Error in loading int/ext data from strip!");
		}
	}

	/**
	 * refresh.
	 */

	public void refresh()
	{
		loadItems();
	}

	/**
	 * update contents from stripData.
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
			Strip2 strip = host.getCurrentStrip();
			String source = strip.getSection();
			String newItem = (String) getSelectedItem();

			if (newItem == null)
				newItem = "";

			// No selection and the blank entry both store as "Other".
			if (newItem.equals(""))
			{
				newItem = "Other";

			}
			// An undo entry, the posted request and the dirty flag come only from a real change;
			// setSection below still runs every time.
			if (!(source.equals(newItem)))
			{

				ScheduledRequest r = new ScheduledRequest(this, null, strip,
				        ScriptElement.INT_EXT_FIELD);
				SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class,
				        9, r);

				String key = strip.getKey();

				UndoRedoStack.pushUndo(new UndoEntry(key, "", UndoEntry.INTEXT, source));
				setDirty(true);
			}

			strip.setSection(newItem);
			host.updateStripColors();
			host.repaintAllWindows();

		}
		catch (Exception e)
		{

			TraceLog.trace("Error in copying int/ext data to strip!");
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
			String text2Load = host.getCurrentStrip().getSection();

			// "Other" maps back to the blank entry; the listener is detached so this selection is
			// not copied back to the strip.
			if (text2Load.equals("Other"))
			{
				text2Load = "";
			}

			super.removeItemListener(itemListener);
			super.setSelectedItem(text2Load);
			super.addItemListener(itemListener);
		}
		catch (Exception e)
		{

			TraceLog.trace("Error in copying int/ext data from strip!");
		}
	}

	/**
	 * set's value to null (no selected value)
	 */
	@Override
	public void clearValue()
	{
		super.setSelectedIndex(-1);
	}

}
