package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ElementQuickEntry extends JPanel
    implements ListSelectionListener, TableModelListener, KeyListener, ReportEventHandler, ChoiceListener,
    ViewListener2, ElementActionListener, BoardListener
{
    public final static String ALL_CATEGORIES = "All Categories";
    //
    //  Constants
    //
    public final static int FIELD_COLUMN = 0;
    public final static int CONDITION_COLUMN = 1;
    public final static int VALUE_COLUMN = 2;
    public final static int CATEGORY_COLUMN = 3;
    public final static int COLUMN_COUNT = 4;
    public final static int MIN_COLUMN_WIDTH = 15;
    public final static int MIN_LAST_COLUMN_WIDTH = 60;
    public final static String LIST_SEPARATOR = ",";
    //
    //  Members
    //
    public final static int[] COLUMN_WIDTHS = new int[] {35, 70, 120, 240};
    private final static Category2 ALL_CATEGORIES_ITEM = new Category2(ALL_CATEGORIES);
    private JPanel centerPanel = null;
    private JPanel bottomPanel = null;
    private JComboBox lookInCombo = null;
    private boolean sheetMode = false;

    private JPanel tablePanel = null;
    private JPanel searchPanel = null;
    private JScrollPane tableScrollPane = new JScrollPane();
    private JTable elementTable = new JTable();
    private ElementTableModel tableModel = null;
    private JPanel fieldPanel = null;
    private JComboBox fieldCombo = null;
    private JComboBox conditionCombo = null;
    private JTextField valueField = null;
    private TextRestrictDocument valueHistory = new TextRestrictDocument(256);
    private JComboBox categoryCombo = null;
    private JButton searchButton = null;
    private FieldChangeListener fieldListener = new FieldChangeListener();
    private NoOpListener conditionListener = new NoOpListener();
    private CategoryChangeListener categoryListener = new CategoryChangeListener();
    private FindListener findListener = new FindListener();
    private StateUpdateListener stateListener = new StateUpdateListener();
    //
    //  Action Buttons
    //
    private JPanel buttonPanel = null;
    private JButton findButton = null;
    private JButton findAllButton = null;
    private JButton findNextButton = null;
    private JButton findPrevButton = null;
    private JButton closeButton = null;
    private Category2 currentCategory = null;
    private boolean[] columnVisible = new boolean[] {true, true, true, true};
    private boolean canEdit = true;
    private boolean hideElementIds = false;
    private FindSelectFrame owner = null;
    private SearchController searchNavigator = new SearchController();
    private String lastFieldSelection = null;
    private FindStatusLabel statusLabel = new FindStatusLabel();

    /**
     *  Constructor
     */
    public ElementQuickEntry(FindSelectFrame frame)
    {
        owner = frame;
        initialize();
        addTableMouseListener();
    }

    public boolean initialize()
    {
        boolean ok = true;
        //
        //  Default ourselves to enabled if possible.
        //
        BreakdownSheetWindow sheetWin = (BreakdownSheetWindow)SchedulerApp.getWindow(51);
        // Editing is allowed only when window 51 exists and reports itself editable. Without it,
        // the check-box column (column 0) is hidden by refreshState.
        canEdit = (null != sheetWin) && sheetWin.isEditable();
        SchedulePreferences2 prefs = SchedulerApp.getDocument().getScheduleProperties();
        // With no preferences, the id column (column 1) is hidden.
        hideElementIds = (null == prefs) || prefs.isHideElementBoardIDs();
        //
        //  Set up our table model for the Element table.
        //
        tableModel = new ElementTableModel(elementTable.getColumnModel());
        elementTable.setModel(tableModel);
        tableModel.addTableModelListener(this);
        TableColumn checkBoxColumn = tableModel.getColumn(0);
        checkBoxColumn.setCellRenderer(new CheckBoxCellRenderer());
        //
        //  Understand the lay-out that we are about to create.
        //  There are four major areas:
        //
        //      ElementQuickEntry(center)
        //          searchPanel(top)
        //          bottomPanel(bottom)
        //          buttonPanel(right)
        //
        //  The bottomPanel(bottom) line can be simplified as it is just a label and a combo
        //  box that is used to govern whether we are looking in stripboards or in breakdown
        //  sheets. The lookInCombo is added to this field.
        //
        //  where searchPanel is organized as:
        //
        //      fieldPanel(north)
        //          fieldCombo, .etc.
        //      tablePanel(center)
        //          element table
        //
        buildTablePanels();
        buildButtonPanel();
        buildSearchFields();
        buildLookInPanel();
        buildTable();
        refreshState();
        // The selection listener is attached last so that building the panel does not fire
        // valueChanged before every control exists.
        ListSelectionModel selMode = elementTable.getSelectionModel();
        selMode.addListSelectionListener(this);
        selMode.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return ok;
    }
    /**
     *  Delay setting the focus to the value field.
     */
    public void focusValueField()
    {
        Runnable focuser = new Runnable()
        {
            public void run()
            {
                valueField.requestFocus();
            }
        };
        // Focus is requested after pending events run, so the value field can take it once it is
        // showing.
        SwingUtilities.invokeLater(focuser);
    }
    /**
     * A means to size the element table to match the width of the parent.
     */
    public void updateColumnWidths()
    {
        int lastVisible = -1;
        int collapsibleWidth = 0;
        for (int ii = 0; ii < COLUMN_COUNT; ii++)
        {
            if (isColumnVisible(ii))
            {
                lastVisible = ii;
                setColumnWidth(ii, COLUMN_WIDTHS[ii]);
                collapsibleWidth += COLUMN_WIDTHS[ii];
            }
            else
            {
                setColumnWidth(ii, 0);
            }
        }
        //
        //  Adjust the last visible to be the remainder.
        //
        if (lastVisible >= 0)
        {
            // The last visible column takes whatever width the other visible columns leave. For
            // example, with all columns visible and a table 600 wide: 600 - (465 - 240) = 375. The
            // result is never less than MIN_LAST_COLUMN_WIDTH.
            int lastWidth = elementTable.getWidth() - (collapsibleWidth - COLUMN_WIDTHS[lastVisible]);
            if (lastWidth < MIN_LAST_COLUMN_WIDTH)
            {
                lastWidth = MIN_LAST_COLUMN_WIDTH;
            }
            setColumnWidth(lastVisible, lastWidth);
        }
    }
    /**
     *
     *  Get (exact) column width.
     * @param columnIndex column of interest.
     * @return pixel width.
     */
    public int getColumnWidth(int columnIndex)
    {
        int width = 0;
        TableColumn column = tableModel.getColumn(columnIndex);
        if (null != column)
        {
            width = column.getWidth();
        }
        return width;
    }
    /**
     * Set column width; a width of 0 hides the column.
     *
     * @param columnIndex column of interest.
     * @param pixWidth pixel width.
     */
    public void setColumnWidth(int columnIndex, int pixWidth)
    {
        TableColumn column = tableModel.getColumn(columnIndex);
        if (null != column)
        {
            // A width of 0 pins min, max and preferred width to 0 and turns off resizing, so the
            // user cannot drag a hidden column back into view. Visible columns are capped at the
            // current table width.
            column.setResizable(0 != pixWidth);
            column.setMinWidth((0 == pixWidth) ? 0 : MIN_COLUMN_WIDTH);
            column.setMaxWidth((0 == pixWidth) ? 0 : elementTable.getWidth());
            column.setPreferredWidth(pixWidth);
        }
    }
    /**
     *  Create the center, search and bottom panels.
     */
    private final void buildTablePanels()
    {
        try
        {
            //
            //  Set up the UI/layout elements.
            //
            elementTable.getTableHeader().setReorderingAllowed(false);
            centerPanel = new JPanel(new BorderLayout(5, 1));
            bottomPanel = new JPanel(new BorderLayout(5, 5));
            searchPanel = new JPanel(new BorderLayout(5, 5));
            searchPanel.setBorder(BorderFactory.createEtchedBorder());
            centerPanel.add(searchPanel, BorderLayout.CENTER);
            centerPanel.add(bottomPanel, BorderLayout.SOUTH);
            setLayout(new BorderLayout(5, 5));
            add(centerPanel, BorderLayout.CENTER);
        }
        catch (Exception ex)
        {
            TraceLog.trace("Error in creating Center panel!");
        }
    }
    /**
     *  Set up the combo box that directs our search to the breakdown sheets
     *  or the stripboard(s).
     */
    private final void buildLookInPanel()
    {
        JPanel lookPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        bottomPanel.add(lookPanel, BorderLayout.WEST);
        lookInCombo = new PopupComboBox();
        refreshSheetTypeCombo();
        //
        //  Add these components to the given panel.
        //
        lookPanel.add(new JLabel("Look in:"));
        lookPanel.add(lookInCombo);
    }
    /**
     *  Build the field, condition, value and category search controls.
     */
    private final void buildSearchFields()
    {
        fieldPanel = new JPanel(new BorderLayout(5, 5));
        JPanel innerFieldPanel = new JPanel(new GridBagLayout());
        fieldPanel.add(innerFieldPanel, BorderLayout.WEST);
        searchPanel.add(fieldPanel, BorderLayout.NORTH);
        //
        //  Create our labels.
        //
        JLabel fieldLabel = new JLabel("Field:");
        JLabel conditionLabel = new JLabel("Condition:");
        JLabel valueLabel = new JLabel("Value:");
        //
        //  Create our fields.
        //
        fieldCombo = new PopupComboBox();
        populateFieldCombo();
        conditionCombo = new PopupComboBox();
        populateConditionCombo();
        valueField = new JTextField("");
        valueField.setHorizontalAlignment(JTextField.LEFT);
        valueField.setColumns(25);
        valueField.addActionListener(findListener);
        valueField.addKeyListener(this);
        if (SchedulerApp.useTextFieldFont)
        {
            valueField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        }
        valueHistory.attach(valueField);
        //
        //  Create the category filter.
        //
        JLabel categoryLabel = new JLabel("Category:");
        categoryCombo = new PopupComboBox();
        loadCategories(ALL_CATEGORIES);
        //
        //  Find button.
        //
        searchButton = new JButton("Search Elements");
        searchButton.setToolTipText("Find elements matching the specified criteria.");
        searchButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                performSearch();
            }
        });
        GridBagHelper.addToGrid(innerFieldPanel, fieldLabel,     0, 0, 5, 5, 1, 5, "W", 'N');
        GridBagHelper.addToGrid(innerFieldPanel, conditionLabel, 1, 0, 5, 5, 1, 5, "W", 'N');
        GridBagHelper.addToGrid(innerFieldPanel, valueLabel,     2, 0, 5, 5, 1, 5, "W", 'N');

        GridBagHelper.addToGrid(innerFieldPanel, fieldCombo,     0, 1, 1, 5, 5, 5, "W", 'H');
        GridBagHelper.addToGrid(innerFieldPanel, conditionCombo, 1, 1, 1, 5, 5, 5, "W", 'N');
        GridBagHelper.addToGrid(innerFieldPanel, valueField,     2, 1, 1, 5, 5, 5, "W", 'N');

        GridBagHelper.addToGrid(innerFieldPanel, categoryLabel, 0, 2, 1, 5, 1, 5, "W", 'N');
        GridBagHelper.addToGrid(innerFieldPanel, categoryCombo, 0, 3, 1, 5, 1, 5, "W",
            'H', 0.0, 0.0, 2, 1, 0, 0);
        GridBagHelper.addToGrid(innerFieldPanel, searchButton, 2, 3, 1, 5, 1, 5, "W", 'N');
    }
    /**
     *  Load the field combo box with the strings that describe the options for the field.
     */
    public void populateFieldCombo()
    {
        // The listener is detached while the combo is refilled, because removeAllItems and addItem
        // fire action events that would re-filter the table.
        fieldCombo.removeActionListener(fieldListener);
        fieldCombo.removeAllItems();
        fieldCombo.addItem(ScriptElement.ELEMENT_NAME);
        fieldCombo.addItem(FieldConstants.BOARD_ID);
        fieldCombo.addItem(FieldConstants.CATEGORY);
        fieldCombo.addItem(FieldConstants.NAME);
        fieldCombo.addItem(ScriptElement.ID_AND_NAME);
        fieldCombo.addItem(FieldConstants.START_DATE);
        fieldCombo.addItem(FieldConstants.FINISH_DATE);
        fieldCombo.addItem(FieldConstants.TOTAL_DAYS);
        fieldCombo.addItem(ScriptElement.CO_TRAVEL);
        fieldCombo.addItem(ScriptElement.OCCURRENCE);
        fieldCombo.addItem(ScriptElement.WORK);
        fieldCombo.addItem(ScriptElement.HOLD);
        fieldCombo.addItem(ScriptElement.HOLIDAY);
        fieldCombo.addItem(FieldConstants.RED_FLAG);
        fieldCombo.addItem(ScriptElement.MANUAL);
        //
        //  We're loaded up, so we can add the listener now.
        //
        fieldCombo.addActionListener(fieldListener);
    }
    /**
     *  Load the conditionCombo with the strings that describe the various
     *  types of search options that we support.
     */
    public void populateConditionCombo()
    {
        // The combo is refilled without firing conditionListener, and CONTAINS is reset as the
        // default every time. FieldChangeListener relies on this to reset the condition on a field
        // change.
        conditionCombo.removeActionListener(conditionListener);
        conditionCombo.removeAllItems();
        conditionCombo.addItem(ScriptElement.CONTAINS);
        conditionCombo.addItem(FieldConstants.STARTS_WITH);
        conditionCombo.addItem(ScriptElement.EQUALS);
        conditionCombo.setSelectedItem(ScriptElement.CONTAINS);
        conditionCombo.addActionListener(conditionListener);
    }
    /**
     *  Refresh the filter category list.
     */
    public void refreshCategoryFilter()
    {
        Category2 current = (Category2)categoryCombo.getSelectedItem();
        String initial = (null == current) ? ALL_CATEGORIES : current.getName();
        loadCategories(initial);
    }
    /**
     *  Add the current set of categories to the categories combo box.
     */
    public void loadCategories(String selectedCategory)
    {
        if (SchedulerApp.hasDocument())
        {
            try
            {
                ArrayList categories = SchedulerApp.getDocument().getCategories().getList(true);
                // Detaching first keeps the rebuild from triggering CategoryChangeListener, which
                // would call refreshState part way through the rebuild.
                categoryCombo.removeActionListener(categoryListener);
                categoryCombo.removeAllItems();
                categoryCombo.addItem(ALL_CATEGORIES_ITEM);
                ListIterator cursor = categories.listIterator();
                while (cursor.hasNext())
                {
                    categoryCombo.addItem(cursor.next());
                }
                Category2 select = SchedulerApp.getDocument().getCategories().findCategory(selectedCategory);
                // If the named category no longer exists (including "All Categories", which is not
                // in the list), the selection falls back to the "All Categories" item at index 0.
                if (null == select)
                {
                    select = (Category2)categoryCombo.getItemAt(0);
                }
                categoryCombo.setSelectedItem(select);
                categoryCombo.addActionListener(categoryListener);
                currentCategory = select;
                // currentCategory is set only here and in CategoryChangeListener. Before a
                // schedule exists it stays null, and findElementFromSearch and refreshTableFor
                // would then fail.
                tableModel.loadByKey(currentCategory.getName());
            }
            catch (Exception ex)
            {
                TraceLog.trace("ElementQuickEntry.loadCategories Error in creating categories combo box! " + ex);
            }
        }
    }
    /**
     *  Set up the button panel.
     */
    public void buildButtonPanel()
    {
        buttonPanel = new JPanel(new BorderLayout(5, 5));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel innerButtonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(innerButtonPanel, BorderLayout.NORTH);
        centerPanel.add(buttonPanel, BorderLayout.EAST);
        //
        //  Create our buttons.
        //
        ButtonFactory factory = new ButtonFactory()
        {
            @Override
            public void applySize(Dimension buttonSize)
            {
                final int pad = 15;
                buttonSize.width += pad;
            }
        };
        findPrevButton = factory.createButton("Find Prev", "Find Previous Elements", new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onFindPrevious();
            }
        });
        findButton = factory.createButton("Find", "Find Elements", new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onFind();
            }
        });
        findAllButton = factory.createButton("Find All", "Find All Elements", new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onFindAll();
            }
        });
        findNextButton = factory.createButton("Find Next", "Find Next Elements", new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onFindNext();
            }
        });
        closeButton = factory.createButton("Close", "Close Window", new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                owner.updateFrame();
            }
        });
        //
        //  Provide a label on the bottom row.
        //
        Dimension findSize = findPrevButton.getPreferredSize();
        statusLabel.setPreferredSize(findSize);
        statusLabel.setMinimumSize(findSize);
        statusLabel.setMaximumSize(findSize);
        //
        //  Add buttons to the grid.
        //
        final int xx = 0;
        GridBagHelper.addToGrid(innerButtonPanel, findButton,   xx, 0, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(innerButtonPanel, findAllButton,   xx, 1, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(innerButtonPanel, findNextButton,   xx, 2, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(innerButtonPanel, findPrevButton,   xx, 3, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(innerButtonPanel, new JSeparator(), xx, 5, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(innerButtonPanel, closeButton,  xx, 6, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(innerButtonPanel, new JLabel(SchedulerApp.getIconManager().getIcon("Edit/Edit_Search_L.gif")),
            xx, 7, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(innerButtonPanel, statusLabel,  xx, 8, 5, 5, 5, 5, "C", 'H');
        //
        //  Make the close button our default button.
        //
        JRootPane answer = getRootPane();
        // While the constructor runs the panel has no root pane yet, so this is usually skipped.
        // updateButtons later sets the default button itself.
        if (null != answer)
        {
            answer.setDefaultButton(closeButton);
        }
    }
    /**
     *  Find item in the list matching the current search criteria.
     */
    public void onFind()
    {
        searchNavigator.clearSearch();
        SortSelectCriteria2 criteria = buildSearchCriteria();
        if (null != criteria)
        {
            searchNavigator.setCriteria(criteria);
            searchNavigator.findFirst();
            updateButtons();
        }
        else
        {
            MessageDialogs.showInfo("Search item not found.", MessageResources.translate(
                    "MENU_EDIT_FIND_SHEET"));
        }
    }
    /**
     * Find all elements matching the search criteria.
     */
    public void onFindAll()
    {
        searchNavigator.clearSearch();
        SortSelectCriteria2 criteria = buildSearchCriteria();
        if (null != criteria)
        {
            searchNavigator.setCriteria(criteria);
            // Find All uses findAll from a cleared search, unlike Find, which uses findFirst.
            searchNavigator.findAll();
            updateButtons();
        }
        else
        {
            MessageDialogs.showInfo("Search item not found.", MessageResources.translate(
                    "MENU_EDIT_FIND_SHEET"));
        }
    }
    /**
     *  Go to the next item in the search list.
     */
    public void onFindNext()
    {
        searchNavigator.selectNextMatch();
        updateButtons();
    }
    /**
     *  Go to the previous item in the search list.
     */
    public void onFindPrevious()
    {
        searchNavigator.selectPreviousMatch();
        updateButtons();
    }
    /**
     * Set up a table to house the matching elements.
     */
    public void buildTable()
    {
        //
        //  Insert the table.
        //
        tablePanel = new JPanel(new BorderLayout(5, 5));
        searchPanel.add(tablePanel, BorderLayout.CENTER);
        tableScrollPane.setOpaque(true);
        tableScrollPane.getViewport().add(elementTable);
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);
    }
    /**
     *  Return the category (if any) specified by the given text.
     * @param defaultCategory returned when the value field names no category.
     * @return the category name or defaultCategory.
     */
    public String categoryFromText(String defaultCategory)
    {
        String source = defaultCategory;
        String value = valueField.getText();
        if (!FileUtils.isBlank(value))
        {
            //
            //  Check the value for any category specifier.
            //
            int delimPos = value.indexOf(":");
            if (delimPos >= 0)
            {
                String sub = value.substring(0, delimPos);
                Category2 catKey = SchedulerApp.getDocument().getCategories().findCategory(sub);
                if (null != catKey)
                {
                    source = catKey.getName();
                }
            }
        }
        return source;
    }
    /**
     *  Get search text if any.
     * @return non-null, maybe ""
     */
    public String getSearchText()
    {
        String search = valueField.getText();
        // Blank text is returned unchanged, so whitespace-only input comes back as is rather than
        // as "".
        int len = (FileUtils.isBlank(search)) ? 0 : search.length();
        if (len > 0)
        {
            //
            //  Strip any trailing ";"
            //
            if (';' == search.charAt(len - 1))
            {
                search = search.substring(0, len - 1);
            }
            //
            //  Strip any prefix or category specifier.
            //
            int delimPos = search.indexOf(":");
            // The prefix is stripped only if it names a real category. For example, "Cast:Bob"
            // becomes "Bob" when Cast exists; "x:y" stays "x:y".
            if (delimPos >= 0)
            {
                String sub = search.substring(0, delimPos);
                Category2 catKey = SchedulerApp.getDocument().getCategories().findCategory(sub);
                if (null != catKey)
                {
                    search = search.substring(delimPos + 1);
                }
            }
        }
        return search;
    }
    /**
     *  Select the table row of the given element.
     * @param targetElement element to select.
     * @return the selected row or -1.
     */
    public int selectElementRow(ElementData2 targetElement)
    {
        int row = -1;
        elementTable.clearSelection();
        if (null != targetElement)
        {
            row = tableModel.findRowIndex(targetElement.getName());
            if (row >= 0)
            {
                elementTable.getSelectionModel().setSelectionInterval(row, row);
                elementTable.repaint();
            }
        }
        return row;
    }
    /**
     * Find the element matching the search text and select it in the table.
     */
    public ElementData2 findElementFromSearch()
    {
        ElementData2 result = null;
        String search = getSearchText();
        if (!FileUtils.isBlank(search))
        {
            ElementStore es = SchedulerApp.getDocument().getElements();
            if (null != es)
            {
                String cat = categoryFromText(currentCategory.getName());
                result = es.findElementInCategory(cat, search);
                if (null != result)
                {
                    //
                    //  Locate the key in the table and ensure that that element is selected.
                    //
                    setSearchText(result.getName());
                    selectElementRow(result);
                }
            }
        }
        return result;
    }
    /**
     *  Delete the selectedElement - interactive!
     */
    public void deleteElement()
    {
        ElementData2 elem = null;
        try
        {
            elem = getSelectedElement();
            if (null == elem)
            {
                elem = findElementFromSearch();
            }
            if (null != elem)
            {
                Object[] key = MessageResources.args(elem.getName());
                int choice = MessageDialogs.askYesNo("ELEMENT_QUICK_ENTRY_DELETE_ELEMENT", "Elements", key);
                // Only choice 0 from the confirmation dialog deletes. The element is unlinked
                // before it is removed from the store.
                if (0 == choice)
                {
                    ElementStore es = SchedulerApp.getDocument().getElements();
                    es.removeLinksTo(elem);
                    es.removeElement(elem);
                    valueField.setText("");
                }
            }
            updateButtons();
        }
        catch (Exception ex)
        {
            String key = (null != elem) ? elem.getName() : "???";
            TraceLog.trace("DeleteListener.actionPerformed Error deleting element:" + key);
        }
    }
    /**
     *  Popup an element dialog for the selected item.
     * @param targetElement to be displayed.
     */
    public void showElementDialog(ElementData2 targetElement)
    {
        if (null != targetElement)
        {
            Boolean isUsed = tableModel.isAvailable(targetElement);
            // Code 4 is sent for an element the table reports as used, and 3 otherwise. A null
            // isUsed counts as not used.
            final int actionCode = ((null != isUsed) && isUsed.booleanValue()) ? 4 : 3;
            SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, actionCode,
                new ScheduledRequest(this, targetElement, null));
        }
    }
    /**
     *  Open the selected element.
     */
    public void onSearchRequest()
    {
        openElement();
    }
    /**
     *  Add the local mouse listener.
     */
    private final void addTableMouseListener()
    {
        //
        //  Require mouse event support.
        //
        elementTable.addMouseListener(new MouseInputAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                // Only double clicks echo the key. A single click already changes the selection,
                // and valueChanged handles that.
                if (evt.getClickCount() > 1)
                {
                    //
                    //  Handle double-click by echoing the element key.
                    //
                    String key = getSelectedElementKey();
                    setSearchText(key);
                }
            }
            @Override
            public void mouseReleased(MouseEvent evt)
            {
            }
        });
    }
    /**
     *  Open the selected element (or the one matching the search text) for editing.
     */
    public void openElement()
    {
        if (SchedulerApp.hasDocument())
        {
            ElementData2 elem = getSelectedElement();
            if (null == elem) elem = findElementFromSearch();
            if (null != elem)
            {
                // This return value is not used; the edit goes through the static
                // ElementStore.editElement.
                SchedulerApp.getDocument().getElements();
                ElementStore.editElement(owner, elem, true, 52);
            }
        }
    }
    /**
     *  Refresh the "look in" combo box to reflect the current state of the system.
     */
    private final void refreshSheetTypeCombo()
    {
        lookInCombo.removeActionListener(stateListener);
        lookInCombo.removeAllItems();
        lookInCombo.addItem("Sheets");
        StripBoardManager strips = SchedulerApp.getDocument().getStripBoards();
        if (null != strips)
        {
            if (strips.size() > 0)
            {
                lookInCombo.addItem("Stripboard");
            }
        }
        lookInCombo.addActionListener(stateListener);
    }
    //
    //  TableModelListener Interface
    //
    public void tableChanged(TableModelEvent arg0)
    {
    }
    /**
     * Return the selected row, if any.
     */
    public ElementData2 getSelectedElement()
    {
        ElementData2 targetElement = null;
        // Only a single selected row counts. With zero or several selected, null is returned and
        // callers fall back to the search text.
        if (1 == elementTable.getSelectedRowCount())
        {
            int selectedRow = elementTable.getSelectedRow();
            if (selectedRow >= 0)
            {
                //
                //  We start with the table and find the row that matches our selection.
                //
                targetElement = tableModel.getRow(selectedRow);
            }
        }
        return targetElement;
    }
    /**
     * Get the selected table row key, if any
     */
    public String getSelectedElementKey()
    {
        String selectedKey = null;
        ElementData2 targetElement = getSelectedElement();
        if (null == targetElement)
        {
            //
            //  Try to find the element from the text.
            //
            targetElement = findElementFromSearch();
        }
        if (null != targetElement)
        {
            selectedKey = targetElement.getName();
        }
        return selectedKey;
    }
    /**
     * Get the category name of the selected element, if any.
     * @return Return null if not selected.
     */
    public String getSelectedElementLabel()
    {
        String selectedLabel = null;
        ElementData2 targetElement = getSelectedElement();
        if (null != targetElement)
        {
            selectedLabel = targetElement.getAnchor();
        }
        return selectedLabel;
    }
    //
    //  ListSelectionListener Interface
    //
    /**
     *  ListSelectionListener Interface.
     */
    public void valueChanged(ListSelectionEvent evt)
    {
        try
        {
            //
            //  Echo the change.
            //
            String selectedKey = getSelectedElementKey();
            setSearchText(selectedKey);
            updateButtons();
        }
        catch (Exception ex)
        {
            TraceLog.trace("Error in handling table Selection event!");
        }
    }
    /**
     * Sets the search text.
     *
     * @param sourceText the element key to show; ignored when blank.
     */
    public void setSearchText(String sourceText)
    {
        if (!FileUtils.isBlank(sourceText))
        {
            if (null != categoryCombo)
            {
                Category2 selectedCategory = (Category2)categoryCombo.getSelectedItem();
                // This checks for the shared ALL_CATEGORIES_ITEM instance by identity, which
                // loadCategories always puts at index 0.
                if (ALL_CATEGORIES_ITEM == selectedCategory)
                {
                    //
                    //  "All Categories" is selected so make sure that any key set in the
                    //  search field includes a category (if one is available).
                    //
                    String category = getSelectedElementLabel();
                    if (!FileUtils.isBlank(category))
                    {
                        // The element's category is used as the prefix, giving text such as
                        // "Cast:key". categoryFromText and getSearchText later parse this prefix
                        // back out.
                        sourceText = category + ":" + sourceText;
                    }
                }
            }
            valueField.setText(sourceText);
        }
    }
    /**
     * Is the specified column visible?
     */
    public boolean isColumnVisible(int columnIndex)
    {
        return columnVisible[columnIndex];
    }
    /**
     * Show or hide the given column.
     */
    public void setColumnVisible(int columnIndex, boolean show)
    {
        columnVisible[columnIndex] = show;
    }
    //
    //  KeyListener Methods
    //
    public void keyTyped(KeyEvent arg0)
    {
        updateButtons();
    }
    public void keyPressed(KeyEvent arg0)
    {
        updateButtons();
    }
    public void keyReleased(KeyEvent arg0)
    {
        String text = valueField.getText();
        if (FileUtils.isBlank(text))
        {
            elementTable.clearSelection();
        }
        updateButtons();
    }
    /**
     * Get search mode
     *
     * @return 1 for starts-with, 2 for equals, otherwise 3.
     */
    public int getSearchMode()
    {
        // Any condition other than starts-with or equals, including CONTAINS, maps to 3. A null
        // selection would throw here.
        int result = 3;
        if (conditionCombo.getSelectedItem().equals(FieldConstants.STARTS_WITH))
        {
            result = 1;
        }
        else if (conditionCombo.getSelectedItem().equals(ScriptElement.EQUALS))
        {
            result = 2;
        }
        return result;
    }
    /**
     *  Find elements matching the current search.
     */
    public void performSearch()
    {
        String filterText = getSearchText();
        int row = -1;
        // A category named by a "Cat:" prefix in the text wins over the combo. If there is no
        // prefix, the combo is used, and "All Categories" means no category filter.
        String category = categoryFromText((String) null);
        if (FileUtils.isBlank(category))
        {
            //
            //  Get the category as dictated by the category combo.
            //
            Category2 catKey = (Category2)categoryCombo.getSelectedItem();
            if (null != catKey)
            {
                category = catKey.getName();
                if (ALL_CATEGORIES.equals(category))
                {
                    category = null;
                }
            }
        }
        else
        {
            //
            //  Set the category pick list.
            //
            Category2 selectedCat = SchedulerApp.getDocument().getCategories().findCategory(category);
            categoryCombo.setSelectedItem(selectedCat);
        }
        // The listener stays detached while this method moves the combo, so selection changes here
        // do not trigger refreshState or setCategory. Note that currentCategory is therefore not
        // updated.
        categoryCombo.removeActionListener(categoryListener);
        if (FileUtils.isBlank(filterText))
        {
            //
            //  Filter and select on the category only.
            //
            if (!FileUtils.isBlank(category))
            {
                categoryCombo.setSelectedItem(SchedulerApp.getDocument().getCategories().findCategory(category));
                tableModel.loadByRange(category, filterText, row, getSearchMode());
            }
        }
        else
        {
            if (FileUtils.isBlank(category))
            {
                //
                //  We won't filter anything but we will select a match if any.
                //
                tableModel.loadByBoard(filterText, row, getSearchMode());
                categoryCombo.setSelectedItem(ALL_CATEGORIES_ITEM);
            }
            else
            {
                Category2 selectedCat = SchedulerApp.getDocument().getCategories().findCategory(category);
                categoryCombo.setSelectedItem(selectedCat);
                tableModel.loadByRange(category, filterText, row, getSearchMode());
            }
        }
        categoryCombo.addActionListener(categoryListener);
        elementTable.repaint();
    }
    //
    //  ViewListener2 Interface
    //
    public void onOpen(ScheduledRequest req)
    {
        canEdit = true;
        refreshState();
    }
    public void onBoardAdd(BoardEvent event)
    {
        if (2 == searchNavigator.getSearchTarget())
        {
            updateButtons();
        }
    }
    public void onBoardRemove(BoardEvent event)
    {
        refreshSheetTypeCombo();
        updateButtons();
    }
    public void onBoardActivate(BoardEvent event)
    {
        refreshSheetTypeCombo();
        updateButtons();
    }
    public void onIndexChange(BoardEvent event)
    {
        updateButtons();
    }
    public void onClose(ScheduledRequest req)
    {
        canEdit = false;
        refreshState();
        //
        //  Respond to a close request.
        //
        if (1 == searchNavigator.getSearchTarget())
        {
            updateButtons();
        }
    }
    public void onSave(ScheduledRequest req)
    {
    }
    public void onDelete(ScheduledRequest req)
    {
    }
    public void onSelect(ScheduledRequest req)
    {
        updateButtons();
    }
    public void onCopy(ScheduledRequest req)
    {
    }
    public void onMove(ScheduledRequest req)
    {
        elementTable.repaint();
    }
    public void onRefresh(ScheduledRequest req)
    {
    }
    public void onEdit(ScheduledRequest req)
    {
        if (searchNavigator.isHit(req.getListener()))
        {
            updateButtons();
        }
    }
    //
    //  ChoiceListener Interface
    //
    public void accept(NamedEntry event)
    {
        // Only the HideElementBoardIDs choice is handled. Its value must be a Boolean.
        if (event.getName().equals("HideElementBoardIDs"))
        {
            hideElementIds = ((Boolean)event.getNewValue()).booleanValue();
            refreshState();
        }
    }
    //
    //  Element Change Listener Interface
    //
    public void onCreate(NotifyEvent source)
    {
        refreshCategoryFilter();
    }
    public void onEdit(NotifyEvent source)
    {
        refreshCategoryFilter();
    }
    public void onDelete(NotifyEvent source)
    {
        refreshCategoryFilter();
    }
    //
    //  ElementActionListener Interface
    //
    public void onAdded(MenuCommand command)
    {
        refreshTable();
    }
    public void onRemoved(MenuCommand command)
    {
        refreshTable();
    }
    public void onChanged(MenuCommand command)
    {
        refreshTable();
    }
    public void onMoved(MenuCommand command)
    {
        refreshTableFor(command.getKind());
    }
    /**
     *  Refresh the table area.
     */
    public void refreshTable()
    {
        final int colId = -1;
        refreshTableFor(colId);
    }
    /**
     *  Refresh the whole table.
     * @param command the selection command.
     */
    public void onSelected(MenuCommand command)
    {
        final int colId = -1;
        refreshTableFor(colId);
    }
    /**
     *  Refresh the table; the current category is reloaded whatever the column.
     * @param columnId column of interest, -1 for all.
     */
    public void refreshTableFor(int columnId)
    {
        // Every refresh reloads the whole current category; columnId is not used to narrow it.
        tableModel.loadByKey(currentCategory.getName());
        elementTable.repaint();
    }
    /**
     * Refresh the view state based on the visibility state and category context.
     */
    public void refreshState()
    {
        // A read-only category forces editing off and hides ids. The next refreshState does not
        // restore them unless onOpen or accept sets them again.
        if ((null != currentCategory) && currentCategory.isReadOnly())
        {
            canEdit = false;
            hideElementIds = true;
        }
        setColumnVisible(0, canEdit);
        setColumnVisible(1, !hideElementIds);
        Category2 category = (Category2)categoryCombo.getSelectedItem();
        // The category column (column 3) is shown only under All Categories, where rows can come
        // from different categories. Column 2 is never hidden.
        if ((null != category) && ALL_CATEGORIES.equals(category.getName()))
        {
            setColumnVisible(3, true);
        }
        else
        {
            setColumnVisible(3, false);
        }
        //
        //  Update the table column state (if necessary).
        //
        updateColumnWidths();
        updateButtons();
    }
    /**
     *  Build the search criteria from the selected field, condition and value.
     * @return the criteria that match the search, or null if there is no value to match.
     */
    public SortSelectCriteria2 buildSearchCriteria()
    {
        String name = getSelectedField();
        String op = (String)conditionCombo.getSelectedItem();
        String valString = getSearchText();
        Object value = valString;
        String category = categoryFromText((String) null);
        // Only the element-name and name fields get their category worked out here. Other fields
        // pass the category from the "Cat:" prefix, which may be null, straight to createCriteria.
        if (ScriptElement.ELEMENT_NAME.equals(name) || FieldConstants.NAME.equals(name))
        {
            if (null == category)
            {
                // This cast assumes categoryCombo has a selection. loadCategories always selects
                // at least the "All Categories" item once a schedule exists.
                category = ((Category2) categoryCombo.getSelectedItem()).getName();
            }
            if (ALL_CATEGORIES.equals(category))
            {
                category = null;
            }
            // A field category switches the search to that field by name. The category filter is
            // then dropped, because the field itself carries it.
            if (CategoryList.isFieldCategory(category))
            {
                name = category;
                category = null;
            }
            else if (op.equals(FieldConstants.STARTS_WITH))
            {
                if (FieldConstants.NAME.equals(name) || (FileUtils.isBlank(category)))
                {
                    //
                    //  An element name supplies sufficient category information. We just
                    //  search for the first element that matches.
                    //
                    value = SchedulerApp.getDocument().getElements().findElementByName(valString);
                }
                else
                {
                    //
                    //  We are at least getting the category but we'll still want to find the first element
                    //  that matches.
                    //
                    value = SchedulerApp.getDocument().getElements().findElementInCategory(category, valString);
                }
            }
        }
        else if (ScriptElement.OCCURRENCE.equals(name))
        {
            value = valString;
        }
        //
        //  Only create a search if we have a value to match.
        //
        SortSelectCriteria2 criteria = null;
        // A null value is the only thing that gives null criteria. An empty search string is not
        // null, so it still builds criteria.
        if (null != value)
        {
            criteria = PageTimeUtil.createCriteria(name, op, value, category);
        }
        return criteria;
    }
    /**
     * Respond to a change to the current board index.
     * @param event the board event.
     */
    public void onBoardUpdate(BoardEvent event)
    {
        String property = event.getType();
        if ("CurrentIndexChanged".equals(property))
        {
            updateButtons();
        }
    }
    /**
     *  Return the field that is currently selected for searching or filtering.
     * @return the selected field.
     */
    public String getSelectedField()
    {
        String selected = (String) fieldCombo.getSelectedItem();
        // The first call only records the selection. The value field is cleared only on a real
        // change after that, compared ignoring case.
        if (null != lastFieldSelection)
        {
            if (!lastFieldSelection.equalsIgnoreCase(selected))
            {
                //
                //  The field has changed.
                //
                valueField.setText("");
            }
        }
        lastFieldSelection = selected;
        return lastFieldSelection;
    }
    /**
     * When other code need to see things from our prospective...
     * @param fieldName the field (one of the ScriptElement definitions).
     */
    public void setSelectedField(String fieldName)
    {
        // The listener is removed so that setSelectedItem below does not fire FieldChangeListener
        // and re-filter the table. It is re-added after the switch.
        fieldCombo.removeActionListener(fieldListener);
        String currentField = getSelectedField();
        // Calling getSelectedField here may already clear the value field if the combo changed
        // without this class seeing it.
        if (!fieldName.equals(currentField))
        {
            //
            //  Attempting to switch the value!
            //
            fieldCombo.setSelectedItem(fieldName);
            lastFieldSelection = fieldName;
            valueField.setText("");
        }
        fieldCombo.addActionListener(fieldListener);
        focusValueField();
    }
    /**
     * Updates the enabled state of UI elements.
     */
    public void updateEnabledState()
    {
        //
        //  Make sure the rest of the UI reflects the current search immediately.
        //
        String fieldName = getSelectedField();
        boolean canSearch = true;
        //
        //  Only enable the search as necessary.
        //
        if (!ScriptElement.ELEMENT_NAME.equalsIgnoreCase(fieldName))
        {
            canSearch = false;
            elementTable.clearSelection();
        }
        searchButton.setEnabled(canSearch);
        elementTable.setEnabled(canSearch);
        categoryCombo.setEnabled(canSearch);
    }
    /**
     * Refresh the enabled state of all buttons, other UI elements and the
     * search status label.
     *
     */
    public void updateButtons()
    {
        boolean shouldEnable = false;
        int elem = SchedulerApp.countSchedules(true);
        if (0 < elem)
        {
            shouldEnable = true;
        }
        updateEnabledState();
        boolean active = searchNavigator.hasCurrentItem();
        // lookInCombo is assumed to hold a selection here; refreshSheetTypeCombo always adds
        // "Sheets" first, so a filled combo selects an item. Anything other than "Sheets" puts the
        // navigator into stripboard mode (target 2); sheet mode is target 1.
        sheetMode = lookInCombo.getSelectedItem().equals("Sheets");
        searchNavigator.setSearchTarget(sheetMode ? 1 : 2);
        int textLen = valueField.getText().length();
        //
        //  Set the default button based on whether or not we are searching.
        //
        JRootPane answer = getRootPane();
        if (null != answer)
        {
            answer.setDefaultButton((textLen > 0) ? findButton : null);
        }
        //
        //  Handle the main buttons rather simply.
        //
        findButton.setEnabled((textLen > 0));
        findAllButton.setEnabled((!sheetMode) && (textLen > 0));
        findNextButton.setEnabled(active && searchNavigator.canStepNext());
        findPrevButton.setEnabled(active && searchNavigator.canStepPrevious());
        closeButton.setEnabled(true);
        //
        //  Enable or disable the components based on the active state of the search.
        //
        valueField.setEnabled(shouldEnable);
        if (active)
        {
            String prefix = sheetMode ? "Sheet " : "Strip ";
            // The navigator indices are zero-based; one is added to each for display, for example
            // "Sheet 1 of 3".
            statusLabel.setFindCount(prefix, searchNavigator.getCurrentIndex() + 1, searchNavigator.getLastHitIndex() + 1);
        }
        else
        {
            statusLabel.setFindCount(null, -1, -1);
        }
        //
        //  Keep the search fields enabled.
        //
        lookInCombo.setEnabled(true);
        fieldCombo.setEnabled(true);
        conditionCombo.setEnabled(true);
        valueField.setEnabled(true);
        ItemStateUpdater.refreshAll();
    }
    /**
     * Indicate whether or not the search is currently active.
     *
     * @return true if a search is active.
     */
    public boolean isSearchActive()
    {
        return searchNavigator.hasCurrentItem();
    }
    /**
     *  Check if findNext may be enabled.
     * @return true if there is a next match.
     */
    public boolean canFindNext()
    {
        return searchNavigator.hasCurrentItem() && searchNavigator.canStepNext();
    }
    /**
     *  Check if findPrevious may be enabled.
     * @return true if there is a previous match.
     */
    public boolean canFindPrevious()
    {
        return searchNavigator.hasCurrentItem() && searchNavigator.canStepPrevious();
    }
    public TableColumnModel getColumnModel()
    {
        return elementTable.getColumnModel();
    }
    /**
     *  Re-filters the table when the search field changes.
     *
     */
    class FieldChangeListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // This call records the new field and clears the value text if the field changed. So
            // the search text read below is usually empty after a real field change.
            getSelectedField();
            populateConditionCombo();
            //
            //  Change the items to look for.
            //
            String search = getSearchText();
            String category = categoryFromText((String) null);
            if (FileUtils.isBlank(category))
            {
                Category2 selCat = (Category2)categoryCombo.getSelectedItem();
                if (null != selCat)
                {
                    category = selCat.getName();
                    if (ALL_CATEGORIES.equals(category))
                    {
                        category = null;
                    }
                }
            }
            if (FileUtils.isBlank(search))
            {
                //
                //  Filter and select on the category only.
                //
                if (!FileUtils.isBlank(category))
                {
                    tableModel.loadByKey(category);
                }
            }
            else
            {
                if (FileUtils.isBlank(category))
                {
                    //
                    //  We won't filter anything but we will select a match if any.
                    //
                    if (!FileUtils.isBlank(search))
                    {
                        tableModel.loadByBoard(search, -1, getSearchMode());
                    }
                }
                else
                {
                    tableModel.loadByRange(category, search, -1, getSearchMode());
                }
            }
            //
            //  Redraw the table.
            //
            elementTable.repaint();
            updateEnabledState();
        }
    }
    /**
     *  Listener that does nothing.
     *
     */
    class NoOpListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
        }
    }
    /**
     *  An internal class to handle the selection of another type or property
     *  to filter the table entries.
     *
     */
    class CategoryChangeListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // refreshState runs before currentCategory is updated, so its read-only check still
            // sees the previous category. Column 3 is set from the combo's new selection.
            refreshState();
            Category2 selCat = (Category2)categoryCombo.getSelectedItem();
            currentCategory = selCat;
            if (null != currentCategory)
            {
                tableModel.loadByKey(currentCategory.getName());
            }
        }
    }
    /**
     * A find listener mapped to the value text field.
     */
    class FindListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            //
            //  Perform the find.
            //
            onFind();
        }
    }
    /**
     *  An internal class to handle the status display and other UI state
     *  updates.
     *
     */
    class StateUpdateListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            updateButtons();
        }
    }
}
