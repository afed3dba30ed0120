/*
 * Amount and unit of one rate; getFormula renders the amount as a formula string, so 2.5 gives
 * "=2.5".
 */
package unnamed;

public class RateInfo {
    private double amount;
    private String unit;

    public RateInfo(double amount, String unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public double getAmount() {
        return amount;
    }

    public String getFormula() {
        return  "=" + amount;
    }
}
