/*
 * Renders each grid cell. A plain String is shown as text with the prefix cleared. A Switchable
 * receives this renderer through setCallback, so the item can set its own text and prefix, and the
 * focused cell gets a red line border. Colors come from a shared palette chosen by focus alone.
 * paintComponent replaces label painting so that an optional prefix is drawn in a fixed-width slot
 * ahead of the text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class ItemCellRenderer extends DefaultTableCellRenderer
{
	private boolean selected = false;
	private boolean focused  = false;
	private String prefix;
	private boolean prefixFirst;
	/**
	 * Slot width for the prefix, cached for lastFont and recomputed only when the font changes.
	 */
	private int prefixWidth;
	private Font	lastFont;

	/**
	 * The slot is the widest character of this string times its length, so prefixes up to that
	 * many characters fit.
	 */
	private final static String MEASURE_TEXT = "00000."; 

	private final static ColorPalette THEME = new ColorPalette("Table");

	private final static Color MARKER_COLOR = Color.red;

	private final void applyColors()
	{
		setBackground( THEME.getBackground(focused) );
		setForeground( THEME.getForeground(focused) );
	}

	private final void renderValue( Object value )
	{
		setBorder( BorderFactory.createEmptyBorder() );
		
		if ( value instanceof String )
		{
			setText( (String) value );
			// One renderer instance paints many cells, so a plain string must clear the prefix
			// state a previous Switchable may have set.
			setPrefix( null );
			setPrefixFirst( false );
		}
		else if ( value instanceof Switchable )
		{
			// Let the item configure this renderer
			Switchable switchable = (Switchable) value;
			switchable.setCallback( this );

			// Focused: Surrounding border
			if ( focused )
			{
				setBorder( BorderFactory.createLineBorder( MARKER_COLOR ) );
			}
		}
	}
	
	public ItemCellRenderer getRenderer()
	{
		return this;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
	{
		this.selected = selected;
		this.focused  = focused;
		
		applyColors();
		// Cleared for every cell for the same reuse reason; a Switchable can set it again in its
		// callback.
		setIcon( null );
		renderValue( value );

		return this;
	}

	@Override
	public boolean hasFocus()
	{
		return focused;
	}
	
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Paints icon, optional prefix and text of the cell
	 */
	@Override
	public void paintComponent( Graphics g )
	{
		Font font = getFont();
		g.setFont( font );
		
		FontMetrics fm = g.getFontMetrics();

		if ( font != lastFont )
        {
			prefixWidth = 0;
			
			int len = MEASURE_TEXT.length();
			for ( int i=0 ; i<len; i++ )
			{
				prefixWidth = Math.max( prefixWidth, fm.charWidth( MEASURE_TEXT.charAt( i ) ) );
			}
			// Example: if the widest of these six characters is 7 pixels wide, the slot is 42.
			prefixWidth *= MEASURE_TEXT.length();

			lastFont = font;
        }

		String text = getText();
		Icon icon = getIcon();
		
		Rectangle viewRect		= new Rectangle( 0, 0, getWidth(), getHeight() );
		Rectangle iconRect 		= new Rectangle();
		Rectangle textRect 		= new Rectangle();
		
		int hAlign 				= getHorizontalAlignment();
		int vAlign 				= getVerticalAlignment();
		// Text is always laid out to the right of the icon, whatever the label's own setting.
		int hTextPos 			= SwingConstants.RIGHT;
		int vTextPos 			= getVerticalTextPosition();
		int iconTextGap 		= getIconTextGap();

		if ( prefix != null )
		{
			// With a prefix, the prefix slot takes the place of the gap between icon and text.
			iconTextGap = 0;
		}

		SwingUtilities.layoutCompoundLabel(
			this, fm, text, icon,
			vAlign, hAlign, vTextPos, hTextPos,
			viewRect, iconRect, textRect, iconTextGap );

		int prefixDX    = 0;
		int textIndentX = 0;
		if ( prefix != null )
		{
			int prefixTextWidth = (int) fm.getStringBounds( prefix, g ).getWidth();
			int spacedX         = prefixWidth;

			// Use spacing + computed prefix text size
			if ( prefixFirst )
			{
				// Icon | Prefix | Text
				spacedX += iconRect.width + iconTextGap;
				// The slot grows by the icon's width and gap, and the text origin moves back to
				// the icon's x, so prefix and text start after the icon.
				textRect.setLocation( iconRect.x, textRect.y );
			}

			// Right-aligns the prefix in its slot: a 20-pixel prefix in a 42-pixel slot gets an
			// offset of 22, and the text starts at 22 + 20 + one space width.
			prefixDX    = Math.max( 0, spacedX - prefixTextWidth );
			textIndentX = prefixDX + prefixTextWidth + fm.charWidth( ' ' );
		}

		// 0. Background
		g.setColor( getBackground() );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		
		//  1. ICON PAINTING
		if ( icon != null )
		{
			icon.paintIcon( this, g, iconRect.x, iconRect.y );
		}

		// 2. TEXT PAINTING
		int textX = textRect.x;
		int textY = textRect.y + fm.getAscent();
		g.setColor( getForeground() );
		if ( prefix != null )
		{
			g.drawString( prefix, textX + prefixDX, textY );
		}
		g.drawString( text, textX + textIndentX, textY );
	}
	
	public void setPrefix( String prefix )
	{
		this.prefix = prefix;
	}
	
	public void setPrefixFirst( boolean prefixFirst )
	{
		this.prefixFirst = prefixFirst;
	}
}
