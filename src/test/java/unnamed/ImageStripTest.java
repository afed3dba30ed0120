package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A sheet's image strip: the navigation actions step through the images and follow the selection,
 * and the description shown is the selected image's.
 */
public class ImageStripTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImageAttachment image(String name, String description) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageAttachment image = new ImageAttachment(file);
        image.setDescription(description);
        return image;
    }

    @Test
    public void navigationActionsStepThroughTheImages() throws Exception {
        final AttachmentListModel<ImageAttachment> images = new AttachmentListModel<ImageAttachment>();
        images.add(image("a.png", "first"));
        images.add(image("b.png", "second"));
        images.add(image("c.png", "third"));

        // A lambda cannot assign a local variable, so the strip built on the event thread is
        // passed out through this array.
        final ImageStrip[] holder = new ImageStrip[1];
        SwingUtilities.invokeAndWait(() -> {
            ImageStrip strip = new ImageStrip(false);
            strip.setModel(images);
            // With index 0 selected, PREVIOUS has nowhere to go and is disabled, while NEXT is
            // enabled.
            strip.setSelectedIndex(0);
            holder[0] = strip;
        });
        ImageStrip strip = holder[0];
        assertFalse(strip.getNavigationAction(ImageNavigation.PREVIOUS).isEnabled());
        assertTrue(strip.getNavigationAction(ImageNavigation.NEXT).isEnabled());
        // The description follows the selected image, so it changes along with NEXT.
        assertEquals("first", strip.getDescription());

        SwingUtilities.invokeAndWait(() -> strip.getNavigationAction(ImageNavigation.NEXT).actionPerformed(null));
        assertSame(images.get(1), strip.getCurrentImage());
        assertEquals("second", strip.getDescription());

        // At the last index, NEXT and LAST are disabled and FIRST is enabled again.
        SwingUtilities.invokeAndWait(() -> strip.getNavigationAction(ImageNavigation.LAST).actionPerformed(null));
        assertSame(images.get(2), strip.getCurrentImage());
        assertFalse(strip.getNavigationAction(ImageNavigation.NEXT).isEnabled());
        assertFalse(strip.getNavigationAction(ImageNavigation.LAST).isEnabled());
        assertTrue(strip.getNavigationAction(ImageNavigation.FIRST).isEnabled());

    }
}
