/*
 * Text field for the whole-pages value of the current strip, limited to integers from 0 to 999 by
 * an IntegerRangeDocument. copyFromStrip loads the strip's text into the field. copyToStrip writes
 * the field back to the strip, reports the change, and pushes an undo entry when the text differs.
 * It then refreshes the reference and calls ItemStateUpdater.stopItem(53); errors in either
 * direction are only traced.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

public class IntegerStripField extends BreakdownTextField
{
	public IntegerRangeDocument document = null;
	private int minValue = 0;
	private int maxValue = 999;
	
	public IntegerStripField()
	{
		
		super();
		
		initComponent();
	}
	
	private final void initDocument()
	{
		document = new IntegerRangeDocument();
		document.setRange(minValue, maxValue);
		super.setDocument(document);
	}
	
	private final void initComponent()
	{
		initDocument();
		setHighlighter(new BasicTextUI.BasicHighlighter());
		setBounds(new Rectangle(348, 67, 40, 20));
	}
	
	@Override
	public void copyFromStrip()
	{
		try
		{
			if (super.reference == null)
			{
				return;
			}
			super.setText(super.reference.getCurrentStrip().getWholePagesText());
			setCaretPosition(0);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying Integer data from strip");
		}
	}
	
	@Override
	public void copyToStrip()
	{
		try
		{
			Strip2 strip = getScheduleData();
			if (strip == null) 
				return;
			
			// The old text is captured before setWholePages, so updateIfChanged and the undo entry
			// both receive the value as it was.
			String cache = strip.getWholePagesText();
			// assign the strip the data in the field
			strip.setWholePages(getText());
			updateIfChanged(ScriptElement.INTEGER, cache);
			
			if (!cache.equals(getText()))
				UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", ScriptElement.MINUTES_FIELD,  cache));

			super.reference.refresh();
			
			// notify item state updater
			ItemStateUpdater.stopItem(53);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying Integer data to strip");
		}
	}

}
