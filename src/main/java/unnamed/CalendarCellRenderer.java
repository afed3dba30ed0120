/*
 * Renders one calendar day cell. updateFromTable reads the date's day type, schedule item, off-day
 * state and selection into per-cell fields. paintCell then draws them as a gradient background, a
 * day-type icon, a bold day number and an optional strip count in the header, and the day-type
 * name and time/pages summary in the footer. One renderer instance is reused for every cell, so
 * updateFromTable clears all those fields first. setFont must run before sizing or painting,
 * because it derives the header fonts and header height that getCellSize and paintCell use.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * The CalendarCellRenderer is used for drawing day cells
 * in the calendar view, including the date header and any
 * attached schedule items.
 */

public class CalendarCellRenderer extends DateCellRenderer
{
	/**
	 * clampHeight applies this floor until resetMinHeight lowers it to 0.
	 */
	private static final int DEFAULT_MIN_HEIGHT = 3;

	private static final int ALIGN_LEFT = 0;

	private static final int ALIGN_RIGHT = 2;

	private static final int ALIGN_CENTER = 1;

	private static final int BORDER_WIDTH = 1;

	private static final int ALIGN_TOP = 4;

	private static final String dayFormat =
		MessageResources.translate("CalendarViewCellHeaderDayFormat");

	private static final String infoFormat =
		MessageResources.translate("CalendarViewCellHeaderInfoFormat");

	private static final String companyTravelName =
		MessageResources.translate("CompanyTravelDayTypeName");

	private static final String holidayName =
		MessageResources.translate("HolidayDayTypeName");

	private static final String dayOffName =
		MessageResources.translate("DayOffDayTypeName");

	private static final Color brightColor = SwingUtils.greyColor(255);

	private static final Color dimColor = SwingUtils.greyColor(236);

	/**
	 * updateFromTable pairs brightScheme with off days and dimScheme with working days.
	 */
	private static final GradientFiller dimScheme = createScheme(dimColor);
	private static final GradientFiller brightScheme = createScheme(brightColor);

	/**
	 * Reused for each date instead of allocating one per cell; it keeps the last date set.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();

	private GradientFiller currentScheme;

	/**
	 * Built lazily from the document's day strip color and cached until clearSelectedScheme, so a
	 * color change shows only after that call.
	 */
	private GradientFiller selectedScheme;

	private Font boldFont;

	private Font baseFont;

	private int headerHeight;

	private String dayText;
	private String countText;
	private String infoText;
	private String detailText;
	private Icon icon;

	// determined from day type
	private String typeText;

	private int minHeight = DEFAULT_MIN_HEIGHT;

	public CalendarCellRenderer()
	{
	}

	public static BackgroundPainter getDefaultScheme()
	{
		return dimScheme;
	}

	public void clearSelectedScheme()
	{
		selectedScheme = null;
	}

	public void resetMinHeight()
	{
		minHeight = 0;
	}

	public void updateFromTable(JTable table,
		Object value, boolean selected,
		boolean hasFocus, int row, int column)
	{
		super.updateFromTable(table, value, selected, hasFocus, row, column);
		// Requires the table's model to be a ScheduleStrips; any other model throws
		// ClassCastException here.
		ScheduleStrips model = (ScheduleStrips) table.getModel();
		// These defaults also cover non-date cells: dim background color, bright scheme, black
		// text, and no texts or icon, so nothing from the previously rendered cell carries over.
		Color color = dimColor;
		currentScheme = brightScheme;
		dayText = null;
		infoText = null;
		detailText = null;
		countText = null;
		icon = null;
		typeText = null;
		setForeground(Color.black);
		if (value instanceof Date)
		{
			Date date = (Date) value;
			calendar.setTime(date);
			String path;
			int dayWeight = model.getDayWeight(calendar);
			path = null;
			// Only the first matching bit counts, in the order day off, holiday, company travel; a
			// day with both DAY_OFF and HOLIDAY set shows as a day off.
			if ((dayWeight & CalendarModel2.DAY_OFF) != 0)
			{
				path = "Calendar/DayOff_L.gif";
				typeText = dayOffName;
			}
			else if ((dayWeight & CalendarModel2.HOLIDAY) != 0)
			{
				path = "Calendar/Holiday_L.gif";
				typeText = holidayName;
			}
			else if ((dayWeight & CalendarModel2.COMPANY_TRAVEL) != 0)
			{
				path = "Calendar/CompanyTravel_L.gif";
				typeText = companyTravelName;
			}
			if (path != null)
			{
				icon = SchedulerApp.getIconManager().getImageIcon(path);
			}
			ScheduleItem2 item = model.itemAt(date);
			if (item != null)
			{
				// Count, info and detail text are shown only when the strip count is positive; an
				// empty detail is shown as "0".
				int stripCount = item.getStripCount();
				if (stripCount > 0)
				{
					countText = String.valueOf(stripCount);
					infoText = PageTimeUtil.formatMinutesDefault(item.getEstimatedMinutes());
					detailText =
						PageTimeUtil.formatPages(item.getDayPages());
					if (detailText.length() == 0)
					{
						detailText = "0";
					}
				}
			}
			dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			// Working days switch to the bright background color and the dim gradient.
			if (!model.isOffDay(calendar))
			{
				color = brightColor;
				currentScheme = dimScheme;
			}
			// Selection overrides the gradient chosen above and switches the text to the
			// configured day strip text color; the background color set below is not affected.
			if (getSelectionSet().contains(item))
			{
				if (selectedScheme == null)
				{
					selectedScheme = new HighlightScheme();
				}
				currentScheme = selectedScheme;
				setForeground(SchedulerApp.getDocument().getColorSettings().getDayStripsTextColor());
			}
		}
		setBackground(color);
	}

	public void setFont(Font font)
	{
		super.setFont(font);
		getCellPainter().setFont(font);
		// Header fonts are one point larger than the table font, so 11 gives 12 plain and 12 bold;
		// the header height follows the bold font.
		baseFont = font.deriveFont((float) font.getSize() + 1);
		boldFont = baseFont.deriveFont(Font.BOLD);
		headerHeight = ScheduleHelper.lineHeight(boldFont);
	}

	public Dimension getCellSize()
	{
		// Height is the header plus the footer plus one border below each, so a header of 15 and a
		// footer of 20 give 37; the width is fixed at 10.
		int footerHeight = getCellPainter().getPreferredSize().height + BORDER_WIDTH;
		int totalHeight = headerHeight + footerHeight + BORDER_WIDTH;
		return new Dimension(10, totalHeight);
	}

	public void paintCell(Graphics2D graphics, int width, int height)
	{
		int footerHeight = getCellPainter().getPreferredSize().height;
		// Places the footer directly above the bottom border: a cell 60 high with a footer 20 high
		// starts the footer at y 39.
		int footerY = height - footerHeight - BORDER_WIDTH;
		if (currentScheme != null)
		{
			currentScheme.paintGradient(graphics, 0, 0, width, height);
		}
		graphics.setColor(getForeground());
		// Shrinking by 8 and shifting by 4 insets all text 4 pixels on each side.
		width -= 8;
		graphics.translate(4, 0);
		int x;
		if (icon != null)
		{
			// The same offset is used for x and y, so the icon is centred vertically and set in
			// from the left by that amount.
			x = (height - icon.getIconHeight()) / 2;
			icon.paintIcon(this, graphics, x, x);
		}
		Font prevFont = graphics.getFont();
		graphics.setFont(boldFont);
		if (dayText != null)
		{
			ScheduleHelper.drawAlignedString(graphics,
				dayText, width, headerHeight, ALIGN_TOP);
		}
		graphics.setFont(baseFont);
		if (countText != null)
		{
			String detail = String.format(dayFormat, countText);
			ScheduleHelper.drawAlignedString(graphics,
				detail, width, headerHeight, ALIGN_RIGHT);
		}
		// The footer is drawn in the font the graphics had on entry, not in the header fonts.
		graphics.setFont(prevFont);
		// From here on, coordinates are relative to the top of the footer.
		graphics.translate(0, footerY);
		if (typeText != null)
		{
			ScheduleHelper.drawAlignedString(graphics,
				typeText, width, footerHeight, ALIGN_TOP);
		}
		if (infoText != null)
		{
			String detail =
				String.format(infoFormat, infoText, detailText);
			ScheduleHelper.drawAlignedString(
				graphics, detail, width, footerHeight, ALIGN_LEFT);
		}
	}

	public int clampHeight(int height)
	{
		// After resetMinHeight, any non-negative height passes through unchanged.
		return Math.max(height, minHeight);
	}

	public int getLeftMargin()
	{
		return 6;
	}

	public int getRightMargin()
	{
		return 6;
	}

	/**
	 * The strip area of a day without strips: the one gap that closes an empty list.
	 */
	public int getExtraHeight()
	{
		return getCellGap();
	}

	public Dimension getGapSize()
	{
		return new Dimension(BORDER_WIDTH, BORDER_WIDTH * 2);
	}

	private static GradientFiller createScheme(Color color)
	{
		// Only the red component is read. So 255 yields greyColor(232) and greyColor(204), and 236
		// yields 213 and 185.
		int shade = color.getRed();
		return new GradientFiller(
			SwingUtils.greyColor(shade - 23),
			SwingUtils.greyColor(shade - 51));
	}

	private static class HighlightScheme
		extends GradientFiller
	{
		public HighlightScheme()
		{
			this(getBaseHSB());
		}

		private HighlightScheme(float[] hsb)
		{
			// The first stop lowers saturation by 0.15 and the second lowers brightness by 0.15,
			// each clamped at 0; a saturation of 0.1 becomes 0.
			super(Color.getHSBColor(hsb[0], Math.max(hsb[1] - 0.15f, 0f), hsb[2]),
				Color.getHSBColor(hsb[0], hsb[1], Math.max(hsb[2] - 0.15f, 0f)));
		}

		private static float[] getBaseHSB()
		{
			// Read when the scheme is constructed, so the gradient reflects the color setting at
			// that moment.
			Color color = SchedulerApp.getDocument().getColorSettings().getDayStripsColor();
			return Color.RGBtoHSB(
				color.getRed(),
				color.getGreen(),
				color.getBlue(),
				null);
		}
	}
}
