package unnamed;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** A JComboBox variant whose action events can be switched off, for example while changing the selection
 *  with <em>setSelectedItemQuietly</em>.  Indicate that the combo should return its current preferred size
 *  as its maximum size with <em>setFixedSize(true)</em>.  The popup closes when the combo permanently loses focus. */
public class PopupComboBox extends JComboBox
{
	/**
	 * Set to true in every constructor through installFocusHandling.
	 */
	private boolean fireEvents;
	private boolean fixedSize;

	public PopupComboBox()
	{
		installFocusHandling();
	}

	public PopupComboBox(ComboBoxModel aModel)
	{
		super(aModel);
		installFocusHandling();
	}

	public PopupComboBox(final Object[] items)
	{
		super(items);
		installFocusHandling();
	}

	public PopupComboBox(Vector items)
	{
		super(items);
		installFocusHandling();
	}

	/** Set the selected item, firing action events only if <em>event</em> is true. */
	public void setSelectedItemQuietly(Object item, boolean event)
	{
		// The previous firing state is restored after the selection change, so a quiet change does
		// not turn events off for later changes.
		boolean firing = fireEvents;
		fireEvents = event;
		super.setSelectedItem(item);
		fireEvents = firing;
	}

	/** Set whether to fire notifications when the selection changes. */
	public void setFireEvents(boolean firing)
	{
		fireEvents = firing;
	}

	public boolean getFireEvents()
	{
		return fireEvents;
	}

	/** Set whether this combo box should return the current preferred size as its maximum size. */
	public void setFixedSize(boolean value)
	{
		fixedSize = value;
	}

	public boolean getFixedSize()
	{
		return fixedSize;
	}

	public Dimension getMaximumSize()
	{
		if (fixedSize)
			return getPreferredSize();

		return super.getMaximumSize();
	}

	/**
	 * Only action events are suppressed; item and model events still fire.
	 */
	public void fireActionEvent()
	{
		if (fireEvents)
			super.fireActionEvent();
	}

	private void installFocusHandling()
	{
		fireEvents = true;

		FocusListener focusHandler = new FocusListener()
		{
			public void focusLost(FocusEvent e)
			{
				// Temporary focus losses, such as to the popup itself, leave the popup open.
				if (!e.isTemporary() && isPopupVisible())
				{
					setPopupVisible(false);
				}
			}

			public void focusGained(FocusEvent e)
			{
			}
		};

		addFocusListener(focusHandler);
		// An editable combo gives focus to its editor component, so that component needs the
		// listener as well.
		getEditor().getEditorComponent().addFocusListener(focusHandler);
	}
}
