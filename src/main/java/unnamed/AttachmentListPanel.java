package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

/**
 * A manager window for the attachments of one type: a table of the document's sheets and elements
 * (the sources), the selected source's attachments, and the add, remove, change and prefer
 * actions. Subclasses build the view of the attachments and hand in its selection model.
 */
@SuppressWarnings("serial")
public abstract class AttachmentListPanel<T extends AbstractAttachment> extends BaseSchedulerPanel {

    /** Property fired to source listeners when another source is selected (old and new source). */
    public static final String SOURCE_PROPERTY = "source";

    /** The actions every attachment manager offers. */
    public enum AttachmentAction {
        ADD,
        REMOVE,
        CHANGE,
        PREFER
    }

    private final Class<T> attachmentType;
    private final ScheduleDocument document;
    private final SourceTable table;
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();
    private final EnumMap<AttachmentAction, DisplayAction> actions =
        new EnumMap<AttachmentAction, DisplayAction>(AttachmentAction.class);
    private final PropertyChangeSupport sourceSupport = new PropertyChangeSupport(this);
    private final ListSelectionListener buttonUpdater = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            updateButtons();
        }
    };
    private AttachmentSource selectedSource;

    public AttachmentListPanel(Class<T> attachmentType, String title, ScheduleDocument document,
        boolean maximizable, boolean iconifiable)
    {
        super(title, true, true, maximizable, iconifiable);
        this.attachmentType = attachmentType;
        this.document = document;
        table = new SourceTable();
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Waits for the selection to settle, so dragging across rows fires one source
                // change.
                if (!e.getValueIsAdjusting()) {
                    sourceSelected();
                }
            }
        });
    }

    /**
     * Fills the source table and sets the action states; called once the subclass has built its
     * view and actions. The sources are read again each time the window comes to the front.
     */
    public void finishInitialization() {
        reloadSources();
        updateButtons();
        attachListener(new SessionAdapter() {
            @Override
            public void frameClosing(SessionEvent e) {
                reloadSources();
            }
        });
    }

    public Container getContentPanel() {
        return getContentPane();
    }

    public BoardSelector getTable() {
        return table;
    }

    public Component getDialogParent() {
        return asComponent();
    }

    /**
     * A manager window is reopened with the document by default only when it says so.
     */
    public boolean isPersistent() {
        return false;
    }

    /**
     * Sets the selection of the attachments of the selected source (the subclass's view).
     */
    public void setSelectionModel(ListSelectionModel model) {
        // Moves the button updater from the old model to the new one, so only the current view
        // drives the buttons.
        selectionModel.removeListSelectionListener(buttonUpdater);
        selectionModel = model;
        selectionModel.addListSelectionListener(buttonUpdater);
        updateButtons();
    }

    public void putAction(AttachmentAction key, DisplayAction action) {
        actions.put(key, action);
    }

    public DisplayAction getAction(AttachmentAction key) {
        return actions.get(key);
    }

    public void addSourceListener(PropertyChangeListener listener) {
        sourceSupport.addPropertyChangeListener(listener);
    }

    public AttachmentSource getSelectedSource() {
        return selectedSource;
    }

    /**
     * True when an attachment of the selected source is selected.
     */
    public boolean hasSelection() {
        return selectedIndex() >= 0;
    }

    public void addAttachment(T attachment) {
        // Does nothing when no source is selected.
        if (selectedSource != null) {
            listOfSource().add(attachment);
            updateButtons();
        }
    }

    /**
     * Removes the selected attachments from the selected source.
     */
    public void removeAttachment() {
        if (!hasSelection()) {
            return;
        }
        AttachmentListModel<T> list = listOfSource();
        // Walks from the highest index down, so each removal leaves the lower indices in place;
        // indices past the list's end are skipped.
        for (int i = Math.min(selectionModel.getMaxSelectionIndex(), list.size() - 1);
             i >= selectionModel.getMinSelectionIndex(); i--) {
            if (selectionModel.isSelectedIndex(i)) {
                list.remove(i);
            }
        }
        updateButtons();
    }

    /**
     * Puts the attachment in the place of the selected one; a preferred attachment's replacement
     * stays preferred.
     */
    public void replaceAttachment(T attachment) {
        int index = selectedIndex();
        if (index < 0) {
            return;
        }
        AttachmentListModel<T> list = listOfSource();
        // Checked before set, because after it the old attachment is no longer in the list. The
        // comparison is by identity.
        boolean preferred = list.getPreferred() == list.get(index);
        list.set(index, attachment);
        if (preferred) {
            list.setPreferred(attachment);
        }
        updateButtons();
    }

    /**
     * Makes the selected attachment the preferred one of its source.
     */
    public void makePreferred() {
        int index = selectedIndex();
        if (index >= 0) {
            AttachmentListModel<T> list = listOfSource();
            list.setPreferred(list.get(index));
            updateButtons();
        }
    }

    /**
     * Add needs a source; remove, change and prefer need a selected attachment, and prefer one that
     * is not preferred already.
     */
    public void updateButtons() {
        boolean selected = hasSelection();
        enable(AttachmentAction.ADD, selectedSource != null);
        enable(AttachmentAction.REMOVE, selected);
        enable(AttachmentAction.CHANGE, selected);
        // Evaluated only when selected is true, which needs a source, so listOfSource never sees a
        // null source.
        enable(AttachmentAction.PREFER,
            selected && listOfSource().getPreferred() != listOfSource().get(selectedIndex()));
    }

    /**
     * Asks for a file to open; null when cancelled.
     */
    public File chooseFile(String title, FileFilter filter, String directory) {
        // A null directory opens the chooser at its default folder.
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        chooser.setFileFilter(filter);
        if (chooser.showOpenDialog(getDialogParent()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }

    private final void enable(AttachmentAction key, boolean enabled) {
        DisplayAction action = actions.get(key);
        // Actions not put yet are skipped, so updateButtons may run before the subclass adds them.
        if (action != null) {
            action.setEnabled(enabled);
        }
    }

    private final AttachmentListModel<T> listOfSource() {
        // Needs a selected source; every caller checks for one first.
        return selectedSource.getBoard().getAttachmentList(attachmentType);
    }

    private final int selectedIndex() {
        if (selectedSource == null) {
            return -1;
        }
        // The lowest selected index stands for the selection. An empty selection (-1), or an index
        // past the end after the list shrinks, counts as none.
        int index = selectionModel.getMinSelectionIndex();
        return index < listOfSource().size() ? index : -1;
    }

    private final void sourceSelected() {
        int row = table.getSelectedRow();
        AttachmentSource old = selectedSource;
        selectedSource = row >= 0 ? table.model.sources.get(row) : null;
        // Sources compare by identity. After a reload that rebuilt the list, the same holder is a
        // new source, so the change still fires.
        if (old != selectedSource) {
            sourceSupport.firePropertyChange(SOURCE_PROPERTY, old, selectedSource);
        }
        updateButtons();
    }

    /**
     * Lists the document's sheets, then its elements, keeping the selected holder selected.
     */
    private final void reloadSources() {
        // Noted before the list is rebuilt, so the same holder can be selected again in the new
        // list.
        Attachment2 selectedBoard = selectedSource != null ? selectedSource.getBoard() : null;
        List<AttachmentSource> sources = new ArrayList<AttachmentSource>();
        if (document != null) {
            for (Object o : document.getBreakdownSheets().getSortedStrips()) {
                // The cast expects every sorted strip to be a Strip2; anything else throws
                // ClassCastException.
                Strip2 sheet = (Strip2) o;
                sources.add(new AttachmentSource(sheet, sheet.getName()));
            }
            for (Object o : document.getElements().getAllElementsSorted()) {
                // An element with anchor 12 and name Car is labelled "12: Car".
                ElementData2 element = (ElementData2) o;
                sources.add(new AttachmentSource(element,
                    element.getAnchor() + ": " + element.getName()));
            }
        }
        // An unchanged list leaves the table and its selection alone, so no source change fires.
        if (sameBoards(sources, table.model.sources)) {
            return;
        }
        table.model.sources = sources;
        // JTable clears its selection on a full data change, so the holder is selected again
        // below.
        table.model.fireTableDataChanged();
        int row = table.rowOf(selectedBoard);
        if (row >= 0) {
            table.setSelectionInterval(row, row);
        } else {
            table.clearSelection();
        }
    }

    /**
     * True when both lists hold the same holders in the same order (a reload then changes nothing,
     * and the selection stays as it is).
     */
    private static boolean sameBoards(List<AttachmentSource> a, List<AttachmentSource> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            // Holders compare by identity and labels by text, so renaming a sheet or element
            // counts as a change.
            if (a.get(i).getBoard() != b.get(i).getBoard() || !a.get(i).toString().equals(b.get(i).toString())) {
                return false;
            }
        }
        return true;
    }

    private static class SourceTableModel extends AbstractTableModel {
        List<AttachmentSource> sources = new ArrayList<AttachmentSource>();

        public int getRowCount() {
            return sources.size();
        }

        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int row, int column) {
            return sources.get(row).toString();
        }
    }

    /**
     * The table of sources, one selected at a time.
     */
    private class SourceTable extends JTable implements BoardSelector {
        final SourceTableModel model;

        SourceTable() {
            this(new SourceTableModel());
        }

        private SourceTable(SourceTableModel model) {
            super(model);
            this.model = model;
            setTableHeader(null);
            // One source at a time; sourceSelected reads only the selected row.
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        int rowOf(Attachment2 board) {
            // A null holder is never found.
            for (int i = 0; board != null && i < model.sources.size(); i++) {
                if (model.sources.get(i).getBoard() == board) {
                    return i;
                }
            }
            return -1;
        }

        public int getMinSelectionRow() {
            return getSelectionModel().getMinSelectionIndex();
        }

        public void setSelectionInterval(int startRow, int endRow) {
            setRowSelectionInterval(startRow, endRow);
        }

        /**
         * Selects the holder's row, reading the sources again when it is not listed yet.
         */
        public void selectBoard(Attachment2 board) {
            int row = rowOf(board);
            if (row < 0) {
                // The holder may have been added since the last read, such as a new sheet.
                reloadSources();
                row = rowOf(board);
            }
            if (row >= 0) {
                setSelectionInterval(row, row);
                scrollRowToVisible(row);
            }
        }

        public void scrollRowToVisible(int row) {
            // Includes the cell spacing, so the whole row comes into view.
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }
}
