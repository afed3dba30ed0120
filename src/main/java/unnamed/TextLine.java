package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

/**
 * One line of report text that draws and measures itself at the page's current flow position.
 */
public class TextLine extends PageItem {

    public Font font = new Font("Arial", Font.BOLD, 12);
    /**
     * 22 centers the text, 21 aligns it right; any other value, including the default 20, aligns
     * it left.
     */
    public int alignment = PageTimeUtil.ALIGN_LEFT;
    public float spaceAfter = 0;
    public float spaceBefore = 0;
    public float yPosition = 0;
    public boolean bottomBorder = false;
    
    public TextLine(PageItem2 page) {
        super (page, true );
    }

    public int getAlignment() { return alignment; }
    public boolean hasBottomBorder() { return bottomBorder; }
    public void setBottomBorder(boolean border ) { this.bottomBorder = border;}
    public void setAlignment(int alignmentType) { this.alignment = alignmentType; }
    public Font getFont() { return font; }
    public float getSpaceAfter() { return spaceAfter; }
    public void setSpaceAfter(float spaceAfter) { this.spaceAfter = spaceAfter; }
    public float getSpaceBefore() { return spaceBefore; }
    public void setSpaceBefore(float spaceBefore) { this.spaceBefore = spaceBefore; }
    public float getYPosition() { return yPosition; }
    public void setYPosition( float yPosition ) { this.yPosition = yPosition; }
    public void setFont(Font font) { this.font = font; }

      /**
     * Returns indication of whether or not the line will fit on the current 
     * page below the current flow position.
     * @param g2d - A Graphics2D object to be used to measure text
     * @param contents - The contents of the text line
     * @param extra - The space below the line being added (underline, white space)
     * @return true if the line will fit, else false
     */
    public boolean canFit( Graphics2D g2d, String contents, int extra ) {
        // Only the height is measured; the text may still be too wide for the page.
        Rectangle2D bounds = font.getStringBounds(contents, g2d.getFontRenderContext());
        // Determine if contents will fit on page
         if ( this.getY() + (int) bounds.getHeight() + extra >
               this.getPageHeight() - this.getMargin() ) 
             return false; //Contents does not fit
         
         return true;
    }
    
    /**
     * Draws text on the page at the current position and advances past it
     * @param g2d - Graphics to draw text upon
     * @param contents - The text to be drawn
     */
    public void drawText( Graphics2D g2d, String contents ) {
    
           // Placeholders are expanded before measuring, so the drawn text and its width agree.
           String value = PlaceholderExpander.expandPlaceholders( contents );
           LineMetrics lm = font.getLineMetrics(value, g2d.getFontRenderContext());
           Font old = g2d.getFont();
           // Write contents to page
           g2d.setFont( font );
           
           int yPos = 1; //Logical Offset
           // Shifts the origin to the current flow position so offsets are local; it is undone
           // below.
           g2d.translate( 0, this.getY() );

           if ( this.hasTopRule() ) {
                    g2d.drawLine(2, yPos, this.getWidth() - 2, yPos );
           }
          
           // Baseline sits one pixel below the top rule plus the font ascent.
           yPos+= 1+(int) lm.getAscent();
           int xPos = 2;
           
           //22 centers the text, 21 aligns it right, anything else aligns it left
           Rectangle2D bounds = font.getStringBounds(value, g2d.getFontRenderContext());
           if ( alignment == PageTimeUtil.ALIGN_CENTER ) 
                xPos=(this.getWidth() - (int) bounds.getWidth())/2;   //Center
           else if ( alignment == PageTimeUtil.ALIGN_RIGHT )
                xPos=(this.getWidth() - (int) bounds.getWidth()) -2;

           g2d.drawString( value, xPos, yPos );

           yPos += (int) ( lm.getDescent() + lm.getLeading() );

           // Draw Bottom Line
           if ( this.hasBottomBorder() ) {
                  yPos+=1; //Increment
                  g2d.drawLine(2, yPos, this.getWidth() - 2, yPos );
           }
           
           yPos +=1;
           // Translate and font are restored so the caller's Graphics2D is left as it was.
           g2d.translate( 0, -this.getY() );
           g2d.setFont( old );  //Reset

           // Move ahead to next area within this page
           advance( this.getY() + yPos );
    }


}
