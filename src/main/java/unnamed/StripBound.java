package unnamed;

/**
 * <p>
 * Title: StripBound
 * </p>
 * <p>
 * Description: Control which is bound to the data of a strip instance.
 * </p>
 */
public interface StripBound
{
	/**
	 * clears out value of instance.
	 */
	public void clearValue();

	/**
	 * resets the control.
	 */
	public void reset();

	/**
	 * Copies result of gui state to strip data object
	 */

	public void copyToStrip();

	/**
	 * applies selection state from stripData to relevant GUI Components
	 */

	public void copyFromStrip();

	/**
	 * set dirty state of control
	 * 
	 * @param b
	 *            value of dirty state
	 */
	public void setDirty(boolean b);

	/**
	 * Test if GUI control is empty.
	 * 
	 * @return flag indicating if data element(s) are empty
	 */

	public boolean isEmpty();

	/**
	 * set owner of instance
	 * 
	 * @param ep
	 *            new gui sheet
	 */
	public void setOwner(BreakdownSheetView ep);

	/**
	 * return owner of instance
	 * 
	 * @return the sheet which contains the owned instance
	 */
	public BreakdownSheetView getOwner();

	/**
	 * return the strip the control edits
	 * 
	 * @return the current strip of the owner, or null without an owner
	 */
	public Strip2 getScheduleData();

	/**
	 * test if dirty
	 * 
	 * @return true if dirty
	 */
	public boolean isDirty();
}
