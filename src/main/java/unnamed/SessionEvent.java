package unnamed;

/**
 * Session event. The session itself is represented by the frame proxy passed in.
 */
public class SessionEvent
{
  private FrameProxy session;

  public SessionEvent(FrameProxy proxy)
  {
    this.session = proxy;
  }

  public FrameProxy getSession() {
    return this.session;
  }
}
