/*
 * A status panel whose maximum size lets size-respecting layouts stretch it freely.
 */
package unnamed;

import java.awt.Dimension;

public class StretchStatusPanel extends StatusPanel
{
   public StretchStatusPanel()
   {
      setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
   }
}
