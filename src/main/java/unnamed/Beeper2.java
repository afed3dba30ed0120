/*
 * Three static helpers, each of which sounds the default toolkit's beep; all three do the same
 * thing.
 */
package unnamed;

import java.awt.Toolkit;

public class Beeper2 {

   public static void beep() {
      Toolkit.getDefaultToolkit().beep();
   }

   public static void beepSecondary() {
      Toolkit.getDefaultToolkit().beep();
   }

   public static void beepTertiary() {
      Toolkit.getDefaultToolkit().beep();
   }
}
