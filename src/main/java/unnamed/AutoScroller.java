/*
 * Drives a repeated drag callback while a component is being dragged. setTarget records the
 * target, walks up to its nearest RootPaneContainer ancestor and starts a 50 ms Swing timer. On
 * each tick, autoScroll reads the mouse position over that root, converts it to target coordinates
 * and calls the subclass's onDrag, passing null when the pointer is outside the root. Clearing the
 * target sends one final onDrag with a null point and stops the timer. scrollIntoView is a
 * separate static helper.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.Timer;

public abstract class AutoScroller<T extends Component> {

  private Timer scrollTimer = new Timer(50, new ActionListener() {
    public void actionPerformed(ActionEvent ae) {
      autoScroll();
    }
  });

  private Component rootContainer;

  private T target;

  private int offsetX;
  private int offsetY;

  public static void scrollIntoView(JComponent c, Point p) {
    Rectangle r = new Rectangle(p);
    // The zero-size rectangle at the point grows by 20 on each side; for example, (100, 50)
    // becomes a 40 by 40 rectangle at (80, 30).
    r.grow(20, 20);
    c.scrollRectToVisible(r);
  }

  public void clearTarget() {
    setTarget(null, 0, 0);
  }

  public void setTarget(T target, Point p) {
    setTarget(target, p.x, p.y);
  }

  /**
   * The timer starts only on the change from no target to a target, and stops only on the change
   * back, so switching directly between two targets leaves it running.
   */
  public void setTarget(T target, int x, int y) {
    Component prevTarget = this.target;
    this.target = null;
    rootContainer = null;

    if (target == null) {
      if (prevTarget != null) {
        onDrag(((T)prevTarget), null);
      }
    } else {
      this.target = target;
      setOffset(this.target.getX(), this.target.getY());
      Component c = target;

      while (c != null && !(c instanceof RootPaneContainer)) {
        c = c.getParent();
      }
      rootContainer = c;
    }

    if (prevTarget != null && this.target == null) {
      scrollTimer.stop();
    } else if (prevTarget == null && this.target != null) {
      scrollTimer.start();
    }
  }

  public abstract void onDrag(T target, Point p);

  public void setOffset(Point p) {
    setOffset(p.x, p.y);
  }

  public void setOffset(int x, int y) {
    if (target != null) {
      offsetX = x + target.getX();
      offsetY = y + target.getY();
    }
  }

  private final void autoScroll() {
    if (target != null) {
      // getMousePosition returns null when the pointer is not over the root, and onDrag then
      // receives null.
      Point p = rootContainer.getMousePosition();
      if (p == null) {
        onDrag(target, null);
      } else {
        onDrag(target, translatePoint(p));
      }
    }
  }

  // Converts a point in root container coordinates to target coordinates.
  private final Point translatePoint(Point p) {
    // Subtracts each component's location up to the root; for example, a target at (10, 5) inside
    // a panel at (30, 40) under the root maps (100, 100) to (60, 55).
    int x = p.x;
    int y = p.y;

    Component c = target;
    while (c != rootContainer) {
      x -= c.getX();
      y -= c.getY();
      c = c.getParent();
    }
    return new Point(x, y);
  }
}
