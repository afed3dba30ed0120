package unnamed;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * An integer range document that can be attached to a text field. Unless empty text is allowed,
 * a removal that would leave the field empty is refused.
 */
public class RangeCheckDocument extends IntegerRangeDocument
{
    private boolean allowEmpty;

    public RangeCheckDocument(int minValue, int maxValue)
    {
        super(minValue, maxValue);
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

    public void remove(int offset, int length) throws BadLocationException
    {
        if (!allowEmpty && length > 0 && length >= getLength()) {
            Beeper.beep2();
            return;
        }
        super.remove(offset, length);
    }
}
