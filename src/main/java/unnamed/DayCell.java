package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class DayCell {
  public int dayNumber;
  public boolean highlighted = false;
  /**
   * A bit set of day markers, tested in paint with the values 1, 4 and 8.
   */
  public Byte dayFlags = new Byte((byte) 0);

  private Rectangle bounds;

  public boolean selectable = false;

  private static final ImageIcon dayOffIcon;
  private static final ImageIcon companyTravelIcon;
  private static final ImageIcon holidayIcon;

  static {
    // The icons load once when the class is initialised, so a missing resource breaks every later
    // use of this class.
    IconManager iconLoader = SchedulerApp.getIconManager();
    dayOffIcon = (ImageIcon) iconLoader.getSmallIcon("Calendar/DayOff_L.gif");
    companyTravelIcon = (ImageIcon) iconLoader.getSmallIcon("Calendar/CompanyTravel_L.gif");
    holidayIcon = (ImageIcon) iconLoader.getSmallIcon("Calendar/Holiday_L.gif");
  }

  /**
   * Creates a cell for the calendar at the given <code>x, y</code>
   * origin with <code>size</code> dimensions.
   *
   * @param x      the horizontal position origin.
   * @param y      the vertical position origin.
   * @param size   the cell dimensions (all of them are the same).
   */
  public DayCell(int x, int y, Dimension size) {
    bounds = new Rectangle(x, y, size.width, size.height);
  }

  /**
   * Paints the cell with dimensions {@link #bounds}.
   *
   * @param g    the page {@link Graphics} context.
   * @param index   not used.
   * @todo the paintExtra method is doing nothing.
   */
  public void paint(Graphics g, int index) {
    final int textMargin = 3;

    Color originalColor = g.getColor();
    g.translate( bounds.x, bounds.y);
    g.drawRect( 0, 0, bounds.width, bounds.height);
    // A day number of 0 means an empty cell: only its border is drawn.
    if( dayNumber != 0) {
      g.setColor( highlighted ? Color.black : Color.white);
      g.fillRect( 1, 1, bounds.width - 1, bounds.height - 1);
      g.setColor( highlighted ? Color.white : Color.black);
      Dimension txtBox = PageTimeUtil.textSize(
        String.valueOf( dayNumber), g);
      g.drawString( String.valueOf( dayNumber),
                    textMargin,
                    txtBox.height);

      boolean companyTravel = DayGrid.hasFlag( dayFlags, CalendarModel2.COMPANY_TRAVEL);
      boolean holiday = DayGrid.hasFlag( dayFlags, CalendarModel2.HOLIDAY);
      boolean dayOff = DayGrid.hasFlag( dayFlags, CalendarModel2.DAY_OFF);
      // Only one icon is drawn, in the priority order day off, then company travel, then holiday;
      // any of these flags also draws a red cross.
      if( dayOff) {

        g.drawImage( dayOffIcon.getImage(),
                     1,
                     bounds.height - dayOffIcon.getIconHeight(),
                     null);

      } else
        if( companyTravel) {
          g.drawImage( companyTravelIcon.getImage(),
                       1,
                       bounds.height - companyTravelIcon.getIconHeight(),
                       null);

        } else
          if( holiday) {
            g.drawImage( holidayIcon.getImage(),
                         1,
                         bounds.height - holidayIcon.getIconHeight(),
                         null);
          }

      if( companyTravel || dayOff || holiday) {
        g.setColor( Color.red);
        g.drawLine( 0, 0, bounds.width, bounds.height);
        g.drawLine( bounds.width, 0, 0, bounds.height);
      }
      paintExtra( g, bounds.width, bounds.height);
    }
    // Undoes the translation and the colour change so the caller's Graphics is left as it was.
    g.translate( -bounds.x, -bounds.y);
    g.setColor( originalColor);
  }

  public void paintExtra(Graphics g, int width, int height) {
  }

  /**
   * Determines whether or not this cell contains the point specified by
   * <code>x</code> and <code>y</code>.
   *
   * @param point    the test location.
   * @return   <code>true</code> if the cell contains <code>point</code>,
   *             <code>false</code> otherwise.
   */
  public boolean contains( Point point) {
    if( bounds.contains( point.x, point.y)) {
      return true;
    } else {
      return false;
    }
  }

  public boolean intersects( Rectangle rect) {
    if( bounds.intersects( rect)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Short description of this object.
   *
   * @return   A string describing this object.
   */
  public String toString() {
    return "Day = " + dayNumber;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public int getDayNumber() {
    return dayNumber;
  }

  public void setDayNumber(int dayNumber) {
    this.dayNumber = dayNumber;
  }
}
