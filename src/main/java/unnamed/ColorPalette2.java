/*
 * Swing panel that shows 32 palette colours from ColorSettings as 2 rows of 16 cells, each 15 by
 * 15 pixels. A single click fires "ColorPalette:mousePressed" with the clicked ColorPaletteCell as
 * the new value, which ColorGrid uses to recolour its selected cell. A click with a higher click
 * count opens a colour chooser instead; the chosen colour replaces the cell's colour and the
 * palette entry in ColorSettings.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class ColorPalette2 extends JPanel
{
	private Dimension cellSize;
	private ColorPaletteCell[] cells = new ColorPaletteCell[32];
	private ColorSettings colorSettings;
	public static final byte COLUMN_COUNT = 16;
	public static final byte ROW_COUNT = 2;

	public void fireEvent(String name, Object oldValue, Object newValue)
	{
		firePropertyChange(name, oldValue, newValue);
	}

	public Dimension getPreferredSize()
	{
		// Shifts multiply by 16 columns and 2 rows: 15 * 16 by 15 * 2 gives 240 by 30 pixels.
		return new Dimension(cellSize.width << 4, cellSize.height << 1);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		for (int i = 0; i < cells.length; i++)
		cells[i].paintCell(g, i);

	}

  public static ColorPaletteCell[] getCells(ColorPalette2 cp)
	{
		return cp.cells;
	}

  public static ColorSettings getColorSettings(ColorPalette2 cp)
	{
		return cp.colorSettings;
	}

	public ColorPalette2(ColorSettings cs)
	{
		colorSettings = cs;
		initialize();
	}

	private final void createCells(ColorSettings cs)
	{
		try
		{
			int j = 0;
			int l = 0;
			int k = 0;
			do
			{
				if (k >= 2)
				break;
				int x = 0;
				int y = k * cellSize.height;
				int i = 0;
				do
				{
					if (i >= 16)
					break;
					// (k << 4) + i is k * 16 + i, so row 1, column 5 reads palette entry 21.
					Color newcolor = cs.getPaletteColor((k << 4) + i);
					ColorPaletteCell cpc = new ColorPaletteCell(x, y, cellSize, newcolor);
					cells[(k << 4) + i] = cpc;
					x += cellSize.width;
					i++;
				} while (true);
				k++;
			} while (true);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in creating Color Palette Cells!");
		}
	}

	private final void initialize()
	{
		try
		{
			setLayout(null);
			cellSize = new Dimension(15, 15);
			createCells(colorSettings);
			addMouseListener(new PaletteMouseListener());
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in initializing Color Palette!");
		}
	}

	class PaletteMouseListener extends MouseInputAdapter
	{
		private final void editColor(int index)
		{
			// showDialog returns null on cancel, which leaves the colour untouched.
			Color newcolor = JColorChooser.showDialog(ColorPalette2.this, "Pick a Color", ColorPalette2.getCells(ColorPalette2.this)[index].color);
			if (newcolor != null)
			{
				ColorPalette2.getCells(ColorPalette2.this)[index].color = newcolor;
				ColorPalette2.getColorSettings(ColorPalette2.this).setPaletteColor(index, newcolor);
				repaint();
			}
		}

		public void mousePressed(MouseEvent me)
		{
			try
			{
				for (int i = 0; i < ColorPalette2.getCells(ColorPalette2.this).length; i++)
				if (ColorPalette2.getCells(ColorPalette2.this)[i].contains(me.getPoint()))
				{
					// A double-click first delivers a press with count 1, so the select event
					// fires before the chooser opens on the second press.
					if (me.getClickCount() == 1)
					fireEvent("ColorPalette:mousePressed", null, ColorPalette2.getCells(ColorPalette2.this)[i]);
					else
					editColor(i);
					// Stops at the first hit; cells do not overlap, so at most one matches.
					return;
				}

			}
			catch (Exception exception)
			{
				TraceLog.trace("Error in setting color in Color Palette!");
			}
		}

      public PaletteMouseListener()
		{
			super();
		}
	}


}
