package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

/**
 * An application-wide registry which keeps the current list of
 * windows, with the most recently activated at the top.
 */
public class WindowRegistry {
  //=========================================================
  //  Local constants

  public static final int
    ALL_WINDOWS = 0,
    FRAMES_ONLY = 1,
    DIALOGS_ONLY = 2;
  //=========================================================
    //  Local data

  private static ArrayList windows = new ArrayList();

  /**
   * One shared listener serves all registered windows, keeping the list in activation order.
   */
  private static WindowAdapter
    activationTracker = new WindowAdapter () {

    public void windowActivated(WindowEvent e) {
      Window window = e.getWindow();
      if (window != null) {
        // Removing first keeps each window listed once when it moves to the front.
        windows.remove(window);
        windows.add(0, window);
        }
      }

    public void windowClosed(WindowEvent e) {
      Window window = e.getWindow();
      if (window != null) {
        windows.remove(window);
        }
      }
    };

  //===========================================================
  //  External interface

  /**
   * After registering, the window will remove itself from the
   * registry list whenever it is closed.
   */
  public static void
    register(Window window) {
    // A new window goes last until it is first activated; registering it twice lists it twice.
    windows.add(window);
    window.addWindowListener(activationTracker);
    }

  /**
   * The most recently activated visible window of the given kind,
   * or null.
   */
  public static Window
    findVisibleWindow(int subset) {
    for (int i = 0, count = windows.size(); i < count; i++) {
      Window found = (Window) windows.get(i);

      if (found.isVisible() && matchesKind(found, subset))
      return found;
      }

    return null;
    }

  /**
   * The visible windows of the given kind,
   * most recently activated first.
   */
  public static Window[]
    getVisibleWindows(int subset) {
    ArrayList result = new ArrayList();

    for (int i = 0, count = windows.size(); i < count; i++) {
      Window found = (Window) windows.get(i);

        if (found.isVisible() && matchesKind(found, subset))
        result.add(found);
      }

    Window[] array = new Window[result.size()];
    result.toArray(array);
    return array;
    }

  //=========================================================
  //  Submethods

private static boolean
  matchesKind(Window window, int subset) {
  // A window that is neither Frame nor Dialog never matches, even for ALL_WINDOWS.
  if (window instanceof Frame && subset != DIALOGS_ONLY)
    return true;
  else if (window instanceof Dialog && subset != FRAMES_ONLY)
    return true;
  else
    return false;
  }

  /**
   * The list of all registered windows
   */
  public static ArrayList
    getWindows()
    { return windows;}
  }
