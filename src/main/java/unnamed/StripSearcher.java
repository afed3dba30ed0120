/*
 * Runs find over the strips of one editor display: findFirst starts an iterator over the display's
 * filter, and findNext advances it, selecting and showing the next matching strip. The iterator
 * persists between calls, so each findNext resumes after the last match.
 */
package unnamed;


import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StripSearcher
  implements FindListener {

  private EditorDisplay display;
  private Iterator<StripView2> matches;

  public void setDisplay(EditorDisplay editorDisplay) {
    display = editorDisplay;
    matches = null;
  }

  public boolean findFirst(SortSelectCriteria2 criteria) {
    matches = display.getFilter().iterator();
    return findNext(criteria);
  }

  public boolean findNext(SortSelectCriteria2 criteria) {
    if (matches != null) {
      while (matches.hasNext()) {
        StripView2 strip = matches.next();
        if (StripList3.matches(strip.getModel(), criteria)) {
          List list = Collections.singletonList(strip);
          display.getController().getSelectionSet().replaceSelection(list);
          display.setItems(list);
          return true;
        }
      }

      // Once exhausted the iterator is dropped, so findNext returns false until findFirst starts
      // over.
      matches = null;
    }

    return false;
  }

  public boolean selectAllMatches(SortSelectCriteria2 criteria) {
    SelectionSet selection = display.getController().getSelectionSet();
    boolean hasSelection = false;
    int scope = criteria.getScope();

    for (StripView2 strip: display.getFilter()) {
      // Only strips with span length 2 qualify; scope 0 accepts any strip type, otherwise the type
      // must equal the scope.
      if (strip.getSpanLength() == 2 && StripList3.matches(
          strip.getModel(), criteria) && (0 == scope || strip.getStripType() == scope)) {
        // The old selection is cleared only when the first match is found, so a search with no
        // match leaves it intact.
        if (!hasSelection) {
          selection.clear();
          hasSelection = true;
        }
        selection.select(strip);
      }
    }
    return hasSelection;
  }
}
