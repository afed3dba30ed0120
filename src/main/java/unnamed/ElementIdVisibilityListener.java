package unnamed;

/**
 * Listens for the HideElementBoardIDs choice and applies it to the Quick Entry window.
 */
public class ElementIdVisibilityListener implements ChoiceListener {

   /** Quick Entry object that this class is listening for */
   private ElementQuickEntry2 quickEntry = null;

   /**
    * Constructs a new ElementIdVisibilityListener instance
    * @param qe the Quick Entry object
    */
   public ElementIdVisibilityListener(ElementQuickEntry2 qe) {
      quickEntry = qe;
   }

   /**
    * Applies the value of the HideElementBoardIDs choice to the Quick Entry
    * window if that is the choice received
    * @param c the entry which carries the choice name and value
    */
   public void accept(NamedEntry c) {
      // Other choice names are ignored.
      if (c.getName().equals("HideElementBoardIDs")) {
          // The choice value must be a Boolean, or the cast throws. A choice of true makes the
          // Quick Entry window read-only.
          quickEntry.setReadOnly(((Boolean)c.getNewValue()).booleanValue());
          // Enabled state is refreshed right after, so controls reflect the new read-only flag.
          quickEntry.updateEnabledState();
      }
   }
}
