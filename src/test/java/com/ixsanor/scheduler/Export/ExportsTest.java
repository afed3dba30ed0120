package com.ixsanor.scheduler.Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.Export.ExportEPS.EPS44Export;
import com.ixsanor.scheduler.Export.ExportMMS37.MMS37Export;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.Category2;
import unnamed.DateStrip;
import unnamed.ElementData2;
import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.ScheduleDocument;
import unnamed.Strip2;
import unnamed.StripView2;
import unnamed.TaskList;

public class ExportsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ScheduleDocument document;
	private ElementData2 bottle;

	@Before
	public void openSchedule()
	{
		// The recent-schedules list is set up first, then the application instance, then a new
		// schedule.
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		document = SchedulerApp.getDocument();
		document.setScheduleLocation("Calendar", "Board");
		document.getCategories().addCategory(new Category2("Props"));
		bottle = new ElementData2("Bottle", "Props");
		document.getElements().addElement(bottle);
		document.getElements().addElement(new ElementData2("Apple", "Props"));
	}

	/**
	 * format is an index into ExportFormat.getAll(). Each test passes the index of the format its
	 * exporter writes.
	 */
	private ExportContext contextFor(File target, int format)
	{
		ExportContext context = new ExportContext(document, (ExportFormat) ExportFormat.getAll().get(format));
		context.setFileName(target.getPath());
		return context;
	}

	/** The budgeting library export writes the categories' elements, with their day-out-of-days figures, to the chosen file. */
	@Test
	public void libraryExportWritesTheFile() throws Exception
	{
		// A board with one sheet holding the bottle, followed by its day.
		Strip2 sheet = new Strip2();
		sheet.setMode(2);
		sheet.items.add(bottle.getUniqueId());
		DateStrip day = new DateStrip();
		day.setBreakDate(new Date());
		TaskList strips = document.getStripBoards().getSelected().getHorizontalStrips();
		// An empty strip comes first, so the sheet is not the first strip on the board.
		strips.append(new StripView2(new Strip2()));
		strips.append(new StripView2(sheet));
		strips.append(new StripView2(day));

		File target = new File(folder.getRoot(), "props.mbl");
		// Only the file's size is checked, not its content.
		assertTrue(new MMBLibraryExport().export(contextFor(target, 3)));
		assertTrue(target.length() > 0);
	}

	/** Without the native MMS writer library the MMS 3.7 export reports failure instead of writing. */
	@Test
	public void mms37ExportFailsWithoutItsWriter()
	{
		File target = new File(folder.getRoot(), "board.mms");
		// No file may be created when the writer is missing, not even an empty one.
		assertFalse(new MMS37Export().export(contextFor(target, 2)));
		assertFalse(target.exists());
	}

	/** The EP Scheduling 4.4 export saves a copy under the chosen name and leaves the open schedule where it was. */
	@Test
	public void scheduleExportSavesACopy()
	{
		// Kept from before the export, to show that the copy leaves the open schedule at its own
		// folder and name.
		String dir = document.getScheduleDir();
		String name = document.getScheduleName();
		assertTrue(new EPS44Export().export(contextFor(new File(folder.getRoot(), "copy.epsd"), 1)));
		// The name of the copy is not checked, only that the folder gained an entry.
		assertTrue(folder.getRoot().list().length > 0);
		assertEquals(dir, document.getScheduleDir());
		assertEquals(name, document.getScheduleName());
	}
}
