/*
 * Hosts one editor display in a framed panel with a toolbar on top and a status bar, and forwards
 * model, item, controller and search calls to that display. The constructor builds the toolbar and
 * status bar, and a subclass must then call setDisplay once before onReady, getStrips or any other
 * method that dereferences the display runs. Status items added through addItem are remembered so
 * setFilter can rebind them all to a new strip list, and closing the frame rebinds them to null.
 */
package unnamed;


import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class BaseEditorPanel<T extends JComponent & EditorDisplay>
    extends StripPanel2
    implements Refreshable {

  /**
   * Find handler returned by getStripModel; setDisplay points it at the display, so searches run
   * over that display's filter.
   */
  private StripSearcher selection = new StripSearcher();

  private StyledToolBar toolBar;

  /**
   * Status-bar items added through addItem, kept so setFilter can rebind each of them to a new
   * strip list.
   */
  private ArrayList<ModelBinding> statusItems = new ArrayList<ModelBinding>();

  private T display;

  public BaseEditorPanel(String s) {
    super(MessageResources.translate(s), true, true, true, true);
    // The toolbar exists from construction on, so subclass constructors can already call
    // addAction, addComponent and addSeparator.
    createToolBar();
  }

  @Override
  public void onReady() {
    super.onReady();
    // The display is refreshed last, after the superclass readiness steps.
    display.refresh();
  }

  @Override
  public void onFrameClosed() {
    // Unbinds every status item from its strip list before the frame finishes closing.
    setFilter(null);
    super.onFrameClosed();
  }

  public CalendarView getController() {
    return display.getController();
  }

  @Override
  public StripList2 getStrips() {
    return display.getFilter();
  }

  public <T extends ValueHolder> void setItems(Iterable<T> objects) {
    display.setItems(objects);
  }

  @Override
  public void applySelection(StripView2 stripView) {
    // Wraps the single strip in a one-element list, so the display shows just that strip.
    setItems((Iterable)Collections.singletonList(stripView));
  }

  @Override
  public FindListener getStripModel() {
    return selection;
  }

  public void saveWindowState() {
    WindowPropertyHelper.saveWindow(this, getWindowId());
  }

  public void restoreWindowState() {
    WindowPropertyHelper.restoreWindow(this, getWindowId(), new WindowProperties(10, 10, 590, 300));
  }

  public abstract String getWindowId();

  public void addLabel(String s) {
    addComponent(new JLabel(MessageResources.translate(s)));
  }

  public void addComponent(Component component) {
    toolBar.add(component);
    disableFocus(component);
  }

  public void addAction(Action action) {
    // A DisplayAction builds its own icon-only button; any other Action gets a plain JButton whose
    // text moves into the tooltip and is then cleared, leaving only the icon visible.
    if (action instanceof DisplayAction) {
      addComponent(((DisplayAction)action).createButton(ActionAppearance.ICON_ONLY));
    } else {
      JButton jButton = new JButton(action);
      jButton.setToolTipText(jButton.getText());
      jButton.setText("");
      addComponent(jButton);
    }
  }

  public void addConstrainedComponent(Component component, String s) {
    // Hands the component and the string to the toolbar's replaceNamed instead of appending it at
    // the end.
    toolBar.replaceNamed(component, s);
    disableFocus(component);
  }

  public void addSeparator() {
    toolBar.addSeparator();
  }

  public void bindAccelerators(AcceleratorRegistry registry) {
    registry.registerAccelerators(display, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  public void unbindAccelerators(AcceleratorRegistry registry) {
    registry.unregisterAccelerators(display);
  }

  public void addItem(ModelBinding item) {
    ((ArrayList)statusItems).add(item);
    BasePanel statusBar = getStatusBar();
    // Inserts just before the status bar's current last component, so that component stays last;
    // with only the stretch panel present the count is 1 and the item goes to index 0, and a
    // second item then goes to index 1.
    statusBar.add(item, statusBar.getComponentCount() - 1);
  }

  public void setFilter(StripList2 filter) {
    // A null filter is passed to each item unchanged, which is how onFrameClosed unbinds them.
    for (ModelBinding item: (ArrayList<ModelBinding>)(ArrayList)statusItems)
      item.setModel((StripList)filter);
  }

  public T getDisplay() {
    return display;
  }

  public void setDisplay(T jComponent) {
    // Only one display per panel: a second call throws and leaves the first display in place.
    if (display != null)
      throw new AssertionError("Can't set display panel twice.");

    display = jComponent;
    getContentPane().add(display, BorderLayout.CENTER);
    // The searcher drops any search in progress and works on this display from now on.
    selection.setDisplay(display);
  }

  private void createToolBar() {
    toolBar = new StyledToolBar();
    Container container = getContentPane();
    // BorderLayout lets the toolbar sit at NORTH here and setDisplay put the display at CENTER.
    container.setLayout(new BorderLayout());
    container.add(toolBar, BorderLayout.NORTH);
    getStatusBar().add(new StretchStatusPanel());
  }

  private final void disableFocus(Component component) {
    // Toolbar controls are kept from requesting focus when clicked, so keyboard focus stays on the
    // editor; buttons are also made fully unfocusable.
    if (component instanceof JComponent)
      ((JComponent)component).setRequestFocusEnabled(false);
    if (component instanceof AbstractButton)
      component.setFocusable(false);
  }
}
