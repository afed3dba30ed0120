/*
 * Offers three text flow directions, left to right, bottom to top and top to bottom, as the
 * integer picker values 10, 11 and 12.
 */
package unnamed;

public abstract class TextFlowPicker extends PickerAction<Integer>
{
    public static final int LEFT_TO_RIGHT = 10;
    public static final int BOTTOM_TO_TOP = 11;
    public static final int TOP_TO_BOTTOM = 12;

    public TextFlowPicker()
    {
        super("ACTION_TEXTFLOW_PICKER_NAME", "ACTION_TEXTFLOW_PICKER_TOOLTIP", null);
        addOption("LEFT_TO_RIGHT", "Design/Orientation/Text_Flow_Left_To_Right_L.gif", LEFT_TO_RIGHT);
        addOption("BOTTOM_TO_TOP", "Design/Orientation/Text_Flow_Bottom_To_Top_L.gif", BOTTOM_TO_TOP);
        addOption("TOP_TO_BOTTOM", "Design/Orientation/Text_Flow_Top_To_Bottom_L.gif", TOP_TO_BOTTOM);
    }

    /**
     * LEFT_TO_RIGHT gives the keys ACTION_LEFT_TO_RIGHT_TEXTFLOW_NAME and
     * ACTION_LEFT_TO_RIGHT_TEXTFLOW_TOOLTIP, with the direction code boxed as the value.
     */
    private final void addOption(String key, String iconPath, int value)
    {
        addOption(new SimpleValueAction("ACTION_" + key + "_TEXTFLOW_NAME", "ACTION_" + key + "_TEXTFLOW_TOOLTIP", iconPath, Integer.valueOf(value)));
    }
}
