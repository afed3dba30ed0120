package unnamed;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries an ItemGroup in a drag inside this program.
 */
public class StripDragTransferable implements TransferableImage {

	/**
	 * The representation class is ItemGroup, and getTransferData returns the very group given to
	 * the constructor.
	 */
	public static final DataFlavor stripDragFlavor =
		new DataFlavor(ItemGroup.class, "StripViewPacket");

	private final ItemGroup group;

	public StripDragTransferable(ItemGroup group) {
		this.group = group;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { stripDragFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return stripDragFlavor.equals(flavor);
	}

	/**
	 * Throws for any flavor other than stripDragFlavor.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return group;
	}

	/**
	 * Strips are dragged with the cursor alone.
	 */
	public Image getDragImage() {
		return null;
	}
}
