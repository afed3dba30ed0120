/*
 * Lets a drag start on a DateTable only when the strip under the pointer, or null if there is
 * none, is contained in the SelectionSet the handler was built with.
 */
package unnamed;

import java.awt.Point;

public abstract class DateTableHandler<T extends DateTable>
        extends StripDragSource<T>
{
	private SelectionSet settings;


	public DateTableHandler(T component, SelectionSet settings) {
		super(component);
		this.settings = settings;
	}

	public SelectionSet getSettings() {
		return settings;
	}

	@Override
	public boolean canStartDragAt(Point location) {
		return settings.contains(
				((DateTable)getComponent()).getItemAt(location));
	}
}
