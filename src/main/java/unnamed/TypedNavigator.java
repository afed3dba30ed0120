package unnamed;

/**
 * Navigates rows of a StripList, stepping only while the row's strip type equals the source's
 * nextShootingNumber; any other type ends the walk with null.
 */
public abstract class TypedNavigator implements RowNavigator {
    private StripList source = null;

    public TypedNavigator(StripList source) {
        super();
        this.source = source;
    }

    public ScheduleRow findFirst() {
        // Without strips the head is not read, so an empty list yields null here and from
        // lastItem.
        if (!this.source.hasStrips()) {
            return null;
        }

        ScheduleRow rowInFormation = this.source.getHead();

        // A leading area row (span length 3) is skipped, so the walk starts at the row after it.
        if (rowInFormation.getSpanLength() == 3) {
            rowInFormation = StripList.nextOf(rowInFormation);
        }

        return rowInFormation;
    }

    public ScheduleRow nextOf(ScheduleRow rowInFormation) {
        if (rowInFormation.getStripType() == this.source.nextShootingNumber()) {
            return StripList.nextOf(rowInFormation);
        }

        return null;
    }

    public ScheduleRow previousOf(ScheduleRow rowInFormation) {
        if (rowInFormation.getStripType() == this.source.nextShootingNumber()) {
            return StripList.previousOf(rowInFormation);
        }

        return null;
    }

    public ScheduleRow lastItem() {
        if (this.source.hasStrips()) {
            return this.source.getTail();
        }

        return null;
    }

    public ScheduleRow findFirstSelectable() {
        ScheduleRow rowInFormation = this.findFirst();

        while (rowInFormation != null) {
            if (rowInFormation.getSpanLength() == 2) {
                return rowInFormation;
            }
            rowInFormation = this.nextOf(rowInFormation);
        }

        return rowInFormation;
    }

    public ScheduleRow findNextSelectable(ScheduleRow rowInFormation) {
        rowInFormation = this.nextOf(rowInFormation);

        while (rowInFormation != null) {
            if (rowInFormation.getSpanLength() == 2) {
                return rowInFormation;
            }
            rowInFormation = this.nextOf(rowInFormation);
        }

        return rowInFormation;
    }

    public ScheduleRow findLastSelectable() {
        ScheduleRow rowInFormation = this.lastItem();

        while (rowInFormation != null) {
            if (rowInFormation.getSpanLength() == 2) {
                return rowInFormation;
            }
            rowInFormation = this.previousOf(rowInFormation);
        }

        return rowInFormation;
    }

    public ScheduleRow findPreviousSelectable(ScheduleRow rowInFormation) {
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
