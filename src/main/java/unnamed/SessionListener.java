package unnamed;

/**
 * Callbacks for the stages of a session's life. Each one receives the event carrying the affected
 * session's frame proxy.
 */
public abstract interface SessionListener
{
  public abstract void onCreated(SessionEvent paramSessionEvent);

  public abstract void onActivated(SessionEvent paramSessionEvent);

  public abstract void onDeactivated(SessionEvent paramSessionEvent);

  public abstract void onUpdated(SessionEvent paramSessionEvent);

  public abstract void onRemoved(SessionEvent paramSessionEvent);

  public abstract void onSaved(SessionEvent paramSessionEvent);

  public abstract void onClosed(SessionEvent paramSessionEvent);
}
