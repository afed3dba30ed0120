/*
 * Declares one callback that hands an implementer a PageFormat.
 */
package unnamed;

import java.awt.print.PageFormat;

public interface PageFormatter {
	public void setPageFormat(PageFormat destini);
}
