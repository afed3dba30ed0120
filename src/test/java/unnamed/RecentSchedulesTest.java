package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The recent schedules of the File menu: an opened schedule goes to the front, and the list is kept
 * in the settings between runs.
 */
public class RecentSchedulesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** What the document manager does for a schedule it opens or saves. */
	private static void opened(RecentSchedules recent, String dir, String name)
	{
		// add returns the entry, and moveToFront puts that entry first.
		recent.moveToFront(recent.add(dir, name));
	}

	@Test
	public void reopenedScheduleComesFirstAndSurvivesARestart() throws Exception
	{
		String dir = folder.getRoot().getPath();
		// The files are created on disk because saving drops schedules whose file is missing.
		folder.newFile("a.msd");
		folder.newFile("b.msd");
		RecentSchedules recent = new RecentSchedules();
		opened(recent, dir, "a.msd");
		opened(recent, dir, "b.msd");
		// Reopening a.msd moves the existing entry to the front rather than adding a second one.
		// After the restart only two entries remain.
		opened(recent, dir, "a.msd");
		assertEquals("a.msd", recent.get(0).getScheduleName());
		assertEquals("b.msd", recent.get(1).getScheduleName());

		Properties settings = new Properties();
		// The list goes into plain properties and a fresh instance reads it back.
		recent.save(settings);
		RecentSchedules restored = new RecentSchedules();
		restored.load(settings);
		assertEquals(new ScheduleEntry(dir, "a.msd"), restored.get(0));
		assertEquals(new ScheduleEntry(dir, "b.msd"), restored.get(1));
		// Past the last entry get returns null rather than throwing.
		assertNull(restored.get(2));
	}

	@Test
	public void aDeletedScheduleIsDroppedWhenSaved() throws Exception
	{
		String dir = folder.getRoot().getPath();
		folder.newFile("a.msd");
		File gone = folder.newFile("gone.msd");
		RecentSchedules recent = new RecentSchedules();
		opened(recent, dir, "a.msd");
		opened(recent, dir, "gone.msd");
		// Deleted after it was opened and before the save.
		gone.delete();

		Properties settings = new Properties();
		recent.save(settings);
		RecentSchedules restored = new RecentSchedules();
		restored.load(settings);
		assertEquals("a.msd", restored.get(0).getScheduleName());
		assertNull(restored.get(1));
	}
}
