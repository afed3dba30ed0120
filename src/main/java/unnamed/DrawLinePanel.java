/*
 * Three vertically stacked check boxes choose a box, a line above and a line below; getters read
 * each selection, and setters set it and fire a named property change.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DrawLinePanel extends JPanel
{

  private JCheckBox drawBoxCheck;
  private JCheckBox drawLineAboveCheck;
  private JCheckBox drawLineBelowCheck;

  public DrawLinePanel()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    drawBoxCheck = new JCheckBox("Draw Box");
    add(drawBoxCheck);
    drawLineAboveCheck = new JCheckBox("Draw Line Above");
    add(drawLineAboveCheck);
    drawLineBelowCheck = new JCheckBox("Draw Line Below");
    add(drawLineBelowCheck);
  }

  public boolean getDrawLineBelow()
  {
    return drawLineBelowCheck.isSelected();
  }

  public void setDrawLineBelow(boolean b)
  {
    drawLineBelowCheck.setSelected(b);
    // The null old value makes the event fire on every call, even when b is unchanged; clicking a
    // box fires nothing from this class.
    firePropertyChange("GUIDrawLinePanel:DrawLineBelow", null, new Boolean(b));
  }

  public boolean getDrawLineAbove()
  {
    return drawLineAboveCheck.isSelected();
  }

  public void setDrawLineAbove(boolean b)
  {
    drawLineAboveCheck.setSelected(b);
    firePropertyChange("GUIDrawLinePanel:DrawLineAbove", null, new Boolean(b));
  }

  public boolean getDrawBox()
  {
    return drawBoxCheck.isSelected();
  }

  public void setDrawBox(boolean b)
  {
    drawBoxCheck.setSelected(b);
    firePropertyChange("GUIDrawLinePanel:DrawBox", null, new Boolean(b));
  }
}
