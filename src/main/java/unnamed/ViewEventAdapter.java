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
   * Closing the frame asks the controller to defer hiding.
   */
  public void frameClosing(SessionEvent event) {

    controller.saveWindowState();

  }

  /**
   * Once the frame has closed, the controller's listeners are unregistered; the other view events are ignored.
   */
  public void frameClosed(SessionEvent event) {

    controller.unregisterListeners();

  }

  public void frameOpened(SessionEvent event) {

  }

  public void frameIconified(SessionEvent event) {

  }

  public void frameDeiconified(SessionEvent event) {

  }

  public void frameActivated(SessionEvent event) {

  }

  public void frameDeactivated(SessionEvent event) {

  }

}
