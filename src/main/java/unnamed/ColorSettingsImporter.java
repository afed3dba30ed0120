/*
 * Builds a ColorSettings XML element with three parts: a ColorGrid, a 32-entry ColorPalette and
 * three StripColorPreference entries named Hilite, DayStrip and Banner. All values come from
 * inherited MMSToEPS getters and are written as strings through java.awt.Color and
 * StringConverter.colorToString. The source colour table is indexed 0 to 5 each way. Indices 0 to
 * 4 land on the same grid positions, and index 5 is moved to row and column 11, labelled "Other".
 * Rows and columns 5 to 10 keep empty labels and default colours. Any exception is traced under
 * IMPORT_NAME and null is returned.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.awt.Color;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ColorSettingsImporter extends MMSToEPS
{
	public static final String IMPORT_NAME = "ImportColorSettings";

	public Element createColorSettingsElement()
	{
		try
		{
			Element colorSettings;
			Element colorGrid;
				Element columnLabelList;
					Element columnLabel;
				Element rowLabelList;
					Element rowLabel;
				Element colorGridCells;
					Element colorGridCell;
			Element colorPalette;
				Element color;
			Element stripColorPreferences;
				Element stripColorPreference;
			
			// The grid is always 12 by 12, independent of the source data.
			int columnCount = 12;
			int rowCount = 12;
			
			colorSettings = DocumentHelper.createElement ("ColorSettings");
				colorGrid = DocumentHelper.createElement ("ColorGrid");
			
					// Add column label list
			
					String columnLabels[] = new String [12];
					// Every label defaults to empty except position 11, which is fixed as "Other".
					columnLabels [0] = "";
					columnLabels [1] = "";
					columnLabels [2] = "";
					columnLabels [3] = "";
					columnLabels [4] = "";
					columnLabels [5] = "";
					columnLabels [6] = "";
					columnLabels [7] = "";
					columnLabels [8] = "";
					columnLabels [9] = "";
					columnLabels [10] = "";
					columnLabels [11] = "Other";
			
					String rowLabels[] = new String [12];
					rowLabels [0] = "";
					rowLabels [1] = "";
					rowLabels [2] = "";
					rowLabels [3] = "";
					rowLabels [4] = "";
					rowLabels [5] = "";
					rowLabels [6] = "";
					rowLabels [7] = "";
					rowLabels [8] = "";
					rowLabels [9] = "";
					rowLabels [10] = "";
					rowLabels [11] = "Other";
			
					// Only the first five labels come from the source: column labels from
					// getIntExtString and row labels from getDayNightString, each normalized.
					for (int i = 0; i < 5; i++)
					{
						columnLabels [i] = getIntExtString (i);
						columnLabels [i] = normalizeText (columnLabels [i]);
						rowLabels [i] = getDayNightString (i);
						rowLabels [i] = normalizeText (rowLabels [i]);
					}
			
					columnLabelList = DocumentHelper.createElement ("ColumnLabelList");
					for (int i = 0; i < columnCount; i++)
					{
						columnLabel = DocumentHelper.createElement ("ColumnLabel");
						columnLabel.addAttribute ("Name", columnLabels [i]);
						columnLabel.addAttribute ("ColumnNumber", Integer.toString (i));
						columnLabelList.add (columnLabel);
					}
					colorGrid.add (columnLabelList);
			
					// Add row label list
			
					rowLabelList = DocumentHelper.createElement ("RowLabelList");
					for (int i = 0; i < rowCount; i++)
					{
						rowLabel = DocumentHelper.createElement ("RowLabel");
						rowLabel.addAttribute ("Name", rowLabels [i]);
						rowLabel.addAttribute ("RowNumber", Integer.toString (i));
						rowLabelList.add (rowLabel);
					}
					colorGrid.add (rowLabelList);
			
					// Add color grid cells
			
					Color color1[] [] = new Color [12] [12];
					Color color2[] [] = new Color [12] [12];
			
					// Initialize
			
					for (int i = 0; i < 12; i++)
					{
						for (int j = 0; j < 12; j++)
						{
							// Defaults are text 0 (black) and background 16777215, which is
							// 0xFFFFFF (white); Color(int) uses only the low 24 bits and is fully
							// opaque.
							color1 [i] [j] = new Color ((int) 0L);
							color2 [i] [j] = new Color ((int) 16777215L);
						}
					}
			
					// Set text and background colors
			
					for (int i = 0; i < 5; i++)
					{
						// The getters take row first, then column, so source cell (i, j) fills
						// grid row i, column j for i and j from 0 to 4.
						for (int j = 0; j < 5; j++)
						{
							color1 [i] [j] = new Color ((int) getDayNightIntExtTextColor (i, j));
							color2 [i] [j] = new Color ((int) getDayNightIntExtBackgroundColor (i, j));
						}
					}
					for (int i = 0; i < 5; i++)
					{
						// Source column 5 goes to grid column 11, the "Other" column.
						color1 [i] [11] = new Color ((int) getDayNightIntExtTextColor (i, 5));
						color2 [i] [11] = new Color ((int) getDayNightIntExtBackgroundColor (i, 5));
					}
					for (int i = 0; i < 5; i++)
					{
						// Source row 5 goes to grid row 11, the "Other" row.
						color1 [11] [i] = new Color ((int) getDayNightIntExtTextColor (5, i));
						color2 [11] [i] = new Color ((int) getDayNightIntExtBackgroundColor (5, i));
					}
					// The corner cell (11, 11) takes source cell (5, 5).
					color1 [11] [11] = new Color ((int) getDayNightIntExtTextColor (5, 5));
					color2 [11] [11] = new Color ((int) getDayNightIntExtBackgroundColor (5, 5));
			
					colorGridCells = DocumentHelper.createElement ("ColorGridCells");
					// Cells are emitted row by row, 144 in all; e.g. the cell at row 11, column 0
					// carries source colours (5, 0).
					for (int i = 0; i < rowCount; i++)
					{
						for (int j = 0; j < columnCount; j++)
						{	
							colorGridCell = DocumentHelper.createElement ("ColorGridCell");		
							colorGridCell.addAttribute ("RowNumber", Integer.toString (i));
							colorGridCell.addAttribute ("ColumnNumber", Integer.toString (j));
							String fgHex = StringConverter.colorToString (color1 [i] [j]);
							String bgHex = StringConverter.colorToString (color2 [i] [j]);

							colorGridCell.addAttribute ("Fg", fgHex);
							colorGridCell.addAttribute ("Bg", bgHex);			
		
							colorGridCells.add (colorGridCell);				
						}
					}
					colorGrid.add (colorGridCells);
				
				colorSettings.add (colorGrid);

				// add palette

				colorPalette = DocumentHelper.createElement ("ColorPalette");
				for (int i = 0; i < 32; i++)
				{
					// The value is cast to int and Color(int) ignores its top byte, so only the
					// RGB part is written.
					int temp = (int) getPaletteColor (i);
					String rgb = StringConverter.colorToString (new Color (temp));						
					color = DocumentHelper.createElement ("Color");
					color.addAttribute ("RGB", rgb);					
					colorPalette.add (color);
				}

				colorSettings.add (colorPalette);
				
				// add strip color preferences
				
				stripColorPreferences = DocumentHelper.createElement ("StripColorPreferences");
				// The three preferences are built one after another and reuse fgHex and bgHex, so
				// each pair is recomputed before its element is filled.
				stripColorPreference = DocumentHelper.createElement ("StripColorPreference");
				int stripTextColor = (int) getHiliteStripTextColor ();
				String fgHex = StringConverter.colorToString (new Color (stripTextColor));						
				int stripBackgroundColor = (int) getHiliteStripBackgroundColor ();
				String bgHex = StringConverter.colorToString (new Color (stripBackgroundColor));						
				stripColorPreference.addAttribute ("Name", "Hilite");
				stripColorPreference.addAttribute ("Fg", fgHex);
				stripColorPreference.addAttribute ("Bg", bgHex);					
				stripColorPreferences.add (stripColorPreference);
				stripTextColor = (int) getDayStripTextColor ();
				fgHex = StringConverter.colorToString (new Color (stripTextColor));						
				stripBackgroundColor = (int) getDayStripBackgroundColor ();
				bgHex = StringConverter.colorToString (new Color (stripBackgroundColor));						
				stripColorPreference = DocumentHelper.createElement ("StripColorPreference");
				stripColorPreference.addAttribute ("Name", "DayStrip");
				stripColorPreference.addAttribute ("Fg", fgHex);
				stripColorPreference.addAttribute ("Bg", bgHex);					
				stripColorPreferences.add (stripColorPreference);
				stripTextColor = (int) getBannerStripTextColor ();
				fgHex = StringConverter.colorToString (new Color (stripTextColor));						
				stripBackgroundColor = (int) getBannerStripBackgroundColor ();
				bgHex = StringConverter.colorToString (new Color (stripBackgroundColor));						
				stripColorPreference = DocumentHelper.createElement ("StripColorPreference");
				stripColorPreference.addAttribute ("Name", "Banner");
				stripColorPreference.addAttribute ("Fg", fgHex);
				stripColorPreference.addAttribute ("Bg", bgHex);					
				stripColorPreferences.add (stripColorPreference);
				
				colorSettings.add (stripColorPreferences);
			
			return colorSettings;
		}
		catch (Exception e)
		{
			// Only the exception message is traced; the method then returns null.
			TraceLog.trace (IMPORT_NAME, e.getMessage ());
		}
		
		return null;
	}
}
