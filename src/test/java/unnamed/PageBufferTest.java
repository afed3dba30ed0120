package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class PageBufferTest {

	/** Each report page remembers where it starts; a page laid out again or out of turn is not recorded. */
	@Test
	public void pagesAreRecordedOnceAndInTurn() {
		PageBuffer pages = new PageBuffer();
		ArrayList<ReportRecord> resume = new ArrayList<ReportRecord>();
		resume.add(new ReportRecord(0, 3, true));

		pages.addPage(2, 7, resume, "Header", null);
		// A second page 2 is ignored: the page count stays at 2 and page 2 keeps offset 7.
		pages.addPage(2, 9, null, null, null);
		// Page 4 comes before any page 3, so it is out of turn and not recorded.
		pages.addPage(4, 20, null, null, null);

		assertEquals(2, pages.getPageCount());
		// Page 1 is never added and still starts at offset 0.
		assertEquals(0, pages.getPageOffset(1));
		assertEquals(7, pages.getPageOffset(2));
		assertEquals("Header", pages.getPageHeader(2));
		assertEquals(3, pages.getPageRecords(2).get(0).arrangeIndex);
	}
}
