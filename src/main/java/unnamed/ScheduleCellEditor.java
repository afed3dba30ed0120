/*
 * Edits one value cell of a JTable whose rows describe fields. Column 0 holds the field name and
 * column 2 a key, and StripList3.kindOf turns the two into a kind that picks which component goes
 * into a null-layout panel. The hours field is checked before the kind and gets a whole-pages box,
 * an eighths box and a "/8" label; kinds 2, 3, 0 and 1 get a date picker, a combo box or the text
 * field. getTableCellEditorComponent stores the field name and key, and stopCellEditing reads them
 * back to choose which component's contents become the value, so the two must run in that order
 * for a cell.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ScheduleCellEditor extends ValueCellEditor {
  public DefaultDateInput datePicker = new DefaultDateInput();
  public JTextField textField = new JTextField( 30 );
  /**
   * Caps the text field at 255 characters once the constructor attaches it.
   */
  public TextRestrictDocument lengthFilter = new TextRestrictDocument( 255 );
  public JComboBox choiceBox = new PopupComboBox();
  /**
   * With a null layout, each child added later is placed only by its setBounds call.
   */
  public JPanel editorPanel = new JPanel( null );
  /**
   * fieldName and rowKey keep the row last opened for editing, so stopCellEditing can read back
   * the matching component.
   */
  public String fieldName = "";
  public String rowKey = "";
  public JTextField hoursField = new JTextField();
  public JTextField minutesField = new JTextField();
  public JLabel slashLabel = new JLabel( "/8" );
  /**
   * Put first in a choice list, and only when the list has at least one element.
   */
  public static String allItemsLabel = "-All-";
  /**
   * A pick in the combo box ends the edit at once; this listener is detached while the box is
   * filled so that setting its selection from code does not commit.
   */
  public ActionListener stopEditingListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      stopCellEditing();
    }
  };

  public ScheduleCellEditor() {
    lengthFilter.configure( textField );
  }

  @Override
  public Component getTableCellEditorComponent( JTable table,final Object value, boolean isSelected, int row, int column) {
    // With no open document an empty panel is returned and nothing else is set up.
    if( SchedulerApp.hasNoDocument() ) return editorPanel;
    if( SchedulerApp.useTextFieldFont ) {
      textField.setFont( SchedulerApp.TEXT_FIELD_FONT );
      hoursField.setFont( SchedulerApp.TEXT_FIELD_FONT );
      minutesField.setFont( SchedulerApp.TEXT_FIELD_FONT );
    }
    fieldName = (String)table.getValueAt( row, 0 );
    rowKey = (String)table.getValueAt( row, 2 );
    // The kind of the row's field is looked up through the document's breakdown sheet list.
    SchedulerApp.getDocument().getBreakdownSheets();
    int kind = StripList3.kindOf( fieldName, rowKey, true );

    // The same panel serves every cell, so the previous cell's components are cleared first.
    editorPanel.removeAll();
    Rectangle cellRect = table.getCellRect(row,column,false);
    if ( fieldName.equals( FieldConstants.HOURS_FIELD ) ) {
      if( value instanceof Integer ) {
        Integer intVal = (Integer)value;
        if( intVal != null ) {
          // The integer keeps eighths in its lowest octal digit: 21 is octal "25", giving whole
          // pages "2" and eighths "5". A zero eighths digit is shown as blank, and a value below 8
          // leaves the whole-pages box empty.
          String octString = Integer.toOctalString(intVal.intValue());
          int octLength = octString.length();
          String wp = octString.substring(0,octLength - 1);
          String e = octString.substring( octLength-1, octLength);
          hoursField.setText( wp );
          minutesField.setText( e.equals("0") ? "" : e );
        }
      } else if( value instanceof String ) {
        hoursField.setText( PageTimeUtil.getWholePages( (String)value ) );
        minutesField.setText( PageTimeUtil.getEighths( (String)value ) );
      } else {
        hoursField.setText("");
        minutesField.setText("");
      }
      // Each box takes width/2.5, so a 100-pixel cell gives boxes of 40 at x=0 and x=42, and the
      // label at x=84 with width 25.
      hoursField.setBounds(0,0, (int)(cellRect.width/2.5),cellRect.height);
      minutesField.setBounds( hoursField.getX()+hoursField.getWidth()+2, 0, (int)(cellRect.width / 2.5), cellRect.height );
      slashLabel.setBounds( minutesField.getX() + minutesField.getWidth() + 2, 0, cellRect.width/4, cellRect.height );
      editorPanel.add(hoursField);
      editorPanel.add(minutesField);
      editorPanel.add( slashLabel );
    } else if( kind == 2 ) { // date
      if( value instanceof Date ) {
        Date dateVal = (Date)value;
        if( dateVal != null ) datePicker.setDate( dateVal );
      } else datePicker.setDate( Calendar.getInstance().getTime() );
      datePicker.setBounds( 0,0, cellRect.width, cellRect.height );
      editorPanel.add( datePicker );
    } else if( kind == 3 ) { // choice list
      Vector selectSet = null;
      // A Categories row takes its options from the key in column 1; an empty key leaves selectSet
      // null and the box is emptied.
      if( fieldName.equals("Categories")) {
        String key = (String)table.getValueAt( row, 1 );
        if( !DataUtil.isEmpty( key ) ) {
          selectSet = SchedulerApp.getDocument().getElements().getSortedElements( key );
        }
      } else {
        selectSet = SchedulerApp.getDocument().getElements().getSortedElements( fieldName );
      }
      if( selectSet != null ) {
        Vector<String> items = new Vector<String>();
        Iterator selectIter = selectSet.iterator();
        if( selectSet.size() > 0 ) items.addElement( allItemsLabel );
        while( selectIter.hasNext() ) {
          ElementData2 nextElem = (ElementData2)selectIter.next();
          items.addElement( nextElem.getName() );
        }
        // A new combo box replaces the old one, so the listener is attached further down instead
        // of carried over.
        choiceBox = new PopupComboBox(items);
      } else choiceBox.removeAllItems();
      // remove the action listener since
      // we don't need it when we initialize the
      // choiceBox
      choiceBox.removeActionListener( stopEditingListener );
      if( value instanceof String ) {
        String stringValue = (String)value;
        if( stringValue != null )
          choiceBox.setSelectedItem( stringValue );
      } else choiceBox.setSelectedIndex(-1); // deselect all items
      // Attached only after the selection is set, so later picks by the user end the edit.
      choiceBox.addActionListener( stopEditingListener );
      choiceBox.setBounds(0,0, cellRect.width, cellRect.height);
      editorPanel.add( choiceBox );
    } else if( kind == 0 ) { // text
      if( value instanceof String ) {
        String stringValue = (String)value;
        if( stringValue != null ) textField.setText( stringValue );
      } else {
        textField.setText("");
      }
      textField.setBounds(0,0,cellRect.width, cellRect.height);
      editorPanel.add(textField);
    } else if( kind == 1 ) { // integer
      if( value instanceof Integer ) {
        Integer intValue = (Integer)value;
        if( intValue != null )
          textField.setText( intValue.toString() );
      } else if( value instanceof String ) {
        // A string that parses as an int is shown as typed; any other text is shown as "0".
        try {
          Integer.parseInt((String)value);
          textField.setText( (String)value );
        } catch (Exception e) {
          textField.setText( "0" );
        }
      } else {
        textField.setText("0");
      }
    textField.setBounds( 0, 0, cellRect.width, cellRect.height );
    editorPanel.add( textField );
    }
    return editorPanel;
  }

  @Override
  public boolean stopCellEditing() {
    // Kind is recomputed from the stored fieldName and rowKey to find which component was shown.
    if( SchedulerApp.hasNoDocument() ) return super.stopCellEditing();
    SchedulerApp.getDocument().getBreakdownSheets();
    int kind = StripList3.kindOf( fieldName, rowKey, true );
    // Hours are stored as text: 2 and 5 give "2 5/8", 2 and 0 give "2", 0 and 5 give "5/8", and
    // both zero give "". Text that is not a number counts as 0.
    if ( fieldName.equals( FieldConstants.HOURS_FIELD ) ) {
      int wp = 0;
      try {
        wp = Integer.parseInt(hoursField.getText());
      } catch (NumberFormatException e) { ; }
      int e = 0;
      try {
        e = Integer.parseInt(minutesField.getText());
      } catch (NumberFormatException ex) { ; }
      if( wp > 0 ) {
        if( e > 0 ) this.setValue( hoursField.getText() + " " + minutesField.getText() + "/8" );
        else this.setValue( hoursField.getText() );
      } else if( e > 0 ) this.setValue( minutesField.getText() + "/8" );
      else this.setValue("");
    } else if( kind == 2 ) {
      this.setValue( datePicker.getDate() );
    } else if( kind == 3 ) {
      this.setValue( choiceBox.getSelectedItem() );
    } else if( kind == 1 ) {
      // Text that does not parse is stored as Integer 0.
      String stringValue = textField.getText();
      int intConvert = 0;
      try {
        intConvert = Integer.parseInt( stringValue );
      } catch( Exception e ) { ; }
      this.setValue( new Integer( intConvert ) );
    } else if( kind == 0 ) {
      this.setValue( textField.getText() );
    }
    // The value is set first, so the base class ends the edit with the new value in place.
    return super.stopCellEditing();
  }

}
