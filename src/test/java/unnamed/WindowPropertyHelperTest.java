package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

public class WindowPropertyHelperTest {

	/** A window's place is recorded under its name and given back to the window the next time it opens. */
	@Test
	public void windowReopensWhereItWasLeft() {
		JPanel window = new JPanel();
		window.setBounds(40, 50, 300, 200);
		WindowPropertyHelper.saveWindow(window, "WindowPropertyHelperTest.window");

		JPanel reopened = new JPanel();
		// A record exists under this name, so the defaults of 0, 0, 10, 10 are not used.
		WindowPropertyHelper.restoreWindow(reopened, "WindowPropertyHelperTest.window", new WindowProperties(0, 0, 10, 10));
		assertEquals(new Rectangle(40, 50, 300, 200), reopened.getBounds());
	}

	/** With nothing recorded the defaults are used; a damaged record counts as none. */
	@Test
	public void defaultsApplyWhenNothingIsRecorded() {
		JPanel window = new JPanel();
		// Nothing is saved under this key here, so the bounds come from the defaults 5, 6, 70, 80.
		WindowPropertyHelper.restoreWindow(window, "WindowPropertyHelperTest.new", new WindowProperties(5, 6, 70, 80));
		assertEquals(new Rectangle(5, 6, 70, 80), window.getBounds());

		UserPreferences.setProperty("WindowPropertyHelperTest.bad", "1,2,x");
		// "x" is not a number, so the record gives null instead of an exception.
		assertNull(WindowPropertyHelper.loadProperties("WindowPropertyHelperTest.bad", null));
	}
}
