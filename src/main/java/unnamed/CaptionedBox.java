/*
 * Draws a rectangle outline with a caption string inside it. paint moves the graphics origin to
 * the box corner, draws the outline and text, then moves the origin back.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class CaptionedBox {
  public String text;
  private Rectangle bounds;
  
  
  public CaptionedBox(String desc, int x, int y, Dimension size) {
    text = desc;
    bounds = new Rectangle(x,y, size.width, size.height);
  }
  
  public void paint(Graphics g)
  {
    g.translate(bounds.x, bounds.y);
    
    g.drawRect(0,0,bounds.width, bounds.height);
    
    Dimension textSize = PageTimeUtil.textSize(text, g);
    
    // The text is centred across the width: a 100-wide box with 40-wide text starts the text at x
    // 30. The baseline sits one text height above the bottom edge.
    g.drawString(text, (bounds.width - textSize.width)/2, bounds.height - textSize.height);
    g.translate(-bounds.x, -bounds.y);
  }
}
