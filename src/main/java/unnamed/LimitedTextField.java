/*
 * Text field whose default model is a LimitedLengthDocument created in createDefaultModel, which
 * lets setMaxLength cast its document.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class LimitedTextField extends JTextField
{
  public LimitedTextField(String text)
  {
    super(text);
  }
  
  public LimitedTextField()
  {
    super();
  }
  public void setMaxLength(int maxLength)
  {
    ((LimitedLengthDocument)getDocument()).setMaxLength(maxLength);
  }
  @Override
  public Document createDefaultModel()
  {
    return new LimitedLengthDocument();
	
  }
}
