package unnamed;

import java.awt.Toolkit;

/** 
 * Convenience methods for beeping.
 */ 
public class Beeper { 

    /**
     * Uses the default toolkit, so no window is needed.
     */
    public static void beep() { 
        // To do this I don't have to have a 
        // frame or anything!!! 
        Toolkit.getDefaultToolkit().beep(); 
    }

    public static void beepAlso() {
        Toolkit.getDefaultToolkit().beep();
    }
    public static void beepSecond() {
        Toolkit.getDefaultToolkit().beep();
    }
}
