package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Report layouts are kept in the schedule file's "ReportLayouts" section and come back with their
 * kind and settings; a loaded layout whose name is taken gets a numbered name.
 */
public class ReportDesignIOTest
{
	private static ReportDesign layout(String name, int kind)
	{
		ReportDesign report = new ReportDesign();
		report.setName(name);
		// The kind is set with setSourceType and read back with getReportType.
		report.setSourceType(kind);
		report.initializeDefaults();
		return report;
	}

	@Test
	public void layoutsAreSavedWithTheScheduleAndReadBack() throws Exception
	{
		ReportRegistry reports = new ReportRegistry();
		ReportDesign sheets = layout("Sheets", 10);
		sheets.setRepeating(true);
		sheets.setHeaderSpacing(0.5f);
		reports.putReport(sheets);
		reports.putReport(layout("Day Sheets", 9));

		// The same store is written to and then read from.
		EpsfFile store = new EpsfFile(false, true);
		ReportDesignIO.saveReportDesigns(reports, store);

		ReportRegistry loaded = new ReportRegistry();
		// The section is looked up by name and passed along with the section itself. true means
		// the load succeeded.
		assertTrue(ReportDesignIO.loadReportDesigns(loaded, store, store.readSectionNamed("ReportLayouts"),
			store.getSection("ReportLayouts")));
		ReportDesign back = loaded.findByName("Sheets");
		assertNotNull(back);
		assertEquals(10, back.getReportType());
		assertTrue(back.isRepeating());
		// Compared with a tolerance, as it is a float.
		assertEquals(0.5f, back.getHeaderSpacing(), 0.0001f);
		assertEquals(9, loaded.findByName("Day Sheets").getReportType());
	}

	@Test
	public void aLoadedLayoutWithATakenNameIsRenamed() throws Exception
	{
		ReportRegistry reports = new ReportRegistry();
		reports.putReport(layout("Strips", 1));
		EpsfFile store = new EpsfFile(false, true);
		ReportDesignIO.saveReportDesigns(reports, store);

		ReportRegistry loaded = new ReportRegistry();
		// "STRIPS" already present differs only in case, and the loaded "Strips" still becomes
		// "Strips_1".
		loaded.putReport(layout("STRIPS", 1));
		ReportDesignIO.loadReportDesigns(loaded, store, store.readSectionNamed("ReportLayouts"),
			store.getSection("ReportLayouts"));
		assertNotNull(loaded.findByName("Strips_1"));
	}
}
