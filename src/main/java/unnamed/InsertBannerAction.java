package unnamed;

import java.awt.event.ActionEvent;

/**
 * Asks for a banner's text and font, then inserts it after the selected rows.
 */
public class InsertBannerAction extends InsertDayBreakAction
{
	public InsertBannerAction()
	{
		super("InsertBannerTitle", "Stripboard/Insert_Banner_L.gif");
	}

	public void actionPerformed(ActionEvent event)
	{
		BannerStrip banner = new BannerStrip();

		// Inserts only when editProperties returns true; otherwise the new banner is dropped.
		if (ScheduleHelper.editProperties(
			ScheduleHelper.findEnclosingPanel(getContext().getView()), banner))
			insertRow(new StripView2(banner));
	}
}
