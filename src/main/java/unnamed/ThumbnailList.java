/*
 * Scrollable vertical Box that wraps a ThumbnailListView and keeps its image list in step with a
 * ListModel of ImageItem entries, one slot per model index. A ListDataListener mirrors insertions,
 * removals and changes into the view's ObservableArrayList. An ImageCallback registered on each
 * item writes delivered images into every slot holding that item. Scrolling, sizing and selection
 * calls go straight to the view, and the view stays empty until setModel attaches the listener and
 * fills the slots.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

public class ThumbnailList extends Box implements Scrollable {
	// marker used to detect whether an item delivered its image synchronously
	private static BufferedImage BLANK_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

	private ListModel model;
	private ThumbnailListView list;

	private ImageCallback imageListener = new ImageCallback() {
		public void imageLoaded(ImageItem item, Image image) {
			setThumbnail(item, image);
		}
	};

	private ListDataListener modelListener = new ListDataListener() {
		public void contentsChanged(ListDataEvent e) {
			if (model != null)
				loadThumbnails(e.getIndex0(), e.getIndex1());
		}
		public void intervalAdded(ListDataEvent e) {
			if (model != null)
				insertItems(e.getIndex0(), e.getIndex1());
		}
		public void intervalRemoved(ListDataEvent e) {
			int start = e.getIndex0();
			int end = e.getIndex1();
			ObservableArrayList thumbs = list.getImageList();
			// Removes from the highest index down so earlier removals don't shift the indices
			// still waiting to be removed.
			for (int i = end; i >= start; i--)
				thumbs.remove(i);
		}
	};

	private ActionDispatcher actionRelay;

	public void addActionListener(ActionListener l) {
		// The relay is created and registered with the view only for the first listener; later
		// listeners just join it, and removing listeners never unregisters it.
		if (actionRelay == null) {
			actionRelay = new ActionDispatcher();
			list.addActionListener(actionRelay.asListener(ThumbnailList.this));
		}
		actionRelay.add(l);
	}

	public void removeActionListener(ActionListener l) {
		if (actionRelay != null)
			actionRelay.remove(l);
	}

	public ThumbnailList() {
		super(BoxLayout.Y_AXIS);

		list = new ThumbnailListView();

		add(list);
	}

	public void addSelectionListener(ListSelectionListener l) {
		list.addSelectionListener(l);
	}
	public void removeSelectionListener(ListSelectionListener l) {
		list.removeSelectionListener(l);
	}

	public ImageItem getItem(int i) {
		return (ImageItem)model.getElementAt(i);
	}

	public ListModel getModel() {
		return model;
	}

	public void selectItem(ImageItem item) {
		list.setSelectedIndex(indexOf(item));
	}
	public void deselectItem(ImageItem item) {
		// Moves the focus marker to the item's index instead of changing the selection; an item
		// not in the model gives -1, the same value setModel uses to clear focus.
		list.setFocusIndex(indexOf(item));
	}
	public void clearSelection() {
		list.clearSelection();
	}

	public int getSelectedIndex() {
		return list.getFirstSelectedIndex();
	}
	public int[] getSelectedIndices() {
		return list.getSelectedIndices();
	}
	public void setSelectedIndex(int index) {
		list.setSelectedIndex(index);
	}
	public ListSelectionModel getSelectionModel() {
		return list.getSelectionModel();
	}

	public ListModel getDataModel() {
		return model;
	}
	public void setModel(ListModel model) {
		list.getImageList().clear();
		list.setFocusIndex(-1);

		// The old model's listener is removed before the new one is added, so only the current
		// model feeds the list.
		if (this.model != null)
			this.model.removeListDataListener(modelListener);

		this.model = model;

		if (this.model != null)
			this.model.addListDataListener(modelListener);

		rebuildItems();
	}

	public boolean getScrollableTracksViewportHeight() {
		return list.getScrollableTracksViewportHeight();
	}
	public boolean getScrollableTracksViewportWidth() {
		return list.getScrollableTracksViewportWidth();
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
										   int orientation, int direction)
	{
		return list.getScrollableBlockIncrement(visibleRect,
												orientation, direction);
	}
	public int getScrollableUnitIncrement(Rectangle visibleRect,
										  int orientation, int direction)
	{
		return list.getScrollableUnitIncrement(visibleRect,
											   orientation, direction);
	}
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}
	public Dimension getPreferredSize() {
		return list.getPreferredSize();
	}

	private final void rebuildItems() {
		list.getImageList().clear();
		// An empty model calls insertItems(0, -1), whose loops then do nothing.
		if (model != null)
			insertItems(0, model.getSize() - 1);
	}

	private final void insertItems(int start, int end) {
		ObservableArrayList thumbs = list.getImageList();

		// Adding at increasing indices from start leaves end - start + 1 contiguous null slots
		// where the model reported them, so slots 2 to 4 end up before the former slot 2.
		for (int i = start; i <= end; i++)
			thumbs.add(i, null);

		loadThumbnails(start, end);
	}

	private final void loadThumbnails(int start, int end) {
		ObservableArrayList thumbs = list.getImageList();

		// Each slot first gets the sentinel. If addImageListener calls back at once, setThumbnail
		// overwrites the slot with the real image before the check below.
		for (int i = start; i <= end; i++) {
			thumbs.set(i, BLANK_IMAGE);
			getItemAt(i).addImageListener(imageListener);

			// no image delivered yet: show the loading placeholder
			if (thumbs.get(i) == BLANK_IMAGE)
				thumbs.set(i, BlankImage.EMPTY);
		}
	}

	private final void setThumbnail(ImageItem item, Image thumb) {
		ObservableArrayList thumbs = list.getImageList();
		int size = model.getSize();

		// Scans every index, not just the first match, because the same item may fill several
		// slots; an item no longer in the model changes nothing.
		for (int i = 0; i < size; i++) {
			if (model.getElementAt(i) == item)
				thumbs.set(i, thumb);
		}
	}

	/**
	 * Matches by identity, not equals, and returns -1 when there is no model or no match.
	 */
	private final int indexOf(ImageItem item) {
		if (model != null) {
			int size = model.getSize();

			for (int i = 0; i < size; i++)
				if (model.getElementAt(i) == item)
					return i;
		}

		return -1;
	}

	private final ImageItem getItemAt(int index) {
		return (ImageItem)model.getElementAt(index);
	}

	/**
	 * These static accessors let code holding an instance reach the private state and helpers
	 * without making them instance methods.
	 */
	public static void setThumbnailOf(ThumbnailList that, ImageItem item, Image thumb) {
		that.setThumbnail(item, thumb);
	}

	public static ListModel modelOf(ThumbnailList that) {
		return that.model;
	}

	public static void loadThumbnailsOf(ThumbnailList that, int start, int end) {
		that.loadThumbnails(start, end);
	}

	public static void insertItemsOf(ThumbnailList that, int start, int end) {
		that.insertItems(start, end);
	}

	public static ThumbnailListView listOf(ThumbnailList that) {
		return that.list;
	}
}

//- == {{{END OF "ThumbnailList.java"}}} == -
