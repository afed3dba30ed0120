/*
 * Makes tool-style JButtons with shared settings: createButton gets each button from the
 * overridable newButton, then sets margins, tooltip and listener. With fixed sizing on, every
 * button is pinned to the preferred size of the first one made.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ButtonFactory {
private Dimension preferredSize;
private int horizontalMargin;
private int verticalMargin;
private boolean fixedSize;

public ButtonFactory()
{this(true,1,1);
}

public ButtonFactory(boolean fixedButtonSize, int buttonHorizontalMargin, int buttonVerticalMargin)
{horizontalMargin=buttonHorizontalMargin;
fixedSize=fixedButtonSize;
}

public JButton createButton(String key, String tip, ActionListener actions)
{JButton b=newButton(key);
if (horizontalMargin!=0 || verticalMargin!=0)
   b.setMargin(new Insets(verticalMargin,horizontalMargin,verticalMargin,horizontalMargin));
// The size is taken once, from the first button. The same Dimension object goes to the applySize
// hook, which may adjust it in place before it is applied to this button and all later ones.
if (fixedSize) {if (preferredSize==null)
                   {preferredSize=b.getPreferredSize();
                    applySize(preferredSize);
                   }
                b.setPreferredSize(preferredSize);
                b.setMinimumSize(preferredSize);
                b.setMaximumSize(preferredSize);
                }
b.setRequestFocusEnabled(false);
b.setToolTipText(tip);
if (actions!=null) b.addActionListener(actions);
return b;
}

public void applySize(Dimension d)
{}

public JButton newButton(String key)
{return new JButton(key);
}


}
