package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * An integer range document that can be attached to a text field. Replacing the text keeps the
 * old text unless the new one is a number in range; unless empty text is allowed, the field is
 * never left empty.
 */
public class RangeCheckDocument extends IntegerRangeDocument
{
    private final int minValue;
    private final int maxValue;
    private boolean allowEmpty;
    /**
     * True while a checked replace runs, so remove doesn't refuse clearing the whole text just
     * before the new text goes in.
     */
    private boolean replacing;

    public RangeCheckDocument(int minValue, int maxValue)
    {
        super(minValue, maxValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setAllowEmpty(boolean allowEmpty)
    {
        this.allowEmpty = allowEmpty;
    }

    /**
     * Makes this the field's document, keeping the text the field had when it fits the range.
     */
    public void attachTo(JTextComponent field)
    {
        String text = field.getText();
        field.setDocument(this);
        field.setText(text);
    }

    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        // The text as it would read after the replace, e.g. "12" with offset 1, length 1 and "5"
        // gives "15".
        String result = getText(0, offset) + (text == null ? "" : text)
            + getText(offset + length, getLength() - offset - length);
        // A refused edit beeps and keeps the old text; empty text passes only when allowed.
        if (result.isEmpty() ? !allowEmpty : !inRange(result)) {
            Beeper.beep();
            return;
        }
        replacing = true;
        try {
            super.replace(offset, length, text, attrs);
        }
        finally {
            replacing = false;
        }
    }

    public void remove(int offset, int length) throws BadLocationException
    {
        // Only removing the whole text is refused; a partial delete can still leave a number out
        // of range, e.g. "150" in 100 to 200 becoming "50".
        if (!replacing && !allowEmpty && length > 0 && length >= getLength()) {
            Beeper.beep();
            return;
        }
        super.remove(offset, length);
    }

    private final boolean inRange(String text)
    {
        try {
            // A leading sign is accepted; a number too large for an int fails to parse and counts
            // as out of range.
            int value = Integer.parseInt(text);
            return value >= minValue && value <= maxValue;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }
}
