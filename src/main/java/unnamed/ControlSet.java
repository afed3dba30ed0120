package unnamed;

/**
 * Holds the controls as public fields for shared access.
 */
public class ControlSet
{
	public DisplayAction dayFont, nightFont, headerFont, footerFont;
	public ToolPicker dayPicker, nightPicker;
	public TextFlowPicker colorPicker;
	public JustificationPicker fontPicker;
	public SimplePickerAction dayCounter, nightCounter, headerCounter;
	public ToggleAction dayToggle, nightToggle;
	public BorderOptions layoutChooser;
	public FontSetterAction fontAction;
	public LineThicknessPicker textField;
	public LinePatternPicker alignmentField;
}
