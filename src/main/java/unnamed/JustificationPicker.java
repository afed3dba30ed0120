/*
 * Offers left, centred and right justification as a picker of PageTimeUtil alignment values,
 * starting on left.
 */
package unnamed;

public abstract class JustificationPicker extends PickerAction<Integer>
{
    public JustificationPicker()
    {
        super("ACTION_JUSTIFICATION_PICKER_NAME", "ACTION_JUSTIFICATION_PICKER_TOOLTIP", null);
        addOption("LEFT", "Design/Justify/Justify_Left_L.gif", PageTimeUtil.ALIGN_LEFT);
        addOption("CENTERED", "Design/Justify/Justify_Center_L.gif", PageTimeUtil.ALIGN_CENTER);
        addOption("RIGHT", "Design/Justify/Justify_Right_L.gif", PageTimeUtil.ALIGN_RIGHT);
        // Left is the starting justification (the first option added already made it current).
        setValue(Integer.valueOf(PageTimeUtil.ALIGN_LEFT));
    }

    /**
     * Builds the name and tooltip resource keys from the key, so LEFT uses
     * ACTION_JUSTIFICATION_LEFT_NAME and ACTION_JUSTIFICATION_LEFT_TOOLTIP, and boxes the
     * alignment as the option value.
     */
    private final void addOption(String key, String iconPath, int value)
    {
        addOption(new SimpleValueAction("ACTION_JUSTIFICATION_" + key + "_NAME", "ACTION_JUSTIFICATION_" + key + "_TOOLTIP", iconPath, Integer.valueOf(value)));
    }
}
