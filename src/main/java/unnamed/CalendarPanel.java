/*
 * Lays out a cols x rows grid of MonthView cells showing consecutive months from the given
 * calendar. All cells share one selection model, the start and end styles, and the CalendarModel3.
 * The first cell's previous button and the next button of the cell at index cols-1 both report
 * back here. "Enter" or "Click" commands from ActionButton sources are re-fired to registered
 * listeners with this panel as the source. The date getters read from, and the setters also write
 * to, the model's current month view.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class CalendarPanel extends JPanel implements ActionListener {
   /**
    * Listeners notified by fireAction; each dispatch runs over a copy.
    */
   public Vector listeners = new Vector();
   public ListSelectionModel selectionModel;
   public CalendarStyle startStyle, endStyle;
   public CalendarModel3 model = new CalendarModel3();
   /**
    * Holds the most recently built MonthView, so after construction it is the last cell in the
    * grid.
    */
   public MonthView currentRow;
   public JButton prevButton, nextButton;

   public CalendarPanel() {
      this(Calendar.getInstance(), 1, 1, 
           new DefaultListSelectionModel(), new ThemedLabelRenderer(true), 
           new ThemedLabelRenderer(false));
   }

   public CalendarPanel(Calendar cal) {
      this(cal, 1, 1, new DefaultListSelectionModel(), 
           new ThemedLabelRenderer(true), new ThemedLabelRenderer(false));
   }
   
   public CalendarPanel(int cols, int rows) {
      this(Calendar.getInstance(), cols, rows, 
           new DefaultListSelectionModel(), new ThemedLabelRenderer(true), 
           new ThemedLabelRenderer(false));
   }
   
   public CalendarPanel(Calendar cal, int cols, int rows, 
                 ListSelectionModel selection, CalendarStyle start, CalendarStyle end) {
      // set up some member variables for subcomponents
      selectionModel = selection;
      startStyle = start;
      endStyle   = end;
      model.setCalendarPanel(this);
      
      // Sets 3-pixel gaps between cells; GridLayout takes rows first, then cols.
      setLayout(new GridLayout(rows, cols, 3, 3)); 

      for (int i = 0; i < cols*rows; i++) {
         boolean first = (i == 0);
         // True only for the right end of the first row: with cols=3 and rows=2, the next button
         // goes on cell 2, not cell 5.
         boolean last  = (i == (cols - 1));

         int m = cal.get(Calendar.MONTH);
         // Each cell works on a clone, so the caller's calendar stays as passed. On a lenient
         // Calendar a month past December rolls into the next year: November (10) + 3 gives
         // February of the following year.
         Calendar c = (Calendar) cal.clone();
         c.set(Calendar.MONTH, m+i);

         currentRow = 
            new MonthView(c, first, last, selection, start, end, model);

         // attach ourselves to listen for changes.
         currentRow.grid.setActionListener(this);
         currentRow.grid.setEnabled(false);
         add(currentRow);

         // only show prev/next buttons at left/right edges
         if (first) {   
            prevButton = currentRow.getPrevButton();
            prevButton.addActionListener(this);
         }
         if (last) {   
            nextButton = currentRow.getNextButton();
            nextButton.addActionListener(this);
         }
      }

      model.setCurrentRow(0);
   }

   // basic API

   public void   setDate(Date date) {
      // Updates the last-built cell and then the model's current month view.
      currentRow.setDate(date);
      model.getCurrentMonthView().setDate(date);
   }

   public void   setCalendar(Calendar date) {
      currentRow.setCalendar(date);
      model.getCurrentMonthView().setCalendar(date);
   }

   /**
    * Reads from the model's current month view, not from currentRow.
    */
   public Calendar getCalendar() {
      return model.getCurrentMonthView().getCalendar();
   }
    
   public Date   getDate() {
      return model.getCurrentMonthView().getDate();
   }

   // listener management
   
   public void   addListener(ActionListener l) {
      listeners.addElement(l);
   }

   public void   removeListener(ActionListener l) {
      listeners.removeElement(l);
   }

   // bean pattern methods

   public void   setSelectionModel(ListSelectionModel m) {
      selectionModel = m;
   }

   public ListSelectionModel   getSelectionModel() {
      return selectionModel;
   }

   public void    setStartStyle(CalendarStyle m) {
      startStyle = m;
   }

   public CalendarStyle  getStartStyle() {
      return startStyle;
   }

   public void    setEndStyle(CalendarStyle m) {
      endStyle = m;
   }

   public CalendarStyle  getEndStyle() {
      return endStyle;
   }

   public void    setModel(CalendarModel3 m) {
      model = m;
   }

   public CalendarModel3  getModel() {
      return model;
   }

   // handle incoming messages

   public void actionPerformed(ActionEvent e) {
      // Forwards only "Enter" and "Click" commands, and only from ActionButton sources; every
      // other event is ignored.
      if ((e.getSource() instanceof ActionButton)) {
         
         String cmd = e.getActionCommand();
         if (cmd.equals("Enter") || cmd.equals("Click")) {
            fireAction(cmd);
         }
      }
   }

   // distribute outgoing messages

   public void   fireAction(String s) {
      // iterate over a copy of the listener list
      Vector temp = (Vector) listeners.clone();
      // ACTION_FIRST has the same value as ACTION_PERFORMED, and the passed string becomes the
      // action command.
      ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, s);
      
      // Because the loop runs over the clone, a listener that adds or removes listeners during
      // dispatch does not change who receives this event.
      for (int i = 0; i < temp.size(); i++) {
         ActionListener listener=((ActionListener)temp.elementAt(i));
         listener.actionPerformed(e);
      }
   }

}
