/*
 * Supplies an ItemGroup for a given drag action; StripComponent builds one from its selected
 * strips.
 */
package unnamed;

public interface SlotProvider
{
//================================================================================
// Public Methods
//--------------------------------------------------------------------------------

    ItemGroup createSlot(int action);
}
