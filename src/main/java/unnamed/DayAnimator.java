/*
 * Animates a reordering of a calendar table's schedule items by sliding snapshot images of the
 * affected cells from their current cells to their new ones. The constructor copies the table's
 * strips into a working list and captures cell geometry; insertBefore, removeDay, replaceDay and
 * setDays edit that list and are rejected once buildAnimation has run. buildAnimation compares
 * each item's current cell with the cell its list position implies and adds one JLabel and Trident
 * timeline per moving piece to a single parallel scenario and a named overlay panel. play or show
 * runs the scenario, applyDays needs a built animation, and revert removes the labels and restores
 * any strips applyDays replaced.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.TimelineScenario;
import org.pushingpixels.trident.TimelineScenario.Parallel;
import org.pushingpixels.trident.TridentConfig;
import org.pushingpixels.trident.TridentConfig.FixedRatePulseSource;
import org.pushingpixels.trident.callback.TimelineScenarioCallback;
import org.pushingpixels.trident.ease.Spline;

public class DayAnimator {
    private static final int UNIT = 1;
    private static final String ANIMATION_NAME = "DayMovementAnimation";

    private CalendarTable table;
    private TimelineScenario scenario;
    private Spline spline;
    /**
     * Labels of pieces moving up or toward earlier cells; buildAnimation may swap this list with
     * endLabels.
     */
    private ArrayList<JLabel> startLabels;
    /**
     * Pixel distance summed over every label in startLabels, used to compare average travel per
     * group.
     */
    private int startTravel;
    private ArrayList<JLabel> endLabels;
    private int endTravel;
    /**
     * Created only when the table is a GridListener; collects the starting cell of every animated
     * item so the listener can be told about those cells.
     */
    private ArrayList<Point> linkPoints;
    /**
     * Working copy of the table's strips in their intended new order; null entries are open gaps
     * made by insertBefore.
     */
    private List<ScheduleItem2> days;
    /**
     * Separate date-to-cell model over the table's range, widened by locate when a date falls
     * outside it.
     */
    private CalendarTableModel2 index;
    /**
     * Row of the table's first day inside the possibly widened index, subtracted so locate returns
     * table-relative rows.
     */
    private int rowOffset;
    private int columnCount;
    /**
     * Slot c+1 holds the left edge of column c; slot 0 and slot columnCount+1 are off-grid
     * positions reset by animateDay.
     */
    private int[] columnBounds;
    /**
     * Slot r+1 holds the top of row r; read through rowTop.
     */
    private int[] rowBounds;
    /**
     * Half the table's intercell spacing, rounded up, so a spacing of 3 becomes 2; captureCell
     * grows each snapshot by this on every side.
     */
    private Dimension spacing;
    private long duration;
    /**
     * When true, onDone reverts the table once the animation finishes.
     */
    private boolean undoOnDone;
    /**
     * Strips as they were before applyDays; null until applyDays runs, so revert only restores
     * after it.
     */
    private List<ScheduleItem2> savedDays;
    /**
     * Set only by show until its dialog has been shown; while non-null, scenario completion
     * releases the dialog instead of calling onDone directly.
     */
    private ReferenceCountedDialog frame;
    
    static {
        // All Trident timelines are driven by a fixed-rate pulse
        TridentConfig.getInstance().setPulseSource(new FixedRatePulseSource(5));
    }
    
    /**
     * Animation that leaves its final state in place when done.
     */
    public DayAnimator(CalendarTable table, long duration) {
        this(table, duration, false);
    }
    
    /**
     * Cell geometry is measured here, so later changes to the table's size or model are not
     * reflected in the bounds arrays.
     */
    public DayAnimator(CalendarTable table, long duration, 
            boolean undoOnDone) {
        this.table = table;
        this.undoOnDone = undoOnDone;
        if (table instanceof GridListener) {
            linkPoints = new ArrayList<Point>();
        }
        // All timelines start together; animateDay staggers them through per-timeline initial
        // delays.
        scenario = new Parallel();
        this.duration = duration;
        // Completion is handed to the Swing event thread before the dialog is released or onDone
        // is called.
        scenario.addCallback(new TimelineScenarioCallback() {
            @Override
            public void onTimelineScenarioDone() {
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (frame != null) {
                            frame.release();
                        }
                        else {
                            onDone();
                        }
                    }
                });
            }
        });
        // One spline shared by every timeline; animateDay splits it into per-row sections.
        spline = new Spline(0.4f);
        ScheduleStrips colors = table.getModel2();
        columnCount = colors.getColumnCount();
        index = new CalendarTableModel2<>(colors.getStartDate(), 
                colors.getLastDate(), columnCount);
        rowOffset = 0;
        days = (List<ScheduleItem2>) (List) colors.copyStrips();
        spacing = table.getIntercellSpacing();
        // Halves both spacing components, rounding up, since a full gap is shared by two
        // neighbouring cells.
        spacing.width = (spacing.width + 1) / 2;
        spacing.height = (spacing.height + 1) / 2;
        // Column edges, with a spare slot on each side for off-grid positions
        columnBounds = new int[2 + columnCount + columnCount % 2];
        // Stepping by two reads an even column's left and right edges; the right edge of column i
        // is taken as the left edge of column i+1, so with 4 columns slots 1 to 4 get filled and
        // slot 5 is left for animateDay.
        for (int i = 0; i < columnCount; i += 2) {
            Rectangle rect = table.getCellRect(0, i, true);
            columnBounds[i + 1] = rect.x;
            columnBounds[i + 2] = rect.x + rect.width;
        }
        // Every stored edge is moved up or left by one pixel, matching the one-pixel shift
        // animateRow applies to its positions.
        for (int i = 0; i < columnBounds.length; i++) {
            columnBounds[i]--;
        }
        int rowCount = colors.getRowCount();
        // Slot 0 is spare and rowTop shifts by one; the final slot holds the last row's bottom
        // edge.
        rowBounds = new int[2 + rowCount];
        for (int i = 0; i < rowCount; i++) {
            Rectangle rect = table.getCellRect(i, 0, true);
            rowBounds[i + 1] = rect.y;
            rowBounds[i + 2] = rect.y + rect.height;
        }
        for (int i = 0; i < rowBounds.length; i++) {
            rowBounds[i]--;
        }
    }
    
    /**
     * Inserts count gaps before the item; a count of zero or less changes nothing.
     */
    public void insertBeforeTimes(ScheduleItem2 item, int items) {
        for (int i = 0; i < items; i++) {
            insertBefore(item);
        }
    }
    
    /**
     * A null item only appends a gap at the end. Example with F fixed: [A, F, B, Blank] and
     * insertBefore(A) gives [A, F, B, Blank, null], shifts to [null, F, A, B, Blank], then drops
     * the trailing blank to [null, F, A, B].
     */
    public void insertBefore(ScheduleItem2 item) {
        requireUncommitted();
        if (item != null && !isMovable(item)) {
            throw new IllegalArgumentException(
                    "Inserting at immovable date");
        }
        days.add(null);
        if (item != null) {
            int index = days.indexOf(item);
            if (index < 0) {
                throw new IllegalArgumentException(
                        "The destination day isn't in the table.");
            }
            // Walks backward from the new last slot, moving each movable day into the most
            // recently freed slot so fixed days keep their positions.
            int last = days.size() - 1;
            int cycleStart = last;
            // Shift the movable days one slot towards the end, leaving fixed ones in place
            for (int cycleNext = cycleStart - 1; cycleNext >= index; 
                    cycleNext--) {
                ScheduleItem2 day = days.get(cycleNext);
                if (!isMovable(day)) {
                    continue;
                }
                days.set(cycleStart, day);
                cycleStart = cycleNext;
            }
            days.set(cycleStart, null);
            // A blank pushed into the last slot is dropped so the list keeps its length.
            if (days.get(last) instanceof BlankTask) {
                days.remove(last);
            }
        }
    }
    
    public void removeDays(List<ScheduleItem2> toRemove) {
        for (ScheduleItem2 item : toRemove) {
            removeDay(item);
        }
    }
    
    /**
     * Matches by identity; days before the removed one never move. Example with F fixed: removing
     * B from [A, B, F, C] moves C into B's slot and drops the last freed slot, giving [A, C, F].
     * An absent item leaves the list unchanged.
     */
    public void removeDay(ScheduleItem2 item) {
        requireUncommitted();
        int cycleStart = -1;
        // Pull the following movable days back over the removed one
        for (int i = 0; i < days.size(); i++) {
            ScheduleItem2 day = days.get(i);
            if (day == item) {
                cycleStart = i;
                continue;
            }
            // Fixed days stay put, and nothing moves until the removed item has been found.
            if (!isMovable(day) || cycleStart < 0) {
                continue;
            }
            days.set(cycleStart, day);
            cycleStart = i;
        }
        if (cycleStart >= 0) {
            days.remove(cycleStart);
        }
    }
    
    /**
     * Only the first equal entry is replaced; an absent oldDay is silently ignored.
     */
    public void replaceDay(ScheduleItem2 oldDay, ScheduleItem2 newDay) {
        requireUncommitted();
        if (oldDay == null) {
            throw new NullPointerException();
        }
        if (newDay == null) {
            throw new NullPointerException();
        }
        int index = days.indexOf(oldDay);
        if (index < 0) {
            return;
        }
        days.set(index, newDay);
    }
    
    /**
     * Replaces the working list as given, without any movability checks.
     */
    public void setDays(Iterable<ScheduleItem2> newDays) {
        requireUncommitted();
        days.clear();
        for (ScheduleItem2 day : newDays) {
            days.add(day);
        }
    }
    
    /**
     * Marks the animator as built, since isBuilt tests startLabels, so all later list edits are
     * rejected.
     */
    public void buildAnimation() {
        requireUncommitted();
        startLabels = new ArrayList<JLabel>();
        endLabels = new ArrayList<JLabel>();
        if (table.getColumnCount() == 1) {
            buildSingleColumn();
        }
        else {
            buildMultiColumn();
        }
        NamedWrapperPanel panel = NamedWrapperPanel.findNamed(ANIMATION_NAME, 
                table);
        // Averages use integer division; for example 300 px over 3 start labels is 100 and 250 px
        // over 2 end labels is 125, so the lists swap and the group with the larger average travel
        // is added to the panel first.
        if (startLabels.size() != 0 && endLabels.size() != 0 && 
                endTravel / endLabels.size() > startTravel / startLabels.size()) {
            ArrayList<JLabel> swap = startLabels;
            startLabels = endLabels;
            endLabels = swap;
        }
        for (JLabel label : startLabels) {
            panel.add(label);
        }
        for (JLabel label : endLabels) {
            panel.add(label);
        }
        // Each recorded start cell is reported to the listener as (row, column).
        if (linkPoints != null) {
            for (Point point : linkPoints) {
                ((GridListener) table).cellChanged(point.y, point.x, true);
            }
        }
    }
    
    /**
     * Only allowed after buildAnimation; keeps the previous strips for revert.
     */
    public void applyDays() {
        requireCommitted();
        ScheduleStrips model = table.getModel2();
        savedDays = (List<ScheduleItem2>) (List) model.copyStrips();
        model.replaceStrips(padWithBlanks());
    }
    
    /**
     * Keeps the longest prefix of the model's strips that matches the working list by identity and
     * turns every later non-blank entry into a new BlankTask. Example: model [A, B, C, D] and days
     * [A, C, D] give [A, Blank, Blank, Blank]; the result always has the model's length.
     */
    public List<ScheduleItem2> padWithBlanks() {
        List entries = table.getModel2().copyStrips();
        int offset = 0;
        for (ScheduleItem2 item : (List<ScheduleItem2>) entries) {
            if (offset >= days.size() || item != days.get(offset)) {
                break;
            }
            offset++;
        }
        // Everything after the unchanged prefix is replaced by blanks
        int last = entries.size();
        while (last > offset) {
            int i = --last;
            if (!(entries.get(i) instanceof BlankTask)) {
                entries.set(i, new BlankTask());
            }
        }
        return entries;
    }
    
    /**
     * Builds if needed, then on the event thread starts the scenario, shows the dialog, clears
     * frame and calls onDone.
     */
    public void show() {
        if (!isBuilt()) {
            buildAnimation();
        }
        AppDesktop app = SchedulerApp.getViewManager();
        // Dialog owned by the application frame with a count of 1, released by the scenario
        // completion callback if frame is still set.
        frame = new ReferenceCountedDialog(app.getFrame(), 1);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                play();
                frame.setVisible(true);
                frame = null;
                onDone();
            }
        });
    }
    
    public void play() {
        if (!isBuilt()) {
            buildAnimation();
        }
        scenario.play();
    }
    
    public void cancel() {
        scenario.cancel();
    }
    
    /**
     * Called either after show's dialog step or from the completion callback when frame is null.
     */
    public void onDone() {
        if (undoOnDone) {
            revert();
        }
    }
    
    /**
     * Removes both label lists from the overlay panel, so it expects a built animation.
     */
    public void revert() {
        NamedWrapperPanel panel = NamedWrapperPanel.findNamed(ANIMATION_NAME, 
                table);
        for (JLabel label : startLabels) {
            panel.remove(label);
        }
        for (JLabel label : endLabels) {
            panel.remove(label);
        }
        if (savedDays != null) {
            table.getModel2().replaceStrips((Collection) savedDays);
        }
        if (linkPoints != null) {
            ((GridListener) table).refresh();
        }
        table.repaint();
    }
    
    /**
     * Being built is tracked by startLabels existing, which buildAnimation sets first.
     */
    public boolean isBuilt() {
        return startLabels != null;
    }
    
    /**
     * Vertical layout: each row's top and height are measured first, then items are stacked in
     * their new order, and any dated item whose current top differs from its new running position
     * slides there. Example: tops 0, 40, 80 with C moved first animates C from 80 to 0 and A from
     * 0 to 40.
     */
    private final void buildSingleColumn() {
        ScheduleStrips colors = table.getModel2();
        // Undated items add the full intercell height to their rendered height.
        int pad = table.getIntercellSpacing().height;
        int rowCount = colors.getRowCount();
        int[] heights = new int[rowCount];
        int[] tops = new int[rowCount];
        // One row per day from the table's start date, so rows are measured in date order.
        Calendar calendar = DateUtils.borrowCalendar(colors.getStartDate());
        for (int i = 0; i < rowCount; i++) {
            Date date = calendar.getTime();
            Point point = colors.locateDate(date);
            Rectangle rect = table.getCellRect(point.y, point.x, true);
            heights[i] = rect.height;
            tops[i] = rect.y;
            calendar.add(Calendar.DATE, 1);
        }
        calendar.setTime(colors.getStartDate());
        int position = 0;
        for (ScheduleItem2 item : days) {
            Date currentDate = colors.keyOf(item);
            int height = 0;
            if (currentDate != null) {
                Point point = colors.locateDate(currentDate);
                int r = point.y;
                if (tops[r] != position) {
                    animateRow(point, tops[r], position);
                }
                height = heights[r];
            }
            else {
                // Days without a date are measured with the renderer
                CalendarCellRenderer cellRenderer = (CalendarCellRenderer) 
                        table.getDefaultRenderer(Object.class);
                StripList2 currentDay = cellRenderer.getDayModel();
                cellRenderer.setDayModel((StripList2) item);
                Dimension d = cellRenderer.getPreferredSize();
                // The renderer's model is swapped to the item only for measuring and then
                // restored.
                height = d.height + pad;
                cellRenderer.setDayModel(currentDay);
            }
            position += height;
            calendar.add(Calendar.DATE, 1);
        }
    }
    
    /**
     * The item at list index i is assigned the table's start date plus i days; only dated items
     * whose current date differs get animated, so an item at start plus 5 days now at index 2
     * moves toward the start.
     */
    private final void buildMultiColumn() {
        ScheduleStrips colors = table.getModel2();
        Calendar calendar = DateUtils.borrowCalendar(colors.getStartDate());
        for (ScheduleItem2 item : days) {
            Date date = calendar.getTime();
            Date currentDate = colors.keyOf(item);
            if (currentDate != null && !currentDate.equals(date)) {
                animateDay(item, currentDate, date);
            }
            calendar.add(Calendar.DATE, 1);
        }
    }
    
    /**
     * Splits the move into one horizontal segment per calendar row between the two dates, each
     * drawn by its own label that slides across that row; rows between the ends run from the left
     * off-grid slot to the right one, so the piece appears to leave one row and enter the next.
     */
    private final void animateDay(ScheduleItem2 day, Date startDate, Date endDate) {
        ScheduleStrips colors = table.getModel2();
        Point startPoint = colors.locateDate(startDate);
        if (linkPoints != null) {
            linkPoints.add(startPoint);
        }
        Rectangle startRect = table.getCellRect(startPoint.y, startPoint.x, 
                false);
        Dimension gap = table.getIntercellSpacing();
        int pad = startRect.width + gap.width;
        // Off-grid slots sit one cell width plus gap outside the first and last columns, using the
        // start cell's width.
        columnBounds[0] = columnBounds[1] - pad;
        columnBounds[columnCount + 1] = columnBounds[columnCount] + pad;
        Date d1 = startDate;
        Date d2 = endDate;
        // Rows are always built from the earlier date forward; direction records which way the
        // piece actually travels.
        Direction direction = Direction.TO_END;
        if (d2.before(d1)) {
            Date swap = d1;
            d1 = d2;
            d2 = swap;
            direction = Direction.TO_START;
        }
        Point rowStart = locate(d1);
        Point rowEnd = locate(d2);
        RowList rows = new RowList();
        // Each row before the last runs to column columnCount, the right off-grid slot, and the
        // next begins at column -1, the left one.
        while (rowStart.y < rowEnd.y) {
            rows.addRow(rowStart.y, rowStart.x, columnCount);
            rowStart.x = -1;
            rowStart.y++;
        }
        rows.addRow(rowStart.y, rowStart.x, rowEnd.x);
        // TO_START reverses the rows so the timeline sequence begins at the later date's row.
        direction.sortRows(rows);
        int totalLength = rows.getTotalLength();
        float position = 0.0f;
        String baseLabel = formatLabel(startDate, direction);
        Map<Integer, ImageIcon> sizes = new HashMap<Integer, ImageIcon>();
        for (RowInfo row : rows) {
            int length = direction.leadingGap(row);
            // The next row's top serves as this row's bottom; MAX_VALUE means the row lies past
            // the grid, so no label is made but its length still advances position.
            int bottom = rowTop(row.row + 1);
            // Icons are cached by height because one cell snapshot is reused for every row of the
            // same height.
            if (bottom != Integer.MAX_VALUE) {
                int top = rowTop(row.row);
                startRect.height = bottom - top - gap.height;
                ImageIcon icon = sizes.get(startRect.height);
                if (icon == null) {
                    icon = captureCell(startPoint, startRect);
                    sizes.put(startRect.height, icon);
                }
                JLabel label = new JLabel(icon);
                label.setName(baseLabel + "." + row.row);
                // Each row gets its own slice of the overall spline
                float location1 = position - direction.visibleSpan(row);
                float location2 = position + length;
                // Each row's share of the path is converted to a start and end fraction of the
                // total time; with totalLength 300 and a row covering 100 to 200, fractions 1/3
                // and 2/3 go through inverseMap, and with a 1000 ms duration the delay is begin
                // times 1000 and the length (end minus begin) times 1000.
                float begin = SplineSectionEase.inverseMap(spline, 
                        location1 / totalLength);
                float end = SplineSectionEase.inverseMap(spline, 
                        location2 / totalLength);
                Timeline timeline = new Timeline(label);
                timeline.setInitialDelay((long) (begin * duration));
                timeline.setEase(new SplineSectionEase(spline, begin, end));
                timeline.setDuration((long) (duration * (end - begin)));
                int from = direction.startEdge(row);
                int to = direction.endEdge(row);
                timeline.addPropertyToInterpolate("location", 
                        new Point(from, top), new Point(to, top));
                label.setBounds(from, top, icon.getIconWidth(), 
                        icon.getIconHeight());
                scenario.addScenarioActor(timeline);
                if (direction == Direction.TO_START) {
                    startLabels.add(label);
                    startTravel += Math.abs(to - from);
                }
                else {
                    endLabels.add(label);
                    endTravel += Math.abs(to - from);
                }
            }
            // Advances by the in-grid distance only, so the off-grid run of the next row overlaps
            // this row's end in time.
            position += length;
        }
    }
    
    /**
     * Vertical slide for the single-column layout: the second argument is the current top and the
     * third the target top.
     */
    private final void animateRow(Point point, int min, int max) {
        if (linkPoints != null) {
            linkPoints.add(point);
        }
        Rectangle rect = table.getCellRect(point.y, point.x, false);
        ImageIcon icon = captureCell(point, rect);
        JLabel label = new JLabel(icon);
        // x and both y values are shifted by one pixel, matching the shifted bounds arrays.
        int x = -1;
        min -= 1;
        max -= 1;
        Timeline timeline = new Timeline(label);
        timeline.setEase(spline);
        timeline.setDuration(duration);
        timeline.addPropertyToInterpolate("location", 
                new Point(x, min), new Point(x, max));
        label.setBounds(x, min, icon.getIconWidth(), 
                icon.getIconHeight());
        scenario.addScenarioActor(timeline);
        // A smaller target than start means moving up, which counts as travel toward the start.
        if (max < min) {
            startLabels.add(label);
            startTravel += min - max;
        }
        else {
            endLabels.add(label);
            endTravel += max - min;
        }
    }
    
    /**
     * Column -1 reads the left off-grid slot and column columnCount the right one.
     */
    private final int columnStart(int column) {
        return columnBounds[column + 1];
    }
    
    /**
     * Row -1 reads slot 0, row rowCount reads the last row's bottom, and anything beyond returns
     * MAX_VALUE.
     */
    private final int rowTop(int row) {
        row++;
        if (row < rowBounds.length) {
            return rowBounds[row];
        }
        return Integer.MAX_VALUE;
    }
    
    private final void requireUncommitted() {
        if (isBuilt()) {
            throw new IllegalStateException(
                    "Operation not permitted on committed DayAnimator.");
        }
    }
    
    private final void requireCommitted() {
        if (!isBuilt()) {
            throw new IllegalStateException(
                    "Operation not permitted on uncommitted DayAnimator.");
        }
    }
    
    /**
     * The snapshot extends past the cell by half the spacing on each side, and its outline is
     * drawn in the grid colour so the moving image carries its own grid lines.
     */
    private final ImageIcon captureCell(Point point, Rectangle rect) {
        Rectangle bounds = new Rectangle(rect);
        bounds.grow(spacing.width, spacing.height);
        BufferedImage image = TableUtils.renderCellImage(table, point.y, 
                point.x, bounds, rect);
        Graphics g = image.getGraphics();
        g.setColor(table.getGridColor());
        g.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
        g.dispose();
        return new ImageIcon(image);
    }
    
    /**
     * A null lookup means the date is outside the index range, so the range is widened to include
     * it and rowOffset recomputed; rows before the table's first row come back negative.
     */
    private final Point locate(Date date) {
        Point point = index.locateDate(date);
        if (point == null) {
            // Widen the index so it covers the date, then re-anchor on the table's first day
            index.setRange(DateUtils.earlier(date, index.getStartDate()), 
                    DateUtils.later(date, index.getLastDate()));
            Point old = index.locateDate(table.getModel2().getStartDate());
            rowOffset = old.y;
            point = index.locateDate(date);
        }
        point.y -= rowOffset;
        return point;
    }
    
    /**
     * Label text is an arrow for the direction followed by month and day; Calendar.MONTH is
     * zero-based.
     */
    private final String formatLabel(Date date, Direction direction) {
        Calendar calendar = DateUtils.borrowCalendar(date);
        DateUtils.returnCalendar(calendar);
        return String.format("%s %d/%d", direction == Direction.TO_START ? 
                "<" : ">", calendar.get(Calendar.MONTH), 
                calendar.get(Calendar.DATE));
    }
    
    /**
     * Open gaps and blanks can always move; other items move only if the table allows dragging
     * them.
     */
    private final boolean isMovable(ScheduleItem2 item) {
        return item == null || item instanceof BlankTask || 
                table.isDraggable((ValueHolder) item);
    }
    
    /**
     * Per-direction geometry for animateDay: row order, which edge a label starts from, and how a
     * row's pixel span splits into off-grid and in-grid parts.
     */
    private static enum Direction {
        TO_START {
            @Override
            public void sortRows(RowList rows) {
                Collections.sort(rows, new Comparator<RowInfo>() {
                    @Override
                    public int compare(RowInfo row1, RowInfo row2) {
                        return row2.row - row1.row;
                    }
                });
            }

            @Override
            public int visibleSpan(RowInfo row) {
                return row.right - row.innerRight;
            }

            @Override
            public int leadingGap(RowInfo row) {
                return row.innerRight - row.left;
            }

            @Override
            public int startEdge(RowInfo row) {
                return row.right;
            }

            @Override
            public int endEdge(RowInfo row) {
                return row.left;
            }
        }, TO_END {
            @Override
            public void sortRows(RowList rows) {
            }

            @Override
            public int visibleSpan(RowInfo row) {
                return row.innerLeft - row.left;
            }

            @Override
            public int leadingGap(RowInfo row) {
                return row.right - row.innerLeft;
            }

            @Override
            public int startEdge(RowInfo row) {
                return row.left;
            }

            @Override
            public int endEdge(RowInfo row) {
                return row.right;
            }
        };
        
        public static Direction fromName(String name) {
            return Enum.valueOf(Direction.class, name);
        }
        
        public abstract void sortRows(RowList rows);
        
        public abstract int visibleSpan(RowInfo row);
        
        public abstract int leadingGap(RowInfo row);
        
        public abstract int startEdge(RowInfo row);
        
        public abstract int endEdge(RowInfo row);
    }
    
    /**
     * left and right are a segment's outer edges; innerLeft and innerRight are the on-grid limits,
     * which differ only where the segment reaches an off-grid slot.
     */
    private static class RowInfo {
        public int row;
        public int left;
        public int innerLeft;
        public int innerRight;
        public int right;
        
        @Override
        public String toString() {
            return String.format("RowInfo{%2d:%3d,%3d,%3d,%3d}", 
                    row, left, innerLeft, innerRight, right);
        }
    }
    
    /**
     * Example with 7 columns, a cell plus gap of 100 px and column 0 at -1 after the shift:
     * addRow(r, -1, 7) gives left -101, innerLeft -1, innerRight 599 and right 699, adding 700 to
     * totalLength.
     */
    private class RowList extends ArrayList<RowInfo> {
        private int totalLength;
        
        public void addRow(int row, int from, int to) {
            RowInfo rowInfo = new RowInfo();
            rowInfo.row = row;
            rowInfo.left = columnStart(from);
            rowInfo.right = columnStart(to);
            // A segment starting off-grid on the left has its inner edge at column 0, and one
            // ending off-grid on the right has its inner edge at the last column.
            rowInfo.innerLeft = from < 0 ? columnStart(0) : rowInfo.left;
            rowInfo.innerRight = to >= columnCount ? 
                    columnStart(columnCount - 1) : rowInfo.right;
            // Only the span from innerLeft to right counts, whichever way the piece travels.
            totalLength += rowInfo.right - rowInfo.innerLeft;
            add(rowInfo);
        }
        
        public int getTotalLength() {
            return totalLength;
        }
    }
}
