/*
 * One-column text field for the page-eighths value of the current strip, limited to integers 0
 * through 7 by an IntegerRangeDocument. It loads from the reference's current strip and writes
 * back to the strip from getScheduleData. Writing reports the change and pushes an undo entry only
 * when the text differs. It then refreshes the reference and calls ItemStateUpdater.stopItem(53);
 * exceptions are only traced.
 */
package unnamed;

import javax.swing.plaf.basic.BasicTextUI;

public class PagesFractionField2 extends BreakdownTextField
{
	public IntegerRangeDocument document = null;
	private int minValue = 0;
	private int maxValue = 7;
	
	public PagesFractionField2()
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
		setColumns(1);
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
			super.setText(super.reference.getCurrentStrip().getPageEighthsText());
			setCaretPosition(0);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying Pages Fraction data from strip");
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
			
			String cache = strip.getPageEighthsText();
			// assign the strip the data in the field
			strip.setPageEighths(getText());
			updateIfChanged(ScriptElement.PAGES_FRACTION, cache);
			
			if (!cache.equals(getText()))
				UndoRedoStack.pushUndo(new UndoEntry(strip.getKey(), "", ScriptElement.HOURS_FIELD,  cache));

			super.reference.refresh();
			
			// notify item state updater
			ItemStateUpdater.stopItem(53);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying Fraction data to strip");
		}
	}

}
