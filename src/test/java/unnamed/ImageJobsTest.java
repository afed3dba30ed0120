/*
 * Drives the Images window of the running program with real files and ImageIO. The first test
 * clicks menu item 95, adds a picture through the panel's Add action and a file chooser found by
 * polling the showing windows, then removes it. The second registers a reader that blocks on a
 * shared latch until the test opens it, checks that the event thread keeps serving events while a
 * picture loads, and then that the decoded 1×1 picture is shown. Both tests find components by
 * depth-first search of the panel's component tree.
 */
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
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;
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
		// A 40×30 RGB PNG written into the rule's temporary folder, which is deleted after the
		// test.
		final File picture = folder.newFile("set.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		final SchedulerApp app = ProgramStart.shown();
		final Strip2 sheet = new Strip2();
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheet);
			SchedulerApp.getDocument().getElements().addElement(new ElementData2("Lamp", "Props"));
			// Menu index 4, item id 95; the same id then fetches the opened panel from
			// SchedulerApp.
			JMenu schedule = app.getJMenuBar().getMenu(4);
			for (int i = 0; i < schedule.getItemCount(); i++)
				if (schedule.getItem(i) instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) schedule.getItem(i)) == 95)
					schedule.getItem(i).doClick();
		});
		final ImageManagerPanel images = (ImageManagerPanel) SchedulerApp.getWindow(95);
		final JTable sources = (JTable) images.getTable();
		EventQueue.invokeAndWait(() -> {
			// Every row value is followed by "|", so "|Props: Lamp|" only matches when another row
			// comes before the Lamp row: rows "A" and "Props: Lamp" give "A|Props: Lamp|".
			String rows = "";
			for (int row = 0; row < sources.getRowCount(); row++)
				rows += sources.getValueAt(row, 0) + "|";
			assertTrue(rows, rows.contains("|Props: Lamp|"));
			sources.setRowSelectionInterval(0, 0);
		});

		// Posted with invokeLater so the test thread is free to poll for the chooser the action
		// opens.
		EventQueue.invokeLater(() -> images.getAction(AttachmentListPanel.AttachmentAction.ADD).actionPerformed(null));
		final JFileChooser chooser = chooser();
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(picture);
			chooser.approveSelection();
		});
		// The sheet must hold one ImageAttachment, the ImageStrip must show an image and Remove
		// must be enabled; Remove then brings the count to 0.
		EventQueue.invokeAndWait(() -> {
			assertEquals(1, sheet.getAttachmentList(ImageAttachment.class).size());
			assertNotNull(find((Container) images.asComponent(), ImageStrip.class).getCurrentImage());
			assertTrue(images.getAction(AttachmentListPanel.AttachmentAction.REMOVE).isEnabled());
			images.getAction(AttachmentListPanel.AttachmentAction.REMOVE).actionPerformed(null);
			assertEquals(0, sheet.getAttachmentList(ImageAttachment.class).size());
		});
	}

	/** A picture read from a schedule file decodes off the event thread: the Images window answers while it loads, then shows it. */
	@Test
	public void loadingPictureLeavesTheWindowAnswering() throws Exception {
		// Registered in ImageIO's default registry for the rest of the JVM, so any picture data
		// starting with SL is read through it.
		IIORegistry.getDefaultInstance().registerServiceProvider(new SlowReaderSpi());
		ProgramStart.shown();
		final Strip2 sheet = new Strip2();
		final ImageAttachment picture = new ImageAttachment();
		// The four bytes "SLOW" begin with S and L, so the slow reader claims them.
		picture.readData(new ByteArrayInputStream("SLOW".getBytes()), 4);
		sheet.getAttachmentList(ImageAttachment.class).add(picture);
		final ImageManagerPanel[] images = new ImageManagerPanel[1];
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheet);
			images[0] = new ImageManagerPanel(SchedulerApp.getDocument());
		});
		// showImages is posted, then a countdown behind it; the countdown runs within 3 s only if
		// showImages returns without waiting for the decoder, which stays blocked on the gate.
		EventQueue.invokeLater(() -> images[0].showImages(sheet, null));
		CountDownLatch answered = new CountDownLatch(1);
		EventQueue.invokeLater(answered::countDown);
		boolean answering = answered.await(3, TimeUnit.SECONDS);
		// Opened before the assertion, so the blocked reader is released whether or not the check
		// passes.
		gate.countDown();
		assertTrue("the event thread waited for the decoding", answering);

		picture.dispose();
		// Waits until the event-thread work posted so far has run before the strip is read.
		EventQueue.invokeAndWait(() -> {});
		ImageStrip strip = find((Container) images[0].asComponent(), ImageStrip.class);
		// A width of 1 comes from the slow reader's image, not from the stored bytes.
		assertEquals(1, ImageStrip.getImageViewOf(strip).getImage().getWidth(null));
	}

	/** Held open by the slow reader until the test lets it finish, as a large picture holds its decoder. */
	private static final CountDownLatch gate = new CountDownLatch(1);

	/** Reads pictures whose data starts with SL into one pixel, once the gate is open. */
	private static class SlowReaderSpi extends ImageReaderSpi {
		/**
		 * Format name and suffix "slow"; STANDARD_INPUT_TYPE makes ImageIO pass an
		 * ImageInputStream, which canDecodeInput casts to.
		 */
		SlowReaderSpi() {
			super("test", "1", new String[] {"slow"}, new String[] {"slow"}, null, "SlowReader", STANDARD_INPUT_TYPE,
					null, false, null, null, null, null, false, null, null, null, null);
		}

		/**
		 * mark and reset return the stream to where it was, so probing consumes nothing; && reads
		 * the second byte only when the first is 'S'.
		 */
		public boolean canDecodeInput(Object source) throws IOException {
			ImageInputStream in = (ImageInputStream) source;
			in.mark();
			boolean slow = in.read() == 'S' && in.read() == 'L';
			in.reset();
			return slow;
		}

		public String getDescription(Locale locale) {
			return "slow test pictures";
		}

		public ImageReader createReaderInstance(Object extension) {
			// Reports one 1×1 image; the type and metadata queries return null.
			return new ImageReader(this) {
				public int getNumImages(boolean allowSearch) { return 1; }
				public int getWidth(int index) { return 1; }
				public int getHeight(int index) { return 1; }
				public Iterator<ImageTypeSpecifier> getImageTypes(int index) { return null; }
				public IIOMetadata getStreamMetadata() { return null; }
				public IIOMetadata getImageMetadata(int index) { return null; }

				// Blocks until the gate opens; an interrupt while waiting becomes an IOException.
				public BufferedImage read(int index, ImageReadParam param) throws IOException {
					try {
						gate.await();
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
					return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
				}
			};
		}
	}

	/**
	 * Checks the showing windows every 100 ms, 50 times, about 5 s, then fails with
	 * AssertionError.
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
	 * Depth-first: a child is checked before its descendants, and the first component of the type
	 * is returned, or null.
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
