package unnamed;

import java.util.Date;

/**
 * Told the date that a drop lands on, at once or when the drop animation ends.
 */
public interface DateCallback
{
	/**
	 * The call may come after the drop itself has returned, once the animation ends.
	 */
	void onDate(Date date);
}
