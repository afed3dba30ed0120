/*
 * A schedule entry with no date that never counts as accepted. When a change is accepted, the
 * conflict animator puts one in place of each placeholder row, so those rows stay blank while the
 * requested days animate in.
 */
package unnamed;

public class BlankTask extends DateEntry2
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
    public BlankTask()
    {
        super(null);
    }
}
