package unnamed;

import javax.swing.JComponent;

/**
 * A view that is shown a page at a time: it splits its rows into pages and scrolls to one.
 */
public interface CellScrollable
{
	/** The pages of rows, each at most pageLength long. */
	Span[] getSpans(int pageLength);

	/**
	 * Scrolls so that the given page is shown.
	 */
	void scrollToSpan(Span span);

	/**
	 * The component that displays the rows.
	 */
	JComponent getView();
}
