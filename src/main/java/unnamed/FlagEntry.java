package unnamed;

import java.util.Date;
import java.util.UUID;

/**
 * One red flag: a named flag set on a date, either on an element of a category or, with an empty
 * category and element, on the date only. The FlagStore keys its entries by the position id, which
 * every new entry gets unique and an edit keeps by setting it on the replacement.
 */
public class FlagEntry {
    /**
     * Unique for each new entry. An edit copies the old id onto the replacement, so the store's
     * key stays the same.
     */
    private String positionId = UUID.randomUUID().toString();
    private String flagName = "";
    private String note = "";
    private String category = "";
    private String element = "";
    private Date date = new Date();
    private int flags = 0;

    public FlagEntry() {
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        // Null becomes empty, so the length checks in isUnassigned never meet null.
        this.flagName = (flagName == null) ? "" : flagName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = (note == null) ? "" : note;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = (category == null) ? "" : category;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = (element == null) ? "" : element;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * A flag named after one of the reserved day types marks that day's status in the day out of
     * days: the first day type gives 4096, the second 8192, the third 16384. Any other flag name
     * gives no status (0).
     */
    public void deriveFlagsFromCategory() {
        // The day types are read from a new ScheduleStore on every call.
        String[] dayTypes = new ScheduleStore().getDayTypes();
        // Reset first, so a renamed flag that matches no day type loses its old status.
        flags = 0;
        // Only the first three day types count; any further ones are ignored.
        for (int i = 0; i < dayTypes.length && i < 3; i++) {
            // Case is ignored. Each index shifts the bit, e.g. the third type gives 4096 << 2 =
            // 16384.
            if (dayTypes[i].equalsIgnoreCase(flagName)) {
                flags = 4096 << i;
            }
        }
    }

    /**
     * A flag set on the date only, with no category and element.
     */
    public boolean isUnassigned() {
        return category.length() == 0 && element.length() == 0;
    }
}
