/*
 * Sizes and paints one strip cell from the current strip design. setDesign derives the cell size
 * from the design, paint fills the background and draws the strip's model in the current
 * orientation, and hitTest classifies a point inside the cell. The orientation is supplied
 * separately through setOrientation.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;

public class StripCellLayout extends FontStyledPainter  {
	public static final int CELL_SIZE = 1;
	public static final boolean CELL_FILLED = false;
	private Orientation strip;
	private StripDesign2 design;
	private int width;
	private int height;

	public Dimension getPreferredSize() {
		// The width in cells comes from the design's strip height and the height from its strip
		// width, as setDesign maps them.
		return new Dimension(getWidthCells(), getHeightCells());
	}

	public int getWidthCells() {
		return this.width;
	}

	public int getHeightCells() {
		// One less than the stored height. A strip width of 20.3 rounds up to 21 and gives 20;
		// with no design the stored 3 gives 2.
		return this.height - 1;
	}
	//定义了绘图方法
	public void paint(Graphics2D g, int mode, StripView2 strip,
			int width, int height, int state) {
		ScheduleHelper.setTextAntialiasing(g, CELL_FILLED);
		g.setPaint(getSelectedPaint(strip, state));
		g.fillRect(0, 0, width, height);
		if (this.design != null) {
			// setOrientation must have been called before a design is painted. After the turn, the
			// origin is shifted up by one pixel before the model is drawn.
			this.strip.retreatTurtle((OrientedGraphics) g, width, height);
			g.translate(0, -1);
			g.setPaint(getPaint(strip, state));//设置画笔
			strip.getModel().paint(g, this.design, super.getPainter());
		}
	}

	public StripKind hitTest(StripView2 strip, int x, int y) {
		// With no design set nothing is hit.
		if (this.design == null) {
			return StripKind.NONE;
		}
		// The conflict indicator counts only when the model has related items and the design's own
		// hit test matches, and it takes priority over the strip body.
		if (strip.getModel().getRelatedItems().size() != 0 && this.design.hitTest(x, y)) {
			return StripKind.CONFLICT_INDICATOR;
		}
		// x is bounded by the strip height and y by the strip width, matching the width and height
		// mapping in setDesign.
		if (x>=0 && y>=0 && x< this.design.getStripHeight() && y < this.design.getStripWidth())
			return StripKind.STRIP;
		else
			return StripKind.NONE;
	}

	public void setDesign(StripDesign2 design) {
		this.design = design;
		if (this.design == null) {
			this.width = 100;
			this.height = 3;
		} else {
			// Rounds up, so a strip height of 120.2 gives a width of 121.
			this.width = ScheduleHelper.ceilToInt(this.design.getStripHeight());
			this.height = ScheduleHelper.ceilToInt(this.design.getStripWidth());
		}
		// Keeps the height at least 1, so getHeightCells never returns less than 0.
		this.height = Math.max(this.height, 1);
	}

	public StripDesign2 getDesign() {
		return this.design;
	}

	public void setOrientation(Orientation flow) {
		this.strip = flow;
	}
}
