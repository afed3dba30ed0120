/*
 * Shows the same field rows as text, choosing the format from the field name in column 0 and the
 * kind StripList3.kindOf gives for it with the key in column 2. It checks the hours field first,
 * then the kinds, in the same order as the editor. Hours integers go through
 * PageTimeUtil.formatPages, dates through the standard date format, choice elements through
 * toString, and strings are mostly shown as they are.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ScheduleCellRenderer extends DefaultTableCellRenderer {

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    String fieldName = (String)table.getValueAt( row, 0 );
    String rowKey = (String)table.getValueAt( row, 2 );

    // The columns are read before this check; with no document the renderer is returned showing
    // whatever text it last held.
    if( SchedulerApp.hasNoDocument() ) return this;

    SchedulerApp.getDocument().getBreakdownSheets();
    int kind = StripList3.kindOf( fieldName, rowKey, true );
    if ( fieldName.equals( FieldConstants.HOURS_FIELD ) ) {
      if( value instanceof Integer ) {
        Integer intVal = (Integer)value;
        setText( PageTimeUtil.formatPages( intVal.intValue() ) );
      } else if( value instanceof String ) {
        setText( (String)value );
      } else {
        setText("");
      }
    } else if( kind == 2 ) { // date
      if( value instanceof Date ) {
        setText(DateFormats.STANDARD_DATE.format((Date)value));
      } else if( value instanceof String ) {
        setText( (String)value );
      } else {
        // A date cell holding neither a Date nor a String shows today's date.
        setText(DateFormats.STANDARD_DATE.format(new Date()));
      }
    } else if( kind == 3 ) { // choice list
      if( value instanceof ElementData2 ) {
        setText( ((ElementData2)value).toString() );
      } else if( value instanceof String ) {
        setText( (String)value );
      } else {
        setText("");
      }
    } else if( kind == 0 ) { // text
      if( value instanceof String ) {
        setText( (String)value );
      } else {
        setText("");
      }
    } else if( kind == 1 ) { // integer
      if( value instanceof Integer ) {
        Integer intValue = (Integer)value;
        setText( intValue.toString() );
      } else if( value instanceof String ) {
        // As in the editor, a string that is not a whole number shows as "0".
        try {
          Integer.parseInt( (String)value );
          setText( (String)value );
        } catch( Exception e ) {
          setText( "0" );
        }
      } else {
        setText("0");
      }
    }
    validate();
    return this;
  }
}
