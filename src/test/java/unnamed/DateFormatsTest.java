package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateFormatsTest {

	private static Date march5() {
		Calendar calendar = Calendar.getInstance(Locale.US);
		// clear() drops the current time of day, so the date is midnight on 5 March.
		calendar.clear();
		calendar.set(2024, Calendar.MARCH, 5);
		return calendar.getTime();
	}

	private static DatePatternBuilder builder(int style, Locale locale) {
		return new DatePatternBuilder(TextDateFormat.forDateStyle(style, locale));
	}

	/** The standard date widens the short style's numbers; the DOOD date also drops the year. */
	@Test
	public void standardAndDoodDatesComeFromTheShortStyle() {
		assertEquals("03/05/2024",
				DateFormats.abbreviateFields(builder(TextDateFormat.SHORT, Locale.US)).resolveFormat().format(march5()));
		// shortenYear keeps the short style's month and day and drops the year.
		assertEquals("03/05",
				DateFormats.shortenYear(builder(TextDateFormat.SHORT, Locale.US)).resolveFormat().format(march5()));
	}

	/** The calendar title keeps month and year of the long style, whatever the locale's order. */
	@Test
	public void calendarTitleKeepsMonthAndYear() {
		assertEquals("March 2024",
				DateFormats.shortenMonth(builder(TextDateFormat.LONG, Locale.US)).resolveFormat().format(march5()));
		// The German long style puts the day first, but only month and year are kept.
		assertEquals("M\u00e4rz 2024",
				DateFormats.shortenMonth(builder(TextDateFormat.LONG, Locale.GERMANY)).resolveFormat().format(march5()));
	}

	/** Long names are abbreviated with a dot where the locale writes Latin letters only. */
	@Test
	public void sheetDateAbbreviatesLongNames() {
		// Day and month names are cut to three letters followed by a dot.
		assertEquals("Tue., Mar. 5, 2024",
				DateFormats.abbreviateWords(builder(TextDateFormat.FULL, Locale.US)).resolveFormat().format(march5()));
	}
}
