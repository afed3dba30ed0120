package unnamed;

import java.awt.event.ActionEvent;

/**
 * An action whose value steps through a fixed list of states, one step each time it is performed,
 * wrapping after the last.
 */
public abstract class MultiStateAction<T> extends ValueAction<T>
{
	private final T[] states;

	public MultiStateAction(String titleKey, String toolTipKey, String iconPath, T[] states)
	{
		// states must hold at least one entry; the first is the initial value.
		super(titleKey, toolTipKey, iconPath, states[0]);
		this.states = states;
	}

	public void onAction(ActionEvent event)
	{
		// A value not in the list restarts at the first state.
		int index = 0;

		for (int i = 0; i < states.length; i++)
		{
			if (PageTimeUtil.equalsNullSafe(states[i], getValue()))
			{
				// With three states, the last (index 2) wraps to 0.
				index = (i + 1) % states.length;
				break;
			}
		}
		setValue(states[index]);
	}
}
