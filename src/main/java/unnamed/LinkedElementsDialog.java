/*
 * Shows a resizable dialog listing linked elements in a three-column table (check box, element
 * name, category) so the user can tick which ones to insert or remove. The constructor picks its
 * wording from the mode and the element count, then builds the panels, the table and its rows, and
 * restores saved window state through an ElementInsertRemoveController. The inner table model
 * keeps one SelectableElement per row and shares the JTable's column model with the dialog through
 * the static setColumnModel and getColumnModel helpers. Once the dialog is hidden, callers read
 * isConfirmed and getCheckedElements, which filters the element list down to the ticked rows.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class LinkedElementsDialog extends FocusTrackingDialog implements Refreshable, TableColumnProvider {

  /** Mode for inserting linked elements. */
  public static final int INSERT_MODE = 1;

  /** Mode for removing linked elements. */
  public static final int REMOVE_MODE = 0;

  /** Label for Select All button. */
  public static final String SELECT_ALL_LABEL = "Select All / Unselect All";

  /** Tooltip for Select All button. */
  public static final String SELECT_ALL_TOOLTIP = "Select All / Unselect All the linked elements";

  /**
   * Holds INSERT_MODE or any other value; the constructor, createTable and addElementRows treat
   * every value other than INSERT_MODE as remove mode.
   */
  private int       mode;
  private String    actionVerb = "";     // "Insert" or "Remove" depending on the operation

  private String    title      = "";
  private String    message    = "";     // text message to display in window
  private String    listTitle  = "";
  
  /**
   * The list passed to the constructor, kept by reference; each entry is read as an ElementData2
   * whose name and anchor fill one row, and getCheckedElements removes unticked entries from this
   * same list.
   */
  public ArrayList elements  = new ArrayList();

  private JTable           table       = new JTable();
  private JScrollPane      scrollPane  = new JScrollPane();
  private LinkedElementsTableModel tableModel  = null;
  private TableColumnModel columnModel = null;

  /**
   * Starts true and is changed only by cancelAction and confirmAction, each of which sets it
   * before hiding the dialog.
   */
  private boolean    confirmed    = true;
  // used to see what the user has done

  /** Panel containing all dialog content. */
  private JPanel            contentPanel = null;

  /** Panel containing the OK/Cancel or other action buttons. */
  private ConfirmationPanel buttonPanel  = null;

  /** Panel containing text information for the dialog. */
  private JPanel            northPanel   = null;

  /** Panel responsible for displaying the table and other central content. */
  private JPanel            centerPanel  = null;

  /** Panel containing additional controls such as Select All toggle. */
  private JPanel            southPanel   = null;

  private JButton           selectAllButton = null;

  private JTextPane         messagePane     = null;

  /**
   * Built with this dialog so it can save and restore the window's state; restoreWindowState runs
   * at the end of the constructor.
   */
  private ElementInsertRemoveController dialogState = new ElementInsertRemoveController(this);

  /** Constructor */
  public LinkedElementsDialog(int mode, ArrayList elements) {
    super(true);

    this.mode = mode;

    this.elements = elements;

    // Define dialog title, list title, and main message based on mode
    listTitle = "Linked Elements List";

    String actionLabel = "  After selection, click “OK” to ";
    String confirmChoice = " or “Cancel” to exit.";
    
    // Only INSERT_MODE selects the insert wording; with exactly one element the list title, title
    // and message switch to the singular, so a one-element remove list gets the title "Remove
    // Linked Element?".
    if(mode == INSERT_MODE) {
    
      actionVerb = "Insert";
    
      title   = "Insert Linked Elements?";
      message = "Select the linked Elements you would like to insert." + actionLabel + "insert" + confirmChoice;
      
      if( elements.size() == 1 ) { // 1 Element
        listTitle  = "Linked Element List";
        title      = "Insert Linked Element?";
        message    = "Select the linked Element you would like to insert." + actionLabel + "insert" + confirmChoice;
      }
      
    } else {
      
      actionVerb = "Remove";
      
      title = "Remove Linked Elements?";
      message = "Select the linked Elements you would like to remove." + actionLabel + "remove" + confirmChoice;
      
      if( elements.size() == 1 ) { // 1 Element
        listTitle  = "Linked Element List";
        title      = "Remove Linked Element?";
        message    = "Select the linked Element you would like to remove." + actionLabel + "remove" + confirmChoice;
      }
      
    }
    // buildGui reads title, message and listTitle, so it must run after the text above is set.
    buildGui();

    restoreWindowState();

  }


  private final void buildGui() {

    // createPanels must run before layoutComponents, which adds those panels and, through
    // createTable, fills northPanel and centerPanel.
    configureWindow();
    createPanels();
    layoutComponents();
    addButtonListeners();
    // Fills the table with one row per element, each initially checked only
    // in insert mode; it needs tableModel, which createTable creates during
    // layoutComponents.
    addElementRows();

    // Sizes the window to the preferred size of its content, including the rows just added;
    // restoreWindowState runs afterwards in the constructor.
    pack();
    attachToOwner();

  }


  private final void configureWindow() {

    setTitle(this.title);

    setResizable(true);

  }


  private final void createPanels() {

    contentPanel = new JPanel();
    buttonPanel  = new ConfirmationPanel();
    northPanel   = new JPanel(new BorderLayout(10, 10));
    centerPanel  = new JPanel(new BorderLayout(10, 10));

    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    createSouthPanel();

  }


  private final void createSouthPanel() {

    southPanel = new JPanel(new BorderLayout(10, 10));
    
    selectAllButton = new ButtonFactory() {
      
      @Override
      public void applySize(final Dimension d) {
        // Widens the factory's button size by 20 pixels on Mac and 5 elsewhere so the long
        // two-part label fits.
        d.width += (PlatformUtils.isMac() ? 20 : 5);
      }
    }.createButton(SELECT_ALL_LABEL, SELECT_ALL_TOOLTIP, 
        new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            toggleSelectAll();
          }
        }
    );
    
    JPanel selectAllWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT));
    selectAllWrapper.add(selectAllButton);
    
    // The select-all button sits at the left edge and the OK/Cancel panel at the right.
    southPanel.add(selectAllWrapper, BorderLayout.WEST);
    southPanel.add(buttonPanel, BorderLayout.EAST);
    
  }


  private final void layoutComponents() {

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentPanel);

    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(northPanel, BorderLayout.NORTH);
    contentPanel.add(centerPanel, BorderLayout.CENTER);
    contentPanel.add(southPanel, BorderLayout.SOUTH);

    createTable();


  }


  private final void addButtonListeners() {

    buttonPanel.getOkButton().addActionListener(new CancelListener());
    buttonPanel.getCancelButton().addActionListener(new ConfirmListener());

  }


  /**
   * Creates the table model, message pane, titled list border and scroll
   * pane; it must run before addElementRows.
   */
  public void createTable() {

    // The check-box column header follows the mode, the same rule addElementRows applies.
    String headerCol1 = "Remove";

    if(this.mode == INSERT_MODE)
      headerCol1 = "Insert";

    // setup column model
    tableModel = new LinkedElementsTableModel(table.getColumnModel(), headerCol1);
    table.setModel(tableModel);
    // Limits row highlighting to one row at a time; it does not limit how many check boxes can be
    // ticked.
    table.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

    messagePane = new JTextPane();
    // Not opaque and not editable, so the message reads as a label over the panel background.
    messagePane.setOpaque(false);
    messagePane.setEditable(false);

    messagePane.setText(message);
    northPanel.add(messagePane, BorderLayout.CENTER);

    // Leaves 30 pixels of space above the list and 15 below, with listTitle drawn in the titled
    // border.
    Border b = BorderFactory.createEmptyBorder(30, 0, 15, 0);
    centerPanel.setBorder(BorderFactory.createTitledBorder(b, listTitle));

    scrollPane.setOpaque(true);
    scrollPane.getViewport().add(table);
    centerPanel.add(scrollPane, BorderLayout.CENTER);
    
  }


  public void addElementRows() {

    boolean insertMode = false;
    String headerCol1 = "Remove";

    if(this.mode == INSERT_MODE) {
      headerCol1 = "Insert";
      insertMode = true;
    }

    // Stores the same header the model's constructor already set, so the column name follows the
    // mode either way.
    tableModel.setColumnName(tableModel.COLUMN_INSERT, headerCol1);

    for(int i = 0; i < elements.size(); i++) {
      ElementData2 element2 = (ElementData2) elements.get(i);
      // Every row starts ticked in insert mode and unticked in remove mode; the element's anchor
      // fills the Category column.
      tableModel.addRow(insertMode, element2.getName(), element2.getAnchor());
    }

  }


  public ArrayList getCheckedElements() {

    try {

      int rowIdx;

      // i indexes the shrinking list and j the table row; after a removal, i-- keeps i on the next
      // element. With A, B, C ticked false, true, false: A is removed (i back to 0, j 1), B is
      // kept at row 1, then i 1 with j 2 removes C, leaving only B.
      for(int i = 0, j = 0; i < elements.size(); i++, j++) {

        rowIdx = j;

        if(!((Boolean) tableModel.getValueAt(rowIdx, 0)).booleanValue())
          elements.remove(i--);

      }   // end for

    } catch(Exception ex) {
      // Any exception is logged and the list is returned as filtered up to that point.
      TraceLog.trace("Error in getting Element Selection!", null, null, ex);
    }   // end try

    // The returned list is the same object as elements, so the caller's list is filtered too.
    return elements;

  }


  public TableColumnModel getTableColumnModel() {
    return table.getColumnModel();
  }


  public void setActive(boolean value) {
    setVisible(value);
  }


  public void toggleSelectAll() {
    tableModel.toggleAllSelected();
  }


  /**
   * Every column reports itself as enabled.
   */
  public boolean isEnabledAt(int index) {
    return true;
  }


  public int getTableWidth() {
    return table.getWidth();
  }


  public TableColumn getColumn(final int index) {
    return tableModel.getColumn(index);
  }


  /**
   * Always 3, the model's column count.
   */
  public int getFixedColumnCount() {
    return tableModel.getFixedColumnCount();
  }


  public void saveWindowState() {
    this.dialogState.saveWindowState();
  }


  public void restoreWindowState() {
    this.dialogState.restoreWindowState();
  }


  public boolean isConfirmed() {
    return confirmed;
  }


  public void setConfirmed(boolean confirmed) {
    this.confirmed = confirmed;
  }


  private final void cancelAction() {

    // The window's place and column widths are saved before setVisible(false) hides it.
    saveWindowState();
    setConfirmed(false);
    setVisible(false);

  }


  private final void confirmAction() {

    saveWindowState();
    // Same order as cancelAction, but records the choice as confirmed.
    setConfirmed(true);
    setVisible(false);

  }


  /**
   * Static entry points through which the inner listeners reach the private actions.
   */
  public static void cancel(final LinkedElementsDialog owner) {
    owner.cancelAction();
  }


  public static void confirm(final LinkedElementsDialog owner) {
    owner.confirmAction();
  }

  /**
   * Internal data structure for the LinkedElementsTableModel which holds a boolean value (selected), an element name
   * (element), and a category name (category).
   */
  public class SelectableElement {

    private boolean selected;
    private String  element;
    private String  category;


    public SelectableElement(boolean selected, String element, String category) {
      this.selected = selected;
      this.element = element;
      this.category = category;
    }


    public boolean isSelected() {
      return this.selected;
    }


    public void setSelected(boolean selected) {
      this.selected = selected;
    }


    public String getCategory() {
      return this.category;
    }


    public void setCategory(String category) {
      this.category = category;
    }


    public String getElement() {
      return this.element;
    }


    public void setElement(String element) {
      this.element = element;
    }

  }   // class SelectableElement

  /**
   * Custom TableModel for the LinkedElementsTable.
   */
  class LinkedElementsTableModel extends AbstractTableModel {

    // Column indexes
    public static final int COLUMN_INSERT   = 0;
    public static final int COLUMN_ELEMENT  = 1;
    public static final int COLUMN_CATEGORY = 2;

    public static final int COLUMN_COUNT    = 3;

    // Column default headers
    public static final String HEADER_INSERT   = "Insert";
    public static final String HEADER_ELEMENT  = "Element";
    public static final String HEADER_CATEGORY = "Category";

    /**
     * A per-model copy, so replacing index 0 in the constructor leaves the HEADER_ constants
     * unchanged.
     */
    public String[]    headers               = { HEADER_INSERT, HEADER_ELEMENT, HEADER_CATEGORY };

    private ArrayList rows                  = new ArrayList();
    
    // Constructor
    public LinkedElementsTableModel(TableColumnModel columnModel, String headerCol1) {
      
      // Stores the JTable's column model on the owning dialog so getColumn can reach the live
      // columns.
      LinkedElementsDialog.setColumnModel(LinkedElementsDialog.this, columnModel);

      headers[COLUMN_INSERT] = headerCol1;

    }

    
    /**
     * Adds no table event; addElementRows calls it before the dialog is packed.
     */
    public void addRow(boolean selected, String element, String category) {
      SelectableElement row = new SelectableElement(selected, element, category);
      rows.add(row);
    }

    
    public void clearRows() {
      rows.clear();
    }


    public int getColumnCount() {
      return headers.length;
    }


    public int getRowCount() {
      return rows.size();
    }


    public String getColumnName(final int column) {
      return headers[column];
    }


    public void setColumnName(final int column, final String name) {
      headers[column] = name;
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
      SelectableElement rowData = (SelectableElement) rows.get(rowIndex);
      Object          value   = null;

      // A column index outside 0 to 2 returns null.
      switch(columnIndex) {

        case COLUMN_INSERT:
          // Autoboxed to Boolean, which getCheckedElements casts back with booleanValue.
          value = rowData.isSelected();
        break;
        
        case COLUMN_ELEMENT:
          value = rowData.getElement();
        break;
        
        case COLUMN_CATEGORY:
          value = rowData.getCategory();
        break;

      }   // end switch

      return value;

    }


    public Class getColumnClass(final int columnIndex) {
      // Derives the class from row 0, so the check-box column reports Boolean, which JTable draws
      // and edits as a check box; this needs at least one row to exist.
      return getValueAt(0, columnIndex).getClass();
    }


    /**
     * Only the check-box column is editable; name and category are read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if(columnIndex == COLUMN_INSERT)
        return true;

      return false;
    }


    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      
      SelectableElement rowData = (SelectableElement) rows.get(rowIndex);
      
      // Values for any other column are ignored, yet the update event is still fired.
      if(columnIndex == COLUMN_INSERT)
        rowData.setSelected(((Boolean) value).booleanValue());

      fireTableCellUpdated(rowIndex, columnIndex);

    }

    
    public TableColumn getColumn(final int index) {
      // Reads the column model the constructor stored on the owning dialog.
      return getColumnModel(LinkedElementsDialog.this).getColumn(index);
    }


    public int getFixedColumnCount() {
      return COLUMN_COUNT;
    }


    /**
     * Any unticked row makes the toggle tick every row; only when all are ticked does it untick
     * them all. Ticks true, false, true become all true; true, true become all false; with no rows
     * nothing changes.
     */
    public void toggleAllSelected() {

      boolean hasUnselectedRow = false;
      int numRows = rows.size();

      for(int i = 0; i < numRows; i++ )
        if( !((SelectableElement) rows.get(i)).isSelected() ) {
          hasUnselectedRow = true;
          break;
        }

      for(int i = 0; i < numRows; i++ ) {
        ((SelectableElement) rows.get(i)).setSelected(hasUnselectedRow);
        // Fires one event per cell so the table repaints each check box.
        fireTableCellUpdated(i, COLUMN_INSERT);
      }

    }

  } // end LinkedElementsTableModel


  private class ConfirmListener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
      confirm(LinkedElementsDialog.this);
    }

  }   // class ConfirmListener

  
  private class CancelListener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
      cancel(LinkedElementsDialog.this);
    }

  }   // class CancelListener


  /**
   * Static so the inner model's constructor can store the JTable's column model on the owning
   * dialog; it returns its argument unchanged.
   */
  public static TableColumnModel setColumnModel(LinkedElementsDialog dialog, TableColumnModel columnModel) {
    dialog.columnModel = columnModel;
    return columnModel;
  }


  public static TableColumnModel getColumnModel(LinkedElementsDialog dialog) {
    return dialog.columnModel;
  }


} // end LinkedElementsDialog
