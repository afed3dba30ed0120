/*
 * JTable on a CalendarTableModel2 that switches between one day column and seven weekday columns
 * and repaints the cell of a single date; subclasses supply the cell renderer through
 * createRenderer.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CalendarTable2<T extends TableCellRenderer> extends JTable {
private T renderer;

/**
 * createRenderer runs here, before any subclass field initialisers, and a non-null result becomes
 * the default renderer for Object columns.
 */
public CalendarTable2()
{renderer=createRenderer();
 if (renderer!=null)
    setRenderer(renderer);
}

@SuppressWarnings("unchecked")
public void setViewMode(ViewSpan span)
{int columns=span==ViewSpan.DAY? 1 : 7;
 ((CalendarTableModel2<T>)getModel()).setColumnCount(columns);
}

/**
 * locateDate gives x as column and y as row, hence the swapped argument order; a date not in the
 * model repaints nothing.
 */
public void showDate(Date date)
{Point point=((CalendarTableModel2<T>)getModel()).locateDate(date);
 if (point!=null)
    repaintCell(point.y,point.x);
}

public void repaintCell(int row, int col)
{Rectangle r=getCellRect(row,col,false);
 if (r!=null)
    repaint(r);
}

public TableModel createDefaultDataModel()
{return new CalendarTableModel2<T>();
}

public T createRenderer()
{return null;
}

public void setRenderer(T r)
{renderer=r;
 setDefaultRenderer(Object.class,r);
}

public T getRenderer()
{return renderer;
}

}
