/*
 * Lays out a FontSetterAction's name picker, size picker and icon-only bold and italic buttons in
 * one toolbar. It also ties the toolbar's enabled state to the action's in both directions.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A toolbar for a FontSetterAction.
 */
public class FontToolBar extends StyledToolBar {
  private FontSetterAction owner;
  // Registered with the owner to update for enabled changes.
  @SuppressWarnings("unused")
  private PropertyChangeListener fontListener;

  public FontToolBar(FontSetterAction owner, ToolBarStyle style) {
    super(style);
    this.owner = owner;
    add(owner.getNamePicker().createNameAndIconButton());
    add(owner.getSizePicker().createNameAndIconButton());
    add(owner.getBoldAction().createButton(ActionAppearance.ICON_ONLY));
    add(owner.getItalicAction().createButton(ActionAppearance.ICON_ONLY));
    // Listens for the owner's enabled property and mirrors it on the toolbar. Keeping the listener
    // in a field holds a reference to it for the toolbar's lifetime.
    fontListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent e) {
        if(DisplayAction.enabledKey.equals(e.getPropertyName())) {
          setEnabled((Boolean) e.getNewValue());
        }
      }
    };
    owner.addPropertyChangeListener(fontListener);
    // Starts in the owner's current state. Through the override below, this also reaches the
    // owner's four controls.
    setEnabled(owner.isEnabled());
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Passing the state to the owner lets FontSetterAction.setEnabled forward it to the name,
    // size, bold and italic controls.
    super.setEnabled(enabled);
    owner.setEnabled(enabled);
  }
}
