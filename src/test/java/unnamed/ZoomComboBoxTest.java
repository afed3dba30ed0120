package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.swing.SwingConstants;

import org.junit.Test;

public class ZoomComboBoxTest
{
	@Test
	public void stepsAndCustomZoomsFollowTheChoices()
	{
		ZoomComboBox box = new ZoomComboBox(new double[] { 0.5, 1.0, 2.0 });
		box.setZoom(1.0);
		box.createStepAction(SwingConstants.NEXT).actionPerformed(null);
		assertEquals(2.0, box.getZoom(), 0.0);
		box.createStepAction(SwingConstants.PREVIOUS).actionPerformed(null);
		box.createStepAction(SwingConstants.PREVIOUS).actionPerformed(null);
		assertEquals(0.5, box.getZoom(), 0.0);

		int count = box.getItemCount();
		box.setZoom(1.5);
		assertEquals(1.5, box.getZoom(), 0.0);
		// 1.5 is not one of the choices, so it is added as one extra entry.
		assertEquals(count + 1, box.getItemCount());
		// A second custom zoom replaces the first one instead of adding another entry.
		box.setZoom(3.0);
		assertEquals(count + 1, box.getItemCount());
		box.createStepAction(SwingConstants.PREVIOUS).actionPerformed(null);
		// Stepping back from the custom 3.0 gives 2.0, the largest choice below it.
		assertEquals(2.0, box.getZoom(), 0.0);
	}

	@Test
	public void percentTextIsParsedAndRounded()
	{
		// The text is a percentage: 150 gives a zoom of 1.5.
		assertEquals(1.5, ZoomComboBox.parsePercent("150"), 1e-9);
		// 1.2345 is 123.45 percent, which is written with one decimal as 123.5.
		assertEquals("123.5", ZoomComboBox.formatPercent(1.2345));
		try {
			ZoomComboBox.parsePercent("0.5");
			fail("a zoom below 1 percent is refused");
		}
		catch (IllegalArgumentException expected) {
		}
	}
}
