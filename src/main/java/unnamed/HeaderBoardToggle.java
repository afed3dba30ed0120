/*
 * A two-state action that hides or shows the header board of the current strip board and keeps its
 * own value in step with the board's hidden flag. onBoardChanged moves a property listener from
 * the old board to the new one, so a "HeaderBoardHidden" change made elsewhere refreshes the
 * toggle. afterAction writes the toggle's value back to the board. The enabled state depends on
 * both the view given to setView and the design given to onDayChanged, so either call can change
 * it.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class HeaderBoardToggle extends MultiStateAction<Boolean>
  implements ViewListener, DayListener, BoardListener2
{
  private static final String SHOW_TITLE_KEY = "ShowHeaderBoardTitle";
  private static final String HIDE_TITLE_KEY = "HideHeaderBoardTitle";
  private StripBoard2 board;
  private StripDesign2 design;
  private CalendarView scheduleView;
  /**
   * A single listener instance is shared, and it is attached to at most one board at a time.
   */
  private PropertyChangeListener headerListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("HeaderBoardHidden"))
        HeaderBoardToggle.refreshState(HeaderBoardToggle.this);
    }
  };

  public HeaderBoardToggle() {
    super("HideHeaderBoardTitle", null, "Stripboard/Show_Headerboard_L.gif", new Boolean[] { Boolean.FALSE, Boolean.TRUE });
  }

  public void setView(CalendarView view) {
    this.scheduleView = view;
    updateEnabled();
  }

  public void onBoardChanged(StripBoard2 board) {
    // The listener moves only when the board instance changes, so repeated calls with the same
    // board do not register it twice.
    if (this.board != board) {
      if (this.board != null) this.board.removePropertyChangeListener(this.headerListener);
      if (board != null) board.addPropertyChangeListener(this.headerListener);
    }
    this.board = board;
    updateValue();
  }

  public void onDayChanged(StripDesign2 design) {
    this.design = design;
    updateEnabled();
  }

  @Override
  public void afterAction() {
    // With no board set this does nothing.
    if (this.board == null) return;
    // A value of true means the board is hidden.
    this.board.setHidden(getValue().booleanValue());
  }

  // Enabled only for a horizontal strip design shown in a day-aware view
  private final void updateEnabled() {
    boolean enabled = false;
    // A missing view or a missing design leaves the action disabled.
    if ((this.scheduleView != null) && (this.design != null) && ((this.scheduleView instanceof DayListener)) && (this.design.getOrientation() == 0)) {
      enabled = true;
    }
    setEnabled(enabled);
  }

  private final void updateValue() {
    // With no board the toggle reports true, that is, hidden.
    boolean hidden = true;
    if (this.board != null) hidden = this.board.isHidden();
    setValue(Boolean.valueOf(hidden));
  }

  public static void refreshState(HeaderBoardToggle toggle) {
    toggle.updateValue();
  }
}
