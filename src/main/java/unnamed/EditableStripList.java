package unnamed;

import java.util.List;

/**
 *
 * The editable list
 *
 */
public interface EditableStripList extends StripList2 {

    /**
     * Inserts strips
     * @param strips the strips to insert
     * @param prev the strip to insert at
     */
    public void insertStrips(List<StripView2> strips, StripView2 prev);

    /**
     * Deletes strip(s)
     * @param strips strips to delete
     */
    public void removeStrips(List<StripView2> strips);

    /**
     * Moves a sequence of strips
     * @param strips the sequence of nodes to move
     * @param newPos point to move nodes
     */
    public void moveStrips(List<StripView2> strips, StripView2 newPos);

    /**
     * Gets the previous linked strip  from supplied node
     * 
     * @param strip the base node
     * @return the previous linked Strip data
     */
    public StripView2 getPrevious(StripView2 strip);

    /**
     * Gets the next linked strip  from supplied node
     *
     * @param strip the base node
     * @return the next linked Strip data
     */
    public StripView2 getNext(StripView2 strip);
}
