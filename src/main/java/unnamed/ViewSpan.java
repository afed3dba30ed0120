/*
 * Calendar view modes; CalendarTable2 shows DAY as one column and WEEK as seven.
 */
package unnamed;

public enum ViewSpan {
DAY,WEEK;

public static ViewSpan fromName(String s)
{return Enum.valueOf(ViewSpan.class,s);
}

}
