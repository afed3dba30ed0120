package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

public class MmsTextEncoderTest
{
	private ScheduleDocument document;

	@Before
	public void openSchedule()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		document = SchedulerApp.getDocument();
		// The codes are cached, so the cache is cleared for the fresh schedule made by each test.
		MmsTextEncoder.resetCaches();
	}

	/** MMS text is 7-bit with carriage returns for line breaks; what ASCII lacks becomes '?'. */
	@Test
	public void encodesTemplatesAsMmsText()
	{
		// The line feed becomes a carriage return, and é becomes '?'.
		assertEquals("Day 1\rCaf?", new String(MmsTextEncoder.encodeMms("Day 1\nCaf\u00e9"), StandardCharsets.US_ASCII));
		assertEquals(0, MmsTextEncoder.encodeAscii(null).length);
	}

	/** Sheets are numbered by their place in the document, elements by their place in the sorted category. */
	@Test
	public void numbersSheetsElementsAndColourSlots()
	{
		Strip2 first = new Strip2();
		Strip2 second = new Strip2();
		document.getBreakdownSheets().addStrip(first);
		document.getBreakdownSheets().addStrip(second);
		document.getCategories().addCategory(new Category2("Props"));
		ElementData2 bottle = new ElementData2("Bottle", "12", "Props");
		ElementData2 apple = new ElementData2("apple", "Props");
		document.getElements().addElement(bottle);
		document.getElements().addElement(apple);

		// Sheet indexes count from 0, so the second sheet is 1.
		assertEquals(1, MmsTextEncoder.getUnitIndex(second.getKey()));
		assertEquals(-1, MmsTextEncoder.getUnitIndex("no such sheet"));
		// "apple" sorts before "Bottle". The ordering ignores case, because in plain ASCII order
		// "B" would come first.
		assertEquals(0, MmsTextEncoder.getCategoryCode(apple.getUniqueId()));
		assertEquals(1, MmsTextEncoder.getCategoryCode(bottle.getUniqueId()));
		assertEquals(-1, MmsTextEncoder.getCategoryCode("no such element"));
		// The label is the category name followed by the element's number: "Props" + "12".
		assertEquals("Props12", MmsTextEncoder.getElementLabel(bottle.getUniqueId()));

		// INT/EXT labels are the IE elements by board ID, named in their slot as the colour settings
		// dialog does; a value with no label takes the shared slot 5.
		document.getElements().findElementByValue("IE", "2").setName("Int/Ext");
		assertEquals(2, MmsTextEncoder.getKeyCode("INT/EXT"));
		assertEquals(5, MmsTextEncoder.getNameCode("Dusk"));
	}
}
