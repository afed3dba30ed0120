/*
 * Static helpers for placing and showing dialogs over a parent JFrame. positionDialog centres a
 * dialog on its parent, then pulls it back onto the screen. The show methods build a MessageDialog
 * or MessageDialog2 from plain text, a stack trace or an ErrorInfo message, and dispose it once
 * its constructor or showMessage returns.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class DialogUtils
{
   private DialogUtils()
   {
   }

   public static void positionDialog(JFrame parentFrame, JDialog dlg)
   {
      Toolkit toolkit = parentFrame.getToolkit();
      
      int scrW = toolkit.getScreenSize().width;
      int scrH = toolkit.getScreenSize().height;
      
      Rectangle parent = parentFrame.getBounds();
      Rectangle child = dlg.getBounds();

      // Centres on the parent, or aligns to the parent's left or top edge when the dialog is wider
      // or taller. Example: parent x 100 and width 800 with a dialog width of 400 gives x = 100 +
      // 200 = 300.
      child.x = (child.width > parent.width) ? parent.x
                  : parent.x + (parent.width - child.width) / 2;
      child.y = (child.height > parent.height) ? parent.y
                  : parent.y + (parent.height - child.height) / 2;

      if (child.x + child.width > scrW)
      {
         // Pulls the dialog back so its right edge sits 10 pixels inside the screen, never left of
         // 0. Example: screen 1024, x 800, width 400 gives x = 800 - 186 = 614.
         child.x -=  (child.x + child.width - scrW) + 10;
         child.x = Math.max(child.x, 0);
      }
      
      if (child.y + child.height > scrH)
      {
         // Applies the same rule vertically.
         child.y -= (child.y + child.height - scrH) + 10;
         child.y = Math.max(child.y, 0);
      }

      dlg.setBounds(child);
   }


   public static void showDialog(JFrame parent, String title, String message)
   {
      MessageDialog dlg = new MessageDialog(parent, message, title);
      dlg.dispose();
      dlg = null;
   }


   public static void showException(JFrame parent, String title, Exception ex)
   {
      StringWriter wr = new StringWriter();
      // The whole stack trace becomes the dialog text.
      ex.printStackTrace(new PrintWriter(wr, true));
      String strMessage = wr.getBuffer().toString();

      MessageDialog dlg = new MessageDialog(parent, strMessage, title);
      dlg.dispose();
      dlg = null;
   }


   public static void showError(JFrame parent, String title, ErrorInfo error)
   {
      String strMessage = error.getMessage();
      // Single-line messages go to MessageDialog2 titled "Error"; messages containing a newline
      // use MessageDialog with the given title.
      if (strMessage.indexOf("\n") < 0)
      {
         MessageDialog2 msgDlg = new MessageDialog2(parent, "Error",
                                                    1,
                                                    1, true);
         msgDlg.showMessage(strMessage, 1);
         msgDlg.dispose();
         msgDlg = null;
      }
      else
      {
         MessageDialog dlg = new MessageDialog(parent, strMessage, title);
         dlg.dispose();
         dlg = null;
      }
   }

}
