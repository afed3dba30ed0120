/*
 * Implements cut, copy and paste of strips for two panel kinds, StripsPanel and BoneyardPanel,
 * with a near-identical private overload for each. Cut and copy only record a ResourceDescriptor
 * of the selected strips, tagged MODE_CUT or MODE_COPY, in the shared SingleSelectionHolder; no
 * strip moves until paste. Paste takes the descriptor from ClipboardOps, and isInsert chooses
 * between collecting the strips into the panel (then applying a cut to the source board) and the
 * mode-specific non-insert path. canPaste follows the same branches but only runs checks,
 * including the license's day-break limit.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * StripClipboard.java
 *
 */
public class StripClipboard {

    /**
     * Helper singleton that resolves descriptors, boards and strips; every operation here
     * delegates to it.
     */
    public ClipboardOps ops = null;
    /**
     * Mode codes stored in the descriptor and read back through getKind at paste time; paste
     * ignores any other kind and canPaste refuses it.
     */
    public static final int MODE_CUT = 100;
    public static final int MODE_COPY = 200;

    /** Creates a new instance of StripClipboard */
    public StripClipboard() {
        ops = ClipboardOps.getInstance();
    }

    /**
     * copyStrips traps its own exceptions, so selectAllVisible still runs even if recording the
     * cut failed.
     */
    public void cut(StripsPanel panel) {
        try {
            copyStrips(panel, MODE_CUT);
            panel.selectAllVisible();
        } catch (Exception ex) {
            TraceLog.trace("Error in cut Strips from Stripbaord!");
        }
    }

    public void cut(BoneyardPanel panel) {
        try {
            copyStrips(panel, MODE_CUT);
            panel.selectAllStrips();
        } catch (Exception ex) {
            TraceLog.trace("Error in cut Strips from Stripbaord!");
        }
    }

    /**
     * Builds the descriptor from the panel's current selection and gives it to the shared holder
     * as the STRIPS selection. Nothing is removed from the board here, even for a cut; that waits
     * for pasteStrips.
     */
    private final void copyStrips(StripsPanel panel, int type) {
        try {
            ArrayList strips = ops.getSelectedStrips(panel);
            ResourceDescriptor descr = ops.createDescriptor(panel,strips, type);
    
            SingleSelectionHolder sSelect = SingleSelectionHolder.getInstance();
            sSelect.selectElement(descr,ItemKind.STRIPS);
            
        }catch (Exception ex) {
            TraceLog.trace("Error in copy Strips from Stripboard!");
        }
    }
    
    private final void copyStrips(BoneyardPanel panel, int type) {
        try {
            ArrayList strips = ops.getSelectedStrips(panel);
            ResourceDescriptor descr = ops.createDescriptor(panel,strips, type);
    
            SingleSelectionHolder sSelect = SingleSelectionHolder.getInstance();
            sSelect.selectElement(descr,ItemKind.STRIPS);
            
        }catch (Exception ex) {
            TraceLog.trace("Error in copy Strips from Stripboard!");
        }
    }

    /**
     * Unlike cut, copy afterwards drops hidden strips from the selection instead of widening it.
     */
    public void copy(StripsPanel panel) {
        try {
            copyStrips(panel, MODE_COPY);
            panel.deselectHidden();
        } catch (Exception ex) {
            TraceLog.trace("Error in copy Strips from Stripboard!");
        }
    }

    /**
     * Boneyard copy clears strip marks after recording rather than changing the selection.
     */
    public void copy(BoneyardPanel panel) {
        try {
            copyStrips(panel, MODE_COPY);
            panel.unmarkStrips();
        } catch (Exception ex) {
            TraceLog.trace("Error in copy Strips from Stripboard!");
        }
    }

    /**
     * Runs after a cut has been pasted. Strips are sorted by span length: span 2 strips move to
     * the tail of the vertical list, and span 1 or 4 strips are detached from the horizontal list.
     * Any other span stays put. For spans [1, 2, 3, 4], the first and fourth are detached, the
     * second is moved and the third is untouched. A null board stops it before anything changes.
     */
    private final void applyCut(StripsPanel panel, ResourceDescriptor descr){
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);

        if (board == null) {
            return;
        }
        
        ArrayList<StripView2> ns = new ArrayList<StripView2>();
        ArrayList<StripView2> other = new ArrayList<StripView2>();
        TaskList hs = board.getHorizontalStrips();

        for(int x = 0; x < in.size(); x++){
            StripView2 sv = in.get(x);
            int units = sv.getSpanLength();
            
            if(units == 2){
                other.add(sv);
            }else if(units == 4 || units == 1){
                ns.add(sv);
            }
        }
        
        
        CircularNodeList vs = board.getVerticalStrips();
        vs.moveNodesTo(other, vs.getTail(), board);
        for(int x = 0; x < ns.size(); x++){
            hs.detachStrip(ns.get(x));
        }
    }

    /**
     * Each non-blank span 2 strip moves from the horizontal list to the end of the vertical list
     * as soon as it is met. Blank ones (strip type 20) stay. Span 1 and 4 strips are detached
     * after the loop. Looping over the resolved list, not the board's own lists, keeps these moves
     * from disturbing the iteration.
     */
    private final void applyCut(BoneyardPanel panel, ResourceDescriptor descr){
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);

        if (board == null) {
            return;
        }

        ArrayList<StripView2> ns = new ArrayList<StripView2>();        
        TaskList hs = board.getHorizontalStrips();

        for(int x = 0; x < in.size(); x++){
            StripView2 sv = in.get(x);
            int units = sv.getSpanLength();

            //A non-blank strip of type 2 moves to the vertical strips
            if(units == 2 && !sv.isBlank()){
                board.horizontalStrips.removeStrip(sv);
                board.verticalStrips.append(sv);
            }

            if(units == 4 || units == 1){
                ns.add(sv);
            }
        }

        for(int x = 0; x < ns.size(); x++){
            hs.detachStrip(ns.get(x));
        }
    }

    /**
     * Copy on the non-insert path keeps only pasteable strips; if none remain, the panel is left
     * unchanged. Otherwise they are prepared, attached with code 10 and reordered, then become the
     * whole selection.
     */
    private final void applyInsert(StripsPanel panel, ResourceDescriptor descr) {
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);
        ArrayList<StripView2> out = ops.filterPasteable(in);

        //Insufficient elements
        if (out.isEmpty()) {
            return;
        }

        ops.prepareStrips(out);
        ops.attachStrips(out, panel, 10);
        
        panel.reorderStripList(out);

        panel.clearSelection();
        panel.addStripsToSelection(out);
    }

    /**
     * Same steps, but attaches with code 20 and hands the strips to setStripsWithBoard.
     */
    private final void applyInsert(BoneyardPanel panel, ResourceDescriptor descr) {
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);
        ArrayList<StripView2> out = ops.filterPasteable(in);

        //Insufficient elements
        if (out.isEmpty()) {
            return;
        }

        ops.prepareStrips(out);
        
        ops.attachStrips(out, panel, 20);
        panel.setStripsWithBoard(out);

        panel.clearSelection();
        panel.selectStrips(out);
    }

    /**
     * Refuses when nothing is pasteable, or when the board's pin count plus the pasteable strips
     * exceeds the license's maximum day breaks, logging an error. With 8 pins, 3 strips and a
     * maximum of 10, the total of 11 is refused; exactly 10 passes. Every pasteable strip counts,
     * whatever its span.
     */
    private final boolean canInsert(StripsPanel panel, ResourceDescriptor descr) {
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);
        ArrayList<StripView2> out = ops.filterPasteable(in);

        //Insufficient elements
        if (out.isEmpty()) {
            return false;
        }

        int count = board.getPinCount() + out.size();
        DayBreakLimits license = SchedulerApp.getLicenseInfo();
        
        if (count > license.getMaxDayBreaks()) {
            LogHelper.error("More than " + license.getMaxDayBreaks() + " day breaks are not allowed", license.getTitle());
            return false;
        }

        return true;
    }

    private final boolean canInsert(BoneyardPanel panel, ResourceDescriptor descr) {
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);
        ArrayList<StripView2> out = ops.filterPasteable(in);

        //Insufficient elements
        if (out.isEmpty()) {
            return false;
        }

        int count = board.getPinCount() + out.size();
        DayBreakLimits license = SchedulerApp.getLicenseInfo();
        
        if (count > license.getMaxDayBreaks()) {
            LogHelper.error("More than " + license.getMaxDayBreaks() + " day breaks are not allowed", license.getTitle());
            return false;
        }

        return true;
    }

    /**
     * A cut on the non-insert path is always permitted.
     */
    private final boolean allowsDelete(StripsPanel panel, ResourceDescriptor descr) {
        return true;
    }

    /**
     * Removes nothing itself: the descriptor's strips are passed to reorderStripList and then made
     * the panel's whole selection.
     */
    private final void deleteStrips(StripsPanel panel, ResourceDescriptor descr) {
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);

        panel.reorderStripList(in);
        panel.clearSelection();
        panel.addStripsToSelection(in);
    }

    private final void deleteStrips(BoneyardPanel panel, ResourceDescriptor descr) {
        StripBoard2 board = ops.getBoardFor(descr);
        ArrayList<StripView2> in = ops.selectStripsFor(panel, descr, board);

        panel.setStripsWithBoard(in);
        panel.clearSelection();
        panel.selectStrips(in);
    }

    private final boolean allowsDelete(BoneyardPanel panel, ResourceDescriptor descr) {
        return true;
    }

    /**
     * Dispatches on the mode stored by copyStrips; any other kind does nothing.
     */
    private final void applyPaste(StripsPanel panel, ResourceDescriptor ele) {
        if (ele.getKind() == StripClipboard.MODE_CUT) {
            deleteStrips(panel, ele);
        } else if (ele.getKind() == StripClipboard.MODE_COPY) {
            applyInsert(panel, ele);
        }
    }

    /**
     * Unknown kinds give false, so paste stays refused for them.
     */
    private final boolean canApplyPaste(StripsPanel panel, ResourceDescriptor ele) {
        if (ele.getKind() == StripClipboard.MODE_CUT) {
            return allowsDelete(panel, ele);
        } else if (ele.getKind() == StripClipboard.MODE_COPY) {
            return canInsert(panel, ele);
        }

        return false;
    }

    private final void applyPaste(BoneyardPanel panel, ResourceDescriptor ele) {
        if (ele.getKind() == StripClipboard.MODE_CUT) {
            deleteStrips(panel, ele);
        } else if (ele.getKind() == StripClipboard.MODE_COPY) {
            applyInsert(panel, ele);
        }
    }

    private final boolean canApplyPaste(BoneyardPanel panel, ResourceDescriptor ele) {
        if (ele.getKind() == StripClipboard.MODE_CUT) {
            return allowsDelete(panel, ele);
        } else if (ele.getKind() == StripClipboard.MODE_COPY) {
            return canInsert(panel, ele);
        }

        return false;
    }

    /**
     * Runs the descriptor's strips through ops in a fixed order: prepare, link to the panel,
     * attach with code 10, then finish. The same processed list is returned.
     */
    private final ArrayList collectStrips(StripsPanel panel, ResourceDescriptor ele) {
        //Resolve the strips from the ResourceDescriptor
        StripBoard2 board = ops.getBoardFor(ele);
        ArrayList<StripView2> sv = ops.selectStripsFor(panel, ele, board);
        ops.prepareStrips(sv);

        ops.linkStrips(sv, panel);
        ops.attachStrips(sv, panel, 10);
        ops.finishCollect(sv);

        return sv;
    }
    
    /**
     * Only the attach code, 20, differs from the StripsPanel version.
     */
    private final ArrayList collectStrips(BoneyardPanel panel, ResourceDescriptor ele) {
        //Resolve the strips from the ResourceDescriptor
        StripBoard2 board = ops.getBoardFor(ele);
        ArrayList<StripView2> sv = ops.selectStripsFor(panel, ele, board);
        
        ops.prepareStrips(sv);

        ops.linkStrips(sv, panel);
        ops.attachStrips(sv, panel, 20);
        
        ops.finishCollect(sv);

        return sv;
    }

    /**
     * The collected strips are inserted and selected first. Only then, for a cut, does applyCut
     * resolve the source strips again from the descriptor and move or detach them. A copy leaves
     * the source board unchanged.
     */
    private final void pasteStrips(StripsPanel panel, ResourceDescriptor ele) {
        ArrayList<StripView2> sv = collectStrips(panel, ele);

        panel.insertStripList(sv);
        panel.clearSelection();
        panel.addStripsToSelection(sv);

        if (ele.getKind() == StripClipboard.MODE_CUT) {
            applyCut(panel, ele);
        }
    }
    
    /**
     * Boneyard insert replaces its strips wholesale with setStrips and updates the view before
     * selecting.
     */
    private final void pasteStrips(BoneyardPanel panel, ResourceDescriptor ele) {
        ArrayList<StripView2> sv = collectStrips(panel, ele);
        
        panel.setStrips(sv);
        panel.clearSelection();
        panel.updateStripView();
        panel.selectStrips(sv);

        if (ele.getKind() == StripClipboard.MODE_CUT) {
            applyCut(panel, ele);
        }
    }

    /**
     * Unlike canInsert, this counts only strips whose span length equals Strip2.KIND_FIRST,
     * skipping null entries. It adds the pin count of the panel's current board, not the
     * descriptor's board. With 2 such strips, 9 pins and a limit of 10, the total of 11 is
     * refused.
     */
    private final boolean checkBreakLimit(StripsPanel panel, ResourceDescriptor ele) {
        StripBoard2 board = ops.getBoardFor(ele);
        ArrayList<StripView2> sv = ops.selectStripsFor(panel, ele, board);

        int breaks = 0;
        ListIterator<StripView2> it = sv.listIterator();

        //Count the strips of type 1
        while (it.hasNext()) {
            StripView2 strip = it.next();

            if (strip != null) {
                if (strip.getSpanLength() == Strip2.KIND_FIRST) {
                    breaks++;
                }
            }
        }

        int count = panel.getCurrentStrip().getPinCount() + breaks;
        DayBreakLimits license = SchedulerApp.getLicenseInfo();
        
        if (count > license.getMaxDayBreaks()) {
            LogHelper.error("More than " + license.getMaxDayBreaks() + " day breaks are not allowed", license.getTitle());
            return false;
        }

        return true;
    }

    private final boolean checkBreakLimit(BoneyardPanel panel, ResourceDescriptor ele) {
        StripBoard2 board = ops.getBoardFor(ele);
        ArrayList<StripView2> sv = ops.selectStripsFor(panel, ele, board);

        int breaks = 0;
        ListIterator<StripView2> it = sv.listIterator();

        //Count the strips of type 1
        while (it.hasNext()) {
            StripView2 strip = it.next();

            if (strip != null) {
                if (strip.getSpanLength() == Strip2.KIND_FIRST) {
                    breaks++;
                }
            }
        }

        int count = breaks + panel.getCurrentStrip().getPinCount();
        DayBreakLimits license = SchedulerApp.getLicenseInfo();
        
        if (count > license.getMaxDayBreaks()) {
            LogHelper.error("More than " + license.getMaxDayBreaks() + " day breaks are not allowed", license.getTitle());
            return false;
        }

        return true;
    }
    
    /**
     * A missing descriptor returns without refreshing. Exceptions are traced, not rethrown.
     */
    public void paste(StripsPanel panel){
        try {
            ResourceDescriptor ele = ops.getDescriptor();
            
            if(ele == null){ return; }

            if (ops.isInsert(panel, ele)) {
                pasteStrips(panel, ele);
            } else {
                applyPaste(panel, ele);
            }
            panel.refreshStrips();
        } catch (Exception e) {
            TraceLog.trace("Error in paste strips into Stripboard!");
        }
    }
    
    /**
     * Insert path checks only the day-break limit, not whether any strip is pasteable. No
     * descriptor, or any exception, gives false.
     */
    public boolean canPaste(StripsPanel panel){
        try {
            ResourceDescriptor ele = ops.getDescriptor();
            
            if(ele == null){ return false; }
            
            if(ops.isInsert(panel, ele)){
                return checkBreakLimit(panel,ele);
            }else{
                return canApplyPaste(panel,ele);
            }
        } catch (Exception e) {
           return false;
        }
    }
    
    public boolean canPaste(BoneyardPanel board){
        try {
            ResourceDescriptor ele = ops.getDescriptor();
            
            if(ele == null){ return false; }
            
            if(ops.isInsert(board, ele)){
                return checkBreakLimit(board,ele);
            }else{
                return canApplyPaste(board,ele);
            }
        } catch (Exception e) {
           return false;
        }
    }
    
    public void paste(BoneyardPanel board){
        try {
            ResourceDescriptor ele = ops.getDescriptor();
            
            if(ele == null){ return; }

            if (ops.isInsert(board, ele)) {
                pasteStrips(board, ele);
            } else {
                applyPaste(board, ele);
            }
            
            board.refreshStrips();
        } catch (Exception e) {
            TraceLog.trace("Error in paste strips into Stripboard!");
        }
    }

    /**
     * Unlike canPaste, the insert path and a cut are enabled with no limit check. Any other kind
     * is enabled only when ops.canApply returns false for the current board. No descriptor, or an
     * exception, leaves it false.
     */
    public boolean isPasteEnabled(StripsPanel panel) {
        boolean enabled = false;

        try {
            ResourceDescriptor ele = ops.getDescriptor();

            if (ele == null) {
                return enabled;
            }

            if (ops.isInsert(panel, ele)) {
                enabled = true;
            } else {
                boolean del = ele.getKind() == StripClipboard.MODE_CUT;
                if (!del) {
                    StripBoard2 board = panel.getCurrentStrip();
                    enabled = !ops.canApply(panel, ele, board);
                } else {
                    enabled = true;
                }
            }
        } catch (Exception e) {
            TraceLog.trace("Error in paste strips into Stripboard!");
        }

        return enabled;
    }

    /**
     * Adds every strip except the first, skipping those for which containsStrip is already true so
     * none is added twice. Zero or one strip adds nothing but still repaints.
     */
    public void selectAll(StripsPanel panel) {
        List list = panel.getSheetModel().getStrips();

        int breakMoment = 1;//First strip is skipped
        int size = list.size();
        for (int x = breakMoment; x < size; x++) {
            StripView2 sv = (StripView2) list.get(x);
            if (!panel.containsStrip(sv)) {
                panel.addSelectedStrip(sv);
            }
        }
        panel.repaint();
    }

    /**
     * Same loop over the boneyard model's toList view.
     */
    public void selectAll(BoneyardPanel board) {
        List list = board.getSheetModel().toList();

        int breakMoment = 1;//First strip is skipped
        int size = list.size();
        for (int x = breakMoment; x < size; x++) {
            StripView2 sv = (StripView2) list.get(x);
            if (!board.containsStrip(sv)) {
                board.addSelectedStrip(sv);
            }
        }
        board.repaint();
    }
}
