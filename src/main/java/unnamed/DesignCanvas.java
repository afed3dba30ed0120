/*
 * Abstract Swing canvas for editing report and strip designs. It keeps the list of design shapes
 * and the current selection, and turns mouse, keyboard and drag-and-drop input into shape
 * creation, selection, lasso selection and dragging. Toolbar actions such as font, borders,
 * alignment, arrangement and resizing are applied to the selected shapes. Edits such as move,
 * delete, paste, drop and the text setters first push a clone of the whole canvas onto undoStack
 * through pushUndo, then call setModified(true); undo and redo pop such clones and copy their
 * pages and shapes back. Copy and paste use the system clipboard through ShapeTransferable, and
 * scheduler commands arrive as property-change events that propertyChange dispatches by name.
 * Subclasses supply printing, page setup, page counting and the settings object, and the page
 * rectangles in pages limit where shapes may be moved, resized or pasted.
 */
package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.PrintGUI.GUIShapeSelection;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * This class implements all of the canvas-related behaviors of the Report Designer Panel
 * and Strip Designer Panel except for the printing/page/paintable- related behaviors which
 * are handled by the respective subclasses.
 */
public abstract class DesignCanvas
  extends ZoomablePanel
  implements PropertyChangeListener, ElementActionListener,
             StateHandler, Cloneable, SimpleHandler {
   
   /**
    * Active drawing tool, or null in pointer mode. While it is set, mousePressed creates a shape
    * through the tool instead of hit-testing existing shapes. setTool(0) clears it.
    */
   private ShapeTool       tool;
   /**
    * Connector tool created when a press lands on a hot port handle. mouseDragged forwards drags
    * to it, and every mouseReleased clears it.
    */
   private ShapeTool       pendingTool;
   /**
    * Dragger created when a press hits a shape. While it exists, paintComponent draws its
    * selectionBounds in gray. mouseReleased either commits the move through it or treats the
    * gesture as a click, then drops it.
    */
   private ShapeDragger    selectionBox;
   /**
    * Lasso selection in progress, created by a press on empty canvas and cleared on release.
    * paintChildren draws it on top of the child components.
    */
   private LassoSelector   rubberBand;
   
   /**
    * Painted in list order, and shapeAt hit-tests in the same order, so the earliest matching
    * shape in the list wins a click. undo, redo and restore install a different list object or
    * refill this one, so a reference held elsewhere may no longer be the live list.
    */
   public       ArrayList<DesignShape> shapes;       //visible document shapes
   /**
    * Selected shapes in the order they were selected. The first entry is the reference for
    * alignment and same-size resizing, and distributeShapes sorts this list in place, which
    * changes that reference.
    */
   public final List                selection;    //selected shapes
   /**
    * Local list of shape clones made by copySelection. pasteAt may replace it with the list taken
    * from the system clipboard, and renameReferences keeps it in step with renamed or deleted
    * elements.
    */
   private      List                clipboard;    //helps with copy & paste
   /**
    * Handle of a selected shape under the pointer, found by mouseMoved. A press while it is set
    * starts a connector drag instead of selecting a shape.
    */
   public       PointHandle           hotPort;
   /**
    * Page size of the design, set by setDesignSize. A cast column's pen is shown only when the
    * column's left edge is at or beyond this width.
    */
   public       Rectangle             pageBounds;
          
          
   /**
    * Owning designer dialog. It receives status text and save notifications, and dispose sets it
    * to null, so showStatus and save cannot run after dispose.
    */
   public GUIDesignerDialog dialog;
   /**
    * Spacing constants. Of these, LARGE_GAP is the one setDesignSize adds to both content
    * dimensions.
    */
   public static final int SMALL_GAP = 10;
   public static final int MEDIUM_GAP = 20;
   public static final int LARGE_GAP = 30;
   /**
    * Passed to the field and column dialogs. resolveElementType compares it with 20.
    */
   private             int              designerType;
   
   /**
    * Platform menu-shortcut modifier, compared against the event modifiers. Pressing with it held
    * toggles a single shape in or out of the selection, or starts a toggling lasso.
    */
   private static final int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
   private static final Cursor DEFAULT_CURSOR     = new Cursor(Cursor.DEFAULT_CURSOR);
   private static final Cursor CROSSHAIR_CURSOR   = new Cursor(Cursor.CROSSHAIR_CURSOR);
   private static final Cursor MOVE_CURSOR        = new Cursor(Cursor.MOVE_CURSOR);
   private static final Cursor RESIZE_CURSOR      = new Cursor(Cursor.N_RESIZE_CURSOR);
   /**
    * Cursor that mouseMoved falls back to. It is the crosshair while a tool is active, MOVE or
    * RESIZE during a shape drag, and DEFAULT otherwise.
    */
   private       Cursor            currentCursor  = DEFAULT_CURSOR;
   /**
    * Size of a newly dropped shape in unscaled design units, before handleDrop squeezes it to fit
    * inside the page under the drop point.
    */
   public static final int DEFAULT_WIDTH  = 50;
   public static final int DEFAULT_HEIGHT = 17;
   private static final Color OUTLINE_COLOR = BlueHighlight.FOREGROUND_COLOR;
   private static final Color FILL_COLOR = BlueHighlight.BACKGROUND_COLOR;
   /**
    * Hit area threshold in screen pixels. setZoom converts it into minHitSize in design units, so
    * thin shapes stay clickable at any zoom.
    */
   private static final int MIN_HIT_PIXELS = 5;
   private              double minHitSize;
   /**
    * Dirty flag. Normal code changes it through setModified so the save action and the macOS
    * window marker stay in step; undo and redo write it directly from the popped clone.
    */
   public               boolean modified;
   /**
    * Shown when a press hits a shape: copy, cut, delete and the alignment options. shapeMenu,
    * shown for a press on empty canvas, only holds paste.
    */
   private final JPopupMenu canvasMenu;
   private final JPopupMenu shapeMenu;

   /**
    * Top-left target for the next paste. Copy and cut set it to the clipboard's union top-left,
    * and presses or popups on empty canvas set it to the pointer.
    */
   private       Point             pasteLocation  = new Point();
   /**
    * True from a press until release, or until a popup opens. mouseDragged ignores events while it
    * is false.
    */
   private       boolean           dragging = false; //handle drag ops
   /**
    * PositionedRect page rectangles used by every fit check. With this list empty, any shape fails
    * fitsOnPageResized, so checked moves, resizes, alignment, distribution and paste do nothing.
    */
   public       ArrayList           pages          = new ArrayList();
   /**
    * Snapshot manager built on this canvas. setModified(false) clears it, and field and cast
    * dialog changes hand it the pendingState map.
    */
   public final StateSnapshot undoManager;
   /**
    * Map created by editShape just before a property dialog opens. The first field or cast change
    * after that passes it to undoManager.replace and sets this back to null.
    */
   private       HashMap           pendingState;
   /**
    * Built by createActions in the constructor. setModified, selectShape and updateActionStates
    * all dereference it, so it must exist before any of them runs.
    */
   private       ControlSet        actions;
   
   /**
    * Static, so it is shared by all canvases. It records the canvas that last copied a non-empty
    * selection, and pasteAt uses it to decide whether clipboard shapes must be filtered against
    * getValidNames.
    */
   private static DesignCanvas clipboardSource;

   /**
    * Each entry is a full canvas clone made by pushUndo or pushRedo. undo and redo take the pages
    * and shape list from the popped clone.
    */
   public Stack<DesignCanvas> undoStack = new Stack<>();
   public Stack<DesignCanvas> redoStack = new Stack<>();
   
   /**
    * Initialization wrapper for subclasses.
    */
   public DesignCanvas(GUIDesignerDialog dialog, int designerType) {
      // The lists are created before any listener is registered, because the handlers read shapes,
      // selection and clipboard as soon as events arrive.
      this.designerType = designerType;
      this.dialog = dialog;
      shapes = new ArrayList<>();
      selection   = new ArrayList();
      clipboard   = new ArrayList();
      // The page starts at 300 by 50 at the origin until setDesignSize sizes it to the design.
      pageBounds  = new Rectangle(300, 50);
      
      // With no layout manager, the text-cell and cast-pen components that addShape adds keep
      // whatever bounds they set themselves.
      setLayout(null);
      setBorder(BorderFactory.createLineBorder(Color.black));
      
      // One handler object serves both press/release and motion events, so the hitShape and
      // dragCount it keeps are shared across a whole gesture.
      MouseHandler mouseHandler = new MouseHandler();
      addMouseListener(mouseHandler);
      addMouseMotionListener(mouseHandler);
      
      // Backspace deletes the selection. The plain arrow keys below are bound to NudgeAction with
      // indices 0 to 3 for up, down, left and right, active while a descendant has focus.
      addKeyBindings();
      SchedulerApp.getCommandManager().addListener(this, dialog);
      
      registerKeyboardAction(new NudgeAction(0),
                             KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false),
                             JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      
      registerKeyboardAction(new NudgeAction(1),
                             KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false),
                             JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      
      registerKeyboardAction(new NudgeAction(2),
                             KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false),
                             JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      
      registerKeyboardAction(new NudgeAction(3),
                             KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false),
                             JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      
      // The same four arrows pressed with the menu-shortcut modifier go to MoveAction with the
      // same index order. These bindings are active anywhere in the focused window.
      registerKeyboardAction(new MoveAction(0),
                             KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                                                    false),
                             JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      registerKeyboardAction(new MoveAction(1),
                             KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
                                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                                                    false),
                             JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      registerKeyboardAction(new MoveAction(2),
                             KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
                                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                                                    false),
                             JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      registerKeyboardAction(new MoveAction(3),
                             KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
                                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                                                    false),
                             JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      // Must run before the popup menu is built, because the loop below reads actions.alignPicker.
      createActions();
      canvasMenu = new JPopupMenu();
      canvasMenu.add(new JMenuItem(SchedulerApp.getCommandManager().copyAction));
      canvasMenu.add(new JMenuItem(SchedulerApp.getCommandManager().cutAction));
      canvasMenu.addSeparator();
      canvasMenu.add(new JMenuItem(SchedulerApp.getCommandManager().deleteAction));
      canvasMenu.addSeparator();
      // Alignment entries are added by name only. They call alignIfFitsOf, so the shapes move only
      // if the result still fits on a page.
      for(JMenuItem item: actions.alignPicker.createMenuItems(ActionAppearance.NAME_ONLY)) {
         canvasMenu.add(item);
      }
      
      shapeMenu = new JPopupMenu();
      shapeMenu.add(new JMenuItem(SchedulerApp.getCommandManager().pasteAction));
      
      // The snapshot manager is created after the actions, because setModified(false) clears it
      // and so needs both fields.
      undoManager = new StateSnapshot(this);
      
      //listen for element changes
      SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class, this);
      SchedulerApp.getChangeNotifier().removeListener(SimpleHandler.class, this);
      SchedulerApp.getChangeNotifier().addListener(SimpleHandler.class, this);
      
      // Nothing is selected yet, so this disables every selection-dependent action. saveAction was
      // already disabled in createActions.
      updateActionStates();
      SchedulerApp.getCommandManager().updateAll();
   }
   
   public abstract void applyPageSetup(ViewSettings designObject);
   public abstract ViewSettings getPrintSettings();
   public abstract void openDesignerSettings();
   
   /**
    * Shows a status message in the dialog.
    */
   public void showStatus(String message) {
      dialog.setStatusText(message);
   }
   
   /**
    * Field names a pasted or edited field may use. This base version returns null; the result goes
    * to filterPasteable and to FieldPropertiesDialog.
    */
   public String[] getValidNames() {
      return null;
   }
   
   @Override
   public void setZoom(double zoomFactor) {
      super.setZoom(zoomFactor);
      // The threshold is rounded up to whole design units. For example, at zoom 2.0 it is ceil(5 /
      // 2) = 3, and at zoom 0.5 it is 10.
      minHitSize = Math.ceil((double) MIN_HIT_PIXELS / getZoom());
   }

   /**
    * Paints the shapes and the outline of the shapes being dragged.
    */
   @Override
   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      
      //draw shape outlines
      Shape savedClip = g2.getClip();
      int count = shapes.size();
      for (int i = 0; i < count; i++) {
         DesignShape shape = shapes.get(i);
         shape.paintClipped(g2);
      }
      g2.setClip(savedClip);
      
      // Gray outline of where the dragged selection will land, while a ShapeDragger has bounds.
      if(selectionBox != null && selectionBox.selectionBounds != null) {
         g2.setPaint(Color.gray);
         g2.draw(selectionBox.selectionBounds);
      }
   }

   /**
    * Draws rubber band, if one is being dragged on the screen.
    */
   @Override
   public void paintChildren(Graphics g) {
      // Drawing after the children puts the lasso above the text-cell components added to the
      // canvas.
      super.paintChildren(g);
      if(rubberBand != null && g instanceof Graphics2D) {
         Graphics2D g2 = (Graphics2D) g;
         drawRubberBand(g2, rubberBand.getSelection(), getZoom());
      }
   }
   
   /**
    * Draws a lasso selector on screen.
    */
   public static void drawRubberBand(Graphics2D g2, Rectangle r, double zoomFactor) {
      // Works on a copy of the graphics context, so the stroke and colour changes do not reach the
      // caller. The stroke width is 1 / zoomFactor; at zoom 2.0 that is 0.5 units, which a
      // transform scaled by the same factor draws one pixel wide.
      Graphics2D g = (Graphics2D) g2.create();
      float w = (float) ((double) 1 / zoomFactor);
      g.setStroke(new BasicStroke(w));
      // The fill is painted first so the outline stays visible on top of it.
      g.setColor(FILL_COLOR);
      g.fill(r);
      g.setColor(OUTLINE_COLOR);
      g.draw(r);
      g.dispose();
   }
   
   /**
    * Creates a Print Preview frame for viewing pages to be sent to printer.
    * Must be provided by subclass.
    */
   public abstract void printPreview();
   
   /**
    * Creates dialogs for setting up page.
    * Must be provided by subclass.
    */
   public abstract void pageSetup();
   
   /**
    * Applies print scale and scale style changes made in the given view to the settings
    * and marks the design as modified.
    */
   public void bindPrintSettings(DocumentView view, ViewSettings settings) {
      // The listener copies the view's print scale and scale style into the settings and marks the
      // design dirty. When the view's ancestor property becomes null (it has left its component
      // hierarchy), the listener removes itself.
      view.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if(propertyName.equals("GUIRenderer:PrintScale")) {
               settings.setScale(((Double) e.getNewValue()).doubleValue());
               DesignCanvas.this.setModified(true);
            } else if(propertyName.equals("GUIRenderer:ScaleStyle")) {
               settings.setMode((ZoomMode) e.getNewValue());
               DesignCanvas.this.setModified(true);
            } else if(propertyName.equals("ancestor") && e.getNewValue() == null) {
               ((DocumentView) e.getSource()).removePropertyChangeListener(this);
            }
         }
      });
      // The preview is shown only after the listener is attached, so the first scale change made
      // in it is captured.
      PrintPreviewFrame.showPreview(view);
   }
   
   /**
    * Switches the drawing tool; 0 returns to the pointer.
    */
   public void setTool(int toolId) {
      // Every nonzero id, including ids with no matching branch, leaves the crosshair cursor. For
      // those unmatched ids the current tool stays as it was.
      currentCursor = CROSSHAIR_CURSOR;
      if(toolId == 0) {
         tool = null;
         setCursor(DEFAULT_CURSOR);
         currentCursor = DEFAULT_CURSOR;
         requestFocus();
         // Resets the day picker so the toolbar shows the pointer tool again. mouseReleased later
         // copies this value into nightPicker.
         actions.dayPicker.setValue(Integer.valueOf(0));
      } else if(toolId == 1) {
         // Id 1 creates red flags, ids 2 and 3 both use LineTool with the id passed on as its
         // variant, and id 4 creates text.
         tool = new RedFlagTool(this);
      } else if(toolId == 2) {
         tool = new LineTool(this, 2);
      } else if(toolId == 3) {
         tool = new LineTool(this, 3);
      } else if(toolId == 4) {
         tool = new TextTool(this);
      }
      setCursor(currentCursor);
   }
   
   public int getPageCount() {
      return countPages(true);
   }
   
   /**
    * Sizes the page to the design and the canvas to the page plus a margin for the cast area.
    */
   public void setDesignSize(int width, int height) {
      // For example, a 600 by 400 design gives a 630 by 430 content area, leaving LARGE_GAP on the
      // right and bottom.
      pageBounds.setSize(width, height);
      // The canvas takes its preferred size from its content, so the content is sized.
      setContentSize(width + LARGE_GAP, height + LARGE_GAP);
      revalidate();
      repaint();
   }
   
   /**
    * Counts pages in a schedule report.
    */
   public abstract int countPages(boolean renderInView);
   
   /**
    * Saves the design to the dialog object.
    */
   public void save() {
      // Order matters. The selection is cleared before the settings go to the change handlers, and
      // setModified(false) then clears undoManager. clearHistory empties both stacks, so undo
      // cannot step back across a save.
      clearSelection();
      dialog.notifyChangeHandlers(getPrintSettings());
      SchedulerApp.setDocumentModified(true);
      setModified(false);
      clearHistory();
   }
   
   public final boolean isModified() {
      return modified;
   }
   
   public final void setModified(boolean dirty) {
      // Acts only on a real change, so repeated calls neither re-enable the save action nor clear
      // undoManager a second time.
      if(modified != dirty) {
         modified = dirty;
         actions.saveAction.setEnabled(dirty);
         if(!dirty) {
            undoManager.clear();
         }
         // On macOS the windowModified client property drives the dirty marker in the window title
         // bar.
         if(PlatformUtils.isMac()) {
            dialog.putClientProperty("windowModified", Boolean.valueOf(dirty));
         }
      }
   }

   /**
    * Utility methods.
    */
   public void addShape(DesignShape s) {
      // StripField shapes bring their text cell along as a child component. Shapes of type 2 carry
      // a ColumnView whose pen is added only if it is not already inside the canvas, which stops
      // it being added twice.
      if(s instanceof StripField) {
         add(s.getFormat());
         if(s.getTypeId() == 2) {
            ColumnView cb = (ColumnView) s.getFormat();
            if(!isAncestorOf(cb.getPen())) {
               add(cb.getPen());
            }
         }
      }
      // Appended last, so the new shape paints over existing ones but is hit-tested after them in
      // shapeAt.
      shapes.add(s);
   }
   
   /**
    * Only the format component is removed, not a column's pen; deleteSelection hides that pen
    * instead. The shape also leaves the selection without deselect being called on it.
    */
   public void removeShape(DesignShape s) {
      if(s instanceof StripField) {
         remove(s.getFormat());
      }
      shapes.remove(s);
      selection.remove(s);
   }
   
   /**
    * Returns the first shape, in list order, whose hit area contains p, or null when none does.
    */
   private final DesignShape shapeAt(Point2D p) {
      int count = shapes.size();
      for(int i = 0; i < count; i++) {
         DesignShape s = shapes.get(i);
         if(containsPoint(s, p)) {
            return s;
         }
      }
      return null;
   }
   
   /**
    * Only handles of selected shapes are tested, scanning shapes in list order and each shape's
    * handles in order. Returns null when no handle contains p.
    */
   private final PointHandle portAt(Point2D p) {
      int count = shapes.size();
      for(int i = 0; i < count; i++) {
         DesignShape s = shapes.get(i);
         if(s.isSelected()) {
            List ports = s.getHandles();
            int portCount = ports.size();
            for(int j = 0; j < portCount; j++) {
               PointHandle ph = (PointHandle) ports.get(j);
               if(containsPoint(ph, p)) {
                  return ph;
               }
            }
         }
      }
      return null;
   }
   
   /**
    * The layout bounds are widened to minHitSize and snapped to pixels before the test, so a
    * zero-width line still has a clickable strip.
    */
   private final boolean containsPoint(DesignShape s, Point2D p) {
      Rectangle2D r = s.getLayoutBounds();
      inflateToMinSize(r);
      PageTimeUtil.snapToPixels(r);
      return r.contains(p);
   }
   
   /**
    * The rectangle only grows, and it grows evenly about its centre. For example, with minHitSize
    * 3, a line at x = 10 with width 1 gets dw = 2 and becomes x = 9, width 3. Sizes already at or
    * above the minimum are left unchanged.
    */
   private final void inflateToMinSize(Rectangle2D r) {
      double x = r.getX();
      double y = r.getY();
      double w = r.getWidth();
      double h = r.getHeight();
      if(w < minHitSize) {
         double dw = minHitSize - w;
         x -= dw / (double) 2;
         w += dw;
      }
      if(h < minHitSize) {
         double dh = minHitSize - h;
         y -= dh / (double) 2;
         h += dh;
      }
      r.setFrame(x, y, w, h);
   }

   /**
    * Selection code.
    */
   public boolean isSelected(DesignShape s) {
      return selection.contains(s);
   }
   
   public void selectShape(DesignShape s) {
      // ReportAreaLine shapes are never added to the selection by this method. A shape that is
      // already selected is ignored, so select() runs only once per selection.
      if(s instanceof ReportAreaLine) {
         return;
      }
      if(selection.contains(s)) {
         return;
      }
      s.select();
      selection.add(s);
      
      //the first selected shape sets the action states
      if(selection.size() == 1) {
         if(s instanceof StripField) {
            WrappedTextCell cell = s.getFormat();
            if(cell != null) {
               actions.textFlowPicker.setValue(Integer.valueOf(cell.alignment));
               actions.justificationPicker.setValue(Integer.valueOf(cell.orientation));
               actions.fontAction.setValue(cell.getFont());
               actions.wrapTextToggle.setChecked(cell.wrap);
               if(actions.growableToggle != null) {
                  actions.growableToggle.setChecked(cell.skipEmpty);
               }
               // Style bits as built here: outline gives 0xF, top border ORs in 1, bottom border ORs in 2.
               // Because 0xF already contains bits 1 and 2, any value with outline set stays 0xF.
               int n = 0;
               if(cell.outline) {
                  n |= 0xF;
               }
               if(cell.borderTop) {
                  n |= 1;
               }
               if(cell.borderBottom) {
                  n |= 2;
               }
               actions.borderPicker.setValue(Integer.valueOf(n));
            }
         } else if(s instanceof LineShape) {
            actions.lineThicknessPicker.setValue(Double.valueOf(((LineShape) s).getStrokeWidth()));
         }
         // The line pattern picker is set for every shape type, not only lines.
         actions.linePatternPicker.setValue(s.getLineStyle());
      }
   }
   
   /**
    * Goes through selectShape, so ReportAreaLine shapes stay unselected. The action states are
    * refreshed once after the loop instead of once per shape.
    */
   private final void selectAll() {
      int count = shapes.size();
      for(int i = 0; i < count; i++) {
         selectShape(shapes.get(i));
      }
      updateActionStates();
   }
   
   public void deselectShape(DesignShape s) {
      if(selection.contains(s)) {
         s.deselect();
         selection.remove(s);
      }
   }
   
   /**
    * Walks backwards, so removing the last index each time never shifts an entry that has not been
    * visited yet.
    */
   public void clearSelection() {
      for(int i = selection.size() - 1; i >= 0; i--) {
         ((DesignShape) selection.get(i)).deselect();
         selection.remove(i);
      }
   }
   
   /**
    * Keeps shapes whose layout bounds overlap area or lie inside it. Rectangle2D.intersects is
    * false when a rectangle has zero width or height, as a straight line's bounds may, so the
    * containment check is the path by which such shapes can still be included.
    */
   public ArrayList<DesignShape> getShapesIn(Rectangle area) {
      ArrayList list = new ArrayList<>();
      for(DesignShape s : shapes) {
         Rectangle2D r = s.getLayoutBounds();
         if(!PageTimeUtil.containsRect(area, r) && !area.intersects(r)) {
            continue;
         }
         list.add(s);
      }
      return list;
   }
   
   /**
    * The undo snapshot is taken before anything is removed, so undo brings the shapes back.
    */
   private final void deleteSelection() {
      if(selection != null && selection.size() != 0) {
         pushUndo(this);
         setModified(true);
         // Walks backwards because removeShape also removes each shape from selection, which
         // shrinks the list during the loop.
         for(int i = selection.size() - 1; i >= 0; i--) {
            DesignShape s = (DesignShape) selection.get(i);
            removeShape(s);
            // removeShape leaves a type 2 shape's pen on the canvas, so the pen is hidden here
            // instead.
            if(s.getTypeId() == 2) {
               ((ColumnView) s.getFormat()).getPen().setVisible(false);
            }
         }
         repaint();
      }
   }
   
   /**
    * No undo snapshot is pushed; undo, redo and restore call this to empty the canvas before
    * installing another shape list. It also marks the design dirty.
    */
   private final void removeAllShapes() {
      if(shapes.size() == 0) {
         return;
      }
      setModified(true);
      // Walks backwards because removeShape removes entries from shapes itself.
      for(int i = shapes.size() - 1; i >= 0; i--) {
         removeShape(shapes.get(i));
      }
      repaint();
   }
   
   /**
    * Applies the move with no page check; tryMoveSelection runs allFitOnPage first.
    */
   private final void moveSelection(double deltaX, double deltaY) {
      if(selection != null && selection.size() != 0) {
         pushUndo(this);
         setModified(true);
         int count = selection.size();
         for(int i = 0; i < count; i++) {
            DesignShape s = (DesignShape) selection.get(i);
            s.moveBy(deltaX, deltaY);
            s.select();
            if(s.getTypeId() == 2) {
               onShapeUpdated(s);
               // The pen is shown only when the column's left edge is at or beyond the page width.
               // For example, with a width of 600, a column at x = 620 shows its pen and one at x
               // = 580 hides it.
               boolean visible = s.getShape().getBounds().getX() >= pageBounds.width;
               ((ColumnView) s.getFormat()).getPen().setVisible(visible);
            }
         }
         repaint();
      }
   }
   
   /**
    * The values are the size changes that tryResizeSelection tested with allFitOnPageResized
    * before calling this.
    */
   private final void resizeSelection(double deltaW, double deltaH) {
      if(selection != null && selection.size() != 0) {
         pushUndo(this);
         setModified(true);
         int count = selection.size();
         for(int i = 0; i < count; i++) {
            DesignShape s = (DesignShape) selection.get(i);
            s.setSize(deltaW, deltaH);
            s.select();
            if(s.getTypeId() == 2) {
               s.toString();
               onShapeUpdated(s);
            }
         }
         repaint();
      }
   }
   
   /**
    * Empty hook called after a cast column shape has changed.
    */
   public void onShapeUpdated(DesignShape shape) {}
   
   /**
    * A null column fails fast with NullPointerException.
    */
   private final void updateCastBounds(ColumnView column) {
      if(column == null) {
         throw new NullPointerException();
      }
      Rectangle2D castBounds = column.getBounds();
      // The x position is truncated before the comparison. For example, with a page width of 600,
      // a column at x = 599.7 becomes 599, so its pen is hidden.
      if((int) castBounds.getX() < pageBounds.width) {
         column.getPen().setVisible(false);
      } else {
         column.getPen().setVisible(true);
      }
      // The pen keeps its own x position but takes the column's y and height, and its width is the
      // page width.
      column.getPen().setBounds(column.getPen().getX(), (int) castBounds.getY(),
                                      (int) pageBounds.getWidth(), (int) castBounds.getHeight());
      column.getPen().applyPageHeight((int) castBounds.getHeight());
   }

   /**
    * Event handling.
    */
   
   private final void copySelection() {
      // The local list is cleared even when nothing is selected, so copying an empty selection
      // still places an empty ShapeTransferable on the system clipboard. clipboardSource is only
      // updated for a non-empty copy.
      clipboard.clear();
      int count = selection.size();
      for(int i = 0; i < count; i++) {
         // Clones are stored, so later edits on the canvas do not change what was copied.
         DesignShape selectedShape = (DesignShape) ((DesignShape) selection.get(i)).clone();
         clipboard.add(selectedShape);
      }
      Clipboard systemClipboard = getToolkit().getSystemClipboard();
      ShapeTransferable shapeResult = new ShapeTransferable((ArrayList) clipboard);
      // The transferable is also passed as its own clipboard owner.
      systemClipboard.setContents(shapeResult, shapeResult);
      if(!clipboard.isEmpty()) {
         clipboardSource = this;
      }
   }
   
   /**
    * Returns silently when the system clipboard is empty, offers another flavor, or fails to
    * deliver the data. An exception during retrieval leaves shapeResult null and ends the paste.
    */
   private final void pasteAt(Point p) {
      Transferable transferData = null;
      Clipboard systemClipboard = getToolkit().getSystemClipboard();
      transferData = systemClipboard.getContents(this);
      if(transferData == null) {
         return;
      }
      if(!transferData.isDataFlavorSupported(ShapeTransferable.SHAPE_FLAVOR)) {
         return;
      }
      
      GUIShapeSelection shapeResult = null;
      try {
         shapeResult = (GUIShapeSelection) transferData.getTransferData(ShapeTransferable.SHAPE_FLAVOR);
      } catch(Exception e) {
      }
      if(shapeResult == null) {
         return;
      }
      
      // Shapes copied on this canvas are used as they are. Shapes from another canvas go through
      // filterPasteable, which rebuilds the local clipboard from the names this canvas accepts.
      if(clipboardSource == this) {
         clipboard = shapeResult.getShapes();
      } else {
         filterPasteable(shapeResult.getShapes());
      }
      // The selection is cleared before the count check, so a paste that filters down to nothing
      // still leaves nothing selected.
      clearSelection();
      int count = clipboard.size();
      if(count == 0) {
         return;
      }
      
      pushUndo(this);
      setModified(true);
      DesignShape tmp = null;
      Point srcPt = new Point(), tgtPt = new Point();
      // With a target point, the copied group keeps its layout: each shape is moved by its offset
      // from the union's top-left corner. For example, with the union at (100,40), a shape at
      // (130,60) and p = (10,10), the shape lands at (40,30).
      if(p != null) {
         Rectangle2D rub = unionBounds(clipboard);
         srcPt.setLocation(rub.getX(), rub.getY());
      }
      
      for(int i = 0; i < count; i++) {
         // Cloned again for every paste, so pasting twice yields independent shapes.
         tmp = (DesignShape) ((DesignShape) clipboard.get(i)).clone();
         // Added to selection directly rather than through selectShape, so the toolbar is not
         // loaded from the pasted shapes. When p is null, the continue skips select() and moveTo,
         // and shapes keep their stored positions.
         selection.add(tmp);
         addShape(tmp);
         if(p == null) {
            continue;
         }
         Rectangle2D bounds = tmp.getBounds();
         double deltaX = bounds.getX() - srcPt.getX(),
               deltaY = bounds.getY() - srcPt.getY();
         tgtPt.setLocation(p.getX() + deltaX, p.getY() + deltaY);
         tmp.moveTo(tgtPt);
         onShapeUpdated(tmp);
         tmp.select();
      }
      updateActionStates();
   }
   
   /**
    * The list is rebuilt from the incoming shapes. Shapes whose typeId field is not 1 always pass,
    * and typeId 1 shapes pass when their label is a valid name. Otherwise a shape passes only when
    * getTypeId() differs from 1 and matches the resolved type of a valid name. A shape of type 6
    * also passes for a name that resolves to 4.
    */
   private final void filterPasteable(List shapes) {
      clipboard.clear();
      String[] validNames = getValidNames();
      HashSet validSet = new HashSet<>(Arrays.asList(validNames));
      int count = shapes.size();
      for(int n = 0; n < count; n++) {
         DesignShape shape = (DesignShape) shapes.get(n);
         
         if(shape.typeId != 1) {
            clipboard.add(shape);
         } else if(validSet.contains(shape.getLabel())) {
            clipboard.add(shape);
         } else {
            int elementType = shape.getTypeId();
            if(elementType != 1) {
               for(int i = 0; i < validNames.length; i++) {
                  int validType = resolveElementType(validNames[i]);
                  if(elementType == validType ||
                     (elementType == 6 && validType == 4)) {
                     clipboard.add(shape);
                  }
               }
            }
         }
      }
   }
   
   private final void cutSelection() {
      // Copy has to run first, because deleteSelection empties the selection that copySelection
      // reads.
      copySelection();
      deleteSelection();
   }
   
   /**
    * Applies the alignment with no page check; alignIfFits runs the same arithmetic through
    * fitsOnPage first.
    */
   private final void alignSelection(int alignType) {
      int count = selection.size();
      if(count == 0) {
         return;
      }
      pushUndo(this);
      setModified(true);
      
      // The first selected shape is the reference and is not moved. For RIGHT_EDGE with a
      // reference at x 50, width 100 (right edge 150), a shape at x 20, width 40 gets deltaX = 150
      // - 60 = 90.
      Rectangle2D bounds1 = ((DesignShape) selection.get(0)).getBounds();
      for(int i = 1; i < count; i++) {
         double deltaX = 0,
               deltaY = 0;
         DesignShape shape = (DesignShape) selection.get(i);
         Rectangle2D bounds2 = shape.getBounds();
         // An alignType other than the four edge constants leaves both deltas at 0. The shapes are
         // then only re-selected and repainted.
         if(alignType == AlignAction.LEFT_EDGE) {
            deltaX = bounds1.getX() - bounds2.getX();
         } else if(alignType == AlignAction.RIGHT_EDGE) {
            deltaX = bounds1.getX() + bounds1.getWidth() - bounds2.getX() - bounds2.getWidth();
         } else if(alignType == AlignAction.TOP_EDGE) {
            deltaY = bounds1.getY() - bounds2.getY();
         } else if(alignType == AlignAction.BOTTOM_EDGE) {
            deltaY = bounds1.getY() + bounds1.getHeight() - bounds2.getY() - bounds2.getHeight();
         }
         shape.moveBy(deltaX, deltaY);
         shape.select();
         if(shape.getTypeId() == 2) {
            onShapeUpdated(shape);
         }
      }
      repaint();
   }
   
   /**
    * Methods below are for schedule page awareness.
    */
   private final PositionedRect findPageOf(DesignShape shape) {
      int count = pages.size();
      for(int i = 0; i < count; i++) {
         PositionedRect page = (PositionedRect) pages.get(i);
         if(page.containsTopLeft(shape)) {
            return page;
         }
      }
      return null;
   }
   
   /**
    * Null means the shape lies on no page.
    */
   public Rectangle getPageBounds(DesignShape shape) {
      PositionedRect page = findPageOf(shape);
      return (page != null) ? page.getBounds() : null;
   }
   
   private final PositionedRect findPageAt(Point2D p) {
      int count = pages.size();
      for(int i = 0; i < count; i++) {
         PositionedRect page = (PositionedRect) pages.get(i);
         if(page.containsPoint(p)) {
            return page;
         }
      }
      return null;
   }
   
   /**
    * Null means p lies on no page.
    */
   public Rectangle getPageBoundsAt(Point2D p) {
      PositionedRect page = findPageAt(p);
      return (page != null) ? page.getBounds() : null;
   }
   
   /**
    * handleDrop uses this to refuse drops that land outside every page.
    */
   public boolean isOnPage(Point p) {
      PositionedRect page = findPageAt(p);
      return (page != null);
   }
   
   private final boolean fitsOnPage(DesignShape shape, double deltaX, double deltaY) {
      return fitsOnPageResized(shape, deltaX, deltaY, (double) 0, (double) 0);
   }
   
   /**
    * Passes when any single page accepts the shape after the offsets and size changes are applied.
    * With no pages it fails.
    */
   private final boolean fitsOnPageResized(DesignShape shape, double deltaX, double deltaY, double deltaW, double deltaH) {
      int count = pages.size();
      for(int i = 0; i < count; i++) {
         PositionedRect page = (PositionedRect) pages.get(i);
         if(page.adjustAndContains(shape, deltaX, deltaY, deltaW, deltaH)) {
            return true;
         }
      }
      return false;
   }
   
   public boolean allFitOnPage(List shapes1, double deltaX, double deltaY) {
      return allFitOnPageResized(shapes1, deltaX, deltaY, (double) 0, (double) 0);
   }
   
   /**
    * All shapes are tested with the same offsets, and the first failure ends the check. An empty
    * list passes.
    */
   private final boolean allFitOnPageResized(List shapes1, double deltaX, double deltaY, double deltaW, double deltaH) {
      int count = shapes1.size();
      for(int i = 0; i < count; i++) {
         DesignShape shape = (DesignShape) shapes1.get(i);
         if(!fitsOnPageResized(shape, deltaX, deltaY, deltaW, deltaH)) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * For each shape the delta works out to (p - bounds) + (bounds - ref) = p - ref, the same
    * offset that pasteAt applies. For example, with ref (100,40) and p (10,10), every shape is
    * tested moved by (-90,-30).
    */
   private final boolean canPasteAt(List shapes1, Point p) {
      Point ref = new Point();
      Rectangle2D rect = unionBounds(shapes1);
      ref.setLocation(rect.getX(), rect.getY());
      int count = shapes1.size();
      for(int i = 0; i < count; i++) {
         DesignShape shape = (DesignShape) shapes1.get(i);
         Rectangle2D bounds = shape.getBounds();
         double deltaX = p.getX() - bounds.getX(), deltaY = p.getY() - bounds.getY(),
               tmpDelta = bounds.getX() - ref.getX();
         deltaX += tmpDelta;
         tmpDelta = bounds.getY() - ref.getY();
         deltaY += tmpDelta;
         if(!fitsOnPage(shape, deltaX, deltaY)) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Moves the given shapes vertically.
    */
   public static void nudgeShapesY(List shapes1, double deltaY) {
      int count = shapes1.size();
      for(int i = 0; i < count; i++) {
         DesignShape shape = (DesignShape) shapes1.get(i);
         shape.moveBy((double) 0, deltaY);
      }
   }
   
   /**
    * All or nothing: if any selected shape would leave every page, nothing moves.
    */
   public void tryMoveSelection(double deltaX, double deltaY) {
      if(allFitOnPage(selection, deltaX, deltaY)) {
         moveSelection(deltaX, deltaY);
      }
   }
   
   public void tryResizeSelection(double deltaW, double deltaH) {
      if(allFitOnPageResized(selection, (double) 0, (double) 0, deltaW, deltaH)) {
         resizeSelection(deltaW, deltaH);
      }
   }
   
   /**
    * The fit check runs against the local clipboard list, while pasteAt then reads the shapes from
    * the system clipboard.
    */
   private final void pasteIfFits(Point p) {
      if(canPasteAt(clipboard, p)) {
         pasteAt(p);
      }
   }
   
   /**
    * Mirrors the delta arithmetic in alignSelection, so every non-reference shape is tested before
    * any moves.
    */
   private final void alignIfFits(int alignType) {
      int count = selection.size();
      if(count == 0) {
         return;
      }
      
      Rectangle2D rect = ((DesignShape) selection.get(0)).getBounds();
      boolean fits = true;
      for(int i = 1; i < count; i++) {
         DesignShape shape = (DesignShape) selection.get(i);
         double deltaX = 0, deltaY = 0;
         Rectangle2D rect1 = shape.getBounds();
         if(alignType == AlignAction.LEFT_EDGE) {
            deltaX = rect.getX() - rect1.getX();
         } else if(alignType == AlignAction.RIGHT_EDGE) {
            deltaX = rect.getX() + rect.getWidth() - rect1.getX() - rect1.getWidth();
         } else if(alignType == AlignAction.TOP_EDGE) {
            deltaY = rect.getY() - rect1.getY();
         } else if(alignType == AlignAction.BOTTOM_EDGE) {
            deltaY = rect.getY() + rect.getHeight() - rect1.getY() - rect1.getHeight();
         }
         if(!fitsOnPage(shape, deltaX, deltaY)) {
            fits = false;
            // Setting i past count ends the loop at the first shape that does not fit.
            i = count + 1;
         }
      }
      if(fits) {
         alignSelection(alignType);
      }
   }
   
   /**
    * Same check-then-apply pattern as alignIfFits, for making shapes the size of the first
    * selected shape. For example, in WIDTH_MODE a reference width of 100 and a shape width of 60
    * test a width change of 40.
    */
   private final void resizeIfFits(int resizeType) {
      int count = selection.size();
      if(count == 0) {
         return;
      }
      Rectangle2D rect1 = ((DesignShape) selection.get(0)).getBounds();
      boolean fits = true;
      for(int i = 1; i < count; i++) {
         double deltaWidth = 0, deltaHeight = 0;
         DesignShape shape = (DesignShape) selection.get(i);
         Rectangle2D rect2 = shape.getBounds();
         if(resizeType == TransformAction.WIDTH_MODE) {
            deltaWidth = rect1.getWidth() - rect2.getWidth();
         } else if(resizeType == TransformAction.HEIGHT_MODE) {
            deltaHeight = rect1.getHeight() - rect2.getHeight();
         } else if(resizeType == TransformAction.BOTH_MODE) {
            deltaWidth = rect1.getWidth() - rect2.getWidth();
            deltaHeight = rect1.getHeight() - rect2.getHeight();
         }
         if(!fitsOnPageResized(shape, (double) 0, (double) 0, deltaWidth, deltaHeight)) {
            fits = false;
            i = count + 1;
         }
      }
      if(fits) {
         applyResize(resizeType);
      }
   }
   
   /**
    * Recomputes the same differences that resizeIfFits tested and passes them to setSize. The
    * first selected shape is left unchanged.
    */
   private final void applyResize(int sizeType) {
      int count = selection.size();
      if(count == 0) {
         return;
      }
      pushUndo(this);
      setModified(true);
      Rectangle2D rect3 = ((DesignShape) selection.get(0)).getBounds();
      for(int i = 1; i < count; i++) {
         double deltaWidth = 0, deltaHeight = 0;
         DesignShape shape = (DesignShape) selection.get(i);
         Rectangle2D rect4 = shape.getBounds();
         if(sizeType == TransformAction.WIDTH_MODE) {
            deltaWidth = rect3.getWidth() - rect4.getWidth();
         } else if(sizeType == TransformAction.HEIGHT_MODE) {
            deltaHeight = rect3.getHeight() - rect4.getHeight();
         } else if(sizeType == TransformAction.BOTH_MODE) {
            deltaWidth = rect3.getWidth() - rect4.getWidth();
            deltaHeight = rect3.getHeight() - rect4.getHeight();
         }
         shape.setSize(deltaWidth, deltaHeight);
         shape.select();
         if(shape.getTypeId() == 2) {
            onShapeUpdated(shape);
         }
      }
      repaint();
   }
   
   /**
    * The sort reorders selection in place, so the shape first in position becomes the anchor and
    * the reference for later alignment or resizing.
    */
   private final void distributeShapes(int distribType) {
      int count = selection.size();
      if(count == 0) {
         return;
      }
      
      if(distribType != ArrangeAction.DISTRIBUTE_HORIZ && distribType != ArrangeAction.STACK_HORIZ) {
         // Vertical modes sort by top edge, then by left edge. The comparator truncates the
         // difference to int, so tops less than one unit apart, such as 10.2 and 10.7, compare
         // equal and fall back to x.
         Collections.sort(selection, new Comparator() {
            public int compare(Object o1, Object o2) {
               DesignShape s1 = (DesignShape) o1;
               DesignShape s2 = (DesignShape) o2;
               if(s1.getBounds().getY() == s2.getBounds().getY()) {
                  return (int) (s1.getBounds().getX() - s2.getBounds().getX());
               }
               return (int) (s1.getBounds().getY() - s2.getBounds().getY());
            }
         });
      } else {
         Collections.sort(selection, new Comparator() {
            public int compare(Object o1, Object o2) {
               DesignShape s1 = (DesignShape) o1;
               DesignShape s2 = (DesignShape) o2;
               if(s1.getBounds().getX() == s2.getBounds().getX()) {
                  return (int) (s1.getBounds().getY() - s2.getBounds().getY());
               }
               return (int) (s1.getBounds().getX() - s2.getBounds().getX());
            }
         });
      }
      
      // The first sorted shape stays put. Each later shape is placed 3.0 units after the planned
      // end of the one before it, and lined up with the anchor on the other axis.
      Rectangle2D rect5 = ((DesignShape) selection.get(0)).getBounds();
      double endPointX = rect5.getX() + rect5.getWidth(),
            endPointY = rect5.getY() + rect5.getHeight();
      double[] deltaXs = new double[count];
      double[] deltaYs = new double[count];
      for(int i = 1; i < count; i++) {
         DesignShape shape4 = (DesignShape) selection.get(i);
         Rectangle2D rect6 = shape4.getBounds();
         if(distribType == ArrangeAction.DISTRIBUTE_HORIZ) {
            deltaYs[i] = rect5.getY() - rect6.getY();
            // DISTRIBUTE modes only push a shape along when it starts before the previous end plus
            // 3.0; otherwise its delta is 0. For example, with a previous end of 60, a shape at x
            // 100 stays, and its own end becomes the next limit.
            deltaXs[i] = endPointX + 3.0 > rect6.getX() ? endPointX + 3.0 - rect6.getX() : 0;
         } else if(distribType == ArrangeAction.DISTRIBUTE_VERT) {
            deltaXs[i] = rect5.getX() - rect6.getX();
            deltaYs[i] = endPointY + 3.0 > rect6.getY() ? endPointY + 3.0 - rect6.getY() : 0;
         } else if(distribType == ArrangeAction.STACK_HORIZ) {
            deltaYs[i] = rect5.getY() - rect6.getY();
            // STACK modes always butt the shape 3.0 after the previous end. For example, with a
            // previous end of 60, a shape at x 100 gets 63 - 100 = -37.
            deltaXs[i] = endPointX + 3.0 - rect6.getX();
         } else if(distribType == ArrangeAction.STACK_VERT) {
            deltaXs[i] = rect5.getX() - rect6.getX();
            deltaYs[i] = endPointY + 3.0 - rect6.getY();
         }
         // Deltas are stored in arrays so the whole plan is checked first. A single shape that
         // does not fit cancels the operation before any shape moves or an undo snapshot is
         // pushed.
         if(!fitsOnPage(shape4, deltaXs[i], deltaYs[i])) {
            return;
         }
         // The end points use the shape's planned position, not its current one, so the next shape
         // chains from where this one will land.
         endPointX = shape4.getBounds().getX() + shape4.getBounds().getWidth() + deltaXs[i];
         endPointY = shape4.getBounds().getY() + shape4.getBounds().getHeight() + deltaYs[i];
      }
      
      pushUndo(this);
      setModified(true);
      for(int i = 1; i < count; i++) {
         DesignShape shape4 = (DesignShape) selection.get(i);
         shape4.moveBy(deltaXs[i], deltaYs[i]);
         shape4.select();
         if(shape4.getTypeId() == 2) {
            onShapeUpdated(shape4);
         }
      }
      repaint();
   }
   
   /**
    * An empty list returns an empty rectangle at the origin. Otherwise the result is the union of
    * every shape's bounds.
    */
   private static Rectangle2D unionBounds(List shapes1) {
      Rectangle2D result = new Rectangle2D.Double();
      int size1 = shapes1.size();
      for(int j = 0; j < size1; j++) {
         DesignShape shape = (DesignShape) shapes1.get(j);
         if(j == 0) {
            result = shape.getBounds();
         } else {
            Rectangle2D.union(result, shape.getBounds(), result);
         }
      }
      return result;
   }
   
   /**
    * Text block function
    */
   public void applyFont(Font font) {
      // The undo snapshot is pushed even if no selected shape is a StripField. The design is only
      // marked dirty when a text cell actually changes.
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      
      for(int k = 0; k < count; k++) {
         DesignShape selectedShape = (DesignShape) selection.get(k);
         if(selectedShape instanceof StripField) {
            WrappedTextCell selectedCell = selectedShape.getFormat();
            // Each cell gets its own Font built from the family, style and size of the chosen
            // font.
            selectedCell.setFont(new Font(font.getFamily(), font.getStyle(), font.getSize()));
            if(selectedShape.getTypeId() == 2) {
               ((ColumnView)
                                                                                                      selectedShape.getFormat()).attachTo((ColumnView) selectedCell);
            }
            setModified(true);
         }
      }
      repaint();
   }
   
   /**
    * Sets the alignment used by textFlowPicker. Cells without layout enabled are skipped, matching
    * updateActionStates, which enables that picker only when some cell has layout enabled.
    */
   private final void setTextAlignment(int justType) {
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      for(int m = 0; m < count; m++) {
         DesignShape selectedShape = (DesignShape) selection.get(m);
         WrappedTextCell selectedCell = selectedShape.getFormat();
         if(selectedCell == null || !selectedCell.isLayoutEnabled()) {
            continue;
         }
         selectedCell.alignment = justType;
         setModified(true);
      }
      repaint();
   }
   
   /**
    * Sets the orientation used by justificationPicker. Cells that are not paintable are skipped,
    * matching the condition that enables that picker.
    */
   private final void setTextLayout(int borderType) {
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      for(int n = 0; n < count; n++) {
         DesignShape selectedShape = (DesignShape) selection.get(n);
         WrappedTextCell selectedCell = selectedShape.getFormat();
         if(selectedCell == null || !selectedCell.isPaintable()) {
            continue;
         }
         selectedCell.orientation = borderType;
         setModified(true);
      }
      repaint();
   }
   
   /**
    * Writes skipEmpty, the flag that selectShape reads back into growableToggle.
    */
   private final void setGrowable(boolean growing) {
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      for(int n = 0; n < count; n++) {
         DesignShape selectedShape = (DesignShape) selection.get(n);
         WrappedTextCell selectedCell = selectedShape.getFormat();
         if(selectedCell == null) {
            continue;
         }
         selectedCell.skipEmpty = growing;
         setModified(true);
      }
      repaint();
   }
   
   private final void setWrapText(boolean wrapping) {
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      for(int n = 0; n < count; n++) {
         DesignShape selectedShape = (DesignShape) selection.get(n);
         WrappedTextCell selectedCell = selectedShape.getFormat();
         if(selectedCell == null) {
            continue;
         }
         selectedCell.wrap = wrapping;
         setModified(true);
      }
      repaint();
   }
   
   /**
    * Inverse of the bit building in selectShape. Only the exact values 0xF, 1 and 2 set a flag,
    * and all three flags are rewritten on every call, so any other value, such as 0 or 3, clears
    * outline and both borders.
    */
   private final void setTextStyle(int styleType) {
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      for(int p = 0; p < count; p++) {
         DesignShape selectedShape = (DesignShape) selection.get(p);
         WrappedTextCell selectedCell4 = selectedShape.getFormat();
         if(selectedCell4 == null) {
            continue;
         }
         selectedCell4.outline = styleType == 0xF;
         selectedCell4.borderTop = styleType == 1;
         selectedCell4.borderBottom = styleType == 2;
         setModified(true);
      }
      repaint();
   }

   /**
    * Line shape functions
    */
   private final void setValue(Double value) {
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      for(int m = 0; m < count; m++) {
         DesignShape selectedShape = (DesignShape) selection.get(m);
         if(selectedShape instanceof LineShape) {
            ((LineShape)
                                                                     selectedShape).setStrokeWidth(value.floatValue());
            setModified(true);
         }
      }
      repaint();
   }
   
   /**
    * Lines, red flags and strip fields take the pattern; other shapes are skipped.
    */
   private final void setShapeStyle(StrokeStyle style) {
      if(selection == null || selection.size() == 0) {
         return;
      }
      
      pushUndo(this);
      int count = selection.size();
      for(int n = 0; n < count; n++) {
         DesignShape selectedShape = (DesignShape) selection.get(n);
         if(selectedShape instanceof LineShape ||
            selectedShape instanceof RedFlag ||
            selectedShape instanceof StripField) {
            selectedShape.setLineStyle(style);
            setModified(true);
         }
      }
      repaint();
   }
   
   /**
    * Returns one list per page, in page order. A shape appears under every page whose
    * containsTopLeft accepts it, and a shape on no page appears in no list.
    */
   public ArrayList[] groupByPage() {
      int count13 = pages.size();
      ArrayList[] grouping = new ArrayList[count13];
      for(int i10 = 0; i10 < count13; i10++) {
         grouping[i10] = new ArrayList();
         PositionedRect page = (PositionedRect) pages.get(i10);
         int count12 = shapes.size();
         for(int i11 = 0; i11 < count12; i11++) {
            DesignShape shape = shapes.get(i11);
            if(page.containsTopLeft(shape)) {
               grouping[i10].add(shape);
            }
         }
      }
      return grouping;
   }
   
   private final void applyFieldChange(DesignShape selectedShape, Object changeValue) {
      // A dialog edit turns its pending map into the undo entry once, on its first reported
      // change.
      if(pendingState != null) {
         undoManager.replace(pendingState);
         pendingState = null;
      }
      String formatName = selectedShape.getFormat().getFieldName();
      // A shape whose typeId field is 0 keeps its type. Otherwise an Integer passed in as the
      // change value wins, and with no value the type is resolved from the format's field name.
      int oldId = selectedShape.getTypeId(), newId = (selectedShape.typeId == 0) ?
                                                     oldId : (changeValue != null) ?
                                                             ((Integer) changeValue).intValue() : resolveElementType(formatName);
      // Deselecting and reselecting reloads the toolbar from the edited cell, because selectShape
      // only does that when the selection size becomes 1. For example, a lone selected shape ends
      // up first again and refreshes the pickers.
      if(newId == oldId) {
         deselectShape(selectedShape);
         selectShape(selectedShape);
      } else if(selectedShape instanceof StripField) {
         // A changed type needs a different shape class, so a new StripField is built, given the
         // old bounds and format, and replaces the old one, which also takes over its selection.
         DesignShape newShape = new StripField(1, newId, formatName);
         selectedShape.getFormat().setFieldName(newShape.getFormat().getFieldName());
         selectedShape.getFormat().type = newShape.getFormat().type;
         selectedShape.getFormat().copyFrom(newShape.getFormat());
         newShape.setBoundsFrom(selectedShape);
         removeShape(selectedShape);
         addShape(newShape);
         selectShape(newShape);
      }
      // Reached for every change. A shape that is not a StripField but reports a different type id
      // is left as it is, yet still marks the design dirty.
      setModified(true);
      repaint();
   }

   /**
    * Handles property change messages sent by the designer dialogs and the scheduler actions.
    */
   public void propertyChange(PropertyChangeEvent e) {
      // Dispatches on exact property names sent by the designer dialogs and the scheduler command
      // manager. Unknown names are ignored.
      String propertyName = e.getPropertyName();
      if(propertyName.equals("GUIDesigner:FieldChanged")) {
         applyFieldChange((DesignShape) e.getOldValue(), e.getNewValue());
      } else if(propertyName.equals("GUICastDialog:CastFieldChange")) {
         if(pendingState != null) {
            undoManager.replace(pendingState);
            pendingState = null;
         }
         // The event's old value is the edited column. After it is re-attached and renamed from
         // its category, updateCastBounds places its pen against the page width.
         ColumnView cb = (ColumnView) e.getOldValue();
         cb.attachTo(cb);
         cb.setFieldName(cb.getCategoryName());
         updateCastBounds(cb);
         setModified(true);
      } else if(propertyName.equals("SchedulerActions:Undo")) {
         // The current state goes onto the redo stack before the shapes are removed and the popped
         // clone's pages and shapes are installed.
         if(canUndo()) {
            pushRedo(this);
            removeAllShapes();
            undo(this);
            repaint();
            // The installed shapes keep their own selected flags. Those flags rebuild the
            // selection, and any text cell that is not inside this canvas is added back as a child
            // component.
            DesignShape result = null;
            int count = shapes.size();
            for(int i = 0; i < count; i++) {
               DesignShape selectedShape = shapes.get(i);
               if(selectedShape.isSelected()) {
                  selectShape(selectedShape);
                  result = selectedShape;
               }
               WrappedTextCell selectedCell = selectedShape.getFormat();
               if(selectedCell != null && !SwingUtilities.isDescendingFrom(selectedCell, this)) {
                  add(selectedCell);
               }
               // onShapeUpdated runs for every type 2 shape. When a selected shape has been seen
               // since the last such step, the pen of that shape's format is made visible if it is
               // not inside this canvas.
               if(selectedShape.getTypeId() == 2) {
                  onShapeUpdated(selectedShape);
                  if(result != null) {
                     ColumnView cb = (ColumnView)
                                                                                                                          result.getFormat();
                     if(!isAncestorOf(cb.getPen())) {
                        cb.getPen().setVisible(true);
                     }
                     result = null;
                  }
               }
            }
            updateActionStates();
            // undo has already written modified from the clone. setModified only acts on a change,
            // so this flips the flag and enables save only when the clone was clean.
            setModified(true);
         }
         // Runs whether or not anything was undone, so the menu states are refreshed either way.
         SchedulerApp.getCommandManager().updateAll();
      } else if(propertyName.equals("SchedulerActions:Redo")) {
         if(canRedo()) {
            // Mirror of undo: the current state goes onto the undo stack first, so the step can be
            // undone again.
            pushUndo(this);
            removeAllShapes();
            redo(this);
            repaint();
            DesignShape result = null;
            int count = shapes.size();
            for(int i = 0; i < count; i++) {
               DesignShape selectedShape = shapes.get(i);
               if(selectedShape.isSelected()) {
                  selectShape(selectedShape);
                  result = selectedShape;
               }
               WrappedTextCell selectedCell = selectedShape.getFormat();
               if(selectedCell != null && !SwingUtilities.isDescendingFrom(selectedCell, this)) {
                  add(selectedCell);
               }
               if(selectedShape.getTypeId() == 2) {
                  onShapeUpdated(selectedShape);
                  if(result != null) {
                     ColumnView cb = (ColumnView)
                                                                                                                          result.getFormat();
                     if(!isAncestorOf(cb.getPen())) {
                        cb.getPen().setVisible(true);
                     }
                     result = null;
                  }
               }
            }
            updateActionStates();
            setModified(true);
         }
         SchedulerApp.getCommandManager().updateAll();
      } else if(propertyName.equals("SchedulerActions:Copy")) {
         copySelection();
         // Puts the paste location on the copied group's own top-left corner. For example, a group
         // copied from (100,40) pastes back at (100,40), on top of the originals or in the place a
         // cut emptied.
         updatePasteLocation();
      } else if(propertyName.equals("SchedulerActions:Cut")) {
         cutSelection();
         updatePasteLocation();
      } else if(propertyName.equals("SchedulerActions:Paste")) {
         // Paste goes through the page fit check at the remembered location.
         pasteIfFits(pasteLocation);
      } else if(propertyName.equals("SchedulerActions:Delete")) {
         deleteSelection();
      } else if(propertyName.equals("SchedulerActions:SelectAll")) {
         selectAll();
      } else if(propertyName.equals("SchedulerActions:UpdateCopy")) {
         // These Update requests only refresh enabled states. Copy, cut and delete need a
         // selection, and select-all needs at least one shape.
         SchedulerApp.getCommandManager().copyAction.setEnabled(selection.size() != 0);
      } else if(propertyName.equals("SchedulerActions:UpdateCut")) {
         SchedulerApp.getCommandManager().cutAction.setEnabled(selection.size() != 0);
      } else if(propertyName.equals("SchedulerActions:UpdateDelete")) {
         SchedulerApp.getCommandManager().deleteAction.setEnabled(selection.size() != 0);
      } else if(propertyName.equals("SchedulerActions:UpdateSelectAll")) {
         SchedulerApp.getCommandManager().selectAllAction.setEnabled(shapes.size() != 0);
      } else if(propertyName.equals("SchedulerActions:UpdateUndo")) {
         // Both the Undo and Redo update requests refresh both actions together.
         SchedulerApp.getCommandManager().undoAction.setEnabled(canUndo());
         SchedulerApp.getCommandManager().redoAction.setEnabled(canRedo());
      } else if(propertyName.equals("SchedulerActions:UpdateRedo")) {
         SchedulerApp
               .getCommandManager().undoAction.setEnabled(canUndo());
         SchedulerApp
               .getCommandManager().redoAction.setEnabled(canRedo());
      } else if(propertyName.equals("SchedulerActions:UpdatePaste")) {
         // Paste is enabled whenever the system clipboard offers shape data, whichever canvas
         // copied it.
         boolean hasDataFlavor = false;
         Transferable transferData = null;
         Clipboard systemClipboard = getToolkit().getSystemClipboard();
         transferData = systemClipboard.getContents(this);
         if(transferData != null) {
            if(transferData.isDataFlavorSupported(ShapeTransferable.SHAPE_FLAVOR)) {
               hasDataFlavor = true;
            }
         }
         SchedulerApp.getCommandManager().pasteAction.setEnabled(hasDataFlavor);
      }
   }
   
   /**
    * When the clipboard is empty, the previous location is kept.
    */
   private final void updatePasteLocation() {
      if(clipboard.size() > 0) {
         Rectangle2D rect = unionBounds(clipboard);
         pasteLocation.setLocation(rect.getX(), rect.getY());
      }
   }
   
   /**
    * Empties both popup menus, removes the element listener and every child component, and drops
    * the dialog reference. Code that uses dialog must not run after this.
    */
   public void dispose() {
      canvasMenu.removeAll();
      shapeMenu.removeAll();
      SchedulerApp.getChangeNotifier().removeListener(ElementActionListener.class, this);
      removeAll();
      dialog = null;
   }

   
   /**
    * Creates a new shape for a dropped field, fits it on the page under the drop point and selects it.
    */
   public void handleDrop(DropTargetDropEvent e) {
      String label = null;
      try {
         DataFlavor itemFlavor = DraggableList.itemFlavor;
         Transferable transferValue = e.getTransferable();
         if(!transferValue.isDataFlavorSupported(itemFlavor)) {
            e.rejectDrop();
            return;
         }
         
         Point p = unscalePoint(e.getLocation());
         if(!isOnPage(p)) {
            e.rejectDrop();
            return;
         }
         
         // The dropped item's string form is the field name that picks the element type and the
         // new shape's label.
         label = transferValue.getTransferData(itemFlavor).toString();
         int elementType = resolveElementType(label);
         DesignShape newShape = null;
         ReportDesign designInstance = null;
         ViewSettings designObject = getPrintSettings();
         if(designObject instanceof ReportDesign) {
            designInstance = (ReportDesign) designObject;
         }
         // New text takes the first font and size from the settings; the large text field uses
         // size 21 instead.
         Font f = designObject.getFirstFont();
         int size = designObject.getFirstSize();
         if(label.equalsIgnoreCase(FieldConstants.LARGE_TEXT_FIELD)) {
            size = 21;
         }
         
         // An element list dropped into a schedule design is only created when the design's view
         // is a StripboardSummary; otherwise newShape stays null and the drop is rejected.
         if(designInstance != null && designInstance.isScheduleDesign() &&
            elementType == 9) {
            if(designInstance.getDesignOrDefault() instanceof StripboardSummary) {
               String viewId = "";
               String field = "'";
               // A design without criteria leaves viewId empty.
               SortSelectCriteria2 criteriaRule = designInstance.getTextValues();
               // The first criterion supplies the view id when at least one criterion exists.
               if(criteriaRule != null && criteriaRule.countCriteria() > 0) {
                  viewId = (String) criteriaRule.getCriterion(0).getValue();
               }
               newShape = new StripField(1, elementType, label, f, size);
               TextListElement wrappedListElement = (TextListElement) newShape.getFormat();
               wrappedListElement.onTextChanged(viewId);
               
               field = "";
               // The display field depends on whether CategoryList reports a board id for the
               // view. The label is the view id and the display field joined by a colon.
               if(!CategoryList.hasBoardId(viewId)) {
                  field = "Board ID & Element Name";
               } else {
                  field = "Element Name";
               }
               wrappedListElement.setDisplayField(field);
               newShape.setLabel(viewId + ":" + field);
            }
         } else if(elementType == 9) {
            // Outside a schedule design, an element list gets the default category only when it
            // has no element id yet, and the board-and-name display field only when it has no
            // display field.
            String viewId = "";
            String field = "";
            newShape = new StripField(1, elementType, label, f, size);
            
            TextListElement wrappedListElement = (TextListElement) newShape.getFormat();
            if(!wrappedListElement.hasElementId()) {
               viewId = SchedulerApp.getDocument().getCategories().getDefaultCategory();
               wrappedListElement.onTextChanged(viewId);
            }
            
            if(!wrappedListElement.hasDisplayField()) {
               field = "Board ID & Element Name";
               wrappedListElement.setDisplayField(field);
            }
            
            newShape.setLabel(viewId + ":" + field);
         } else if(elementType == 11) {
            // The settings are cast to ReportDesign here, so image drops rely on report settings.
            newShape = new ReportImageElement(((ReportDesign) designObject).getReportType());
         } else {
            newShape = new StripField(1, elementType, label, f, size);
         }
         
         if(newShape == null) {
            e.rejectDrop();
            return;
         }
         final Rectangle pageBoundsInView = getPageBoundsAt(p);
         if(pageBoundsInView == null) {
            return;
         }
         // Squeezes the new shape inside the page. For a page from x 0 with width 600 and a drop
         // at x 580, 580 + 50 > 600, so width = min(600, 50) - 3 = 47 and left = 600 - 47 - 2 =
         // 551, which leaves the right edge 2 units inside. Height follows the same rule with 17.
         int width = DEFAULT_WIDTH,
               left = p.x;
         if(left + width > pageBoundsInView.x + pageBoundsInView.width) {
            width = Math.min(pageBoundsInView.width, DEFAULT_WIDTH) - 3;
            left = pageBoundsInView.x + pageBoundsInView.width - width - 2;
         }
         int height = DEFAULT_HEIGHT,
               top = p.y;
         if(top + height > pageBoundsInView.y + pageBoundsInView.height) {
            height = Math.min(pageBoundsInView.height, DEFAULT_HEIGHT) - 3;
            top = pageBoundsInView.y + pageBoundsInView.height - height - 2;
         }
         
         Point startPoint = new Point(left, top),
               endPoint = new Point(left + width, top + height);
         newShape.resize(startPoint, endPoint);
         // The drop is accepted and the snapshot pushed before the shape is added, so undo removes
         // the dropped shape.
         e.acceptDrop(DnDConstants.ACTION_MOVE);
         pushUndo(this);
         
         // A type 4 shape, which elementTypeOf gives the title field, is labelled with the default
         // category.
         if(newShape.getTypeId() == 4) {
            newShape.setLabel(SchedulerApp.getDocument().getCategories().getDefaultCategory());
         }
         addShape(newShape);
         clearSelection();
         selectShape(newShape);
         //hide the cast pen when the column starts inside the page width
         if(newShape.getTypeId() == 2) {
            if(pageBounds.getWidth() > startPoint.getX()) {
               ((ColumnView)
                                                                                         newShape.getFormat()).getPen().setVisible(false);
            } else {
               // A column starting at or beyond the page width is handed to the onShapeUpdated
               // hook instead.
               onShapeUpdated(newShape);
            }
         }
         updateActionStates();
         setModified(true);
         // Completing the drop with true reports success to the drag source. Failures while
         // reading the transfer data reject the drop instead.
         e.getDropTargetContext().dropComplete(true);
      } catch(IOException | UnsupportedFlavorException ex) {
         e.rejectDrop();
      }
   }

   /**
    * Converts a field name to its element type, with handling specific to the report designer.
    */
   private final int resolveElementType(String fieldName) {
      // elementTypeOf returns 1 for plain text, for report fields and for any unknown name. This
      // check changes only the unknown names to 5, and only when designerType is 20 and the report
      // type is 9.
      int elementType = elementTypeOf(fieldName);
      if(elementType == 1 &&
         designerType == 20 &&
         ((ReportDesign) getPrintSettings()).getReportType() == 9 &&
         (!fieldName.equals(FieldConstants.PLAIN_TEXT_FIELD) &&
          !FieldConstants.isReportField(fieldName))) {
         elementType = 5;
      }
      return elementType;
   }
   
   /**
    * Converts a field name to its element type.
    */
   public static int elementTypeOf(String fieldName) {
      // Exact, case-sensitive name matches are tried in order. The title field maps to 4, date to
      // 3, cast to 2, subtitle to 6, value to 8, element list to 9, "Red Flag" to 10 and image to
      // 11; everything else maps to 1.
      int elementType = 1;
      if(fieldName.equals(FieldConstants.TITLE_FIELD)) {
         elementType = 4;
      } else if(fieldName.equals(FieldConstants.DATE_FIELD)) {
         elementType = 3;
      } else if(fieldName.equals(FieldConstants.CAST_FIELD)) {
         elementType = 2;
      } else if(fieldName.equals(FieldConstants.SUBTITLE_FIELD)) {
         elementType = 6;
      } else if(fieldName.equals(FieldConstants.VALUE_FIELD)) {
         elementType = 8;
      } else if(fieldName.equals(FieldConstants.ELEMENT_LIST_FIELD)) {
         elementType = 9;
      } else if(fieldName.equals(FieldConstants.PLAIN_TEXT_FIELD)) {
         elementType = 1;
      } else if(FieldConstants.isReportField(fieldName)) {
         elementType = 1;
      } else if(fieldName.equals("Red Flag")) {
         elementType = 10;
      } else if(fieldName.equals(FieldConstants.IMAGE_FIELD)) {
         elementType = 11;
      }
      return elementType;
   }

   /**
    * State handling for activity buffer (snapshot)
    */
   public void save(HashMap snapshot) {
      // The list is cloned and then every slot is replaced with a clone of its shape, so later
      // edits on the canvas do not change the snapshot.
      ArrayList clonedShapes = (ArrayList) shapes.clone();
      int count = shapes.size();
      for(int i = 0; i < count; i++) {
         clonedShapes.set(i, shapes.get(i).clone());
      }
      snapshot.put("ShapeList", clonedShapes);
      snapshot.put("IsDirty", modified);
   }
   
   /**
    * A null or empty snapshot leaves the canvas untouched.
    */
   public void restore(HashMap snapshot) {
      if(snapshot == null || snapshot.isEmpty()) {
         return;
      }
      removeAllShapes();
      // The snapshot's own shape objects are installed, not copies, so restoring the same snapshot
      // twice would share those shapes.
      shapes.addAll((ArrayList) snapshot.get("ShapeList"));
      DesignShape result = null;
      int count = shapes.size();
      for(int i = 0; i < count; i++) {
         DesignShape selectedShape = shapes.get(i);
         if(selectedShape.isSelected()) {
            selectShape(selectedShape);
            result = selectedShape;
         }
         WrappedTextCell selectedCell = selectedShape.getFormat();
         if(selectedCell != null && !SwingUtilities.isDescendingFrom(selectedCell, this)) {
            add(selectedCell);
         }
         if(selectedShape.getTypeId() == 2) {
            onShapeUpdated(selectedShape);
            if(result != null) {
               ColumnView cb = (ColumnView) result.getFormat();
               if(!isAncestorOf(cb.getPen())) {
                  cb.getPen().setVisible(true);
               }
               result = null;
            }
         }
      }
      updateActionStates();
      // The dirty flag is restored last because removeAllShapes has already set it to true.
      Boolean isDirtyFlag = (Boolean) snapshot.get("IsDirty");
      if(isDirtyFlag != null) {
         setModified(isDirtyFlag.booleanValue());
      }
   }

   /**
    * Element change handling.
    */
   public void onCreate(NotifyEvent ev) {
   }
   
   /**
    * The deleted name comes from the target category when there is one, otherwise from the event
    * label. A null new name makes renameInList remove matching shapes.
    */
   public void onDelete(NotifyEvent ev) {
      Category2 category = ev.getTarget();
      String messageStr = null;
      messageStr = (category != null) ? category.getCategoryName() : ev.getLabel();
      renameReferences(messageStr, null);
   }
   
   /**
    * The event label is treated as the old name and the detail as the new one.
    */
   public void onEdit(NotifyEvent ev) {
      renameReferences(ev.getLabel(), ev.getDetail());
   }
   
   private final void renameReferences(String oldName, String newName) {
      // The clipboard, the shapes and the selection are each updated. Only a change among the live
      // shapes marks the design dirty and repaints.
      renameInList(clipboard, oldName, newName);
      // shapes is handled before selection; removeShape has already taken removed shapes out of
      // selection, so the selection pass only finds leftovers.
      boolean changed = renameInList(shapes, oldName, newName);
      renameInList(selection, oldName, newName);
      if(changed) {
         setModified(true);
         repaint();
      }
   }

   /**
    * @param list List of DesignShapes whose names will be compared
    * @param oldName Field name of the format in case a name changed
    * @param newName Set to null if the format has been deleted
    *
    * @return True if a matching shape has been found and renamed or removed
    */
   private final boolean renameInList(List list, String oldName, String newName) {
      boolean result = false;
      if(list != null) {
         // Walks backwards because matching entries may be removed during the loop.
         for(int i = list.size() - 1; i >= 0; i--) {
            DesignShape shape = (DesignShape) list.get(i);
            WrappedTextCell cell = shape.getFormat();
            // Only shapes whose typeId field is 1 are examined, and they are cast to StripField.
            // The checks run in order: label, ColumnView category, the key of a type 8 value
            // element, then the element id of a type 9 list.
            if(shape.typeId == 1) {
               StripField tb = (StripField) shape;
               if(tb.getLabel().equals(oldName)) {
                  result = true;
                  if(newName != null) {
                     tb.setLabel(newName);
                  } else {
                     // Removal from the live shape list goes through removeShape so the child
                     // component and the selection entry go too. Other lists just drop the entry.
                     if(list == shapes) {
                        removeShape(shape);
                     } else {
                        list.remove(i);
                     }
                  }
               } else if(cell instanceof ColumnView) {
                  ColumnView cb = (ColumnView) tb.getFormat();
                  if(cb.getCategoryName().equals(oldName)) {
                     result = true;
                     if(newName != null) {
                        cb.onTextChanged(newName);
                     } else {
                        if(list == shapes) {
                           removeShape(shape);
                        } else {
                           list.remove(i);
                        }
                     }
                  }
               } else if(tb.getTypeId() == 8) {
                  ValueElement wrappedValueElement = (ValueElement) tb.getFormat();
                  if(wrappedValueElement.getKey().equals(oldName)) {
                     result = true;
                     if(newName != null) {
                        wrappedValueElement.onTextChanged(newName);
                     } else {
                        if(list == shapes) {
                           removeShape(shape);
                        } else {
                           list.remove(i);
                        }
                     }
                  }
               } else if(tb.getTypeId() == 9) {
                  TextListElement wrappedListElement = (TextListElement) tb.getFormat();
                  if(wrappedListElement.getElementId().equals(oldName)) {
                     result = true;
                     if(newName != null) {
                        wrappedListElement.onTextChanged(newName);
                        String displayField = wrappedListElement.getDisplayField();
                        // The field name becomes the new id joined to the display field by a colon
                        // when a display field is set. For example, "Props" with "Element Name"
                        // gives "Props:Element Name".
                        String displayName = newName;
                        if(displayField != null && !displayField.equals("")) {
                           displayName = displayName + ":" + displayField;
                        }
                        wrappedListElement.setFieldName(displayName);
                     } else {
                        if(list == shapes) {
                           removeShape(shape);
                        } else {
                           list.remove(i);
                        }
                     }
                  }
               }
            }
         }
      }
      return result;
   }
   
   /**
    * Returns the designer's actions.
    */ 
   public ControlSet getActions() {
      return actions;
   }
   
   /**
    * Each picker's afterAction reads its own value and routes it through a static helper into the
    * matching private setter on this canvas.
    */
   private final void createActions() {
      actions = new ControlSet();
      
      actions.lineThicknessPicker = new LineThicknessPicker() {
         @Override
         public void afterAction() {
            setValueOf(DesignCanvas.this, getValue());
         }
      };
      actions.linePatternPicker = new LinePatternPicker() {
         @Override
         public void afterAction() {
            setShapeStyleOf(DesignCanvas.this, getValue());
         }
      };
      actions.fontAction = new FontSetterAction() {
         @Override
         public void afterAction() {
            DesignCanvas.this.applyFont(getValue());
         }
      };
      actions.borderPicker = new BorderOptions() {
         @Override
         public void afterAction() {
            setTextStyleOf(DesignCanvas.this, getValue().intValue());
         }
      };
      actions.wrapTextToggle = new ToggleAction("ACTION_WRAP_TEXT_NAME",
                                                 "ACTION_WRAP_TEXT_TOOLTIP",
                                                 "Design/Text/Wrap_Text_L.gif") {
         @Override
         public void afterAction() {
            setWrapTextOf(DesignCanvas.this, getValue().booleanValue());
         }
      };
      // Only the report designer gets a growable toggle, which is why other code checks
      // growableToggle for null.
      if(this instanceof ReportDesignerPanel) {
         actions.growableToggle = new ToggleAction("ACTION_GROWABLE_NAME",
                                                      "ACTION_GROWABLE_TOOLTIP",
                                                      "Design/Shapes/Design_Growable_L.gif") {
            @Override
            public void afterAction() {
               setGrowableOf(DesignCanvas.this, getValue().booleanValue());
            }
         };
      }
      
      actions.alignPicker = new SimplePickerAction("ACTIONLIST_ALIGN_EDGES_NAME",
                                                   "ACTIONLIST_ALIGN_EDGES_TOOLTIP", null);
      // Each option carries the edge constant that alignSelection and alignIfFits compare against.
      actions.alignPicker.addOption(new AlignAction("LEFT",
                                                            "Design/Alignment/Align_Left_L.gif",
                                                            AlignAction.LEFT_EDGE));
      actions.alignPicker.addOption(new AlignAction("RIGHT",
                                                            "Design/Alignment/Align_Right_L.gif",
                                                            AlignAction.RIGHT_EDGE));
      actions.alignPicker.addOption(new AlignAction("TOP",
                                                            "Design/Alignment/Align_Top_L.gif",
                                                            AlignAction.TOP_EDGE));
      actions.alignPicker.addOption(new AlignAction("BOTTOM",
                                                            "Design/Alignment/Align_Bottom_L.gif",
                                                            AlignAction.BOTTOM_EDGE));
      actions.arrangePicker = new SimplePickerAction("ACTIONLIST_ARRANGEMENT_NAME",
                                                  "ACTIONLIST_ARRANGEMENT_TOOLTIP", null);
      
      actions.arrangePicker.addOption(new ArrangeAction("STACK_HORIZ",
                                                             "Design/Stack/Stack_01_L.gif",
                                                             ArrangeAction.STACK_HORIZ));
      actions.arrangePicker.addOption(new ArrangeAction("STACK_VERT",
                                                             "Design/Stack/Stack_02_L.gif",
                                                             ArrangeAction.STACK_VERT));
      actions.arrangePicker.addOption(new ArrangeAction("DISTRIBUTE_HORIZ",
                                                             "Design/Stack/Stack_03_L.gif",
                                                             ArrangeAction.DISTRIBUTE_HORIZ));
      actions.arrangePicker.addOption(new ArrangeAction("DISTRIBUTE_VERT",
                                                             "Design/Stack/Stack_04_L.gif",
                                                             ArrangeAction.DISTRIBUTE_VERT));
      
      actions.transformPicker = new SimplePickerAction("ACTIONLIST_TRANSFORM_NAME",
                                                "ACTIONLIST_TRANSFORM_TOOLTIP", null);
      actions.transformPicker.addOption(new TransformAction("WIDTH",
                                                             "Design/Distribute/Distribute_Horizontally.gif",
                                                             TransformAction.WIDTH_MODE));
      actions.transformPicker.addOption(new TransformAction("HEIGHT",
                                                             "Design/Distribute/Distribute_Vertically_L.gif",
                                                             TransformAction.HEIGHT_MODE));
      actions.transformPicker.addOption(new TransformAction("BOTH",
                                                             "Design/Distribute/Distribute_Both_L.gif",
                                                             TransformAction.BOTH_MODE));
      
      actions.justificationPicker = new JustificationPicker() {
         @Override
         public void afterAction() {
            setTextLayoutOf(DesignCanvas.this, getValue().intValue());
         }
      };
      actions.textFlowPicker = new TextFlowPicker() {
         @Override
         public void afterAction() {
            setTextAlignmentOf(DesignCanvas.this, getValue().intValue());
         }
      };
      // Only nightPicker listens for Value changes and switches the tool. dayPicker is the value
      // that setTool(0) resets and that mouseReleased copies across.
      actions.dayPicker = new ToolPicker();
      actions.nightPicker = new ToolPicker();
      actions.nightPicker.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            if("Value".equals(e.getPropertyName())) {
               DesignCanvas.this.setTool(((Integer) e.getNewValue()).intValue());
            }
         }
      });
      
      actions.designerSettingsAction = new DisplayAction("ACTION_DESIGNER_SETTINGS_NAME",
                                                    "ACTION_DESIGNER_SETTINGS_TOOLTIP",
                                                    "Design/Others/Designer_Settings_L.gif") {
         public void actionPerformed(ActionEvent e) {
            DesignCanvas.this.openDesignerSettings();
         }
      };
      actions.pageSetupAction = new DisplayAction("ACTION_PAGE_SETUP_NAME",
                                                    "ACTION_PAGE_SETUP_TOOLTIP",
                                                    "Document/Page_Setup_L.gif") {
         public void actionPerformed(ActionEvent e) {
            DesignCanvas.this.pageSetup();
         }
      };
      actions.printPreviewAction = new DisplayAction("ACTION_PRINT_PREVIEW_NAME",
                                                   "ACTION_PRINT_PREVIEW_TOOLTIP",
                                                   "Document/Doc_Print_Preview_L.gif") {
         public void actionPerformed(ActionEvent e) {
            DesignCanvas.this.printPreview();
         }
      };
      actions.saveAction = new DisplayAction("ACTION_SAVE_DESIGN_NAME",
                                                 "ACTION_SAVE_DESIGN_TOOLTIP",
                                                 "Document/Doc_Save_L.gif") {
         public void actionPerformed(ActionEvent e) {
            DesignCanvas.this.save();
         }
      };
      // Save stays disabled until setModified(true) flips the dirty flag.
      actions.saveAction.setEnabled(false);
   }
   
   /**
    * Scans the whole selection and enables each action if any selected shape supports it. Text
    * actions need a StripField with a cell, and text flow needs a cell with layout enabled.
    * Justification needs a paintable cell. Thickness needs a LineShape, and the line pattern needs
    * a line, red flag or strip field.
    */
   private final void updateActionStates() {
      boolean shapeHasText = false, shapeHasBorder = false, shapeHasFont = false,
            shapeIsLine = false, shapeHasLineStyle = false;
      int count = selection.size();
      for(int l = 0; l < count; l++) {
         DesignShape selectedShape = (DesignShape) selection.get(l);
         if(selectedShape instanceof StripField) {
            WrappedTextCell textblockCell = selectedShape.getFormat();
            if(textblockCell != null) {
               shapeHasText = true;
               shapeHasBorder = shapeHasBorder || textblockCell.isPaintable();
               shapeHasFont = shapeHasFont || textblockCell.isLayoutEnabled();
            }
         } else if(selectedShape instanceof LineShape) {
            shapeIsLine = true;
         }
         if(selectedShape instanceof RedFlag ||
            selectedShape instanceof StripField) {
            shapeHasLineStyle = true;
         }
      }
      
      // With no text selected, the font, wrap and growable controls are reset as well as disabled,
      // so they show no stale values.
      if(!shapeHasText) {
         actions.fontAction.setValue((Font) null);
         actions.wrapTextToggle.setChecked(false);
         if(actions.growableToggle != null) {
            actions.growableToggle.setChecked(false);
         }
      }
      actions.fontAction.setEnabled(shapeHasText);
      actions.wrapTextToggle.setEnabled(shapeHasText);
      actions.borderPicker.setEnabled(shapeHasText);
      if(actions.growableToggle != null) {
         actions.growableToggle.setEnabled(shapeHasText);
      }
      
      actions.lineThicknessPicker.setEnabled(shapeIsLine);
      actions.linePatternPicker.setEnabled(shapeIsLine || shapeHasLineStyle);
      actions.textFlowPicker.setEnabled(shapeHasFont);
      actions.justificationPicker.setEnabled(shapeHasBorder);
      
      // Alignment, arrangement and same-size resizing need at least two shapes, a reference and
      // one to change.
      boolean multipleShapes = (count > 1);
      actions.alignPicker.setEnabled(multipleShapes);
      actions.arrangePicker.setEnabled(multipleShapes);
      actions.transformPicker.setEnabled(multipleShapes);
      
      repaint();
   }
   
   /**
    * Exceptions from clearing either stack are swallowed, so the command states are refreshed in
    * every case.
    */
   public void clearHistory() {
      try {
         undoStack.clear();
      } catch(Exception e) {
      }
      try {
         redoStack.clear();
      } catch(Exception e) {
      }
      SchedulerApp.getCommandManager().updateAll();
   }
   
   /**
    * The snapshot is a clone of the whole panel. Only ReportDesignerPanel and StripDesignerPanel
    * designers are pushed; any other DesignCanvas pushes nothing.
    */
   public void pushUndo(DesignCanvas designer) {
      if(designer == null)
         return;
      if(designer instanceof ReportDesignerPanel) {
         ReportDesignerPanel undoDesign = (ReportDesignerPanel)
                                                                                             ((ReportDesignerPanel) designer).clone();
         ((Stack) undoStack).push(undoDesign);
      } else if(designer instanceof StripDesignerPanel) {
         StripDesignerPanel undoDesign = (StripDesignerPanel) ((StripDesignerPanel) designer).clone();
         ((Stack) undoStack).push(undoDesign);
      }
      SchedulerApp.getCommandManager().updateAll();
   }
   
   public void pushRedo(DesignCanvas designer) {
      if(designer == null)
         return;
      if(designer instanceof ReportDesignerPanel) {
         ReportDesignerPanel redoDesign = (ReportDesignerPanel)
                                                                                             ((ReportDesignerPanel) designer).clone();
         ((Stack) redoStack).push(redoDesign);
      } else if(designer instanceof StripDesignerPanel) {
         StripDesignerPanel redoDesign = (StripDesignerPanel) ((StripDesignerPanel) designer).clone();
         ((Stack) redoStack).push(redoDesign);
      }
      SchedulerApp.getCommandManager().updateAll();
   }
   
   /**
    * Takes the pages, shapes and dirty flag from the popped clone, and a strip designer's layout
    * and size too; the popped clone is returned.
    * For any other class nothing is popped and the designer itself is returned.
    */
   public DesignCanvas undo(DesignCanvas designer) {
      if(canUndo()) {
         if(designer instanceof ReportDesignerPanel) {
            DesignCanvas undo = (ReportDesignerPanel) undoStack.pop();
            designer.pages = undo.pages;
            designer.shapes = undo.shapes;
            designer.modified = undo.modified;
            return undo;
         }
         
         if(designer instanceof StripDesignerPanel) {
            DesignCanvas undo = (StripDesignerPanel) undoStack.pop();
            designer.pages = undo.pages;
            designer.shapes = undo.shapes;
            designer.modified = undo.modified;
            ((StripDesignerPanel) designer).design = ((StripDesignerPanel) undo).design;
            // A strip designer also takes the clone's page size; setDesignSize resizes the
            // content, revalidates and repaints.
            designer.setDesignSize(undo.pageBounds.width, undo.pageBounds.height);
            return undo;
         }
         SchedulerApp.getCommandManager().updateAll();
      }
      return designer;
   }
   
   public DesignCanvas redo(DesignCanvas designer) {
      if(canRedo()) {
         if(designer instanceof ReportDesignerPanel) {
            DesignCanvas redo = (ReportDesignerPanel)
                                                                                          redoStack.pop();
            designer.pages = redo.pages;
            designer.shapes = redo.shapes;
            designer.modified = redo.modified;
            return redo;
         }
         
         if(designer instanceof StripDesignerPanel) {
            DesignCanvas redo = (StripDesignerPanel) redoStack.pop();
            designer.pages = redo.pages;
            designer.shapes = redo.shapes;
            designer.modified = redo.modified;
            ((StripDesignerPanel) designer).design = ((StripDesignerPanel) redo).design;
            // Same resizing as in undo, using the clone's page size.
            designer.setDesignSize(redo.pageBounds.width, redo.pageBounds.height);
            return redo;
         }
         SchedulerApp.getCommandManager().updateAll();
      }
      return designer;
   }
   
   public boolean canUndo() {
      // A null stack counts as empty.
      return undoStack == null ? false : !undoStack.isEmpty();
   }
   
   public boolean canRedo() {
      return redoStack == null ? false : !redoStack.isEmpty();
   }
   
   /**
    * Returns the top snapshot without removing it, or null when the stack is empty.
    */
   public DesignCanvas peekUndo() {
      if(!undoStack.isEmpty()) {
         return undoStack.peek();
      }
      return null;
   }
   
   public void refresh() {
      clearHistory();
   }
   
   /**
    * Deep copy: each shape is cloned, and the new list is sized to the shape count.
    */
   public ArrayList cloneShapes() {
      ArrayList tmpShapes = new ArrayList(shapes.size());
      int count = shapes.size();
      for(int i = 0; i < count; i++) {
         tmpShapes.add(shapes.get(i).clone());
      }
      return tmpShapes;
   }
   
   /**
    * A null page list yields an empty copy.
    */
   public ArrayList clonePages() {
      int count = 0;
      if(pages != null)
         count = pages.size();
      ArrayList cloned = new ArrayList(count);
      for(int i = 0; i < count; i++) {
         cloned.add(((PositionedRect) pages.get(i)).clone());
      }
      return cloned;
   }

   
   /**
    * Backspace reaches this key listener only while the canvas has focus; mousePressed requests
    * focus for that reason.
    */
   private final void addKeyBindings() {
      addKeyListener(new KeyAdapter() {
         @Override
         public void keyPressed(KeyEvent e) {
            if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
               handleBackspace(DesignCanvas.this);
            }
         }
         
      });
   }

   /**
    * Inner class for capturing mouse events on the shape canvas.
    * Keeps track of the mouse button and determines which action to invoke.
    */
   final class MouseHandler
         extends MouseInputAdapter {
      /**
       * hitShape is the shape under the current gesture, also updated by mouseMoved. dragCount
       * counts drag events since the press; only after more than two of them is the gesture a drag
       * rather than a click.
       */
      public DesignShape hitShape;
      public int dragCount;
      
      public MouseHandler() {
      }
      
      @Override
      public void mousePressed(MouseEvent e) {
         // Focus is requested so the key bindings and the Backspace listener reach the canvas
         // after a click.
         dragging = true;
         requestFocus();
         
         //handle drawing mode and pointer mode separately
         if(tool != null) {
            // In drawing mode, the tool creates the shape from the press point. A null result
            // drops the tool, ending drawing mode for this gesture.
            clearSelection();
            ((RubberBandTool) tool).startPoint = e.getPoint();
            tool.endPoint = ((RubberBandTool) tool).startPoint;
            hitShape = tool.startCreate();
            if(hitShape != null) {
               pushUndo(DesignCanvas.this);
               // Added to shapes directly rather than through addShape, so no format component is
               // attached here.
               shapes.add(hitShape);
               selectShape(hitShape);
               repaint();
            } else {
               tool = null;
            }
         } else {
            hitShape = shapeAt(e.getPoint());
            
            // A hot port takes precedence over the shape under the pointer. The connector starts
            // at the port location, with its start point snapped to the shape.
            if(hotPort != null) {
               hitShape = hotPort.ensureNonEmpty();
               pushUndo(DesignCanvas.this);
               pendingTool = hitShape.createConnector(DesignCanvas.this);
               pendingTool.setElement(hitShape);
               pendingTool.endPoint = hotPort.location;
               ((RubberBandTool) pendingTool).startPoint = hitShape.snapPoint(pendingTool.endPoint);
               
            } else if(hitShape != null) {
               // With the shortcut key held, the hit shape is toggled in or out of the selection.
               // Without it, a normal press makes the hit shape the only selection; a popup
               // trigger keeps the current selection so the menu acts on all of it.
               if((e.getModifiers() & shortcutMask) > 0) {
                  if(hitShape.isSelected()) {
                     deselectShape(hitShape);
                  } else {
                     selectShape(hitShape);
                  }
               } else {
                  if(!PlatformUtils.isPopupTrigger(e)) {
                     clearSelection();
                  }
                  if(!hitShape.isSelected()) {
                     selectShape(hitShape);
                  }
               }
               // A hit on a typeId 5 shape uses VerticalDragTool, which casts this canvas to
               // ReportDesignerPanel. Other shapes use ShapeDragger, starting from the press
               // point.
               if(hitShape.typeId == 5) {
                  selectionBox = new VerticalDragTool((ReportDesignerPanel) DesignCanvas.this,
                                              (ReportAreaLine) hitShape);
               } else {
                  selectionBox = new ShapeDragger(DesignCanvas.this);
               }
               selectionBox.startPoint.setLocation(e.getPoint());
               selectionBox.lastPoint.setLocation(e.getPoint());
               // Platforms differ on whether the popup trigger comes with the press or the
               // release, so both handlers check it.
               if(e.isPopupTrigger()) {
                  showPopupMenu(e);
               }
               repaint();
            } else {
               if(e.isPopupTrigger()) {
                  clearSelection();
                  showPopupMenu(e);
               } else {
                  // A plain press on empty canvas clears the selection. The shortcut key makes the
                  // lasso toggle shapes, and Shift keeps the existing selection. The lasso gets a
                  // read-only view of the shape list.
                  if(clipboard.size() > 0) {
                     pasteLocation = e.getPoint();
                  }
                  int mods = e.getModifiers();
                  boolean toggle = (mods & shortcutMask) != 0;
                  if(!toggle && ((mods & ActionEvent.SHIFT_MASK) == 0)) {
                     clearSelection();
                  }
                  rubberBand = new LassoSelector(DesignCanvas.this, e.getPoint(),
                                            Collections.unmodifiableList(shapes),
                                            toggle);
               }
               repaint();
            }
         }
      }
      
      @Override
      public void mouseDragged(MouseEvent e) {
         if(!dragging) {
            return;
         }
         
         // Counted for every drag, including lasso drags. The lasso is fed first; with no lasso
         // and no hit shape the event ends here.
         dragCount++;
         if(rubberBand != null) {
            rubberBand.drag(e);
         } else if(hitShape == null) {
            return;
         }
         
         if(tool != null) {
            tool.drag(e);
         } else if(selectionBox != null) {
            // The cursor changes once per drag, when it is still the default: resize for typeId 5
            // shapes, move otherwise.
            if(currentCursor == DEFAULT_CURSOR) {
               if(hitShape.typeId == 5) {
                  currentCursor = RESIZE_CURSOR;
                  setCursor(RESIZE_CURSOR);
               } else {
                  currentCursor = MOVE_CURSOR;
                  setCursor(MOVE_CURSOR);
               }
            }
            // The first two drag events are ignored, so a slightly shaky click does not move
            // shapes.
            if(dragCount > 2) {
               selectionBox.drag(e);
            }
         } else if(pendingTool != null) {
            pendingTool.drag(e);
         }
      }
      
      @Override
      public void mouseReleased(MouseEvent e) {
         // Only one branch runs per release, in this order: lasso, tool, dragger, popup,
         // connector.
         dragging = false;
         if(rubberBand != null) {
            rubberBand = null;
         } else if(tool != null) {
            if(hitShape != null) {
               hitShape.select();
               pushUndo(DesignCanvas.this);
               setModified(true);
               repaint();
               // A new typeId 0 shape opens its editor as soon as it has been created.
               if(hitShape.typeId == 0) {
                  editShape(hitShape);
                  repaint();
               }
            }
            // Copying the day picker's value into nightPicker fires the listener from
            // createActions, which calls setTool with that value.
            actions.nightPicker.setValue(actions.dayPicker.getValue());
         } else if(selectionBox != null) {
            if(e.isPopupTrigger()) {
               showPopupMenu(e);
            } else if(dragCount > 2) {
               selectionBox.moveSelection(e.getPoint());
            } else {
               handleDoubleClick(hitShape, e);
            }
            currentCursor = DEFAULT_CURSOR;
            setCursor(DEFAULT_CURSOR);
         } else if(e.isPopupTrigger()) {
            showPopupMenu(e);
         } else if(pendingTool != null && hitShape != null) {
            hitShape.select();
            repaint();
            setModified(true);
            if(hitShape.getTypeId() == 2) {
               onShapeUpdated(hitShape);
            }
         }
         
         // Every release refreshes the action states and resets the gesture fields, whichever
         // branch ran.
         updateActionStates();
         selectionBox = null;
         pendingTool = null;
         hitShape = null;
         dragCount = 0;
      }
      
      @Override
      public void mouseMoved(MouseEvent e) {
         
         // Only in pointer mode. Port handles win over shapes, and the cursor type is taken from
         // the handle's size. A typeId 5 shape shows the resize cursor, and anything else falls
         // back to currentCursor.
         if(tool == null) {
            hotPort = portAt(e.getPoint());
            if(hotPort != null) {
               setCursor(new Cursor(hotPort.size));
               return;
            }
            
            hitShape = shapeAt(e.getPoint());
            if(hitShape != null && hitShape.typeId == 5) {
               setCursor(RESIZE_CURSOR);
               return;
            }
            setCursor(currentCursor);
         }
      }
      
      private final void showPopupMenu(MouseEvent e) {
         // Clearing the flag stops mouseDragged from acting on the rest of this gesture.
         dragging = false;
         JPopupMenu popup = null;
         // A popup over an unselected shape makes that shape the only selection. A popup over
         // empty canvas remembers the point as the paste location.
         if(hitShape != null) {
            if(!hitShape.isSelected()) {
               clearSelection();
               selectShape(hitShape);
            }
            popup = canvasMenu;
         } else {
            pasteLocation = e.getPoint();
            popup = shapeMenu;
         }
         // Command states are refreshed before showing, so the menu items' enabled states match
         // the current selection and clipboard.
         SchedulerApp.getCommandManager().updateAll();
         popup.show(DesignCanvas.this, scaleFloor(e.getX()), scaleFloor(e.getY()));
      }
      
      private final void handleDoubleClick(DesignShape s, MouseEvent e) {
        if (s == null || e.getClickCount() < 2) return;

        editShape(s);
        repaint();
      }
      
      private final void editShape(DesignShape s) {
        if (s == null) return;
        
        int type = s.getTypeId();
        WrappedTextCell formatCell = s.getFormat();
        // The shape gets a back-reference to this canvas before its dialog opens.
        if (s.canvas == null) {
          s.canvas = DesignCanvas.this;
        }
        // The pending map and the undo snapshot are created before any dialog opens. The first
        // change the dialog reports through propertyChange then hands the map to undoManager.
        pendingState = new HashMap();
        pushUndo(DesignCanvas.this);
        
        // Types 4 and 6 open the column dialog. Other types choose by type id first and by shape
        // class after that.
        if (type != 4 && type != 6) {
          if (type == 2) {
            ValueDialog cvd = new ValueDialog((ColumnView) formatCell);
            cvd.addPropertyChangeListener(DesignCanvas.this);
            PageTimeUtil.centerComponent(cvd);
            cvd.setVisible(true);
            
          } else if (type == 9 && formatCell instanceof TextListElement) {
            ReportDesign designVal = (ReportDesign) getPrintSettings();
            FieldConstants viewVal = designVal.getDesignOrDefault();
            if (viewVal instanceof StripboardSummary) {
              String groupName = "";
              String delim = "'";
              SortSelectCriteria2 sct = designVal.getTextValues();
              if (sct != null && sct.countCriteria() > 0) {
                groupName = (String) sct.getCriterion(0).getValue();
              }
              ((TextListElement) formatCell).onTextChanged(groupName);
              CustomPropertiesDialog ptd = new CustomPropertiesDialog((TextListElement) formatCell, designVal.isScheduleDesign());
              ptd.setElement((TextListElement) formatCell);
              ptd.addPropertyChangeListener(DesignCanvas.this);
              PageTimeUtil.centerComponent(ptd);
              ptd.setVisible(true);
            } else if (viewVal instanceof ScheduleElement ||
                       viewVal instanceof StripboardElement) {
              boolean showInstance = false, showField = false;
              TextListElement wrappedListElement = (TextListElement) formatCell;
              if (wrappedListElement.hasElementId()) {
                wrappedListElement.onTextChanged(wrappedListElement.getElementId());
                showInstance = true;
              }
              if (wrappedListElement.hasDisplayField()) {
                wrappedListElement.setDisplayField(wrappedListElement.getDisplayField());
                showField = true;
              }
              
              CustomPropertiesDialog ptd = null;
              // An element with neither an id nor a display field gets the dialog built without
              // arguments, with the element set afterwards.
              if (!showInstance && !showField) {
                ptd = new CustomPropertiesDialog();
                ptd.setElement(wrappedListElement);
              } else {
                ptd = new CustomPropertiesDialog(wrappedListElement, designVal.isScheduleDesign());
              }
              ptd.addPropertyChangeListener(DesignCanvas.this);
              PageTimeUtil.centerComponent(ptd);
              ptd.setVisible(true);
            }
          } else if (type == 10 && formatCell instanceof TextBlock2) {
            // Red flag editing is only offered in the report designer.
            if (DesignCanvas.this instanceof ReportDesignerPanel) {
              RedFlagDialog rfd = new RedFlagDialog((TextBlock2) formatCell);
              rfd.addPropertyChangeListener(DesignCanvas.this);
              rfd.setVisible(true);
            }
          } else if (s instanceof StripField) {
            FieldPropertiesDialog tbd = new FieldPropertiesDialog(formatCell, getValidNames(), getDesignerType(DesignCanvas.this));
            tbd.addPropertyChangeListener(DesignCanvas.this);
            PageTimeUtil.centerComponent(tbd);
            tbd.setVisible(true);
          } else if (s instanceof ReportImageElement) {
            ReportImagePropertiesDialog rpd = new ReportImagePropertiesDialog(getPrintSettings(), (ReportImageElement) s);
            PageTimeUtil.centerComponent(rpd);
            rpd.setVisible(true);
            // Unless the image dialog was cancelled, the change is applied right away with
            // no new type.
            if (!rpd.isCancelled()) {
              applyFieldChangeOf(DesignCanvas.this, s, null);
            }
          }
        } else {
          ColumnDialog cbd = new ColumnDialog(formatCell, getDesignerType(DesignCanvas.this));
          cbd.addPropertyChangeListener(DesignCanvas.this);
          PageTimeUtil.centerComponent(cbd);
          cbd.setVisible(true);
        }
      }
   }
   
   /**
    * The static helpers below give other classes access to this canvas's private state and
    * operations. Each setter returns the value it assigned.
    */
   public static boolean setDragging(DesignCanvas dc, boolean dragging1) {
      return dc.dragging = dragging1;
   }
   
   public static ShapeTool getTool(DesignCanvas dc) {
      return dc.tool;
   }
   
   public static ShapeTool assignTool(DesignCanvas dc, ShapeTool tool1) {
      return dc.tool = tool1;
   }
   
   public static DesignShape shapeAtOf(DesignCanvas dc, Point2D p) {
      return dc.shapeAt(p);
   }
   
   public static ShapeTool setPendingTool(DesignCanvas dc, ShapeTool tool1) {
      return dc.pendingTool = tool1;
   }
   
   public static ShapeTool getPendingTool(DesignCanvas dc) {
      return dc.pendingTool;
   }
   
   public static int getShortcutMask() {
      return shortcutMask;
   }
   
   public static ShapeDragger setSelectionBox(DesignCanvas dc, ShapeDragger dragger) {
      return dc.selectionBox = dragger;
   }
   
   public static ShapeDragger getSelectionBox(DesignCanvas dc) {
      return dc.selectionBox;
   }
   
   public static List getClipboard(DesignCanvas dc) {
      return dc.clipboard;
   }
   
   public static Point setPasteLocation(DesignCanvas dc, Point p) {
      return dc.pasteLocation = p;
   }
   
   public static LassoSelector setRubberBand(DesignCanvas dc, LassoSelector selector) {
      return dc.rubberBand = selector;
   }
   
   public static boolean isDragging(DesignCanvas dc) {
      return dc.dragging;
   }
   
   public static LassoSelector getRubberBand(DesignCanvas dc) {
      return dc.rubberBand;
   }
   
   public static Cursor getCursorOf(DesignCanvas dc) {
      return dc.currentCursor;
   }
   
   public static Cursor getDefaultCursor() {
      return DEFAULT_CURSOR;
   }
   
   public static Cursor setCursorOf(DesignCanvas dc, Cursor cursor) {
      return dc.currentCursor = cursor;
   }
   
   public static Cursor getResizeCursor() {
      return RESIZE_CURSOR;
   }
   
   public static Cursor getMoveCursor() {
      return MOVE_CURSOR;
   }
   
   public static ControlSet getActionsOf(DesignCanvas dc) {
      return dc.actions;
   }
   
   public static void updateActionsOf(DesignCanvas dc) {
      dc.updateActionStates();
   }
   
   public static PointHandle portAtOf(DesignCanvas dc, Point2D p) {
      return dc.portAt(p);
   }
   
   public static JPopupMenu getCanvasMenu(DesignCanvas dc) {
      return dc.canvasMenu;
   }
   
   public static JPopupMenu getShapeMenu(DesignCanvas dc) {
      return dc.shapeMenu;
   }
   
   /**
    * Installing a map makes the next field or cast change turn it into the undo entry.
    */
   public static HashMap setPendingState(DesignCanvas dc, HashMap state) {
      return dc.pendingState = state;
   }
   
   public static int getDesignerType(DesignCanvas dc) {
      return dc.designerType;
   }
   
   public static void applyFieldChangeOf(DesignCanvas dc, DesignShape s, Object newValue) {
      dc.applyFieldChange(s, newValue);
   }
   
   public static void setValueOf(DesignCanvas dc, Double value) {
      dc.setValue(value);
   }
   
   public static void setShapeStyleOf(DesignCanvas dc, StrokeStyle style) {
      dc.setShapeStyle(style);
   }
   
   public static void setTextStyleOf(DesignCanvas dc, int font) {
      dc.setTextStyle(font);
   }
   
   public static void setWrapTextOf(DesignCanvas dc, boolean enabled) {
      dc.setWrapText(enabled);
   }
   
   public static void setGrowableOf(DesignCanvas dc, boolean enabled) {
      dc.setGrowable(enabled);
   }
   
   public static void setTextLayoutOf(DesignCanvas dc, int option) {
      dc.setTextLayout(option);
   }
   
   public static void setTextAlignmentOf(DesignCanvas dc, int option) {
      dc.setTextAlignment(option);
   }
   
   /**
    * Deletes the selection with an undo snapshot, as the Delete command does.
    */
   public static void handleBackspace(DesignCanvas dc) {
      dc.deleteSelection();
   }
   
   /**
    * Alignment and same-size resizing check that every shape fits first. Distribution does its own
    * check inside distributeShapes.
    */
   public static void alignIfFitsOf(DesignCanvas dc, int mode) {
      dc.alignIfFits(mode);
   }
   
   public static void distributeOf(DesignCanvas dc, int mode) {
      dc.distributeShapes(mode);
   }
   
   public static void resizeIfFitsOf(DesignCanvas dc, int mode) {
      dc.resizeIfFits(mode);
   }
   
   private class AlignAction
         extends DisplayAction {
      /**
       * Values 3 to 6 are the edges alignSelection and alignIfFits compare against. Resource keys
       * are built from the option name.
       */
      public static final int LEFT_EDGE = 3;
      public static final int RIGHT_EDGE = 4;
      public static final int TOP_EDGE = 5;
      public static final int BOTTOM_EDGE = 6;
      private int edge;
      
      public AlignAction(String name, String image, int edge1) {
         super("ACTION_ALIGN_" + name + "_EDGES_NAME",
               "ACTION_ALIGN_" + name + "_EDGES_TOOLTIP",
               image);
         edge = edge1;
      }
      
      public void actionPerformed(ActionEvent e) {
         alignIfFitsOf(DesignCanvas.this, edge);
      }
   }

   private class ArrangeAction
         extends DisplayAction {
      /**
       * Values 39 to 42 select the arrangement branches in distributeShapes. DISTRIBUTE and STACK
       * horizontal modes sort by x, and the vertical modes by y.
       */
      public static final int DISTRIBUTE_HORIZ = 39;
      public static final int DISTRIBUTE_VERT = 40;
      public static final int STACK_HORIZ = 41;
      public static final int STACK_VERT = 42;
      private int mode;
      
      public ArrangeAction(String name, String icon, int mode1) {
         super("ACTION_" + name + "_NAME",
               "ACTION_" + name + "_TOOLTIP",
               icon);
         mode = mode1;
      }
      
      public void actionPerformed(ActionEvent e) {
         distributeOf(DesignCanvas.this, mode);
      }
   }

   private class TransformAction
         extends DisplayAction {
      /**
       * Values 34 to 36 select which dimensions resizeIfFits and applyResize copy from the first
       * selected shape.
       */
      public static final int WIDTH_MODE = 34;
      public static final int HEIGHT_MODE = 35;
      public static final int BOTH_MODE = 36;
      private int mode;
      
      public TransformAction(String name, String icon, int mode1) {
         super("ACTION_TRANSFORM_" + name + "_NAME",
               "ACTION_TRANSFORM_" + name + "_TOOLTIP",
               icon);
         mode = mode1;
      }
      
      public void actionPerformed(ActionEvent e) {
         resizeIfFitsOf(DesignCanvas.this, mode);
      }
   }
}
