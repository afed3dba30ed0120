package unnamed;

/**
 * A stretch along one axis: it starts at start and is length long (a page of rows, say).
 */
public class Span
{
	/**
	 * Both fields are fixed once built; the span ends at start + length.
	 */
	public final int start;

	public final int length;

	public Span(int start, int length)
	{
		this.start = start;
		this.length = length;
	}
}
