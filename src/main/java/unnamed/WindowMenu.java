/*
 * Provides a Window menu whose contents exist only while it is open. Selecting the menu calls
 * rebuild, which adds the fixed commands, an optional item for the frame passed at construction
 * and one checkbox per open window. Deselecting removes them all, so the next opening starts
 * empty. The fixed commands call static SchedulerApp window operations; each window item brings
 * its frame to the front when chosen, and a check marks the active window.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Rebuilt each time it opens: five fixed window commands, then one check item per open window,
 * sorted by title.
 */
public final class WindowMenu extends JMenu
{
   // Private Members
   
   private final SchedulerApp app;
   
   private final JMenuItem cascadeItem, tileItem, tileAcrossItem, nextItem, closeAllItem;
   
   private ScheduleMenuItem activeItem;
   
   /**
    * Orders FrameProxy objects by frame title using String.compareTo, which is case-sensitive:
    * "Beta" sorts before "alpha" because 'B' is 66 and 'a' is 97. Any object other than a
    * FrameProxy throws ClassCastException.
    */
   private static Comparator scheduleOrder = new Comparator()
   {
      public int compare(Object o1, Object o2)
      {
         return titleOf(o1).compareTo(titleOf(o2));
      }
      
      public boolean sameTitle(Object o1, Object o2)
      {
         return titleOf(o1).equals(titleOf(o2));
      }
      
      private final String titleOf(Object o)
      {
         return (((FrameProxy)o))
            .getFrameTitle();
      }
   };
   
   // Comparator Accessor
   
   public static Comparator getComparator()
   {
      return scheduleOrder;
   }

   
   // Icon Adder
   
   private final void setItemIcon(JMenuItem jmi, String iconName)
   {
      SchedulerApp.getInstance();
      jmi.setIcon(
            SchedulerApp.getIconManager()
            .getImageIcon(iconName));
   }
   
   // Constructor
   
   public WindowMenu
      (SchedulerApp main, FrameProxy active)
   {
      tileItem = new GroupedMenuItem
         (this, "Tile Vertically", KeyEvent.VK_R, KeyEvent.VK_V);
      
      setItemIcon
        (tileItem, "Windows/Wnd_Tile_Vertically_L.gif");  
      
      tileAcrossItem = new GroupedMenuItem
         (this, "Tile Horizontally", 81, KeyEvent.VK_H);
      
      cascadeItem = new GroupedMenuItem
         (this, "Cascade", KeyEvent.VK_S, KeyEvent.VK_C);
      
      setItemIcon
         (cascadeItem, "Windows/Wnd_Cascade_L.gif");
         
      nextItem = new GroupedMenuItem
         (this, "Next Window", 84, KeyEvent.VK_N);
      
      closeAllItem = new GroupedMenuItem
         (this, "Close All", 98, KeyEvent.VK_A);
         
      setItemIcon
         (closeAllItem, "Windows/Wnd_Close_All_L.gif");
      
      // The extra item is fixed to the frame given here; with a null frame, rebuild never adds it.
      if(active != null)
         activeItem =
            new ScheduleMenuItem(active);
      
      app = main; setText("Window");
      
      cascadeItem.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            SchedulerApp.cascadeWindows();
         }
      });
      
      tileItem.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            SchedulerApp.tileWindowsVertically();
         }
      });
      
      tileAcrossItem.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            SchedulerApp.tileWindowsHorizontally();
         }
      });
      
      nextItem.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            SchedulerApp.getMenuActions().ensureWindowOpen(84);
         }
      });
      
      closeAllItem.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            SchedulerApp.clearDesktop();
         }
      });
      
      addMenuListener(new MenuListener()
      {
         public void menuCanceled(MenuEvent me) { };
         
         public void menuDeselected(MenuEvent me)
         {
            // Clearing on close pairs with rebuilding on open. Without it, each opening would
            // append another full set of items.
            removeAll();
         }
         
         public void menuSelected(MenuEvent me)
         {
            rebuild();
         }
      });
   }
   
   private final void rebuild()
   {
      FrameProxy active = SchedulerApp.getActiveWindow();

      // The fixed commands go first on every rebuild; they are not duplicated because removeAll
      // ran on deselection.
      add(tileItem); add(tileAcrossItem); add(cascadeItem); add(nextItem); add(closeAllItem);
      
      FrameProxy[] open =
         SchedulerApp.getAllWindows();
      
      int pacs = open.length;
      
      // The separator appears only when something follows the fixed items.
      if(pacs > 0 || activeItem != null)
         addSeparator();
      
      if(activeItem != null)
      {
         add(activeItem);
         
         // Checked only when the constructor's frame is the current active window, compared by
         // reference.
         activeItem.setState(active == activeItem.getSchedule());
         
         setItemIcon
           (activeItem, "Common/BlankIcon_S.gif");
      }
      
      // Sorting happens after pacs is read and reorders open before the per-window items are
      // added.
      Arrays.sort(open, scheduleOrder);
      
      // Cascade, tile and next stay disabled unless at least two windows are open; zero or one
      // disables them.
      cascadeItem.setEnabled(pacs > 1);
      
      tileItem.setEnabled(pacs > 1);
      
      tileAcrossItem.setEnabled(pacs > 1);
      
      nextItem.setEnabled(pacs > 1);
      
      for(int i=0;i<pacs;i++)
      {
         ScheduleMenuItem smi = new ScheduleMenuItem(open[i]);
         
         // Reference equality with the active window decides which window item is checked; a null
         // active window leaves all of them unchecked.
         smi.setState(open[i] == active);
         
         // Each frame icon is scaled to 32 by 32 pixels for the menu.
         smi.setIcon(IconLoader.scaleIcon
        		 (((open[i].getFrameIcon())), 32, 32));
         
         add(smi);
      }
   }
   
   /**
    * A check item tied to one frame. Its label is the frame's title at rebuild time, and it
    * handles its own clicks.
    */
   private static final class ScheduleMenuItem
      extends JCheckBoxMenuItem
      implements ActionListener
   {
      private final FrameProxy schedule;
      
      private ScheduleMenuItem(FrameProxy schedule)
      {
         super(schedule.getFrameTitle());
         
         this.schedule = schedule;
         
         addActionListener(this);
      }
      
      public FrameProxy getSchedule()
      {
         return schedule;
      }
      
      public void actionPerformed(ActionEvent ae)
      {
         // Brings this item's frame forward; the checkbox states are refreshed only on the next
         // rebuild.
         SchedulerApp.bringWindowToFront(this.schedule);
      }
   }
}
