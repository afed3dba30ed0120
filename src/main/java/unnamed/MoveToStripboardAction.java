/*
 * Move-to action whose destination is the STRIPBOARD layout, so the selected rows are appended to
 * the stripboard.
 */
package unnamed;

public class MoveToStripboardAction extends MoveToAction
{
    public MoveToStripboardAction ()
    {
        super ("MoveToStripboardTitle",
                null,
                "Stripboard/Move_To_Stripboard_L.gif",
                StripFormatType.STRIPBOARD);
    }
}
