/*
 * Copies the project's color settings into native code: up to 32 palette colors, the highlight,
 * day and banner strip colors, five day/night and five interior/exterior labels, and a grid of
 * cell background and text colors. The grid has one cell per day/night and interior/exterior pair.
 * Each color passes through toRgb, and accept returns true once every value has been sent.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.awt.Color;
import java.util.ArrayList;

import unnamed.ColorSettings;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.MmsTextEncoder;

public class ColorSettingsExport implements ExportNamer
{
  private String name = "Color Settings";

  public boolean accept(ExportContext context)
  {
    return exportColors(context);
  }

  private final boolean exportColors(ExportContext context)
  {
    ColorSettings colors = context.getProject().getColorSettings();
    ArrayList paletteColors = colors.getPaletteColors();
    // Only the first 32 palette entries are written; any beyond that are ignored.
    for (int i = 0; i < paletteColors.size() && i < 32; i++)
    {
      setPaletteColor(toRgb((Color)paletteColors.get(i)), i);
    }
    setHiliteStripBackgroundColor(toRgb(colors.getHiliteColor()));
    setHiliteStripTextColor(toRgb(colors.getHiliteTextColor()));
    setDayStripBackgroundColor(toRgb(colors.getDayStripsColor()));
    setDayStripTextColor(toRgb(colors.getDayStripsTextColor()));
    setBannerStripBackgroundColor(toRgb(colors.getBannerColor()));
    setBannerStripTextColor(toRgb(colors.getBannerTextColor()));
    String label;
    byte[] text;
    for (int i = 0; i < 5; i++)
    {
      label = colors.getDnLabel(i);
      // Labels longer than 9 characters are cut to their first 9, for example "Interior1X" becomes
      // "Interior1".
      if (label.length() > 9)
      {
        label = label.substring(0, 9);
      }
      text = MmsTextEncoder.encodeAscii(label);
      setDNName(i, text, text.length);
    }
    for (int i = 0; i < 5; i++)
    {
      label = colors.getIeLabel(i);
      if (label.length() > 9)
      {
        label = label.substring(0, 9);
      }
      text = MmsTextEncoder.encodeAscii(label);
      setIEName(i, text, text.length);
    }
    String dnName;
    String ieName;
    Color background;
    Color text1;
    // iterate through the color dn ie name list in this class
    for (int dn = 0; dn < 12; dn++)
    {
      dnName = colors.getDnLabel(dn);
      // Each loop visits indexes 0 to 4, then jumps to 10 and steps to 11, so 11 is the only extra
      // index and it is clamped to slot 5. The result is a 6 by 6 grid.
      int dnLimit = dn;  // indexes above 5 share slot 5
      if (dnLimit > 5)
      {
        dnLimit = 5;
      }
      for (int ie = 0; ie < 12; ie++)
      {
        int ieLimit = ie;
        if (ieLimit > 5)
        {
          ieLimit = 5;
        }
        ieName = colors.getIeLabel(ie);
        // Cell colors are looked up by the label text, not by index.
        background = colors.getCellBackground(ieName, dnName);
        text1 = colors.getCellForeground(ieName, dnName);
        setDayNightIntExtBackgroundColor(toRgb(background), dnLimit, ieLimit);
        setDayNightIntExtTextColor(toRgb(text1), dnLimit, ieLimit);
        if (ie == 4)
        {
          ie = 10;
        }
      }
      if (dn == 4)
      {
        dn = 10;
      }
    }
    return true;
  }

  private final long toRgb(Color c)
  {
    // Packs the color as 0xRRGGBB and drops alpha, so (255, 128, 0) becomes 0xFF8000; null gives
    // 0.
    long result = 0;
    if (c != null)
    {
      result = c.getBlue() | (c.getGreen() << 8) | (c.getRed() << 16);
    }
    return result;
  }

  public String getFileExtension()
  {
    return name;
  }

  public native void setHiliteStripBackgroundColor(long rgb);
  public native void setHiliteStripTextColor(long rgb);
  public native void setDayStripBackgroundColor(long rgb);
  public native void setDayStripTextColor(long rgb);
  public native void setBannerStripBackgroundColor(long rgb);
  public native void setBannerStripTextColor(long rgb);
  public native void setDayNightIntExtBackgroundColor(long rgb, int dn, int ie);
  public native void setDayNightIntExtTextColor(long rgb, int dn, int ie);
  public native void setPaletteColor(long rgb, int colorNumber);
  public native void setIEName(int ie, byte[] name, int length);
  public native void setDNName(int dn, byte[] name, int length);
}
