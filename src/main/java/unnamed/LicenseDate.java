package unnamed;

/**
 * A day in a licence key (expiry of a module), month counted from 1.
 */
public class LicenseDate {
    private int year;
    private int month;
    private int day;

    public LicenseDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String toString() {
        // Zero-padded, in year-month-day order. Nothing checks the ranges, so month 13 prints as
        // 13.
        return String.format("%04d-%02d-%02d", year, month, day);
    }
}
