/*
 * Plain holder of public, mutable references to display actions, pickers and toggles; every field
 * starts as null until something assigns it.
 */
package unnamed;

public class ControlSet
{
	public DisplayAction saveAction, printPreviewAction, pageSetupAction, designerSettingsAction;
	public ToolPicker dayPicker, nightPicker;
	public TextFlowPicker textFlowPicker;
	public JustificationPicker justificationPicker;
	public SimplePickerAction transformPicker, arrangePicker, alignPicker;
	public ToggleAction wrapTextToggle, growableToggle;
	public BorderOptions borderPicker;
	public FontSetterAction fontAction;
	public LineThicknessPicker lineThicknessPicker;
	public LinePatternPicker linePatternPicker;
}
