/*
 * Builds a list of menu items that copy toolbar buttons, plus separators, in call order, for a
 * caller to read through getItems. Each item shares the button's Action, takes the given text and
 * a small scaled icon, and gets an accelerator when a key code is given. setMenuItemEnabled later
 * finds items by their text to enable or disable them.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class MenuBuilder {

  private ArrayList items = new ArrayList();

  private final KeyStroke keyStrokeFor(int keyCode, int modifier) {

    if (keyCode == KeyEvent.VK_UNDEFINED) {
      return null;
    } else if (keyCode == KeyEvent.VK_DELETE && modifier == 0) {
      // A bare Delete key uses the view manager's delete key stroke instead of building one here.
      return SchedulerApp.getViewManager().getDeleteKey();
    } else {
      // Passing false means the accelerator fires on key press rather than on release.
      return KeyStroke.getKeyStroke(keyCode, modifier, false);
    }
  }

  private final JMenuItem createItem(AbstractButton button, String text) {
    // Building the item from the button's Action makes it fire the same action; the explicit text
    // then replaces the action's name on this item.
    JMenuItem item = new JMenuItem(button.getAction());
    item.setText(text);
    item.setIcon(SchedulerApp.getIconManager().scaleSmall(button.getIcon()));

    return item;
  }

  public void addMenuItem(JButton button, String text,
                      String iconPath, int keyCode) {
    // The default modifier is the platform's menu shortcut mask.
    addMenuItem(button, text, iconPath, keyCode, Toolkit.getDefaultToolkit().
            getMenuShortcutKeyMask());
  }

  public void addMenuItem(AbstractButton button, String text,
                      String iconPath, int keyCode, int modifier) {

    // A null button adds nothing, not even a placeholder.
    if (button != null) {
      JMenuItem item = createItem(button, text);
      items.add(item);

      // VK_UNDEFINED is 0, so only positive key codes get an accelerator.
      if (keyCode > KeyEvent.VK_UNDEFINED) {
        item.setAccelerator(keyStrokeFor(keyCode, modifier));
      }

      // iconPath must not be null; an empty string means keep the button icon.
      if (!iconPath.equals("")) {
        item.setIcon(SchedulerApp.getIconManager().getSmallIcon(iconPath));
      }
    }
  }

  public void addMenuItem(JButton button, String text, int keyCode, int modifier) {
    addMenuItem(button, text, "", keyCode, modifier);
  }

  public void addMenuItem(JButton button, String text, int keyCode) {
    addMenuItem(button, text,  "", keyCode);
  }

  public void addMenuItem(JButton button, String text) {
    addMenuItem(button, text, KeyEvent.VK_UNDEFINED);
  }

  public void addMenuItem(JToggleButton button, String text) {
    // Toggle buttons get no accelerator and no modifier.
    addMenuItem(button, text, "", KeyEvent.VK_UNDEFINED, 0);
  }

  public void addSeparator() {
    JToolBar.Separator separator = new JToolBar.Separator();
    items.add(separator);
  }

  /**
   * This returns the list itself, so a caller's changes affect the builder.
   */
  public ArrayList getItems() {
    return items;
  }

  /**
   * Every menu item whose text equals the given text exactly is changed; separators are skipped by
   * the instanceof test.
   */
  public void setMenuItemEnabled(String text, boolean state) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) instanceof JMenuItem) {
        JMenuItem item = (JMenuItem)items.get(i);
        if (item != null) {
          if (item.getText().equals(text)) {
            item.setEnabled(state);
          }
        }
      }
    }
  }
}
