/*
 * Builds a status strip with a central message area and an eastern row of id-tagged StatusPanels,
 * the first of which shows the document's modification state. Construction runs the layout,
 * message, east-panel and document-status steps in that order. Each step has its own try block, so
 * a failure is traced and the later steps still run. Eastern panels are looked up, added and
 * removed by panel id, and the count, emptiness and removeAll methods act only on that eastern
 * row.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class StatusBar extends BasePanel
{
   /**
    * findPanel compares these ids with equals, and addPanel skips a panel whose id is already
    * present.
    */
   private final String
      messagePanelId  = "MessagePanelID",
      docStatusPanelId  = "DocStatusPanelID";
   
   private String defaultMessage = "Ready";
   
   private StatusPanel 
      docStatusPanel = null,
      messagePanel = null;
   
   private JPanel eastPanel = null;
   
   private JFrame frame = null;

   public StatusBar(JFrame _frame)
   {
      frame = _frame;
      init();
   }

   private final void init()
   {
      try
      {
         // The layout must be set before the add calls that pass BorderLayout constraints.
         configureLayout(frame);

         createMessagePanel();
         createEastPanel();
         // Must follow createEastPanel, since addPanel puts the document status panel into
         // eastPanel.
         createDocStatusPanel();
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in creating status bar!"); }
   }

   private final void createEastPanel()
   {
      try
      {
         eastPanel = new BasePanel();
         
         add(eastPanel, BorderLayout.EAST);
         
         // A GridLayout with a nonzero row count of one gives each added panel its own column, so
         // the row widens as panels are added.
         eastPanel.setLayout(new GridLayout(1, 1));
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in creating other panels!"); }
   }
   
   private final void createMessagePanel()
   {
      try
      {
         messagePanel = new StatusPanel(messagePanelId);
         
         add(messagePanel, BorderLayout.CENTER);

         // Runs after messagePanel is assigned, so setMessage's null check passes and the default
         // text shows.
         setMessage(defaultMessage);
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in creating message panel!"); }
   }
   
   private final void configureLayout(JFrame _frame)
   {
      try
      {
         LayoutManager custom = new BorderLayout();
         setLayout(custom);
         setBorder(BorderFactory.createLineBorder(Color.lightGray));
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in creating container panel!"); }
   }

   public void createDocStatusPanel()
   {
      try
      {
         docStatusPanel = new StatusPanel(docStatusPanelId);
         this.addPanel(docStatusPanel);
         docStatusPanel.setBackground(Color.yellow);
         this.setDocStatus(ModificationState.NONE);
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in creating document status panel!"); }
   }

   public void setMessage(String message)
   {
      // Does nothing if the message panel was never created.
      if (messagePanel == null)
         return;

      messagePanel.setText(message);
   }
   
   public void showMessage(String msg)
   {
      setMessage(msg);
      // Unlike setMessage, also sounds a beep.
      Beeper2.beepTertiary();
   }

   public void clearMessage()
   {
      if (messagePanel == null)
         return;

      messagePanel.setText(" ");
   }

   public void setDocStatus(ModificationState _status)
   {
      if (docStatusPanel == null)
         return;

      // The panel shows the state's label. Without a panel, the state is never read.
      String status = _status.label();
      docStatusPanel.setText(status);
   }

   private final StatusPanel findPanel(String id)
   {
      StatusPanel result = null;
      try
      {
         int count = eastPanel.getComponentCount();
         for(int i=0;i<count;++i)
         {
            // Each eastern child is cast to StatusPanel. A child of another type throws, the
            // exception is traced, and null is returned.
            StatusPanel pan = (StatusPanel)eastPanel.getComponent(i);
            if ((pan != null) && pan.getPanelId().equals(id))
               return pan;
         }
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in searching panels!"); }

      return result;
   }

   private final StatusPanel findPanel(StatusPanel pan)
   {
      return findPanel(pan.getPanelId());
   }

   private final boolean containsPanel(StatusPanel pan)
   {
      return findPanel(pan) != null;
   }

   public void addPanel(StatusPanel pan)
   {
      // Duplicates are judged by panel id, not by instance, so a second panel with an existing id
      // is not added.
      if (containsPanel(pan))
         return;

      eastPanel.add(pan);
   }

   public void removePanel(StatusPanel pan)
   {
      try
      {
         if (!containsPanel(pan))
            return;

         eastPanel.remove(pan);
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in removing statusbar panel!"); }
   }

   /**
    * Overrides the container's removeAll but clears only the eastern row; the message panel and
    * eastPanel itself stay.
    */
   @Override
   public void removeAll()
   {
      try
      {
         eastPanel.getComponentCount();
         while(eastPanel.getComponentCount() > 0)
         {
            eastPanel.remove(0);
         }
      }
      catch(Exception ex)
      {  TraceLog.trace("Error in removing all panels!"); }
   }

   public boolean isEmpty()
   {
      if (eastPanel == null)
         return true;

      return eastPanel.getComponentCount() <= 0;
   }

   public StatusPanel getPanel(int index)
   {
      if (eastPanel == null)
         return null;

      // Out-of-range indexes, including negative ones, give null instead of throwing.
      if((index >= 0) && (index < eastPanel.getComponentCount()))
      {
         Component comp = eastPanel.getComponent(index);
         return (StatusPanel) comp;
      }

      return null;
   }

   public StatusPanel getPanel(String panelId)
   {
      return findPanel(panelId);
   }

   public int getPanelCount()
   {
      if (eastPanel == null)
         return 0;

      return eastPanel.getComponentCount();
   }
}
