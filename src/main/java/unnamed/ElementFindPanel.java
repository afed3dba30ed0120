/*
 * Builds a find/select panel with a table of criteria rows, a read-only sentence form of those
 * rows, look-in, area and position combos, and a column of command buttons. Most actions end in
 * refreshView, which writes the current mode into the shared SearchController as its search target
 * and works out again which controls are enabled, the sentence text and the hit count. Find and
 * Find All clear the previous search, validate the rows, apply the display order and criteria, and
 * then search. In strip mode they may also move the found strips to a chosen place on the selected
 * board. Find Next and Find Prev apply the criteria again and step through the existing hits,
 * while board and request callbacks keep the view current.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.text.StyledDocument;

/**
 * Panel for building find criteria for sheets or strips, stepping through the matches
 * and optionally moving the found strips.
 */
public class ElementFindPanel extends JPanel implements ListSelectionListener, BoardListener, ReportEventHandler,
        TableModelListener {
    /**
     * The display-order labels are compared with equals in applyDisplayOrder, so the texts here
     * and those tests must stay in step.
     */
    private static final String SHEET_ORDER_LABEL = "Sheet Order";
    private static final String SCENE_ORDER_LABEL = "Scene Order";
    private static final String ACTIVE_BOARD_ORDER_LABEL = "Active Board Order";
    private static final String ALL_LABEL = "All";
    private static final String SCHEDULED_AREA_LABEL = "Scheduled Area";
    private static final String UNSCHEDULED_AREA_LABEL = "Unscheduled Area";
    private static final String BEGINNING_OF_LABEL = "Beginning Of";
    private static final String END_OF_LABEL = "End Of";
    /**
     * Public because other code compares the selected position against it; selecting it blanks and
     * disables the position-area combo.
     */
    public static final String AFTER_USER_SELECTION_LABEL = "After User Selection";

    /**
     * Sixteen pixels, so PREF_HEIGHT, at four of these, gives the sentence view 64 pixels.
     */
    private static final int SIZE_SMALL = 16;

    private static final int GAP_SMALL = 4;

    /**
     * The PREF_HEIGHT constant defines the height of the sentence-form display.
     */
    private static final int PREF_HEIGHT = 4 * SIZE_SMALL;
    /**
     * Kept only so the Close button can reach the owning frame through getOwner.
     */
    private FindSelectFrame owner = null;
    private JPanel findPanel = null;              // Panel for search criteria.
    private JScrollPane sheetScrollPane = new JScrollPane();   // Scroller for criteria table.
    /**
     * Built in a field initializer with this panel passed in, so it exists before createFindPanel
     * hangs it in the scroll pane.
     */
    private FilterTable resultTable = new FilterTable(this);   // Table of search criteria rows.
    private JPanel buttonPanel = null;            // Buttons commands and status.
    private JButton addButton = null;            // Add another search criteria row.
    private JButton removeButton = null;            // Remove search criteria row.
    private JButton findButton = null;            // Find first hit.
    private JButton findAllButton = null;            // Find all hits.
    private JButton findNextButton = null;            // Find next hit.
    private JButton findPrevButton = null;            // Find previous hit.
    private JButton closeButton = null;            // Close Window.
    private JPanel sentencePanel = null;            // Human-readable sentence of criteria.
    private JScrollPane sentenceScroll = null;         // Scroller for sentence panel.
    private CriteriaTextPane sentenceView = null;            // Displays sentence of criteria.
    private boolean sentenceScrollInitialized = false;   // Initializer for scrolling.
    /**
     * Shared search state: the current hit, the hit list, the criteria, the scope and the search
     * target all live here and are read by every find method and by refreshView.
     */
    private SearchController finder = new SearchController();
    private JPanel lookInPanel = null;
    private JComboBox lookInCombo = null;            // Look in sheets or stripboard.
    private JPanel sheetPanel = null;
    private JComboBox displayOrderCombo = null;
    private JPanel stripboardPanel = null;
    private JComboBox stripAreaCombo = null;       // All/Scheduled/Unscheduled
    private JCheckBox moveStripsCheck = null;
    private JComboBox positionCombo = null;            // Beginning/End/After
    private JComboBox positionAreaCombo = null;// Scheduled/Unscheduled/(empty)
    /**
     * Listeners are single instances, because the load methods must remove and later re-add the
     * very same object around repopulating a combo.
     */
    private LookInListener lookInListener = new LookInListener();
    private StripAreaListener stripAreaListener = new StripAreaListener();
    private PositionListener positionListener = new PositionListener();
    private RefreshListener positionAreaListener = new RefreshListener();

    /**
     * Word used by the sentence view for the strip set, kept in step with the strip-area combo by
     * StripAreaListener.
     */
    private String stripsWord = " strips "; // All strips | Scheduled strips | Unscheduled strips

    /**
     * True searches sheets and false searches the stripboard; loadLookInItems forces it back to
     * true when no board is left to search.
     */
    private boolean sheetMode = true;      // Sheet or strip.
    /**
     * Shows "Sheet n" or "Strip n" with the hit count, or is cleared when nothing is found.
     */
    private FindStatusLabel statusLabel = new FindStatusLabel();

    /**
     * Saves owner, builds the components and refreshes the view.
     */
    public ElementFindPanel(FindSelectFrame owner) {
        // The owner is stored first so the Close listener built in createButtons can reach it.
        this.owner = owner;
        // All components must exist before refreshView runs, because it dereferences the buttons,
        // combos and sentence view with no null checks.
        initComponents();

        refreshView();
    }

    //EVENT HANDLER SECTION
    /**
     * paintComponent initializes the scrolling in the sentence-form display panel once.
     * @param g the graphical context for this panel.
     */
    @Override
    public void paintComponent(Graphics g) {
        // Paints the panel normally first, then does the one-time scroll setup.
        super.paintComponent(g);

        // The flag makes the scroll-bar setup happen on the first paint only rather than in the
        // constructor.
        if (!sentenceScrollInitialized) {
            sentenceScroll.getVerticalScrollBar().setUnitIncrement(sentenceView.getLineHeight());
            // The block step is four text lines, the line height shifted left by two; a 16-pixel
            // line gives a 64-pixel page step.
            sentenceScroll.getVerticalScrollBar().setBlockIncrement(sentenceView.getLineHeight() << 2);
            sentenceScrollInitialized = true;
        }
    }

    /**
     * InitComponents constructs the main panel for this dialog.
     */
    private final boolean initComponents() {
        // Always returns true, since createMainPanel reports failures only through the trace log.
        boolean confirmed = true;

        createMainPanel();

        return confirmed;
    }

    /**
     * CreateMainPanel constructs all the panels and adds them in the main panel.
     */
    private final void createMainPanel() {
        // Any exception while building is traced and swallowed, which leaves a partly built panel
        // instead of a failed constructor.
        try {
            //MAIN PANEL
            setLayout(new BorderLayout(5, 5));

            // Every component panel is created before the layout below adds them, because add
            // needs the fields to be set.
            createFindPanel();
            createButtons();
            createSentencePanel();

            // createLookInPanel runs before createStripboardPanel, but loadLookInItems reads only
            // sheetMode and the document, not the strip combos.
            createLookInPanel();
            createSheetPanel();
            createStripboardPanel();

            //INITIAL LAYOUT
            JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
            // The buttons go in the east column, and the center holds the criteria table over the
            // sentence, look-in and option panels.
            add(centerPanel, BorderLayout.CENTER);
            add(buttonPanel, BorderLayout.EAST);

            //SECOND LEVEL LAYOUT
            JPanel bottomPanel = new JPanel(new BorderLayout(5, 1));
            centerPanel.add(findPanel, BorderLayout.CENTER);
            centerPanel.add(bottomPanel, BorderLayout.SOUTH);

            JPanel gridPanel = new JPanel(new GridBagLayout());
            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
            flowPanel.add(gridPanel);

            // The sheet and stripboard option panels sit side by side in grid columns 0 and 1,
            // wrapped in a left-aligned flow so they keep their preferred widths.
            GridBagHelper.addToGrid(gridPanel, sheetPanel, 0, 0, 1, 2, 1, 2, "W", 'V');
            GridBagHelper.addToGrid(gridPanel, stripboardPanel, 1, 0, 1, 2, 1, 2, "W", 'V');

            //FINAL LAYOUT
            bottomPanel.add(sentencePanel, BorderLayout.NORTH);
            bottomPanel.add(lookInPanel, BorderLayout.CENTER);
            bottomPanel.add(flowPanel, BorderLayout.SOUTH);
        } catch (Exception ex) {
            TraceLog.trace("Error in creating main panel!");
        }
    }

    /**
     * createFindPanel constructs the scrollable table with find data.
     */
    private final void createFindPanel() {
        // The criteria table sits in a titled, etched panel and fills its center.
        findPanel = new JPanel(new BorderLayout(5, 5));
        Border etched = BorderFactory.createEtchedBorder();
        findPanel.setBorder(BorderFactory.createTitledBorder(etched, "Find/Select Sheets or Strips"));
        sheetScrollPane.setOpaque(true);
        // The table is added to the viewport so the scroll pane scrolls its rows.
        sheetScrollPane.getViewport().add(resultTable);
        findPanel.add(sheetScrollPane, BorderLayout.CENTER);

        // Selection changes in the criteria table call valueChanged, which refreshes so that
        // Remove tracks the selection.
        resultTable.getSelectionModel().addListSelectionListener(this);

    }

    /**
     * createButtons initializes the buttons at the right of the dialog, and their action listeners.
     */
    private final void createButtons() {
        buttonPanel = new JPanel(new BorderLayout(5, 5));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel panel = new JPanel(new GridBagLayout());
        buttonPanel.add(panel, BorderLayout.NORTH);

        // Every button is made by this factory so they share the widened preferred size.
        ButtonFactory buttonFactory = new ButtonFactory() {
            // Adds 15 pixels to the width.
            @Override
            public void applySize(final Dimension size) {
                // Widens whatever size the factory passes in by 15 pixels, in place.
                size.width += 15;
            }
        };

        // Find Prev is created first because its preferred size later sets the status label's
        // size.
        findPrevButton = buttonFactory.createButton("Find Prev", "Find Previous Elements", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findPrevious();
            }
        });

        // The Add, Remove, Find and Find All buttons go through the static helpers, each of which
        // calls the matching private method on this panel.
        addButton = buttonFactory.createButton("Add", "Add Query", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addQueryFor(ElementFindPanel.this);
            }
        });
        removeButton = buttonFactory.createButton("Remove", "Remove Query", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeQueryFor(ElementFindPanel.this);
            }
        });
        findButton = buttonFactory.createButton("Find", "Find Elements", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findFor(ElementFindPanel.this);
            }
        });

        findAllButton = buttonFactory.createButton("Find All", "Find All Elements", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findAllFor(ElementFindPanel.this);
            }
        });

        findNextButton = buttonFactory.createButton("Find Next", "Find Next Elements", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findNext();
            }
        });

        closeButton = buttonFactory.createButton("Close", "Close Window", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Close hands control to the owning frame through its updateFrame call.
                getOwner(ElementFindPanel.this).updateFrame();
            }
        });

        // Size the status label like the Find Prev button.
        Dimension size = findPrevButton.getPreferredSize();
        // Preferred, minimum and maximum are all set to the Find Prev size, so the grid cannot
        // stretch or shrink the status label.
        statusLabel.setPreferredSize(size);
        statusLabel.setMinimumSize(size);
        statusLabel.setMaximumSize(size);

        // BUTTONS AND STATUS PANEL
        GridBagHelper.addToGrid(panel, addButton, 0, 0, 5, 5, 5, 5, "C", 'H');
        // All cells in column 0 fill horizontally, so the buttons line up to the widest one.
        GridBagHelper.addToGrid(panel, removeButton, 0, 1, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, new JSeparator(), 0, 2, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, findButton, 0, 3, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, findAllButton, 0, 4, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, findNextButton, 0, 5, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, findPrevButton, 0, 6, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, new JSeparator(), 0, 8, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, closeButton, 0, 9, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, new JLabel(SchedulerApp.getIconManager().getIcon("Edit/Edit_Search_L.gif")), 0, 10, 5, 5, 5, 5, "C", 'H');
        GridBagHelper.addToGrid(panel, statusLabel, 0, 11, 5, 5, 5, 5, "C", 'H');

        // Set Close button as the default button.
        JRootPane root = getRootPane();
        // The root pane is null while the panel is not yet in a window, so the default button is
        // set only when one exists.
        if (null != root)
            root.setDefaultButton(closeButton);
    }

    /**
     * CreateSentencePanel initializes the text area containing the human-readable sentence 
     */
    private final void createSentencePanel() {
        //SENTENCE PANEL
        sentencePanel = new JPanel(new BorderLayout(5, 5));
        Border etched = BorderFactory.createEtchedBorder();
        sentencePanel.setBorder(BorderFactory.createTitledBorder(etched, "Find/Select Sheets or Strips in Sentence Form (Read only)"));
        // The sentence pane is hung inside its own scroll pane so long sentences scroll instead of
        // growing the panel.
        sentenceView = new CriteriaTextPane();

        sentenceScroll = new JScrollPane();            // A scroller to hang the text pane in.
        sentenceScroll.setOpaque(true);
        sentenceScroll.getViewport().add(sentenceView);
        // Minimum and preferred height are both PREF_HEIGHT, 64 pixels, so the layout keeps the
        // sentence area at least that tall.
        sentenceScroll.setMinimumSize(new Dimension(200, PREF_HEIGHT));
        sentenceScroll.setPreferredSize(new Dimension(200, PREF_HEIGHT));

        sentencePanel.add(sentenceScroll, BorderLayout.CENTER);
    }

    private final void createLookInPanel() {
        //LOOK IN PANEL
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // The combo sits on the west side of the look-in row, inside a centered flow.
        lookInPanel = new JPanel(new BorderLayout(5, 5));
        lookInPanel.add(flowPanel, BorderLayout.WEST);

        // Like the other combos here, it is a PopupComboBox.
        lookInCombo = new PopupComboBox();
        // Filling the combo also attaches lookInListener.
        loadLookInItems();

        flowPanel.add(new JLabel("Look in:"));
        flowPanel.add(lookInCombo);
    }

    private final void loadLookInItems() {
        // The listener is detached first so that clearing and adding items cannot switch the mode
        // while the list is rebuilt.
        lookInCombo.removeActionListener(lookInListener);
        lookInCombo.removeAllItems();

        // "Sheets" is always the first item, so an empty combo selects it on this first add.
        lookInCombo.addItem("Sheets");
        StripBoardManager stripBoards = SchedulerApp.getDocument().getStripBoards();
        // "Stripboard" is offered only when at least one board exists; with a null or empty board
        // manager the combo holds "Sheets" alone.
        if (null != stripBoards && stripBoards.size() > 0)
            lookInCombo.addItem("Stripboard");
        // Strip mode survives a reload only if the Stripboard item came back; otherwise the panel
        // drops to sheet mode with "Sheets" selected.
        if (!sheetMode && lookInCombo.getItemCount() > 1)
            lookInCombo.setSelectedItem("Stripboard");
        else
            sheetMode = true;

        // The listener is re-attached only after the items and the selection are settled.
        lookInCombo.addActionListener(lookInListener);
    }

    private final void createSheetPanel() {
        //SHEET PANEL
        sheetPanel = new JPanel(new GridBagLayout());
        Border etched = BorderFactory.createEtchedBorder();
        sheetPanel.setBorder(BorderFactory.createTitledBorder(etched, "Sheets"));

        JLabel displayOrderLabel = new JLabel("Display Order:", JLabel.LEFT);
        // The display-order combo is filled and preselected from the document's current sort key.
        displayOrderCombo = new PopupComboBox();
        loadDisplayOrderItems();

        SchedulerApp.getDocument().getBreakdownSheets();
        // The label sits above the combo in grid rows 1 and 2 of the sheet panel.
        GridBagHelper.addToGrid(sheetPanel, displayOrderLabel, 0, 1, 5, 5, 5, 5, "W", 'N');
        GridBagHelper.addToGrid(sheetPanel, displayOrderCombo, 0, 2, 5, 5, 5, 5, "W", 'N');
    }

    private final void createStripboardPanel() {
        //STRIPBOARD PANEL
        stripboardPanel = new JPanel(new GridBagLayout());
        Border etched = BorderFactory.createEtchedBorder();
        stripboardPanel.setBorder(BorderFactory.createTitledBorder(etched, "Stripboard"));

        // Look for strips in an area
        JLabel lookForLabel = new JLabel("Look for Strips in:", JLabel.LEFT);
        // Items are loaded with the listener detached, then the listener is attached once they are
        // in place.
        stripAreaCombo = new PopupComboBox();
        loadStripAreaItems();

        // Move found strips
        moveStripsCheck = new JCheckBox("Move Strips To");
        // Toggling the checkbox only refreshes, which enables or disables the position combos that
        // depend on it.
        moveStripsCheck.addActionListener(new MoveStripsListener());

        // Bottom-left: Position-relative
        positionCombo = new PopupComboBox();
        // The position combo names where moved strips go; with "After User Selection" the anchor
        // strip passed to moveFoundElements is kept.
        loadPositionItems();

        // Bottom-right: Position-absolute
        positionAreaCombo = new PopupComboBox();
        // The position-area combo names which board list the Beginning or End position refers to.
        loadPositionAreaItems();

        // Row 0 holds the look-for label and area combo, row 1 the move checkbox, and row 2 the
        // position and position-area combos.
        GridBagHelper.addToGrid(stripboardPanel, lookForLabel, 0, 0, 1, 5, 5, 5, "W", 'N');
        GridBagHelper.addToGrid(stripboardPanel, stripAreaCombo, 1, 0, 1, 5, 5, 5, "W", 'N');

        GridBagHelper.addToGrid(stripboardPanel, moveStripsCheck, 0, 1, 1, 5, 5, 5, "W", 'N');

        GridBagHelper.addToGrid(stripboardPanel, positionCombo, 0, 2, 1, 5, 5, 5, "W", 'N');

        GridBagHelper.addToGrid(stripboardPanel, positionAreaCombo, 1, 2, 1, 5, 5, 5, "W", 'N');
    }

    private final void loadDisplayOrderItems() {
        // The three order labels are in the order the combo shows them.
        displayOrderCombo.removeAllItems();
        displayOrderCombo.addItem(SHEET_ORDER_LABEL);
        displayOrderCombo.addItem(SCENE_ORDER_LABEL);
        displayOrderCombo.addItem(ACTIVE_BOARD_ORDER_LABEL);

        // The current sort key picks the starting label; any key other than active-board or scene
        // falls through to Sheet Order.
        String sortName = SchedulerApp.getDocument().getBreakdownSheets().getSortKey();
        if (sortName == ScriptElement.SORT_ACTIVE_BOARD)
            displayOrderCombo.setSelectedItem(ACTIVE_BOARD_ORDER_LABEL);
        else if (sortName == ScriptElement.SORT_SCENE)
            displayOrderCombo.setSelectedItem(SCENE_ORDER_LABEL);
        else
            displayOrderCombo.setSelectedItem(SHEET_ORDER_LABEL);
    }

    private final void loadStripAreaItems() {
        // The listener is detached while repopulating so removeAllItems and addItem cannot rewrite
        // stripsWord or the criteria.
        stripAreaCombo.removeActionListener(stripAreaListener);
        stripAreaCombo.removeAllItems();
        stripAreaCombo.addItem(ALL_LABEL);
        stripAreaCombo.addItem(SCHEDULED_AREA_LABEL);
        stripAreaCombo.addItem(UNSCHEDULED_AREA_LABEL);

        // The listener is re-attached once the three area choices are loaded.
        stripAreaCombo.addActionListener(stripAreaListener);
    }

    private final void loadPositionAreaItems() {
        // Detached so the rebuild does not fire refreshes part way through.
        positionAreaCombo.removeActionListener(positionAreaListener);
        positionAreaCombo.removeAllItems();

        // The blank first item is the value used while "After User Selection" is chosen, since no
        // area applies then.
        positionAreaCombo.addItem("");
        positionAreaCombo.addItem(SCHEDULED_AREA_LABEL);
        positionAreaCombo.addItem(UNSCHEDULED_AREA_LABEL);

        // Scheduled Area is the default target area.
        positionAreaCombo.setSelectedItem(SCHEDULED_AREA_LABEL);

        // The listener is attached after the default selection, so the setup does not trigger a
        // refresh.
        positionAreaCombo.addActionListener(positionAreaListener);
    }


    private final void loadPositionItems() {
        // The listener is detached while the three position labels are loaded.
        positionCombo.removeActionListener(positionListener);
        positionCombo.removeAllItems();

        positionCombo.addItem(BEGINNING_OF_LABEL);
        positionCombo.addItem(END_OF_LABEL);
        positionCombo.addItem(AFTER_USER_SELECTION_LABEL);

        positionCombo.addActionListener(positionListener);
    }

    /**
     * addQuery appends a new search criteria row in the search table.
     */
    private final void addQuery() {
        // Default to the first category name.
        String name = "";
        // Uses the first category, or an empty name when the category list is null or empty.
        ArrayList list = SchedulerApp.getDocument().getCategories().getAll();
        if (null != list && list.size() > 0)
            name = ((Category2) list.get(0)).getCategoryName();

        // Each new row is a category-equals test joined with an And/Or connector; the user edits
        // the value in the table afterwards.
        resultTable.addRowWithAndOr(ScriptElement.CATEGORY_FIELD, ScriptElement.EQUALS_OPERATOR, name);

        // Refreshes so that Find becomes enabled once a row exists.
        refreshView();
    }

    /**
     * removeQuery deletes a selected search criteria row from the search table.
     */
    private final void removeQuery() {
        // getSelectedRow returns the first selected row or -1, and refreshView enables Remove only
        // when exactly one row is selected.
        int select = resultTable.getSelectedRow();
        // Nothing is selected, so there is nothing to remove and no refresh.
        if (select == -1)
            return;

        // The row's selection is cleared before the model row is removed.
        resultTable.removeRowSelectionInterval(select, select);
        resultTable.removeRow(select);

        refreshView();
    }

    /**
     * hasResults returns true if some current item has been found.
     */
    public boolean hasResults() {
        // Reports whether the shared finder currently holds a hit.
        return finder.hasCurrentItem();
    }

    /**
     * Next is available only while a hit exists and the finder can step forward from it.
     */
    public boolean canFindNext() {
        return finder.hasCurrentItem() && finder.canStepNext();
    }

    /**
     * Previous is available only while a hit exists and the finder can step back from it.
     */
    public boolean canFindPrevious() {
        return finder.hasCurrentItem() && finder.canStepPrevious();
    }

    /**
     * find builds a new query from the search table and resets the current match selection.
     */
    private final void find() {
        // Stays null unless moving is on; null means an "After User Selection" move finds no
        // anchor and moves nothing.
        StripView2 reference = null;
        // The anchor is taken from the current hit before clearSearch drops it, so "After User
        // Selection" moves strips after the strip that was focused before the search.
        if (isMoveStripsSelected()) {
            reference = getQueryElement();
        }

        // The old search is cleared before validation, so invalid rows leave no stale hits behind.
        finder.clearSearch();

        // Invalid rows log the error and stop before the display order or criteria are changed.
        if (!resultTable.validateCriteria()) {
            LogHelper.error("INVALID_FIND_EXPRESSION", "FIND");
            return;
        }

        // applyDisplayOrder refreshes the view itself, so the view updates even when findFirst
        // then finds nothing.
        applyDisplayOrder();
        applyFindCriteria();

        // Strips are moved only in strip mode, which the finder records as search target 2.
        if (finder.findFirst()) {
            // The current hit's strip panel is the source that moveFoundElements filters for
            // strips.
            if (2 == finder.getSearchTarget()) {
                moveFoundElements(reference, false);
            }

            // Refreshes only after a successful find, to show the new count and step buttons.
            refreshView();
        }
    }

    /**
     * Find the StripView in the StripPanel that has current selection.
     */
    private final StripView2 getQueryElement() {
        // Stays null when there is no current hit or it has no focused strip.
        StripView2 queryElement = null;
        // The current hit is a strip panel, so this anchor only means something after a strip
        // search.
        StripPanel2 panel = finder.getCurrentHit();
        if (null != panel) {
            // The strip that has focus in the hit's panel becomes the "After User Selection"
            // anchor.
            queryElement = panel.getFocusedStrip();
        }
        return queryElement;
    }

    private final void findAll() {
        // Here the anchor is read before clearSearch, so the current hit is still available.
        StripView2 reference = null;
        // The anchor is read only when moving is selected.
        if (isMoveStripsSelected()) {
            reference = getQueryElement();
        }

        // As in find, the previous results are dropped before the rows are checked.
        finder.clearSearch();

        // The same validation as find; failure logs and returns with the search cleared.
        if (!resultTable.validateCriteria()) {
            LogHelper.error("INVALID_FIND_EXPRESSION", "FIND");
            return;
        }

        // The sort key is applied before the criteria, as in find, and it refreshes the view on
        // its own.
        applyDisplayOrder();

        // The criteria and scope are loaded into the finder just before the search runs.
        applyFindCriteria();

        // Find All calls findAll and, in strip mode, moves the whole hit list at once.
        if (finder.findAll()) {
            // Passing true makes moveFoundElements take every hit from the finder's item list
            // instead of filtering the current panel.
            if (2 == finder.getSearchTarget()) {
                moveFoundElements(reference, true);
            }

            // The view is refreshed only when findAll reports a result.
            refreshView();
        }
    }

    /**
     * findNext selects the next matching sheet or strip.
     */
    public void findNext() {
        // Each step validates again, so rows edited since the last find are checked before use.
        if (!resultTable.validateCriteria()) {
            LogHelper.error("INVALID_FIND_EXPRESSION", "FIND");
            return;
        }

        // The criteria and scope are reapplied without clearing the search, so the walk continues
        // from the current hit under the latest rows.
        applyFindCriteria();
        // The finder works out the next hit; refreshView then updates the count and the step
        // buttons.
        finder.selectNextMatch();

        refreshView();
    }

    /**
     * findPrevious selects the previous matching sheet or strip.
     */
    public void findPrevious() {
        // The same validation guard as findNext.
        if (!resultTable.validateCriteria()) {
            LogHelper.error("INVALID_FIND_EXPRESSION", "FIND");
            return;
        }

        // The criteria are reapplied without clearing, then the finder steps back one hit.
        applyFindCriteria();
        finder.selectPreviousMatch();

        refreshView();
    }

    private final void applyDisplayOrder() {
        // The combo holds only the three order labels, so the cast to String holds.
        String orderLabel = (String) displayOrderCombo.getSelectedItem();
        // Active-board order is the fallback, used for its own label and any label not matched
        // below.
        String sortMode = ScriptElement.SORT_ACTIVE_BOARD;
        // For example, "Scene Order" maps to SORT_SCENE and "Active Board Order" keeps the
        // default.
        if (SHEET_ORDER_LABEL.equals(orderLabel))
            sortMode = ScriptElement.SORT_SHEET;
        else if (SCENE_ORDER_LABEL.equals(orderLabel))
            sortMode = ScriptElement.SORT_SCENE;

        // Only sheet mode writes the sort key into the document's breakdown sheets; strip mode
        // leaves it unchanged.
        if (sheetMode) {
            SchedulerApp.getDocument().getBreakdownSheets().setSortKey(sortMode);
        }

        // Refreshing here is why find and findAll show the new order even when they then find
        // nothing.
        refreshView();
    }

    /**
     * applyFindCriteria updates the find criteria from the GUI results table into the finder.
     */
    private final void applyFindCriteria() {
        // The finder receives the model's row collection, so edits in the table reach the finder
        // only on the next apply.
        finder.setCriteria(((FilterTableModel) resultTable.getModel()).getRowCollection());

        // 0 = all strips, 10 = scheduled area, 20 = unscheduled area.
        int selectIndex = 0;
        // In sheet mode the area combo is reset to All and the scope stays 0, so a leftover strip
        // area cannot narrow a sheet search.
        if (sheetMode)
            stripAreaCombo.setSelectedItem(ALL_LABEL);
        else {
            // For example, "Unscheduled Area" gives scope 20, and All or anything unmatched gives
            // 0.
            String areaLabel = (String) stripAreaCombo.getSelectedItem();
            if (SCHEDULED_AREA_LABEL.equals(areaLabel))
                selectIndex = 10;
            else if (UNSCHEDULED_AREA_LABEL.equals(areaLabel))
                selectIndex = 20;
            else
                selectIndex = 0;
        }

        // The scope is set on every apply, including after a look-in or area change.
        finder.setScope(selectIndex);
    }

    /**
     * valueChanged refreshes the view when the table selection changes.
     */
    public void valueChanged(final ListSelectionEvent e) {
        // A failure during refresh is traced rather than thrown back into the selection model.
        try {
            refreshView();

        } catch (Exception ex) {
            // Only a trace is written; the table selection itself still stands.
            TraceLog.trace("Error in handling table Selection event!");
        }
    }

    private final boolean isMoveStripsSelected() {
        // Null-safe, since the checkbox is created later than some of the components that call
        // this.
        if (null != moveStripsCheck)
            return moveStripsCheck.isSelected();
        else
            return false;
    }

    /**
     * query is the anchor strip, and Beginning or End replaces it with a node of the target list;
     * findAll chooses which strips are moved.
     */
    private final void moveFoundElements(StripView2 query, boolean findAll) {
        // Checked again here, so a call with moving off does nothing.
        if (isMoveStripsSelected()) {
            // 1) The strip panel of the current hit
            StripPanel2 panel = finder.getCurrentHit();
            if (null != panel) {
                // The strips of the current hit's panel are the pool searched when findAll is
                // false.
                StripList fromList = (StripList) panel.getStrips();

                // 2) Collect the strips to move.
                List strips = null;
                // Find All moves every hit at once, while Find moves the strips in the current
                // panel that match the finder's criteria.
                if (findAll) {
                    strips = finder.getItems();
                } else {
                    strips = SchedulerApp.getDocument().getBreakdownSheets().filterSheets(finder.getCriteria(), fromList.toList());
                }

                // An empty result moves nothing and fires no event.
                if (strips.size() > 0) {
                    TaskList schedList = null;
                    CircularNodeList unschedList = null;
                    // Both target lists come from the board selected in the document, not
                    // necessarily the board that owns the hit.
                    StripBoardManager boards = SchedulerApp.getDocument().getStripBoards();
                    StripBoard2 toBoard = null;
                    // With no manager or no selected board both lists stay null, so Beginning and
                    // End find no anchor.
                    if (boards != null) {
                        toBoard = boards.getSelected();
                        if (toBoard != null) {
                            schedList = toBoard.getHorizontalStrips();
                            unschedList = toBoard.getVerticalStrips();
                        }
                    }
                    // 3) Use selection combos for target area and position
                    int locationMode = 0;
                    // The combo's items are the same constant objects, so the identity comparisons
                    // below match the selected label.
                    String area = (String)positionAreaCombo.getSelectedItem();
                    if (UNSCHEDULED_AREA_LABEL == area) {
                        locationMode = 20;
                    } else if (SCHEDULED_AREA_LABEL == area) {
                        locationMode = 10;
                    }

                    // The position label is compared with equals, while the area label is compared
                    // by identity.
                    String position = (String)positionCombo.getSelectedItem();
                    fromList.getAreaIndex();
                    // End Of anchors on the last group node of the scheduled list or the tail of
                    // the unscheduled list; a blank area leaves query null.
                    if (END_OF_LABEL.equals(position)) {
                        query = null;
                        if (SCHEDULED_AREA_LABEL == area) {
                            if (schedList != null) {
                                query = schedList.lastGroupNode();
                            }
                        } else if (UNSCHEDULED_AREA_LABEL == area) {
                            if (unschedList != null) {
                                query = unschedList.getTail();
                            }
                        }
                    } else if (BEGINNING_OF_LABEL.equals(position)) {
                        // Beginning Of anchors on the first group node of the scheduled list or
                        // the head of the unscheduled list.
                        query = null;
                        if (SCHEDULED_AREA_LABEL == area) {
                            if (schedList != null) {
                                query = schedList.firstGroupNode();
                            }
                        } else if (UNSCHEDULED_AREA_LABEL == area) {
                            if (unschedList != null) {
                                query = unschedList.getHead();
                            }
                        }
                    }

                    // A null anchor skips the move, the document flag and the event.
                    if (null != query) {
                        // Scheduled Area inserts into the horizontal list, and any other area,
                        // including the blank one used with "After User Selection", moves through
                        // the vertical list.
                        if (SCHEDULED_AREA_LABEL == area) {
                            schedList.insertList(strips, query);
                        } else {
                            unschedList.moveNodesTo(strips, query, toBoard);
                        }

                        // The hit panel then selects the anchor, and the view is refreshed.
                        panel.applySelection(query);
                        refreshView();
                        // Marks the document modified and notifies board listeners that the
                        // selected board changed.
                        SchedulerApp.setDocumentModified(true);
                        SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 1, new BoardEvent(this, "BoardModified", null, toBoard));
                    }
                }
            }
        }
    }

    /**
     * Only the "CurrentIndexChanged" board event triggers a refresh here; other types are ignored.
     */
    public void onBoardUpdate(final BoardEvent e) {
        if ("CurrentIndexChanged".equals(e.getType())) {
            refreshView();
        }
    }

    public void onOpen(final ScheduledRequest request) {}

    /**
     * A new board matters only while strips are the search target.
     */
    public void onBoardAdd(final BoardEvent e) {
        if (2 == finder.getSearchTarget())
            refreshView();
    }

    public void onBoardRemove(final BoardEvent e) {
        // The look-in items are reloaded because "Stripboard" is offered only while boards exist;
        // this can force sheet mode.
        loadLookInItems();
        refreshView();
    }

    /**
     * Activating a board also rebuilds the look-in list before refreshing.
     */
    public void onBoardActivate(final BoardEvent e) {
        loadLookInItems();
        refreshView();
    }

    /**
     * Index changes always refresh so the count and step buttons follow.
     */
    public void onIndexChange(final BoardEvent e) {
        refreshView();
    }

    public void onClose(final ScheduledRequest request) {
        // A closed request matters only while sheets are the search target.
        if (1 == finder.getSearchTarget())
            refreshView();
    }

    public void onDisposed() {
    }

    public void onSave(final ScheduledRequest request) {}

    public void onDelete(final ScheduledRequest request) {}

    public void onSelect(final ScheduledRequest request) {
        refreshView();
    }

    public void onCopy(final ScheduledRequest request) {}

    public void onMove(final ScheduledRequest request) {}

    public void onRefresh(final ScheduledRequest request) {}

    /**
     * Refreshes only when the edited request's listener is one of the current hits.
     */
    public void onEdit(final ScheduledRequest request) {
        if (finder.isHit(request.getListener()))
            refreshView();
    }

    /**
     * Refreshes button and combo states and refreshes sentence view and status bar.
     */
    private final void refreshView() {
        // The row count drives Find, Find All and whether any sentence is written.
        int rowCount = ((FilterTableModel) resultTable.getModel()).getRowCount();

        // 1 = sheets, 2 = strips.
        finder.setSearchTarget(sheetMode ? 1 : 2);
        boolean isMoveStrips = (null != moveStripsCheck) && moveStripsCheck.isSelected();
        // Remove requires exactly one selected row, which matches removeQuery acting on a single
        // selected row.
        removeButton.setEnabled(1 == resultTable.getSelectedRowCount());

        // Read after the search target is set, and reused for the step buttons and the status
        // label.
        boolean isFindActive = finder.hasCurrentItem();

        //displayOrderCombo is enabled only in sheet mode
        displayOrderCombo.setEnabled(sheetMode);

        //positionAreaCombo is disabled and emptied if positionCombo has "After User Selection"
        boolean isAreaEnabled = true;
        // Uses the same blank-or-default rule as PositionListener, so the area combo stays
        // consistent however the refresh began.
        Object positionText = positionCombo.getSelectedItem();
        if (AFTER_USER_SELECTION_LABEL.equals(positionText)) {
            positionAreaCombo.setSelectedItem("");
            isAreaEnabled = false;
        } else if (FileUtils.isBlank((String) positionAreaCombo.getSelectedItem()))
            positionAreaCombo.setSelectedItem(SCHEDULED_AREA_LABEL);

        // The strip controls are enabled only outside sheet mode; the position combos also require
        // the move checkbox.
        stripAreaCombo.setEnabled(!sheetMode);
        moveStripsCheck.setEnabled(!sheetMode);
        positionCombo.setEnabled(!sheetMode && isMoveStrips);
        // The area combo also stays disabled while "After User Selection" is chosen.
        positionAreaCombo.setEnabled(isAreaEnabled && !sheetMode && isMoveStrips);

        addButton.setEnabled(true);

        // Find needs at least one row; Find All also needs strip mode.
        findButton.setEnabled(rowCount > 0);
        findAllButton.setEnabled(!sheetMode && (rowCount > 0));
        // Both step buttons need a current hit and room to step in their direction.
        findNextButton.setEnabled(isFindActive && finder.canStepNext());
        findPrevButton.setEnabled(isFindActive && finder.canStepPrevious());

        // Starts a fresh styled document each time, so the sentence is rebuilt from scratch rather
        // than appended to.
        StyledDocument txt = sentenceView.initStyles();

        // With no rows the sentence area stays empty.
        if (rowCount > 0) {
            sentenceView.appendCriteria(txt, ((FilterTableModel) resultTable.getModel()).getRowCollection(), sheetMode, stripsWord);

            // Sheet mode adds the display order; strip mode adds the move target only when moving
            // is selected.
            if (sheetMode)
                sentenceView.appendDisplaySheets(txt, (String) displayOrderCombo.getSelectedItem());
            else if (isMoveStrips)
                sentenceView.appendMoveStrips(txt, stripsWord, (String) positionCombo.getSelectedItem(), (String) positionAreaCombo.getSelectedItem());
        }

        if (isFindActive) {
            // The indexes are zero-based and shown one-based; for example, current index 2 and
            // last hit index 6 show as hit 3 of 7.
            statusLabel.setFindCount((sheetMode ? "Sheet " : "Strip "), finder.getCurrentIndex() + 1, finder.getLastHitIndex() + 1);
        } else {
            // A null prefix with -1 counts is how the label is cleared when there is no hit.
            statusLabel.setFindCount(null, -1, -1);
        }
        lookInCombo.setEnabled(true);
        resultTable.setEnabled(true);

        // Runs last, after all of this panel's own control states are set.
        ItemStateUpdater.applyScheduleStates();
    }

    /**
     * Refresh on TableModel.tableChanged.
     */
    public void tableChanged(final TableModelEvent e) {
        // Any change in the criteria model, such as an edited cell, refreshes the sentence and
        // buttons.
        refreshView();
    }

    // GETTERS AND SETTERS SECTION
    public TableColumnModel getResultColumnModel() {
        // Exposes the criteria table's column model to callers outside this panel.
        return resultTable.getColumnModel();
    }

    /**
     * The static helpers below let the anonymous and inner listeners reach private members through
     * a panel reference.
     */
    public static void addQueryFor(ElementFindPanel panel) {
        panel.addQuery();
    }

    public static void removeQueryFor(ElementFindPanel panel) {
        panel.removeQuery();
    }

    public static void findFor(ElementFindPanel panel) {
        panel.find();
    }

    public static void findAllFor(ElementFindPanel panel) {
        panel.findAll();
    }

    /**
     * Used by the Close button to reach the frame passed to the constructor.
     */
    public static FindSelectFrame getOwner(ElementFindPanel panel) {
        return panel.owner;
    }

    /**
     * Refreshing after each toggle enables or disables the position combos, which depend on the
     * checkbox.
     */
    class MoveStripsListener implements ActionListener {
        public MoveStripsListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            ElementFindPanel.refreshFor(ElementFindPanel.this);
        }
    }

    /**
     * Keeps the area combo in step with the chosen position before refreshing.
     */
    class PositionListener implements ActionListener {
        public PositionListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            // "After User Selection" blanks the area; any other position restores Scheduled Area
            // when the area is blank.
            if (AFTER_USER_SELECTION_LABEL.equals(ElementFindPanel.getPositionCombo(ElementFindPanel.this).getSelectedItem()))
                ElementFindPanel.getPositionAreaCombo(ElementFindPanel.this).setSelectedItem("");
            else if (FileUtils.isBlank((String) ElementFindPanel.getPositionAreaCombo(ElementFindPanel.this).getSelectedItem()))
                ElementFindPanel.getPositionAreaCombo(ElementFindPanel.this).setSelectedItem(SCHEDULED_AREA_LABEL);

            // The refresh then disables or enables the area combo to match.
            refreshFor(ElementFindPanel.this);
        }
    }

    /**
     * Lets the inner listeners push the criteria and scope into the finder.
     */
    public static void applyCriteriaFor(ElementFindPanel panel) {
        panel.applyFindCriteria();
    }

    /**
     * Lets the inner listeners and other callers trigger a full refresh.
     */
    public static void refreshFor(ElementFindPanel panel) {
        panel.refreshView();
    }

    /**
     * Used for the position-area combo, where a change only needs the sentence and controls
     * redrawn.
     */
    class RefreshListener implements ActionListener {
        public RefreshListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            refreshFor(ElementFindPanel.this);
        }
    }

    /**
     * Static accessor so LookInListener can read the combo through a panel reference.
     */
    public static JComboBox getLookInCombo(ElementFindPanel panel) {
        return panel.lookInCombo;
    }

    /**
     * Returns the value just assigned; refreshView later passes the new mode to the finder as its
     * search target.
     */
    public static boolean setSheetMode(ElementFindPanel panel, boolean sheetMode) {
        return (panel.sheetMode = sheetMode);
    }

    /**
     * Switches between sheet and strip mode from the look-in selection.
     */
    class LookInListener implements ActionListener {
        public LookInListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            // A missing combo counts as "Sheets".
            String text = (null == ElementFindPanel.getLookInCombo(ElementFindPanel.this)) ? "Sheets"
                                                                              : (String) ElementFindPanel.getLookInCombo(ElementFindPanel.this).getSelectedItem();

            // Sheet mode is the default, and only an exact "Stripboard" selection switches to
            // strip mode.
            setSheetMode(ElementFindPanel.this, true);
            if (null != text && text.equals("Stripboard")) {
                setSheetMode(ElementFindPanel.this, false);
            }

            // Applies the criteria again under the new mode; in sheet mode this also resets the
            // strip area to All.
            applyCriteriaFor(ElementFindPanel.this);

            // The refresh updates the finder's search target and the enabled controls.
            refreshFor(ElementFindPanel.this);
        }
    }

    /**
     * Returns the assigned word; refreshView passes it to the sentence view.
     */
    public static String setStripsWord(ElementFindPanel panel, String text) {
        return (panel.stripsWord = text);
    }

    /**
     * Static accessor used by StripAreaListener.
     */
    public static JComboBox getStripAreaCombo(ElementFindPanel panel) {
        return panel.stripAreaCombo;
    }

    /**
     * Keeps the sentence word and the finder's scope in step with the strip-area choice.
     */
    class StripAreaListener implements ActionListener {
        public StripAreaListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            // Reset first, so All or an unexpected value falls back to " strips ".
            setStripsWord(ElementFindPanel.this, " strips ");
            
            // A missing combo gives null, which the blank check below treats like All.
            String text = (null == ElementFindPanel.getStripAreaCombo(ElementFindPanel.this)) ? null
                                                                                  : (String) ElementFindPanel.getStripAreaCombo(ElementFindPanel.this).getSelectedItem();
            // For example, "Scheduled Area" gives " scheduled strips ", so the sentence reads as
            // scheduled strips.
            if (!FileUtils.isBlank(text)) {
                if (SCHEDULED_AREA_LABEL.equals(text)) {
                    setStripsWord(ElementFindPanel.this, " scheduled strips ");
                } else if (UNSCHEDULED_AREA_LABEL.equals(text)) {
                    setStripsWord(ElementFindPanel.this, " unscheduled strips ");
                }
            }

            // The new area's scope is pushed into the finder right away, not only on the next
            // Find.
            applyCriteriaFor(ElementFindPanel.this);

            refreshFor(ElementFindPanel.this);
        }
    }

    /**
     * Static accessors for the two position combos, used by PositionListener.
     */
    public static JComboBox getPositionCombo(ElementFindPanel panel) {
        return panel.positionCombo;
    }

    /**
     * Returns the combo that holds the blank, scheduled and unscheduled target areas.
     */
    public static JComboBox getPositionAreaCombo(ElementFindPanel panel) {
        return panel.positionAreaCombo;
    }
}
