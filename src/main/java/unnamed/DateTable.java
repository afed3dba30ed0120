/*
 * Shows a calendar grid of days, each cell drawing that day's strips through a DateCellRenderer.
 * The constructor gives the SelectionSet to the renderer and listens to it, so a strip event
 * repaints just that strip's rectangle. getBoundsOf maps a strip to its date's cell, then to the
 * renderer's row inside that cell, while getItemAt goes the other way, from a point to a strip.
 * Row heights come from the tallest preferred cell in each row. Live update optionally registers a
 * PriorityMessenger while the table is displayable, and each message scrolls to the flagged day's
 * first strip.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Iterator;

import javax.swing.table.TableModel;

public class DateTable
         <T extends DateCellRenderer>
         extends CalendarTable2<T>
{
	/**
	 * Item index meaning "at the cell's edge" rather than on a row; DateTableDropTarget produces
	 * it and draws an edge bar for it.
	 */
	public static final int UNLIMITED = Integer.MAX_VALUE;

	private SelectionSet settings;
	private StripEventListener modelListener;
	private StripFormatType scheduleType;
	private PriorityMessenger notifier;




	/**
	 * The renderer must already exist here, since its settings are set before the listener is
	 * added.
	 */
	public DateTable(StripFormatType type, SelectionSet settings) {
		this.scheduleType = type;
		this.settings = settings;

		((DateCellRenderer)getRenderer()).setSettings(settings);

		modelListener = new StripEventListener() {
			public void onStripEvent(StripEvent2 e) {
				repaintItem(e.getStrip());
			}
		};
		settings.addListener(modelListener);
	}

	/**
	 * Registers before super.addNotify and unregisters after super.removeNotify, so the messenger
	 * is active only while the table is displayable.
	 */
	@Override
	public void addNotify() {
		if (notifier != null)
			notifier.register();
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		if (notifier != null)
			notifier.unregister();
	}

	public StripFormatType getContext() {
		return scheduleType;
	}

	public BarPaints getDisplayMode() {
		return ((DateCellRenderer)getRenderer()).getSelectionMode();
	}

	public void setDisplayMode(BarPaints displayMode) {
		((DateCellRenderer)getRenderer()).setSelectionMode(displayMode);
	}

	public SelectionSet getSelectionSet() {
		return settings;
	}

	/**
	 * Any model that is not a DateTableModel fails this cast.
	 */
	@Override
	public void setModel(TableModel dataModel) {
		super.setModel((DateTableModel)dataModel);
	}

	/**
	 * Changing the format changes each cell's line count and so its preferred height, so every row
	 * height is recomputed.
	 */
	public void setFormat(MultiLineText format) {
		((DateCellRenderer)getRenderer()).setFormat(format);
		adjustRowHeights();
	}

	/**
	 * Measures a cell by swapping the shared renderer's day list in, reading its preferred size
	 * and swapping the old list back, so the renderer's current day is unchanged. A table without
	 * a renderer reports 1 by 1.
	 */
	public Dimension getPreferredCellSize(int row, int col) {
		DateCellRenderer renderer =
				(DateCellRenderer)getRenderer();

		if (renderer == null)
			return new Dimension(1, 1);

		DateTableModel model =
				(DateTableModel)getModel();
		StripList2 dayModel = null;
		Date date = (Date)model.getValueAt(row, col);
		if (date != null) {
			dayModel = (StripList2)model.getValue(date);
		}
		if (dayModel == null) {
			dayModel = StripViewList.getEmpty();
		}

		StripList2 oldDayModel = renderer.getDayModel();
		renderer.setDayModel(dayModel);

		Dimension size = renderer.getPreferredSize();

		renderer.setDayModel(oldDayModel);
		return size;
	}

	public void moveTo(Point location) {
		if (location != null) {
			PointComponentHandler.moveTo(this, location);
		}
	}

	/**
	 * Scrolls only to the first item's bounds; an empty iterable or an item with no bounds does
	 * nothing.
	 */
	public <T extends ValueHolder>
			void scrollToFirst(Iterable<T> items)
	{
		Rectangle bounds =
				getFirstBounds(items);
		if (bounds != null) {
			scrollRectToVisible(bounds);
		}
	}



	/**
	 * Overriden to prevent the selected cell from changing from
	 * under us.
	 */
	@Override
	public void changeSelection(
			int rowIndex, int columnIndex, boolean toggle, boolean extend)
	{
	}

	public void repaintItem(ValueHolder item) {
		Rectangle rc = getItemBounds(item, false);
		if (rc != null) {
			repaint(rc);
		}
	}

	public Rectangle getItemBounds(ValueHolder item,
			boolean useMargins) {
		if (item instanceof StripView2)
			return getBoundsOf(
					(StripView2)item, useMargins);
		// Only StripView2 items have bounds; other types fail fast.
		throw new AssertionError(
				"Unsupported class: " + item.getClass());
	}

	/**
	 * prepareRenderer sets the shared renderer up for this cell's day before hitTest runs with
	 * coordinates relative to the cell's corner.
	 */
	public ValueHolder getItemAt(Point location) {
		int row = rowAtPoint(location);
		int col = columnAtPoint(location);

		Rectangle cell = getCellRect(row, col, false);

		DateCellRenderer renderer =
				(DateCellRenderer)prepareRenderer(
						getCellRenderer(row, col), row, col);

		int x = (location.x - cell.x);
		int y = (location.y - cell.y);

		return getItemFromRenderer((T)renderer,
				renderer.hitTest(x, y, cell.width, cell.height));
	}



	/**
	 * Returns item in renderer at specified index.
	 */
	public ValueHolder getItemFromRenderer(
			T renderer, int itemIndex) {
		// The index comes from the renderer's hitTest; when hasStripAt rejects it, or there is no
		// day list, the result is null.
		StripList2 dayModel = renderer.getDayModel();
		if (dayModel != null && dayModel.hasStripAt(itemIndex)) {
			return dayModel.getStrip(itemIndex);
		} else {
			return null;
		}
	}

	/**
	 * Returns bounds of specified StripView2 or null if none.
	 */
	public Rectangle getBoundsOf(StripView2 item,
			boolean useMargins) {
		// locateDate gives the model column in x and the row in y; x is converted to a view column
		// before any cell geometry is read.
		Date date = item.getModel().getDate();

		DateTableModel model = (DateTableModel)getModel();

		Point location = model.locateDate(date);
		if (location != null) {
			location.x = convertColumnIndexToView(location.x);

			DateCellRenderer renderer =
					(DateCellRenderer)getCellRenderer(
							location.y, location.x);

			Rectangle cell = getCellRect(location.y, location.x, false);

			StripList2 dayModel =
					(StripList2)model.getValue(date);
			if (dayModel != null) {
				// Row bounds come relative to the cell and are shifted by the cell's origin: a row
				// at (0, 24) in a cell at (200, 80) becomes (200, 104). The result is null when
				// the date is not in the grid, the day has no list, or the renderer has no bounds
				// for the index.
				Rectangle r = renderer.getRowBounds(
						dayModel.indexOf(item),
						useMargins, cell.width, cell.height);
				if (r != null) {
					r.x += cell.x;
					r.y += cell.y;
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Enables/disables live update.
	 */
	public void setLiveUpdate(boolean enabled) {
		// Enabling twice keeps the first messenger; it is registered now only if the table is
		// already displayable, otherwise addNotify registers it later.
		if (enabled) {
			if (notifier == null) {
				notifier = new PriorityMessenger() {
							@Override
							public void onMessage(int code, FlagEntry entry) {
								// The flagged day's strips, when the day is on show.
								StripList2 day = entry == null ? null
										: (StripList2)((DateTableModel)getModel()).getValue(entry.getDate());
								if (day != null)
									scrollToFirst(day);
							}
						};
				if (isDisplayable()) {
					notifier.register();
				}
			}
		} else {
			// Disabling unregisters and drops the messenger, so isLiveUpdate turns false and
			// addNotify no longer registers anything.
			if (notifier != null) {
				notifier.unregister();
				notifier = null;
			}
		}
	}

	/**
	 * Returns true if live update is enabled.
	 */
	public boolean isLiveUpdate() {
		return notifier != null;
	}

	/**
	 * Rejects every drop; DateTableDropTarget.hitTest discards any location this returns false
	 * for.
	 */
	public boolean acceptDrop(unnamed.DropLocation dropLoc,
			ItemGroup itemGroup) {
		return false;
	}

	public <T extends ValueHolder>
			Rectangle getFirstBounds(Iterable<T> values) {
		Iterator<T> i = values.iterator();
		if (i.hasNext()) {
			return getItemBounds(i.next(), false);
		} else {
			return null;
		}
	}



	@Override
	public TableModel createDefaultDataModel() {
		return new DateTableModel();
	}

	@Override
	public T createRenderer() {
		return (T)new DateCellRenderer();
	}

	/**
	 * Each row's height is its tallest preferred cell plus the vertical intercell spacing: cells
	 * of 30 and 45 with a spacing of 1 give 46.
	 */
	public void adjustRowHeights() {
		TableModel model = getModel();
		Dimension ics = getIntercellSpacing();

		int rowCount = model.getRowCount();
		for (int row = 0; row < rowCount; ++row) {
			int heightNeeded = 0;
			int colCount = model.getColumnCount();
			for (int col = 0; col < colCount; ++col) {
				Dimension size = getPreferredCellSize(row, col);
				heightNeeded = Math.max(heightNeeded, size.height);
			}

			setRowHeight(row, heightNeeded + ics.height);
		}
	}




}
