package unnamed;

/*
  A row/column position in a table; -1 marks an unset position
 */

public class GridCell {
  private int row;
  private int column;
  
  public GridCell() {
    reset();
  }
  
  /**
   * Copies the position; the new cell is independent of the source.
   */
  public GridCell(GridCell cell) {
    row = cell.getRow();
    column = cell.getColumn();
  }
  
  public GridCell(int r, int c) {
    row = r;
    column = c;
  }
  
  public void reset() {
    row = -1;
    column = -1;
  }
  
  public void setPosition(int r, int c) {
    row = r;
    column = c;
  }
  
  public void copyFrom(GridCell cell) {
    row = cell.getRow();
    column = cell.getColumn();
  }
  
  public int getColumn() {
    return column;
  }
  
  public void setColumn(int column) {
    this.column = column;
  }
  
  public int getRow() {
    return row;
  }
  
  public void setRow(int row) {
    this.row = row;
  }
  
  public boolean sameColumn(GridCell otherCell) {
    boolean result = false;
    if (otherCell == null) return result;
    if (otherCell.getColumn() == column) result = true;
    return result;
  }
  
  public boolean sameRow(GridCell otherCell) {
    boolean result = false;
    if (otherCell == null) return result;
    if (otherCell.getRow() == row) result = true;
    return result;
  }
  
  /**
   * hashCode is not overridden, so equal cells may hash differently in hash-based collections.
   */
  @Override
  public boolean equals(Object nextCell) {
    boolean result = false;
    if (nextCell == null) return result;
    if (!(nextCell instanceof GridCell)) return result;
    GridCell gc2 = (GridCell) nextCell;
    if ((gc2.getColumn() == column) 
        && (gc2.getRow() == row)) {
      result = true;
    }
    return result;
  }
  
  /**
   * A cell is valid only when both row and column are set, neither being -1.
   */
  public boolean isValid() {
    boolean result = true;
    if (column == -1) result = false;
    if (row == -1) result = false;
    return result;
  }
  
  public void swapColumn(GridCell otherCell) {
    // First grab the column off the other cell
    int otherColumn = otherCell.getColumn();
    // Set the column on the other cell to this one
    otherCell.setColumn(column);
    // Set this column to the saved column
    column = otherColumn;
  }
  
  public void swapRow(GridCell otherCell) {
    // First grab the row off the other cell
    int otherRow = otherCell.getRow();
    // Set the row on the other cell to this one
    otherCell.setRow(row);
    // Set this row to the saved row
    row = otherRow;
  }
  
  /**
   * Exchanges both coordinates, so the two cells trade positions entirely.
   */
  public void swap(GridCell otherCell) {
    swapRow(otherCell);
    swapColumn(otherCell);
  }
  
  // Orders the two cells so the first has the lower column,
  // or the lower row within the same column
  static public void normalizeOrder(GridCell cell1, GridCell cell2) {
    // Within the same column only the rows are swapped. When the columns differ, the whole cells
    // are swapped, so (2,5),(7,3) becomes (7,3),(2,5).
    if (cell1.getColumn() == cell2.getColumn()) {
      if (cell1.getRow() > cell2.getRow()) {
        cell1.swapRow(cell2);
      }
    }
    if (cell1.getColumn() > cell2.getColumn()) {
      cell1.swap(cell2);
    }
  }
  
  @Override
  public String toString() {
    return "Cell( " 
      + String.valueOf(row) 
      + ", " 
      + String.valueOf(column) 
      + " )";
  }
}
