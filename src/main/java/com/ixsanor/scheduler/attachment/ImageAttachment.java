package com.ixsanor.scheduler.attachment;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import unnamed.AbstractAttachment;
import unnamed.Attachment2;
import unnamed.ImageItem;
import unnamed.ImageListener;

/**
 * An image attached to a sheet or an element. The image file's bytes are kept as the attachment's
 * data, so the image travels inside the schedule file; it is decoded on first use.
 */
public class ImageAttachment extends AbstractAttachment implements ImageItem {

    /** Decodes images off the event thread, one at a time. */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ImageAttachmentLoader");
        t.setDaemon(true);
        return t;
    });

    private Image image;
    private boolean decoded;
    private Future<?> pending;
    private List<ImageListener> waiting = new ArrayList<ImageListener>();
    private Attachment2 owner;

    /**
     * An empty attachment; its data comes from load/readData when a schedule file is opened.
     */
    public ImageAttachment() {
        super();
    }

    /**
     * Reads an image file into a new attachment.
     * @throws IOException when the file can't be read or holds no image that can be decoded.
     */
    public ImageAttachment(File file) throws IOException {
        super(file);
        byte[] bytes = Files.readAllBytes(file.toPath());
        Image read = decode(ByteBuffer.wrap(bytes));
        if (read == null) {
            throw new IOException("Not a readable image: " + file);
        }
        setData(bytes, bytes.length);
        synchronized (this) {
            image = read;
            decoded = true;
        }
    }

    public void setOwner(Attachment2 owner) {
        this.owner = owner;
    }

    /**
     * Returns the decoded image, decoding it now if no load has done so yet; null when the data
     * holds no readable image.
     */
    public synchronized Image getImage() {
        if (!decoded) {
            image = decode(getData());
            decoded = true;
        }
        return image;
    }

    /**
     * Calls the listener with the image: at once when it is decoded already, else on the event
     * thread once a background load has decoded it.
     */
    public void addImageListener(ImageListener listener) {
        Image ready;
        synchronized (this) {
            if (!decoded) {
                waiting.add(listener);
                if (pending == null) {
                    pending = LOADER.submit(new Runnable() {
                        public void run() {
                            loadAndNotify();
                        }
                    });
                }
                return;
            }
            ready = image;
        }
        listener.imageLoaded(this, ready);
    }

    private final void loadAndNotify() {
        final Image loaded = decode(getData());
        final List<ImageListener> listeners;
        synchronized (this) {
            image = loaded;
            decoded = true;
            listeners = new ArrayList<ImageListener>(waiting);
            waiting.clear();
            pending = null;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (ImageListener l : listeners) {
                    l.imageLoaded(ImageAttachment.this, loaded);
                }
            }
        });
    }

    /**
     * Waits for a running load to finish.
     */
    public void dispose() throws InterruptedException {
        Future<?> load;
        synchronized (this) {
            load = pending;
        }
        if (load != null) {
            try {
                load.get();
            } catch (ExecutionException ex) {
                // the load failed; the image stays unreadable
            }
        }
    }

    public void readData(InputStream dataIn, int length) throws IOException {
        super.readData(dataIn, length);
        forgetImage();
    }

    public void setData(byte[] data, int length) {
        super.setData(data, length);
        forgetImage();
    }

    private synchronized void forgetImage() {
        image = null;
        decoded = false;
    }

    private static Image decode(ByteBuffer data) {
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException ex) {
            return null;
        }
    }

    public long getSize() {
        return getDataLength();
    }

    public String getSourcePath() {
        return getPath();
    }

    public String getFileName() {
        return new File(getPath()).getName();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        addChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        removeChangeListener(listener);
    }

    /**
     * Shows folders and the files whose suffix an installed image reader knows.
     */
    public static class ImageFileFilter extends javax.swing.filechooser.FileFilter {

        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                return false;
            }
            String suffix = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            for (String known : ImageIO.getReaderFileSuffixes()) {
                if (known.equalsIgnoreCase(suffix)) {
                    return true;
                }
            }
            return false;
        }

        public String getDescription() {
            StringBuilder sb = new StringBuilder();
            for (String known : ImageIO.getReaderFileSuffixes()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("*.").append(known);
            }
            return sb.toString();
        }
    }
}
