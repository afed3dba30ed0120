package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dispatches ActionEvents to the registered listeners.
 */
public class ActionDispatcher extends EventMulticaster<ActionListener> {
  /**
   * Dispatches an ActionEvent. If {@code e} is cloneable, a clone with its
   * source replaced by {@code source} is fired. Otherwise, a new ActionEvent
   * with the same action command and modifiers is fired instead.
   */
  public void dispatchActionEvent(Object source, ActionEvent e) {
    // Falls back to a fresh ActionEvent when the event isn't cloneable or has no public clone
    // method; the fresh event keeps only command and modifiers.
    if (!dispatchClone(source, e)) {
      fireAction(source, e.getActionCommand(), e.getModifiers());
    }
  }

  /**
   * Notifies the listeners of an action.
   */
  public void fireAction(Object source, String actionCommand,
      int modifiers) {
    // Skips building the event when no one is listening; the count check also purges null listener
    // slots.
    if (getListenerCount() != 0) {
      sendEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
          actionCommand, modifiers));
    }
  }

  public void sendEvent(ActionEvent e) {
    fire(e);
  }

  @Override
  public void invoke(ActionListener l, Object o, Object arg) {
    // Only ActionEvents are passed through fire, so this cast holds for events sent by this class.
    ActionEvent e = (ActionEvent) o;
    l.actionPerformed(e);
  }

  /**
   * Adapts this dispatcher as an action listener. Actions received on the
   * resulting listener are dispatched with their source replaced with
   * {@code source}.
   */
  public ActionListener asListener(final Object source) {
    // Each call builds a new listener, so removing it later needs the same returned instance.
    return new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        dispatchActionEvent(source, e);
      }
    };
  }
}
