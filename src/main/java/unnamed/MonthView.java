package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * One month of a CalendarPanel: the month and year, the day grid, and the previous / next month
 * buttons where the view sits at the panel's left / right edge.
 */
public class MonthView extends JPanel implements ActionListener {
    public ActionButton grid;
    private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    private JButton prevButton;
    private JButton nextButton;
    private CalendarModel3 model;

    public MonthView(Calendar month, boolean first, boolean last, ListSelectionModel selection,
                     CalendarStyle start, CalendarStyle end, CalendarModel3 model) {
        super(new BorderLayout());
        this.model = model;
        grid = new ActionButton(selection, start, end);
        JPanel header = new JPanel(new BorderLayout());
        header.add(monthLabel, BorderLayout.CENTER);
        // Only the first view gets a back arrow and only the last a forward arrow, so a row of
        // views shows one of each.
        if (first) {
            prevButton = new BasicArrowButton(SwingConstants.WEST);
            prevButton.addActionListener(this);
            header.add(prevButton, BorderLayout.WEST);
        }
        if (last) {
            nextButton = new BasicArrowButton(SwingConstants.EAST);
            nextButton.addActionListener(this);
            header.add(nextButton, BorderLayout.EAST);
        }
        add(header, BorderLayout.NORTH);
        add(grid, BorderLayout.CENTER);
        setCalendar(month);
    }

    public JButton getPrevButton() {
        return prevButton;
    }

    public JButton getNextButton() {
        return nextButton;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the arrows send events here. Any source but prevButton rolls forward, which also
        // holds when prevButton is null.
        model.roll(e.getSource() == prevButton ? -1 : 1);
    }

    /** Shows the month of the given date and selects that day. */
    public void setCalendar(Calendar date) {
        // The grid is set before the label, because the label reads the grid's date.
        grid.setCalendar(date);
        updateLabel();
    }

    public void setDate(Date date) {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setCalendar(calendar);
    }

    /** The selected day. */
    public Calendar getCalendar() {
        return grid.getCalendar();
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    private void updateLabel() {
        // Full month name and four-digit year, in the default locale, with a new format for each
        // call.
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(grid.getCalendar().getTime()));
    }
}
