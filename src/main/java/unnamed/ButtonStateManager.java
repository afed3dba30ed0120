/*
 * Collects components and, on equalizeSizes, gives each one the largest preferred width and the
 * largest preferred height found among them as its minimum, preferred and maximum size; with fewer
 * than two components nothing changes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

public class ButtonStateManager {
private ArrayList<Component> components;

public ButtonStateManager()
{components=new ArrayList<Component>();
}

public void addComponent(Component c)
{components.add(c);
}

public void equalizeSizes()
{int size=components.size();
 if (size>1) 
    {Dimension max=components.get(0).getPreferredSize();
     for (int i=1; i!=size; i++)
         {Dimension d=components.get(i).getPreferredSize();
          max.width=Math.max(max.width,d.width);
          max.height=Math.max(max.height,d.height);
         }
     for (int i=0; i<size; i++)
         {Component c=components.get(i);
          // Each setter gets its own copy, so no two components share one mutable Dimension.
          c.setMinimumSize(new Dimension(max));
          c.setPreferredSize(new Dimension(max));
          c.setMaximumSize(new Dimension(max));
         }
    }
}

}
