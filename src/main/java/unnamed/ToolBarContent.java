package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds the tool bar rows of a ToolBarFactory, one below the other, over the frame's background.
 */
public class ToolBarContent extends JPanel
{
  public ToolBarContent()
  {
    // Transparent so the frame's background shows around the rows.
    setOpaque(false);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }
}
