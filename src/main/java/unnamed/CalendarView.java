/*
 * The calendar component's schedule, selection, strip layout, Swing component, format context and
 * strip filter.
 */
package unnamed;

import javax.swing.JComponent;

public interface CalendarView
{
	StripBoard2 getSchedule();
	SelectionSet getSelectionSet();
	EditableStripList getStripLayout();
	JComponent getView();
	StripFormatType getContext();
	RowFilter getStripSet();
}
