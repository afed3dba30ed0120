/*
 * Receives an image entry together with its decoded pixel data.
 */
package unnamed;

import java.awt.Image;

public interface ImageListener {
    public void imageLoaded(ImageItem image, Image imageData);
}
