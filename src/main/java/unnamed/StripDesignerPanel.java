package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Strip Designer panel: the canvas of a strip layout. The strip body (items, area 101) and the
 * header (secondary items, area 100) are its two pages. In a vertical layout (orientation 0) the
 * header sits left of the body, whose items are offset by the header width; otherwise the header
 * sits below the body.
 */
public class StripDesignerPanel extends DesignCanvas implements PageFormatter {

    public static final int BODY_AREA = 101;
    public static final int HEADER_AREA = 100;

    StripDesign2 design;

    public StripDesignerPanel(GUIDesignerDialog dialog) {
        super(dialog, 10);
    }

    /**
     * Loads the header and body shapes of the strip layout into the canvas.
     */
    @Override
    public void applyPageSetup(ViewSettings settings) {
        design = (StripDesign2) settings;
        pages.clear();
        int width = design.paperWidth;
        int height = design.paperHeight;
        int header = design.scrollOffset;
        PositionedRect body = new PositionedRect(BODY_AREA);
        PositionedRect head = new PositionedRect(HEADER_AREA);
        if (design.getOrientation() == 0) {
            head.setBounds(0, 0, header, height);
            body.setBounds(header, 0, width, height);
        } else {
            body.setBounds(0, 0, width, height);
            head.setBounds(0, height, width, header);
        }
        pages.add(body);
        pages.add(head);
        addAll(design.getItems());
        addAll(design.getSecondaryItems());
        validate();
        Rectangle all = body.getBounds().union(head.getBounds());
        setDesignSize(all.width, all.height);
        showStatus("Strip Designer: " + design.getName());
    }

    private final void addAll(java.util.List items) {
        if (items == null) {
            return;
        }
        for (Object o : items) {
            DesignShape shape = (DesignShape) o;
            shapes.add(shape);
            if (shape.getFormat() != null) {
                add(shape.getFormat());
            }
        }
    }

    /**
     * Writes the canvas shapes back into the layout: those on the body page become its items,
     * those on the header page its secondary items.
     */
    @Override
    public ViewSettings getPrintSettings() {
        ArrayList[] pageShapes = groupByPage();
        design.items = pageShapes[0];
        design.secondaryItems = pageShapes[1];
        return design;
    }

    @Override
    public String[] getValidNames() {
        return FieldConstants.createElement(1, false, false).getNames();
    }

    /**
     * Shows the strip layout settings and reloads the canvas from the changed layout.
     */
    @Override
    public void openDesignerSettings() {
        StripDesign2 edited = (StripDesign2) getPrintSettings();
        pushUndo(this);
        new StripLayoutSettingsDialog(this, edited).setVisible(true);
        shapes.clear();
        removeAll();
        applyPageSetup(edited);
        setModified(true);
        repaint();
    }

    @Override
    public void printPreview() {
        DocumentView view = DocumentView.createRenderer(getPrintSettings());
        if (view != null && view.hasPages()) {
            bindPrintSettings(view, design);
        }
    }

    @Override
    public void pageSetup() {
        SchedulerApp.getViewManager().printComponent(this, design.pageSetup.getPageFormat());
    }

    public void setPageFormat(PageFormat pf) {
        design.pageSetup.setPageFormat(pf);
        setModified(true);
    }

    /**
     * Asks whether to save a changed layout when the designer closes; an unchanged one needs no
     * saving.
     */
    @Override
    public int countPages(boolean isClosing) {
        if (!isModified()) {
            return JOptionPane.NO_OPTION;
        }
        if (!isClosing) {
            return JOptionPane.YES_OPTION;
        }
        int choice = MessageDialogs.confirm("Do you want to save the changes?", "Save");
        if (choice == JOptionPane.YES_OPTION) {
            setModified(false);
        }
        return choice;
    }

    @Override
    public Object clone() {
        StripDesignerPanel clone = null;
        try {
            clone = (StripDesignerPanel) super.clone();
            clone.pageBounds = new Rectangle(pageBounds);
            clone.pages = clonePages();
            clone.shapes = cloneShapes();
            clone.modified = modified;
            clone.design = (design != null ? (StripDesign2) design.clone() : null);
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }
}
