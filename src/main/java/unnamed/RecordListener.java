package unnamed;

/**
 * Told which calendar the current board uses, each time it changes (null when there is none).
 */
public interface RecordListener {

	/**
	 * Implementations must accept null.
	 */
	void onRecord(CalendarModel2 calendar);
}
