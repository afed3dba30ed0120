package unnamed;

/**
 * Encapsulates the relevant states for a list side view GUI.
 * <p>Description: Encapsulates the relevant states for a list side view GUI.</p>
 */
public class ViewOptions extends BooleanFlags {

   /**Tracks whether the view is to be shown in compact mode*/
   private boolean compactView = false;
   /**Tracks whether the view is to display a grid by row boundaries*/
   private boolean showGrid = false;
   /**Tracks whether the contents of the table are editable*/
   private boolean readOnly = false;
   /**Tracks whether the list is displayed in reverse*/
   private boolean sortDescending = false;
   /**Tracks whether the the column widths need to be saved*/
   private boolean dirty = false;

   /**
    * Supplies the flag value to be used for configuring the list based on the
    * filter details
    * @return the filterFlag bit value.
    */
   public boolean isFilterFlag() {
      // Bit 5 of the inherited BooleanFlags holds the filter flag; other users of that bit would
      // clash.
      return getFlag(5);
   }

   /**
    * Sets the flag value to be used for configuring the list based on the
    * filter details
    * @param filterFlag the new filterFlag bit value.
    */
   public void setFilterFlag(boolean filterFlag) {
      // Writes bit 5, the same bit that isFilterFlag reads.
      setFlag(5, filterFlag);
   }

   /**
    * Supplies the flag value to be used for configuring the list based on the
    * search details
    * @return the searchFlag bit value.
    */
   public boolean isSearchFlag() {
      // Bit 6 holds the search flag, next to the filter flag at bit 5.
      return getFlag(6);
   }

   /**
    * Sets the flag value to be used for configuring the list based on the
    * search details
    * @param searchFlag the new value for the search flag bit value.
    */
   public void setSearchFlag(boolean searchFlag) {
      // Writes bit 6, the same bit that isSearchFlag reads.
      setFlag(6, searchFlag);
   }

   /**
    * Gets the current state of the compactView flag.
    * @return the current state of the compactView flag.
    */
   public boolean isCompactView() {
      return compactView;
   }

   /**
    * Sets the current state of the compactView flag.
    * @param compactView the new state of the compactView flag.
    */
   public void setCompactView(boolean compactView) {
      // Stored in a plain field, separate from the inherited flag bits.
      this.compactView = compactView;
   }

   /**
    * Supplies whether the list is shown with inter-row grid lines.
    * @return whether the list is shown with inter-row grid lines.
    */
   public boolean isShowGrid() {
      return showGrid;
   }

   /**
    * Assigns whether the list is shown with inter-row grid lines.
    * @param showGrid whether the list is shown with inter-row grid lines.
    */
   public void setShowGrid(boolean showGrid) {
      this.showGrid = showGrid;
   }

   /**
    * Gets the flag indicating whether the list is read-only.
    * @return the flag indicating whether the list is read-only.
    */
   public boolean isReadOnly() {
      return readOnly;
   }

   /**
    * Sets the flag indicating whether the list is read-only.
    * @param readOnly the new value for the flag indicating whether the list is read-only.
    */
   public void setReadOnly(boolean readOnly) {
      // Held apart from the flag bits; the Quick Entry read-only choice is applied through its own
      // setReadOnly.
      this.readOnly = readOnly;
   }

   /**
    * Gets the current state of the sortDescending flag.
    * @return the current state of the sortDescending flag.
    */
   public boolean isSortDescending() {
      return sortDescending;
   }

   /**
    * Sets the current state of the sortDescending flag.
    * @param sortDescending the new state of the sortDescending flag.
    */
   public void setSortDescending(boolean sortDescending) {
      // Held in a plain field. The comparators take their direction from RenameService levels, not
      // from this flag.
      this.sortDescending = sortDescending;
   }

   /**
    * Gets the value of the flag indicating if any property values have changed.
    * @return the dirty flag.
    */
   public boolean isDirty() {
      return dirty;
   }

   /**
    * Sets the current state of the dirty flag.
    * @param dirty the new state of the dirty flag.
    */
   public void setDirty(boolean dirty) {
      // Nothing here sets this flag automatically; the setters above leave it unchanged.
      this.dirty = dirty;
   }
   
}
