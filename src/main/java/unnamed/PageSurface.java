/*
 * Contract for a printable page component: drawing, bounds, page number and validating its
 * component tree.
 */
package unnamed;

import java.awt.Graphics;

public interface PageSurface {
    void print(final Graphics g);
    void setBounds(final int x,final int y, final int w, final int h);
    void setPageNumber(final int pageIndex);
    int getPageNumber();
    void invalidate();
    void validateTree();
}
