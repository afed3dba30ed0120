/*
 * Lets a view select strips, come to the front, and have its selected state set or vetoed.
 */
package unnamed;

import java.beans.PropertyVetoException;

public interface ScheduleEditable
{
	public boolean isSelectable(StripView2 tray);

	public void select(StripView2 tray);

	public void toFront();

	public void setSelected(boolean selected) throws PropertyVetoException;
}
