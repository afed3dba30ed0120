package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Font;

import org.junit.Test;

/**
 * Setting a font through the font tool bar: its name and size pickers and its bold and italic
 * toggles build the font, and a font set by the program shows in the controls.
 */
public class FontSetterActionTest {

	@Test
	public void toolBarControlsBuildTheFont() {
		FontSetterAction fontAction = new FontSetterAction();
		FontToolBar toolBar = fontAction.createToolBar(StyledToolBar.ToolBarStyle.PLAIN);
		fontAction.setValue(new Font("Serif", Font.PLAIN, 12));
		// The size picker shows the size as text, so 12 points reads back as "12".
		assertEquals("12", fontAction.getSizePicker().getValue());

		BooleanToggleButton bold = null;
		// The assertions below rely on the first toggle button in the tool bar being the bold
		// toggle.
		for (Component c : toolBar.getComponents())
			if (c instanceof BooleanToggleButton && bold == null)
				bold = (BooleanToggleButton) c;
		bold.doClick();
		assertTrue(fontAction.getValue().isBold());
		assertEquals(12, fontAction.getValue().getSize());

		// A size typed as text may be fractional, and it is kept as a float size.
		fontAction.getSizePicker().setValue("10.5");
		assertEquals(10.5f, fontAction.getValue().getSize2D(), 0f);
		assertTrue(fontAction.getValue().isBold());
		// A fractional size stays when the style changes after it.
		bold.doClick();
		assertEquals(10.5f, fontAction.getValue().getSize2D(), 0f);

		// Disabling the tool bar disables the font's controls as well.
		toolBar.setEnabled(false);
		assertFalse(fontAction.getBoldAction().isEnabled());

		// A null font clears the name picker and clears the style toggles.
		fontAction.setValue(null);
		assertNull(fontAction.getNamePicker().getValue());
		assertFalse(bold.isSelected());
	}
}
