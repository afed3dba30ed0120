/*
 * Read-only, indexed and iterable view of StripView2 elements, with toList giving them as a List.
 */
package unnamed;

import java.util.List;

public interface StripList2 extends Iterable<StripView2> {

    public int size();

    public int indexOf(StripView2 strip);

    public StripView2 getStrip(int index);

    public boolean hasStripAt(int index);

    List<StripView2> toList();
}
