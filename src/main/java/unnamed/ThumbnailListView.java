/*
 * CellList over an ObservableArrayList of Images that measures each cell from its image and
 * renders every cell through one shared ScaledImageIcon. A real image is scaled to the view's
 * height when getOrientation() returns 0, and to its width otherwise, keeping its aspect ratio.
 * Selected cells get an orange fill band and the focus index gets a green border.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

public class ThumbnailListView extends CellList {
	private ScaledImageIcon icon;
	private Color selectedColor;

	private Color focusColor;
	private int focusIndex;

	public ThumbnailListView() {
		super(new ObservableArrayList());

		icon = new ScaledImageIcon();
		icon.setLeftInset(4);
		icon.setBorderWidth(2);
		selectedColor = Color.ORANGE;
		focusColor = Color.GREEN;
		focusIndex = -1;

		setCellRenderer(new ImageCellRenderer());
	}

	public void measureCell(Object value, int index, Dimension hint) {
		if (value != null && !(value instanceof BlankImage)) {
			icon.setImage((Image)value);

			// For a 200x100 image in a 64 px tall view with orientation 0, this gives a 128x64
			// cell.
			if (getOrientation() == 0)
				icon.setHeightKeepAspect(getHeight());
			else
				icon.setWidthKeepAspect(getWidth());

			hint.width = icon.getIconWidth();
			hint.height = icon.getIconHeight();
		} else {
			// Null and placeholder cells take a square the view's height, so 64x64 in a 64 px tall
			// view.
			hint.width = hint.height = getHeight();
		}
	}

	public ObservableArrayList getImageList() {
		return (ObservableArrayList)getModel();
	}

	/**
	 * The model can be set once, by the constructor; getImageList depends on it staying the
	 * ObservableArrayList made there.
	 */
	public void setModel(ListModel model) {
		if (getModel() != null)
			throw new UnsupportedOperationException();

		super.setModel(model);
	}

	public Image getImage(int i) {
		return (Image)getImageList().getElementAt(i);
	}

	public void setFocusIndex(int index) {
		focusIndex = index;
		repaint();
	}

	/**
	 * One renderer and one icon serve all cells, so createComponent resets every per-cell icon
	 * field on each call; measureCell also reuses the same icon.
	 */
	private class ImageCellRenderer extends JLabel implements ComponentFactory {
		public ImageCellRenderer() {
			setIcon(icon);
			setHorizontalAlignment(SwingConstants.LEFT);
			setVerticalAlignment(SwingConstants.TOP);
			setForeground(null);
			setBackground(null);
		}

		public Component createComponent(CellList list, Object value, int index,
										boolean isSelected, boolean hasFocus)
		{
			icon.setImage((Image)value);
			icon.setDimension(getCellSize(index));
			icon.setFillColor(isSelected ? selectedColor : null);
			icon.setBorderColor(index == focusIndex ? focusColor : null);

			return this;
		}

		/**
		 * Reports itself as showing whether or not it sits in a displayed hierarchy.
		 */
		public boolean isShowing() {
			return true;
		}
	}

	public static ScaledImageIcon iconOf(ThumbnailListView that) {
		return that.icon;
	}

	public static Color selectedColorOf(ThumbnailListView that) {
		return that.selectedColor;
	}

	public static int focusIndexOf(ThumbnailListView that) {
		return that.focusIndex;
	}

	public static Color focusColorOf(ThumbnailListView that) {
		return that.focusColor;
	}
}

//- == {{{END OF "ThumbnailListView.java"}}} == -
