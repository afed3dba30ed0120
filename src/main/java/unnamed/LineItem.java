/*
 * Base line item that keeps only the name passed in, reported as its description; the other
 * getters return fixed values.
 */
package unnamed;

public class LineItem {


    private String name;

    public LineItem(String name) {
        this.name = name;
    }

    public String getName() {
        return "";
    }

    public String getDescription() {
        return name;
    }

    public double getTotal() {
        return 0.0;
    }

    public int getLineId() {
        return 0;
    }


}
