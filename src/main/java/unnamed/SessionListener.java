/*
 * Callbacks for the lifecycle of a FrameProxy: opened, closing, closed, iconified, deiconified,
 * activated and deactivated, each given a SessionEvent that names the frame. SessionAdapter gives
 * all seven empty bodies.
 */
package unnamed;

public abstract interface SessionListener
{
  public abstract void frameOpened(SessionEvent paramSessionEvent);

  public abstract void frameClosing(SessionEvent paramSessionEvent);

  public abstract void frameClosed(SessionEvent paramSessionEvent);

  public abstract void frameIconified(SessionEvent paramSessionEvent);

  public abstract void frameDeiconified(SessionEvent paramSessionEvent);

  public abstract void frameActivated(SessionEvent paramSessionEvent);

  public abstract void frameDeactivated(SessionEvent paramSessionEvent);
}
