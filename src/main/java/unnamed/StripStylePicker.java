/*
 * Offers each given text style as a picker option in array order, with a name key of TEXTSTYLE_
 * plus the style code and no tooltip or icon.
 */
package unnamed;

public class StripStylePicker extends PickerAction<TextStyle>
{
    public StripStylePicker(TextStyle[] pgs)
    {
        super("ACTION_STRIP_STYLE_PICKER_NAME", "ACTION_STRIP_STYLE_PICKER_TOOLTIP", null);
        TextStyle apg[] = pgs;
        int i = apg.length;
        for(int j = 0; j < i; j++)
        {
            TextStyle pg = apg[j];
            addStyle(pg);
        }

    }

    private final void addStyle(TextStyle pg)
    {
        addOption(new SimpleValueAction("TEXTSTYLE_" + pg.getCode(), null, null, pg));
    }

    @Override
    public void afterAction() {
        // nothing to do after a selection
    }
}
