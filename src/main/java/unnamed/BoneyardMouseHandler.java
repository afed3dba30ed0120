package unnamed;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

public class BoneyardMouseHandler {

  private BoneyardPanel editor = null;

  public BoneyardMouseHandler(BoneyardPanel editor) {
    this.editor = editor;
  }

  /**
   * True for a single Shift click, which selects a range.
   */
  public boolean isSingleClick(MouseEvent event) {
    boolean result = false;
    if (event.getClickCount() == 1 && (event.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
      result = true;
    }
    return result;
  }

  /**
   * True for a single click with the platform menu shortcut key held, which toggles selection.
   */
  public boolean isModifierClick(MouseEvent event) {
    boolean result = false;
    if (event.getClickCount() == 1 &&
        (event.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0) {
      result = true;
    }
    return result;
  }

  /**
   * select a range
   */
  private final void selectRange(MouseEvent event) {
    if (!editor.startSelection(event)) {
      return;
    }
    // 'strip' defines the original selection and determines the range direction
    final StripView2 strip = editor.getSelectedStrip();
    // don't select a markedstart or markedend
    if (strip.getSpanLength() == 3) {
      return;
    }
    // get selected strips
    final ArrayList strips = editor.getSelectedStrips();
    if (strips == null || strips.size() == 0) {
      return;
    }
    // place strip selections in ascending order
    Collections.sort(strips);
    // 'last' is the first strip selection in ascending order
    final StripView2 last = (StripView2) strips.get(0);
    StripView2 from;
    StripView2 to;
    if (strip.getOrder() < last.getOrder()) {
      from = strip;
      to = last;
    }
    else {
      from = last;
      to = strip;
    }
    // clear, then select all strips found
    editor.clearSelection();
    CircularNodeList sheet = editor.getSheetModel();
    StripView2 sample;
    for (sample = from; sheet.hasSuccessor(sample) && !sample.equals(to); sample = CircularNodeList.
         nextOf(sample)) {
      // don't select a marked strip
      if (sample.getSpanLength() != 3) {
        editor.addSelectedStrip(sample);
      }
    }
    // The loop stops on 'to' without adding it, so this adds the final strip. It also adds a
    // marked strip if one ends the range.
    editor.addSelectedStrip(sample);
  }

  private final void toggleSelection(MouseEvent event) {
    if (!editor.startSelection(event)) {
      return;
    }
    final StripView2 strip = editor.getSelectedStrip();
    // don't select a markedstart or markedend
    if (strip.getSpanLength() == 3) {
      return;
    }
    // remember a highlight selection
    boolean highlighted = strip.isHighlighted();
    // toggle selection
    if (editor.containsStrip(strip)) {
      editor.removeSelectedStrip(strip);
    }
    else {
      editor.addSelectedStrip(strip);
    }
    // clear a highlight selection
    if (highlighted) {
      editor.cutSelection();
    }
  }

  private final void selectSingle(MouseEvent event) {
    if (!editor.startSelection(event)) {
      return;
    }
    final StripView2 strip = editor.getSelectedStrip();
    // don't select a markedstart or markedend
    if (strip.getSpanLength() == 3) {
      return;
    }
    if (editor.containsStrip(strip)) {
      return;
    }
    editor.clearSelection();
    editor.addSelectedStrip(strip);
  }

  public void selectCurrent(MouseEvent event) {
    StripView2 strip = editor.getSelectedStrip();
    if (strip == null) {
      return;
    }
    if (strip.getSpanLength() == 3) {
      return;
    }
    editor.clearSelection();
    editor.addSelectedStrip(strip);
    editor.repaint();
  }

  /**
   * Shift is checked first, so Shift together with the menu key selects a range.
   */
  public void handleMousePressed(MouseEvent event) {
    if (isSingleClick(event)) {
      selectRange(event);
    }
    else if (isModifierClick(event)) {
      toggleSelection(event);
    }
    else {
      selectSingle(event);
    }
  }

}
