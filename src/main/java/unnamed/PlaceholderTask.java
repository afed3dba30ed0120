/*
 * A dated schedule entry that never counts as accepted. The conflict animator fills each free day
 * slot with one, dated that slot's day, and swaps each for a BlankTask when a change is accepted.
 */
package unnamed;

import java.util.Date;

public class PlaceholderTask extends DateEntry2
{
//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private boolean empty;

//================================================================================
// DateEntry2 Overrides
//--------------------------------------------------------------------------------

    @Override
    public boolean isAccepted()
    {
        return false;
    }

//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public PlaceholderTask(Date date)
    {
        super(date);
    }
}
