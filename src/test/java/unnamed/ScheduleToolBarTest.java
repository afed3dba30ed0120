package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import org.junit.Test;

public class ScheduleToolBarTest
{
	private static ToolBarButton button(ScheduleToolBar bar, int commandId)
	{
		for (Component c : bar.getComponents()) {
			if (c instanceof ToolBarButton && ((ToolBarButton) c).getCommandId() == commandId)
				return (ToolBarButton) c;
		}
		// A missing id gives null, so the test then fails on its first use of the button.
		return null;
	}

	/** The main toolbar enables buttons by command id and shows labels only in the label mode. */
	@Test
	public void buttonsFollowCommandStatesAndLabelMode()
	{
		ScheduleToolBar bar = new ScheduleToolBar();
		ToolBarButton save = button(bar, 14);
		// Labels are off when the bar is made, so the button text starts empty.
		assertEquals("", save.getText());

		bar.setButtonEnabled(14, false);
		assertFalse(save.isEnabled());
		// Disabling one command id leaves the other buttons enabled.
		assertTrue(button(bar, 12).isEnabled());

		bar.setLabelMode(ScheduleState2.SHOW_LABELS);
		assertEquals("Save", save.getText());
		bar.setLabelMode(ScheduleState2.NO_TEXT_LABELS);
		assertEquals("", save.getText());
	}
}
