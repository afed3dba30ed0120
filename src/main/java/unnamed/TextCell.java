/*
 * Draws up to three single-line texts across one band, in left, centre and right columns, each
 * taken from textFor and expanded through resolve. Subclasses supply the colours, the font and the
 * raw text for each column. measure sets the band height to the tallest text, and paint fills the
 * background and draws each text aligned across the full width.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public abstract class TextCell extends BoundCell
{
    /**
     * The column codes equal Swing's LEFT, CENTER and RIGHT constants and are passed straight to
     * drawText as the horizontal alignment.
     */
    public static final int COLUMN_LEFT = 2;
    public static final int COLUMN_CENTER = 0;
    public static final int COLUMN_RIGHT = 4;
    /**
     * Order of measuring and painting.
     */
    private static final int COLUMNS[] = {
        COLUMN_LEFT, COLUMN_CENTER, COLUMN_RIGHT
    };
    private int height;

    public TextCell(PenProvider peo)
    {
        super(peo);
    }

    @Override
	public int getHeight()
    {
        return height;
    }

    @Override
	public void measure(Graphics2D g2d, RenderContext rc)
    {
        ProofSheetSettings pgs = rc.getPgs();
        g2d.setFont(font(pgs));
        // Reset here so that a shorter text on a later measure shrinks the band; if every column
        // is empty the height is 0.
        height = 0;
        int as[] = COLUMNS;
        int i = as.length;
        for(int j = 0; j < i; j++)
        {
            int k = as[j];
            height = Math.max(height, measureHeight(g2d, lookupText(pgs, k)));
        }

    }

    @Override
	public void paint(Graphics2D g2d, RenderContext rc)
    {
        ProofSheetSettings pgs = rc.getPgs();
        g2d.setColor(backgroundColor(pgs));
        g2d.fillRect(0, 0, rc.getWidth(), height);
        g2d.setColor(foregroundColor(pgs));
        g2d.setFont(font(pgs));
        int as[] = COLUMNS;
        int i = as.length;
        for(int j = 0; j < i; j++)
        {
            int k = as[j];
            // Vertical alignment 0 is Swing's CENTER, so the text is centred in the measured
            // height.
            drawText(g2d, lookupText(pgs, k), rc.getWidth(), height, k, 0);
        }

    }

    private final String lookupText(ProofSheetSettings pgs, int i)
    {
        String s = textFor(pgs, i);
        if(s != null)
        {
	    return resolve(s);
        } else
        {
            return null;
        }
    }

    public static int columnFor(int i)
    {
        switch(i)
        {
        case PageTimeUtil.ALIGN_LEFT:
            return COLUMN_LEFT;

        case PageTimeUtil.ALIGN_RIGHT:
            return COLUMN_RIGHT;

        default:
	    return COLUMN_CENTER;
        }
    }

    public abstract Color foregroundColor(ProofSheetSettings pgs);

    public abstract Color backgroundColor(ProofSheetSettings pgs);

    public abstract Font font(ProofSheetSettings pgs);

    public final String blankText(ProofSheetSettings pgs)
    {
        return "";
    }

    public abstract String textFor(ProofSheetSettings pgs, int i);
}
