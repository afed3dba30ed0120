/*
 * Enumerates the two editor modes, STRIP_DESIGN and CALENDAR.
 */
package unnamed;

public enum EditorMode {
  STRIP_DESIGN,
  CALENDAR
}
