package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>ReportRegistry</code> holds the report layouts of a <code>ScheduleDocument</code>, keyed by
 * layout name, and the sort column and direction of the report layout manager.
 */
public final class ReportRegistry {

    /**
     * Keyed by the layout's name at the time it was put; renaming a layout later does not move its
     * entry.
     */
    private final HashMap<String, ReportDesign> reports = new HashMap<String, ReportDesign>();
    private int columnCount = 0;
    private int scale = 1;

    /**
     * Adds the layout under its current name, replacing any layout of that name.
     */
    public void putReport(ReportDesign report) {
        // A layout with the same name as one already held takes its place.
        reports.put(report.getName(), report);
    }

    /**
     * Removes by the layout's current name, so a layout renamed after putReport stays under its
     * old key.
     */
    public void removeReport(ReportDesign report) {
        reports.remove(report.getName());
    }

    /**
     * The map holds only names as keys, so the id given must be a layout name.
     */
    public ReportDesign findById(String id) {
        return reports.get(id);
    }

    public ReportDesign findByName(String name) {
        return reports.get(name);
    }

    public boolean containsName(String name) {
        return reports.containsKey(name);
    }

    /**
     * A linear scan over all names, since the map keys are case sensitive.
     */
    public boolean containsNameIgnoreCase(String name) {
        Iterator<String> names = reports.keySet().iterator();
        while (names.hasNext()) {
            if (names.next().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new list in the map's own order, which is unordered; changing it leaves the registry
     * untouched.
     */
    public ArrayList getReportNames() {
        return new ArrayList(reports.keySet());
    }

    public ReportDesign[] toArray() {
        return reports.values().toArray(new ReportDesign[0]);
    }

    /**
     * @return the layouts sorted by name, ignoring case.
     */
    public ReportDesign[] getSortedReports() {
        ReportDesign[] sorted = toArray();
        Arrays.sort(sorted, new Comparator<ReportDesign>() {
            public int compare(ReportDesign a, ReportDesign b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return sorted;
    }

    /**
     * @return the distinct names of the fonts the layouts' text styles use, in layout name order.
     */
    public ArrayList getFontNames() {
        // contains keeps each font name once; the first layout in name order that uses it fixes
        // its position.
        ArrayList names = new ArrayList();
        ReportDesign[] sorted = getSortedReports();
        for (int i = 0; i < sorted.length; i++) {
            for (TextStyle style : sorted[i].getKeys()) {
                FontSetting setting = sorted[i].get(style);
                // Styles with no setting in a layout are skipped.
                if (setting != null && !names.contains(setting.getFont().getName())) {
                    names.add(setting.getFont().getName());
                }
            }
        }
        return names;
    }

    /** The sort column of the report layout manager. */
    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /** The sort direction of the report layout manager. */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
