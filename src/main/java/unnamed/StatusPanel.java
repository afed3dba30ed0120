/*
 * Styles a JLabel as an inset panel: a lowered bevel border with 3-pixel side padding, UI defaults
 * looked up under the StatusItem key, and an identifying string that defaults to empty.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

public class StatusPanel extends JLabel
{
   private String panelId;
   
   /**
    * Dark gray shadow color of the lowered bevel; light gray is its highlight.
    */
   private static final Color 
      BORDER_COLOR = new Color(96, 96, 96);
   
   public StatusPanel()
   {
      this("");
   }

   public StatusPanel(String id)
   {
      panelId = id;
      
      setBorder(BorderFactory.createCompoundBorder(BorderFactory
    		  .createBevelBorder
    		  (BevelBorder.LOWERED, 
    		  Color.LIGHT_GRAY, StatusPanel.BORDER_COLOR ),
    		  BorderFactory.createEmptyBorder(0, 3, 0, 3))); 
      
      SwingUtils.applyUIDefaults(this, "StatusItem");
   }

   public String getPanelId()
   {
      return panelId;
   }

   public void setPanelId(String value)
   {
      panelId = value;
   }
}
