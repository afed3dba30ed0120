package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A schedule file is a header, the section data and a section map; the save task writes it through
 * EpsfFile and the open path reads it back by file type and version range.
 */
public class EpsfFileTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The readers below accept source versions from EPOCH to LATEST. A default 6.0.0 save falls
	 * inside this range, and a 7.0.0 save falls above it.
	 */
	private static final VersionInfo EPOCH = VersionInfo.fromPartsAt(4, 0, 0, new Date());
	private static final VersionInfo LATEST = VersionInfo.fromPartsAt(6, 99, 999, new Date());

	/**
	 * Saves with source version 6.0.0, which lies inside the EPOCH to LATEST range.
	 */
	private void writeSchedule(String fileName, String type, String sectionText) throws Exception
	{
		writeSchedule(fileName, type, sectionText, VersionInfo.fromPartsAt(6, 0, 0, new Date()));
	}

	/**
	 * Writes a file holding one "RedFlags" section. The section's map entry and its putSection key
	 * use the same name, so the reader can find the section again.
	 */
	private void writeSchedule(String fileName, String type, String sectionText, VersionInfo source) throws Exception
	{
		EpsfFile out = new EpsfFile(false, true);
		FileHeader header = new FileHeader();
		header.setExpectedType(type);
		header.setSourceName(source.toVersionString());
		out.setPath(folder.getRoot().getPath());
		out.setFileName(fileName);
		out.setHeader(header);

		SectionMap map = new SectionMap();
		map.setNameString("RedFlags");
		map.setTypeString("RedFlags");
		map.setVersionString("4.0.0");
		out.addSectionMap(map);
		Section section = new Section(true);
		section.setSectionString(sectionText);
		out.putSection(section, "RedFlags");
		// This fails the test at once if saving did not succeed, so later reads never run against
		// a file that was only half written.
		assertTrue(out.writeAll());
	}

	/**
	 * Sets up a reader for a file in the temporary folder. It does not read; each test calls its
	 * own readFile.
	 */
	private EpsfFile open(String fileName) throws LicenseException
	{
		EpsfFile in = new EpsfFile(false, true);
		in.setPath(folder.getRoot().getPath());
		in.setFileName(fileName);
		return in;
	}

	@Test
	public void savedSectionsOpenAgain() throws Exception
	{
		String text = "<RedFlags><RedFlag Name=\"Rain\"/></RedFlags>";
		writeSchedule("a.msd", "EPS Schedule File", text);

		EpsfFile in = open("a.msd");
		// readFile returns null on success and something non-null on failure.
		assertNull(in.readFile("EPS Schedule File", EPOCH, LATEST, "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
		assertTrue(in.getSectionKeys().contains("RedFlags"));
		assertEquals(text, in.getSection("RedFlags").getSectionString());
	}

	@Test
	public void aTemplateIsNotOpenedAsASchedule() throws Exception
	{
		writeSchedule("t.mst", "EPS Schedule Template", "<RedFlags/>");

		// The file type in the header must match the expected type, or the read is refused.
		assertNotNull(open("t.mst").readFile("EPS Schedule File", EPOCH, LATEST,
			"SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
		// The stored type can still be read even though the typed read refused the file.
		assertEquals("EPS Schedule Template", FileStore.readFileType(folder.getRoot().getPath(), "t.mst"));
	}

	@Test
	public void aScheduleOfANewerVersionIsRefused() throws Exception
	{
		// Version 7.0.0 lies above LATEST (6.99.999), so the read must be refused.
		writeSchedule("n.msd", "EPS Schedule File", "<RedFlags/>", VersionInfo.fromPartsAt(7, 0, 0, new Date()));

		assertNotNull(open("n.msd").readFile("EPS Schedule File", EPOCH, LATEST,
			"SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
	}

	@Test
	public void aMissingFileGivesAnError() throws Exception
	{
		assertNotNull(open("none.msd").readFile(true, EPOCH, LATEST, "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
		// A failed read must not leave behind an empty file under the missing name.
		assertTrue(!new File(folder.getRoot(), "none.msd").exists());
	}

	@Test
	public void savingOverAScheduleKeepsTheOldOneAsABackup() throws Exception
	{
		// When the second save goes over the existing a.msd, the earlier contents are moved into
		// this folder as a_Backup_1.msd.
		File backups = folder.newFolder("Backups");
		FileStore.setBackupDir(backups.getPath());
		try
		{
			writeSchedule("a.msd", "EPS Schedule File", "<RedFlags>old</RedFlags>");
			writeSchedule("a.msd", "EPS Schedule File", "<RedFlags>new</RedFlags>");
		}
		finally
		{
			// The backup folder is a static setting. It is reset here so later tests do not write
			// backups into a folder that no longer exists.
			FileStore.setBackupDir(null);
		}

		EpsfFile backup = new EpsfFile(false, true);
		backup.setPath(backups.getPath());
		backup.setFileName("a_Backup_1.msd");
		// The backup holds the first save's text, and the current file holds the second save's
		// text.
		assertNull(backup.readFile(true, EPOCH, LATEST, "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT"));
		assertEquals("<RedFlags>old</RedFlags>", backup.getSection("RedFlags").getSectionString());

		EpsfFile current = open("a.msd");
		current.readFile(true, EPOCH, LATEST, "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT");
		assertEquals("<RedFlags>new</RedFlags>", current.getSection("RedFlags").getSectionString());
	}
}
