package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The stripboards are kept in the schedule file's "StripBoardMgr" section: each board's scheduled
 * strips with their day breaks and banners come back in order, pointing at the same breakdown
 * sheets.
 */
public class StripBoardMgrIOTest
{
	private ScheduleDocument document;

	@Before
	public void openSchedule()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		document = SchedulerApp.getDocument();
		// A schedule file's breakdown sheet preferences, read before its stripboards, hold this.
		document.getScheduleProperties().setEstimateTimeFormat(":");
		document.setScheduleLocation("Main Unit", "Shooting Order");
	}

	private static void schedule(StripBoard2 board, Strip2 strip)
	{
		StripView2 view = new StripView2(strip);
		view.setStripType(10);
		board.getHorizontalStrips().append(view);
	}

	/** The scheduled strips of the board, as sheet keys, "|" for a day break and "[text]" for a banner. */
	private static List<String> rows(StripBoard2 board)
	{
		List<String> rows = new ArrayList<String>();
		// Items that are not a day break, a banner or exactly a Strip2 add nothing to the list.
		for (Object model : board.getHorizontalStrips().getItems())
		{
			if (model instanceof DateStrip)
				rows.add("|");
			else if (model instanceof BannerStrip)
				rows.add("[" + ((BannerStrip) model).getBannerText() + "]");
			else if (model != null && model.getClass() == Strip2.class)
				rows.add(((Strip2) model).getKey());
		}
		return rows;
	}

	@Test
	public void boardsAreSavedWithTheScheduleAndReadBack() throws Exception
	{
		StripList3 sheets = document.getBreakdownSheets();
		Strip2 first = new Strip2();
		Strip2 second = new Strip2();
		// The sheets belong to the document, so the loaded board can point back at them by key.
		sheets.addStrip(first);
		sheets.addStrip(second);
		StripBoard2 board = document.getStripBoards().findByName("Shooting Order");
		BannerStrip banner = new BannerStrip();
		banner.setBannerText("Company move");
		schedule(board, first);
		schedule(board, new DateStrip());
		schedule(board, banner);
		schedule(board, second);
		// The rows are captured before saving; the loaded board must list the same rows in the
		// same order.
		List<String> saved = rows(board);

		EpsfFile store = new EpsfFile(false, true);
		StripBoardMgrIO.save(document.getStripBoards(), document.getScheduleProperties(), store);

		// The manager is fresh, so everything it holds must come from the store.
		StripBoardManager loaded = new StripBoardManager();
		// The load is given the same sheets, so it can turn each saved key back into its sheet.
		assertTrue(StripBoardMgrIO.load(loaded, sheets, document.getScheduleProperties(), store,
			store.readSectionNamed("StripBoardMgr"), store.getSection("StripBoardMgr")));
		StripBoard2 back = loaded.findByName("Shooting Order");
		assertEquals(saved, rows(back));
		// The selected board's name is read back as well.
		assertEquals("Shooting Order", loaded.getSelectedName());
	}
}
