/*
 * Named group of rate line items; the list passed in is stored and returned as the same reference,
 * not copied.
 */
package unnamed;

import java.util.List;

public class DetailGroup {
    private List<RateLineItem> details;
    private String name;

    public DetailGroup(List<RateLineItem> details, String name) {
        this.details = (List) details;
        this.name = name;
    }

    public List<RateLineItem> getDetails() {
        return (List) details;
    }

    public String getName() {
        return name;
    }
}
