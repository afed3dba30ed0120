/*
 * Draws a report cell listing flag entries as text rows, with an optional flag icon row per entry,
 * and carries the list across page breaks. setFieldValue turns a list of entries into the strings
 * in lines through buildText. drawAt lays those strings out afresh through wrapAll and
 * alignStringX into the inherited layoutCache, draws rows until clipBottom or the cell bottom, and
 * stores in skipLines how many rows were used so the next draw resumes after them. measureHeight
 * and computeBounds size the cell from the same row metrics.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TextBlock2 extends WrappedTextCell {
	/**
	 * One string per row source, rebuilt by buildText; an entry equal to ICON_TAG is drawn as an
	 * image, not as text.
	 */
	public List lines;
	public String name = new String("Name");

	public String note = new String("Note");
	public CalendarDate style = new CalendarDate();

	public boolean showIcon = true;
	public boolean showName = false;
	public boolean showNote = false;
	public boolean showTitle = false;
	public boolean showDate = false;

	private int lineLimit = 1;
	private boolean unlimited;
	private boolean indented = false;

	// a line with this text is drawn as the flag icon
	private static final String ICON_TAG = "<icon>";

	/**
	 * Counts advanceLine calls; drawAt resets it to 0 on every draw.
	 */
	private int lineIndex = 0;
	/**
	 * Set at the start of each drawAt and used there for the clip and the borders.
	 */
	private Rectangle2D bounds;

	public TextBlock2(DesignShape owner) {
		super(owner);
		super.spacing = 10;
		lines = new LinkedList();
	}

	/**
	 * alignStringX appends to layoutCache and returns that same list, so the result holds the rows
	 * of every entry in order; the caller must clear layoutCache first or older rows repeat, and
	 * an empty entry list returns a new empty list.
	 */
	public ArrayList wrapAll(List enteries, Graphics2D g2d, float width) {
		ArrayList tmpLayout = new ArrayList();
		Iterator iter = enteries.iterator();

		while (iter.hasNext()) {
			String value = (String) iter.next();
			tmpLayout = alignStringX(g2d, value, width);
		}
		return tmpLayout;
	}

	@Override
	public void setFieldValue(Object fieldValue) {
		if (fieldValue == null) {
			this.fieldValue = "";
			return;
		}

		// A Strip2 gets the on-strip marker only when the document's strip boards have it
		// scheduled; any other value must be a List of FlagEntry, and building its text also
		// refills lines.
		if (fieldValue instanceof Strip2) {
			if (isVisible(fieldValue))
				this.fieldValue = FieldConstants.ON_STRIP_VALUE;
			else
				this.fieldValue = "";
		} else {
			this.fieldValue = buildText((List) fieldValue);
		}
	}

	/**
	 * Breaks one string into rows that fit width; a negative width adds nothing, and an empty
	 * string adds one space row unless skipEmpty is set, so the entry still takes a line.
	 */
	public ArrayList alignStringX(Graphics2D g, String text, float width) {
		if (layoutCache == null) {
			layoutCache = new ArrayList();
		}

		if (text == null)
			text = new String("");

		if (width < 0)
			return layoutCache;

		if (text.length() == 0) {
			if (!super.skipEmpty)
				layoutCache.add(new TextLine(" ", new TextLayout(" ", getFont(), g
						.getFontRenderContext())));

			return layoutCache;
		}

		AttributedString text2 = new AttributedString(text);
		if (SchedulerApp.useTextFieldFont) {
			text2.addAttribute(TextAttribute.FONT, SchedulerApp.TEXT_FIELD_FONT);
		} else {
			text2.addAttribute(TextAttribute.FONT, getFont());
		}

		AttributedCharacterIterator aci = text2.getIterator();

		LineBreakMeasurer lbm = createLineBreaker(g, aci);

		ArrayList breaks = new ArrayList();

		// collect the positions of explicit line breaks
		if (getType() == 0 && super.wrap == true) {
			for (char ch = aci.first(); ch != CharacterIterator.DONE; ch = aci
					.next()) {
				if (ch == '\n') {
					breaks.add(new Integer(aci.getIndex()));
				}
			}
		}

		int nBreaks = 0;
		int offset = 0;
		while (lbm.getPosition() < aci.getEndIndex()) {
			TextLayout tl;

			if (getType() == 0 && super.wrap && nBreaks < breaks.size()) {
				int nextBreak = ((Integer) breaks.get(nBreaks)).intValue();
				// The row is cut at the next newline index; when the measurer already stands on
				// it, the limit is one past so the loop still advances. For "ab\ncd" the first row
				// ends at index 2 and the counter moves past that break.
				tl = lbm.nextLayout(width, nextBreak == lbm.getPosition() ? lbm
						.getPosition() + 1 : nextBreak, false);

				if (nextBreak <= lbm.getPosition()) {
					nBreaks++;
				}
			} else {
				tl = lbm.nextLayout(width);
			}

			// An icon entry keeps the whole tag as its row text, so drawAt can recognise it by
			// equality.
			if (text.equals(ICON_TAG)) {
				layoutCache.add(new TextLine(text.substring(offset,
						ICON_TAG.length()), tl));
				offset = lbm.getPosition();
			} else {
				layoutCache.add(new TextLine(text.substring(offset, lbm
						.getPosition()), tl));
				offset = lbm.getPosition();
			}

			// Without wrap, the measurer jumps to the end after the first row, so each string
			// gives exactly one row.
			if (!super.wrap) {
				lbm.setPosition(aci.getEndIndex());
			}
		}
		return layoutCache;
	}

	public boolean isVisible(Object fieldValue) {
		boolean onStrip = false;

		Strip2 curStrip = (Strip2) fieldValue;

		if (SchedulerApp.getDocument().getStripBoards().isScheduled(curStrip)) {
			onStrip = true;
		}

		return onStrip;
	}

	/**
	 * For each FlagEntry, adds one row per enabled flag in this order: icon tag, element, flag
	 * name for showNote, note for showTitle, formatted date; the returned text only gains the
	 * style text, once per entry, while dates are shown.
	 */
	private final String buildText(List stripElements) {
		String fieldText = new String();

		boolean icon1 = showIcon;
		boolean elementName1 = showName;
		boolean note1 = showNote;
		boolean title1 = showTitle;
		boolean date1 = showDate;
		lines.clear();

		for (int i = 0; i < stripElements.size(); i++) {
			FlagEntry element = (FlagEntry) stripElements.get(i);

			if (icon1) {
				lines.add(ICON_TAG);
			}
			if (elementName1) {
				lines.add(element.getElement());
			}
			if (note1) {
				lines.add(element.getFlagName());
			}
			if (title1) {
				lines.add(element.getNote());
			}
			if (date1) {
				lines.add(DateFormats.REPORT_DATE.format(element.getDate()));

				fieldText = fieldText.concat(" " + style.toString());
			}
		}
		return fieldText;
	}

	// Property Management

	private final int getLineLimit() {
		// Keeps the divisor in advanceLine above zero.
		if (unlimited || lineLimit == 0) {
			return 1;
		}

		return lineLimit;
	}

	private final Rectangle2D getFrame() {
		return owner.getBounds();
	}

	public Rectangle2D getTextBounds(Graphics2D g2d) {
		// With skipEmpty or wrap, the height comes from the first entry of lines alone, so lines
		// must not be empty here or get(0) throws.
		if (skipEmpty || wrap) {
			return new Rectangle2D.Float(super.getX(), super.getY(),
					super.getWidth() + 1, measureHeight(g2d,
							(String) lines.get(0), super.getWidth(), false));
		}
		return getBounds();
	}

	@Override
	public Rectangle2D computeBounds(Graphics2D g2d, boolean measure) {
		// While empty rows are kept, a continued cell (skipLines at least 1) sets clipBottom to
		// its bottom in page coordinates; when measuring, clipBottom is only lowered: offsetY 100,
		// y 20 and height 30 give 150, which replaces 200 but not 140, and in the latter case the
		// code falls through.
		if (!super.skipEmpty) {
			if (super.skipLines >= 1) {
				clipBottom = offsetY + getY() + getHeight();
				return getFrame();
			} else if (!measure)
				return owner.getBounds();
			else {
				if (offsetY + getY() + getHeight() < clipBottom) {
					clipBottom = offsetY + getY() + getHeight();
					return getFrame();
				}
			}
		}

		float height = 0;
		if (!super.skipEmpty)
			height = getHeight();
		else
			height = measureHeight(g2d, lines, super.getWidth(), measure);
		return new Rectangle2D.Float(super.getX(), super.getY(),
				super.getWidth() + 1, height);
	}

	public String getName() {
		return name;
	}

	// Other methods

	public float measureHeight(Graphics2D g2d, List strings, float width,
			boolean bottom) {
		// Sums the rounded-up ascent, descent and leading of each row after the first skipLines
		// rows; with bottom set it stops at the first row that would pass clipBottom. Rows of
		// ascent 10.2, descent 3.1 and leading 0 count 15 each, so three rows with skipLines 1
		// give 30.
		ArrayList layout = layoutEntries(g2d, strings, width);
		int rows = layout.size();

		int maxlines = rows;
		float height = 0;
		int yy = offsetY + getY();
		int skiplines = 0;
		// This counter hides the lines field for the rest of the method.
		int lines = 0;

		for (int i = 0; i < rows; i++) {
			TextLine atl = (TextLine) layout.get(i);
			TextLayout layout1 = atl.getLayout();

			double ascent = Math.ceil(layout1.getAscent());
			double descent = Math.ceil(layout1.getDescent());
			double leading = Math.ceil(layout1.getLeading());

			if (!bottom || yy + ascent + descent + leading <= clipBottom) {
				if (skiplines >= super.skipLines) {
					if (lines == maxlines)
						break;

					yy += ascent + descent + leading;
					height += ascent + descent + leading;
					lines++;
				} else {
					skiplines++;
				}
			} else
				break;
		}
		return height;
	}

	@Override
	public ArrayList layoutLines(Graphics2D g2d, String string, float width) {
		if (layoutCache != null)
			return layoutCache; // cached layouts are reused

		// Lays out fieldName, not the given string, in a bold copy of the font, then restores the
		// original font; without wrap only the first row is kept.
		int temp = Font.BOLD;
		Font sshot = this.getFont();
		this.setFont(new Font(sshot.getFamily(), temp, sshot.getSize()));
		String string2 = super.fieldName;

		ArrayList layout = super.layoutLines(g2d, string2, width);
		this.setFont(sshot);
		if (!wrap && layout.size() > 1)
			layout.subList(1, layout.size()).clear();

		return layoutCache;
	}

	/**
	 * Unlike alignStringX, builds a fresh list, skips non-string and empty entries, always wraps,
	 * and treats newlines and the icon tag as plain text.
	 */
	public ArrayList layoutEntries(Graphics2D g2d, List strings, float width) {
		ArrayList layout = new ArrayList();
		Iterator iter = strings.iterator();
		while (iter.hasNext()) {
			Object next = iter.next();

			if (next instanceof String) {
				String text = (String) next;
				if (text == null || text.length() == 0)
					continue;

				AttributedString atString = new AttributedString(text);
				if (SchedulerApp.useTextFieldFont) {
					atString.addAttribute(TextAttribute.FONT, SchedulerApp.TEXT_FIELD_FONT);
				} else {
					atString.addAttribute(TextAttribute.FONT, getFont());
				}

				AttributedCharacterIterator aci = atString.getIterator();
				LineBreakMeasurer lbm = this.createLineBreaker(g2d, aci);

				int offset = 0;
				while (lbm.getPosition() < aci.getEndIndex()) {
					TextLayout tl = lbm.nextLayout(width);
					layout.add(new TextLine(text.substring(offset, lbm.getPosition()),
							tl));
					offset = lbm.getPosition();
				}
			}
		}
		return layout;
	}

	@Override
	public void drawAt(Graphics2D g2d, int alignX, int alignY) {

		g2d.setFont(getFont());
		bounds = computeBounds(g2d, false); // bounds is member variable
		Shape old = g2d.getClip();

		g2d.translate(getX(), getY());

		double indentLength = 2;
		// The clip starts 2 units in, is one unit wider than the cell and one unit shorter than
		// the bounds.
		g2d.clip(new Rectangle2D.Double(indentLength, 0, getWidth() + 1, bounds
				.getHeight() - 1));

		float yy = 0f;
		boolean drawnLine = false;
		lineIndex = 0;
		// the rows are laid out afresh on each draw, as wrapAll appends to layoutCache
		layoutCache = null;
		// Here lines is still the field, since the local counter of that name is declared below.
		ArrayList layout = wrapAll(lines, g2d, getWidth());
		int rows = layout.size();
		int maxlines = rows;
		int skiplines = 0;
		int lines = 0;
		float height = 0;
		boolean destRoyed = false;

		for (int i = 0; i < rows; i++) {

			int indent = 0;
			TextLine atl = (TextLine) layout.get(i);
			TextLayout layout1 = atl.getLayout();

			double ascent = Math.ceil(layout1.getAscent());
			double descent = Math.ceil(layout1.getDescent());
			double leading = Math.ceil(layout1.getLeading());

			if (i == 0)
				height += ascent + descent + leading;
			// make sure we don't go beyond vertical bounds once the rows to skip are passed
			if ((offsetY + getY() + yy + ascent > clipBottom || lines == maxlines
					|| yy + leading + ascent / 2 > bounds.getHeight() - 1)
					&& super.skipLines < skiplines) { // full
				// Once rows beyond skipLines are drawn and the next one would pass clipBottom or
				// the bounds, skipLines records the rows used so the next page resumes after them,
				// or -1 if none; destRoyed notes that this row's bottom crossed clipBottom.
				advanceLine();

				destRoyed = (offsetY + getY() + yy + ascent + descent + leading > clipBottom);

				if (skiplines != 0)
					super.skipLines = skiplines;
				else
					super.skipLines = -1;
				break;

			}
			// Every row after the first is shifted 15 units when indented is set.
			if (indented && i != 0)
				indent = 15;
			// Rows below skipLines were drawn on an earlier page, so they are counted but not
			// drawn.
			if (skiplines < super.skipLines) {
				// the first line of an indented block is drawn even when skipped
				if (i == 0 && indented) {
					yy = (float) ascent;
					drawLayout(g2d, layout1, (float) (indentLength + indent), yy);
					yy += descent + leading;
				}
				skiplines++;
			} else {
				yy += ascent;
				// The icon replaces the tag text only while showIcon is set, drawn two units
				// smaller than the font size with its top 6 units above the baseline.
				if (atl.getText().equals(ICON_TAG) && showIcon) {
					g2d.drawImage(SchedulerApp.getIconManager().getImage(
					"RedFlag/Red_Flag_Single_L.gif"), (int) indentLength,
					(int) yy - 6, getFont().getSize() - 2, getFont().getSize() - 2, null);
				} else {
					drawLayout(g2d, layout1, (float) (indentLength + indent), yy);
				}

				yy += descent + leading;
				skiplines++;
				lines++;
				drawnLine = true;
			}

		}
		// More remains while rows are left, except that an indented cell using at most one row, or
		// a cell that started at -1 and used none, is finished; once finished, skipLines returns
		// to 0 so the next draw starts at the top.
		if (destRoyed) {
			setMeasuring(skiplines < rows);
		} else if (indented
				&& ((super.skipLines == 0 || super.skipLines == 1) && skiplines <= 1)) {
			setMeasuring(false);
		} else if (super.skipLines == -1 && skiplines == 0)
			setMeasuring(false);
		else {
			setMeasuring(skiplines < rows);
		}

		if (!isMeasuring()) {
			super.skipLines = 0;
		}

		// The translation is undone before the saved clip is restored, because that clip was read
		// in untranslated coordinates.
		g2d.translate(-getX(), -getY());

		g2d.setClip(old);

		// Borders appear only if a row was drawn, cut to end at clipBottom, which is in page
		// coordinates and so has offsetY subtracted.
		if (drawnLine) {
			Rectangle2D rect = bounds.getBounds2D();
			if (bounds.getHeight() + bounds.getY() > clipBottom - offsetY) {
				rect.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(),
						clipBottom - offsetY - bounds.getY());
			}
			drawBorders(g2d, rect);
		}
	}

	public boolean isShowIcon() {
		return showIcon;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	public boolean isShowName() {
		return showName;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public boolean isShowNote() {
		return showNote;
	}

	public void setShowNote(boolean showNote) {
		this.showNote = showNote;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	private final float advanceLine() {
		// Returns the x of the next column, or -1 when unlimited or past lineLimit: with width 100
		// and lineLimit 2, calls give 2, 52, then -1.
		lineIndex++;
		float xx = -1;

		if (unlimited || lineIndex > lineLimit)
			return xx;
		float splitLength = getWidth() / getLineLimit();
		xx = splitLength * (lineIndex - 1) + 2;

		return xx;
	}

	// Help Printing

	@Override
	public String toString() {
		return fieldName + "\n" + lines;
	}

	@Override
	public Object createCopy(DesignShape owner) {

		// The copy's rows come from the new owner's format when that is a TextBlock2, not from
		// this block, and otherwise stay empty; a null fieldName becomes "".
		TextBlock2 textField = new TextBlock2(owner);

		// Copy data specific to this block
		textField.fieldName = fieldName == null ? "" : fieldName;
		textField.fieldValue = fieldValue;
		textField.orientation = super.orientation;
		textField.alignment = this.alignment;
		textField.spacing = super.spacing;
		textField.skipEmpty = super.skipEmpty;
		textField.name = this.name;
		textField.note = this.note;

		textField.showIcon = this.showIcon;
		textField.showName = this.showName;
		textField.showNote = this.showNote;
		textField.showTitle = this.showTitle;
		textField.showDate = this.showDate;

		if (owner.getFormat() instanceof TextBlock2) {
			TextBlock2 textBlock = (TextBlock2) owner.getFormat();
			textField.lines.clear();
			textField.lines.addAll(textBlock.lines);
		}
		return copyFrom(textField);
	}

	@Override
	public Object copyFrom(WrappedTextCell textField) {

		// A null argument returns null; anything else goes to the superclass copy, whose result is
		// returned.
		if (textField == null)
			return textField;

		// Call super to load generic base data
		return super.copyFrom(textField);
	}

}
