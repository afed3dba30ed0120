/*
 * Holds per-page report data (start offset, records, header and footer) in a list addressed by
 * 1-based page number, filled strictly in page order through addPage.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PageBuffer {

	private ArrayList<PageEntry> pages;

	public PageBuffer() {
		pages = new ArrayList<PageEntry>();
		// Page 1 exists from the start with offset 0 and null contents, so the count is never
		// below 1 and a later addPage for page 1 is ignored.
		addPage(1, 0, null, null, null);
	}

	public int getPageCount() {
		return pages.size();
	}

	/**
	 * Page i lives at index i - 1, so page 0 or a number above the count makes the list lookup
	 * throw.
	 */
	public int getPageOffset(int i) {
		return PageEntry.getOffset(pages.get(i - 1));
	}

	public String getPageHeader(int i) {
		return PageEntry.getHeader(pages.get(i - 1));
	}

	public String getPageFooter(int i) {
		return PageEntry.getFooter(pages.get(i - 1));
	}

	public List<ReportRecord> getPageRecords(int i) {
		return PageEntry.getRecords(pages.get(i - 1));
	}

	public void addPage(int pageNumber, int offset,
			ArrayList<ReportRecord> records, String header, String footer) {
		// Only the next page is appended: with 3 pages stored, page 4 is added, page 2 is ignored
		// silently and page 6 only prints a message.
		if (--pageNumber == pages.size()) {
			pages.add(new PageEntry(offset, records, header, footer));
		} else if (pageNumber > pages.size()) {
			System.out.println("############ Page out of order!");
		}
	}

	private static class PageEntry {
		private final int offset;
		private final List<ReportRecord> records;
		private final String header;
		private final String footer;

		public PageEntry(int offset, ArrayList<ReportRecord> records,
				String header, String footer) {
			this.offset = offset;
			this.records = (List<ReportRecord>) (List) records;
			this.header = header;
			this.footer = footer;
		}

		public static int getOffset(PageEntry entry) {
			return entry.offset;
		}

		public static String getHeader(PageEntry entry) {
			return entry.header;
		}

		public static String getFooter(PageEntry entry) {
			return entry.footer;
		}

		public static List getRecords(PageEntry entry) {
			return entry.records;
		}
	}
}
