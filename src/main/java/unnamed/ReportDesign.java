package unnamed;

import java.util.List;

/**
 * A report layout: its name, kind, page areas with their shapes, and the
 * select and sort criteria of the records it prints.
 */
public class ReportDesign extends ViewSettings {

    public ReportDesign() {
        super(new TextStyle[0]);
    }

    public int getRowCount() {
        return 0;
    }

    public boolean isActive() {
        return true;
    }

    public List getEntries() {
        return null;
    }
}
