package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageResourcesTest {

	/** A key without text falls back to the key itself, also when arguments are given; a blank key stays blank. */
	@Test
	public void keysWithoutTextFallBackToTheKey() {
		assertEquals("107", MessageResources.translate("107"));
		assertEquals("MENU_FILE", MessageResources.translate("MENU_FILE", MessageResources.args("x")));
		assertEquals("", MessageResources.translate(""));
		// The cast keeps the call off the String-key overload. The arguments are expected back as
		// an array.
		assertArrayEquals(new Object[] { "a", 1 }, MessageResources.translate((Object) "a", 1));
	}
}
