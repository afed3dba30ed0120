package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * MaxLengthDocument is a model for Swing text components.  It limits the length
 * of a string inserted into the text, and can be used to prevent numeric 
 * formatting errors during user input.
 */
public class MaxLengthDocument extends PlainDocument 
{
   /**
    * The maximum length of a field.
    */
   private int maxLength = 9999; 
   
   /**
    * A switch to determine whether or not the filed shall be exclusively 
    * numeric.
    */
   private boolean numericOnly = false;
   
   /**
    * Constructor requiring a maximum number of characters allowing into the field.
    * 
    * @param limit the maximum number of characters allowed
    * @param numeric flag to perform a numeric conversion check
    */
   public MaxLengthDocument(int limit, boolean numeric)
   {
      // The limit counts characters in the whole document, not in a single insertion.
      maxLength = limit;
      numericOnly = numeric;
   }

   /**
    * Override the {@linkplain PlainDocument#insertString} method to limit the 
    * number of characters allowed into a field.
    *
    * @param offset the offset to perform the insertion at
    * @param str the string to be inserted
    * @param attr the attribute set to be applied
    * @throws BadLocationException if the insertion cannot be performed at the
    *                              specified location because of invalid coordinates
    */
   public void insertString(int offset, String str, AttributeSet attr)
   throws BadLocationException
   {
      // Insert the string only if the maximum length has not been exceeded.
      if ((getLength() + str.length()) <= maxLength)
      {
         try
         {
            // In numeric mode each inserted piece must parse as an int on its own. A lone "-" or
            // "." is refused, and so is a piece too long to fit in an int.
            if (numericOnly)
               Integer.parseInt(str);
            
            super.insertString(offset, str, attr);
         }
         catch (NumberFormatException nfe)
         {
            // A string that fails to parse is dropped and the user hears a beep, with no exception
            // reaching the caller.
            Beeper.beep();
         }
      }
      else
         Beeper.beep();
   }
}
