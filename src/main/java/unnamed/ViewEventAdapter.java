package unnamed;

/**
 * ViewEventAdapter is used to monitor and react to ViewEvents.
 * 
 */
public class ViewEventAdapter implements SessionListener {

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
  public void onActivated(SessionEvent event) {

    controller.saveWindowState();

  }

  /**
   * Deactivation unregisters the controller's listeners; the other view events are ignored.
   */
  public void onDeactivated(SessionEvent event) {

    controller.unregisterListeners();

  }

  public void onCreated(SessionEvent event) {

  }

  public void onUpdated(SessionEvent event) {

  }

  public void onRemoved(SessionEvent event) {

  }

  public void onSaved(SessionEvent event) {

  }

  public void onClosed(SessionEvent event) {

  }

}
