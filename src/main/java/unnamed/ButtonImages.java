package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Properties;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;

/**
 * Manages a set of up to four state-dependent button images, where it is
 * possible for all four images to be specified. In the most common case,
 * however, only two of the images are used: the <code>unselected</code> and
 * <code>selected</code> frames.
 * 
 */
public class ButtonImages
{
    
    /**
     * Loads an image button set based on the name of the operating system
     * and version. The images loaded are <em>unselected</em> and
     * <em>selected</em>, scaled to the specified size. The image files are
     * <code>Common/UnselectedSquare<em>os</em>Button.png</code> and
     * <code>Common/SelectedSquare<em>os</em>Button.png</code>, where
     * <em>os</em> is one of <code>Tiger</code>, <code>Leopard</code>,
     * <code>SnowLeopard</code>, or <code>--</code> for an unknown OS.
     * 
     * @param size
     *            the size to which to scale the image, or 0, if it should be
     *            left unscaled
     * @return an object containing the images, or null, if either image could
     *         not be loaded
     */
    public static ButtonImages load(int size)
    {
        String qualifier = getOsVersionSuffix();
        StringBuilder builder = new StringBuilder("Common/");
        
        // For example, on 10.5 this gives "Common/UnselectedSquareLeopardButton.png".
        String unselName = builder.append("UnselectedSquare").append(qualifier).append("Button.png").toString();
        Image unselected = loadImage(unselName, size);
        
        // Cuts the builder back to the "Common/" prefix so the selected name can reuse it.
        builder.setLength("Common/".length()); // truncate
        String selName = builder.append("SelectedSquare").append(qualifier).append("Button.png").toString();
        Image selected = loadImage(selName, size);
        
        if (unselected == null || selected == null)
            return null;
        // The selected image is passed as the armed image too, so an armed button looks selected;
        // armedSelectedImage is null and falls back to selectedImage.
        return new ButtonImages(unselected, selected, selected, null); // default
    }
    
    /*
     * Get the suffix containing the OS name and version, if available, for the
     * Macintosh OS X, where this feature of option images is supported.
     */
    public static String getOsVersionSuffix()
    {
        Properties props = System.getProperties();
        String qualifier = "--";
        
        if (PageTimeUtil.equalsNullSafe(props.getProperty("os.name"),
            "Mac OS X"))
        {
            // If os.version is missing, "0.0" gives major 0, so the qualifier stays "--".
            String version = props.getProperty("os.version", "0.0");
            int dot = version.indexOf('.');
            
            int major = -1, minor = -1;
            try
            {
                // The end is the second dot or the end of the string. For example, "10.6.8" gives
                // major 10 and minor 6, and "10.6" gives minor 6.
                int end = version.length(); // assume single dot
                if (dot >= 0)
                    if ((end = version.indexOf('.', dot + 1)) < 0)
                        end = version.length();
                
                // With no dot, dot is -1 and substring throws StringIndexOutOfBoundsException,
                // which the NumberFormatException handler does not catch.
                major = Integer.valueOf(version.substring(0, dot));
                minor = Integer.valueOf(version.substring(dot + 1, end));
                
                // 10.4 maps to Tiger, 10.5 to Leopard, and every other 10.x to SnowLeopard; any
                // major other than 10 gives "--".
                qualifier = (major != 10 ? "--" : // unknown (not 10.x)
                    (minor == 4 ? "Tiger" : minor != 5 ? "SnowLeopard" : "Leopard")
                // any other 10.x minor is treated as SnowLeopard
                    );
                
            } catch (NumberFormatException ex)
            {
                qualifier = "--"; // unknown, bad number
            }
            
        } // if (Mac OS X)
        else
            qualifier = "--"; // unknown OS name
        
        return qualifier;
    }
    
    /*
     * Creates an Image from the named path and resolution.
     */
    public static Image loadImage(String path, int size)
    {
        if (path != null)
        {
            // Icons are loaded through SchedulerApp; a path that cannot be found returns null, and
            // load then returns null as well.
            ImageIcon icon = SchedulerApp.getIconManager().getImageIcon(path);
            if (icon != null)
            {
                Image image = icon.getImage();
                
                if (size != 0)
                {
                    // Scales to a square of size by size, whatever the source aspect ratio.
                    image = image.getScaledInstance(size, size,
                        Image.SCALE_FAST);
                    // getScaledInstance returns lazily; asking for the width starts the scaling
                    // now rather than at first paint.
                    image.getWidth(null); // forces the load
                } // if (size != 0) -- otherwise leave it alone
                
                return image;
            }
        }
        return null;
    }
    
    private Image normalImage, armedImage;
    
    private Image selectedImage, armedSelectedImage;
    
    /**
     * Constructor for <code>ButtonImages</code> specifies the full four-valued
     * state set of images.
     *
     *@param normalImage
     *            the image when the button is neither armed nor selected
     *@param armedImage
     *            the image when the button is armed but not selected
     *@param selectedImage
     *            the image when the button is selected but not armed
     *@param armedSelectedImage
     *            the image when the button is both armed and selected
     */
    public ButtonImages(Image normalImage, Image armedImage,
        Image selectedImage, Image armedSelectedImage)
    {
        this.normalImage = normalImage;
        this.armedImage = armedImage;
        this.selectedImage = selectedImage;
        this.armedSelectedImage = armedSelectedImage;
    }
    
    /**
     * Retrieve the button image given <code>model</code>'s state.
     * 
     * @param model
     *            the button model
     * @return the correct image based on <code>model</code>'s state, which may
     *         be null, if images of the requested type or any possible
     *         substitute are unavailable
     */
    public Image getImage(ButtonModel model)
    {
        return imageFor(model.isArmed(), model.isSelected());
    }
    
    /**
     * Retrieves the image with the specified state. If the specfied state image
     * is null, the code tries the regular unarmed version of the image, and
     * finally tries the regular unselected version.
     *
     *@param armed
     *            whether the button is armed or not
     *@param selected
     *            whether the button is selected or not
     *@return the button image if possibly a substituted version of it of the
     *         requested type is not available
     */
    public Image imageFor(boolean armed, boolean selected)
    {
        // Falls back in this order: the exact state, then unarmed with the same selection, then
        // normal. An armed, unselected button with no armedImage shows normalImage.
        Image image = selectImage(armed, selected);
        if (image == null)
        {
            image = selectImage(false, selected);
            if (image == null)
                image = selectImage(false, false); // we won't go any lower!
        }
        return image;
    }
    
    /**
     * Paint the button, if available, based on its state.
     * 
     * @param g
     *            a <code>Graphics</code> object in which to paint
     * @param model
     *            a <code>ButtonModel</code> used to obtain the state of the
     *            button
     */
    public void paint(Graphics g, ButtonModel model)
    {
        Image image = getImage(model);
        if (image != null)
            g.drawImage(image, 0, 0, null);
    } // choose correct version
    
    /*
     * Select the proprer image after considering the button state possibilities.
     */
    private final Image selectImage(boolean armed, boolean sel)
    {
        return armed ? (sel ? armedSelectedImage : armedImage) : (sel ? selectedImage : normalImage);
    }
    
}
