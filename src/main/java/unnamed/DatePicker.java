/*
 * Date field built from a read-only text field and an arrow button that toggles a popup holding a
 * one-month CalendarPanel. The current value lives in calendar and is shown as text in the LONG
 * date format. The popup panel is synced to that value each time the popup opens. A selection in
 * the panel comes back through actionPerformed, which adopts the panel's calendar and hides the
 * popup. When the field is editable, typed text is parsed on focus loss or by getDate; two-digit
 * years are widened, and bad input beeps and keeps the focus.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class DatePicker extends JPanel implements 
   ActionListener, FocusListener, KeyListener {
   
   /**
    * Used both to display the value and to parse typed text, in the default locale's LONG style.
    */
   public DateFormat format  = DateFormat.getDateInstance(DateFormat.LONG);
   public BasicArrowButton arrowButton;

   public CalendarPanel calendarPanel;
   public ScreenFittingPopupMenu popup;
   public JTextField textField = new JTextField();
   public Calendar   calendar;
 
   public DatePicker()
   {
      this(Calendar.getInstance());
   }

   public DatePicker(Calendar time)
   {
      setLayout(new BorderLayout());
      
      add("Center", textField);
      // The field starts read-only, so the editable check below is false and no focus listener is
      // added until setEditable(true).
      textField.setEditable(false);
      
      // Moves the field's border onto the panel so it surrounds both the text and the arrow.
      setBorder(textField.getBorder());
      textField.setBorder(null);

      arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
      arrowButton.addActionListener(this);
      add("East", arrowButton);

      // Its Enter/Click actions come back to actionPerformed with the panel as the source.
      calendarPanel = new CalendarPanel(time, 1, 1, 
         new DefaultListSelectionModel(), new ThemedLabelRenderer(true), 
         new ThemedLabelRenderer(false));
      calendarPanel.addListener(this);
                
      popup = new ScreenFittingPopupMenu();
      popup.add(calendarPanel);

      setCalendar(time);

      if (textField != null && textField.isEditable()) {
          textField.addFocusListener(this);
      }
      // Always added, so the Down arrow works even when the field is read-only.
      textField.addKeyListener(this);
   }

   public void focusLost(FocusEvent fe) { 
      // Only a permanent focus loss also resets the scroll offset.
      commitText(!fe.isTemporary()); 
   }

   public void commitText(boolean b_scroll) {   
      if (textField.isEditable())   {
         Date date = null;
         try   {
            final String str = textField.getText().trim();
            // Checked on the raw text for the year-100 case below.
            boolean b_in_1999 = str.endsWith("99");

            date = format.parse(str);
            final Calendar calendar = Calendar.getInstance();

            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR); 
            // fix up dates when user typed in only 2 digits.
            if (year < 100 || (100 == year && b_in_1999)) { 
               // Widens two-digit years: parsed year 7 becomes 2007 and year 85 becomes 1985. A
               // parsed year of exactly 100 is shifted by 1900 only when the text ended in "99".
               calendar.add(Calendar.YEAR, (year < 50) ? 2000 :1900);
               date = calendar.getTime();
            }
            else if (year  < 1900 || year > 2099) {
               // Rejects any other year outside 1900–2099, the same way as unparseable text.
               date = null ;
            }
         }
         catch (ParseException e) {
         }
         // On failure, focus returns to the field with a beep and calendar keeps its old value;
         // scroll and caret are left untouched.
         if (date == null) {
            textField.requestFocus();
            Toolkit.getDefaultToolkit().beep();
            return ;
         }

         // Goes through updateCalendar, so both the popup panel and the re-formatted text follow
         // the new date.
         setDate(date);
      }
      if (b_scroll) {
         textField.setScrollOffset(0);            
      }
      textField.setCaretPosition(0);
      super.repaint();
    }

    public void focusGained(FocusEvent fe) {  
       // Selects all the text, so typing replaces the whole date.
       textField.selectAll();
       super.repaint();
    }   

    public void keyTyped(KeyEvent e) { }
    
    public void keyPressed(KeyEvent e) {
       if (e.getKeyCode() == KeyEvent.VK_DOWN)  {
          // Acts like clicking the arrow: opens the popup, or closes it if it is already open.
          arrowButton.doClick();
       }
    }
    
    public void keyReleased(KeyEvent e) { }

    @Override
    public boolean hasFocus() { 
       // Counts the picker as focused when either child has focus.
       return textField.hasFocus() || arrowButton.hasFocus(); 
    }

    public void addActionListener(ActionListener l) {
      // These listeners fire on Enter in the text field, not on popup selections.
      textField.addActionListener(l); 
    }

    public void setEditable(boolean b) {      
       // Does nothing while the text field is disabled.
       if (textField.isEnabled())  {
          textField.setEditable(b);  
          // only register FocusListener when textField is editable 
          if (b) {
              textField.addFocusListener(this);
          } else {
              textField.removeFocusListener(this);
          }
       }
    }
   
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == arrowButton) {
         // Clears the root pane's default button each time the arrow is pressed.
         getRootPane().setDefaultButton(null);
         if (!popup.isVisible()) {
            Dimension size = arrowButton.getSize();
            // Syncs the panel on every open, because setCalendar leaves the panel alone.
            calendarPanel.setCalendar(calendar);
            // Right-aligns the popup with the arrow and places it just below: with a 20-pixel
            // arrow and a 200-pixel popup, x is -180 relative to the button.
            popup.show(arrowButton, size.width-popup.getPreferredSize().width,
                       size.height);
         } else {
            popup.setVisible(false);
            textField.requestFocus();
         }
      }

       // look for messages from our big picker
      if (e.getSource() == calendarPanel) {
         setCalendar(calendarPanel.getCalendar());
         popup.setVisible(false);
         textField.requestFocus();
      }
   }
   
   /**
    * Unlike updateCalendar, leaves the popup panel unchanged; the calendar is stored by reference.
    */
   public void setCalendar(Calendar cal) {
      calendar = cal;
      textField.setText(format.format(calendar.getTime()));
   }

   public void updateCalendar(Calendar cal) {
      calendarPanel.setCalendar(cal);
      textField.setText(format.format(cal.getTime()));
      calendar = cal;
   }
   
   public void setDate(Date date) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      updateCalendar(cal);
   }

   public Date getDate() {
      // Parses any pending typed text first; if the entry is rejected it beeps and the previous
      // date is returned.
      commitText(false);
      return calendar.getTime();
   }
   
   public Calendar getCalendar() {
      return calendar;
   }
   
   public void setCalendarPanel(CalendarPanel m) {
      calendarPanel = m;
   }
   
   public CalendarPanel getCalendarPanel() {
      return calendarPanel;
   }

   public void setFormat(DateFormat df) {
      format = df;
      // Re-renders the current value in the new format right away; later parsing uses this format
      // too.
      textField.setText(format.format(calendar.getTime()));
   }
}
