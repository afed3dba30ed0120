/*
 * Carries the proof sheet settings, scale and width that cells read while measuring and painting.
 */
package unnamed;

public class RenderContext
{
    private ProofSheetSettings pgs;
    /**
     * Zero until setScale runs; AttachmentCell divides by it, so it must be set before measuring.
     */
    private double scale;
    private int width;

    public RenderContext(ProofSheetSettings pgs)
    {
        this.pgs = pgs;
    }

    public ProofSheetSettings getPgs()
    {
        return pgs;
    }

    public void setScale(double d)
    {
        scale = d;
    }

    public void setWidth(int i)
    {
        width = i;
    }

    public int getWidth()
    {
        return width;
    }

    public double getScale()
    {
        return scale;
    }
}
