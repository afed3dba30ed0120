/*
 * Shape tool that creates a RedFlag spanning the tool's start and end points.
 */
package unnamed;

public
class RedFlagTool extends ShapeTool
{
    public
    RedFlagTool(DesignCanvas master)
    {
        super(master);
    }

    @Override
    public
    DesignShape createElement()
    {
        RedFlag fov = new RedFlag();

        fov.resize(startPoint, endPoint);

        return fov;
    }
}
