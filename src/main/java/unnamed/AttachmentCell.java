/*
 * Lays out an image attachment as an expandable block three columns wide: the image sits in the
 * first third, and label-and-value paragraphs for each excluded field fill the other two. The
 * paragraphs are built once at construction from field values looked up through the pen provider.
 * measure wraps them into text layouts and fixes the column split and total height, and paint
 * draws from that stored state. measure must therefore run before paint and getHeight, and again
 * whenever width or scale changes.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttachmentCell extends BoundCell
{
    /**
     * Maps field names to their translations; being static, it is shared by every instance and
     * grows with each new field name.
     */
    private static HashMap<String, String> cache = new HashMap<String, String>();
    private final static boolean DEBUG_LAYOUT = false;
    private final static int PADDING = 9;
    private ImageAttachment attachment;
    private ArrayList<AttributedString> paragraphs;
    private ArrayList<TextLayout> layouts = new ArrayList<TextLayout>();
    private double imageScale;
    /**
     * Index into layouts of the first line that belongs to the second text column.
     */
    private int splitIndex;
    private int totalHeight;
    private int margin;

    public AttachmentCell(PenProvider peo, ProofSheetSettings pgs, ImageAttachment imageo)
    {
        super(peo);
        attachment = imageo;
        attachment.setOwner((Attachment2) null);
        // Runs after super and after the attachment is assigned, because fieldText reads both the
        // source and the attachment.
        buildParagraphs(pgs);
    }

    @Override
	public boolean isExpandable()
    {
        return true;
    }

    @Override
	public void measure(Graphics2D g2d, RenderContext rc)
    {
        // The first column keeps half of the paragraphs, rounded down; with five paragraphs,
        // indexes 0 and 1 go left and 2 to 4 go right.
        int i = paragraphs.size() / 2;
        // Margin of 9 device pixels expressed in layout units and rounded down; at scale 1.5 it is
        // 6.
        margin = (int)Math.floor(9D / rc.getScale());
        double d = computeWidth(rc);
        layouts.clear();
        int j = paragraphs.size();
        for(int k = 0; k < j; k++)
        {
            // the second half of the paragraphs goes to the second column
            if(k == i)
            {
                splitIndex = layouts.size();
            }
            Object obj = paragraphs.get(k);
            AttributedCharacterIterator attributedcharacteriterator = ((AttributedString) (obj)).getIterator();
            LineBreakMeasurer linebreakmeasurer = WrappedTextCell.createLineBreaker(g2d, attributedcharacteriterator);
            while(linebreakmeasurer.getPosition() < attributedcharacteriterator.getEndIndex()) 
            {
                // Each paragraph wraps into as many lines as fit the column width.
                layouts.add(linebreakmeasurer.nextLayout((float)d));
            }
        }

        double d1 = 0.0D;
        double d2 = 0.0D;
        int l = layouts.size();
        for(int i1 = 0; i1 < l; i1++)
        {
            // At the split, the first column's running height is saved and the second column
            // starts again from zero, so d1 and d2 end up as the two column heights.
            if(i1 == splitIndex)
            {
                d1 = d2;
                d2 = 0.0D;
            }
            TextLayout textlayout = layouts.get(i1);
            d2 += textlayout.getAscent() + textlayout.getDescent() + textlayout.getLeading();
        }

        d2 = (int)Math.ceil(Math.max(d1, d2));
        Image image = attachment.getImage();
        if(image != null)
        {
            // Column width in device pixels, so the image shrinks to fit the column but is never
            // enlarged, and the factor is divided back into layout units. With a column of 196 at
            // scale 1.5, a 588 by 300 image gets min(1, 294/588) / 1.5 = 0.333, about 100 units
            // tall.
            double d3 = d * rc.getScale();
            int j1 = image.getWidth(null);
            int k1 = image.getHeight(null);
            imageScale = Math.min(1.0D, d3 / Math.max(j1, k1)) / rc.getScale();
            // The cell is as tall as the image or the taller text column, whichever is more.
            d2 = Math.max(imageScale * k1, d2);
        }
        totalHeight = (int)Math.ceil(d2);
    }

    @Override
	public void paint(Graphics2D g2d, RenderContext rc)
    {
        ProofSheetSettings pgs = rc.getPgs();
        g2d.setColor(Color.BLACK);
        int i = computeWidth(rc);
        float f = 0.0F;
        // Text starts after one column width plus one margin, which leaves the first third to the
        // image.
        int j = i + margin;
        int k = layouts.size();
        for(int l = 0; l < k; l++)
        {
            if(l == splitIndex)
            {
                // The second text column starts one more column width and margin further right.
                j += i + margin;
                f = 0.0F;
            }
            TextLayout textlayout = layouts.get(l);
            // f tracks the baseline: ascent is added before drawing and descent plus leading
            // after, matching the heights summed in measure.
            f += textlayout.getAscent();
            // Right-to-left lines are pushed against the right edge of their column.
            textlayout.draw(g2d, j + (textlayout.isLeftToRight() ? 0.0F : (float)i - textlayout.getAdvance()), f);
            f += textlayout.getDescent() + textlayout.getLeading();
        }

        Image image = attachment.getImage();
        if(image != null)
        {
            int i1 = (int)Math.floor(imageScale * image.getWidth(null));
            int j1 = (int)Math.floor(imageScale * image.getHeight(null));
            // The image is centred horizontally in the first column, at the top of the cell.
            g2d.drawImage(image, (i - i1) / 2, 0, i1, j1, null);
        }
    }

    @Override
	public int getHeight()
    {
        return totalHeight;
    }

    /**
     * Two fixed field names return the attachment's file name and description; any other name is
     * translated and looked up in the source.
     */
    public String fieldText(String field)
    {
        if(field.equals("AttachmentFile"))
            return attachment.getFileName();
        if(field.equals("AttachmentDescription"))
            return attachment.getDescription();
        String s = cache.get(field);
        if(s == null)
        {
            s = MessageResources.translate(field);
            cache.put(field, s);
        }
        Object obj = lookup(s);
        // A missing value gives an empty string.
        if(obj == null)
            return "";
        if(obj instanceof List)
        {
            List list = (List)obj;
            int i = list.size();
            int j = 0;
            int k = 0;
            // Null entries are counted in j and entries that are blank after trimming in k; a list
            // that is all null or blank gives an empty string.
            for(int l = 0; l < i; l++)
            {
                Object obj1 = list.get(l);
                if(obj1 == null)
                {
                    j++;
                } else
                {
		    if ((String.valueOf(obj1).trim()).equals("")) {k++;}
		    
                }
            }

            if(j + k == i)
                return "";
            if(k != 0)
            {
                // blank entries are joined like missing ones
                ArrayList arraylist = new ArrayList(list);
                for(int i1 = 0; i1 < i; i1++) {
		    if ((String.valueOf(arraylist.get(i1)).trim()).equals(""))
			{arraylist.set(i1, null);}
		}
                list = arraylist;
            }
            // Each space followed by a newline in the joined text becomes a comma and a space.
            return ElementData.join(list).replace(" \n", ", ");
        } else
        {
            // A value that is not a list is converted with String.valueOf.
            return String.valueOf(obj);
        }
    }

    private final void buildParagraphs(ProofSheetSettings pgs)
    {
        // One paragraph per excluded field: the localized label and colon in bold, then a space
        // and the field value in the plain field font. For a four-letter label, characters 0 to 4
        // (label and colon) are bold and the rest are plain.
        paragraphs = new ArrayList<AttributedString>();
        Font font = pgs.get(ProofSheetSettings.FIELD_KEY).getFont();
        Font font1 = font.deriveFont(Font.BOLD);
        for(String name : pgs.getExcludedFields())
        {
            String s = ProofSheetSettings.localize(name) + ":";
            String s2 = s + " " + fieldText(name);
            AttributedString attributedstring = new AttributedString(s2);
            attributedstring.addAttribute(TextAttribute.FONT, font1, 0, s.length());
            attributedstring.addAttribute(TextAttribute.FONT, font, s.length(), s2.length());
            paragraphs.add(attributedstring);
        }

    }

    private final int computeWidth(RenderContext rc)
    {
        // A third of the width left after two margins, rounded down; a width of 600 with margin 6
        // gives 196.
        return (int)Math.floor(((rc.getWidth() - 2 * margin) / 3));
    }


}
