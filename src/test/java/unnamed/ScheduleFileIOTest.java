package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving a schedule writes every part of it to the file, and opening the file gives them back.
 */
public class ScheduleFileIOTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ScheduleDocument document;

	@Before
	public void openSchedule()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		document = SchedulerApp.getDocument();
		document.getScheduleProperties().setEstimateTimeFormat(":");
		// This makes the "Main Unit" calendar and the "Shooting Order" board that the reopened
		// file must still hold.
		document.setScheduleLocation("Main Unit", "Shooting Order");
	}

	@Test
	public void aSavedScheduleOpensWithItsParts() throws Exception
	{
		String dir = folder.getRoot().getPath();
		ReportDesign report = new ReportDesign();
		report.setName("Day Sheets");
		// Read back after reopening as getReportType(), which must still give 9.
		report.setSourceType(9);
		document.getReportDesign().putReport(report);
		Strip2 sheet = new Strip2();
		sheet.setName("12");
		document.getBreakdownSheets().addStrip(sheet);

		// The save must report success before the file is opened again.
		assertTrue(new ScheduleFileIO().saveScheduleFile(document, dir, "a.msd", false));

		ScheduleFileHelper files = SchedulerApp.getDocumentManager();
		// Opening replaces the current document, so the reopened one is read from SchedulerApp
		// again.
		files.openSchedule(dir, "a.msd", false);
		ScheduleDocument opened = SchedulerApp.getDocument();
		assertNotNull(opened.getReportDesign().findByName("Day Sheets"));
		assertEquals(9, opened.getReportDesign().findByName("Day Sheets").getReportType());
		// The sheet is found by the key it got when it was added, so keys must survive the round
		// trip.
		assertNotNull(opened.getBreakdownSheets().findStrip(sheet.getKey()));
		assertNotNull(opened.getStripBoards().findByName("Shooting Order"));
	}
}
