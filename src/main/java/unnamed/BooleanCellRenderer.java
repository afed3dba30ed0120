package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for table cells showing a checked or unchecked icon for a Boolean value.
 */
public class BooleanCellRenderer extends DefaultTableCellRenderer {

   /**
    * Both icons are set in every constructor and never change afterwards.
    */
   private ImageIcon checkedIcon = null;
   private ImageIcon uncheckedIcon = null;

   /**
    * Color palette provides the background colors for the table.
    */
   private static final ColorPalette backgroundPalette = new ColorPalette("Table");

   /**
    * Constructs a new BooleanCellRenderer instance with default images.
    */
   public BooleanCellRenderer() {
      // Icons come from the IconManager returned by the application, loaded once for each renderer
      // instance.
      IconManager iconManager = SchedulerApp.getIconManager();

      // The default icons are the small checked and unchecked images under Common.
      checkedIcon = iconManager.getImageIcon("Common/Checked_S.gif");
      uncheckedIcon = iconManager.getImageIcon("Common/UnChecked_S.gif");
      // Centring keeps the icon in the middle of the column.
      setHorizontalAlignment(SwingConstants.CENTER);     
   }

   /**
    * Custom icon paths are resolved through the same IconManager as the defaults.
    */
   public BooleanCellRenderer(String checkedImagePath, String uncheckedImagePath) {
      IconManager iconManager = SchedulerApp.getIconManager();
      checkedIcon = iconManager.getImageIcon(checkedImagePath);
      uncheckedIcon = iconManager.getImageIcon(uncheckedImagePath);
      setHorizontalAlignment(SwingConstants.CENTER); 
   }

   /**
    * Returns the table cell rendering component
    * @param table the JTable
    * @param value the value to assign to the cell at [row,column]
    * @param isSelected true if cell is selected
    * @param hasFocus true if cell has focus
    * @param row the row of the cell to render
    * @param column the column of the cell to render
    * @return the component used for drawing the cell
    */
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                  boolean hasFocus, int row, int column) {
      // The background follows the shared table palette for the selection state, so this column
      // matches the other columns.
      setBackground(backgroundPalette.getBackground(isSelected));
     	// Non-Boolean values, null included, draw no icon. An unknown check state therefore shows
     	// as blank rather than unchecked.
     	if ((null != value) && (value instanceof Boolean)) {
         // TRUE shows the checked icon and FALSE the unchecked one.
         setIcon( ((Boolean) value).booleanValue() ? checkedIcon : uncheckedIcon);
      } else {
         // super is never called, so the cell gets no text, foreground or focus border. It shows
         // only the icon on the palette background.
         setIcon(null);
      }
      // The same component is reused for every cell, as DefaultTableCellRenderer does, so every
      // call must set its icon.
      return this;
   }

}
