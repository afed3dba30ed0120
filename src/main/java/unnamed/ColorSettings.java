/*
 * Holds the colour configuration: a 32-entry palette, 144 per-cell foreground and background
 * settings, and six global colours for the hilite, day-strip and banner areas. Setters fire
 * PropertyChangeSupport events under the constant names so listeners can repaint. Labels for the
 * IE and DN categories are stored as elements of the open SchedulerApp document, not here.
 * loadSettings creates those elements, and findCellIndex maps an IE name and a DN name to a cell
 * index. copyTo pushes cells, palette and global colours into another instance.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

public class ColorSettings
{
	/**
	 * Reassigned from the open document's element store by loadSettings and findCellIndex; null
	 * until one of them runs with a document open.
	 */
	public transient ElementStore settings;
	public static final String COLOR_CHANGE_EVENT = "ColorSettings:ColorChange";
	public static final String HILITE_COLOR_CHANGE_EVENT = "ColorSettings:HiliteColorChange";
	public static final String DAY_STRIPS_COLOR_CHANGE_EVENT = "ColorSettings:DayStripsColorChange";
	public static final String BANNER_COLOR_CHANGE_EVENT = "ColorSettings:BannerColorChange";
	/**
	 * 32 entries matching the palette's 2 rows of 16; entry 0 is white and entry 31 black, and the
	 * constructor takes its defaults from these.
	 */
	public static transient Color[] DEFAULT_PALETTE = { Color.white, new Color(252, 243, 5), new Color(255, 100, 2), new Color(221, 8, 6), new Color(242, 8, 132), new Color(70, 0, 165), new Color(0, 0, 212),
	new Color(2, 171, 234), new Color(31, 183, 20), new Color(0, 100, 17), new Color(86, 44, 5), new Color(144, 113, 58), new Color(192, 192, 192), new Color(128, 128, 128), new Color(64, 64, 64), Color.black,
	Color.white, new Color(252, 243, 5), new Color(255, 100, 2), new Color(255, 10, 7), new Color(255, 128, 187), new Color(70, 0, 165), new Color(0, 0, 212), new Color(111, 255, 236), new Color(161, 255, 115),
	new Color(0, 100, 17), new Color(86, 44, 5), new Color(144, 113, 58), new Color(192, 192, 192), new Color(128, 128, 128), new Color(64, 64, 64), Color.black };
	/**
	 * Number of elements created per category; it matches the grid's 12 columns and 12 rows.
	 */
	public static int CATEGORY_SIZE = 12;
	private String defaultCategory;
	private ArrayList<Color> paletteColors;
	private ArrayList cells;
	public transient PropertyChangeSupport changeSupport;
	private Color hiliteTextColor;
	private Color hiliteColor;
	private Color dayStripsTextColor;
	private Color dayStripsColor;
	private Color bannerTextColor;
	private Color bannerColor;

	public void setHiliteColor(Color c)
	{
		hiliteColor = c;
		// Old value 1 and new value 0 always differ, so PropertyChangeSupport always delivers the
		// event; listeners must read the colour through the getters.
		changeSupport.firePropertyChange("ColorSettings:HiliteColorChange", 1, 0);
	}

	public Color getHiliteColor()
	{
		return hiliteColor;
	}

	public void setHiliteTextColor(Color c)
	{
		hiliteTextColor = c;
		changeSupport.firePropertyChange("ColorSettings:HiliteColorChange", 1, 0);
	}

	public Color getHiliteTextColor()
	{
		return hiliteTextColor;
	}

	public void setDayStripsColor(Color c)
	{
		dayStripsColor = c;
		changeSupport.firePropertyChange("ColorSettings:DayStripsColorChange", 1, 0);
	}

	public Color getDayStripsColor()
	{
		return dayStripsColor;
	}

	public void setDayStripsTextColor(Color c)
	{
		dayStripsTextColor = c;
		changeSupport.firePropertyChange("ColorSettings:DayStripsColorChange", 1, 0);
	}

	public Color getDayStripsTextColor()
	{
		return dayStripsTextColor;
	}

	public void setBannerColor(Color c)
	{
		bannerColor = c;
		changeSupport.firePropertyChange("ColorSettings:BannerColorChange", 1, 0);
	}

	public Color getBannerColor()
	{
		return bannerColor;
	}

	public void setBannerTextColor(Color c)
	{
		bannerTextColor = c;
		changeSupport.firePropertyChange("ColorSettings:BannerColorChange", 1, 0);
	}

	public Color getBannerTextColor()
	{
		return bannerTextColor;
	}

	public void setIeLabel(int index, String s)
	{
		setLabel("IE", index, s);
	}

	public String getIeLabel(int index)
	{
		// Returns an empty string when no document is open.
		return SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getElements().getElementValue("IE", Integer.toString(index)) : "";
	}

	public void setDnLabel(int index, String s)
	{
		setLabel("DN", index, s);
	}

	// Renames the element whose value is the index, as getIeLabel and getDnLabel read it back.
	private final void setLabel(String category, int index, String s)
	{
		// With no open document or no matching element, the call does nothing.
		ElementData2 element = SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getElements().findElementByValue(category, Integer.toString(index)) : null;
		if (element != null)
		element.setName(s);
	}

	public String getDnLabel(int index)
	{
		return SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getElements().getElementValue("DN", Integer.toString(index)) : "";
	}

	public String toString()
	{
		return paletteColors.toString();
	}

  public Color getPaletteColor(int index)
	{
		// Valid indices are 0 to 31; anything else throws IndexOutOfBoundsException.
		return paletteColors.get(index);
	}

	public void setPaletteColor(int paletteIndex, Color color)
	{
		paletteColors.set(paletteIndex, color);
		firePaletteChanged();
	}

  /**
   * changeSupport must exist before any setter fires, and the palette and cells are only appended
   * here; an exception is logged and leaves the later lists unfilled.
   */
  private final void initialize()
	{
		try {
		  initDefaults();
		  initChangeSupport();
		  initPalette();
		  initCells();
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in initializing Color Settings Data!");
		}
	}

  private final void initDefaults(){
    defaultCategory = "Other";
  }

  private final void initChangeSupport()
	{
		changeSupport = new PropertyChangeSupport(this);
	}

  public void addListener(PropertyChangeListener pcl)
	{
		changeSupport.addPropertyChangeListener(pcl);
	}

	public void removeListener(PropertyChangeListener pcl)
	{
		changeSupport.removePropertyChangeListener(pcl);
	}

  /**
   * cell ranges from 0 to 143, one per grid cell.
   */
  public void setCellForeground(int cell, Color foreground)
	{
		((CellColorSetting)cells.get(cell)).foreground = foreground;
		changeSupport.firePropertyChange("ColorSettings:ColorChange", 1, 0);
	}

  public Color getCellForeground(int cell)
	{
		return ((CellColorSetting)cells.get(cell)).foreground;
	}

	public void setCellBackground(int cell, Color background)
	{
		((CellColorSetting)cells.get(cell)).background = background;
		changeSupport.firePropertyChange("ColorSettings:ColorChange", 1, 0);
	}

	public Color getCellBackground(int cell)
	{
		return ((CellColorSetting)cells.get(cell)).background;
	}

	/**
	 * 144 settings, one per cell of the 12 by 12 grid, each created with its own index.
	 */
	private final void initCells()
	{
		int size = 144;
		for (int i = 0; i < size; i++)
		cells.add(new CellColorSetting(i));

	}

  private final void initPalette()
	{
		for (int i = 0; i < DEFAULT_PALETTE.length; i++)
		paletteColors.add(DEFAULT_PALETTE[i]);

	}

  /**
   * Does nothing without an open document; each call adds 12 IE and 12 DN elements to the store
   * again.
   */
  public void loadSettings(){
    try
    {
      if (SchedulerApp.hasNoDocument())
      return;
      settings = SchedulerApp.getDocument().getElements();
      createElements("IE", CATEGORY_SIZE);
      createElements("DN", CATEGORY_SIZE);
    }
    catch (Exception e)
    {
      TraceLog.trace("Error in creating color settings Categories!");
    }
  }

  public Color getCellForeground(String ieName, String dnName){
    // An unresolved pair falls back to black here and to white for the background.
    int cell = findCellIndex(ieName, dnName);
    if (cell != -1)
    return getCellForeground(cell);
    else
    return Color.black;
  }

  public Color getCellBackground(String ieName, String dnName)
	{
		int cell = findCellIndex(ieName, dnName);
		if (cell != -1)
		return getCellBackground(cell);
		else
		return Color.white;
	}

  // Cell index is the IE value as column plus 12 times the DN value as row.
  public int findCellIndex(String ieName, String dnName)
	{
		// Example: IE value 3 and DN value 2 give 3 + 24 = 27, row 2, column 3 of the grid; with
		// no document, or when either lookup yields -1, the result is -1.
		if (SchedulerApp.hasNoDocument())
		return -1;
		settings = SchedulerApp.getDocument().getElements();
		int ie = settings.getIntValue("IE", ieName);
		int dn = settings.getIntValue("DN", dnName);
		if (ie == -1)
		return -1;
		if (dn == -1)
		return -1;
		else
		return ie + 12 * dn;
	}

  /**
   * Uses the settings field, so loadSettings must assign it first; otherwise the
   * NullPointerException is logged and nothing is added.
   */
  public void createElements(String category, int categorySize)
	{
		try
		{
			// With categorySize 12, indices 0 to 10 get an empty string and index 11 gets
			// defaultCategory ("Other").
			for (int i = 0; i < categorySize - 1; i++)
			{
				ElementData2 elem = new ElementData2("", Integer.toString(i), category);
				settings.addElement(elem);
			}

			ElementData2 elem = new ElementData2(defaultCategory, Integer.toString(categorySize - 1), category);
			settings.addElement(elem);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in creating IE and DN elements!");
		}
	}

	public CellColorSetting getCell(int index)
	{
		return (CellColorSetting)cells.get(index);
	}

	public void setCell(CellColorSetting settings)
	{
		// Replaces the slot named by the setting's own cellNumber, not a position the caller
		// passes.
		cells.set(settings.cellNumber, settings);
	}

	public ArrayList getCells()
	{
		return cells;
	}

	public ArrayList getPaletteColors()
	{
		return paletteColors;
	}

	public Color[] getDefaultPalette()
	{
		return DEFAULT_PALETTE;
	}

	/**
	 * Each setter fires its own change event on the target, so listeners there are notified once
	 * per colour.
	 */
	private final void copyGlobalColorsTo(ColorSettings settings)
	{
		settings.setHiliteColor(getHiliteColor());
		settings.setHiliteTextColor(getHiliteTextColor());
		settings.setDayStripsColor(getDayStripsColor());
		settings.setDayStripsTextColor(getDayStripsTextColor());
		settings.setBannerColor(getBannerColor());
		settings.setBannerTextColor(getBannerTextColor());
	}

	private final void copyPaletteTo(ColorSettings settings)
	{
		// Copies entry by entry into the target's existing list, then fires a single palette event
		// instead of one per entry.
		for (int i = 0; i < paletteColors.size(); i++)
		settings.paletteColors.set(i, paletteColors.get(i));

		settings.firePaletteChanged();
	}

	private final void copyCellsTo(ColorSettings settings)
	{
		for (int i = 0; i < cells.size(); i++)
		((CellColorSetting)cells.get(i)).copyTo(settings.getCell(i));

	}

	public void copyTo(ColorSettings settings)
	{
		try
		{
			// An exception stops the remaining steps but leaves the copies already made in place.
			copyCellsTo(settings);
			copyPaletteTo(settings);
			copyGlobalColorsTo(settings);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying Color Settings Data!");
		}
	}

  public ColorSettings()
	{
		settings = null;
		paletteColors = new ArrayList<Color>(32);
		cells = new ArrayList(144);
		// Assigned directly before initialize creates changeSupport, so these defaults fire no
		// events: black text, white strips and banner, and palette entry 3 for the hilite.
		hiliteTextColor = DEFAULT_PALETTE[31];
		hiliteColor = DEFAULT_PALETTE[3];
		dayStripsTextColor = DEFAULT_PALETTE[31];
		dayStripsColor = DEFAULT_PALETTE[0];
		bannerTextColor = DEFAULT_PALETTE[31];
		bannerColor = DEFAULT_PALETTE[0];
		initialize();
	}

  private final void firePaletteChanged()
	{
		// Palette edits reuse the cell colour event name, so a listener cannot tell the two apart.
		changeSupport.firePropertyChange("ColorSettings:ColorChange", 1, 0);
	}


}
