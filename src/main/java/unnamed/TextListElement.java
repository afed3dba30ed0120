/*
 * Renders a list of text lines inside a design cell, optionally spread over up to nine columns.
 * setFieldValue fills lines either from one string or from the elements looked up for a set of
 * keys. Those elements are filtered by elementId and mapped to the display field, with the element
 * id as a bold label first when labelShown is set. The draw and measure methods wrap each line to
 * the per-column width as TextLine layouts, then walk them top to bottom. They move to the next
 * column when clipBottom, the per-column line quota or the cell height is reached. skipLines,
 * clipBottom and the measuring flag carry state between calls, so a later draw can skip the lines
 * already placed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TextListElement extends WrappedTextCell
{
	/**
	 * Anchor value that elements must match in setFieldValue; it is also the label text and is set
	 * by onTextChanged.
	 */
	private String elementId = "";
	private String displayField = "";
	private boolean labelShown = false;
	/**
	 * setColumns keeps this between 1 and 9, but the constructor copies it from the owner's format
	 * without that check.
	 */
	private int columns = 1;
	private boolean noWrap;
	private Rectangle2D bounds;
	/**
	 * Column counter used by advanceColumn and reset at each drawAt; the local of the same name in
	 * drawAt counts lines instead.
	 */
	private int lineCount;
	/**
	 * Display order: the label first when shown, then one entry per matching element.
	 */
	public List lines;
	public ArrayList extraItems;
	
	public TextListElement(DesignShape i) {
		super(i);
		spacing = 9;
		lines = new LinkedList();
		
		// Copies settings from the owner's current format when it is a TextListElement, so a new
		// cell keeps its element id, display field, label flag and column count.
		if (i != null) {
			WrappedTextCell format = i.getFormat();
			if (format != null && format instanceof TextListElement) {
				TextListElement that = (TextListElement) format;
				this.elementId = that.elementId;
				this.displayField = that.displayField;
				this.labelShown = that.labelShown;
				this.columns = that.columns;
			}
		}
	}
	
	public String getElementId() {
		return elementId;
	}
	
	/**
	 * Null and empty both count as having no element id.
	 */
	public boolean hasElementId() {
		if (elementId == null)
			return false;
		if (elementId.equals(""))
			return false;
		return true;
	}
	
	public String getDisplayField() {
		return displayField;
	}
	
	public boolean hasDisplayField() {
		if (displayField == null) {
			return false;
		}
		if (displayField.equals("")) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isLabelShown() {
		return labelShown;
	}
	
	public void setLabelShown(boolean b) {
		labelShown = b;
	}
	
	public int getColumns() {
		return columns;
	}
	
	public void setColumns(int i) {
		// Clamps to the range 1..9: for example, 0 becomes 1 and 12 becomes 9.
		if (i < 1)
			i = 1;
		if (i > 9)
			i = 9;
		columns = i;
	}
	
	@Override
	public void onTextChanged(String key) {
		elementId = key;
	}
	
	public void setDisplayField(String s) {
		displayField = s;
	}
	
	@Override
	public void setFieldValue(Object value) {
		// A plain string replaces the whole list with that single line.
		if (value instanceof String) {
			fieldValue = (String) value;
			lines.clear();
			lines.add(fieldValue);
			return;
		}
		
		// A value that is neither a String nor a HashSet leaves lines unchanged.
		if (value instanceof HashSet == false)
			return;
		
		String elemId = getElementId();
		String dispField = getDisplayField();
		
		
		HashSet set = (HashSet) value;
		// Looks up the elements for the key set; null entries are skipped and only elements whose
		// anchor equals elemId are kept.
		ArrayList elemList = SchedulerApp.getDocument().getElements().getElementsByKeys(set);
		lines.clear();
		
		// Stays true until the label is added, so the label appears at most once.
		boolean has_header = true;
		
		for (int i = 0, size = elemList.size(); i < size; i++) {
			ElementData2 data = (ElementData2) elemList.get(i);
			
			if (data == null)
				continue;
			
			if (!elemId.equals(data.getAnchor())) {
				continue;
			}
			
			if (isLabelShown() && has_header) {
				has_header = false;
				lines.add(elemId);
			}
			
			// Mapping example: category "A" and name "Pump" give "A. Pump" for the combined field,
			// while an empty category gives just "Pump". Any other field name is read as an
			// attribute.
			if (dispField.equals("Element Name")) {
				lines.add(data.getName());
			} else if (dispField.equals("Board ID")) {
				lines.add(data.getCategory());
			} else if (dispField.equals("Board ID & Element Name")) {
				if (data.getCategory().equals("")) {
					lines.add(data.getName());
				} else {
					lines.add(data.getCategory() + ". " + data.getName());
				}
			} else {
				lines.add(data.getAttribute(dispField));
			}
		}
		
		// With no matching element the label still appears on its own when it is shown.
		if (lines.size() == 0 && isLabelShown() && has_header) {
			has_header = false;
			lines.add(elemId);
		}
	}

	
	@Override
	public void drawAt(Graphics2D g2d, int xOffset, int yOffset) {
		// A column count of zero hands drawing to the superclass.
		if (getColumns() == 0) {
			super.drawAt(g2d, xOffset, yOffset);
			return;
		}
		
		
		g2d.setFont(getFont());
		// bounds sets the clip height here and feeds the stop test below.
		bounds = computeBounds(g2d, false);
		Shape oldClip = g2d.getClip();
		g2d.translate(getX(), getY());
		float xPos = 2,
		yPos = 0;
		g2d.clip(new Rectangle2D.Double(xPos, 0, getWidth() + 1, bounds.getHeight() - 1));
		lineCount = 0;
		// The first call selects column one, at x = 2.
		advanceColumn();
		yPos = 0;
		Font f = getFont();
		FontRenderContext frc = g2d.getFontRenderContext();
		// Each line is wrapped to the width of a single column.
		ArrayList alayout = layoutLines(lines, g2d, getWidth() / getEffectiveColumns());
		int mydline = 0, glineCount = 0;
		boolean newColumn = false, drawnAny = false;
		mydline = alayout.size();
		int gmaxcount = mydline;

		// With several columns, gmaxcount becomes the line quota per column. Example: 10 layouts,
		// skipLines 0 and 3 columns give 10 - 0 + 1 = 11, and countPages(11) returns 5.
		if (columns > 1) {
			gmaxcount = skipLines != -1 ? mydline - skipLines + getLineOffset() : mydline;
			gmaxcount = countPages(gmaxcount);
		}
		
		float lastheight = 0;

		// Counts the lines walked, whether skipped or drawn; it hides the field of the same name,
		// which advanceColumn still uses as the column index.
		int lineCount = 0;

		for (int i = 0; i < mydline; i++) {
			int spacingLeft = 0;
			TextLine tl = (TextLine) alayout.get(i);
			TextLayout layout = tl.getLayout();
			double ascent = Math.ceil(layout.getAscent()),
			descent = Math.ceil(layout.getDescent()),
			leading = Math.ceil(layout.getLeading());
			
			// Records the first line's height, which is the label's height when a label is shown.
			if (i == 0) {
				lastheight += ascent + descent + leading;
			}

			// Stops the current column when the line would cross clipBottom, when the column has
			// reached its quota, or when the line would pass the bounds height.
			boolean stop = offsetY + getY() + yPos + ascent > clipBottom ||
			glineCount == gmaxcount ||
			yPos + leading + ascent / 2.0 > this.bounds.getHeight() - 1;
			// Only a line past those already skipped can trigger a column change; advanceColumn
			// returns -1 when noWrap is set or no column is left.
			if (stop && skipLines < lineCount) {
				xPos = advanceColumn();

				// With no column left, the walk ends. lineCount is stored in skipLines so a later
				// draw starts after these lines, or -1 is stored when none was walked. newColumn
				// marks that the next line itself crosses clipBottom.
				if (xPos == -1 || lineCount == 0) {
					if (offsetY + getY() + yPos + ascent + descent + leading > clipBottom && xPos == -1)
						newColumn = true;
					
					if (lineCount != 0) {
						skipLines = lineCount;
						break;
					}
					
					skipLines = -1;
					break;
				}

				// Read before glineCount resets. When the previous column ended on its quota and
				// the label is repeated, the label space counts as one line of the new column.
				boolean columnFull = glineCount == gmaxcount;
				glineCount = 0;
				yPos = 0;
						
				// Repeat the label height at the top of each further column.
				if (labelShown && columns > 1) {
					yPos += lastheight;
					
					if (columnFull) {
						glineCount = 1;
					}
				}
			}

			// When a label is shown, lines after the first are indented by 15.
			if (labelShown && i != 0) {
				spacingLeft = 15;
			}

			// Lines before skipLines are consumed without drawing; only the label at index 0 is
			// still drawn at the top, and it leaves yPos below itself.
			if (lineCount < skipLines) {
				// Skipped lines are not drawn, except the label line.
				if (i == 0 && labelShown) {
					yPos = (float) ascent;
					drawLayout(g2d, layout, xPos + spacingLeft, yPos);
					yPos += descent + leading;
				}

				lineCount++;
			} else {
				yPos += ascent;
				drawLayout(g2d, layout, xPos + spacingLeft, yPos);
				lineCount++;
				glineCount++;
				drawnAny = true;
				yPos += descent + leading;
			}
		}
		
		// Measuring stays on while layouts remain past lineCount. It is cleared for a label-only
		// run with skipLines 0 or 1, and for a run with skipLines -1 where nothing was walked.
		if (newColumn) {
			this.setMeasuring(lineCount < mydline);
		} else if (labelShown && (skipLines == 0 || skipLines == 1) &&
		lineCount <= 1) {
			this.setMeasuring(false);
		} else if (skipLines == -1 && lineCount == 0) {
			this.setMeasuring(false);
		} else {
			this.setMeasuring(lineCount < mydline);
		}
		
		// Resets skipLines so the next draw starts again from the first line.
		if (!this.isMeasuring()) {
			skipLines = 0;
		}
		
		g2d.translate(-getX(),-getY());
		g2d.setClip(oldClip);
		
		// Borders are drawn only when a line was drawn, with the height trimmed to clipBottom -
		// offsetY when the bounds reach below it.
		if (!drawnAny)
			return;
		
		Rectangle2D r1 = bounds.getBounds2D();
		
		if (bounds.getHeight() + bounds.getY() > clipBottom - offsetY) {
			r1.setRect(bounds.getX(),bounds.getY(),
			bounds.getWidth(),clipBottom - offsetY - bounds.getY());
		}
		drawBorders(g2d, r1);
	}
	
	/**
	 * Draws the borders first, then every laid-out line down a single column, with no skipping,
	 * column change or label indent.
	 */
	public void drawSimple(Graphics2D g2d) {
		g2d.setFont(getFont());
		bounds = getLayoutBounds(g2d);
		drawBorders(g2d,bounds);
		Shape oldClip = g2d.getClip();
		g2d.translate(getX(),getY());
		float xPos = 2,yPos = 0;

		g2d.clip(new Rectangle2D.Double(xPos, 0, getWidth() + 1, bounds.getHeight() - 1));
		ArrayList alayout = layoutLines(lines, g2d, getWidth() / getEffectiveColumns());
		int mydline = 0;
		mydline = alayout.size();

		for (int i = 0; i < mydline; i++) {
			TextLine tl = (TextLine) alayout.get(i);
			TextLayout layout = tl.getLayout();
			double ascent = Math.ceil(layout.getAscent()),
			descent = Math.ceil(layout.getDescent()),
			leading = Math.ceil(layout.getLeading());
			
			yPos += ascent;
			drawLayout(g2d,layout,xPos,yPos);
			yPos += descent + leading;
		}
		
		g2d.translate(-getX(),-getY());
		g2d.setClip(oldClip);
	}
	
	/**
	 * Example: lineCount 7 with 2 columns gives mydline 6, then 6 / 2 + 1 + 0 = 4.
	 */
	public int countPages(int lineCount) {
		int gmaxcount = 0;
		int mydline = 0;
		mydline = lineCount - 1;
		gmaxcount = mydline / getEffectiveColumns() + 1 + (mydline % getEffectiveColumns() > 0 ? 1 : 0);
		return gmaxcount;
	}
	
	/**
	 * Steps to the next column and returns its left x. With width 300 and 3 columns, the second
	 * call returns 100 * 1 + 2 = 102. It returns -1 when noWrap is set or the column count is
	 * exceeded.
	 */
	private final float advanceColumn() {
		lineCount += 1;
		
		if (noWrap)
			return -1f;
		
		if (lineCount > columns)
			return -1f;
		
		return (getWidth() / getEffectiveColumns()) * (lineCount - 1) + 2;
	}
	
	/**
	 * Puts a space after every entry, so "a", "b" gives "a b "; every entry must be a String, and
	 * a null list gives an empty string.
	 */
	private final String joinStrings(List list) {
		if (list == null)
			return new String("");
		
		StringBuffer sb = new StringBuffer();
		Iterator i = list.iterator();
		
		while (i.hasNext()) {
			sb.append((String) i.next());
			sb.append(" ");
		}
		return sb.toString();
	}
	
	private final ArrayList layoutLines(List aStrings, Graphics2D g2d, float wrapWidth) {
		ArrayList layouts = new ArrayList();
		Iterator i = aStrings.iterator();
		String aString;
		Font ofont = getFont();
		int boldCount = -1;

		if (labelShown)
			boldCount = 0;

		// The lines are laid out afresh on each call, as alignStringX appends to layoutCache.
		layoutCache = null;

		// The first line is the label and is laid out in bold.
		while (i.hasNext()) {
			if (boldCount == 0)
				setFont(new Font(ofont.getFamily(),Font.BOLD,ofont.getSize()));
			aString = (String) i.next();
			// alignStringX returns the shared cache, so after the last string, layouts holds the
			// lines of every string.
			layouts = alignStringX(g2d, aString, wrapWidth);
			if (boldCount == 0) {
				boldCount = 1;
				setFont(ofont);
			}
		}
		
		return layouts;
	}
	
	/**
	* Lays out the string into the layout cache, wrapped at the given width.
	*/
	public ArrayList alignStringX(Graphics2D g2d, String aString, float wrapWidth) {
		if (layoutCache == null) {
			layoutCache = new ArrayList();
		}
		
		if (aString == null)
			aString = new String("");
		
		// A negative wrap width adds nothing to the cache.
		if (wrapWidth < 0)
			return layoutCache;
		
		// An empty string adds one blank line unless skipEmpty is set.
		if (aString.length() == 0) {
			if (!skipEmpty)
				layoutCache.add(new TextLine(" ", new TextLayout(" ", getFont(), g2d.getFontRenderContext())));
			return layoutCache;
		}
		
		AttributedString aInfo = new AttributedString(aString);
		
		// Uses the application's shared text field font when its flag is set, and the cell font
		// otherwise.
		if (SchedulerApp.useTextFieldFont) {
			aInfo.addAttribute(TextAttribute.FONT, SchedulerApp.TEXT_FIELD_FONT);
		} else {
			aInfo.addAttribute(TextAttribute.FONT, getFont());
		}

		AttributedCharacterIterator text = aInfo.getIterator();
		LineBreakMeasurer lineBreaker = createLineBreaker(g2d, text);
		ArrayList iounds = new ArrayList();

		// Newline positions are collected only for type 0 with wrapping on; they become forced
		// line ends below.
		if (getType() == 0 && this.wrap) {
			for (char key = text.first(); key != AttributedCharacterIterator.DONE; key = text.next()) {
				if (key == '\n') {
					iounds.add(new Integer(text.getIndex()));
				}
			}
		}

		Integer nextBreak = null;
		int breakId = 0;
		int pos = 0;

		while (lineBreaker.getPosition() < text.getEndIndex()) {
			TextLayout layout;
			
			if (getType() == 0 && this.wrap && breakId < iounds.size()) {
				nextBreak = (Integer) iounds.get(breakId);
				// If the next newline is at the current position, break one
				// character later.
				
				int hBreak = nextBreak.intValue();
				
				if (hBreak == lineBreaker.getPosition()) {
					hBreak = lineBreaker.getPosition() + 1;
				}
				
				layout = lineBreaker.nextLayout(wrapWidth,hBreak,false);

				// Once the measurer has passed the newline, the next forced break is used.
				// Example: "ab\ncd" ends its first layout at index 2, then breakId moves past that
				// newline.
				if (nextBreak.intValue() <= lineBreaker.getPosition()) {
					breakId += 1;
				}
			} else {
				layout = lineBreaker.nextLayout(wrapWidth);
			}
			
			// Pairs the source substring with its layout; pos marks where the next substring
			// starts.
			layoutCache.add(new TextLine(aString.substring(pos, lineBreaker.getPosition()), layout));
			pos = lineBreaker.getPosition();
			
			// No word wrap -- go to end now!
			if (!wrap) {
				lineBreaker.setPosition(text.getEndIndex());
			}
		}
		
		return layoutCache;
	}/**
	* Does not paint.
	*/
	@Override
	public boolean isPaintable() {
		return false;
	}
	@Override
	public boolean isLayoutEnabled() {
		return false;
	}/**
	* Unless skipEmpty is set: with skipLines >= 1 sets clipBottom to the
	* bottom of the cell and returns the empty bounds; when not measuring
	* returns the owner's bounds; if the cell ends above clipBottom, moves
	* clipBottom up and returns the empty bounds. Otherwise returns the
	* measured bounds.
	*/
	@Override
	public Rectangle2D computeBounds(Graphics2D g2d, boolean measure) {
		if (skipEmpty == false) {
			if (skipLines >= 1) {
				this.clipBottom = offsetY + getY() + getHeight();
				return getEmptyBounds();
			}
			
			if (measure == false) {
				return owner.getBounds();
			}
			
			if (offsetY + getY() + getHeight() < clipBottom) {
				this.clipBottom = offsetY + getY() + getHeight();
				return getEmptyBounds();
			}
		}
		
		float height = 0;
		
		// With skipEmpty, the height is measured from the list at per-column width; otherwise the
		// cell's own height is used.
		if (skipEmpty == false) {
			height = getHeight();
		} else {
			height = measureListHeight(g2d, lines, getWidth() / getEffectiveColumns(), measure);
		}
		
		return new Rectangle2D.Float(getX(), getY(), getWidth() + 1, height);
	}
	
	/**
	* Returns the plain bounds unless skipEmpty or wrap is set; otherwise the
	* height is measured from the first line's text.
	*/
	public Rectangle2D getLayoutBounds(Graphics2D g2d) {
		// When skipEmpty or wrap is set, lines must hold at least one entry, because only its
		// first entry is measured.
		if ((skipEmpty == false) && (wrap == false)) {
			return getBounds();
		}
		
		float height = measureHeight(g2d, (String) lines.get(0), getWidth(), false);
		
		return new Rectangle2D.Float(getX(), getY(), getWidth() + 1, height);
	}
	
	/**
	* Measures the height of the visible lines of the string, skipping the
	* first skipLines lines and stopping at clipBottom when measuring.
	*/
	@Override
	public float measureHeight(Graphics2D g2d, String aString, float wrapWidth, boolean measure) {
		// Uses layoutString, so newlines are not forced breaks and an empty string still counts as
		// one blank line.
		ArrayList alayout = layoutString(g2d,aString,wrapWidth);
		int gmaxcount, mydline = 0;
		mydline = alayout.size();
		gmaxcount = mydline;
		
		if (columns > 1) {
			gmaxcount = skipLines != -1 ? mydline - skipLines + getLineOffset() : mydline;
			gmaxcount = countPages(gmaxcount);
		}
		
		float yCount = 0;
		int skipCount = 0;
		int glineCount = 0;
		
		int offset = offsetY + getY();
		
		for (int i = 0; i < mydline; i++) {
			TextLine tl = (TextLine) alayout.get(i);
			TextLayout layout = tl.getLayout();
			
			double ascent = Math.ceil(layout.getAscent());
			double descent = Math.ceil(layout.getDescent());
			double leading = Math.ceil(layout.getLeading());
			
			// When measuring, stops before the first line whose bottom, counted from the cell's
			// absolute y, would pass clipBottom.
			if (measure && offset + ascent + descent + leading > this.clipBottom) {
				return yCount;
			}
			
			if (skipCount < skipLines) {
				skipCount += 1;
				continue;
			}
			
			// Stops once this column's quota of lines has been counted.
			if (glineCount == gmaxcount) {
				return yCount;
			}
			
			offset += (int)(ascent + descent + leading);
			yCount += ascent + descent + leading;
			
			glineCount += 1;
		}
		return yCount;
	}
	
	/**
	 * Works like measureHeight but takes the whole list, and always counts the label line.
	 */
	public float measureListHeight(Graphics2D g2d, List aStrings, float wrapWidth, boolean measure) {
		ArrayList alayout = layoutList(g2d, aStrings, wrapWidth);
		int gmaxcount, mydline = 0;
		mydline = alayout.size();
		gmaxcount = mydline;
		
		if (columns > 1) {
			gmaxcount = skipLines != -1 ? mydline - skipLines + getLineOffset() : mydline;
			gmaxcount = countPages(gmaxcount);
		}
		
		float yCount = 0;
		int skipCount = 0;
		int glineCount = 0;
		int offset = offsetY + getY();
		
		for (int i = 0; i < mydline; i++) {
			TextLine tl = (TextLine) alayout.get(i);
			TextLayout layout = tl.getLayout();
			
			double ascent = Math.ceil(layout.getAscent());
			double descent = Math.ceil(layout.getDescent());
			double leading = Math.ceil(layout.getLeading());
			
			// Reach end of clip.
			if (measure && offset + ascent + descent + leading > this.clipBottom) {
				return yCount;
			}
			
			// The label line is always counted, even when lines are skipped.
			boolean pgLabel = (i == 0 && labelShown);
			
			if (skipCount < skipLines && !pgLabel) {
				skipCount += 1;
				continue;
			}
			
			if (glineCount == gmaxcount) {
				return yCount;
			}
			
			offset += ascent + descent + leading;
			yCount += ascent + descent + leading;
			
			glineCount += 1;
			
			// The label also uses one skip slot. Example: with skipLines 3 and a label, the label
			// is counted and only two data lines are skipped.
			if (pgLabel) {
				skipCount += 1;
			}
		}
		return yCount;
	}
	
	/**
	 * Wraps one string with no forced newline breaks; a null or empty string yields a single blank
	 * line regardless of skipEmpty.
	 */
	public ArrayList layoutString(Graphics2D g2d,String aString,float wrapWidth) {
		ArrayList alayout = new ArrayList();
		
		if (aString == null || aString.length() == 0) {
			alayout.add(new TextLine(" ", new TextLayout(" ", getFont(), g2d.getFontRenderContext())));
			return alayout;
		}
		
		AttributedString aInfo = new AttributedString(aString);
		if (SchedulerApp.useTextFieldFont) {
			aInfo.addAttribute(TextAttribute.FONT, SchedulerApp.TEXT_FIELD_FONT);
		} else {
			aInfo.addAttribute(TextAttribute.FONT, getFont());
		}
		AttributedCharacterIterator text = aInfo.getIterator();
		LineBreakMeasurer lineBreaker = createLineBreaker(g2d, text);
		int pos = 0;
		
		while (lineBreaker.getPosition() < text.getEndIndex()) {
			TextLayout layout = lineBreaker.nextLayout(wrapWidth);
			alayout.add(new TextLine(aString.substring(pos, lineBreaker.getPosition()), layout));
			pos = lineBreaker.getPosition();	
		}
		
		return alayout;
	}
	
	/**
	 * Adds the wrapped lines of each string in list order into one list.
	 */
	public ArrayList layoutList(Graphics2D g2d, List aStrings, float wrapWidth) {
		ArrayList alayout = new ArrayList();
		AttributedCharacterIterator text;
		Iterator i = aStrings.iterator();
		String aString;
		LineBreakMeasurer lineBreaker;
		
		while (i.hasNext()) {
			Object item = i.next();
			
			// Entries that are not strings are skipped.
			if (!(item instanceof String))
				continue;
			
			aString = (String) item;
			
			// An empty string yields a single blank line unless skipEmpty is set; later strings are
			// still laid out.
			if (aString == null || aString.length() == 0) {
				if (!skipEmpty)
					alayout.add(new TextLine(" ", new TextLayout(" ", getFont(), g2d.getFontRenderContext())));
				continue;
			}
			
			AttributedString aInfo = new AttributedString(aString);
			
			if (SchedulerApp.useTextFieldFont) {
				aInfo.addAttribute(TextAttribute.FONT, SchedulerApp.TEXT_FIELD_FONT);
			} else {
				aInfo.addAttribute(TextAttribute.FONT, getFont());
			}

			text = aInfo.getIterator();
			lineBreaker = createLineBreaker(g2d, text);
			int pos = 0;
			
			while (lineBreaker.getPosition() < text.getEndIndex()) {
				TextLayout layout = lineBreaker.nextLayout(wrapWidth);
				alayout.add(new TextLine(aString.substring(pos, lineBreaker.getPosition()), layout));
				pos = lineBreaker.getPosition();
			}
		}
		return alayout;
	}

	/**
	 * Constant added to the remaining-line count before countPages splits it into columns.
	 */
	private final int getLineOffset() {
		return 1;
	}
	
	/**
	 * noWrap or a zero column count lays out as a single column.
	 */
	private final int getEffectiveColumns() {
		if (noWrap || columns == 0)
			return 1;
		else
			return columns;
	}
	
	private final Rectangle2D getEmptyBounds() {
		return owner.getBounds();
	}

	@Override
	public Object clone() {
		// Wraps a clone of the owner; the constructor already copies format fields from that
		// clone, and they are then set again from this element. Lines and font are not copied.
		DesignShape that = (DesignShape) this.getOwner().clone();
		TextListElement copy = new TextListElement(that);
		// TextListElement fields
		copy.elementId = elementId;
		copy.displayField = displayField;
		copy.columns = columns;
		copy.labelShown = labelShown;
		copy.spacing = spacing;
		return copy;
	}

	@Override
	public Object createCopy(DesignShape parent) {
		// Copies cell and list settings into a new element on parent. Lines come from parent's
		// format when it is a TextListElement, and otherwise stay empty.
		TextListElement copy = new TextListElement(parent);

		copy.fieldName = (fieldName == null) ? "" : fieldName;

		// WrappedTextCell fields
		copy.fieldValue = fieldValue;
		copy.orientation = orientation;

		copy.alignment = alignment;
		copy.spacing = spacing;
		copy.skipEmpty = skipEmpty;
		copy.wrap = wrap;
		copy.outline = outline;
		copy.borderTop = borderTop;
		copy.borderBottom = borderBottom;
		// TextListElement fields
		copy.elementId = elementId;
		copy.displayField = displayField;
		copy.columns = columns;
		copy.labelShown = labelShown;
		copy.spacing = spacing;
		
		copy.setFont(this.getFont());

		if (parent.getFormat() instanceof TextListElement) {
			TextListElement tlParent = (TextListElement) parent.getFormat();
			copy.lines.clear();
			copy.lines.addAll(tlParent.lines);
		}
		return copy;
	}
}
