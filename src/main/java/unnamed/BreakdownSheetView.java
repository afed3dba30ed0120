/*
 * Shows and edits one breakdown strip at a time: a colour band on top, a scrolling panel of scene
 * fields, and below it an element table beside an image strip, all reading the current strip.
 * setCurrentStrip changes the shown strip; it reloads every part through refreshAll, selects the
 * matching row in each content frame and resets the image list. Menu commands, scheduled requests
 * and property-change events arrive through the listener interfaces. Each one either runs a sheet
 * action from the shared ActionRegistry or applies items to the current strip, then refreshes the
 * view and marks the document modified. Construction must run initComponents in order, because
 * later steps use the panels and image list that earlier ones create.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Registers with the command manager and the action registry and takes find requests for the
 * breakdown sheet window it sits in.
 */
public class BreakdownSheetView extends JPanel implements PropertyChangeListener, FocusListener, FindListener, ActionCodes, ReportEventHandler, ViewListener2, EventSource {
   /**
    * Table of the current strip's item keys; its schedule model is this view, set in
    * initElementsTable.
    */
   private BreakdownSheet elementTable;
   /**
    * Strip whose data every panel shows; null until initData finds or creates one, and the refresh
    * methods expect it to be set.
    */
   private Strip2 currentStrip;
   /**
    * Scene fields panel, built in initSceneInfo and hosted in a scroll pane of fixed size.
    */
   private BreakdownSheetPanel sceneInfoPanel;
   /**
    * Owning window; supplies the toolbar, the status bar and the component that gets focus back
    * after a strip change.
    */
   private BreakdownSheetWindow parentView;
   /**
    * Colour band in the North area; it shows the current strip with the colours updateStripColors
    * stores on it.
    */
   private StripStatusPanel colorStrip;
   /**
    * Holds the Elements heading above the split pane of table and images.
    */
   private JPanel elementsPanel;
   /**
    * GridBagLayout host in the Center area; both the scene field scroll pane and the elements
    * panel are added to it.
    */
   private JPanel sceneInfoHost;
   /**
    * Image attachments of the current strip; it also supplies the previous and next actions bound
    * to the arrow keys.
    */
   private ImageStrip imageList;
   /**
    * Separates the element table from the image strip; its divider location is saved and restored
    * per key.
    */
   private JSplitPane imageSplitPane;
   /**
    * Command strings; propertyChange dispatches on the same strings as property names, and the
    * invoke helpers use them as ActionEvent commands.
    */
   public static final String ADD_ACTION = "ADD";
   public static final String DUPLICATE_ACTION = "DUPLICATE";
   public static final String MERGE_ACTION = "MERGE";
   public static final String DELETE_ACTION = "DELETE";
   public static final String RENUMBER_ACTION = "RENUMBER";
   public static final String HIDE_EMPTY_ACTION = "HIDEEMPTY";
   public static final String FIRST_ACTION = "FIRST";
   public static final String NEXT_ACTION = "NEXT";
   public static final String PREVIOUS_ACTION = "PREVIOUS";
   public static final String LAST_ACTION = "LAST";
   public static final String QUICK_ENTRY_ACTION = "QUICKENTRY";
   public static final String LINKING_ACTION = "LINKING";
   public static final String RED_FLAG_ENTRY_ACTION = "REDFLAGENTRY";
   public static final String SORT_BY_ACTION = "SORT_BY";
   private static final String SAVE_ACTION = "SAVE";
   private static final String REMOVE_ELEMENT_ACTION = "REMOVEEL";
   public static final String INSERT_POPUP_ACTION = "INSERTPOPUP";
   public static final String UNDO_ACTION = "UNDO";
   public static final String REDO_ACTION = "REDO";
   /**
    * Fixed size of the scene field scroll pane; configureScrollPane adds 20 to the height on Mac,
    * giving 200 by 200.
    */
   private int viewWidth = 200;
   private int viewHeight = 180;
   /**
    * Preferred size of the elements panel.
    */
   private int elementsWidth = 200;
   private int elementsHeight = 100;
   /**
    * Arguments handed to GridBagHelper.addToGrid for both cells; the two calls differ only in cell
    * position, one character value (H against B) and whether weightStep or weightY is passed.
    */
   private double weightX = 1.0;
   private double weightY = 50.0;
   public double weightStep = 0.1;
   private int gridX = 0;
   private int gridY = 0;
   private int gridWidth = 0;
   private int gridHeight = 0;
   private int padTop = 0;
   private int padBottom = 0;
   private String anchorNorthWest = "NW";
   private String fillCenter = "C";
   private char anchorBottom = 'B';
   private char anchorNorth = 'N';
   private char anchorHorizontal = 'H';
   private int sceneInfoRow = 1;
   private int sceneInfoColumn = 1;
   /**
    * Action-map keys for image navigation; initComponents binds the arrow keys to the same
    * strings.
    */
   private static final String PREV_IMAGE = "prevImage";
   private static final String NEXT_IMAGE = "nextImage";
   /**
    * Appended to a caller's key to name the divider preference, so key "sheet" becomes
    * "sheet_imagePanelEdge".
    */
   private static final String IMAGE_PANEL_EDGE_SUFFIX = "_imagePanelEdge";
   /**
    * Accepts every component except a BreakdownSheet; bindKey hands it to
    * SwingUtils.removeKeyBinding when clearing existing bindings of a stroke.
    */
   private static final SwingUtils.ComponentFilter NON_TABLE_FILTER = new SwingUtils.ComponentFilter() {
      public boolean accepts(JComponent component) {
         return !(component instanceof BreakdownSheet);
      }
   };

   /**
    * After an element is removed elsewhere the whole sheet reloads. Focus then moves to the
    * command's element in the table if the sheet window has focus.
    */
   public void onRemoved(MenuCommand command) {
      this.refreshAll();
      this.scrollToElement(command.getElement());
      SchedulerApp.setDocumentModified(true);
   }

   /**
    * Reloads all panels without marking the document modified.
    */
   public void onMoved(MenuCommand command) {
      this.refreshAll();
   }

   /**
    * An element chosen elsewhere changes no scene field, so only the element table is refreshed;
    * copying the strip into the fields would move the caret of the one being typed in.
    */
   public void onSelected(MenuCommand command) {
      this.refreshElements();
   }

   /**
    * Opening and closing requests need no response here.
    */
   public void onOpen(ScheduledRequest edit) {
   }

   public void onClose(ScheduledRequest edit) {
   }

   /**
    * The saved request's target is added to the current strip, together with its linked elements
    * as addElements decides.
    */
   public void onSave(ScheduledRequest edit) {
      this.addElements(edit.getTarget());
   }

   /**
    * Applies the element first, then its linked elements when the schedule properties allow linked
    * inserts and the element links to itself. Nothing at all happens while no strip is current.
    */
   private final void addElements(ElementData2 element) {
      if (this.currentStrip != null) {
         this.currentStrip.applyItem(element);
         if (!SchedulerApp.getDocument().getScheduleProperties().isInsertLinkedNever() && element.isLinkedToSelf()) {
            ArrayList linked = (ArrayList)element.getLinkedElements();
            if (linked != null && linked.size() > 0) {
               // Linked elements the strip already holds, matched by name and anchor, are dropped
               // before anything is applied.
               linked = this.filterExistingElements(linked);
               // The dialog opens only when confirmation is set and something is left to insert.
               if (SchedulerApp.getDocument().getScheduleProperties().isInsertLinkedAfterConfirmation() && linked.size() > 0) {
                  LinkedElementsDialog dialog = new LinkedElementsDialog(1, linked);
                  dialog.setVisible(true);
                  if (!dialog.isConfirmed()) {
                     linked = dialog.getCheckedElements();
                  } else {
                     linked.clear();
                  }
               }

               // Null entries are skipped.
               for(int index = 0; index < linked.size(); ++index) {
                  ElementData2 linkedElement = (ElementData2)linked.get(index);
                  if (linkedElement != null) {
                     this.currentStrip.applyItem(linkedElement);
                  }
               }
            }
         }

         // Reload, mark modified, refresh rows and table, then select the element. The selection
         // comes last so the table already lists it.
         this.refreshAll();
         SchedulerApp.setDocumentModified(true);
         this.refreshView();
         this.scrollToElement(element);
      }

   }

   public void onDelete(ScheduledRequest edit) {
      this.removeElements(edit.getTarget());
   }

   /**
    * Clears the element from the current strip, then linked elements under the remove settings.
    * Unlike adding, it moves focus to no element afterwards.
    */
   private final void removeElements(ElementData2 element) {
      if (this.currentStrip != null) {
         this.currentStrip.clearItem(element);
         if (!SchedulerApp.getDocument().getScheduleProperties().isRemoveLinkedNever() && element.isLinkedToSelf()) {
            ArrayList linked = (ArrayList)element.getLinkedElements();
            if (linked != null) {
               // Only linked elements already on the strip stay in the list; the others need no
               // clearing.
               linked = this.filterNewElements(linked);
               if (SchedulerApp.getDocument().getScheduleProperties().isRemoveLinkedAfterConfirmation() && linked.size() > 0) {
                  LinkedElementsDialog dialog = new LinkedElementsDialog(0, linked);
                  dialog.setVisible(true);
                  if (!dialog.isConfirmed()) {
                     linked = dialog.getCheckedElements();
                  } else {
                     linked.clear();
                  }
               }

               for(int index = 0; index < linked.size(); ++index) {
                  ElementData2 linkedElement = (ElementData2)linked.get(index);
                  if (linkedElement != null) {
                     this.currentStrip.clearItem(linkedElement);
                  }
               }
            }
         }

         this.refreshAll();
         SchedulerApp.setDocumentModified(true);
         this.refreshView();
      }

   }

   // Moves the given elements that are already on the current strip into a new list and returns it.
   private final ArrayList filterNewElements(ArrayList elements) {
      // Each strip key is looked up in the document's element store and compared, ignoring case,
      // by name and anchor with every candidate still in the list, so the work is keys times
      // candidates.
      ArrayList matches = new ArrayList();
      HashSet keys = this.currentStrip.getItems();
      if (keys != null) {
         ElementStore service = SchedulerApp.getDocument().getElements();
         Iterator keyIterator = keys.iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            ElementData2 existing = service.getElementByKey(key);

            for(int index = 0; index < elements.size(); ++index) {
               ElementData2 candidate = (ElementData2)elements.get(index);
               if (existing.getName().equalsIgnoreCase(candidate.getName()) && existing.getAnchor().equalsIgnoreCase(candidate.getAnchor())) {
                  matches.add(candidate);
                  // Removing shifts later candidates down one place, so the index steps back to
                  // examine the one now in this slot. With [a, b, c] and b matching, b goes, the
                  // index drops from 1 to 0, and the loop's increment lands on c at 1.
                  elements.remove(index);
                  --index;
               }
            }
         }
      }

      return matches;
   }

   // Removes the given elements that are already on the current strip and returns the same list.
   private final ArrayList filterExistingElements(ArrayList elements) {
      // The given list is edited in place; with no strip keys it comes back unchanged.
      HashSet keys = this.currentStrip.getItems();
      if (keys != null) {
         ElementStore service = SchedulerApp.getDocument().getElements();
         Iterator keyIterator = keys.iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            ElementData2 existing = service.getElementByKey(key);

            for(int index = 0; index < elements.size(); ++index) {
               ElementData2 candidate = (ElementData2)elements.get(index);
               if (existing.getName().equalsIgnoreCase(candidate.getName()) && existing.getAnchor().equalsIgnoreCase(candidate.getAnchor())) {
                  // The same step-back as in filterNewElements keeps the candidate shifted into
                  // this slot from being skipped.
                  elements.remove(index);
                  --index;
               }
            }
         }
      }

      return elements;
   }

   /**
    * Acts only while SchedulerApp.isWindowFocused(51) is true. The work is queued with
    * invokeLater, so it runs after the events already waiting, and the table takes focus before
    * the element is selected.
    */
   private final void scrollToElement(final ElementData2 element) {
      if (SchedulerApp.isWindowFocused(51)) {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               BreakdownSheetView.this.getElementTable().requestFocusInWindow();
               BreakdownSheetView.this.getElementTable().selectElement(element);
            }
         });
      }

   }

   /**
    * Undo focus and edit notifications and the select, copy and move requests need nothing from
    * this view.
    */
   public void onFocusEnded(UndoEdit edit) {
   }

   public void onRefresh(ScheduledRequest edit) {
      // The sheet's own fields report every keystroke; they already show the change, and copying
      // the strip back into them would move the caret.
      if (edit.getSource() instanceof Component && SwingUtilities.isDescendingFrom((Component)edit.getSource(), this)) {
         return;
      }
      // Colours are recomputed from the strip's section and group before the rows and table
      // refresh.
      this.updateStripColors();
      this.refreshView();
   }

   public void onEdit(ScheduledRequest edit) {
   }

   public void onEditEnded(UndoEdit edit) {
   }

   public void onFocusStarted(UndoEdit edit) {
   }

   public void onSelect(ScheduledRequest request) {
   }

   public void onCopy(ScheduledRequest request) {
   }

   public void onMove(ScheduledRequest request) {
   }

   /**
    * When a placeholder changes, the strip field of the placeholder's own category (subsection,
    * comment, remark, label or info) is emptied if its text equals the placeholder's name exactly,
    * case included. A comment-category placeholder whose name equals strip.getComment() leaves the
    * comment empty. Every non-null element then refreshes the fields, marks the document modified
    * and refreshes the view.
    */
   public void onChanged(MenuCommand command) {
      ElementData2 element = command.getElement();
      if (null != element) {
         if (element.isPlaceholder()) {
            Strip2 strip = this.getCurrentStrip();
            if (null != strip) {
               String category = element.getAnchor();
               if (FieldConstants.SUBSECTION_CATEGORY.equals(category)) {
                  if (strip.getSubsection().equals(element.getName())) {
                     strip.setSubsection("");
                  }
               } else if (FieldConstants.COMMENT_CATEGORY.equals(category)) {
                  if (strip.getComment().equals(element.getName())) {
                     strip.setComment("");
                  }
               } else if (FieldConstants.REMARK_CATEGORY.equals(category)) {
                  if (strip.getRemark().equals(element.getName())) {
                     strip.setRemark("");
                  }
               } else if (FieldConstants.LABEL_CATEGORY.equals(category)) {
                  if (strip.getLabel().equals(element.getName())) {
                     strip.setLabel("");
                  }
               } else if (FieldConstants.INFO_CATEGORY.equals(category) && strip.getInfo().equals(element.getName())) {
                  strip.setInfo("");
               }
            }
         }

         this.sceneInfoPanel.refreshAll();
         SchedulerApp.setDocumentModified(true);
         this.refreshView();
      }

   }

   /**
    * Only placeholder additions touch the sheet, by reloading the scene fields; other added
    * elements are ignored here.
    */
   public void onAdded(MenuCommand command) {
      ElementData2 element = command.getElement();
      if (null != element) {
         if (element.isPlaceholder()) {
            this.sceneInfoPanel.refreshAll();
            SchedulerApp.setDocumentModified(true);
            this.refreshView();
         }

      }
   }

   private final void refreshIfFiltered(ElementData2 element) {
      if (this.currentStrip != null) {
         if (this.currentStrip.items.contains(element.getUniqueId())) {
            this.refreshAll();
         }
      }
   }

   /**
    * Adding, removing or dispatching any link reloads every panel.
    */
   public void addHandler(ScheduleLink link) {
      this.refreshAll();
   }

   public void removeHandler(ScheduleLink link) {
      this.refreshAll();
   }

   public void dispatch(ScheduleLink link) {
      this.refreshAll();
   }

   /**
    * Fields are reset before initComponents runs. parentView must be set first, because
    * initComponents registers with the command manager under it and setCurrentStrip reads its
    * current component.
    */
   public BreakdownSheetView(BreakdownSheetWindow parentView) {
      this.elementTable = null;
      this.currentStrip = null;
      this.sceneInfoPanel = null;
      this.parentView = null;
      this.colorStrip = null;
      this.elementsPanel = null;
      this.sceneInfoHost = null;
      this.parentView = parentView;
      this.initComponents();
   }

   /**
    * Order matters. The Center host must exist before the scene panel and table are added to it,
    * and initData runs after all panels because setCurrentStrip refreshes each of them and the
    * image list. endUpdate sits in finally so the notifier's update bracket closes even if a step
    * throws.
    */
   private final void initComponents() {
      try {
         SchedulerApp.getChangeNotifier().beginUpdate();
         this.initView();
         this.initColorStrip();
         this.initMainPanel();
         this.initSceneInfo();
         this.initElementsTable();
         this.initActions();
         this.initData();
         SchedulerApp.getCommandManager().addListener(this, this.parentView);
         // Plain and keypad arrows go into the input map for condition 1,
         // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they step through images while focus is anywhere
         // inside this view.
         this.bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "prevImage");
         this.bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0), "prevImage");
         this.bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "nextImage");
         this.bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0), "nextImage");
         ActionMap actionMap = this.getActionMap();
         actionMap.put("prevImage", this.imageList.getNavigationAction(ImageNavigation.PREVIOUS));
         actionMap.put("nextImage", this.imageList.getNavigationAction(ImageNavigation.NEXT));
         // Queues the first focus request, on the scene source field.
         this.focusDefault();
      } finally {
         SchedulerApp.getChangeNotifier().endUpdate();
      }

   }

   /**
    * A failure here, as in the other init steps, is only traced and construction carries on.
    */
   private final void initColorStrip() {
      try {
         this.colorStrip = new StripStatusPanel();
         this.add(this.colorStrip, "North");
      } catch (Exception ex) {
         TraceLog.trace("Error in creating color strip!");
      }

   }

   /**
    * Puts the scene panel in the viewport and sets the scroll steps from the page number field's
    * height, or 20 when there is no field. The block step is five times the unit, so 20 gives 100.
    * Preferred, minimum and maximum size are all set to one dimension.
    */
   private final void configureScrollPane(JScrollPane pane) {
      pane.getViewport().add(this.sceneInfoPanel);
      pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      pane.setBorder(BorderFactory.createEtchedBorder());
      JTextField field = this.sceneInfoPanel.getPageNumberField();
      int unitIncrement = field == null ? 20 : field.getHeight();
      int blockIncrement = unitIncrement * 5;
      pane.getHorizontalScrollBar().setUnitIncrement(unitIncrement);
      pane.getHorizontalScrollBar().setBlockIncrement(blockIncrement);
      pane.getVerticalScrollBar().setUnitIncrement(unitIncrement);
      pane.getVerticalScrollBar().setBlockIncrement(blockIncrement);
      // The field itself grows, from 180 to 200, before the dimension is built.
      if (PlatformUtils.isMac()) {
         this.viewHeight += 20;
      }

      Dimension size = new Dimension(this.viewWidth, this.viewHeight);
      pane.setPreferredSize(size);
      pane.setMinimumSize(size);
      pane.setMaximumSize(size);
   }

   /**
    * The panel is built with this view as owner, then wrapped and sized by configureScrollPane and
    * added to the host grid. GridBagHelper gets 0, 0 here where the elements panel gets 0, 1.
    */
   private final void initSceneInfo() {
      try {
         this.sceneInfoPanel = new BreakdownSheetPanel(this);
         JScrollPane pane = new JScrollPane();
         this.configureScrollPane(pane);
         GridBagHelper.addToGrid(this.sceneInfoHost, pane, 0, 0, this.gridX, this.gridY, this.gridWidth, this.gridHeight, this.anchorNorthWest, this.anchorHorizontal, this.weightX, this.weightStep, this.sceneInfoRow, this.sceneInfoColumn, this.padTop, this.padBottom);
      } catch (Exception ex) {
         TraceLog.trace("Error in creating scene info!");
      }

   }

   /**
    * Builds the table in a scroll pane and puts the image strip beside it in a split pane.
    * Orientation 1 is HORIZONTAL_SPLIT, with continuous layout. Both go under an Elements heading
    * in the host grid. imageList is created here and used later by the key bindings and
    * setCurrentStrip.
    */
   private final void initElementsTable() {
      try {
         DataTableModel model = new DataTableModel();
         this.elementTable = new BreakdownSheet(model);
         this.elementTable.setScheduleModel(this);
         JScrollPane pane = new JScrollPane(this.elementTable);
         pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         // Every resize of the scroll pane calls resetSelectionAndRefresh, so the column layout
         // follows the viewport size.
         this.addResizeListener(pane);
         this.addElementKeyListener();
         pane.getViewport().setBackground(Color.white);
         this.elementsPanel = new JPanel();
         this.elementsPanel.setLayout(new BorderLayout());
         JLabel label = new JLabel("Elements");
         label.setFont(label.getFont().deriveFont(Font.BOLD));
         this.imageList = new ImageStrip(false);
         // A double click switches to view mode 95 and opens the image manager on the current
         // strip at the current image; single clicks do nothing. The event is cast to
         // CloneableActionEvent to read its click count.
         this.imageList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               if (((CloneableActionEvent)event).getClickCount() == 2) {
                  SchedulerApp.setViewMode(95);
                  ((ImageManagerPanel)SchedulerApp.getWindow(95)).showImages(BreakdownSheetView.this.currentStrip, BreakdownSheetView.this.imageList.getCurrentImage());
               }

            }
         });
         this.imageSplitPane = new JSplitPane(1, true, pane, this.imageList);
         // Where the two sides' preferred widths don't fit, they share the room rather than the
         // table keeping only its minimum width.
         this.imageSplitPane.setResizeWeight(0.5);
         this.elementsPanel.add(label, "North");
         this.elementsPanel.add(this.imageSplitPane, "Center");
         this.elementsPanel.setPreferredSize(new Dimension(this.elementsWidth, this.elementsHeight));
         GridBagHelper.addToGrid(this.sceneInfoHost, this.elementsPanel, 0, 1, this.gridX, this.gridY, this.gridWidth, this.gridHeight, this.anchorNorthWest, this.anchorBottom, this.weightX, this.weightY, this.sceneInfoRow, this.sceneInfoColumn, this.padTop, this.padBottom);
      } catch (Exception ex) {
         TraceLog.trace("Error in initializing breakdown sheet elements table control!");
      }

   }

   private final void initActions() {
      try {
         ActionRegistry.getInstance().setContext(this);
      } catch (Exception ex) {
         TraceLog.trace("Error in initializing breakdown sheet actions!");
      }

   }

   /**
    * Chooses the strip to show in this order: the focused strip in the content frame if its mode
    * is 2, then the first breakdown sheet strip, and otherwise the add sheet action runs.
    */
   private final void initData() {
      try {
         // Cleared first so that setCurrentStrip sees a different strip and fires its change
         // event.
         this.currentStrip = null;
         Strip2 strip = this.findActiveStrip();
         if (strip != null) {
            this.setCurrentStrip(strip);
         } else {
            strip = SchedulerApp.getDocument().getBreakdownSheets().firstStrip();
            if (strip != null) {
               this.setCurrentStrip(strip);
            } else {
               this.addAction();
            }
         }
      } catch (Exception ex) {
         TraceLog.trace("Error in initializing breakdown sheet data");
      }

   }

   /**
    * Returns the focused row's model only when its mode is 2. No frame, no focused row or another
    * mode gives null.
    */
   private final Strip2 findActiveStrip() {
      StripPanel2 frame = SchedulerApp.getWindowManager().findContentFrame();
      if (frame != null) {
         StripView2 row = frame.getFocusedStrip();
         if (row != null) {
            Strip2 strip = row.getModel();
            if (strip.getMode() == 2) {
               return strip;
            }
         }
      }

      return null;
   }

   /**
    * Sizes the view to 620 by 491, or 700 by 491 on Mac, and makes that the minimum. The
    * BorderLayout holds the colour band North and the grid host Center.
    */
   private final void initView() {
      try {
         this.setName("BDSheetView");
         int width = 620;
         int height = 491;
         if (PlatformUtils.isMac()) {
            width = 700;
         }

         this.setBounds(new Rectangle(0, 0, width, height));
         this.setLayout(new BorderLayout());
         this.setSize(width, height);
         this.setMinimumSize(new Dimension(width, height));
      } catch (Exception ex) {
         TraceLog.trace("Error in initializing breakdown sheet view properites");
      }

   }

   private final void initMainPanel() {
      this.sceneInfoHost = new JPanel();
      this.sceneInfoHost.setLayout(new GridBagLayout());
      this.add(this.sceneInfoHost, "Center");
   }

   /**
    * Clears the stroke through SwingUtils.removeKeyBinding with NON_TABLE_FILTER, which rejects
    * only BreakdownSheet components. It then binds the stroke under condition 1,
    * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, to the given action key.
    */
   private final void bindKey(KeyStroke stroke, Object actionKey) {
      SwingUtils.removeKeyBinding(this, stroke, NON_TABLE_FILTER);
      this.getInputMap(1).put(stroke, actionKey);
   }

   private final void addElementKeyListener() {
      this.elementTable.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent event) {
            // Backspace deletes the table's current selection.
            if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
               BreakdownSheetView.getElementTable(BreakdownSheetView.this).delete();
            }

         }
      });
   }

   private final void addResizeListener(JComponent component) {
      component.addComponentListener(new ComponentAdapter() {
         public void componentResized(ComponentEvent event) {
            BreakdownSheetView.getElementTable(BreakdownSheetView.this).resetSelectionAndRefresh();
         }
      });
   }

   /**
    * Empties the scene fields without writing anything to the strip.
    */
   public void clearSceneInfoData() {
      this.sceneInfoPanel.clearData();
   }

   /**
    * Records the focused component for focusedLocationBox. The source is cast to JComponent, so
    * this listener expects only JComponent sources.
    */
   public void focusGained(FocusEvent event) {
      JComponent source = (JComponent)event.getSource();
      ComponentTracker.getInstance().setComponent(source);
   }

   public void focusLost(FocusEvent event) {
   }

   /**
    * Copies the current strip into every part. The fields are cleared before they reload, colours
    * are recomputed before the band shows the strip, and the table takes the strip's item keys
    * before its structure is rebuilt. An exception, such as a null strip at the items step, is
    * traced and the remaining steps are skipped.
    */
   public void refreshAll() {
      try {
         this.sceneInfoPanel.clearData();
         this.sceneInfoPanel.refreshAll();
         this.sceneInfoPanel.refreshAllRows();
         this.updateStripColors();
         this.colorStrip.setStrip(this.currentStrip);
         this.elementTable.updateElements(this.currentStrip.getItems());
         this.elementTable.refreshStructure();
      } catch (Exception ex) {
         TraceLog.trace("Error in copying data from strip to controls!");
      }

   }

   /**
    * The reverse of refreshAll for the fields: it writes them into the strip, then recomputes the
    * colours, since those depend on section and group.
    */
   public void copyToStrip() {
      try {
         this.sceneInfoPanel.copyDataToStrip();
         this.updateStripColors();
      } catch (Exception ex) {
         TraceLog.trace("Error in copying data to strip from controls!");
      }

   }

   /**
    * Notifies the document's selected strip board, with this view as the source.
    */
   public void notifyBoardModified() {
      ScheduleHelper.notifyBoardModified(this, SchedulerApp.getDocument().getStripBoards().getSelected());
   }

   /**
    * Repaints every content frame, so the boards show the strip's latest data.
    */
   public void repaintAllWindows() {
      WindowManager.repaintContentFrames();
   }

   /**
    * Reloads the table items, then repaints every content frame.
    */
   public void refreshElements() {
      this.elementTable.refreshItems();
      this.repaintAllWindows();
   }

   /**
    * Editable mode reloads the scene fields. Read-only mode refreshes the element table items and
    * repaints the windows.
    */
   public void setEditable(boolean editable) {
      if (editable) {
         this.sceneInfoPanel.clearData();
         this.sceneInfoPanel.refreshAll();
         this.sceneInfoPanel.refreshAllRows();
         this.sceneInfoPanel.refreshRowsIfNeeded();
      } else {
         this.refreshElements();
      }

      this.repaint();
   }

   /**
    * Called by the scene fields after each edit: the colour band above the fields shows the
    * current strip again. The fields themselves report real changes to the boards.
    */
   public void refresh() {
      this.colorStrip.setStrip(this.currentStrip);
   }

   /**
    * Lighter than refreshAll: it redraws the field rows and the table items without clearing or
    * reloading the field values.
    */
   public void refreshView() {
      this.sceneInfoPanel.refreshRows();
      this.refreshElements();
   }

   /**
    * Refreshes the sheet and day/night combo boxes, then the strip colours.
    */
   public void updateStripEdit() {
      this.sceneInfoPanel.refreshSheetCombo();
      this.sceneInfoPanel.refreshDayNightCombo();
      this.updateStripColors();
   }

   /**
    * Colours come from the document's colour settings, keyed by the strip's section and group.
    * They are stored on the strip itself before the band shows it. An exception, for example with
    * no strip, is traced.
    */
   public void updateStripColors() {
      try {
         ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
         Color foreground = colors.getCellForeground(this.currentStrip.getSection(), this.currentStrip.getGroup());
         Color background = colors.getCellBackground(this.currentStrip.getSection(), this.currentStrip.getGroup());
         this.currentStrip.setForeground(foreground);
         this.currentStrip.setBackground(background);
         this.colorStrip.setStrip(this.currentStrip);
      } catch (Exception ex) {
         TraceLog.trace("Error in updating strip colors!");
      }

   }

   public void refreshPageNumberItems() {
      this.sceneInfoPanel.getPageNumberField().refreshItems();
   }

   /**
    * Position of the current strip among the breakdown sheets, or 0 with no document.
    * findNextMatch starts one past it, so a strip at index 4 searches from 5.
    */
   private final int getStripIndex() {
      return SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getBreakdownSheets().indexOfStrip(this.currentStrip) : 0;
   }

   public Strip2 getCurrentStrip() {
      return this.currentStrip;
   }

   private final Date getStripDate() {
      return this.currentStrip.getDate();
   }

   /**
    * Fires undo event 8 through the change notifier only when the strip differs. It then reloads
    * all panels, selects the strip's row in every content frame that shows it, updates the toolbar
    * buttons and repaints.
    */
   public void setCurrentStrip(Strip2 strip) {
      try {
         if (this.currentStrip != strip) {
            UndoEdit edit = new UndoEdit(this, (Object)null, strip);
            SchedulerApp.getChangeNotifier().fireEvent(ElementEditLog.class, 8, edit);
         }

         this.currentStrip = strip;
         // Read before refreshAll so focus can return to the parent's current component; without
         // one, the scene panel is the target.
         Component focusTarget = this.parentView.getCurrentComponent();
         if (null == focusTarget) {
            focusTarget = this.sceneInfoPanel;
         }

         this.refreshAll();
         Collection frames = Arrays.asList(SchedulerApp.getWindowManager().getContentFrames());
         Iterator frameIterator = frames.iterator();

         while(frameIterator.hasNext()) {
            StripPanel2 frame = (StripPanel2)frameIterator.next();
            StripView2 row = ((StripList)frame.getStrips()).findView(strip);
            if (row != null) {
               frame.selectStrip(row, true);
            }
         }

         SheetToolBar toolBar = this.getController();
         if (null != toolBar) {
            toolBar.updateButtonStates();
         }

         this.repaintAllWindows();
         // Focus moves only while window 51 is focused.
         if (focusTarget != null && SchedulerApp.isWindowFocused(51)) {
            focusTarget.requestFocus();
         }

         // The image strip gets the strip's image attachments and selects the first; an empty list
         // leaves nothing selected.
         this.imageList.setModel(strip.getAttachmentList(ImageAttachment.class));
         if (this.imageList.getModel().getSize() > 0) {
            this.imageList.setSelectedIndex(0);
         }
      } catch (Exception ex) {
         TraceLog.trace("Error in setting current strip!" + ex);
      }

   }

   public BreakdownSheetPanel getSceneInfo() {
      return this.sceneInfoPanel;
   }

   public BreakdownSheet getElementTable() {
      return this.elementTable;
   }

   /**
    * The toolbar is the parent's top panel; setCurrentStrip skips the button update when it is
    * null.
    */
   public SheetToolBar getController() {
      return this.parentView.getTopPanel();
   }

   /**
    * Cast to MessagePanel, so the parent's status bar must be one.
    */
   public MessagePanel getElementsPane() {
      return (MessagePanel)this.parentView.getStatusBar();
   }

   /**
    * One menu item per ImageNavigation value, in declaration order, each showing the navigation
    * action's name with a blank small icon.
    */
   public ArrayList getActionLabels() {
      ArrayList labels = new ArrayList();
      ImageNavigation[] directions = ImageNavigation.values();
      ImageNavigation[] allDirections = directions;
      int count = directions.length;

      for(int index = 0; index < count; ++index) {
         ImageNavigation direction = allDirections[index];
         labels.add(this.imageList.getNavigationAction(direction).createMenuItem(ActionAppearance.NAME_AND_SMALL_BLANK_ICON));
      }

      return labels;
   }

   /**
    * This and the helpers below each build an ActionEvent with this view as source, id 0 and the
    * matching command string. Each then runs the matching registry action directly.
    */
   public void addAction() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "ADD");
      registry.getAddSheetAction().actionPerformed(event);
   }

   private final void invokeDuplicate() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "DUPLICATE");
      registry.getDuplicateSheetAction().actionPerformed(event);
   }

   private final void invokeMerge() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "MERGE");
      registry.getMergeSheetAction().actionPerformed(event);
   }

   private final void invokeDelete() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "DELETE");
      registry.getDeleteSheetAction().actionPerformed(event);
   }

   private final void invokeRenumber() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "RENUMBER");
      registry.getRenumberAction().actionPerformed(event);
   }

   /**
    * Runs the reset action, then refills the element table.
    */
   private final void invokeHideEmpty() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "HIDEEMPTY");
      registry.getResetAction().actionPerformed(event);
      this.refreshElements();
   }

   public void firstAction() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "FIRST");
      registry.getFirstSheetAction().actionPerformed(event);
   }

   private final void invokeNext() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "NEXT");
      registry.getNextSheetAction().actionPerformed(event);
   }

   private final void invokePrevious() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "PREVIOUS");
      registry.getPreviousSheetAction().actionPerformed(event);
   }

   private final void invokeLast() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "LAST");
      registry.getLastSheetAction().actionPerformed(event);
   }

   private final void invokeQuickEntry() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "QUICKENTRY");
      registry.getSelectAction().actionPerformed(event);
   }

   private final void invokeLinking() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "LINKING");
      registry.getSheetOrderAction().actionPerformed(event);
   }

   private final void invokeRedFlagEntry() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "REDFLAGENTRY");
      registry.getStepAction().actionPerformed(event);
   }

   /**
    * Enables the command manager's undo action exactly when UndoRedoStack reports something to
    * undo; updateRedoState does the same for redo.
    */
   private final void updateUndoState() {
      boolean canUndo = UndoRedoStack.canUndo();
      SchedulerApp.getCommandManager().undoAction.setEnabled(canUndo);
   }

   private final void updateRedoState() {
      boolean canRedo = UndoRedoStack.canRedo();
      SchedulerApp.getCommandManager().redoAction.setEnabled(canRedo);
   }

   public void undo() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "UNDO");
      registry.getUndoAction().actionPerformed(event);
   }

   public void redo() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "REDO");
      registry.getRedoAction().actionPerformed(event);
   }

   private final void invokeSortBy() {
      ActionRegistry registry = ActionRegistry.getInstance();
      ActionEvent event = new ActionEvent(this, 0, "SORT_BY");
      registry.getLastSheetAction().actionPerformed(event);
   }

   private final void refreshOnEvent() {
      this.refreshView();
   }

   /**
    * Maps the property name to a registry action and passes on the change's source, not this view.
    * Unlisted names are ignored. Nothing runs without a document, and any exception is traced.
    */
   public void propertyChange(PropertyChangeEvent change) {
      if (SchedulerApp.hasNoDocument()) return; 

      try {
         String propertyName = change.getPropertyName();
         ActionRegistry registry = ActionRegistry.getInstance();
         ActionEvent event;
         if (propertyName.equals("ADD")) {
            event = new ActionEvent(change.getSource(), 0, "ADD");
            registry.getAddSheetAction().actionPerformed(event);
         } else if (propertyName.equals("DUPLICATE")) {
            event = new ActionEvent(change.getSource(), 0, "DUPLICATE");
            registry.getDuplicateSheetAction().actionPerformed(event);
         } else if (propertyName.equals("MERGE")) {
            event = new ActionEvent(change.getSource(), 0, "MERGE");
            registry.getMergeSheetAction().actionPerformed(event);
         } else if (propertyName.equals("DELETE")) {
            event = new ActionEvent(change.getSource(), 0, "DELETE");
            registry.getDeleteSheetAction().actionPerformed(event);
         } else if (propertyName.equals("RENUMBER")) {
            event = new ActionEvent(change.getSource(), 0, "RENUMBER");
            registry.getRenumberAction().actionPerformed(event);
         } else if (propertyName.equals("FIRST")) {
            event = new ActionEvent(change.getSource(), 0, "FIRST");
            registry.getFirstSheetAction().actionPerformed(event);
         } else if (propertyName.equals("PREVIOUS")) {
            event = new ActionEvent(change.getSource(), 0, "PREVIOUS");
            registry.getPreviousSheetAction().actionPerformed(event);
         } else if (propertyName.equals("NEXT")) {
            event = new ActionEvent(change.getSource(), 0, "NEXT");
            registry.getNextSheetAction().actionPerformed(event);
         } else if (propertyName.equals("LAST")) {
            event = new ActionEvent(change.getSource(), 0, "LAST");
            registry.getLastSheetAction().actionPerformed(event);
         } else if (propertyName.equals("HIDEEMPTY")) {
            event = new ActionEvent(change.getSource(), 0, "HIDEEMPTY");
            registry.getResetAction().actionPerformed(event);
            // The cleared table is filled again, with or without the empty categories.
            this.refreshElements();
         } else if (propertyName.equals("QUICKENTRY")) {
            event = new ActionEvent(change.getSource(), 0, "QUICKENTRY");
            registry.getSelectAction().actionPerformed(event);
         } else if (propertyName.equals("LINKING")) {
            event = new ActionEvent(change.getSource(), 0, "LINKING");
            registry.getSheetOrderAction().actionPerformed(event);
         } else if (propertyName.equals("REDFLAGENTRY")) {
            event = new ActionEvent(change.getSource(), 0, "REDFLAGENTRY");
            registry.getStepAction().actionPerformed(event);
         } else if (propertyName.equals("SchedulerActions:UpdateUndo")) {
            this.updateUndoState();
         } else if (propertyName.equals("SchedulerActions:UpdateRedo")) {
            this.updateRedoState();
         } else if (propertyName.equals("SchedulerActions:Undo")) {
            event = new ActionEvent(change.getSource(), 0, "UNDO");
            registry.getUndoAction().actionPerformed(event);
         } else if (propertyName.equals("SchedulerActions:Redo")) {
            event = new ActionEvent(change.getSource(), 0, "REDO");
            registry.getRedoAction().actionPerformed(event);
         } else if (propertyName.equals("UNDO")) {
            event = new ActionEvent(change.getSource(), 0, "UNDO");
            registry.getUndoAction().actionPerformed(event);
         } else if (propertyName.equals("REDO")) {
            event = new ActionEvent(change.getSource(), 0, "REDO");
            registry.getRedoAction().actionPerformed(event);
         } else if (propertyName.equals("REMOVEEL")) {
            this.refreshView();
         }
      } catch (Exception ex) {
         TraceLog.trace("Error in handling property change event in breakdown sheet!");
      }

   }

   /**
    * Asks the breakdown sheets for a strip matching the filter from startIndex and shows it. It
    * returns false with no document or no match, and the current strip then stays as it was.
    */
   private final boolean findStrip(SortSelectCriteria2 filter, int startIndex) {
      Object result = null;
      if (SchedulerApp.hasNoDocument()) {
         return false;
      } else {
         Strip2 strip = SchedulerApp.getDocument().getBreakdownSheets().findStripAt(filter, startIndex);
         if (strip != null) {
            this.setCurrentStrip(strip);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * findMatch and findFirstMatch both search from index 0.
    */
   public boolean findMatch(SortSelectCriteria2 filter) {
      return this.findStrip(filter, 0);
   }

   public boolean findNextMatch(SortSelectCriteria2 filter) {
      return this.findStrip(filter, this.getStripIndex() + 1);
   }

   public boolean findFirstMatch(SortSelectCriteria2 filter) {
      return this.findStrip(filter, 0);
   }

   /**
    * Reports whether the strip's row on the selected board is blank. A null strip, no board
    * manager, no selected board, no vertical strips or no row gives false. An open document is
    * required.
    */
   public static boolean isStripBlank(Strip2 strip) {
      boolean blank = false;
      if (null != strip) {
         StripBoardManager schedule = SchedulerApp.getDocument().getStripBoards();
         if (null != schedule) {
            StripBoard2 selected = schedule.getSelected();
            if (null != selected && null != selected.verticalStrips) {
               StripView2 row = selected.verticalStrips.findView(strip);
               if (null != row) {
                  blank = row.isBlank();
               }
            }
         }
      }

      return blank;
   }

   /**
    * Uses the component last recorded by focusGained and returns whatever
    * sceneInfoPanel.findAutoCompleteBox gives for it.
    */
   private final LocationComboBox focusedLocationBox() {
      Component focused = (Component)ComponentTracker.getInstance().getComponent();
      return this.sceneInfoPanel.findAutoCompleteBox(focused);
   }

   /**
    * Looks the box's selected text up by name in the document's elements; no box or blank text
    * gives null.
    */
   private final ElementData2 focusedLocationElement() {
      Object element = null;
      LocationComboBox box = this.focusedLocationBox();
      if (null != box) {
         String selectedItem = (String)box.getSelectedItem();
         if (!FileUtils.isBlank(selectedItem)) {
            element = SchedulerApp.getDocument().getElements().findElementByName(selectedItem);
         }
      }

      return (ElementData2)element;
   }

   /**
    * The focused box's filter text, or null when there is no box.
    */
   private final String focusedFilterText() {
      Object text = null;
      LocationComboBox box = this.focusedLocationBox();
      if (null != box) {
         text = box.getFilterText();
      }

      return (String)text;
   }

   /**
    * The table selection wins; the focused location box supplies the element only when the table
    * has none.
    */
   public ElementData2 getSelectedElement() {
      Object element = null;
      element = this.elementTable.getSelectedElement();
      if (null == element) {
         element = this.focusedLocationElement();
      }

      return (ElementData2)element;
   }

   /**
    * Tries three sources in turn: the selected element's anchor, then the table's selected
    * category name, then the focused box's filter text, which can be null.
    */
   public String getSelectedName() {
      Object element = null;
      Object category = null;
      ElementData2 selected = this.getSelectedElement();
      String name;
      if (null != selected) {
         name = selected.getAnchor();
      } else {
         Category2 selectedCategory = this.elementTable.getSelectedCategory();
         if (null != selectedCategory) {
            name = selectedCategory.getCategoryName();
         } else {
            name = this.focusedFilterText();
         }
      }

      return name;
   }

   /**
    * Goes to the page number field when it is enabled, otherwise to the scene source, and only
    * while window 51 is focused.
    */
   public void focusSceneInfo() {
      if (SchedulerApp.isWindowFocused(51)) {
         if (this.sceneInfoPanel.getPageNumberField().isEnabled()) {
            this.getSceneInfo().getPageNumberField().requestFocus();
         } else {
            this.getSceneInfo().getSceneSource().requestFocus();
         }
      }

   }

   /**
    * Moves focus to the synopsis source while window 51 is focused.
    */
   public void focusElements() {
      if (SchedulerApp.isWindowFocused(51)) {
         this.getSceneInfo().getSynopsisSource().requestFocus();
      }

   }

   public void refreshSceneInfo() {
      this.getSceneInfo().bindInputs();
   }

   public void focusDefault() {
      this.focusElementsLater(SchedulerApp.isWindowFocused(51));
   }

   /**
    * Queued so the request runs after the events already waiting on the dispatch thread.
    */
   private final void focusElementsLater(boolean focused) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            BreakdownSheetView.this.getSceneInfo().getSceneSource().requestFocusInWindow();
         }
      });
   }

   /**
    * Deferred, and the focus check happens when the task runs. The selection is reset before the
    * table takes focus and selects the element.
    */
   public void selectElement(final ElementData2 element) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (SchedulerApp.isWindowFocused(51)) {
               BreakdownSheetView.this.getElementTable().resetSelection();
               BreakdownSheetView.this.getElementTable().requestFocusInWindow();
               BreakdownSheetView.this.getElementTable().selectElement(element);
            }

         }
      });
   }

   /**
    * Same pattern as selectElement, for a category.
    */
   public void selectItem(final Category2 category) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (SchedulerApp.isWindowFocused(51)) {
               BreakdownSheetView.this.getElementTable().resetSelection();
               BreakdownSheetView.this.getElementTable().requestFocusInWindow();
               BreakdownSheetView.this.getElementTable().selectCategory(category);
            }

         }
      });
   }

   /**
    * Focuses the field tied to an undo entry name, only while window 51 is focused.
    */
   public void focusNamed(String name) {
      if (SchedulerApp.isWindowFocused(51)) {
         this.focusByName(name);
      }

   }

   /**
    * Names are matched against the UndoEntry and ScriptElement constants, ignoring case. A null or
    * unknown name leaves focus where it is.
    */
   private final void focusByName(final String name) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (name != null) {
               if (name.equalsIgnoreCase(UndoEntry.SHEET)) {
                  BreakdownSheetView.this.getSceneInfo().getPageNumberField().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.SCENE)) {
                  BreakdownSheetView.this.getSceneInfo().getSceneSource().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.SYNOPSIS)) {
                  BreakdownSheetView.this.getSceneInfo().getUnitField().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.SCRIPT_PAGES)) {
                  BreakdownSheetView.this.getSceneInfo().getSynopsisField().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.COMMENTS)) {
                  BreakdownSheetView.this.getSceneInfo().getSynopsisSource().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(ScriptElement.MINUTES_FIELD)) {
                  BreakdownSheetView.this.getSceneInfo().getLocationSource().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(ScriptElement.HOURS_FIELD)) {
                  BreakdownSheetView.this.getSceneInfo().getIntExtSource().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.EST_TIME_A)) {
                  BreakdownSheetView.this.getSceneInfo().getPageCountField().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.EST_TIME_B)) {
                  BreakdownSheetView.this.getSceneInfo().getTotalField().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.INTEXT)) {
                  BreakdownSheetView.this.getSceneInfo().getSheetCombo().requestFocusInWindow();
               } else if (name.equalsIgnoreCase(UndoEntry.DAYNIGHT)) {
                  BreakdownSheetView.this.getSceneInfo().getDayNightCombo().requestFocusInWindow();
               }
            }

         }
      });
   }

   /**
    * Saves the image strip height under the key, and the divider location as key plus
    * "_imagePanelEdge" in user preferences.
    */
   public void saveImagePanelEdge(String key) {
      this.imageList.saveStripHeight(key);
      UserPreferences.setProperty(key + "_imagePanelEdge", String.valueOf(this.imageSplitPane.getDividerLocation()));
   }

   /**
    * Reads back what saveImagePanelEdge stored under the same key.
    */
   public void restoreImagePanelEdge(String key) {
      this.imageList.restoreStripHeight(key);
      SwingUtils.setDividerFromString(this.imageSplitPane, UserPreferences.getProperty(key + "_imagePanelEdge"));
   }

   /**
    * These static accessors hand the view's strip, image strip and table to the anonymous
    * listeners and to other classes.
    */
   public static Strip2 getCurrentStrip(BreakdownSheetView view) {
      return view.currentStrip;
   }

   public static ImageStrip getElementsList(BreakdownSheetView view) {
      return view.imageList;
   }

   public static BreakdownSheet getElementTable(BreakdownSheetView view) {
      return view.elementTable;
   }
}
