package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradania.licensing.event.EPLicenseStateChangeEvent;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > New from the shipped template, File > Open of a schedule, File > Open of a script, which
 * imports it into a new schedule, and File > Export.
 */
public class FileJobsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String TAGGER = "http://www.finaldraft.com/ns/Tagger";

	private static SchedulerApp app;

	@BeforeClass
	public static void start() throws Exception
	{
		app = ProgramStart.shown();
	}

	/** File > New offers the template shipped in the working directory's Templates folder. */
	@Test
	public void newMakesAScheduleFromTheShippedTemplate() throws Exception
	{
		JFileChooser chooser = clickAndChoose(11);
		assertEquals(new File(AppConfig.getTemplatePath()).getAbsoluteFile(), chooser.getCurrentDirectory().getAbsoluteFile());
		ScheduleDocument document = approve(chooser, new File(chooser.getCurrentDirectory(), "Blank.mst"), null);

		assertNull(document.getScheduleDir());
		assertEquals("Default Stripboard", document.getStripBoards().getSelected().getName());
	}

	/** File > Open of a schedule keeps the opened file locked against another instance. */
	@Test
	public void openLocksTheOpenedSchedule() throws Exception
	{
		String dir = folder.getRoot().getPath();
		EventQueue.invokeAndWait(() -> SchedulerApp.getDocumentManager().createSchedule(true, false));
		assertTrue(new ScheduleFileIO().saveScheduleFile(SchedulerApp.getDocument(), dir, "locked.msd", false));

		approve(clickAndChoose(12), new File(dir, "locked.msd"), "locked.msd");

		FileHandle other = new FileHandle();
		try {
			other.openChannel(dir, "locked.msd");
			fail("the open schedule is not locked");
		} catch (LicenseException expected) {
		} finally {
			other.close();
		}
	}

	/** File > Export writes the export file and leaves the changed schedule bound to its own, unsaved file. */
	@Test
	public void exportKeepsTheScheduleUnsaved() throws Exception
	{
		String dir = folder.getRoot().getPath();
		File target = new File(dir, "export.msd");
		EventQueue.invokeAndWait(() -> SchedulerApp.getDocumentManager().createSchedule(true, false));
		assertTrue(new ScheduleFileIO().saveScheduleFile(SchedulerApp.getDocument(), dir, "project.msd", false));
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().openSchedule(dir, "project.msd", false);
			app.licenseStateChanged(new EPLicenseStateChangeEvent(new Object(), true));
			SchedulerApp.setDocumentModified(true);
		});
		try {
			JFileChooser chooser = clickAndChoose(17);
			EventQueue.invokeAndWait(() -> {
				chooser.setSelectedFile(target);
				chooser.approveSelection();
			});
			ExportWarningDialog warning = ProgramStart.find(ExportWarningDialog.class);
			// A loaded machine may map the dialog late, or map the main window over it: raise it and
			// click again while it still shows.
			Robot robot = new Robot();
			for (int click = 0; click < 5 && warning.isShowing(); click++) {
				EventQueue.invokeAndWait(warning::toFront);
				robot.waitForIdle();
				robot.delay(300);
				Point ok = warning.buttonPanel.getOkButton().getLocationOnScreen();
				robot.mouseMove(ok.x + 5, ok.y + 5);
				robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				for (int i = 0; i < 20 && warning.isShowing(); i++)
					Thread.sleep(100);
			}
			String project = new File(dir, "project.msd").getPath();
			for (int tries = 0; tries < 100 && !(target.length() > 0 && project.equals(SchedulerApp.getDocument().getScheduleFilePath())); tries++)
				Thread.sleep(100);
			EventQueue.invokeAndWait(() -> { });

			assertTrue(target.length() > 0);
			assertEquals(project, SchedulerApp.getDocument().getScheduleFilePath());
			assertTrue(SchedulerApp.getDocument().isDocumentModified());
		} finally {
			EventQueue.invokeAndWait(() -> SchedulerApp.setDocumentModified(false));
		}
	}

	/** A .sex script opens as a new schedule holding its scenes, sets, notes and elements. */
	@Test
	public void openImportsASexScript() throws Exception
	{
		File script = folder.newFile("play.sex");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(script));
		out.writeInt(1);
		packet(out, 0, "Cast Members\0Synopsis\0");
		packet(out, 1, "\0\0041\t7\tINT. HOUSE - DAY\0");
		packet(out, 2, "\0\0\0\0JOHN");
		packet(out, 2, "\0\0\0\1John comes home");
		packet(out, 3, "\0\0\0\1\0\3");
		out.close();

		ScheduleDocument document = approve(clickAndChoose(12), script, "play.msd");

		Strip2 sheet = (Strip2) document.getBreakdownSheets().getStrips().get(0);
		assertEquals("7", sheet.getTime());
		assertEquals("HOUSE", sheet.getSubsection());
		assertEquals("John comes home", sheet.getNote());
		assertEquals(11, sheet.getDuration());
		assertNotNull(document.getElements().findElementInCategory("Cast Members", "JOHN"));
	}

	/** A Final Draft script opens as a new schedule: its file is read before its scenes. */
	@Test
	public void openImportsAFinalDraftScript() throws Exception
	{
		File script = folder.newFile("script.xml");
		Files.write(script.toPath(), ("<FinalDraft><Content><Paragraph Type=\"Scene Heading\" Number=\"3\">"
				+ "<SceneProperties Length=\"2/8\" Page=\"9\"/><Text>EXT. STREET - NIGHT<fd:Tag xmlns:fd=\"" + TAGGER + "\">"
				+ "<fd:TaggerElementInstance ElementID=\"e\" CategoryID=\"c\"/></fd:Tag></Text></Paragraph></Content>"
				+ "<fd:TaggerData xmlns:fd=\"" + TAGGER + "\"><fd:Category ID=\"c\" Text=\"Props\"/>"
				+ "<fd:Element ElementID=\"e\" Text=\"Lamp\"/></fd:TaggerData></FinalDraft>").getBytes(StandardCharsets.UTF_8));

		ScheduleDocument document = approve(clickAndChoose(12), script, "script.msd");

		Strip2 sheet = (Strip2) document.getBreakdownSheets().getStrips().get(0);
		assertEquals("3", sheet.getTime());
		assertEquals("STREET", sheet.getSubsection());
		assertNotNull(document.getElements().findElementInCategory("Props", "Lamp"));
	}

	/** A scene's INT/EXT and DAY/NIGHT are found among the schedule's IE and DN names. */
	@Test
	public void importSetsIntExtAndDayNightOfTheSchedule() throws Exception
	{
		File script = folder.newFile("scene.sex");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(script));
		out.writeInt(1);
		packet(out, 1, "\0\0011\t1\tEXT. PARK - NIGHT\0");
		out.close();
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().getElements().findElementByValue("IE", "1").setName("EXT");
			SchedulerApp.getDocument().getElements().findElementByValue("DN", "1").setName("NIGHT");
			new ProgressDialog(new SchedulerFileImporter(script.getPath()));
		});

		Strip2 sheet = (Strip2) SchedulerApp.getDocument().getBreakdownSheets().getStrips().get(0);
		assertEquals("EXT", sheet.getSection());
		assertEquals("NIGHT", sheet.getGroup());
	}

	private static void packet(DataOutputStream out, int type, String data) throws Exception
	{
		out.writeShort(1);
		out.writeInt(data.length() + 2);
		out.writeShort(type);
		out.writeBytes(data);
	}

	/**
	 * Clicks the File menu item of the code, answers No to saving the open new schedule, and returns
	 * the file chooser it opens.
	 */
	private static JFileChooser clickAndChoose(int code) throws Exception
	{
		EventQueue.invokeLater(() -> {
			JMenu file = app.getJMenuBar().getMenu(0);
			for (int i = 0; i < file.getItemCount(); i++) {
				JMenuItem item = file.getItem(i);
				if (item instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) item) == code)
					item.doClick();
			}
		});
		for (int tries = 0; tries < 100; tries++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
				JOptionPane question = window.isShowing() ? find(window, JOptionPane.class) : null;
				if (chooser != null)
					return chooser;
				if (question != null)
					EventQueue.invokeLater(() -> question.setValue(1));
			}
		}
		throw new AssertionError("no file chooser for " + code);
	}

	private static <T> T find(Container container, Class<T> type)
	{
		for (java.awt.Component child : container.getComponents()) {
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Chooses the file and waits for the title that ends opening it: the given one, else a new
	 * schedule name.
	 */
	private static ScheduleDocument approve(JFileChooser chooser, File file, String title) throws Exception
	{
		String before = String.valueOf(SchedulerApp.getCurrentFileName());
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		for (int tries = 0; tries < 100; tries++) {
			String now = String.valueOf(SchedulerApp.getCurrentFileName());
			if (title == null ? !now.equals(before) && now.endsWith(".msd") : now.equals(title))
				break;
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(() -> { });
		return SchedulerApp.getDocument();
	}
}
