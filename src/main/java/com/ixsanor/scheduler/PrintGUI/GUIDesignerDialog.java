/*
 * Hosts a zoomable print layout designer inside a scheduler panel. The passed settings choose a
 * strip or report designer canvas, which sits in a zoom scroll pane with unit rulers. A draggable
 * name list is on the left, a two-row toolbar on top and a status line below. The canvas supplies
 * the action set from which both the toolbar and the menu item list are built. A session listener
 * handles closing: with no pages it pushes the canvas print settings to registered change handlers
 * and marks the document modified before tearing the frame down. Window bounds and zoom are saved
 * and restored per window name through user preferences.
 */
package com.ixsanor.scheduler.PrintGUI;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import unnamed.FontToolBar;
import unnamed.PickerAction;
import unnamed.SessionEvent;
import unnamed.ActionAppearance;
import unnamed.StyledToolBar;
import unnamed.SessionAdapter;
import unnamed.ChangeHandler;
import unnamed.ControlSet;
import unnamed.DesignCanvas;
import unnamed.DraggableList;
import unnamed.EditActions;
import unnamed.BaseSchedulerPanel;
import unnamed.FrameProxy;
import unnamed.ListDragHandler;
import unnamed.ToggleActionButton;
import unnamed.ToolBarFactory;
import unnamed.ReportDesign;
import unnamed.ReportDesignerPanel;
import unnamed.NotifyEvent;
import unnamed.ActionCodes;
import unnamed.ItemSource2;
import unnamed.Refreshable;
import unnamed.SwingUtils;
import unnamed.StripDesign2;
import unnamed.StripDesignerPanel;
import unnamed.TransitionListener;
import unnamed.UnitRuler;
import unnamed.UserPreferences;
import unnamed.ViewSettings;
import unnamed.WindowPropertyHelper;
import unnamed.WindowProperties;
import unnamed.ZoomPanel;

public class GUIDesignerDialog
    extends BaseSchedulerPanel implements ActionCodes, PropertyChangeListener, Refreshable, ItemSource2, TransitionListener
{
    /**
     * Distance in pixels by which a restored window is shifted right and down from the anchor
     * component.
     */
    private static final int OFFSET = 30;
    /**
     * Fallback position used when there is no anchor; width and height below are fallback size.
     */
    private static final int DEFAULT_X = 50;
    private static final int DEFAULT_Y = 50;
    private static final int DEFAULT_WIDTH = 810;
    private static final int DEFAULT_HEIGHT = 400;

    /**
     * ChangeHandler instances that receive the canvas print settings when the frame closes with
     * zero pages; emptied once the frame is finished.
     */
    private final ArrayList changeHandlers = new ArrayList();
    private DesignCanvas canvas;
    private final DraggableList shapeList;
    private final JComponent anchor;
    private UnitRuler columnHeader;
    private UnitRuler rowHeader;

    private final String windowName;
    /**
     * Menu entries built once in the constructor by buildActions and handed out by getItems.
     */
    private ArrayList items;
    /**
     * A single space keeps the label one text line tall even before any status text is set.
     */
    private final JLabel statusLabel = new JLabel(" ");

    public GUIDesignerDialog(ViewSettings p, JComponent anchor, String windowName)
    {
        super("", true, true, true, true);
        this.anchor = anchor;
        this.windowName = windowName;
        setResizable(true);
        // Closing is left to the frameClosing handler below, which decides from the page count
        // whether to finish.
        setCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        addBoundsListener(this);

        attachListener(
            new SessionAdapter()
            {
                public void frameClosing(SessionEvent e)
                {
                    // With zero pages the selection is cleared, the settings are pushed to the
                    // change handlers and the document is flagged modified before finishing. With
                    // one page the frame is just finished. For any other count the handler does
                    // nothing.
                    switch (canvas.getPageCount())
                    {
                        case 0:
                            canvas.clearSelection();
                            notifyChangeHandlers(canvas.getPrintSettings());
                            SchedulerApp.setDocumentModified(true);
                            finish();
                            break;
                        case 1:
                            finish();
                            break;
                    }
                }

                // The frame is closed before the canvas is disposed, and the handler list is
                // emptied last, after any notification above has run.
                private void finish()
                {
                    closeFrame();
                    canvas.dispose();
                    clearChangeHandlers();
                }
            } );

        final boolean ruled;
        // Strip settings get a strip designer; any other settings get a report designer, which
        // setReport relies on.
        if (p instanceof StripDesign2)
        {
            canvas = new StripDesignerPanel(this);
            ruled = true;
        }
        else
        {
            canvas = new ReportDesignerPanel(this);
            ruled = true;
        }

        // Zoom factors offered by the scroll panel, from a quarter up to eight times.
        ZoomPanel scrollPanel = new ZoomPanel(canvas, new double[] {0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 4.0, 8.0});
        final JViewport viewport = scrollPanel.getViewport();
        viewport.setBackground(SwingUtils.getColor("desktop", Color.LIGHT_GRAY));

        if (ruled)
        {
            installRulers(scrollPanel);
            // Rescales both rulers on every ZOOM change so their ticks stay aligned with the
            // canvas.
            canvas.addPropertyChangeListener(
                "ZOOM",
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        updateRulers();
                    }
                } );
        }

        if (SchedulerApp.useTextFieldFont)
        {
            canvas.setFont(SchedulerApp.TEXT_FIELD_FONT);
        }
        shapeList = new DraggableList();
        JScrollPane listPane = new JScrollPane(shapeList);

        ControlSet controls = canvas.getActions();

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(buildToolBar(controls), BorderLayout.NORTH);
        contentPane.add(listPane, BorderLayout.WEST);
        contentPane.add(scrollPanel, BorderLayout.CENTER);
        contentPane.add(statusLabel, BorderLayout.SOUTH);

        // Registered before applyPageSetup so that any change events fired while the setup is
        // applied reach propertyChange.
        canvas.addPropertyChangeListener(this);
        canvas.applyPageSetup(p);

        // Print preview is enabled only when the settings report themselves active.
        controls.printPreviewAction.setEnabled(p.isActive());
        // Seeds the list with the names the canvas accepts.
        shapeList.setItems(canvas.getValidNames(), false);
        new ListDragHandler(shapeList, canvas);
        // Runs after buildToolBar and reads the same action set, so menu items and toolbar buttons
        // are driven by shared actions.
        buildActions(controls);
        SchedulerApp.getCommandManager().updateClipboardActions();
    }

    /**
     * Pairs with restoreWindowState: bounds are stored under the window name and the zoom under
     * the name plus ":zoom".
     */
    public void saveWindowState()
    {
        // store the window state and the current zoom level
        WindowPropertyHelper.saveWindow(this, windowName);

        UserPreferences.setProperty(zoomKey(), ZoomPanel.formatZoom(canvas.getZoom()));
    }

    /**
     * The default origin is (50, 50). With an anchor at (200, 120), the origin becomes (230, 150).
     * Together with the 810 by 400 size, this is handed to the restore helper along with the
     * window name.
     */
    public void restoreWindowState()
    {
        int x = DEFAULT_X;
        int y = DEFAULT_Y;

        // place the window relative to the anchor component when there is one
        if (null != anchor)
        {
            x = OFFSET + anchor.getX();
            y = OFFSET + anchor.getY();
        }

        WindowProperties prop = new WindowProperties(x, y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        WindowPropertyHelper.restoreWindow(this, windowName, prop);

        // A missing preference yields "100". A value that fails to parse leaves the zoom at 1.
        String zoom = UserPreferences.getProperty(zoomKey(), "100");

        double d = 1;

        try
        {
            d = ZoomPanel.parseZoom(zoom);
        }
        catch (NumberFormatException ex)
        {
        }
        catch (IllegalArgumentException ex)
        {
        }

        canvas.setZoom(d);
    }

    /**
     * Reacts only to strip orientation changes. The name list is refilled, and a nonzero new
     * value, which must be an Integer, sends the canvas a "Cast" edit notice.
     */
    public void propertyChange(PropertyChangeEvent pce)
    {
        String prop = pce.getPropertyName();
        Object oldValue = pce.getOldValue();
        if (prop.equals("GUIDesigner:StripOrientationChanged"))
        {
            shapeList.setItems(canvas.getValidNames(), true);
            if (((Integer) pce.getNewValue()).intValue() != 0)
            {
                // ask the canvas to recast its strips for the new orientation
                canvas.onEdit(new NotifyEvent(this, "Cast", null));
            }
        }
    }

    public void pageSetup()
    {
        canvas.pageSetup();
    }

    public void setModified(boolean isModified)
    {
        canvas.setModified(isModified);
    }

    /**
     * Entering and leaving both persist bounds and zoom, so the stored state follows each
     * transition.
     */
    public void onEnter(FrameProxy p)
    {
        saveWindowState();
    }

    public void onExit(FrameProxy p)
    {
        saveWindowState();
    }

    /**
     * Duplicates are kept; a handler added twice is called twice per notification.
     */
    public void addChangeHandler(ChangeHandler ch)
    {
        changeHandlers.add(ch);
    }

    /**
     * Removes only the first matching occurrence.
     */
    public void removeChangeHandler(ChangeHandler ch)
    {
        changeHandlers.remove(ch);
    }

    private final void clearChangeHandlers()
    {
        changeHandlers.clear();
    }

    /**
     * The size is read once, so handlers added during a notification are not called in that pass.
     */
    public final void notifyChangeHandlers(ViewSettings v)
    {
        for (int i = 0, c = changeHandlers.size(); i < c; ++i)
        {
            ((ChangeHandler) changeHandlers.get(i)).handle(v);
        }
    }

    /**
     * Requires installRulers to have run, since both rulers are created there.
     */
    private final void updateRulers()
    {
        double d = canvas.getZoom();
        columnHeader.setZoom(d);
        rowHeader.setZoom(d);
    }

    private final String zoomKey()
    {
        return windowName + ":zoom";
    }

    /**
     * Always allows closing; the page-count decision lives in the frameClosing handler.
     */
    public boolean canClose()
    {
        return true;
    }

    /**
     * Returns the list built in the constructor itself, not a copy.
     */
    public ArrayList getItems()
    {
        return items;
    }

    /**
     * Shows a message in the status line under the canvas.
     */
    public void setStatusText(String text)
    {
        statusLabel.setText(text);
    }

    /**
     * Lays the canvas out again after its areas changed size.
     */
    public void refreshLayout()
    {
        canvas.revalidate();
        canvas.repaint();
    }

    /**
     * Keeps the current position and changes only the size.
     */
    public void resizeTo(int width, int height)
    {
        setFrameBounds(getX(), getY(), width, height);
    }

    public void setItems(String[] names)
    {
        shapeList.setItems(names, true);
    }

    /**
     * Valid only when the canvas is a ReportDesignerPanel, that is, when the dialog was built with
     * settings that are not a StripDesign2; otherwise the cast throws ClassCastException.
     */
    public void setReport(ReportDesign r)
    {
        ((ReportDesignerPanel) canvas).setReport(r);
    }

    /**
     * Both rulers start non-metric. The upper-left corner holds a button that switches both rulers
     * between units.
     */
    private final void installRulers(JScrollPane panel)
    {
        columnHeader = new UnitRuler(0, false);
        rowHeader = new UnitRuler(1, false);
        panel.setColumnHeaderView(columnHeader);
        panel.setRowHeaderView(rowHeader);
        JPanel button = new JPanel();
        button.setBackground(Color.white);

        JButton toggleUnitButton = new JButton(UnitRuler.unitName(rowHeader.isUseMetric()))
        {
            public Dimension getPreferredSize()
            {
                // The width is computed once, from the wider of the two unit names plus the
                // horizontal insets, with the height fixed at 22. This keeps the button the same
                // size when its label flips.
                if (!isPreferredSizeSet())
                {
                    // find the unit name with the largest pixel width
                    Graphics2D g2d = (Graphics2D) getGraphics();
                    double w = 0;
                    String[] arr =
                    {
                        UnitRuler.unitName(true), UnitRuler.unitName(false)
                    };
                    for (int i = 0; i < arr.length; ++i)
                    {
                        w = Math.max(g2d.getFont().getStringBounds(arr[i], g2d.getFontRenderContext()).getWidth(), w);
                    }
                    Insets insets = getInsets();
                    super.setPreferredSize(new Dimension(insets.left + insets.right + (int) w, 22));
                }
                return super.getPreferredSize();
            }
        };

        toggleUnitButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        toggleUnitButton.setMargin(new Insets(2, 2, 2, 2));
        // Client property read by the macOS Aqua look and feel to draw a square button.
        toggleUnitButton.putClientProperty("JButton.buttonType", "square");
        toggleUnitButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The row ruler holds the current unit; both rulers and the button label are
                    // set from its flipped value.
                    boolean b = !rowHeader.isUseMetric();
                    rowHeader.setUseMetric(b);
                    columnHeader.setUseMetric(b);
                    ((JButton) e.getSource()).setText(UnitRuler.unitName(b));
                }
            } );
        button.add(toggleUnitButton);
        panel.setCorner(JScrollPane.UPPER_LEFT_CORNER, button);
        // Syncs the new rulers with the canvas zoom, which need not be 1 at this point.
        updateRulers();
    }

    /**
     * Menu entries follow the toolbar grouping: types, picker choices, toggles, then the leading
     * and trailing font actions. The growable toggle is optional and left out when absent.
     */
    private final void buildActions(ControlSet controls)
    {
        items = new ArrayList();
        items.add(controls.saveAction.createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));
        items.add(controls.printPreviewAction.createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));
        items.add(controls.pageSetupAction.createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));
        items.add(controls.designerSettingsAction.createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));

        items.add(new JToolBar.Separator());

        JMenuItem[] menuItems = controls.nightPicker.createMenuItems(ActionAppearance.NAME_AND_SMALL_ICON);
        for (int i = 0; i < menuItems.length; ++i)
        {
            items.add(menuItems[i]);
        }

        items.add(new JToolBar.Separator());

        // growableToggle may be null for some canvases. The same check guards the toolbar button.
        if (null != controls.growableToggle)
        {
            items.add(controls.growableToggle.createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));
        }
        items.add(controls.wrapTextToggle.createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));

        items.add(new JToolBar.Separator());

        items.add(controls.fontAction.getBoldAction().createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));
        items.add(controls.fontAction.getItalicAction().createMenuItem(ActionAppearance.NAME_AND_SMALL_ICON));
    }

    /**
     * Invisible placeholder that reports another component's minimum, preferred and maximum sizes.
     * This lets a toolbar row reserve the same space without showing that component twice.
     */
    private static class Hole
        extends Component
    {
        private Component c;

        public Hole(Component c)
        {
            this.c = c;
        }

        public Dimension getMinimumSize()
        {
            return c.getMinimumSize();
        }

        public Dimension getPreferredSize()
        {
            return c.getPreferredSize();
        }

        public Dimension getMaximumSize()
        {
            return c.getMaximumSize();
        }
    }

    /**
     * Marks the selected picker value by giving its wrapping toolbar a black line border, and
     * removes the border when it is deselected.
     */
    private static class ToolBarSelection
        extends PickerAction.SelectionSync<Integer>
    {
        private static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.BLACK);

        public ToolBarSelection(PickerAction<Integer> buttonGroup, Integer value, JToolBar target)
        {
            super(buttonGroup, value, target);
        }

        @Override
        public void applySelection(Component target, boolean isSelected)
        {
            ((JToolBar) target).setBorder(isSelected ? SELECTED_BORDER : null);
        }
    }

    /**
     * Builds two toolbar rows. The first holds the file and undo buttons, one wrapped toggle per
     * night picker value, and the font toolbar. The second starts with a placeholder as wide as
     * the file and undo group, so the formatting pickers begin after that width. The factory
     * itself is the returned component.
     */
    private final JComponent buildToolBar(ControlSet controls)
    {
        ToolBarFactory toolbarFactory = new ToolBarFactory();
        FontToolBar toggleFontButton = controls.fontAction.createToolBar(StyledToolBar.ToolBarStyle.STYLED);

        EditActions editCommandManager = SchedulerApp.getCommandManager();

        JToolBar typeAndUndoBar = new StyledToolBar(StyledToolBar.ToolBarStyle.STYLED);
        typeAndUndoBar.add(controls.saveAction.createButton(ActionAppearance.ICON_ONLY));
        typeAndUndoBar.add(controls.printPreviewAction.createButton(ActionAppearance.ICON_ONLY));
        typeAndUndoBar.add(controls.pageSetupAction.createButton(ActionAppearance.ICON_ONLY));
        typeAndUndoBar.add(controls.designerSettingsAction.createButton(ActionAppearance.ICON_ONLY));
        typeAndUndoBar.add(editCommandManager.undoAction.createButton(ActionAppearance.ICON_ONLY));
        typeAndUndoBar.add(editCommandManager.redoAction.createButton(ActionAppearance.ICON_ONLY));

        JToolBar mainBar = toolbarFactory.getLevel(0);
        mainBar.add(typeAndUndoBar);
        mainBar.addSeparator();

        {
            JToolBar toolbarChooser = new StyledToolBar(StyledToolBar.ToolBarStyle.STYLED);
            // Button i is paired with picker value i, so the button order must match the picker's
            // item order. Buttons that are not ToggleActionButton are not added at all.
            AbstractButton[] buttons = controls.nightPicker.createButtons(ActionAppearance.ICON_ONLY);
            for (int i = 0; i < buttons.length; ++i)
            {
                AbstractButton toggle = buttons[i];
                if (toggle instanceof ToggleActionButton)
                {
                    ToggleActionButton tool = (ToggleActionButton) toggle;
                    // Clicking the already selected button does not clear it, so one value stays
                    // chosen.
                    tool.setDeselectable(false);
                    JToolBar toolbar = new StyledToolBar(StyledToolBar.ToolBarStyle.PLAIN);
                    ToolBarSelection buttonGroup =
                        new ToolBarSelection(controls.nightPicker, controls.nightPicker.getItemValue(i), toolbar);
                    // Listening to both the button and the picker keeps the border correct whether
                    // the choice comes from a click or from the picker itself.
                    tool.addActionListener(buttonGroup);
                    controls.nightPicker.addPropertyChangeListener(buttonGroup);
                    toolbar.add(tool);
                    toolbarChooser.add(toolbar);
                }
            }
            mainBar.add(toolbarChooser);
        }
        mainBar.addSeparator();
        mainBar.add(toggleFontButton);

        JToolBar formattingBar = toolbarFactory.getLevel(1);
        formattingBar.add(new Hole(typeAndUndoBar));
        formattingBar.addSeparator();
        formattingBar.add(controls.textFlowPicker.createComboBox(ActionAppearance.ICON_ONLY));
        formattingBar.add(controls.justificationPicker.createComboBox(ActionAppearance.ICON_ONLY));
        formattingBar.add(controls.transformPicker.createComboBox(ActionAppearance.ICON_ONLY));
        formattingBar.add(controls.arrangePicker.createComboBox(ActionAppearance.ICON_ONLY));
        formattingBar.add(controls.alignPicker.createComboBox(ActionAppearance.ICON_ONLY));
        if (null != controls.growableToggle)
        {
            formattingBar.add(controls.growableToggle.createButton(ActionAppearance.ICON_ONLY));
        }
        formattingBar.add(controls.wrapTextToggle.createButton(ActionAppearance.ICON_ONLY));
        formattingBar.add(controls.borderPicker.createComboBox(ActionAppearance.ICON_ONLY));
        formattingBar.add(controls.lineThicknessPicker.createComboBox(ActionAppearance.ICON_ONLY));
        formattingBar.add(controls.linePatternPicker.createComboBox(ActionAppearance.ICON_ONLY));
        // Lays out the second row only after all of its controls are added.
        toolbarFactory.layoutToolBar(1);

        return toolbarFactory;
    }
}
