/*
 * Offers the drawing tools selection, rectangle, horizontal line, vertical line and text box as
 * the integer picker values 0 to 4, each with its own icon.
 */
package unnamed;

public class ToolPicker extends PickerAction<Integer>
{
    public static final int SELECTION = 0;
    public static final int RECTANGLE = 1;
    public static final int HORIZ_LINE = 2;
    public static final int VERT_LINE = 3;
    public static final int TEXT_BOX = 4;

    public ToolPicker()
    {
        super("ACTION_TOOL_PICKER_NAME", "ACTION_TOOL_PICKER_TOOLTIP", null);
        addTool("SELECTION", "Design/Shapes/Design_Selection_L.gif", SELECTION);
        addTool("RECTANGLE", "Design/Shapes/Design_Rectangle_L.gif", RECTANGLE);
        addTool("HORIZ_LINE", "Design/Shapes/Design_Horiz_Line_L.gif", HORIZ_LINE);
        addTool("VERT_LINE", "Design/Shapes/Design_Vertical_Line_L.gif", VERT_LINE);
        addTool("TEXT_BOX", "Design/Shapes/Design_Text_L.gif", TEXT_BOX);
        getItem(Integer.valueOf(SELECTION));
    }

    /**
     * Resource keys are built around the tool key, so RECTANGLE uses ACTION_RECTANGLE_TOOL_NAME
     * and ACTION_RECTANGLE_TOOL_TOOLTIP; the option value is the boxed tool code.
     */
    private final void addTool(String key, String iconPath, int value)
    {
        addOption(new SimpleValueAction("ACTION_" + key + "_TOOL_NAME", "ACTION_" + key + "_TOOL_TOOLTIP", iconPath, Integer.valueOf(value)));
    }

    @Override
    public void afterAction() {
        // nothing to do after a selection
    }
}
