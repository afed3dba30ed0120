package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Text field editing the sheet number of the current strip.
 */
public class SheetNumberField extends BreakdownTextField {

	private static final String fieldName = "SheetNumberTextField";
	private LimitedLengthDocument document;
	/**
	 * Sheet numbers are limited to 32 characters by the document.
	 */
	private static final int maxLength = 32;

	public SheetNumberField() {
		super();
		initComponent();
	}

	private final void initListeners() {
		document = new LimitedLengthDocument();
		document.setMaxLength(maxLength);
		// Replaces the field's default document so the length limit applies to the field's text.
		super.setDocument(document);
	}

	private final void initComponent() {
		initListeners();
		setHighlighter(new BasicTextUI.BasicHighlighter());
		setBounds(new Rectangle(5, 22, 50, 20));
	}

	/**
	 * Shows the sheet number of the current strip again, or nothing when there is none.
	 */
	public void refreshItems() {
		if (getScheduleData() == null)
			clearValue();
		else
			copyFromStrip();
	}

	@Override
	public void copyFromStrip() {
		try {
			if (super.reference == null)
				return;
			Strip2 temp = super.reference.getCurrentStrip();
			// The sheet number is kept in the strip's name.
			super.setText(temp.getName());
			// The caret goes back to 0 so the start of the number is visible.
			setCaretPosition(0);
		} catch (Exception e) {
			TraceLog.trace("Error in copying Sheet Number data from strip", fieldName, "copyFromStrip", e);
		}
	}

	@Override
	public void copyToStrip() {
		try {
			Strip2 strip = getScheduleData();
			if (strip == null) 
				return;
			
			String temp = getText();
			String cache = strip.getName();
			
			// Nothing changes on the strip and no undo is pushed when the text is the same.
			if (!cache.equals(temp)) {
				strip.setName(temp);
				updateIfChanged(FieldConstants.SHEET_NUMBER, cache);
				// The undo entry carries the old number, so undo can put it back.
				UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.SHEET, cache));
			}
			
			// The host is refreshed even when the number did not change.
			super.reference.refresh();
			
			// notify item state updater
			ItemStateUpdater.stopItem(53);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Sheet Number data to strip", fieldName, "copyToStrip", e);
		}
	}
}
