/*
 * Paints one strip row inside a date cell. paint fills the row with the selection paint, asks
 * computeLayout whether the strip's model is scheduled in the document's strip boards, and if so
 * draws a marker box at the right edge and draws the multi-line format text in the space left
 * over. getPreferredSize gives a height of the format's line count times the font size, and
 * hitTest reports STRIP for every point.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class CellPainter extends FontStyledPainter {

	/**
	 * Fill and outline colours of the rectangle paintMarker draws while image is null.
	 */
	private static final Color markerColor = new Color(255, 32, 32);
	private static final Color markerBorderColor = new Color(128, 0, 0);

	/**
	 * Horizontal room added on each side of the marker when computeLayout sizes its box.
	 */
	private static final int padding = 2;
	/**
	 * Vertical room added above and below the marker in computeLayout.
	 */
	private static final int thickness = 1;
	private static final int defaultWidth = 6;
	private static final int defaultHeight = 12;
	private static final boolean enabled = true;


	private static final Image image = null;

	/**
	 * Default format object; setFormat can replace it, and with null paintContent draws no text.
	 */
	private MultiLineText format =
			new MultiLineText("-no format-", 0, false);
	private boolean showMarker = true;



	public static Color getDividerColor() {
		return Color.DARK_GRAY;
	}

	/**
	 * Marker width comes from the image when there is one, otherwise defaultWidth; computeLayout
	 * and paintMarker both use it.
	 */
	public static int getImageWidth() {
		return image == null ? defaultWidth : image.getWidth(null);
	}

	public static int getImageHeight() {
		return image == null ? defaultHeight : image.getHeight(null);
	}

	/**
	 * Centres the marker in the given box: for a width of 10 and a marker width of 6, x moves
	 * right by (10 - 6) / 2 = 2. The outline is drawn one pixel smaller than the fill so that the
	 * stroke stays inside the filled area.
	 */
	public static void paintMarker(Graphics2D g, int x, int y,
			int width, int height) {
		int markerWidth = getImageWidth();
		int markerHeight = getImageHeight();
		x += (width - markerWidth) / 2;
		y += (height - markerHeight) / 2;

		if (image != null) {
			g.drawImage(image, x, y, null);
		} else {
			g.setColor(markerColor);
			g.fillRect(x, y, markerWidth, markerHeight);
			g.setColor(markerBorderColor);
			g.drawRect(x, y, markerWidth - 1, markerHeight - 1);
		}
	}

	/**
	 * The width is fixed at 10; a three-line format with a 12-point font asks for a height of 36.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(10,
				format.getLineCount() * getFontSize());
	}



	public void setShowMarker(boolean showMarker) {
		this.showMarker = showMarker;
	}

	/**
	 * The caller's Graphics is used directly unless a marker is drawn. In that case the text is
	 * drawn through a clipped child context narrowed to layout.bounds, with width and height
	 * replaced to match, and only that child is disposed, because g belongs to the caller.
	 */
	public void paint(Graphics2D g, int col, StripView2 item,
			int width, int height, int flags) {
		g.setPaint(getSelectedPaint(item, flags));
		g.fillRect(0, 0, width, height);

		Graphics2D strip = g;
		Layout layout = computeLayout(item, width, height);

		Rectangle bounds = layout.markerBounds;
		// A zero-sized marker box (for example, a width-0 row) is skipped, so the text keeps the
		// full row.
		if (bounds != null &&
				bounds.width != 0 && bounds.height != 0) {
			Graphics2D cell = (Graphics2D) g.create(
					bounds.x, bounds.y, bounds.width, bounds.height);
			paintMarker(cell, 0, 0, bounds.width, bounds.height);
			cell.dispose();
			strip = (Graphics2D) g.create(layout.bounds.x, layout.bounds.y,
					layout.bounds.width, layout.bounds.height);
			width = layout.bounds.width;
			height = layout.bounds.height;
		}

		paintContent(strip, item, width, height, flags);
		if (strip != g)
			strip.dispose();
	}

	public StripKind hitTest(StripView2 item, int x, int y) {
		return StripKind.STRIP;
	}

	public void setFormat(MultiLineText format) {
		this.format = format;
	}

	/**
	 * Text uses the strip's normal paint from getPaint, not the selection paint used for the
	 * background fill.
	 */
	public void paintContent(Graphics2D g, StripView2 item, int width, int height,
			int flags) {
		if (format != null) {
			g.setPaint(getPaint(item, flags));
			g.setFont(this.getFont());
			format.draw(g, item, width, height);
		}
	}



	/**
	 * Result of computeLayout: the text area, plus the marker box, which stays null when no marker
	 * is shown.
	 */
	private static class Layout
			{
		public Rectangle bounds;
		public Rectangle markerBounds;
	}

	// Reserves room for the marker at the right edge of scheduled items.
	private final Layout computeLayout(StripView2 item,
			int width, int height) {
		Layout layout = new Layout();
		layout.bounds = new Rectangle(0, 0, width, height);
		// A marker is shown only while showMarker is on and the strip's model is scheduled
		// according to the application document.
		if (showMarker && SchedulerApp.getDocument().getStripBoards()
				.isScheduled(item.getModel())) {
			int dx = getImageWidth();
			int dy = getImageHeight();

			// Each side is clamped to the row, so the box never exceeds it. For a row of 100 by
			// 20: width = min(6 + 2*2, 100) = 10 and height = min(12 + 2*1, 20) = 14.
			int markerWidth = Math.min(dx + 2 * padding, width);
			int markerHeight = Math.min(dy + 2 * thickness, height);

			layout.markerBounds = new Rectangle(0, 0, markerWidth, markerHeight);

			// The text area gives up the marker's width, and the marker moves to the freed right
			// edge; with a width of 100 the text gets 0..90 and the marker starts at x = 90.
			layout.bounds.width -= markerWidth;
			layout.markerBounds.x += layout.bounds.width;
		}

		return layout;
	}





}
