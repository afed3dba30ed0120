package unnamed;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Base of the strip board actions. Each acts on the calendar view that the window's action set
 * last handed it (CalendarActions.setView); its name, tooltip and icon are resource keys.
 */
public abstract class StripAction extends DisplayAction
	implements ViewListener
{
	private CalendarView context;

	public StripAction(String titleKey, String toolTipKey, String iconPath)
	{
		super(titleKey, toolTipKey, iconPath);
	}

	public void setView(CalendarView view)
	{
		context = view;
	}

	public CalendarView getContext()
	{
		return context;
	}

	/**
	 * The day-based view the action works on, or null when the current view shows no days.
	 */
	public BoardContext getBoardContext()
	{
		return context instanceof BoardContext ? (BoardContext) context : null;
	}

	public void setAccelerator(int keyCode, int modifiers)
	{
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyCode, modifiers));
	}

	/**
	 * Called with the view's selection when it changes (for the actions that listen to it): the
	 * action works on selected rows.
	 */
	public void updateState(SelectionSet set)
	{
		// Enabled only while at least one strip row is selected; other selected item types don't
		// count.
		setEnabled(set.countOfType(StripView2.class) != 0);
	}

	/** Makes the rows the view's selection, and has the window show them. */
	public void selectStrips(List rows)
	{
		// context is null until setView has been called. The selection set is replaced first, then
		// the window is told.
		context.getSelectionSet().replaceSelection(rows);
		ScheduleHelper.setSelection(rows, context.getView());
	}

	public void showMessage(String messageKey)
	{
		// The action's own name is used as the dialog title.
		MessageDialogs.showInfo(messageKey, (String) getValue(NAME));
	}

	/** Asks a Yes/No question; true for Yes. */
	public boolean confirm(String messageKey, String titleKey)
	{
		// Any answer other than YES_OPTION gives false.
		return MessageDialogs.askYesNo(messageKey, titleKey) == JOptionPane.YES_OPTION;
	}
}
