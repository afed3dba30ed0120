package unnamed;

/**
 * An abstract class that can be sub-classed to create a ElementActionListener. This class provides default
 * implementations of all methods in the ElementActionListener interface.
 * 
 */
public abstract class AbstractElementListener implements ElementActionListener {

  public void onCreate(NotifyEvent n) {
  }


  public void onEdit(NotifyEvent n) {
  }


  public void onDelete(NotifyEvent n) {
  }

}
