package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIShapeSelection;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Carries copied designer shapes on the system clipboard, inside this program only.
 */
public class ShapeTransferable implements Transferable, ClipboardOwner
{
    /**
     * This is the only flavor offered, so other programs get no text form of the shapes.
     */
    public static final DataFlavor SHAPE_FLAVOR =
        new DataFlavor(GUIShapeSelection.class, "Designer shapes");

    private final GUIShapeSelection selection;

    public ShapeTransferable(ArrayList shapes)
    {
        // The list is copied shallowly: later changes to the caller's list don't reach the
        // clipboard, but the shapes themselves are shared.
        selection = new GUIShapeSelection(new ArrayList(shapes));
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { SHAPE_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return SHAPE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return selection;
    }

    /**
     * Nothing is released when another copy takes over the clipboard.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }
}
