/*
 * A Swing panel that draws a design shape's field text, either on screen through paintComponent or
 * into a given Graphics2D through drawContent and drawAt, optionally turned a quarter turn and
 * wrapped to the cell. Wrapping goes through layoutLines, which breaks the text with a
 * LineBreakMeasurer, honors newlines in plain text and keeps the TextLine list in layoutCache
 * until cleared. drawWrappedLines, measureHeight and getLineHeight all read that shared cache.
 * offsetY, clipBottom and skipLines carry state between measuring and drawing: lines that reach
 * clipBottom are not drawn, and skipLines can make a later call pass over lines already counted.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.PrinterResolution;
import javax.swing.JPanel;

public class WrappedTextCell extends JPanel implements Cloneable {
  public WrappedTextCell(DesignShape owner) {
    setBackground(BACKGROUND_COLOR);
    setOpaque(false);
    this.owner = owner;

    // Only shapes of type 0 get the default text, used as both value and name.
    if (getType() == 0) {
      fieldValue = "Text";
      fieldName = fieldValue;
    }

    // Orientation 10 is horizontal; 11 and 12 are the two rotated forms handled in paintComponent
    // and drawContent.
    orientation = 10;
    spacing = 1;
    this.layoutCache = null;
  }

  public int getType() {
    return owner.typeId;
  }

  public boolean isPlainText() {
    return owner.typeId == 0
        || owner.typeId == 1;
  }

  public void drawLayout(Graphics2D g2, TextLayout tl, float x, float y) {
    tl.draw(g2, alignLayoutX(tl, x), y);
  }

  /**
   * For plain text, newlines become spaces because drawString puts everything on one line.
   */
  private final void drawText(Graphics2D g2, String text, float x, float y) {
    if (isPlainText())
      text = text.replace('\n', ' ');
    g2.drawString(text, alignStringX(g2, text, x), y);
  }

  private final float alignStringX(Graphics2D g2, String text, float x) {
    if (alignment == 20) return x;

    // Measured with the cell's font, not the font currently set on g2.
    final Rectangle2D bounds = getFont().getStringBounds(text,
                                                         g2.getFontRenderContext());
    final float width = (float) bounds.getWidth();
    return alignOffset(width, x);
  }

  private final float alignLayoutX(TextLayout tl, float x) {
    if (alignment == 20) return x;

    final float width = (float) tl.getBounds().getWidth();
    return alignOffset(width, x);
  }

  // Alignment 20 keeps x, 21 aligns right, 22 centers within the cell
  private final float alignOffset(float width, float x) {
    // In a rotated cell the text runs along its height, so the height is the room available.
    // Example: room 100, text 40, alignment 22 gives x = 30; alignment 21 gives 100 - 2 - 40 = 58.
    // Text at least as wide as the room keeps the given x.
    final float cellWidth = orientation == 10 ? getWidth() : getHeight();

    if (width < cellWidth) {
      if (alignment == 22) {
        x = (cellWidth - width) / 2f;
      } else if (alignment == 21) {
        x = cellWidth - 2f - width;
      }
    }
    return x;
  }


  //----------------------------------------------------------------------------------
  // Fills the cell background before painting.
  @Override
  public void paint(Graphics graphics) {
    // The panel is not opaque, so Swing would not fill it; the fill is done here before the
    // children and the component paint.
    graphics.setColor(getBackground());
    graphics.fillRect(0, 0, getWidth(), getHeight());
    super.paint(graphics);
  }

  //----------------------------------------------------------------------------------
  @Override
  public void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2 = (Graphics2D) graphics;

    String text = fieldValue;

    // Type 1 draws the field name in blue instead of the value, and a ColumnView then replaces
    // either text with its category name.
    if (getType() == 1) {
      g2.setPaint(HIGHLIGHT_COLOR);
      text = fieldName;
    }

    if (this instanceof ColumnView)
      text = ((ColumnView) this).getCategoryName();

    LineMetrics lm = getFont().getLineMetrics(text, g2.getFontRenderContext());

    // For 11, the origin moves to the bottom-left and rotating by -90 degrees makes text read
    // bottom to top; for 12, the origin moves to the top-right and +90 degrees makes it read top
    // to bottom.
    if (orientation == 11) {
      g2.transform(AffineTransform.getTranslateInstance(0, getHeight()));
      g2.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
    } else if (orientation == 12) {
      g2.transform(AffineTransform.getTranslateInstance(getWidth(), 0));
      g2.transform(AffineTransform.getRotateInstance(Math.PI / 2));
    }

    // The cache is cleared so the layout follows the current size; offsetY = -getY() makes offsetY
    // + getY() zero, so the clip test compares line bottoms against the cell height.
    if (getType() == 0 && wrap) {
      this.layoutCache = null;
      this.offsetY = -getY();
      this.clipBottom = getHeight();
      drawWrappedLines(g2, text, 2f, orientation == 10 ? getWidth() : getHeight());

      return;
    }

    // Without wrapping, a single line is drawn 2 pixels in from the edge with its baseline at the
    // font ascent.
    drawText(g2, text, 2f, lm.getAscent());
  }

  public static final Color BACKGROUND_COLOR = new Color(237, 237, 237);
  public static final Color HIGHLIGHT_COLOR = Color.BLUE;

  public void drawContent(Graphics2D g2) {
    // A null value draws nothing, not even borders.
    if (fieldValue == null)
      return;

    // Remember current graphics stage.
    Font font = g2.getFont();
    Shape clip = g2.getClip();

    this.layoutCache = null;
    this.offsetY = -getY();
    this.clipBottom = getHeight();

    // Borders are drawn at the owner's bounds before the empty-marker check, so a cell marked
    // empty still shows its borders.
    drawBorders(g2, owner.getBounds());
    if (fieldValue.equals(ScriptElement.EMPTY_MARKER))
      return;

    g2.translate(getX(), getY());

    LineMetrics lm = getFont().getLineMetrics(fieldValue, g2.getFontRenderContext());
    float ascent = lm.getAscent();
    g2.setFont(getFont());

    if (orientation == 11) {
      g2.translate(0, getHeight());
      g2.rotate(-Math.PI / 2);
      // In the rotated frame x runs along the cell height, so the clip swaps width and height.
      g2.clip(new Rectangle2D.Double(0, 0, getHeight(), getWidth()));

      if (wrap)
        drawWrappedLines(g2, fieldValue, 2f, getHeight());
      else {
        // TextLayout rejects an empty string, so empty text falls back to drawString.
        if (fieldValue != null && !fieldValue.equalsIgnoreCase(""))
          drawLayout(g2, new TextLayout(fieldValue, g2.getFont(),
                                        g2.getFontRenderContext()), 2f, ascent);
        else
          drawText(g2, fieldValue, 2f, ascent);
      }

      // Rotation and translation are undone in reverse order so the final translate returns to the
      // caller's origin; the narrowed clip stays until setClip at the end.
      g2.rotate(Math.PI / 2);
      g2.translate(0, -getHeight());
    } else if (orientation == 12) {
      g2.translate(getWidth(), 0);
      g2.rotate(Math.PI / 2);
      g2.clip(new Rectangle2D.Double(0, 0, getHeight(), getWidth()));

      if (wrap)
        drawWrappedLines(g2, fieldValue, 2f, getHeight());
      else {
        if (fieldValue != null && !fieldValue.equalsIgnoreCase(""))
          drawLayout(g2, new TextLayout(fieldValue, g2.getFont(),
                                        g2.getFontRenderContext()), 2f, ascent);
        else
          drawText(g2, fieldValue, 2f, ascent);
      }

      g2.rotate(-Math.PI / 2);
      g2.translate(-getWidth(), 0);
    } else {
      g2.clip(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));

      if (wrap)
        drawWrappedLines(g2, fieldValue, 2f, getWidth());
      else {
        if (fieldValue != null && !fieldValue.equalsIgnoreCase(""))
          drawLayout(g2, new TextLayout(fieldValue, g2.getFont(),
                                        g2.getFontRenderContext()), 2f, ascent);
        else
          drawText(g2, fieldValue, 2f, ascent);
      }
    }

    g2.translate(-getX(), -getY());

    // Restore original graphics state.
    g2.setClip(clip);
    g2.setFont(font);
  }

  //----------------------------------------------------------------------------------

  // Draws the cell at the given vertical offset, limited by the given clip bottom.
  public void drawAt(Graphics2D g2, int offsetY, int clipBottom) {
    this.offsetY = offsetY;
    this.clipBottom = clipBottom;

    // Rotated cells go through drawContent, which resets offsetY and clipBottom to cell-local
    // values, so the arguments do not apply there.
    if (orientation != 10) {
      drawContent(g2);
      return;
    }

    // With adjustByClip true, the bounds cover only the height that fits above clipBottom, and the
    // borders follow that height rather than the owner's bounds.
    Rectangle2D bounds = computeBounds(g2, true);
    drawBorders(g2, bounds);

    // Remember current graphics stage.
    Font font = g2.getFont();
    Shape clip = g2.getClip();

    g2.translate(getX(), getY());
    g2.setFont(getFont());
    g2.clip(new Rectangle2D.Double(0, 0, getWidth() + 1, bounds.getHeight() + 1));
    // No cache reset here, so any layout left by computeBounds for the same text and width is
    // reused.
    drawWrappedLines(g2, fieldValue, 2f, getWidth());
    g2.translate(-getX(), -getY());

    // Restore original graphics state.
    g2.setClip(clip);
    g2.setFont(font);

  }

  //----------------------------------------------------------------------------------
  public int clipBottom;
  /**
   * offsetY + getY() gives the cell's top in the same coordinates as clipBottom.
   */
  public int offsetY;

  /**
   * y starts at the cell top and grows by each line's ascent, then its descent and leading, each
   * rounded up so line heights match measureHeight pixel for pixel.
   */
  private final void drawWrappedLines(Graphics2D g2, String text, float x, float width) {
    float y = 0f;
    setMeasuring(false);
    ArrayList lines = layoutLines(g2, text, width);
    int i = 0;
    final int n = lines.size();

    for (int k = 0; k < n; k++) {
      TextLine line = (TextLine) lines.get(k);

      TextLayout tl = line.getLayout();

      double ascent = Math.ceil(tl.getAscent());
      double descent = Math.ceil(tl.getDescent());
      double leading = Math.ceil(tl.getLeading());

      // the next line would reach the clip bottom: remember the drawn line count and stop
      if (offsetY + getY() + y + ascent + descent + leading >= clipBottom
          && (offsetY + getY() + y + getHeight() > clipBottom || i > 0)) {
        // Records how many lines were passed so a later draw or measure can skip them.
        skipLines = i;

        if (!skipEmpty) {
          // special case which needs to be processed
          if (i > 0 && i <= getHeight() / (int) getLineHeight(g2, text, width)) {
            skipLines = 0;
          }
        } else
          setMeasuring(i < n);

        // The first line does not fit and the cell runs past the clip, so the cell is marked as
        // measuring.
        if (offsetY + getY() + y + getHeight() > clipBottom && i == 0)
          setMeasuring(i < n);
        return;
      }

      // Skipped lines do not advance y, so resumed drawing starts at the cell top; the initial -1
      // skips nothing.
      if (i < skipLines) {
        i++;
        continue;
      }

      y += ascent;

      // Empty text lays out as a single blank line, which is drawn with drawString.
      if (text.equalsIgnoreCase(""))
        drawText(g2, line.getText(), x, y);
      else
        drawLayout(g2, tl, x, y);

      y += descent + leading;
      i++;

      // Without wrap, only the first line is drawn.
      if (!wrap)
        break;
    }

    skipLines = 0;
  }

  //----------------------------------------------------------------------------------
  // Computes the rectangle taken by the text, limited by the clip bottom.
  public Rectangle2D computeBounds(Graphics2D g2, boolean adjustByClip) {
    if (!isWrapAndSkipEmpty() || fieldValue == null || fieldValue.trim().length() == 0) {
      if (skipLines >= 1) {
        adjustByClip = true;
        clipBottom = offsetY + getY() + getHeight() - (int) getLineHeight(g2,
                                                                          fieldValue,
                                                                          getWidth()) *
                                                      skipLines;
      } else if (!adjustByClip)
        return owner.getBounds();
      else if (offsetY + getY() + getHeight() < clipBottom) {
        // smaller than allocated rectangle
        clipBottom = offsetY + getY() + getHeight();
        return new Rectangle2D.Float(getX(), getY(), getWidth() + 1, getHeight());
      }
    }

    float height = measureHeight(g2, fieldValue, getWidth(), adjustByClip);

    // A nonzero measured height below clipBottom is stretched to reach clipBottom from the cell
    // top, e.g. clipBottom 130 and top 100 give 30.
    if (height != 0 && (!isWrapAndSkipEmpty() && height < clipBottom))
      height = clipBottom - offsetY - getY();

    // The extra pixel of width matches the clip in drawAt.
    return new Rectangle2D.Float(getX(), getY(), getWidth() + 1, height);
  }

  //----------------------------------------------------------------------------------
  // Measure height of this text element, taking skipped lines and the clip bottom into account.
  public float measureHeight(Graphics2D g2, String text, float width, boolean adjustByClip) {
    ArrayList lines = layoutLines(g2, text, width);
    int n = lines.size();

    float height = 0f;
    int i = 0;
    // y tracks the absolute bottom of the lines measured so far, starting at the cell's top.
    int y = offsetY + getY();

    for (int k = 0; k < n; k++) {
      TextLayout tl = ((TextLine) lines.get(k)).getLayout();

      double ascent = Math.ceil(tl.getAscent());
      double descent = Math.ceil(tl.getDescent());
      double leading = Math.ceil(tl.getLeading());

      // The test is strict here, while drawWrappedLines stops when a line merely reaches
      // clipBottom.
      if (adjustByClip && y + ascent + descent + leading > clipBottom)
        return height;

      // Skipped lines add no height, mirroring drawWrappedLines.
      if (i < skipLines) {
        i++;
        continue;
      }

      y += (ascent + descent + leading);
      height += ascent + descent + leading;
    }

    return height;
  }

  //----------------------------------------------------------------------------------
  // Get complete height of the first text line.
  public float getLineHeight(Graphics2D g2, String text, float width) {
    // Reads the shared cache, so if one is set the text and width arguments have no effect.
    ArrayList lines = layoutLines(g2, text, width);

    if (lines.size() == 0)
      return 0f;

    TextLayout tl = ((TextLine) lines.get(0)).getLayout();

    double ascent = Math.ceil(tl.getAscent());
    double descent = Math.ceil(tl.getDescent());
    double leading = Math.ceil(tl.getLeading());
    return (float) (ascent + descent + leading);
  }

  //----------------------------------------------------------------------------------
  public ArrayList layoutLines(Graphics2D g2, String text, float width) {
    // return cached lines for the current cell (if any)
    if (this.layoutCache != null)
      return this.layoutCache;

    this.layoutCache = new ArrayList();

    // Null text or a negative width caches an empty list.
    if (text == null)
      return this.layoutCache;

    // Negative width: nothing to lay out.
    if (width < 0f)
      return this.layoutCache;

    if (text.length() == 0) {
      // this routine does not create text layout for empty text:
      if (!skipEmpty) // unless empty text is skipped, keep a single blank line
        layoutCache.add(new TextLine(" ",
                                     new TextLayout(" ", getFont(), g2.getFontRenderContext())));
      return this.layoutCache;
    }

    AttributedString styledText = new AttributedString(text);
    // The layout font is the application-wide text field font when that setting is on, otherwise
    // the cell font.
    if (SchedulerApp.useTextFieldFont)
      styledText.addAttribute(TextAttribute.FONT, SchedulerApp.TEXT_FIELD_FONT);
    else
      styledText.addAttribute(TextAttribute.FONT, getFont());

    Font font = g2.getFont();
    // The cell font is set on g2 for the duration of the layout and restored afterwards.
    g2.setFont(getFont());
    AttributedCharacterIterator paragraph = styledText.getIterator();

    LineBreakMeasurer lbm = createLineBreaker(g2, paragraph);

    ArrayList linebreaks = new ArrayList();
    // Newline positions are collected only for plain, wrapped text; all other text breaks by width
    // alone.
    if (isPlainText() && wrap) {
      char ch = paragraph.first();
      while (ch != CharacterIterator.DONE) {
        if (ch == '\n')
          linebreaks.add(new Integer(paragraph.getIndex()));
        ch = paragraph.next();
      }
    }

    int linebreakIndex = 0;
    int currentPosition = 0;
    while (lbm.getPosition() < paragraph.getEndIndex()) {
      TextLayout tl;

      // we are layouting plain text field value:
      if (isPlainText() && wrap && linebreakIndex < linebreaks.size()) {
        int nextBreak = ((Integer) linebreaks.get(linebreakIndex)).intValue();

        // Skip new lines (empty lines are treated as a normal ones)
        int pos = (nextBreak == lbm.getPosition() ? lbm.getPosition() + 1 : nextBreak);

        tl = lbm.nextLayout(width, pos, false);

        // The next newline is taken up once the measurer has reached or passed it.
        if (nextBreak <= lbm.getPosition())
          linebreakIndex++;
      } else
        // layout text with automatically deduced breaks
        tl = lbm.nextLayout(width);

      // Each line keeps the characters from the previous break up to the measurer's new position.
      layoutCache.add(new TextLine(text.substring(currentPosition,
                                                  lbm.getPosition()), tl));
      currentPosition = lbm.getPosition();
    }

    g2.setFont(font);

    return this.layoutCache;
  }

  //----------------------------------------------------------------------------------
  public void clearLayoutCache() {
    this.layoutCache = null;
  }

  public Object createCopy(DesignShape owner) {
    WrappedTextCell clone = new WrappedTextCell(owner);
    return copyFrom(clone);
  }

  public Object copyFrom(WrappedTextCell cell) {
    // A null target comes back as null; a null field name is copied as an empty string.
    if (cell == null)
      return cell;

    cell.fieldName = this.fieldName == null ? "" : this.fieldName;
    cell.fieldValue = this.fieldValue;
    cell.orientation = this.orientation;
    cell.alignment = this.alignment;
    cell.spacing = this.spacing;
    cell.skipEmpty = this.skipEmpty;
    cell.wrap = this.wrap;
    cell.outline = this.outline;
    cell.borderTop = this.borderTop;
    cell.borderBottom = this.borderBottom;

    // The owner is not copied; it comes from the target's constructor.
    cell.setFont(getFont());
    return cell;
  }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("type = ").append(getType()).append("\n");
    buf.append("orientation = ").append(orientation).append("\n");
    buf.append("fieldName = ").append(fieldName).append("\n");
    buf.append("fieldValue = ").append(fieldValue).append("\n");
    buf.append("bounds = ").append(getBounds()).append("\n");
    return buf.toString();
  }

  public void setFieldValue(Object fieldValue) {
    this.fieldValue = (String) fieldValue;
  }

  public Object getFieldValue() {
    return this.fieldValue;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public String getFieldName() {
    return this.fieldName;
  }

  public boolean isSkipEmpty() {
    return skipEmpty;
  }

  public boolean isWrap() {
    return wrap;
  }

  public boolean isWrapAndSkipEmpty() {
    return skipEmpty && wrap;
  }

  public boolean isLabelShown() {
    return false;
  }

  public boolean isOutline() {
    return outline;
  }

  public void setOutline(boolean outline) {
    this.outline = outline;
  }

  public boolean isBottomBorder() {
    return borderBottom;
  }

  public void setBottomBorder(boolean bottomBorder) {
    this.borderBottom = bottomBorder;
  }

  public boolean isTopBorder() {
    return borderTop;
  }

  public void setTopBorder(boolean topBorder) {
    this.borderTop = topBorder;
  }

  public int getAlignment() {
    return alignment;
  }

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public int getOrientation() {
    return orientation;
  }

  public int getSpacing() {
    return spacing;
  }

  public DesignShape getOwner() {
    return owner;
  }

  public void onTextChanged(String value) {
  }


  //----------------------------------------------------------------------------------
  public void drawBorders(Graphics2D g2, Rectangle2D bb) {
    if (!hasBorders())
      return;

    // A zero-height box draws no border.
    if (bb.getHeight() == 0)
      return;

    // Apply shape specific stroke
    Graphics2D g = g2;
    Stroke s = owner.getStroke();
    if (s != null) {
      // The owner's stroke is set on a copy of the graphics, so the caller's stroke is untouched;
      // the copy is disposed at the end.
      g = (Graphics2D) g.create();
      g.setStroke(s);
    }

    // A full outline ignores the separate top and bottom flags.
    if (outline)
      g.draw(bb);
    else {
      // Draw according to the separate top/bottom borders
      final double x1 = bb.getX();
      final double y1 = bb.getY();
      final double x2 = bb.getWidth() + x1;
      final double y2 = bb.getHeight() + y1;

      if (borderTop)
        g.draw(new Line2D.Double(x1, y1, x2, y1));

      if (borderBottom)
        g.draw(new Line2D.Double(x1, y2, x2, y2));
    }

    if (g != g2)
      g.dispose();
  }

  //----------------------------------------------------------------------------------
  public boolean hasBorders() {
    return outline || borderTop || borderBottom;
  }

  //----------------------------------------------------------------------------------
  public void copyStyleFrom(WrappedTextCell cell) {
    // Copies style only; the text, spacing and font stay as they are.
    this.orientation = cell.orientation;
    this.skipEmpty = cell.skipEmpty;
    this.wrap = cell.wrap;
    this.outline = cell.outline;
    this.borderBottom = cell.borderBottom;
    this.borderTop = cell.borderTop;
    this.alignment = cell.alignment;
  }

  //----------------------------------------------------------------------------------
  public boolean isLayoutEnabled() {
    return true;
  }

  public boolean isPaintable() {
    return true;
  }

  //----------------------------------------------------------------------------------
  public void setMeasuring(boolean measuring) {
    this.measuring = measuring;
  }

  public boolean isMeasuring() {
    return this.measuring;
  }

  public static final int TYPE_TEXT = 1;
  public static final int TYPE_NUMBER = 2;
  public static final int TYPE_DATE = 3;
  public static final int TYPE_BOOLEAN = 4;
  public static final int TYPE_LIST = 5;
  public static final int TYPE_IMAGE = 6;
  public static final int TYPE_SIGNATURE = 7;
  public static final int TYPE_CHOICE = 8;
  public static final int TYPE_LINK = 9;
  public static final int TYPE_AMOUNT = 10;
  public static final int TYPE_FORMULA = 11;

  public String fieldName = "";
  public String fieldValue = "";
  public boolean skipEmpty;
  public boolean wrap;
  public boolean outline;
  public boolean borderBottom;
  public boolean borderTop;
  public int alignment = 20;

  public int orientation;
  public int spacing;
  /**
   * Starts at -1, which the line loops treat like 0, while computeBounds acts only on values of 1
   * or more.
   */
  public int skipLines = -1;
  private boolean measuring = false;
  /** Content kind given by the owning StripField (1 plain, 2 column, 4 category list ...). */
  public int type;
  /** Height of the page the cell is printed on, set by the report layout. */
  public int pageHeight;

  /**
   * Pairs each wrapped line's characters with its TextLayout.
   */
  protected static final class TextLine {
    private String text;
    private TextLayout layout;

    public TextLine(String text, TextLayout layout) {
      this.text = text;
      this.layout = layout;
    }

    public final String getText() { return text; }
    public final TextLayout getLayout() { return layout; }
  }

  public final DesignShape owner;
  public ArrayList layoutCache; // reusable layout lines cache

  //----------------------------------------------------------------------------------
  private static AffineTransform fontTransform;

  /**
   * Forces the next line breaker to look up the printer resolution again.
   */
  public static void resetFontTransform() { fontTransform = null; }

  public static LineBreakMeasurer createLineBreaker(Graphics2D g2,
                                                    AttributedCharacterIterator paragraph) {
    // The transform is static, so every cell shares it; it is built once and kept until
    // resetFontTransform clears it.
    if (fontTransform == null) {
      // Try to use printer's DPI. Otherwise use default 72 DPI
      fontTransform = new AffineTransform();
      PrintService ps = PrintServiceLookup.lookupDefaultPrintService();

      if (ps != null) {
        PrinterResolution pr =
          (PrinterResolution) ps.getDefaultAttributeValue(PrinterResolution.class);
        if (pr != null) {
          int resolution[] = pr.getResolution(PrinterResolution.DPI);
          // The scale maps 72 units per inch to the smaller printer DPI, e.g. 600 by 600 DPI gives
          // 600 / 72 of about 8.33, so line breaks are measured at printer resolution.
          double scale = Math.min(resolution[0], resolution[1]) / 72.;
          fontTransform.scale(scale, scale);
        }
      }
    }

    FontRenderContext frc = g2.getFontRenderContext();
    // Keeps the antialiasing and fractional-metrics settings of g2 but swaps in the printer-scaled
    // transform.
    FontRenderContext paged_frc = new FontRenderContext(fontTransform,
                                                        frc.isAntiAliased(),
                                                        frc.usesFractionalMetrics());

    return new LineBreakMeasurer(paragraph, paged_frc);
  }

}
