package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * Showing more or fewer tool levels of a tool stack through its level buttons.
 */
public class ToolStackTest {

	private static ToolStack stack() {
		return new ToolStack() {
			@Override
			public Container createLevelContainer() {
				return new JPanel();
			}
		};
	}

	private static AbstractButton levelButton(ToolStack stack, int row) {
		// Each level holds its content, glue and the bar with spacer, level button, spacer.
		Container level = (Container) stack.getComponent(row);
		// Index 2 is the toggle bar and index 1 its button between the spacers, so a change to the
		// level layout breaks this lookup.
		Container toggleBar = (Container) level.getComponent(2);
		return (AbstractButton) toggleBar.getComponent(1);
	}

	/** Levels added one by one leave the first shown; each level button shows or hides the next ones. */
	@Test
	public void levelButtonsShowAndHideLevels() {
		ToolStack stack = stack();
		stack.getLevel(0);
		stack.getLevel(1);
		stack.getLevel(2);
		assertEquals(0, stack.getCurrentLevel());
		// Level 1 exists but stays hidden until the level 0 button is clicked.
		assertFalse(stack.getComponent(1).isVisible());

		levelButton(stack, 0).doClick();
		assertEquals(1, stack.getCurrentLevel());
		assertTrue(stack.getComponent(1).isVisible());
		assertFalse(stack.getComponent(2).isVisible());

		levelButton(stack, 1).doClick();
		assertEquals(2, stack.getCurrentLevel());
		assertTrue(stack.getComponent(2).isVisible());
		// Level 0's button stays selected while deeper levels show, so its next click hides them.
		assertTrue(levelButton(stack, 0).isSelected());

		// A selected level button takes the levels below it away again.
		levelButton(stack, 0).doClick();
		assertEquals(0, stack.getCurrentLevel());
		assertFalse(stack.getComponent(1).isVisible());
		assertFalse(stack.getComponent(2).isVisible());
	}

	/** A level that does not exist snaps to the next existing one; levels are kept in index order. */
	@Test
	public void missingLevelSnapsToTheNextOne() {
		ToolStack stack = stack();
		Container five = stack.getLevel(5);
		Container one = stack.getLevel(1);
		Container three = stack.getLevel(3);
		// Levels made as 5, 1, 3 are kept sorted: component 0 is level 1 and component 2 is level
		// 5.
		assertEquals(one, ((ToolStack.Level2) stack.getComponent(0)).getContent());
		assertEquals(five, ((ToolStack.Level2) stack.getComponent(2)).getContent());
		assertEquals(three, stack.getLevel(3));

		stack.setLevel(2);
		// Level 2 does not exist, so it snaps to 3.
		assertEquals(3, stack.getCurrentLevel());
		Component last = stack.getComponent(2);
		// Component 2 is level 5, past the current level 3, so it stays hidden.
		assertFalse(last.isVisible());
		assertTrue(stack.getComponent(1).isVisible());
	}
}
