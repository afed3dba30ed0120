/*
 * One-pixel bevel border. RAISED paints the top and left edges in the highlight colour and the
 * bottom and right edges in the shadow colour; every other style paints the reverse. Colours that
 * were not supplied are derived from the component's background when first needed, then kept.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class EdgeBorder implements Border
{
   public static final int  RAISED = 0;
   public static final int  LOWERED = 1;
   /**
    * Same value as LOWERED, so it draws identically.
    */
   public static final int  LOWERED_ALT = 1;
   
   public int style = RAISED;
   public Color highlight;
   public Color shadow;

   public EdgeBorder()
   {
      // The no-argument form is lowered, even though the style field's initializer is RAISED.
      this(LOWERED, null, null);
   }
   
   public EdgeBorder(int edgeType)
   {
      this(edgeType, null, null);
   }

   public EdgeBorder(int edgeType, Color highlight, Color shadow)
   {
      this.style = edgeType;
      this.highlight = highlight;
      this.shadow = shadow;
   }

   
   public boolean isBorderOpaque() 
   { 
      return true; 
   }

   public Insets getBorderInsets(Component c)
   {
      return new Insets(1, 1, 1, 1);
   }

   public Color getHighlight(Component c)
   {
      // Computed once from the first component painted and cached, so later background changes and
      // other components reuse it.
      if (highlight == null)
         highlight = c.getBackground().brighter();
      return highlight;
   }

   public Color getShadow(Component c)
   {
      if (shadow == null)
         shadow = c.getBackground().darker();
      return shadow;
   }

   public void paintBorder(Component comp, Graphics gr, int x, int y, int width, int height)
   {
      Color top = (style == RAISED) ? getHighlight(comp) : getShadow(comp);
      Color bot = (style == RAISED) ? getShadow(comp) : getHighlight(comp);

      // Runs exactly once, with i = 0, drawing one-pixel lines that fill the 1-pixel insets. For a
      // 10x5 border at 0,0, the top runs (0,0)-(9,0) and the right (9,0)-(9,4).
      for (int i = 0; i >= 0; i--)
      {
         gr.setColor(top);
         gr.drawLine(x + i, y + i, x + width - i - 1, y + i);

         gr.drawLine(x + i, y + i, x + i, y + height - i - 1);

         gr.setColor(bot);
         gr.drawLine(x + width - i - 1, y + i, x + width - i - 1, y + height - i - 1);
         gr.drawLine(x + i, y + height - i - 1, x + width - i - 1, y + height - i - 1);
      }
   }
}
