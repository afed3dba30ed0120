/*
 * Icon that draws an image stretched to a settable size, optionally framed by a 3D border and a
 * fill band, with fallback boxes for a null image and for BlankImage placeholders. setImage takes
 * the size from the image, and the size can then be overridden directly or by one side with the
 * aspect ratio kept. paintIcon works inward on one rectangle, shrinking it in stages so the
 * picture's left edge lands max(borderWidth, leftInset) pixels from x.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ScaledImageIcon implements Icon {
	private static final Color UNKNOWN_BG = new Color(255, 216, 216);
	private static final Color LOADING_BG = new Color(216, 216, 216);

	private Image image;
	private int width, height;

	private int leftInset;
	private int borderWidth;
	private Color borderColor;
	private Color fillColor;

	public Image getImage() {
		return image;
	}
	public void setImage(Image image) {
		this.image = image;

		if (image != null) {
			// may be -1 while the image size is not yet known
			width = image.getWidth(null);
			height = image.getHeight(null);
		}
	}

	/**
	 * Height follows the image's ratio: a 200x100 image set to width 64 gets height 32.
	 */
	public void setWidthKeepAspect(int width) {
		if (image != null)
			setSize(width, (int)(width * (
				(double)image.getHeight(null)/image.getWidth(null))));
	}
	public void setHeightKeepAspect(int height) {
		if (image != null)
			setSize((int)(height * ((double)image.getWidth(null)/
				image.getHeight(null))), height);
	}

	public void setDimension(Dimension size) {
		setSize(size.width, size.height);
	}
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getIconWidth() {
		return width;
	}
	public int getIconHeight() {
		return height;
	}

	public void setLeftInset(int inset) {
		leftInset = inset;
	}
	public void setBorderWidth(int width) {
		this.borderWidth = width;
	}
	public void setBorderColor(Color color) {
		this.borderColor = color;
	}
	public void setFillColor(Color color) {
		this.fillColor = color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Each stage below shrinks r equally on all sides until its left edge reaches innerX. With
		// borderWidth 2, leftInset 4, both colors set and a 64-wide icon, the border takes 2 px
		// per side, the fill band 2 more, and the image gets 56 px.
		int innerX = x + Math.max(borderWidth, leftInset);

		Rectangle r = new Rectangle(x, y, width, height);

		if (borderColor != null && borderWidth > 0) {
			g.setColor(borderColor);
			g.fill3DRect(r.x, r.y, r.width, r.height, false);
			r.grow(-borderWidth, -borderWidth);
		}

		if (fillColor != null && x != innerX) {
			g.setColor(fillColor);
			g.fillRect(r.x, r.y, r.width, r.height);

			int diff = innerX - r.x;
			r.grow(-diff, -diff);
		}

		// The component background clears what is left and also serves as the drawImage background
		// for transparent pixels. When the earlier stages were skipped, the shrink after it
		// applies the whole inset at once.
		Color off = c.getBackground();
		g.setColor(off);
		g.fillRect(r.x, r.y, r.width, r.height);

		int diff = innerX - r.x;
		r.grow(-diff, -diff);

		if (image == null) {
			paintUnknown(g, r.x, r.y, r.width, r.height);
		} else if (image instanceof BlankImage) {
			paintLoading(g, r.x, r.y, r.width, r.height);
		} else {
			g.drawImage(image, r.x, r.y, r.width, r.height, off, null);
		}
	}

	public static void paintUnknown(Graphics g, int x, int y, int w, int h){
		drawBox(g, x, y, w, h, "?", UNKNOWN_BG, true);
	}
	public static void paintLoading(Graphics g, int x, int y, int w, int h){
		drawBox(g, x, y, w, h, "\u00b7\u00b7\u00b7", LOADING_BG, true);
	}

	public static void drawBox(Graphics g, int x, int y, int width, int height,
							   String text, Color bgColor, boolean autoAlign)
	{
		Graphics g2 = g.create();
		int shortside = Math.min(width, height);
		// Outline and fill are separated by a gap that grows with the box: thickness is at least
		// 2, giving 2 for a 64x64 box and 4 for a 120 px short side.
		int thickness = Math.max(2, shortside / 30);
		int shortlen = shortside - 2*thickness + 1;

		g2.setColor(bgColor);
		g2.drawRect(x, y, width - 1, height - 1);
		g2.fillRect(x + thickness, y + thickness,
			width - 2*thickness, height - 2*thickness);
		// Font size scales with box height, about 42.7 points for a 64 px box.
		g2.setFont(g2.getFont().deriveFont(height/1.5f));

		FontMetrics metrics = g2.getFontMetrics();
		Rectangle2D bounds = metrics.getStringBounds(text, g2);
		double offset = autoAlign? bounds.getHeight() + bounds.getY() : 0;

		g2.setColor(Color.WHITE);
		// bounds.getY() is the negative ascent and offset is the part below the baseline when
		// autoAlign is set, so the baseline is placed to center the whole glyph box vertically.
		g2.drawString(text,
			x + (int)(width/2 - bounds.getWidth()/2),
			y + (int)(height/2 - bounds.getY()/2 - offset/2));
	}
}

//- == {{{END OF "ScaledImageIcon.java"}}} == -
