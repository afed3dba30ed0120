package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Stripboard selection combobox component.
*
* Contains a popup list of the stripboards of the document.
*/
public class ResourceComboBox extends RefreshingComboBox
{
	// board notification listener
	private BoardListener taskListener = new BoardListenerAdapter()
	{
		// Each board update or refresh restores the shown selection from the current board.
		@Override
		public void onBoardUpdate(BoardEvent e)
		{
			restoreSelection(false);
		}

		@Override
		public void refresh(BoardEvent e)
		{
			restoreSelection(false);
		}
	};

	// board list change listener
	private ChangeListener changeListener = new ChangeListener()
	{
		public void stateChanged(ChangeEvent e)
		{
			// Changes to the board list rebuild the items.
			reloadItems();
		}
	};

	@Override
	public void addNotify()
	{
		super.addNotify();

		// Listeners are registered only while the component is displayed and removed in
		// removeNotify, so they match in count.
		SchedulerApp.getChangeNotifier().addListener
			(BoardListener.class, taskListener);
		SchedulerApp.getDocument().getStripBoards().addChangeListener(changeListener);
	}

	@Override
	public void removeNotify()
	{
		SchedulerApp.getChangeNotifier().removeListener
			(BoardListener.class, taskListener);
		SchedulerApp.getDocument().getStripBoards().removeChangeListener(changeListener);
		// Listeners are removed before the superclass detaches.
		super.removeNotify();
	}


	public ResourceComboBox()
	{
		super();
	}

	/**
	* Selects the board with the specified name.
	*/
	@Override
	public void onItemSelected(String id)
	{
		SchedulerApp.getDocument().getStripBoards().selectByName(id);
	}

	/**
	* Fills this component with the names of the boards.
	*/
	@Override
	public void installFocusHandling()
	{
		// Items are added in the order of the board list, using the board names.
		java.util.Iterator iterator = SchedulerApp.getDocument().getStripBoards().getSortedList().iterator();
		while (iterator.hasNext())
		{
			StripBoard2 board = (StripBoard2)iterator.next();

			this.addItem(board.getName());
		}
	}

	/**
	* Gets the name of the current board, or null if there is none.
	*/
	@Override
	public String getSavedItem()
	{
		StripBoard2 board = SchedulerApp.getDocument().getStripBoards().getSelected();

		if (null != board) return board.getName();

		return null;
	}
}
