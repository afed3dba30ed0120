package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

public class TextPatternBuilderTest {

	/** Text and rules stay apart: a deleted rule leaves its literals, and reserved chars are refused. */
	@Test
	public void rulesAndLiteralsKeepTheirPlaces() {
		DatePatternBuilder builder = new DatePatternBuilder(Locale.US);
		builder.insert(0, "Day ");
		builder.append(new NumberRule(java.util.Calendar.DATE, 2, 0));
		builder.append('!');
		// The rule takes index 4, after the four chars of "Day ", and charAt gives -1 there
		// because it is not a char.
		assertEquals(-1, builder.charAt(4));
		assertEquals('!', builder.charAt(5));
		assertEquals("Day \u25A1!", builder.buildPattern().toTemplate());

		try {
			builder.insert(0, '\uE000');
			fail("a private-use char must be refused");
		} catch (IllegalArgumentException expected) {
			// A refused insert changes nothing: the length is still 6.
			assertEquals(6, builder.length());
		}

		builder.deleteCharAt(4);
		assertNull(builder.insertionAt(3));
		assertEquals("Day !", builder.buildPattern().toTemplate());
	}
}
