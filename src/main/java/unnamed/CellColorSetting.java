/*
 * Plain holder of a cell number and its foreground and background colors, which stay black on
 * white unless the three-argument constructor sets them.
 */
package unnamed;

import java.awt.Color;

public class CellColorSetting
{
  public Color foreground=Color.black;
  public Color background=Color.white;	

  public int cellNumber;

  public CellColorSetting(int cellNumber)
  {
    this.cellNumber = cellNumber;
  }
  public CellColorSetting(int cellNumber,Color foreground,Color background)
  {
    this.cellNumber = cellNumber;
    this.foreground = foreground;
    this.background = background;
  }

  public int getCellNumber()
  {
    return cellNumber;
  }

  public void setCellNumber(int cellNumber)
  {
    this.cellNumber = cellNumber;
  }
  public Color getForeground()
  {
    return foreground;
  }

  public void setForeground(Color foreground)
  {
    this.foreground = foreground;
  }

  public Color getBackground()
  {
    return background;
  }

  public void setBackground(Color background)
  {
    this.background = background;
  }
	
  /**
   An Arbitrary String Representation of the Object for Debugging Purposes
   **/
  @Override
  public String toString()
  {
    return "cellNumber="+cellNumber+"\nforgroundColor="+foreground+"\nbackgroundColor="+background;
  }
  /**
   * Writes all three values into ref through its setters, so ref then refers to the same Color
   * objects; ref must not be null.
   */
  public void copyTo(CellColorSetting ref)
  {
    ref.setCellNumber(cellNumber);
    ref.setBackground(background);
    ref.setForeground(foreground);
  }
}
