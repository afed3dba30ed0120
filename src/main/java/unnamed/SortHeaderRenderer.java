/*
 * Renders each table column header as a button showing the header text, with an up arrow on the
 * ascending sort column, a down arrow on the descending one, and a blank button elsewhere. Three
 * buttons are built once and reused across all header cells, with only their text changed per
 * call.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * SortHeaderRenderer is used to display a column header and optional sort icon
 */
public class SortHeaderRenderer implements TableCellRenderer
{
  /**
   * When this is null, every column is drawn with the blank button.
   */
  private ColumnSortComparator sortState = null;

  private JButton downButton, upButton, blankButton;
  private static final Font headerFont = UIManager.getDefaults().getFont("TableHeader.font");

  public SortHeaderRenderer(ColumnSortComparator sortState)
  {
    this.sortState = sortState;

    // Prepare sort icon
    IconManager icons = SchedulerApp.getIconManager();
    downButton = createButton(icons.getImageIcon("Common/downArrow.gif"));
    upButton = createButton(icons.getImageIcon("Common/upArrow.gif"));

    // Button for unsorted columns; it carries a blank icon only on the Mac
    Icon blankIcon = PlatformUtils.isMac() ? icons.getImageIcon("Common/BlankIcon_S.gif") : null;
    blankButton = createButton(blankIcon);
  }

  // Creates a header button with an optional icon
  public JButton createButton(Icon image)
  {
    JButton button = new JButton();
    button.setFont(headerFont);
    button.setMargin(new Insets(0, 0, 0, 0));
    // Places the label to the left of the icon, so the arrow follows the header text.
    button.setHorizontalTextPosition(SwingConstants.LEFT);

    if (null != image)
    {
      button.setIcon(image);
    }

    return button;
  }

  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    JButton buttonToUse = blankButton;

    if (null != sortState && sortState.getSortColumn() == column)
    {
      // Ascending order shows the up arrow and descending order shows the down arrow.
      buttonToUse = sortState.isAscending() ? upButton : downButton;
    }

    // The shared button keeps this text until the next render call relabels it.
    buttonToUse.setText(value.toString());
    return buttonToUse;
  }
}
