/*
 * Zero-size Image used as a placeholder marker: ScaledImageIcon paints a loading box instead of
 * drawing it, and ImageLabel and ThumbnailListView detect it with instanceof to size it
 * themselves. Size queries return 0, properties return null, and graphics or pixel access throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

public class BlankImage extends Image {
	/* placeholder image with no content and zero size */

	public static final BlankImage EMPTY = new BlankImage();

	public BlankImage() {}

	public void flush() {}

	public Object getProperty(String name, ImageObserver observer) {
		return null;
	}

	public int getHeight(ImageObserver observer) {
		return 0;
	}

	public int getWidth(ImageObserver observer) {
		return 0;
	}

	public Graphics getGraphics() {
		throw new UnsupportedOperationException();
	}

	public ImageProducer getSource() {
		throw new UnsupportedOperationException();
	}
}

//- == {{{END OF "BlankImage.java"}}} == -
