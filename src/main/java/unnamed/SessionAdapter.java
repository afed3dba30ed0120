/*
 * Empty implementation of every SessionListener callback, so a subclass overrides only the events
 * it handles, as the selection panel does for frameClosing.
 */
package unnamed;

public class SessionAdapter
  implements SessionListener
{
  public void frameOpened(SessionEvent e)
  {
  }

  public void frameClosing(SessionEvent e)
  {
  }

  public void frameClosed(SessionEvent e)
  {
  }

  public void frameIconified(SessionEvent e)
  {
  }

  public void frameDeiconified(SessionEvent e)
  {
  }

  public void frameActivated(SessionEvent e) {
  }

  public void frameDeactivated(SessionEvent e)
  {
  }
}
