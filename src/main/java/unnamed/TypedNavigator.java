/*
 * Steps through the rows of a StripList. findFirst starts at the head, skipping one span-3 row
 * there, and lastItem starts at the tail. nextOf and previousOf move only while a row's strip type
 * equals the list's nextShootingNumber and return null otherwise, which ends each find loop. The
 * selectable searches walk those steps until a row with span length 2 turns up, or return null.
 */
package unnamed;

public abstract class TypedNavigator implements RowNavigator {
    private StripList source = null;

    public TypedNavigator(StripList source) {
        super();
        this.source = source;
    }

    public StripView2 findFirst() {
        // An empty list gives null, so the selectable searches return null as well.
        if (!this.source.hasStrips()) {
            return null;
        }

        StripView2 rowInFormation = this.source.getHead();

        // Only one span-3 row at the head is skipped; a second one right after it is returned.
        if (rowInFormation.getSpanLength() == 3) {
            rowInFormation = StripList.nextOf(rowInFormation);
        }

        return rowInFormation;
    }

    public StripView2 nextOf(StripView2 rowInFormation) {
        // Example: a row whose type differs from nextShootingNumber gives null, so
        // findNextSelectable stops there even if later rows have span length 2.
        if (rowInFormation.getStripType() == this.source.nextShootingNumber()) {
            return StripList.nextOf(rowInFormation);
        }

        return null;
    }

    public StripView2 previousOf(StripView2 rowInFormation) {
        if (rowInFormation.getStripType() == this.source.nextShootingNumber()) {
            return StripList.previousOf(rowInFormation);
        }

        return null;
    }

    public StripView2 lastItem() {
        if (this.source.hasStrips()) {
            return this.source.getTail();
        }

        return null;
    }

    public StripView2 findFirstSelectable() {
        StripView2 rowInFormation = this.findFirst();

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
