package unnamed;

public interface ChoiceListener
extends WindowPropertyListener
 {
 /**
 * Called with the updated entry.
 */
public void
  accept(NamedEntry updatedObject);
 }
