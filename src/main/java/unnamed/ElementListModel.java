package unnamed;

import javax.swing.ListModel;

/**
 * ElementListModel holds an ordered list of elements. This is the model
 * interface.
 * 
 */
public interface ElementListModel<E> extends ListModel, Iterable<E> {
	/**
	 * Add an object to the list
	 * 
	 * @param element
	 *            is the object to add
	 */
	public void addElement(E element);

	/**
	 * Insert an object into the list at a specific location
	 * 
	 * @param element
	 *            is the object to insert
	 * @param index
	 *            is the location to insert at
	 */
	public void insertElement(E element, int index);

	/**
	 * Clear all objects from the model
	 */
	public void clearElements();

	/**
	 * Replace an object at a given location in the list
	 * 
	 * @param element
	 *            is the replacement object
	 * @param index
	 *            is the location to put the object at
	 */
	public void setElementAt(E element, int index);

	/**
	 * Remove an object in the list specified by a given location
	 * 
	 * @param index
	 *            is the location of the object to remove
	 */
	void removeElementAt(int index);
}
