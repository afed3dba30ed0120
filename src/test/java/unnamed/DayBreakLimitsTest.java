package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bradania.licensing.config.LicenseProperties;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;

import org.junit.Test;

public class DayBreakLimitsTest {

	/** Without a licence reported, or with the unlicensed state, the licence is not valid; no limit is imposed that it does not name. */
	@Test
	public void unlicensedStateIsNotValid() {
		assertFalse(new DayBreakLimits().isValid());

		// A false state flag with default properties: the licence is invalid, and both limits stay
		// at Integer.MAX_VALUE rather than zero, so nothing is capped.
		DayBreakLimits limits = new DayBreakLimits(new EPLicenseStateChangeEvent(this, false), new LicenseProperties());
		assertFalse(limits.isValid());
		assertEquals(Integer.MAX_VALUE, limits.getMaxDayBreaks());
		assertEquals(Integer.MAX_VALUE, limits.getMaxStripBoards());
	}
}
