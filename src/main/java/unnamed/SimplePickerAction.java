/*
 * A PickerAction over plain objects whose afterAction does nothing, for pickers needing no
 * follow-up.
 */
package unnamed;

public class SimplePickerAction extends PickerAction<Object> {

  public SimplePickerAction(String key, String tooltipKey, String icon) {
    super(key, tooltipKey, icon);
  }

  @Override
  public void afterAction() {}
}
