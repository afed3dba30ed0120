/*
 * Provides a text field bound to a strip of a BreakdownSheetView. Key releases, cut, paste,
 * replaceSelection and focus loss all call copyToStrip, and focus gain registers the field with
 * ComponentTracker and selects its text. copyToStrip, copyFromStrip and reset do nothing in this
 * class, and marking the field dirty also marks the document modified.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class BreakdownTextField
  extends JTextField
  implements StripBound, FocusListener, KeyListener
{
  private boolean dirty = false;
  public BreakdownSheetView reference = null;
  /**
   * Set after a temporary focus loss, so the next focus gain keeps the existing selection instead
   * of selecting all.
   */
  private boolean skipSelectAll = false;
  
  public BreakdownTextField()
  {
    initListeners();
  }
  
  private void initListeners()
  {
    setDirty(false);
    addFocusListener(this);
    addKeyListener(this);
  }
  
  public BreakdownSheetView getOwner()
  {
    return this.reference;
  }
  
  public void setOwner(BreakdownSheetView parent)
  {
    this.reference = parent;
  }
  
  /**
   * Null until setOwner gives a view; otherwise the view's current strip.
   */
  public Strip2 getScheduleData()
  {
    if (this.reference == null) {
      return null;
    }
    return this.reference.getCurrentStrip();
  }
  
  public boolean isEmpty()
  {
    return this.dirty;
  }
  
  /**
   * Only true reaches SchedulerApp; setDirty(false) leaves the document's modified state as it
   * was.
   */
  public void setDirty(boolean flag)
  {
    this.dirty = flag;
    if (flag) {
      SchedulerApp.setDocumentModified(true);
    }
  }
  
  public void reset() {}
  
  public void copyToStrip() {}
  
  public void copyFromStrip() {}
  
  public void clearValue()
  {
    setText("");
  }
  
  public boolean isDirty()
  {
    return false;
  }
  
  /**
   * skipSelectAll is cleared here, so only the first focus gain after a temporary loss skips the
   * select-all.
   */
  public void focusGained(FocusEvent e)
  {
    JComponent source = (JComponent)e.getSource();
    ComponentTracker.getInstance().setComponent(source);
    if (!this.skipSelectAll) {
      selectAll();
    }
    this.skipSelectAll = false;
  }
  
  /**
   * A temporary loss, such as switching windows, keeps the caret; a permanent loss moves it to 0
   * so the start of the text shows.
   */
  public void focusLost(FocusEvent event)
  {
    copyToStrip();
    if (event.isTemporary()) {
      this.skipSelectAll = true;
    } else {
      setCaretPosition(0);
    }
  }
  
  public void keyTyped(KeyEvent event) {}
  
  public void keyPressed(KeyEvent event)
  {
    // Enter moves focus to the next field instead of inserting text.
    if (event.getKeyCode() == KeyEvent.VK_ENTER) {
      transferFocus();
    }
  }
  
  public void keyReleased(KeyEvent event)
  {
    copyToStrip();
  }
  
  @Override
  public void cut()
  {
    super.cut();
    copyToStrip();
  }
  
  @Override
  public void paste()
  {
    super.paste();
    copyToStrip();
  }
  
  @Override
  public void replaceSelection(String content)
  {
    super.replaceSelection(content);
    copyToStrip();
  }
  
  /**
   * Fires the change event and marks the field dirty only when compare differs from the current
   * text; a null compare throws NullPointerException.
   */
  public void updateIfChanged(String form, String compare)
  {
    if (!compare.equals(getText()))
    {
      SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 9, new ScheduledRequest(this, null, getScheduleData(), form));
      setDirty(true);
    }
  }
}
