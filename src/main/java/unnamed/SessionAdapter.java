package unnamed;

/**
 * Listener with empty bodies, so subclasses override only the callbacks they need.
 */
public class SessionAdapter
  implements SessionListener
{
  public void onCreated(SessionEvent e)
  {
  }

  public void onActivated(SessionEvent e)
  {
  }

  public void onDeactivated(SessionEvent e)
  {
  }

  public void onUpdated(SessionEvent e)
  {
  }

  public void onRemoved(SessionEvent e)
  {
  }

  public void onSaved(SessionEvent e) {
  }

  public void onClosed(SessionEvent e)
  {
  }
}
