package unnamed;

import java.util.EventObject;

/**
 * An item of a SelectionSet was selected or deselected.
 */
public class StripEvent2 extends EventObject {

	private final ValueHolder strip;
	private final boolean selected;

	public StripEvent2(Object source, ValueHolder strip, boolean selected) {
		super(source);
		this.strip = strip;
		this.selected = selected;
	}

	/**
	 * The item whose state changed, as the type the listener shows it as.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getStrip() {
		// Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
		// result, not here.
		return (T) strip;
	}

	public boolean isSelected() {
		return selected;
	}
}
