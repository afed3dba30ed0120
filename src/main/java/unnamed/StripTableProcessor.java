/*
 * Base type for code that turns a PeriodMatrix into some result.
 */
package unnamed;

public abstract class StripTableProcessor
{
	public abstract Object process(PeriodMatrix matrix);
}
