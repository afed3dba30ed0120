/*
 * Integer-valued action behind a row of LevelToggleButtons: clicking one sets the value from that
 * button's level, and each button shows itself selected while the value is greater than its own
 * level.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public abstract class ExpandCollapseAction
        extends ValueAction<Integer> {

    public static final boolean COLLAPSED = false;
    public static final boolean EXPANDED = true;

    public ExpandCollapseAction(String shortDescKey, String shortSelectedDescKey) {
        // Starts at Integer.MAX_VALUE, so every level button is selected until the first click.
        super(null, shortDescKey, "Common/DiscloseMore.gif", Integer.MAX_VALUE);
        this.setConvertedValue(shortSelectedDescriptionKey, shortSelectedDescKey);

        this.setConvertedValue(smallPressedIconKey,
                "Common/DiscloseMorePressed.gif");

        this.setConvertedValue(smallSelectedIconKey,
                "Common/DiscloseLess.gif");

        this.setConvertedValue(smallPressedSelectedIconKey,
                "Common/DiscloseLessPressed.gif");
    }

    public void onAction(ActionEvent arg0) {
        if (arg0.getSource() instanceof LevelToggleButton) {
            LevelToggleButton source =
                    (LevelToggleButton) arg0.getSource();
            int level = source.getLevel();
            // isSelected is read when the action fires: a level-2 button gives a value of 3 if it
            // is unselected then, or 2 if it is selected.
            if (!source.isSelected()) {
                level++;
            }
            this.setValue(level);
        }
    }

    public AbstractButton createButton(ActionAppearance label) {
        throw new UnsupportedOperationException();
    }

    public AbstractButton createLevelButton(int level) {
        return new LevelToggleButton(this, level);
    }


}
