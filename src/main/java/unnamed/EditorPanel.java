/*
 * Adds strip selection, undo and redo, and board loading to BaseEditorPanel for editors driven by
 * a CalendarActions registry. A SelectionSet holds the selected strips; every change to it
 * refreshes the actions, while board events reload the document's selected board through setModel.
 * onReady attaches listeners and accelerators, loads that board, syncs the status filter and
 * refreshes the tools before the base class refreshes the display, and onFrameClosed reverses
 * those steps. Commands from the application's command manager arrive as property changes and are
 * routed by name through updateAction.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public abstract class EditorPanel<T extends JComponent & EditorDisplay>
    extends BaseEditorPanel<T>
    implements ItemSource2 {
  /**
   * Message keys for the toolbar picker labels; CalendarEditorPanel passes the same strings as
   * literals.
   */
  public static final String designPickerTitle = "StripboardEditorDesignPickerTitle";
  public static final String boardPickerTitle = "StripboardEditorBoardPickerTitle";
  public static final String calendarPickerTitle = "StripboardEditorCalendarPickerTitle";

  /**
   * The current strip selection, despite its name; its listener refreshes the tools on each
   * change.
   */
  private SelectionSet undoState = new SelectionSet();

  /**
   * The board last passed to setModel, returned by getContext.
   */
  private StripBoard2 listener;

  /**
   * Reloads the selected board on board refresh events; only registered between onReady and
   * onFrameClosed.
   */
  private BoardListenerAdapter scheduleHandler;

  public EditorPanel(String s) {
    super(s);
    initListeners();
  }

  @Override
  public void onReady() {
    CalendarActions actions = getActions();
    actions.addListener();
    scheduleHandler.register();
    bindAccelerators(actions);
    // Loads the board before syncFilter and refreshToolbar, since both read the display's filter
    // and the selection that setModel resets.
    reloadActions();
    syncFilter();
    refreshToolbar();
    super.onReady();
  }

  @Override
  public void onFrameClosed() {
    // Base teardown first unbinds the status items; the selection, view, listeners and
    // accelerators are released after it.
    super.onFrameClosed();
    CalendarActions actions = getActions();
    undoState.clear();
    actions.setView(null);
    actions.removeListener();
    scheduleHandler.unregister();
    unbindAccelerators(actions);
    // When the view manager lists no documents any more, the document manager is told the last
    // window closed.
    if (SchedulerApp.getViewManager().getDocuments().length == 0)
      SchedulerApp.getDocumentManager().onLastWindowClosed();
  }

  public SelectionSet getSchedule() {
    return undoState;
  }

  @Override
  public SelectableResolver getCurrentDay() {
    // Captures the current selection so setCurrentDay can later restore it.
    return new SelectableResolver(undoState.getSelected());
  }

  @Override
  public void setCurrentDay(SelectableResolver state) {
    // A null state just clears the selection; otherwise the state is resolved against the
    // display's navigator and becomes the new selection.
    if (state == null)
      undoState.clear();
    else {
      undoState.replaceSelection(state.resolve(getDisplay().getNavigator()));
      // Passes a copy, so setSelectedStrips works on a snapshot rather than the live selection it
      // changes.
      setSelectedStrips((List) new ArrayList<ValueHolder>(undoState.getSelected()));
    }
  }

  @Override
  public void setSelectedStrips(List<StripView2> strips) {
    // Identity check: only the exact EMPTY_STRIPS constant means select every strip in the filter;
    // any other empty list selects nothing.
    if ((Object)strips == StripPanel2.EMPTY_STRIPS)
      strips = getStrips().toList();
    undoState.setAllSelected(strips, true);
  }

  @Override
  public void removeSelectedStrips(List<StripView2> strips) {
    // The same EMPTY_STRIPS constant here clears the whole selection.
    if ((Object)strips == StripPanel2.EMPTY_STRIPS)
      undoState.clear();
    else
      undoState.setAllSelected(strips, false);
  }

  @Override
  public boolean hasSelection() {
    // True once at least one strip is selected; an empty selection reports false.
    return undoState.size() != 0;
  }

  @Override
  public boolean canSelect(StripView2 strip) {
    return undoState.contains(strip);
  }

  @Override
  public StripView2 getFocusedStrip() {
    return ScheduleHelper.findFirstStrip(undoState);
  }

  public abstract CalendarActions getActions();

  public StripBoard2 getContext() {
    return listener;
  }

  public void setModel(StripBoard2 board) {
    // Stores the board, tells the actions and display, then resets the selection to the first
    // strip of the controller's layout, e.g. strip 0 of five; an empty layout leaves nothing
    // selected.
    this.listener = board;
    getActions().notifyScheduleChanged(board);
    getDisplay().setModel(board);
    undoState.clear();
    EditableStripList layout = getController().getStripLayout();
    if (layout.size() != 0)
      undoState.select(layout.getStrip(0));
    // Rebinds the status items to the display's filter, which may have changed with the board.
    syncFilter();
  }

  public void updateAction(String command, Action action) {
    CalendarActions actions = getActions();
    // Each Update command enables or disables the given action from the registry's state, and each
    // plain command performs the matching action with a null event; unknown names do nothing.
    if (command.equals("SchedulerActions:UpdateUndo")) {
      action.setEnabled(actions.canUndo());
      return;
    }
    if (command.equals("SchedulerActions:Undo")) {
      getUndoManager().undo();
      return;
    }
    if (command.equals("SchedulerActions:UpdateRedo")) {
      action.setEnabled(actions.canRedo());
      return;
    }
    if (command.equals("SchedulerActions:Redo")) {
      getUndoManager().redo();
      return;
    }
    if (command.equals("SchedulerActions:UpdateCut")) {
      action.setEnabled(actions.cutAction.isEnabled());
      return;
    }
    if (command.equals("SchedulerActions:Cut")) {
      actions.cutAction.actionPerformed(null);
      return;
    }
    if (command.equals("SchedulerActions:UpdateCopy")) {
      action.setEnabled(actions.copyAction.isEnabled());
      return;
    }
    if (command.equals("SchedulerActions:Copy")) {
      actions.copyAction.actionPerformed(null);
      return;
    }
    if (command.equals("SchedulerActions:UpdateDelete")) {
      action.setEnabled(actions.deleteAction.isEnabled());
      return;
    }
    if (command.equals("SchedulerActions:Delete")) {
      actions.deleteAction.actionPerformed(null);
      return;
    }
    if (command.equals("SchedulerActions:UpdatePaste")) {
      action.setEnabled(actions.pasteAction.isEnabled());
      return;
    }
    if (command.equals("SchedulerActions:Paste")) {
      actions.pasteAction.actionPerformed(null);
      return;
    }
    if (command.equals("SchedulerActions:UpdateSelectAll")) {
      // Select all is enabled regardless of selection or board state.
      action.setEnabled(true);
      return;
    }
    if (command.equals("SchedulerActions:SelectAll")) {
      actions.selectAllAction.actionPerformed(null);
      return;
    }
  }

  @Override
  public void setDisplay(T jComponent) {
    super.setDisplay(jComponent);
    // After the display is added, the registry's view is pointed at its controller; onFrameClosed
    // sets it back to null.
    getActions().setView(jComponent.getController());
  }

  public static JComboBox createComboBox(JComboBox jComboBox) {
    // Sizes the box through ToolbarPanel and returns the result for adding to the toolbar.
    return ToolbarPanel.sizeComboBox(jComboBox);
  }

  private void initListeners() {
    // Any selection event refreshes the actions' enabled state from the new selection.
    undoState.addListener(new StripEventListener() {
      public void onStripEvent(StripEvent2 event) {
        refreshEditor(EditorPanel.this);
      }
    });

    scheduleHandler = new BoardListenerAdapter() {
      @Override
      public void refresh(BoardEvent event) {
        // A board refresh reloads the document's selected board into this editor.
        reloadEditor(EditorPanel.this);
      }
    };
    ActionStateListener stateListener = new ActionStateListener();
    // Command-manager property changes reach updateAction through this listener, which is added
    // once at construction.
    SchedulerApp.getCommandManager().addListener(stateListener, this);
  }

  private final void reloadActions() {
    // Uses the board currently selected in the document's strip boards.
    setModel(SchedulerApp.getDocument().getStripBoards().getSelected());
  }

  private final void syncFilter() {
    // Before setDisplay runs there is no display, and the status items are bound to null.
    EditorDisplay editorDisplay = (EditorDisplay)getDisplay();
    if (editorDisplay != null)
      setFilter(editorDisplay.getFilter());
    else
      setFilter(null);
  }

  private final void refreshToolbar() {
    // Actions first update from the view, then apply to the current selection.
    getActions().updateFromView();
    // The strip actions follow the selection.
    getActions().applyToTools(undoState);
  }

  private final UndoRedoStack2 getUndoManager() {
    // The undo stack belongs to the document's strip boards, not to this panel.
    return SchedulerApp.getDocument().getStripBoards().getUndoHandler();
  }

  /**
   * Static entry point the selection listener uses to refresh the tools.
   */
  public static void refreshEditor(EditorPanel editor) {
    editor.refreshToolbar();
  }

  /**
   * Static entry point the board listener uses to reload the board.
   */
  public static void reloadEditor(EditorPanel editor) {
    editor.reloadActions();
  }

  /**
   * The event's property name is the command, and its old value carries the action to update.
   */
  protected class ActionStateListener extends JComponent implements PropertyChangeListener {
    public ActionStateListener() {
    }

    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
      Object object;
      Object obj = propertyChangeEvent.getOldValue();
      object = null;
      // An old value that is not an Action is passed on as null.
      if (obj instanceof Action) {
        object = (Action)obj;
      }

      updateAction(propertyChangeEvent.getPropertyName(), (Action)object);
    }
  }
}
