/*
 * Builds a detached ProductionInfo element holding one PropertyList, whose Property children pair
 * a fixed name with a value read from the inherited getters and passed through normalizeText. Any
 * exception discards the partial tree: its message is traced under IMPORT_LABEL and null is
 * returned, so callers must check for null.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds the ProdInfo element of name/value Property entries from the getters inherited from
 * MMSToEPS.
 */
public class ProductionInfoImporter extends MMSToEPS {
  //	Declare Constants
  public static final String IMPORT_LABEL = "ImportProductionInfo";//$NON-NLS-1$

  public Element createProductionInfo() {
    Element oProdInfo = null;

    try {
      //	create Production info
      oProdInfo = DocumentHelper.createElement("ProductionInfo");
      Element oPropList = DocumentHelper.createElement("PropertyList");
      // The 17 rows are {name, value} pairs, and their order here is the order of the Property
      // elements in the output; every getter runs while the array is built, so a throwing getter
      // aborts before any Property is created.
      String[][] aProducInfoCore =
          {
              new String[]{"PictureTitle", getPictureTitle()}, new String[]{"ProdNo",
                                                                            getProductionNumber()}, //$NON-NLS-1$
              new String[]{"Company", getProductionCompany()}, //$NON-NLS-1$
              new String[]{"Director", getDirector()}, new String[]{"Producer",
                                                                    getProducer()}, //$NON-NLS-1$
              new String[]{"Upm", getUpm()}, new String[]{"AsstDirector",
                                                          getAsstDirector()}, //$NON-NLS-1$
              new String[]{"ArtDirector", getArtDirector()}, //$NON-NLS-1$
              new String[]{"SetDresser", getSetDresser()}, //$NON-NLS-1$
              new String[]{"ScriptDated", getScriptDated()}, //$NON-NLS-1$
              new String[]{"PreparedBy", getBreakdownBy()}, new String[]{"Timing",
                                                                         getTiming()}, //$NON-NLS-1$
              new String[]{"EpisodeNo", getEpisodeNumber()}, new String[]{"Misc1",
                                                                          getMisc1()}, //$NON-NLS-1$
              new String[]{"Misc2", getMisc2()}, new String[]{"Misc3", getMisc3()}, //$NON-NLS-1$
              new String[]{"Misc4", getMisc4()}}; //$NON-NLS-1$
      for (
          int ii = 0; ii < aProducInfoCore.length; ii++) {
        Element oProp = DocumentHelper.createElement("Property");
        oProp.addAttribute("Name", aProducInfoCore[ii][0]); //$NON-NLS-1$
        // The normalized value is written back into the row before use, so row 0 yields
        // Name=PictureTitle, Value=normalizeText(getPictureTitle()).
        aProducInfoCore[ii][1] = normalizeText(aProducInfoCore[ii][1]);
        oProp.addAttribute("Value", aProducInfoCore[ii][1]); //$NON-NLS-1$
        oPropList.add(oProp);
      }
      oProdInfo.add(oPropList);
    } catch (Exception e) {
      TraceLog.trace(IMPORT_LABEL, e.getMessage());
      // Drops the partially built element so that a failure returns null rather than a
      // ProductionInfo with missing properties.
      oProdInfo = null;
    }
    return (oProdInfo);
  }

}
