/*
 * Shows a modal editor where the user builds a list of sort keys in a two-column table and picks
 * whether all strips or only unscheduled strips are affected. Each row lives in SortTableModel as
 * one string, an order symbol followed by the field name, and SortTable shows and edits it through
 * two combo-box columns. The Add, Remove, OK and Cancel handlers change that list or close the
 * dialog, and each change calls refreshButtons so Remove and OK are enabled only while rows exist.
 * The result field stays at 2 unless OK closes the dialog with at least one row, and
 * getSortEntries checks it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Modal dialog that collects an ordered list of sort keys plus a strip scope. Callers read the
 * keys from getSortEntries and the scope from getStripScope after it closes.
 */
public final class SortStripsDialog extends FocusTrackingDialog
	implements Refreshable, Activatable {
	
	/**
	 * Key under which WindowPropertyHelper saves and restores this dialog's placement; the save on
	 * close and the load in setUpWindow must use the same key.
	 */
	private static final String DIALOG_NAME = "SortScheduledStripsDialog";
	
	/**
	 * WIDTH and HEIGHT only size the centered default rectangle built in setUpWindow; the dialog's
	 * real size comes from pack in buildContentPane.
	 */
	private int WIDTH = 346;
	private int HEIGHT = 258;
	private static final int TABLE_WIDTH = 300;
	private static final int TABLE_HEIGHT = 120;
	private static final int MARGIN = 6;	
	private static final String TITLE = "Sort Scheduled Strips";
	
	private boolean wasClosed;
	/**
	 * Outcome code: 0 after OK with at least one row, and 2 after Cancel, the close box, or OK
	 * with an empty list. It starts at 2, so a dialog that is never confirmed gives no entries.
	 */
	private int result = 2;
	
	private JButton addButton;
	private JButton removeButton;
	private SortTable table;
	private ConfirmationPanel okCancelPanel;
	private JRadioButton allStripsRadio;
	private SortTableModel sortModel;
	
	/**
	 * Holds the rectangle built in setUpWindow, which restoreWindowState passes back to
	 * WindowPropertyHelper.
	 */
	private WindowProperties bounds = null;

	public SortStripsDialog(JComponent owner) {
		super(owner, true);
		initialize(TITLE);
	}
	
	public SortStripsDialog(final BaseSchedulerPanel frame, final String title) {
		super(frame, true);
		initialize(title);
	}

	/**
	 * Order matters here: the table panel must be built before wireActions and refreshButtons,
	 * because both use addButton, removeButton, table and okCancelPanel, which are null until
	 * buildContentPane runs.
	 */
	private final void initialize(final String title) {
		// The model is created first because createTablePanel, reached through buildContentPane,
		// hands it to the SortTable constructor.
		sortModel = new SortTableModel();
		setUpWindow(title);
		buildContentPane();
		wireActions();
		// Pressing Enter in the dialog presses Add, which appends a row, and not OK.
		getRootPane().setDefaultButton(addButton);
		// This listener and the one added in wireActions both run on the close box: this one saves
		// the placement, the other forces result to 2.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				saveWindowState();
			}
		});
		
		// prime the pump
		refreshButtons();
	}
    
  public void setActive ( final boolean visible ) { setVisible ( visible ); }
    
	public void saveWindowState( ) {
		WindowPropertyHelper.saveWindow ( this, DIALOG_NAME );
	}
	
	public void restoreWindowState() {
		WindowPropertyHelper.restoreWindow( this, DIALOG_NAME, bounds );
	}

	private final void setUpWindow(final String title) {
		setTitle(title);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		final Window owner = getOwner();
		// Centers the WIDTH by HEIGHT rectangle on the owner's current position and size.
		// loadProperties then replaces it with whatever it returns for DIALOG_NAME, and only the
		// resulting location is applied here.
		final Point location = WindowPlacement.centeredOn( WIDTH, HEIGHT, owner.getLocation(), owner.getSize());
		bounds = new WindowProperties( (int)location.getX(), (int)location.getY(), WIDTH, HEIGHT );
		bounds = new WindowProperties( (int)location.getX(), (int)location.getY(), WIDTH, HEIGHT );
		bounds = WindowPropertyHelper.loadProperties( DIALOG_NAME, bounds );		
		setLocation( bounds.getX(), bounds.getY() );
		// The dialog stays hidden after construction; callers show it, for example through
		// setActive.
		setVisible( false );
	}
	
	private final void buildContentPane() {
		final JPanel layeredPanel = new JPanel(new BorderLayout());
		layeredPanel.setBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		layeredPanel.add(createTablePanel(), BorderLayout.CENTER);		
		// okCancelPanel must exist before wireActions runs, because wireActions attaches listeners
		// to its OK and Cancel buttons.
		okCancelPanel = new ConfirmationPanel();
		layeredPanel.add(okCancelPanel, BorderLayout.SOUTH);
		
		setContentPane(layeredPanel);
		pack();
	}
	
	/**
	 * The windowClosing listener sets result back to 2, so a window-manager close counts as cancel.
	 */
	private final void wireActions() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				result = 2;
			}
		});

		// Each click appends the first field with the first order. The new row shows
		// FIELD_NAMES[0] and Ascending and is stored as "+" followed by that field name; the user
		// then changes it in place.
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				SortTableModel.addEntry( sortModel, 
						SortTable.getFieldNames()[0],
						SortTable.getOrderNames()[0] );
				refreshButtons();
			}
		});
	
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// getSelectedRow returns the lowest selected index, so one row is removed per
				// click even when several rows are selected.
				final int selected = table.getSelectedRow();
				if (selected != -1) {
					// An open editor is committed first, so its value lands in the row being
					// edited before the removal shifts later rows up by one.
					if (table.isEditing()) {
						table.getCellEditor().stopCellEditing();
					}
					SortTableModel.removeEntry( sortModel, selected );
					refreshButtons();
				}
			}
		});
		
		okCancelPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// This is the model's own live list, not a copy.
				final ArrayList entries = SortTableModel.getEntries( sortModel );
				// Example: rows "+A" and "-A" share field A once the symbol is dropped, so OK
				// shows the error and the dialog stays open.
				if (!hasNoDuplicateFields(entries)) {
					LogHelper.error("A \"Sort By\" field has been selected" +
						"\nmore than once. Please re-enter.", "Error");
				} else {
					// OK is disabled while the table is empty, so the 2 branch only covers an
					// empty list.
					result = hasItems(entries) ? 0 : 2;
					// Saves the window state and disposes the dialog.
					closeDialog();
				}
			}
		});
		
		okCancelPanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				result = 2;
				closeDialog();
			}
		});
	}
	
	private final JPanel createTablePanel() {
		// Add and Remove sit in a horizontal box that the glue below pushes to the right of the
		// radio column.
		Box box = new Box(BoxLayout.X_AXIS);
		addButton = new JButton("Add");
		removeButton = new JButton("Remove");
		// Add takes Remove's preferred size as its preferred, minimum and maximum size, so both
		// buttons show at the same width.
		matchPreferredSize(addButton, removeButton);
		box.add(addButton);
		box.add(removeButton);
		
		Box radioBox = new Box(BoxLayout.Y_AXIS);
		allStripsRadio = new JRadioButton("All Strips");
		JRadioButton unscheduledRadio = new JRadioButton("Unscheduled" +
				" Strips");
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(allStripsRadio);
		radioGroup.add(unscheduledRadio);
		radioBox.add(allStripsRadio);
		radioBox.add(unscheduledRadio);
		// All Strips starts selected, and the ButtonGroup keeps only one of the two selected after
		// that.
		allStripsRadio.setSelected(true);
		
		Box northGroupBox = new Box(BoxLayout.X_AXIS);
		northGroupBox.add(radioBox);
		northGroupBox.add(Box.createHorizontalGlue());
		northGroupBox.add(box);
		northGroupBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		
		table = new SortTable(sortModel);
		final JScrollPane tablePane = new JScrollPane(table);
		
		// Setting the preferred and maximum size keeps the scroll pane at 300 by 120 within the
		// layout.
		final Dimension headerSize = new Dimension(TABLE_WIDTH, TABLE_HEIGHT);
		tablePane.setPreferredSize(headerSize);
		tablePane.setMaximumSize(headerSize);
		
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(BorderLayout.NORTH, northGroupBox);
		tablePanel.add(BorderLayout.CENTER, tablePane);
		return tablePanel;
	}	
	
	private static void matchPreferredSize( final JComponent component,
			final JComponent exemplar ) {
		final Dimension size = exemplar.getPreferredSize();
		component.setPreferredSize( size );
		component.setMinimumSize( size );
		component.setMaximumSize( size );
	}
	
	private final void refreshButtons() {
		// The table's row count is the model's entry count.
		final boolean hasItems = table.getRowCount() > 0;
		removeButton.setEnabled(hasItems);
		okCancelPanel.getOkButton().setEnabled(hasItems);
	}
	   
	/**
	Checks whether any fields have been selected.
	@return true if list has at least one entry,
	false if not.
	*/
	private final boolean hasItems(final List entries) {
		return (entries.size() != 0);
	}
	
	/**
	Returns false if the same field appears in more than one entry.
	The first character of each entry is its order symbol, the rest
	is the field.
	*/
	private static boolean hasNoDuplicateFields(final List entries)	{
		final int size = entries.size();
		// A list of zero or one entry cannot hold a duplicate, so it returns true without building
		// the set.
		if (size > 1) {
			final HashSet fields = new HashSet();
			for (int ii = 0; ii < size; ii++)	{
				// Dropping the first character means duplicates are found by field name whatever
				// the order, Ascending or Descending.
				final String entry = ((String)entries.get(ii)).substring(1);
				if (fields.contains(entry))	{
					return false;
				}
				
				fields.add(entry);
			}
		}
		return true;
	}

	public ArrayList<String> getSortEntries() {
		// Returns null unless OK closed the dialog with rows. The list returned is the model's
		// own, not a copy.
		if (result != 2 ) {
			return SortTableModel.getEntries( sortModel );
		}
		return null;
	}
	
	public StripList.StripScope getStripScope() {
		// Reads the radio buttons directly, so the scope reflects the selection even after Cancel.
		return allStripsRadio.isSelected() ? StripList.StripScope.ALL_STRIPS :
			StripList.StripScope.UNSCHEDULED_STRIPS;
	}
    
	public void closeDialog() {
		saveWindowState();
		dispose();
	}
	
	/**
	 * Keeps each row as one string, an order symbol ("+", "-" or "?") followed by the field name.
	 * For example, field Scene in Descending order is "-Scene". The static helpers at the end give
	 * the enclosing dialog access to the private instance methods.
	 */
	private static final class SortTableModel extends AbstractTableModel {
		private static final int COL_SORT_BY = 0;
		private static final int COL_ORDER = 1;
		private static final String[] COLUMN_NAMES = { "Sort By", "Order" };
		private ArrayList<String> entries = new ArrayList<String>();
		
		private final void addEntry(final String fieldName, 
				final String orderName) {
			// An order name other than Ascending or Descending becomes "?", which toOrderName
			// shows as "???".
			entries.add(toOrderSymbol(orderName) + fieldName);
			int index = entries.size() - 1;
			fireTableRowsInserted( index, index );
		}
		
		private final void removeEntry(final int row) {
			entries.remove(row);
			fireTableRowsDeleted( row, row );
		}
		
		private final String toOrderName(final String symbol) {
			return symbol.equals("+") ? 
					"Ascending" :
					symbol.equals("-") ? 
							"Descending" :
							"???";
		}
		
		private final String toOrderSymbol(final String symbol) {
			return symbol.equals("Ascending") ? 
					"+" :
					symbol.equals("Descending") ? 
							"-" :
							"?";
		}
		
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}
		
		@Override
		public String getColumnName(final int columnIndex) {
			return COLUMN_NAMES[columnIndex];
		}
		
		public int getRowCount() {
			return entries.size();
		}
		
		private final ArrayList<String> getEntries() {
			return entries;
		}
		
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			String value = null;
			// A row outside the list gives null instead of throwing.
			if (rowIndex >= 0 && rowIndex < entries.size()) {
				final String entry = entries.get(rowIndex);
				switch (columnIndex)	{
					case COL_SORT_BY: 
						value = (entry.substring(1)); 
						break;
					case COL_ORDER:
						value = toOrderName(entry.substring(0, 1));
						break;
					default:
						value = null;
				}
			}
			return value;
		}
		
		@Override
		public boolean isCellEditable(final int rowIndex, 
				final int columnIndex) {
			return true;
		}
		
		@Override
		public void setValueAt(final Object value, final int rowIndex,
				final int columnIndex) {
			if (rowIndex >= 0 && rowIndex < entries.size()) {
				final String entryCopy = entries.get(rowIndex);
				// Column 0 keeps the symbol and replaces the field; column 1 keeps the field and
				// replaces the symbol. Example: "+Scene" set to Descending becomes "-Scene".
				switch (columnIndex) {
					case COL_SORT_BY:
						entries.set( rowIndex, entryCopy.substring(0, 1) + value );
						break;
					case COL_ORDER:
						entries.set( rowIndex, toOrderSymbol((String)value) + 
								entryCopy.substring(1) );
						break;
				}
				// Fires for any row in range, even for a column other than 0 or 1, which leaves
				// the entry unchanged.
				fireTableCellUpdated( rowIndex, columnIndex );
			}
		}
	
		public static void addEntry(final SortTableModel model, final String sort, final String order) { model.addEntry(sort, order); }
		public static void removeEntry(final SortTableModel model, final int row) { model.removeEntry(row); }
		public static ArrayList getEntries(final SortTableModel model) { return model.getEntries(); }
	}
	
	private static final class SortTable extends JTable
	{
		private static final String[] FIELD_NAMES = {
				FieldConstants.SORT_FIELD_1,
				FieldConstants.SORT_FIELD_2,
				FieldConstants.SORT_FIELD_3,
				FieldConstants.SORT_FIELD_4,
				FieldConstants.SORT_FIELD_5,
				FieldConstants.SORT_FIELD_6,
				FieldConstants.SORT_FIELD_7,
				FieldConstants.SORT_FIELD_8,
				FieldConstants.SORT_FIELD_9,
				FieldConstants.SORT_FIELD_10,
				FieldConstants.SORT_FIELD_11,
				FieldConstants.SORT_FIELD_12,
				FieldConstants.SORT_FIELD_13,
				FieldConstants.SORT_FIELD_14
		};
					
		/**
		 * These names must match the ones toOrderSymbol accepts. Index 0, Ascending, is the
		 * default for new rows.
		 */
		private static final String[] ORDER_NAMES = { "Ascending", "Descending" };
		
		private SortTable(final TableModel model) {
			super(model);
			// Column reordering is off, so the view indices used below stay equal to COL_SORT_BY
			// and COL_ORDER.
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setResizingAllowed(false);
			getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			
			// Each column edits through a combo box over its fixed list, so cell values come from
			// FIELD_NAMES and ORDER_NAMES.
			getColumnModel().getColumn(SortTableModel.COL_SORT_BY)
				.setCellEditor(new DefaultCellEditor(
					new PopupComboBox(FIELD_NAMES)));
			getColumnModel().getColumn(SortTableModel.COL_ORDER)
				.setCellEditor(new DefaultCellEditor(
					new PopupComboBox(ORDER_NAMES)));
		}
		
		public static String[] getFieldNames() { return FIELD_NAMES; }
		public static String[] getOrderNames() { return ORDER_NAMES; }
	}
}
