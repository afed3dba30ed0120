package unnamed;

import java.awt.Graphics2D;

/**
 * Text line whose item index and page header and footer come from the report page doing the
 * rendering.
 */
public class PropertyTextLine extends TextLine {
    
    public PropertyTextLine(AbstractReportPage page) {
        super(page);
    }

        @Override
        public AbstractReportPage getRenderer() {
                return (AbstractReportPage) super.getRenderer();
        }

        /**
         * Both texts are read for the renderer's current item, so they change as the renderer
         * moves on.
         */
        public String getNameText() {
                return getRenderer().getPageHeader(getItemIndex());
        }

        public String getValueText() {
                return getRenderer().getPageFooter(getItemIndex());
        }
        
 
        /**
         * Draws the above line for the text name within a renderer
         * @param g2d Graphics2D object
         * @param aboveLine
         */
        public void drawAbove( Graphics2D g2d, String aboveLine ) {
                if ( aboveLine == null || aboveLine.length() == 0 ) return;

                // Move down by half the white space before the line
                int spaceAbove = (int) UnitConverter.toPoints(spaceBefore);
                // Half of spaceBefore goes above the line; drawBelow adds the other half after the
                // value.
                advance(this.getY()+(spaceAbove / 2));
                
                // Ensure above line will fit on current page -- No trailing Space
                if (!canFit(g2d, aboveLine, 0)) {
                    //Then add line to the header of the next page
                    getRenderer().setPageHeader(1+ getItemIndex(), aboveLine);
                } else {
                    drawText(g2d, aboveLine);
                    int spaceAfterLine = (int) UnitConverter.toPoints(spaceAfter);
                    advance(this.getY() + spaceAfterLine);
                }
        } 
        
        /**
         * Draws the below line for the text value within a renderer
         * @param g2d - Graphics2D object 
         * @param belowLine - The below line for the text value within a renderer
         */
        public void drawBelow( Graphics2D g2d, String belowLine ) {
                if ( belowLine == null || belowLine.length() == 0 ) return;

                //Advance past the Text Item
                int spaceBelow = (int) UnitConverter.toPoints(yPosition);
                advance(this.getY()+ spaceBelow );

                // Draw the below line
                 if ( ! canFit(g2d, belowLine,0) ) {
                    //Add the line to the footer of the next page if it will not fit
                    getRenderer().setPageFooter(1+getItemIndex(), belowLine);
                } else {
                    drawText(g2d,  belowLine);
                    if ( hasBottomBorder() ) {
                        // A bottom border pushes the flow to the bottom margin, so nothing more
                        // fits on this page.
                        advance( this.getPageHeight() - this.getMargin() ); //Move to the bottom margin
                    } else {
                         int itemGap = (int) UnitConverter.toPoints(spaceBefore);
                         advance(this.getY() + itemGap/2);
                    }
                }
        }				

    private final int getItemIndex() {
            return getRenderer().itemIndex;
    }
}
