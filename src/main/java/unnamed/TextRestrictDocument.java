package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A text field document with a maximum length that can be changed after it is made; the line
 * limit and the forbidden characters work as in MaxLengthFilter.
 */
public class TextRestrictDocument extends MaxLengthFilter {
	private int maxLength;

	/**
	 * No length limit until setMaxLength is called.
	 */
	public TextRestrictDocument() {
		this(Integer.MAX_VALUE);
	}

	public TextRestrictDocument(int maxLength) {
		// The parent gets no length limit; the length is checked here instead so that it can
		// change later.
		super(Integer.MAX_VALUE);
		this.maxLength = maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// An insert that would pass the limit is refused whole with a beep, not cut: with 8
		// characters and a limit of 10, a 3-character paste adds nothing.
		if (str != null && getLength() + str.length() > maxLength)
			Beeper.beep();
		else
			super.insertString(offset, str, attr);
	}
}
