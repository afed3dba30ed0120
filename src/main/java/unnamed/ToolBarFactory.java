/*
 * A LevelPanel whose levels are toolbars: the container comes from ToolBarContent, each level is
 * built as a PaintedToolBar, and getLevel casts the level to JToolBar, so any other type fails the
 * cast. PaintedToolBar paints normally unless a "ToolBar.painter" from the UI defaults is present
 * and its accept returns true.
 */
package unnamed;

import java.awt.Container;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class ToolBarFactory extends LevelPanel
{
  public Container createLevelContainer()
  {
    return new ToolBarContent();
  }

  public JToolBar getLevel(int index) {
    return (JToolBar)super.getLevel(index);
  }

  public LevelPanel.Level2 createLevel(int index, Action action, Container parent) {
    return new ToolBarFactory.PaintedToolBar(index, action, parent);
  }

  protected static class PaintedToolBar extends LevelPanel.Level2
  {
    private LookAndFeelDefaults.ToolBarPainter painter;

    public PaintedToolBar(int index, Action action, Container parent) {
      super(index, action, parent);
      // Read once per toolbar, so a painter registered after construction is not picked up.
      Object tmp = UIManager.getDefaults().get("ToolBar.painter");
      this.painter = ((tmp instanceof LookAndFeelDefaults.ToolBarPainter) ? (LookAndFeelDefaults.ToolBarPainter)tmp : null);
    }

    public void paintComponent(Graphics g) {
      if ((this.painter == null) || (!this.painter.accept(g, this))) super.paintComponent(g);
    }
  }
}
