package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class MaxLengthFilterTest
{
	/** The filter keeps the field's text, and refuses whole inserts past the length or holding a forbidden character. */
	@Test
	public void refusesTooLongTextAndForbiddenCharacters()
	{
		JTextField field = new JTextField("ab");
		MaxLengthFilter filter = new MaxLengthFilter(4);
		filter.attachTo(field);
		// Forbidden characters set after attaching still take effect.
		filter.setForbiddenChars("\t");
		assertEquals("ab", field.getText());

		field.setCaretPosition(2);
		// "ab" plus "cde" would be 5 characters, above the limit of 4. The whole insert is
		// refused, not cut down to fit.
		field.replaceSelection("cde");
		assertEquals("ab", field.getText());
		field.replaceSelection("c\t");
		assertEquals("ab", field.getText());
		// Exactly 4 characters are accepted, so the limit is inclusive.
		field.replaceSelection("cd");
		assertEquals("abcd", field.getText());
	}

	/** With a line limit of 1 a line break cannot be typed or pasted in. */
	@Test
	public void lineLimitRefusesLineBreaks()
	{
		JTextArea area = new JTextArea();
		MaxLengthFilter filter = new MaxLengthFilter(255);
		filter.attach(area);
		filter.setMaxLines(1);
		area.append("one");
		// The whole append is refused, including "two", not just the line break.
		area.append("\ntwo");
		assertEquals("one", area.getText());
	}
}
