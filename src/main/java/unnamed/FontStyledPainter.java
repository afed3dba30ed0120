package unnamed;

import java.awt.Font;
import java.awt.Paint;

import javax.swing.UIManager;

/**
 * Base of the strip renderers: keeps the font and the display mode (the BarPaints the strips are
 * coloured with), and picks a strip's paints from the item flags a StripViewPanel passes
 * (1 selected, 2 highlighted), as the colour modes of BarPaints.
 */
public abstract class FontStyledPainter implements StripRenderer {

	/**
	 * Starts as the look and feel's label font. getFontSize needs a non-null font.
	 */
	private Font font = UIManager.getFont("Label.font");
	/**
	 * Plain until setDisplayMode changes it. A null mode would fail in both paint lookups.
	 */
	private BarPaints painter = BarPaints.PLAIN;

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public int getFontSize() {
		return font.getSize();
	}

	public void setDisplayMode(BarPaints mode) {
		this.painter = mode;
	}

	public BarPaints getPainter() {
		return painter;
	}

	/**
	 * The paint of the strip's text for the flags.
	 */
	public Paint getPaint(StripView2 strip, int flags) {
		return painter.getPaintForMode(strip, flags);
	}

	/**
	 * The paint of the strip's background for the flags.
	 */
	public Paint getSelectedPaint(StripView2 strip, int flags) {
		return painter.getSecondaryPaintForMode(strip, flags);
	}
}
