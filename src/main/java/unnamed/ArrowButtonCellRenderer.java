/*
 * Renders each table header cell by returning one of three buttons built once in the constructor
 * and relabelled with the cell's value. The arrow button is chosen only when icons are enabled and
 * the header text maps to the kind of the category selected in the element panel. Whether the
 * element store reports a positive level for that kind picks up or down.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 *	This cell renderer draws a column header as a button,
 *	showing an up or down arrow on the header of the current category kind.
 */
public class ArrowButtonCellRenderer implements TableCellRenderer
{
	/**
	 * All header cells share these buttons, and each call only changes their text, so a returned
	 * button is good only until the next call.
	 */
	private JButton downButton;
	private JButton upButton;
	private JButton blankButton;
	/**
	 * Read once from the look-and-feel defaults when the class loads, so a later look-and-feel
	 * change does not reach these buttons.
	 */
	private static final Font headerFont = UIManager.getDefaults( ).getFont( "TableHeader.font" );
	/**
	 * Static, so turning arrows off affects every renderer instance.
	 */
	private static boolean iconsEnabled = true;

public ArrowButtonCellRenderer()
{
	IconManager iconFactory = SchedulerApp.getIconManager();
	downButton = createButton( iconFactory.getImageIcon( "Common/downArrow.gif" ) );
	upButton = createButton( iconFactory.getImageIcon( "Common/upArrow.gif" ) );
	// On platforms other than Mac the blank button has no icon at all.
	blankButton = createButton( PlatformUtils.isMac() ? iconFactory.getImageIcon( "Common/BlankIcon_S.gif" ) : null );
}

public JButton createButton( Icon icon )
{
	JButton newButton = new JButton();
	newButton.setFont( headerFont );
	newButton.setMargin( new Insets( 0, 0, 0, 0 ) );
	// Places the label text to the left of the icon, so the arrow follows the label.
	newButton.setHorizontalTextPosition( JButton.LEFT );

	if ( null != icon )
	{
		newButton.setIcon( icon );
	}
	return newButton;
}

public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
{
	// The blank button is the result when no category is selected or this column is not its kind.
	JButton button = blankButton;
	Category2 category = ElementPanel.getSelectedCategory();

	if ( null != category )
	{
		// The cast means a non-String header value throws ClassCastException here.
		if ( iconsEnabled && Category2.kindOfLabel( (String)value ) == category.getKind() )
		{
			button = ElementStore.hasPositiveLevel( category.getKind() ) ? upButton : downButton;
		}
	}
	button.setText( value.toString() );
	return button;
}

public static boolean getIconsEnabled()
{
	return iconsEnabled;
}

public static void setIconsEnabled( boolean hasIcons )
{
	iconsEnabled = hasIcons;
}
}
