/*
 * Edits the breakdown elements of the current strip in a table of category cells and element
 * cells. The cells come from a BreakdownCategoryModel, and refreshItems rebuilds it from the
 * strip's element keys and the current strip of the BreakdownSheetView given to setScheduleModel.
 * A shortcut-press on a category cell, or the menu shortcut plus I, opens an ElementList popup.
 * Confirming a name in it either toggles that element on the strip or adds an unknown name to the
 * document's element store, and each change pushes an undo entry. Cut, paste and delete run
 * through a BreakdownSheetEditor, then rebuild the cells and reselect the old cell or the last
 * filled one.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A spreadsheet for editing breakdown sheet elements
 */

public class BreakdownSheet extends DataTable implements MouseListener, FocusListener, EditableTableListener
{
    /**
     * View that supplies the current strip and takes focus moves. It stays null until
     * setScheduleModel is called, and refreshItems, the focus methods and the element edits all
     * dereference it.
     */
    private BreakdownSheetView scheduleModel = null;

 
    
    /**
     * Model behind the shown cells. It is created once in initSheet and holds the element keys of
     * the current strip.
     */
    private BreakdownCategoryModel elementSet = null;
    private int  defaultWidth = 250;
    

    //  Popup list of the elements of one category
    private ElementList popup;

    //  Column widths, reapplied when the table is refreshed.
    private int  columnWidths2[] = {200,200, 200, 100, 100, 50, 50, 50, 50, 50, }; 

   
    
   

    /**
     * Passes the model to DataTable, then installs widths, listeners and key bindings through
     * initSheet.
     */
    public BreakdownSheet(DataTableModel dataModel) {
        super(dataModel);
        initSheet();
    }
    
    /**
     * The table registers itself as its own mouse and focus listener, so mousePressed and
     * focusGained below receive its events. Each component resize copies the preferred column
     * widths back into columnWidths2.
     */
    private final void initSheet() 
    {      
        initColumnWidths();
        elementSet = new BreakdownCategoryModel();
        addMouseListener(this);
        addFocusListener(this);
        addClipboardActions();
        addKeyBindings();
        addResizeListener(this);
    }
    
    private final void initColumnWidths() {
        super.setColumnWidths(columnWidths2);
    }
    
    private final void addResizeListener(JComponent component) {
       component.addComponentListener(new ComponentAdapter() {
           public void componentResized(ComponentEvent evt) {
               storeColumnWidths();
           }
       });
   }

    
    /**
     * Returns the bottom row but the second-to-last column. Example: 4 rows and 10 columns give
     * cell (3, 8).
     */
    public GridCell getLastCell() 
    {
        return new GridCell(getModel().getRowCount() - 1, getModel().getColumnCount() - 1 -1);
    }

    public GridCell getFirstCell() {
        return new GridCell(0,0);
    }

    
        /**
         * Binds the platform menu-shortcut key plus Enter to the edit dialog for the selected
         * element. The current cell is reselected after the dialog call.
         */
        private final void addEditElementAction(ActionMap actions)
    {
        final String ACTION = "editElementAction";
        //  Ctrl-Return
        int meta = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, meta);
        getInputMap().put(stroke, ACTION);
        actions.put(ACTION, new AbstractAction(ACTION)
        {
            public void actionPerformed( final ActionEvent event )
            {
                GridCell cell = getCurrentCell();
                // Does nothing when there is no valid current cell, for example on an empty sheet.
                if (!isValidCell(cell))
                    return;
                invokeEditCurrent(BreakdownSheet.this);
                selectCell(cell);
            }
        });
    }


    private final void addInsertElementAction(ActionMap actions)
    {
        final String ACTION = "insertElementAction";
        //  Ctrl-I
        int meta = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_I, meta);
        getInputMap().put(stroke, ACTION);
        actions.put(ACTION, new AbstractAction(ACTION)
        {
            public void actionPerformed( final ActionEvent event )
            {
                GridCell cell = getCurrentCell();
                if (!isValidCell(cell))
                    return;
                Object object = getValueAt(cell.getRow(), cell.getColumn());
                // A value whose text is empty, such as an empty string, opens no popup.
                if (object.toString().length() == 0)
                    return; //  swallow
                if (object instanceof ElementCell) {
                    final ElementCell item = (ElementCell)object;
                    showPopupFor(BreakdownSheet.this, item.getValueText(), cell, item.getCategory());
                }
                else if (object instanceof CategoryCell) {
                    final CategoryCell item = (CategoryCell)object;
                    // A category cell opens the popup for its label with nothing preselected.
                    showPopupFor(BreakdownSheet.this, item.getLabel(), cell, null);
                }
            }
        });
    }

    public void focusSceneInfo() {
        scheduleModel.focusSceneInfo();
    }
    
    public void focusElements() {
        scheduleModel.focusElements();
    }
    
    
    /**
     * Replaces the standard focus traversal, so focus moves on to the scene info view rather than
     * to the next component.
     */
    public void transferFocus() {
        focusSceneInfo();
    }
    
    /**
     * Plain Enter reuses the action name that addTabKeyBinding registers, so Enter moves like Tab.
     * This binding sits in the focused-component input map, and the name is resolved in the shared
     * ActionMap when the key is pressed.
     */
    private final void addEnterKeyAction(ActionMap actions)
    {
        final String ACTION = TabAction.getActionName();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        getInputMap().put(stroke, ACTION);
    }
    
 

    /**
     * The stroke bound here is Shift-Enter, mapped to the Shift-Tab action so that it moves
     * backwards.
     */
    private final void addCtrlEnterAction(ActionMap actions)
    {
        final String ACTION = ShiftTabAction.getActionName();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK);
        getInputMap().put(stroke, ACTION);
    }
    
    /**
     * Tab goes into the ancestor-of-focused-component map, where JTable keeps its own Tab binding,
     * so it replaces the default cell move and also fires while a child component such as a cell
     * editor has focus.
     */
    private final void addTabKeyBinding(ActionMap actions) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        InputMap binding = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        TabAction action = new TabAction(this);
        binding.put(keyStroke, TabAction.getActionName());
        actions.put(TabAction.getActionName(), action);
    }
    
    private final void addShiftTabBinding(ActionMap actions) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK);
        InputMap binding = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ShiftTabAction action = new ShiftTabAction(this);
        binding.put(keyStroke, ShiftTabAction.getActionName());
        actions.put(ShiftTabAction.getActionName(), action);
    }

    private final void swapTabKeys(ActionMap actions) {
        final String ACTION = "tabKeyAction";
        InputMap map = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK);
        KeyStroke ctrl  = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        KeyStroke down  = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
        KeyStroke up    = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
        Object previous  = map.get(ctrl);
        Object next = map.get(enter);
        map.put(down, previous);
        map.put(up, next);
    }
    
    /**
     * An exception in any step skips the remaining bindings and is only traced, so the table still
     * opens with whatever was bound up to that point.
     */
    private final void addKeyBindings()
    {

        try {
            ActionMap actions = getActionMap();
            addEditElementAction(actions);
            addTabKeyBinding(actions);
            addShiftTabBinding(actions);
            addEnterKeyAction(actions);
            addCtrlEnterAction(actions);
            addInsertElementAction(actions);
        }
        catch (final Exception e) {
            TraceLog.trace("Error in adding clipboard key listeners to table!");
        }

    }

    
   
    
    

    /**
     * The names cut, copy, paste and selectAll are the ones used by JTable's default input map, so
     * the usual shortcuts reach these EditActions instead of the built-in ones.
     */
    private final void addClipboardActions()
    {
        // Install clipboard actions in the table's action map
        try {
            ActionMap actions = getActionMap();
            actions.put("cut", new EditActions.CutAction());
            actions.put("copy", new EditActions.CopyAction());
            actions.put("paste", new EditActions.PasteAction());
            actions.put("selectAll", new EditActions.SelectAllAction());
            actions.put("delete", new EditActions.DeleteAction());
            actions.put("undo", new EditActions.UndoAction());
        }
        catch (final Exception e) {
            TraceLog.trace("Error in adding clipboard key listeners to table!");
        }
       
    }


    /**
     * Replaces the shown element keys and rebuilds the cells. selectElementByName calls this after
     * every toggle, passing the strip's items.
     */
    public void updateElements(HashSet elements) {
        elementSet.setElementKeys(elements);
        refreshItems();
    }
    
    public BreakdownCategoryModel getElementSet() {
        return elementSet;
    }
 
    /**
     * Reloads the model, recounts the elements for the current strip and its date, then sets the
     * cells and repaints. Without an open document it returns early and keeps the old cells. Any
     * failure, such as an unset schedule view, is only traced, and the table keeps its previous
     * items.
     */
    public void refreshItems() {
        try {
          
            if (!SchedulerApp.hasDocument())
                return;
            elementSet.refresh();
            elementSet.updateCounts(scheduleModel.getCurrentStrip().getDate(), scheduleModel.getCurrentStrip());
            setItems(elementSet.getCells());
            super.resizeAndRepaint();
        }
        
        catch (final Exception e) {
            TraceLog.trace("Error in refreshin table items!");
        }
        
    }

    /**
     * Clears the selection before refreshStructure, so no old cell stays selected across the
     * structure change.
     */
    public void resetSelectionAndRefresh() {
        resetSelection();           
        super.refreshStructure();
    }
    
    
    

    /**
    * Stores the current preferred column widths and reapplies them to the table
    */
    public void storeColumnWidths()
    {
     
        TableColumnModel m = getColumnModel();
        
        // Stops at the shorter of the column count and the array's ten entries. Extra columns keep
        // their own widths, and entries with no column keep their old values.
        for (int c = 0; c < m.getColumnCount() && c < columnWidths2.length; c++) {
            TableColumn column = m.getColumn(c);
            columnWidths2[c] = column.getPreferredWidth(); 
            column.setWidth(column.getPreferredWidth());
        }
        super.setColumnWidths(columnWidths2);
    }
    
    public void setScheduleModel(BreakdownSheetView m) {
        scheduleModel = m;
    }
    
    public BreakdownSheetView getScheduleModel() {
        return scheduleModel;
    }

    
    
    
    
    /**
     * Returns null for invalid cells, empty cells and non-element cells, so callers only need to
     * test for null.
     */
    private final ElementCell getElementItemAt(GridCell cell) {
        ElementCell item = null;
        if (!super.isValidCell(cell))
            return item;
        Object object = super.getItemAt(cell);
        if (object == null)
            return item;
        if (!(object instanceof ElementCell))
            return item;
        item = (ElementCell)object;
        return item;
    }
    
    /**
     * Same checks as getElementItemAt, but returns only CategoryCell values.
     */
    private final CategoryCell getCategoryItemAt(GridCell cell) {
        CategoryCell item = null;
        if (!super.isValidCell(cell))
            return item;
        Object object = super.getItemAt(cell);
        if (object == null)
            return item;
        if (!(object instanceof CategoryCell))
            return item;
        item = (CategoryCell)object;
        return item;
    }

    
    
    /**
     * Scans row by row, left to right, and returns the first element cell whose label equals the
     * element's name, or null when none matches. The returned GridCell is the scan's own cursor,
     * which the break leaves on the match.
     */
    private final GridCell findElementCell(ElementData2 e) {
        GridCell result = null;
        boolean found = false;
        GridCell cell = new GridCell(0,0); //  used for indexing
        TableModel model = super.getModel();
        final int rows = model.getRowCount();
        final int columns = model.getColumnCount();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                cell.setPosition(r, c);
                ElementCell item = getElementItemAt(cell);
                if (item == null)
                    continue;
                if (!item.getLabel().equals(e.getName()))
                    continue;
                result = cell;
                found = true;
                break;
            }
            if (found)
                break;
        }
        return result;
    }
    
    /**
     * Same row-major scan as findElementCell, matching category cell labels against the category
     * name.
     */
    private final GridCell findCategoryCell(Category2 c) {
        GridCell result = null;
        boolean found = false;
        GridCell cell = new GridCell(0,0); //  used for indexing
        TableModel model = super.getModel();
        final int rows = model.getRowCount();
        final int columns = model.getColumnCount();
        for (int r = 0; r < rows; r++) {
            for (int cc = 0; cc < columns; cc++) {
                cell.setPosition(r, cc);
                CategoryCell item = getCategoryItemAt(cell);
                if (item == null)
                    continue;
                if (!item.getLabel().equals(c.getCategoryName()))
                    continue;
                result = cell;
                found = true;
                break;
            }
            if (found)
                break;
        }
        return result;
        
    }
    

    
    /**
     * Does nothing when the element has no cell. Otherwise it selects the cell and scrolls it into
     * view.
     */
    public void selectElement(ElementData2 e) {
        GridCell cell = findElementCell(e);
        if (cell == null)
            return;
        GridCell position = cell;
        selectCell(position);
        TableUtils.scrollCellToVisible(this, position.getRow(), position.getColumn());
    }


    /**
     * Does nothing when the category has no cell. Otherwise it selects the cell and scrolls it
     * into view.
     */
    public void selectCategory(Category2 c) {
        GridCell cell = findCategoryCell(c);
        if (cell == null)
            return;
        GridCell position = cell;
        selectCell(position);
        TableUtils.scrollCellToVisible(this, position.getRow(), position.getColumn());
    }
    
    /**
     * Answers only while the tracked component is this table, which focusGained sets. In all other
     * cases it returns false.
     */
    public boolean isElementSelected() {
        if (this == (Component) ComponentTracker.getInstance().getComponent())
            return (getSelectedElement()) != null;
        return false;
    }

    public boolean isCategorySelected() {
        if (this == (Component) ComponentTracker.getInstance().getComponent())
            return (getSelectedCategory())  != null;
        return false;
    }
    
    /**
     * The element is looked up in the element set by the selected cell's category string.
     */
    public ElementData2 getSelectedElement() {   
        if (this == (Component) ComponentTracker.getInstance().getComponent()) {
            Switchable item  = super.getSelectedItem();
            if (item != null && (item instanceof ElementCell))
                return elementSet.findElement(((ElementCell)item).getCategory());
            return null;
        }
        return null;
    }
    
    /**
     * The category is looked up by the selected category cell's category string, not by its label.
     */
    public Category2 getSelectedCategory() {
        if (this == (Component) ComponentTracker.getInstance().getComponent()) {
            Switchable item  = super.getSelectedItem();
            if (item != null && (item instanceof CategoryCell))
                return elementSet.findCategory(((CategoryCell)item).getCategory());
            return null;
        }
        return null;
    }

    /**
     * Scans columns from right to left and returns the bottom-most valid cell of the first column
     * that has one. If no valid cell is found, an unpositioned cell is returned.
     */
    public GridCell findLastFilledCell() {
        final int columns = getColumnCount();
        final int rows = getRowCount();
    
        GridCell cell = new GridCell();
        GridCell previous = new GridCell();
        //  Test all columns
        for (int c = columns - 1; c >= 0; c--) {
            //  test all rows
            for (int r = rows - 1; r>= 0; r--) {
                // Example: with 3 rows and 2 columns where only (0,1) and (1,0) are valid, column
                // 1 is scanned first from row 2 upward, and (0,1) is returned.
                cell.setPosition(r, c);
                if (super.isValidCell(cell)) {
                    return cell;
                }
            }
        }
        // previous is never positioned, so a sheet with no valid cell returns an unpositioned cell
        // that callers must check with isValid.
        return previous;
    }
        
    private final void scrollToCell(GridCell cell) {
       
        
        //  Auto-scroll desired row and column into position
        int row = cell.getRow();
        int column =cell.getColumn();
        TableUtils.scrollCellToVisible(this, row, column);
    
    }
    
    /**
     * Used after clipboard edits. It keeps the old cell if it is still valid; otherwise it falls
     * back to the bottom cell of the rightmost column that still has one. With no element keys, or
     * with no valid cell at all, nothing is selected.
     */
    private final void selectCellOrLast(GridCell cell) 
    {
        // Copied so that the fallback never changes the caller's GridCell.
        GridCell currentCell = new GridCell(cell);
        if (!super.isValidCell(currentCell)) {
            if (elementSet.hasNoElementKeys())
                return;
            currentCell = findLastFilledCell();
            if (!currentCell.isValid())
                return;
        }
        selectCell(currentCell);
        scrollToCell(currentCell);
    }

 

  
    
     /**
      * Selects the clicked cell, then opens the popup at the click point only when that cell holds
      * a category. Exceptions are traced and swallowed.
      */
     public void handleCellClick(MouseClickState mouse) 
    {
        try {
            super.selectCell(mouse.getCell());
            
            //  Invoke popup menu on cell if valid
            Switchable item = super.getSelectedItem();
            if (item == null)
                return;
            if (!(item instanceof CategoryCell))
                return;
            final CategoryCell categoryItem = (CategoryCell)item;
            showPopupAt(categoryItem.getLabel(), mouse.getPoint(), null);
        }
        catch (final Exception e) {
            TraceLog.trace("Error in invoking popup element combobox!");
        }
    }
    
    /**
     * The popup is placed at the top-left corner of the cell's rectangle.
     */
    private final void showPopup(String category, GridCell cell, String currentElement) {
        //  Find popup position
        showPopupAt(category, super.getCellRect(cell.getRow(), cell.getColumn(), false).getLocation(), currentElement);
    }

    
    /**
     * Builds a new popup each call; the previous one is replaced in the popup field. On confirm, a
     * known element is toggled on the strip. An unknown name is added to the store after asking,
     * unless isEntryFinished returns true, in which case it is added without asking. The name is
     * added only if the store accepts it, and an ELEMENT_ADD undo entry is recorded. The popup
     * text is cleared in every case.
     */
    private final void showPopupAt(final String category, final Point point, String currentElement)
    {
        // The popup lists the category's elements in sorted order, together with the strip's
        // current element keys.
        ElementStore elements = SchedulerApp.getDocument().getElements();
        popup = new ElementList(elements.getSortedElements(category), elementSet.getElementKeys());
        popup.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) {
                //  Element or null
                ElementData2 item  = getPopup(BreakdownSheet.this).getSelectedElement();
                //  Toggle the chosen element
                
                if (item != null) {
                    // A known element is toggled on or off the strip by its unique id, which
                    // selectElementByName uses as an element-store key.
                    selectElementNamed(BreakdownSheet.this, item.getUniqueId());
                }
                //  Name was not found
                else {
                    String name = getPopup(BreakdownSheet.this).getEnteredName().trim();
                    int answer = JOptionPane.YES_OPTION;
                    
                    // For a finished entry the question is skipped and answer stays YES_OPTION, so
                    // the name is added directly.
                    if (!getPopup(BreakdownSheet.this).isEntryFinished()) {
                        //  Offer to add a new name here
                        getPopup(BreakdownSheet.this).setActive(false);
                        // The popup is deactivated while the modal question is open, then
                        // reactivated and given focus back.
                        answer = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(BreakdownSheet.this), "There is no element '" + name + "' in category '" + category + "'. Do you want to add it?", "Unknown Element Name", JOptionPane.YES_NO_OPTION);
                        getPopup(BreakdownSheet.this).setActive(true);
                        getPopup(BreakdownSheet.this).refocus();
                    }
                    //  Add the new element
                    if (answer == JOptionPane.YES_OPTION)
                    {
                        ElementData2 element = new ElementData2(name, category);
                        element.applyCategoryCase();
                        //  Add it to element's db's list

                        SchedulerApp.getInstance();
                        ElementStore elements = SchedulerApp.getDocument().getElements();
                        // addElementChecked may refuse the element. In that case no undo entry is
                        // pushed and the popup list stays unchanged.
                        boolean isAdded = elements.addElementChecked(element, true);
                        if (isAdded) {
                            final Strip2 strip = getScheduleModel().getCurrentStrip();
                            ElementKey key = new ElementKey(element.getName(), element.getAnchor());
                            // The undo entry names the new element by name and anchor and is keyed
                            // to the current strip. The element is not put on the strip here, only
                            // into the store and the popup list.
                            UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.ELEMENT_ADD, key));
                            ElementStore.propagateRename(false, category, null, element, false);
                            //  Add this element to popup's list
                            getPopup(BreakdownSheet.this).addElement(element);
                        }
                    }
                }
                // Runs on every confirm, whether the name was toggled, added, refused or declined.
                getPopup(BreakdownSheet.this).setText("");
            }
        });
       
     
        // currentElement is used as an element-store key to preselect that element.
        if (currentElement != null)
            popup.selectElement(elements.getElementByKey(currentElement));
  
        popup.showAt(this, point.x, point.y);
    }

    /**
     * Toggles one element on the current strip. Keys already present are cleared with an
     * ELEMENT_REMOVE undo entry; absent ones are applied with ELEMENT_ADD. The sheet is then
     * rebuilt from the strip's items, the document is marked modified, other views are refreshed,
     * and a report event is sent with code 4 for a removal or 3 for an addition.
     */
    private final void selectElementByName(String name)
    {
        BreakdownCategoryModel elementSet = getElementSet();
        final BreakdownSheetView schedule = getScheduleModel();
        ElementStore elementList = SchedulerApp.getDocument().getElements();
        ElementData2 element = elementList.getElementByKey(name);
        final Strip2 strip = schedule.getCurrentStrip();
        //  Toggle elements and update display
        boolean contains = elementSet.containsElementKey(name);
        if (contains) 
        {
            strip.clearItem(element);
            ElementKey key = new ElementKey(element.getName(), element.getAnchor());
            UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.ELEMENT_REMOVE, key));
        }
        else 
        {
            strip.applyItem(element);
            ElementKey key = new ElementKey(element.getName(), element.getAnchor());
            UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.ELEMENT_ADD, key));
        }
      
        //  Reset elements as determined above
        updateElements(strip.getItems());      
        refreshStructure();  
        SchedulerApp.setDocumentModified(true);
        ItemStateUpdater.refreshAll();
        
        SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, (contains ? 4 : 3), new ScheduledRequest(this, element, null));
        // This method is reached from the popup's listener, so popup is already set when it is
        // repainted here.
        getPopup(BreakdownSheet.this).repaintPopup();
        // After a removal, the selection moves to the element's category cell, because the
        // element's own cell is rebuilt away.
        if (contains)
            selectCategory(element.getCategoryDefinition());
    }

    /**
     * Looks up the given key in the element store and opens the edit dialog for it. It returns
     * quietly when the key is unknown or the dialog returns null, and only traces exceptions.
     */
    private final void editElementDialog(String category )
    {
        try {
            final ElementStore elements = SchedulerApp.getDocument().getElements();  
            if (!SchedulerApp.hasDocument()) 
                return;
            final ElementData2 current = elements.getElementByKey(category);
            if (current == null)
                return;
            final ElementData2 edited = ElementStore.editElementInComponent(this, current, true, 51);
            if (edited == null)
                return;
        }
        catch (final Exception e) {
            TraceLog.trace("Error in invoking Edit element dialog!");
        }
    }

  
    /**
     * Only a selected element cell opens the dialog, with its category string passed on as the
     * lookup key.
     */
    private final void editCurrentElement()
    {
     
        Switchable item = super.getSelectedItem();
        if (item == null)
            return;
        if (!(item instanceof ElementCell))
            return;
        final ElementCell element = (ElementCell)item;
        editElementDialog(element.getCategory());
    }
    
    

    
    
    /**
     * Handles a double-click. A press whose x is left of the flag icon's width shows the flag
     * details; any other spot opens the edit dialog. iconSize is recorded when the cell is
     * rendered, so it is 0 by 0 for unflagged cells, and for x at 0 or more the flag test then
     * fails. Example: with a 16-pixel flag, x values below 16 show the details.
     */
    private final void handleElementClick(MouseClickState mouse)
    {
        //  Invoke Edit Element dialog, if double-click is in valid cell
        try 
        {
            GridCell cell = mouse.getCell();
            Object object = getValueAt(cell.getRow(), cell.getColumn());
            if (object.toString().length() == 0)
                return; //  swallow
            if (object instanceof ElementCell) {
                ElementCell item = (ElementCell)object;            
                Dimension iconSize =  item.getIconSize();
                //  Click on the flag icon
                if (mouse.getMouseX() < iconSize.getWidth()) {
                    SchedulerApp.getWindowManager().showFlagDetails(null, item.getValueText(), item.getLabel());
                    return;
                }
            }
            // A non-element value also reaches this call. editCurrentElement acts on the selected
            // item and ignores anything that is not an element cell.
            editCurrentElement();
        }
        catch (final Exception e) {
            TraceLog.trace("Error in invoking Edit element dialog!");
        }
        
    }


/**
 * True only for a press with the shortcut modifier on a valid cell that holds a CategoryCell. The
 * modifier is checked first, so plain presses never reach the cell lookup.
 */
private final boolean isCategoryCell(MouseClickState mouse) {
        boolean result = false;
        
        if (!mouse.isShortcutDown())
            return result;
        


        GridCell cell = mouse.getCell();
        if (!super.isValidCell(cell))
            return result;
        Object object = super.getItemAt(cell);
        if (object == null)
            return result;
        if (!(object instanceof CategoryCell))
            return result;
        

        return true;
    }
    
    
    
    
    /**
     * Called on mouse press only, so one gesture is handled once.
     */
    private final void handleMouse(MouseEvent e) {
        MouseClickState mouseState = new MouseClickState(e);        
        // A shortcut-press on a category opens the popup. Otherwise only a double-click acts, and
        // it goes to the element handling.
        if (isCategoryCell(mouseState)) {
            handleCellClick(mouseState);
        }
        else if (mouseState.isDoubleClick()) {
            if (e.getSource() instanceof BreakdownSheet) {
                BreakdownSheet table = (BreakdownSheet)e.getSource();
                getCellRenderer(mouseState.getCell().getRow(), mouseState.getCell().getColumn());
            }
            handleElementClick(mouseState);
        }
    }
    

     
   /**
    * Opens the popup for the category in cell (0,0) when the model has any cells. The cell's
    * selection is not changed.
    */
   public void selectFirstCategory() {
        Object object = getValueAt(0,0);
        
        GridCell cell = new GridCell(0,0);
        if (elementSet.getCells().size() < 1)
            return;
        if (object instanceof CategoryCell) {
            CategoryCell item = (CategoryCell)object;
            showPopup(item.getLabel(), cell, null);
        }
    }
    
    /**
    * Mouse listener for editing item values, e.g., actors, props, ...
    */
    
    
    public void mouseClicked(MouseEvent event) {

    }
    

    //  E.g., for editing an item in a cell
    public void mousePressed(MouseEvent event) {       
        handleMouse(event);
    }
       
    public void mouseReleased(MouseEvent evt) {      

    }
                
    public void mouseEntered(MouseEvent event) {

    }

    public void mouseExited(MouseEvent event) {

    }
        
    
    /**
     * Records this table as the tracked component, which the isElementSelected and
     * getSelectedElement checks require. It then reselects the current cell while keeping the
     * items that were selected before.
     */
    public void focusGained(FocusEvent event) 
    {
        // Track component
        ComponentTracker tracker = ComponentTracker.getInstance();
        tracker.setComponent(this);
        tracker.setAnchor(this);
        
        // Select cell
        ArrayList items = super.getSelectedItems();
        super.selectCurrentCell();
        super.selectItems(items);
    }
    
    
    
    public void focusLost(FocusEvent event) 
    {

    }
    //  ------------------------------------------------------------------------
    //  Support for clipboard functions
    
    public void cut() {
        // The current cell is captured before the edit, so selectCellOrLast can return to it, or
        // to the last filled cell if the edit emptied it.
        GridCell cell = getCurrentCell();
        BreakdownSheetEditor editor = new BreakdownSheetEditor();
        editor.cut(this);
        //  Handle undo here
        ArrayList undoElements = editor.getClipboardElements();
        
        // The editor reports the elements it removed. Null means nothing was cut and no undo entry
        // is pushed; otherwise one ELEMENTS_REMOVE entry covers them all.
        if (undoElements != null) {
            Strip2 strip = getScheduleModel().getCurrentStrip();
            UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.ELEMENTS_REMOVE, undoElements));
        }
        
        refreshItems();
        ItemStateUpdater.refreshAll();
        SchedulerApp.setDocumentModified(true);
        selectCellOrLast(cell);
    }
    
  
    public void copy() {
        BreakdownSheetEditor editor = new BreakdownSheetEditor();
        editor.copy(this);
    }
    

    
    public void paste() {
        GridCell cell = getCurrentCell();
        BreakdownSheetEditor editor = new BreakdownSheetEditor();
        editor.paste(this);
        //  Handle undo here
        ArrayList undoElements = editor.getClipboardElements();
        
        // Null means nothing was pasted. Otherwise one ELEMENTS_ADD entry covers all pasted
        // elements on the current strip.
        if (undoElements != null) {
            Strip2 strip = getScheduleModel().getCurrentStrip();
            UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.ELEMENTS_ADD, undoElements));
        }
        
        refreshItems();
        ItemStateUpdater.refreshAll();
        SchedulerApp.setDocumentModified(true);
        selectCellOrLast(cell);
    }
    
  
    
    /**
     * Follows the same refresh sequence as cut: rebuild the cells, refresh other views, mark the
     * document modified, then reselect.
     */
    public void delete() {
        GridCell cell = getCurrentCell();
        BreakdownSheetEditor editor = new BreakdownSheetEditor();
        editor.delete(this);
        refreshItems();
        ItemStateUpdater.refreshAll();
        SchedulerApp.setDocumentModified(true);
        selectCellOrLast(cell);
    }

    @Override
    public void selectAll() {
        BreakdownSheetEditor editor = new BreakdownSheetEditor();
        editor.selectAll(this);
    }

  
    public void onSelectionChanged() 
    {
        
    }

    /**
     * Cut, copy, delete and paste are all enabled exactly when the sheet has at least one element
     * key; the clipboard contents are not checked.
     */
    public boolean canCut() {
        return !elementSet.hasNoElementKeys();
    }
    
    public boolean canCopy() {
        return !elementSet.hasNoElementKeys();
    }
    
    /**
     * Depends on the global single-selection holder rather than on this sheet's contents.
     */
    public boolean canSelectAll() {
        return SingleSelectionHolder.getInstance().isElementSelectable(ItemKind.ELEMENTS);
    }
    
    public boolean canDelete() {
        return !elementSet.hasNoElementKeys();
    }
    
    public boolean canPaste() {
        return !elementSet.hasNoElementKeys();
    }
    
    public boolean canInsert() {
        return false;
    }
    
    public boolean isEditable() {
        return true;
    }
    
    
      /**
       * Returns the field itself, so changes made by the caller alter the widths that are
       * reapplied later.
       */
      public int[] getColumnWidths() {
        return columnWidths2;
    }
    
    /**
     * Copies preferred widths from the given model, up to ten columns, then reapplies them. With a
     * null model it only reapplies the stored widths.
     */
    public void readColumnWidths(TableColumnModel model) {
        if (model != null) {
            for (int c = 0; c < model.getColumnCount() && c < columnWidths2.length; c++) {
                columnWidths2[c] = model.getColumn(c).getPreferredWidth();
            }
        }
        super.setColumnWidths(columnWidths2);
    }

    /**
     * The anonymous actions and listeners above call these static forwarders to reach the private
     * edit, popup and toggle methods and the popup field of a given table.
     */
    public static void invokeEditCurrent(BreakdownSheet table) {
        table.editCurrentElement();
    }
    
    public static void showPopupFor(BreakdownSheet table, String category, GridCell cell, String currentElement) {
        table.showPopup(category, cell, currentElement);
    }
    
    public static ElementList getPopup(BreakdownSheet table) {
        return table.popup;
    }
    
    public static void selectElementNamed(BreakdownSheet table, String name) {
        table.selectElementByName(name);
    }
    
}
