package unnamed;

/**
 * Walks rows of a TaskList, where span length 3 marks an area row that is stepped over, and only
 * span length 2 counts as selectable.
 */
public class TaskNavigator implements RowNavigator {
    private TaskList source = null;

    public TaskNavigator(TaskList source) {
        super();
        this.source = source;
    }

    public StripView2 findFirst() {
        StripView2 rowInFormation = this.source.getHead();

        if (rowInFormation == null) {
            return rowInFormation;
        }

        if (this.source.hasStrips()) {
            rowInFormation = this.source.getTimeline().findFirst();
        } else {
            rowInFormation = this.source.getLayout().findFirst();
        }

        return rowInFormation;
    }

    public StripView2 nextOf(StripView2 rowInFormation) {
        // The tail is the end of the walk, so stepping past it returns null even if rows follow in
        // the list.
        if (rowInFormation == this.lastItem()) {
            return null;
        }

        rowInFormation = TaskList.nextOf(rowInFormation);

        if (rowInFormation == null) {
            return rowInFormation;
        }

        // A single area row is skipped; two area rows in a row are not, and the second one is
        // returned.
        if (rowInFormation.getSpanLength() == 3) {
            rowInFormation = TaskList.nextOf(rowInFormation);
        }

        return rowInFormation;
    }

    public StripView2 previousOf(StripView2 rowInFormation) {
        // The walk stops at findFirst, so the start is computed again on each step.
        if (rowInFormation == this.findFirst()) {
            return null;
        }

        rowInFormation = TaskList.previousOf(rowInFormation);

        if (rowInFormation == null) {
            return rowInFormation;
        }

        if (rowInFormation.getSpanLength() == 3) {
            rowInFormation = TaskList.previousOf(rowInFormation);
        }

        return rowInFormation;
    }

    public StripView2 lastItem() {
        return this.source.getTail();
    }

    public StripView2 findFirstSelectable() {
        StripView2 rowInFormation = this.findFirst();

        // Scans forward from the first row and returns null if no row has span length 2.
        while (rowInFormation != null) {
            if (rowInFormation.getSpanLength() == 2) {
                return rowInFormation;
            }
            rowInFormation = this.nextOf(rowInFormation);
        }

        return rowInFormation;
    }

    public StripView2 findNextSelectable(StripView2 rowInFormation) {
        rowInFormation = this.nextOf(rowInFormation);

        while (rowInFormation != null) {
            if (rowInFormation.getSpanLength() == 2) {
                return rowInFormation;
            }
            rowInFormation = this.nextOf(rowInFormation);
        }

        return rowInFormation;
    }

    public StripView2 findLastSelectable() {
        StripView2 rowInFormation = this.lastItem();

        while (rowInFormation != null) {
            if (rowInFormation.getSpanLength() == 2) {
                return rowInFormation;
            }
            rowInFormation = this.previousOf(rowInFormation);
        }

        return rowInFormation;
    }

    public StripView2 findPreviousSelectable(StripView2 rowInFormation) {
        rowInFormation = this.previousOf(rowInFormation);

        while (rowInFormation != null) {
            if (rowInFormation.getSpanLength() == 2) {
                return rowInFormation;
            }
            rowInFormation = this.previousOf(rowInFormation);
        }

        return rowInFormation;
    }
}
