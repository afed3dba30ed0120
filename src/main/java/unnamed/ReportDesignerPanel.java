/*
 * Edits a report design as a vertical stack of areas. Each area is held in pages as a
 * ReportAreaShape, while the area items and every area's divider line live together in shapes.
 * applyPageSetup builds this state from the report, and moveArea resizes the area a given divider
 * belongs to and shifts the areas below it. createActions copies shapes and bounds back into the
 * report's areas by index before the report is handed to the layout dialog or to printing. save,
 * restore and clone keep each divider in shapes tied to the area that owns it, and most methods
 * read report, so applyPageSetup or setReport must run first.
 */
package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.JOptionPane;

/**
 * Report Designer panel
 */
public class ReportDesignerPanel extends DesignCanvas implements PageFormatter {

    private ReportDesign report;
    /**
     * This name is captured when the report is loaded. The layout dialog receives it as the
     * original name, even after the report has been renamed.
     */
    private String reportName = "";

    public ReportDesignerPanel(GUIDesignerDialog dialog) {
        super(dialog, 20);
    }

    /**
     * loads the areas and shapes of the report into the design canvas
     */
    @Override
    public void applyPageSetup(ViewSettings report) {
        // The cast requires a ReportDesign; any other ViewSettings throws ClassCastException
        // here.
        this.report = (ReportDesign) report;
        reportName = this.report.getName();
        //----------------------------------------------------------//
        // Add Report Areas (Header, Detail, Footer)
        //----------------------------------------------------------//
        int y = 0;
        // Areas are added to pages in the report's own order; createActions later relies on index
        // i of pages matching report.getArea(i).
        for (int i = 0; i < this.report.getAreaCount(); i++) {
            ReportDesignArea area = this.report.getArea(i);
            ArrayList pageItems = area.getItems();
            if (null != pageItems) {
                shapes.addAll(pageItems);
                int size = pageItems.size();
                for (int k = 0; k < size; k++) {
                    DesignShape items = (DesignShape) pageItems.get(k);
                    // Besides joining shapes, each StripField item also passes its format to add.
                    if (items instanceof StripField) {
                        add(items.getFormat());
                    }
                }
            }
            ReportAreaShape pageRect = new ReportAreaShape(area.areaId);
            pageRect.setBounds(0, y, area.getWidth(), area.getHeight());
            pages.add(pageRect);
            // The next area starts colorCount pixels below this one's bottom, leaving room for the
            // divider, which is then appended to shapes. For example, heights 100 and 200 give
            // areas at y 0 and y 101.
            y += area.getHeight() + ReportAreaLine.colorCount;
            ((ArrayList) shapes).add(pageRect.getLine());
        }
        validate();
        resizeToReport();
        showStatus("Report Designer: " + this.report.getName());
    }

    @Override
    public ViewSettings getPrintSettings() {
        // The canvas is flushed into the report first, so callers get the current areas and items.
        createActions();
        return report;
    }

    public void setReport(ReportDesign report) {
        // The result of clone() is kept instead of the argument, so canvas edits go to that
        // object.
        this.report = ((ReportDesign) report.clone());
    }

    /**
     * returns the list of data elements
     */
    @Override
    public String[] getValidNames() {
        return (report.getDesignOrDefault().getNames());
    }

    /**
     * Validates the page format and widens or narrows all report areas to its imageable width.
     */
    public void setPageFormat(PageFormat pf) {
        // This is a reference comparison, so only a different PageFormat object triggers the
        // update.
        if (pf != report.getPageFormat()) {
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            // validatePage returns a format adjusted to the current printer, and that adjusted
            // format is what gets stored, not pf.
            PageFormat pageFormat = printerJob.validatePage(pf);

            // Undo history is cleared before the areas change width, so no earlier snapshot can be
            // restored over the new format.
            undoManager.clear();

            int offsetX;
            int factorX = ReportDesign.getImageableWidth(pageFormat);
            int totalHeight = 0;
            int totalWidth = 0;

            int pageCount = pages.size();
            ReportAreaShape pageRect = null;
            for (int i = 0; i < pageCount; i++) {
                pageRect = (ReportAreaShape) pages.get(i);
                Rectangle rect = pageRect.getBounds();
                totalHeight += rect.height;
            }

            if (pageCount > 0) {
                totalWidth = pageRect.getBounds().width;
            }
            // The last area's width stands for every area. For example, an imageable width of 540
            // and an area width of 468 give offsetX 72, and each area is grown by 72 horizontally;
            // a narrower page gives a negative offset.
            offsetX = factorX - totalWidth;
            for (int i = 0; i < pageCount; i++) {
                pageRect = (ReportAreaShape) pages.get(i);
                pageRect.grow(offsetX, 0);
            }
            report.setPageFormat(pageFormat);
            resizeToReport();
            setModified(true);
        }
    }

    private final void resizeToReport() {
        setDesignSize(report.getPageWidth(), report.getPageHeight());
    }

    /**
     * Shows the report layout dialog and applies its changes.
     */
    @Override
    public void openDesignerSettings() {
        // An automatic description is refreshed from the first text before the dialog opens.
        if (report.isAutoDescription()) {
            report.description = report.getFirstText();
        }
        int oldNumberType = report.getReportType();
        // getPrintSettings flushes the canvas into the report, and the dialog is given that same
        // report object.
        ReportLayoutDialog dlg = new ReportLayoutDialog(this, (ReportDesign) getPrintSettings());
        dlg.setOriginalName(reportName);
        dlg.setVisible(true);
        if (dlg.getResult() == JOptionPane.OK_OPTION) {
            showStatus("Report Designer: " + report.getName());
            resizeToReport();
            setModified(true);
            int newNumberType = report.getReportType();
            // Report types 3, 1 and 9 each cast the data view to a particular class, whose column
            // names replace the dialog's items. Type 3 also rewrites its type-nine list fields
            // from the first text.
            if (report.getReportType() == 3) {
                String keys[] = ((StripboardSummary) report.getDataView()).getColumnNames();
                super.dialog.setItems(keys);
                updatePasteLocation();
            } else if (report.getReportType() == 1) {
                String keys[] = ((StripboardElement) report.getDataView()).getColumnNames();
                super.dialog.setItems(keys);
            } else if (report.getReportType() == 9) {
                String keys[] = ((ScheduleElement) report.getDataView()).getColumnNames();
                super.dialog.setItems(keys);
            }
            // Fields are converted only when the type changed, but clearHistory runs either way.
            if (newNumberType != oldNumberType) {
                deleteSelection();
            }
            clearHistory();
            // This section force the preview panel to re-apply the changes
            PrintPreviewFrame window = (PrintPreviewFrame) SchedulerApp.getWindow(110);
            // If a window is returned for id 110, printPreview runs, which rebuilds the document
            // from the changed report.
            if (null != window) {
                this.printPreview();
            }
        }
    }

    private final void deleteSelection() {
        // Type 9 uses copySelection and type 1 uses removeAllShapes, and both also clear the
        // report's text values. Type 3 uses cutSelection. Other types convert nothing, but the
        // IntAction shapes below are still told the type.
        if (report.getReportType() == 9) {
            copySelection();
            report.clearTextValues();
        } else if (report.getReportType() == 1) {
            removeAllShapes();
            report.clearTextValues();
        } else if (report.getReportType() == 3) {
            cutSelection();
        }
        // Let the type-aware shapes follow the new report type
        for (DesignShape shape : (ArrayList<DesignShape>)shapes) {
            if (shape instanceof IntAction) {
                ((IntAction) shape).accept(report.getReportType());
            }
        }
    }

    private final void removeAllShapes() {
        // The loop walks backwards, so removing the current entry only shifts entries already
        // visited. Scene filters become subtype 1 StripFields, board fields are dropped, and
        // shapes with an empty condition stay.
        for (int i = shapes.size() - 1; i >= 0; i--) {
            DesignShape shape = ((DesignShape) shapes.get(i));
            if (!FieldConstants.isEmptyCondition(shape.getFormat())) {
                if (FieldConstants.isSceneFilter(shape.getFormat())) {
                    StripField textblock = createElement(shape, 1);
                    removeShape(shape);
                    addShape(textblock);
                } else if (FieldConstants.isBoardField(shape.getFormat())) {
                    removeShape(shape);
                }
            }
        }
    }

    private final void copySelection() {
        // This uses the same backward walk as removeAllShapes, but here scene fields, not scene
        // filters, become subtype 5 StripFields.
        for (int i = shapes.size() - 1; i >= 0; i--) {
            DesignShape shape = ((DesignShape) shapes.get(i));
            if (!FieldConstants.isEmptyCondition(shape.getFormat())) {
                if (FieldConstants.isSceneField(shape.getFormat())) {
                    StripField textblock = createElement(shape, 5);
                    removeShape(shape);
                    addShape(textblock);
                } else if (FieldConstants.isBoardField(shape.getFormat())) {
                    removeShape(shape);
                }
            }
        }
    }

    private final void cutSelection() {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            DesignShape shape = (DesignShape) shapes.get(i);
            WrappedTextCell textCell = shape.getFormat();
            // Unlike the other two converters, this one skips a null format instead of passing it
            // to FieldConstants.
            if (textCell != null && !FieldConstants.isEmptyCondition(textCell)) {
                // Scene filters and scene fields become subtype 1 StripFields; category, type-six
                // and id-list rules are removed.
                if (FieldConstants.isSceneFilter(textCell) || FieldConstants.isSceneField(textCell)) {
                    StripField textblock = createElement(shape, 1);
                    removeShape(shape);
                    addShape(textblock);
                } else if (FieldConstants.isCategoryRule(textCell) || FieldConstants.isTypeSix(textCell)
                    || FieldConstants.isIdListRule(textCell)) {
                    removeShape(shape);
                }
            }
        }
    }

    private final StripField createElement(DesignShape shape, int subtype) {
        // The new StripField takes the old shape's label, font and alignment and keeps the old
        // shape as its data. It copies the old format's style before setting its own format back
        // as content.
        StripField textBlock = new StripField(1, subtype, shape.getLabel(), shape.getFormat().getFont(), shape.getFormat().getAlignment());
        textBlock.setData(shape);
        WrappedTextCell txtCell = textBlock.getFormat();
        txtCell.copyStyleFrom(shape.getFormat());
        textBlock.setContent(txtCell);
        return textBlock;
    }

    private final void updatePasteLocation() {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            WrappedTextCell txtCell = ((DesignShape) shapes.get(i)).getFormat();
            if (txtCell != null) {
                // For example, first text "Cast" with display field "Role" gives the field name
                // "Cast:Role". A first text that isSpecialName accepts uses "Element Name" for
                // both the field suffix and the display field.
                if (FieldConstants.isTypeNine(txtCell)) {
                    if (CategoryList.isSpecialName(report.getFirstText())) {
                        TextListElement textBounds = (TextListElement) txtCell;
                        textBounds.onTextChanged(report.getFirstText());
                        textBounds.setFieldName(report.getFirstText() + ":" + "Element Name");
                        textBounds.setDisplayField("Element Name");
                    } else {
                        TextListElement textBounds = (TextListElement) txtCell;
                        textBounds.onTextChanged(report.getFirstText());
                        textBounds.setFieldName(report.getFirstText() + ":" + textBounds.getDisplayField());
                    }
                }
            }
        }
    }

    @Override
    public void pageSetup() {
        // display the print dialog informing it of the design window
        SchedulerApp.getViewManager().printComponent(this, report.getPageFormat());
    }

    @Override
    public void printPreview() {
        // No renderer is built without records, and a rendered document with no pages reports an
        // error instead of being bound.
        if (!report.hasRecords()) {
            LogHelper.error("No report records are available for printing.", "Error");
        } else {
            DocumentView document = DocumentView.createRenderer(report);
            if (document.hasPages()) {
                createActions();
                bindPrintSettings(document, report);
            } else {
                LogHelper.error("No report records are available for printing\nmatching your Print/View selection criteria.",
                    "Error");
            }
        }
    }

    /**
     * Resizes the area of the given line and shifts the areas below it.
     */
    public boolean moveArea(ReportAreaLine line, double dx, double dy) {
        ReportAreaShape area = findAreaFor(line);

        //----------------------------------------------------------//
        // Check to see if we're going past the starting position
        //----------------------------------------------------------//
        if (dy < 0.0 && (area.getBounds()).height < -dy) {
            return false;
        }
        //----------------------------------------------------------//
        // Check to see if we're growing past the ending position
        //----------------------------------------------------------//
        if (dy > 0.0 && !canGrowBy(dy)) {
            return false;
        }

        int areaPos = pages.indexOf(area);
        int totalPages = pages.size();
        // Shapes are grouped by area before the resize, so each area's members are taken from the
        // layout before the move.
        ArrayList[] pageShapes = groupByPage();

        HashMap options = new HashMap();
        pushUndo(this);
        peekUndo();

        area.grow((int) dx, (int) dy);
        //-------------------------------------------------------//
        // Validate All Shapes Fit on the Page
        //-------------------------------------------------------//
        boolean fit = allFitOnPage(pageShapes[areaPos], 0.0, 0.0);
        // If the area's own shapes still fit, every later area and its shapes move down by dy;
        // otherwise the grow is reversed and false is returned. For example, growing area 0 of
        // three by 20 shifts areas 1 and 2 and their shapes by 20.
        if (fit) {
            areaPos++;
            if (areaPos >= 0 & areaPos < totalPages) {
                for (int i = areaPos; i < totalPages; i++) {
                    ReportAreaShape pageRect = (ReportAreaShape) pages.get(i);
                    nudgeShapesY(pageShapes[i], dy);
                    pageRect.shiftDown((int) dy);
                }
            }
            setModified(true);
            super.dialog.refreshLayout();
            return true;
        } else {
            area.grow((int) (-dx), (int) (-dy));
            return false;
        }
    }

    private final boolean canGrowBy(double dy) {
        //-----------------------------------------------------------//
        // Get the Bounds of the Last Area
        //-----------------------------------------------------------//
        ArrayList fastList = pages;
        Rectangle pageRect = ((ReportAreaShape) fastList.get(fastList.size() - 1)).getBounds();
        // The comparison is strict. With page height 792 and the last area ending at 700, dy 91 is
        // allowed and dy 92 is refused.
        return (pageRect.y + pageRect.height + (int) dy < report.getPageHeight());
    }

    private final ReportAreaShape findAreaFor(ReportAreaLine line) {
        int count = pages.size();
        for (int i = 0; i < count; i++) {
            ReportAreaShape area = (ReportAreaShape) pages.get(i);
            // The first area whose level equals the line's position wins, and null is returned
            // when none match.
            if (area.level == line.getPosition()) {
                return area;
            }
        }
        return null;
    }

    /**
     * Writes the shapes and bounds of the canvas areas back into the report.
     */
    private final void createActions() {
        ArrayList[] pageShapes = groupByPage();
        int numPanes = pageShapes.length;
        for (int paneIndex = 0; paneIndex < numPanes; paneIndex++) {
            ReportAreaShape pageRect = (ReportAreaShape) pages.get(paneIndex);
            ReportDesignArea printItem = report.getArea(paneIndex);
            Rectangle rect = pageRect.getBounds();
            // Area i of pages is written into report area i, replacing that area's items and
            // copying its bounds.
            printItem.setItems(pageShapes[paneIndex]);
            printItem.setWidth(rect.width);
            printItem.setHeight(rect.height);
            printItem.x = rect.x;
            printItem.y = rect.y;
        }
    }

    @Override
    public int countPages(boolean isClosing) {
        // An unmodified panel returns NO_OPTION, and a modified panel that is not closing returns
        // YES_OPTION without asking. Only a modified panel that is closing prompts the user.
        if (!isModified()) {
            return JOptionPane.NO_OPTION;
        }

        if (!isClosing) {
            return JOptionPane.YES_OPTION;
        }

        // File Modified. Prompt To Save
        int choice = MessageDialogs.confirm("Do you want to save the changes?", "Save");
        if (choice != JOptionPane.YES_OPTION) {
            return choice;
        }

        ReportRegistry registry = null;
        if (SchedulerApp.hasDocument()) {
            registry = SchedulerApp.getDocument().getReportDesign();
        }

        // Provided name matches the name of another existing design
        if (null != registry && (!registry.containsName(report.getId()) & registry.findByName(report.getName()) != null)) {
            LogHelper.info("Duplicate Report Design Name. Try again.", "Save");
            return JOptionPane.CANCEL_OPTION;
        }

        // Only a confirmed save with an accepted name clears the modified flag.
        setModified(false);
        return choice;
    }

    @Override
    public void save(HashMap options) {
        super.save(options);
        ArrayList shapes = (ArrayList) options.get("ShapeList");
        if (shapes != null) {
            //-----------------------------------------------------------//
            // Copy the Array of Pages and All Member Instances
            //-----------------------------------------------------------//
            ArrayList pageSet = new ArrayList();
            int shapeCount = shapes.size();
            for (int i = 0; i < shapeCount; i++) {
                DesignShape shape = (DesignShape) shapes.get(i);
                // Each area line in the saved shape list is swapped for the line of a cloned area,
                // and that clone goes into AreaList. This way the saved list and its areas share
                // the same line objects.
                if (shape instanceof ReportAreaLine) {
                    ReportAreaShape pageRect = findAreaFor((ReportAreaLine) shape);
                    if (pageRect != null) {
                        ReportAreaShape copy = (ReportAreaShape) pageRect.clone();
                        shapes.set(i, copy.getLine());
                        pageSet.add(copy);
                    }
                }
            }
            options.put("AreaList", pageSet);
        }
    }

    /**
     * restores the areas stored by save
     */
    @Override
    public void restore(HashMap options) {
        ArrayList pageSet = (ArrayList) options.get("AreaList");
        if (pageSet != null) {
            // AreaList replaces pages entirely; without it, the current areas are kept.
            pages.clear();
            pages.addAll(pageSet);
        }
        super.restore(options);
    }

    /**
     * clones the report panel
     */
    @Override
    public Object clone() {
        // This panel is what gets returned if super.clone throws.
        ReportDesignerPanel clone = new ReportDesignerPanel(super.dialog);
        try {
            clone = (ReportDesignerPanel) super.clone();
            clone.pageBounds = new Rectangle(pageBounds);
            clone.pages = clonePages();
            clone.shapes = cloneShapes();
            clone.modified = modified;
            clone.reportName = reportName;
            clone.report = (report != null ? (ReportDesign) report.clone() : new ReportDesign());
            //-----------------------------------------------------------//
            // Point the area lines in the shape list to the cloned areas
            //-----------------------------------------------------------//
            for (int i = 0; i < clone.shapes.size(); i++) {
                DesignShape shape = (DesignShape) clone.shapes.get(i);
                if (shape instanceof ReportAreaLine) {
                    ReportAreaShape pageRect = clone.findAreaFor((ReportAreaLine) shape);
                    if (pageRect != null) {
                        ((ArrayList) clone.shapes).set(i, pageRect.getLine());
                    }
                }
            }
        } catch (CloneNotSupportedException e) {
        } catch (Exception e2) {
        }
        return clone;
    }

    /**
     * Copy the history between the two design panels
     */
    private final void copyHistoryFrom(DesignCanvas sourcePanel) {
        if (sourcePanel == null) {
            return;
        }
        // Only another ReportDesignerPanel that has a history is copied; otherwise this panel's
        // history is left unchanged.
        if (!(sourcePanel instanceof ReportDesignerPanel)) {
            return;
        }
        if (sourcePanel.undoStack == null) {
            return;
        }
        undoStack.clear();
        // Snapshots are cloned from bottom to top, so the copied stack keeps the source's order.
        for (int i = 0; i < sourcePanel.undoStack.size(); i++) {
            ReportDesignerPanel undoPanel = (ReportDesignerPanel) sourcePanel.undoStack.get(i);
            ((Stack) undoStack).push((ReportDesignerPanel)undoPanel.clone());
        }
    }

    /**
     * Create a clone of the history
     */
    private final Stack<DesignCanvas> cloneHistory() {
        Stack<DesignCanvas> undo = new Stack<>();
        for (int i = 0; i < undoStack.size(); i++) {
            // Each snapshot is cloned, so the returned stack holds different panel objects than
            // undoStack.
            undo.push((ReportDesignerPanel)((ReportDesignerPanel)undoStack.get(i)).clone());
        }
        return undo;
    }
}
