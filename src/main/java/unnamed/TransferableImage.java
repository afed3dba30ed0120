package unnamed;

import java.awt.Image;
import java.awt.datatransfer.Transferable;

/**
 * @see java.awt.datatransfer.Transferable
 */

public interface TransferableImage extends Transferable
{
	/**
	 * @return image for the drag.
	 */
	public Image getDragImage();

}
