/*
 * Callback contract: a per-cell change report with its success, and a refresh.
 */
package unnamed;

public interface GridListener {

public void cellChanged(int rowIndex, int columnIndex, boolean succeeded);

public void refresh();

}
