package unnamed;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class TextDateFormatTest
{
	/**
	 * Calendar.MARCH is used because GregorianCalendar months count from 0. Both sides format in
	 * the default zone, so the zone does not affect equality.
	 */
	private static final Date AFTERNOON = new GregorianCalendar(2024, Calendar.MARCH, 7, 15, 4, 9).getTime();
	/**
	 * 00:30 is where a 12-hour clock must show the hour as 12, not 0.
	 */
	private static final Date PAST_MIDNIGHT = new GregorianCalendar(2024, Calendar.MARCH, 7, 0, 30).getTime();

	@Test
	public void dateStylesFormatLikeTheLocaleDateFormat()
	{
		// Each style is passed straight to DateFormat as well, so these constants must equal
		// DateFormat's.
		for (int style : new int[] { TextDateFormat.SHORT, TextDateFormat.MEDIUM, TextDateFormat.LONG, TextDateFormat.FULL }) {
			assertEquals(DateFormat.getDateInstance(style, Locale.US).format(AFTERNOON),
				TextDateFormat.forDateStyle(style, Locale.US).format(AFTERNOON));
		}
	}

	@Test
	public void twelveHourClockShowsTheHourAfterMidnightAsTwelve()
	{
		TextDateFormat format = TextDateFormat.forTimeStyle(TextDateFormat.SHORT, Locale.US);
		assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US).format(PAST_MIDNIGHT), format.format(PAST_MIDNIGHT));
		assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US).format(AFTERNOON), format.format(AFTERNOON));
	}

	@Test
	public void convertsBackToAnEquivalentSimpleDateFormat()
	{
		TextDateFormat format = TextDateFormat.forDateTimeStyle(TextDateFormat.MEDIUM, TextDateFormat.SHORT, Locale.US);
		// The converted format must give the same text for the same date.
		assertEquals(format.format(AFTERNOON), format.toSimpleDateFormat().format(AFTERNOON));
	}

	@Test
	public void keepsTheLanguageOfItsLocaleWithZoneNameAndAsSimpleDateFormat()
	{
		// FULL time includes the zone name, which must also come out in German.
		TextDateFormat format = TextDateFormat.forDateTimeStyle(TextDateFormat.FULL, TextDateFormat.FULL, Locale.GERMANY);
		String german = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.GERMANY).format(AFTERNOON);
		assertEquals(german, format.format(AFTERNOON));
		assertEquals(german, format.toSimpleDateFormat().format(AFTERNOON));
	}
}
