package unnamed;

/**
 * Holds the controls as public fields for shared access.
 */
public class ControlSet
{
	public ComboPicker dayFont, nightFont, headerFont, footerFont;
	public ToolPicker dayPicker, nightPicker;
	public TextFlowPicker colorPicker;
	public JustificationPicker fontPicker;
	public Counter dayCounter, nightCounter, headerCounter;
	public ToggleAction dayToggle, nightToggle;
	public BorderOptions layoutChooser;
	public FontAction fontAction;
	public LineThicknessPicker textField;
	public LinePatternPicker alignmentField;
}
