package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Schedule > Images by use: a picture chosen with the window's Add is attached and shown, then removed. */
public class ImageJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pictureIsAttachedShownAndRemoved() throws Exception {
		final File picture = folder.newFile("set.png");
		// Writing a real PNG lets the attachment load the file and show it in the strip.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		final SchedulerApp app = ProgramStart.shown();
		final Strip2 sheet = new Strip2();
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheet);
			SchedulerApp.getDocument().getElements().addElement(new ElementData2("Lamp", "Props"));
			// Menu 4 holds the item with ID 95, and that same ID later finds its window.
			JMenu schedule = app.getJMenuBar().getMenu(4);
			for (int i = 0; i < schedule.getItemCount(); i++)
				if (schedule.getItem(i) instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) schedule.getItem(i)) == 95)
					schedule.getItem(i).doClick();
		});
		final ImageManagerPanel images = (ImageManagerPanel) SchedulerApp.getWindow(95);
		final JTable sources = (JTable) images.getTable();
		EventQueue.invokeAndWait(() -> {
			// The leading bar in the expected "|Props: Lamp|" means the Lamp row cannot be row 0.
			// Row 0 is the row that gets selected here.
			String rows = "";
			for (int row = 0; row < sources.getRowCount(); row++)
				rows += sources.getValueAt(row, 0) + "|";
			assertTrue(rows, rows.contains("|Props: Lamp|"));
			sources.setRowSelectionInterval(0, 0);
		});

		// invokeLater is used because ADD opens a modal chooser. invokeAndWait would block this
		// thread until the chooser closed.
		EventQueue.invokeLater(() -> images.getAction(AttachmentListPanel.AttachmentAction.ADD).actionPerformed(null));
		final JFileChooser chooser = chooser();
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(picture);
			chooser.approveSelection();
		});
		// These checks run on the event thread, after the approval's own event has been handled.
		EventQueue.invokeAndWait(() -> {
			assertEquals(1, sheet.getAttachmentList(ImageAttachment.class).size());
			assertNotNull(find((Container) images.asComponent(), ImageStrip.class).getCurrentImage());
			assertTrue(images.getAction(AttachmentListPanel.AttachmentAction.REMOVE).isEnabled());
			images.getAction(AttachmentListPanel.AttachmentAction.REMOVE).actionPerformed(null);
			assertEquals(0, sheet.getAttachmentList(ImageAttachment.class).size());
		});
	}

	/**
	 * This polls for up to 50 × 100 ms, about 5 s, and returns the first chooser found in a
	 * showing window.
	 */
	private static JFileChooser chooser() throws Exception {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing()) {
					JFileChooser found = find(w, JFileChooser.class);
					if (found != null)
						return found;
				}
		}
		throw new AssertionError("no file chooser");
	}

	/**
	 * This is a depth-first search that returns the first component of the type in component
	 * order.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			T found = k instanceof Container ? find((Container) k, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
