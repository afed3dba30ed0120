package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A panel of stacked levels (rows), created on first request in index order.
 * Subclasses choose the container the levels go in and the kind of level.
 */
public class LevelPanel extends JPanel
{
  private final ArrayList<Level2> levels = new ArrayList<Level2>();
  private final Container levelContainer;

  public LevelPanel()
  {
    super(new BorderLayout());
    setOpaque(false);
    // Called from the constructor, so an override runs before the subclass's own fields are set.
    levelContainer = createLevelContainer();
    add(levelContainer, BorderLayout.CENTER);
  }

  /**
   * The container that holds the levels one below the other.
   */
  public Container createLevelContainer()
  {
    JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    return panel;
  }

  public Level2 createLevel(int index, Action action, Container parent)
  {
    return new Level2(index, action, parent);
  }

  /**
   * Returns the level at the index, creating it and the levels before it as needed.
   */
  public Component getLevel(int index)
  {
    // Missing levels are created in index order, so each level's index equals its position. A
    // negative index throws from ArrayList.get.
    while (levels.size() <= index) {
      Level2 level = createLevel(levels.size(), null, levelContainer);
      levels.add(level);
      levelContainer.add(level);
    }
    return levels.get(index);
  }

  public int getLevelCount()
  {
    return levels.size();
  }

  /**
   * Lays out the level again after its content changed.
   */
  public void layoutToolBar(int index)
  {
    // getLevel may create the level, so this also works before the level exists.
    Component level = getLevel(index);
    level.invalidate();
    // Validating the container lays out the invalidated level together with its siblings.
    levelContainer.validate();
    level.repaint();
  }

  /**
   * One level: a fixed tool bar that starts with its action's button, if it has an action.
   */
  public static class Level2 extends JToolBar
  {
    private final int index;

    public Level2(int index, Action action, Container parent)
    {
      this.index = index;
      // Fixed and left-aligned, so the levels stack flush in the vertical box.
      setFloatable(false);
      setRollover(true);
      setAlignmentX(Component.LEFT_ALIGNMENT);
      if (action != null) {
        add(action);
      }
    }

    public int getIndex()
    {
      return index;
    }
  }
}
