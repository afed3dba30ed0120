/*
 * Holds a year, month and day expiry date that is either unset (all zero) or range-checked, and
 * converts it to and from a space-separated text form. The text constructor reads what toString
 * writes, so "-" round-trips to an unset date.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class ExpiryDate {

    public static final int MIN_YEAR = 1999;

    private int year;
    private int month;
    private int day;



    public ExpiryDate() {
    }


    public ExpiryDate( int year, int month, int day ) throws NumberFormatException {
        this();
        if (( year==0 ) && ( month==0 ) && ( day==0 ))
            return;
        setDate( year, month, day );
    }


    /**
     * Tokens are split on whitespace, so "2005 3 7" and "2005 03 07" both parse, and any tokens
     * after the third are ignored.
     */
    public ExpiryDate( String dateString ) throws NumberFormatException {
        this();
        if (dateString.equals(("-" )))
            return;

        StringTokenizer t = new StringTokenizer( dateString );

        setDate(Integer.parseInt( t.nextToken() ),
                Integer.parseInt( t.nextToken() ),
                Integer.parseInt( t.nextToken() )
        );

    }



    /** sets date and checks range of parameters.
     */
    private final void setDate( int year, int month, int day ) throws NumberFormatException {

        // Each field is checked only against its own range, and since assignment comes after all
        // checks, a failure leaves the previous values untouched.
        if ((year<MIN_YEAR) || (year>2030))
            throw new NumberFormatException( "illegal year" );
        if ((month<1 ) || (month>12))
            throw new NumberFormatException( "illegal month" );
        if ((day<1 ) || (day>31))
            throw new NumberFormatException( "illegal day" );

        this.year  = year;
        this.month = month;
        this.day   = day;
    }


    public String toString() {
        if (isSet()) {
            DecimalFormat yd = new DecimalFormat( "0" );
            DecimalFormat dmd = new DecimalFormat( "00" );
            // For example 2005, 3, 7 prints as "2005 03 07".
            return (yd.format( year ) + " " + dmd.format( month ) + " " + dmd.format( day ));
        } else
            return ("-");
    }


    public boolean isSet() {
        return ((day != 0) && (month != 0) && (year != 0));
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


}
