/*
 * Listener told by the deactivation dialog once a confirmed deactivation has finished.
 */
package unnamed;

public interface DeactivationCallback
{
  public void onDeactivated();
}
