package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * General purpose Document in which the user can only enter numbers.
 * By default, only digits characters and decimal points are allowed in the
 * buffer.
 */
public class NumericDocument extends PlainDocument
{
   /**
    * Convenience variable for digits and decimal points as allowed characters.
    */
   public final static String DIGITS_AND_DOT = "0123456789.";
   
   /**
    * The String that defines the acceptable characters.
    */
   public String allowedChars = null;
   
   /**
    * Determines whether negative values are considered.
    */
   public boolean allowNegative = false;
   
   /**
    * Determines the maximum number of characters allowed during editing.
    */
   public int maxLength = 10;
   
   /**
    * Default constructor assumes use of positive digits and a single decimal
    * point.
    */
   public NumericDocument()
   {
      // The default set lets in digits and '.', but not '-'.
      this(DIGITS_AND_DOT);
   }

   /**
    * Substitutable constructor allowing a user to define the characters allowed
    * within the document.
    * 
    * @param chars the String representation of the allowed characters
    */
   public NumericDocument(String chars)
   {
      // A null set makes every later insertion and enableNegative throw.
      allowedChars = chars;
   }
   
   /**
    * Enabling negative values will tacitly modify the default allowed
    * characters.
    * 
    * @param enable the flag for negative values
    */
   public void enableNegative(boolean enable)
   {
      // A negative value dictates that the document contains only numeric
      // characters and decimal points (positive base), as well as the
      // minus sign (negative base).  Add the sign to the internal string,
      // and determine the current base for filtering.
      if (allowedChars.equals(DIGITS_AND_DOT) ||
          (allowNegative && allowedChars.equals(DIGITS_AND_DOT + "-")))
      {
         allowNegative = enable;
         allowedChars = enable ? DIGITS_AND_DOT + "-" : DIGITS_AND_DOT;
      }
   }
   
   /**
    * Maximum length of document text.
    * 
    * @param length the length to set
    */
   public void setMaxLength(int length)
   {
      maxLength = length;
   }

   /**
    * Override method to insert characters into the document.  Aside from
    * standard null checking, this method validates incoming text based on
    * whether it contains characters that are allowed in the document.
    * 
    * @param offset The starting offset <code>>= 0</code>.
    * @param str The string to insert; does
    *  nothing with null/empty strings.
    * @param attributeSet The attributes for the inserted
    *  content.
    * @exception BadLocationException  the given insert position is not
    *  a valid position within the document
    * @see AbstractDocument#insertString
    */
   public void insertString(int offset, String str, AttributeSet attributeSet)
   throws BadLocationException
   {
      // If the string argument is invalid, do nothing further and return.
      if (str == null)
         return;

      // Determine the acceptability of the string within the document.
      // If it doesn't meet these criteria, do nothing and return.
      if (getLength() >= maxLength)
         return;

      // Check each character against the allowable string data.  If a
      // character is part of that string, it is allowed.  Otherwise, don't
      // allow that character and return.
      for (int i = 0; i < str.length(); i++)
      {
         // Any one disallowed character makes the whole string be dropped, with no partial insert.
         if (allowedChars.indexOf(String.valueOf(str.charAt(i))) == -1)
            return;
      }
      
      // Filter the string.  Initially, because the String is allowed
      // by default to have a decimal point, disallow the insertion of more
      // decimals.
      if ((allowedChars.equals(DIGITS_AND_DOT)) ||
          (allowedChars.equals(DIGITS_AND_DOT + "-") && (allowNegative)))
      {
         // Simply exit if the string contains a decimal point, and the
         // current String under edit already contains one.
         if ((str.indexOf(".") != -1) && (getText(0, getLength()).indexOf(".") != -1))
            return;
      }
      
      // If negative values are allowed, only the inclusion of one minus
      // sign is valid.  That sign must also occur at the beginning of 
      // the text.
      if (allowNegative)
      {
         // Simply exit if the string contains a negative sign, and other
         // characters in the text.
         if ((str.indexOf("-") != -1) && ((str.indexOf("-") != 0) || (offset != 0) ||
             (str.lastIndexOf("-") != 0) || (getText(0, getLength()).indexOf("-") != -1)))
            return;
      }

      // All conditions have been met; allow the text to be entered
      // into the document.
      super.insertString(offset, str, attributeSet);
   }
}
