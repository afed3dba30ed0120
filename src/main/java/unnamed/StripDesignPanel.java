package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Manager panel for strip layouts. Layouts are edited in the designer window on a copy, which comes
 * back through handle; the Active column picks the layout the strip boards are drawn with.
 */
public class StripDesignPanel extends ManagerSplitPane implements ChangeHandler, TableModelListener {
	/**
	 * The label of the single tree node; onNodeSelected treats any non-null node as this one.
	 */
	public static final String STRIP_LAYOUTS_LABEL = "Strip Layouts";

	public static final String NO_STRIP_SELECTED_EVENT = "ManagerStripDesign:NoStripSelected";
	public static final String STRIP_SELECTED_EVENT = "ManagerStripDesign:StripSelected";

	public static final String DESIGNER_WINDOW_KEY = "StripLayoutDesignerWindow";

	private LabelTreeNode rootNode;

	public StripDesignPanel(SchedulerPanel owner) {
		super(owner);
		// Registers this panel for command events of its owner.
		SchedulerApp.getCommandManager().addListener(this, owner);

		rootNode = addNode(STRIP_LAYOUTS_LABEL, null, null);

		String[] columns = { "Name", "Orientation", "Width", "Height", "Active" };
		tableModel = new StripDesignTableModel(columns);
		table.setModel(tableModel);
		if (SchedulerApp.useTextFieldFont)
			table.setFont(SchedulerApp.TEXT_FIELD_FONT);

		onNodeSelected(rootNode);
		tree.setSelectionPath(new TreePath(rootNode));
		// Hidden only after setModel, since a JTable that builds its columns from the model
		// rebuilds them when the model is replaced.
		PageTimeUtil.hideColumn(table, 0);

		newItem.setText("New Strip Layout");
		openItem.setText("Edit Strip Layout");
		copyItem.setText("Duplicate Strip Layout");
		deleteItem.setText("Delete Strip Layout");

		// Attaches this panel as the table model listener that runs the Active column logic.
		loadData();
	}

	public String designerWindowKey(String name) {
		return DESIGNER_WINDOW_KEY + ":" + name;
	}

	private final StripDesignRegistry getRegistry() {
		return ((StripDesignTableModel) tableModel).getManager();
	}

	@Override
	public void onNodeSelected(LabelTreeNode node) {
		selectedNode = node;
		table.clearSelection();
		BooleanFlags flags = getActionFlags();
		if (selectedNode == null) {
			tableModel.setItems(null);
			firePropertyChange(NO_STRIP_SELECTED_EVENT, null, flags);
		} else {
			tableModel.setItems(((StripDesignTableModel) tableModel).getStrips(-1));
			firePropertyChange(STRIP_SELECTED_EVENT, null, flags);
		}
	}

	/**
	 * New is always enabled; Edit and Duplicate need one selected row, Delete and Export at least
	 * one.
	 */
	public BooleanFlags getActionFlags() {
		BooleanFlags flags = new BooleanFlags();
		flags.setNewEnabled(true);
		if (selectedNode != null) {
			int selectedRow = table.getSelectedRow();
			int count = table.getSelectedRows().length;
			// getSelectedRow is -1 when nothing is selected, so both tests are needed.
			flags.setEditEnabled(count == 1 && selectedRow >= 0);
			flags.setDuplicateEnabled(count == 1 && selectedRow >= 0);
			flags.setDeleteEnabled(count >= 1);
			flags.setExportEnabled(count >= 1 && selectedRow >= 0);
		}
		return flags;
	}

	@Override
	public void updateActions(int firstRow, int lastRow) {
		firePropertyChange(STRIP_SELECTED_EVENT, null, getActionFlags());
	}

	private final void openDesigner(StripDesign2 design, boolean modified) {
		GUIDesignerDialog designer = new GUIDesignerDialog(design, this, designerWindowKey(design.getName()));
		designer.setModified(modified);
		designer.addChangeHandler(this);
		addPanel(design.getIdentifier(), designer);
	}

	@Override
	public void onNew() {
		if (selectedNode == null)
			return;
		String name = askName(20, "New Strip Layout");
		if (name == null)
			return;
		// Names are unique ignoring case; a clash is rejected before the designer opens.
		if (getRegistry().containsNameIgnoreCase(name)) {
			LogHelper.warn("Duplicate strip layout name. Try again.", "New Strip Layout");
			return;
		}
		StripDesign2 design = new StripDesign2();
		// A fresh identifier makes handle add a row when the designer saves.
		design.setIdentifier(ObjectIdGenerator.nextObjectId());
		design.setName(name);
		openDesigner(design, true);
	}

	@Override
	public void onOpen() {
		if (closeSelectedEditor() || table.getSelectedRows().length != 1)
			return;
		StripDesign2 selected = (StripDesign2) tableModel.getItem(table.getSelectedRow());
		// The copy keeps the identifier, so handle replaces the row rather than adding one.
		StripDesign2 copy = (StripDesign2) selected.clone();
		copy.setIdentifier(selected.getIdentifier());
		openDesigner(copy, false);
	}

	@Override
	public void onCopy() {
		int row = table.getSelectedRow();
		if (row == -1)
			return;
		StripDesign2 existing = (StripDesign2) tableModel.getItem(row);
		String name = askName(20, "Copy of " + existing.getName());
		if (name == null)
			return;
		StripDesign2 copy = (StripDesign2) existing.clone();
		// A new identifier, unlike onOpen, so the saved copy is added beside the original instead
		// of replacing it.
		copy.setIdentifier(ObjectIdGenerator.nextObjectId());
		copy.setName(name);
		openDesigner(copy, true);
	}

	/**
	 * The active layout is kept: the boards are drawn with it.
	 */
	@Override
	public void onDelete() {
		int[] rows = table.getSelectedRows();
		if (rows.length < 1)
			return;
		if (MessageDialogs.askYesNo("Are you sure you want to delete the selected strip layout(s)?",
				"Delete Strip Layout - Confirm") != JOptionPane.OK_OPTION)
			return;
		// Removed from the last selected row to the first, so each removal leaves the indices of
		// the rows still to remove unchanged.
		for (int i = rows.length - 1; i >= 0; i--) {
			StripDesign2 design = (StripDesign2) tableModel.getItem(rows[i]);
			if (getRegistry().isActive(design.getIdentifier()))
				LogHelper.warn("The active strip layout " + design.getName() + " can't be deleted.",
						"Delete Strip Layout - Error");
			else
				tableModel.removeItem(rows[i]);
		}
		// Reloads the rows and the action flags after the removals.
		onNodeSelected(selectedNode);
		SchedulerApp.setDocumentModified(true);
	}

	@Override
	public void onExport() {
		LayoutExporter exporter = new LayoutExporter(tableModel, table);
		exporter.setParent(this);
		try {
			exporter.export();
		} catch (Exception e) {
			ScheduleTaskBase.logError("Can't export strip layouts.", e);
		}
	}

	/**
	 * Reads strip layout files as the export writes them.
	 */
	@Override
	public void onImport() {
		ScheduleFileHelper prefs = SchedulerApp.getDocumentManager();
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Import");
		chooser.setApproveButtonText("Import");
		chooser.setMultiSelectionEnabled(true);
		FileExtensionFilter filter = new FileExtensionFilter(new String[] { "msl" }, "Strip Layouts (*.msl)");
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		chooser.setCurrentDirectory(prefs.getDirectory());
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File[] files = chooser.getSelectedFiles();
		ArrayList<String> failed = new ArrayList<String>();
		for (File file : files) {
			if (!importLayout(file, getRegistry()))
				failed.add(file.getName());
		}
		// Each failed file name goes on its own line of one message.
		if (failed.size() > 0) {
			String names = "";
			for (String name : failed)
				names += "\n" + name;
			JOptionPane.showMessageDialog(this, "An error occurred loading the following layout(s):\n" + names
					+ "\n\nThese layouts were not imported.");
		}
		// The directory is remembered and the table reloaded only when at least one file was
		// imported.
		if (files.length > failed.size()) {
			try {
				prefs.setDirectory(chooser.getCurrentDirectory());
			} catch (FileNotFoundException e) {
				TraceLog.trace(e.toString());
			}
			onNodeSelected(selectedNode);
			SchedulerApp.setDocumentModified(true);
		}
	}

	/**
	 * Adds the layout of one exported strip layout file to the registry; false when the file holds
	 * none.
	 */
	public static boolean importLayout(File file, StripDesignRegistry registry) {
		InputStream in = null;
		try {
			in = new CipherInputStream(new FileInputStream(file),
					SecureFileIO.createCipher(Cipher.DECRYPT_MODE, StripLayoutIO.LAYOUT_KEY));
			SAXReader reader = new SAXReader();
			// No external entities or DTD are fetched, so parsing reads only the bytes of the
			// file.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// dom4j's element returns the first matching child, so only one layout per file is
			// read.
			Element layout = reader.read(in).getRootElement().element("StripBoardLayout");
			if (layout == null)
				return false;
			// Success means the registry grew; a file whose layout the loader does not add counts
			// as failed.
			int before = registry.size();
			// The loader reads this shared context; the finally clears it even when loading
			// throws, so it never carries over to the next file.
			StripDesignIO.context = ReportLayoutConstants.getInstance();
			try {
				StripDesignIO.loadStripDesign(layout, registry);
			} finally {
				ReportLayoutConstants.clearInstance();
			}
			return registry.size() > before;
		} catch (Exception e) {
			ScheduleTaskBase.logError("Can't import strip layout " + file.getPath() + ".", e);
			return false;
		} finally {
			// A failure to close is ignored; the result is already decided.
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				// already read or failed
			}
		}
	}

	/**
	 * A layout saved in the designer: a known identifier replaces its row, a new one is added.
	 */
	public void handle(ViewSettings layout) {
		// The table keeps its own clone, not the object the designer still holds.
		StripDesign2 design = (StripDesign2) ((StripDesign2) layout).clone();
		int index = tableModel.indexOfKey(design.getIdentifier());
		if (index != -1)
			tableModel.setItem(design, index);
		else {
			tableModel.addItem(design);
			// Only an added row needs the table reloaded.
			onNodeSelected(selectedNode);
		}
		SchedulerApp.setDocumentModified(true);
	}

	@Override
	public void loadData() {
		// Removing first keeps repeated calls from registering the listener twice.
		tableModel.removeTableModelListener(this);
		tableModel.addTableModelListener(this);
	}

	/**
	 * Checking the Active box of a row makes that layout the active one; the other rows are
	 * unchecked.
	 */
	public void tableChanged(TableModelEvent e) {
		int column = e.getColumn();
		int row = e.getFirstRow();
		// Whole-table events carry column -1 or row -1 and are skipped, as are edits of other
		// columns.
		if (column != StripDesignTableModel.ACTIVE_COLUMN || row < 0 || row >= tableModel.getRowCount())
			return;
		Vector changed = (Vector) tableModel.getDataVector().elementAt(row);
		// Unchecking a box changes nothing here; only checking one sets the active layout.
		if (!Boolean.TRUE.equals(changed.get(column)))
			return;
		getRegistry().setActiveName(tableModel.getKeyAt(row));
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			if (i != row)
				((Vector) tableModel.getDataVector().elementAt(i)).setElementAt(Boolean.FALSE, column);
		}
		// This event has column -1, so the guard above returns and the method does not run again.
		tableModel.fireTableRowsUpdated(0, tableModel.getRowCount() - 1);
		// Keeps the changed row selected after the update.
		table.getSelectionModel().setSelectionInterval(row, row);
	}
}
