/*
 * Lays children out in one left-to-right row with no gaps, each at the size from getComponentSize
 * and centred on the tallest child's height. Combo boxes get a fixed height of 22, buttons without
 * text become 28 by 28, and Box.Filler entries start at zero width and share whatever width the
 * container has beyond the others. computeLayout does the measuring for both layoutContainer and
 * preferredLayoutSize.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComboBox;

public class ToolBarLayout implements LayoutManager
{
  public static final int COMBO_HEIGHT = 22;
  public static final int BUTTON_WIDTH = 28;
  public static final int BUTTON_HEIGHT = 28;

  /**
   * No per-component state is kept, so adding and removing need no work.
   */
  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void releaseComponent(Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    Dimension[] dims = new Dimension[parent.getComponentCount()];
    Dimension size = computeLayout(parent, dims);

    int x = insets.left;
    int count = parent.getComponentCount();
    for (int index = 0; index < count; index++) {
      Component one = parent.getComponent(index);
      Dimension d = dims[index];
      // Centring uses the tallest child, not the container's height: in a 28-high row a combo of
      // height 22 sits 3 below the top inset.
      one.setBounds(x, insets.top + (size.height - d.height) / 2, d.width, d.height);

      x += d.width;
    }
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /**
   * Sums are widened to long so that very large sizes clamp at Integer.MAX_VALUE instead of
   * wrapping to negative; the filler share means the preferred width grows to the current
   * container width.
   */
  public Dimension preferredLayoutSize(Container parent)
  {
    Dimension size = computeLayout(parent, null);
    Insets insets = parent.getInsets();

    long width = (long) size.width + insets.left + insets.right;
    long height = (long) size.height + insets.top + insets.bottom;
    size.width = ((int)Math.min(width, Integer.MAX_VALUE));
    size.height = ((int)Math.min(height, Integer.MAX_VALUE));

    return size;
  }

  /**
   * Only empty or null button text gets the square size; buttons with text keep their preferred
   * size.
   */
  public Dimension getComponentSize(Component comp)
  {
    Dimension result = comp.getPreferredSize();

    if ((comp instanceof JComboBox)) {
      result.height = COMBO_HEIGHT;
    }
    else if ((comp instanceof AbstractButton)) {
      String text = ((AbstractButton)comp).getText();
      if ((text == null) || (text.length() == 0)) {
        result.width = BUTTON_WIDTH;
        result.height = BUTTON_HEIGHT;
      }

    }
    else if ((comp instanceof Box.Filler))
    {
      result.width = 0;
    }

    return result;
  }

  private final Dimension computeLayout(Container parent, Dimension[] result)
  {
    Dimension size = new Dimension(0, 0);

    int count = parent.getComponentCount();
    int fillerCount = 0;

    for (int index = 0; index < count; index++) {
      Component next = parent.getComponent(index);
      Dimension dim = getComponentSize(next);

      size.width += dim.width;
      size.height = Math.max(size.height, dim.height);

      if ((next instanceof Box.Filler)) {
        fillerCount++;
      }
      if (result != null)
      {
        result[index] = dim;
      }
    }
    // Fillers share the space left over in the container's width
    if (fillerCount > 0) {
      Insets insets = parent.getInsets();
      int extraSpace = parent.getWidth() - size.width - insets.left - insets.right;
      if (extraSpace > 0) {
        size.width += extraSpace;
        if (result != null) {
          count = parent.getComponentCount();
          for (int index = 0; index < count; index++) {
            if ((parent.getComponent(index) instanceof Box.Filler)) {
              int share = extraSpace / fillerCount;
              result[index].width += share;
              extraSpace -= share;
              fillerCount--;
            }
          }
        }
      }
    }
    return size;
  }
}
