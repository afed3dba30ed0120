/*
 * Builds the same two element edit dialogs as ComponentElementDialogs, but with a FrameProxy as
 * their parent, for ElementStore's frame-based edit paths.
 */
package unnamed;

public class FrameElementDialogs implements ElementFactory
{
    private FrameProxy frame;

    public FrameElementDialogs(FrameProxy frame)
    {
        this.frame = frame;
    }

    /**
     * ElementStore calls this for built-in categories.
     */
    public RenameElementDialog create(ElementData2 element, String title)
    {
        return new RenameElementDialog(frame, element, title);
    }

    public ElementDisplayDialog createWithTemplate(ElementData2 element, String title, StripRecord dataTrace)
    {
        return new ElementDisplayDialog(frame, element, title, dataTrace);
    }
}
