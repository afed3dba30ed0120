/*
 * Draws a narrow vertical strip with one band per month entry, alternating gray and black, with
 * each entry's title in white, rotated a quarter turn. Its height is the sum of the int values,
 * each a pixel height. doLayout divides that height among the entries by their fractional amounts
 * through Apportioner, giving the last entry whatever is left so the bands fill the component.
 * Callers size the arrays with resizeValues and resizeEntries, then fill them with setValue and
 * setEntry.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComponent;

public class MonthHeaderView extends JComponent {
private static final int HEADER_WIDTH=30;
private static final Color ALTERNATE_COLOR=Color.BLACK;
private static final Color FIRST_COLOR=Color.GRAY;

private static class MonthEntry {
public final Date date;
public final double amount;
public String title;
public String monthName;
public int height;

public MonthEntry(Date d, String monthNm, double a)
{date=d;
 amount=a;
 height=0;
 monthName=monthNm;
 title=DateFormats.CALENDAR_TITLE.format(d);
}

}

private static class Apportioner {
private int[] weights;
private double carry;
private int index;
private int remainder;

public Apportioner(int[] values)
{weights=values;
 carry=0d;
 index=0;
 remainder=0;
} 

// Returns value share for next entry, apportioned with error carry-over. 
public int apportion(double entry)
{int result;
 // carry is the running sum of amounts counted in weights: its whole part is how many weights are
 // used up, its fraction how far into the next one. With weights 10,10,10 and amounts 1.5 and 1.5,
 // the first call returns 10+5 and holds 5 back; the second returns 5+10.
 carry += entry;
 int to=(int)carry;
 double fraction = carry - to;
 if (index>to)
    {// Still inside the weight split by an earlier entry: take the further part of its rest.
     // Weights starting 10 with amounts 0.3 and 0.3: the first call returns 3 and holds 7; the
     // second takes 10*0.6 = 6 minus the 3 already used, returning 3 and holding 4.
     int r=(int)(weights[to] * fraction)-(weights[to]-remainder);
     remainder -= r;
     return r;
    }
 result=remainder;
 while (index<to) result += weights[index++];
 // A whole-number carry ends exactly on a weight boundary, so nothing is held back.
 if (fraction==0d)
    {remainder=0;
    }
 else {remainder=weights[index++];
       // Extract fractional part of value as non-whole fraction of remainder
       int r=(int)(remainder * fraction);
       result += r;
       remainder -= r;
      }
 return result;
}

} // end of class Apportioner

private int[] values;
private MonthEntry[] entries;
private GregorianCalendar calendar;

public MonthHeaderView()
{values=new int[0];
 entries=new MonthEntry[0];
 calendar=new GregorianCalendar();
 // Takes the table-header look, then a font two points larger than the header's.
 SwingUtils.applyUIDefaults(this,"TableHeader");
 Font f=getFont();
 setFont(f.deriveFont(f.getSize()+2f));
}

public void paint(Graphics g)
{if (g instanceof Graphics2D)
    {Graphics2D g2=(Graphics2D)g;
     g2.setFont(getFont());
     Rectangle clip=g2.getClipBounds();
     Rectangle r=new Rectangle();
     r.width=getWidth()-1;
     Rectangle result=new Rectangle();
     boolean alternate=false;
     for (MonthEntry e:entries)
         {r.height=e.height;
          // Only the clipped rows are filled, but always across the full width.
          Rectangle.intersect(clip,r,result);
          result.x=r.x;
          result.width=r.width;
          if (alternate)
                g2.setColor(ALTERNATE_COLOR);
          else g2.setColor(FIRST_COLOR);
          g2.fill(result);
          int d=result.height;
          int rw=result.width;
          Graphics2D g3=(Graphics2D)g2.create();
          // Moves to the band's bottom-left corner and turns 90 degrees, so text runs along the
          // band's height.
          g3.translate(result.x,result.y+result.height);
          g3.rotate(Math.toRadians(90));
          g3.translate(-d,-rw);
          FontMetrics fm=g3.getFontMetrics();
          String mName=e.title;
          // The full title is tried first, then the month name, each measured against the visible
          // height of the band; if neither fits, the band stays unlabeled.
          if (fm.stringWidth(mName)>d)
             {mName=e.monthName;
             }
          if (fm.stringWidth(mName)<=d)
             {Rectangle tmRect = LayoutCell.computeTextBounds(g2,mName,d,rw,0,0);
              g3.setColor(Color.WHITE);
              SwingUtils.drawString(g3,mName,tmRect.x,tmRect.y+fm.getAscent());
             }
          r.y += e.height;
          alternate=!alternate;
         }
    } 
}

public void resizeValues(int count)
{int[] newValues=new int[count];
 System.arraycopy(values,0,newValues,0,Math.min(values.length,newValues.length));
 values=newValues;
 updateBounds();
}

public void resizeEntries(int count)
{MonthEntry[] newEntries=new MonthEntry[count];
 System.arraycopy(entries,0,newEntries,0,Math.min(entries.length,newEntries.length));
 entries=newEntries;
 repaint();
}

public void setEntry(int index, Date date, double value)
{calendar.setTime(date);
 // The month name comes from the default locale, while the title uses the CALENDAR_TITLE format;
 // revalidate lets doLayout recompute the heights.
 DateFormatSymbols symbols=LocaleSupport.getOrCreate(DateFormatSymbols.class,Locale.getDefault());
 String mName=symbols.getMonths()[calendar.get(Calendar.MONTH)];
 entries[index]=new MonthEntry(date,mName,value);
 revalidate();
}

public void setValue(int index, int value)
{values[index]=value;
 updateBounds();
}

public void doLayout()
{if (entries.length>0)
    {Apportioner ap=new Apportioner(values);
     int subtotal=0;
     int last=entries.length-1;
     for (int i=0; i<last; i++)
         {MonthEntry e=entries[i];
          e.height=ap.apportion(e.amount);
          subtotal += e.height;
         }
     // The last band takes the remaining height, absorbing rounding left by the apportioning.
     entries[last].height=getHeight()-subtotal;
    } 
}

private final int sumValues()
{int subtotal=0;
 for (int v:values)
     subtotal += v;
 return subtotal;
}

/**
 * Width is fixed at HEADER_WIDTH and height follows the values, so every setValue or resizeValues
 * resizes the component.
 */
private final void updateBounds()
{setBounds(0,0,HEADER_WIDTH,sumValues());
}

}
