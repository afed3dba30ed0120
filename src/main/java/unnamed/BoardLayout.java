/*
 * Holds sheet and strip short arrays, sheet texts, a separator and a count as public fields, plus
 * constants for addressing bits in ints.
 */
package unnamed;

public class BoardLayout {
  public short[] sheetIds;
  public short[] sheetTypes;
  public short[] sheetHandles;
  public short[][] stripIndexes;
  public short[][] boardOrderIndexes;
  public short[][] stripHandles;
  //
  public char[][] sheetTexts;
  public char separator;
  public int count;
  //
  public static final int SHIFT_WIDTH = 5;
  public static final int LOW_BITS_MASK = 0x1F;
  /**
   * 1 << 5 gives 32 bits per int, and LOW_BITS_MASK (0x1F = 31) equals BITS_PER_INT - 1.
   */
  public static final int BITS_PER_INT = 1 << SHIFT_WIDTH;
  public static final int FLAG_CLEAR = 0;
  public static final int FLAG_SET = 1;
}
