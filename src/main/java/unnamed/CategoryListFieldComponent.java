package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Represents a particular category entry in the schedule.
 * <P>
 * A category field holds one page per loaded category. Each page contains the
 * elements of that category, which are drawn as a numbered list, optionally
 * split into several columns.
 */
public class CategoryListFieldComponent extends WrappedTextCell {

    // constants
    private static final float fontSize = 14f; ///< font size of the title
    private static final float padding = 2f; ///< padding before each column

    // members
    public int columns = 1; ///< # of columns
    private int column = 0; ///< the current column
    public boolean truncated = false; ///< when set, draws a single column and does not indent -1 markers
    private Rectangle2D bounds; ///< bounding box for drawing of the entire category page
    public ArrayList pages = new ArrayList();   ///< the list of pages in this category
    private ArrayList labels;   // number label of each entry
    private ArrayList markers; // integers representing positions of titles
    private String category = ""; // the category whose elements are listed

    //======================================================================
    //================================= Constructor ======================
    //======================================================================

    /**
     * Do nothing but set the defaults.
     *
     * @param s
     */
    public CategoryListFieldComponent(DesignShape s) {
        super(s);

        spacing = 4;
    }

    //=====================================================================
    //===================================== Draw methods =================
    //=====================================================================
    /**
     * Lays out the category again from the top and invokes the drawAt() method.
     *
     * @param g2d - the Graphics2D object on which to render.
     */
    @Override
    public void drawContent(Graphics2D g2d) {
        if (orientation != 10)
            return;

        // Drops the cached lines so that layoutLines rebuilds the markers and labels for a fresh
        // pass from the top.
        layoutCache = null;

        // A value of -1 means nothing is skipped and leading title markers of the first page
        // become -3.
        skipLines = -1;

        // Rendering from the cell's own top: offsetY cancels getY(), so page coordinates in the
        // fit tests start at zero and clipBottom is the cell height.
        offsetY = -getY();
        clipBottom = getHeight();

        drawAt(g2d, 0, 0); // offsetY is handled in this method
    }

    /**
     * Accepts an arraylist of text lines and determines if the first line
     * and half of the second one fit above clipBottom.
     *
     * @param ll 
     * @return 
     */
    public boolean fitsHeight(ArrayList ll) {
        // don't allow main title to be the last line on page
        if (ll == null || ll.size() < 2) return true;
        TextLine tl = (TextLine) ll.get(0);
        TextLayout layout = tl.getLayout();

        double ascentH = Math.ceil(layout.getAscent());
        double descentH = Math.ceil(layout.getDescent());
        double leadingH = Math.ceil(layout.getLeading());

        // Vertical position of the first line's bottom on the page: offsetY plus getY() places the
        // cell, then the full first line is added.
        double height = offsetY + getY() + ascentH + descentH + leadingH;

        tl = (TextLine) ll.get(1);
        layout = tl.getLayout();

        ascentH = Math.ceil(layout.getAscent());
        descentH = Math.ceil(layout.getDescent());

        // Only half of the second line has to fit, so a title is never left alone at the bottom
        // with nothing of its entries visible below it.
        height += (ascentH + descentH) / 2d;
        return height <= clipBottom;
    }

    /**
     * Draws the lines of the category, starting after skipLines, typically
     * called by the drawContent() method.
     *
     * @param g2 
     * @param offX 
     * @param offY 
     */
    @Override
    public void drawAt(Graphics2D g2, int offX, int offY) {
        g2.setFont(getFont());
        bounds = computeBounds(g2, false);
        Shape oldClip = g2.getClip();
        g2.translate(getX(), getY());
        // Clip is in translated coordinates; the height stops one pixel short of the bounds so a
        // partial last line is not drawn past the border.
        g2.clip(new Rectangle2D.Double(padding, 0, getWidth()+1, bounds.getHeight()-1));

        float clipX = padding, clipY = 0f; // translated to origin already

        column = 0;
        // Sets column to 1 so the first column test and later advances start from the left edge.
        advanceColumn();
        Font f = getFont();

        FontRenderContext context = g2.getFontRenderContext();
        boolean drewLines = false;
        float minHeight = 0f; // height of the first line, kept free at the top of further columns
        ArrayList ltl = layoutLines(g2, "", getWidth() / columnCount());
        int count = ltl.size();

        // Only a fresh start (skipLines of 0 or -1) is refused when the title cannot fit; a
        // continued page still draws what it can.
        if(!fitsHeight(ltl) && skipLines <= 0) {
            setMeasuring(true);
            skipLines = -1;
            // The translate and the clip must be undone on every return path, or later drawing on
            // g2 is shifted and clipped.
            g2.translate(-getX(), -getY());
     
            g2.setClip(oldClip);
            return;
        }
        
        // With one column the per-column limit equals the line count, so only height forces a new
        // column.
        int pageCount = count; // to maximize # of rows and use skip feature
        if(columns > 1) {
            if(skipLines != -1) {
                int hidden = countHiddenRows();
                // Hidden -3 rows are drawn again on each continuation, so they are added back to
                // the rows still to be shown.
                pageCount = (pageCount - skipLines + hidden); // add in hidden rows
            }
            pageCount = rowsPerColumn(pageCount);
        }
        int totalShowing = 0;
        int pageShowing = 0; // lines shown in the current column
        int firstShowing = 0;
        int overflow = 0;
        for (int i = 0; i < count; i++) {
            int marker = ((Integer) markers.get(i)).intValue();
            int indent = (marker == -2 || marker == -3 || 
                (marker == -1 && truncated == true)) ? 0 : 25; // only numbered entries are indented
            int maxWidth = getWidth() / (columns == 0 ? 1 : columns) - indent;

            TextLine tl = (TextLine) ltl.get(i);
            TextLayout layout = tl.getLayout();

            double ascentHeight = Math.ceil(layout.getAscent());
            double descentHeight = Math.ceil(layout.getDescent());
            double leadingHeight = Math.ceil(layout.getLeading());

            if(i == 0) minHeight += (ascentHeight + descentHeight + leadingHeight);

            // A new column starts when the line would pass clipBottom, the column has its quota,
            // or half the line would pass the bounds; never while rows are still being skipped.
            if (((offsetY + getY() + clipY + ascentHeight > clipBottom) || (pageShowing == pageCount) ||
                   (clipY + descentHeight + leadingHeight + ascentHeight/2d > bounds.getHeight()-1))
               && skipLines < totalShowing) {

                // move to the next column; -1 if there is none left
                float nextX = advanceColumn();

                // No column left, or nothing shown yet: drawing stops here for this page.
                if(nextX == -1f || totalShowing == 0) {
                    if(offsetY + getY() + clipY + ascentHeight + descentHeight + leadingHeight > clipBottom
                            && nextX == -1f) {
                        overflow = 1;
                    }
                    if(totalShowing != 0) {
                        // The next page resumes from the first row not shown; for example, 12 rows
                        // shown gives skipLines 12.
                        skipLines = totalShowing; // continue from here on the next page
                        break;
                    }
                    skipLines = -1;
                    break;
                }

                boolean samePage = (pageShowing == pageCount);
                pageShowing = 0;

                clipX = nextX;
                clipY = 0;

                // leave room for the first line at the top of the new column
                if(columns > 1) {
                    // Keeps the first line's height empty at the top so columns line up below the
                    // title.
                    clipY = clipY + minHeight; 
                    // When the quota forced the break, the reserved title space counts as one row,
                    // so later columns hold one entry fewer.
                    pageShowing = (samePage == true) ? 1 : 0;
                }
            }

            // Rows before skipLines are counted but not drawn; -3 rows are titles repeated on
            // every page and are always drawn.
            if(totalShowing < skipLines && marker != -3) {
                // don't draw any rows
                totalShowing++;
            } else {
                clipY = (float) (clipY + ascentHeight); // text above baseline

                drawLayout(g2, layout, clipX + indent, clipY);

                totalShowing++;
                pageShowing++;
                drewLines = true;

                // draw label if numbered
                if(labels.size() != 0 && marker > -1) {
                    String s = (String) labels.get(marker);
                    if(s.trim().length()>0) {
                        Rectangle2D bounds = new TextLayout(s, f, context).getBounds();
                        float lw = (float) bounds.getWidth();
                        if(!s.equals("-1.")) { 
                            // Label is right-aligned to x = 23 within the 25-pixel indent; a label
                            // of "-1." is never drawn.
                            g2.drawString(s, clipX + 15f - lw + 8, clipY);
                        }
                    }
                }

                clipY = (float) (clipY + descentHeight + leadingHeight); // next line below
            }
        }

        if(overflow == 1) {
            // When the bottom of the page was reached with no column left, the cell overflows if
            // any row is left.
            setMeasuring(totalShowing < count);
          
        } else if( ((skipLines == 0)||(skipLines == 1)) && totalShowing <= 1) {
            setMeasuring(false);
        } else if(skipLines == -1 && totalShowing == 0) {
            setMeasuring(false);

        } else {
            setMeasuring(totalShowing < count);
        }

        // reset skipLines
        if(isMeasuring() == false)
            skipLines = -1;

        g2.translate(-getX(), -getY());
   
        g2.setClip(oldClip);

        if(drewLines) {

            Rectangle2D rect = bounds.getBounds2D();

            // Border is cut at clipBottom, measured in the same coordinates as bounds.
            if(bounds.getHeight() + bounds.getY() > clipBottom-offsetY) {
                rect.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), 
                    (clipBottom-offsetY)-bounds.getY());
            }

            drawBorders(g2, rect);
        }
        
    } //end drawAt

    /**
     * Estimates how many pieces of the given pixel height the list needs: the title at fontSize
     * plus two, then one line per entry of the first page, divided by the column count and rounded
     * up.
     */
    public int visibleLineCount(int pixels) {
        Font f = getFont();
        f = f.deriveFont(fontSize);
        LineMetrics metrics = f.getLineMetrics(category.toUpperCase(),
            new FontRenderContext(null,false,false));
        int titleHeight = (int)Math.ceil(metrics.getHeight()) + 2;
        int perEntry = 0;
        if(pages.size()>0) {
            perEntry = ((WrappedTextView)pages.get(0)).labels.size();
            if(columns > 1) {
            perEntry = perEntry / columnCount() + (perEntry % columnCount() == 0 ? 0 : 1);
            }
        }
        f = getFont();
        // Sample text with ascenders and descenders for a full line height.
        metrics = f.getLineMetrics("BbDdFfGgHhJjKkLlPpQqTtYy", new FontRenderContext(null,false,false));
        int proposed = titleHeight +
             ((int)Math.ceil(metrics.getAscent()) +
             (int)Math.ceil(metrics.getDescent()) + 
                 (int)Math.ceil(metrics.getLeading()))*perEntry - 1;
        // Integer division plus one; proposed already subtracts one, so an exact multiple is not
        // rounded up. For example, proposed 199 and pixels 100 gives 2.
        return ((proposed) / pixels) + 1;
    }

    
    /**
     * Rows per column for i rows: (i-1)/n + 1, plus one more when (i-1)%n is over zero. For
     * example, 10 rows in 3 columns gives 3 + 1 + 0 = 4.
     */
    public int rowsPerColumn(int i) {
        int pageCount = 0;
        int items = 0;
        pageCount = i - 1;
        return pageCount / columnCount() + 1 + ((pageCount % columnCount() > 0) ? 1 : 0);
    }
    
    // draws the title and the numbered entries only
    public void drawHeader(Graphics2D g2) {
        float clipX = 0f, clipY = 0f;

        g2.setFont(getFont().deriveFont(fontSize));
        Dimension dim = PageTimeUtil.textSize(category.toUpperCase(), g2);
        
        clipY = clipY + dim.height;
        
        g2.drawString(category.toUpperCase(), clipX, clipY);
        clipY = clipY + padding;
        int wsw = (int) dim.getWidth();
        g2.drawLine((int) clipX, (int) clipY, wsw, (int) clipY);

        // Wrapped columns restart just below the title underline.
        float startY = clipY; // use the initial clipY for any wrapped headings
        column = 0;

        advanceColumn();
        Font f = getFont();

        g2.setFont(f);

        FontRenderContext context = g2.getFontRenderContext();

        ArrayList ltl = layoutLines(g2, "", getWidth() / columnCount());
        int count = ltl.size();

        int pageCount = count; // to maximize # of rows and use skip feature
        if(columns > 1) {
            if(skipLines != -1) {
                int hidden = countHiddenRows();
                pageCount = (pageCount - skipLines + hidden); // add in hidden rows
            }
            pageCount = pageCount / columnCount() + ((pageCount % columnCount() == 0) ? 0 : 1);
        }
        int totalShowing = 0;
        int pageShowing = 0; // lines shown in the current column

        for (int i = 0; i < count; i++) {
            int marker = ((Integer) markers.get(i)).intValue();
            int indent = (marker == -2 || marker == -3 || 
                (marker == -1 && truncated == true)) ? 0 : 25; // only numbered entries are indented

            // Only indented (numbered) rows are drawn here; titles are left out.
            if(indent != 0) { // draw no headings
                int maxWidth = getWidth() / (columns == 0 ? 1 : columns) - indent;

                TextLine tl = (TextLine) ltl.get(i);
                TextLayout layout = tl.getLayout();

                double ascentHeight = Math.ceil(layout.getAscent());
                double descentHeight = Math.ceil(layout.getDescent());
                double leadingHeight = Math.ceil(layout.getLeading());

                if ((offsetY + getY() + clipY + ascentHeight + descentHeight + leadingHeight > clipBottom) ||
                    pageShowing == pageCount) {
                    // move to the next column; -1 if there is none left
                    float nextX = advanceColumn();

                    if (nextX == -1f || totalShowing == 0) {
                        if (totalShowing != 0) {
                            skipLines = totalShowing;
                        } else {
                            skipLines = -1;
                        }
                        // When not skipping empties and the rows shown exactly fill the cell
                        // height, the next page starts at zero.
                        if (!skipEmpty && totalShowing == getHeight() / (int) getLineHeight(g2, "", maxWidth)) {
                            skipLines = 0;
                        }
                        return;
                    }
                    pageShowing = 0;
                    clipX = nextX;
                    clipY = startY;
                }

                if(totalShowing < skipLines && marker != -3) {
                    // don't draw any rows
                    totalShowing++;
                } else {
                    clipY = (float) (clipY + ascentHeight); // text above baseline

                    drawLayout(g2, layout, clipX + indent, clipY);

                    totalShowing++;
                    pageShowing++;

                    // draw label if numbered
                    if(labels.size() != 0 && marker > -1) {
                        String s = (String) labels.get(marker);
                        if(s.trim().length()>0) {
                            Rectangle2D bounds = new TextLayout(s, f, context).getBounds();
                            float lw = (float) bounds.getWidth();
                            if(s.equals("-1.") == false)
                                g2.drawString(s, clipX + 15f - lw + 8, clipY);
                        }
                    }

                    clipY = (float) (clipY + descentHeight + leadingHeight); // next line below
                }
            }
        }

        // all lines were drawn
        skipLines = 0;
    }

    /**
     * Determines the bounds of the category and returns the bounding rectangle.
     *
     * @param g2
     * @param hit - whether or not to measure the lines when skipEmpty is set
     * @return the bounding box of the text lines.
     */
    @Override
    public Rectangle2D computeBounds(Graphics2D g2, boolean hit) {

        // Fixed-size cells return the owner's bounds. A cell already continued (skipLines of 1 or
        // more), or one ending above clipBottom, also moves clipBottom to its own bottom.
        if(skipEmpty == false) {
            if(skipLines >= 1) {
                clipBottom = offsetY + getY() + getHeight();
                return ownerBounds();
            } else if(hit == false) {
                return owner.getBounds();
            }
            if(offsetY + getY() + getHeight() < clipBottom) {
                clipBottom = offsetY + getY() + getHeight();
                return ownerBounds();
            }
        }

        // Only skipEmpty cells grow or shrink with their content; the others keep getHeight().
        float height = (skipEmpty == false) ?
            getHeight() : measureHeight(g2, "", getWidth() / columnCount(), hit);

        return new Rectangle2D.Float(getX(), getY(), getWidth()+1, height);


    } // end computeBounds()

    /**
     * Constructs the list of text lines of all pages and caches it.
     *
     * @param g2
     * @param header_txt - ignored
     * @param w: the column width
     * @return ArrayList contains TextLine objects.
     */
    @Override
    public ArrayList layoutLines(Graphics2D g2, String header_txt, float w) {
        // The cache is kept until drawContent clears it, so labels and markers stay in step with
        // the cached lines.
        if(layoutCache != null) return layoutCache; // for measureHeight calls...
      
        ArrayList layout = new ArrayList();
        labels = new ArrayList(); // number labels
        markers = new ArrayList(); // end of heading indicator

        int size = pages.size();
        int lineCount = 0;
        
        for (int i = 0; i < size; i++) { //for each page
            WrappedTextView tvpe = (WrappedTextView) pages.get(i);
            String s = "";

            ArrayList ltlpage = tvpe.layoutLines(g2, s, w);
            int tempCount = ltlpage.size();
            lineCount += tempCount;

            // On a fresh start only the first page's leading titles become -3; on a continuation,
            // every page that has a line left to show gets them too.
            if (skipLines == -1) { 
                if(i == 0) {
                    convertLeadingMarkers(tvpe.tags);
                }
            } else if (lineCount > skipLines) { // i.e. there will be a line to show
                convertLeadingMarkers(tvpe.tags);
            }
            layout.addAll(ltlpage);
            
            // labels and markers are appended page by page, in the same order as the lines, so
            // index i of markers matches line i.
            labels.addAll(tvpe.prefixes);
            // need to accompany layout with raw markers
            markers.addAll(tvpe.tags);
        }

        // show a single blank line when there are no pages
        if(size == 0 && skipEmpty == false) { 
            // Marker -2 marks a title row, so the blank line is not indented or numbered.
            layout.add(new TextLine(" ", new TextLayout(" ", getFont(), g2.getFontRenderContext())));
            Integer I = new Integer(-2);
            markers.add(I);
        }
        
        // renumber
        renumberMarkers();
        
        // do cache
        layoutCache = layout;
        return layoutCache;
    }




    /**
     * Renumbers the non-negative markers consecutively.
     */
    private final void renumberMarkers() {
        int counter = 0;
        int size = markers.size();
        
        for(int i = 0; i < size; i++)
            if(((Integer)markers.get(i)).intValue() >= 0)
                markers.set(i, new Integer(counter++));
    }




    /**
     * Replaces the leading run of -2 markers in the passed in ArrayList
     * with -3.
     */
    private static void convertLeadingMarkers(ArrayList l) {
        int size = l.size();
        for(int i = 0; i < size; i++) {
            if(((Integer) l.get(i)).intValue() == -2)
                l.set(i, new Integer(-3));
            else
                return; // don't replace more than what's leading
        }
    }

    /**
     * Return the length of the first run of -3 in markers
     */
    private final int countHiddenRows() {
        // Only the first run is counted; for example, markers -3,-3,0,-3 give 2.
        int count = 0;
        int size = markers.size();
        for(int i = 0; i < size; i++) {
            if(((Integer) markers.get(i)).intValue() == -3)
                count++;
            else if(count > 0)
                return count;
        }
        return count;
    }



    /**
     * Returns the number of pixels the lines take when drawn from skipLines on.
     *
     * @param g2
     * @param header_text
     * @param w
     * @param hit - stop at clipBottom
     * @return the height the surrounding rectangle should be set to.
     */
    @Override
    public float measureHeight(Graphics2D g2, String header_text, float w, boolean hit) {

        ArrayList ltl = layoutLines(g2, header_text, w);

        int count = ltl.size();
        
        int pageCount = count; // to maximize # of rows and use skip feature
        if(columns > 1) {
            if(skipLines != -1) {
                int hidden = countHiddenRows();
                pageCount = (pageCount - skipLines + hidden); // add in hidden rows
            }
            pageCount = rowsPerColumn(pageCount);
        }
        float height = 0f;
        int totalShowing = 0;
        int pageShowing = 0;
        int clipY = offsetY + getY(); // where the lines appear on the page

        for (int i = 0; i < count; i++) {
            TextLine tl = (TextLine) ltl.get(i);
            TextLayout layout = tl.getLayout();
            
            double ascentHeight = Math.ceil(layout.getAscent());
            double descentHeight = Math.ceil(layout.getDescent());
            double leadingHeight = Math.ceil(layout.getLeading());

            if (hit == true && clipY + ascentHeight + descentHeight + leadingHeight > clipBottom) {
                return height;
            }

            int marker = ((Integer) markers.get(i)).intValue();
            if(totalShowing < skipLines && marker != -3) { 
                totalShowing++;
            } else {
                // Measurement stops when one column's quota is filled, since later rows go in
                // further columns beside it.
                if(pageShowing == pageCount) {
                    return height;
                }
                clipY = (int) (clipY + (ascentHeight + descentHeight + leadingHeight));
                height = (float) (height + (ascentHeight + descentHeight + leadingHeight));

                pageShowing++;
                // Repeated titles count toward totalShowing only here, keeping the count in step
                // with drawAt.
                if(marker == -3) {
                    totalShowing++;
                }
            }
        }

        return height;
    }



    //====================================================================
    //=============================== Layout methods ===================
    //====================================================================
    
    private final int columnCount() {
        // A truncated cell, or one with columns set to 0, lays out as a single column.
        return (truncated == false && columns != 0 ? columns : 1);
    }

    /**
     * Moves to the next column and returns its x position.
     * 
     * @return -1 is returned if there is no column left.
     */
    private final float advanceColumn() {
        column++;

        if(truncated == true) {
            return -1f;
        } 

        // Columns are numbered from 1, so column x is (column-1) times the column width plus
        // padding; for width 300 and 3 columns, column 2 starts at 102.
        if(column > columns) {
            return -1f;
        }
        
        float cw = getWidth() / columnCount(); // column width
        float  cx = (column-1) * cw + padding; // column x position
        
        return cx;
    }



    /**
     * Reloads the pages of this category.
     *
     * @param o - The collection of "keys" for all elements in this category.
     */
    @Override
    public void setFieldValue(Object o) {
        HashSet dbkeys = (HashSet) o;

        // A null value leaves the current pages as they are.
        if(dbkeys != null) {
            pages = new ArrayList();
            loadPages(dbkeys, category);
        }

    }

    /**
     * Adds a page with the elements of the given keys that belong to the category.
     */
    public void loadPages(HashSet dbkeys, String category) {
        if(!SchedulerApp.hasDocument())
            return; // loading of pages needs a document
        if(FileUtils.isBlank(category)) return;
        ArrayList pl = new ArrayList(); // page labels
        ArrayList number_texts = new ArrayList(); // number labels
        ElementStore es = SchedulerApp.getDocument().getElements();
   
        ArrayList dbel = es.getElementsByKeys(dbkeys);

        // fetch all elements and fill pages
        int size = dbel.size();
        for (int i = 0; i < size; i++)
        {
            ElementData2 el = (ElementData2) dbel.get(i);
            if (el == null) {
                continue;
            } else if(category.equals(el.getAnchor()) == false) { 
                continue;
            }

            pl.add(el.getName());
            String s = el.getCategory();
            // A blank category label becomes " ", which the label test skips after trimming.
            s = (s != null && s.length() != 0) ? s+"." : " ";
            number_texts.add(s);
        }

        // An empty category adds no page, so it takes no rows.
        if(pl.size() == 0)
            return;

        WrappedTextView tvpe = new WrappedTextView(owner);

        tvpe.fieldName = category;

        tvpe.labels = pl;
        tvpe.prefixes = number_texts;
        tvpe.skipEmpty = skipEmpty;
        tvpe.wrap = wrap;
        tvpe.setSize(getWidth(), getHeight());
        tvpe.setLocation(getX(), getY());
        tvpe.setFont(getFont());
        tvpe.layout = this;
        // pass through the skipping data
        tvpe.skipLines = skipLines;
        tvpe.offsetY = offsetY;
        tvpe.clipBottom = clipBottom;

        pages.add(tvpe);
        
    } // end method



    //============================= Data methods ========================

    /**
     * Creates a copy of this component for the given shape.
     * @param s
     */
    @Override
    public Object createCopy(DesignShape s) {
        WrappedTextCell dest = new CategoryListFieldComponent(s);
        
        return copyFrom(dest);
    }
    
    @Override
    public Object copyFrom(WrappedTextCell abstractPage) {
        // Copies the column settings before the base copy.
        if(abstractPage == null) return abstractPage;
        
        ((CategoryListFieldComponent) abstractPage).columns = columns;
        ((CategoryListFieldComponent) abstractPage).truncated = truncated;
        ((CategoryListFieldComponent) abstractPage).category = category;
        
        return super.copyFrom(abstractPage);
    }

    @Override
    public boolean isLayoutEnabled() {
        return false;
    }

    @Override
    public boolean isPaintable() {
        return false;
    }


    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            sb.append((WrappedTextView) pages.get(i));
            sb.append("\n");
        }
        return sb.toString();
    } // end method

    public int getColumns() {
        return columns;
    }

    public void setColumns(int i) {
        columns = i; return;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Reloads the entries of the named category.
     *
     * @param upName 
     */
    @Override
    public void onTextChanged(String upName) {
        if (SchedulerApp.hasDocument()) {
            try {

                // An empty name leaves the pages as they are.
                if (upName.equals("")) {
                    return;
                }
                category = upName;
                
                ElementStore elementStore = SchedulerApp.getDocument().getElements();
                if (elementStore != null) {
                    HashSet keys = elementStore.getKeysInCategory(upName);
                    if(keys != null)
                        setFieldValue(keys);
                }

            } catch (Exception e) {
                TraceLog.trace("CategoryListFieldComponent", "Error in setting category Name ");
            }
        }
    } // end method
    
    public boolean isTruncated() {
        return truncated;
    }
    public void setTruncated(boolean t) {
        truncated = t;
    }

    private final Rectangle2D ownerBounds() {

        return owner.getBounds();
    }
}
