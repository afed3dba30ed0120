package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AlphaNumericKeyTest {

	/** Numbers sort by value, a number with letters after the plain number, letters after digits, blanks last. */
	@Test
	public void mixedKeysSortByNumberThenText() {
		List<String> keys = new ArrayList<String>(Arrays.asList("10", "2", "2B", "", "B", "2A", "1"));
		keys.sort(AlphaNumericKey::compare);
		// 2 before 2A before 10 shows numbers compared by value, not as text.
		assertEquals(Arrays.asList("1", "2", "2A", "2B", "10", "B", ""), keys);
	}
}
