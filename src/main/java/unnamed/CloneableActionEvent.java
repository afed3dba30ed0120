/*
 * An ACTION_PERFORMED event built from a mouse event that also keeps the mouse event's extended
 * modifiers and click count. Its public clone lets EventMulticaster.dispatchClone copy it and
 * refire it under a new source without losing those two values.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * A cloneable action event.
 *
 */
public class CloneableActionEvent extends ActionEvent
      implements Cloneable {
  private int modifiersEx;
  private int clickCount;

  public CloneableActionEvent(Object source, String actionCommand,
      MouseEvent e) {
    this(source, actionCommand, e.getModifiers());
    this.modifiersEx = e.getModifiersEx();
    this.clickCount = e.getClickCount();
  }

  private CloneableActionEvent(Object source, String actionCommand,
      int modifiers) {
    super(source, ActionEvent.ACTION_PERFORMED, actionCommand, modifiers);
  }

  /**
   * Builds the copy through the private constructor, which leaves modifiersEx and clickCount at
   * zero, so both are copied across by hand.
   */
  @Override
  public Object clone() {
    CloneableActionEvent clone =
        new CloneableActionEvent(getSource(), getActionCommand(),
            getModifiers());
    clone.modifiersEx = this.modifiersEx;
    clone.clickCount = this.clickCount;
    return clone;
  }

  public int getModifiersEx() {
    return this.modifiersEx;
  }

  public int getClickCount() {
    return this.clickCount;
  }
}
