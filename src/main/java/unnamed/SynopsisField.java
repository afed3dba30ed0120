package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Text field editing the synopsis of the current strip.
 */
public class SynopsisField extends BreakdownTextField {

	private static final String fieldName = "SynopsisTextField";
	private LimitedLengthDocument document;
	/**
	 * A synopsis is limited to 255 characters by the document.
	 */
	private static final int maxLength = 255;

	public SynopsisField() {
		super();
		initComponent();
	}

	private final void initListeners() {
		document = new LimitedLengthDocument();
		document.setMaxLength(maxLength);
		super.setDocument(document);
	}

	private final void initComponent() {
		initListeners();
		setHighlighter(new BasicTextUI.BasicHighlighter());
		setBounds(new Rectangle(5, 66, 462, 20));
	}

	@Override
	public void copyFromStrip() {
		try {
			// Without a reference there is no current strip to read.
			if (super.reference == null)
				return;
			Strip2 temp = super.reference.getCurrentStrip();
			super.setText(temp.getNote());
			// The caret goes to 0 so the start of a long synopsis shows.
			setCaretPosition(0);
		} catch (Exception e) {
			TraceLog.trace("Error in copying Synopsis data from strip", fieldName, "copyFromStrip", e);
		}
	}

	@Override
	public void copyToStrip() {
		try {
			Strip2 strip = getScheduleData();
			if (strip == null) 
				return;
			
			String temp = getText();
			String cache = strip.getNote();
			
			// Nothing changes on the strip and no undo is pushed when the text is the same.
			if (!cache.equals(temp)) {
				strip.setNote(temp);
				// The old note goes to updateIfChanged and into the undo entry, so the change can
				// be reverted to it.
				updateIfChanged(FieldConstants.SYNOPSIS, cache);
				UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.SYNOPSIS, cache));
			}
			
			// The reference is refreshed even when the text didn't change.
			super.reference.refresh();
			
			// notify item state updater
			ItemStateUpdater.stopItem(53);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Synopsis data to strip", fieldName, "copyToStrip", e);
		}
	}
}
