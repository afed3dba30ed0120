package unnamed;

/**
 * What a page break keeps of one strip of an item, so the item can resume on the next page:
 * the strip's index in the sorted strip list, its arrange index, and whether it is still locked.
 */
public class ReportRecord
{
   public final int stripIndex;
   public final int arrangeIndex;
   public final boolean locked;

   public ReportRecord(int stripIndex, int arrangeIndex, boolean locked)
   {
      this.stripIndex = stripIndex;
      this.arrangeIndex = arrangeIndex;
      this.locked = locked;
   }
}
