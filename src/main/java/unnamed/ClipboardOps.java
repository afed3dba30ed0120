package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps that StripClipboard combines to cut, copy and paste strips between the strip board and
 * the boneyard. What was cut or copied is held as a ResourceDescriptor in the shared
 * SingleSelectionHolder: the board's guid and name, the strips, and the mode (cut or copy).
 */
public class ClipboardOps {
  /**
   * Created on first use and shared afterwards.
   */
  private static ClipboardOps instance;

  public static ClipboardOps getInstance() {
    if (instance == null)
      instance = new ClipboardOps();
    return instance;
  }

  public ArrayList getSelectedStrips(StripboardPanel panel) {
    // A copy, so later selection changes on the panel do not alter it.
    return new ArrayList(panel.getSelectedStrips());
  }

  public ResourceDescriptor createDescriptor(StripboardPanel panel, ArrayList strips, int mode) {
    StripBoard2 board = panel.getCurrentStrip();
    // With no current board, the key and name are "".
    String key = board == null ? "" : board.getGuid();
    String name = board == null ? "" : board.getName();
    return new ResourceDescriptor(key, name, strips, mode);
  }

  /**
   * What was last cut or copied; null when the clipboard holds no strips.
   */
  public ResourceDescriptor getDescriptor() {
    Object held = SingleSelectionHolder.getInstance().findElement(ItemKind.STRIPS);
    // Anything else held under STRIPS counts as an empty clipboard.
    return (held instanceof ResourceDescriptor) ? (ResourceDescriptor) held : null;
  }

  public StripBoard2 getBoardFor(ResourceDescriptor descr) {
    return descr.resolveResource();
  }

  /**
   * The strips of the clipboard that are still on the board; all of them when the board is gone.
   */
  public ArrayList<StripView2> selectStripsFor(StripboardPanel panel, ResourceDescriptor descr, StripBoard2 board) {
    ArrayList<StripView2> strips = new ArrayList<StripView2>();
    for (Object item : descr.getItems()) {
      StripView2 strip = (StripView2) item;
      // Null entries are skipped. With no board, every strip is kept.
      if (strip != null && (board == null || onBoard(strip, board)))
        strips.add(strip);
    }
    return strips;
  }

  private final boolean onBoard(StripView2 strip, StripBoard2 board) {
    // A strip on either list of the board counts.
    return board.getHorizontalStrips().getStrips().contains(strip)
        || board.getVerticalStrips().getStrips().contains(strip);
  }

  /**
   * Only day breaks (span 1) and banners (span 4) can be pasted as copies; a sheet stands once on a
   * board.
   */
  public ArrayList<StripView2> filterPasteable(List<StripView2> strips) {
    ArrayList<StripView2> pasteable = new ArrayList<StripView2>();
    for (StripView2 strip : strips) {
      int span = strip.getSpanLength();
      // Sheets (span 2) and every other span are left out.
      if (span == 1 || span == 4)
        pasteable.add(strip);
    }
    return pasteable;
  }

  /**
   * Replaces each strip by a copy, so the strips on the clipboard stay where they are.
   */
  public void prepareStrips(List<StripView2> strips) {
    for (int i = 0; i < strips.size(); i++)
      strips.set(i, (StripView2) strips.get(i).clone());
  }

  /**
   * Drops the sheet strips that the panel's list already shows, so no sheet is shown twice.
   */
  public void linkStrips(List<StripView2> strips, StripboardPanel panel) {
    List<StripView2> shown = panel.getSheetModel().getStrips();
    // Walking backwards keeps removals from shifting strips that are still to be checked.
    for (int i = strips.size() - 1; i >= 0; i--) {
      StripView2 strip = strips.get(i);
      if (strip.getSpanLength() == 2 && shown.contains(strip))
        strips.remove(i);
    }
  }

  /**
   * Gives the strips the type of the list they go to: 10 on the strip board, 20 in the boneyard.
   */
  public void attachStrips(List<StripView2> strips, StripboardPanel panel, int stripType) {
    for (StripView2 strip : strips)
      strip.setStripType(stripType);
  }

  /**
   * The pasted strips are no longer marked as cut.
   */
  public void finishCollect(List<StripView2> strips) {
    for (StripView2 strip : strips)
      strip.setHighlighted(false);
  }

  /**
   * True when the strips come from another board or from the other list of this board, so pasting
   * inserts them; false when they are already in the panel's list.
   */
  public boolean isInsert(StripboardPanel panel, ResourceDescriptor descr) {
    StripBoard2 board = panel.getCurrentStrip();
    // A different or missing board always means an insert.
    if (board == null || !board.getGuid().equals(descr.getKey()))
      return true;
    List<StripView2> shown = panel.getSheetModel().getStrips();
    for (Object item : descr.getItems()) {
      // One strip missing from the shown list is enough. An empty clipboard gives false.
      if (!shown.contains(item))
        return true;
    }
    return false;
  }

  /**
   * True when none of the copied strips can be pasted in place, that is all of them are sheets.
   */
  public boolean canApply(StripboardPanel panel, ResourceDescriptor descr, StripBoard2 board) {
    // Also true when there are no strips at all.
    return filterPasteable(selectStripsFor(panel, descr, board)).isEmpty();
  }
}
