package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Test;

/**
 * Picking a value through the buttons, toggle and combo box that a picker action builds.
 */
public class PickerActionTest {

	/**
	 * The first option added becomes the picker's starting value, as the next test checks with
	 * "left".
	 */
	private static SimplePickerAction picker(Object... options) {
		SimplePickerAction picker = new SimplePickerAction("PickerName", "PickerTip", null);
		for (Object option : options)
			picker.addOption(option);
		return picker;
	}

	/** A click on a tool bar button picks its value; only that button stays selected. */
	@Test
	public void clickingAButtonPicksItsValue() {
		SimplePickerAction picker = picker("left", "center", "right");
		assertEquals("left", picker.getValue());
		// One button per option, in the order the options were added.
		AbstractButton[] buttons = picker.createButtons(ActionAppearance.NAME_ONLY);
		assertEquals(3, buttons.length);

		buttons[2].doClick();
		assertEquals("right", picker.getValue());
		// The buttons behave as a group: picking one deselects the one picked before.
		assertFalse(buttons[0].isSelected());
		assertTrue(buttons[2].isSelected());

		// A value set by the program moves the selection as well.
		picker.setValue("center");
		assertTrue(buttons[1].isSelected());
		assertFalse(buttons[2].isSelected());
	}

	/** Two options give one toggle button (off = first, on = second); any other count refuses one. */
	@Test
	public void twoOptionsMakeASingleToggle() {
		SimplePickerAction picker = picker("off", "on");
		AbstractButton toggle = picker.createButton(ActionAppearance.NAME_ONLY);
		// Each click moves the toggle between the second option and the first.
		toggle.doClick();
		assertEquals("on", picker.getValue());
		toggle.doClick();
		assertEquals("off", picker.getValue());
		picker.setValue("on");
		assertTrue(toggle.isSelected());

		try {
			// Three options can't map onto one toggle's two states, so createButton throws.
			picker("a", "b", "c").createButton(ActionAppearance.NAME_ONLY);
			// Reached only if createButton returned. This AssertionError is not caught by the
			// handler below.
			throw new AssertionError("a three-option picker gave a single toggle");
		} catch (UnsupportedOperationException expected) {
		}
	}

	/** Choosing an entry of the picker's combo box sets the value, and the value selects the entry. */
	@Test
	public void comboBoxFollowsTheValue() {
		SimplePickerAction picker = picker(8, 10, 12);
		JComboBox box = picker.createComboBox(ActionAppearance.NAME_ONLY);
		box.setSelectedItem(12);
		assertEquals(12, picker.getValue());
		picker.setValue(10);
		assertEquals(10, box.getSelectedItem());
	}

	/** A toggle action flips on each click, and its button and menu item show the value. */
	@Test
	public void toggleActionFlipsAndIsShown() {
		// The anonymous subclass only supplies afterAction, with an empty body.
		ToggleAction bold = new ToggleAction("BoldName", "BoldTip", null) {
			@Override
			public void afterAction() {
			}
		};
		AbstractButton button = bold.createButton(ActionAppearance.ICON_ONLY);
		AbstractButton item = bold.createMenuItem(ActionAppearance.NAME_ONLY);
		// The button and the menu item share one value, so a click on either shows on the other.
		button.doClick();
		assertTrue(bold.getValue());
		assertTrue(item.isSelected());
		item.doClick();
		assertFalse(bold.getValue());
		assertFalse(button.isSelected());
	}
}
