/*
 * Clickable label that shows one image through a ScaledImageIcon at the image's own size, anchored
 * top-left on an opaque white background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;

import javax.swing.SwingConstants;

public class ImageLabel extends ClickableLabel {
	private static final int THUMB_SIZE = 64;

	private ScaledImageIcon icon;

	public ImageLabel() {
		icon = new ScaledImageIcon();

		setHorizontalAlignment(SwingConstants.LEFT);
		setVerticalAlignment(SwingConstants.TOP);
		setBackground(Color.WHITE);
		setOpaque(true);
	}

	public void setImage(Image image) {
		Image orig = icon.getImage();
		if (image == null) {
			icon.setImage(null);
			// A null image removes the icon entirely rather than painting the unknown-image box.
			setIcon(null);
		} else {
			icon.setImage(image);
			setIcon(icon);
			if (image == null || image instanceof BlankImage) {
				// A BlankImage reports 0x0, so it is given a 64x64 box to make the loading
				// placeholder visible.
				icon.setSize(THUMB_SIZE, THUMB_SIZE);
			}
		}
		revalidate();
		repaint();
	}

	public Image getImage() {
		return icon.getImage();
	}
}

//- == {{{END OF "ImageLabel.java"}}} == -
