package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridBagHelper {

  /**
   * The shared default constraints are changed on every call, so they carry state from one call to
   * the next; only one thread should use them.
   */
  private static final GridBagConstraints defaultConstraints = new GridBagConstraints();

  /**
   * Decrip..: Add a component to a panel or component. The default
   *           GridBagConstraints will be used.
   */
  public static void addToGrid(Container container, Component component, int gridx, int gridy) {
    addToGrid(defaultConstraints, container, component, gridx, gridy);
  }

  /**
   * Decrip..: Add a component to a panel or component. The specified
   *           GridBagConstraints will be used and modified.
   */
  public static void addToGrid(GridBagConstraints constraints, Container container, Component component, int gridx, int gridy) {
    // The defaults are 5-pixel insets, WEST anchor, no fill, no weight, a 1x1 span and no padding.
    addToGrid(constraints, container, component, gridx, gridy,
              5, 5, 5, 5, "W", 'N', 0, 0, 1, 1, 0, 0);
  }

  /**
   * Decrip..: Add a component to a panel or component. The default
   *           GridBagConstraints will be used.
   */
  public static void addToGrid(Container container, Component component, int gridx, int gridy, int top, int left, int bottom, int right, String align, char fill) {
    addToGrid(defaultConstraints, container, component, gridx, gridy, top, left, bottom, right, align, fill);
  }

  /**
   * Decrip..: Add a component to a panel or component. The specified
   *           GridBagConstraints will be used and modified.
   */
  public static void addToGrid(GridBagConstraints constraints, Container container, Component component, int gridx, int gridy, int top, int left, int bottom, int right, String align, char fill) {
    addToGrid(constraints, container, component, gridx, gridy, top, left, bottom, right, align, fill, 0, 0, 1, 1, 0, 0);
  }

  /**
   * Decrip..: Add a component to a panel or component. The default
   *           GridBagConstraints will be used.
   */
  public static void addToGrid(Container container, Component component, int gridx, int gridy, int top, int left, int bottom, int right, String align, char fill, double weightx, double weighty, int width, int height, int padx, int pady) {
    addToGrid(defaultConstraints, container, component, gridx, gridy, top, left, bottom, right, align, fill, weightx, weighty, width, height, padx, pady);
  }

  /**
   * Decrip..: Add a component that takes one cell to a panel or component. The default
   *           GridBagConstraints will be used.
   */
  public static void addToGrid(Container container, Component component, int gridx, int gridy, int top, int left, int bottom, int right, String align, char fill, double weightx, double weighty, int padx, int pady) {
    addToGrid(defaultConstraints, container, component, gridx, gridy, top, left, bottom, right, align, fill, weightx, weighty, 1, 1, padx, pady);
  }

  /**
   * Decrip..: Add a component to a panel or component. The specified
   *           GridBagConstraints will be used and modified.
   */
  public static void addToGrid(GridBagConstraints constraints, Container container, Component component, int gridx, int gridy, int top, int left, int bottom, int right, String align, char fill, double weightx, double weighty, int width, int height, int padx, int pady) {
    constraints.gridx = gridx;
    constraints.gridy = gridy;
    constraints.gridwidth = width;
    constraints.gridheight = height;
    constraints.weightx = weightx;
    constraints.weighty = weighty;

    // Align codes are compass points; any unknown code centers the component.
    if (align.equals("E"))
      constraints.anchor = GridBagConstraints.EAST;
    else if (align.equals("N"))
      constraints.anchor = GridBagConstraints.NORTH;
    else if (align.equals("NE"))
      constraints.anchor = GridBagConstraints.NORTHEAST;
    else if (align.equals("NW"))
      constraints.anchor = GridBagConstraints.NORTHWEST;
    else if (align.equals("S"))
      constraints.anchor = GridBagConstraints.SOUTH;
    else if (align.equals("SE"))
      constraints.anchor = GridBagConstraints.SOUTHEAST;
    else if (align.equals("SW"))
      constraints.anchor = GridBagConstraints.SOUTHWEST;
    else if (align.equals("W"))
      constraints.anchor = GridBagConstraints.WEST;
    else
      constraints.anchor = GridBagConstraints.CENTER;

    // Fill codes: 'B' for both, 'H' for horizontal, 'V' for vertical; anything else means no fill.
    switch (fill) {
      case 'B':
        constraints.fill = GridBagConstraints.BOTH;
        break;

      case 'H':
        constraints.fill = GridBagConstraints.HORIZONTAL;
        break;

      case 'V':
        constraints.fill = GridBagConstraints.VERTICAL;
        break;

      case 'N':
      default:
        constraints.fill = GridBagConstraints.NONE;
        break;
    }

    constraints.insets = new Insets(top, left, bottom, right);
    constraints.ipadx = padx;
    constraints.ipady = pady;

    applyConstraints(constraints, container, component);
  }

  public static void applyConstraints(GridBagConstraints constraints, Container container, Component component) {
    // The container must already use a GridBagLayout, or this cast throws.
    GridBagLayout gridbag = (GridBagLayout)container.getLayout();
    // GridBagLayout copies the constraints, so reusing the same object afterwards is fine.
    gridbag.setConstraints(component, constraints);
    container.add(component);
  }
}
