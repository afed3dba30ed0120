/*
 * Lays out a category list field as wrapped text lines and records in tags one integer per
 * returned line. A tag is -2 for lines of the bold field-name heading, the label index for the
 * first line of a label when prefixes exist, and -1 otherwise. When layout.truncated is set, a
 * single summary string is laid out instead, with every tag -1. The result is kept in layoutCache,
 * and labels, prefixes and layout must be set before layoutLines is called.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class WrappedTextView extends WrappedTextCell {
  
  /**
   * Parallel to the list layoutLines returns: entry n describes line n.
   */
  public ArrayList tags;//list<Integer>
  public ArrayList prefixes;//list<String>
  
  //contains a list<String>
  public ArrayList labels;
  
  public CategoryListFieldComponent layout;
  
  public WrappedTextView(DesignShape owner) {
    super(owner);
    this.spacing = 7;
  }
  
  
  //when the layout is truncated, lay out one summary of the field name and all entries
  @Override
  public ArrayList layoutLines(Graphics2D g, String label, float maxWidth) {
    // A cached result is returned as it is, and tags keep the values from the run that built it.
    if(this.layoutCache != null) return this.layoutCache;
    ArrayList tl = new ArrayList(), t2;
    tags = new ArrayList();
    
    if(layout.truncated) {
      t2 = super.layoutLines(g, buildSummary(), maxWidth);
      // Without wrap, only the first line of the summary is kept.
      if(!wrap && t2.size() > 1)
        t2.subList(1,t2.size()).clear();
      int i;
      for(i=0;i<t2.size();i++)
        tags.add(new Integer(-1));
      return layoutCache = t2;
    }
    
    int i, len = labels.size();
    
    //emboldening
    int style = Font.BOLD;
    Font f = getFont();
    
    Font f2 = new Font(f.getFamily(), style, f.getSize());
    
    // The heading is laid out in a bold copy of the cell font, and the original font is restored
    // right after.
    setFont(f2);
    t2 = super.layoutLines(g, fieldName, maxWidth);
    setFont(f);
    
    if(!wrap && t2.size() > 1) {
      t2.subList(1,t2.size()).clear();
    }
    
    for(i=0;i<t2.size();i++)
    tags.add(new Integer(-2));
    
    tl.addAll(t2);
    
    String s;
    for(i = 0; i < len; i++) {
      // Each label may use one column's width less 25; for a width of 400 and 2 columns that is
      // 175, and 0 columns counts as 1.
      maxWidth = (layout.getWidth()/(layout.columns == 0 ? 1 : layout.columns)) - 25;
      s = (String)labels.get(i);
      clearLayoutCache();
      t2 = super.layoutLines(g, s, maxWidth);
      if(t2.size() != 0) {
        if(!wrap) {
          t2.subList(1,t2.size()).clear();
        }
        tl.addAll(t2);
        for(int j = 0; j < t2.size(); j++)
          if(prefixes.size() != 0 && j == 0)
            tags.add(new Integer(i));
          else
            tags.add(new Integer(-1));
      }
    }
    return layoutCache = tl;
  }
  
  /**
   * Builds "name: " followed by each label, with its prefix when prefixes exist, separated by ",
   * "; for example, field "Tags" with labels a and b gives "Tags: a, b". When prefixes is
   * non-empty it must have an entry for every label index.
   */
  private final String buildSummary() {
    int i, len = labels.size();
    StringBuffer buf = new StringBuffer();
    buf.append(this.fieldName);
    buf.append(":");
    buf.append(" ");
    for(i = 0; i < len; i++) {
      if(prefixes.size() != 0)
        buf.append((String)prefixes.get(i));
      buf.append((String)labels.get(i));
      if(i < len - 1)
        buf.append(", ");
    }
    return buf.toString();
  }
  
  @Override
  public String toString() {
    return fieldName + "\n" + labels;
  }
  
  @Override
  public boolean isLayoutEnabled() {
    return false;
  }
  
  @Override
  public boolean isPaintable() {
    return false;
  }
  

}
