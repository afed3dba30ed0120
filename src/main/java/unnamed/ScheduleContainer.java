/*
 * Hosts a ScheduleView inside a scroll pane and, for horizontal strip designs, a strip list panel
 * as the row header. setModel attaches a listener to the current strip board so that its
 * "HeaderBoardHidden" flag hides or shows the strip list. onDayChanged rebuilds the row header,
 * the snap sizes and the scroll increments for a new design. While the container is attached, the
 * scroll pane's keyboard scroll actions are mapped to strip navigation actions. Most remaining
 * methods forward to the schedule view.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

public abstract class ScheduleContainer extends AbstractDisplayPanel
  implements DayListener
{
  private StripBoard2 strip;
  private ScheduleView scheduleView;
  private StripListPanel stripList;
  private JScrollPane scrollPane;
  private PropertyChangeListener stripListener;

  public ScheduleContainer(StripFormatType format, SelectionSet selection)
  {
    // A null format is rejected before any child is built.
    if (format == null) throw new NullPointerException();
    setLayout(new BorderLayout());
    this.scheduleView = new ScheduleView(format, selection);

    this.stripList = new StripListPanel();
    this.stripListener = new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("HeaderBoardHidden"))
          ScheduleContainer.refreshVisibility(ScheduleContainer.this);
      }
    };
    // The view is wrapped in highlight and drop-indicator layers. The viewport is replaced by a
    // SnappingViewport, which onDayChanged later casts to when setting snap sizes.
    this.scrollPane = new JScrollPane(new BlueHighlight(new DropIndicatorHost(this.scheduleView))) {
      @Override
      public JViewport createViewport() {
        return new SnappingViewport();
      }
    };
    this.add(this.scrollPane, "Center");
  }

  @Override
  public void addNotify()
  {
    super.addNotify();
    // Runs after super.addNotify, once the container is attached;
    // ScheduleHelper.findStripViewOf(this) must return a non-null result here.
    CalendarActions actions = ScheduleHelper.findStripViewOf(this);
    ActionMap actionMap = this.scrollPane.getActionMap();
    // Both up/left and down/right map to the previous and next strip, so the arrow keys step one
    // strip in either orientation, and the page keys step a page.
    actionMap.put("scrollHome", actions.gotoFirstStripAction);
    actionMap.put("scrollEnd", actions.gotoLastStripAction);
    actionMap.put("unitScrollUp", actions.gotoPreviousStripAction);
    actionMap.put("unitScrollDown", actions.gotoNextStripAction);
    actionMap.put("unitScrollLeft", actions.gotoPreviousStripAction);
    actionMap.put("unitScrollRight", actions.gotoNextStripAction);
    actionMap.put("scrollUp", actions.gotoPreviousStripPageAction);
    actionMap.put("scrollDown", actions.gotoNextStripPageAction);
  }

  @Override
  public void removeNotify()
  {
    super.removeNotify();
    // resetKeyboardActions clears the scroll pane's input and action maps, which drops the entries
    // put in addNotify; the next addNotify puts them back.
    this.scrollPane.resetKeyboardActions();
  }

  public CalendarView getController() {
    return this.scheduleView;
  }

  public StripFormatType getOptions() {
    return this.scheduleView.getContext();
  }

  public StripBoard2 getStrip() {
    return this.strip;
  }

  public void setModel(StripBoard2 board)
  {
    // The listener moves only when the board instance changes, so setting the same board twice
    // does not register it twice.
    if (this.strip != board) {
      if (this.strip != null) this.strip.removePropertyChangeListener(this.stripListener);
      if (board != null) board.addPropertyChangeListener(this.stripListener);
    }
    this.strip = board;
    this.scheduleView.setSchedule(board);
    // Applies the new board's hidden flag right away, since the listener only reports later
    // changes.
    updateVisibility();
  }

  public void onDayChanged(StripDesign2 design) {
    if (design != null) {
      // resetOffset is applied to a cloned design object, not to the one the caller passed.
      design = (StripDesign2)design.clone();
      design.resetOffset();
    }
    this.scheduleView.onDayChanged(design);
    this.stripList.setStrip(design);
    this.stripList.setScroll(this.scheduleView.getItemCount() - 1, this.scheduleView.getWidth());

    // Horizontal designs get the strip list as row header and snap horizontally by cell
    JComponent rowHeader = null;
    // By default snapping is 1 pixel horizontally and one cell height vertically. For a horizontal
    // design the two are swapped: with a cell height of 20, vertical layouts snap at (1, 20) and
    // horizontal layouts at (20, 1).
    int i = 1;
    int j = this.scheduleView.getCellHeight();
    if ((design != null) && (design.getOrientation() == 0)) {
      rowHeader = new JComponent()
      {
        @Override
        public Dimension getPreferredSize() {
          // The header's size follows the strip list, and it collapses to 0 by 0 while the list is
          // hidden, so a hidden header board takes no space.
          Component component = getComponent(0);
          if (component.isVisible()) return component.getSize();
          return new Dimension(0, 0);
        }
      };
      rowHeader.add(this.stripList);
      i = j;
      j = 1;
    }
    // A null header removes any row header left from a previous horizontal design.
    this.scrollPane.setRowHeaderView((Component)rowHeader);

    ((SnappingViewport)this.scrollPane.getViewport()).setSnapSize(i, j);
    // When the view does not implement Scrollable, the scroll bars step by the same amounts as the
    // snap.
    if (!(this.scheduleView instanceof Scrollable)) {
      this.scrollPane.getHorizontalScrollBar().setUnitIncrement(i);
      this.scrollPane.getVerticalScrollBar().setUnitIncrement(j);
    }
    revalidate();
  }

  public StripList2 getFilter() {
    return this.scheduleView.getDayModel();
  }

  public <T extends ValueHolder> void setItems(Iterable<T> items) {
    this.scheduleView.scrollItemIntoView(items);
  }

  public void refresh() {
    this.scheduleView.requestFocusInWindow();
  }

  public void setInteractive(boolean interactive) {
    this.scheduleView.setInteractive(interactive);
  }

  public boolean isInteractive() {
    return this.scheduleView.isInteractive();
  }

  public ItemList getNavigator() {
    return this.scheduleView.createTransferData();
  }

  private final void updateVisibility() {
    // With no board the strip list is hidden.
    boolean hidden = true;
    if (this.strip != null) hidden = this.strip.isHidden();
    this.stripList.setVisible(!hidden);
    revalidate();
  }

  /**
   * Static entry point used by the board listener created in the constructor.
   */
  public static void refreshVisibility(ScheduleContainer container) {
    container.updateVisibility();
  }
}
