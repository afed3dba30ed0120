/*
 * Chooses the fill paints for strip bars. The two entry points, getPaintForMode and
 * getSecondaryPaintForMode, take a strip and a colour mode. In mode 0 they dispatch on the strip's
 * span length to per-role hooks, which by default read the strip model's foreground or background
 * or its format type's colours. DARK_STYLE and LIGHT_STYLE override those hooks with fixed black
 * and white, and they also use black-and-white flag icons.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class BarPaints
{
   /**
    * Colour modes read by the two ForMode methods. Those switches also treat 3 as a mode, which
    * gives white primary paint and the light hatch; any other unlisted value gives a gradient.
    */
   public static final int
      MODE_NONE   = 0,
      MODE_STATUS = 1,
      MODE_CUSTOM = 2;

   /**
    * Shared instances: PLAIN keeps every default hook, and the two monochrome styles differ only
    * in which of black and white each overridden hook returns. In DARK_STYLE a span-1 strip gets a
    * white frame paint over a black priority paint, and LIGHT_STYLE inverts both.
    */
   public static final BarPaints
      PLAIN = new BarPaints(),
      
      DARK_STYLE = 
         new MonochromeBarPaints()
      {
         @Override
         public Paint getLevelPaint(StripView2 strip)
         {
            return Color.BLACK;
         }
         
         @Override
         public Paint getScheduledPaint(StripView2 strip)
         {
            return Color.WHITE;
         }
         
         @Override
         public Paint getPriorityPaint(StripView2 strip)
         {
            return Color.BLACK;
         }
         
         @Override
         public Paint getFramePaint(StripView2 strip)
         {
            return Color.WHITE;
         }
      },
      
      LIGHT_STYLE = 
         new MonochromeBarPaints()
      {
         @Override
         public Paint getLevelPaint(StripView2 strip)
         {
            return Color.WHITE;
         }
         
         @Override
         public Paint getScheduledPaint(StripView2 strip)
         {
            return Color.BLACK;
         }
         
         @Override
         public Paint getPriorityPaint(StripView2 strip)
         {
            return Color.WHITE;
         }
         
         @Override
         public Paint getFramePaint(StripView2 strip)
         {
            return Color.BLACK;
         }
      };

   /**
    * Cyclic gradients along x that repeat every 72 pixels, out and back. WARM runs from yellow at
    * x=0 to red at x=36, and COOL runs the reverse. They are the fallbacks for unknown modes or
    * span lengths.
    */
   static private Paint
      WARM_GRADIENT =
         new GradientPaint(
            0, 0, Color.YELLOW, 
            36, 0, Color.RED, true),
   
      COOL_GRADIENT =
         new GradientPaint(
            0, 0, Color.RED, 
            36, 0, Color.YELLOW, true);

   /**
    * The hatches are built once, at class load, from fixed greys, and both use the same 8x8
    * diagonal tile.
    */
   public static final Paint
      BLACK_PAINT = Color.BLACK,
      WHITE_PAINT = Color.WHITE,
      
      HATCH_DARK =
         BarPaints.createHatch(
            SwingUtils.greyColor(176), 
            Color.DARK_GRAY),
         
      HATCH_LIGHT = 
         createHatch(
            SwingUtils.greyColor(128),
            SwingUtils.greyColor(32));
   
   
   /**
    * A zero or negative flag count gives no icon, exactly 1 gives the single-flag image, and any
    * count above 1 gives the multiple-flag image. MonochromeBarPaints repeats this rule with
    * black-and-white images.
    */
   public Image getFlagIcon(int flags)
   {
      IconManager im = SchedulerApp.getIconManager();

      if(flags < 1)
         return null;

      if(flags == 1)
         return im
            .getImage("RedFlag/Red_Flag_Single_S.gif");

      return im.getImage("RedFlag/Red_Flag_Multiple_S.gif");
   }
   
   /* Generalized Color Chooser */
   
   public Paint getPaintForMode
      (StripView2 strip, int colorMode)
   {
      // A null strip never reaches the switch, so the mode only goes to getBlackPaint, which
      // ignores it and returns black.
      if(strip == null)
         return getBlackPaint(colorMode);
      
      switch(colorMode)
      {
         case MODE_NONE:
            return getPaint(strip);
            
         // Status mode ignores the strip and uses the document's highlight colour, looked up on
         // each call.
         case MODE_STATUS:
            return SchedulerApp.getDocument()
               .getColorSettings
               ().getHiliteColor();
               
         case MODE_CUSTOM:
            return BLACK_PAINT;
         
         case 3: return WHITE_PAINT;
            
         default:
            return COOL_GRADIENT;
      }
   }
   
   /* Primary Paint */
   
   public Paint getPaint(StripView2 strip)
   {
      // Span lengths 1 to 4 pick the frame, base, category and scheduled hooks. A null strip or
      // any other length, e.g. 0 or 5, falls through to the cool gradient.
      if(strip != null)
         switch(strip.getSpanLength())
         {
            case 1: return getFramePaint(strip);
            case 2: return getBasePaint(strip);
            case 3: return getCategoryPaint(strip);
            case 4: return getScheduledPaint(strip);
         }
      
      return BarPaints.COOL_GRADIENT;
   }
   
   public Paint getBlackPaint(int colorMode)
   {
      return Color.BLACK;
   }
   
   public Paint getFramePaint(StripView2 strip)
   {
      return getTaskPaint(strip);
   }
   
   public Paint getCategoryPaint(StripView2 strip)
   {
      // The colour comes from the StripFormatType looked up by the strip's type code, not from the
      // strip model.
      return StripFormatType.fromCode
         (strip.getStripType()).getDefaultColor();
   }
   
   public Paint getScheduledPaint(StripView2 strip)
   {
      // Assumes the strip's model is a BannerStrip; any other model throws ClassCastException.
      BannerStrip band = (BannerStrip) strip.getModel();
      
      // When the banner is set to inherit its colour, its font colour is the fill. Otherwise it
      // falls back to the model foreground, like the other defaults.
      if(band.isUseInheritedColor())
         return band.getFontColor();
      
      return getTaskPaint(strip);
   }
   
   public Paint getBasePaint(StripView2 strip)
   {
      return getTaskPaint(strip);
   }
   
   public Paint getTaskPaint(StripView2 strip)
   {
      // Frame, base and, as a fallback, scheduled paints all end here, so by default span lengths
      // 1, 2 and 4 share the model's foreground.
      return strip.getModel().getForeground();
   }
   
   /* Secondary Paint */
   
   public Paint getSecondaryPaintForMode
      (StripView2 strip, int colorMode)
   {
      // Mirrors getPaintForMode for the secondary fill. A null strip gives black, mode 1 the
      // highlight text colour, modes 2 and 3 the dark and light hatches, and other modes the warm
      // gradient.
      if(strip == null)
         return getBlackPaintAt(colorMode);
      
      switch(colorMode)
      {
         case MODE_NONE:
            return getGradientPaint(strip);
            
         case MODE_STATUS:
            return SchedulerApp.getDocument()
               .getColorSettings
               ().getHiliteTextColor();
            
         case MODE_CUSTOM:
            return BarPaints.HATCH_DARK;
         
         case 3: return BarPaints.HATCH_LIGHT;
            
         default:
            return WARM_GRADIENT;
      }
   }
   
   public Paint getGradientPaint(StripView2 strip)
   {
      // Span lengths 1 to 4 pick the priority, status, category-secondary and level hooks;
      // anything else gives the warm gradient.
      if(strip != null)
         switch(strip.getSpanLength())
         {
            case 1: return getPriorityPaint(strip); 
            case 2: return getStatusPaint(strip);
            case 3: return getCategorySecondaryPaint(strip);
            case 4: return getLevelPaint(strip);
         }
      
      return BarPaints.WARM_GRADIENT;
   }
   
   public Paint getBlackPaintAt(int i)
   {
      return Color.BLACK;
   }
   
   public Paint getPriorityPaint(StripView2 strip)
   {
      return getAltPaint(strip);
   }
   
   public Paint getCategorySecondaryPaint(StripView2 strip)
   {
      return StripFormatType.fromCode
        (strip.getStripType()).getAreaColor();
   }
   
   public Paint getLevelPaint(StripView2 strip)
   {
      return getAltPaint(strip);
   }
   
   public Paint getStatusPaint(StripView2 strip)
   {
      return getAltPaint(strip);
   }
   
   public Paint getAltPaint(StripView2 strip)
   {
      // Priority, status and level paints default here, so spans 1, 2 and 4 share the model's
      // background unless a subclass overrides a hook.
      return strip.getModel().getBackground();
   }
   
   private static Paint createHatch
      (Color base, Color hatch)
   {
      // Builds an 8x8 tile: the base colour fill with one hatch-coloured diagonal from bottom-left
      // to top-right. TexturePaint repeats the tile from the origin, so the diagonal recurs as
      // stripes every 8 pixels.
      BufferedImage buf =
         new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
      
      Graphics2D g2 = buf.createGraphics();
      
      g2.setColor(base);
      g2.fillRect(0, 0, 8, 8);
      
      g2.setColor(hatch);
      g2.drawLine(0, 8, 8, 0);
      
      // Releases the graphics context once drawing is done; the drawn image stays in the returned
      // paint.
      g2.dispose();
      
      return new TexturePaint
         (buf, new Rectangle(0, 0, 8, 8));
   }
   
   /**
    * Fixes the base and category paints to black and the status and category-secondary paints to
    * white, whatever the strip.
    */
   private static class MonochromeBarPaints
      extends BarPaints
   {
      @Override
      public Image getFlagIcon(int flags)
      {
         IconManager im = SchedulerApp.getIconManager();
         
         if(flags < 1)
            return null;
         
         if(flags == 1)
            return im.getImage
               ("RedFlag/Red_Flag_Single_BW_S.gif");
            
         return im.getImage
            ("RedFlag/Red_Flag_Multiple_BW_S.gif");
      }
      
      @Override
      public Paint getStatusPaint(StripView2 strip)
      {
         return Color.WHITE;
      }
      
      @Override
      public Paint getBasePaint(StripView2 strip)
      {
         return Color.BLACK;
      }
      
      @Override
      public Paint getCategorySecondaryPaint
         (StripView2 strip)
      {
         // The null argument is acceptable because getStatusPaint here ignores the strip. A
         // further override that reads the strip must not be reached through this call.
         return getStatusPaint(null);
      }
      
      @Override
      public Paint getCategoryPaint(StripView2 strip)
      {
         return getBasePaint(null);
      }
   }
   
}
