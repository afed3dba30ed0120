/*
 * Stacks Level2 rows vertically. Each row holds a container from createLevelContainer and a toggle
 * button made by one shared ExpandCollapseAction. Rows come only from getLevel, which inserts them
 * in index order; addImpl rejects any other add. The action's value is the current level: setLevel
 * changes it, and its "Value" property change calls applyLevel, which either snaps the value to an
 * existing index or shows the rows up to the match. Toggle bars appear on every row except the
 * last, and only while expanded.
 */
package unnamed;

import com.bradania.scheduler.ui.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.Border;

/**
 * A vertical stack of tool levels; levels above the selected one are shown.
 */
public abstract class ToolStack extends Box {

    /**
     * Kept sorted by ascending level index; getLevel inserts at the ordered position.
     */
    private ArrayList<Level2> levels;

    /**
     * Its value is the current level index; every row gets its toggle button from this one action.
     */
    private ExpandCollapseAction levelSelector;

    /**
     * True only while getLevel adds a level, so addImpl rejects any other add call.
     */
    private boolean adding;

    private boolean expanded;

    private PropertyChangeListener levelListener;

    /**
     * One-pixel gray bottom line drawn under each visible row except the lowest one shown.
     */
    private static final Border LEVEL_BORDER = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY);

    public ToolStack() {
        super(BoxLayout.Y_AXIS);
        levelSelector = new ExpandCollapseAction("ACTION_MORE_TOOLS_TOOLTIP", "ACTION_FEWER_TOOLS_TOOLTIP") {
            @Override
            public void afterAction() {
            }
        };
        levels = new ArrayList<Level2>();
        expanded = true;
        levelListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if ("Value".equals(event.getPropertyName())) {
                    applyLevelFrom(ToolStack.this, (Integer) event.getNewValue());
                }
            }
        };
        levelSelector.addPropertyChangeListener(levelListener);
    }

    public Container getLevel(int level) {
        // Example: with indexes [0, 5], getLevel(2) stops at position 1 because 5 > 2, so the new
        // row goes between them; getLevel(5) returns the existing content.
        int insertAt = 0;

        for (int max = levels.size(); insertAt < max; insertAt++) {
            Level2 existing = levels.get(insertAt);
            int existingIndex = existing.getIndex();

            if (existingIndex == level)
                return existing.getContent();

            if (existingIndex > level)
                break;
        }

        Level2 newLevel = createLevel(level, levelSelector, createLevelContainer());

        // A row inserted in the middle follows expanded. A new last row hides its toggle, and the
        // former last row takes on expanded, so only the last row lacks a toggle.
        if (insertAt != levels.size()) {
            newLevel.setToggleVisible(expanded);
        } else {
            newLevel.setToggleVisible(false);
            if (insertAt > 0)
                levels.get(insertAt - 1).setToggleVisible(expanded);
        }

        levels.add(insertAt, newLevel);
        // The flag lets addImpl accept exactly this one add.
        adding = true;
        add(newLevel, insertAt);
        adding = false;
        // Re-applies the current level so the new row's visibility and border match it.
        applyLevel(getCurrentLevel());
        return newLevel.getContent();
    }

    /**
     * Every add overload in Container reaches addImpl, so this is where adds outside getLevel are
     * refused.
     */
    public void addImpl(Component component, Object constraints, int index) {
        if (this.adding) {
            super.addImpl(component, constraints, index);
        } else {
            throw new UnsupportedOperationException("Use getLevel() to add ToolStack levels.");
        }

    }

    public void setLevel(int level) {
        this.levelSelector.setValue(level);
    }

    public int getCurrentLevel() {
        return this.levelSelector.getValue().intValue();
    }

    public void setExpanded(boolean flag) {
        if (flag != this.expanded) {
            this.expanded = flag;
            int i = 0;

            // Stops one short of the end, since the last row's toggle stays hidden.
            for (int max = this.levels.size() - 1; i < max; i++) {
                (this.levels.get(i)).setToggleVisible(flag);
            }

        }
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public abstract Container createLevelContainer();

    public Level2 createLevel(int level, ExpandCollapseAction levelSelector, Container content) {
        return new Level2(level, levelSelector, content);
    }

    /**
     * Finds the first row whose index is at least level, or the last row if none is. If that index
     * differs from level, only the action's value is set to it and the rows are left unchanged in
     * this call. Example: with indexes [0, 2, 5], level 3 sets the value to 5; level 5 shows all
     * three rows, with borders on the first two; level 2 shows the first two rows, with a border
     * on the first only.
     */
    private final void applyLevel(int level) {
        int closestLevel = Integer.MIN_VALUE;
        int matchedLevelIndex = 0;

        int lastLevelIndex;
        for (lastLevelIndex = levels.size(); matchedLevelIndex < lastLevelIndex; ++matchedLevelIndex) {
            int levelCandidate = levels.get(matchedLevelIndex).getIndex();
            closestLevel = levelCandidate;
            if (levelCandidate >= level)
                break;
        }

        if (closestLevel != level) {
            this.levelSelector.setValue(closestLevel);
        } else {
            for (int i = 0; i < lastLevelIndex; ++i) {
                Level2 toolStackLevel = levels.get(i);
                toolStackLevel.setVisible(i <= matchedLevelIndex);
                toolStackLevel.setBorderVisible(i < matchedLevelIndex);
            }
        }

    }

    public static void applyLevelFrom(ToolStack mtb, int level) {
        mtb.applyLevel(level);
    }

    public static Border getLevelBorder() {
        return LEVEL_BORDER;
    }

    protected static class Level2 extends Box {
        private int index;
        private Container content;
        private Box toggleBar;

        /**
         * Content on the left, then glue, then a toggle bar on the right with the level button
         * between 6-pixel spacers.
         */
        public Level2(int index, ExpandCollapseAction levelSelector, Container content) {
            super(BoxLayout.X_AXIS);
            this.index = index;
            this.content = content;
            toggleBar = new Box(BoxLayout.X_AXIS);
            toggleBar.add(new Spacer(6, 0));
            toggleBar.add(levelSelector.createLevelButton(index));
            toggleBar.add(new Spacer(6, 0));
            add(content);
            add(Box.createHorizontalGlue());
            add(toggleBar);
        }

        public void setToggleVisible(boolean visible) {
            toggleBar.setVisible(visible);
        }

        public void setBorderVisible(boolean visible) {
            if (visible)
                setBorder(ToolStack.getLevelBorder());
            else
                setBorder(null);
        }

        public Container getContent() {
            return this.content;
        }

        public int getIndex() {
            return this.index;
        }
    }
}
