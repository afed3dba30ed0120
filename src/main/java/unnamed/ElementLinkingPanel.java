/*
 * Provides a window for linking elements to anchors and applying those links to breakdown sheets.
 * The left side picks an element by category and turns it into an anchor, which is listed in the
 * anchors table. The right side picks an element by category and links it to the selected anchor;
 * the links appear in the linked table. The row selected in the anchors table is the shared state
 * every action reads: getSelectedAnchor and getSelectedAnchorName derive the current anchor from
 * it, and a new selection reloads the linked table, the link combos and the apply button. The
 * constructor builds the models, panels and combos before it registers listeners, and row
 * selection is deferred with invokeLater, so code right after a select call still sees the old
 * selection.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ElementLinkingPanel extends FrameProxy
  implements Refreshable
{
  /**
   * Written only through setModified, which also marks the application document as modified when
   * the value is true.
   */
  private boolean modified = false;

  /**
   * Root panel placed in the content pane; the center, east and south panels are nested in it by
   * buildPanels.
   */
  private JPanel mainPanel = null;

  /**
   * Holds the anchor controls at its north and the anchors list at its center.
   */
  private JPanel centerPanel = null;

  private JPanel elementLinkPanel = null;

  /**
   * Holds the link controls at its north and the linked elements list at its center.
   */
  private JPanel eastPanel = null;

  private JPanel anchorPanel = null;

  private JPanel anchorsListPanel = null;

  private JPanel linkedListPanel = null;

  /**
   * Holds the apply-to-all row above the Preferences/Close row.
   */
  private JPanel southPanel = null;

  /**
   * Filled by loadAnchorElements with the sorted elements of the selected anchor category; its
   * selected item is what createAnchor turns into an anchor.
   */
  private JComboBox anchorElementCombo = null;

  private JComboBox anchorCategoryCombo = null;

  /**
   * Enabled only while anchorElementCombo has at least one item.
   */
  private JButton createAnchorButton = null;

  private JButton deleteAnchorButton = null;

  /**
   * Filled by loadLinkedElements; its selected item is the element addElementLink links to the
   * selected anchor.
   */
  private JComboBox linkElementCombo = null;

  private JComboBox linkCategoryCombo = null;

  /**
   * Enabled only while linkElementCombo has at least one item.
   */
  private JButton addElementButton = null;

  private JButton removeElementButton = null;

  private JButton preferencesButton = null;

  private JButton closeButton = null;

  /**
   * Starts disabled; updateApplyButtons enables it only for a selected self-anchor that has at
   * least one link.
   */
  private JButton applyToAllButton = null;

  private JButton applyAllButtonAlt = null;

  private JScrollPane anchorsScrollPane = new JScrollPane();

  /**
   * Single-selection table whose selected row defines the current anchor for every action in this
   * class.
   */
  private JTable anchorsTable = new JTable();

  /**
   * Its rows are rebuilt with setRows from the document's active elements; column 1 holds the
   * anchor name read by getSelectedAnchorName.
   */
  private ElementLinkTableModel anchorsModel = null;

  private JScrollPane linkedScrollPane = new JScrollPane();

  private JTable linkedTable = new JTable();

  /**
   * Reloaded with loadElementsFor(anchor, anchorName) after every change to the selected anchor or
   * its links.
   */
  private ElementTableModel2 linkedModel = null;

  /**
   * One flag per anchor table column, indexed by column number; an index outside 0 to 3 throws
   * ArrayIndexOutOfBoundsException.
   */
  private boolean[] anchorColumnsVisible = { 
    true, 
    true, 
    true, 
    true };

  /**
   * One flag per linked table column; valid indices are 0 to 2.
   */
  private boolean[] linkColumnsVisible = { 
    true, 
    true, 
    true };

  /**
   * Set to true only as the last step of the constructor, after the tables and listeners exist.
   */
  private boolean initialized = false;

  /**
   * Public label texts that match the captions of the four anchor and link buttons.
   */
  public static final String CREATE_ANCHOR_LABEL = "Create Anchor";
  public static final String DELETE_ANCHOR_LABEL = "Delete Anchor";
  public static final String ADD_ELEMENT_LABEL = "Add Element";
  public static final String REMOVE_ELEMENT_LABEL = "Remove Element";

  /**
   * The initializer runs before the constructor body and already dereferences the current
   * document, so one must be loaded before this window is created.
   */
  private String defaultCategory = SchedulerApp.getDocument().getCategories().getDefaultCategoryName();

  /**
   * Preselected in both element combos on the first category fill, when neither category combo has
   * a selection yet.
   */
  private ElementData2 initialElement = null;

  /**
   * Attached to anchorCategoryCombo actions, and detached while reloadCategories rebuilds that
   * combo.
   */
  private ElementEditorOpener categoryComboListener = new ElementEditorOpener(this);

  /**
   * Attached to linkCategoryCombo actions, and detached while reloadLinkedCategories rebuilds that
   * combo.
   */
  private SelectedItemListener linkedCategoryComboListener = new SelectedItemListener(this);

  /**
   * Registered with the application change notifier under ElementActionListener.
   */
  private ElementChangeAdapter categoryChangeListener = new ElementChangeAdapter(this);

  /**
   * Registered with the application change notifier under ViewListener2.
   */
  private SheetEventListener elementChangeListener = new SheetEventListener(this);

  private ElementEventForwarder refreshListener = new ElementEventForwarder(this);

  /**
   * Added to the anchors table selection model as the last step of initTables.
   */
  private SelectionHandler4 tableSelectionListener = new SelectionHandler4(this);

  /**
   * Saves and restores this window's state on behalf of saveWindowState and restoreWindowState.
   */
  private LinkingFrameLayout windowHandler = new LinkingFrameLayout(this);

  /**
   * A null or empty title falls back to the document's default category name; any other title
   * becomes the default category that the category combos select first. The element argument is
   * kept as the element to preselect. initTables must run before registerListeners, because the
   * listeners act on tables and combos that initTables creates.
   */
  public ElementLinkingPanel(String title, ElementData2 element)
  {
    super(MessageResources.translate("MENU_BREAKDOWN_ELEMENT_LINKING"), true, true, true, true);

    if ((title == null) || (title.length() == 0))
      this.defaultCategory = SchedulerApp.getDocument().getCategories().getDefaultCategoryName();
    else {
      this.defaultCategory = title;
    }
    this.initialElement = element;

    // Closing the window disposes it rather than hiding it.
    setCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    initTables();
    registerListeners();

    this.initialized = true;
  }

  /**
   * Registers two listeners with the change notifier, installs the anchors table mouse handler,
   * and attaches the refresh listener to this frame. unregisterListeners removes only the two
   * notifier registrations.
   */
  public void registerListeners() {
    SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class, this.categoryChangeListener);
    SchedulerApp.getChangeNotifier().addListener(ViewListener2.class, this.elementChangeListener);

    addMouseHandlers();
    attachListener(this.refreshListener);
  }

  public void unregisterListeners() {
    SchedulerApp.getChangeNotifier().removeListener(ElementActionListener.class, this.categoryChangeListener);
    SchedulerApp.getChangeNotifier().removeListener(ViewListener2.class, this.elementChangeListener);
  }

  public void saveWindowState() {
    this.windowHandler.saveWindowState();
  }

  public void restoreWindowState() {
    this.windowHandler.restoreWindowState();
  }

  /**
   * Builds both table models, feeds the anchors table, creates the panels in an order where each
   * container exists before anything is added to it, fills the category combos, disables the link
   * controls, and only then attaches the selection listener so none of this setup fires it. Always
   * returns true.
   */
  public boolean initTables()
  {
    boolean success = true;

    this.anchorsModel = new ElementLinkTableModel(this.anchorsTable.getColumnModel());
    this.anchorsTable.setModel(this.anchorsModel);

    if (SchedulerApp.useTextFieldFont) {
      this.anchorsTable.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }
    this.anchorsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    this.linkedModel = new ElementTableModel2(this.linkedTable.getColumnModel());
    if (SchedulerApp.useTextFieldFont) {
      this.linkedTable.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }
    this.linkedTable.setModel(this.linkedModel);

    this.linkedTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The anchors model receives all active elements; ElementLinkTableModel decides which rows it
    // shows.
    Vector elements = SchedulerApp.getDocument().getElements().getActiveElements();

    this.anchorsModel.setRows(elements);

    buildPanels();
    buildAnchorPanel();
    buildLinkPanel();
    buildAnchorsList();
    buildLinkedList();
    buildButtonBar();

    refreshAnchorCategories();

    // This runs while the link combos are still enabled, because reloadLinkedCategories does
    // nothing once they are disabled on the next line.
    refreshLinkCategories();

    setLinkControlsEnabled(false);

    this.anchorsTable.getSelectionModel().addListSelectionListener(this.tableSelectionListener);

    resetColumnVisibility();

    return success;
  }

  /**
   * Puts the anchors table back into single selection, which getSelectedAnchor and
   * getSelectedAnchorName depend on.
   */
  public void setAnchorsSingleSelection() {
    this.anchorsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /**
   * Lays out the center, east and south panels inside mainPanel with 10-pixel gaps and margins.
   * Any exception is logged and not rethrown.
   */
  private void buildPanels() {
    try {
      // Column reordering is turned off so that view column indices stay equal to model indices;
      // getSelectedColumn is passed to activateRow, and the model's column 1 is read as the anchor
      // name.
      this.anchorsTable.getTableHeader().setReorderingAllowed(false);
      this.linkedTable.getTableHeader().setReorderingAllowed(false);

      this.mainPanel = new JPanel(new BorderLayout(10, 10));
      this.mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      this.centerPanel = new JPanel(new BorderLayout(10, 10));
      this.mainPanel.add(this.centerPanel, "Center");

      this.eastPanel = new JPanel(new BorderLayout(10, 10));
      this.mainPanel.add(this.eastPanel, "East");

      this.southPanel = new JPanel(new BorderLayout(10, 10));
      this.mainPanel.add(this.southPanel, "South");

      getContentPane().setLayout(new BorderLayout(10, 10));
      getContentPane().add(this.mainPanel, "Center");
    }
    catch (Exception exc) {
      TraceLog.trace("Error in creating Center panel!", null, null, exc);
    }
  }

  /**
   * Builds the etched anchor box: a grid with category and element combos above the Create and
   * Delete Anchor buttons, placed at the north of centerPanel.
   */
  private void buildAnchorPanel() {
    this.anchorPanel = new JPanel(new BorderLayout(10, 10));
    this.anchorPanel.setBorder(BorderFactory.createEtchedBorder());

    JPanel controlPanel = new JPanel(new GridBagLayout());

    // applySize receives a Dimension and adds 20 pixels to its width on Mac and 5 elsewhere.
    ButtonFactory buttonFactory = new ButtonFactory()
    {
      @Override
      public void applySize(Dimension size) {
        size.width += (PlatformUtils.isMac() ? 20 : 5);
      }
    };
    this.createAnchorButton = buttonFactory.createButton("Create Anchor", "Create new Anchor", new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        ElementLinkingPanel.this.createAnchor();
      }
    });
    this.deleteAnchorButton = buttonFactory.createButton("Delete Anchor", "Delete selected Anchor", new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        ElementLinkingPanel.this.deleteAnchor();
      }
    });
    // FlowLayout alignment 1 is FlowLayout.CENTER, with a horizontal gap of 30 and a vertical gap
    // of 10.
    JPanel buttonPanel = new JPanel(new FlowLayout(1, 30, 10));
    buttonPanel.add(this.createAnchorButton);
    buttonPanel.add(this.deleteAnchorButton);

    this.anchorPanel.add(controlPanel, "North");
    this.anchorPanel.add(buttonPanel, "Center");

    this.centerPanel.add(this.anchorPanel, "North");

    JLabel elementLabel = new JLabel("Element:", JLabel.LEFT);

    this.anchorElementCombo = new PopupComboBox();
    if (SchedulerApp.useTextFieldFont) {
      this.anchorElementCombo.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }
    JLabel categoryLabel = new JLabel("Category:");

    this.anchorCategoryCombo = new PopupComboBox();
    if (SchedulerApp.useTextFieldFont) {
      this.anchorCategoryCombo.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }
    GridBagHelper.addToGrid(controlPanel, categoryLabel, 0, 0, 5, 5, 5, 5, "W", 'N');

    GridBagHelper.addToGrid(controlPanel, this.anchorCategoryCombo, 1, 0, 5, 5, 5, 5, "W", 'N');

    GridBagHelper.addToGrid(controlPanel, elementLabel, 0, 1, 10, 5, 10, 5, "W", 'N');

    GridBagHelper.addToGrid(controlPanel, this.anchorElementCombo, 1, 1, 10, 5, 10, 5, "W", 'N');
  }

  /**
   * Mirrors buildAnchorPanel for the link side: category and element combos above the Add and
   * Remove Element buttons, placed at the north of eastPanel.
   */
  private void buildLinkPanel()
  {
    this.elementLinkPanel = new JPanel(new BorderLayout(10, 10));
    this.elementLinkPanel.setBorder(BorderFactory.createEtchedBorder());

    JPanel controlPanel = new JPanel(new GridBagLayout());

    ButtonFactory buttonFactory = new ButtonFactory()
    {
      @Override
      public void applySize(Dimension size) {
        size.width += (PlatformUtils.isMac() ? 20 : 5);
      }
    };
    this.removeElementButton = buttonFactory.createButton("Remove Element", "Remove element link", new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        ElementLinkingPanel.this.removeElementLink();
      }
    });
    this.addElementButton = buttonFactory.createButton("Add Element", "Add new element link", new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        ElementLinkingPanel.this.addElementLink();
      }
    });
    JPanel buttonPanel = new JPanel(new FlowLayout(1, 30, 10));
    buttonPanel.add(this.addElementButton);
    buttonPanel.add(this.removeElementButton);

    this.elementLinkPanel.add(controlPanel, "North");
    this.elementLinkPanel.add(buttonPanel, "Center");

    this.eastPanel.add(this.elementLinkPanel, "North");

    JLabel elementLabel = new JLabel("Element:", JLabel.LEFT);

    this.linkElementCombo = new PopupComboBox();
    if (SchedulerApp.useTextFieldFont) {
      this.linkElementCombo.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }
    JLabel categoryLabel = new JLabel("Category:");

    this.linkCategoryCombo = new PopupComboBox();
    if (SchedulerApp.useTextFieldFont) {
      this.linkCategoryCombo.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }
    GridBagHelper.addToGrid(controlPanel, categoryLabel, 0, 0, 5, 5, 5, 5, "W", 'N');

    GridBagHelper.addToGrid(controlPanel, this.linkCategoryCombo, 1, 0, 5, 5, 5, 5, "W", 'N');

    GridBagHelper.addToGrid(controlPanel, elementLabel, 0, 1, 10, 5, 10, 5, "W", 'N');

    GridBagHelper.addToGrid(controlPanel, this.linkElementCombo, 1, 1, 10, 5, 10, 5, "W", 'N');
  }

  /**
   * Wraps the anchors table in a scroll pane under an empty titled border at the center of
   * centerPanel.
   */
  public void buildAnchorsList()
  {
    this.anchorsListPanel = new JPanel(new BorderLayout(10, 10));
    Border border = BorderFactory.createEmptyBorder();
    this.anchorsListPanel.setBorder(BorderFactory.createTitledBorder(border, "Anchors List"));

    this.centerPanel.add(this.anchorsListPanel, "Center");

    this.anchorsScrollPane.setOpaque(true);
    this.anchorsScrollPane.getViewport().add(this.anchorsTable);
    this.anchorsListPanel.add(this.anchorsScrollPane, "Center");
  }

  public void buildLinkedList() {
    this.linkedListPanel = new JPanel(new BorderLayout(10, 10));
    Border border = BorderFactory.createEmptyBorder();
    this.linkedListPanel.setBorder(BorderFactory.createTitledBorder(border, "Linked Elements List"));

    // The 350 by 300 preferred size sets how wide the east column starts out next to the anchors
    // list.
    this.linkedListPanel.setPreferredSize(new Dimension(350, 300));

    this.eastPanel.add(this.linkedListPanel, "Center");

    this.linkedScrollPane.setOpaque(true);
    this.linkedScrollPane.getViewport().add(this.linkedTable);
    this.linkedListPanel.add(this.linkedScrollPane, "Center");
  }

  /**
   * Builds the south bar: the apply-to-all label and button in one row, and Preferences and Close
   * below it. The buttons here get 30 extra pixels of width on Mac and 25 elsewhere.
   */
  private void buildButtonBar()
  {
    JPanel applyPanel = new JPanel(new BorderLayout(10, 10));
    JPanel rightPanel = new JPanel(new BorderLayout(10, 10));
    JPanel closePanel = new JPanel(new BorderLayout(10, 10));
    new JPanel(new BorderLayout(10, 10));

    ButtonFactory buttonFactory = new ButtonFactory()
    {
      @Override
      public void applySize(Dimension size) {
        size.width += (PlatformUtils.isMac() ? 30 : 25);
      }
    };
    JLabel applyLabel = new JLabel("Add linked Elements to all Breakdown Sheets ", JLabel.LEFT);

    this.applyToAllButton = buttonFactory.createButton("Apply To All Sheets", "Add all the linked elements of the selected anchor to all breakdown sheets, if the anchor presents in the breakdown sheet", new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Goes through the static runApplyToAllSheets because applyToAllSheets is private.
        ElementLinkingPanel.runApplyToAllSheets(ElementLinkingPanel.this);
      }
    });
    applyPanel.add(applyLabel, "West");
    applyPanel.add(this.applyToAllButton, "East");
    rightPanel.add(applyPanel, "West");

    this.preferencesButton = buttonFactory.createButton("Preferences", "Invoke Preferences Dialog", new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        SchedulerApp.setViewMode(43);
      }
    });
    this.closeButton = buttonFactory.createButton("Close", "Close the element linking window", new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // The window state is saved before the frame is closed, so the saved layout reflects the
        // window as it was just before closing.
        ElementLinkingPanel.this.saveWindowState();
        ElementLinkingPanel.this.closeFrame();
      }
    });

    closePanel.add(this.preferencesButton, "West");
    closePanel.add(this.closeButton, "East");

    this.southPanel.add(rightPanel, "North");

    this.southPanel.add(closePanel, "South");

    // The apply button stays off until updateApplyButtons finds a selected anchor with links.
    if (this.applyToAllButton != null) {
      this.applyToAllButton.setEnabled(false);
    }
    if (this.applyAllButtonAlt != null)
      this.applyAllButtonAlt.setEnabled(false);
  }

  /**
   * Adds every element linked to the selected anchor to the breakdown sheets that reference the
   * anchor element, after the user confirms. With no anchor selected, with a null link list, or
   * with an empty link list, it shows a message and stops. With a reference count of 3, for
   * example, the prompt reads "Linked Elements will be applied to 3 Breakdown Sheet(s)."
   */
  private final void applyToAllSheets()
  {
    this.anchorsTable.getSelectedRow();
    ElementData2 element = getSelectedAnchor();

    if (element == null) {
      MessageDialogs.showInfo("No Anchor is selected. Please select an anchor to apply to all breakdown sheets.", "APP_NAME");

      return;
    }
    ArrayList linkedElements = element.findLinkedElements(getSelectedAnchorName(), false);
    if (linkedElements == null) {
      MessageDialogs.showInfo("Error in getting linked element list.", "APP_NAME");
      return;
    }
    if (linkedElements.size() == 0) {
      MessageDialogs.showInfo("Error in getting linked element list.", "APP_NAME");
      return;
    }
    int usedInSheets = element.getReferenceCount();
    if (usedInSheets > 0) {
      String warningMsg = "Linked Elements will be applied to " + 
        Integer.toString(usedInSheets) + " Breakdown Sheet(s).\n\n";

      int choice = MessageDialogs.showWarning(
        warningMsg + "       Click Cancel or OK to continue.\n", 
        "Confirmation Message");
      // Only a return value of 0 from the warning dialog applies the links and marks the document
      // modified; any other answer leaves the sheets unchanged.
      if (choice == 0) {
        SchedulerApp.getDocument().getBreakdownSheets().addSheetsToStrips(element, 
          linkedElements);
        SchedulerApp.setDocumentModified(true);
      }
    } else {
      MessageDialogs.showInfo("Element '" + element.getName() + "' of '" + element.getAnchor() + "'  is not used in any Breakdown Sheets.", "APP_NAME");
    }
  }

  /**
   * Turns the element selected in anchorElementCombo, not the table row, into its own anchor under
   * a generated name. The element is added to the anchors model before selectAnchorByName runs, so
   * the deferred lookup can find its row. The linked list is loaded right away instead of waiting
   * for the selection event. Nothing happens when the element combo is empty.
   */
  public void createAnchor()
  {
    ElementData2 currentElement = getSelectedElement();
    if (currentElement != null) {
      String anchorName = getAnchorName(currentElement);
      currentElement.setSelfAnchor(anchorName);
      this.anchorsModel.addElement(currentElement);
      selectAnchorByName(anchorName);
      setLinkControlsEnabled(true);

      this.linkedModel.loadElementsFor(currentElement, anchorName);

      setModified(true);
    }
  }

  /**
   * Deletes the selected anchor after a Yes answer: the element's self-anchor is cleared only when
   * it equals the anchor name ignoring case, its links under that name are removed, and the table
   * is rebuilt. The old row index is then clamped; for example, deleting row 4 of 5 leaves 4 rows,
   * so row 4 becomes 3. When the table is now empty, row becomes -1, the linked list is cleared
   * and the link controls are disabled.
   */
  public void deleteAnchor()
  {
    int row = this.anchorsTable.getSelectedRow();
    ElementData2 element = getSelectedAnchor();

    if (element == null) {
      MessageDialogs.showInfo("No Anchor is selected. Please select an Anchor to remove.", "APP_NAME");

      return;
    }
    String anchorName = getSelectedAnchorName();
    int choice = MessageDialogs.askYesNo("Do you really want to delete the \"" + 
      anchorName + "\" ?", "APP_NAME");
    if (choice == 0) {
      if (element.getSelfAnchor().equalsIgnoreCase(anchorName))
        element.setSelfAnchor("");
      element.removeLinksForAnchor(anchorName);

      Vector elements = SchedulerApp.getDocument().getElements().getActiveElements();

      this.anchorsModel.setRows(elements);

      // JTable.getRowCount already reflects the rows just set on the model, so the clamp uses the
      // new row count.
      if (row >= this.anchorsTable.getRowCount()) row = this.anchorsTable.getRowCount() - 1;
      if (row >= 0) {
        selectAnchorRow(row);

        // The linked model is loaded from the model row directly, because selectAnchorRow only
        // changes the selection later on the event thread.
        element = this.anchorsModel.getElement(row);
        anchorName = this.anchorsModel.getAnchorNameAt(row);
        this.linkedModel.loadElementsFor(element, anchorName);
      } else {
        this.linkedModel.clear();
        setLinkControlsEnabled(false);
      }
      setModified(true);
    }
  }

  /**
   * Returns null when the anchor element combo is empty.
   */
  public ElementData2 getSelectedElement()
  {
    return (ElementData2)this.anchorElementCombo.getSelectedItem();
  }

  /**
   * Returns an empty string for a null element; otherwise the element generates the name itself.
   */
  public String getAnchorName(ElementData2 element)
  {
    String fullKey = "";
    if (element != null) {
      fullKey = element.generateAnchorName();
    }
    return fullKey;
  }

  /**
   * Links the element selected in linkElementCombo to the anchor selected in the table, under that
   * row's anchor name. An element is rejected as linking to itself only when both its name and its
   * anchor match the selected anchor's, ignoring case; for example "Car" with "Vehicles" and "car"
   * with "VEHICLES" are rejected. The apply button is re-evaluated afterward because the link
   * count has changed.
   */
  public void addElementLink()
  {
    ElementData2 currentAnchor = getSelectedAnchor();
    String anchorName = getSelectedAnchorName();
    ElementData2 linkedElement = getSelectedLinkElement();
    if (currentAnchor == null) {
      MessageDialogs.showInfo("No Anchor is selected. Please select an Anchor first.", "APP_NAME");

      return;
    }
    if (linkedElement == null) {
      MessageDialogs.showInfo("No Element is selected. Please select an Element first.", "APP_NAME");

      return;
    }
    if ((currentAnchor.getName().equalsIgnoreCase(linkedElement.getName())) && 
      (currentAnchor.getAnchor().equalsIgnoreCase(linkedElement.getAnchor())))
    {
      MessageDialogs.showInfo("Elements can not be linked itself. Please select another element.", "APP_NAME");

      return;
    }
    currentAnchor.linkTo(linkedElement, anchorName);
    this.linkedModel.loadElementsFor(currentAnchor, anchorName);
    updateApplyButtons();

    setModified(true);
  }

  /**
   * Removes the link selected in the linked table from the selected anchor after a Yes answer. The
   * link is identified by the linked element's name and anchor together with the anchor name. The
   * old row is clamped like in deleteAnchor; for example, removing row 2 of 3 leaves 2 rows and
   * selects row 1.
   */
  public void removeElementLink()
  {
    int row = this.linkedTable.getSelectedRow();
    ElementData2 linkedElement = getSelectedLinkedElement();
    ElementData2 currentElement = getSelectedAnchor();
    String anchorName = getSelectedAnchorName();

    if ((linkedElement == null) || (currentElement == null)) {
      MessageDialogs.showInfo("No Element is selected. Please select an element to remove.", "APP_NAME");

      return;
    }
    String elemName = linkedElement.getName() + " ( " + 
      linkedElement.getAnchor() + " )";

    int choice = MessageDialogs.askYesNo("Do you really want to delete the link \"" + 
      elemName + "\" ?", "APP_NAME");
    if (choice == JOptionPane.YES_OPTION) {
      currentElement.removeLink(linkedElement.getName(), linkedElement.getAnchor(), 
        anchorName);

      this.linkedModel.loadElementsFor(currentElement, anchorName);

      // The row count here is the count after loadElementsFor has reloaded the model.
      if (row >= this.linkedTable.getRowCount()) row = this.linkedTable.getRowCount() - 1;
      if (row >= 0) {
        selectLinkedRow(row);
      }
      else {
        this.linkedModel.clear();
      }

      updateApplyButtons();
      setModified(true);
    }
  }

  /**
   * Returns null when the link element combo is empty.
   */
  public ElementData2 getSelectedLinkElement()
  {
    return (ElementData2)this.linkElementCombo.getSelectedItem();
  }

  /**
   * Passes initialElement only while the combo has no selection, as on the first fill. After that
   * it passes null, so selectAnchorElement leaves the element combo as loadAnchorElements filled
   * it.
   */
  public void refreshAnchorCategories() {
    Category2 category = (Category2)this.anchorCategoryCombo.getSelectedItem();
    reloadCategories(category == null ? this.defaultCategory : category.getCategoryName(), 
      category == null ? this.initialElement : null);
  }

  /**
   * Rebuilds anchorCategoryCombo with only those categories that currently have at least one
   * element, then refills the element combo for the selected category. The combo's action listener
   * is detached during the rebuild, so removeAllItems, addItem and setSelectedItem do not trigger
   * it. Returns at once when there is no document; any exception is logged.
   */
  public void reloadCategories(String defaultCategory, ElementData2 defaultElement)
  {
    if (!SchedulerApp.hasDocument()) return;

    ArrayList categoryList = null;
    try {
      Category2 selectedComboCategory = (Category2)this.anchorCategoryCombo.getSelectedItem();

      categoryList = SchedulerApp.getDocument().getCategories().getCategoryList(true);

      this.anchorCategoryCombo.removeActionListener(this.categoryComboListener);
      this.anchorCategoryCombo.removeAllItems();

      ElementStore elementStore = SchedulerApp.getDocument().getElements();
      ListIterator e = categoryList.listIterator();
      while (e.hasNext()) {
        Category2 category = (Category2)e.next();
        Vector v = elementStore.getSortedElements(category.getCategoryName());
        if ((v == null) || (v.size() <= 0))
          continue;
        this.anchorCategoryCombo.addItem(category);
      }

      // The earlier selection is restored when possible. An uneditable JComboBox keeps its current
      // selection when the item is no longer in its list.
      if (selectedComboCategory != null) {
        this.anchorCategoryCombo.setSelectedItem(selectedComboCategory);
      } else {
        // The defaultCategory field is looked up here; when it is not found, the first listed
        // category is selected, if there is one.
        Category2 category = SchedulerApp.getDocument().getCategories().findCategory(this.defaultCategory);

        if (null == category) {
          int count = this.anchorCategoryCombo.getItemCount();
          if (count > 0)
            this.anchorCategoryCombo.setSelectedIndex(0);
        }
        else {
          this.anchorCategoryCombo.setSelectedItem(category);
        }
      }
      this.anchorCategoryCombo.addActionListener(this.categoryComboListener);

      Category2 category = (Category2)this.anchorCategoryCombo.getSelectedItem();
      // With no category selected, an empty name is passed, so the element combo holds whatever
      // the store returns for "".
      String categoryName = "";
      if (category != null) {
        categoryName = category.getCategoryName();
      }
      loadAnchorElements(categoryName);

      selectAnchorElement(defaultElement);

      resetColumnVisibility();
    }
    catch (Exception exc) {
      TraceLog.trace("ElementLinking.loadCategories: Error in creating categories combo box! ", null, null, exc);
    }
  }

  public void refreshLinkCategories()
  {
    Category2 category = (Category2)this.linkCategoryCombo.getSelectedItem();
    reloadLinkedCategories(category == null ? this.defaultCategory : category.getCategoryName(), 
      category == null ? this.initialElement : null);
  }

  /**
   * Like reloadCategories, but for the link side, and it does nothing while either link combo is
   * disabled. When CategoryList.isSpecialName accepts the selected anchor's getAnchor value, that
   * flag is passed to getCategoryList, and the category with exactly that name is left out of the
   * combo.
   */
  public void reloadLinkedCategories(String defaultCategory, ElementData2 defaultElement)
  {
    if (!SchedulerApp.hasDocument()) {
      return;
    }
    if ((!this.linkCategoryCombo.isEnabled()) || (!this.linkElementCombo.isEnabled())) return;

    ArrayList categoryList = null;
    try {
      Category2 selectedComboCategory = (Category2)this.linkCategoryCombo.getSelectedItem();

      boolean excuseInitial = false;
      String anchorName = "";
      ElementData2 currentAnchor = getSelectedAnchor();
      if (currentAnchor != null) {
        anchorName = currentAnchor.getAnchor();
        excuseInitial = CategoryList.isSpecialName(anchorName);
      }
      categoryList = SchedulerApp.getDocument().getCategories().getCategoryList(excuseInitial);

      this.linkCategoryCombo.removeActionListener(this.linkedCategoryComboListener);
      this.linkCategoryCombo.removeAllItems();

      ElementStore elementStore = SchedulerApp.getDocument().getElements();
      ListIterator e = categoryList.listIterator();
      while (e.hasNext()) {
        Category2 category = (Category2)e.next();
        Vector v = elementStore.getSortedElements(category.getCategoryName());
        if ((v == null) || (v.size() <= 0) || (
          (excuseInitial) && 
          (anchorName.equalsIgnoreCase(category.getCategoryName())))) continue;
        this.linkCategoryCombo.addItem(category);
      }

      if (selectedComboCategory != null) {
        this.linkCategoryCombo.setSelectedItem(selectedComboCategory);
      } else {
        Category2 category = SchedulerApp.getDocument().getCategories().findCategory(this.defaultCategory);

        if (null == category) {
          int count = this.linkCategoryCombo.getItemCount();
          if (count > 0)
            this.linkCategoryCombo.setSelectedIndex(0);
        }
        else {
          this.linkCategoryCombo.setSelectedItem(category);
        }
      }
      this.linkCategoryCombo.addActionListener(this.linkedCategoryComboListener);

      Category2 category = (Category2)this.linkCategoryCombo.getSelectedItem();
      String categoryName = "";
      if (category != null) {
        categoryName = category.getCategoryName();
      }
      loadLinkedElements(categoryName);

      selectLinkElement(defaultElement);

      resetColumnVisibility();
    }
    catch (Exception exc) {
      TraceLog.trace("ElementLinking.loadLinkedCategories: Error in creating categories combo box! ", null, null, exc);
    }
  }

  /**
   * Refills the anchor element combo with the category's sorted elements; a null list leaves it
   * empty. The Create Anchor button is enabled exactly when at least one item was added.
   */
  public void loadAnchorElements(String categoryName)
  {
    this.anchorElementCombo.removeAllItems();

    ElementStore elementStore = SchedulerApp.getDocument().getElements();
    Vector elements = elementStore.getSortedElements(categoryName);
    if (elements != null) {
      int size = elements.size();
      for (int ix = 0; ix < size; ix++) {
        ElementData2 element = (ElementData2)elements.get(ix);
        this.anchorElementCombo.addItem(element);
      }
    }
    if (this.anchorElementCombo.getItemCount() > 0)
      this.createAnchorButton.setEnabled(true);
    else
      this.createAnchorButton.setEnabled(false);
  }

  /**
   * Refills the link element combo the same way and enables Add Element exactly when it has at
   * least one item.
   */
  public void loadLinkedElements(String categoryName)
  {
    this.linkElementCombo.removeAllItems();

    ElementStore elementStore = SchedulerApp.getDocument().getElements();
    Vector elements = elementStore.getSortedElements(categoryName);
    if (elements != null) {
      int size = elements.size();
      for (int ix = 0; ix < size; ix++) {
        ElementData2 element = (ElementData2)elements.get(ix);
        this.linkElementCombo.addItem(element);
      }
    }
    if (this.linkElementCombo.getItemCount() > 0)
      this.addElementButton.setEnabled(true);
    else
      this.addElementButton.setEnabled(false);
  }

  /**
   * While these combos are disabled, reloadLinkedCategories returns without touching them.
   */
  public void setLinkControlsEnabled(boolean enabled)
  {
    this.linkCategoryCombo.setEnabled(enabled);
    this.linkElementCombo.setEnabled(enabled);
  }

  /**
   * Shows the element in both the anchor and the link combos. If its category is missing from the
   * anchor category combo (matched by name, ignoring case), both category combos are rebuilt first
   * so that the category can be selected.
   */
  public void selectElement(ElementData2 element)
  {
    Category2 category = element.getCategoryDefinition();
    String name = category.getCategoryName();
    int count = this.anchorCategoryCombo.getItemCount();
    int i = 0;
    while ((i < count) && 
      (!((Category2)this.anchorCategoryCombo.getItemAt(i)).getCategoryName().equalsIgnoreCase(name)))
      i++;
    if (i >= count) {
      refreshAnchorCategories();
      refreshLinkCategories();
    }

    this.anchorCategoryCombo.setSelectedItem(category);

    this.anchorElementCombo.setSelectedItem(element);

    this.linkCategoryCombo.setSelectedItem(category);
    this.linkElementCombo.setSelectedItem(element);
  }

  /**
   * Rebuilds the combos and the anchors table around an element, keeping the user's place. The
   * selected row index and the anchor name are captured before the rebuild. The row index is
   * reselected later, while the linked list is reloaded for the element found by anchor name, so
   * the linked list follows the anchor even when the rows have shifted.
   */
  public void refreshAnchorTable(ElementData2 element)
  {
    int row = this.anchorsTable.getSelectedRow();
    String anchorName = getSelectedAnchorName();

    Category2 category = element.getCategoryDefinition();

    refreshAnchorCategories();
    refreshLinkCategories();

    this.anchorCategoryCombo.setSelectedItem(category);
    this.anchorElementCombo.setSelectedItem(element);
    this.linkCategoryCombo.setSelectedItem(category);
    this.linkElementCombo.setSelectedItem(element);

    Vector elements = SchedulerApp.getDocument().getElements().getActiveElements();

    this.anchorsModel.setRows(elements);

    selectAnchorRow(row);

    ElementData2 anchorElem = this.anchorsModel.findByAnchorName(anchorName);

    this.linkedModel.loadElementsFor(anchorElem, anchorName);
    this.linkedModel.fireTableDataChanged();
  }

  /**
   * Updates the combos and tables after an element is deleted. On each side, a category combo that
   * shows the element's category is rebuilt in full; otherwise that category is only removed from
   * the combo once it has no elements left. The anchors table is then rebuilt, and the linked list
   * is reloaded by the previously selected anchor name.
   */
  public void refreshAfterDelete(ElementData2 element)
  {
    int row = this.anchorsTable.getSelectedRow();
    String anchorName = getSelectedAnchorName();

    Category2 category = element.getCategoryDefinition();

    Vector v = SchedulerApp.getDocument().getElements().getSortedElements(category.getCategoryName());

    Category2 selectedCategory = (Category2)this.anchorCategoryCombo.getSelectedItem();

    if ((selectedCategory != null) && 
      (category.getCategoryName() == selectedCategory.getCategoryName()))
      refreshAnchorCategories();
    else {
      if (v.size() == 0) {
        this.anchorCategoryCombo.removeItem(category);
      }
    }
    selectedCategory = (Category2)this.linkCategoryCombo.getSelectedItem();

    if ((selectedCategory != null) && 
      (category.getCategoryName() == selectedCategory.getCategoryName()))
      refreshLinkCategories();
    else {
      if (v.size() == 0) {
        this.linkCategoryCombo.removeItem(category);
      }
    }

    Vector elements = SchedulerApp.getDocument().getElements().getActiveElements();

    this.anchorsModel.setRows(elements);

    selectAnchorRow(row);

    ElementData2 anchorElem = this.anchorsModel.findByAnchorName(anchorName);

    this.linkedModel.loadElementsFor(anchorElem, anchorName);

    // Both models are told their data changed, so the tables repaint from the rebuilt rows.
    this.anchorsModel.fireTableDataChanged();

    this.linkedModel.fireTableDataChanged();
  }

  /**
   * A null element leaves the combo's selection as it is.
   */
  public void selectAnchorElement(ElementData2 element)
  {
    if (element != null)
      this.anchorElementCombo.setSelectedItem(element);
  }

  public void selectLinkElement(ElementData2 element)
  {
    if (element != null)
      this.linkElementCombo.setSelectedItem(element);
  }

  /**
   * Deferred with invokeLater, so it runs after the caller has added the row to the model. An
   * empty name, or a name with no matching row, changes nothing. Otherwise the row is scrolled
   * into view and becomes the only selected row, which fires the anchors selection listener.
   */
  public void selectAnchorByName(final String name)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (name.length() > 0) {
          int row = ElementLinkingPanel.getAnchorsModel(ElementLinkingPanel.this).indexOfAnchor(name);
          if (row >= 0) {
            ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this).clearSelection();
            TableUtils.scrollRowToVisible(
              ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this), row);
            ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this).addRowSelectionInterval(
              row, row);
            ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this).repaint();
          }
        }
      }
    });
  }

  /**
   * Also deferred. The selection is cleared even for a negative row, so -1 leaves the table with
   * nothing selected.
   */
  public void selectAnchorRow(final int row)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this).clearSelection();
        if (row >= 0) {
          TableUtils.scrollRowToVisible(
            ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this), row);
          ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this).addRowSelectionInterval(
            row, row);
        }
        ElementLinkingPanel.getAnchorsTable(ElementLinkingPanel.this).repaint();
      }
    });
  }

  /**
   * Deferred like selectAnchorRow; after selecting, it moves focus to the linked table when this
   * frame is the tracked component.
   */
  public void selectLinkedRow(final int row)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ElementLinkingPanel.getLinkedTable(ElementLinkingPanel.this).clearSelection();
        if (row >= 0) {
          TableUtils.scrollRowToVisible(
            ElementLinkingPanel.getLinkedTable(ElementLinkingPanel.this), row);
          ElementLinkingPanel.getLinkedTable(ElementLinkingPanel.this).addRowSelectionInterval(
            row, row);
        }
        ElementLinkingPanel.getLinkedTable(ElementLinkingPanel.this).repaint();
        ElementLinkingPanel.this.focusLinkedTable();
      }
    });
  }

  /**
   * Reloads the linked list and the link category combos for the selected anchor, then enables the
   * link controls. refreshLinkCategories runs before they are enabled, so while they are still
   * disabled it returns at once and the combos keep their earlier contents. Exceptions are logged.
   */
  public void onAnchorSelectionChanged() {
    try {
      ElementData2 anchorElem = getSelectedAnchor();
      String anchorName = getSelectedAnchorName();

      this.linkedModel.loadElementsFor(anchorElem, anchorName);

      refreshLinkCategories();

      setLinkControlsEnabled(true);
      this.linkedModel.fireTableDataChanged();
      updateApplyButtons();
    }
    catch (Exception exc) {
      TraceLog.trace("Error in handling table Selection event!", null, null, exc);
    }
  }

  /**
   * Enables the apply button only when exactly one anchor row is selected, its element is the
   * self-anchor for that row's name, and that anchor has more than zero links.
   */
  public void updateApplyButtons() {
    boolean enabled = false;

    ElementData2 anchorElem = getSelectedAnchor();
    String anchorName = getSelectedAnchorName();
    if ((anchorElem != null) && (anchorName != null) && 
      (anchorElem.isSelfAnchor(anchorName)) && ((anchorElem.countLinks(anchorName) > 0))) {
      enabled = true;
    }

    if (this.applyToAllButton != null)
      this.applyToAllButton.setEnabled(enabled);
    if (this.applyAllButtonAlt != null)
      this.applyAllButtonAlt.setEnabled(enabled);
  }

  /**
   * Passes the selected row and column to the model's activateRow; both are -1 when nothing is
   * selected.
   */
  public void onAnchorClicked()
  {
    int row = this.anchorsTable.getSelectedRow();
    int column = this.anchorsTable.getSelectedColumn();
    this.anchorsModel.activateRow(row, column);

    updateApplyButtons();
  }

  /**
   * A single press reloads the linked side, and every press forwards the click to the model. On
   * release the apply button is checked again against the selection as it stands then.
   */
  private final void addMouseHandlers()
  {
    this.anchorsTable.addMouseListener(new MouseInputAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        if (e.getClickCount() == 1) {
          ElementLinkingPanel.this.onAnchorSelectionChanged();
        }
        if (e.getClickCount() > 1) {
        }
        ElementLinkingPanel.this.onAnchorClicked();
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        ElementLinkingPanel.this.updateApplyButtons();
      }
    });
  }

  /**
   * Returns null when the anchor category combo is empty.
   */
  public Category2 getSelectedCategory()
  {
    return (Category2)this.anchorCategoryCombo.getSelectedItem();
  }

  public Category2 getSelectedLinkCategory()
  {
    return (Category2)this.linkCategoryCombo.getSelectedItem();
  }

  /**
   * Empties the anchors model; no selection or combo state is reset here.
   */
  public void clearAnchorRows() {
    this.anchorsModel.clearRows();
  }

  public void reloadAnchorElements(String category)
  {
    loadAnchorElements(category);
  }

  /**
   * After refilling, focus moves to the link element combo only when this frame is the tracked
   * component.
   */
  public void reloadLinkElements(String category)
  {
    loadLinkedElements(category);
    focusLinkCombo();
  }

  /**
   * Returns null unless exactly one row is selected. The view row is used as the model row, which
   * holds as long as no row sorter is installed on the table.
   */
  public ElementData2 getSelectedAnchor()
  {
    ElementData2 anchorElem = null;

    if (1 == this.anchorsTable.getSelectedRowCount()) {
      int row = this.anchorsTable.getSelectedRow();
      if (row >= 0) {
        anchorElem = this.anchorsModel.getElement(row);
      }
    }
    return anchorElem;
  }

  /**
   * Reads column 1 of the selected model row; returns an empty string unless exactly one row is
   * selected.
   */
  public String getSelectedAnchorName()
  {
    String anchorName = "";

    if (1 == this.anchorsTable.getSelectedRowCount()) {
      int row = this.anchorsTable.getSelectedRow();
      if (row >= 0) {
        anchorName = (String)this.anchorsModel.getValueAt(row, 1);
      }
    }
    return anchorName;
  }

  /**
   * Returns null unless exactly one linked row is selected.
   */
  public ElementData2 getSelectedLinkedElement()
  {
    ElementData2 linkedElem = null;

    if (1 == this.linkedTable.getSelectedRowCount()) {
      int row = this.linkedTable.getSelectedRow();
      if (row >= 0) {
        linkedElem = this.linkedModel.getElementAt(row);
      }
    }
    return linkedElem;
  }

  public boolean isAnchorColumnVisible(int column)
  {
    return this.anchorColumnsVisible[column];
  }

  public void setAnchorColumnVisible(int column, boolean visible) {
    this.anchorColumnsVisible[column] = visible;
  }

  public boolean isLinkColumnVisible(int column)
  {
    return this.linkColumnsVisible[column];
  }

  public void setLinkColumnVisible(int column, boolean visible)
  {
    this.linkColumnsVisible[column] = visible;
  }

  /**
   * Reports whether a command concerns the category shown in the anchor category combo, comparing
   * names without case. A command's element takes precedence: when it is non-null, its getAnchor
   * value decides and the source is not checked. Otherwise only a Category2 source can match.
   * Returns false when no category is selected.
   */
  public boolean isForSelectedCategory(MenuCommand command)
  {
    Category2 category = (Category2)this.anchorCategoryCombo.getSelectedItem();
    if (category == null) {
      return false;
    }
    ElementData2 element = command.getElement();

    if (null != element) {
      return element.getAnchor().equalsIgnoreCase(category.getCategoryName());
    }

    if ((command.getSource() instanceof Category2)) {
      return ((Category2)command.getSource()).getCategoryName().equalsIgnoreCase(
        category.getCategoryName());
    }

    return false;
  }

  /**
   * Does nothing when no anchor category is selected.
   */
  public void refreshAnchorsForCategory() {
    Category2 category = (Category2)this.anchorCategoryCombo.getSelectedItem();
    if (category == null) {
      return;
    }
    loadAnchorElements(category.getCategoryName());
  }

  public void refreshLinkedForCategory() {
    Category2 category = (Category2)this.linkCategoryCombo.getSelectedItem();
    if (category == null) {
      return;
    }
    loadLinkedElements(category.getCategoryName());
  }

  /**
   * The index argument is not read; the combo's current selection decides which elements are
   * loaded.
   */
  public void onAnchorIndexChanged(int index)
  {
    Category2 category = (Category2)this.anchorCategoryCombo.getSelectedItem();
    if (category == null) {
      return;
    }
    loadAnchorElements(category.getCategoryName());
  }

  /**
   * Refills the anchor element combo and repaints the anchors table, but only when a category is
   * selected.
   */
  public void repaintAnchors()
  {
    Category2 category = (Category2)this.anchorCategoryCombo.getSelectedItem();
    if (category != null) {
      loadAnchorElements(category.getCategoryName());
      this.anchorsTable.repaint();
    }
  }

  public void repaintLinked() {
    Category2 category = (Category2)this.linkCategoryCombo.getSelectedItem();
    if (category != null) {
      loadLinkedElements(category.getCategoryName());
      this.linkedTable.repaint();
    }
  }

  /**
   * Sets anchor columns 0, 1 and 3 visible; column 2 and every link column flag stay as they were.
   */
  public void resetColumnVisibility() {
    setAnchorColumnVisible(0, true);
    setAnchorColumnVisible(1, true);

    setAnchorColumnVisible(3, true);
  }

  /**
   * Each focus helper below requests focus only when ComponentTracker reports this frame as its
   * current component.
   */
  public void focusAnchorCombo()
  {
    if (this == ComponentTracker.getInstance().getComponent())
      this.anchorElementCombo.requestFocus();
  }

  public void focusLinkCombo() {
    if (this == ComponentTracker.getInstance().getComponent())
      this.linkElementCombo.requestFocus();
  }

  public void focusAnchorsTable() {
    if (this == ComponentTracker.getInstance().getComponent())
      this.anchorsTable.requestFocus();
  }

  public void focusLinkedTable() {
    if (this == ComponentTracker.getInstance().getComponent())
      this.linkedTable.requestFocus();
  }

  public boolean isInitialized() {
    return this.initialized;
  }

  /**
   * Only changes the flag; nothing is rebuilt.
   */
  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  public int getAnchorsTableWidth() {
    return this.anchorsTable.getWidth();
  }

  public int getLinkedTableWidth() {
    return this.linkedTable.getWidth();
  }

  public TableColumnModel getAnchorsColumnModel() {
    return this.anchorsTable.getColumnModel();
  }

  public TableColumnModel getLinkedColumnModel() {
    return this.linkedTable.getColumnModel();
  }

  /**
   * The TableColumn comes from the table model, not from the JTable's column model.
   */
  public TableColumn getAnchorColumn(int column) {
    return this.anchorsModel.getColumn(column);
  }

  public TableColumn getLinkedColumn(int column) {
    return this.linkedModel.getColumn(column);
  }

  public boolean isModified() {
    return this.modified;
  }

  /**
   * Passing false clears only this window's flag and leaves the document's modified state as it
   * was.
   */
  public void setModified(boolean modified) {
    this.modified = modified;
    if (modified)
      SchedulerApp.setDocumentModified(true);
  }

  // Static accessors used by the anonymous listeners above.
  public static void runApplyToAllSheets(ElementLinkingPanel panel) {
    panel.applyToAllSheets();
  }

  /**
   * Used by the deferred Runnables in the row selection helpers.
   */
  public static ElementLinkTableModel getAnchorsModel(ElementLinkingPanel panel) {
    return panel.anchorsModel;
  }

  public static JTable getAnchorsTable(ElementLinkingPanel panel) {
    return panel.anchorsTable;
  }

  public static JTable getLinkedTable(ElementLinkingPanel panel) {
    return panel.linkedTable;
  }
}
