/*
 * Carries one requested selection change: a GridCell built from the row and column, plus the
 * toggle and extend flags. All three are set once in the constructor and only read afterwards, and
 * SelectionHandler gives extend priority over toggle.
 */
package unnamed;

/**
 * <code>SelectionChange</code> holds selected cell with its state
 * 
 */
public class SelectionChange {

  private boolean extendSelection = false;
  private boolean toggleSelection = false;

  private GridCell cell = null;

  public SelectionChange(int row, int column, boolean toggleSel, boolean extendSel) {
    setState(row, column, toggleSel, extendSel);
  }

  private final void setState(int row, int column, boolean toggleSel, boolean extendSel) {
    this.cell = new GridCell(row, column);
    this.toggleSelection = toggleSel;
    this.extendSelection = extendSel;
  }

  public boolean isExtendSelection() {
    return this.extendSelection;
  }

  public boolean isToggleSelection() {
    return this.toggleSelection;
  }

  public GridCell getCell() {
    return this.cell;
  }

}
