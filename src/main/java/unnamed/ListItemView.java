/*
 * Turns a String[] field value into one display string: blank entries are dropped, one entry is
 * used as it is, and several are sorted with a shared AlphaNumericComparator and joined with ", ".
 * The category name comes from the owner's existing ListItemView format, or from the document
 * default.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ListItemView extends WrappedTextCell {

  /**
   * One comparator shared by all instances and created lazily by the first multi-item
   * setFieldValue.
   */
  private static AlphaNumericComparator sorter;

  private String                        name = SchedulerApp.getDocument().getCategories().getDefaultName();

  private PenTable                      pen;

  public ListItemView(final DesignShape owner) {
    super(owner);
    spacing = 3;
    // If the owner has no format, the NullPointerException is swallowed: name keeps the default
    // and pen stays null.
    try {
      name = ((ListItemView) ((StripField) owner).getFormat()).getCategoryName();
      pen = new PenTable(name);
    } catch (final NullPointerException ex) {}

  }

  @Override
  public void setFieldValue(final Object value) {
    // Only a String[] is accepted; anything else, null included, throws ClassCastException.
    if (!(value instanceof String[]))
      throw new ClassCastException();
    String item;
    final String items[] = (String[]) value;
    final ArrayList l1;
    try {
      l1 = new ArrayList(items.length);
    } catch (final NullPointerException e) {
      throw new NullPointerException(e.getMessage());
    }
    for (int i = 0, len = items.length; i < len; i += 1)
      if (!FileUtils.isBlank(item = items[i]))
        l1.add(new AlphaNumericKey(item));

    // No non-blank items give an empty string, and a single item gives its text without sorting.
    if (l1.size() == 0) {
      fieldValue = "";
    } else if (l1.size() == 1)
      fieldValue = ((AlphaNumericKey) l1.get(0)).getText();
    else {
      final AlphaNumericKey al[] = (AlphaNumericKey[]) l1.toArray(new AlphaNumericKey[0]);
      final StringBuffer sb = new StringBuffer(al.length << 2);
      if (ListItemView.getSorter() == null)
        sorter = new AlphaNumericComparator();
      Arrays.sort(al, new Comparator() {

        @Override
        public int compare(final Object obj, final Object obj1) {
          final AlphaNumericKey k1 = (AlphaNumericKey) obj;
          final AlphaNumericKey k2 = (AlphaNumericKey) obj1;
          return ListItemView.getSorter().compare(k1, k2);
        }

      });
      for (int i = 0, len = al.length; i < len; i += 1) {
        final AlphaNumericKey al1 = al[i];
        sb.append(al1.getText());
        sb.append(", ");
      }

      try {
        // Removes the trailing ", ", so "a, b, " becomes "a, b".
        sb.setLength(sb.length() - 2);
      } catch (final StringIndexOutOfBoundsException sioobe) {
        throw new StringIndexOutOfBoundsException(sioobe.getMessage());
      }
      fieldValue = sb.toString();

    }

  }

  public String getCategoryName() {
    return name;
  }

  @Override
  public void onTextChanged(final String name) {
    // A null name falls back to the document's default category.
    this.name = name != null ? name : SchedulerApp.getDocument().getCategories().getDefaultName();

  }

  public void attachTo(final ColumnView view) {
    pen.applyStyle(view);
  }

  public PenTable getPen() {
    return pen;
  }

  @Override
  public Object createCopy(final DesignShape owner) {
    return super.copyFrom(new ListItemView(owner));
  }

  /**
   * Getter for property sorter.
   * 
   * @return Value of property sorter.
   */
  public static AlphaNumericComparator getSorter() {
    return sorter;
  }
  
}
