package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * A list of text strings whose items are {@link Transferable} instances,
 * so they can be used with the Java drag and drop architecture.
 */
public class DraggableList extends JList
{
  /**
   * This reads ListItem.flavor, so it is null when that flavor could not be built.
   */
  public final static DataFlavor
          itemFlavor = ListItem.flavor;

  public DraggableList()
  {
    super(new DefaultListModel());
    setFont(new Font("Arial", Font.PLAIN, 10));
    setBorder(BorderFactory.createLineBorder(Color.black));
  }

  /**
   * A {@link Transferable} implementation that holds a <TT>String</TT> and
   * offers itself in the {@link #itemFlavor}.
   */

  private static class ListItem implements Transferable
  {
    public static DataFlavor flavor;
    private String text;

    static
    {
      // Try to build the flavor and fall back to a null value if this is
      // impossible.
      try
      {
        // The local-objectref MIME type transfers the object by reference, so a drop works only
        // inside this JVM.
        flavor = new DataFlavor("application/x-java-jvm-local-objectref;class=" +
                DraggableList.ListItem.class.getName());
      } catch (ClassNotFoundException classNotFD)
      {
        System.out.println("Can't construct " + DraggableList.ListItem.class.getName() +
                ".FIELDREF_DRAG_FLAVOR.");
        flavor = null;
      }
    }

    /**
     * Creates a transfer object that holds a text string.
     *
     * @param text The text string that the produced {@link Transferable} object
     *             will present.
     */
    public ListItem(String text)
    {
      this.text = text;
    }

    /**
     * Outputs the contained text string. Convenient for viewing in the Swing
     * {@link JList}.
     *
     * @return The text string being handled.
     */
    public String toString()
    {
      return text;
    }

    /**
     * Provides this object if the appropriate flavor is presented.
     *
     * @param df The flavor of the data desired
     * @return This object, or <TT>null</TT> for any other flavor.
     */
    public Object getTransferData(DataFlavor df)
    {
      // Any other flavor gets null instead of UnsupportedFlavorException.
      if (df.equals(flavor))
      {
        return this;
      }
      return null;
    }

    /**
     * @return An array with one element, {@link #flavor}.
     */
    public DataFlavor[] getTransferDataFlavors()
    {
      return new DataFlavor[]{flavor};
    }

    public boolean isDataFlavorSupported(DataFlavor df)
    {
      if (df.equals(flavor))
      {
        return true;
      }

      return false;
    }
  }

  /**
   * Each string is wrapped in a ListItem so that the drag handler sees a Transferable; clear=false
   * appends to the existing items.
   */
  public void setItems(String[] aList, boolean clear)
  {
    DefaultListModel dlm = (DefaultListModel) getModel();

    if (clear)
    {
      dlm.clear();
    }
    for (int i = 0, m = aList.length; i < m; i++)
    {
      dlm.addElement(new ListItem(aList[i]));
    }
  }
}
