/*
 * Writes the production text fields, then the encoder's string pool, pool offsets and font
 * offsets, then the current strip and report layouts, the auto-save interval and the
 * go-to-next-sheet flag. All values go to the native writer. The three pool steps each return
 * false when the encoder reports a count of zero or less. That stops accept before the later
 * settings are written; the production fields have already been sent by then.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import unnamed.AppConfig;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.MmsTextEncoder;
import unnamed.ProdInfo;
import unnamed.StripDesign2;
import unnamed.TraceLog;

public class ParameterExport implements ExportNamer
{
  private String name = "Production Info";
  private static int maxStripLayouts = 8;  //strip layout indexes at or above this fall back to the first layout

  public ParameterExport(){}

  /**
   * Exceptions are traced and turned into false. A failed pool step returns false without a trace.
   */
  public boolean accept(ExportContext pdb)
  {
    try
    {
      writeProductionInfo(pdb);
      if(!writeStringPool())
        return false;
      if(!writeStringPoolOffsets())
        return false;
      if(!writeFontOffsets())
        return false;

      writeCurrentStripLayout(pdb);
      writeCurrentReportLayout(pdb);
      writeAutoSave();
      writeGotoNextCreatesSheet(pdb);
      return true;
    }
    catch(Exception ex)
    {
      TraceLog.trace("Error in Parameter Export");
      return false;
    }
  }

  private final boolean writeStringPool()
  {
    // The pool bytes are passed with the encoder's own size count, not with the array's length.
    byte[] pool = MmsTextEncoder.getSchedulerBytes();
    int size = MmsTextEncoder.getSchedulerSize();
    if(size <= 0)
      return false;
    setStringPool(pool, size);
    return true;
  }

  private final boolean writeStringPoolOffsets()
  {
    int[] offset = MmsTextEncoder.getSchedulerOffsets();
    int count = MmsTextEncoder.getSchedulerCount();
    if(count <= 0)
      return false;
    setStringPoolOffsets(offset, count);
    return true;
  }

  private final boolean writeFontOffsets()
  {
    short[] offset = MmsTextEncoder.getSchedulerShorts();
    int total = MmsTextEncoder.getSchedulerTotal();
    if(total <= 0)
      return false;
    setFontOffsets(offset, total);
    return true;
  }

  private final void writeProductionInfo(ExportContext pdb)
  {
    byte[] data;
    ProdInfo prodInfo = pdb.getProject().getProdInfoModel();
    // Each text field is ASCII-encoded and passed with its byte count.
    data = MmsTextEncoder.encodeAscii(prodInfo.getPictureTitle());
    setPictureTitle(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getProdNo());
    setProductionNumber(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getCompany());
    setProductionCompany(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getDirector());
    setDirector(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getProducer());
    setProducer(data, data.length);

    // The subtitle is written through setUpm, and further down the prepared-by text goes through
    // setBreakdownBy.
    data = MmsTextEncoder.encodeAscii(prodInfo.getSubtitle());
    setUpm(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getAsstDirector());
    setAsstDirector(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getArtDirector());
    setArtDirector(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getSetDresser());
    setSetDresser(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getScriptDated());
    setScriptDated(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getPreparedBy());
    setBreakdownBy(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getTiming());
    setTiming(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getEpisodeNo());
    setEpisodeNumber(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getMisc1());
    setMisc1(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getMisc2());
    setMisc2(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getMisc3());
    setMisc3(data, data.length);

    data = MmsTextEncoder.encodeAscii(prodInfo.getMisc4());
    setMisc4(data, data.length);
  }

  /**
   * Writes the position of the first design whose name matches the active name, ignoring case. A
   * null active name throws, and accept then returns false.
   */
  public void writeCurrentStripLayout(ExportContext pdb)
  {
    String prodlayoutName = pdb.getProject().getStripDesigns().getActiveName();
    StripDesign2[] ptcs = pdb.getProject().getStripDesigns().getAllDesigns();
    int layoutIndex = 0;
    for(; layoutIndex < ptcs.length; layoutIndex++)
    {
      if(prodlayoutName.equalsIgnoreCase(ptcs[layoutIndex].getName()))
      {
         break;
      }
    }
    // Without a match the index ends at the design count. That count is kept when below 8, so 3
    // designs give 3. A match at position 8 or higher falls back to 0.
    if(layoutIndex >= maxStripLayouts)
      layoutIndex = 0;
    setCurrentStripLayout(layoutIndex);
  }

  public void writeCurrentReportLayout(ExportContext pdb)
  {
    setCurrentReportLayout(0); //always the first report layout
  }

  /**
   * Maps the configured minutes onto 0, 5, 10, 15, 30 or 60. The values 1 and 3 become 5 and 20
   * becomes 15; any other value, such as 45, becomes 0.
   */
  public void writeAutoSave()
  {
    int autoSaveMinutes = AppConfig.getAutoSaveMins();
    switch(autoSaveMinutes)
    {
       case 0:
       case 5:
       case 10:
       case 15:
       case 30:
       case 60:
          break;
       case 1:
       case 3: autoSaveMinutes = 5;
          break;
       case 20: autoSaveMinutes = 15;
          break;
       default: autoSaveMinutes = 0;
    }
    setAutoSave(autoSaveMinutes);
  }

  public void writeGotoNextCreatesSheet(ExportContext pdb)
  {
     setGotoNextCreatesSheet(pdb.getProject().getScheduleProperties().isGotoNextSheetCreatesSheet());
  }

  public String getFileExtension() { return name; }

  public native void setPictureTitle(byte[] data, int length);
  public native void setProductionNumber(byte[] data, int length);
  public native void setProductionCompany(byte[] data, int length);
  public native void setDirector(byte[] data, int length);
  public native void setProducer(byte[] data, int length);
  public native void setUpm(byte[] data, int length);
  public native void setAsstDirector(byte[] data, int length);
  public native void setArtDirector(byte[] data, int length);
  public native void setSetDresser(byte[] data, int length);
  public native void setScriptDated(byte[] data, int length);
  public native void setBreakdownBy(byte[] data, int length);
  public native void setTiming(byte[] data, int length);
  public native void setEpisodeNumber(byte[] data, int length);
  public native void setMisc1(byte[] data, int length);
  public native void setMisc2(byte[] data, int length);
  public native void setMisc3(byte[] data, int length);
  public native void setMisc4(byte[] data, int length);
  public native void setStringPool(byte[] data, int length);
  public native void setStringPoolOffsets(int[] data, int length);
  public native void setFontOffsets(short[] data, int length);
  public native void setCurrentStripLayout(int index);
  public native void setCurrentReportLayout(int index);
  public native void setAutoSave(int autoSaveMinutes);
  public native void setGotoNextCreatesSheet(boolean gotoNextCreatesSheet);
}
