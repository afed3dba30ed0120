/*
 * Shows three labelled strip cells for selected, day-break and banner strips and edits their
 * colors in the ColorSettings passed in. As a listener it applies palette presses to the selected
 * cell and clears its selection when the color grid reports a click. Its own cell presses are
 * announced as "ColorStripsGrid:CellClicked", with the cell as the old value.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColorStripsPanel extends CellGrid
implements PropertyChangeListener
{
  /**
   * Cell numbers of the three strips; DAY_BREAK and BANNER also serve as values of target.
   */
  public static final byte SELECTED=0,DAY_BREAK=1,BANNER=2;

  public ColorSettings colorSettings;

  /**
   * Set by the dialog's radios: BANNER makes palette colors set the selected cell's background and
   * DAY_BREAK its foreground; any other value applies nothing.
   */
  public int target=BANNER;

  public ColorStripsPanel(ColorSettings colorSettings)
  {
  super((byte)3,(byte)1,90,20,5);

  this.colorSettings=colorSettings;
  
  initStripLabels();
  }

  private final void initStripLabels()
  {
  
  getCell(ColorStripsPanel.SELECTED).text="Selected Strip(s)";
  getCell(ColorStripsPanel.DAY_BREAK).text="Day Break Strip(s)";
  getCell(ColorStripsPanel.BANNER).text="Banner Strip(s)";
  
  }
  public void propertyChange(PropertyChangeEvent evt)
  {
    try
    {
      String change=evt.getPropertyName();
      
      Object newValue=evt.getNewValue();
      if(change.equals("ColorPalette:mousePressed"))
      {
        Cell selected=getSelectedCell();
        // Palette presses are ignored until a strip cell is selected.
        if (selected==null)
          return;
        
        ColorPaletteCell pc=(ColorPaletteCell)newValue;
        if(target==ColorStripsPanel.BANNER)
          setCellBackground(pc.color);
        else if(target==ColorStripsPanel.DAY_BREAK)
          setCellForeground(pc.color);
        this.repaint();
        
      }
      else if (change.equals("ColorGrid:CellClicked"))
      {
        clearSelection();
        this.repaint();
      }
    }
	catch(Exception ee)
	{
		TraceLog.trace("Error in Property change in Color Settings Item!");
	}
    
  }
  
  @Override
  public void onCellPressed(Cell cell)
  {
    firePropertyChange("ColorStripsGrid:CellClicked",cell,null);
  }
	
  /**
   * Colors the selected cell's foreground and stores the color in the matching text-color setting
   * chosen by cell number; with no selection the exception is traced.
   */
  public void setCellForeground(Color color)
  {
	try
	{
		Cell cell=getSelectedCell();
		cell.foreground=color;	
		
		if(cell.getCellNumber()==ColorStripsPanel.SELECTED)
			colorSettings.setHiliteTextColor(color);
		else if(cell.getCellNumber()==ColorStripsPanel.DAY_BREAK)
			colorSettings.setDayStripsTextColor(color);
		else if(cell.getCellNumber()==ColorStripsPanel.BANNER)
			colorSettings.setBannerTextColor(color);
	}
	catch(Exception ex)
	{
		TraceLog.trace("Error in setting foreground color!");
	}	
  }	
  public void setCellBackground(Color color)
  {
	try
	{
		Cell cell=getSelectedCell();
		cell.background=color;
		if(cell.getCellNumber()==ColorStripsPanel.SELECTED)
			colorSettings.setHiliteColor(color);
		else if(cell.getCellNumber()==ColorStripsPanel.DAY_BREAK)
			colorSettings.setDayStripsColor(color);
		else if(cell.getCellNumber()==ColorStripsPanel.BANNER)
			colorSettings.setBannerColor(color);
	}
	catch(Exception ex)
	{
		TraceLog.trace("Error in setting background color!");
	}
  }
}
