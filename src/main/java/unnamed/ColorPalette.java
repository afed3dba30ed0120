/*
 * Reads four colours from the Swing UI defaults under one or two key prefixes and returns the
 * plain pair or the selected pair on request. A plain colour falls back to fully transparent when
 * its key is absent or is not a Color, and each selection colour falls back to its plain
 * counterpart.
 */
package unnamed;

import java.awt.Color;

public class ColorPalette
{
  public Color foreground;
  public Color background;
  public Color selectionForeground;
  public Color selectionBackground;
  public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

  public ColorPalette(String prefix) {
    // With one prefix both keys share it, so "List" reads "List.foreground" and "List.background".
    this(prefix, prefix);
  }

  public ColorPalette(String foregroundPrefix, String backgroundPrefix) {
    this.foreground = SwingUtils.getColor(new StringBuilder(foregroundPrefix).append(".foreground").toString(), TRANSPARENT);
    this.background = SwingUtils.getColor(new StringBuilder(backgroundPrefix).append(".background").toString(), TRANSPARENT);
    // The selection colours are read after the plain ones because the plain values are their
    // defaults.
    this.selectionForeground = SwingUtils.getColor(new StringBuilder(foregroundPrefix).append(".selectionForeground").toString(), this.foreground);
    this.selectionBackground = SwingUtils.getColor(new StringBuilder(backgroundPrefix).append(".selectionBackground").toString(), this.background);
  }

  public Color getBackground(boolean selected)
  {
    return selected ? this.selectionBackground : this.background;
  }

  public Color getForeground(boolean selected) {
    return selected ? this.selectionForeground : this.foreground;
  }

  public String toString() {
    return "UIPalette{fg:" + this.foreground + ",bg:" + this.background + ",sfg:" + this.selectionForeground + ",sbg:" + this.selectionBackground + "}";
  }
}
