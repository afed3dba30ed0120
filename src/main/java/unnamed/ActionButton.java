package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * The day grid of a month view: a heading row of weekdays and six weeks of days. Clicking a day
 * selects it and sends "Click"; Enter sends "Enter"; the arrow keys move the selection.
 * The selection model holds the selected day of the month, counted from 0.
 */
public class ActionButton extends JComponent {
    private static final int COLUMNS = 7;
    /**
     * One heading row and six weeks. Six weeks fit any month: 31 days starting in column 6 fill
     * indices 6 to 36, rows 0 to 5.
     */
    private static final int ROWS = 7;

    private ListSelectionModel selection;
    private CalendarStyle headingStyle;
    private CalendarStyle dayStyle;
    private CellRendererPane rendererPane = new CellRendererPane();
    private Calendar calendar = Calendar.getInstance();
    private ActionListener actionListener;

    public ActionButton(ListSelectionModel selection, CalendarStyle headingStyle, CalendarStyle dayStyle) {
        this.selection = selection;
        this.headingStyle = headingStyle;
        this.dayStyle = dayStyle;
        add(rendererPane);
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int day = dayAt(e.getX(), e.getY());
                // dayAt gives 0 for the heading row and cells outside the month, so those clicks
                // do nothing.
                if (day > 0) {
                    selectDay(day);
                    requestFocusInWindow();
                    fire("Click");
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                case KeyEvent.VK_ENTER: fire("Enter"); break;
                case KeyEvent.VK_LEFT: moveBy(-1); break;
                case KeyEvent.VK_RIGHT: moveBy(1); break;
                // Up and down move one week; moveBy ignores a move out of the month instead of
                // wrapping.
                case KeyEvent.VK_UP: moveBy(-COLUMNS); break;
                case KeyEvent.VK_DOWN: moveBy(COLUMNS); break;
                }
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    private void fire(String command) {
        if (actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
        }
    }

    public void setCalendar(Calendar date) {
        // Cloned, so selecting days never changes the caller's calendar.
        calendar = (Calendar)date.clone();
        // Selection indices count from 0, so the 1st of the month is index 0.
        selection.setSelectionInterval(calendar.get(Calendar.DAY_OF_MONTH) - 1, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        repaint();
    }

    /** The selected day. */
    public Calendar getCalendar() {
        return (Calendar)calendar.clone();
    }

    private void selectDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
        selection.setSelectionInterval(day - 1, day - 1);
        repaint();
    }

    private void moveBy(int days) {
        int day = calendar.get(Calendar.DAY_OF_MONTH) + days;
        if (day >= 1 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            selectDay(day);
        }
    }

    /** Column of the first day of the month in a week that starts on the calendar's first weekday. */
    private int firstColumn() {
        Calendar first = (Calendar)calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Adding COLUMNS keeps the difference positive. A month starting on Sunday (1) with weeks
        // from Monday (2) gives (1 - 2 + 7) % 7 = 6, the last column.
        return (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + COLUMNS) % COLUMNS;
    }

    /** The day of the month in the cell at (x, y), 0 where there is none. */
    int dayAt(int x, int y) {
        Dimension cell = cellSize();
        int column = x / cell.width;
        int row = y / cell.height;
        if (row < 1 || row >= ROWS || column < 0 || column >= COLUMNS) return 0;
        // With the first column 3, row 1 column 3 is day 1 and row 2 column 0 is day 5.
        int day = (row - 1) * COLUMNS + column - firstColumn() + 1;
        return (day >= 1 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) ? day : 0;
    }

    private Dimension cellSize() {
        if (getWidth() > 0 && getHeight() > 0) {
            // At least 1, so dayAt never divides by zero on a very small component.
            return new Dimension(Math.max(1, getWidth() / COLUMNS), Math.max(1, getHeight() / ROWS));
        }
        // Before the first layout, the preferred cell size is used.
        return cellPreferredSize();
    }

    private Dimension cellPreferredSize() {
        // Sized for "30", a two-digit day, so every day of the month fits.
        Component c = dayStyle.getRendererComponent(this, "30", false, false);
        return c.getPreferredSize();
    }

    public Dimension getPreferredSize() {
        Dimension cell = cellPreferredSize();
        return new Dimension(cell.width * COLUMNS, cell.height * ROWS);
    }

    protected void paintComponent(Graphics g) {
        Dimension cell = cellSize();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = calendar.getFirstDayOfWeek();
        for (int column = 0; column < COLUMNS; column++) {
            // getShortWeekdays counts from 1 (SUNDAY) with an empty entry at 0, hence the + 1.
            // With weeks from Monday (2), column 0 reads entry 2 and column 6 reads entry 1.
            String name = weekdays[(firstDay - 1 + column) % COLUMNS + 1];
            Component c = headingStyle.getRendererComponent(this, name.substring(0, 1), false, false);
            rendererPane.paintComponent(g, c, this, column * cell.width, 0, cell.width, cell.height);
        }
        int firstColumn = firstColumn();
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int index = firstColumn + day - 1;
            boolean selected = selection.isSelectedIndex(day - 1);
            Component c = dayStyle.getRendererComponent(this, Integer.valueOf(day), selected, hasFocus());
            // Day rows start below the heading row, hence the + 1.
            rendererPane.paintComponent(g, c, this, (index % COLUMNS) * cell.width,
                                        (index / COLUMNS + 1) * cell.height, cell.width, cell.height);
        }
    }
}
