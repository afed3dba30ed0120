/*
 * Plain text model that beeps and rejects any insertion that would push its length past maxLength
 * (9999 until set). At a limit of 16 with 14 characters present, a 3-character paste is refused
 * whole, not truncated.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedLengthDocument extends PlainDocument
{
  private int maxLength = 9999;
  public LimitedLengthDocument()
  {
    super();
  }
  public void setMaxLength(int maxLength)
  {
    this.maxLength=maxLength;
  }
  @Override
  public void insertString(int offset ,String s,AttributeSet a)
    throws BadLocationException
  {
    if((getLength() + s.length()) > maxLength)
    {
      Beeper.beep();
    }
    else
      try
      {
        super.insertString(offset,s,a);
      }
      catch(Exception ex)
      {
        Beeper.beep();
      }
  }
}
