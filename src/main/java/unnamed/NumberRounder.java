package unnamed;

import java.text.NumberFormat;

/**
 *
 * Number Rounder
 *
 * Perform some desired rounding by limiting the number of digits in
 * number values. Also ensuring consistent rounding of these values.
 */
public class NumberRounder
{
    private static int defaultDigits = 4;

    public static double round(double value)
    {
	return round(value, defaultDigits);
    }

    /**
     * Rounds by formatting with at most digits fraction digits and parsing back, using the default
     * locale's grouping. A value of 0 or less for digits returns the input unchanged. A parse
     * failure also returns the input.
     */
    public static double round(double value, int digits)
    {
	if (digits <= 0)
	    return value;

	double result = value;

	try
	{
	    final NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	    numberFormatter.setMaximumFractionDigits(digits);

	    final String formattedFrompositions =
		numberFormatter.format(value);

	    result =
		numberFormatter.parse
		(formattedFrompositions).doubleValue();
	}
	catch (Exception e)
	{
	}

	return result;
    }
}
