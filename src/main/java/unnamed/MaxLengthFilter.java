package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * A text document that refuses, with a beep, any insert that would push the text past its
 * maximum length or past its line limit, or that holds a forbidden character. It is attached to
 * a text component as that component's document.
 */
public class MaxLengthFilter extends PlainDocument
{
	private int maxLength;
	private int maxLines = 0;
	private String forbiddenChars = "";

	public MaxLengthFilter(int maxLength)
	{
		this.maxLength = maxLength;
	}

	/**
	 * Makes this the component's document; the component's text is kept.
	 */
	public void attachTo(JTextComponent component)
	{
		// The text is read before the switch because the new document starts empty. setText then
		// passes through insertString, so text over the limits is refused whole with a beep and
		// the field stays empty.
		String text = component.getText();
		component.setDocument(this);
		component.setText(text);
	}

	public void attach(JTextComponent component)
	{
		attachTo(component);
	}

	public void configure(JTextComponent component)
	{
		attachTo(component);
	}

	/**
	 * The most lines the text may hold; 0 leaves the line count free.
	 */
	public void setMaxLines(int maxLines)
	{
		this.maxLines = maxLines;
	}

	/**
	 * The characters that may not be typed or pasted into the text.
	 */
	public void setForbiddenChars(String chars)
	{
		forbiddenChars = (chars == null) ? "" : chars;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr)
		throws BadLocationException
	{
		if (str == null)
			return;
		// The limit counts the whole document, wherever the insert lands. An insert that reaches
		// exactly maxLength is accepted.
		boolean refused = getLength() + str.length() > maxLength;
		for (int i = 0; !refused && i < str.length(); i++)
			refused = forbiddenChars.indexOf(str.charAt(i)) >= 0;
		if (!refused && maxLines > 0)
			refused = lineCount(getText(0, getLength())) + lineCount(str) - 1 > maxLines;
		if (refused)
			Beeper.beep();
		else
			super.insertString(offset, str, attr);
	}

	private static int lineCount(String text)
	{
		// An empty text counts as one line.
		int lines = 1;
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) == '\n')
				lines++;
		return lines;
	}
}
