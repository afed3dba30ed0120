/*
 * Callback interface that receives the StripBoard2 whose contents changed.
 */
package unnamed;

public interface BoardListener2
{
    public void onBoardChanged (StripBoard2 board);
}
