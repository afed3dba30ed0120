package unnamed;

/**
 * Four ints that bound a rectangle by its edges: left, top, right, bottom.
 */
public class IntQuad {
	/**
	 * These are edges, not sizes. Nothing checks that right >= left or bottom >= top.
	 */
	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	public IntQuad(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}
}
