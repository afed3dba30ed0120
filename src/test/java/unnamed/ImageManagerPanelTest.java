package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The image manager window: a sheet picked in its table shows the sheet's images; prefer and
 * remove act on the image selected in the strip and mark the schedule changed.
 */
public class ImageManagerPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImageAttachment image(String name) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        return new ImageAttachment(file);
    }

    @Test
    public void preferAndRemoveTheSelectedImageOfASheet() throws Exception {
        // Recent schedules are created before the application instance is first got, the same
        // start-up order the other windowless tests here use.
        SchedulerApp.getDocumentManager().createRecentSchedules();
        SchedulerApp.getInstance();
        SchedulerApp.getDocumentManager().createSchedule(true, false);
        final ScheduleDocument document = SchedulerApp.getDocument();
        final Strip2 sheet = new Strip2();
        document.getBreakdownSheets().addStrip(sheet);
        final AttachmentListModel<ImageAttachment> images = sheet.getAttachmentList(ImageAttachment.class);
        images.add(image("a.png"));
        final ImageAttachment second = image("b.png");
        images.add(second);
        // The modified flag is cleared so that the last check can show that removal sets it again.
        document.setDocumentModified(false);

        SwingUtilities.invokeAndWait(() -> {
            ImageManagerPanel panel = new ImageManagerPanel(document);
            // Nothing is selected yet, so REMOVE starts disabled.
            assertFalse(panel.getAction(AttachmentListPanel.AttachmentAction.REMOVE).isEnabled());
            panel.showImages(sheet, second);
            assertSame(sheet, panel.getSelectedSource().getBoard());

            panel.getAction(AttachmentListPanel.AttachmentAction.PREFER).actionPerformed(null);
            assertSame(second, images.getPreferred());
            // PREFER is disabled once the selected image is already the preferred one.
            assertFalse(panel.getAction(AttachmentListPanel.AttachmentAction.PREFER).isEnabled());

            // This removes the preferred image. Removing it also clears the preferred slot,
            // leaving one image.
            panel.getAction(AttachmentListPanel.AttachmentAction.REMOVE).actionPerformed(null);
            assertEquals(1, images.size());
            assertNull(images.getPreferred());
            assertTrue(document.isDocumentModified());
        });
    }
}
