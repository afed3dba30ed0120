package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Text split into lines. Two instances are equal if they have the same text,
 * the same number of lines to show and the same highlight flag.
 * 
 * getText() returns the original string, not a reconstruction of the lines.
 */
public class MultiLineText
{
	private String text;
	private String lines[];
	private int visibleLines;
	private boolean highlighted;

	public MultiLineText(String string, int lineCount, boolean selected)
	{
		this.text = string;
		// Lines split on newline only; any trailing empty lines are dropped by split.
		this.lines = string.split("\n");
		// A count of zero or less means all lines.
		this.visibleLines = (lineCount <= 0 ? this.lines.length : lineCount);
		this.highlighted = selected;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof MultiLineText)
		{
			MultiLineText miniArray = (MultiLineText) o;
			if (this.text.equals(miniArray.text))
			{
				if (this.visibleLines == miniArray.visibleLines)
				{
					if (this.highlighted == miniArray.highlighted)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals, so equal instances always get equal hash codes.
		return this.text.hashCode() + this.visibleLines + (this.highlighted ? 1 : 0);
	}

	public String getText()
	{
		return this.text;
	}

	public int getLineCount()
	{
		return this.visibleLines;
	}

	public boolean isHighlighted()
	{
		return this.highlighted;
	}

	public void draw(Graphics2D g2d, StripView2 sv2, int x, int y)
	{
		// A null model draws nothing.
		Strip2 strip = sv2.getModel();
		FontMetrics fm = g2d.getFontMetrics();
		int delta = fm.getHeight();
		// If it's a banner area, show the banner, not the text.
		if (strip instanceof BannerStrip)
		{
			BannerStrip banner = (BannerStrip) strip;
			// A banner draws only its prefix, at the given y, and ignores the lines.
			ScheduleHelper.drawAlignedString(g2d, banner.getBannerText(), x, y, JLabel.LEFT);
		}
		else
		{
			if (strip != null)
			{
				int vertical = 0;
				for (String line : this.lines)
				{
					String drawn = PlaceholderExpander.expandWithItem(line, strip);
					// Every line is drawn at y equal to delta in the current, already translated,
					// space; the y argument is not used. All lines are drawn, regardless of the
					// visible line count.
					ScheduleHelper.drawAlignedString(g2d, drawn, x, delta, JLabel.LEFT);
					g2d.translate(0, delta);
					vertical += delta;
				}
				// Undo the per-line translation.
				g2d.translate(0, (-1) * vertical);
			}
		}
	}

}
