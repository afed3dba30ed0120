package unnamed;

/**
 * A button whose look can be drawn by a set of state images; a styled tool bar hands its images to
 * each such button it holds.
 */
public interface PaintableButton
{
    /**
     * Sets the images that paint the button for its state, or null for the plain look.
     */
    public void addSelectionListener(ButtonImages painter);
}
