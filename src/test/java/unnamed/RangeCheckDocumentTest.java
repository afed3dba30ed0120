package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

public class RangeCheckDocumentTest
{
	@Test
	public void fieldKeepsOnlyNumbersInRangeAndEmptiesOnlyWhenAllowed()
	{
		JTextField field = new JTextField("12");
		RangeCheckDocument range = new RangeCheckDocument(1, 99);
		// Attaching keeps the text already in the field.
		range.attachTo(field);
		assertEquals("12", field.getText());

		// An out-of-range or non-numeric replacement is refused and the old text stays.
		field.setText("500");
		assertEquals("12", field.getText());
		field.setText("abc");
		assertEquals("12", field.getText());
		field.setText("34");
		assertEquals("34", field.getText());

		// Emptying the field is refused until setAllowEmpty(true).
		field.setText("");
		assertEquals("34", field.getText());
		range.setAllowEmpty(true);
		field.setText("");
		assertEquals("", field.getText());
	}
}
