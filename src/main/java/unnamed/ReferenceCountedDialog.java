/*
 * Modal, undecorated, transparent, zero-size dialog that can be shown only while its counter is
 * above zero. Each release lowers the counter by one, and the step that takes it to exactly zero
 * disposes the dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

public class ReferenceCountedDialog extends Dialog
{
  private int refCount;

  public ReferenceCountedDialog(Frame parent, int initialRef)
  {
    super(parent, true);
    this.refCount = initialRef;
    setUndecorated(true);

    setBackground(new Color(0, 0, 0, 0));
    setSize(0, 0);
  }

  public void dispose() {
    setFocusableWindowState(false);
    super.dispose();
  }

  public void setVisible(boolean b) {
    boolean allowed;
    synchronized (this) {
      // Hiding is always allowed; showing is refused once refCount is zero or below.
      allowed = (!b) || (this.refCount > 0);
    }
    if (allowed)
      super.setVisible(b);
  }

  public synchronized void release()
  {
    this.refCount -= 1;
    if (this.refCount == 0)
      dispose();
  }
}
