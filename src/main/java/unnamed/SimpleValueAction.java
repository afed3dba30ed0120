package unnamed;

import java.awt.event.ActionEvent;

/**
 * A simple implementation of a ValueAction, which does nothing
 * on action.
 */
public class SimpleValueAction<T> extends ValueAction<T> {

  /**
   * Starts with the given value; the other constructor leaves it at ValueAction's default.
   */
  public SimpleValueAction(String key, String tooltipKey, String icon, T value) {
    super(key, tooltipKey, icon, value);
  }

  public SimpleValueAction(String key, String tooltipKey, String icon) {
    super(key, tooltipKey, icon);
  }

  /**
   * The value is changed only through setValue; the action itself does nothing.
   */
  @Override
  public void onAction(ActionEvent e) {}

  @Override
  public void afterAction() {}
}
