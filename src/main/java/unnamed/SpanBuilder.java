package unnamed;

import java.util.ArrayList;

/**
 * Groups consecutive row spans into pages no longer than the page length; a page breaks only
 * between rows, so a row longer than a page gets a page of its own.
 */
public class SpanBuilder
{
	private final int pageLength;

	private final ArrayList<Span> pages = new ArrayList<Span>();

	/**
	 * -1 means no page is open: either nothing has been added yet, or a page was just closed.
	 */
	private int start = -1;

	private int end;

	public SpanBuilder(int pageLength)
	{
		this.pageLength = pageLength;
	}

	public void addSpan(int rowStart, int rowLength)
	{
		// Example with page length 100: rows 0+40 and 40+50 end at 90 and fit. A row 90+30 would
		// end at 120, so page 0..90 closes and a new page starts at 90.
		if (start >= 0 && rowStart + rowLength - start > pageLength)
		{
			pages.add(new Span(start, end - start));
			start = -1;
		}
		if (start < 0)
			start = rowStart;
		end = rowStart + rowLength;
	}

	public Span[] getSpans()
	{
		ArrayList<Span> result = new ArrayList<Span>(pages);

		// The open page is copied out but left open, so getSpans can be called more than once.
		if (start >= 0)
			result.add(new Span(start, end - start));
		return result.toArray(new Span[result.size()]);
	}
}
