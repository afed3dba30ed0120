package unnamed;

/**
 * ViewEventAdapter is used to monitor and react to ViewEvents.
 * 
 */
public class ViewEventAdapter implements ViewEventListener {

  /** The controller that will handle ViewEvents. */
  private ElementQuickEntry2 controller = null;

  /**
   * Constructor. Instantiates an instance of this class.
   * 
   * @param controller
   *          the controller that will handle ViewEvents
   */
  public ViewEventAdapter(ElementQuickEntry2 controller) {

    this.controller = controller;

  }

  /**
   * Activating the view asks the controller to defer hiding.
   */
  public void onActivated(ViewEvent event) {

    controller.tryDeferHide();

  }

  /**
   * Deactivation unregisters the controller's listeners; the other view events are ignored.
   */
  public void onDeactivated(ViewEvent event) {

    controller.unregisterListeners();

  }

  public void onCreated(ViewEvent event) {

  }

  public void onUpdated(ViewEvent event) {

  }

  public void onRemoved(ViewEvent event) {

  }

  public void onSaved(ViewEvent event) {

  }

  public void onClosed(ViewEvent event) {

  }

}
