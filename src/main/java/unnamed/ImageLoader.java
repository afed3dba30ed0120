/*
 * Opens a file or other source as an ImageIO input stream and picks the first reader that accepts
 * it. It then decodes image 0, preferring an sRGB destination type, and blocks until the image
 * producer reports completion. The reader and stream are held from construction until close, which
 * finalize also calls. readImage must therefore come before close, because close nulls the reader.
 * ImageFileFilter uses the constructor and hasImageReader to decide, per file, whether a file
 * chooser lists it.
 */
package unnamed;

import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.swing.filechooser.FileFilter;

/**
 * Wrapper around the javax.imageio API to make working with the various
 * image encoding formats easier.
 */
public class ImageLoader {
    /**
     * Set together with reader in the constructor and cleared together in close, so both are null
     * or both are set.
     */
    private ImageInputStream input;
    private ImageReader reader;
    /**
     * Last decoded image; it stays null until a read succeeds.
     */
    private Image image;

    public ImageLoader(Object source) throws IOException {
        // An unreadable File produces a loader with no reader instead of an exception.
        if (source instanceof File) {
            if (!((File)source).canRead()) {
                // Set to null so that no input stream is created below.
                source = null;
            }
        }
        // ImageIO returns null when no stream provider handles the source, which also leaves the
        // loader without a reader.
        ImageInputStream tmpInput = source != null
                ? ImageIO.createImageInputStream(source) : null;
        if (tmpInput != null) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(tmpInput);
            if (!readers.hasNext()) {
                tmpInput.close();   // no readers so clean up
            } else {
                // Only the first matching reader is kept; any others are ignored.
                reader = readers.next();
                input = tmpInput;
            }
        }
    }

    public void finalize() throws Throwable {
        close();

        super.finalize();
    }

    public boolean hasImageReader() {
        return reader != null;
    }

    public Image readImage() throws IOException {
        // Without a reader this returns the previously decoded image, or null.
        if (reader!=null) {
            reader.setInput(input);
        
            // Set preferred color model to RGB
            ImageReadParam param = reader.getDefaultReadParam();
        
            // Forward-only readers skip the type search and decode with the default parameters.
            if(!reader.isSeekForwardOnly()) {
                Iterator<ImageTypeSpecifier> types = reader.getImageTypes(0);
                int i = 0;
            
                do {
                    if(!types.hasNext()){ break; }
                    // Takes the first sRGB type offered; if none is found, the destination stays
                    // at the reader's default.
                    ImageTypeSpecifier typeSpec = types.next();
                    ColorModel colorModel = typeSpec.getColorModel();
                    ColorSpace colorSpace = colorModel.getColorSpace();
                    if(colorSpace.isCS_sRGB()){
                        param.setDestinationType(typeSpec);
                        break;
                    }
                
                    i++;
                } while(true);
            }
                
            // Only image index 0 is decoded, so a multi-image source yields its first image.
            image = reader.read(0, param);

            // Blocks the calling thread until the decoded image reports completion.
            waitForImage(image);
        }
        
        return image;
    }

    /**
     * Adds a consumer to the image's producer and blocks until imageComplete is called with any
     * status, errors included. An interrupt ends the wait early.
     */
    private void waitForImage(Image imageToWaitFor) {
        final CountDownLatch latch = new CountDownLatch(1);

        imageToWaitFor.getSource().addConsumer(new NullImageConsumer() {
            public void imageComplete(int status) {
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            // Ignore - nothing to do.  If the image loads that's all that
            //          matters.
        }
    }

    public ImageWriter getImageWriter() {
        // Returns ImageIO's writer matching the current reader; the reader is null once close has
        // run.
        return ImageIO.getImageWriter(reader);
    }

    public void close() throws IOException {
        // A second call does nothing, because the reader is already null.
        if (reader!=null) {
            input.close();
            reader.dispose();
            reader = null;
            input = null;
        }
    }

    public static class ImageFileFilter extends FileFilter {
        /**
         * One answer per File per filter instance, so each file is probed once and later changes
         * to it are not seen.
         */
        private HashMap<File, Boolean> cache = new HashMap<File, Boolean>();
        private String description = 
                MessageResources.translate("IMAGELOADER_FILTER");

        public boolean accept(File pathname) {
            // Directories are always accepted so the chooser can navigate into them.
            if (pathname.isDirectory()) {
                return true;
            } else {
                try {
                    Boolean readable = cache.get(pathname);
                    if (readable == null) {
                        // A loader is opened only to test for a reader and is closed straight
                        // away.
                        ImageLoader reader = new ImageLoader(pathname);

                        readable = Boolean.valueOf(reader.hasImageReader());
                        reader.close();

                        cache.put(pathname, readable);
                    }
                    return readable.booleanValue();
                } catch (IOException ex) {
                    // A failure to open happens before the cache put, so such files are rejected
                    // but probed again on the next call.
                    return false;
                }
            }
        }

        public String getDescription() {
            return description;
        }
    }
}
