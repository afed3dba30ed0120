/*
 * Names the FrameProxy a session callback concerns; the proxy is fixed at construction.
 */
package unnamed;

public class SessionEvent
{
  private FrameProxy frameProxy;

  public SessionEvent(FrameProxy proxy)
  {
    this.frameProxy = proxy;
  }

  public FrameProxy getFrameProxy() {
    return this.frameProxy;
  }
}
