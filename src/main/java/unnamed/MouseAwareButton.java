/*
 * JButton that registers a HoverEffectListener on itself as a mouse listener, whichever
 * constructor is used.
 */
package unnamed;

import javax.swing.JButton;

public class MouseAwareButton extends JButton
{
    public MouseAwareButton()
    {
        super();
        installMouseListener();
    }

    public MouseAwareButton(String name)
    {
        super(name);
        installMouseListener();
    }

    /**
     * Each button gets its own listener instance, which is given this button.
     */
    private final void installMouseListener()
    {
        addMouseListener(new HoverEffectListener(this));
    }
}
