package unnamed;

import java.util.ArrayList;

/**
 * Supplies a list of items.
 */
public interface  ItemSource2
{
    /**
     * Returns a raw ArrayList; the element type is up to the implementer.
     */
    ArrayList getItems(  );
}
