/*
 * Wraps a Strip2 as a tree node. Its label applies a translated format to the strip's time and
 * note, and its level is the strip's number; updateLabels recomputes both after the strip changes.
 */
package unnamed;

public class StripNode extends BoardTreeNode {
  private static final String titleFormat = MessageResources.translate("ATTACHMGR_STRIP_TITLE_FORMAT");

  /**
   * Matches either of two tag constants; a null type throws, because equals is called on it.
   */
  public static boolean isStripType(String type) {
    return type.equals(FieldConstants.STRIP_TAG) || type.equals(FieldConstants.STRIP_SHEET_TAG);
  }

  public StripNode(Strip2 strip) {
    super(getStripIndex(strip), strip, formatTitle(strip));
  }

  public void updateLabels() {
    Strip2 strip = (Strip2)getUserObject();
    setLabel(formatTitle(strip));
    setNodeLevel(getStripIndex(strip));
  }

  private static String formatTitle(Strip2 strip) {
    return String.format(titleFormat, strip.getTime(), strip.getNote());
  }

  private static int getStripIndex(Strip2 strip) {
    return strip.getNumber();
  }
}
