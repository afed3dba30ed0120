/*
 * Renders a header or footer band as black text on white, using the font of the day-break style.
 * Text appears in one column only, the one columnFor picks from that style's size value. It is the
 * title format for a START anchor and the footer format otherwise. The anchor is checked for null
 * at construction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

public class AnchoredTextCell extends TextCell
{
    private Anchor anchor;
    private int padding;
    private StripView2 source;
    private TaskList target;

    public AnchoredTextCell(PenProvider peo, StripView2 bi, TaskList mt, Anchor anchor)
    {
        super(peo);
        Objects.requireNonNull(anchor);
        this.anchor = anchor;
        source = bi;
        target = mt;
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
        return pgs.get(TextStyle.STYLE_DAY_BREAK).getFont();
    }

    @Override
	public String textFor(ProofSheetSettings pgs, int i)
    {
        // Every column other than the one columnFor chooses gets null, which TextCell treats as an
        // empty column.
        if(i != columnFor(pgs.get(TextStyle.STYLE_DAY_BREAK).getSize()))
        {
            return null;
        }
        if(anchor == Anchor.START)
        {
            return pgs.getTitleFormat();
        } else
        {
            return pgs.getFooterFormat();
        }
    }

    @Override
	public Strip2 decorate(Strip2 pis)
    {
	SummaryFormatter sf = new SummaryFormatter(target);
	sf.fillDetails(source, true);

	return null;
    }

    @Override
	public ElementData decorate(ElementData ped)
    {
        PlaceholderExpander.hasBracedPlaceholder(ped.getSequence());
        PlaceholderExpander.setDefaultText(ped.getComment());
        return ped;
    }

    public enum Anchor
    {
        START,
        END
    }


}
