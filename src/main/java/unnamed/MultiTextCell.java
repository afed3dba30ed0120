/*
 * Shows a list of strings as one cell: the field value is the whole list, and layout wraps each
 * string on its own through the parent's wrapping, then joins all lines into one cached list. The
 * first string also serves as the plain field value, and line spacing is 5.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

public class MultiTextCell extends WrappedTextCell {
  public MultiTextCell (DesignShape owner) {
    super(owner);
    this.spacing = 5;
  }

  @Override
  @SuppressWarnings("unchecked")
  public ArrayList layoutLines(Graphics2D g2, String text, float width) {
    // return cached lines for the current cell (if any)
    if (this.layoutCache != null)
      return this.layoutCache;

    ArrayList collectedLines = new ArrayList();

    for (int i = 0, n = lines.size(); i < n; i++) {
      String line = (String) lines.get(i);
      // The parent returns its cache when it is set, so it is cleared before each string or every
      // string would get the first string's lines.
      clearLayoutCache();
      collectedLines.addAll(super.layoutLines(g2, line, width));
    }

    this.layoutCache = collectedLines;
    return layoutCache;
  }

  //----------------------------------------------------------------------------------
  private ArrayList lines = new ArrayList();

  @Override
  public void setFieldValue(Object value) {
    // Null is ignored; otherwise the value must be an ArrayList of strings.
    if (value != null) {
      this.lines = (ArrayList) value;
      this.fieldValue = lines.size() != 0 ? (String) lines.get(0) : "";
    }
  }

  @Override
  public Object getFieldValue() {
    return lines;
  }

  //----------------------------------------------------------------------------------
  @Override
  public Object createCopy(DesignShape owner) {
    MultiTextCell clone = new MultiTextCell(owner);
    return super.copyFrom(clone);
  }
}
