/*
 * Text field for a strip's notes, read and written through getExtra and setExtra and limited to
 * 255 characters by a LimitedLengthDocument. copyFromStrip fills the field from the reference's
 * current strip. copyToStrip writes the text back only when it differs, then reports the change
 * and pushes an undo entry holding the old text. Either way it refreshes the reference and calls
 * ItemStateUpdater.stopItem(53); exceptions are traced with the field and method names.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

public class NotesStripField extends BreakdownTextField {

	private static final String fieldName = "NotesTextField";
	private LimitedLengthDocument document;
	private static final int maxLength = 255;

	public NotesStripField() {
		super();
		initComponent();
	}

	private final void initDocument() {
		document = new LimitedLengthDocument();
		document.setMaxLength(maxLength);
		super.setDocument(document);
	}

	private final void initComponent() {
		initDocument();
		setHighlighter(new BasicTextUI.BasicHighlighter());
		setBounds(new Rectangle(5, 148, 462, 20));
	}

	@Override
	public void copyFromStrip() {
		try {
			// Ignore changes if we are not editing an existing strip
			if (super.reference == null)
				return;
			Strip2 temp = super.reference.getCurrentStrip();
			super.setText(temp.getExtra());
			setCaretPosition(0);
		} catch (Exception e) {
			TraceLog.trace("Error in copying Notes data from strip", fieldName, "copyFromStrip", e);
		}
	
	}

	@Override
	public void copyToStrip() {
try {
			
			Strip2 strip = getScheduleData();
			if (strip == null) 
				return; 
			
			String temp = getText();
			// The old text is kept so updateIfChanged and the undo entry still receive it after
			// setExtra overwrites the strip.
			String cache = strip.getExtra();
			
			if (!cache.equals(temp)) {
				strip.setExtra(temp);
				updateIfChanged(ScriptElement.NOTES, cache);			
				UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.COMMENTS, cache));
			}
			
			super.reference.refresh();
			
			// notify item state updater
			ItemStateUpdater.stopItem(53);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Notes data to strip", fieldName, "copyToStrip", e);
		}
		
	}
}
