/*
 * Swing panel that draws a 12 by 12 grid of colour cells whose colours start from a shared
 * ColorSettings. A mouse press selects the cell under the pointer and fires
 * "ColorGrid:CellClicked". A later "ColorPalette:mousePressed" event, received as a property
 * listener, recolours the selected cell's background or foreground according to mode and writes
 * that colour back into ColorSettings. A "ColorStripsGrid:CellClicked" event clears the selection
 * instead. The constructor runs setupLayout before createCells because cell positions depend on
 * cellSize, and the static accessors let the inner listener classes reach the grid's private
 * state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class ColorGrid extends JPanel
implements
	PropertyChangeListener
{
	/**
	 * Chooses which colour a palette click changes; any value other than the two constants leaves
	 * the cell unchanged but still repaints.
	 */
	public int mode = MODE_BACKGROUND;
	private ColorGridCell selectedCell;
	private ColorGridCell[] cells;
	private Dimension cellSize;
	private Dimension innerSize;
	private Font font;
	private ColorSettings colorSettings;
	public static final int MODE_FOREGROUND = 1;
	public static final int MODE_BACKGROUND = 2;
	public static final int COLUMN_COUNT = 12;
	public static final int ROW_COUNT = 12;

	/**
	 * Unselects every cell and drops the reference, so palette clicks are ignored until a new cell
	 * is pressed.
	 */
	public void clearSelection()
	{
		int i = 0;
		do
		{
			if (i >= cells.length)
			break;
			cells[i].setSelected(false);
			i++;
		} while (true);
		selectedCell = null;
	}

  /**
   * Needs a selected cell; propertyChange checks for null before calling this or applyBackground.
   */
  private final void applyForeground(Color c)
	{
		selectedCell.setForeground(c);
		colorSettings.setCellForeground(selectedCell.getNumber(), c);
	}

	private final void applyBackground(Color c)
	{
		selectedCell.setBackground(c);
		colorSettings.setCellBackground(selectedCell.getNumber(), c);
	}

	/**
	 * Any exception, such as a ClassCastException when the new value is not a ColorPaletteCell, is
	 * logged and swallowed.
	 */
	public void propertyChange(PropertyChangeEvent pe)
	{
		try
		{
			String s = pe.getPropertyName();
			Object o = pe.getNewValue();
			if (s.equals("ColorPalette:mousePressed"))
			{
				// With no cell selected a palette click changes nothing and triggers no repaint.
				if (selectedCell == null)
				return;
				ColorPaletteCell colorpalettecell = (ColorPaletteCell) o;
				if (mode == MODE_BACKGROUND)
				applyBackground(colorpalettecell.color);
				else
				if (mode == MODE_FOREGROUND)
				applyForeground(colorpalettecell.color);
				repaint();
			}
			else
			if (s.equals("ColorStripsGrid:CellClicked"))
			{
				clearSelection();
				repaint();
			}
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in ColorGrid property change!");
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setFont(font);
		// Each cell is painted with its array index as the label, which equals the number set in
		// createCells.
		for (int i = 0; i < cells.length; i++)
		cells[i].paintCell(g, i);

	}

	public void fireCellClicked(ColorGridCell cgc)
	{
		firePropertyChange("ColorGrid:CellClicked", cgc, null);
	}

	public ColorGrid(ColorSettings cs)
	{
		selectedCell = null;
		font = SwingUtils.getFont("TextField", 9);
		// 144 slots, one per cell of the 12 by 12 grid.
		cells = new ColorGridCell[144];
		colorSettings = cs;
		initialize();
	}

	public static ColorSettings getColorSettings(ColorGrid pnc)
	{
		return pnc.colorSettings;
	}

  public static ColorGridCell getSelectedCell(ColorGrid pnc)
	{
		return pnc.selectedCell;
	}

	public static ColorGridCell[] getCells(ColorGrid pnc)
	{
		return pnc.cells;
	}

	public static ColorGridCell setSelectedCell(ColorGrid pnc, ColorGridCell cgc)
	{
		pnc.selectedCell = cgc;
		return cgc;
	}

	private final void setupLayout()
	{
		setLayout(null);
		// At 46 by 24 pixels per cell the whole grid spans 552 by 288 pixels.
		cellSize = new Dimension(46, 24);
		innerSize = new Dimension(cellSize.width - 5, cellSize.height - 5);
	}

	private final void createCells(ColorSettings cs)
	{
		try
		{
			int j = 0;
			int l = 0;
			int i1 = 0;
			CellIndexListener cellindexlistener = new CellIndexListener();
			int k = 0;
			do
			{
				if (k >= 12)
				break;
				int x = 0;
				// Row k starts at y = k * 24, so row 2 starts at 48.
				int y = k * cellSize.height;
				int j1 = 0;
				do
				{
					if (j1 >= 12)
					break;
					// Row-major index: row 2, column 3 gives 2 * 12 + 3 = 27, the same layout as
					// ColorSettings.findCellIndex, which uses IE as column and DN as row.
					int i = k * 12 + j1;
					cells[i] = new ColorGridCell(x, y, cellSize);
					cells[i].setNumber(i);
					// Relies on ColorSettings already holding 144 cell settings; otherwise the
					// exception is logged and the remaining cells stay null.
					cells[i].setBackground(cs.getCellBackground(i));
					cells[i].setForeground(cs.getCellForeground(i));
					x += cellSize.width;
					j1++;
				} while (true);
				k++;
			} while (true);
		}
		catch (Exception exception)
		{
			TraceLog.trace("Error in creating ColorGrid cell!");
		}
	}

	/**
	 * Stores a text field's text as the IE label at the index held in the field's "Index" client
	 * property; a field without an Integer there makes the cast fail.
	 */
	class CellIndexListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			JTextField textfield = (JTextField) evt.getSource();
			int index = ((Integer) textfield.getClientProperty("Index")).intValue();
			ColorGrid.getColorSettings(ColorGrid.this).setIeLabel(index, textfield.getText());
		}

		public CellIndexListener()
		{
		}
	}

	class GridMouseListener extends MouseInputAdapter
	{
		public void mousePressed(MouseEvent me)
		{
			try
			{
				// Clearing first means a press outside every cell leaves nothing selected.
				clearSelection();
				ColorGrid.setSelectedCell(ColorGrid.this, null);
				int i = 0;
				do
				{
					if (i >= ColorGrid.getCells(ColorGrid.this).length)
					break;
					// Rectangle.contains excludes the right and bottom edges, so adjacent cells
					// never both match and the loop stops at the one hit.
					if (ColorGrid.getCells(ColorGrid.this)[i].contains(me.getPoint()))
					{
						ColorGrid.setSelectedCell(ColorGrid.this, ColorGrid.getCells(ColorGrid.this)[i]);
						ColorGrid.getSelectedCell(ColorGrid.this).setSelected(true);
						// Fired only after the cell is marked selected, so listeners see the new
						// selection.
						fireCellClicked(ColorGrid.getSelectedCell(ColorGrid.this));
						break;
					}
					i++;
				} while (true);
				repaint();
			}
			catch (Exception exception)
			{
				TraceLog.trace("Error in setting colors in grid!");
			}
		}

		public GridMouseListener()
		{
			super();
		}
	}

	private final void initialize()
	{
		try
		{
			setupLayout();
			createCells(colorSettings);
			addMouseListener(new GridMouseListener());
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in initializing Color Grid!");
		}
	}


}
