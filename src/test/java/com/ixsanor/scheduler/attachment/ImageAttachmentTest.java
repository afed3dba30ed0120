package com.ixsanor.scheduler.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AbstractAttachment;
import unnamed.AttachmentIO;
import unnamed.AttachmentListModel;
import unnamed.EpsfFile;
import unnamed.FileHeader;
import unnamed.ImageFuture;
import unnamed.Strip2;
import unnamed.VersionInfo;

/**
 * Images attached to a sheet travel inside the schedule file: the save task writes each one as its
 * own section and links the sheet to it by number; the open path reads them back.
 */
public class ImageAttachmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a blank RGB PNG of the given size, so the tests can tell images apart by width and
     * height.
     */
    private File png(String name, int width, int height) throws IOException {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void imagesOfASheetAreSavedWithTheScheduleAndOpenedAgain() throws Exception {
        Strip2 sheet = new Strip2("1");
        AttachmentListModel<ImageAttachment> images = sheet.getAttachmentList(ImageAttachment.class);
        images.add(new ImageAttachment(png("set.png", 3, 2)));
        ImageAttachment costume = new ImageAttachment(png("costume.png", 5, 4));
        costume.setDescription("Red coat");
        images.add(costume);
        // The second image is made preferred, so its mark has to survive the round trip.
        images.setPreferred(costume);

        EpsfFile out = new EpsfFile(false, true);
        FileHeader header = new FileHeader();
        // This type is the one passed to readFile below.
        header.setExpectedType("EPS Schedule File");
        // Version 6.0.0 lies inside the 4.0.0 to 6.99.999 range that the read accepts.
        header.setSourceName(VersionInfo.fromPartsAt(6, 0, 0, new Date()).toVersionString());
        out.setPath(folder.getRoot().getPath());
        out.setFileName("a.msd");
        out.setHeader(header);
        // saveAttachments adds each image to out as its own section. writeAttachments then puts on
        // the sheet's XML the numbers linking it to those sections. Both run before writeAll
        // writes the file.
        AttachmentIO.saveAttachments(new List[] { java.util.Collections.singletonList(sheet) }, out);
        Element sheetXml = DocumentHelper.createElement("Sheet");
        AttachmentIO.writeAttachments(sheetXml, sheet);
        out.writeAll();

        EpsfFile in = new EpsfFile(false, true);
        in.setPath(folder.getRoot().getPath());
        in.setFileName("a.msd");
        in.readFile("EPS Schedule File", VersionInfo.fromPartsAt(4, 0, 0, new Date()),
            VersionInfo.fromPartsAt(6, 99, 999, new Date()), "SCHED_NEW_FILE_FORMAT", "SCHED_OLD_FILE_FORMAT");
        // Sections are kept by attachment id, so readAttachments can resolve the numbers held in
        // the sheet XML.
        Map<Integer, AbstractAttachment> loaded = new HashMap<Integer, AbstractAttachment>();
        for (Object key : in.getSectionKeys()) {
            AbstractAttachment att = AttachmentIO.loadAttachments(in.readSectionNamed((String) key),
                in.getSection((String) key));
            loaded.put(att.getId(), att);
        }
        // A fresh sheet takes the images, so nothing comes from the object that was saved.
        Strip2 opened = new Strip2("1");
        AttachmentIO.readAttachments(loaded, sheetXml, opened);

        AttachmentListModel<ImageAttachment> back = opened.getAttachmentList(ImageAttachment.class);
        assertEquals(2, back.size());
        // Index 1 is the costume, so both the order and the preferred mark came back.
        assertSame(back.get(1), back.getPreferred());
        assertEquals("Red coat", back.get(1).getDescription());
        assertEquals("costume.png", back.get(1).getFileName());
        Image image = back.get(1).getImage();
        assertEquals(5, image.getWidth(null));
        assertEquals(4, image.getHeight(null));
        // A width of 3 marks the set image, which is still first.
        assertEquals(3, back.get(0).getImage().getWidth(null));
    }

    @Test
    public void aFileThatHoldsNoImageIsRefused() throws Exception {
        // A .png name with text inside: the image is refused by its contents, not its extension.
        File text = folder.newFile("notes.png");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        try {
            new ImageAttachment(text);
            fail("a text file was taken as an image");
        } catch (IOException expected) {
        }
        // The file filter refuses a name without an image extension.
        assertEquals(false, new ImageAttachment.ImageFileFilter().accept(folder.newFile("notes.txt")));
    }

    /** An attachment read from a file is decoded in the background; its listeners get the image. */
    @Test
    public void listenersGetTheImageOnceItIsDecoded() throws Exception {
        ImageAttachment original = new ImageAttachment(png("prop.png", 7, 6));
        ImageAttachment copy = new ImageAttachment();
        // Copies the encoded bytes into an attachment that has no file, the way one read from a
        // schedule gets them.
        byte[] bytes = new byte[(int) original.getDataLength()];
        original.getData().get(bytes);
        copy.setData(bytes, bytes.length);

        ImageFuture future = new ImageFuture();
        copy.addImageListener(future);
        // getImage waits for the background decode; 7 is the width of the source PNG.
        assertEquals(7, future.getImage().getWidth(null));
        // getSize counts the encoded bytes.
        assertEquals(bytes.length, copy.getSize());
    }
}
