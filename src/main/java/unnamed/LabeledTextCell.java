/*
 * Shows three fixed strings in the left, centre and right columns of a white band, in black text
 * with the title style's font.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class LabeledTextCell extends TextCell
{
    private String leftText;
    private String centerText;
    private String rightText;

    public LabeledTextCell(String leftText, String centerText, String rightText)
    {
        super(null);
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
    }

    @Override
	public boolean isFixed()
    {
        return false;
    }

    @Override
	public Color backgroundColor(ProofSheetSettings pgs)
    {
        return Color.WHITE;
    }

    @Override
	public Color foregroundColor(ProofSheetSettings pgs)
    {
        return Color.BLACK;
    }

    @Override
	public Font font(ProofSheetSettings pgs)
    {
        return pgs.get(ProofSheetSettings.TITLE_KEY).getFont();
    }

    @Override
	public String textFor(ProofSheetSettings pgs, int i)
    {
        // The column codes are TextCell's COLUMN_LEFT, COLUMN_CENTER and COLUMN_RIGHT; any other
        // code gets null, which leaves that column empty.
        if(i == 2)
            return leftText;
        if(i == 0)
            return centerText;
        if(i == 4)
            return rightText;
        else
            return null;
    }
}
