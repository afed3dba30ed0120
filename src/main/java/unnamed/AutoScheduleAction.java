package unnamed;

import java.awt.event.ActionEvent;

/**
 * AutoScheduleAction is responsible for automatically assigning
 * day breaks when the user choose to automatically assign day breaks.
 *
 * @see AutoDayBreaksDialog
 */
public class AutoScheduleAction extends StripAction
{
	public AutoScheduleAction()
	{
		super("AutoScheduleTitle", null, "Stripboard/Auto_Daybreak_L.gif");
	}
	
	/**
	 * This method reacts to the actionPerformed by the user to 
	 * automatically assign day breaks through the proper triggers.
	 * 
	 * @param ae ActionEvent
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Variables
		CalendarView calendar = getContext();
		
		StripList strips = (StripList)calendar.getStripLayout();
		
		AutoDayBreaksDialog dialog = new AutoDayBreaksDialog(ScheduleHelper.findEnclosingPanel(calendar.getView()));
		
		/**
		 * Show the Auto Day Breaks dialog
		 */
		dialog.setVisible(true);
		
		/**
		 * If the dialog is cancelled, we do nothing.
		 * Otherwise, we key off the Auto Date Breaks mode and 
		 * determine which day break assignment strategy to invoke.
		 */
		if (!dialog.isCancelled())
		{
			String selectedMethod = dialog.getSelectedMode();
			
			if (selectedMethod.equalsIgnoreCase(AutoDayBreaksDialog.TIME_PER_DAY_LABEL))
			{				
				try
				{
					String a_time = dialog.getHoursText();
					String b_time = dialog.getMinutesText();
					
					// Unparsable hour or minute text becomes 0, so the catch below mainly covers
					// the pages branch.
					int a = PageTimeUtil.parseIntOrZero(a_time);
					int b = PageTimeUtil.parseIntOrZero(b_time);
					
					AppConfig.setAutoDayBreakEstTimeA(a);
					AppConfig.setAutoDayBreakEstTimeB(b);

					// Day breaks to add are the needed batch count minus those already pending;
					// the limit check runs first so the board is split only when it passes.
					int bCount = strips.countTimeBatches(a, b);
					int added = bCount - strips.getPendingCount();
					
					boolean changes = ScheduleHelper.checkDayBreakLimit(calendar.getSchedule(), added);
					changes = changes && strips.splitByTime(a, b);
					if (changes)
					{
						// Mark the Schedule as dirty
						ScheduleHelper.notifyModified(calendar);
					}
				}
				catch (NumberFormatException nfe)
				{
					// Do not do anything.. just squash this thing!
				}
			}

			if (selectedMethod.equalsIgnoreCase(AutoDayBreaksDialog.PAGES_PER_DAY_LABEL))
			{
				try
				{
					String textValue = dialog.getPagesText();
					// A non-numeric pages value throws here, before the preference is saved, so
					// nothing changes.
					float pages = Float.parseFloat(textValue);
					AppConfig.setPagesPerDay(pages);

					int pCount = strips.countPageBatches(pages);
					int added = pCount - strips.getPendingCount();
					
					boolean changes = ScheduleHelper.checkDayBreakLimit(calendar.getSchedule(), added);
					changes = changes && strips.splitByPages(pages);
					if (changes)
					{
						// Mark the Schedule as dirty
						ScheduleHelper.notifyModified(calendar);
					}
				}
				catch (NumberFormatException nfe)
				{
					// Do not do anything.. just squash this thing!
				}
			}
		}
	}
}
