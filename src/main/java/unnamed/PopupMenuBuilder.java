/*
 * Builds a popup menu from a varargs description: null adds a separator, a DisplayAction adds a
 * name-only menu item, a nested Object[] becomes a submenu, and a String sets the title of the
 * submenu it appears in, so strings belong only inside nested arrays. Any other element throws an
 * AssertionError.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class PopupMenuBuilder
    extends JPopupMenu {

  public PopupMenuBuilder(Object ... popupMenuData) {
    populate(this, popupMenuData);
  }

  private final void populate(JComponent jComponent, Object[] objects) {
    for (Object o: objects) {
      if (o == null) {
        if (jComponent == this)
          addSeparator();
        else
          ((JMenu)jComponent).addSeparator();
      } else if (o instanceof DisplayAction) {
        jComponent.add(((DisplayAction)o).createMenuItem(ActionAppearance.NAME_ONLY));
      } else if (o instanceof String) {
        ((JMenu)jComponent).setText(MessageResources.translate((String)o));
      } else if (o.getClass().isArray()) {
        JMenu subMenu = new JMenu();
        populate(subMenu, (Object[])o);
        jComponent.add(subMenu);
      } else {
        throw new AssertionError("Unsupported popup-menu item: " + o);
      }
    }
  }
}
