/*
 * Text field of up to 64 characters bound to the value the strip exposes through getTime and
 * setTime. copyFromStrip loads that value into the field. copyToStrip changes the strip only when
 * the text differs, then calls updateIfChanged with the old value and pushes a SCENE undo entry.
 * The reference refresh and ItemStateUpdater.stopItem(53) run even when nothing changed, and
 * exceptions are traced with the field and method names.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

public class SceneStripField extends BreakdownTextField {

	private static final String fieldName = "SceneTextField";
	private LimitedLengthDocument document;

	public SceneStripField() {
		super();
		
		initComponent();
	}

	private final void initDocument() {
		document = new LimitedLengthDocument();
		document.setMaxLength(64);
		super.setDocument(document);
	}

	private final void initComponent() {
		initDocument();
		setHighlighter(new BasicTextUI.BasicHighlighter());
		setBounds(new Rectangle(62, 22, 47, 20));
	}

	@Override
	public void copyFromStrip() {
		try {
			
			if (super.reference == null)
				return;
			
			Strip2 temp = super.reference.getCurrentStrip();
			super.setText(temp.getTime());
			setCaretPosition(0);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Scene data from strip", fieldName, "copyFromStrip", e);
		}

	}

	@Override
	public void copyToStrip() {
		try {
			
			Strip2 strip = getScheduleData();
			if (strip == null) 
				return;
			
			String temp = getText();
			// The old value is read before setTime so it reaches both the update notice and the
			// undo entry.
			String cache = strip.getTime();
			
			if (!cache.equals(temp)) {
				strip.setTime(temp);
				updateIfChanged(ScriptElement.SCENE, cache);
				UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", UndoEntry.SCENE, cache));
			}
			
			super.reference.refresh();
			
			// notify item state updater
			ItemStateUpdater.stopItem(53);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Scene data to strip", fieldName, "copyToStrip", e);
		}
		
	}

}
