/*
 * Text field of up to 32 characters bound to the strip's tag, which copyFromStrip loads and
 * copyToStrip writes back. When the text differs, the strip is changed, the change is reported
 * under FieldConstants.SCRIPT_PAGE and a SCRIPT_PAGES undo entry is recorded. The reference
 * refresh and ItemStateUpdater.stopItem(53) happen either way, and exceptions are traced with the
 * field and method names.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

public class ScriptPageStripField extends BreakdownTextField {

	private static final String fieldName = "ScriptPageTextField";
	private LimitedLengthDocument document;
	private static final int maxLength = 32;

	public ScriptPageStripField() {
		super();
		
		initComponent();
	}

	/**
	 * Installs the 32-character LimitedLengthDocument as the field's document.
	 */
	private final void initListeners() {
		document = new LimitedLengthDocument();
		document.setMaxLength(maxLength);
		super.setDocument(document);
	}

	private final void initComponent() {
		initListeners();
		setHighlighter(new BasicTextUI.BasicHighlighter());
		setBounds(new Rectangle(478, 109, 79, 20));
	}

	@Override
	public void copyFromStrip() {
		try {
			if (super.reference == null)
				return;
			Strip2 temp = super.reference.getCurrentStrip();
			super.setText(temp.getTag());
			setCaretPosition(0);
		} catch (Exception e) {
			TraceLog.trace("Error in copying Scrip Page data from strip", fieldName, "copyFromStrip", e);
		}
	
	}

	@Override
	public void copyToStrip() {
		try {
			Strip2 strip = getScheduleData();
			if (strip == null) 
				return;
			
			String temp = getText();
			// The old tag is kept for the update notice and the undo entry.
			String cache = strip.getTag();
			
			if (!cache.equals(temp)) {
				strip.setTag(temp);
				updateIfChanged(FieldConstants.SCRIPT_PAGE, cache);
				UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.SCRIPT_PAGES, cache));
			}
			
			super.reference.refresh();
			
			// notify item state updater
			ItemStateUpdater.stopItem(53);
							
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Script Page data to strip", fieldName, "copyToStrip", e);
		}
		
	}

}
